/*
 * Draws a bar chart of each entry's net flow, which is the sum of two inflows minus the sum of two
 * outflows. A legend shows the selected point's value, a running average and its positive streak.
 * onEntriesChanged turns the entries into ValuePoint items in selected and then calls onClear.
 * onClear recomputes minValue and maxValue over the window from getWidth2() to getHeight2().
 * drawBackgroundLayer draws two grid lines and the bars, and drawDataLayer draws the legend and
 * the max and min labels; both scale against that range, so it must be recomputed whenever
 * selected changes.
 */
package chart2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import app.chart.BaseChart;
import app.chart.DrawTemps;
import app.chart.ThemeResources;
import app.model.SettingsGroup;
import app.quote.util.Indicators;
import app.resid2.StringIds;
import format.NumberFormat2;

import java.util.ArrayList;
import java.util.List;

public final class DeltaChart extends IndicatorChart<DeltaChart.ValuePoint> {

    public DeltaChart(Context context, BaseChart.ChartCallback listener) {
        super(context, listener, 0);
    }

    /**
     * Looks up the point for index with findItem and shows "--" in all three legend slots when
     * none is found; the colors match the texts by position.
     */
    private void drawLegendValues(Canvas canvas, Paint paint, int index) {
        ValuePoint item = findItem(selected, index);

        String[] texts = {
            context.getString(StringIds.deltaValueLegend, item == null ? "--" : NumberFormat2.formatAmount(item.value)),
            context.getString(StringIds.deltaAverageLegend, item == null ? "--" : NumberFormat2.formatAmount(item.average)),
            context.getString(StringIds.deltaStreakLegend, item == null ? "--" : String.valueOf(item.streak))
        };

        int[] colors = {
            theme.getFirstLineColor(context),
            theme.getSecondLineColor(context),
            theme.getThirdLineColor(context)
        };

        super.drawTexts(canvas, paint, texts, colors);
    }

    private void drawBars(Canvas canvas, Paint paint, float position, double scaleFactor) {
        RectF rect = new RectF();
        float startX = 0;
        // This is the zero line: onClear starts both bounds at 0, so minValue is never above 0 and
        // this equals maxValue * scaleFactor. For example, maxValue 50 and scaleFactor 2 put the
        // baseline at y 100, and a value of 20 gives a bar from y 100 up to y 60.
        float y1 = (float) ((maxValue - Math.max(minValue, 0)) * scaleFactor);
        float halfPos = getScale();
        paint.setStrokeWidth(2.0f);

        int offset = getWidth2();
        int height2 = getHeight2();

        // Each item in the visible window takes one slot of width position; startX advances once
        // per item whichever branch draws it, so bars stay aligned with their index.
        for (int i = offset; i < height2; i++) {
            ValuePoint item = selected.get(i);
            float yTop = (float) (item.value * scaleFactor);

            if (item.value > 0) {
                paint.setColor(theme.getRiseColor(context));
                paint.setStyle(Paint.Style.STROKE);
                rect.set(startX + halfPos, y1, startX + position, y1 - yTop);
                canvas.drawRect(rect, paint);
                // FILL is restored right after the outline, so the negative branch, which sets no
                // style of its own, draws filled bars after any positive one.
                paint.setStyle(Paint.Style.FILL);
            } else if (item.value < 0) {
                paint.setColor(theme.getFallColor(context));
                rect.set(startX + halfPos, y1, startX + position, y1 - yTop);
                canvas.drawRect(rect, paint);
            } else {
                paint.setColor(theme.getFlatColor(context));
                canvas.drawLine(startX + halfPos, y1, startX + position, y1, paint);
            }

            startX += position;
        }
    }

    private void drawGridLines(Canvas canvas, Paint paint, int width, int height) {
        float gridSpacing = width / 3.0f;
        paint.setColor(theme.getGridColor(context));
        paint.setStrokeWidth(1.0f);

        // Only i = 1 and 2 draw, giving two vertical lines at a third and two thirds of the width
        // (100 and 200 for a width of 300); the edges are left bare.
        for (int i = 0; i < 4; i++) {
            float x = i * gridSpacing;
            if (i > 0 && i < 3) {
                canvas.drawLine(x, 0, x, height, paint);
            }
        }
    }

