/*
 * Draws four bars of net money flow (inflow minus outflow) for super, big, mid and small orders on
 * one shared vertical scale. Positive flows rise above a center line in the rise color and
 * negative ones hang below it in the fall color, each with its amount text and a label at the
 * bottom. initResource sets the sizes and labels for landscape or portrait and must come before
 * setData, which throws otherwise. setData computes the values and the max/min scale, onMeasure
 * centers the bar group, and onDraw turns these into pixels.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import app.chart.DrawTemps;
import app.model.Balance;
import app.quote.util.PriceColors;
import app.util.FontUtil;

import com.velrodor.market.ColorRes;
import com.velrodor.market.MarketArrayIds;
import com.velrodor.market.MarketResourceIds;

import format.NumberFormat2;

/**
 * 资金流向的柱状图
 */

public class MarketStockMoneyBarView extends View {
    //柱状的最大高度
    private int barWidth;
    private int barWidthAlt; //柱状的宽度
    private String[] labels;
    private int labelColor;
    private int labelTextSize;
    private int lineColor;
    private int lineHeight;
    private int valueTextSize;
    /**
     * Net flows in the order super, big, mid, small. labels is indexed the same way, so it needs
     * at least four entries.
     */
    private float[] values = new float[4];
    /**
     * Both limits start at 0, so maxValue is never negative and minValue never positive, and the
     * center line always lies within the scale.
     */
    private float maxValue;
    private float minValue;
    private int barSpacing;
    private int topMargin;
    /**
     * Left gap that centers the four bars and three gaps within the padded width.
     */
    private float centerOffset;
    private Paint paint;

    public MarketStockMoneyBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Example: a padded width of 300 with 40-pixel bars and 20-pixel gaps gives (300 - 160 - 60) /
     * 2 = 40.
     */
    private void updateCenter(int width) {
        centerOffset = (width - getPaddingLeft() - getPaddingRight() - barWidthAlt * 4 - barSpacing * 3) / 2.0f;
    }

