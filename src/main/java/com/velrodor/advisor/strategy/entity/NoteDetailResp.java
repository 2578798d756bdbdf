/*
 * Returns one note's full details as a NoteInfoEntity, the same type NoteListResp rows and
 * RecNoteResp lists use, next to a result code and message.
 */
package com.velrodor.advisor.strategy.entity;

import java.io.Serializable;
import java.util.List;

/**
 * NoteDetailResp (JSON bean of the advisor API).
 */
public class NoteDetailResp implements Serializable {
    private String resultCode;
    private NoteInfoEntity resultData;
    private String resultMsg;

    public String getResultCode() {
        return resultCode;
    }

    public NoteInfoEntity getResultData() {
        return resultData;
    }

    public String getResultMsg() {
        return resultMsg;
    }
}
