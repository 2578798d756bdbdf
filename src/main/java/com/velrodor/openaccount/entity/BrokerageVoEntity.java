/*
 * Holds one brokerage's display and redirect data; BrokerageAdapter reads only its name and logo
 * URL when building each row.
 */
package com.velrodor.openaccount.entity;

import java.io.Serializable;

/**
 * 券商广告信息
 *
 */
public class BrokerageVoEntity implements Serializable{

	/**
	 * Fixed serial version: adding fields keeps older serialized copies loadable, while renaming
	 * one drops its value on reading, since fields are matched by name.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 券商号码
	 * */
	private String brokerageNo;
	/**
	 * 券商名称
	 * */
	private String brokerageName;
	/**
	 * 券商logo图片地址
	 * */
	private String logoImg;
	/**
	 * 券商广告图片名称
	 * */
	private String adImg;
	/**
	 * 券商广告文字信息
	 * */
	private String adText;
	/**
	 * 券商跳转地址类型
	 * */
	private String redirectType;
	/**
	 * 券商跳转地址
	 * */
	private String redirectUrl;

	/**
	 * Selection flag with no description; it defaults to false and neither adapter here reads it.
	 */
	private boolean checked;

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getBrokerageNo() {
		return brokerageNo;
	}

	public void setBrokerageNo(String brokerageNo) {
		this.brokerageNo = brokerageNo;
	}

	public String getBrokerageName() {
		return brokerageName;
	}

	public void setBrokerageName(String brokerageName) {
		this.brokerageName = brokerageName;
	}

	/**
	 * Handed unchanged to UrlImageViewHelper as the logo address for each list row.
	 */
	public String getLogoImg() {
		return logoImg;
	}

	public void setLogoImg(String logoImg) {
		this.logoImg = logoImg;
	}

	public String getAdImg() {
		return adImg;
	}

	public void setAdImg(String adImg) {
		this.adImg = adImg;
	}

	public String getAdText() {
		return adText;
	}

	public void setAdText(String adText) {
		this.adText = adText;
	}

    /**
     * The redirect type and URL are independent Strings; nothing in this class ties a type value
     * to how the URL is used.
     */
    public String getRedirectType() {
        return redirectType;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectType(String redirectType) {
        this.redirectType = redirectType;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }
}
