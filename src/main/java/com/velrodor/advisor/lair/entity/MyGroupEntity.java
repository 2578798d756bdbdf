package com.velrodor.advisor.lair.entity;

import java.io.Serializable;
import java.util.List;

/**
 * MyGroupEntity (JSON bean of the advisor API).
 */
public class MyGroupEntity implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
