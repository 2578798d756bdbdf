package com.velrodor.l2.module;

/**
 * What an L2 page sends to the app through its JS bridge: images to show and a package name.
 */
public class L2Response {
    private String imgUrlList;
    private String curIndex;
    private String pkgname;

    public String getImgUrlList() {
        return imgUrlList;
    }

    public String getCurIndex() {
        return curIndex;
    }

    public String getPkgname() {
        return pkgname;
    }
}
