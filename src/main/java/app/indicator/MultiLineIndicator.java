/*
 * Draws three linked lines from each item's Profile range (startX, startY, endX), puts an icon
 * bubble on items whose range is closed, and labels all four range values with rise or fall arrows
 * against the previous item. onSeriesChanged builds one MultiLinePoint per metrics entry, keeping
 * the index used to look up markers plus stdDev and minimum for the bubble span. onIndexChanged
 * hides the last items. getRange, drawContent and getLabels ignore hidden points and profiles
 * without a range.
 */
package app.indicator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import app.chart.BaseMarker;
import app.model.Metrics;
import app.model.Profile;
import app.resid2.ColorRes;
import app.resid2.DrawableRes;
import app.resid2.StringRes;
import format.MathUtil;
import format.NumberFormat2;

public class MultiLineIndicator extends BaseMarker<MultiLineIndicator.MultiLinePoint> {

    /**
     * colorLine4 is used only for the endY label, which has no drawn line.
     */
    private int colorLine1, colorLine2, colorLine3, colorLine4, colorMarker;
    private Bitmap iconBitmap;

    public MultiLineIndicator(Context context, Callback2 callback) {
        super(context, callback, true);
        this.colorLine1 = ContextCompat.getColor(context, ColorRes.multiLineStartXColor);
        this.colorLine2 = ContextCompat.getColor(context, ColorRes.multiLineStartYColor);
        this.colorLine3 = ContextCompat.getColor(context, ColorRes.multiLineEndXColor);
        this.colorLine4 = ContextCompat.getColor(context, ColorRes.multiLineEndYColor);
        this.colorMarker = ContextCompat.getColor(context, ColorRes.multiLineMarkerColor);
    }

    @Override
    public DoublePoint getRange() {
        // start ends as the highest and end as the lowest of startX, startY and endX over usable
        // visible points; endY is not included, and with no usable point the pair stays
        // (-Double.MAX_VALUE, Double.MAX_VALUE).
        double start = -Double.MAX_VALUE;
        double end = Double.MAX_VALUE;
        for (int i = this.callback.getWidth2(), j = this.callback.getHeight2(); i < j; ++i) {
            MultiLinePoint point = this.items.get(i);
            final Profile marker = point.hidden ? null : this.markers.get(point.index);
            if (marker == null || marker.range == null) {
                continue;
            }
            start = MathUtil.max(start, marker.range.startX, marker.range.startY, marker.range.endX);
            end = MathUtil.min(end, marker.range.startX, marker.range.startY, marker.range.endX);
        }
        return new DoublePoint(start, end);
    }

    @Override
    public void drawContent(Canvas canvas, Paint paint, float scale, double delta, int width, int height) {
        if (this.markers.size() == 0) {
            return;
        }
        final List<Bubble> bubbles = new ArrayList<Bubble>();
        final PointF p1 = new PointF();
        final PointF p2 = new PointF();
        final PointF p3 = new PointF();
        // This flag records whether p1 to p3 already hold a vertex from an earlier drawn item in
        // this pass.
        boolean hasPrevious = false;
        final float halfGap = (scale + this.callback.getScale()) / 2.0f;

        paint.setStrokeWidth(3);
        for (int i = this.callback.getWidth2(), j = this.callback.getHeight2(); i < j; ++i) {
            MultiLinePoint point = this.items.get(i);
            final Profile marker = point.hidden ? null : this.markers.get(point.index);
            if (marker == null || marker.range == null) {
                continue;
            }
            // offset is the column's left edge and halfGap moves to its centre: scale 10 and
            // getScale 6 put the third column's vertices at x = 20 + 8 = 28.
            final float offset = (i - this.callback.getWidth2()) * scale;
            // up, mid and down are the y of startX, startY and endX, each (minValue - value) *
            // delta; minValue 10, value 12 and delta 5 give -10.
            final float up = (float) ((this.callback.getMinValue() - marker.range.startX) * delta);
            final float mid = (float) ((this.callback.getMinValue() - marker.range.startY) * delta);
            final float down = (float) ((this.callback.getMinValue() - marker.range.endX) * delta);

            // draw cross lines
            if (hasPrevious) {
                // Segments start from the previous drawn point, so the first drawn item in the
                // window draws none.
                paint.setColor(this.colorLine1);
                // Skipped items leave p1 to p3 unchanged, so a line can span several columns back
                // to the last drawn item.
                canvas.drawLine(p1.x, p1.y, offset + halfGap, up, paint);
                paint.setColor(this.colorLine2);
                canvas.drawLine(p2.x, p2.y, offset + halfGap, mid, paint);
                paint.setColor(this.colorLine3);
                canvas.drawLine(p3.x, p3.y, offset + halfGap, down, paint);
            }
            p1.set(offset + halfGap, up);
            p2.set(offset + halfGap, mid);
            p3.set(offset + halfGap, down);
            hasPrevious = true;
            // draw bubble
            if (marker.range.closed) {
                // A closed range adds a bubble at the same column centre, spanning the point's
                // bottom and top; the icon is decoded once and reused.
                Bubble bubble = new Bubble(offset + halfGap, this.colorMarker);
                bubble.bottomY = (float) ((this.callback.getMinValue() - point.bottom) * delta);
                bubble.topY = (float) ((this.callback.getMinValue() - point.top) * delta);
                if (this.iconBitmap == null) {
                    this.iconBitmap = BitmapFactory.decodeResource(this.context.getResources(),
                            DrawableRes.multiLineIcon);
                }
                bubble.icon = this.iconBitmap;
                bubbles.add(bubble);
            }
        }
        drawBubbles(canvas, paint, width, height, bubbles);
    }

