/*
 * Returns the details of a single live room as a LiveInfoEntity, next to a result code and
 * message.
 */
package com.velrodor.advisor.live.entity;

import java.io.Serializable;
import java.util.List;

/**
 * LiveInfoResp (JSON bean of the advisor API).
 */
public class LiveInfoResp implements Serializable {
    private String resultCode;
    private LiveInfoEntity resultData;
    private String resultMsg;

    public String getResultCode() {
        return resultCode;
    }

    public LiveInfoEntity getResultData() {
        return resultData;
    }

    public String getResultMsg() {
        return resultMsg;
    }
}
