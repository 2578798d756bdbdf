/*
 * Carries a favorites reply made of a return code, a code message and a list of Favorite entries
 * in Msg, each with a plain getter and setter.
 */
package com.velrodor.personal.module;

import java.util.List;

public class FavoriteResponse {
	private String RetCode;
	private String CodeMsg;
	private List<Favorite> Msg;
	public String getRetCode() {
		return RetCode;
	}
	public void setRetCode(String RetCode) {
		this.RetCode = RetCode;
	}
	public String getCodeMsg() {
		return CodeMsg;
	}
	public void setCodeMsg(String CodeMsg) {
		this.CodeMsg = CodeMsg;
	}
	public List<Favorite> getMsg() {
		return Msg;
	}
	public void setMsg(List<Favorite> Msg) {
		this.Msg = Msg;
	}
}
