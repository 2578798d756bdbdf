/*
 * Draws one vertical gauge: a bar background, a gradient column rising to the current value, and
 * side markers with text for the reference values and for the current value with its change rate.
 * bindData takes the three values from the first candle, choosing one of two field groups, and
 * derives their maximum. setTradeStatus sets isTrading, which decides which reference value is
 * shown on the left and whether the right marker appears. Both calls invalidate the view; onDraw
 * then runs drawBar, which computes a pixels-per-unit scale and hands it to the three label
 * helpers.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.chart.ThemeResources;
import app.market.data.StockDataSet;
import app.util.FontUtil;

import com.velrodor.market.MarketColorRes;
import com.velrodor.market.MarketResourceIds;
import com.velrodor.market.MarketDrawableRes;
import com.velrodor.market.MarketStringIds;

import format.NumberFormat2;

public class MarketPriceVolItemView extends View {
    private Drawable barDrawable;
    private Drawable upArrowDrawable;
    private Drawable downArrowDrawable;
    private Paint fillPaint;
    private TextPaint textPaint;
    private Context context;

    /**
     * Largest of the three bound values; it sets the top of the scale, so a value equal to it
     * reaches the highest drawable point.
     */
    private double maxValue;//最大值
    private double firstValue;
    private double secondValue;
    private double currentValue;
    /**
     * Public because MarketPriceVolView reads it to decide whether its description includes the
     * trading hint.
     */
    public boolean isTrading;

    private int horizontalOffset;//横向偏移距离
    private int topPadding;//顶部之外部分的空间
    private int bottomPadding;//底部之外部分的空间
    private float barWidth;
    private float dotRadius;//实心点的半径
    private int topSpace;
    private int bottomSpace;
    private int lineLength;

    private int textSpacing;

    /**
     * Static, so every instance shares these. Within a single draw they also carry text
     * measurements from one helper into the next.
     */
    private static final Rect labelBounds = new Rect();
    private static final Rect valueBounds = new Rect();

    public MarketPriceVolItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketPriceVolItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStrokeWidth(3f);
        textPaint.setTextSize(ThemeResources.getTextSize(this.context));
        textPaint.setTypeface(FontUtil.getMediumTypeface(context));

        barDrawable = ContextCompat.getDrawable(context, MarketDrawableRes.market_price_vol_bar_bg);
        upArrowDrawable = ContextCompat.getDrawable(context, MarketDrawableRes.market_price_vol_up_arrow);
        downArrowDrawable = ContextCompat.getDrawable(context, MarketDrawableRes.market_price_vol_down_arrow);

        bottomPadding = context.getResources().getDimensionPixelOffset(MarketResourceIds.market_price_vol_bottom_padding);
        topPadding = context.getResources().getDimensionPixelOffset(MarketResourceIds.market_price_vol_top_padding);
        horizontalOffset = context.getResources().getDimensionPixelOffset(MarketResourceIds.market_price_vol_horizontal_offset);
        textSpacing = context.getResources().getDimensionPixelOffset(MarketResourceIds.market_price_vol_text_spacing);
        barWidth = context.getResources().getDimensionPixelOffset(MarketResourceIds.market_price_vol_bar_width);
        dotRadius = context.getResources().getDimensionPixelOffset(MarketResourceIds.market_price_vol_dot_radius);
        topSpace = context.getResources().getDimensionPixelOffset(MarketResourceIds.market_price_vol_top_space);
        bottomSpace = context.getResources().getDimensionPixelOffset(MarketResourceIds.market_price_vol_bottom_space);
        lineLength = context.getResources().getDimensionPixelOffset(MarketResourceIds.market_price_vol_line_length);
    }

    //画条状背景
    private void drawBar(Canvas canvas, int width, int height) {
        // The width difference is divided as an int before the conversion to float. For example, a
        // width of 200 and an intrinsic width of 41 give 159 / 2 = 79, and then horizontalOffset
        // moves the bar left.
        float left = ((width - barDrawable.getIntrinsicWidth()) / 2) - horizontalOffset;
        float right = ((width + barDrawable.getIntrinsicWidth()) / 2) - horizontalOffset;
        barDrawable.setBounds((int) left, topPadding, (int) right, height - bottomPadding);
        barDrawable.draw(canvas);

        // The background is always drawn. The column and all labels are drawn only when the three
        // values are positive, which also keeps maxValue above zero for the scale and firstValue
        // above zero for the rate.
        if (firstValue <= 0 || secondValue <= 0 || currentValue <= 0) {
            return;
        }
        // The column is barWidth wide and sits centred on the same shifted axis as the background.
        float leftRect = ((float) width - barWidth) / 2 - horizontalOffset;
        float rightRect = leftRect + barWidth;
        // The column base leaves room for bottomSpace and the full diameter of the base dot above
        // the bottom padding.
        float bottom = height - bottomPadding - bottomSpace - (dotRadius * 2);
        //计算每点所对应的y坐标值
        float y = (float) ((bottom - barWidth / 2 - topSpace - topPadding) / (maxValue));
        float top = bottom - (float) (currentValue * y);

        //画左标签
        drawLeftLabels(canvas, left, bottom, y);

        //画右标签
        drawRightLabels(canvas, right, bottom, y);

        //画当前值
        drawCurrentPrice(canvas, right, bottom, y);

        // The vertical gradient spans a length equal to the column height and mirrors beyond it.
        // It is removed at the end, so later fills with this paint are not tinted.
        fillPaint.setShader(new LinearGradient(0, 0, 0, (float) (currentValue * y), 0XFFF54646, 0XFFFF7A58, Shader.TileMode.MIRROR));

        //画底部圆点
        canvas.drawCircle(leftRect + barWidth / 2, bottom + dotRadius - 6f, dotRadius, fillPaint);
        //画矩形
        canvas.drawRect(leftRect, top, rightRect, bottom , fillPaint);

        //当前值是最大值时画顶部圆头
        if (currentValue == maxValue) {
            canvas.drawCircle(leftRect + barWidth / 2, top, barWidth / 2, fillPaint);
        }
        fillPaint.setShader(null);
    }

    /**
     * The marker is placed at the reference value's height and raised half a bar width when that
     * value is the maximum, so it lines up with the rounded cap. The text is right-aligned against
     * the bar's left edge.
     */
    private void drawLeftLabels(Canvas canvas, float left, float bottom, float per) {
        textPaint.setColor(ContextCompat.getColor(context, MarketColorRes.market_price_vol_label_color));

        float y;
        if (isTrading) {
            y = (float) (bottom - firstValue * per);
        } else {
            y = (float) (bottom - secondValue * per);
        }

        if ((isTrading ? firstValue : secondValue) == maxValue) {
            y -= barWidth / 2;
        }
        //画标记线
        canvas.drawLine(left, y, left + lineLength, y, textPaint);

        String label, value;
        if (isTrading) {
            label = context.getString(MarketStringIds.market_price_vol_first_label);
            value = NumberFormat2.format(firstValue, 0);
        } else {
            label = context.getString(MarketStringIds.market_price_vol_second_label);
            value = NumberFormat2.format(secondValue, 0);
        }

        //画文本
        textPaint.getTextBounds(label, 0, label.length(), labelBounds);
        textPaint.getTextBounds(value, 0, value.length(), valueBounds);

        // The text starts left of the bar by the wider of the two strings. For example, a 60 px
        // label and a 40 px value start 60 px left of the bar.
        left = left - Math.max(labelBounds.width(), valueBounds.width());
        canvas.drawText(label, left , y + labelBounds.height(), textPaint);
        canvas.drawText(value, left, y + labelBounds.height() + valueBounds.height() + textSpacing, textPaint);

    }

    private void drawRightLabels(Canvas canvas, float right, float bottom, float per) {
        // Only while trading does the left side show firstValue, which frees this right side for
        // secondValue.
        if (!isTrading) {
            return;
        }

        textPaint.setColor(ContextCompat.getColor(context, MarketColorRes.market_price_vol_label_color));

        // Like the left marker, this one is raised by half the bar width only at the maximum.
        float y = (float) (bottom - secondValue * per - (secondValue == maxValue ? barWidth / 2 : 0));

        //画标记线
        canvas.drawLine(right, y, right - lineLength, y, textPaint);

        //低于当前值时，文本移到底部
        if (secondValue < currentValue) {
            y = bottom - labelBounds.height();
        }

        //画文本
        String label = context.getString(MarketStringIds.market_price_vol_second_label);
        String value = NumberFormat2.format(secondValue, 0);
        textPaint.getTextBounds(label, 0, label.length(), labelBounds);
        textPaint.getTextBounds(value, 0, value.length(), valueBounds);

        canvas.drawText(label, right, y + labelBounds.height(), textPaint);
        canvas.drawText(value, right, y + labelBounds.height() + valueBounds.height() + textSpacing, textPaint);
    }

    private void drawCurrentPrice(Canvas canvas, float right, float bottom, float per) {
        textPaint.setColor(ContextCompat.getColor(context, MarketColorRes.market_price_vol_rise_color));
        float y = (float) (bottom - currentValue * per);
        if (currentValue == maxValue) {
            y -= barWidth / 2;
        }
        //画当前值横线
        canvas.drawLine(right, y, right - lineLength, y, textPaint);

        // This is the label's baseline, one text height below the current-value marker, unless the
        // branch below moves it to the column base.
        float top = y + labelBounds.height();
        //交易中且第二个值较大时，文本放在底部
        if (isTrading && secondValue > currentValue) {
            top = bottom;
        }

        //画文本
        textPaint.setColor(ContextCompat.getColor(context, MarketColorRes.market_price_vol_text_color));
        String label = context.getString(MarketStringIds.market_price_vol_current_label);
        textPaint.getTextBounds(label, 0, label.length(), labelBounds);
        canvas.drawText(label, right, top, textPaint);

        // This is the relative change from firstValue, which drawBar has already checked is
        // positive. For example, 100 to 120 gives 0.2, and its sign picks the rise, fall or equal
        // colour.
        float rate = (float) ((currentValue - firstValue) / firstValue);
        String value1 = NumberFormat2.formatRate(rate, 2, true);

        if (rate > 0) {
            textPaint.setColor(ContextCompat.getColor(context, MarketColorRes.market_price_vol_rise_color));
        } else if (rate < 0) {
            textPaint.setColor(ContextCompat.getColor(context, MarketColorRes.market_price_vol_fall_color));
        } else {
            textPaint.setColor(ContextCompat.getColor(context, MarketColorRes.market_price_vol_equal_color));
        }
        String value = NumberFormat2.format(currentValue, 0);
        textPaint.getTextBounds(value, 0, value.length(), valueBounds);
        // The current value is drawn on the label's baseline, just right of the label. The rate
        // text goes one line below it.
        canvas.drawText(value, right + labelBounds.width() + textSpacing , top , textPaint);

        // valueBounds is remeasured for the rate text so the arrow is placed right after it.
        textPaint.getTextBounds(value1,0, value1.length(), valueBounds);
        canvas.drawText(value1, right , top + labelBounds.height() + textSpacing, textPaint);

        //画涨跌箭头
        if (rate > 0) {
            upArrowDrawable.setBounds((int) (right + valueBounds.width() + textSpacing),
                    (int) (top + labelBounds.height() + textSpacing * 2 - upArrowDrawable.getIntrinsicHeight()),
                    (int) (right + valueBounds.width() + textSpacing + upArrowDrawable.getIntrinsicWidth()),
                    (int) (top + labelBounds.height()  + textSpacing * 2));
            upArrowDrawable.draw(canvas);
        } else if (rate < 0) {
            downArrowDrawable.setBounds((int) (right + valueBounds.width() + textSpacing),
                    (int) (top + labelBounds.height() + textSpacing * 2 - downArrowDrawable.getIntrinsicHeight()),
                    (int) (right + valueBounds.width() + textSpacing + downArrowDrawable.getIntrinsicWidth()),
                    (int) (top + labelBounds.height()  + textSpacing * 2));
            downArrowDrawable.draw(canvas);
        }
    }

    /**
     * 绑定数据并重绘
     * @param dataset 数据
     * @param isQBPCData 为 true 时取第一组字段，否则取第二组字段
     */
    public void bindData(StockDataSet dataset, boolean isQBPCData) {
        // Null or empty data leaves the previous values in place and skips the redraw. Only the
        // first candle is read.
        if (dataset == null || dataset.candles == null || dataset.candles.isEmpty()) {
            return;
        }
        StockDataSet.Candle candle = dataset.candles.get(0);
        // When true, low, close and average feed firstValue, secondValue and currentValue;
        // otherwise change, changeRate and turnover feed them.
        if (isQBPCData) {
            firstValue = candle.low;
            secondValue = candle.close;
            currentValue = candle.average;
        } else {
            firstValue = candle.change;
            secondValue = candle.changeRate;
            currentValue = candle.turnover;
        }
        maxValue = Math.max(firstValue, Math.max(secondValue, currentValue));

        invalidate();
    }

    //设置交易状态
    public void setTradeStatus(int status) {
        // Only status codes 6, 7, 8, 9 and 15 count as trading. The view is redrawn even when the
        // flag does not change.
        isTrading = (status == 6 || status == 7 || status == 8 || status == 9 || status == 15);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawBar(canvas, getWidth(), getHeight());
    }
}
