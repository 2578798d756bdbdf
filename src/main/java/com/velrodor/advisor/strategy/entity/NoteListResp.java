package com.velrodor.advisor.strategy.entity;

import java.io.Serializable;
import java.util.List;

/**
 * NoteListResp (JSON bean of the advisor API).
 */
public class NoteListResp implements Serializable {
    private String resultCode;
    private ResultData resultData;
    private String resultMsg;

    public String getResultCode() {
        return resultCode;
    }

    public ResultData getResultData() {
        return resultData;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    /** One page of NoteInfoEntity: the rows and the total number of pages. */
    public static class ResultData implements Serializable {
        private List<NoteInfoEntity> rows;
        private int total;

        public List<NoteInfoEntity> getRows() {
            return rows;
        }

        public int getTotal() {
            return total;
        }
    }
}
