/*
 * Draws a keyboard key as a filled, optionally rounded rectangle carrying either an icon or a
 * centred label, and tracks its own pressed state from touches. The public fields are set from
 * outside before the key is shown. onTouchEvent toggles keyPressed and invalidates, and onDraw
 * picks the background colour from keyPressed, so the press look and the click come from the same
 * gesture.
 */
package com.android.thinkive.framework.keyboard2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * One key of the framework keyboard, as KeyboardService parses it from a keyboard xml: its code,
 * label or icon and colours. It draws itself; a press is shown only when the key is enabled
 * (tk_statePressed) and a click is reported only when it is clickable (tk_stateClickEnable).
 */
public class Key extends View {
    public int codes;
    public String keyLabel;
    public Drawable keyIcon;
    public int switchToXmlId;
    /**
     * Keyboard xml the key came from; KeyContentView passes it with each click.
     */
    public int keyCurrentXmlId;
    public boolean roundEnable;
    public boolean shadowEnable;
    public Drawable shadowDrawable;
    public int keyBackgroundColor = Color.WHITE;
    public int keyPressedBackgroundColor = Color.LTGRAY;

    private ColorStateList textColor;
    private int textSize;
    private boolean textBold;
    private boolean clickEnable = true;
    private boolean keyPressed;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public Key(Context context) {
        super(context);
    }

    public void setTextColor(ColorStateList textColor) {
        this.textColor = textColor;
    }

    /** Pixels; 0 keeps the default size. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextBold(boolean textBold) {
        this.textBold = textBold;
    }

    public void setClickEnable(boolean clickEnable) {
        this.clickEnable = clickEnable;
    }

    public boolean isClickEnable() {
        return clickEnable;
    }

    public void setKeyIcon(int drawableResId) {
        keyIcon = getContext().getResources().getDrawable(drawableResId, null);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every action keeps the rest of the gesture coming to this key.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A disabled key still takes the gesture but draws no press.
                keyPressed = isEnabled();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                keyPressed = false;
                invalidate();
                // The click depends on clickEnable alone, not on isEnabled, so the two flags act
                // separately.
                if (clickEnable) {
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                keyPressed = false;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (shadowEnable && shadowDrawable != null) {
            shadowDrawable.setBounds(0, 0, w, h);
            shadowDrawable.draw(canvas);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(keyPressed ? keyPressedBackgroundColor : keyBackgroundColor);
        rect.set(0, 0, w, h);
        // Corners are 5 dp, e.g. 15 px at density 3; with roundEnable off the corners are square.
        float radius = roundEnable ? 5 * getResources().getDisplayMetrics().density : 0;
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (keyIcon != null) {
            // The icon keeps its intrinsic size, or half the key when it has none, clamped to the
            // key and centred: a 64x64 icon on a 120x80 key sits at (28, 8).
            int iw = Math.min(keyIcon.getIntrinsicWidth() > 0 ? keyIcon.getIntrinsicWidth() : w / 2, w);
            int ih = Math.min(keyIcon.getIntrinsicHeight() > 0 ? keyIcon.getIntrinsicHeight() : h / 2, h);
            int left = (w - iw) / 2;
            int top = (h - ih) / 2;
            keyIcon.setBounds(left, top, left + iw, top + ih);
            keyIcon.draw(canvas);
        } else if (keyLabel != null) {
            // The colour follows the key's drawable state in the state list, and is black when no
            // list is set.
            paint.setColor(textColor != null ? textColor.getColorForState(getDrawableState(), Color.BLACK) : Color.BLACK);
            // Without a set size the label is 20 sp.
            paint.setTextSize(textSize > 0 ? textSize : 20 * getResources().getDisplayMetrics().scaledDensity);
            paint.setTypeface(textBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            paint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fm = paint.getFontMetrics();
            // The baseline is moved by half of ascent plus descent to centre the text vertically:
            // with ascent -18 and descent 5 the baseline is 6.5 px below the middle.
            canvas.drawText(keyLabel, w / 2f, h / 2f - (fm.ascent + fm.descent) / 2, paint);
        }
    }
}
