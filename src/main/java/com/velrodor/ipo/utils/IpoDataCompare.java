/*
 * Orders IpoShowEntity objects by the current value, the change, or the date string, selected by
 * type, with the sign flipped when sortAsc is false. The numeric keys are read directly, without
 * parsing. There is no try/catch, so a null date string throws NullPointerException out to
 * whatever sort call is running.
 */
package com.velrodor.ipo.utils;

import com.velrodor.ipo.entity.IpoShowEntity;

import java.util.Comparator;

/**
 * 新股列表数据比较器
 * 
 */

public class IpoDataCompare implements Comparator<IpoShowEntity> {
    public static final int XJ = 0;// 现价
    public static final int ZDF = 1;// 涨跌幅
    public static final int RQ = 2;// 日期

    /**
     * Unknown values match no case and make every pair compare equal.
     */
    private int type;

    private boolean sortAsc = true;

    public IpoDataCompare(int type, boolean sortAsc) {
        this.type = type;
        this.sortAsc = sortAsc;
    }

    @Override
    public int compare(IpoShowEntity lhs, IpoShowEntity rhs) {
        int result = 0;
        switch (type) {
        case XJ:
            // Read as numbers directly, so no parse errors can arise here, unlike the calendar
            // comparator.
            double lPrice = lhs.getNow();
            double rPrice = rhs.getNow();
            result = getResult(lPrice, rPrice);
            break;
        case ZDF:
            double lZdf = lhs.getChange();
            double rZdf = rhs.getChange();
            result = getResult(lZdf, rZdf);
            break;
        case RQ:
            String lZd = lhs.getDt();
            String rZd = rhs.getDt();
            result = getResult(lZd, rZd);
            break;
        }
        return result;
    }

    /**
     * Returns 1/-1/0, inverted when descending; a null lVal throws NullPointerException.
     */
    private int getResult(String lVal, String rVal) {
        int result = 0;
        if (lVal.compareTo(rVal) > 0) {
            if (sortAsc) {
                result = 1;
            } else {
                result = -1;
            }
        } else if (lVal.compareTo(rVal) < 0) {
            if (sortAsc) {
                result = -1;
            } else {
                result = 1;
            }
        }
        return result;
    }

    /**
     * Comparing NaN with anything returns 0 here, so NaN entries compare equal to every value.
     */
    private int getResult(double lVal, double rVal) {
        int result = 0;
        if (lVal > rVal) {
            if (sortAsc) {
                result = 1;
            } else {
                result = -1;
            }
        } else if (lVal < rVal) {
            if (sortAsc) {
                result = -1;
            } else {
                result = 1;
            }
        }
        return result;
    }

}
