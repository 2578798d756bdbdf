/*
 * Unlike the other responses, its payload is a bare int, which reads 0 when never assigned.
 */
package com.velrodor.advisor.live.entity;

import java.io.Serializable;
import java.util.List;

/**
 * LiveNoticeResp (JSON bean of the advisor API).
 */
public class LiveNoticeResp implements Serializable {
    private String resultCode;
    private int resultData;

    public String getResultCode() {
        return resultCode;
    }

    public int getResultData() {
        return resultData;
    }
}
