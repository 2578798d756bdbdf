/*
 * Holds the settings for one request as plain fields with getters and setters, with no checks on
 * the values. A new request defaults to SAX parsing, GET, binding the base params, and an empty
 * params list.
 */
package com.velrodor.trade.transport;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 基础请求实体(公共属性抽取)
 */
public class BaseRequest {

	private String prefUrl;
	private long requestTime;
	private ParserType parserType = ParserType.SAX;
	private HttpType httpType = HttpType.GET;
	private boolean bindBaseParams = true;
	private String requestEntity;
	private String entityType;
	private Context context;
	private String xmlParams;
	private String jsonParams;

	public HttpType getHttpType() {
		return httpType;
	}

	public void setHttpType(HttpType httpType) {
		this.httpType = httpType;
	}

	/**
	 * Returns the live list, not a copy, so callers can add parameters to it directly.
	 */
	public List<NameValuePair> getParams() {
		return params;
	}

	/**
	 * Replaces the list reference; passing null makes getParams return null.
	 */
	public void setParams(List<NameValuePair> params) {
		this.params = params;
	}

	/**
	 * Declared after its accessors but initialized when the object is created, so getParams
	 * returns null only if setParams stored null.
	 */
	private List<NameValuePair> params = new ArrayList<NameValuePair>();

	public String getPrefUrl() {
		return prefUrl;
	}

	public void setPrefUrl(String prfUrl) {
		this.prefUrl = prfUrl;
	}

	public long getRequestTime() {
		return requestTime;
	}

	public void setRequestTime(long requestTime) {
		this.requestTime = requestTime;
	}

	public ParserType getParserType() {
		return parserType;
	}

	public void setParserType(ParserType parserType) {
		this.parserType = parserType;
	}

	public boolean isBindBaseParams() {
		return bindBaseParams;
	}

	public void setBindBaseParams(boolean bindBaseParams) {
		this.bindBaseParams = bindBaseParams;
	}

	public String getRequestEntity() {
		return requestEntity;
	}

	public void setRequestEntity(String requestEntity) {
		this.requestEntity = requestEntity;
	}

	public String getEntityType() {
		return this.entityType;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	public String getXmlParams() {
		return xmlParams;
	}

	public void setXmlParams(String xmlParams) {
		this.xmlParams = xmlParams;
	}

	/**
	 * @return the context
	 */
	public Context getContext() {
		return context;
	}

	/**
	 * @param context
	 *            the context to set
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	public String getJsonParams() {
		return jsonParams;
	}

	public void setJsonParams(String jsonParams) {
		this.jsonParams = jsonParams;
	}

}
