/*
 * Draws a horizontal track of evenly spaced ticks with two draggable thumbs and reports the
 * selected value range. The constructor reads bounds, step, snap distance and colors from
 * attributes and builds the ticks. onSizeChanged later gives each tick its pixel position, and a
 * thumb copies its tick's position only in setTick, so both thumbs sit at 0, 0 until the first
 * size change. A touch picks a thumb on down, each move snaps it to the nearest tick, and every
 * change reaches the listener as an ordered pair of tick values.
 */
package com.velrodor.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.velrodor.common.DrawableRes;
import com.velrodor.common.StyleableAttrs;

/**
 * 滑竿
 *
 */
public class UPRangeSeekBar extends View {

    /**
     * Fallbacks for the reported range when a thumb has no tick; together with stepValue they also
     * give the tick values.
     */
    private int minValue;
    private int maxValue;
    private int stepValue;
    /**
     * Extra pixels beyond the first and last tick within which a drag is still followed.
     */
    private int snapDistance;

    private int backgroundColor;
    private int unselectedColor;
    private int selectedColor;

    private Tick[] ticks;

    /** 刻度线的画笔 */
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Thumb leftThumb = new Thumb();
    private Thumb rightThumb = new Thumb();
    /** 线的宽度 */
    private final float radius = 8.f;
    /** Thumb的半径 */
    private int thumbHalfWidth;
    private Bitmap thumbBitmap;

    /**
     * True from a down that hits a thumb until up or cancel; only then does a touch redraw.
     */
    private boolean dragging = false;
    RangeListener listener;

