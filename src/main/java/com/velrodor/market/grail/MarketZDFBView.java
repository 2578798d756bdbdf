/*
 * Draws a market breadth panel. From the bottom up it shows the rise and fall counts joined by a
 * two-color proportional bar, a row of range labels, and a twelve-bar histogram with each count
 * above its bar. setData resets all state, fills the buckets from the first snapshot of a
 * StockDataSet, rounds the scale up to a multiple of 200 and redraws. Until data arrives, every
 * number reads "--". Labels and bars share one layout in which each bar is 8 units wide and each
 * gap 5.
 */
package com.velrodor.market.grail;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.chart.ThemeResources;
import app.market.data.StockDataSet;
import app.util.FontUtil;

import com.velrodor.market.MarketArrayIds;
import com.velrodor.market.MarketResourceIds;

import app.quote.util.PriceColors;

public class MarketZDFBView extends View {
    private String[] labels;

    private int riseCount;
    private int fallCount;

    /**
     * 直方图数据
     */
    private int[] histogramValues = new int[12];
    /**
     * 上限值
     */
    private int maxValue = 200;
    /**
     * Stays false until setData receives a snapshot; until then, drawing shows "--" in place of
     * each count.
     */
    private boolean hasData = false;

    private Paint barPaint;
    private TextPaint textPaint;

    private final ThemeResources colorHelper;

    /**
     * These paths are kept as fields and reset before each rebuild, so onDraw allocates no new
     * paths.
     */
    private Path upPath = new Path();
    private Path downPath = new Path();

