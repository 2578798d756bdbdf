/*
 * Computes bands over the series and draws them as three polylines. onSeriesChanged builds one
 * BollPoint per metrics entry from a running list of each entry's maximum, filling mid, upper and
 * lower once the configured period is reached. getRange, drawContent and getLabels read those
 * points over the callback's visible window or at a hovered index, and treat points still below
 * the period as having no value.
 */
package app.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import app.chart.BaseMarker;
import app.chart.IndicatorSettings;
import app.model.Metrics;
import app.quote.util.Statistics;
import format.MathUtil;
import format.NumberFormat2;

public class BollIndicator extends BaseMarker<BollIndicator.BollPoint> {

    private final IndicatorSettings.BollSettings params;

    public BollIndicator(Context context, Callback2 callback, int layoutSid) {
        super(context, callback, true);
        this.params = IndicatorSettings.getBollSettings(context, true, layoutSid, 9, true);
    }

    @Override
    public DoublePoint getRange() {
        // start ends as the highest and end as the lowest band value among points that reached the
        // period; if none did, the pair stays (-Double.MAX_VALUE, Double.MAX_VALUE).
        double start = -Double.MAX_VALUE;
        double end = Double.MAX_VALUE;
        for (int i = callback.getWidth2(), j = callback.getHeight2(); i < j; ++i) {
            BollPoint point = this.items.get(i);
            if (point.size >= this.params.bollPeriod) {
                start = MathUtil.max(start, point.mid, point.upper, point.lower);
                end = MathUtil.min(end, point.mid, point.upper, point.lower);
            }
        }
        return new DoublePoint(start, end);
    }

    @Override
    public void drawContent(Canvas canvas, Paint paint, float scale, double delta, int width, int height) {
        final PointF p1 = new PointF();
        final PointF p2 = new PointF();
        final PointF p3 = new PointF();
        // halfGap centres each vertex in its column, and offset grows by scale per item, so it
        // equals (i - window start) * scale.
        final float halfGap = (scale + this.callback.getScale()) / 2.0f;
        float offset = 0;
        for (int i = this.callback.getWidth2(), j = this.callback.getHeight2(); i < j; ++i) {
            BollPoint point = this.items.get(i);
            // beg, end and mid hold the y of the mid, upper and lower band, each (minValue -
            // value) * delta.
            float beg = (float) ((this.callback.getMinValue() - point.mid) * delta);
            float end = (float) ((this.callback.getMinValue() - point.upper) * delta);
            float mid = (float) ((this.callback.getMinValue() - point.lower) * delta);
            paint.setStrokeWidth(3);
            // draw diff cross lines
            if (i > this.callback.getWidth2() && point.size > this.params.bollPeriod) {
                // Segments need an item past the window start and a size strictly above the
                // period; since size grows by one per item, the previous point then has size of at
                // least the period, so p1 to p3 hold computed bands rather than zero defaults.
                paint.setColor(this.helper.getLineColor1(context));
                canvas.drawLine(p1.x, p1.y, offset + halfGap, beg, paint);
                paint.setColor(this.helper.getLineColor2(context));
                canvas.drawLine(p2.x, p2.y, offset + halfGap, end, paint);
                paint.setColor(this.helper.getLineColor3(context));
                canvas.drawLine(p3.x, p3.y, offset + halfGap, mid, paint);
            }
            // The vertex is stored even when nothing was drawn, so the next segment always starts
            // at the adjacent column.
            p1.set(offset + halfGap, beg);
            p2.set(offset + halfGap, end);
            p3.set(offset + halfGap, mid);
            offset += scale;
        }
    }

    @Override
    public LabelSet getLabels(int idx, int digits) {
        BollPoint point = (idx < 0) ? null : this.items.get(idx);
        // Values show -- for a negative idx or a point below the period; colour 0 goes with the
        // title entry.
        String[] labels = new String[]{
                "BOLL(" + this.params.bollPeriod + ")",
                "BOLL:" + ((point == null || point.size < this.params.bollPeriod) ? "--" : NumberFormat2.format(point.mid, digits)),
                "UB:" + ((point == null || point.size < this.params.bollPeriod) ? "--" : NumberFormat2.format(point.upper, digits)),
                "LB:" + ((point == null || point.size < this.params.bollPeriod) ? "--" : NumberFormat2.format(point.lower, digits)),
        };
        int[] colors = new int[]{0, helper.getLineColor1(context),
                helper.getLineColor2(context), helper.getLineColor3(context),};
        return new LabelSet(labels, colors);
    }

    @Override
    public void onSeriesChanged(List<Metrics> list) {
        // A null list returns before clearing, so the earlier points stay.
        if (list == null) {
            return;
        }
        this.items.clear();
        final List<Double> close = new ArrayList<Double>();
        for (int i = 0; i < list.size(); ++i) {
            Metrics metrics = list.get(i);
            close.add(metrics.maximum);

            BollPoint point = new BollPoint();
            // size is i + 1; with a period of 3, items 0 and 1 keep their bands at 0 and item 2 is
            // the first with values.
            point.size = close.size();
            point.count = metrics.count;
            if (point.size >= this.params.bollPeriod) {
                point.mid = Statistics.average(close, this.params.bollPeriod);
                double block = Statistics.standardDeviation(close, point.mid, this.params.bollPeriod);
                // Bands lie two deviations from mid: mid 10 and deviation 0.5 give upper 11 and
                // lower 9.
                point.upper = point.mid + 2 * block;
                point.lower = point.mid - 2 * block;
            }
            this.items.add(point);
        }
    }

    final class BollPoint {
        double mid;
        double lower;
        double upper;
        int size;
        int count;
    }
}
