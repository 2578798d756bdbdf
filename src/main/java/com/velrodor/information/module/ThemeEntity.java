package com.velrodor.information.module;

/**
 * A theme (concept) entry: name (cn), change rate (cr) and number (no).
 */
public class ThemeEntity {
    private String cn;
    private double cr;
    private String no;

    public String getCn() {
        return cn;
    }

    public double getCr() {
        return cr;
    }

    public String getNo() {
        return no;
    }
}
