/*
 * Draws an order-book depth strip: each price level inside a given price window gets a horizontal
 * bar from the left edge. The bar's length is proportional to the level's volume, and its height
 * maps the price linearly from the window top (highest price) to the bottom. setData rounds the
 * window to two decimals, filters the buy and sell levels into two lists, records the largest
 * volume and then invalidates. onDraw always draws the bottom axis, then either the bars or a
 * centered placeholder label. mPaint is created only in onFinishInflate, so drawing relies on that
 * callback having run.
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

import app.util.FontUtil;

import app.market.PayOrder;

import app.model.TradeSummary;

import app.chart.DrawTemps;
import app.chart.ThemeResources;

import format.MathUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 盘口档位视图，按价格绘制买卖档位的挂单量
 *
 */
public class MarketThousandPerspView extends View {
    private PayOrder mMarketData;

    private Paint mPaint;
    private String mLabel;

    private int mRightPadding;
    private int mTopPadding;

    private int mAxisLineColor;
    private int mCenterLineColor;
    private int mBuyLineColor;
    private int mSellLineColor;
    private int mClosedLineColor;
    private TradeSummary mDepthData;

    /**
     * Largest kept volume, which maps to the full usable width; setData resets it to the most
     * negative double so the first kept level sets it.
     */
    private double mMaxVolume;
    private double mMaxPrice;
    private double mMinPrice;

    private List<TradeSummary.Level> mBuyLevels = new ArrayList<>();
    private List<TradeSummary.Level> mSellLevels = new ArrayList<>();

    private Context mContext;

