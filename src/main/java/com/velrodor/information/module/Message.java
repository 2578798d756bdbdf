package com.velrodor.information.module;

/**
 * A message (news or topic) of an information list page: abstract, id, column, time; topics carry remark, topic id and name, created time.
 */
public class Message {
    private String abs;
    private String id;
    private String c;
    private String t;
    private String remark;
    private String topicId;
    private String topicName;
    private String createdTime;

    public String getAbs() {
        return abs;
    }

    public String getId() {
        return id;
    }

    public String getC() {
        return c;
    }

    public String getT() {
        return t;
    }

    public String getRemark() {
        return remark;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getCreatedTime() {
        return createdTime;
    }
}
