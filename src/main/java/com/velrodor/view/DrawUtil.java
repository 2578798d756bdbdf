/*
 * Stateless helpers for a stock chart: indicator formulas that read close, high, low and volume
 * from windows of KLineEntity bars chosen by the caller, and Canvas routines that draw HTML text,
 * labelled boxes, buttons, a message box and a four-point outline. Most indicators also take the
 * value from the bar before the window, so the first bar's change can be measured, and then carry
 * each bar forward as the next comparison base. CCI is built in steps: calcPtValue for each bar,
 * then calcPtSMAValue and calcPtMAEValue over a list of those values, then calcCCIValue. Drawing
 * methods that translate the canvas pair save with restore, so the caller's transform comes back
 * unchanged.
 */
package com.velrodor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.Html;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.velrodor.entity.BOLL;
import com.velrodor.entity.KLineEntity;

import java.util.ArrayList;
import java.util.List;

public class DrawUtil {
    /**
     * 今天相对于昨天上涨，收盘价的总上涨之和,c-pc,若c-pc小于0，则值为0
     * 收盘价的总下跌之和，pc-c,若pc-c小于0，则值为0
     * N为收盘价，C代表计算日，C-1代表前一个计算日，以此类推
     * close是T日收盘价，perClose是T-1日收盘价
     */
    public static float getRSI(List<KLineEntity> entitys, float perClose, int n) {
        // Upward moves are summed into rsiup and downward moves into rsidown as positive amounts.
        // A flat bar adds 0 to rsidown. The n divisions cancel, so the result is 100*up/(up+down).
        // For example, perClose 10 and closes 10, 11, 10.5, 12 give up 2.5 and down 0.5, so RSI is
        // 83.33. With no movement at all both sums are 0 and the float division yields NaN.
        float rsiup = 0;
        float rsidown = 0;
        float pclose = perClose;
        for (KLineEntity item : entitys) {
            float close = item.getClose();
            float range = close - pclose;
            if (range > 0) {
                rsiup += range;
            } else {
                rsidown += Math.abs(range);
            }
            pclose = close;
        }
        return (rsiup / n / (rsiup / n + rsidown / n) * 100);
    }

    //SMA
    public static float SMA(float X, int N, int M, float perValue) {
        // Blends the new value X, weighted M, with the previous result, weighted N-M, and divides
        // by N. For example, X=10, N=3, M=1 and perValue=7 give (10+2*7)/3 = 8. Feeding each
        // result back in as perValue gives a recursive smoothed average.
        return ((M * X + (N - M) * perValue) / N);
    }

    /**
     * 收盘价>pc(前一收盘价)，收盘价上涨记为一次，无视上涨幅度
     */
    public static float getPSY(List<KLineEntity> entitys, float perClose, int n) {
        // Counts the bars that close strictly above the bar before them. The count is a percentage
        // of n, not of the list size, so 6 rises with n=12 give 50. perClose is reassigned in the
        // loop, so the argument only seeds the first comparison.
        float upcount = 0;
        //收盘价上涨(close-perClose)的总计
        for (KLineEntity item : entitys) {
            float close = item.getClose();
            if (close - perClose > 0) {
                upcount++;
            }
            perClose = close;
        }
        return (upcount / n * 100);
    }

    /**
     * 计算当日的pt值：(今日最高价+今日最低价+今日收盘价)/3
     */
    public static float getCCI(List<KLineEntity> subList, List<Float> malist, int n, float high, float low, float close) {
        //当日最高价,当日最低价,当日收盘价相加除3，得到当日的pt值
        float tp = calcPtValue(high, low, close);
        // The result is the bar's typical price only. For example, high 12, low 9 and close 11
        // give 32/3 ≈ 10.67. calcCCIValue is what turns such values into a CCI.
        return tp;
    }