    public MarketThousandPerspView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mLabel = context.getString(MarketStringIds.up_market_thousand_empty);
        mAxisLineColor = ContextCompat.getColor(mContext, ColorRes.up_market_divider_color);
        mCenterLineColor = ContextCompat.getColor(mContext, ColorRes.up_market_thousand_buy_color);
        mBuyLineColor = ContextCompat.getColor(mContext, ColorRes.up_market_thousand_sell_color);
        mSellLineColor = ContextCompat.getColor(mContext, ColorRes.up_market_thousand_latest_color);
        mClosedLineColor = ContextCompat.getColor(mContext, ColorRes.up_market_thousand_previous_color);
        mRightPadding = context.getResources().getDimensionPixelOffset(MarketResourceIds.up_market_item_thousand_outside_width);
        mTopPadding = context.getResources().getDimensionPixelOffset(MarketResourceIds.up_market_item_thousand_inside_width);
    }

    /**
     * Keeps only levels whose price lies within the inclusive rounded window, adding each to the
     * buy or sell list and raising mMaxVolume; a null array adds nothing.
     */
    private void loadLevels(TradeSummary.Level[] srcLevels, boolean isBuy) {
        if (srcLevels == null) {
            return;
        }
        for (int i = 0; i < srcLevels.length; i++) {
            TradeSummary.Level item = srcLevels[i];
            if (item.price > mMaxPrice || item.price < mMinPrice) {
                continue;
            }
            mMaxVolume = MathUtil.max(mMaxVolume, item.volume);
            if (isBuy) {
                mBuyLevels.add(item);
            } else {
                mSellLevels.add(item);
            }
        }
    }

    private void drawAxis(Canvas canvas) {
        mPaint.setStrokeWidth(2.0f);//x轴
        mPaint.setColor(mAxisLineColor);
        canvas.drawLine(0, getHeight(), getWidth(), getHeight(), mPaint);//底部横线
    }

    /**
     * Centers the text horizontally: with width 300 and 100px-wide text, x = (300 - 100) / 2 =
     * 100. The baseline at (height + text height) / 2 roughly centers it vertically. The bounds
     * are measured into the shared DrawTemps.tmpRect.
     */
    private void drawLabel(Canvas canvas) {
        mPaint.setTextSize(ThemeResources.getDimenSizeD(mContext));
        mPaint.setColor(Color.parseColor("#99999999"));
        String s = mLabel;
        Rect r = DrawTemps.tmpRect;
        mPaint.getTextBounds(s, 0, s.length(), r);
        canvas.drawText(mLabel, (getWidth() - r.width()) / 2, (getHeight() + r.height()) / 2, mPaint);
    }

    /**
     * Maps volume to x and price to y. With width 320, mRightPadding 20 and mMaxVolume 1000,
     * spaceX is 0.3, so volume 500 gives a 150px bar. With height 200 and a 10.00 to 10.50 window,
     * spaceY is 400, so price 10.25 sits at y = 0.25 * 400 = 100. Bars are drawn buy, sell,
     * previous, latest, so later ones paint over earlier ones at the same y.
     */
    private void drawLevels(Canvas canvas) {
        float spaceX = (float) ((getWidth() - mRightPadding) / mMaxVolume);
        float spaceY = (float) (getHeight() / (mMaxPrice - mMinPrice));
        mPaint.setStrokeWidth(3.0f);
        if (!mBuyLevels.isEmpty()) {
            mPaint.setColor(mCenterLineColor);
            for (int i = 0; i < mBuyLevels.size(); i++) {
                TradeSummary.Level item = mBuyLevels.get(i);
                // A price equal to the top bound returns 0 directly, so it lands at the top even
                // when the window has zero height and spaceY is infinite, where 0 times infinity
                // would give NaN.
                double current = (mMaxPrice == item.price) ? 0 : (mMaxPrice - item.price) * spaceY;
                float y = (float) current;
                float valueY = clampY(y);
                canvas.drawLine(0, valueY, (float) item.volume * spaceX, valueY, mPaint);
            }
        }
        if (!mSellLevels.isEmpty()) {
            mPaint.setColor(mBuyLineColor);
            for (int i = 0; i < mSellLevels.size(); i++) {
                TradeSummary.Level item = mSellLevels.get(i);
                double current = mMaxPrice == item.price ? 0 : (mMaxPrice - item.price) * spaceY;
                float y = (float) current;
                float valueY = clampY(y);
                canvas.drawLine(0, valueY, (float) item.volume * spaceX, valueY, mPaint);
            }
        }

        TradeSummary.Level shiCang = mDepthData.previous;
        if (null != shiCang && shiCang.price <= mMaxPrice && shiCang.price >= mMinPrice) {
            mPaint.setColor(mClosedLineColor);
            double current = (mMaxPrice == shiCang.price) ? 0 : (mMaxPrice - shiCang.price) * spaceY;
            float y = (float) current;
            float valueY = clampY(y);
            canvas.drawLine(0, valueY, (float) shiCang.volume * spaceX, valueY, mPaint);
        }

        TradeSummary.Level xianJia = mDepthData.latest;
        if (null != xianJia && xianJia.price <= mMaxPrice && xianJia.price >= mMinPrice) {
            mPaint.setColor(mSellLineColor);
            double current = (mMaxPrice == xianJia.price) ? 0 : (mMaxPrice - xianJia.price) * spaceY;
            float y = (float) current;
            float valueY = clampY(y);
            canvas.drawLine(0, valueY, (float) xianJia.volume * spaceX, valueY, mPaint);
        }
    }

    /**
     * Keeps the 3px stroke from being cut off: any y below 3 becomes 3 - mTopPadding, and any y at
     * or past the height becomes height - 3, for example 200 becomes 197 on a 200px view.
     */
    private float clampY(float value) {
        if (value < 3) {
            value = 0 + 3 - mTopPadding;
        } else if (value >= getHeight()) {
            value = getHeight() - 3;
        }
        return value;
    }


    /**
     * Only a call with both data and summary non-null replaces the state; otherwise the view just
     * redraws what it already has. Rounding works on hundredths, so a max of 10.456 becomes
     * 1045.6, then 1046, then 10.46. Buy levels load before sell levels and both feed the one
     * mMaxVolume.
     */
    public void setData(PayOrder data, TradeSummary src, double maxPrice, double minPrice) {
        if (data != null && src != null) {
            mBuyLevels.clear();
            mSellLevels.clear();
            mMarketData = data;
            mDepthData = src;
            mMaxVolume = -1.7976931348623157E308d;
            mMaxPrice = maxPrice;
            mMinPrice = minPrice;
            mMaxPrice = Math.round(mMaxPrice * 100) / (double) 100;
            mMinPrice = Math.round(mMinPrice * 100) / (double) 100;
            loadLevels(mDepthData.buyLevels, true);
            loadLevels(mDepthData.sellLevels, false);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawAxis(canvas);
        // Bars need a summary and at least one kept level; otherwise the placeholder label is
        // drawn, including before any setData.
        if (mDepthData != null && (!mBuyLevels.isEmpty() || !mSellLevels.isEmpty())) {
            drawLevels(canvas);
        } else {
            drawLabel(canvas);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTypeface(FontUtil.getMediumTypeface(getContext()));
    }
}
