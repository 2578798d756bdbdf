/*
 * Read-only holder of seven strings; no constructor or method here assigns them, so a plain new
 * instance returns null from every getter.
 */
package com.velrodor.entity;

public class BsEntity {
    private String f4;
    private String f5;
    private String f7;
    private String f2;
    private String ymd;
    private String f1;
    private String f3;

    public String getF4() {
        return f4;
    }

    public String getF5() {
        return f5;
    }

    public String getF7() {
        return f7;
    }

    public String getF2() {
        return f2;
    }

    public String getYmd() {
        return ymd;
    }

    public String getF1() {
        return f1;
    }

    public String getF3() {
        return f3;
    }
}
