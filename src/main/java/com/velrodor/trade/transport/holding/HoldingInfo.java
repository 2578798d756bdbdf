/*
 * Serializable mutable holder for one holding record, each field the raw text of the tag of the
 * same name. TradeHoldingSAXHandler adds one per REC and fills it through the setters; clear()
 * nulls every field.
 */
package com.velrodor.trade.transport.holding;

import java.io.Serializable;

public class HoldingInfo implements Serializable {

	/**
	 * Declared explicitly so that serialization does not depend on the default version computed
	 * from the class's shape.
	 */
	private static final long serialVersionUID = 1L;
	private String CO_I;// 证券代码
	/**
	 * TradeHoldingSAXHandler has no tag for CO_N or BUY_SALE_FLAG, so parsing leaves both null.
	 */
	private String CO_N;// 证券名称
	private String CU_I;// 当前股数
	private String BU_H;// 买入成交股数
	private String SE_H;// 卖出成交股数
	private String B_V_H;// 买入成交金额
	private String S_V_H;// 卖出成交金额
	private String BU_A;// 买入冻结
	private String SE_A;
	private String GO_Q;// 当前余额
	private String FL_P;// 参考市价(最新市值)
	private String MAR;// 浮动盈亏(参考盈亏)
	private String NP_PF;// 盈亏比例(参考盈亏比例)
	private String BUY_SALE_FLAG;// 是否可以买卖

	/**
	 * Nulls all fourteen fields, giving the same state a new instance starts in.
	 */
	public void clear() {
		CO_I = null;
		CO_N = null;
		CU_I = null;
		BU_H = null;
		SE_H = null;
		B_V_H = null;
		S_V_H = null;
		BU_A = null;
		SE_A = null;
		GO_Q = null;
		FL_P = null;
		MAR = null;
		NP_PF = null;
		BUY_SALE_FLAG = null;
	}

	public String getCO_N() {
		return CO_N;
	}

	/**
	 * Setters store the value as given; numbers stay text and no field is checked against another.
	 */
	public void setCO_N(String cO_N) {
		CO_N = cO_N;
	}

	public String getCO_I() {
		return CO_I;
	}

	public void setCO_I(String cO_I) {
		CO_I = cO_I;
	}

	public String getCU_I() {
		return CU_I;
	}

	public void setCU_I(String cU_I) {
		CU_I = cU_I;
	}

	public String getBU_H() {
		return BU_H;
	}

	public void setBU_H(String bU_H) {
		BU_H = bU_H;
	}

	public String getSE_H() {
		return SE_H;
	}

	public void setSE_H(String sE_H) {
		SE_H = sE_H;
	}

	public String getB_V_H() {
		return B_V_H;
	}

	public void setB_V_H(String b_V_H) {
		B_V_H = b_V_H;
	}

	public String getS_V_H() {
		return S_V_H;
	}

	public void setS_V_H(String s_V_H) {
		S_V_H = s_V_H;
	}

	public String getBU_A() {
		return BU_A;
	}

	public void setBU_A(String bU_A) {
		BU_A = bU_A;
	}

	public String getSE_A() {
		return SE_A;
	}

	public void setSE_A(String sE_A) {
		SE_A = sE_A;
	}

	public String getGO_Q() {
		return GO_Q;
	}

	public void setGO_Q(String gO_Q) {
		GO_Q = gO_Q;
	}

	public String getFL_P() {
		return FL_P;
	}

	public void setFL_P(String fL_P) {
		FL_P = fL_P;
	}

	public String getMAR() {
		return MAR;
	}

	public void setMAR(String mAR) {
		MAR = mAR;
	}

	public String getNP_PF() {
		return NP_PF;
	}

	public void setNP_PF(String nP_PF) {
		NP_PF = nP_PF;
	}

	public String getBUY_SALE_FLAG() {
		return BUY_SALE_FLAG;
	}

	public void setBUY_SALE_FLAG(String bUY_SALE_FLAG) {
		BUY_SALE_FLAG = bUY_SALE_FLAG;
	}

}
