package com.jalvirex.mobile.account.data;

/**
 * Hands the last captured card picture from the scanner screen to the screen that shows it: the
 * JPEG bytes (too large for an intent extra) and the card corners found in the preview frame.
 */
public class ImageState {

    private static final ImageState sInstance = new ImageState();

    private byte[] imageBytes;

    private int[] detectBorderCorners;

    public static ImageState getImageState() {
        return sInstance;
    }

    public byte[] getImageBytes() {
        return imageBytes;
    }

    public void setImageBytes(byte[] imageBytes) {
        this.imageBytes = imageBytes;
    }

    public void setDetectBorderCorners(int[] detectBorderCorners) {
        this.detectBorderCorners = detectBorderCorners;
    }
}
