/*
 * Serializable bean for one statement line, holding trade, amount and balance values as strings
 * with plain accessors only.
 */
package com.velrodor.stocktrade.entity;

import java.io.Serializable;

/**
 * 说明:对帐单实体类
 */

public class BillEntity implements Serializable {
	
	/**
	 * Changing it makes earlier serialized statements unreadable.
	 */
	private static final long serialVersionUID = -997523096568892768L;
	
	/**
	 * BEIZ is the remark, while BZ below holds the currency, so mapping by field name across
	 * entity classes can mix them up.
	 */
	private String BEIZ; //备注
	private String JYDA;	//交易代码
	private String YWMC;	//业务名称
	private String CJJG;	//成交价格
	private String BZ; //币种
	/**
	 * Amounts and balances stay as unparsed text, so any arithmetic needs explicit conversion and
	 * a check for null.
	 */
	private String FSJE; //发生金额
	private String BCYE;	//本次余额
	private String FSSL;	//发生数量
	private String ZQDM; //证券代码
	private String ZQMC;	//证券名称
	private String BSFG; //买卖标志
	private String GDDM; //股东代码
	/**
	 * The order serial number is what links a statement line to an order.
	 */
	private String LSH;  //委托流水号
	private String MPS; //交易市场
	
	public String getBEIZ() {
		return BEIZ;
	}
	public void setBEIZ(String bEIZ) {
		BEIZ = bEIZ;
	}
	public String getJYDA() {
		return JYDA;
	}
	public void setJYDA(String jYDA) {
		JYDA = jYDA;
	}
	public String getYWMC() {
		return YWMC;
	}
	public void setYWMC(String yWMC) {
		YWMC = yWMC;
	}
	public String getCJJG() {
		return CJJG;
	}
	public void setCJJG(String cJJG) {
		CJJG = cJJG;
	}
	public String getBZ() {
		return BZ;
	}
	public void setBZ(String bZ) {
		BZ = bZ;
	}
	public String getFSJE() {
		return FSJE;
	}
	public void setFSJE(String fSJE) {
		FSJE = fSJE;
	}
	public String getBCYE() {
		return BCYE;
	}
	public void setBCYE(String bCYE) {
		BCYE = bCYE;
	}
	public String getFSSL() {
		return FSSL;
	}
	public void setFSSL(String fSSL) {
		FSSL = fSSL;
	}
	public String getZQDM() {
		return ZQDM;
	}
	public void setZQDM(String zQDM) {
		ZQDM = zQDM;
	}
	public String getZQMC() {
		return ZQMC;
	}
	public void setZQMC(String zQMC) {
		ZQMC = zQMC;
	}
	public String getBSFG() {
		return BSFG;
	}
	public void setBSFG(String bSFG) {
		BSFG = bSFG;
	}
	public String getGDDM() {
		return GDDM;
	}
	public void setGDDM(String gDDM) {
		GDDM = gDDM;
	}
	public String getLSH() {
		return LSH;
	}
	public void setLSH(String lSH) {
		LSH = lSH;
	}
	public String getMPS() {
		return MPS;
	}
	public void setMPS(String mPS) {
		MPS = mPS;
	}
	 
		
}
