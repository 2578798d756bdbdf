package com.android.thinkive.framework.site;

/** One site (station) of a server in the address update: its name, ip, ports and company. */
public class ServerSiteBean {
    private String name;
    private String ip;
    private String port;
    private String pushPort;
    private String companyId;

    public ServerSiteBean(String name, String ip, String port, String pushPort, String companyId) {
        this.name = name;
        this.ip = ip;
        this.port = port;
        this.pushPort = pushPort;
        this.companyId = companyId;
    }

    public String getName() {
        return name;
    }

    public String getIp() {
        return ip;
    }

    public String getPort() {
        return port;
    }

    public String getPushPort() {
        return pushPort;
    }

    public String getCompanyId() {
        return companyId;
    }
}
