/*
 * Holds one stock alert as plain fields. equals and hashCode use only uid, m and s, so alerts
 * differing only in _id, t or params count as equal and collapse together in hash-based sets and
 * maps.
 */
package com.velrodor.personal.module;

/**
 * 一条股价预警：uid 用户、s 市场代码、m 股票代码、t 类型、params 预警参数
 */
public class WarningData {
    private String _id;
    private String uid;
    private String s;
    private String m;
    private String t;
    private String params;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    /** 同一用户、市场、代码的预警视为同一只股票的（预警管理按此把各类型合为一行） */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WarningData)) {
            return false;
        }
        WarningData w = (WarningData) o;
        // Objects.equals lets null fields match each other; two alerts with uid "u1", s null, m
        // "600000" and different t are equal.
        return java.util.Objects.equals(uid, w.uid) && java.util.Objects.equals(m, w.m) && java.util.Objects.equals(s, w.s);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal alerts always share a hash.
        return java.util.Objects.hash(uid, m, s);
    }
}
