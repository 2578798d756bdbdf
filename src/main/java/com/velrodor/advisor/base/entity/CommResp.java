/*
 * Serializable holder of an advisor API reply: a result code, a result message and result data,
 * all strings, readable only through getters.
 */
package com.velrodor.advisor.base.entity;

import java.io.Serializable;
import java.util.List;

/**
 * CommResp (JSON bean of the advisor API).
 */
public class CommResp implements Serializable {
    private String resultCode;
    private String resultData;
    private String resultMsg;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultData() {
        return resultData;
    }

    public String getResultMsg() {
        return resultMsg;
    }
}
