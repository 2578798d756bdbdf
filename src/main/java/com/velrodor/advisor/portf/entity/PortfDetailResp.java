/*
 * Holds a portfolio detail response: code, message and a payload with the current portfolio, its
 * ranking record, a net-value series and past portfolios.
 */
package com.velrodor.advisor.portf.entity;

import java.util.List;

/**
 * 组合详情
 */

public class PortfDetailResp {
    String resultCode;
    String resultMsg;
    ResultDataEntity resultData;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public ResultDataEntity getResultData() {
        return resultData;
    }

    public static class ResultDataEntity {
        PortfInfoEntity portfolio;
        PortfDataEntity rank;
        List<PortfDataEntity> netValue;
        /**
         * The element type matches what PortfHisAdapter takes, so this list can be passed to it
         * directly; a null list gives that adapter a count of zero.
         */
        List<PortfInfoEntity> portfolioHis;

        public PortfInfoEntity getPortfolio() {
            return portfolio;
        }

        public List<PortfInfoEntity> getPortfolioHis() {
            return portfolioHis;
        }

        public PortfDataEntity getRank() {
            return rank;
        }

        public List<PortfDataEntity> getNetValue() {
            return netValue;
        }
    }
}
