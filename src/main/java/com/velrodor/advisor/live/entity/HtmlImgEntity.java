/*
 * Holds an index and a single String of image URLs through plain getters and setters, with no
 * logic of its own.
 */
package com.velrodor.advisor.live.entity;

public class HtmlImgEntity {
    private int curIndex;
    private String imgUrlList;

    public void setCurIndex(int curIndex) {
        this.curIndex = curIndex;
    }

    public void setImgUrlList(String imgUrlList) {
        this.imgUrlList = imgUrlList;
    }


    public int getCurIndex() {
        return curIndex;
    }

    public String getImgUrlList() {
        return imgUrlList;
    }
}
