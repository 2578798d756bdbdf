package com.velrodor.advisor.lair.entity;

import java.io.Serializable;
import java.util.List;

/**
 * MyServiceResp (JSON bean of the advisor API).
 */
public class MyServiceResp implements Serializable {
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

    /** One page of MyServiceEntity: the rows and the total number of pages. */
    public static class ResultData implements Serializable {
        private List<MyServiceEntity> rows;
        private int total;

        public List<MyServiceEntity> getRows() {
            return rows;
        }

        public int getTotal() {
            return total;
        }
    }
}
