package com.velrodor.common.image;

import android.content.Intent;

import java.io.File;

/**
 * Reads the result of a picture pick (see {@link ImagePicker}).
 */
public final class ImageUtil {

    private ImageUtil() {
    }

    public static File getOutputFile(Intent data) {
        return ImagePicker.getResultFile(data);
    }

    public static int getError(Intent data) {
        return ImagePicker.getError(data);
    }
}
