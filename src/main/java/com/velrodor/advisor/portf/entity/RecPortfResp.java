/*
 * Carries a plain list of portfolios with a result code, with no page total, unlike PortfListResp.
 */
package com.velrodor.advisor.portf.entity;

import java.io.Serializable;
import java.util.List;

/**
 * RecPortfResp (JSON bean of the advisor API).
 */
public class RecPortfResp implements Serializable {
    private String resultCode;
    private List<PortfInfoEntity> resultData;

    public String getResultCode() {
        return resultCode;
    }

    public List<PortfInfoEntity> getResultData() {
        return resultData;
    }
}
