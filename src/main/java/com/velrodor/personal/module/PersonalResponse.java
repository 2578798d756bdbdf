package com.velrodor.personal.module;

/**
 * result is a two-character string flag, not a boolean, so compare it as text.
 */
public class PersonalResponse {

	private String result;		//是否成功 Char(2) 必填 返回 默认FD
	private String retcode;		//错误码 String(10) 必填
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getRetcode() {
		return retcode;
	}
	public void setRetcode(String retcode) {
		this.retcode = retcode;
	}
}