    /**
     * N 日内的前 n 日收盘价的总和除 n
     */
    public static float getMA(List<Float> subList, int m) {
        // Divides by m, not by the list size, so a list shorter than m gives a smaller value. For
        // example, [2, 4, 6] gives 4 with m=3 and 3 with m=4.
        float sum = 0;
        for (float item : subList) {
            sum += item;
        }
        return (sum / m);
    }

    public static float getWR(List<KLineEntity> subList, float close, int n) {
        //wr值 = 100*【（n日内最高值-收盘价）/(n日内最高值-n日内最低值)】
        float maxprice = Float.MIN_VALUE;
        // Finds the window's highest high and lowest low, then measures close down from the top of
        // that range. For example, high 20, low 10 and close 12 give 100*(20-12)/10 = 80, so 0
        // means close at the high and 100 at the low. A window whose high equals its low divides
        // by zero.
        float minprice = Float.MAX_VALUE;
        for (KLineEntity item : subList) {
            float high = item.getHigh();
            float low = item.getLow();
            if (high > maxprice) {
                maxprice = high;
            }
            if (low < minprice) {
                minprice = low;
            }
        }
        float wr = 100f * (maxprice - close) / (maxprice - minprice);
        return wr;
    }

    //乖离率 (收盘价－　收盘价的N日简单移动平均值)/收盘价的N日简单移动平均值*100%
    public static float getBIAS(List<KLineEntity> subList, float close, int n) {
        // Every close in subList goes into the average, and getMA divides that sum by n. The
        // result is the percentage distance of close from the average. For example, closes
        // averaging 20 and a close of 21 give 5.
        List<Float> closeall = new ArrayList<Float>();
        for (KLineEntity item : subList) {
            closeall.add(item.getClose());
        }
        float ma = getMA(closeall, n);
        float bias = (close - ma) / ma * 100;
        return bias;
    }

    //昨日股价下跌其成交量记于Vb；股价上升者记于Va；股价与前一日相等者作Vb,Vc分别计算n日内的Vb,Vc,Va的累计总
    public static float getVR(List<KLineEntity> subList, float perclose, int n) {
        float avs = 0;//n内完成交量-前一天正成交量
        float bvs = 0;//n内完成交量-前一天负成交量
        float cvs = 0;//n内完成交量-前一天成交没有变
        // Each close becomes perclose for the next bar, so the argument only classifies the first
        // bar.
        for (KLineEntity item : subList) {//前n天的数据
            float close = item.getClose();
            float vol = item.getVolume();
            if (perclose > close) {//当天收盘小于前天收盘
                bvs += vol;
            } else if (perclose < close) {//当天收盘大于前天收盘
                avs += vol;
            } else if (perclose == close) {
                cvs += vol;
            }
            perclose = close;
        }
        // Volume on unchanged bars is split evenly between both sides. For example, up 300, down
        // 100 and flat 200 give (300+100)/(100+100)*100 = 200. If there is no down volume and no
        // flat volume, the denominator is 0.
        float vr = (avs + cvs / 2) / (bvs + cvs / 2) * 100;
        return vr;
    }

    /*
        OBV：收盘价上涨时加上当日成交量，下跌时减去当日成交量，结果以万为单位
    */
    public static float getOBV(List<KLineEntity> subList, float perclose) {
        // obv is a float, and obv / 10000f keeps the fractional ten-thousands, so 123456 gives
        // 12.3456.
        float obv = 0;
        // Volume is added on up closes and subtracted on down closes, and unchanged closes are
        // ignored. For example, perclose 10 with closes 11 (volume 5000), 10 (volume 3000) and 10
        // (volume 9000) sums to 2000, which is returned as 0.2.
        for (KLineEntity item : subList) {
            float close = item.getClose();
            if (close > perclose) {
                obv += item.getVolume();
            } else if (close < perclose) {
                obv -= item.getVolume();
            }
            perclose = close;
        }
        return obv / 10000f;
    }

