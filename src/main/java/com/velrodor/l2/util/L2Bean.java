/*
 * Plain holder for one row's name, description, colour and list of L2EyeBean items. The setters
 * fill it and the getters read it back, with no checks.
 */
package com.velrodor.l2.util;

import java.util.ArrayList;

/**
 * An L2 feature row: name, description and colour.
 */
public class L2Bean {
    private String name;
    private String desc;
    private int color;
    /**
     * Null until setList is called; getList returns the same list object, so changes made through
     * it reach this row.
     */
    private ArrayList<L2EyeBean> list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setList(ArrayList<L2EyeBean> list) {
        this.list = list;
    }

    public ArrayList<L2EyeBean> getList() {
        return list;
    }
}
