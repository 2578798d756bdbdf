/*
 * Plain holder for one commodity quote record, with every value kept as the string text taken from
 * the market reply. TradeCommoditySAXHandler creates one instance for each REC element and fills
 * it field by field through the setters. It also derives the two pinyin fields from the name
 * rather than reading them from their own elements.
 */
package com.velrodor.trade.transport.market;

public class CommodityInfo {

	public CommodityInfo() {

	}

	private String CO_I;// 品种代码
	private String CO_N;// 品种名称
	private String L_SET;// 买卖档位
	private String PR_C;// （0-涨跌阶段股票，1-涨跌停板价阶段）
	/**
	 * Prices and quantities stay as raw strings, so callers must parse them themselves and handle
	 * empty or missing values.
	 */
	private String BID; // 五档买入价
	private String BI_D;// 五档买入手数
	private String OFFER;// 五档卖出价
	private String OF_D;// 五档卖出手数
	private String HIGH;// 最高
	private String LOW;// 最低
	private String LAST;// 现价
	private String AVG;// 均价
	private String CHA;// 涨幅
	private String VO_T;// 总手(成交数量)
	private String TT_O;// 总成交金额
	/**
	 * Set by TradeCommoditySAXHandler from CO_N via PinYin4j, so this field changes only when the
	 * name element is parsed.
	 */
	private String CO_N_PY;// 品种名称 拼音
	private String CO_N_PY_SHORT;//品种名称 拼音首字母

	/**
	 * Resets the listed fields to null so an instance can be refilled. TradeCommoditySAXHandler
	 * does not call this, because it builds a new instance for every REC.
	 */
	public void clear() {
		CO_I = null;
		CO_N = null;
		L_SET = null;
		PR_C = null;
		BID = null;
		BI_D = null;
		OFFER = null;
		OF_D = null;
		HIGH = null;
		LOW = null;
		LAST = null;
		AVG = null;
		CHA = null;
		VO_T = null;
		TT_O = null;
		CO_N_PY = null;
	}

	public String getCO_I() {
		return CO_I;
	}

	public void setCO_I(String cO_I) {
		CO_I = cO_I;
	}

	public String getCO_N() {
		return CO_N;
	}

	public void setCO_N(String cO_N) {
		CO_N = cO_N;
	}

	public String getL_SET() {
		return L_SET;
	}

	public void setL_SET(String l_SET) {
		L_SET = l_SET;
	}

	public String getPR_C() {
		return PR_C;
	}

	public void setPR_C(String pR_C) {
		PR_C = pR_C;
	}

	public String getBID() {
		return BID;
	}

	public void setBID(String bID) {
		BID = bID;
	}

	public String getBI_D() {
		return BI_D;
	}

	public void setBI_D(String bI_D) {
		BI_D = bI_D;
	}

	public String getOFFER() {
		return OFFER;
	}

	public void setOFFER(String oFFER) {
		OFFER = oFFER;
	}

	public String getOF_D() {
		return OF_D;
	}

	public void setOF_D(String oF_D) {
		OF_D = oF_D;
	}

	public String getHIGH() {
		return HIGH;
	}

	public void setHIGH(String hIGH) {
		HIGH = hIGH;
	}

	public String getLOW() {
		return LOW;
	}

	public void setLOW(String lOW) {
		LOW = lOW;
	}

	public String getLAST() {
		return LAST;
	}

	public void setLAST(String lAST) {
		LAST = lAST;
	}

	public String getAVG() {
		return AVG;
	}

	public void setAVG(String aVG) {
		AVG = aVG;
	}

	public String getCHA() {
		return CHA;
	}

	public void setCHA(String cHA) {
		CHA = cHA;
	}

	public String getVO_T() {
		return VO_T;
	}

	public void setVO_T(String vO_T) {
		VO_T = vO_T;
	}

	public String getTT_O() {
		return TT_O;
	}

	public void setTT_O(String tT_O) {
		TT_O = tT_O;
	}

	public String getCO_N_PY() {
		return CO_N_PY;
	}

	public void setCO_N_PY(String cO_N_PY) {
		CO_N_PY = cO_N_PY;
	}

	public String getCO_N_PY_SHORT() {
		return CO_N_PY_SHORT;
	}

	public void setCO_N_PY_SHORT(String cO_N_PY_SHORT) {
		CO_N_PY_SHORT = cO_N_PY_SHORT;
	}

}
