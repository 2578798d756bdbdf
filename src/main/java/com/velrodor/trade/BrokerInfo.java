package com.velrodor.trade;

/**
 * 券商信息: the key, title, icon and H5 page addresses of one broker (BrokerManager fills it from
 * its built-in list or from the server's company list).
 */
public class BrokerInfo {
    /** 券商标识, the key BrokerManager looks brokers up by */
    public String name;
    public String title;
    public String summary;
    public String iconUrl;
    public int iconResId;
    public String mainUrl;
    public String buyUrl;
    public String sellUrl;
    public String transferUrl;
    public String openUrl;
    public boolean opened;
    public boolean disableOpen;
}
