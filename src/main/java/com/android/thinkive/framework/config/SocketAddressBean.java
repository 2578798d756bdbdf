/*
 * A plain holder filled through its setters while the socket address configuration is parsed; only
 * the update url, the speed url and the server list can be read back from it.
 */
package com.android.thinkive.framework.config;

import java.util.ArrayList;

/** The socket server configuration (socket_address.xml): its servers and where addresses update from. */
public class SocketAddressBean {
    private String updateUrlName;
    private String updateUrl;
    private String speedUrl;
    private String description;
    private int speedTime;
    private ArrayList<AddressConfigBean> serverList;

    public void setUpdateUrlName(String updateUrlName) {
        this.updateUrlName = updateUrlName;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public String getSpeedUrl() {
        return speedUrl;
    }

    public void setSpeedUrl(String speedUrl) {
        this.speedUrl = speedUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSpeedTime(int speedTime) {
        this.speedTime = speedTime;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it show in this bean; it is null
     * until setServerList is called.
     */
    public ArrayList<AddressConfigBean> getServerList() {
        return serverList;
    }

    public void setServerList(ArrayList<AddressConfigBean> serverList) {
        this.serverList = serverList;
    }
}
