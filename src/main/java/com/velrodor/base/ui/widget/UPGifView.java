/*
 * Shows a GIF resource and starts or stops its animation on request. From API 28 the resource is
 * decoded with ImageDecoder, which can give an animatable drawable. If decoding fails, or on an
 * older platform, the plain resource is set and a static image is shown. play and stop act only
 * when the current drawable is Animatable.
 */
package com.velrodor.base.ui.widget;

import android.content.Context;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows a GIF resource; {@link #play()} runs its animation and {@link #stop()} halts it. Where the
 * platform cannot decode animated images, the first frame is shown.
 */
public class UPGifView extends AppCompatImageView {

    public UPGifView(Context context) {
        super(context);
    }

    public UPGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifResource(int resId) {
        Drawable drawable = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                // For an animated GIF this gives an AnimatedImageDrawable, which does not start
                // until play() is called.
                drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(getResources(), resId));
            } catch (Exception e) {
                // Any decoding failure falls back to the plain resource below.
                drawable = null;
            }
        }
        if (drawable != null) {
            setImageDrawable(drawable);
        } else {
            // A static image; play and stop then find no Animatable and do nothing.
            setImageResource(resId);
        }
    }

    public void play() {
        Drawable drawable = getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }

    public void stop() {
        Drawable drawable = getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
        }
    }
}
