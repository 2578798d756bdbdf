/*
 * Turns SettingsGroup records into a DDY value plus three series derived from it, and draws them
 * as bars with three lines in a sub-chart. onOrderChanged stores PayOrder.referenceValue in
 * lastValue and refills entries. onEntriesChanged rebuilds selected, one DdyEntry per usable
 * record, and then calls onClear, which rescans the entries from getWidth2() up to getHeight2()
 * for maxValue and minValue. drawBackgroundLayer draws the grid and the bars, and drawDataLayer
 * draws the legend and the max/min labels. Both drawing methods read the selected list and the
 * bounds, so the bounds must be recomputed after each data change for the scale to match the
 * entries.
 */
package chart2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import app.chart.BaseChart;
import app.chart.DrawTemps;
import app.chart.ThemeResources;
import format.MathUtil;
import format.NumberFormat2;
import app.market.PayOrder;
import app.model.SettingsGroup;
import app.quote.util.Indicators;

import java.util.ArrayList;
import java.util.List;

public final class DdyIndicator extends IndicatorChart<DdyIndicator.DdyEntry> {

    /**
     * One plotted point. drawBars and drawLegend read its four values in this order.
     */
    final class DdyEntry {

        double ddy;

        /**
         * Average over the last 5 values of the DDY60 history, not of the raw DDY values.
         */
        double ddy5;

        /**
         * Average over the last 10 values of the DDY60 history.
         */
        double ddy10;

        /**
         * Result of Indicators.sumOfLast over the last 60 raw DDY values.
         */
        double ddy60;

        DdyEntry(double ddy, double ddy5, double ddy10, double ddy60){
            this.ddy=ddy;
            this.ddy5=ddy5;
            this.ddy10=ddy10;
            this.ddy60=ddy60;
        }
    }

    // Reference value that DDY is expressed as a percentage of.
    private double lastValue;

    /**
     * lastValue starts at zero, so onEntriesChanged builds nothing until onOrderChanged supplies a
     * nonzero reference.
     */
    public DdyIndicator(Context context,
                        BaseChart.ChartCallback callback) {
        super(context, callback, 0);
        lastValue = 0;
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
        // drawBars moves one unit along x per entry index and multiplies every value by scale to
        // get its pixel height.
        final float unit = getPosition(width);
        final double scale = toValue(height);
        drawGridLines(canvas, paint, width, height);
        drawBars(canvas, paint, unit, scale);
    }

    @Override
    public void onEntriesChanged(List<SettingsGroup> nearbyEntries) {
        super.onEntriesChanged(nearbyEntries);
        // A zero lastValue would be a zero divisor in the DDY formula. In that case selected is
        // kept as it was rather than cleared, although super has already run.
        if (nearbyEntries == null || lastValue == 0.0D) {
            return;
        }
        // The running lists below are local, so each rebuild depends only on this call's records
        // and their order.
        selected.clear();
        final ArrayList<Double> enterLs = new ArrayList<>();
        final ArrayList<Double> differences = new ArrayList<>();
        for (final SettingsGroup entry : nearbyEntries) {
            // A record missing either side is skipped and adds nothing to the running lists, so it
            // does not count toward the 60-, 5- or 10-value windows.
            if (null == entry.second || null == entry.third) {
                continue;
            }
            // Buys from the second side are the amount that gets scaled by lastValue. The third
            // side's sells and buys set the sign and the fraction.
            final double totalEnter = entry.second.buy1 +
                    entry.second.buy2 +
                    entry.second.buy3 +
                    entry.second.buy4;
            final double enterSs = entry.third.sell1 +
                    entry.third.sell2 +
                    entry.third.sell3 +
                    entry.third.sell4;
            final double enterLb = entry.third.buy1 +
                    entry.third.buy2 +
                    entry.third.buy3 +
                    entry.third.buy4;
            final double sum = enterSs + enterLb;
            double currentDDY;
            if (sum != 0.0D) {
                // Example: third-side sells 60, buys 40, second-side buys 50, lastValue 1000 gives
                // (60-40)/100 * (50*100/1000) = 0.2 * 5 = 1.0. If the third side sums to zero, DDY
                // is 0.
                currentDDY = (enterSs - enterLb) / sum * (totalEnter * 100.0D / lastValue);
            } else {
                currentDDY = 0.0D;
            }
            // Each value is appended before its windowed call, so the current record falls inside
            // its own window. DDY5 and DDY10 then smooth the DDY60 history, not raw DDY.
            enterLs.add(currentDDY);
            final double DDY60 = Indicators.sumOfLast(enterLs, 60);
            differences.add(DDY60);
            final double DDY5 = Indicators.averageOfLast(differences, 5);
            final double DDY10 = Indicators.averageOfLast(differences, 10);
            selected.add(new DdyEntry(currentDDY, DDY5, DDY10, DDY60));
        }
        // Trimming happens only after every record has been processed, so the running windows
        // above still saw all of them. onClear then recomputes the range over what remains.
        trimItems(5);
        onClear();
    }

