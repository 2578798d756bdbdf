/*
 * Stateless arithmetic on price series for charts. It provides a windowed sum and a simple moving
 * average at bar index X of a List<Float>, a guard that maps NaN or infinity to 0, and an
 * exponential moving average over each LineEntity's getNow value. The methods do not call one
 * another.
 */
package com.velrodor.util.urlimageviewhelper;

import com.velrodor.entity.LineEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：金融运算
 */
public class ArithUtils {

    /**
     * 描述：SUM运算
     * @param close        收盘价数组
     * @param X            当前第几根K线，从0开始
     * @param n            计算周期数，为0时累加全部数据
     * @return             返回截至第X根K线的n周期累加和
     */
    public static float SUM(List<Float> close, int X, int n) {
        float sum = 0;
        // A negative X or n returns 0 without reading the list.
        if (X >= 0 && n >= 0) {
            // With n == 0 the whole list is summed and X is ignored.
            if (n == 0) {
                for (int i = 0; i < close.size(); i++) {
                    sum += close.get(i);
                }
            } else {
                // The window is clipped at the list start: X=2 and n=5 give start 0 and sum
                // indices 0..2. An X at or past the list size throws IndexOutOfBoundsException.
                int start = (X - n + 1);
                if (start < 0) {
                    start = 0;
                }
                for (int i = start; i <= X; i++) {
                    sum += close.get(i);
                }
            }
        }
        return sum;
    }

    /**
     * 描述：MA运算
     * @param close        收盘价数组
     * @param X            当前第几根K线，从0开始
     * @param n            计算周期数
     * @return             返回第X根K线的n周期移动平均
     */
    public static float MA(List<Float> close, int X, int n) {
        float sum = 0;
        int start = X - n + 1;
        if (start < 0) {
            start = 0;
        }
        for (int i = start; i <= X; i++) {
            sum += close.get(i);
        }
        // Divides by the actual window length, so early bars average fewer points: X=1 and n=5
        // give (c0+c1)/2.
        return sum / (X - start + 1);
    }

    public static float isNaN(float a){
        return (Float.isNaN(a)||Float.isInfinite(a))?0:a;
    }
    /**
     * 描述：EMA运算  DIFF = (2*CLOSE+(n-1)*DIFF')/(n+1)   (指数平滑移动平均方法)
     * @param item         K线数据
     * @param n            计算周期数
     * @return             每根K线对应的EMA值
     */
    public static List<Float> EMA(ArrayList<LineEntity> item,int n) {
        List<Float> EMAList = new ArrayList<>();
        // Seeding with the first value makes the first EMA equal to it, since (2v+(n-1)v)/(n+1)=v.
        // An empty list throws here.
        float emaTmp = item.get(0).getNow();
        float ema = 0;
        int length = item.size();
        for (int i = 0; i < length;i++ ){
            // The newest value gets weight 2/(n+1); for n=12 that is 2/13 new and 11/13 previous.
            ema = (2*item.get(i).getNow() + (n-1)*emaTmp)/(n+1);
            EMAList.add(ema);
            emaTmp = ema;
        }
        return EMAList;
    }
}
