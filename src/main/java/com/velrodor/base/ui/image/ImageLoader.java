/*
 * Wraps one Picasso RequestCreator in a builder. load picks the source, and placeholder, error and
 * config change that same request in place before into hands it to an ImageView or to an
 * ImageTarget. For a target, the loader wraps the callback in a Picasso Target held in a field. It
 * cancels any earlier one first and drops it once a bitmap or a failure arrives.
 */
package com.velrodor.base.ui.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

/**
 * One image request: {@code ImageLoader.load(context, url).placeholder(res).error(res).into(view)}.
 * The work is done by Picasso. A request given to an {@link ImageTarget} keeps that target until
 * it is loaded or {@code into((ImageTarget) null)} cancels it.
 */
public class ImageLoader {
    /**
     * Kept only so a pending target can be cancelled.
     */
    private final Picasso picasso;
    private final RequestCreator request;
    /**
     * Set only while a request for an ImageTarget is running; the field also keeps the wrapper
     * reachable for that time.
     */
    private Target target;

    private ImageLoader(Context context, RequestCreator request) {
        this.picasso = Picasso.with(context);
        this.request = request;
    }

    public static ImageLoader load(Context context, String url) {
        Picasso picasso = Picasso.with(context);
        // Picasso refuses an empty path; a null one shows only the placeholder.
        return new ImageLoader(context, picasso.load(TextUtils.isEmpty(url) ? null : url));
    }

    public static ImageLoader load(Context context, int resId) {
        return new ImageLoader(context, Picasso.with(context).load(resId));
    }

    public ImageLoader placeholder(int resId) {
        request.placeholder(resId);
        return this;
    }

    public ImageLoader error(int resId) {
        request.error(resId);
        return this;
    }

    public ImageLoader config(Bitmap.Config config) {
        request.config(config);
        return this;
    }

    public void into(ImageView imageView) {
        request.into(imageView);
    }

    public void into(final ImageTarget imageTarget) {
        // A second into on the same loader cancels the first target, so only the newest
        // ImageTarget gets callbacks.
        if (target != null) {
            picasso.cancelRequest(target);
            target = null;
        }
        if (imageTarget == null) {
            return;
        }
        target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // A finished request needs no cancel, so the field is released before the callback
                // runs.
                target = null;
                imageTarget.onBitmapLoaded(bitmap);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                target = null;
                imageTarget.onBitmapFailed(errorDrawable);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                // Not cleared here, because the load is still running.
                imageTarget.onPrepareLoad(placeHolderDrawable);
            }
        };
        request.into(target);
    }
}
