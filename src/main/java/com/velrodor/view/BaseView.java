/*
 * Draws a chart grid inside margins taken from layout attributes: the height left after the top,
 * bottom and middle margins goes two thirds to an upper band and one third to a lower band, with
 * the middle gap between them. onDraw stores the view size and band sizes in public fields and
 * then draws dashed vertical lines and solid horizontal lines from them, so drawVerticalLine and
 * the other helpers rely on onDraw having run first. calcDistance measures the spread of two touch
 * pointers.
 */
package com.velrodor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.lidroid.xutils.util.LogUtils;
import com.velrodor.R;
import com.velrodor.data.Const;

/**
 * Implements CommonParams so its constants are used unqualified; the resource-backed fields below
 * are set by initializers that run after the View constructor and before either constructor body.
 */
public class BaseView extends View implements ITouchable, CommonParams, Const {

    public int top;
    public int bottom;
    public int left;
    public int right;
    public int middle;

    private Paint mPaint;
    public PointF touchPoint;
    public boolean SHOW_CROSS = false;//十字星是否显示
    public boolean SHOW_LEFT = true;//是否显示左边
    public int touchMode = 0;
    public float X_TEXT_SIZE = getResources().getDimension(
            R.dimen.x_text_size);
    public float Y_TEXT_SIZE = getResources().getDimension(
            R.dimen.y_text_size);
    public float MIDDLE_TEXT_SIZE = getResources().getDimension(
            R.dimen.middle_text_size);
    public float SMALL_STORKEWIDTH = getResources().getDimension(
            R.dimen.small_storke_width);
    public float DEFALUT_STORKEWIDTH = getResources().getDimension(
            R.dimen.default_storke_width);
    public float BIG_STORKEWIDTH = getResources().getDimension(
            R.dimen.big_storke_width);
    public float LINE_WIDTH = getResources().getDimension(R.dimen.line_width);
    public int SCROSS_COLOR = getResources().getColor(R.color.scross_color);
    public int LATITUDE_COLOR = getResources().getColor(R.color.stock_baseview_port);
    public int LONGITUDE_COLOR = getResources().getColor(R.color.stock_baseview_land);
    public boolean LANDSCAPE = false;
    public float STAR_TEXT_SIZE = getResources().getDimension(R.dimen.star_font_size);
    public float MSG_BOX_FONT_SIZE = getResources().getDimension(R.dimen.box_font_size);
    public float BS_IMAGE_HEIGHT = getResources().getDimension(R.dimen.bs_image_height);

    public String[][] timearray;

    public int mHeight;
    public int mWidth;
    public int xWidth;
    public int topHeight;
    public int bottomHeight;

    /**
     * Skips initPaint and the margin attributes, so top, bottom, left, right and middle all stay
     * 0.
     */
    public BaseView(Context context) {
        super(context);
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        String osmodel = Build.MODEL.toLowerCase();
        String brand = Build.BRAND;
        LogUtils.d("brand=" + brand);
        // A hardware layer is requested only outside the layout editor, on Honeycomb or later, and
        // when neither the brand nor the lower-cased model starts with a listed prefix; other
        // devices keep the default layer type and only their model is logged.
        if (!isInEditMode() && !brand.toLowerCase().startsWith("meizu") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && !osmodel.startsWith("mx") && !osmodel.startsWith("mtk") && !osmodel.startsWith("hm") && !osmodel.startsWith("m1 note") && !osmodel.startsWith("m2 note") && !osmodel.startsWith("sch-i959") && !osmodel.startsWith("m351")) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            LogUtils.d("手机型号=" + Build.MODEL);
        }

        initPaint();

