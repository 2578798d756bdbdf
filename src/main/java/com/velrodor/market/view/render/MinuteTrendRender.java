/*
 * Draws a small intraday chart for the market view. setMinuteData stores the days and the number
 * of points a full day has; each drawView first strokes the horizontal grid, then, if the last
 * stored day has points and the inherited stockData is set, traces that day's prices as a path
 * scaled around the previous close. The grid is drawn even when there is nothing to trace.
 */
package com.velrodor.market.view.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.quote.util.PriceColors;

import com.velrodor.market.chart.render.TrendRender;
import com.velrodor.market.view.MarketStockTrendView;
import com.velrodor.sdk.market.model.MinuteData;

import java.util.List;

/**
 * 分时走势渲染: the intraday price line of the last day against the previous close, with
 * gridLines horizontal grid lines (top and bottom included) and the rise/fall colour of the line.
 */
public class MinuteTrendRender extends TrendRender {
    private static final int GRID_COLOR = 0xFFE5E5E5;
    private final int gridLines;
    /**
     * Points a full day has. A day with fewer points covers only the left part of the width.
     */
    private int maxMinuteCount;
    private List<MinuteData> minuteData;

    public MinuteTrendRender(Context context, MarketStockTrendView trendView, int gridLines) {
        super(context, trendView);
        // At least two lines, so the divisor gridLines - 1 below is never zero.
        this.gridLines = Math.max(2, gridLines);
    }

    @Override
    public void setMinuteData(int maxMinuteCount, List<MinuteData> data) {
        this.maxMinuteCount = maxMinuteCount;
        this.minuteData = data;
    }

    @Override
    public void drawView(Canvas canvas, Paint paint, int width, int height) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(GRID_COLOR);
        for (int i = 0; i < gridLines; i++) {
            // Spaces the lines evenly from top to bottom. For example, with 5 lines and height 200
            // they fall at y 0, 50, 100, 150 and 200.
            float y = (float) height * i / (gridLines - 1);
            canvas.drawLine(0, y, width, y, paint);
        }
        MinuteData.Item[] items = lastDayItems();
        if (items == null || items.length == 0 || stockData == null) {
            return;
        }
        double base = stockData.preClosePrice;
        // Largest distance of any price from the previous close, so the farthest point reaches the
        // top or bottom edge.
        double range = 0;
        for (MinuteData.Item item : items) {
            range = Math.max(range, Math.abs(item.price - base));
        }
        if (range == 0) {
            // A day with every price at the close would divide by zero. Instead it gets a range of
            // 1% of the close, or 1 with no close, and draws a flat line at mid-height.
            range = base != 0 ? base * 0.01 : 1;
        }
        int count = Math.max(maxMinuteCount, items.length);
        // For example, with maxMinuteCount 241, width 480 and 121 points, step is 2 and the line
        // ends at x 240.
        float step = count > 1 ? (float) width / (count - 1) : 0;
        Path path = new Path();
        for (int i = 0; i < items.length; i++) {
            float x = i * step;
            // The close sits at mid-height. With close 10 and range 0.2, a price of 10.2 maps to y
            // 0 and 9.9 maps to 0.75 of the height.
            float y = (float) (height / 2.0 - (items[i].price - base) / range * height / 2.0);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        paint.setColor(PriceColors.getComparedColor(context, items[items.length - 1].price, base));
        paint.setStrokeWidth(2);
        canvas.drawPath(path, paint);
    }

    private MinuteData.Item[] lastDayItems() {
        if (minuteData == null || minuteData.isEmpty()) {
            return null;
        }
        // Only the newest day is drawn. A null day or null items give no line.
        MinuteData last = minuteData.get(minuteData.size() - 1);
        return last != null ? last.items : null;
    }
}
