/*
 * Holds one chat message parsed from stored JSON content, with a time that callers set separately.
 * Messages order themselves by that time, so a sorted list runs from oldest to newest.
 */
package com.velrodor.advisor.lair.entity;

public class MasterMsgEntity implements Comparable<MasterMsgEntity>{
    public String imageUri;
    public MasterEntity extra;
    public long time;
    public String content;
    public MasterEntity user;
    public String getImageUri() {
        return imageUri;
    }
    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }
    public MasterEntity getExtra() {
        return extra;
    }
    public void setExtra(MasterEntity extra) {
        this.extra = extra;
    }
    public long getTime() {
        return time;
    }
    public void setTime(long time) {
        this.time = time;
    }
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public MasterEntity getUser() {
        return user;
    }
    public void setUser(MasterEntity user) {
        this.user = user;
    }

    @Override
    public int compareTo(MasterMsgEntity masterMsgEntity) {
        // Compares the long times directly instead of subtracting them, so large gaps cannot
        // overflow an int. Equal times give 0, and Collections.sort is stable, so such messages
        // keep their existing relative order.
        return (getTime() > masterMsgEntity.getTime() ? 1 : (getTime() == masterMsgEntity.getTime() ? 0 : -1));
    }
}
