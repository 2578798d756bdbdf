/*
 * Computes K, D and J lines from a list of Metrics in onOverlayChanged and draws them as three
 * polylines. Each rebuild clears selected and walks the input once, carrying k and d from one
 * record to the next. It then calls onClear, which sets maxValue and minValue from the K, D and J
 * of the entries from getWidth2() up to getHeight2(). drawBackgroundLayer draws the grid and the
 * lines against those bounds, and drawDataLayer draws the legend and the max/min labels. The
 * periods come from IndicatorSettings and are loaded once in the constructor.
 */
package chart2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

import app.chart.BaseChart;
import app.chart.DrawTemps;
import app.chart.IndicatorSettings;
import app.chart.ThemeResources;
import format.MathUtil;
import format.NumberFormat2;
import app.model.Metrics;
import app.quote.util.Indicators;

import java.util.List;

public class KdjIndicator extends IndicatorChart<KdjIndicator.KdjEntry> {

    final class KdjEntry {

        double kValue;

        double dValue;

        double jValue;

        KdjEntry(double kValue, double dValue, double jValue) {
            this.kValue = kValue;
            this.dValue = dValue;
            this.jValue = jValue;
        }
    }

    /**
     * kPeriod sets the high/low window, and dPeriod and jPeriod are the Indicators.sma periods for
     * K and D. All three appear in the legend title.
     */
    private final IndicatorSettings.KdjSettings params;

    public KdjIndicator(Context context,
                        BaseChart.ChartCallback callback,
                        int dma) {
        super(context, callback, 0);
        params = IndicatorSettings.getKdjSettings(
                context, isScrollable(), dma, getItemCount(), true);
    }

    private void drawLegend(Canvas canvas,
                            Paint paint,
                            int width) {
        // The title has a transparent colour entry so that the colours stay aligned by position
        // with the K, D and J texts.
        final KdjEntry entry = findItem(selected, width);
        super.drawTexts(canvas, paint,
                new String[]{
                        "KDJ(" + params.kPeriod + ","
                                + params.dPeriod + ","
                                + params.jPeriod + ")",
                        "K:" + (entry == null ? "--" : NumberFormat2.format(entry.kValue, callback.getPrecise())),
                        "D:" + (entry == null ? "--" : NumberFormat2.format(entry.dValue, callback.getPrecise())),
                        "J:" + (entry == null ? "--" : NumberFormat2.format(entry.jValue, callback.getPrecise()))
                },
                new int[]{
                        Color.TRANSPARENT,
                        theme.getKdjKColor(context),
                        theme.getKdjDColor(context),
                        theme.getKdjJColor(context)
                }
        );
    }

    private void drawLines(Canvas canvas,
                           Paint paint,
                           float unit,
                           double scale) {
        final PointF pointK = new PointF();
        final PointF pointD = new PointF();
        final PointF pointJ = new PointF();
        float offset = getScale();
        // x starts at the middle of the first visible slot and moves one unit per entry.
        float x = (unit + offset) / 2.0f;
        paint.setStrokeWidth(3.0f);
        final int width1 = getWidth2();
        for (int i = width1, count = getHeight2(); i < count; i++) {
            final KdjEntry entry = selected.get(i);
            // Rows are measured down from maxValue, so the highest value in range lands on row 0.
            float valueK = (float) ((maxValue - entry.kValue) * scale);
            float valueD = (float) ((maxValue - entry.dValue) * scale);
            float valueJ = (float) ((maxValue - entry.jValue) * scale);
            // Segments start from the second visible entry and join the points saved on the
            // previous pass.
            if (i > width1) {
                paint.setColor(theme.getKdjKColor(context));
                canvas.drawLine(pointK.x, pointK.y, x, valueK, paint);
                paint.setColor(theme.getKdjDColor(context));
                canvas.drawLine(pointD.x, pointD.y, x, valueD, paint);
                paint.setColor(theme.getKdjJColor(context));
                canvas.drawLine(pointJ.x, pointJ.y, x, valueJ, paint);
            }
            pointK.set(x, valueK);
            pointD.set(x, valueD);
            pointJ.set(x, valueJ);
            x += unit;
        }
    }

    private void drawGridLines(Canvas canvas,
                               Paint paint,
                               int width,
                               int height) {
        float step = width / 3f;
        paint.setColor(theme.getGridColor(context));
        paint.setStrokeWidth(1f);
        for (int i = 0; i < 4; i++) {
            float x = i * step;
            // Only the two inner thirds of the width get vertical lines.
            if (i > 0 && i < 3) {
                canvas.drawLine(x, 0f, x, height, paint);
            }
        }
    }

