/*
 * afinal-stored news favorite whose identity is its article address. Equality and hashing both
 * ignore the letter case of TextUrl, so "Abc" and "aBC" count as the same favorite in sets and
 * maps.
 */
package com.velrodor.personal.module;

import net.tsz.afinal.annotation.sqlite.Table;

import java.io.Serializable;

/**
 * 一条资讯收藏：_id 为服务端编号，TextUrl 为资讯地址；user_id 为用户 cid，UserName 为用户 uid；
 * Status 为 1 表示已收藏、0 表示已取消。地址相同（不分大小写）即为同一条收藏
 */
@Table(name = "Favorite")
public class Favorite implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String _id;
    private String Title;
    private String TextUrl;
    private String CreateTime;
    private String ArticleSource;
    private String ImgUrl;
    private String UserName;
    private String user_id;
    private int Status;

    /**
     * get_id and getId return the same _id string; the int id field is separate and has no
     * accessor here.
     */
    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    /** 服务端编号，删除时使用 */
    public String getId() {
        return _id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getTextUrl() {
        return TextUrl;
    }

    public void setTextUrl(String textUrl) {
        TextUrl = textUrl;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getArticleSource() {
        return ArticleSource;
    }

    public void setArticleSource(String articleSource) {
        ArticleSource = articleSource;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getUserId() {
        return user_id;
    }

    public void setUserId(String userId) {
        user_id = userId;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Favorite)) {
            return false;
        }
        // Two distinct objects whose TextUrl is null are never equal, even though both hash to 0.
        String other = ((Favorite) o).TextUrl;
        return TextUrl != null && TextUrl.equalsIgnoreCase(other);
    }

    @Override
    public int hashCode() {
        // Lower-casing keeps the hash in line with the case-blind equals: "Abc" and "aBC" both
        // hash as "abc".
        return TextUrl == null ? 0 : TextUrl.toLowerCase().hashCode();
    }
}
