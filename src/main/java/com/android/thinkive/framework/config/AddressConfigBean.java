package com.android.thinkive.framework.config;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.speed.IRoute;
import com.android.thinkive.framework.util.PreferencesUtil;

import java.util.ArrayList;

/**
 * One server of the address configuration (socket_address.xml and the address lists): its name,
 * its addresses ("ip:port[:companyId]" or urls), the address in use (priority value) and how the
 * framework chooses among them (route strategy, load-balance and verify modes, speed test path).
 */
public class AddressConfigBean {
    /** Preference key suffix of a server's cached priority address (as BaseRouter stores it). */
    private static final String PRIORITY_KEY = "_PriorityValue";
    /** Preference key suffix of the address a user chose by hand for a server. */
    private static final String MANUAL_KEY = "_ManualSelectPriorityValue";
    /** Preference key suffix of the time (ms) until which the hand-chosen address holds. */
    private static final String MANUAL_TIME_KEY = "_ManualSelectPriorityValueTime";

    private String name;
    private String description;
    private String method;
    private ArrayList<String> value = new ArrayList<>();
    private ArrayList<String> validValue = new ArrayList<>();
    private ArrayList<String> domainList = new ArrayList<>();
    private String priorityValue;
    private String selectPriorityValue;
    private long priorityLevel;
    private long prioritySpentMillis;
    private boolean route = true;
    private String routeStrategy;
    private IRoute router;
    private String lbMode;
    private String lbModeDescription;
    private String vityifyMode;
    private String vityifyModeDescription;
    private String clientCerPath;
    private String serverCerPath;
    private String rsaPrivatePath;
    private int timeout;
    private int heartTime;
    private int saveCacheTime;
    private String refServerName;
    private String socketType;
    private String speedPath;
    private String functionConfig;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** The HTTP method of the server ("get" or "post"; null means post). */
    public String getMethod() {
        return method;
    }

    public ArrayList<String> getValue() {
        return value;
    }

    public void setValue(ArrayList<String> value) {
        this.value = value;
    }

    /** The server's addresses, as its http checks go through them. */
    public ArrayList<String> getIpList() {
        return value;
    }

    public void setValidValue(ArrayList<String> validValue) {
        this.validValue = validValue;
    }

    public ArrayList<String> getDomainList() {
        return domainList;
    }

    public void setDomainList(ArrayList<String> domainList) {
        this.domainList = domainList;
    }

    public String getPriorityValue() {
        return priorityValue;
    }

    public void setPriorityValue(String priorityValue) {
        this.priorityValue = priorityValue;
    }

    /** The priority address cached (in the preferences) from an earlier run, or null. */
    public String getDiskPriorityValue() {
        return PreferencesUtil.getString(JalvirexInitializer.getInstance().getContext(), name + PRIORITY_KEY);
    }

    public String getSelectPriorityValue() {
        return selectPriorityValue;
    }

    public void setSelectPriorityValue(String selectPriorityValue) {
        this.selectPriorityValue = selectPriorityValue;
    }

    public boolean isHasSelectPriorityValue() {
        return selectPriorityValue != null && selectPriorityValue.length() > 0;
    }

    /** The address a user chose by hand for this server (kept in the preferences), or null. */
    public String getManualSelectPriorityValue() {
        return PreferencesUtil.getString(JalvirexInitializer.getInstance().getContext(), name + MANUAL_KEY);
    }

    /** Whether the time for which the hand-chosen address holds has passed. */
    public boolean isManualSelectPriorityValueOver() {
        long until = PreferencesUtil.getLong(JalvirexInitializer.getInstance().getContext(), name + MANUAL_TIME_KEY, 0);
        return until <= System.currentTimeMillis();
    }

    public void setPriorityLevel(long priorityLevel) {
        this.priorityLevel = priorityLevel;
    }

    public void setPrioritySpentMillis(long prioritySpentMillis) {
        this.prioritySpentMillis = prioritySpentMillis;
    }

    public boolean isRoute() {
        return route;
    }

    public void setRoute(boolean route) {
        this.route = route;
    }

    public String getRouteStrategy() {
        return routeStrategy;
    }

    public void setRouteStrategy(String routeStrategy) {
        this.routeStrategy = routeStrategy;
    }

    /** The router that chooses this server's station. */
    public void setRouter(IRoute router) {
        this.router = router;
    }

    public String getLbMode() {
        return lbMode;
    }

    public void setLbMode(String lbMode) {
        this.lbMode = lbMode;
    }

    public void setLbModeDescription(String lbModeDescription) {
        this.lbModeDescription = lbModeDescription;
    }

    public void setVityifyMode(String vityifyMode) {
        this.vityifyMode = vityifyMode;
    }

    public void setVityifyModeDescription(String vityifyModeDescription) {
        this.vityifyModeDescription = vityifyModeDescription;
    }

    public String getClientCerPath() {
        return clientCerPath;
    }

    public void setClientCerPath(String clientCerPath) {
        this.clientCerPath = clientCerPath;
    }

    public String getServerCerPath() {
        return serverCerPath;
    }

    public void setServerCerPath(String serverCerPath) {
        this.serverCerPath = serverCerPath;
    }

    public void setRsaPrivatePath(String rsaPrivatePath) {
        this.rsaPrivatePath = rsaPrivatePath;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setHeartTime(int heartTime) {
        this.heartTime = heartTime;
    }

    public void setSaveCacheTime(int saveCacheTime) {
        this.saveCacheTime = saveCacheTime;
    }

    public String getRefServerName() {
        return refServerName;
    }

    public void setRefServerName(String refServerName) {
        this.refServerName = refServerName;
    }

    public String getSocketType() {
        return socketType;
    }

    public void setSocketType(String socketType) {
        this.socketType = socketType;
    }

    public void setSpeedPath(String speedPath) {
        this.speedPath = speedPath;
    }

    public void setFunctionConfig(String functionConfig) {
        this.functionConfig = functionConfig;
    }
}
