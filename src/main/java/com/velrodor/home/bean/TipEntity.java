/*
 * Read-only holder for one tip config row: numeric id, status and jump method, service, start and
 * end times kept as strings, and the target url. It has getters only.
 */
package com.velrodor.home.bean;

/**
 * A home tip (pop-up) as the config answer gives it.
 */
public class TipEntity {
    private int id;
    private int status;
    private int jumpMethod;
    private String serviceTime;
    private String startTime;
    private String endTime;
    private String url;

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public int getJumpMethod() {
        return jumpMethod;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getUrl() {
        return url;
    }
}
