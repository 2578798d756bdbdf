/*
 * Stand-in for the pelrofen OCR SDK's MyZoomImageView: the ImageView that shows a captured card
 * image. The stand-in has no pinch zoom, so initUI has no zoom state to reset and the image shows
 * as its scale type says.
 */
package com.pelrofen.commonui;

import android.content.Context;
import android.widget.ImageView;

public class MyZoomImageView extends ImageView {
    public MyZoomImageView(Context context) {
        super(context);
    }

    public void initUI() {
    }
}
