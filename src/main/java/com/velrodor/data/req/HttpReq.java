/*
 * Mutable holder of an Android Context plus eight strings for one account request. Every field is
 * null until its setter runs, and no setter checks its input, so an empty or null string is stored
 * as given.
 */
package com.velrodor.data.req;

/**
 * Parameters of an account HTTP request (login, register) that StockRunnable runs.
 */
public class HttpReq {
    /**
     * Holds a strong reference, so the Context cannot be collected while this object is still
     * reachable.
     */
    private android.content.Context context;
    private String username;
    private String pwd;
    private String clientID;
    private String token;
    private String phone;
    private String campaignId;
    /**
     * acceptSms is a String, not a boolean, so it carries whatever text the caller sets.
     */
    private String acceptSms;
    private String platform;

    public android.content.Context getContext() {
        return context;
    }

    public void setContext(android.content.Context context) {
        this.context = context;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getClientID() {
        return clientID;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public String getAcceptSms() {
        return acceptSms;
    }

    public void setAcceptSms(String acceptSms) {
        this.acceptSms = acceptSms;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
