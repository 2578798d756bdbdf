/*
 * Carries a single sign-on reply: a success flag, a return code, an error message and a list of
 * OpenArr entries. Each entry holds an open id, a nickname and an open_apply value, and every
 * field has a plain getter and setter.
 */
package com.velrodor.personal.module;

import java.util.List;

public class SSOResp {
	private boolean result;
	private List<OpenArr> openArr;
	private String retcode;
	private String errormsg;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public List<OpenArr> getOpenArr() {
		return openArr;
	}

	public void setOpenArr(List<OpenArr> openArr) {
		this.openArr = openArr;
	}

	public String getRetcode() {
		return retcode;
	}

	public void setRetcode(String retcode) {
		this.retcode = retcode;
	}

	public String getErrormsg() {
		return errormsg;
	}

	public void setErrormsg(String errormsg) {
		this.errormsg = errormsg;
	}

	/**
	 * A non-static inner class, so each instance is bound to an enclosing SSOResp and can't be
	 * created without one.
	 */
	public class OpenArr{
		private String open_apply;
		private String nickname;
		private String open_id;
		public String getOpen_id() {
			return open_id;
		}
		public void setOpen_id(String open_id) {
			this.open_id = open_id;
		}
		public String getOpen_apply() {
			return open_apply;
		}
		public void setOpen_apply(String open_apply) {
			this.open_apply = open_apply;
		}
		public String getNickname() {
			return nickname;
		}
		public void setNickname(String nickname) {
			this.nickname = nickname;
		}
	}
}
