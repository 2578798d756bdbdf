/*
 * Holds one strategy of the one-key picker as plain fields: id, name, description, c and rank
 * strings, an int colour and its list of OneKeyStockBean. The colour is kept apart from the string
 * fields and is changed only through setColor.
 */
package com.velrodor.choose.bean;

import java.util.List;

/**
 * One strategy (model) of the one-key picker: id, name, description, colour and its stocks.
 */
public class OneKeyTargetBean {
    private String m_id;
    private String m_name;
    private String m_desc;
    private String c;
    private String rank;
    private int color;
    private List<OneKeyStockBean> qList;

    public String getM_id() {
        return m_id;
    }

    public void setM_id(String m_id) {
        this.m_id = m_id;
    }

    public String getM_name() {
        return m_name;
    }

    public void setM_name(String m_name) {
        this.m_name = m_name;
    }

    public String getM_desc() {
        return m_desc;
    }

    public void setM_desc(String m_desc) {
        this.m_desc = m_desc;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    /**
     * Stores the list passed in, not a copy, so later changes by the caller show through getqList;
     * until this runs the list is null, so readers must handle null as well as an empty list.
     */
    public void setqList(List<OneKeyStockBean> qList) {
        this.qList = qList;
    }

    public List<OneKeyStockBean> getqList() {
        return qList;
    }
}
