package com.velrodor.advisor.genius.entity;

import java.io.Serializable;
import java.util.List;

/**
 * AdvListResp (JSON bean of the advisor API).
 */
public class AdvListResp implements Serializable {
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

    /** One page of AdvInfoEntity: the rows and the total number of pages. */
    public static class ResultData implements Serializable {
        private List<AdvInfoEntity> rows;
        private int total;

        public List<AdvInfoEntity> getRows() {
            return rows;
        }

        public int getTotal() {
            return total;
        }
    }
}
