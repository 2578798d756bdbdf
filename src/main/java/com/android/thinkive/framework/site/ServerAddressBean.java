package com.android.thinkive.framework.site;

import java.util.ArrayList;

/**
 * One server of the address update: its id, description and sites. A server registered under a
 * reference name (refServerType) is the push server of the one it refers to.
 */
public class ServerAddressBean {
    private String serverId;
    private String description;
    private boolean refServerType;
    private ArrayList<ServerSiteBean> serverSiteBeans = new ArrayList<>();

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isRefServerType() {
        return refServerType;
    }

    public void setRefServerType(boolean refServerType) {
        this.refServerType = refServerType;
    }

    public ArrayList<ServerSiteBean> getServerSiteBeans() {
        return serverSiteBeans;
    }

    public void setServerSiteBeans(ArrayList<ServerSiteBean> serverSiteBeans) {
        this.serverSiteBeans = serverSiteBeans;
    }
}
