/*
 * Plots four lines, each a moving average over a period of 10 of one net flow (inflow minus
 * outflow), expressed as a percentage of the previous close. previousClose arrives through
 * onOrderChanged, which calls fillEntries when the value changes. onEntriesChanged builds MaPoint
 * items only while previousClose is nonzero, then calls trimItems and onClear. onClear sets
 * minValue and maxValue from the four averages in the window from getWidth2() to getHeight2(), and
 * both draw layers scale against those bounds.
 */
package chart2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

import app.chart.BaseChart;
import app.chart.DrawTemps;
import app.chart.ThemeResources;
import app.market.PayOrder;
import app.model.SettingsGroup;
import app.quote.util.Indicators;
import app.resid2.StringIds;
import format.MathUtil;
import format.NumberFormat2;

import java.util.ArrayList;
import java.util.List;

public class MaChart extends IndicatorChart<MaChart.MaPoint> {
    /**
     * Stays 0 until onOrderChanged sees a different value; while it is 0, onEntriesChanged builds
     * no points, which also keeps the percentage division from dividing by zero.
     */
    private double previousClose = 0;

    public MaChart(Context context, BaseChart.ChartCallback listener) {
        super(context, listener, 0);
    }

    /**
     * Shows the four averages of the point found for index, each formatted with the precision from
     * settings, or "--" in every slot when findItem returns null.
     */
    private void drawLegendValues(Canvas canvas, Paint paint, int index) {
        MaPoint item = findItem(selected, index);
        
        String[] texts = {
            context.getString(StringIds.maFirstLegend, item == null ? "--" : NumberFormat2.formatPrecise(item.avgFirst, settings.getPrecise())),
            context.getString(StringIds.maSecondLegend, item == null ? "--" : NumberFormat2.formatPrecise(item.avgSecond, settings.getPrecise())),
            context.getString(StringIds.maThirdLegend, item == null ? "--" : NumberFormat2.formatPrecise(item.avgThird, settings.getPrecise())),
            context.getString(StringIds.maFourthLegend, item == null ? "--" : NumberFormat2.formatPrecise(item.avgFourth, settings.getPrecise()))
        };

        int[] colors = {
            theme.getFirstLineColor(context),
            theme.getSecondLineColor(context),
            theme.getThirdLineColor(context),
            theme.getFourthLineColor(context)
        };

        super.drawTexts(canvas, paint, texts, colors);
    }

    private void drawLines(Canvas canvas, Paint paint, float position, double scaleFactor) {
        PointF p1 = new PointF();
        PointF p2 = new PointF();
        PointF p3 = new PointF();
        PointF p4 = new PointF();
        // halfPos is the midpoint between getScale() and position, placing each point inside its
        // slot. For example, position 10 and getScale() 2 give 6, and the fourth visible item (i -
        // offset = 3) lands at x = 36.
        float halfPos = (position + getScale()) / 2.0f;
        paint.setStrokeWidth(3.0f);
        int offset = getWidth2();
        int height2 = getHeight2();
        for (int i = offset; i < height2; i++) {
            MaPoint item = selected.get(i);
            // A null item is skipped without resetting p1 to p4, so the next non-null item
            // connects straight back to the last drawn point across the gap.
            if (item != null) {
                float x = ((i - offset) * position) + halfPos;
                // maxValue maps to y 0, and lower averages lie further down, scaled by
                // scaleFactor.
                float y1 = (float) ((maxValue - item.avgFirst) * scaleFactor);
                float y2 = (float) ((maxValue - item.avgSecond) * scaleFactor);
                float y3 = (float) ((maxValue - item.avgThird) * scaleFactor);
                float y4 = (float) ((maxValue - item.avgFourth) * scaleFactor);
                // The first visible item has no predecessor, so it only records its points; each
                // later item draws four segments back to the previous ones.
                if (i > offset) {
                    paint.setColor(theme.getFirstLineColor(context));
                    canvas.drawLine(p1.x, p1.y, x, y1, paint);
                    paint.setColor(theme.getSecondLineColor(context));
                    canvas.drawLine(p2.x, p2.y, x, y2, paint);
                    paint.setColor(theme.getThirdLineColor(context));
                    canvas.drawLine(p3.x, p3.y, x, y3, paint);
                    paint.setColor(theme.getFourthLineColor(context));
                    canvas.drawLine(p4.x, p4.y, x, y4, paint);
                }
                p1.set(x, y1);
                p2.set(x, y2);
                p3.set(x, y3);
                p4.set(x, y4);
            }
        }
    }

    private void drawGridLines(Canvas canvas, Paint paint, int width, int height) {
        float gridSpacing = width / 3.0f;
        paint.setColor(theme.getGridColor(context));
        paint.setStrokeWidth(1.0f);
        for (int i = 0; i < 4; i++) {
            float x = i * gridSpacing;
            // Two vertical lines at one third and two thirds of the width; i = 0 and 3 fall on the
            // edges and are skipped.
            if (i > 0 && i < 3) {
                canvas.drawLine(x, 0, x, height, paint);
            }
        }
    }

