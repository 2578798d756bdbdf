/*
 * An image view that loads a picture from a URL with Picasso and tells one listener when loading
 * ends. The listener is called on success and on error alike, so it learns only that loading has
 * finished.
 */
package com.velrodor.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/**
 * An image view for the photo viewer that loads its picture from a URL and tells its listener
 * when loading has ended, successfully or not.
 */
public class UPWebImagePhotoView extends AppCompatImageView {

    public interface OnLoadFinishListener {
        void onFinish();
    }

    private OnLoadFinishListener loadFinishListener;

    public UPWebImagePhotoView(Context context) {
        super(context);
        // The whole picture is scaled to fit inside the view.
        setScaleType(ScaleType.FIT_CENTER);
    }

    public UPWebImagePhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setOnLoadFinishListener(OnLoadFinishListener listener) {
        loadFinishListener = listener;
    }

    public void setImageWithURL(String url) {
        // Picasso puts the loaded picture into this view and then calls the callback.
        Picasso.with(getContext()).load(url).into(this, new Callback() {
            @Override
            public void onSuccess() {
                notifyFinish();
            }

            @Override
            public void onError() {
                // Errors also call notifyFinish, so the listener is told even when no picture
                // arrives.
                notifyFinish();
            }
        });
    }

    private void notifyFinish() {
        // With no listener set, the finish goes unreported.
        if (loadFinishListener != null) {
            loadFinishListener.onFinish();
        }
    }
}
