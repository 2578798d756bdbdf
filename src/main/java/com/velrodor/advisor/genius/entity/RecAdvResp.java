/*
 * Recommendation reply: a text result code and the list of AdvInfoEntity, with no message field.
 */
package com.velrodor.advisor.genius.entity;

import java.io.Serializable;
import java.util.List;

/**
 * RecAdvResp (JSON bean of the advisor API).
 */
public class RecAdvResp implements Serializable {
    private String resultCode;
    private List<AdvInfoEntity> resultData;

    public String getResultCode() {
        return resultCode;
    }

    /**
     * Null, not empty, when the reply carries no list.
     */
    public List<AdvInfoEntity> getResultData() {
        return resultData;
    }
}
