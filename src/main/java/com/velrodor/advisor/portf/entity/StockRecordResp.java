package com.velrodor.advisor.portf.entity;

import java.io.Serializable;
import java.util.List;

/**
 * StockRecordResp (JSON bean of the advisor API).
 */
public class StockRecordResp implements Serializable {
    private ResultData resultData;

    public ResultData getResultData() {
        return resultData;
    }

    /** One page of StockRecordEntity: the rows and the total number of pages. */
    public static class ResultData implements Serializable {
        private List<StockRecordEntity> rows;
        private int total;

        public List<StockRecordEntity> getRows() {
            return rows;
        }

        public int getTotal() {
            return total;
        }
    }
}