    public MarketZDFBView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketZDFBView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        colorHelper = new ThemeResources();
        labels = context.getResources().getStringArray(MarketArrayIds.zdfbRangeLabels);

        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setStyle(Paint.Style.FILL);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTypeface(FontUtil.getMediumTypeface(context));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        drawSummary(canvas, width, height);
        drawLabels(canvas, width, height);
        drawHistogram(canvas, width, height);
    }

    private void drawSummary(Canvas canvas, int width, int height) {
        Context context = getContext();

        int textSize = ThemeResources.getHeaderTextSize(context);
        textPaint.setTextSize(textSize);
        // Half of descent plus ascent is the shift that centers the glyph box vertically on y.
        float textOffsetY = (textPaint.descent() + textPaint.ascent()) / 2f;

        String upText = hasData ? String.valueOf(riseCount) : "--";
        String downText = hasData ? String.valueOf(fallCount) : "--";
        int upColor = PriceColors.getRiseColor(context);
        int downColor = PriceColors.getFallColor(context);
        int leftTextWidth = (int) textPaint.measureText(upText);
        int rightTextWidth = (int) textPaint.measureText(downText);

        // Centers the summary row in a bottom strip as tall as the text size.
        int y = height - textSize / 2;
        int x = 0;

        textPaint.setColor(upColor);
        canvas.drawText(upText, x, y - textOffsetY, textPaint);

        x = width - rightTextWidth;
        textPaint.setColor(downColor);
        canvas.drawText(downText, x, y - textOffsetY, textPaint);

        // radius is both the gap between each count and the bar and the gap between the two
        // colored parts; height2 is the bar's thickness.
        int radius = ThemeResources.getSmallSpacing(context);
        int height2 = ThemeResources.getSmallSpacing(context);
        x = leftTextWidth + radius;
        int x2 = width - rightTextWidth - radius;
        y = y - height2 / 2;
        int y2 = y + height2;
        // Span available for the split, one radius short so the gap between parts still fits
        // before x2.
        int width1 = x2 - x - radius;

        upPath.reset();
        downPath.reset();

        // Split point between the rise and fall bars; kept inside the bar only when both counts are non-zero
        int val = riseCount + fallCount == 0 ? width1 / 2 + x :
                riseCount == 0 ? x :
                        fallCount == 0 ? x2 : Math.min(Math.max(Math.round(1F * width1 * riseCount / (riseCount + fallCount)) + x, x + 1), x2 - 1);
        // The rise part's bottom edge runs height2 past its top edge, and the fall part is shifted
        // right by radius, so the cut edges are slanted and parallel. For example, x 34, x2 266,
        // radius and height2 4, rise 30 and fall 70 give width1 228, val 34 + round(68.4) = 102
        // and val2 106. Rise then ends at 102 on top, and fall starts at 106 on top.
        int val2 = val + height2;
        // Reached when riseCount is 0 and fallCount is not. A split with both counts non-zero is
        // clamped to at least x + 1, so here the fall color fills the whole bar.
        if (val == x) {
            // Draw Down
            downPath.moveTo(x, y);
            downPath.lineTo(x, y2);
            downPath.lineTo(x2, y2);
            downPath.lineTo(x2, y);
            downPath.close();
        } else if (val == x2) {
            // Draw Up
            upPath.moveTo(x, y);
            upPath.lineTo(x, y2);
            upPath.lineTo(x2, y2);
            upPath.lineTo(x2, y);
            upPath.close();
        } else {
            // Draw Up
            upPath.moveTo(x, y);
            upPath.lineTo(x, y2);
            // Both counts being zero also lands in this branch, with the split at the middle. When
            // the slant plus the gap would reach x2, both cut edges become vertical.
            if (val2 + radius < x2) {
                upPath.lineTo(val2, y2);
            } else {
                upPath.lineTo(val, y2);
            }
            upPath.lineTo(val, y);
            upPath.close();
            // Draw Down
            downPath.moveTo(radius + val, y);
            if (val2 + radius < x2) {
                downPath.lineTo(val2 + radius, y2);
            } else {
                downPath.lineTo(radius + val, y2);
            }
            downPath.lineTo(x2, y2);
            downPath.lineTo(x2, y);
            downPath.close();
        }

        // Paints only the paths built this frame; the other path stays empty after reset.
        if (!upPath.isEmpty()) {
            barPaint.setColor(upColor);
            canvas.drawPath(upPath, barPaint);
        }
        if (!downPath.isEmpty()) {
            barPaint.setColor(downColor);
            canvas.drawPath(downPath, barPaint);
        }
    }

    private void drawLabels(Canvas canvas, int width, int height) {
        Context context = getContext();
        Resources resources = getResources();

        textPaint.setTextSize(ThemeResources.getLabelTextSize(context));
        int upColor = PriceColors.getRiseColor(context);
        int downColor = PriceColors.getFallColor(context);
        int normalColor = colorHelper.getNormalTextColor(context);

        int bottomPadding = resources.getDimensionPixelSize(MarketResourceIds.zdfbLabelBottomPadding);

        int count = labels.length;
        // Fits count bars of 8 units and count - 1 gaps of 5 units into the width. With 12 labels
        // and width 302, 13 * 12 - 5 = 151 units, so bars are 16 px wide and gaps 10 px.
        float barWidth = (float) width * 8 / (13 * count - 5);// rectWidth:gapWidth=8:5
        float labelGap = barWidth * 5 / 8;
        float baseLine = height - bottomPadding;
        float offsetX = 0;
        for (int i = 0; i < count; i++) {
            String text = labels[i];
            if (i == 0) {
                textPaint.setColor(upColor);
            } else if (i == count - 1) {
                textPaint.setColor(downColor);
            } else {
                textPaint.setColor(normalColor);
            }
            float textWidth = textPaint.measureText(text);
            float textOffsetX = (barWidth - textWidth) / 2;
            // Each text is centered on its slot, but the first and last are pulled back inside the
            // left and right edges when wider than their slot.
            if (i == 0) {
                if (offsetX + textOffsetX < 0) {
                    textOffsetX = 0;
                }
            } else if (i == count - 1) {
                if (offsetX + textOffsetX + textWidth > width) {
                    textOffsetX = width - textWidth - offsetX;
                }
            }
            canvas.drawText(text, offsetX + textOffsetX, baseLine, textPaint);

            offsetX += barWidth + labelGap;
        }
    }

    private void drawHistogram(Canvas canvas, int width, int height) {
        Context context = getContext();
        Resources resources = getResources();

        int fontSize = ThemeResources.getSmallTextSize(context);
        textPaint.setTextSize(fontSize);
        int upColor = PriceColors.getRiseColor(context);
        int downColor = PriceColors.getFallColor(context);

        int bottomPadding = resources.getDimensionPixelSize(MarketResourceIds.zdfbHistogramBottomPadding);

        int count = histogramValues.length;
        float barWidth = (float) width * 8 / (13 * count - 5);// rectWidth:gapWidth=8:5
        float barSpace = barWidth * 5 / 8;
        // Leaves room above the tallest bar for its count, which is drawn fontSize / 3 above the
        // bar top.
        float realHeight = height - bottomPadding - fontSize * 4 / 3;
        // A count equal to maxValue reaches realHeight. For example, realHeight 150 and maxValue
        // 200 draw a count of 40 as ceil(30.0) = 30 px.
        float factor = realHeight * 1f / maxValue;
        float baseLine = height - bottomPadding;
        float offsetX = 0;
        for (int i = 0; i < count; i++) {
            int val = histogramValues[i];

            // Rounding up gives any non-zero count at least one pixel; zero draws a flat rect at
            // the baseline.
            float top = baseLine - (float) Math.ceil(val * factor);
            String valueText;
            // With twelve buckets, indices 0 to 5 take the rise color and 6 to 11 the fall color.
            if (i < count / 2) {
                textPaint.setColor(upColor);
                barPaint.setColor(upColor);
            } else {
                textPaint.setColor(downColor);
                barPaint.setColor(downColor);
            }
            valueText = hasData ? String.valueOf(val) : "--";
            float textWidth = textPaint.measureText(valueText);
            float textOffsetX = (barWidth - textWidth) / 2;
            if (i == 0) {
                if (offsetX + textOffsetX < 0) {
                    textOffsetX = 0;
                }
            } else if (i == count - 1) {
                if (offsetX + textOffsetX + textWidth > width) {
                    textOffsetX = width - textWidth - offsetX;
                }
            }
            canvas.drawText(valueText, offsetX + textOffsetX, top - fontSize / 3, textPaint);
            canvas.drawRect(offsetX, top, offsetX + barWidth, baseLine, barPaint);
            offsetX += barWidth + barSpace;
        }
    }

    public void setData(StockDataSet realData) {
        riseCount = 0;
        fallCount = 0;
        maxValue = 200;
        // Clears old values first, so null or empty input redraws an empty chart with "--" instead
        // of stale numbers.
        for (int i = 0; i < histogramValues.length; ++i) {
            histogramValues[i] = 0;
        }
        hasData = false;

        if (realData != null && realData.depths != null && !realData.depths.isEmpty()) {
            // Only the first snapshot is read; each middle bucket sums two adjacent bands.
            StockDataSet.Snapshot snapshot = realData.depths.get(0);
            histogramValues[0] = snapshot.limitUpCount;
            histogramValues[1] = snapshot.rise9Count + snapshot.rise8Count;
            histogramValues[2] = snapshot.rise7Count + snapshot.rise6Count;
            histogramValues[3] = snapshot.rise5Count + snapshot.rise4Count;
            histogramValues[4] = snapshot.rise3Count + snapshot.rise2Count;
            histogramValues[5] = snapshot.rise1Count + snapshot.rise0Count;
            histogramValues[6] = snapshot.fall0Count + snapshot.fall1Count;
            histogramValues[7] = snapshot.fall2Count + snapshot.fall3Count;
            histogramValues[8] = snapshot.fall4Count + snapshot.fall5Count;
            histogramValues[9] = snapshot.fall6Count + snapshot.fall7Count;
            histogramValues[10] = snapshot.fall8Count + snapshot.fall9Count;
            histogramValues[11] = snapshot.limitDownCount;
            // The summary counts come straight from the snapshot, not from the bucket sums.
            riseCount = snapshot.riseCount;
            fallCount = snapshot.fallCount;

            for (int val : histogramValues) {
                if (val > maxValue) {
                    maxValue = val;
                }
            }
            // Rounds up to a multiple of 200: a largest bucket of 350 gives ceil(1.75) * 200 =
            // 400, and anything under 200 keeps 200.
            maxValue = (int) Math.ceil(maxValue / 200F) * 200;
            hasData = true;
        }

        invalidate();
    }
}
