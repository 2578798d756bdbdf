/*
 * Holds a user's name, ID card number and real-name flag as strings, with plain getters and
 * setters that only read and write the fields.
 */
package com.velrodor.personal.module;

public class UserInfo {

	private String UserName;//姓名，verified为0时必填
	private String UserCardNo;//身份证号，verified为0时必填
	private String Verified;//是否已实名 Char(1) 非必填 返回
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getUserCardNo() {
		return UserCardNo;
	}
	public void setUserCardNo(String userCardNo) {
		UserCardNo = userCardNo;
	}
	public String getVerified() {
		return Verified;
	}
	public void setVerified(String verified) {
		Verified = verified;
	}
}
