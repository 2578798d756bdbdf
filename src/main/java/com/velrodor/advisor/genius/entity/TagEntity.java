package com.velrodor.advisor.genius.entity;

import java.io.Serializable;
import java.util.List;

/**
 * TagEntity (JSON bean of the advisor API).
 */
public class TagEntity implements Serializable {
    private String tagName;

    public String getTagName() {
        return tagName;
    }
}
