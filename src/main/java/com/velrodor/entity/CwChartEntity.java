/*
 * Mutable pair of title and value strings, both null until set; the setters store what they are
 * given.
 */
package com.velrodor.entity;

public class CwChartEntity {
    private String title;
    private String value;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
