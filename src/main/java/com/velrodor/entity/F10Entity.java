/*
 * Read-only pair of strings; nothing here assigns them, so they start null.
 */
package com.velrodor.entity;

public class F10Entity {
    private String value;
    private String title;

    public String getValue() {
        return value;
    }

    public String getTitle() {
        return title;
    }
}
