/*
 * Draws a four-slice money-flow donut from a Balance. setData sums the Balance fields into four
 * slice values, turns them into fractions of the total and into each slice's midpoint as a
 * fraction of a full turn, then invalidates. onMeasure places a square ring of diameter 2 ×
 * ringRadius, centred horizontally at the top padding. onDraw walks the slices clockwise from
 * twelve o'clock, drawing each wedge, a bent leader line and a name-and-percent label, then covers
 * the middle with a filled circle that holds a title and a net figure.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.velrodor.market.MarketArrayIds;
import com.velrodor.market.ColorRes;
import com.velrodor.market.MarketResourceIds;
import com.velrodor.market.MarketStringIds;

import format.NumberFormat2;

import app.util.FontUtil;

import app.model.Balance;

import app.chart.DrawTemps;

public class MarketStockMoneyPieView extends View {

    /**
     * Slice colours by index, matching values: 0 and 3 are the mid-plus-small out and in sums, and
     * 1 and 2 are the super-plus-big out and in sums.
     */
    private final int[] pieColors = new int[4];
    /**
     * Indexed like the slices; labels[i] is read for every non-empty slice, so the array needs at
     * least four entries.
     */
    private final String[] labels;
    private final int labelColor;
    private final int labelTextSize;
    private final int lineLength;
    private final int labelGap;
    private final int labelPadding;
    private final String centerTitle;
    private final int centerTitleColor;
    private final int centerTitleSize;
    private final int centerRadius;
    private final int ringRadius;
    private final int centerColor;

    private final RectF ringBounds = new RectF();
    private final PointF center = new PointF();

    private Paint paint;
    /**
     * values holds the raw slice sums, ratios their share of total, and midAngles the cumulative
     * fraction of a turn at each slice's middle; ratios and midAngles are rewritten only when
     * total is non-zero.
     */
    private float[] values = new float[4];
    private float[] ratios = new float[4];
    private float[] midAngles = new float[4];
    private float total;

    public MarketStockMoneyPieView(Context context, AttributeSet attrs) {
        super(context, attrs);

        pieColors[0] = getResources().getColor(ColorRes.money_retail_outflow);
        pieColors[1] = getResources().getColor(ColorRes.money_main_outflow);
        pieColors[2] = getResources().getColor(ColorRes.money_main_inflow);
        pieColors[3] = getResources().getColor(ColorRes.money_retail_inflow);

        labels = getResources().getStringArray(MarketArrayIds.money_pie_labels);
        labelColor = getResources().getColor(ColorRes.money_pie_label);
        labelTextSize = getResources().getDimensionPixelSize(MarketResourceIds.money_pie_label_text_size);
        lineLength = getResources().getDimensionPixelSize(MarketResourceIds.money_pie_line_length);
        labelGap = getResources().getDimensionPixelSize(MarketResourceIds.money_pie_label_gap);
        labelPadding = getResources().getDimensionPixelSize(MarketResourceIds.money_pie_label_padding);

        centerTitle = getResources().getString(MarketStringIds.money_pie_center_title);
        centerTitleColor = getResources().getColor(ColorRes.money_pie_center_title);
        centerTitleSize = getResources().getDimensionPixelSize(MarketResourceIds.money_pie_center_title_size);
        centerRadius = getResources().getDimensionPixelSize(MarketResourceIds.money_pie_center_radius);
        ringRadius = getResources().getDimensionPixelSize(MarketResourceIds.money_pie_radius);
        centerColor = getResources().getColor(ColorRes.money_pie_center_background);
    }

    // Direction of a slice's leader line in degrees clockwise from the top; thin neighbouring slices are pushed apart.
    private int labelAngle(int index) {
        // When this slice and the next are both at most 5%, the earlier one is turned away from
        // its neighbour. With ratios 0.03 and 0.04 first, midAngles are 0.015 and 0.05, so slice 0
        // gets 300 (up-left) here while slice 1 falls through to 60 (up-right).
        if (index < ratios.length - 1 && ratios[index] <= 0.05f && ratios[index + 1] <= 0.05f) {
            if (midAngles[index + 1] <= 0.1f) {
                return 300;
            } else if (midAngles[index] >= 0.25f && midAngles[index + 1] <= 0.4f) {
                return 60;
            } else if (midAngles[index] >= 0.5f && midAngles[index + 1] <= 0.65f) {
                return 120;
            } else if (midAngles[index] >= 0.75f && midAngles[index + 1] <= 0.9f) {
                return 240;
            }
        }
        // Mirror case for the later slice of a thin pair, reached only if the first block returned
        // nothing; it turns the line into the next quadrant clockwise, wrapping from up-left to
        // up-right.
        if (index > 0 && ratios[index] <= 0.05f && ratios[index - 1] <= 0.05f) {
            if (midAngles[index] < 0.25f && midAngles[index - 1] > 0.1f) {
                return 120;
            } else if (midAngles[index] < 0.5f && midAngles[index - 1] > 0.4f) {
                return 240;
            } else if (midAngles[index] < 0.75f && midAngles[index - 1] > 0.65f) {
                return 300;
            } else if (midAngles[index - 1] > 0.9f) {
                return 60;
            }
        }
        // Default by the quadrant of the midpoint: up-right, down-right, down-left, up-left.
        if (midAngles[index] <= 0.25f) {
            return 60;
        } else if (midAngles[index] <= 0.5f) {
            return 120;
        } else if (midAngles[index] <= 0.75f) {
            return 240;
        } else {
            return 300;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // total is zero before any data arrives and after a Balance whose sums add up to zero; in
        // that case nothing is drawn, not even the centre circle.
        if (total == 0) {
            return;
        }

        float offsetAngle = 0.0f;
        for (int i = 0; i < ratios.length; i++) {
            // Empty slices get no wedge and no label; their zero sweep would leave offsetAngle
            // unchanged anyway.
            if (ratios[i] == 0.0f) {
                continue;
            }
            float angle = ratios[i] * 360.0f;
            paint.setColor(pieColors[i]);
            // Canvas arcs start at three o'clock, so subtracting 90 starts the first wedge at
            // twelve o'clock and each later wedge where the last one ended. With useCenter these
            // are full wedges until the centre circle is painted over them.
            canvas.drawArc(ringBounds, offsetAngle - 90.0f, angle, true, paint);

            float degree = midAngles[i] * 360.0f;
            int labelDeg = labelAngle(i);
            // With 0° at the top and angles clockwise, x uses sine and y uses minus cosine; a
            // midpoint of 0.25 (90°) puts the start at (center.x + ringRadius, center.y).
            float startX = center.x + ringRadius * (float) Math.sin(Math.PI * degree / 180.0f);
            float startY = center.y - ringRadius * (float) Math.cos(Math.PI * degree / 180.0f);
            float stopX = startX + lineLength * (float) Math.sin(Math.PI * labelDeg / 180.0f);
            float stopY = startY - lineLength * (float) Math.cos(Math.PI * labelDeg / 180.0f);
            canvas.drawLine(startX, startY, stopX, stopY, paint);

            // isLeft is true for 60 and 120, whose labels sit right of the ring with the text
            // starting at labelX; 240 and 300 put labels left of the ring with the text ending at
            // labelX.
            boolean isLeft = labelDeg < 180;
            float labelX;
            if (isLeft) {
                labelX = ringBounds.right + labelGap;
            } else {
                labelX = ringBounds.left - labelGap;
            }
            // The horizontal part of the leader still uses the slice colour set on paint; the
            // label colour is set only after it.
            canvas.drawLine(stopX, stopY, labelX, stopY, paint);

            paint.setTextSize(labelTextSize);
            paint.setColor(labelColor);
            String s = labels[i];
            // DrawTemps.tmpRect is a static scratch rect, and each getTextBounds overwrites it, so
            // its width and height are read right after the measurement they belong to.
            paint.getTextBounds(s, 0, s.length(), DrawTemps.tmpRect);
            if (isLeft) {
                // The name sits 6 px above the horizontal line, and the percentage sits one text
                // height plus 6 px below it.
                canvas.drawText(labels[i], labelX + labelPadding, stopY - 6, paint);
            } else {
                canvas.drawText(labels[i], labelX - labelPadding - DrawTemps.tmpRect.width(), stopY - 6, paint);
            }
            float labelY = stopY + DrawTemps.tmpRect.height();
            s = NumberFormat2.formatPercent(ratios[i]);
            paint.getTextBounds(s, 0, s.length(), DrawTemps.tmpRect);
            if (isLeft) {
                canvas.drawText(s, labelX + labelPadding, labelY + 6, paint);
            } else {
                canvas.drawText(s, labelX - labelPadding - DrawTemps.tmpRect.width(), labelY + 6, paint);
            }

            offsetAngle += angle;
        }

        // The filled circle over the wedge centres turns the pie into a ring of width ringRadius −
        // centerRadius.
        paint.setColor(centerColor);
        canvas.drawCircle(center.x, center.y, centerRadius, paint);

        paint.setTextSize(centerTitleSize);
        paint.setColor(centerTitleColor);
        paint.getTextBounds(centerTitle, 0, centerTitle.length(), DrawTemps.tmpRect);
        // Two lines of title height with a 20 px gap are centred vertically in ringBounds; textY
        // is the baseline of the first line.
        int totalHeight = DrawTemps.tmpRect.height() * 2 + 20;
        float textX = ringBounds.left + (ringBounds.width() - DrawTemps.tmpRect.width()) / 2.0f;
        float textY = ringBounds.top + (ringBounds.height() - totalHeight) / 2.0f + DrawTemps.tmpRect.height();
        canvas.drawText(centerTitle, textX, textY, paint);

        // The second line shows values[2] − values[1], the super-plus-big inflow minus outflow,
        // drawn with the title's size and colour.
        float s = values[2] - values[1];
        String text = NumberFormat2.formatMoney(s);
        paint.getTextBounds(text, 0, text.length(), DrawTemps.tmpRect);
        textX = ringBounds.left + (ringBounds.width() - DrawTemps.tmpRect.width()) / 2.0f;
        textY += DrawTemps.tmpRect.height() + 20;
        canvas.drawText(text, textX, textY, paint);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // onDraw depends on this paint, which is created only when inflation from XML finishes.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTypeface(FontUtil.getMediumTypeface(getContext()));
        paint.setStrokeWidth(2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Integer division halves the content width: a width of 600 with 20 px padding on each
        // side and ringRadius 100 gives left 180, a ring from x 200 to 400 and centre x 300. The
        // ring is top-aligned, and the measured size itself comes from super.
        float left = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / 2 - ringRadius;
        ringBounds.set(getPaddingLeft() + left, getPaddingTop(), getPaddingLeft() + left + ringRadius * 2, getPaddingTop() + ringRadius * 2);
        center.set(getPaddingLeft() + left + ringRadius, getPaddingTop() + ringRadius);
    }

    public void setData(Balance balance) {
        // A null Balance keeps the previous data and skips invalidate.
        if (balance == null) {
            return;
        }
        values[0] = (float) (balance.midOut + balance.smallOut);
        values[1] = (float) (balance.superOut + balance.bigOut);
        values[2] = (float) (balance.superIn + balance.bigIn);
        values[3] = (float) (balance.midIn + balance.smallIn);
        total = values[0] + values[1] + values[2] + values[3];
        // With total zero the old ratios and midAngles stay, but onDraw returns before using them.
        if (total != 0) {
            ratios[0] = values[0] / total;
            ratios[1] = values[1] / total;
            ratios[2] = values[2] / total;
            ratios[3] = values[3] / total;
            // Each midpoint is the sum of the earlier ratios plus half its own: ratios 0.1, 0.2,
            // 0.3 and 0.4 give 0.05, 0.2, 0.45 and 0.8.
            midAngles[0] = ratios[0] / 2.0f;
            midAngles[1] = ratios[0] + ratios[1] / 2.0f;
            midAngles[2] = ratios[0] + ratios[1] + ratios[2] / 2.0f;
            midAngles[3] = ratios[0] + ratios[1] + ratios[2] + ratios[3] / 2.0f;
        }
        invalidate();
    }
}