    @Override
    public LabelSet getLabels(int idx, int digits) {
        MultiLinePoint hovered = (idx < 0) ? null : this.items.get(idx);
        // prev is the item before the hovered one. At idx 0, Math.max makes it the hovered item
        // itself, so each comparison is equal and no arrow shows.
        MultiLinePoint prev = (idx < 0) ? null : this.items.get(Math.max(0, idx - 1));
        final Profile marker = (hovered == null || hovered.hidden) ? null : this.markers.get(hovered.index);
        final Profile previous = (prev == null || prev.hidden) ? null : this.markers.get(prev.index);

        Bitmap rise1 = null, rise2 = null, rise3 = null, rise4 = null;
        // Arrows need both profiles with ranges, otherwise all four stay null. A compare result
        // above zero gives the up arrow, below zero the down arrow, and zero none.
        if (marker != null && marker.range != null && previous != null && previous.range != null) {
            int compare = MathUtil.compare(marker.range.startX, previous.range.startX);
            rise1 = (compare > 0) ? this.helper.getUpArrow(this.context) : (compare < 0) ? this.helper.getDownArrow(this.context) : null;
            compare = MathUtil.compare(marker.range.startY, previous.range.startY);
            rise2 = (compare > 0) ? this.helper.getUpArrow(this.context) : (compare < 0) ? this.helper.getDownArrow(this.context) : null;
            compare = MathUtil.compare(marker.range.endX, previous.range.endX);
            rise3 = (compare > 0) ? this.helper.getUpArrow(this.context) : (compare < 0) ? this.helper.getDownArrow(this.context) : null;
            compare = MathUtil.compare(marker.range.endY, previous.range.endY);
            rise4 = (compare > 0) ? this.helper.getUpArrow(this.context) : (compare < 0) ? this.helper.getDownArrow(this.context) : null;
        }
        // Each value shows -- when nothing is hovered, the hovered item is hidden or it has no
        // range.
        String[] labels = new String[]{
                this.context.getString(StringRes.multiLineStartXLabel, (marker == null || marker.range == null) ? "--" : NumberFormat2.format(marker.range.startX, digits)),
                this.context.getString(StringRes.multiLineStartYLabel, (marker == null || marker.range == null) ? "--" : NumberFormat2.format(marker.range.startY, digits)),
                this.context.getString(StringRes.multiLineEndXLabel, (marker == null || marker.range == null) ? "--" : NumberFormat2.format(marker.range.endX, digits)),
                this.context.getString(StringRes.multiLineEndYLabel, (marker == null || marker.range == null) ? "--" : NumberFormat2.format(marker.range.endY, digits)),
        };
        // Colours and the arrow array pair with the four labels by position.
        int[] colors = new int[]{this.colorLine1, this.colorLine2, this.colorLine3, this.colorLine4};
        return new LabelSet(labels, colors, new Bitmap[]{rise1, rise2, rise3, rise4});
    }

    @Override
    public void onIndexChanged(int limitNum) {
        // This hides the last limitNum items; 50 items with limitNum 20 hide items 30 to 49.
        // Points rebuilt by onSeriesChanged start visible.
        int i = Math.max(0, this.items.size() - limitNum);
        while (i < this.items.size()) {
            this.items.get(i++).hidden = true;
        }
    }

    @Override
    public void onSeriesChanged(List<Metrics> list) {
        if (list == null) {
            return;
        }
        this.items.clear();
        for (int i = 0; i < list.size(); ++i) {
            Metrics metrics = list.get(i);
            MultiLinePoint point = new MultiLinePoint();
            point.index = metrics.count;
            point.bottom = metrics.stdDev;
            point.top = metrics.minimum;
            this.items.add(point);
        }
    }

    final class MultiLinePoint {
        boolean hidden;
        int index;
        double bottom;
        double top;
    }
}
