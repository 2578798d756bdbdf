/*
 * Read-only record of a column author, with getters and no setters. It is Serializable, so a whole
 * instance can go into an Intent extra or a Bundle.
 */
package com.velrodor.newmedia.entity;

import java.io.Serializable;

/**
 * A column author: id, name, title, intro and avatars.
 */
public class ZlzzEntity implements Serializable {
    private String id;
    private String name;
    private String professional;
    private String intro;
    private String bigAvatar;
    private String avatar;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProfessional() {
        return professional;
    }

    public String getIntro() {
        return intro;
    }

    public String getBigAvatar() {
        return bigAvatar;
    }

    public String getAvatar() {
        return avatar;
    }
}
