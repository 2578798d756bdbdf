/*
 * Plots one value per CwChartEntity as a line of ringed points over a grid, with two labels
 * derived from each entry's title under its column. setList stores the list, clears the range
 * sentinels and schedules a redraw. Each onDraw then scans the list for the value range and draws
 * column lines with labels, value lines labeled from the top down, and finally the points. Entries
 * with a null or non-numeric value stay out of the range and leave an empty slot, and the line
 * joins the drawn points on either side of it.
 */
package com.velrodor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.velrodor.R;
import com.velrodor.entity.CwChartEntity;
import com.velrodor.fragment.util.StockMsgUtils;
import com.velrodor.util.DataUtils;

import java.util.List;

public class CwChart extends View implements CommonParams {

    private List<CwChartEntity> list;
    /**
     * 画笔
     */
    private Paint mPaint;
    public int mHeight;
    public int mWidth;
    private Paint textPaint;
    /**
     * 画笔的宽
     */
    public float LINE_WIDTH = getResources().getDimension(R.dimen.line_width);

    /***line颜色**/
    private int linecolor= Color.parseColor("#E4e5e7");
    /***text颜色**/
    private int textcolor=Color.parseColor("#a1a1a1");
    /***chart颜色**/
    private Paint chartPaint;
    private TextPaint dateTextPaint;
    private int chart_linecolor= Color.parseColor("#4794ee");
    private int chart_centerColor= Color.parseColor("#ffffff");
    private int number = 0;
    /***最大最小值之间分段数***/
    private int longNumber =6;
    /***左侧数值空间***/
    private float left_padding = getResources().getDimension(R.dimen.common_45);

    /***上侧数值空间***/
    private float top_padding = getResources().getDimension(R.dimen.common_10);
    /***下侧日期空间***/
    private float bottom_padding = getResources().getDimension(R.dimen.common_45);
    /***右侧空间***/
    private float right_padding = getResources().getDimension(R.dimen.common_15);
    /***字体尺寸**/
    private float textsize=getResources().getDimension(R.dimen.font_size_11sp);
    /***拐点尺寸**/
    private float radius=getResources().getDimension(R.dimen.cw_chart_radius);
    private float radiusCenter=getResources().getDimension(R.dimen.cw_radius_center);

    private int yOffset = 0;//字体居中显示的偏移量
    /**
     * 最大值，最小值，每格表示数值
     */
    private float maxValue = Float.MIN_VALUE;
    /**
     * Float.MIN_VALUE is the smallest positive float, not the most negative, so these two act only
     * as a joint unset marker; initdata replaces both with the first parsed value before
     * comparing.
     */
    private float minValue = Float.MAX_VALUE;
    private float itemValue = 0;

    public CwChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    /**
     * onDraw never resets the sentinels, so clearing them here is what gives a new list its own
     * range; postInvalidate may be called from any thread.
     */
    public void setList(List<CwChartEntity> list) {
        this.list = list;
        maxValue = Float.MIN_VALUE;
        minValue = Float.MAX_VALUE;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        mHeight = super.getHeight();
        mWidth = super.getWidth();
        // Nothing is drawn for a null or empty list; the grid is drawn before the points so the
        // points paint over it.
        if(list!=null&&!list.isEmpty()){
            number = list.size();
            initdata(list);
            drawLatitude(canvas);
            drawLongitude(canvas);
            drawMainView(canvas);
        }
        canvas.restore();
        super.onDraw(canvas);
    }

