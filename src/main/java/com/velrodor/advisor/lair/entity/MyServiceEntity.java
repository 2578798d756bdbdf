/*
 * Joins a user's avatar and name, a list of tags, and one nested note and one nested portfolio
 * into a single read-only row.
 */
package com.velrodor.advisor.lair.entity;

import com.velrodor.advisor.genius.entity.TagEntity;
import java.io.Serializable;
import java.util.List;

/**
 * MyServiceEntity (JSON bean of the advisor API).
 */
public class MyServiceEntity implements Serializable {
    private String avatar;
    /**
     * Null when never filled, so check it before iterating; an empty list and a missing one are
     * different states.
     */
    private List<TagEntity> tagOutVos;
    private String userName;
    private MyNoteEntity userNoteOrderOutVo;
    private MyPortfEntity userPortfolioOrderOutVo;

    public String getAvatar() {
        return avatar;
    }

    public List<TagEntity> getTagOutVos() {
        return tagOutVos;
    }

    public String getUserName() {
        return userName;
    }

    public MyNoteEntity getUserNoteOrderOutVo() {
        return userNoteOrderOutVo;
    }

    public MyPortfEntity getUserPortfolioOrderOutVo() {
        return userPortfolioOrderOutVo;
    }
}
