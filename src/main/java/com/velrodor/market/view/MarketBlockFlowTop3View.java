/*
 * Draws a row of bar slots above a baseline. While there is no data it draws placeholder bars from
 * an integer resource array; otherwise it draws one bar per Adjustment, with the name below and
 * the value above. setData copies each name and offset into a FlowItem, sums the absolute offsets
 * into total and invalidates. onDraw derives the gap between slots from the width and hands it to
 * the draw methods, which all step across from sidePadding by barWidth plus that gap.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.velrodor.market.ColorRes;
import com.velrodor.market.MarketArrayIds;
import com.velrodor.market.MarketResourceIds;
import com.velrodor.market.MarketResourceIdsGroupG;

import app.chart.ThemeResources;

import app.model.Adjustment;

import format.MathUtil;
import format.NumberFormat2;

import java.util.ArrayList;
import java.util.List;

/**
 * 资金流入Top3
 */
public class MarketBlockFlowTop3View extends View {
    /**
     * Cleared and refilled by setData, so each call replaces the previous bars.
     */
    private List<FlowItem> items = new ArrayList<>(6);
    private double total;
    private final ThemeResources themeHelper = new ThemeResources();

    private int[] levels;
    /**
     * Largest entry of levels; drawEmptyBars scales the bars so that this entry reaches
     * barMaxHeight.
     */
    private int maxLevel;

    private Drawable emptyBarDrawable;
    private Drawable positiveBarDrawable;
    private Drawable negativeBarDrawable;
    private int barWidth;
    private int sidePadding;
    private int lineOffset;

    private int barMaxHeight;
    private int titleColor;
    private int valueColor;
    private int labelOffset;
    private Paint paint;

