/*
 * Holds a reply to a mobile-binding code request: a success flag, an error code and an optional
 * SMS verification status, each with a plain getter and setter.
 */
package com.velrodor.personal.module;

public class BindMobileCodeBean {
	private boolean result;	//是否成功 TRUE|FALSE|Boolean 默认值为false 否
	private String retcode;	//错误码 String(10) 否

	private String retnum;		//短信验证状态，retcode为0700时可选  否

	public String getRetnum() {
		return retnum;
	}

	public void setRetnum(String retnum) {
		this.retnum = retnum;
	}

	public boolean isResult() {
		return result;
	}
	public void setResult(boolean result) {
		this.result = result;
	}
	public String getRetcode() {
		return retcode;
	}
	public void setRetcode(String retcode) {
		this.retcode = retcode;
	}
}
