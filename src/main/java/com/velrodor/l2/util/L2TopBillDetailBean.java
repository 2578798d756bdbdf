/*
 * Holds one entry of order history for a stock: opening and previous-close prices alongside order
 * time, side, price, count, volume and cancel figures. compareTo sorts by a field chosen through
 * the static type, which is shared by all instances.
 */
package com.velrodor.l2.util;

/**
 * 托单历史数据
 *
 */
public class L2TopBillDetailBean implements Comparable<L2TopBillDetailBean>{
	/**
	 * compareTo acts only on values 10 through 16. With the default 0 or any other value, every
	 * pair compares equal and a stable sort leaves the list as it was.
	 */
	public static int type = 0;// 10序号：0 11买卖盘：1 12委托价格：2 13委托次数：3 14委托单量：4 15撤单量：5 16撤单额：6

	public float openPrice;//开盘价
	public float yColsePrice;//昨收盘
	public String code;//时间点
	public int orderTime;//委托时间
	public int inOutFlag;//买卖盘(0=买、1=卖)
	public float orderPrice;//委托价格
	public int orderNum;//委托次数
	public int orderUnitNum;//委托单量
	public int orderCountVol;//撤单量
	public float orderCountAmt;//撤单额
	
	public float getOpenPrice() {
		return openPrice;
	}

	public void setOpenPrice(float openPrice) {
		this.openPrice = openPrice;
	}

	public float getyColsePrice() {
		return yColsePrice;
	}

	public void setyColsePrice(float yColsePrice) {
		this.yColsePrice = yColsePrice;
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

	@Override
	public int compareTo(L2TopBillDetailBean another) {
		int result = 0;
		// Type 10 sorts ascending by orderTime.
		if(10 == type){//序号
			if(this.getOrderTime() > another.getOrderTime()){
				result = 1;
			}else if(this.getOrderTime() == another.getOrderTime()){
				result = 0;
			}else{
				result = -1;
			}
		}else if(11 == type){//买卖盘
			// Type 11 runs descending, since a larger inOutFlag returns -1. For example, a sell
			// entry (1) against a buy (0) returns -1, so sells come before buys. Equal flags fall
			// to the second test and return 0.
			if(this.getInOutFlag() > another.getInOutFlag()){
				result = -1;
			}else if(this.getInOutFlag() >= another.getInOutFlag()){
				result = 0;
			}else{
				result = 1;
			}
		}else if(12 == type){//委托价格
			// Types 12 to 16 sort ascending by price, order count, unit volume, cancel volume and
			// cancel amount respectively.
			if(this.getOrderPrice() > another.getOrderPrice()){
				result = 1;
			}else if(this.getOrderPrice() < another.getOrderPrice()){
				result = -1;
			}else{
				result = 0;
			}
		}else if(13 == type){//委托次数
			if(this.getOrderNum() > another.getOrderNum()){
				result = 1;
			}else if(this.getOrderNum() == another.getOrderNum()){
				result = 0;
			}else{
				result = -1;
			}
		}else if(14 == type){//委托单量
			if(this.getOrderUnitNum() > another.getOrderUnitNum()){
				result = 1;
			}else if(this.getOrderUnitNum() == another.getOrderUnitNum()){
				result = 0;
			}else{
				result = -1;
			}
		}else if(15 == type){//撤单量
			if(this.getOrderCountVol() > another.getOrderCountVol()){
				result = 1;
			}else if(this.getOrderCountVol() == another.getOrderCountVol()){
				result = 0;
			}else{
				result = -1;
			}
		}else if(16 == type){//撤单额
			if(this.getOrderCountAmt() > another.getOrderCountAmt()){
				result = 1;
			}else if(this.getOrderCountAmt() < another.getOrderCountAmt()){
				result = -1;
			}else{
				result = 0;
			}
		}
		return result;	
	}
}
