package com.velrodor.advisor.pay.entity;

import java.io.Serializable;
import java.util.List;

/**
 * MyOrderResp (JSON bean of the advisor API).
 */
public class MyOrderResp implements Serializable {
    private ResultData resultData;

    public ResultData getResultData() {
        return resultData;
    }

    /** One page of MyOrderEntity: the rows and the total number of pages. */
    public static class ResultData implements Serializable {
        private List<MyOrderEntity> rows;
        private int total;

        public List<MyOrderEntity> getRows() {
            return rows;
        }

        public int getTotal() {
            return total;
        }
    }
}
