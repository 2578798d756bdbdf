package com.velrodor.advisor.live.entity;

import java.io.Serializable;
import java.util.List;

/**
 * LiveListResp2 (JSON bean of the advisor API).
 */
public class LiveListResp2 implements Serializable {
    private List<LiveInfoEntity> resultData;

    public List<LiveInfoEntity> getResultData() {
        return resultData;
    }
}
