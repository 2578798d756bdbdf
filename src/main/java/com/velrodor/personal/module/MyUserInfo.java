/*
 * Minimal user profile of user id, name and head picture reference, all kept as strings without
 * validation.
 */
package com.velrodor.personal.module;

/**
 * 用户资料（头像与昵称）
 */
public class MyUserInfo {
    private String userid;
    private String name;
    private String headpic;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }
}