    public MarketBlockFlowTop3View(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketBlockFlowTop3View(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        levels = context.getResources().getIntArray(MarketArrayIds.market_page_array_D);
        int count = levels.length;
        for (int i = 0; i < count; ++i) {
            maxLevel = Math.max(maxLevel, levels[i]);
        }

        emptyBarDrawable = ContextCompat.getDrawable(context, MarketResourceIdsGroupG.market_group_g_flow_bar_bg);
        positiveBarDrawable = ContextCompat.getDrawable(context, MarketResourceIdsGroupG.market_group_g_flow_bar_positive);
        negativeBarDrawable = ContextCompat.getDrawable(context, MarketResourceIdsGroupG.market_group_g_flow_bar_negative);
        lineOffset = context.getResources().getDimensionPixelOffset(MarketResourceIds.market_page_dimen_F);
        barWidth = context.getResources().getDimensionPixelOffset(MarketResourceIds.market_page_dimen_F);
        sidePadding = context.getResources().getDimensionPixelOffset(MarketResourceIds.market_page_dimen_G);
        barMaxHeight = context.getResources().getDimensionPixelOffset(MarketResourceIds.market_page_dimen_E);
        titleColor = ContextCompat.getColor(context, ColorRes.market_page_color_Q);
        valueColor = ContextCompat.getColor(context, ColorRes.market_page_color_R);
        labelOffset = ThemeResources.getDimenSizeF(getContext());
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        // The gap assumes six bars with five gaps between the side paddings: for width 600,
        // barWidth 30 and sidePadding 20, (600 - 180 - 40) / 5 gives 76 px.
        int barSpace = (width - barWidth * 6 - sidePadding * 2) / 5;
        if (items.isEmpty()) {
            drawEmptyBars(canvas, width, height, barSpace);
        } else {
            drawNames(canvas, width, height, barSpace);
            drawBars(canvas, height, barSpace);
        }
    }

    public void setData(List<Adjustment> portions) {
        items.clear();

        total = 0.0;
        if (portions != null && !portions.isEmpty()) {
            for (Adjustment p : portions) {
                FlowItem item = new FlowItem();
                item.name = p.name;
                item.value = p.offset;
                items.add(item);

                // total is the sum of absolute offsets, so inflows and outflows both count toward
                // the scale that drawBars uses.
                total = MathUtil.add(total, p.offset >= 0 ? p.offset : -p.offset);
            }
        }

        invalidate();
    }

    private void drawEmptyBars(Canvas canvas, int width, int height, int barSpace) {
        if (levels == null || levels.length == 0) {
            return;
        }
        paint.setStrokeWidth(1);
        paint.setColor(themeHelper.getColorC2(getContext()));
        canvas.drawLine(0, height - lineOffset, width, height - lineOffset, paint);

        int cx = sidePadding;
        int bottom = height - lineOffset - 1;
        float factor = barMaxHeight / (float) maxLevel;
        for (int i = 0; i < levels.length; ++i) {
            // A level of 0 still draws a 2 px stub because of the Math.max.
            int top = (int) (bottom - Math.max(factor * (float) levels[i], 2.0f));
            emptyBarDrawable.setBounds(cx, top, cx + barWidth, bottom);
            emptyBarDrawable.draw(canvas);
            cx += barWidth + barSpace;
        }
    }

    private void drawNames(Canvas canvas, int width, int height, int barSpace) {
        paint.setStrokeWidth(1);
        paint.setColor(themeHelper.getColorC2(getContext()));
        canvas.drawLine(0, height - lineOffset, width, height - lineOffset, paint);

        paint.setColor(titleColor);
        paint.setTextSize(ThemeResources.getDimenSizeV(getContext()));
        int cx = sidePadding;
        for (FlowItem item : items) {
            String name = item.name;
            if (!TextUtils.isEmpty(name) && name.length() > 5) {
                // A name longer than five characters keeps its first four plus an ellipsis, so a
                // six-character name shows as four characters and "...".
                name = name.substring(0, 4) + "...";
            }
            float textWidth = paint.measureText(name, 0, name.length());
            // The text is centred under its bar, with its baseline 3 px above the view's bottom
            // edge.
            canvas.drawText(name, cx + barWidth / 2 - textWidth / 2, height - 3, paint);
            cx += barWidth + barSpace;
        }
    }

    private void drawBars(Canvas canvas, int height, int barSpace) {
        int cx = sidePadding;
        int bottom = height - lineOffset - 1;
        // Each bar's height is its share of the absolute total. Offsets 300 and -100 give a total
        // of 400, so with barMaxHeight 120 the bars are 90 and 30 px tall, the second using the
        // negative drawable. A zero total gives a zero factor, and every bar falls back to the 2
        // px minimum.
        float factor = total > 0 ? barMaxHeight / (float) total : 0f;
        paint.setColor(valueColor);
        paint.setTextSize(ThemeResources.getDimenSizeG2(getContext()));
        for (int i = 0; i < items.size(); ++i) {
            Drawable drawable = positiveBarDrawable;
            double value = items.get(i).value;
            if (value < 0) {
                drawable = negativeBarDrawable;
                value = -value;
            }

            int top = (int) (bottom - Math.max(factor * value, 2.0));
            // A bar whose top would reach or pass the view's top edge collapses to zero height
            // instead of being clipped.
            if (top <= 0) {
                top = bottom;
            }
            drawable.setBounds(cx, top, cx + barWidth, bottom);
            drawable.draw(canvas);
            // The label divides the signed offset by 100000000 and keeps two decimals, so it keeps
            // the sign that the bar drawable already shows.
            String valueText = NumberFormat2.formatDecimal(items.get(i).value / 100000000, 2);
            float textWidth = paint.measureText(valueText, 0, valueText.length());
            canvas.drawText(valueText, cx + barWidth / 2 - textWidth / 2, top - labelOffset, paint);
            cx += barWidth + barSpace;
        }
    }

    /**
     * Holds a copy of one Adjustment's name and offset for drawing.
     */
    final class FlowItem {
        String name;
        double value;
    }
}
