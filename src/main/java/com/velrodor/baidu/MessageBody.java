/*
 * Holds ten string fields behind plain getters and setters, with no checks or defaults. toString
 * prints them in a brace-wrapped "name:value" form, in an order different from the declarations:
 * type and url come before tt, ttl and et.
 */
package com.velrodor.baidu;

public class MessageBody {
    private String pp;
    private String np;
    private String c;
    private String t;
    private String rp;
    private String tt;
    private String ttl;
    private String et;
    private String type;
    private String url;

    public String getPp(){
        return pp;
    }

    public void setPp(String pp){
        this.pp = pp;
    }

    public String getNp() {
        return np;
    }

    public void setNp(String np) {
        this.np = np;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getRp() {
        return rp;
    }

    public void setRp(String rp) {
        this.rp = rp;
    }

    public String getTt() {
        return tt;
    }

    public void setTt(String tt) {
        this.tt = tt;
    }

    public String getTtl() {
        return ttl;
    }

    public void setTtl(String ttl) {
        this.ttl = ttl;
    }

    public String getEt() {
        return et;
    }

    public void setEt(String et) {
        this.et = et;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * String concatenation prints unset fields as "null", so a fresh instance renders as
     * "{pp:null, np:null, …}".
     */
    @Override
    public String toString() {
        return "{pp:" + pp + ", np:" + np + ", c:" + c +
                ", t:"+ t + ", rp:"+rp +
                ", type:" + type + ", url:" + url +", tt:" + tt + ", ttl:"+ttl +
                ", et:"+et +"}";
    }
}
