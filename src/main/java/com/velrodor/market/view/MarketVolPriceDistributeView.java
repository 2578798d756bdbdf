/*
 * Draws a horizontal bar chart of volume per price level for one stock, plus a baseline axis, or
 * centred placeholder text when there is nothing to show. setData keeps only the ranking items
 * whose price lies within the given min and max, tracks the largest volume, and invalidates the
 * view. onDraw then maps price to y and volume to bar length. The item taken from the ranking's
 * maxItem field is stored separately and drawn last in its own colour over the other bars. The
 * Paint is only created in onFinishInflate, so drawing relies on the view coming from a layout.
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

import app.chart.DrawTemps;
import app.chart.ThemeResources;
import app.market.PayOrder;
import app.model.Ranking;
import app.util.FontUtil;

import com.velrodor.market.ColorRes;
import com.velrodor.market.MarketResourceIds;
import com.velrodor.market.MarketStringIds;

import format.MathUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MarketVolPriceDistributeView extends View {
    private Ranking data;
    private PayOrder stock;
    private Paint paint;
    private Context context;
    private int lineColor;
    private int buyColor;
    private int sellColor;
    private int rightPadding;
    private int bottomMargin;
    private String emptyText;
    private Ranking.RankItem currentItem;
    /**
     * Holds only the in-range items for the latest setData, and is cleared at the start of each
     * call.
     */
    private List<Ranking.RankItem> items = new ArrayList<>();
    private double maxVolume;
    private double maxPrice;
    private double minPrice;

    public MarketVolPriceDistributeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        emptyText = context.getString(MarketStringIds.volPriceEmpty);
        lineColor = ContextCompat.getColor(context, ColorRes.divider);
        buyColor = ContextCompat.getColor(context, ColorRes.volPriceBar);
        sellColor = ContextCompat.getColor(context, ColorRes.volPriceCurrent);
        rightPadding = context.getResources().getDimensionPixelOffset(MarketResourceIds.volPriceRightPadding);
        bottomMargin = context.getResources().getDimensionPixelOffset(MarketResourceIds.volPriceBottomMargin);
    }

    private void collectItems(Ranking volPriceInfo) {
        if (volPriceInfo == null) return;
        Ranking.RankItem volPriceItem = volPriceInfo.maxItem;
        // The price bounds are inclusive, and an out-of-range highlight is dropped by setting
        // currentItem to null.
        if (volPriceItem != null && volPriceItem.price <= maxPrice && volPriceItem.price >= minPrice) {
            currentItem = volPriceItem;
            maxVolume = MathUtil.max(maxVolume, volPriceItem.volume);
        } else {
            currentItem = null;
        }
        List<Ranking.RankItem> items = volPriceInfo.items;
        if (items != null && !items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                Ranking.RankItem item = items.get(i);
                if (item.price > maxPrice || item.price < minPrice) {
                    continue;
                }
                maxVolume = MathUtil.max(maxVolume, item.volume);
                this.items.add(item);
            }
        }
    }

    public void setData(PayOrder payOrder, Ranking volPriceInfo, double maxPrice, double minPrice) {
        items.clear();
        stock = payOrder;
        data = volPriceInfo;
        if (payOrder != null && volPriceInfo != null) {
            // Starting at the lowest double lets the first volume seen become the maximum. If
            // payOrder or the ranking is null, items stays empty and onDraw shows the empty text.
            this.maxVolume = -Double.MAX_VALUE;
            this.maxPrice = maxPrice;
            this.minPrice = minPrice;
            collectItems(volPriceInfo);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawAxis(canvas);
        if (data == null || items.isEmpty()) {
            drawEmptyText(canvas);
            return;
        } else {
            drawDistribution(canvas);
        }
    }

    private void drawAxis(Canvas canvas) {
        paint.setStrokeWidth(2);
        paint.setColor(lineColor);
        // The axis is drawn in every state, bottomMargin pixels above the bottom edge.
        canvas.drawLine(0, getHeight() - bottomMargin, getWidth(), getHeight() - bottomMargin, paint);
    }

    private void drawEmptyText(Canvas canvas) {
        paint.setTextSize(ThemeResources.getHintTextSize(context));
        paint.setColor(Color.parseColor("#99999999"));
        Rect textBounds = DrawTemps.tmpRect;
        paint.getTextBounds(emptyText, 0, emptyText.length(), textBounds);
        int textWidth = textBounds.width();
        int textHeight = textBounds.height();
        // Centres the text, with y as the baseline. For example, a 300 by 200 view with 100 by 20
        // text starts at x 100 and baseline y 110.
        int textStartX = (getWidth() - textWidth) / 2;
        int textStartY = (getHeight() + textHeight) / 2;
        canvas.drawText(emptyText, textStartX, textStartY, paint);
    }

    private void drawDistribution(Canvas canvas) {
        // Pixels per unit of volume and per unit of price. With width 300, rightPadding 20,
        // maxVolume 1000, height 200, maxPrice 12 and minPrice 10, unitWidth is 0.28 and
        // unitHeight is 100. A 500-volume item at 11.5 becomes a bar from x 0 to 140 at y 50.
        float unitWidth = (float) ((getWidth() - rightPadding) / maxVolume);
        float unitHeight = (float) (getHeight() / (maxPrice - minPrice));
        float startX = 0;
        float startY;
        float stopX;
        float stopY;
        paint.setStrokeWidth(3);
        if (!items.isEmpty()) {
            paint.setColor(buyColor);
            Collections.reverse(items);
            for (int i = 0; i < items.size(); i++) {
                Ranking.RankItem volPriceItem = items.get(i);
                // The top price maps to y 0 and the bottom price to the full height. clampY then
                // moves these to 3 and height minus 3.
                startY = (float) (maxPrice == volPriceItem.price ? 0 : (maxPrice - volPriceItem.price) * unitHeight);
                startY = clampY(startY);
                stopX = volPriceItem.volume * unitWidth;
                stopY = startY;
                canvas.drawLine(startX, startY, stopX, stopY, paint);
            }
        }
        // Drawn after the regular bars so it stays visible where it overlaps them.
        if (currentItem != null) {
            paint.setColor(sellColor);
            startY = (float) (maxPrice == currentItem.price ? 0 : (maxPrice - currentItem.price) * unitHeight);
            startY = clampY(startY);
            stopX = currentItem.volume * unitWidth;
            stopY = startY;
            canvas.drawLine(startX, startY, stopX, stopY, paint);
        }
    }

    /**
     * A y below 3 maps to 3, and a y at or past the bottom maps to getHeight() - 3.
     * This keeps the 3px stroke from being cut off at the bottom edge.
     */
    private float clampY(float startY) {
        float stopY;
        if (startY < 3) {
            stopY = 3;
        } else if (startY >= getHeight()) {
            stopY = getHeight() - 3;
        } else {
            stopY = startY;
        }
        return stopY;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTypeface(FontUtil.getMediumTypeface(getContext()));
    }
}
