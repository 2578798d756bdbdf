/*
 * Row of the afinal-mapped "Rights" table holding one right of one user; plain getters and setters
 * with no checks, so any field may be null.
 */
package com.velrodor.personal.module;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 用户的一项权限：mid 为权限编号，end_date 为到期日（按 user_id 存库）
 */
@Table(name = "Rights")
public class Rights {
    /**
     * No getter or setter exists for this field in the class.
     */
    private int id;
    private String user_id;
    private String mid;
    private String end_date;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }
}