    @Override
    public String formatYLabel(float yLabel, int height) {
        // Maps a pixel offset linearly from maxValue at the top to minValue at the bottom. For
        // example, max 10, min -10, height 200 and yLabel 50 give 10 - 20*50/200 = 5.
        final double valueY = maxValue - (maxValue - minValue) * yLabel / height;
        return NumberFormat2.format(valueY, callback.getPrecise());
    }

    @Override
    public void onClear() {
        if (selected.isEmpty()) {
            return;
        }
        // Both bounds start at zero, so the range always contains zero and the zero baseline in
        // drawBars stays inside it. With no visible entry the range stays 0..0.
        minValue = 0.0D;
        maxValue = 0.0D;
        for (int i = getWidth2(), count = getHeight2(); i < count; i++) {
            final DdyEntry entry = selected.get(i);
            // Null slots are skipped here and in drawBars.
            if (entry == null) {
                continue;
            }
            maxValue = MathUtil.max(maxValue, entry.ddy, entry.ddy5,
                    entry.ddy10, entry.ddy60);
            minValue = MathUtil.min(minValue, entry.ddy, entry.ddy5,
                    entry.ddy10, entry.ddy60);
        }
    }

    @Override
    public boolean onOrderChanged(PayOrder dataOrder) {
        super.onOrderChanged(dataOrder);
        // An unchanged reference, as judged by MathUtil.isEqual, returns false without refilling.
        // Otherwise lastValue is updated before fillEntries, so any rebuild it triggers divides by
        // the new value.
        if (MathUtil.isEqual(dataOrder.referenceValue, lastValue)) {
            return false;
        }
        lastValue = dataOrder.referenceValue;
        fillEntries(entries, getDataCount());
        return true;
    }

    @Override
    public int getItemCount() {
        return 107;
    }

    private void drawLegend(Canvas canvas,
                            Paint paint,
                            int width) {
        // When findItem returns null, every value shows as "--". DDY5, DDY10 and DDY60 use
        // lineColor2 to lineColor4, the same colours drawBars uses for their lines.
        final DdyEntry entry = findItem(selected, width);
        super.drawTexts(canvas, paint,
                new String[]{
                        "DDY:" + (entry == null ? "--" : NumberFormat2.format(
                                entry.ddy, callback.getPrecise())),
                        "DDY5:" + (entry == null ? "--" : NumberFormat2.format(
                                entry.ddy5, callback.getPrecise())),
                        "DDY10:" + (entry == null ? "--" : NumberFormat2.format(
                                entry.ddy10, callback.getPrecise())),
                        "DDY60:" + (entry == null ? "--" : NumberFormat2.format(
                                entry.ddy60, callback.getPrecise()))
                },
                new int[]{
                        theme.getLineColor1(context),
                        theme.getLineColor2(context),
                        theme.getLineColor3(context),
                        theme.getLineColor4(context)
                }
        );
    }

