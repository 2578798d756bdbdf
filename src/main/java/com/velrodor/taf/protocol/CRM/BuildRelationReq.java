/*
 * Carries the input for building a relation between a user and an inviting user, along with
 * business, item, platform, channel, author and title strings and a new-user flag. The nine
 * strings sit at tags 0 to 8 and the int at tag 9, and all are read with false as the last
 * argument. On output each string is skipped when null, while the int is always written because a
 * primitive cannot be null.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 建立关联入参
 */
public final class BuildRelationReq extends JceStruct {

    public String userName;
    public String inviteUserName;
    public String business;
    public String id;
    public String platform;
    public String channel;
    public String authorName;
    public String authorNickname;
    public String title;
    public int isNewUser;

    /**
     * Defaults every string to empty, so an untouched request writes all ten tags.
     */
    public BuildRelationReq() {
        userName = "";
        inviteUserName = "";
        business = "";
        id = "";
        platform = "";
        channel = "";
        authorName = "";
        authorNickname = "";
        title = "";
        isNewUser = 0;
    }

    /**
     * Takes the fields in tag order, 0 through 9; a null passed here is accepted and later leaves
     * that tag out of the output.
     */
    public BuildRelationReq(String userName, String inviteUserName, String business, String id, String platform, String channel, String authorName, String authorNickname, String title, int isNewUser) {
        this.userName = userName;
        this.inviteUserName = inviteUserName;
        this.business = business;
        this.id =  id;
        this.platform = platform;
        this.channel = channel;
        this.authorName = authorName;
        this.authorNickname = authorNickname;
        this.title =  title;
        this.isNewUser = isNewUser;
    }

    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput input) {
        input.startRead();
        userName = input.readString(0, false);
        inviteUserName = input.readString(1, false);
        business = input.readString(2, false);
        id = input.readString(3, false);
        platform = input.readString(4, false);
        channel = input.readString(5, false);
        authorName = input.readString(6, false);
        authorNickname = input.readString(7, false);
        title = input.readString(8, false);
        // The current value of isNewUser is passed in with tag 9, and writeTo uses the same tag,
        // so the two must stay in step.
        isNewUser = input.readInt(isNewUser, 9, false);
        _jce_double_precision_ = input.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput out) {
        out.setDoublePrecision(_jce_double_precision_);
        if (userName != null) {
            out.writeString(userName, 0);
        }
        if (inviteUserName != null) {
            out.writeString(inviteUserName, 1);
        }
        if (business != null) {
            out.writeString(business, 2);
        }
        if (id != null) {
            out.writeString(id, 3);
        }
        if (platform != null) {
            out.writeString(platform, 4);
        }
        if (channel != null) {
            out.writeString(channel, 5);
        }
        if (authorName != null) {
            out.writeString(authorName, 6);
        }
        if (authorNickname != null) {
            out.writeString(authorNickname, 7);
        }
        if (title != null) {
            out.writeString(title, 8);
        }
        // Written unconditionally, so with the default 0 the tag still appears in the output.
        out.writeInt(isNewUser, 9);
        out.endWrite();
    }

}
