package com.velrodor.personal.module;

import java.io.Serializable;

/**  
 *   Function:   请求消息的数据. 
 */
public class WarningGetData implements Serializable {
	/**
	 * Serialized like Warning. Keep the id stable across compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * An unset M holds 0 in this object, not 20. Keep set values within 1 to 50.
	 */
	private int M;//M 获取消息数量(不填默认20，最大50) int(2) 非必填 否
	
	private String S;//S 查询标记 Char(32) 非必填 否
	
	private String uid;

	
	public String getS() {
		return S;
	}

	public void setS(String s) {
		S = s;
	}

	public int getM() {
		return M;
	}

	public void setM(int m) {
		M = m;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
	
	
}
