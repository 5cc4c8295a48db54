package com.evrorel.track.model;

import androidx.annotation.IntDef;

/**
 * 文件类型定义
 */
@IntDef(value = {
        FileType.Audio,
        FileType.Picture,
        FileType.Video
})
public @interface FileType {
    /**
     * 音频
     */
    int Audio = 0;
    /**
     * 图片
     */
    int Picture = 1;
    /**
     * 视频
     */
    int Video = 2;
}
