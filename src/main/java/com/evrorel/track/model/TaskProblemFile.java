/*
 * One media file attached to a hazard, stored as an ORMLite row linked by taskProblemId and
 * trackId, with its local path, FileType code, server reply and upload flag. getFileInfo copies
 * the path, type, reply and extra string into a FileInfo and leaves out the ids and the upload
 * flag.
 */
package com.evrorel.track.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 隐患问题对象中保存的多媒体文件信息类。比如：语音、照片、视频等
 */
@DatabaseTable
public class TaskProblemFile {
    @DatabaseField(generatedId = true)
    public int id;

    /**
     * 所属隐患问题的id
     */
    @DatabaseField
    public int taskProblemId;

    @DatabaseField
    public int trackId;

    /**
     * 文件本地路径
     */
    @DatabaseField
    public String filePath = "";

    /**
     * 文件类型 {@link FileType}
     */
    @DatabaseField
    @FileType
    public int fileType = FileType.Picture;

    /**
     * 上传后服务器返回的信息
     */
    @DatabaseField
    public String uploadResult = "";

    /**
     * 是否已上传
     */
    @DatabaseField
    public boolean isUploaded = false;

    /**
     * 其他信息，自定义字符串
     */
    @DatabaseField
    public String otherInfo;

    /**
     * Column names used when querying these rows by field.
     */
    public static final String FiledId = "id";
    public static final String FiledTaskId = "taskId";
    public static final String FiledTrackId = "trackId";
    public static final String FiledIsUploaded = "isUploaded";
    public static final String FiledTaskProblemId = "taskProblemId";

    public TaskProblemFile() {

    }

    /**
     * isUploaded starts false and uploadResult empty until an upload fills them.
     */
    public TaskProblemFile(int taskProblemId, int trackId, String filePath, @FileType int fileType, String otherInfo) {
        this.taskProblemId = taskProblemId;
        this.trackId = trackId;
        this.filePath = filePath;
        this.fileType = fileType;
        this.otherInfo = otherInfo;
    }

    /**
     * Builds a new FileInfo on each call, so assigning its fields does not change this row.
     */
    public FileInfo getFileInfo() {
        FileInfo fileInfo = new FileInfo(filePath, fileType, uploadResult);
        fileInfo.otherInfo = otherInfo;
        return fileInfo;
    }

    @Override
    public String toString() {
        return "TaskProblemFile{" +
                "taskProblemId=" + taskProblemId +
                ", trackId=" + trackId +
                ", filePath='" + filePath + '\'' +
                ", fileType=" + fileType +
                ", uploadResult='" + uploadResult + '\'' +
                ", isUploaded=" + isUploaded +
                '}';
    }
}
