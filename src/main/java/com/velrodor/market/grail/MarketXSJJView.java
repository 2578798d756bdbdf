/*
 * Draws a bar chart of JjzlItem values: a header with the first item's name and signed change, one
 * bar per item with its amount above it, dates below the bars, and six horizontal grid lines with
 * axis values. setData copies the list and rounds the largest value up to a scale maximum that
 * every drawing step divides by, then requests a redraw. Bars and dates use the same horizontal
 * layout, so both must compute offsets in the same way. All steps share one Paint and each sets
 * the text size, color or alignment it needs.
 */
package com.velrodor.market.grail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.chart.DrawTemps;
import app.chart.ThemeResources;

import com.velrodor.market.MarketDrawableIds;
import com.velrodor.market.MarketResourceIds;
import com.velrodor.market.MarketStringIds;

import format.DateFormats;
import format.NumberFormat2;

import grailmodel.JjzlItem;

import app.quote.util.PriceColors;

import java.util.ArrayList;
import java.util.List;

public class MarketXSJJView extends View {
    private List<JjzlItem> items = new ArrayList<>();
    private final ThemeResources styleHelper;

    private Paint paint;
    private Drawable barDrawable;

    /**
     * These pixel sizes are read once from dimension resources. rightPadding is the left margin
     * kept for axis labels: grid lines start there, and bars start past it.
     */
    private int barWidth;
    private int horizontalPadding;
    private int bottomPadding;
    private int rightPadding;

    /**
     * Scale maximum set by setData. It stays 0 when no value is positive, and then bars and dates
     * skip drawing.
     */
    private double maxValue;
    private int topPadding;

    public MarketXSJJView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketXSJJView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        styleHelper = new ThemeResources();

        paint = new Paint();
        paint.setAntiAlias(true);