    /*
    AR = N天内（H－O）之和除以N天内（O－L）之和；BR = N 日内（H－昨日中价）之和除以N日内（昨日中价－L）之和
    其中：H为当日最高价；L为当日最低价；O为当日开盘价，M为上个交易日的中间价
     */
    public static float getCR(List<KLineEntity> subList, float refhigh, float reflow) {
        float sumhigh = 0;
        float sumlow = 0;
        for (KLineEntity item : subList) {
            // Each bar is compared with the midpoint of the previous bar's high and low. refhigh
            // and reflow seed this for the first bar and are then replaced by each bar's own
            // values. Only positive parts count. For example, a previous high of 12 and low of 8
            // give mid 10, and a bar with high 13 and low 9 adds 3 to sumhigh and 1 to sumlow, so
            // that bar alone gives CR 300.
            float mid = (refhigh + reflow) / 2;
            float high = item.getHigh();
            float low = item.getLow();
            if (high - mid > 0) {
                sumhigh += high - mid;
            }
            if (mid - low > 0) {
                sumlow += mid - low;
            }
            refhigh = high;
            reflow = low;
        }
        float cr = (sumhigh / sumlow) * 100;
        return cr;
    }


    //CR指标的移动平均线1:2.5=（M1线）：（M2线）：（M3线）：（M4线）
    public static float getCRMA(List<Float> malist, int m) {
        // Picks a lagged element instead of averaging. The offset is m/2.5+1 truncated to int, so
        // m=10 gives 5 and the fifth value from the end is returned. A list holding n or fewer
        // values gives 0.
        int n = (int) (m / 2.5 + 1);
        if (malist.size() > n) {
            return malist.get((malist.size() - n));
        }
        return 0f;
    }


    /*    +DI(N)=+DM(N)/TR(N)
          -DI(N)=-DM(N)/TR(N)
          其中，+DM(N)为N日内上升动向值之和，TR(N)为N日内的真实波幅之和，+DI(N)为上升方向线
          -DI(N)=-DM(N)/TR(N)，-DM(N)为N日内下降动向值之和，TR(N)为N日内的真实波幅之和，-DI(N)为下降方向线*/
    public static float[] getDMI(List<KLineEntity> subList, float perclose, float perhigh, float perlow) {
        float pdm = 0f;
        float mdm = 0f;
        float mtr = 0f;//N日内的真实波幅
        for (KLineEntity item : subList) {
            float close = item.getClose();
            float high = item.getHigh();
            float low = item.getLow();

            //真实波幅等于H-L,H-C,C-L当中的最大值
            float tr = (high - low) > Math.abs(high - perclose) ? (high - low) : Math.abs(high - perclose);
            tr = tr > Math.abs(low - perclose) ? tr : Math.abs(low - perclose);

            float dmp = high - perhigh;
            float mmd = perlow - low;
            //DMP为正，记为＋DM；DMM为正，记为－DM
            pdm += ((dmp > 0 && dmp > mmd) ? dmp : 0);
            mdm += ((mmd > 0 && mmd > dmp) ? mmd : 0);
            mtr += tr;
            perhigh = high;
            perlow = low;
            perclose = close;
        }
        // Both lines are plain sums over the window divided by the summed true range. They are
        // returned as {plus line, minus line}.
        float pdi = 100 * pdm / mtr;
        float mdi = 100 * mdm / mtr;
        return new float[]{pdi, mdi};
    }

    //mtm = T-(T-n)
    public static float getMTM(float close, float perNClose) {
        // For example, close 11 and perNClose 10 give 1.
        return close - perNClose;
    }

    //(今天的收盘价-n天前的收盘价)/n天前价格*100%
    public static float getROC(float close, float perNClose) {
        // For example, close 11 and perNClose 10 give 10. A perNClose of 0 divides by zero.
        return 100 * (close - perNClose) / perNClose;
    }