    /**
     * Recenters only if the view has already been laid out; otherwise onMeasure does it.
     */
    public void initResource(boolean isLandscape) {
        if (isLandscape) {
            barWidth = getResources().getDimensionPixelSize(MarketResourceIds.q0);
            barWidthAlt = getResources().getDimensionPixelSize(MarketResourceIds.t0);
            topMargin = getResources().getDimensionPixelSize(MarketResourceIds.p0);
            barSpacing = getResources().getDimensionPixelSize(MarketResourceIds.o0);
            valueTextSize = getResources().getDimensionPixelSize(MarketResourceIds.r0);
            labelTextSize = getResources().getDimensionPixelSize(MarketResourceIds.s0);
            labels = getResources().getStringArray(MarketArrayIds.C0);
            lineHeight = 1;
        } else {
            barWidth = getResources().getDimensionPixelSize(MarketResourceIds.J0);
            barWidthAlt = getResources().getDimensionPixelSize(MarketResourceIds.M0);
            topMargin = getResources().getDimensionPixelSize(MarketResourceIds.I0);
            barSpacing = getResources().getDimensionPixelSize(MarketResourceIds.H0);
            valueTextSize = getResources().getDimensionPixelSize(MarketResourceIds.K0);
            labelTextSize = getResources().getDimensionPixelSize(MarketResourceIds.L0);
            labels = getResources().getStringArray(MarketArrayIds.E0);
            lineHeight = 2;
        }

        labelColor = getResources().getColor(ColorRes.k);
        lineColor = getResources().getColor(ColorRes.T);
        if (getWidth() > 0) {
            updateCenter(getWidth());
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //纵坐标最大值和最小值
        float range = maxValue - minValue;
        // With all four flows at zero, or before any data arrives, range is 0 and nothing is
        // drawn, not even the center line.
        if (range == 0) {
            return;
        }
        // The full span from minValue to maxValue covers barWidth pixels. Example: max 300, min
        // -100 and barWidth 80 give unit 0.2 and centerY = 60 + topMargin. The +300 bar then
        // reaches topMargin and the -100 bar reaches topMargin + 80.
        float unit = barWidth / range;
        //中线的高度
        float centerY = unit * maxValue + topMargin;
        //左边的开始坐标
        float x = centerOffset + getPaddingLeft();
        paint.setColor(lineColor);
        canvas.drawRect(getPaddingLeft(), centerY, getWidth() - getPaddingRight(), centerY + lineHeight, paint);
        for (int index = 0; index < values.length; index++) {
            // Negative for outflows, so centerY - barHeight lies below the center line.
            float barHeight = values[index] * unit;
            String value = NumberFormat2.formatAmount(Math.abs(values[index]));
            // Long amounts lose their first dot and the digits after it; "1234.56" has seven
            // characters and becomes "1234".
            if(value.length() > 6){
                value = value.replaceFirst("\\.[0-9]+","");
            }
            paint.setTextSize(valueTextSize);
            Rect bounds = DrawTemps.tmpRect;
            paint.getTextBounds(value, 0, value.length(), bounds);
            if (values[index] > 0) {
                paint.setColor(PriceColors.getRiseColor(getContext()));
                canvas.drawRect(x, centerY - barHeight, x + barWidthAlt, centerY, paint);
                // Rising bar: its amount sits 9 pixels above the bar top.
                canvas.drawText(value, (barWidthAlt - bounds.width()) / 2 + x, centerY - barHeight - 9, paint);
            } else if (values[index] < 0) {
                paint.setColor(PriceColors.getFallColor(getContext()));
                // Outflow bar: the top edge is the center line and the bottom is centerY -
                // barHeight, which is lower on screen. The amount is placed one text height plus 5
                // pixels under the bar end.
                canvas.drawRect(x, centerY, x + barWidthAlt, centerY - barHeight, paint);
                canvas.drawText(value, (barWidthAlt - bounds.width()) / 2 + x, centerY - barHeight + bounds.height() + 5, paint);

            } else {
                // A zero flow gets no bar, only neutral text just under the center line.
                paint.setColor(PriceColors.getNeutralColor(getContext()));
                canvas.drawText(value, (barWidthAlt - bounds.width()) / 2 + x, centerY - barHeight + bounds.height() + 5, paint);

            }
            paint.setTextSize(labelTextSize);
            paint.getTextBounds(labels[index], 0, labels[index].length(), bounds);
            paint.setColor(labelColor);
            // Labels are placed near the bottom edge, with the baseline half a text height above
            // getHeight().
            canvas.drawText(labels[index], (barWidthAlt - bounds.width()) / 2 + x, getHeight() - (bounds.height() / 2), paint);
            x += barWidthAlt + barSpacing;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The paint exists only after inflation, and onDraw relies on it.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTypeface(FontUtil.getMediumTypeface(getContext()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updateCenter(getMeasuredWidth());
    }

    /**
     * A null balance is ignored and the previous bars stay.
     */
    public void setData(Balance moneyFlowData) {
        if (moneyFlowData == null) {
            return;
        }
        if (labels == null) {
            throw new RuntimeException("must do initResource first !");
        }
        values[0] = (float) ((moneyFlowData.superIn - moneyFlowData.superOut));
        values[1] = (float) ((moneyFlowData.bigIn - moneyFlowData.bigOut));
        values[2] = (float) ((moneyFlowData.midIn - moneyFlowData.midOut));
        values[3] = (float) ((moneyFlowData.smallIn - moneyFlowData.smallOut));
        maxValue = 0;
        minValue = 0;
        // A zero value falls to the else branch, where min(minValue, 0) leaves minValue unchanged.
        for (float value : values) {
            if (value > 0) {
                maxValue = Math.max(maxValue, value);
            } else {
                minValue = Math.min(minValue, value);
            }
        }
        invalidate();//刷新
    }
}