    public UPRangeSeekBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UPRangeSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setPadding(0, 0, 0, 0);
        initAttributes(context, attrs);
    }

    public void reset() {
        // Both thumbs go to the first tick, so the listener gets that tick's value twice.
        setSelection(0, 0);
    }

    public void setSelection(int leftIndex, int rightIndex) {
        // Indices address ticks directly and must lie in 0 to ticks.length - 1, or an
        // ArrayIndexOutOfBoundsException is thrown. The listener is told even if nothing changed.
        leftThumb.setTick(ticks[leftIndex]);
        rightThumb.setTick(ticks[rightIndex]);
        notifyListener();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (ticks == null) {
            return;
        }
        canvas.drawColor(backgroundColor);
        // With fewer than two ticks only the background is drawn. The full track goes down in the
        // unselected color, then the segment between the thumbs on top, then each bitmap offset by
        // half its width on both axes so it is centered on the thumb.
        if (ticks.length >= 2) {
            linePaint.setColor(unselectedColor);
            canvas.drawLine(ticks[0].getX(), ticks[0].getY(), ticks[ticks.length - 1].getX(), ticks[ticks.length - 1].getY(), linePaint);
            linePaint.setColor(selectedColor);
            canvas.drawLine(leftThumb.getX(), leftThumb.getY(), rightThumb.getX(), rightThumb.getY(), linePaint);
            canvas.drawBitmap(thumbBitmap, leftThumb.getX() - thumbHalfWidth, leftThumb.getY() - thumbHalfWidth, bitmapPaint);
            canvas.drawBitmap(thumbBitmap, rightThumb.getX() - thumbHalfWidth, rightThumb.getY() - thumbHalfWidth, bitmapPaint);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (height * 0.1f), MeasureSpec.AT_MOST));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (ticks == null || ticks.length < 2 || h == 0 || w == 0) {
            return;
        }

        leftThumb.setRadius(thumbHalfWidth);
        rightThumb.setRadius(thumbHalfWidth);
        int y = h / 2;
        // Ticks span the width minus half a thumb at each end. Example: w 1000, thumbHalfWidth 20
        // and 11 ticks give stepWidth 96, placing ticks at x 20, 116 and so on up to 980; integer
        // division leaves any remainder on the right.
        int stepWidth = (w - 2 * thumbHalfWidth) / (ticks.length - 1);
        for (int i = 0; i < ticks.length; i++) {
            ticks[i].setX(thumbHalfWidth + i * stepWidth);
            ticks[i].setY(y);
        }
        // Re-setting each thumb to its own tick copies the new tick coordinates into it.
        leftThumb.setTick(leftThumb.getTick());
        rightThumb.setTick(rightThumb.getTick());
        notifyListener();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = selectThumb(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                moveThumb(x);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                break;
        }
        if (dragging) {
            invalidate();
        }
        // Always consuming the event keeps move and up events coming after a down, even one that
        // missed both thumbs.
        return true;
    }

    public void setListener(RangeListener listener) {
        this.listener = listener;
    }

    private void notifyListener() {
        if (listener != null) {
            int left = leftThumb.getTick() != null ? leftThumb.getTick().getValue() : minValue;
            int right = rightThumb.getTick() != null ? rightThumb.getTick().getValue() : maxValue;
            // Thumbs may cross while dragging, so the values are swapped: a left tick of 7 and a
            // right of 3 are reported as 3 and 7.
            if (left >= right) {
                int temp = right;
                right = left;
                left = temp;
            }
            listener.onRangeChanged(left, right);
        }
    }


    private boolean selectThumb(float x, float y) {
        Rect leftRect = leftThumb.getBounds();
        int tx = (int) x;
        int ty = (int) y;
        // The left thumb is checked first, so when both overlap, as after reset, the left one is
        // grabbed. Bounds stay empty until onSizeChanged sets the radius, so earlier touches
        // select nothing.
        if (leftRect.contains(tx, ty)) {
            leftThumb.setPressed(true);
            return true;
        } else if (rightThumb.getBounds().contains(tx, ty)) {
            rightThumb.setPressed(true);
            return true;
        }
        return false;
    }

    private int findNearestTickIndex(Thumb thumb) {
        int x = thumb.getX();
        int nearestIndex = 0;
        int nearestDiff = Integer.MAX_VALUE;
        for (int i = 0; i < ticks.length; i++) {
            // Using <= lets the later tick win a tie: x exactly halfway between ticks 2 and 3
            // yields 3.
            int diff = Math.abs(x - ticks[i].getX());
            if (diff <= nearestDiff) {
                nearestDiff = diff;
                nearestIndex = i;
            }
        }
        if (thumb.equals(leftThumb)) {
            if (ticks[nearestIndex].getX() > ticks[ticks.length - 1].getX() + snapDistance) {
                nearestIndex--;
            }
        } else if (thumb.equals(rightThumb)) {
            if (ticks[nearestIndex].getX() < ticks[0].getX() - snapDistance) {
                nearestIndex++;
            }
        }
        return nearestIndex;
    }

    private void moveThumb(float x) {
        // The raw x only picks the nearest tick, because setTick then moves the thumb onto that
        // tick. The left thumb ignores x left of the first tick minus snapDistance, the right one
        // x past the last tick plus snapDistance.
        if (leftThumb.isPressed()) {
            if (x >= ticks[0].getX() - snapDistance) {
                leftThumb.setX((int) x);
                leftThumb.setTick(ticks[findNearestTickIndex(leftThumb)]);
                notifyListener();
            }
        } else if (rightThumb.isPressed()) {
            if (x <= ticks[ticks.length - 1].getX() + snapDistance) {
                rightThumb.setX((int) x);
                rightThumb.setTick(ticks[findNearestTickIndex(rightThumb)]);
                notifyListener();
            }
        }
    }

    private void endDrag() {
        dragging = false;
        leftThumb.setPressed(false);
        rightThumb.setPressed(false);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.rangeSeekBar);

        stepValue = typedArray.getInt(StyleableAttrs.rangeSeekBarStep, 0);
        snapDistance = typedArray.getInt(StyleableAttrs.rangeSeekBarSnapDistance, 0);
        minValue = typedArray.getInt(StyleableAttrs.rangeSeekBarMin, 0);
        maxValue = typedArray.getInt(StyleableAttrs.rangeSeekBarMax, 0);

        backgroundColor = typedArray.getColor(StyleableAttrs.rangeSeekBarBackgroundColor, Color.WHITE);
        unselectedColor = typedArray.getColor(StyleableAttrs.rangeSeekBarUnselectedColor, Color.GRAY);
        selectedColor = typedArray.getInt(StyleableAttrs.rangeSeekBarSelectedColor, Color.YELLOW);
        typedArray.recycle();

        // The array size is (max - min) / step + 1, e.g. min 0, max 10, step 1 gives 11 ticks. With
        // a step of 0 it comes from maxValue alone, so the defaults give one tick and only the
        // background is drawn.
        ticks = new Tick[stepValue > 0 ? (maxValue - minValue) / stepValue + 1 : maxValue + 1];
        for (int i = 0; i < ticks.length; i++) {
            ticks[i] = new Tick(minValue + i * stepValue);
        }
        thumbBitmap = BitmapFactory.decodeResource(getResources(), DrawableRes.rangeSeekBarThumb);
        // Half the bitmap width serves as the thumb radius for touch bounds and as the draw
        // offset.
        thumbHalfWidth = thumbBitmap.getWidth() / 2;
        leftThumb.setTick(ticks[0]);
        rightThumb.setTick(ticks[0]);

        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        // Round caps extend each line end by half of the 8 pixel stroke.
        linePaint.setStrokeWidth(radius);
        bitmapPaint.setStyle(Paint.Style.FILL);
    }

    public interface RangeListener {

        void onRangeChanged(int leftValue, int rightValue);

    }

    public class Tick {

        private int value;
        private int x;
        private int y;

        public Tick(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public void setX(int x) {
            this.x = x;
        }

        public void setY(int y) {
            this.y = y;
        }
    }


    public class Thumb {

        private int x;
        private int y;
        private int radius;
        /**
         * Reused by getBounds, which recomputes it on each call as a square of side 2 * radius
         * around the thumb center.
         */
        private Rect bounds = new Rect();
        private Tick tick;
        private boolean pressed;

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public Tick getTick() {
            return tick;
        }

        public Rect getBounds() {
            bounds.set(x - radius, y - radius, x + radius, y + radius);
            return bounds;
        }

        public boolean isPressed() {
            return pressed;
        }

        public void setX(int x) {
            this.x = x;
        }

        public void setPressed(boolean pressed) {
            this.pressed = pressed;
        }

        public void setTick(Tick tick) {
            this.tick = tick;
            this.x = tick.getX();
            this.y = tick.getY();
            // This calls the enclosing seek bar's invalidate, so every tick change redraws it.
            invalidate();
        }

        public void setRadius(int radius) {
            this.radius = radius;
        }
    }
}
