/*
 * Draws a horizontal-bar chip distribution: one line per price level, with length proportional to
 * that level's volume and height set by price. setData keeps only levels inside the given price
 * range and tracks the largest volume for scaling. onDraw always draws a base line, then either a
 * no-data hint or five right-aligned price labels plus the bars. Bars above the current price use
 * one colour and the rest another.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.velrodor.market.ColorRes;
import com.velrodor.market.MarketResourceIds;
import com.velrodor.market.MarketStringIds;

import app.chart.DrawTemps;
import app.chart.ThemeResources;
import app.model.ChipInfo;
import app.util.FontUtil;
import format.MathUtil;
import format.NumberFormat2;

import java.util.ArrayList;
import java.util.List;

/**
 * 股票筹码分布界面
 */
public class MarketStockChipView extends View {

    /**
     * Text bounds are shared by every instance; it is only used for the empty-state hint.
     */
    private static final Rect sharedTextBounds = new Rect();

    private final ThemeResources colorHelper = new ThemeResources();
    private Context context;
    private String title;
    private Paint paint;
    private List<ChipInfo.ChipPrice> chipItems = new ArrayList<>();
    private ChipInfo chipData;
    private double maxVolume;
    private double maxPrice;
    private double minPrice;
    private double currentPrice;

    private int textPadding;
    private int baseLineColor;
    private int upColor;
    private int downColor;

