/*
 * Holds the outcome of a login, logout or password change: a return code and message, plus a
 * module id, the time and IP address of the last login, a password-change flag and a name.
 */
package com.velrodor.trade.transport.login;

import com.velrodor.trade.transport.BaseResult;

/**
 * 登录/登出/改密结果；登录成功时 retCode 为会话ID
 */
public class TradeLoginResult extends BaseResult {
    private String retCode;
    private String message;
    private String moduleID;
    private String lastTime;
    private String lastIP;
    /**
     * This is an int, so clear resets it to 0 rather than null; 0 is also its value before any
     * parser sets it.
     */
    private int changePwd;
    private String name;

    /** 清空全部字段，解析器在每次文档开始时调用 */
    public void clear() {
        // Every field is reset so that a reused instance keeps nothing from an earlier response.
        retCode = null;
        message = null;
        moduleID = null;
        lastTime = null;
        lastIP = null;
        changePwd = 0;
        name = null;
    }

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getModuleID() {
        return moduleID;
    }

    public void setModuleID(String moduleID) {
        this.moduleID = moduleID;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public String getLastIP() {
        return lastIP;
    }

    public void setLastIP(String lastIP) {
        this.lastIP = lastIP;
    }

    public int getChangePwd() {
        return changePwd;
    }

    public void setChangePwd(int changePwd) {
        this.changePwd = changePwd;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
