/*
 * afinal table BP pairing a user_id with a bp value, both kept as strings; the int id field has no
 * accessor here.
 */
package com.velrodor.personal.module;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 用户的积分/权益记录（按 user_id 存库）
 */
@Table(name = "BP")
public class BP {
    private int id;
    private String user_id;
    private String bp;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getBp() {
        return bp;
    }

    public void setBp(String bp) {
        this.bp = bp;
    }
}
