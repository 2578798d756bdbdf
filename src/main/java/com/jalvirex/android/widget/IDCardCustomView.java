package com.jalvirex.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The ID card scan frame: dims the camera picture, leaves a card-shaped window (ID-1 size, 85.6 x
 * 54 mm) clear with a border, and tells the user to put the card into it.
 */
public class IDCardCustomView extends View {
    private static final float CARD_RATIO = 54f / 85.6f;
    private static final float CORNER_RADIUS = 30f;

    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF guideRect = new RectF();
    private String tipText = "请将身份证置于此区域，并对齐扫描框边缘";

    public IDCardCustomView(Context context) {
        this(context, null);
    }

    public IDCardCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // the clear window needs its own layer, or CLEAR would punch through to black
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(5);
        borderPaint.setColor(0xff64A6FF);
        textPaint.setColor(0xff64A6FF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(40);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 90% of the width, card-shaped, a fifth of the way down
        float width = w * 0.9f;
        guideRect.set(w * 0.05f, h / 5f, w * 0.95f, h / 5f + width * CARD_RATIO);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawARGB(150, 0, 0, 0);
        canvas.drawRoundRect(guideRect, CORNER_RADIUS, CORNER_RADIUS, clearPaint);
        canvas.drawRoundRect(guideRect, CORNER_RADIUS, CORNER_RADIUS, borderPaint);
        canvas.drawText(tipText, guideRect.centerX(), guideRect.bottom + 2 * textPaint.getTextSize(), textPaint);
    }
}
