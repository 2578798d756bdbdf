package com.velrodor.find.module;

/**
 * Answer of the VIP article request.
 */
public class VipArticleRes {
    private String retcode;

    public String getRetcode() {
        return retcode;
    }
}
