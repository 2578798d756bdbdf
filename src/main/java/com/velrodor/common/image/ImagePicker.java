/*
 * Wraps the launch of UPImagePickActivity. gallery() or camera() sets source 0 or 1, the Builder
 * collects the crop and output-size options, and start() packs them into intent extras. When the
 * activity returns, getResultFile and getError read the output path and the error code from the
 * result intent. getImageFile, getErrorCode and aspectRatio simply delegate to those methods.
 */
package com.velrodor.common.image;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import java.io.File;

/**
 * Starts {@link UPImagePickActivity} to take a picture from the gallery or the camera, optionally
 * cropped, and reads its result: the picture file, or an error code (0 cancelled, 1 failed, 2 no
 * permission).
 */
public final class ImagePicker {

    private ImagePicker() {
    }

    public static Builder gallery() {
        return new Builder(0);
    }

    public static Builder camera() {
        return new Builder(1);
    }

    public static File getResultFile(Intent data) {
        String path = data != null ? data.getStringExtra("output") : null;
        // A null intent, a missing extra or an empty path each give null instead of a File.
        return TextUtils.isEmpty(path) ? null : new File(path);
    }

    public static File getImageFile(Intent data) {
        return getResultFile(data);
    }

    public static int getError(Intent data) {
        // A null intent or a missing error extra gives 0, the same value as a cancel.
        return data != null ? data.getIntExtra("error", 0) : 0;
    }

    public static int getErrorCode(Intent data) {
        return getError(data);
    }

    /**
     * What to pick and how to hand it back.
     */
    public static final class Builder {
        private final int source;
        private boolean crop;
        private int aspectWidth;
        private int aspectHeight;
        private int outputWidth;
        private int outputHeight;

        private Builder(int source) {
            this.source = source;
        }

        /**
         * Crops the picture; 0:0 leaves the frame's shape free.
         */
        public Builder crop(int aspectWidth, int aspectHeight) {
            // Any call turns cropping on, and nothing on the Builder turns it off again.
            this.crop = true;
            this.aspectWidth = aspectWidth;
            this.aspectHeight = aspectHeight;
            return this;
        }

        public Builder aspectRatio(int aspectWidth, int aspectHeight) {
            return crop(aspectWidth, aspectHeight);
        }

        public Builder outputSize(int width, int height) {
            this.outputWidth = width;
            this.outputHeight = height;
            return this;
        }

        /**
         * Options that were never set go out as false or 0; e.g. camera().start(a, 5) sends source
         * 1, crop false and all four sizes 0.
         */
        public void start(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, UPImagePickActivity.class);
            intent.putExtra("source", source);
            intent.putExtra("crop", crop);
            intent.putExtra("crop_aspect_w", aspectWidth);
            intent.putExtra("crop_aspect_h", aspectHeight);
            intent.putExtra("w", outputWidth);
            intent.putExtra("h", outputHeight);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
