/*
 * Carries a plain list of notes with a result code, without the page total NoteListResp has.
 */
package com.velrodor.advisor.strategy.entity;

import java.io.Serializable;
import java.util.List;

/**
 * RecNoteResp (JSON bean of the advisor API).
 */
public class RecNoteResp implements Serializable {
    private String resultCode;
    private List<NoteInfoEntity> resultData;

    public String getResultCode() {
        return resultCode;
    }

    public List<NoteInfoEntity> getResultData() {
        return resultData;
    }
}
