package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Stand-in for xUtils 2 BitmapUtils: loads an image URL into an ImageView through Picasso (a served
 * library), showing the configured loading and failure images.
 */
public class BitmapUtils {
    private final Context context;
    private int loadingImage;
    private int loadFailedImage;

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        loadFailedImage = resId;
        return this;
    }

    public void display(ImageView container, String uri) {
        RequestCreator request = Picasso.with(context).load(uri == null || uri.isEmpty() ? null : uri);
        if (loadingImage != 0) {
            request.placeholder(loadingImage);
        }
        if (loadFailedImage != 0) {
            request.error(loadFailedImage);
        }
        request.into(container);
    }
}
