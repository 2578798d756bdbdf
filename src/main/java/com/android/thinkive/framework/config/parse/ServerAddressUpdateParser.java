package com.android.thinkive.framework.config.parse;

import com.android.thinkive.framework.site.ServerAddressBean;

import java.util.HashMap;

/** The servers of an address update, by server id (and by reference name). */
public class ServerAddressUpdateParser {
    private final HashMap<String, ServerAddressBean> mServers = new HashMap<>();

    public ServerAddressBean getServerAddressUpdateBean(String serverId) {
        return mServers.get(serverId);
    }

    public void putRefServer(String refServerName, ServerAddressBean bean) {
        mServers.put(refServerName, bean);
    }
}
