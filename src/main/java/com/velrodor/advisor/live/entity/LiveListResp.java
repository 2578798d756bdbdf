/*
 * Carries one page of live rooms plus a result code and message.
 */
package com.velrodor.advisor.live.entity;

import java.io.Serializable;
import java.util.List;

/**
 * LiveListResp (JSON bean of the advisor API).
 */
public class LiveListResp implements Serializable {
    private String resultCode;
    private ResultData resultData;
    private String resultMsg;

    public String getResultCode() {
        return resultCode;
    }

    public ResultData getResultData() {
        return resultData;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    /**
     * Holds the page's rows and an int total; rows stays null when never assigned, so check it
     * before iterating.
     */
    public static class ResultData implements Serializable {
        private List<LiveInfoEntity> rows;
        private int total;

        public List<LiveInfoEntity> getRows() {
            return rows;
        }

        public int getTotal() {
            return total;
        }
    }
}
