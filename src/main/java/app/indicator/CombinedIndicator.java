/*
 * Draws values kept in each item's Profile margins: two connecting lines for top and bottom, a
 * circle for left, and a coloured bar comparing right with gap. onSeriesChanged makes one
 * CombinedPoint per metrics entry, holding its 1-based position and the index used to look its
 * Profile up in markers. onIndexChanged can then hide the last items. getRange and drawContent
 * skip hidden points and points without margins, and they use top and bottom only from position 40
 * and right and gap only from position 30. getLabels shows -- for those skipped points.
 */
package app.indicator;

import android.content.Context;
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
import app.resid2.StringRes;
import format.MathUtil;
import format.NumberFormat2;

public class CombinedIndicator extends BaseMarker<CombinedIndicator.CombinedPoint> {

    private int colorUp, colorDown, colorLine1, colorLine2;

    public CombinedIndicator(Context context, Callback2 callback) {
        super(context, callback, true);
        this.colorLine1 = ContextCompat.getColor(context, ColorRes.combinedLineColor);
        this.colorLine2 = ContextCompat.getColor(context, ColorRes.combinedCircleColor);
        this.colorUp = ContextCompat.getColor(context, ColorRes.combinedUpColor);
        this.colorDown = ContextCompat.getColor(context, ColorRes.combinedDownColor);
    }

    @Override
    public DoublePoint getRange() {
        // start ends as the highest and end as the lowest value counted; with no usable point the
        // pair stays (-Double.MAX_VALUE, Double.MAX_VALUE).
        double start = -Double.MAX_VALUE;
        double end = Double.MAX_VALUE;
        for (int i = this.callback.getWidth2(), j = this.callback.getHeight2(); i < j; ++i) {
            CombinedPoint point = this.items.get(i);
            final Profile marker = point.hidden ? null : this.markers.get(point.index);
            if (marker == null || marker.margins == null) {
                continue;
            }
            // Position 40 or later adds top and bottom, 30 or later adds right and gap, and left
            // counts at any position; position 35 thus contributes right, gap and left.
            if (point.count >= 40) {
                start = MathUtil.max(start, marker.margins.top, marker.margins.bottom);
                end = MathUtil.min(end, marker.margins.top, marker.margins.bottom);
            }
            if (point.count >= 30) {
                start = MathUtil.max(start, marker.margins.right, marker.margins.gap);
                end = MathUtil.min(end, marker.margins.right, marker.margins.gap);
            }
            start = Math.max(start, marker.margins.left);
            end = Math.min(end, marker.margins.left);
        }
        return new DoublePoint(start, end);
    }

