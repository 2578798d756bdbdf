/*
 * Serializable bean for one bank account used in bank-securities transfers; every field is a
 * string that starts null, and there is no validation.
 */
package com.velrodor.stocktrade.entity;

import java.io.Serializable;

/**
 * 说明: 银证转账银行帐号实体类
 */

public class BankEntity implements Serializable {

	/**
	 * Changing this value breaks deserialization of instances written earlier.
	 */
	private static final long serialVersionUID = 7944897187417916498L;

	/**
	 * Account number and card number are separate fields and are set independently.
	 */
	private String YHZH;	//银行账号
 
	private String YHKH;	//银行卡号
	private String YHMC;	//银行名称
	private String YHDM;	//银行代码
	/**
	 * The success flag is a string, not a boolean, so callers compare its text.
	 */
	private String CGFG;	//成功标记
	private String KHQX;	//客户权限
	private String KHZT;	//客户状态
	/**
	 * Here BZ holds the remark, unlike BillEntity where BZ is the currency.
	 */
	private String BZ;		//备注
	public String getYHZH() {
		return YHZH;
	}
	public void setYHZH(String yHZH) {
		YHZH = yHZH;
	}
	public String getYHKH() {
		return YHKH;
	}
	public void setYHKH(String yHKH) {
		YHKH = yHKH;
	}
	public String getYHMC() {
		return YHMC;
	}
	public void setYHMC(String yHMC) {
		YHMC = yHMC;
	}
	public String getYHDM() {
		return YHDM;
	}
	public void setYHDM(String yHDM) {
		YHDM = yHDM;
	}
	public String getCGFG() {
		return CGFG;
	}
	public void setCGFG(String cGFG) {
		CGFG = cGFG;
	}
	public String getKHQX() {
		return KHQX;
	}
	public void setKHQX(String kHQX) {
		KHQX = kHQX;
	}
	public String getKHZT() {
		return KHZT;
	}
	public void setKHZT(String kHZT) {
		KHZT = kHZT;
	}
	public String getBZ() {
		return BZ;
	}
	public void setBZ(String bZ) {
		BZ = bZ;
	}
}