    //中轨线 =N日的移动平均线 上轨线=中轨线+两倍的标准差  下轨线=中轨线－两倍的标准差
    public static BOLL getBOLL(List<KLineEntity> subList, int n) {
        List<Float> sumClose = new ArrayList<>();
        float stdsum = 0f;
        for (KLineEntity item : subList) {
            sumClose.add(item.getClose());
        }
        // Only the last n closes set the middle line and the spread. subList must hold at least n
        // bars, otherwise the sublist index is negative and throws.
        float boll = getMA(sumClose.subList(sumClose.size() - n, sumClose.size()), n);
        for (float close : sumClose.subList(sumClose.size() - n, sumClose.size())) {
            // Squared deviations of the last n closes from the middle line.
            stdsum += (close - boll) * (close - boll);
        }
        // Sample standard deviation, dividing by n-1, with the bands two deviations either side.
        // For example, closes 1, 2, 3 with n=3 give middle 2, deviation 1, and bands 4 and 0.
        float std = (float) Math.sqrt(stdsum / (n - 1));
        float upper = boll + 2 * std;
        float lower = boll - 2 * std;
        return new BOLL(boll, upper, lower);
    }

    public static void drawStyleText(Paint mPaint, Context context, int source, Canvas canvas, float translateX, float translateY, int xwidth, Object... args) {
        // The string resource is formatted with args and parsed as HTML, so markup in the resource
        // styles the text. It is wrapped to xwidth, with (translateX, translateY) as its top-left
        // corner.
        TextPaint textPaint = new TextPaint(mPaint);
        String text = context.getResources().getString(source, args);
        canvas.save();
        canvas.translate(translateX, translateY);
        StaticLayout sl = new StaticLayout(Html.fromHtml(text), textPaint, xwidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        sl.draw(canvas);
        canvas.restore();
    }

    public static void drawStyleTextLine(Paint mPaint, Context context, int source, Canvas canvas, float translateX, float translateY, int xwidth, Object... args) {
        TextPaint textPaint = new TextPaint(mPaint);
        String text = context.getResources().getString(source, args);
        canvas.save();
        canvas.translate(translateX, translateY);
        // This first layout only finds where the first wrapped line ends at width xwidth. The
        // second layout is built from that range alone, so everything after the first line is
        // dropped.
        StaticLayout sl = new StaticLayout(Html.fromHtml(text), textPaint, xwidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        // 只绘制第一行文字
        CharSequence subText = Html.fromHtml(text).subSequence(sl.getLineStart(0), sl.getLineEnd(0));
        StaticLayout sl1 = new StaticLayout(subText, textPaint, xwidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        sl1.draw(canvas);
        canvas.restore();
    }

    public static void drawTextBox(String text, float textSize, Canvas canvas, float translateX, float translateY, boolean isxbox, boolean showRight) {
        TextPaint paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setStrokeWidth(0.5f);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // The box is the measured text plus 20 pixels, which leaves 10 on each side. With
        // showRight, translateX becomes the box's right edge instead of its left.
        float width = paint.measureText(text) + 20;
        if (showRight) {
            translateX -= width;
        }

        RectF rect = null;
        if (isxbox) {
            // The font's top metric is negative, so the box is centred on translateY with a height
            // equal to that top extent. When isxbox is false, rect stays null and nothing is
            // drawn.
            rect = new RectF(translateX, paint.getFontMetrics().top / 2 + translateY, translateX + width, translateY - paint.getFontMetrics().top / 2);//中间
        }
        if (rect != null) {
            // Each edge is clamped to 0 separately, so a box near the canvas origin is cut instead
            // of moved.
            rect.bottom = rect.bottom < 0 ? 0 : rect.bottom;
            rect.left = rect.left < 0 ? 0 : rect.left;
            rect.right = rect.right < 0 ? 0 : rect.right;
            rect.top = rect.top < 0 ? 0 : rect.top;
            // The rectangle is first filled with the white paint, then outlined in #333333, and
            // the text is drawn in that same colour on top.
            canvas.drawRect(rect, paint);
            paint.setColor(Color.parseColor("#333333"));
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(rect, paint);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setColor(Color.parseColor("#333333"));
            float baseline;
            // The baseline centres the font's top-to-bottom span in the box. For example, a box
            // from 0 to 40 with metrics top -30 and bottom 8 gives (40-8-30)/2+30 = 31, so the
            // glyphs span 1 to 39.
            baseline = rect.top + (rect.bottom - rect.top - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
            canvas.drawText(text, rect.centerX(), baseline, paint);
        }
    }

    /*
    text是btn上字体内容  textSize是字体大小  canvas是画布
    按钮宽度为字体大小乘以文字长度
    translateX是按钮右边的x坐标  translateY是按钮中心的y坐标
     */
    public static RectF drawKBtn(String text, float textSize, Canvas canvas, float translateX, float translateY) {
        TextPaint paint = new TextPaint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setStrokeWidth(0.5f);
        paint.setColor(CommonParams.BTN_BACKGOUND_COLOR);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Each character is assumed to be textSize wide. For example, two characters at 30 give a
        // width of 60, reaching left from translateX.
        float width = textSize * text.length();
        // The height is twice the font's top extent, centred on translateY.
        RectF rect = new RectF(translateX - width, paint.getFontMetrics().top + translateY, translateX, translateY - paint.getFontMetrics().top);
        // The bottom is raised 2 pixels, but a negative bottom is pinned to 0 instead.
        rect.bottom = rect.bottom < 0 ? 0 : rect.bottom - 2;
        canvas.drawRect(rect, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        float baseline;
        baseline = rect.top + (rect.bottom - rect.top - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
        canvas.drawText(text, rect.centerX(), baseline, paint);
        // The returned rectangle is the filled area after the bottom adjustment.
        return rect;
    }

    /*
    text是btn上字体内容  textSize是字体大小  canvas是画布
    translateX是按钮右边的x坐标  translateY是按钮中心的y坐标  offsetwidth是按钮的宽度
     */
    public static RectF drawIndexBtn(String text, float textSize, Canvas canvas, float translateX, float translateY, float offsetwidth) {
        TextPaint paint = new TextPaint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setStrokeWidth(0.5f);
        paint.setColor(CommonParams.BTN_BACKGOUND_COLOR);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Same shape as drawKBtn, but the width comes from offsetwidth and the bottom is only
        // clamped at 0, not shortened.
        RectF rect = new RectF(translateX - offsetwidth, paint.getFontMetrics().top + translateY, translateX, translateY - paint.getFontMetrics().top);
        rect.bottom = rect.bottom < 0 ? 0 : rect.bottom;
        canvas.drawRect(rect, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        float baseline;
        baseline = rect.top + (rect.bottom - rect.top - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
        canvas.drawText(text, rect.centerX(), baseline, paint);
        return rect;
    }

    public static RectF getRect(float translateX, float translateY, float rightbottom, float offsetwidth) {
        // Nothing is drawn here. For example, arguments (100, 10, 50, 40) give left 60, top 13,
        // right 100 and bottom 47, so the box is inset 3 pixels from translateY and from
        // rightbottom.
        RectF rect = new RectF(translateX - offsetwidth, translateY + 3, translateX, rightbottom - 3);
        return rect;
    }

    /**
     * 文字提示框
     *
     * @param text       提示框文字
     * @param textSize   提示框文字大小
     * @param canvas     画布
     * @param translateX 绘制的x坐标点
     * @param translateY 绘制的y坐标点
     * @param stopy      框底部的y坐标点
     * @param boxwidth   框宽，textSize动态可变时，需要通过测量文字宽度获得
     * @param boxcolor   框背景色
     * @param padding    文字内边距
     */
    public static void drawMsgBox(String text, float textSize, Canvas canvas, float translateX, float translateY, float stopy, float boxwidth, int boxcolor, float padding) {
        TextPaint paint = new TextPaint();
        paint.setColor(boxcolor);
        // The box spans translateX to translateX+boxwidth across and translateY to stopy down,
        // whatever the height of the text. The first drawRect uses the paint's default fill style
        // in boxcolor.
        RectF rect = new RectF(translateX, translateY, translateX + boxwidth, stopy);
        // 绘制背景和边框
        canvas.drawRect(rect, paint);
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(rect, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.save();
        canvas.translate(translateX + padding, translateY + padding);
        paint.setTextSize(textSize);
        paint.setColor(Color.BLACK);
        // Text starts padding pixels in from the top-left corner and wraps at the full boxwidth.
        StaticLayout sl = new StaticLayout(Html.fromHtml(text), paint, (int) boxwidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        sl.draw(canvas);
        canvas.restore();
    }

    //得到传输进去的值中的最大值
    public static float getMaxVal(float maxval, Float... args) {
        // maxval seeds the result, so with no args it comes back unchanged. Each Float is unboxed,
        // so a null element throws.
        for (Float item : args) {
            if (item > maxval) {
                maxval = item;
            }
        }
        return maxval;
    }

    //得到传输进去的值中的最大值
    public static int getMaxIntVal(int maxval, Integer... args) {
        // Same scan as getMaxVal, for boxed ints.
        for (Integer item : args) {
            if (item > maxval) {
                maxval = item;
            }
        }
        return maxval;
    }

    public static float getMinVal(float minval, Float... args) {
        for (Float item : args) {
            // Zeros are skipped instead of compared. For example, seed 10 with 0, 5, 8 gives 5,
            // and seed 10 with only 0 gives 10.
            if (item != 0 && item < minval) {
                minval = item;
            }
        }
        return minval;
    }

    /*  计算pt值*/
    public static float calcPtValue(float high, float low, float close) {
        float ptValue = (high + low + close) / 3;
        return ptValue;
    }

    /*  计算pt平均简单移动平均值*/
    public static double calcPtSMAValue(List<Float> ptValueList) {
        double ptAvgValue = 0;
        // A null or empty list gives 0. Otherwise the values are summed in double and divided by
        // the list's own size.
        if (ptValueList == null || ptValueList.size() == 0) {
            return ptAvgValue;
        }
        double ptSum = 0;
        for (float ptValue : ptValueList) {
            ptSum += ptValue;
        }
        ptAvgValue = ptSum * 1.0 / ptValueList.size();
        return ptAvgValue;
    }

    /*  计算PT平均差，公式：PT平均差=（SUM（ABS（PT平均值-PT），N））//N  */
    public static double calcPtMAEValue(List<Float> ptValueList, double ptAvgValue) {
        double ptMEAValue = 0;
        // Mean absolute deviation from the given average. For example, values 9, 10, 11 with
        // average 10 give 2/3 ≈ 0.667. A null or empty list gives 0.
        if (ptValueList == null || ptValueList.size() == 0) {
            return ptMEAValue;
        }
        double ptSum = 0;
        for (float ptValue : ptValueList) {
            ptSum += Math.abs(ptValue - ptAvgValue);
        }
        ptMEAValue = ptSum / ptValueList.size();
        return ptMEAValue;
    }

    /*  CCI=（PT值－PT平均简单值）/(0.015*PT平均差)   */
    public static double calcCCIValue(double ptValue, double ptMAEValue, double ptAvgValue) {
        double cci = 0;
        // A zero mean deviation, where all values are equal, returns 0 instead of dividing. For
        // example, pt 11, average 10 and deviation 0.667 give 1/0.01 = 100.
        if (ptMAEValue != 0) {
            cci = (ptValue - ptAvgValue) / (0.015 * ptMAEValue);
        }
        return cci;
    }


    public static void drawPolygon(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4, Canvas canvas, Paint mPaint) {
        // Joins the four points in order and then returns to the first. The style of mPaint
        // decides whether the shape is filled or outlined.
        Path p = new Path();
        p.moveTo(x1, y1);
        p.lineTo(x2, y2);
        p.lineTo(x3, y3);
        p.lineTo(x4, y4);
        p.lineTo(x1, y1);
        canvas.drawPath(p, mPaint);
    }
}
