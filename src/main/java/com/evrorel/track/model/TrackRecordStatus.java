package com.evrorel.track.model;

import androidx.annotation.IntDef;

/**
 * 轨迹记录状态定义
 */
@IntDef(value = {
        TrackRecordStatus.Recoding,
        TrackRecordStatus.ManualPause,
        TrackRecordStatus.AutoPause,
        TrackRecordStatus.Finish
})
public @interface TrackRecordStatus {
    /**
     * 正在录制中
     */
    int Recoding = 1;
    /**
     * 手动暂停录制
     */
    int ManualPause = 2;
    /**
     * 停留状态，暂停自动记录轨迹点，只监听状态
     */
    int AutoPause = 3;
    /**
     * 记录结束状态
     */
    int Finish = 0;
}
