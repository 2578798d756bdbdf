/*
 * Holds only a note's id, title and cost as text, a smaller set than NoteInfoEntity; cost needs
 * parsing before arithmetic.
 */
package com.velrodor.advisor.strategy.entity;

import java.io.Serializable;
import java.util.List;

/**
 * NoteHtmlResp (JSON bean of the advisor API).
 */
public class NoteHtmlResp implements Serializable {
    private String cost;
    private String id;
    private String title;

    public String getCost() {
        return cost;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
