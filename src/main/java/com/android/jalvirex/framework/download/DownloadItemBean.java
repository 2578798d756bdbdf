/*
 * Holds the settings and running progress of one download: source URL, file name, save path, MIME
 * type, timeout limits, flags, status, speed, byte counts and error text. Equality always compares
 * the URL, and also compares name and save path when both are set on the receiving bean, so
 * hashing by URL alone keeps equal beans in the same bucket.
 */
package com.android.jalvirex.framework.download;

/**
 * 下载实体
 */
public class DownloadItemBean {

    /**
     * The task id takes no part in equals or hashCode, so two beans with different ids can still
     * be equal.
     */
    private String taskId;
    private String url;
    private String name;
    //存储路径
    private String savePath;
    //文件MIMETYPE
    private String mimeType;
    /**
     * Starts as STATUS_PENDDING from the constructor; setStatus changes it with no check on which
     * status may follow which.
     */
    private DownloadStatus status;
    //下载速度
    private long downloadSpeed;
    //已经完成的下载
    private long finishedSize;
    //这个文件总大小
    private long totalSize;
    //超时时长
    private Long timeOutMillis;
    //总下载时长
    private Long overTimeOutMillis;
    //是否判断getContentlength大于 0
    private boolean isIgnoreTotalSize;

    private boolean isIgnoreSsl;

    private String errorInfo;

    /**
     * Name, URL, save path and both timeouts stay null here; the URL must be set before equals or
     * hashCode is called, since both dereference it.
     */
    public DownloadItemBean() {
        isIgnoreSsl = false;
        isIgnoreTotalSize = false;
        finishedSize = 0;
        totalSize = 0;
        status = DownloadStatus.STATUS_PENDDING;
    }


    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (!(o instanceof DownloadItemBean)) {
            return false;
        }
        DownloadItemBean urlBean = (DownloadItemBean) o;
        // The branch depends only on this bean's fields: if this bean's name is null and the
        // other's is "a.apk" with the same URL, they are equal, but called the other way round,
        // name.equals(null) gives false.
        if (name == null || savePath == null) {
            return url.equals(urlBean.url);
        } else {
            return name.equals(urlBean.name)
                    && url.equals(urlBean.url)
                    && savePath.equals(urlBean.savePath);
        }
    }


    public long getDownloadSpeed() {
        return downloadSpeed;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public long getFinishedSize() {
        return finishedSize;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getName() {
        return name;
    }

    public Long getOverTimeOutMillis() {
        return overTimeOutMillis;
    }

    public String getSavePath() {
        return savePath;
    }

    public DownloadStatus getStatus() {
        return status;
    }

    public String getTaskId() {
        return taskId;
    }

    public Long getTimeOutMillis() {
        return timeOutMillis;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int hashCode() {
        // Only the URL is hashed, since it is the one field equals always compares.
        return url.hashCode();
    }

    public boolean isIgnoreSsl() {
        return isIgnoreSsl;
    }

    public boolean isIgnoreTotalSize() {
        return isIgnoreTotalSize;
    }

    public void setDownloadSpeed(long downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    /**
     * No check keeps the finished size within totalSize, whose constructor default is zero.
     */
    public void setFinishedSize(long finishedSize) {
        this.finishedSize = finishedSize;
    }

    public void setIgnoreSsl(boolean ignoreSsl) {
        isIgnoreSsl = ignoreSsl;
    }

    public void setIgnoreTotalSize(boolean ignoreTotalSize) {
        isIgnoreTotalSize = ignoreTotalSize;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOverTimeOutMillis(Long overTimeOutMillis) {
        this.overTimeOutMillis = overTimeOutMillis;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setStatus(DownloadStatus status) {
        this.status = status;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTimeOutMillis(Long timeOutMillis) {
        this.timeOutMillis = timeOutMillis;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    /**
     * Changing the URL changes the hash, so a bean already stored in a hash-based collection would
     * then sit in the wrong bucket.
     */
    public void setUrl(String url) {
        this.url = url;
    }
}
