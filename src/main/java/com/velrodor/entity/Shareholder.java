/*
 * Four text fields read through getters only; no constructor or setter here assigns them, so each
 * is null until something outside this class fills it.
 */
package com.velrodor.entity;

public class Shareholder {
    private String cname;
    private String shareRatio;
    private String change;
    private String date;

    public String getCname() {
        return cname;
    }

    public String getShareRatio() {
        return shareRatio;
    }

    public String getChange() {
        return change;
    }

    public String getDate() {
        return date;
    }
}
