/*
 * afinal table MemberType storing a membership type and an end_date for each user_id, both as
 * unparsed strings; the int id field has no accessor here, so callers must compare or parse dates
 * themselves.
 */
package com.velrodor.personal.module;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 用户的会员类型（按 user_id 存库）
 */
@Table(name = "MemberType")
public class MemberType {
    private int id;
    private String user_id;
    private String type;
    private String end_date;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }
}
