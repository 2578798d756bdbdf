/*
 * Plain mutable holder with three string properties and no logic; each starts null, and nothing
 * here checks or converts the image strings.
 */
package com.velrodor.stocktrade.entity;

/**
 * 交易首页的功能格：名称与两种状态的图标
 */
public class GrideEntity {
    private String name;
    private String imgUrl1;
    private String imgUrl2;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl1() {
        return imgUrl1;
    }

    public void setImgUrl1(String imgUrl1) {
        this.imgUrl1 = imgUrl1;
    }

    public String getImgUrl2() {
        return imgUrl2;
    }

    public void setImgUrl2(String imgUrl2) {
        this.imgUrl2 = imgUrl2;
    }
}
