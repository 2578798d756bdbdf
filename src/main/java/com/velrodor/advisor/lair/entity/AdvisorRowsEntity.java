/*
 * One advisor row of an AdvisorResponse: avatar, id and name, plus py and pyShort. Only py and
 * pyShort have setters, so callers can fill those two after the reply is read.
 */
package com.velrodor.advisor.lair.entity;

import java.io.Serializable;
import java.util.List;

/**
 * AdvisorRowsEntity (JSON bean of the advisor API).
 */
public class AdvisorRowsEntity implements Serializable {
    private String avatar;
    private String py;
    private String pyShort;
    private String userId;
    private String userName;

    public String getAvatar() {
        return avatar;
    }

    public String getPy() {
        return py;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public String getPyShort() {
        return pyShort;
    }

    public void setPyShort(String pyShort) {
        this.pyShort = pyShort;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