    private void drawAxisLabels(Canvas canvas, Paint paint, int height) {
        paint.setTextSize(ThemeResources.getLabelTextSize(context));
        paint.setColor(theme.getAxisTextColor(context));
        Rect text = DrawTemps.tmpRect;
        paint.getTextBounds("0", 0, 1, text);
        int size = ThemeResources.getLabelMargin(context);
        canvas.drawText(NumberFormat2.format(maxValue, callback.getPrecise()), size,
                        size + text.height(), paint);
        canvas.drawText(NumberFormat2.format(minValue, callback.getPrecise()), size,
                        height - size, paint);
    }

    @Override
    public String formatYLabel(float yLabel, int height) {
        // Maps a pixel offset linearly from maxValue at the top to minValue at the bottom.
        double valueY = maxValue - (maxValue - minValue) * yLabel / height;
        return NumberFormat2.format(valueY, callback.getPrecise());
    }

    @Override
    public int getItemCount() {
        return 103;
    }

    @Override
    public void onClear() {
        if (selected.isEmpty()) {
            return;
        }
        // Sentinels let the first visible entry set both bounds. Zero is not forced into the
        // range.
        maxValue = -Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;
        for (int i = getWidth2(), count = getHeight2(); i < count; i++) {
            final KdjEntry entry = selected.get(i);
            maxValue = MathUtil.max(maxValue,
                    entry.kValue,
                    entry.dValue,
                    entry.jValue);
            minValue = MathUtil.min(minValue,
                    entry.kValue,
                    entry.dValue,
                    entry.jValue);
        }
    }

    @Override
    public void drawDataLayer(Canvas canvas,
                              Paint paint,
                              int width,
                              int height) {
        drawLegend(canvas, paint, width);
        drawAxisLabels(canvas, paint, height);
    }

    @Override
    public void drawBackgroundLayer(Canvas canvas,
                                    Paint paint,
                                    int width,
                                    int height) {
        final float unit = getPosition(width);
        final double scale = toValue(height);
        drawGridLines(canvas, paint, width, height);
        drawLines(canvas, paint, unit, scale);
    }

    @Override
    public void onOverlayChanged(int index, List<Metrics> nearbyEntries) {
        super.onOverlayChanged(index, nearbyEntries);
        if (null == nearbyEntries) {
            return;
        }
        selected.clear();
        double rsv = 0.0D;
        double k = 0.0D;
        double d = 0.0D;
        for (int i = 0; i < nearbyEntries.size(); ++i) {
            final Metrics current = nearbyEntries.get(i);
            // The first record yields a fixed 0/0/0 entry and leaves k and d at 0, so the
            // smoothing starts from zero at the second record.
            if (0 == i) {
                selected.add(new KdjEntry(0.0D, 0.0D, 0.0D));
            } else {
                // Highest and lowest over the last kPeriod entries.
                final int startIndex = Math.max(i + 1 - params.kPeriod, 0);
                double lmax = -Double.MAX_VALUE;
                double lmin = Double.MAX_VALUE;
                for (int j = startIndex; j <= i; ++j) {
                    final Metrics entry = nearbyEntries.get(j);
                    // The window's high comes from stdDev and its low from minimum, while the
                    // current reading uses maximum.
                    lmax = Math.max(lmax, entry.stdDev);
                    lmin = Math.min(lmin, entry.minimum);
                }
                // A window whose high equals its low gives rsv 0 instead of dividing by zero.
                if (lmax == lmin) {
                    rsv = 0.0D;
                } else {
                    // Example: maximum 12, window low 10 and high 20 give (12 - 10) / (20 - 10) *
                    // 100 = 20.
                    rsv = (current.maximum - lmin) / (lmax - lmin) * 100.0D;
                }
                // k and d carry over to the next record, so each depends on every earlier record;
                // k feeds the update of d.
                k = Indicators.sma(rsv, params.dPeriod, 1, k);
                d = Indicators.sma(k, params.jPeriod, 1, d);
                // J = 3K - 2D. For example, K 20 and D 10 give J 40.
                double j = k * 3.0D - d * 2.0D;
                selected.add(new KdjEntry(k, d, j));
            }
        }
        onClear();
    }
}
