/*
 * Draws a horizontal bar split into three segments in the rise, neutral and fall colours, sized by
 * three counts, with each count printed in white at the centre of its segment. setCounts stores
 * the counts and triggers a redraw, and onDraw works out the segment widths. The paint is created
 * in onFinishInflate, so the view must come from an inflated layout before it draws.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.chart.DrawTemps;
import app.quote.util.PriceColors;
import app.util.FontUtil;

import com.velrodor.market.MarketResourceIds;

/**
 * 市场涨跌家数
 */
public class MarketRiseFallRateView extends View {
    private Paint mPaint;

    private int mFirstCount;
    private int mSecondCount;
    private int mThirdCount;

    public MarketRiseFallRateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCounts(int firstCount, int secondCount, int thirdCount) {
        mFirstCount = firstCount;
        mSecondCount = secondCount;
        mThirdCount = thirdCount;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int width = getWidth();
        final int height = getHeight();
        if (width > 0 && height > 0) {
            final int totalCount = mFirstCount + mSecondCount + mThirdCount;
            final float firstN;
            final float secondN;
            final float thirdN;
            // With no counts at all, the three segments split the width into equal thirds.
            if (totalCount == 0) {
                firstN = width / 3.0f;
                secondN = firstN;
                thirdN = firstN;
            } else {
                // Each segment gets a 12.5% base plus its share of the remaining 62.5%, and the
                // three add up to the full width. Example: width 400 with counts 50, 10 and 40
                // gives 175, 75 and 150. The base keeps a zero count wide enough for its label.
                firstN = width * (0.125f + 0.625f * mFirstCount / totalCount);
                secondN = width * (0.125f + 0.625f * mSecondCount / totalCount);
                thirdN = width * (0.125f + 0.625f * mThirdCount / totalCount);
            }
            mPaint.setColor(PriceColors.getRiseColor(getContext()));
            canvas.drawRect(0, 0, firstN, height, mPaint);
            mPaint.setColor(PriceColors.getNeutralColor(getContext()));
            canvas.drawRect(firstN, 0, firstN + secondN, height, mPaint);
            mPaint.setColor(PriceColors.getFallColor(getContext()));
            canvas.drawRect(firstN + secondN, 0, firstN + secondN + thirdN, height, mPaint);

            mPaint.setColor(Color.WHITE);
            String countString = String.valueOf(mFirstCount);
            mPaint.getTextBounds(countString, 0, countString.length(), DrawTemps.tmpRect);
            // This baseline centres the text vertically, using the height of the first count's
            // bounds for all three labels.
            float textY = (height + DrawTemps.tmpRect.height()) / 2.0f;
            canvas.drawText(countString, (firstN - DrawTemps.tmpRect.width()) / 2.0f, textY, mPaint);
            countString = String.valueOf(mSecondCount);
            mPaint.getTextBounds(countString, 0, countString.length(), DrawTemps.tmpRect);
            canvas.drawText(countString, firstN - 1 + (secondN - DrawTemps.tmpRect.width()) / 2.0f, textY, mPaint);
            countString = String.valueOf(mThirdCount);
            mPaint.getTextBounds(countString, 0, countString.length(), DrawTemps.tmpRect);
            canvas.drawText(countString, firstN - 1 + secondN + (thirdN - DrawTemps.tmpRect.width()) / 2.0f, textY, mPaint);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The paint is built here rather than in the constructor, so text size and typeface come
        // from resources once inflation has finished.
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTypeface(FontUtil.getMediumTypeface(getContext()));
        mPaint.setTextSize(getResources().getDimensionPixelSize(MarketResourceIds.market_rise_fall_text_size));
    }
}
