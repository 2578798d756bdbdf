/*
 * Holds a position query response: code, message and a payload pairing cash figures with a list of
 * holdings.
 */
package com.velrodor.advisor.portf.entity;

import java.util.List;

/**
 * 获取组合当前持仓情况
 */
public class PositionResp {
    private String resultCode;
    private String resultMsg;
    private ResultDataEntity resultData;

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
        private PosiFundEntity fund;
        /**
         * This list is what PortfPosiAdapter takes as its rows; a null list gives that adapter a
         * count of zero.
         */
        private List<PosiHoldEntity> hold;

        public PosiFundEntity getFund() {
            return fund;
        }

        public void setFund(PosiFundEntity fund) {
            this.fund = fund;
        }

        public List<PosiHoldEntity> getHold() {
            return hold;
        }

        public void setHold(List<PosiHoldEntity> hold) {
            this.hold = hold;
        }
    }
}
