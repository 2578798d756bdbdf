/*
 * Tag reply: a text result code and message around the list of AdvTagEntity.
 */
package com.velrodor.advisor.genius.entity;

import java.io.Serializable;
import java.util.List;

/**
 * AdvTagResp (JSON bean of the advisor API).
 */
public class AdvTagResp implements Serializable {
    private String resultCode;
    private List<AdvTagEntity> resultData;
    private String resultMsg;

    public String getResultCode() {
        return resultCode;
    }

    /**
     * Returns the stored list; it is null, not empty, when the reply has no data.
     */
    public List<AdvTagEntity> getResultData() {
        return resultData;
    }

    public String getResultMsg() {
        return resultMsg;
    }
}