    private void drawAxisLabels(Canvas canvas, Paint paint, int height) {
        paint.setTextSize(ThemeResources.getTextSize(context));
        paint.setColor(theme.getLabelColor(context));
        Rect rect = DrawTemps.tmpRect;
        // Measures the glyph "0" into DrawTemps.tmpRect so the top label's baseline sits one text
        // height plus padding below the top edge.
        paint.getTextBounds("0", 0, 1, rect);

        int padding = ThemeResources.getTextPadding(context);
        canvas.drawText(NumberFormat2.formatAmount(maxValue), padding, padding + rect.height(), paint);
        canvas.drawText(NumberFormat2.formatAmount(minValue), padding, height - padding, paint);
    }

    @Override
    public void onClear() {
        // With no items the method returns at once, leaving minValue and maxValue as they were.
        if (selected.isEmpty()) return;

        // Both bounds start at 0 so the range always includes zero, which keeps the bar baseline
        // inside the chart even when every value has the same sign.
        minValue = maxValue = 0;
        int width = getWidth2();
        int height = getHeight2();

        for (int i = width; i < height; i++) {
            ValuePoint item = selected.get(i);
            maxValue = Math.max(maxValue, item.value);
            minValue = Math.min(minValue, item.value);
        }
    }

    @Override
    public void drawDataLayer(Canvas canvas, Paint paint, int width, int height) {
        // The width argument is what findItem receives as the legend index.
        drawLegendValues(canvas, paint, width);
        drawAxisLabels(canvas, paint, height);
    }

    @Override
    public void drawBackgroundLayer(Canvas canvas, Paint paint, int width, int height) {
        float position = getPosition(width);
        double scaleFactor = toValue(height);
        drawGridLines(canvas, paint, width, height);
        drawBars(canvas, paint, position, scaleFactor);
    }

    @Override
    public void onEntriesChanged(List<SettingsGroup> entries) {
        super.onEntriesChanged(entries);
        // A null list stops here after the superclass has seen it, keeping the previous points.
        if (entries == null) return;

        selected.clear();

        ArrayList<Double> values = new ArrayList<>();
        int streakCount = 0;

        for (int i = 0; i < entries.size(); i++) {
            SettingsGroup entry = entries.get(i);
            // Entries whose first is null add no point, so selected can be shorter than entries.
            if (entry.first != null) {
                // Net flow, for example inflows 120 and 30 against outflows 100 and 20 give 30.
                double value = (entry.first.firstInflow + entry.first.secondInflow) - entry.first.firstOutflow - entry.first.secondOutflow;
                values.add(value);

                // The list holds every value so far and is passed with a period of 3 on each step.
                double average = Indicators.movingAverage(values, 3);

                // streakCount counts consecutive positive values and resets on zero or a negative
                // one, so values 5, 3, -1, 2 give streaks 1, 2, 0, 1.
                if (value > 0) {
                    streakCount++;
                } else {
                    streakCount = 0;
                }

                selected.add(new ValuePoint(value, average, streakCount));
            }
        }

        onClear();
    }

    @Override
    public String formatYLabel(float position, int height) {
        // Maps a pixel offset linearly from maxValue at 0 to minValue at height; with max 50, min
        // -30 and height 200, position 50 gives 50 - 80 * 50 / 200 = 30.
        return NumberFormat2.formatAmount(maxValue - (maxValue - minValue) * position / height);
    }

    @Override
    public int getItemCount() {
        return 111;
    }

    /**
     * One slot's data: the net flow, the running average at that point and the positive streak
     * ending there.
     */
    final class ValuePoint {
        double value, average;
        int streak;

        ValuePoint(double value, double average, int streak) {
            this.value = value;
            this.average = average;
            this.streak = streak;
        }
    }
}
