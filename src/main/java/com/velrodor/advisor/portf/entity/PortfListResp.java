package com.velrodor.advisor.portf.entity;

import java.io.Serializable;
import java.util.List;

/**
 * PortfListResp (JSON bean of the advisor API).
 */
public class PortfListResp implements Serializable {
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

    /** One page of PortfInfoEntity: the rows and the total number of pages. */
    public static class ResultData implements Serializable {
        private List<PortfInfoEntity> rows;
        private int total;

        public List<PortfInfoEntity> getRows() {
            return rows;
        }

        public int getTotal() {
            return total;
        }
    }
}
