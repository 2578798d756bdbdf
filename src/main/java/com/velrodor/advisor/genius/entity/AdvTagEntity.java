/*
 * One tag entry: a dictionary key with its value and an extra value, each a String left null when
 * absent.
 */
package com.velrodor.advisor.genius.entity;

import java.io.Serializable;
import java.util.List;

/**
 * AdvTagEntity (JSON bean of the advisor API).
 */
public class AdvTagEntity implements Serializable {
    private String dicKey;

    private String extraValue;
    private String keyValue;

    public String getExtraValue() {
        return extraValue;
    }

    public String getKeyValue() {
        return keyValue;
    }

    public String getDicKey() {
        return dicKey;
    }
}