    private void drawAxisLabels(Canvas canvas, Paint paint, int height) {
        paint.setTextSize(ThemeResources.getTextSize(context));
        paint.setColor(theme.getLabelColor(context));
        Rect rect = DrawTemps.tmpRect;
        // The height of "0" places the top label's baseline just inside the top edge, below the
        // padding.
        paint.getTextBounds("0", 0, 1, rect);

        int padding = ThemeResources.getTextPadding(context);
        canvas.drawText(NumberFormat2.formatPrecise(maxValue, settings.getPrecise()), padding, padding + rect.height(), paint);
        canvas.drawText(NumberFormat2.formatPrecise(minValue, settings.getPrecise()), padding, height - padding, paint);
    }

    @Override
    public void onClear() {
        // An empty list returns at once and keeps the previous bounds.
        if (selected.isEmpty()) return;

        // Opposite extremes let the first non-null item set both bounds. Unlike the bar charts,
        // the range is not forced to include zero, so averages spanning 1.2 to 3.4 give exactly
        // that range.
        maxValue = -Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;
        int width = getWidth2();
        int height = getHeight2();

        for (int i = width; i < height; i++) {
            MaPoint item = selected.get(i);
            if (item != null) {
                maxValue = MathUtil.max(maxValue, item.avgFirst, item.avgSecond, item.avgThird, item.avgFourth);
                minValue = MathUtil.min(minValue, item.avgFirst, item.avgSecond, item.avgThird, item.avgFourth);
            }
        }

        // If every item in the window was null the sentinels are still in place, and both bounds
        // fall back to 0.
        if (maxValue == -Double.MAX_VALUE || minValue == Double.MAX_VALUE) {
            minValue = maxValue = 0;
        }
    }

    @Override
    public void drawDataLayer(Canvas canvas, Paint paint, int width, int height) {
        // The width argument serves as the legend index for findItem.
        drawLegendValues(canvas, paint, width);
        drawAxisLabels(canvas, paint, height);
    }

    @Override
    public void drawBackgroundLayer(Canvas canvas, Paint paint, int width, int height) {
        float position = getPosition(width);
        double scaleFactor = toValue(height);
        drawGridLines(canvas, paint, width, height);
        drawLines(canvas, paint, position, scaleFactor);
    }

    @Override
    public void onEntriesChanged(List<SettingsGroup> entries) {
        super.onEntriesChanged(entries);
        // Nothing is rebuilt while entries is null or previousClose is 0, so the earlier points
        // stay.
        if (entries != null && previousClose != 0) {
            selected.clear();
            ArrayList<Double> list1 = new ArrayList<>();
            ArrayList<Double> list2 = new ArrayList<>();
            ArrayList<Double> list3 = new ArrayList<>();
            ArrayList<Double> list4 = new ArrayList<>();

            for (int i = 0; i < entries.size(); i++) {
                SettingsGroup entry = entries.get(i);
                // Entries with a null second are skipped, so the four lists and selected grow
                // together, one element per accepted entry.
                if (entry.second != null) {
                    // Each flow becomes a percentage of the previous close: inflow 300, outflow
                    // 100 and previousClose 50 give 200 * 100 / 50 = 400.
                    list1.add((entry.second.firstInflow - entry.second.firstOutflow) * 100.0 / previousClose);
                    list2.add((entry.second.secondInflow - entry.second.secondOutflow) * 100.0 / previousClose);
                    list3.add((entry.second.thirdInflow - entry.second.thirdOutflow) * 100.0 / previousClose);
                    list4.add((entry.second.fourthInflow - entry.second.fourthOutflow) * 100.0 / previousClose);
                    // Each average is taken over the list built so far, with a period of 10.
                    double avg1 = Indicators.movingAverage(list1, 10);
                    double avg2 = Indicators.movingAverage(list2, 10);
                    double avg3 = Indicators.movingAverage(list3, 10);
                    double avg4 = Indicators.movingAverage(list4, 10);
                    selected.add(new MaPoint(avg1, avg2, avg3, avg4));
                }
            }

            // Trimming happens before onClear so the range is computed over the items that remain.
            trimItems(5);
            onClear();
        }
    }

    @Override
    public boolean onOrderChanged(PayOrder order) {
        super.onOrderChanged(order);
        // Only a change in previousClose, judged with MathUtil.isEqual, stores the new value,
        // triggers fillEntries and returns true; an equal value returns false and leaves the
        // points alone.
        if (!MathUtil.isEqual(order.previousClose, previousClose)) {
            previousClose = order.previousClose;
            fillEntries(entries, getDataCount());
            return true;
        }
        return false;
    }

    @Override
    public String formatYLabel(float position, int height) {
        // Linear from maxValue at offset 0 to minValue at offset height, formatted with the
        // precision setting.
        return NumberFormat2.formatPrecise(maxValue - (maxValue - minValue) * position / height, settings.getPrecise());
    }

    @Override
    public int getItemCount() {
        return 110;
    }

    /**
     * The four moving averages for one entry, in the same order as the legend texts and the line
     * colors.
     */
    final class MaPoint {
        double avgFirst, avgSecond, avgThird, avgFourth;

        MaPoint(double avg1, double avg2, double avg3, double avg4) {
            avgFirst = avg1;
            avgSecond = avg2;
            avgThird = avg3;
            avgFourth = avg4;
        }
    }
}
