/*
 * Read-only holder of five string fields: it has getters but no setters and no constructor
 * arguments, so its values must be filled by means other than its own methods.
 */
package com.velrodor.research.bean;

/**
 * A research news item of the home list.
 */
public class HomeRsBean {
    private String newsId;
    private String dt;
    private String title;
    private String imgUrl;
    private String newsAbstract;

    public String getNewsId() {
        return newsId;
    }

    public String getDt() {
        return dt;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getNewsAbstract() {
        return newsAbstract;
    }
}
