/*
 * Plain record of one push registration, stored in the MessageRequest table through afinal's
 * @Table mapping; all fields but the integer id are text.
 */
package com.velrodor.baidu;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 推送注册请求记录（按 user_id 存库）
 */
@Table(name = "MessageRequest")
public class MessageRequest {
    /**
     * Only field without a getter and setter here.
     */
    private int id;
    private String user_id;
    private String channel_id;
    private String app_id;
    private String st;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }
}
