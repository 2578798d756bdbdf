/*
 * Draws a two-series line chart from track segments, with a colored vertical bar for each non-null
 * sample and max/min labels on the value axis. onSeriesItemChanged rebuilds the inherited samples
 * list and the shared minValue/maxValue range from the segments. drawBackgroundLayer then scales
 * those samples into pixels through drawLines, while drawDataLayer and drawTooltip write the
 * series labels and the axis values. The range must be rebuilt before drawing, since the vertical
 * baseline and every label read minValue and maxValue.
 */
package chart3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

import java.util.List;

import app.model.Track;
import app.resid2.StringIds;
import app.resid2.ColorIds;
import app.chart.BaseChart.ChartCallback;
import app.chart.DrawTemps;
import app.chart.ThemeResources;
import format.MathUtil;
import format.NumberFormat2;
import app.quote.util.PriceColors;

public class RangeChart extends BaseChart<RangeChart.RangePoint> {
    /**
     * Both series colors are resolved once in the constructor; they color the two lines and their
     * matching labels.
     */
    private int firstColor;
    private int secondColor;

    public RangeChart(Context context, ChartCallback chartCallback) {
        super(context, chartCallback, 0);
        firstColor = this.context.getResources().getColor(ColorIds.firstSeriesColor);
        secondColor = this.context.getResources().getColor(ColorIds.secondSeriesColor);
    }

    @Override
    public int getItemCount() {
        return 11*11;
    }

    /**
     * When findItem returns null, both labels show "--" instead of a number; texts and colors are
     * passed in the same order so each label gets its series color.
     */
    private void drawSampleLabels(Canvas canvas, Paint paint, List<RangePoint> list, int highlightIndex) {
        RangePoint p = findItem(list, highlightIndex);
        String first = context.getString(StringIds.firstSeriesLabel, p==null?"--":NumberFormat2.formatNumber(p.start));
        String second = context.getString(StringIds.secondSeriesLabel, p==null?"--":NumberFormat2.formatNumber(p.end));
        super.drawTexts(canvas, paint, new String[]{first, second}, new int[]{firstColor, secondColor});
    }

    /**
     * Points advance left to right from x = 0 by barWidth. cy is the baseline pixel: for maxValue
     * 10, minValue -5 and scaleY 4 it is (10-0)*4 = 40, and with minValue 3 it is (10-3)*4 = 28.
     */
    private void drawLines(Canvas canvas, Paint paint, List<RangePoint> samples, float barWidth, double scaleY) {
        PointF ps = new PointF();
        PointF pe = new PointF();

        float cx = 0f;
        final float cy = (float) ((maxValue-Math.max(minValue, 0.0))*scaleY);
        // Span bars rise from half the baseline height by half the span in pixels.
        final float lh = cy / 2.0F;

        paint.setStrokeWidth(2);
        for (int i=0; i<samples.size(); i++) {
            RangePoint p = samples.get(i);
            // A null entry is skipped before cx advances, so the samples after it shift one bar to
            // the left.
            if (p==null)
                continue;

            float startY = (float) (p.start*scaleY);
            float endY = (float) (p.end*scaleY);
            double d = p.span;

            paint.setStrokeWidth(2);
            paint.setColor(PriceColors.getValueColor(context, d));
            canvas.drawLine(cx, lh, cx, lh-(float)(d*scaleY/2.0), paint);

            paint.setStrokeWidth(3);
            // At index 0 the previous points are seeded with the current ones, so the first line
            // segments have zero length.
            if (i == 0) {
                ps.x = cx;
                ps.y = cy-startY;
                pe.x = cx;
                pe.y = cy-endY;
            }

            paint.setColor(firstColor);
            canvas.drawLine(ps.x, ps.y, cx, cy-startY, paint);

            paint.setColor(secondColor);
            canvas.drawLine(pe.x, pe.y, cx, cy-endY, paint);

            // The current points become the start of the next sample's segments.
            ps.set(cx, cy-startY);
            pe.set(cx, cy-endY);

            cx += barWidth;
        }
    }

