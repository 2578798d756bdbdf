/*
 * A scratch card: a grey bitmap is laid over the view, and finger strokes are erased from it.
 * Touch events extend one path, which onDraw erases from the cover before drawing it. When the
 * finger lifts, the transparent share of the cover is counted. Above 60% the card is marked
 * complete, the cover is no longer drawn, and the listener is called once.
 */
package com.velrodor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Scratch card (刮刮卡): a grey cover that the finger wipes away; once more than 60% of it is gone
 * the listener hears that the card is cleared.
 */
public class GuaGuaKa extends View {

    public interface ClearComplementListener {
        void clearComplement();
    }

    /**
     * The count must exceed this percent; reaching it exactly is not enough.
     */
    private static final int CLEAR_PERCENT = 60;
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Bitmap cover;
    private Canvas coverCanvas;
    private float lastX, lastY;
    private boolean complete;
    private ClearComplementListener ccListener;

    public GuaGuaKa(Context context) {
        this(context, null);
    }

    public GuaGuaKa(Context context, AttributeSet attrs) {
        super(context, attrs);
        outerPaint.setStyle(Paint.Style.STROKE);
        outerPaint.setStrokeJoin(Paint.Join.ROUND);
        outerPaint.setStrokeCap(Paint.Cap.ROUND);
        // Each stroke erases a band 40 pixels wide, with rounded joins and ends.
        outerPaint.setStrokeWidth(40);
        // DST_OUT clears the cover's pixels under the stroke instead of painting over them, which
        // shows what lies beneath.
        outerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    public void setCcListener(ClearComplementListener listener) {
        this.ccListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero-sized view gets no bitmap, and the null cover makes onDraw and checkCleared do
        // nothing.
        if (w > 0 && h > 0) {
            // A new size gives a new, fully grey cover. The path keeps earlier strokes, though,
            // and the next onDraw erases them again.
            cover = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            coverCanvas = new Canvas(cover);
            coverCanvas.drawColor(Color.parseColor("#c0c0c0"));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                // moveTo starts a new sub-path, so separate strokes are not joined by a line.
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(x, y);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                checkCleared();
                break;
        }
        // Every touch event triggers a redraw, so the erased area follows the finger.
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Once complete, nothing is drawn, which leaves the area under the card uncovered.
        if (cover == null || complete) {
            return;
        }
        // The whole path is erased again on each frame. Erasing is cumulative, so redrawing old
        // strokes changes nothing.
        coverCanvas.drawPath(path, outerPaint);
        canvas.drawBitmap(cover, 0, 0, null);
    }

    private void checkCleared() {
        if (cover == null || complete) {
            return;
        }
        // The path is drawn first so that the last movement before lifting is counted.
        coverCanvas.drawPath(path, outerPaint);
        int w = cover.getWidth();
        int h = cover.getHeight();
        int[] pixels = new int[w * h];
        cover.getPixels(pixels, 0, w, 0, 0, w, h);
        int wiped = 0;
        for (int p : pixels) {
            // Only fully transparent pixels (value 0), as left by DST_OUT, count as wiped.
            if (p == 0) {
                wiped++;
            }
        }
        // Integer percent: on a 100x100 cover, 6000 wiped gives 60 and does not clear, while 6100
        // gives 61 and clears. The long keeps the product from overflowing.
        if (wiped * 100L / pixels.length > CLEAR_PERCENT) {
            complete = true;
            invalidate();
            if (ccListener != null) {
                ccListener.clearComplement();
            }
        }
    }
}
