/*
 * Holds one cancelled-order detail row for a stock: code, time, buy or sell direction, order
 * count, unit volume and total amount. As in the other beans here, a static type shared by all
 * instances sets the ordering. Callers set type before sorting, and compareTo then ranks the rows
 * ascending by that column.
 */
package com.velrodor.l2.util;

public class L2CancelBillDetailBean implements Comparable<L2CancelBillDetailBean> {

    /**
     * Starts at 0, which matches no branch in compareTo. Until a caller sets 10, 11, 13, 14 or 15,
     * every pair compares equal, and a stable sort such as Collections.sort leaves the list in its
     * existing order.
     */
    public static int type = 0; // 10：按时间顺序排序
    // 11：按买卖排序
    // 13：按撤买笔数排序
    // 14：按撤买总量排序
    // 15：按撤买总金额排序
    public String code;//代码
    public int orderTime;//成交时间
    public int inOutFlag;// 买卖方向
    public int orderNum;//单子数量
    public int orderUnitNum;//单位成交量
    public int orderCountVol;//总成交金额

    /**
     * Sorts ascending: with type 10, an orderTime of 5 against 7 gives -1. Type 11 groups rows by
     * inOutFlag with lower flags first, type 14 compares orderUnitNum, and type 15 compares
     * orderCountVol.
     */
    @Override
    public int compareTo(L2CancelBillDetailBean eb) {
        int value = 0;
        if (11 == type) {
            value = getInOutFlag() > eb.getInOutFlag() ? 1 : (getInOutFlag() < eb
                .getInOutFlag() ? -1 : 0);
        } else if (13 == type) {
            value = getOrderNum() > eb.getOrderNum() ? 1 : (getOrderNum() < eb
                .getOrderNum() ? -1 : 0);
        } else if (14 == type) {
            value = getOrderUnitNum() > eb.getOrderUnitNum() ? 1 : (getOrderUnitNum() < eb
                .getOrderUnitNum() ? -1 : 0);
        } else if (15 == type) {
            value = getOrderCountVol() > eb.getOrderCountVol() ? 1 : (getOrderCountVol() < eb
                .getOrderCountVol() ? -1 : 0);
        } else if (10 == type) {
            value = getOrderTime() > eb.getOrderTime() ? 1 : (getOrderTime() < eb
                .getOrderTime() ? -1 : 0);
        }
        return value;
    }

    public L2CancelBillDetailBean() {
    }

    public L2CancelBillDetailBean(String code, int orderTime, int inOutFlag,
                                  int orderNum, int orderUnitNum, int orderCountVol) {
        this.code = code;
        this.orderTime = orderTime;
        this.inOutFlag = inOutFlag;
        this.orderNum = orderNum;
        this.orderUnitNum = orderUnitNum;
        this.orderCountVol = orderCountVol;
    }


    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }


    public int getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(int orderTime) {
        this.orderTime = orderTime;
    }

    public int getInOutFlag() {
        return inOutFlag;
    }

    public void setInOutFlag(int inOutFlag) {
        this.inOutFlag = inOutFlag;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public int getOrderUnitNum() {
        return orderUnitNum;
    }

    public void setOrderUnitNum(int orderUnitNum) {
        this.orderUnitNum = orderUnitNum;
    }

    public int getOrderCountVol() {
        return orderCountVol;
    }

    public void setOrderCountVol(int orderCountVol) {
        this.orderCountVol = orderCountVol;
    }


}
