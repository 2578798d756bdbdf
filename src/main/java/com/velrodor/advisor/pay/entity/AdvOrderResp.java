package com.velrodor.advisor.pay.entity;

import java.io.Serializable;
import java.util.List;

/**
 * AdvOrderResp (JSON bean of the advisor API).
 */
public class AdvOrderResp implements Serializable {
    private ResultData resultData;

    public ResultData getResultData() {
        return resultData;
    }

    /** The order created for a payment: its order id at the payment service. */
    public static class ResultData implements Serializable {
        private String cmsOrderId;

        public String getCmsOrderId() {
            return cmsOrderId;
        }
    }
}