        // 属性顺序：top、bottom、left、right、middle
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BaseView);
        // getDimensionPixelOffset truncates while getDimensionPixelSize rounds; middle falls back
        // to DEFALUT_MIDDLE_HEIGHT, which is returned as 15 raw pixels and is not scaled for
        // screen density.
        top = a.getDimensionPixelOffset(0, 0);
        bottom = a.getDimensionPixelSize(1, 0);
        left = a.getDimensionPixelSize(2, 0);
        right = a.getDimensionPixelSize(3, 0);
        middle = a.getDimensionPixelSize(4, DEFALUT_MIDDLE_HEIGHT);
        a.recycle();
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(LINE_WIDTH);
        mPaint.setColor(DEFAULT_COLOR);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mHeight = super.getHeight();
        mWidth = super.getWidth();
        xWidth = mWidth - left - right;
        // Integer division splits the free height: with height 400, top 10, bottom 20 and middle
        // 15, 355 remain, so topHeight is 236 and bottomHeight 118, the upper band ends at 246,
        // the lower band starts at 262, and rounding widens the gap to 16.
        topHeight = (mHeight - middle - bottom - top) * 2 / 3;
        bottomHeight = (mHeight - middle - bottom - top) * 1 / 3;
        //横线
        drawXLine(canvas);
        //竖线
        drawYLine(canvas);
        //纵向间隔虚线
        drawLatitude(canvas);
        //横向间隔线
        drawLongitude(canvas);
        //十字星
        if (SHOW_CROSS) {
        }

    }

    /**
     * 画纵向虚线
     *
     * @param canvas
     */
    public void drawLatitude(Canvas canvas) {
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(LINE_WIDTH);
        mPaint.setColor(LATITUDE_COLOR);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setPathEffect(DEFAULT_DASH_EFFECT);

        // Five lines at spacing xWidth / 4 put the first on the left margin and the last at mWidth
        // - right; with xWidth 300 they fall at left + 0, 75, 150, 225 and 300.
        double item_width = xWidth * 1.0 / 4;
        // Despite their names, startx/stopX and bottom_startX/bottom_stopX hold the y ranges of
        // the upper and lower bands, while startY and stopY hold the x position.
        float startx = top + topHeight;
        float bottom_startX = mHeight - bottom - bottomHeight;
        float stopX = top, startY = left, stopY = left;
        float bottom_stopX = mHeight - bottom;
        for (int i = 0; i < 5; i++) {

            Path path = new Path();
            path.moveTo(startY, startx);
            path.lineTo(stopY, stopX);
            canvas.drawPath(path, mPaint);

            path.moveTo(startY, bottom_startX);
            path.lineTo(stopY, bottom_stopX);
            canvas.drawPath(path, mPaint);
            startY += item_width;
            stopY = startY;
        }
    }

    @Override
    public void setOnViewTouchListener(OnViewTouchListener listener) {
    }

    /**
     * 画十字线的竖线
     *
     * @param canvas
     */
    protected void drawVerticalLine(Canvas canvas) {
        // Draws nothing before a touch, while touchMode is 0, or when the touch x is on or outside
        // the left or right margin; the two segments span only the bands, leaving the middle gap
        // empty.
        if (touchPoint != null && touchMode != 0) {
            float startX = touchPoint.x;
            float startY = top + topHeight;
            float stopY = mHeight - bottom - bottomHeight;
            if (startX > left && startX < mWidth - right) {
                Paint mPaint = new Paint();
                mPaint.setAntiAlias(true);
                mPaint.setStrokeWidth(CROSS_STROKE_WIDTH);
                mPaint.setColor(SCROSS_COLOR);
                canvas.drawLine(startX, top, startX, startY, mPaint);
                canvas.drawLine(startX, stopY, startX, mHeight - bottom, mPaint);
            }
        }
    }

    /**
     * 画横向线
     *
     * @param canvas
     */
    private void drawLongitude(Canvas canvas) {
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(1);//线的粗细
        mPaint.setColor(LONGITUDE_COLOR);
        // The upper band gets LONGITUDE_NUM lines spaced topHeight / 4, which at 5 runs from top
        // to top + topHeight; the j == 0 || j == 4 test marks the outer lines and must change with
        // that count.
        double item_height = topHeight * 1.0 / 4 * 1.0;
        float start_newY = top;
        float stop_newY = top;
        float startX = left;
        float stopX = mWidth - right;
        for (int j = 0; j < LONGITUDE_NUM; j++) {
            Path path = new Path();
            if (j == 0 || j == 4) {
                mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            } else {
                mPaint.setStyle(Paint.Style.STROKE);
            }
            path.moveTo(startX, start_newY);
            path.lineTo(stopX, stop_newY);
            canvas.drawPath(path, mPaint);
            start_newY += item_height;
            stop_newY = start_newY;
        }

        // The lower band gets LONGITUDE_NUM2 lines spaced bottomHeight / 2, from mHeight - bottom
        // - bottomHeight down to mHeight - bottom, with j == 0 and j == 2 as its outer lines.
        double buttomitem_height = bottomHeight * 1.0 / 2 * 1.0;
        float bottomstart_newY = mHeight - bottom - bottomHeight;
        float bottomstop_newY = mHeight - bottom - bottomHeight;
        for (int j = 0; j < LONGITUDE_NUM2; j++) {
            Path path = new Path();
            if (j == 0 || j == 2) {
                mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            } else {
                mPaint.setStyle(Paint.Style.STROKE);
            }
            path.moveTo(startX, bottomstart_newY);
            path.lineTo(stopX, bottomstop_newY);
            canvas.drawPath(path, mPaint);
            bottomstart_newY += buttomitem_height;
            bottomstop_newY = bottomstart_newY;
        }
    }

    private void drawYLine(Canvas canvas) {

    }

    private void drawXLine(Canvas canvas) {

    }

    /**
     * 计算双指触控时两个点之间的距离
     *
     * @param event
     * @return
     */
    protected float calcDistance(MotionEvent event) {
        // Gives the straight-line distance between the first two pointers, or 0 when fewer than
        // two are down or reading them throws; pointers at (0, 0) and (3, 4) give 5.
        float distance = 0;
        try {
            if (event.getPointerCount() > 1) {
                float x = event.getX(0) - event.getX(1);
                float y = event.getY(0) - event.getY(1);
                distance = (float) Math.sqrt(x * x + y * y);
            }
        } catch (Exception e) {
            Log.d("BaseView", "calcDistance 计算两点触控时两点之间的距离 异常...");
        }
        return distance;
    }

}
