/*
 * Response holding a result code and a list of BrokerageVoEntity items; both are plain references
 * set and returned as they are, so the list stays null until set.
 */
package com.velrodor.openaccount.entity;

import java.util.List;

/**
 * 券商列表应答
 */
public class BrokerageListEntity {
    private String resultCode;
    private List<BrokerageVoEntity> brokerageList;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public List<BrokerageVoEntity> getBrokerageList() {
        return brokerageList;
    }

    public void setBrokerageList(List<BrokerageVoEntity> brokerageList) {
        this.brokerageList = brokerageList;
    }
}
