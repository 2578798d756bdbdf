/*
 * Drawable that fills its bounds with a background colour and paints a fixed-size bar along the
 * bottom only while the owning view reports the checked state. onStateChange sets the checked flag
 * from the state array and requests a redraw, and draw reads that flag. The bar size and both
 * colours come from resources at construction.
 */
package com.velrodor.user.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import resources2.ColorRes;
import resources2.DimensionIds;

public class IndicatorDrawable extends Drawable {
    private int barWidth;
    private int barHeight;
    private final Paint paint;
    private boolean checked = false;

    private Context context;

    public IndicatorDrawable(Context context) {
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(context, ColorRes.colorFourth));
        Resources resources = context.getResources();
        barWidth = resources.getDimensionPixelSize(DimensionIds.indicatorWidth);
        barHeight = resources.getDimensionPixelSize(DimensionIds.indicatorHeight);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.drawColor(ContextCompat.getColor(context, ColorRes.colorFirst));
        if (checked) {
            // Bar centred horizontally at the bottom edge
            Rect bounds = getBounds();
            // Example: bounds 0 to 200 wide with bottom 100 and a 40×4 bar give left 80 and top
            // 96, so the rect spans (80,96) to (120,100).
            int left = bounds.centerX() - barWidth / 2;
            int top = bounds.bottom - barHeight;
            canvas.drawRect(left, top, left + barWidth, top + barHeight, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and colour filter reach only the bar paint; the background drawn with drawColor
        // ignores them.
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isStateful() {
        // Returning true makes the framework deliver state changes to onStateChange.
        return true;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        // Resetting first means a state array without state_checked, or a null one, leaves the bar
        // hidden.
        checked = false;
        if (state != null) {
            for (int tmp : state) {
                if (tmp == android.R.attr.state_checked) {
                    checked = true;
                    break;
                }
            }
        }
        invalidateSelf();
        return super.onStateChange(state);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // Redraws so the bar is recentred against the new bounds.
        invalidateSelf();
    }
}
