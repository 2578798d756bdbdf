/*
 * Mutable holder of five string fields, with getter and setter pairs named after the underscored
 * fields. It has no logic, every field starts null, and nothing here validates or formats the
 * values.
 */
package com.velrodor.stocktrade.entity;

/**
 * 开户用户信息
 */
public class UserInfoEntity {
    private String org_name;
    private String user_name;
    private String id_code;
    private String id_type;
    private String mobile_tel;

    public String getOrg_name() {
        return org_name;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getId_code() {
        return id_code;
    }

    public void setId_code(String id_code) {
        this.id_code = id_code;
    }

    public String getId_type() {
        return id_type;
    }

    public void setId_type(String id_type) {
        this.id_type = id_type;
    }

    public String getMobile_tel() {
        return mobile_tel;
    }

    public void setMobile_tel(String mobile_tel) {
        this.mobile_tel = mobile_tel;
    }
}
