/*
 * Holds the reply of a third-party login as plain fields with getters and setters; nothing checks
 * or links result, userName and retcode.
 */
package com.velrodor.personal.module;

/**
 * 第三方登录的应答：成功与否、绑定的用户名、返回码
 */
public class ThirdLoginResp {
    private boolean result;
    private String userName;
    /**
     * A number here, while User keeps its return codes as strings.
     */
    private int retcode;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getRetcode() {
        return retcode;
    }

    public void setRetcode(int retcode) {
        this.retcode = retcode;
    }
}
