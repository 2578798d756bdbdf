/*
 * Holds one stock's warning settings. These are its name and code, price and profit thresholds,
 * the message ids of the settings, and notice and research values kept as ints. Being
 * Serializable, it can be written into an Intent or Bundle whole.
 */
package com.velrodor.personal.module;

import java.io.Serializable;

/**  
 *   Function:   股价预警数据. 
 */
public class Warning implements Serializable {
	/**
	 * Fixed at 1, so serialized forms stay readable across field changes until it is changed.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * New warnings show "--" until setName runs; setName(null) replaces the placeholder with null.
	 */
	private String name = "--";// 名称
	private String code;// 代码
	private String setCode;
	/**
	 * Thresholds are kept as the strings received; nothing in this class parses or checks them.
	 */
	private String priceUp;// 股价上调值
	private String priceDown;// 股价下调值
	private String profitUp;// 盈利上调值
	private String profitDown;// 盈利下调值
	private String T1ID;// 股价预警设置的消息ID
	private String T2ID;// 盈利预警设置的消息ID
	private String T3ID;
	private String T4ID;
	private String T5ID;
	private String T6ID;
	/**
	 * Both ints default to 0 until a setter runs.
	 */
	private int notice;// 消息
	private int research;// 研报

	public String getT1ID() {
		return T1ID;
	}

	public void setT1ID(String t1id) {
		T1ID = t1id;
	}

	public String getT2ID() {
		return T2ID;
	}

	public void setT2ID(String t2id) {
		T2ID = t2id;
	}

	public String getT3ID() {
		return T3ID;
	}

	public void setT3ID(String t3id) {
		T3ID = t3id;
	}

	public String getT4ID() {
		return T4ID;
	}

	public void setT4ID(String t4id) {
		T4ID = t4id;
	}

	public String getT5ID() {
		return T5ID;
	}

	public void setT5ID(String t5id) {
		T5ID = t5id;
	}

	public String getT6ID() {
		return T6ID;
	}

	public void setT6ID(String t6id) {
		T6ID = t6id;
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

	public String getSetCode() {
		return setCode;
	}

	public void setSetCode(String setCode) {
		this.setCode = setCode;
	}

	public String getPriceUp() {
		return priceUp;
	}

	public void setPriceUp(String priceUp) {
		this.priceUp = priceUp;
	}

	public String getPriceDown() {
		return priceDown;
	}

	public void setPriceDown(String priceDown) {
		this.priceDown = priceDown;
	}

	public String getProfitUp() {
		return profitUp;
	}

	public void setProfitUp(String profitUp) {
		this.profitUp = profitUp;
	}

	public String getProfitDown() {
		return profitDown;
	}

	public void setProfitDown(String profitDown) {
		this.profitDown = profitDown;
	}

	public int getNotice() {
		return notice;
	}

	public void setNotice(int notice) {
		this.notice = notice;
	}

	public int getResearch() {
		return research;
	}

	public void setResearch(int research) {
		this.research = research;
	}

}
