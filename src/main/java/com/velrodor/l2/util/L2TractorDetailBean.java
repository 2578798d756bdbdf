/*
 * Holds one order row of a single stock (time, direction, price, order count, lots, total lots and
 * total amount) together with the stock's code, previous close and open price. compareTo picks its
 * column from the static type, which every instance shares. Its default of 0 matches no branch, so
 * a stable sort leaves rows in their input order until type is set to a value from 10 to 16.
 */
package com.velrodor.l2.util;

/**
 *  拖拉机个股委托
 **/
public class L2TractorDetailBean implements Comparable<L2TractorDetailBean> {
    /**排序字段类型**/
    public static int type = 0;
    /**委托时间**/
    public int  orderTime;
    /**委托方向**/
    public int  inOutFlag;
    /**委托价**/
    public float  orderPrice;
    /**委托单数**/
    public int  orderNum;
    /**委托手数**/
    public int  orderUnitNum;
    /**委托总手**/
    public int  orderCountVol;
    /**委托总金额**/
    public float orderCountAmt;
    /**个股代码**/
    public String code;
    /**昨收价**/
    public float yClosePrice;
    /**开盘价**/
    public float  openPrice;

    /**
     * Column codes are 10 time, 11 direction, 12 price, 13 order count, 14 lots, 15 total lots and
     * 16 total amount; every column except 11 sorts ascending.
     */
    @Override
    public int compareTo(L2TractorDetailBean l2TractorDetailBean) {
        int flag = 0;
        if(10 == type){//委托时间排序
            flag = getOrderTime() > l2TractorDetailBean.getOrderTime() ? 1 : ((getOrderTime() < l2TractorDetailBean.getOrderTime()) ? - 1 : 0);
        } else if(11 == type){//委托方向排序
            // Direction is the one descending column: a larger inOutFlag returns -1, an equal one
            // 0 and a smaller one 1, so a row with flag 2 sorts before a row with flag 1.
            flag =  getInOutFlag() > l2TractorDetailBean.getInOutFlag() ? - 1 : ((getInOutFlag() >= l2TractorDetailBean.getInOutFlag()) ? 0 : 1);
        } else if(12 == type){//委托价排序
            flag =  getOrderPrice() > l2TractorDetailBean.getOrderPrice() ? 1 : ((getOrderPrice() < l2TractorDetailBean.getOrderPrice()) ? - 1 : 0);
        } else if(13 == type){//委托单数
            flag = getOrderNum() > l2TractorDetailBean.getOrderNum() ? 1 : ((getOrderNum() < l2TractorDetailBean.getOrderNum()) ? - 1 : 0);
        } else if(14 == type){//委托手数
            flag = getOrderUnitNum() > l2TractorDetailBean.getOrderUnitNum() ? 1 : ((getOrderUnitNum() < l2TractorDetailBean.getOrderUnitNum()) ? - 1 : 0);
        } else if(15 == type){//委托总手
            flag = getOrderCountVol() > l2TractorDetailBean.getOrderCountVol() ? 1 : ((getOrderCountVol() < l2TractorDetailBean.getOrderCountVol()) ? - 1 : 0);
        } else if(16 == type){//委托总金额
            // Price and amount compare with greater and less, so a NaN in either compares equal to
            // any value.
            flag = getOrderCountAmt() > l2TractorDetailBean.getOrderCountAmt() ? 1 : ((getOrderCountAmt() < l2TractorDetailBean.getOrderCountAmt()) ? - 1 : 0);
        }
        // Any type outside 10 to 16 arrives here with flag still 0.
        return flag;
    }

    /**
     * Previous close, open price and code travel with the row only; compareTo never reads them.
     */
    public float getyClosePrice() {
        return yClosePrice;
    }

    public void setyClosePrice(float yClosePrice) {
        this.yClosePrice = yClosePrice;
    }

    public float getOpenPrice() {
        return openPrice;
    }

    public void setOpenPrice(float openPrice) {
        this.openPrice = openPrice;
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

    public float getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(float orderPrice) {
        this.orderPrice = orderPrice;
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

    public float getOrderCountAmt() {
        return orderCountAmt;
    }

    public void setOrderCountAmt(float orderCountAmt) {
        this.orderCountAmt = orderCountAmt;
    }
}
