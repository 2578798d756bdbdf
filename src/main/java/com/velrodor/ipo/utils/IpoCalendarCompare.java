/*
 * Orders CalendarEntity objects by one of three keys picked at construction: two text fields
 * parsed as doubles, or one string field compared lexically. When sortAsc is false, the sign of
 * every comparison is flipped, so one comparator serves both directions. Any exception inside
 * compare, such as a null or non-numeric field, is printed and the pair counts as equal.
 */
package com.velrodor.ipo.utils;

import com.velrodor.ipo.entity.CalendarEntity;

import java.util.Comparator;

/**
 * 新股日历比较器
 * 
 */
public class IpoCalendarCompare implements Comparator<CalendarEntity> {
    public static final int FXJ = 0;// 发行价
    public static final int ZQL = 1;// 中签率
    public static final int RQ = 2;// 日期

    /**
     * Selects the key; a value other than the three constants matches no case, so every pair
     * compares as 0.
     */
    private int type;

    private boolean sortAsc = true;

    public IpoCalendarCompare(int type, boolean sortAsc) {
        this.type = type;
        this.sortAsc = sortAsc;
    }

    @Override
    public int compare(CalendarEntity lhs, CalendarEntity rhs) {
        int result = 0;
        try {
            switch (type) {
            case FXJ:
                // Parsed on each call, so "9.8" sorts before "12.5" ascending, unlike a string
                // comparison, which would put "12.5" first.
                double lPrice = Double.parseDouble(lhs.getIp());
                double rPrice = Double.parseDouble(rhs.getIp());
                result = getResult(lPrice, rPrice);
                break;
            case ZQL:
                double lZdf = Double.parseDouble(lhs.getOar());
                double rZdf = Double.parseDouble(rhs.getOar());
                result = getResult(lZdf, rZdf);
                break;
            case RQ:
                String lZd = lhs.getLd();
                String rZd = rhs.getLd();
                // String.compareTo is lexical, so dates only sort chronologically if they share
                // one fixed-width, most-significant-first layout.
                result = getResult(lZd, rZd);
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Maps the comparison to exactly 1, -1 or 0 and inverts it when descending, e.g. "b" vs "a"
     * gives 1 ascending and -1 descending; a null lVal throws, and compare catches it.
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
     * Uses only < and >, so NaN against any value yields 0.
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