    public MarketStockChipView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        title = context.getString(MarketStringIds.market_chip_no_data);
        baseLineColor = ContextCompat.getColor(context, ColorRes.market_chip_base_line);
        upColor = ContextCompat.getColor(context, ColorRes.market_chip_up);
        downColor = ContextCompat.getColor(context, ColorRes.market_chip_down);
        textPadding = context.getResources().getDimensionPixelOffset(MarketResourceIds.market_chip_text_padding);
    }

    /**
     * 设置数据
     */
    public void setData(ChipInfo data, double maxPrice, double minPrice, double currentPrice) {
        this.chipData = data;
        this.maxPrice = maxPrice;
        this.minPrice = minPrice;
        this.currentPrice = currentPrice;
        // The maximum volume starts at the most negative double, so the first accepted level
        // always replaces it.
        this.maxVolume = -Double.MAX_VALUE;
        chipItems.clear();

        // Rounding the range to two decimals makes the filtering in addChipItems and the axis
        // labels use the same cent-level bounds; e.g. 12.345 becomes 12.35.
        this.maxPrice = Math.round(this.maxPrice * 100) / 100D;
        this.minPrice = Math.round(this.minPrice * 100) / 100D;

        if (data != null) {
            if (data.allData != null) {
                addChipItems(chipData.allData);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBaseLine(canvas);
        // The hint is shown both when no data was set and when every level fell outside the price
        // range.
        if (chipData == null || chipItems.isEmpty()) {
            drawEmptyText(canvas);
        } else {
            drawPriceAxis(canvas);
            drawChips(canvas);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTypeface(FontUtil.getMediumTypeface(getContext()));
    }

    private void addChipItems(ChipInfo.ChipData data) {
        if (data == null || data.prices == null) {
            return;
        }
        ChipInfo.ChipPrice chipPrice;
        for (int i = 0; i < data.prices.size(); i++) {
            chipPrice = data.prices.get(i);
            // Levels outside [minPrice, maxPrice] are skipped, and the bounds are inclusive, so
            // they neither widen the volume scale nor get drawn.
            if (chipPrice.price > maxPrice || chipPrice.price < minPrice) {
                continue;
            }
            maxVolume = MathUtil.max(maxVolume, chipPrice.volume);
            chipItems.add(chipPrice);
        }
    }

    /**
     * 绘制图表下方的基准线
     */
    private void drawBaseLine(Canvas canvas) {
        paint.setStrokeWidth(2);
        paint.setColor(baseLineColor);
        canvas.drawLine(0, getHeight(), getWidth(), getHeight(), paint);
    }

    /**
     * 绘制无数据时的提示文字
     */
    private void drawEmptyText(Canvas canvas) {
        paint.setTextSize(ThemeResources.getHintTextSize(context));
        paint.setColor(Color.parseColor("#99999999"));
        paint.getTextBounds(title, 0, title.length(), sharedTextBounds);
        // The hint is centred on both axes, with textPadding shifting it half a padding to the
        // left.
        canvas.drawText(title, (getWidth() - sharedTextBounds.width() - textPadding) / 2, (getHeight() + sharedTextBounds.height()) / 2, paint);
    }

    /**
     * 绘制价格轴
     */
    private void drawPriceAxis(Canvas canvas) {
        paint.setTextSize(ThemeResources.getAxisTextSize(context));
        paint.setColor(colorHelper.getAxisTextColor(context));
        double mid = (maxPrice - minPrice) / 2 + minPrice;
        String bottomText = NumberFormat2.formatDecimal(minPrice, 2);
        String bottomMidText = NumberFormat2.formatDecimal((mid - minPrice) / 2 + minPrice, 2);
        String midText = NumberFormat2.formatDecimal(mid, 2);
        String topMidText = NumberFormat2.formatDecimal(mid + (maxPrice - mid) / 2, 2);
        String topText = NumberFormat2.formatDecimal(maxPrice, 2);

        paint.getTextBounds(bottomText, 0, bottomText.length(), DrawTemps.tmpRect);
        // The bottom label sits textPadding above the bottom edge and the top label sits one text
        // height below textPadding. The middle label is vertically centred in the padded height.
        // The two quarter labels are placed halfway between those positions.
        float priceBottom = getHeight() - textPadding;
        float priceBottomMiddle = ((getHeight() - textPadding * 2) / 2 + textPadding) + DrawTemps.tmpRect.height() / 2;
        float priceMiddle = (priceBottomMiddle - textPadding) / 2 + textPadding + DrawTemps.tmpRect.height() / 2;
        float priceTop = textPadding + DrawTemps.tmpRect.height();
        float x = getWidth() - textPadding;
        canvas.drawText(bottomText, x - DrawTemps.tmpRect.width(), priceBottom, paint);
        paint.getTextBounds(bottomMidText, 0, bottomMidText.length(), DrawTemps.tmpRect);
        canvas.drawText(bottomMidText, x - DrawTemps.tmpRect.width(), (priceBottom - priceBottomMiddle) / 2 + priceBottomMiddle, paint);
        paint.getTextBounds(midText, 0, midText.length(), DrawTemps.tmpRect);
        canvas.drawText(midText, x - DrawTemps.tmpRect.width(), priceBottomMiddle, paint);
        paint.getTextBounds(topMidText, 0, topMidText.length(), DrawTemps.tmpRect);
        canvas.drawText(topMidText, x - DrawTemps.tmpRect.width(), priceMiddle, paint);
        paint.getTextBounds(topText, 0, topText.length(), DrawTemps.tmpRect);
        canvas.drawText(topText, x - DrawTemps.tmpRect.width(), priceTop, paint);
    }

    /**
     * 绘制筹码分布
     */
    private void drawChips(Canvas canvas) {
        // The width left for bars is the view width minus the label width minus three paddings.
        // The label width comes from DrawTemps.tmpRect, which still holds the top price label's
        // bounds from drawPriceAxis, so that method must run first.
        float xScale = (float) ((getWidth() - DrawTemps.tmpRect.width() - textPadding * 3) / maxVolume);
        // Price maps to the full height with maxPrice at the top; e.g. a range of 10 to 12 on a
        // 200 px view gives yScale 100, so price 11.5 is drawn at y 50.
        float yScale = (float) (getHeight() / (maxPrice - minPrice));
        paint.setStrokeWidth(3);
        if (!chipItems.isEmpty()) {
            paint.setColor(upColor);
            ChipInfo.ChipPrice chipPrice;
            for (int i = 0; i < chipItems.size(); i++) {
                chipPrice = chipItems.get(i);

                if (chipPrice.price > currentPrice) {
                    paint.setColor(upColor);
                } else {
                    paint.setColor(downColor);
                }
                float startY = (float) ((maxPrice == chipPrice.price) ? 0 : (maxPrice - chipPrice.price) * yScale);
                float endX = (float) (chipPrice.volume * xScale);
                // The 3 px stroke is kept at least 3 px from the top and bottom edges so that
                // lines at the range limits are not clipped.
                if (startY < 3) {
                    startY = 3;
                } else if (startY >= getHeight()) {
                    startY = getHeight() - 3;
                }
                canvas.drawLine(0, startY, endX, startY, paint);
            }
        }
    }

}
