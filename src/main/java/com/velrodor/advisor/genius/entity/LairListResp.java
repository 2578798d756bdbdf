package com.velrodor.advisor.genius.entity;

import java.io.Serializable;
import java.util.List;

/**
 * LairListResp (JSON bean of the advisor API).
 */
public class LairListResp implements Serializable {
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

    /** One page of LairInfoEntity: the rows and the total number of pages. */
    public static class ResultData implements Serializable {
        private List<LairInfoEntity> rows;
        private int total;

        public List<LairInfoEntity> getRows() {
            return rows;
        }

        public int getTotal() {
            return total;
        }
    }
}
