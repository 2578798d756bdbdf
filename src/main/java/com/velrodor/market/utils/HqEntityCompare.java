/*
 * Orders market entities for a Comparator-based sort, using the key chosen by the constructor's
 * type; only ORDERID (0) picks a key, comparing the two order ids as numbers.
 */
package com.velrodor.market.utils;

import com.velrodor.market.HqEntity;

import java.util.Comparator;

public class HqEntityCompare implements Comparator<HqEntity> {
    private int type;
    /**
     * 按 orderid 排序
     */
    public static final int ORDERID = 0;

    public HqEntityCompare(int type) {
        this.type = type;
    }

    /**
     * 根据大小返回值
     */
    private int getResult(double lVal, double rVal) {
        int result = 0;
        if (lVal > rVal) {
            result = 1;
        } else if (lVal < rVal) {
            result = -1;
        }
        return result;
    }

    @Override
    public int compare(HqEntity lhs, HqEntity rhs) {
        int result = 0;

        // Any type other than 0 leaves result at 0, so every pair compares equal and a stable sort
        // keeps the input order.
        switch (type) {
            case 0:
                int lId = lhs.getOrderid();
                int rId = rhs.getOrderid();
                result = getResult(lId, rId);
                break;

            default:
                break;
        }
        return result;
    }
}
