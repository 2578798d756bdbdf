package com.android.thinkive.framework.config;

/** One item of a catalog of the framework's configuration: its value. */
public class CatalogBean {
    private String value;

    public String getValue() {
        return value;
    }
}
