/*
 * Chooses a camera picture size or preview size that fits the current screen. Each method copies
 * the camera's supported sizes and sorts them by pixel count, largest first. It returns at once
 * any size exactly equal to the screen's width and height. Otherwise it drops sizes whose
 * width/height ratio, after an orientation swap, differs from the screen's by more than 0.15, and
 * returns the largest survivor. If nothing survives, it returns the camera's current size. The
 * screen dimensions come from App through the context given to the constructor.
 */
package com.jalvirex.fxc.open.base.tools;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class CameraSizeMatcher {
    private static final String TAG = "CameraSizeMatcher";
    /**
     * Equals 153600 pixels and is used only by the preview search; for example, 320x240 (76800) is
     * removed there.
     */
    private static final int MIN_PREVIEW_PIXELS = 480 * 320;
    /**
     * Largest allowed absolute gap between a candidate's ratio and the screen ratio. On a
     * 1080x1920 screen (0.5625), a 1200x1600 size gives 0.75, a gap of 0.1875, so it is dropped.
     */
    private static final double MAX_ASPECT_DISTORTION = 0.15;
    /**
     * Compared with the whichCamera argument to choose how a candidate is swapped before its ratio
     * is taken.
     */
    public static int BEHIND_CAMERA = Camera.CameraInfo.CAMERA_FACING_BACK;
    public static   int FRONT_CAMERA = Camera.CameraInfo.CAMERA_FACING_FRONT;

    private Context mContext;

    public CameraSizeMatcher(Context context) {
        this.mContext = context;
    }

    /**
     * 找到最合适的图片分辨率
     */
    public Camera.Size findBestPictureResolution(Camera camera, int whichCamera) {
        Camera.Parameters cameraParameters = camera.getParameters();
        List<Camera.Size> rawSupportedSizes = cameraParameters.getSupportedPictureSizes();
        // Fallback result, returned only when filtering removes every supported size.
        Camera.Size defaultSize = cameraParameters.getPictureSize();
        Log.d(TAG,"default picture resolution " + defaultSize.width + "x" + defaultSize.height);

        // 分辨率从大到小排序
        List<Camera.Size> supportedPreviewSizes = new ArrayList<Camera.Size>(rawSupportedSizes);
        // Orders by width*height in descending order, so index 0 is always the largest size; sizes
        // with equal pixel counts keep their original order because Collections.sort is stable.
        Collections.sort(supportedPreviewSizes, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size a, Camera.Size b) {
                int aPixels = a.height * a.width;
                int bPixels = b.height * b.width;

                if (bPixels < aPixels) {
                    return -1;
                }
                if (bPixels > aPixels) {
                    return 1;
                }
                return 0;
            }
        });

        int screenWidth = App.getApp(mContext).getScreenWidth();
        int screenHeight = App.getApp(mContext).getScreenHeight();
        MyLogger.e("findBestPictureResolution screen:width = " + screenWidth + "height = " + screenHeight);
        // Width over height, so a 1080x1920 portrait screen gives 0.5625.
        double screenAspectRatio = (double) App.getApp(mContext).getScreenWidth() / (double) App.getApp(mContext).getScreenHeight();

        // Remove sizes that are unsuitable
        Iterator<Camera.Size> it = supportedPreviewSizes.iterator();
        while (it.hasNext()) {
            Camera.Size supportedPreviewSize = it.next();
            int realWidth = supportedPreviewSize.width;
            int realHeight = supportedPreviewSize.height;
            // An exact match wins before any ratio check; because the list is sorted, the largest
            // exact match is returned first.
            if (realWidth == screenWidth && realHeight == screenHeight) {
                return supportedPreviewSize;
            }

            // The back camera's sizes are swapped to the screen's orientation and the front
            // camera's to portrait before the ratio is taken.
            boolean isCandidatePortrait = whichCamera == BEHIND_CAMERA && screenWidth > screenHeight ? realWidth < realHeight : realWidth > realHeight;
            int maybeFlippedWidth = isCandidatePortrait ? realHeight : realWidth;
            int maybeFlippedHeight = isCandidatePortrait ? realWidth : realHeight;

            double aspectRatio = (double) maybeFlippedWidth / (double) maybeFlippedHeight;

            double distortion = Math.abs(aspectRatio - screenAspectRatio);

            if (distortion > MAX_ASPECT_DISTORTION) {
                // Removing through the iterator lets the list shrink during the loop without a
                // ConcurrentModificationException.
                it.remove();
                continue;
            }

        }

        // 返回最大分辨率
        if (!supportedPreviewSizes.isEmpty()) {
            return supportedPreviewSizes.get(0);
        }

        return defaultSize;
    }

    /**
     * Works like the picture search, but also drops sizes below MIN_PREVIEW_PIXELS and returns
     * early when the swapped size equals the screen size.
     */
    public Camera.Size findBestPreviewResolution(Camera camera,int whichCamera) {
        Camera.Parameters cameraParameters = camera.getParameters();
        Camera.Size defaultSize = cameraParameters.getPreviewSize();

        List<Camera.Size> rawSupportedSizes = cameraParameters.getSupportedPreviewSizes();
        // Without supported preview sizes, the camera's current preview size is used unchanged.
        if (rawSupportedSizes == null) {
            return defaultSize;
        }

        // Sort by size, descending
        List<Camera.Size> supportedPreviewSizes = new ArrayList<Camera.Size>(rawSupportedSizes);
        Collections.sort(supportedPreviewSizes, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size a, Camera.Size b) {
                int aPixels = a.height * a.width;
                int bPixels = b.height * b.width;

                if (bPixels < aPixels) {
                    return -1;
                }
                if (bPixels > aPixels) {
                    return 1;
                }
                return 0;
            }
        });

        // Builds a space-separated "WxH" list in sorted order, used only for the verbose log.
        StringBuilder previewSizesString = new StringBuilder();
        for (Camera.Size supportedPreviewSize : supportedPreviewSizes) {
            previewSizesString.append(supportedPreviewSize.width).append('x').append(supportedPreviewSize.height)
                    .append(' ');
        }
        Log.v(TAG,"Supported preview resolutions: " + previewSizesString);

        int screenWidth = App.getApp(mContext).getScreenWidth();
        int screenHeight = App.getApp(mContext).getScreenHeight();
        MyLogger.e("asos","findBestPreviewResolution screen:width = " + screenWidth + "height = " + screenHeight);
        double screenAspectRatio = (double) App.getApp(mContext).getScreenWidth() / (double) App.getApp(mContext).getScreenHeight();

        // Remove sizes that are unsuitable
        Iterator<Camera.Size> it = supportedPreviewSizes.iterator();
        while (it.hasNext()) {
            Camera.Size supportedPreviewSize = it.next();
            int realWidth = supportedPreviewSize.width;
            int realHeight = supportedPreviewSize.height;
            if (realWidth == screenWidth && realHeight == screenHeight) {
                return supportedPreviewSize;
            }
            // The size check comes before the ratio check, so small sizes are dropped even when
            // their ratio matches.
            if (realWidth * realHeight < MIN_PREVIEW_PIXELS) {
                it.remove();
                continue;
            }

            boolean isCandidatePortrait = whichCamera == BEHIND_CAMERA && screenWidth > screenHeight ? realWidth < realHeight : realWidth > realHeight;
            int maybeFlippedWidth = isCandidatePortrait ? realHeight : realWidth;
            int maybeFlippedHeight = isCandidatePortrait ? realWidth : realHeight;

            double aspectRatio = (double) maybeFlippedWidth / (double) maybeFlippedHeight;
            double distortion = Math.abs(aspectRatio - screenAspectRatio);
            if (distortion > MAX_ASPECT_DISTORTION) {
                it.remove();
                continue;
            }

            // Catches sizes that equal the screen only after swapping; for example, 1920x1080 on a
            // 1080x1920 screen is returned here.
            if (maybeFlippedWidth == App.getApp(mContext).getScreenWidth() && maybeFlippedHeight == App.getApp(mContext).getScreenHeight()) {
                return supportedPreviewSize;
            }
        }

        // If no exact match, use largest preview size.
        if (!supportedPreviewSizes.isEmpty()) {
            // The list is still sorted, so the first survivor is the largest acceptable size.
            return supportedPreviewSizes.get(0);
        }

        return defaultSize;
    }
}
