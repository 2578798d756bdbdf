/*
 * Describes a note by id, title, summary, creation time and counts, all held as text with getters
 * only; MyServiceEntity and MyOrderEntity embed it.
 */
package com.velrodor.advisor.lair.entity;

import java.io.Serializable;
import java.util.List;

/**
 * MyNoteEntity (JSON bean of the advisor API).
 */
public class MyNoteEntity implements Serializable {
    /**
     * Counts arrive as strings, so arithmetic needs parsing and must cope with null or non-numeric
     * values.
     */
    private String commentCount;
    private String createTime;
    private String favorites;
    private String nodeId;
    private String summary;
    private String title;

    public String getCommentCount() {
        return commentCount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getFavorites() {
        return favorites;
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }
}
