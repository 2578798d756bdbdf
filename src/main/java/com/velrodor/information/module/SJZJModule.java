package com.velrodor.information.module;

/**
 * An item of the data-centre (数据中心) list; the list is cached by its newest id.
 */
public class SJZJModule {
    private String id;
    private String abs;
    private String c;
    private String t;

    public String getId() {
        return id;
    }

    public String getAbs() {
        return abs;
    }

    public String getC() {
        return c;
    }

    public String getT() {
        return t;
    }
}