    /**
     * 画主表
     *
     * @param canvas
     */
    private void drawMainView(Canvas canvas) {
        try {

            float chartheight = mHeight - top_padding - bottom_padding;
            // With a plot width of 300 and 5 entries, the slots are 75 apart, from left_padding to
            // mWidth - right_padding; a single entry divides by zero to give Infinity, but its
            // point is drawn at left_padding before startx advances.
            float itemwidth = (mWidth - left_padding - right_padding) / (number - 1);
            float startx = left_padding;
            PointF pointf = null;

            for (int i = 0; i < number; i++) {
                CwChartEntity ctData = list.get(i);
                // Skipped entries still advance startx so later points keep their slots, while
                // pointf keeps the last drawn point so the next line bridges the gap.
                if (ctData.getValue() == null) {
                    startx += itemwidth;
                    continue;
                }
                float value;
                try {
                    value = Float.parseFloat(ctData.getValue());
                } catch (NumberFormatException e) {
                    // A non-numeric value leaves a gap like a null one, as initdata skips it.
                    startx += itemwidth;
                    continue;
                }
                // adjust is 0 at maxValue and 1 at minValue, mapping values from top_padding down
                // to mHeight - bottom_padding; with a range of 2 to 10, a value of 6 gives 0.5,
                // the middle of the plot.
                float adjust = ((maxValue - value)) / (maxValue - minValue);
                float heightval = chartheight * adjust;
                float stopy = top_padding + heightval;

                // 画路线

                if (i > 0&&pointf!=null) {
                    // The segment from the previous point is drawn first, then that point's white
                    // center is painted again so the line does not show through its ring.
                    chartPaint.setColor(chart_linecolor);
                    canvas.drawLine(pointf.x, pointf.y, startx, stopy, chartPaint);
                    chartPaint.setColor(chart_centerColor);
                    canvas.drawCircle(pointf.x, pointf.y, radiusCenter, chartPaint);
                }
                chartPaint.setColor(chart_linecolor);
                canvas.drawCircle(startx, stopy, radius, chartPaint);
                chartPaint.setColor(chart_centerColor);
                canvas.drawCircle(startx, stopy, radiusCenter, chartPaint);
                pointf = new PointF(startx, stopy);
                startx += itemwidth;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(LINE_WIDTH);
        mPaint.setColor(linecolor);

        textPaint=new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textcolor);
        textPaint.setTextSize(textsize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        Rect result = new Rect();
        String str="2015";
        textPaint.getTextBounds(str, 0, str.length(), result);
        // Half the height of a four-digit sample is added to label baselines so text sits
        // vertically centered on its line; textPaint also centers text horizontally on the given
        // x.
        yOffset = result.height() / 2;

        chartPaint = new Paint();
        chartPaint.setAntiAlias(true);
        chartPaint.setStrokeWidth(LINE_WIDTH);
        chartPaint.setColor(chart_linecolor);
        chartPaint.setStyle(Paint.Style.FILL);

        dateTextPaint=new TextPaint();
    }


    /**
     * 画纵向线
     *
     * @param canvas
     */
    private void drawLatitude(Canvas canvas) {


        float startx = left_padding;
        float starty = top_padding;
        float stopy = mHeight - bottom_padding;
        // Uses the same slot spacing as drawMainView, so each column line passes through its
        // entry's point.
        float itemwidth = (mWidth - left_padding - right_padding) / (number - 1);
        for (int i = 0; i < number; i++) {


            CwChartEntity ctData = list.get(i);
            String datestr = ctData.getTitle();
            // Both labels come from StockMsgUtils applied to the entry's title; year sits a
            // quarter of bottom_padding below the plot and reportName halfway down, plus 5 pixels.
            String reportName = StockMsgUtils.getReportName(datestr);
            String year = StockMsgUtils.getYear(datestr);
            canvas.drawLine(startx, starty, startx, stopy, mPaint);
            canvas.drawText(year, startx, stopy + bottom_padding / 4.0f + yOffset , textPaint);
            canvas.drawText(reportName, startx, stopy + bottom_padding / 2.0f + yOffset + 5, textPaint);

            startx += itemwidth;

        }


    }

    /**
     * 画横向线
     *
     * @param canvas
     */
    private void drawLongitude(Canvas canvas) {
        float startx = left_padding;
        float starty = top_padding;
        float stopx = mWidth - right_padding;
        float stopy = top_padding;
        // longNumber + 1 lines split the plot height into longNumber bands, the first line at
        // top_padding and the last at mHeight - bottom_padding.
        float itemheight = (mHeight - top_padding - bottom_padding) / longNumber;
        float value = maxValue;
        for (int i = 0; i < longNumber + 1; i++) {
            canvas.drawLine(startx, starty, stopx, stopy, mPaint);
            // Labels step down from maxValue by itemValue on every line but the bottom, so
            // minValue is never printed: a range of 0 to 3.2 reads 3.2, 2.67 and so on down to
            // 0.53. If no value was parsed, maxValue still holds the sentinel and no labels
            // appear.
            if (i < longNumber && value != Float.MIN_VALUE) {
                canvas.drawText(DataUtils.rahToStr(value), left_padding / 2.0f, starty + yOffset, textPaint);
                value -= itemValue;
            }

            stopy += itemheight;
            starty += itemheight;
        }


    }


    /**
     * Widens minValue and maxValue to cover each parseable value; because they persist between
     * draws, redrawing the same list keeps the same range, and only setList starts a fresh one.
     */
    private void initdata(List<CwChartEntity> list) {
        for (int i = 0; i < number; i++) {
            CwChartEntity ctData = list.get(i);


            try {
                if (ctData.getValue() == null) {
                    continue;
                }
                float sy = Float.parseFloat(ctData.getValue());
                if (minValue == Float.MAX_VALUE && maxValue == Float.MIN_VALUE) {
                    minValue = sy;
                    maxValue = sy;
                }
                if (sy < minValue) {
                    minValue = sy;
                }
                if (sy > maxValue) {
                    maxValue = sy;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }


        // A flat series is drawn from 0 up to its value: all values 3.2 give a range of 0 to 3.2.
        // An all-zero series gets a range of 0 to 1, its points on the bottom line.
        if (maxValue == minValue) {
            minValue = 0;
            if (maxValue == 0) {
                maxValue = 1;
            }
        }
        // itemValue is the value spanned by one band, so a range of 0 to 3.2 over 6 bands gives
        // about 0.533.
        itemValue = (maxValue - minValue) / longNumber;


    }

}
