/*
 * Plots a portfolio return series as an orange line over a gradient fill, with an optional second
 * series drawn as a blue line, across a dashed zero line and right-aligned percentage labels.
 * setPortfData sets the x labels, the horizontal spacing and the value range. setHsData widens
 * that range to cover the second series, and both methods request a redraw. onDraw draws the grid
 * and portfolio series once that data is set, otherwise a fixed placeholder axis, and then draws
 * the second line on top. Every y coordinate comes from the shared minValue/maxValue range through
 * getYPoint and calcZeroPoint, so both lines and the zero line use one scale.
 */
package com.velrodor.advisor.portf.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import com.velrodor.advisor.base.util.L;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;

/**
 * Description: 首页-我的组合折线折线视图
 */

public class LineChartView extends View {
    /**
     * Width is the whole screen width from WindowManager, not the view's measured width, and
     * height is fixed at 185dp; the plot geometry derives from both.
     */
    private float viewWidth, viewHeight;
    private float XPoint, YPoint;//x轴y轴的点
    private float XScale, YScale;//x轴y轴的刻度长度
    /**
     * XLength is the screen width minus 45dp; YLength is 153dp, so with YPoint 21dp above the
     * bottom the plot top sits at 11dp.
     */
    private float XLength, YLength;//x轴y轴的长度
    /**
     * Small symmetric defaults keep the mixed-sign branch of the y mapping in use before data
     * arrives; setPortfData replaces them and setHsData only widens them.
     */
    private float maxValue = 0.005f,minValue = -0.005f;//数据最大最小值
    private float standrdPercent;// y轴参照比例
    private int MaxDataSize;//x轴最大数据点
    private int YCount;//y轴数量
    private int jumpCount = -1;

    /**
     * MaxDataSize is still 0 when this initializer runs, so this starts as an empty array until
     * setPortfData replaces it.
     */
    private String[] XLabel = new String[MaxDataSize];
    private String[] YLabel;

    private Paint gradientPaint, orangePaint, bluePaint, grayLinePaint, grayPaint, grayMinPaint, blackDashPaint,blackPaint;
    DecimalFormat mFormat1 = new DecimalFormat("#%");
    DecimalFormat mFormat2 = new DecimalFormat("#.##%");//y轴数值显示为两位小数点百分比

    private List<Float> portfData, hSData;//组合数据集, 沪深数据集
    private boolean isPortfDataInit = false;
    private boolean isHsDataInit = false;
    private boolean isLineDataDraw = false;

    public LineChartView(Context context) {
        this(context, null);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 获取屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        viewWidth = dm.widthPixels;
        viewHeight = dp2px(185);

        XPoint = dp2px(10);
        YPoint = viewHeight - dp2px(21);
        XLength = viewWidth - dp2px(45);
        YLength = viewHeight - dp2px(32);
        initPaint();
    }

