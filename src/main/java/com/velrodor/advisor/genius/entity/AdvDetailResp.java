/*
 * Holds one advisor-detail reply: a text result code and message around an AdvDetailEntity with
 * the advisor's profile and tag list. Neither class has setters or constructors. Their fields get
 * values only from a deserializer that writes private fields, or from Java deserialization through
 * Serializable.
 */
package com.velrodor.advisor.genius.entity;

import java.io.Serializable;
import java.util.List;

/**
 * AdvDetailResp (JSON bean of the advisor API).
 */
public class AdvDetailResp implements Serializable {
    /**
     * The code is kept as a String, so a caller compares it as text, not as a number.
     */
    private String resultCode;
    /**
     * Null when the reply carries no data object, so callers check it before reading the profile.
     */
    private AdvDetailEntity resultData;
    private String resultMsg;

    public String getResultCode() {
        return resultCode;
    }

    public AdvDetailEntity getResultData() {
        return resultData;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    /**
     * Static nested class, so it is serialized without needing an outer AdvDetailResp instance.
     */
    public static class AdvDetailEntity implements Serializable {
        private String relation;
        private String userId;
        private String userName;

        public String getRelation() {
            return relation;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }
        private String adviserType;
        private String avatar;
        /**
         * Counts and years come as Strings and must be parsed before any arithmetic; a missing
         * value stays null, not 0.
         */
        private String friendCount;
        private String licenseNum;
        private String nikeName;
        private String realName;
        private String stockAge;
        private List<TagEntity> tagVos;
        private String userIntro;

        public String getAdviserType() {
            return adviserType;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getFriendCount() {
            return friendCount;
        }

        public String getLicenseNum() {
            return licenseNum;
        }

        public String getNikeName() {
            return nikeName;
        }

        public String getRealName() {
            return realName;
        }

        public String getStockAge() {
            return stockAge;
        }

        /**
         * Returns the list itself, not a copy, so changes to it change this bean.
         */
        public List<TagEntity> getTagVos() {
            return tagVos;
        }

        public String getUserIntro() {
            return userIntro;
        }
    }
}
