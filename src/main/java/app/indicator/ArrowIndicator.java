/*
 * Turns each item of the series into an up or down arrow bubble at its column. onSeriesChanged
 * rebuilds the items from the metrics list. drawContent then walks the callback's index window
 * from getWidth2 to getHeight2, looks each item's Profile up in markers by its index, picks the
 * arrow from the profile's mode and passes every bubble to drawBubbles in one call. The two
 * bitmaps are decoded on first use and kept for later draws.
 */
package app.indicator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import app.chart.BaseMarker;
import app.model.Metrics;
import app.model.Profile;
import app.resid2.ColorRes;
import app.resid2.DrawableRes;

public class ArrowIndicator extends BaseMarker<ArrowIndicator.ArrowPoint> {

    private int upColor, downColor;
    private Bitmap upBitmap, downBitmap;

    public ArrowIndicator(Context context, Callback2 callback) {
        super(context, callback, true);
        this.upColor = ContextCompat.getColor(context, ColorRes.arrowUpColor);
        this.downColor = ContextCompat.getColor(context, ColorRes.arrowDownColor);
    }

    @Override
    public void drawContent(Canvas canvas, Paint paint, float scale, double delta, int width, int height) {
        if (this.markers.size() == 0) {
            return;
        }
        final List<Bubble> bubbles = new ArrayList<Bubble>();
        // Half of scale plus the callback's getScale is added to each column's left edge to give
        // the bubble's x. With scale 10 and getScale 6, the item two past the window start sits at
        // 2 * 10 + 8 = 28.
        final float offset = (scale + this.callback.getScale()) / 2.0f;

        paint.setStrokeWidth(3);
        for (int i = this.callback.getWidth2(), j = this.callback.getHeight2(); i < j; ++i) {
            ArrowPoint point = this.items.get(i);
            final Profile marker = this.markers.get(point.index);
            if (marker == null || marker.mode == null) {
                continue;
            }
            Bubble bubble = null;
            // solid is checked first, so it wins over dashed; a mode with neither leaves bubble
            // null and the item is skipped below.
            if (marker.mode.solid) {
                bubble = new Bubble((i - this.callback.getWidth2()) * scale + offset, this.upColor);
                if (this.upBitmap == null) {
                    this.upBitmap = BitmapFactory.decodeResource(context.getResources(),
                            DrawableRes.arrowUp);
                }
                bubble.icon = this.upBitmap;
            } else if (marker.mode.dashed) {
                bubble = new Bubble((i - this.callback.getWidth2()) * scale + offset, this.downColor);
                if (this.downBitmap == null) {
                    this.downBitmap = BitmapFactory.decodeResource(context.getResources(),
                            DrawableRes.arrowDown);
                }
                bubble.icon = this.downBitmap;
            }
            if (bubble == null) {
                continue;
            }
            // This is true unless dashed is set, so a mode with both flags takes the up arrow from
            // the first branch but is not placed above.
            bubble.above = !marker.mode.dashed;
            // Both y values are (minValue - value) * delta; minValue 10, bottom 12 and delta 5
            // give -10.
            bubble.bottomY = (float) ((this.callback.getMinValue() - point.bottom) * delta);
            bubble.topY = (float) ((this.callback.getMinValue() - point.top) * delta);
            bubbles.add(bubble);
        }
        drawBubbles(canvas, paint, width, height, bubbles);
    }

    @Override
    public void onSeriesChanged(List<Metrics> list) {
        // The list is cleared before the null check, so a null list leaves no items.
        this.items.clear();
        if (list == null) {
            return;
        }
        for (Metrics metrics : list) {
            this.items.add(new ArrowPoint(metrics.count, metrics.stdDev, metrics.minimum));
        }
    }

    /**
     * index keys the lookup in markers; bottom and top hold the entry's stdDev and minimum, which
     * become the bubble's y span.
     */
    static final class ArrowPoint {
        int index;
        double bottom;
        double top;

        public ArrowPoint(int index, double bottom, double top) {
            this.index = index;
            this.bottom = bottom;
            this.top = top;
        }
    }

}
