/*
 * Holds one stock row of quote and L2 indicator values and orders rows by a column chosen through
 * two static switches. Because type and isDetail are static, setting them before a sort selects
 * the sort field for every list of these beans at once.
 */
package com.velrodor.l2.util;

public class L2LightBean implements Comparable<L2LightBean>{
	/**
	 * Read by compareTo on every comparison. The meaning of each type value depends on isDetail,
	 * and unmatched values make all rows compare equal.
	 */
	public static int type = 0;// 0是现价 , 1是涨幅(均价)...8是涨速(MACD)
	public static int isDetail = 0;// 0 是全盘排名  , 1是详细

	public boolean isOptional;//是否自选股
	
	public String name;// 股票名称
	public String code;// 股票代码
	public short setCode;// 市场代码
	
	public float now;// 现价
	public float close;// 均价
	public float change;// 涨幅
	public String gpcode;
	
	public float f3;// 主力净涨涨量
	public float f4;// 内盘占比
	public float f5;// L2总追单
	public float f6;// 主力吃货指数
	public float f7;// 初级震荡指数
	public float f8;// 涨速(MACD)
	
	public float f1;// 详细全盘主力净流入
	public float f2;// 详细从盘大单净流入的资金 ( 手 )
	
	public float getF1() {
		return f1;
	}
	public void setF1(int f1) {
		this.f1 = f1;
	}
	public boolean isOptional() {
		return isOptional;
	}
	public void setOptional(boolean isOptional) {
		this.isOptional = isOptional;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public short getSetCode() {
		return setCode;
	}
	public void setSetCode(short setCode) {
		this.setCode = setCode;
	}
	public float getNow() {
		return now;
	}
	public void setNow(float now) {
		this.now = now;
	}
	public float getClose() {
		return close;
	}
	public void setClose(float close) {
		this.close = close;
	}
	public float getChange() {
		return change;
	}
	public void setChange(float change) {
		this.change = change;
	}
	public String getGpCode() {
		return gpcode;
	}
	public void setGpCode(String gpCode) {
		this.gpcode = gpCode;
	}
	public float getF2() {
		return f2;
	}
	public void setF2(int f2) {
		this.f2 = f2;
	}
	public float getF3() {
		return f3;
	}
	public void setF3(int f3) {
		this.f3 = f3;
	}
	public float getF4() {
		return f4;
	}
	public void setF4(int f4) {
		this.f4 = f4;
	}
	public float getF5() {
		return f5;
	}
	public void setF5(int f5) {
		this.f5 = f5;
	}
	public float getF6() {
		return f6;
	}
	public void setF6(int f6) {
		this.f6 = f6;
	}
	public float getF7() {
		return f7;
	}
	public void setF7(int f7) {
		this.f7 = f7;
	}
	public float getF8() {
		return f8;
	}
	public void setF8(int f8) {
		this.f8 = f8;
	}

	@Override
	public int compareTo(L2LightBean another) {
		// The overall view maps type 0 to now, 1 to change, 2 to f3, 3 to f1, and 4 through 8 to
		// f4 through f8. Order is ascending, since a larger value returns 1. For example, type 1
		// with change 2.5 against 1.0 returns 1, so the first row sorts after the second.
		if(isDetail == 0){//全盘
			if(1 == type){//涨幅
				if(this.getChange() > another.getChange()){
					return 1;
				}else if(this.getChange() == another.getChange()){
					return 0;
				}else{
					return -1;
				}
			}else if(type == 0){//现价
				if(this.getNow() > another.getNow()){
					return 1;
				}else if(this.getNow() == another.getNow()){
					return 0;
				}else{
					return -1;
				}
			}else if(3 == type){
				if(this.getF1() > another.getF1()){
					return 1;
				}else if(this.getF1() == another.getF1()){
					return 0;
				}else{
					return -1;
				}
			}else if(2 == type){
				if(this.getF3() > another.getF3()){
					return 1;
				}else if(this.getF3() == another.getF3()){
					return 0;
				}else{
					return -1;
				}
			}else if(4 == type){//内盘占比
				if(this.getF4() > another.getF4()){
					return 1;
				}else if(this.getF4() == another.getF4()){
					return 0;
				}else{
					return -1;
				}
			}else if(5 == type){//L2总追单
				if(this.getF5() > another.getF5()){
					return 1;
				}else if(this.getF5() == another.getF5()){
					return 0;
				}else{
					return -1;
				}
			}else if(6 == type){
				if(this.getF6() > another.getF6()){
					return 1;
				}else if(this.getF6() == another.getF6()){
					return 0;
				}else{
					return -1;
				}
			}else if(7 == type){//初级震荡指数
				if(this.getF7() > another.getF7()){
					return 1;
				}else if(this.getF7() == another.getF7()){
					return 0;
				}else{
					return -1;
				}
			}else if(8 == type){//涨速
				if(this.getF8() > another.getF8()){
					return 1;
				}else if(this.getF8() == another.getF8()){
					return 0;
				}else{
					return -1;
				}
			}
		}else if(1 == isDetail){//详细
			// The detail view reuses the numbers differently: 0 is f3, 1 is f1, 2 is f5, 3 is f6,
			// 4 is f7 and 5 is f8.
			if(type == 0){
				if(this.getF3() > another.getF3()){
					return 1;
				}else if(this.getF3() == another.getF3()){
					return 0;
				}else{
					return -1;
				}
			}else if(1 == type){
				if(this.getF1() > another.getF1()){
					return 1;
				}else if(this.getF1() == another.getF1()){
					return 0;
				}else{
					return -1;
				}
			}else if(2 == type){
				if(this.getF5() > another.getF5()){
					return 1;
				}else if(this.getF5() == another.getF5()){
					return 0;
				}else{
					return -1;
				}
			}else if(3 == type){
				if(this.getF6() > another.getF6()){
					return 1;
				}else if(this.getF6() == another.getF6()){
					return 0;
				}else{
					return -1;
				}
			}else if(4 == type){
				if(this.getF7() > another.getF7()){
					return 1;
				}else if(this.getF7() == another.getF7()){
					return 0;
				}else{
					return -1;
				}
			}else if(5 == type){//涨速
				if(this.getF8() > another.getF8()){
					return 1;
				}else if(this.getF8() == another.getF8()){
					return 0;
				}else{
					return -1;
				}
			}
		}
		// Reached for any unmatched pair: isDetail other than 0 or 1, or a type outside 0–8
		// overall or 0–5 in detail. Returning 0 treats the rows as equal, so a stable sort such as
		// Collections.sort leaves their order unchanged.
		return 0;	
	}
}
