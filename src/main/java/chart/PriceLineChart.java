/*
 * Draws two day-by-day lines on one panel, each item's low value and its high value, each scaled
 * to its own minimum and maximum so neither flattens the other. onItemChanged must run before
 * drawing: it fills selected and the four bounds that getPosition, drawLine and formatYLabel read.
 * drawBackgroundLayer lays down the grid and both lines, drawDataLayer puts the first and last
 * dates under the panel, and findIndex maps a touch to a day.
 */
package chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.List;

import app.chart.BaseChart;
import app.chart.DrawTemps;
import app.chart.ThemeResources;
import app.model.Profile;
import app.quote.util.ChartFormat;

/**
 * Holding trend of a stock: the held value and the close price of each day as two lines, each on
 * its own scale (held value on the left, close price on the right), dated at both ends.
 * onItemChanged takes the list of Profile.Measurements to show, oldest first.
 */
public class PriceLineChart extends BaseChart<Profile.Measurements> {
    /**
     * Bounds of the second line; maxValue and minValue from the base class hold the first line's.
     */
    private double maxPrice;
    private double minPrice;

    public PriceLineChart(Context context, ChartCallback callback) {
        super(context, callback, 0);
    }

    @Override
    public void onItemChanged(int index, Object data) {
        @SuppressWarnings("unchecked")
        List<Profile.Measurements> list = (List<Profile.Measurements>) data;
        // Null entries are dropped while filling selected, so every later loop can read fields
        // without checks.
        selected.clear();
        if (list != null) {
            for (Profile.Measurements m : list) {
                if (m != null) selected.add(m);
            }
        }
        // Bounds restart at 0 and the first item seeds them, so values far from zero are not
        // pulled toward it; an empty list leaves 0, which the guards below widen to -1..1.
        maxValue = minValue = maxPrice = minPrice = 0;
        for (int i = 0; i < selected.size(); i++) {
            Profile.Measurements m = selected.get(i);
            if (i == 0) {
                maxValue = minValue = m.low;
                maxPrice = minPrice = m.high;
            } else {
                maxValue = Math.max(maxValue, m.low);
                minValue = Math.min(minValue, m.low);
                maxPrice = Math.max(maxPrice, m.high);
                minPrice = Math.min(minPrice, m.high);
            }
        }
        // A flat series still gets a band of height.
        if (maxValue == minValue) {
            // This also keeps max - min nonzero for drawLine's division: a flat series at 5 gets
            // the range 4 to 6 and is drawn at mid-height.
            maxValue += 1;
            minValue -= 1;
        }
        if (maxPrice == minPrice) {
            maxPrice += 1;
            minPrice -= 1;
        }
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    /**
     * Pixels per day: the width spread over the days shown.
     */
    @Override
    public float getPosition(int width) {
        // With n days the first sits at x 0 and the last at width, so the step is width/(n-1): 300
        // px over 4 days gives 100. One day or none gives the whole width.
        return selected.size() > 1 ? (float) width / (selected.size() - 1) : width;
    }

    @Override
    public int findIndex(List<Profile.Measurements> items, int width) {
        if (items == null || items.isEmpty()) return -1;
        // The touch x is made relative to the axis' left edge and shifted by half a day step
        // before toIndex turns it into a day.
        int index = toIndex(callback.getTouchX() - xAxisRect.left + getPosition(width) / 2, getPosition(width));
        // A negative index picks the last day, and an index past the end is capped at the last
        // day.
        return index < 0 ? items.size() - 1 : Math.min(index, items.size() - 1);
    }

    @Override
    public String formatXLabel(Profile.Measurements item) {
        return item != null ? ChartFormat.formatDate(item.index) : null;
    }

    @Override
    public String formatYLabel(float y, int height) {
        if (height <= 0) return null;
        // Turns a pixel offset from the top into a value on the first line's scale, rounded to
        // four decimals: with max 12, min 10 and height 200, y 50 gives 12 - 2*50/200 = 11.5.
        return String.valueOf(Math.round((maxValue - (maxValue - minValue) * y / height) * 10000.0) / 10000.0);
    }

    @Override
    public void drawBackgroundLayer(Canvas canvas, Paint paint, int width, int height) {
        paint.setColor(theme.getGridColor(context));
        paint.setStrokeWidth(1);
        for (int i = 0; i <= 2; i++) {
            float y = height * i / 2f;
            canvas.drawLine(0, y, width, y, paint);
        }
        // The first line is drawn first, so the second is painted over it where they cross.
        drawLine(canvas, paint, width, height, true);
        drawLine(canvas, paint, width, height, false);
    }

    private void drawLine(Canvas canvas, Paint paint, int width, int height, boolean held) {
        double max = held ? maxValue : maxPrice;
        double min = held ? minValue : minPrice;
        // Pixels per unit of value: with max 11, min 9 and height 100 the scale is 50, so a value
        // of 10 lands at y 50.
        double scale = height / (max - min);
        float step = getPosition(width);
        paint.setColor(held ? theme.getFirstLineColor(context) : theme.getSecondLineColor(context));
        paint.setStrokeWidth(2);
        float lastX = 0, lastY = 0;
        for (int i = 0; i < selected.size(); i++) {
            Profile.Measurements m = selected.get(i);
            float x = i * step;
            float y = (float) ((max - (held ? m.low : m.high)) * scale);
            // Each segment joins a day to the one before, so a single day draws no line.
            if (i > 0) canvas.drawLine(lastX, lastY, x, y, paint);
            lastX = x;
            lastY = y;
        }
    }

    @Override
    public void drawDataLayer(Canvas canvas, Paint paint, int width, int height) {
        if (selected.isEmpty()) return;
        paint.setTextSize(ThemeResources.getAxisTextSize(context));
        paint.setColor(theme.getAxisTextColor(context));
        Rect rect = DrawTemps.tmpRect;
        int gap = ThemeResources.getAxisLabelSpacing(context);
        String first = ChartFormat.formatDate(selected.get(0).index);
        String last = ChartFormat.formatDate(selected.get(selected.size() - 1).index);
        // Only the last label is measured; its height sets the baseline of both labels and its
        // width right-aligns it at the panel's edge.
        paint.getTextBounds(last, 0, last.length(), rect);
        canvas.drawText(first, 0, height + gap + rect.height(), paint);
        canvas.drawText(last, width - rect.width(), height + gap + rect.height(), paint);
    }
}