    @Override
    public void drawContent(Canvas canvas, Paint paint, float scale, double delta, int width, int height) {
        if (this.markers.size() == 0) {
            return;
        }
        final PointF p1 = new PointF();
        final PointF p2 = new PointF();
        final float barWidth = this.callback.getScale();
        // halfGap is halfway between barWidth and scale, e.g. 8 for scale 10 and barWidth 6, and
        // marks where vertices and the circle sit in a column.
        final float halfGap = (scale + barWidth) / 2.0f;
        // The first drawn item clears this flag and so never gets a connecting line; later items
        // draw one only at a position above 40.
        boolean firstDraw = true;
        for (int i = this.callback.getWidth2(), j = this.callback.getHeight2(); i < j; ++i) {
            CombinedPoint point = this.items.get(i);
            final Profile marker = point.hidden ? null : this.markers.get(point.index);
            if (marker == null || marker.margins == null) {
                continue;
            }
            // offset is the column's left edge, (i - window start) * scale, so skipped items leave
            // their column empty.
            final float offset = (i - this.callback.getWidth2()) * scale;
            final float up = (float) ((this.callback.getMinValue() - marker.margins.top) * delta);
            final float down = (float) ((this.callback.getMinValue() - marker.margins.bottom) * delta);
            final float left = (float) ((this.callback.getMinValue() - marker.margins.left) * delta);
            final float start = (float) ((this.callback.getMinValue() - marker.margins.right) * delta);
            final float end = (float) ((this.callback.getMinValue() - marker.margins.gap) * delta);

            paint.setStrokeWidth(3);
            // draw crossing lines
            if (!firstDraw && point.count > 40) {
                // Lines start at the last drawn item, which can be several columns back when
                // hidden or marginless items lie between.
                paint.setColor(this.colorLine1);
                canvas.drawLine(p1.x, p1.y, offset + halfGap, up, paint);
                canvas.drawLine(p2.x, p2.y, offset + halfGap, down, paint);
            } else {
                firstDraw = false;
            }
            // draw circle
            paint.setStrokeWidth(2);
            // The left value is a radius-5 circle at the column's centre point, drawn at any
            // position.
            paint.setColor(this.colorLine2);
            canvas.drawCircle(offset + halfGap, left, 5, paint);
            // draw diff horizontal rect
            if (point.count >= 30) {
                // right greater than gap picks colorUp, and equal or smaller picks colorDown. The
                // bar runs in x from offset + barWidth to offset + scale and in y between the
                // right and gap positions.
                paint.setColor(marker.margins.right > marker.margins.gap ? this.colorUp : this.colorDown);
                canvas.drawRect(offset + barWidth, start, offset + scale, end, paint);
            }
            // p1 and p2 update for every drawn item, even below position 40, so an item at 41
            // connects back to one at 40.
            p1.set(offset + halfGap, up);
            p2.set(offset + halfGap, down);
        }

    }

    @Override
    public LabelSet getLabels(int idx, int digits) {
        CombinedPoint hovered = (idx < 0) ? null : this.items.get(idx);
        final Profile marker = (hovered == null || hovered.hidden) ? null : this.markers.get(hovered.index);
        // There are seven entries: three formatted labels, the diff caption, then right, a slash
        // and gap. Each value shows -- when nothing is hovered, the hovered point is hidden or it
        // lacks margins.
        String[] labels = new String[]{
                this.context.getString(StringRes.combinedTopLabel, (marker == null || marker.margins == null) ? "--" : NumberFormat2.format(marker.margins.top, digits)),
                this.context.getString(StringRes.combinedBottomLabel, (marker == null || marker.margins == null) ? "--" : NumberFormat2.format(marker.margins.bottom, digits)),
                this.context.getString(StringRes.combinedLeftLabel, (marker == null || marker.margins == null) ? "--" : NumberFormat2.format(marker.margins.left, digits)),
                this.context.getString(StringRes.combinedDiffLabel),
                (marker == null || marker.margins == null) ? "--" : NumberFormat2.format(marker.margins.right, digits),
                "/",
                (marker == null || marker.margins == null) ? "--" : NumberFormat2.format(marker.margins.gap, digits),
        };
        // Colours pair with labels by position; right always uses colorUp and gap colorDown, while
        // the caption and slash get 0.
        int[] colors = new int[]{this.helper.getTextColor(context), this.helper.getTextColor(this.context),
                this.helper.getTextColor(this.context), 0, this.colorUp, 0, this.colorDown,};
        return new LabelSet(labels, colors);
    }

    @Override
    public void onIndexChanged(int limitNum) {
        // This hides the last limitNum items: 100 items with limitNum 5 hide items 95 to 99, and
        // limitNum 100 or more hides all. New points from onSeriesChanged start unhidden.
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
        // close serves only for its size, which gives each point's 1-based position.
        final List<Double> close = new ArrayList<Double>();
        for (int i = 0; i < list.size(); ++i) {
            Metrics metrics = list.get(i);
            close.add(metrics.maximum);

            CombinedPoint point = new CombinedPoint();
            point.count = close.size();
            point.index = metrics.count;
            this.items.add(point);
        }
    }

    static final class CombinedPoint {
        boolean hidden;
        int count;
        int index;
    }
}
