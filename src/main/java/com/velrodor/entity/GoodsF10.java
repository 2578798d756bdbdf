/*
 * Holds one string c; nothing here assigns it, so it starts null.
 */
package com.velrodor.entity;

public class GoodsF10 {
    private String c;

    public String getC() {
        return c;
    }
}
