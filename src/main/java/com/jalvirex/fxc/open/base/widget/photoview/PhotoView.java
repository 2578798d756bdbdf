package com.jalvirex.fxc.open.base.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image view that shows a taken ID card photo; it can turn the picture (setRotationBy), and a
 * PhotoViewAttacher gives it its tap and fling handling.
 */
public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Turns the shown picture by degrees about the middle of the view. */
    public void setRotationBy(float degrees) {
        Matrix matrix = new Matrix(getImageMatrix());
        setScaleType(ScaleType.MATRIX);
        matrix.postRotate(degrees % 360, getWidth() / 2f, getHeight() / 2f);
        setImageMatrix(matrix);
    }
}
