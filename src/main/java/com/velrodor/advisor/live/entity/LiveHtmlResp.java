package com.velrodor.advisor.live.entity;

import java.io.Serializable;
import java.util.List;

/**
 * LiveHtmlResp (JSON bean of the advisor API).
 */
public class LiveHtmlResp implements Serializable {
    private String minId;

    private String maxId;


    public String getMaxId() {
        return maxId;
    }

    public String getMinId() {
        return minId;
    }
}
