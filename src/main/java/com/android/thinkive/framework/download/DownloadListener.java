/*
 * Each callback receives the task's own DownloadItemBean, the same object at every step, so a
 * listener reads the current sizes, speed and status from it.
 */
package com.android.thinkive.framework.download;

import com.android.jalvirex.framework.download.DownloadItemBean;

/**
 * Steps of a DownloadManager task, told on the main thread.
 */
public interface DownloadListener {
    void onDownloadStarted(DownloadItemBean itemBean);

    void onDownloadPaused(DownloadItemBean itemBean);

    void onDownloadResumed(DownloadItemBean itemBean);

    void onDownloadCanceled(DownloadItemBean itemBean);

    void onProgressUpdate(DownloadItemBean itemBean);

    void onDownloadFailed(DownloadItemBean itemBean, String errorMsg);

    void onDownLoadFinished(DownloadItemBean itemBean);
}
