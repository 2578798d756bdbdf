/*
 * Holds the raw content of a response together with its content type, response time and result
 * code. Each subclass supplies its parsed result through getBaseResult.
 */
package com.velrodor.trade.transport;

/**
 * 基础应答实体：应答内容（流或字符串）、内容类型、应答时间与返回码；子类给出各自的结果对象
 */
public abstract class BaseResponse {
	/**
	 * Typed as Object, so callers must check its runtime type before casting it.
	 */
	private Object parseSource;
	private String contentType;
	private long responseTime;
	private String resultCode;

	public Object getParseSource() {
		return parseSource;
	}

	public void setParseSource(Object parseSource) {
		this.parseSource = parseSource;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public long getResponseTime() {
		return responseTime;
	}

	public void setResponseTime(long responseTime) {
		this.responseTime = responseTime;
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public abstract BaseResult getBaseResult();
}
