package com.velrodor.advisor.lair.entity;

import java.io.Serializable;
import java.util.List;

/**
 * MyLairEntity (JSON bean of the advisor API).
 */
public class MyLairEntity implements Serializable {
    private AllLairEntity resultData;

    public AllLairEntity getResultData() {
        return resultData;
    }
}
