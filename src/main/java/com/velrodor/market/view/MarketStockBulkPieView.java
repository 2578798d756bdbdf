/*
 * Draws a two-slice pie for a pair of values and labels each slice with its percentage share.
 * setValues stores the pair and requests a redraw. onMeasure sizes a square pie inside the
 * padding. onDraw paints both slices from 12 o'clock and places each label halfway out along its
 * slice's bisector. The paint is created in onFinishInflate, so drawing relies on the view having
 * been inflated from a layout first.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.velrodor.market.MarketResourceIds;

import app.chart.DrawTemps;
import app.quote.util.PriceColors;
import app.util.FontUtil;
import format.NumberFormat2;

public class MarketStockBulkPieView extends View {

    final private RectF pieBounds = new RectF();
    private float firstValue;
    private float secondValue;
    private int radius;
    private final PointF pieCenter = new PointF();
    private Paint paint;

    public MarketStockBulkPieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stores the pair and calls invalidate, so the next onDraw uses the new shares; the values are
     * not validated here.
     */
    public void setValues(float value1, float value2) {
        firstValue = value1;
        secondValue = value2;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float total = firstValue + secondValue;
        // With both values zero there is no share to draw, so the view stays blank rather than
        // dividing by zero.
        if (total == 0) {
            return;
        }
        float rate1 = firstValue / total;
        float rate2 = 1 - rate1;
        // angle1 is the sweep of the second value's slice; e.g. values 30 and 10 give rate1 0.75,
        // rate2 0.25, angle1 90.
        float angle1 = 360 * rate2;
        paint.setColor(PriceColors.getFallColor(getContext()));
        // The fall-colour slice sweeps clockwise from 12 o'clock by angle1; the rise-colour slice
        // uses the negative sweep angle1 - 360 to fill the rest counter-clockwise, so the two
        // slices meet at the top.
        canvas.drawArc(pieBounds, -90, angle1, true, paint);
        paint.setColor(PriceColors.getRiseColor(getContext()));
        canvas.drawArc(pieBounds, -90, angle1 - 360, true, paint);
        float textX, textY;
        // When one slice fills the whole circle, its label goes at the centre.
        if (angle1 == 0 || angle1 == 360) {
            textY = textX = radius;
        } else {
            // 文字位于扇区角平分线上半径一半处
            if (angle1 < 180) {
                // For a slice under 180 degrees, the bisector lies to the right above centre; e.g.
                // angle1 90 gives textAngle 45 degrees, so the label sits at radius/2 up and to
                // the right.
                double textAngle = (90 - angle1 / 2) * Math.PI / 180;
                textX = radius + (float) Math.cos(textAngle) * radius / 2;
                textY = radius - (float) Math.sin(textAngle) * radius / 2;
            } else {
                double textAngle = (angle1 / 2 - 90) * Math.PI / 180;
                textX = radius + (float) Math.cos(textAngle) * radius / 2;
                textY = radius + (float) Math.sin(textAngle) * radius / 2;
            }
        }
        paint.setColor(Color.WHITE);
        if (rate2 != 0) {
            String text = NumberFormat2.formatPercent(rate2);
            paint.getTextBounds(text, 0, text.length(), DrawTemps.tmpRect);
            canvas.drawText(text, getPaddingLeft() + textX - DrawTemps.tmpRect.width() / 2, getPaddingTop() + textY + DrawTemps.tmpRect.height() / 2, paint);
        }
        if (rate1 != 0) {
            String text = NumberFormat2.formatPercent(rate1);
            paint.getTextBounds(text, 0, text.length(), DrawTemps.tmpRect);
            // The first value's label is placed by reflecting the second label's point through the
            // pie centre (2 * radius minus each coordinate), which lands on the other slice's
            // bisector.
            canvas.drawText(text, getPaddingLeft() + radius * 2 - textX - DrawTemps.tmpRect.width() / 2, getPaddingTop() + radius * 2 - textY + DrawTemps.tmpRect.height() / 2, paint);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTypeface(FontUtil.getMediumTypeface(getContext()));
        paint.setTextSize(getResources().getDimensionPixelSize(MarketResourceIds.market_bulk_pie_text_size));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The radius is half the smaller inner dimension, so the pie stays circular; the bounds
        // are a square anchored at the top-left padding corner.
        radius = Math.min((getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / 2, (getMeasuredHeight() - getPaddingTop() - getPaddingBottom()) / 2);
        pieBounds.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + radius * 2, getPaddingTop() + radius * 2);
        pieCenter.set(getPaddingLeft() + radius, getPaddingTop() + radius);
    }
}
