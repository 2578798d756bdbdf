package app.download;

/**
 * Told on the main thread when an image download has ended.
 */
public interface DownloadCallback {
    void onComplete(DownloadResult result);
}
