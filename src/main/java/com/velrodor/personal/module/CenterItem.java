/*
 * Mutable row model read by the personal-center adapters: title, value, and imageName, which names
 * a drawable resource. openID and openApply are plain strings with no logic in this class.
 */
package com.velrodor.personal.module;

/**
 * 个人中心/设置列表的一行：标题、右侧值、图标名；绑定页另有第三方 openID 与开通状态
 */
public class CenterItem {
    private String title;
    private String value;
    private String imageName;
    private String openID;
    private String openApply;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getOpenID() {
        return openID;
    }

    public void setOpenID(String openID) {
        this.openID = openID;
    }

    public String getOpenApply() {
        return openApply;
    }

    public void setOpenApply(String openApply) {
        this.openApply = openApply;
    }
}
