/*
 * Orders Quote objects for a sortable quote list: the type code picks one field to compare, and
 * sortAsc flips the sign of the outcome. compare reads the chosen field from both quotes and hands
 * the pair to one of two getResult overloads, numeric or textual, which turn the ordering into 1,
 * -1 or 0.
 */
package com.velrodor.market.utils;

import com.velrodor.entity.Quote;

import java.util.Comparator;

public class QuoteCompare implements Comparator<Quote> {
    public static final int XJ = 0;// 现价
    public static final int ZDF = 1;// 涨跌幅
    public static final int ZD = 2;// 涨跌点
    public static final int CJE = 3;// 成交额
    public static final int CODE = 4;// 代码

    /**
     * Holds one of the five constants above. Any other value matches no case in compare's switch,
     * so every pair reports 0 and a stable sort keeps the list's order.
     */
    private int type;
    private boolean sortAsc;// 升序降序标识：true为升序，false为降序

    public QuoteCompare(int type, boolean sortAsc) {
        this.type = type;
        this.sortAsc = sortAsc;
    }

    /**
     * With sortAsc false, lVal 5.0 and rVal 3.0 give -1, which places the larger value first. NaN
     * fails both tests and yields 0.
     */
    private int getResult(double lVal, double rVal) {
        int result = 0;
        if (lVal > rVal) {
            if (this.sortAsc)
                result = 1;
            else
                result = -1;
        } else if (lVal < rVal) {
            if (this.sortAsc)
                result = -1;
            else
                result = 1;
        }
        return result;
    }

    /**
     * Calls compareTo on the codes, so a null code on either side throws NullPointerException.
     */
    private int getResult(String lVal, String rVal) {
        int result = 0;
        if (lVal.compareTo(rVal) > 0) {
            if (this.sortAsc)
                result = 1;
            else
                result = -1;
        } else if (lVal.compareTo(rVal) < 0) {
            if (this.sortAsc)
                result = -1;
            else
                result = 1;
        }
        return result;
    }

    @Override
    public int compare(Quote lhs, Quote rhs) {
        int result = 0;
        switch (this.type) {
            case XJ:
                double lPrice = lhs.getNow();
                double rPrice = rhs.getNow();
                result = getResult(lPrice, rPrice);
                break;
            case ZDF:
                double lZdf = lhs.getChange();
                double rZdf = rhs.getChange();
                result = getResult(lZdf, rZdf);
                break;
            case ZD:
                double lZd = lhs.getDval();
                double rZd = rhs.getDval();
                result = getResult(lZd, rZd);
                break;
            case CJE:
                double lCje = lhs.getAmount();
                double rCje = rhs.getAmount();
                result = getResult(lCje, rCje);
                break;
            case CODE:
                String lCode = lhs.getCode();
                String rCode = rhs.getCode();
                result = getResult(lCode, rCode);
                break;
        }
        return result;
    }
}
