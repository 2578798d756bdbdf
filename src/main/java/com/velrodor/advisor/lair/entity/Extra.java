/*
 * Holds a message's extra data: group id, sender name, portrait URI and user id. It has only
 * setters, so values leave it only through Serializable or a serializer that reads private fields.
 */
package com.velrodor.advisor.lair.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Extra (JSON bean of the advisor API).
 */
public class Extra implements Serializable {
    private String groupId;
    private String name;
    private String portraitUri;
    private String userId;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
