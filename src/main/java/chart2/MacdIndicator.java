/*
 * Builds a three-value series from the maximum field of each Metrics record and draws it as
 * histogram bars with two lines. onOverlayChanged carries dif, dea and macd through the list with
 * Indicators.ema and stores one MacdEntry per record. It then calls onClear, which sets maxValue
 * and minValue from all three values of the entries from getWidth2() up to getHeight2().
 * drawBackgroundLayer draws the grid, bars and lines against those bounds, and drawDataLayer draws
 * the legend and the labels. The legend and line colours are read from resources once, in the
 * constructor.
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
import app.quote.util.PriceColors;
import app.resid2.ResIdBlockB;

import java.util.List;

public class MacdIndicator extends IndicatorChart<MacdIndicator.MacdEntry> {

    /**
     * macd is the bar height, and dif and dea are the two lines. onOverlayChanged decides what
     * each one holds.
     */
    final class MacdEntry {

        double macd;

        double dif;

        double dea;

        MacdEntry(double macd, double dif, double dea) {
            this.macd = macd;
            this.dif = dif;
            this.dea = dea;
        }
    }

    /**
     * fastPeriod, slowPeriod and signalPeriod feed the three ema calls and the legend title.
     */
    private final IndicatorSettings.MacdSettings params;
    private int colorM;
    private int colorDif;
    private int colorDea;

    public MacdIndicator(Context context,
                         BaseChart.ChartCallback callback,
                         int dma) {
        super(context, callback, 0);
        // Colours are resolved once here, so later resource changes are not picked up by an
        // existing instance.
        colorM = this.context.getResources().getColor(ResIdBlockB.macdColor);
        colorDif = this.context.getResources().getColor(ResIdBlockB.difColor);
        colorDea = this.context.getResources().getColor(ResIdBlockB.deaColor);
        params = IndicatorSettings.getMacdSettings(
                context, isScrollable(), dma, getItemCount(), true);
    }

    private void drawLegend(Canvas canvas,
                            Paint paint,
                            int width) {
        final MacdEntry entry = findItem(selected, width);
        super.drawTexts(canvas, paint,
                new String[] {
                        "MACD(" + params.fastPeriod + ","
                                + params.slowPeriod + ","
                                + params.signalPeriod + ")",
                        "M:" + (entry == null ? "--" : NumberFormat2.format(entry.macd, callback.getPrecise())),
                        "DIF:" + (entry == null ? "--" : NumberFormat2.format(entry.dif, callback.getPrecise())),
                        "DEA:" + (entry == null ? "--" : NumberFormat2.format(entry.dea, callback.getPrecise()))
                },
                new int[] {
                        Color.TRANSPARENT,
                        colorM,
                        colorDif,
                        colorDea
                }
        );
    }

    private void drawBars(Canvas canvas,
                          Paint paint,
                          float unit,
                          double scale) {
        final PointF pointDif = new PointF();
        final PointF pointDea = new PointF();
        // Row of the value zero when minValue is at most 0. If every value is positive, Math.max
        // picks minValue and the baseline sits at minValue's row.
        final float zero = (float) ((maxValue - Math.max(minValue, 0.0D))
                * scale);
        float x = (unit + getScale()) / 2.0f;
        final int width1 = getWidth2();
        for (int i = width1, count = getHeight2(); i < count; i++) {
            final MacdEntry entry = selected.get(i);
            // Heights are relative to the zero row: a bar runs from zero to zero - valueM, upward
            // for a positive value and downward for a negative one.
            final float valueM = (float) (entry.macd * scale);
            float valueDif = (float) (entry.dif * scale);
            final float valueDea = (float) (entry.dea * scale);
            paint.setStrokeWidth(2.0f);
            // The bar colour comes from PriceColors based on the sign or size of the stored macd
            // value.
            paint.setColor(PriceColors.getValueColor(context, entry.macd));
            canvas.drawLine(x, zero, x, zero - valueM, paint);
            paint.setStrokeWidth(3.0f);
            // Both lines begin at the second visible entry and join the points saved on the
            // previous pass.
            if (i > width1) {
                paint.setColor(colorDif);
                canvas.drawLine(pointDif.x, pointDif.y, x, zero - valueDif, paint);
                paint.setColor(colorDea);
                canvas.drawLine(pointDea.x, pointDea.y, x, zero - valueDea, paint);
            }
            pointDif.set(x, zero - valueDif);
            pointDea.set(x, zero - valueDea);
            // One unit per entry, starting from the middle of the first slot.
            x += unit;
        }
    }

    private void drawGridLines(Canvas canvas,
                               Paint paint,
                               int width,
                               int height) {
        float step = width / 3.0f;
        paint.setColor(theme.getGridColor(context));
        paint.setStrokeWidth(1.0f);
        for (int i = 0; i < 4; i++) {
            float x = i * step;
            // Two vertical grid lines, at one third and two thirds of the width.
            if (i > 0 && i < 3) {
                canvas.drawLine(x, 0.0f, x, height, paint);
            }
        }
    }

    private void drawAxisLabels(Canvas canvas, Paint paint, int height) {
        paint.setTextSize(ThemeResources.getLabelTextSize(context));
        paint.setColor(theme.getAxisTextColor(context));
        final Rect text = DrawTemps.tmpRect;
        paint.getTextBounds("0", 0, 1, text);
        final int size = ThemeResources.getLabelMargin(context);
        // The top label sits one margin plus the height of "0" below the top edge, and the bottom
        // label one margin above the bottom.
        canvas.drawText(NumberFormat2.format(maxValue, callback.getPrecise()), size, size + text.height(), paint);
        canvas.drawText(NumberFormat2.format(minValue, callback.getPrecise()), size, height - size, paint);
    }

    @Override
    public String formatYLabel(float yLabel, int height) {
        // Same linear mapping as the axis labels: yLabel 0 gives maxValue and yLabel equal to
        // height gives minValue.
        double valueY = maxValue - (maxValue - minValue) * yLabel / height;
        return NumberFormat2.format(valueY, callback.getPrecise());
    }

    @Override
    public int getItemCount() {
        return 102;
    }

    @Override
    public void onClear() {
        if (selected.isEmpty()) {
            return;
        }
        // Sentinels let the first visible entry set both bounds. All three stored values count, so
        // the range covers bars and lines alike.
        maxValue = -Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;
        for (int i = getWidth2(), count = getHeight2(); i < count; i++) {
            final MacdEntry entry = selected.get(i);
            maxValue = MathUtil.max(maxValue,
                    entry.macd, entry.dif, entry.dea);
            minValue = MathUtil.min(minValue,
                    entry.macd, entry.dif, entry.dea);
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
        drawBars(canvas, paint, unit, scale);
    }

    @Override
    public void onOverlayChanged(int index, List<Metrics> nearbyEntries) {
        super.onOverlayChanged(index, nearbyEntries);
        if (null == nearbyEntries) {
            return;
        }
        selected.clear();
        double macd = 0.0D;
        double dif = 0.0D;
        double dea = 0.0D;
        for (int i = 0; i < nearbyEntries.size(); ++i) {
            final Metrics current = nearbyEntries.get(i);
            if (0 == i) {
                // The first record seeds both running averages with its own maximum, so its diff
                // is 0. macd starts at 0 and is updated on every record, including the first.
                dif = current.maximum;
                dea = dif;
            } else {
                // dif uses fastPeriod and dea uses slowPeriod, and each smooths current.maximum
                // starting from its own previous value.
                dif = Indicators.ema(current.maximum, params.fastPeriod, dif);
                dea = Indicators.ema(current.maximum, params.slowPeriod, dea);
            }
            double diff = dif - dea;
            // macd is a running ema of diff with signalPeriod, carried across records like dif and
            // dea.
            macd = Indicators.ema(diff, params.signalPeriod, macd);
            // The entry stores 2 × (diff − macd) as its bar, diff in its dif field and macd in its
            // dea field. For example, diff 0.6 and macd 0.4 give a bar of 0.4.
            selected.add(new MacdEntry(2.0D * (diff - macd), diff, macd));
        }
        onClear();
    }
}
