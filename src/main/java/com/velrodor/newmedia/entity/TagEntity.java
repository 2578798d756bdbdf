package com.velrodor.newmedia.entity;

import java.util.List;

/**
 * The answer of a tag's article list: its items.
 */
public class TagEntity {
    private List<TagContent> list;

    public List<TagContent> getList() {
        return list;
    }
}
