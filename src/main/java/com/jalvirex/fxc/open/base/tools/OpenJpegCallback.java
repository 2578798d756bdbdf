package com.jalvirex.fxc.open.base.tools;

import android.hardware.Camera;

/**
 * Receives each picture that OpenPhotoView takes: the JPEG bytes as the camera delivered them.
 */
public interface OpenJpegCallback {

    void onMyJpegCallback(byte[] data, Camera camera);
}
