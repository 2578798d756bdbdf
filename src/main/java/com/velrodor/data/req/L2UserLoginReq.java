/*
 * Holds the fields of a login request (rd, encrypttype, clttime, userid and token) behind plain
 * getters and setters, with no checks or derived values.
 */
package com.velrodor.data.req;

public class L2UserLoginReq {

    private String rd;        //随机因子
    private int encrypttype;  //加密算法

    /**
     * Stored as a String, so its format is whatever the caller supplies.
     */
    private String clttime;   //系统当前时间
    private String userid;    //用户注册ID
    /**
     * Set and read as given; this class neither generates nor checks it.
     */
    private String token;


    public String getRd() {
        return rd;
    }

    public void setRd(String rd) {
        this.rd = rd;
    }

    public int getEncrypttype() {
        return encrypttype;
    }

    public void setEncrypttype(int encrypttype) {
        this.encrypttype = encrypttype;
    }

    public String getClttime() {
        return clttime;
    }

    public void setClttime(String clttime) {
        this.clttime = clttime;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
