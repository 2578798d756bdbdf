/*
 * Draws one row of items, each an optional prefix in the base colour followed by a value text in
 * its own colour, spread evenly across the padded width. setItemList copies the list and calls
 * adjustTextSize, which measures every prefix and text with the large size. In portrait it
 * remeasures with a smaller size when the gap left between items is too small. onMeasure runs that
 * measuring once if it was skipped because the view had no width yet. onDraw then walks the items
 * left to right using the cached widths and gap, so those lists must stay index-aligned with
 * items.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.velrodor.common.font.AppTypefaceUtils;
import com.velrodor.market.R;
import com.velrodor.market.util.MarketValueUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 个股信息视图
 */
public class MarketStockTrendExtraView extends View {
    /**
     * Read once in the constructor, so the text-size fallback follows the orientation at creation
     * time.
     */
    private final boolean isLandscape;
    private final int baseTextColor = getResources().getColor(R.color.up_market_stock_trend_base_text_color);

    private Paint textPaint;
    private int bigTextSize;
    private int maxTextHeight;
    /**
     * Can be negative when the measured texts are wider than the content area; adjustTextSize uses
     * that sign to pick a smaller size.
     */
    private float itemGap; // Item之间的间距

    private final List<TrendItem> items = new ArrayList<>();
    /**
     * Index-aligned with items: entry i is item i's prefix width plus 3 px, or 0 when it has no
     * prefix.
     */
    private final ArrayList<Integer> prefixWidths = new ArrayList<>();
    private final ArrayList<Integer> valueWidths = new ArrayList<>();

    public MarketStockTrendExtraView(Context context) {
        this(context, null);
    }

    public MarketStockTrendExtraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        isLandscape = MarketValueUtils.isLandscape(context);

        bigTextSize = getResources().getDimensionPixelSize(R.dimen.up_market_stock_trend_big_text_size);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(AppTypefaceUtils.getAppTypeface(getContext()));
        textPaint.setTextSize(bigTextSize);
    }

    /**
     * 设置Item列表
     *
     * @param list Item列表
     */
    public void setItemList(List<TrendItem> list) {
        // The caller's list is copied, so changing it later does not affect what is drawn until
        // setItemList is called again.
        items.clear();
        if (list != null) {
            items.addAll(list);
        }

        // Before the first layout getWidth() is 0, so adjustTextSize returns early and onMeasure
        // does the measuring instead.
        adjustTextSize(getWidth());
        invalidate();
    }

    private void adjustTextSize(int measuredWidth) {
        if (measuredWidth == 0 || items.isEmpty()) {
            return;
        }

        // 先用大字号计算一遍，竖屏时如果间距不够则减小字号重新计算
        textPaint.setTextSize(bigTextSize);
        measureItems(measuredWidth);

        // Landscape always keeps the big size. In portrait, a gap below -10 px switches to the
        // smaller "small2" size, and a gap from -10 up to under 15 px switches to the "small"
        // size. For example, a gap of 8 px selects the small size and remeasures once; the new gap
        // is not checked again.
        if (!isLandscape) {
            if (itemGap < -10) {
                textPaint.setTextSize(com.velrodor.market.setting.textsize.MarketTextSizeUtils.getSmall2TextSize(getContext()));
                measureItems(measuredWidth);
            } else if (itemGap < 15) {
                textPaint.setTextSize(com.velrodor.market.setting.textsize.MarketTextSizeUtils.getSmallTextSize(getContext()));
                measureItems(measuredWidth);
            }
        }
    }

    private void measureItems(int measuredWidth) {
        prefixWidths.clear();
        valueWidths.clear();

        // Starting at MIN_VALUE lets the first measured bound win; callers only reach here with a
        // non-empty list.
        maxTextHeight = Integer.MIN_VALUE;
        for (int i = 0; i < items.size(); i++) {
            TrendItem item = items.get(i);
            if (item.prefix != null) {
                // TEMP_RECT is a shared scratch rect, so its width and height are read right after
                // each getTextBounds call.
                textPaint.getTextBounds(item.prefix, 0, item.prefix.length(), com.velrodor.market.MarketSharedObjects.TEMP_RECT);
                prefixWidths.add(com.velrodor.market.MarketSharedObjects.TEMP_RECT.width() + 3);
                maxTextHeight = Math.max(maxTextHeight, com.velrodor.market.MarketSharedObjects.TEMP_RECT.height());
            } else {
                prefixWidths.add((0));
            }
            // text is measured without a null check, unlike prefix, so each item needs a non-null
            // text.
            textPaint.getTextBounds(item.text, 0, item.text.length(), com.velrodor.market.MarketSharedObjects.TEMP_RECT);
            valueWidths.add(com.velrodor.market.MarketSharedObjects.TEMP_RECT.width());
            maxTextHeight = Math.max(maxTextHeight, com.velrodor.market.MarketSharedObjects.TEMP_RECT.height());
        }
        int viewWidth = measuredWidth - getPaddingLeft() - getPaddingRight();
        int totalWidth = 0;
        for (int i = 0; i < valueWidths.size(); i++) {
            totalWidth += prefixWidths.get(i) + valueWidths.get(i);
        }
        // The free width is split over the n-1 gaps between n items, using int division. For
        // example, a 300 px content area, 240 px of text and 4 items gives 60/3 = 20, and 61/3
        // also gives 20. With a single item the divisor is 1.
        itemGap = (viewWidth - totalWidth) / Math.max(1, valueWidths.size() - 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 测量之后还没测量Item宽度, 则调整一次文字大小
        if (valueWidths.isEmpty()) {
            adjustTextSize(getMeasuredWidth());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items.isEmpty() || valueWidths.isEmpty()) {
            return;
        }

        // Puts the baseline so the tallest measured bound sits centred: a height of 40 and a text
        // height of 20 give a baseline of 30.
        int baseline = (getHeight() + maxTextHeight) / 2;

        int x = getPaddingLeft();
        for (int i = 0; i < items.size(); i++) {
            TrendItem item = items.get(i);
            if (item.prefix != null) {
                textPaint.setColor(baseTextColor);
                canvas.drawText(item.prefix, x, baseline, textPaint);
                x += prefixWidths.get(i);
            }

            // A colour of 0 means "use the base colour".
            if (item.color != 0) {
                textPaint.setColor(item.color);
            } else {
                textPaint.setColor(baseTextColor);
            }
            canvas.drawText(item.text, x, baseline, textPaint);
            // The compound assignment narrows the float sum back to int.
            x += valueWidths.get(i) + itemGap;
        }
    }

    /**
     * 个股信息Item
     */
    public static class TrendItem {
        /**
         * Package-private fields read directly by the view's measuring and drawing code.
         */
        String prefix;
        String text;
        int color;

        public TrendItem(String prefix, String text, int color) {
            this.prefix = prefix;
            this.text = text;
            this.color = color;
        }
    }
}
