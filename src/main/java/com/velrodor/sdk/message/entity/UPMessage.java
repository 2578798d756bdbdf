/*
 * A plain message record of the message centre; every field is public and set directly, without
 * checks.
 */
package com.velrodor.sdk.message.entity;

public class UPMessage {
    public int source;
    public int id;
    public String title;
    public String content;
    public String summary;
    public int type;
    public String subType;
    public String url;
    public String label;
    public String tag;
    public long time;
    public String payload;
}
