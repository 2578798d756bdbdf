/*
 * One page of AllLair rows, with the record count kept as a String.
 */
package com.velrodor.advisor.lair.entity;

import java.io.Serializable;
import java.util.List;

/**
 * AllLairEntity (JSON bean of the advisor API).
 */
public class AllLairEntity implements Serializable {
    private String records;
    private List<AllLair> rows;

    public String getRecords() {
        return records;
    }

    public List<AllLair> getRows() {
        return rows;
    }
}
