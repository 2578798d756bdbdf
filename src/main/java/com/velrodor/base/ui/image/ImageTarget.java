package com.velrodor.base.ui.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Receives the bitmap of an {@link ImageLoader} request that is not shown in an ImageView.
 */
public interface ImageTarget {
    void onBitmapLoaded(Bitmap bitmap);

    void onBitmapFailed(Drawable errorDrawable);

    void onPrepareLoad(Drawable placeHolderDrawable);
}
