/*
 * Holds one price level pair: a sell price with its volume and order count, and a buy price with
 * its volume and order count. Getters and setters store values unchanged. With no declared
 * serialVersionUID, Java derives one from the class structure, so adding or changing members
 * changes it.
 */
package com.velrodor.entity;

import java.io.Serializable;

public class MultiEntity implements Serializable {
	private float sell_price;// 卖的价格
	private float sell_vol;// 卖的手数
	private int sell_num;// 卖的笔数

	private float buy_price;// 买的价格
	private float buy_vol;// 买的手数
	private int buy_num;// 买的笔数

	public float getSell_price() {
		return sell_price;
	}

	public void setSell_price(float sell_price) {
		this.sell_price = sell_price;
	}

	public float getSell_vol() {
		return sell_vol;
	}

	public void setSell_vol(float sell_vol) {
		this.sell_vol = sell_vol;
	}

	public int getSell_num() {
		return sell_num;
	}

	public void setSell_num(int sell_num) {
		this.sell_num = sell_num;
	}

	public float getBuy_price() {
		return buy_price;
	}

	public void setBuy_price(float buy_price) {
		this.buy_price = buy_price;
	}

	public float getBuy_vol() {
		return buy_vol;
	}

	public void setBuy_vol(float buy_vol) {
		this.buy_vol = buy_vol;
	}

	public int getBuy_num() {
		return buy_num;
	}

	public void setBuy_num(int buy_num) {
		this.buy_num = buy_num;
	}

}
