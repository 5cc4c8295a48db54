/*
 * Plain serializable holder for one media file's local path, its FileType code, the server's
 * upload reply and a free-form extra string; TaskProblemFile.getFileInfo builds one from a stored
 * row.
 */
package com.evrorel.track.model;

import java.io.Serializable;

/**
 * 文件信息，保存多媒体文件信息。
 */

public class FileInfo implements Serializable {
    /**
     * 文件路径
     */
    public String filePath = "";
    /**
     * 文件类型 {@link FileType}
     */
    @FileType
    public int fileType = FileType.Picture;
    /**
     * 上传后服务器返回的信息
     */
    public String uploadResult = "";

    /**
     * 其他信息
     */
    public String otherInfo;

    public FileInfo() {

    }

    /**
     * Leaves uploadResult at its empty default and otherInfo null.
     */
    public FileInfo(String filePath, int fileType) {
        this.filePath = filePath;
        this.fileType = fileType;
    }

    public FileInfo(String filePath, int fileType, String uploadResult) {
        this.filePath = filePath;
        this.fileType = fileType;
        this.uploadResult = uploadResult;
    }
}
