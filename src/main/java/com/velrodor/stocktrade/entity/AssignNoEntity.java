/*
 * Serializable string bean for a new-share subscription record, read and written only through its
 * getters and setters.
 */
package com.velrodor.stocktrade.entity;

import java.io.Serializable;

/**
 *
 *新股申购所需数据
 */
public class AssignNoEntity implements Serializable{

	/**
	 * Keep at 1L so stored instances still deserialize.
	 */
	private  static final long serialVersionUID = 1L;
	private String   JYSM;   //交易市场
	/**
	 * The quantity is text, so callers must parse it themselves.
	 */
	private String   FSSL;   //发送数量
	private String   MPS;   //市场信息
	private String   SGXH;  //申购序号
	private String   ZQDM;  //证券代码

	public String getJYSM() {
		return JYSM;
	}
	public void setJYSM(String jYSM) {
		JYSM = jYSM;
	}
	public String getFSSL() {
		return FSSL;
	}
	public void setFSSL(String fSSL) {
		FSSL = fSSL;
	}
	public String getMPS() {
		return MPS;
	}
	public void setMPS(String mPS) {
		MPS = mPS;
	}
	public String getSGXH() {
		return SGXH;
	}
	public void setSGXH(String sGXH) {
		SGXH = sGXH;
	}
	public String getZQDM() {
		return ZQDM;
	}
	public void setZQDM(String zQDM) {
		ZQDM = zQDM;
	}

}