        barDrawable = ContextCompat.getDrawable(context, MarketDrawableIds.xsjjBar);
        barWidth = context.getResources().getDimensionPixelOffset(MarketResourceIds.xsjjBarWidth);
        horizontalPadding = context.getResources().getDimensionPixelOffset(MarketResourceIds.xsjjHorizontalPadding);
        bottomPadding = context.getResources().getDimensionPixelOffset(MarketResourceIds.xsjjBottomPadding);
        rightPadding = getResources().getDimensionPixelOffset(MarketResourceIds.xsjjRightPadding);
        topPadding = getResources().getDimensionPixelOffset(MarketResourceIds.xsjjTopPadding);
    }

    /**
     * Draws two label/value pairs in one row from left to right, with the baseline at the label's
     * text height so the row sits at the view's top. With no items, both values show "--".
     */
    private void drawHeader(Canvas canvas, Paint paint) {
        Context context = getContext();
        int dp2 = styleHelper.getHeaderSpacing(context);
        paint.setTextSize(styleHelper.getHeaderTextSize(context));

        JjzlItem item = null;
        if (items.size() > 0) {
            item = items.get(0);
        }
        String[] labels = new String[]{
                context.getString(MarketStringIds.xsjjNameLabel),
                context.getString(MarketStringIds.xsjjChangeLabel)
        };
        // The name always uses the rise color; the change uses it only when positive, so zero and
        // negative changes get the fall color.
        int[] colors = new int[]{PriceColors.getRiseColor(context), item != null && item.change > 0 ? PriceColors.getRiseColor(context) : PriceColors.getFallColor(context)};
        String[] values = new String[]{
                item != null ? item.name : "--",
                item != null ? NumberFormat2.formatWithSign(item.change, true) : "--"
        };

        Rect rect = DrawTemps.tmpRect;
        int offsetX = 0;

        for (int n = 0; n < 2; n++) {
            String label = labels[n];
            paint.getTextBounds(label, 0, label.length(), rect);

            int textHeight = rect.height();

            paint.setColor(styleHelper.getNormalTextColor(context));
            canvas.drawText(label, offsetX, textHeight, paint);
            offsetX += rect.width() + dp2;

            String value = values[n];
            paint.setColor(colors[n]);

            paint.getTextBounds(value, 0, value.length(), rect);
            canvas.drawText(value, offsetX, textHeight, paint);
            offsetX += rect.width() + dp2;
        }
    }

    private void drawDates(Canvas canvas, int width, int height, Paint paint) {
        if (maxValue == 0) {
            return;
        }
        // Spreads the leftover width evenly over the gaps between bars. For example, width 500,
        // horizontalPadding 10, barWidth 30 and five items give (500 - 20 - 150) / 4 = 82 in
        // integer arithmetic. A single item uses divisor 1.
        float gapWidth = (width - horizontalPadding * 2 - barWidth * items.size()) / Math.max(items.size() - 1, 1);
        int baseLine = height - bottomPadding - 1;
        int topMargin = styleHelper.getSmallSpacing(getContext());

        // Starts past the axis margin so the first date lines up with the first bar drawn by
        // drawBars.
        int offsetX = horizontalPadding + rightPadding;
        paint.setTextSize(styleHelper.getSmallTextSize(getContext()));
        paint.setColor(styleHelper.getAxisTextColor(getContext()));

        for (int i = 0; i < items.size(); i++) {
            JjzlItem item = items.get(i);
            String date = DateFormats.formatDate(item.time);

            Rect rect = DrawTemps.tmpRect;
            paint.getTextBounds(date, 0, date.length(), rect);
            // Centers the date under its bar, one small spacing below the bar baseline.
            canvas.drawText(date, offsetX + barWidth / 2 - rect.width() / 2, baseLine + topMargin + rect.height(), paint);

            offsetX += barWidth + gapWidth;
        }
    }

    private void drawBars(Canvas canvas, int width, int height, Paint paint) {
        if (maxValue == 0) {
            return;
        }
        float gapWidth = (width - horizontalPadding * 2 - barWidth * items.size()) / Math.max(items.size() - 1, 1);
        int baseLine = height - bottomPadding - 1;
        // Pixels per unit of value across the area between the paddings. For example, height 300,
        // paddings 20 and 40 and maxValue 50000 give 240 / 50000 px per unit.
        float valueHeight = (float) (height - topPadding - bottomPadding) / (float) maxValue;
        int topMargin = styleHelper.getSmallSpacing(getContext());

        int offsetX = horizontalPadding + rightPadding;
        paint.setTextSize(ThemeResources.getValueTextSize(getContext()));
        paint.setColor(styleHelper.getAxisTextColor(getContext()));

        for (int i = 0; i < items.size(); i++) {
            JjzlItem item = items.get(i);

            // A bar is at least 2 px tall, so zero or tiny values still show one.
            int top = (int) (baseLine - Math.max(valueHeight * item.value, 2));
            barDrawable.setBounds(offsetX, top, offsetX + barWidth, baseLine);
            barDrawable.draw(canvas);

            String value = NumberFormat2.formatAmount(item.value);
            float length = this.paint.measureText(value, 0, value.length());
            // The amount is centered on its bar, one small spacing above the bar top.
            canvas.drawText(value, offsetX + barWidth / 2 - length / 2, top - topMargin, this.paint);

            offsetX += barWidth + gapWidth;
        }
    }

    private void drawGrid(Canvas canvas, int width, int height, Paint paint) {
        // height here is the plot height, so five equal steps place six lines from topPadding down
        // to the bar baseline.
        float vLineCount = height / 5f;
        double vCount = maxValue / 5d;

        paint.setTextSize(ThemeResources.getSmallTextSize(getContext()));
        int topMargin = ThemeResources.getSmallSpacing(getContext());

        paint.setStrokeWidth(1);
        paint.setTextAlign(Paint.Align.RIGHT);

        for (int i = 0; i < 6; i++) {
            // The sixth line is labelled 0 directly instead of subtracting a fifth step.
            double val = i < 5 ? maxValue - vCount * i : 0;
            String valText = NumberFormat2.formatAmount(val, 0);
            float baseY = topPadding + i * vLineCount;

            paint.setColor(styleHelper.getGridLineColor(getContext()));
            canvas.drawLine(rightPadding, baseY, width, baseY, paint);

            Rect rect = DrawTemps.tmpRect;
            paint.getTextBounds(valText, 0, valText.length(), rect);
            paint.setColor(styleHelper.getAxisTextColor(getContext()));
            canvas.drawText(valText, rightPadding - topMargin, baseY + rect.height() / 2, paint);

        }
        // Restores left alignment because drawBars and, on the next frame, drawHeader and
        // drawDates reuse this same Paint.
        paint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        drawHeader(canvas, paint);
        // Dates and bars get the width without the axis margin, while the grid gets the full width
        // and only the plot height.
        drawDates(canvas, width - rightPadding, height, paint);
        drawGrid(canvas, width, height - topPadding - bottomPadding, paint);
        drawBars(canvas, width - rightPadding, height, paint);
    }

    public void setData(List<JjzlItem> itemList) {
        // Null or empty input leaves the previous items and scale unchanged.
        if (itemList == null || itemList.isEmpty()) {
            return;
        }
        items.clear();
        items.addAll(itemList);
        this.maxValue = 0;
        for (JjzlItem item : itemList) {
            this.maxValue = Math.max(item.value, this.maxValue);
        }

        // Uses a unit of 100000000 when the largest value is more than that, otherwise 10000.
        final long unit = this.maxValue / 100000000 > 1 ? 100000000 : 10000;
        // Takes 1.16 times the largest value in whole units, then rounds up to a multiple of five
        // units so the five grid steps fall on round numbers. A largest value of 320000000 gives
        // floor(3.712) = 3, rounded up to 5, for a scale of 500000000; 50000 gives floor(5.8) = 5
        // and a scale of 50000.
        int count = (int) Math.floor(0.58 * 2 * maxValue / unit);
        count = count / 5 + (count % 5 == 0 ? 0 : 1);
        this.maxValue = count * 5 * unit;

        invalidate();
    }
}
