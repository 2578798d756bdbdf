package com.velrodor.personal.module;

/**
 * Adds MsgId and an optional UserInfo, which may be null, to the result and retcode pair.
 */
public class ResponsePO {

	private String result;		//是否成功 Char(2) 必填 返回 默认FD
	private String retcode;		//错误码 String(10) 必填
	private String MsgId;		//消息id MSGID 必填 返回 
	private UserInfo UserInfo;		//信息 用户信息 非必填	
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
	public String getMsgId() {
		return MsgId;
	}
	public void setMsgId(String msgId) {
		MsgId = msgId;
	}
	public UserInfo getUserInfo() {
		return UserInfo;
	}
	/**
	 * The field has the same name as its type, so the bare name here assigns the field.
	 */
	public void setUserInfo(UserInfo userInfo) {
		UserInfo = userInfo;
	}
}
