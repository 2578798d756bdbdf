/*
 * Receives the ImageView, the loaded bitmap, its URL and whether it came from cache.
 */
package com.velrodor.util.urlimageviewhelper;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface UrlImageViewCallback {
	void onLoaded(ImageView imageView, Bitmap loadedBitmap, String url, boolean loadedFromCache);
}
