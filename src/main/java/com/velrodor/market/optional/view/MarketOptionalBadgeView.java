/*
 * Shows an inflated icon and label and paints a red, white-bordered badge near the icon's
 * top-right corner after the children draw. The badge can be hidden, a dot, or a number in a pill.
 * showNone, showCount and showPoint only change displayMode and count, and call invalidate when
 * something actually changed. dispatchDraw reads that state and reuses one GradientDrawable,
 * resetting its shape and bounds on every draw.
 */
package com.velrodor.market.optional.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.market.R;

/**
 * 自选：提醒设置，红点气泡气泡角标
 *
 */
public class MarketOptionalBadgeView extends LinearLayout {

    private static final int DISPLAY_MODE_NONE = 0;
    private static final int DISPLAY_MODE_COUNT = 1;
    private static final int DISPLAY_MODE_POINT = 2;

    private ImageView iconView;
    private TextView textView;

    /**
     * textHeight is the badge height in count mode; pointSize is the dot diameter; both are pixels
     * from dimension resources.
     */
    private int textHeight;
    private int pointSize;
    private int displayMode = DISPLAY_MODE_NONE;
    private GradientDrawable background;
    private Paint textPaint;
    /**
     * Kept when switching to dot or none, but drawn only in count mode and only when above 0.
     */
    private int count = 0;

    public MarketOptionalBadgeView(Context context) {
        this(context, null);
    }

    public MarketOptionalBadgeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketOptionalBadgeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this as root attaches the children here, so the two ids below must exist
        // in that layout.
        LayoutInflater.from(context).inflate(R.layout.up_market_optional_badge_view, this);

        iconView = findViewById(R.id.up_market_optional_badge_icon);
        textView = findViewById(R.id.up_market_optional_badge_text);

        Resources resources = context.getResources();
        int textSize = resources.getDimensionPixelSize(R.dimen.up_market_optional_badge_view_text_size);
        textHeight = resources.getDimensionPixelSize(R.dimen.up_market_optional_badge_view_text_height);
        pointSize = resources.getDimensionPixelSize(R.dimen.up_market_optional_badge_view_point_size);
        int strokeWidth = resources.getDimensionPixelSize(R.dimen.up_market_optional_badge_view_stroke_width);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(0xffffffff);
        textPaint.setTextAlign(Paint.Align.CENTER);

        background = new GradientDrawable();
        background.setColor(0xfff54646);
        background.setStroke(strokeWidth, 0xffffffff);
    }

    /**
     * Both arguments are resource ids: a drawable for the icon and a string for the label.
     */
    public void setData(int icon, int text) {
        iconView.setImageResource(icon);
        textView.setText(text);
    }

    public void showNone() {
        if (displayMode != DISPLAY_MODE_NONE) {
            displayMode = DISPLAY_MODE_NONE;
            invalidate();
        }
    }

    public void showCount(int count) {
        // Zero or a negative count hides the badge; otherwise it redraws only if the mode or the
        // number differs.
        if (count <= 0) {
            showNone();
        } else if (displayMode != DISPLAY_MODE_COUNT || this.count != count) {
            displayMode = DISPLAY_MODE_COUNT;
            this.count = count;
            invalidate();
        }
    }

    public void showPoint() {
        if (displayMode != DISPLAY_MODE_POINT) {
            displayMode = DISPLAY_MODE_POINT;
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // The badge is centred on the icon's right edge, with a quarter of its height above the
        // icon's top and three quarters below.
        int top = iconView.getTop() + getPaddingTop();
        int centerX = iconView.getRight() + getPaddingLeft();

        if (displayMode == DISPLAY_MODE_POINT) {
            background.setShape(GradientDrawable.OVAL);
            // Example: pointSize 8 gives bounds from centerX-4 to centerX+4 and from top-2 to
            // top+6.
            background.setBounds(centerX - pointSize / 2, top - pointSize / 4, centerX + pointSize / 2, top + pointSize * 3 / 4);
            background.draw(canvas);
        } else if (displayMode == DISPLAY_MODE_COUNT && count > 0) {
            String text = formatCount();
            int height = textHeight;
            // Text width plus half the height adds side padding; example with textHeight 16: "5"
            // measuring 7px gives 15, below 16, so a 16x16 oval; "99+" measuring 20px gives 28, so
            // a pill with radius 8.
            int width = (int) (textPaint.measureText(text) + height / 2f);
            if (width < height) {
                background.setShape(GradientDrawable.OVAL);
                width = height;
            } else {
                background.setShape(GradientDrawable.RECTANGLE);
                background.setCornerRadius(height / 2);
            }
            background.setBounds(centerX - width / 2, top - height / 4, centerX + width / 2, top + height * 3 / 4);
            background.draw(canvas);

            Rect rect = background.getBounds();
            Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
            // Ascent is negative, so subtracting the average of descent and ascent moves the
            // baseline down to centre the glyphs vertically in the badge.
            int baseline = rect.centerY() - (fontMetricsInt.descent + fontMetricsInt.ascent) / 2;
            canvas.drawText(text, rect.centerX(), baseline, textPaint);
        }
    }

    private String formatCount() {
        // Any count above 99 shows as "99+", so the pill width has an upper limit.
        if (count > 99) {
            return "99+";
        }
        return String.valueOf(count);
    }
}
