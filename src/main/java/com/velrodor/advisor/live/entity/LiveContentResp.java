/*
 * Wraps one batch of live-room messages with a result code and message; the batch also reports the
 * highest and lowest content ids it covers.
 */
package com.velrodor.advisor.live.entity;

import java.io.Serializable;
import java.util.List;

/**
 * LiveContentResp (JSON bean of the advisor API).
 */
public class LiveContentResp implements Serializable {
    private String resultCode;
    private ResultDataEntity resultData;
    private String resultMsg;

    public String getResultCode() {
        return resultCode;
    }

    public ResultDataEntity getResultData() {
        return resultData;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public static class ResultDataEntity implements Serializable {
        private List<ContentEntity> content;
        /**
         * Plain ints, so they read 0 when never assigned, which cannot be told apart from a real
         * id of 0.
         */
        private int maxLiveContentId;
        private int minLiveContentId;

        public List<ContentEntity> getContent() {
            return content;
        }

        public int getMaxLiveContentId() {
            return maxLiveContentId;
        }

        public int getMinLiveContentId() {
            return minLiveContentId;
        }
    }
}
