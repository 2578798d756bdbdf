/*
 * Label-and-value item; the constructor takes the type text first and the value second, the
 * reverse of the field order.
 */
package com.velrodor.entity;

public class PieItemBean {
    private float itemValue;
    private String itemType;

    public PieItemBean(String itemType, float itemValue) {
        this.itemType = itemType;
        this.itemValue = itemValue;
    }

    public float getItemValue() {
        return itemValue;
    }

    public String getItemType() {
        return itemType;
    }
}
