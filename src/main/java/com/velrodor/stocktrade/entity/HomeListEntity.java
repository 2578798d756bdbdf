/*
 * Mutable holder pairing an int index, default 0, with a name that starts null.
 */
package com.velrodor.stocktrade.entity;

/**
 * 交易首页列表项：序号与名称
 */
public class HomeListEntity {
    private int index;
    private String name;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
