/*
 * Holds a brokerage's number and name with its main and sub channel opening statuses, all as
 * unchecked Strings that stay null until set.
 */
package com.velrodor.openaccount.entity;

import java.io.Serializable;

/**
 * 用户账户信息
 */
public class AccountVoEntity implements Serializable {

	/**
	 * Kept fixed so serialized instances stay readable after fields are added; changing it makes
	 * earlier streams fail to load.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 券商号码
	 */
	private String brokerageNo;
	/**
	 * 券商名称
	 */
	private String brokerageName;
	/**
	 * 主渠道开户状态
	 */
	private String statusMain;
	/**
	 * 子渠道开户状态
	 */
	private String statusSub;

	public String getBrokerageNo() {
		return brokerageNo;
	}

	public void setBrokerageNo(String brokerageNo) {
		this.brokerageNo = brokerageNo;
	}

	public String getBrokerageName() {
		return brokerageName;
	}

	public void setBrokerageName(String brokerageName) {
		this.brokerageName = brokerageName;
	}

	public String getStatusMain() {
		return statusMain;
	}

	public void setStatusMain(String statusMain) {
		this.statusMain = statusMain;
	}

	public String getStatusSub() {
		return statusSub;
	}

	public void setStatusSub(String statusSub) {
		this.statusSub = statusSub;
	}

}
