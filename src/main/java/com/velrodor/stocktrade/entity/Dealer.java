/*
 * Serializable value object for one broker entry; all string fields start null and port starts at
 * 0 until set.
 */
package com.velrodor.stocktrade.entity;

import java.io.Serializable;

/**
 * 券商：名称、代码、图标、营业部（yyb）与交易服务器地址、端口
 */
public class Dealer implements Serializable {
    /**
     * Fixed at 1, so stored or passed instances stay readable after recompiling as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
    private String name;
    private String code;
    private String img;
    private String yyb;
    private String url;
    private int port;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getYyb() {
        return yyb;
    }

    public void setYyb(String yyb) {
        this.yyb = yyb;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPort() {
        return port;
    }

    /**
     * No range check is made; any int is stored.
     */
    public void setPort(int port) {
        this.port = port;
    }
}