    /**
     * maxValue is placed at the top, pushed down by the padding plus the height of a "0" glyph so
     * the text sits inside the view; minValue sits on the bottom padding.
     */
    private void drawAxisValues(Canvas canvas, Paint paint, int heightPixels) {
        int dim = ThemeResources.getLabelPadding(context);
        paint.setTextSize(ThemeResources.getLabelTextSize(context));
        paint.setColor(theme.getTextColor(context));
        Rect rect = DrawTemps.tmpRect;
        paint.getTextBounds("0", 0, 1, rect);

        String s = NumberFormat2.formatNumber(maxValue);
        canvas.drawText(s, dim, dim + rect.height(), paint);

        s = NumberFormat2.formatNumber(minValue);
        canvas.drawText(s, dim, heightPixels-dim, paint);
    }

    @Override
    public void drawDataLayer(Canvas canvas, Paint paint, int widthPixels, int heightPixels) {
        drawSampleLabels(canvas, paint, samples, widthPixels);
        drawAxisValues(canvas, paint, heightPixels);
    }

    @Override
    public void drawBackgroundLayer(Canvas canvas, Paint paint, int widthPixels, int heightPixels) {
        final float barWidth = getPosition(widthPixels);
        final double scaleY = toValue(heightPixels);
        // The grid is drawn first so the lines paint over it.
        drawGrid(canvas, paint, widthPixels, heightPixels);
        drawLines(canvas, paint, samples, barWidth, scaleY);
    }

    @Override
    public void onSeriesItemChanged(int index, List<Track> tracks) {
        super.onSeriesItemChanged(index, tracks);
        // On null tracks the old samples and range are kept, because clearing happens only after
        // this check.
        if (tracks == null)
            return;

        // Sentinels let the first segment replace both bounds.
        maxValue = -Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;

        double s,e,d;
        samples.clear();
        for (Track t : tracks) {
            if (t.segments == null)
                continue;

            for (Track.Segment segment : t.segments) {
                e = segment.endTime;
                d = segment.duration;
                s = e - d;
                // The fields are filled as start = end time, end = duration and span = end time
                // minus duration; drawLines plots start and end as the two lines and span as the
                // bar.
                samples.add(new RangePoint(e, d, s));

                maxValue = MathUtil.max(maxValue, e, d);
                // Including 0 keeps minValue at or below zero whenever any segment exists.
                minValue = MathUtil.min(minValue, e, d, 0);
            }
        }

        // No segments seen: fall back to an empty range
        if (maxValue == -Double.MAX_VALUE || minValue == Double.MAX_VALUE) {
            minValue = 0f;
            maxValue = 0f;
        }

        // Widen a flat range so the axis keeps some height
        if (MathUtil.isEqual(maxValue, minValue)) {
            // With both bounds at 0, the range becomes -0.00005 to 0.00005.
            maxValue += 50.0/1000000.0;
            minValue -= 50.0/1000000.0;
        }
    }

    @Override
    public void drawTooltip(Canvas canvas, Paint paint, int widthPixels, int heightPixels) {
        drawSampleLabels(canvas, paint, tooltipSamples, widthPixels);
        drawAxisValues(canvas, paint, heightPixels);
    }

    @Override
    public String formatYLabel(float yPixels, int heightPixels) {
        // Maps pixel rows linearly from maxValue at the top to minValue at the bottom: with max
        // 10, min -5 and height 300, y = 100 gives 10 - 15*100/300 = 5.
        double value = maxValue - ((maxValue-minValue)*yPixels)/heightPixels;
        return NumberFormat2.formatNumber(value);
    }

    /**
     * Mutable holder of three plain doubles for one segment.
     */
    final static class RangePoint {
        double start;
        double end;
        double span;

        public RangePoint(double start, double end, double span) {
            this.start = start;
            this.end = end;
            this.span = span;
        }
    }
}
