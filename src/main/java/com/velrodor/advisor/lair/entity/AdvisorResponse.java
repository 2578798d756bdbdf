package com.velrodor.advisor.lair.entity;

import java.io.Serializable;
import java.util.List;

/**
 * AdvisorResponse (JSON bean of the advisor API).
 */
public class AdvisorResponse implements Serializable {
    private List<AdvisorRowsEntity> resultData;

    public List<AdvisorRowsEntity> getResultData() {
        return resultData;
    }
}
