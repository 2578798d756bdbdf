/*
 * Holds a name and a portrait URI as read-only text; nothing here assigns them, so both stay null
 * unless filled from outside.
 */
package com.velrodor.advisor.lair.entity;

import java.io.Serializable;
import java.util.List;

/**
 * MasterEntity (JSON bean of the advisor API).
 */
public class MasterEntity implements Serializable {
    private String name;
    private String portraitUri;

    public String getName() {
        return name;
    }

    public String getPortraitUri() {
        return portraitUri;
    }
}