    private void drawBars(Canvas canvas,
                          Paint paint,
                          float unit,
                          double scale) {
        final RectF rect = new RectF();
        final PointF pointDDY = new PointF();
        final PointF pointDDY5 = new PointF();
        final PointF pointDDY10 = new PointF();
        // Pixel row of the value zero. onClear keeps minValue at or below 0, so Math.max yields 0
        // and the row is maxValue * scale; for example, max 4 and scale 25 give row 100.
        final float zero = (float) ((maxValue - Math.max(minValue, 0.0D))
                * scale);
        final float offset = getScale();
        // offset leaves a gap at the left of each slot. x is the midpoint between that gap and the
        // slot's right edge, where the line points are placed.
        float x = (unit + offset) / 2.0f;
        final int width1 = getWidth2();
        for (int i = width1, count = getHeight2(); i < count; i++) {
            final DdyEntry entry = selected.get(i);
            if (entry == null) {
                continue;
            }
            // Left edge of this slot, counted from the first visible entry.
            float x2 = (i - width1) * unit;
            float y = zero;
            float y2 = (float) (entry.ddy * scale);
            final float yDDY5 = (float) (entry.ddy5 * scale);
            final float yDDY10 = (float) (entry.ddy10 * scale);
            final float yDDY60 = (float) (entry.ddy60 * scale);
            paint.setStrokeWidth(2.0f);
            // Positive bars are outlined with STROKE, and the style is then put back to FILL.
            // Negative bars set no style and use whatever the paint currently has.
            if (entry.ddy > 0.0D) {
                paint.setColor(theme.getRiseColor(context));
                paint.setStyle(Paint.Style.STROKE);
                // The top argument reads y before "y -= y2" changes it, so the rectangle spans
                // from the zero row to the zero row minus the bar height.
                rect.set(x2 + offset, y, x2 + unit, y -= y2);
                canvas.drawRect(rect, paint);
                paint.setStyle(Paint.Style.FILL);
            } else if (entry.ddy < 0.0D) {
                paint.setColor(theme.getFallColor(context));
                rect.set(x2 + offset, y, x2 + unit, y -= y2);
                canvas.drawRect(rect, paint);
            } else {
                paint.setColor(theme.getFlatColor(context));
                // A DDY of exactly zero becomes a flat line on the baseline.
                canvas.drawLine(x2 + offset, y, x2 + unit, y, paint);
            }
            paint.setStrokeWidth(3.0f);
            // Line segments start at the second visible entry and join the point saved for the
            // previous entry to the current one. After a skipped null slot, the segment bridges
            // the gap.
            if (i > width1) {
                paint.setColor(theme.getLineColor2(context));
                canvas.drawLine(pointDDY.x,
                        pointDDY.y,
                        x2 + x,
                        zero - yDDY5,
                        paint);
                paint.setColor(theme.getLineColor3(context));
                canvas.drawLine(pointDDY5.x,
                        pointDDY5.y,
                        x2 + x,
                        zero - yDDY10,
                        paint);
                paint.setColor(theme.getLineColor4(context));
                canvas.drawLine(pointDDY10.x,
                        pointDDY10.y,
                        x2 + x,
                        zero - yDDY60,
                        paint);
            }
            // pointDDY holds the DDY5 point, pointDDY5 the DDY10 point and pointDDY10 the DDY60
            // point. They are saved after drawing, so they always describe the last drawn entry.
            pointDDY.set(x2 + x, zero - yDDY5);
            pointDDY5.set(x2 + x, zero - yDDY10);
            pointDDY10.set(x2 + x, zero - yDDY60);
        }
    }

    private void drawGridLines(Canvas canvas,
                               Paint paint,
                               int width,
                               int height) {
        final float step = width / 3.0f;
        paint.setColor(theme.getGridColor(context));
        paint.setStrokeWidth(1.0f);
        for (int i = 0; i < 4; i++) {
            float x = i * step;
            // Only i = 1 and i = 2 draw, which gives two vertical lines at one third and two
            // thirds of the width. The outer edges are left without lines.
            if (i > 0 && i < 3) {
                canvas.drawLine(x, 0.0f, x, height, paint);
            }
        }
    }

    private void drawAxisLabels(Canvas canvas,
                                Paint paint,
                                int height) {
        paint.setTextSize(ThemeResources.getLabelTextSize(context));
        paint.setColor(theme.getAxisTextColor(context));
        // Shared scratch rectangle, overwritten by getTextBounds on every call.
        final Rect text = DrawTemps.tmpRect;
        paint.getTextBounds("0", 0, 1, text);
        final int size = ThemeResources.getLabelMargin(context);
        // The height of "0" places the top label's baseline one margin plus one text height below
        // the top. The bottom label sits one margin above the bottom edge.
        canvas.drawText(NumberFormat2.format(maxValue, callback.getPrecise()), size,
                size + text.height(), paint);
        canvas.drawText(NumberFormat2.format(minValue, callback.getPrecise()), size,
                height - size, paint);
    }
}
