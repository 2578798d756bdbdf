/*
 * Contract for a URL fetcher: canDownloadUrl says whether a URL is supported, download reports the
 * stream and content type through the callback, and allowCache says whether results may be cached.
 */
package com.velrodor.util.urlimageviewhelper;

import android.content.Context;

import java.io.InputStream;

public interface UrlDownloader {
	public static interface UrlDownloaderCallback {
		public void onDownloadComplete(UrlDownloader downloader, InputStream in, String contentType);
	}
	public boolean canDownloadUrl(String url);
	public void download(Context context, String url, String filename, UrlDownloaderCallback callback, Runnable completion);
	public boolean allowCache();
}
