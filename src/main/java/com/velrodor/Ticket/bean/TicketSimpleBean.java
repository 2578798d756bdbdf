/*
 * Reply of the ticket calls whose payload is one string. Unlike TicketBean it has setters and is
 * not Serializable, so it cannot be put into an intent as it is.
 */
package com.velrodor.Ticket.bean;

/**
 * 奖券接口的简单应答：resultData 为字符串
 */
public class TicketSimpleBean {
	private String resultCode;
	private String resultMsg;
	private String resultData;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	public String getResultData() {
		return resultData;
	}

	public void setResultData(String resultData) {
		this.resultData = resultData;
	}
}
