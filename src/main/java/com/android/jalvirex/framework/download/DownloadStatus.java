package com.android.jalvirex.framework.download;

/** State of a DownloadItemBean: waiting to start, or done. */
public enum DownloadStatus {
    STATUS_PENDDING,
    STATUS_FINISHED
}