    private void initPaint() {

        orangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        orangePaint.setStyle(Paint.Style.STROKE);
        orangePaint.setStrokeWidth(sp2px(1));
        orangePaint.setColor(0xffff9b03);

        bluePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bluePaint.setStyle(Paint.Style.STROKE);
        bluePaint.setStrokeWidth(dp2px(1));
        bluePaint.setColor(0xff7d8ce7);

        grayLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        grayLinePaint.setStyle(Paint.Style.STROKE);
        grayLinePaint.setStrokeWidth(1);
        grayLinePaint.setColor(0xfff6f6f6);

        blackDashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        blackDashPaint.setStyle(Paint.Style.STROKE);
        blackDashPaint.setStrokeWidth(1);
        blackDashPaint.setColor(0xff000000);
        blackDashPaint.setPathEffect(new DashPathEffect(new float[]{5, 5, 5, 5}, 1));

        blackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        blackPaint.setColor(0xff000000);
        blackPaint.setTextSize(sp2px(14));

        grayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        grayPaint.setColor(0xff878787);
        grayPaint.setTextSize(sp2px(8));

        grayMinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        grayMinPaint.setColor(0xffb2b2b2);
        grayMinPaint.setTextSize(sp2px(8));

        gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gradientPaint.setAlpha(200);
        gradientPaint.setStyle(Paint.Style.FILL);
        // Vertical gradient from white 20dp above the bottom to orange at the top; CLAMP extends
        // the end colours past that span.
        gradientPaint.setShader(new LinearGradient(viewWidth / 2, viewHeight - dp2px(20), viewWidth / 2, 0, Color.WHITE, 0xffff9b03, Shader.TileMode.CLAMP));

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            L.e("if (isPortfDataInit) : " + isPortfDataInit);
            if(isPortfDataInit){
                drawPortfData(canvas);
            }else {
                drawEmptyData(canvas);
            }

            if (isHsDataInit)
                drawLine(canvas, hSData, bluePaint);
            L.e("折线图绘制完成");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void drawPortfData(Canvas canvas) {
        initDraw(canvas);

        drawFill(canvas, portfData);
        drawLine(canvas, portfData, orangePaint);

        float dashYPoint = calcZeroPoint();

        Path dashPath = new Path();
        dashPath.moveTo(XPoint, dashYPoint);
        dashPath.lineTo(XPoint + XLength, dashYPoint);
        canvas.drawPath(dashPath, blackDashPaint);
        canvas.drawText("0%", getPercentStrX("0%"), dashYPoint + dp2px(3), grayPaint);

        //从基准线开始向上画刻度值
        float yUp = dashYPoint + dp2px(3) - YScale;
        // Steps up one grid line at a time from the zero line, labelling positive multiples of
        // standrdPercent, and stops at the view top or after YCount - 1 labels.
        for(int i = 1; yUp > 0 && i < YCount; i++, yUp -= YScale){
            String PercentStr = mFormat2.format(standrdPercent*i);
            canvas.drawText(PercentStr, getPercentStrX(PercentStr), yUp, grayPaint);
        }

        //从基准线开始向下画刻度值
        float yDown = dashYPoint + dp2px(3) + YScale;
        for(int j = 1; yDown < YLength && j < YCount; j++, yDown += YScale){
            String PercentStr = mFormat2.format(standrdPercent*j*(-1));
            canvas.drawText(PercentStr, getPercentStrX(PercentStr), yDown, grayPaint);
        }
    }

    /**
     * Placeholder axis drawn before portfolio data: a zero line at mid-height and fixed ±0.05%
     * labels one third of YLength above and below it.
     */
    private void drawEmptyData(Canvas canvas) {
        //y轴中间零刻度线
        Path dashPath = new Path();
        dashPath.moveTo(XPoint, YPoint - YLength / 2);
        dashPath.lineTo(XPoint + XLength, YPoint - YLength / 2);
        canvas.drawPath(dashPath, blackDashPaint);
        canvas.drawText("0%", getPercentStrX("0%"), YPoint - YLength / 2 + dp2px(3), grayPaint);
        canvas.drawText("0.05%", getPercentStrX("0.05%"), YPoint - YLength / 2 - YLength / 3 + dp2px(3), grayPaint);
        canvas.drawText("-0.05%", getPercentStrX("-0.05%"), YPoint - YLength / 2 + YLength / 3 + dp2px(3), grayPaint);
    }

    /**
     * Matches getYPoint: the bottom when all values are positive, the top when all are negative,
     * otherwise the share of the range below zero; e.g. min -0.02 and max 0.06 put it a quarter of
     * YLength above YPoint.
     */
    private float calcZeroPoint() {
        float dashYPoint;
        if (minValue > 0) {//全正 画在最下方
            dashYPoint = YPoint;
        } else if (maxValue < 0) {//全负 画在最上方
            dashYPoint = YPoint - YLength;
        } else {//有正有负
            dashYPoint = YPoint - YLength * Math.abs(minValue) / (maxValue - minValue);
        }
        return dashYPoint;
    }

    private float getPercentStrX(String text) {
        return viewWidth - 10 - grayPaint.measureText(text);//刻度文字右对齐的x坐标
    }

    /**
     * Reads YLabel, so it runs only after setPortfData; it draws one vertical grid line per x
     * label and YLabel.length + 1 horizontal lines, one per grid step.
     */
    private void initDraw(Canvas canvas) {
        for (int i = 0; i < MaxDataSize; i++)
            canvas.drawLine(XPoint + i * XScale, YPoint - YLabel.length * YScale, XPoint + i * XScale, YPoint, grayLinePaint);

        for (int i = 0; i < YLabel.length + 1; i++)
            canvas.drawLine(XPoint, YPoint - i * YScale, XPoint + (MaxDataSize - 1) * XScale, YPoint - i * YScale, grayLinePaint);

        float measureTextWidth = grayMinPaint.measureText("88/88");
        // Keeps x labels at least two sample widths apart; e.g. a 20px sample with XScale 15px
        // gives ceil(40/15) = 3, so labels 0, 3, 6 and so on are drawn.
        jumpCount = (int) Math.ceil(measureTextWidth * 2 / XScale);
        for (int i = 0; i < XLabel.length; i++)
            if (jumpCount <= 1 || i % jumpCount == 0)
                canvas.drawText(XLabel[i], XPoint - measureTextWidth * 2 / 5 + i * XScale, YPoint + dp2px(15), grayMinPaint);
    }

    private void drawFill(Canvas canvas, List<Float> dataList) {
        if (dataList != null) {
            gradientPaint.setStyle(Paint.Style.FILL);
            if (dataList.size() > 1) {
                Path path = new Path();
                // Starts 1dp below the baseline, traces each point, then drops back to the
                // baseline at the last x; a FILL draw closes the path to its start, shading the
                // area under the line.
                path.moveTo(XPoint, YPoint + dp2px(1));
                for (int i = 0; i < dataList.size(); i++) {
                    float yPoint = getYPoint(dataList, i);
                    path.lineTo(XPoint + i * XScale, yPoint);
                }
                path.lineTo(XPoint + (dataList.size() - 1) * XScale, YPoint + dp2px(1));
                canvas.drawPath(path, gradientPaint);
            }
        }
    }

    private void drawLine(Canvas canvas, List<Float> dataList, Paint paint) {
        if (dataList != null && dataList.size() > 1) {
            Path path = new Path();
            float yPoint = getYPoint(dataList, 0);
            path.moveTo(XPoint, yPoint);
            for (int i = 1; i < dataList.size(); i++) {
                yPoint = getYPoint(dataList, i);
                path.lineTo(XPoint + i * XScale, yPoint);
            }
            canvas.drawPath(path, paint);
        }
    }

    /**
     * Maps a value to y over the shared range. With mixed signs, min lands on YPoint and max on
     * YPoint - YLength; e.g. min -0.02 and max 0.06 put 0.02 half way up. When all values are
     * positive, 0 maps to the bottom and max to the top. When all are negative, min maps to the
     * bottom and 0 to the top.
     */
    private float getYPoint(List<Float> dataList, int i) {
        float yPoint;
        if (minValue > 0) {
            yPoint = YPoint - (YLength * dataList.get(i)) / maxValue;
        } else if (maxValue < 0) {
            yPoint = YPoint - (YLength * (minValue - dataList.get(i))) / minValue;
        } else {
            yPoint = YPoint - (YLength * (dataList.get(i) - minValue)) / (maxValue - minValue);//曲折线Y坐标
        }
        return yPoint;
    }

    public void setPortfData(List<Float> portfData, String[] xLabel) throws Exception{
        try {
            this.portfData = portfData;
            // The label count, not the data count, sets the x spacing: n labels give n - 1 gaps
            // across XLength, so a shorter series covers only the left part of the plot.
            MaxDataSize = xLabel.length;
            XLabel = xLabel;
            XScale = XLength/(MaxDataSize - 1);
            // An empty list makes Collections.max throw; the catch prints it, and isPortfDataInit
            // stays false so the placeholder keeps drawing.
            maxValue = Collections.max(portfData);
            minValue = Collections.min(portfData);
            // Four grid steps of YLength/4 each; YLabel is sized only so initDraw can read its
            // length.
            YCount = 4;
            YLabel = new String[YCount];
            YScale = YLength/YCount;
            calcStandPercent();
            isPortfDataInit = true;
            postInvalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One grid step covers a quarter of the range; e.g. min -0.02 and max 0.06 give 0.02, labelled
     * 2%, 4% and so on. A zero range falls back to 1, which is 100% per step.
     */
    private void calcStandPercent() {
        standrdPercent = 0;
        if (minValue >= 0) {//全正
            standrdPercent = maxValue / 4;
        } else if (maxValue <= 0) {//全负
            standrdPercent = Math.abs(minValue) / 4;
        } else {//有正有负
            standrdPercent = (maxValue - minValue) / 4;
        }
        standrdPercent = (standrdPercent == 0) ? 1 : standrdPercent;
    }

    //根据手机的分辨率从sp的单位成pX(像素)
    public float sp2px(float spValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, getResources().getDisplayMetrics());
    }

    public float dp2px(float dpValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }

    //根据手机的分辨率从pX(像素)的单位转成dp
    public float px2dp(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive input to the nearest whole dp; e.g. 302px
        // at density 3 gives 100.67 + 0.5, truncated to 101.
        return (int) (pxValue / scale + 0.5f);
    }

    public void setHsData(List<Float> hsData) {
        try {
            this.hSData = hsData;
            // Merges with the current range instead of replacing it; because setPortfData replaces
            // the range outright, both series share one scale only when this is called after it.
            maxValue = Math.max(Collections.max(hsData), maxValue);
            minValue = Math.min(Collections.min(hsData), minValue);
            calcStandPercent();
            isHsDataInit = true;
            postInvalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
