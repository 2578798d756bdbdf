/*
 * Holds only a result code and message; no data comes back with it.
 */
package com.velrodor.advisor.portf.entity;

import java.io.Serializable;
import java.util.List;

/**
 * SubscribResp (JSON bean of the advisor API).
 */
public class SubscribResp implements Serializable {
    private String resultCode;
    private String resultMsg;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }
}
