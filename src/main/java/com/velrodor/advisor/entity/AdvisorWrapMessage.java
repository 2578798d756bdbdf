/*
 * Wraps an instant-messaging message for display in the advisor chat. The constructor copies the
 * source message's fields, then picks a display type from the content type and whether the current
 * user sent the message, then fills in name, portrait, group and image addresses. User data comes
 * from the content's user info first, and the JSON in content.extra only fills the gaps. Image
 * addresses come only from that JSON.
 */
package com.velrodor.advisor.entity;

import android.content.Context;
import android.text.TextUtils;

import com.velrodor.advisor.R;
import com.velrodor.sdk.im.entity.UPMessage;
import com.velrodor.sdk.im.entity.UPUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投顾包装消息类
 */
public class AdvisorWrapMessage extends UPMessage {

    public int messageType;         // 消息类型
    public boolean hidden;
    public String imageUri;         // 图片缩略图地址
    public String originImageUri;   // 原图地址
    public String portrait;         // 用户头像
    public String userName;         // 用户名
    public String groupId;          // 群Id
    public String notice;           // 提示消息
    public boolean selfSent;

    /**
     * Copies the wrapped message fields first, because classification and parsing below read
     * content and senderId.
     */
    public AdvisorWrapMessage(Context context, String currentUserId, UPMessage upMessage) {
        sentTime = upMessage.sentTime;
        conversationType = upMessage.conversationType;
        messageId = upMessage.messageId;
        receiveTime = upMessage.receiveTime;
        content = upMessage.content;
        messageDirection = upMessage.messageDirection;
        senderId = upMessage.senderId;
        targetId = upMessage.targetId;
        objectName = upMessage.objectName;
        receivedStatus = upMessage.receivedStatus;

        classifyMessage(context, currentUserId);
        // A malformed extra throws in parseUserInfo, which also skips parseImageInfo; fields set
        // before the throw are kept and the rest stay null.
        try {
            parseUserInfo();
            parseImageInfo();
        } catch (JSONException exception) {
            // do nothing
        }
    }

    // 根据内容类型及是否为当前用户确定展示类型
    private void classifyMessage(Context context, String currentUserId) {
        if (content == null) {
            messageType = 1;
            notice = context.getString(R.string.up_advisor_message_content_empty);
            return;
        }

        // TextUtils.equals treats two nulls as equal, so a null current user and a null sender
        // count as the current user.
        boolean isMySelf = TextUtils.equals(currentUserId, senderId);
        int contentType = content.type;
        // In each paired type the higher value goes to the current user's own message: content
        // type 108 gives 9 when self-sent and 8 otherwise. Types 2, 3, 4, 103, 107 and 109 give 1
        // and leave notice null.
        if (contentType == 0) {
            messageType = isMySelf ? 3 : 2;
        } else if (contentType == 1) {
            /**
             * 图片消息
             */
            messageType = isMySelf ? 5 : 4;
        } else if (contentType == 2) {
            messageType = 1;
        } else if (contentType == 3) {
            messageType = 1;
        } else if (contentType == 4) {
            messageType = 1;
        } else if (contentType == 100) {
            messageType = isMySelf ? 7 : 6;
        } else if (contentType == 101) {
            messageType = isMySelf ? 7 : 6;
        } else if (contentType == 102) {
            messageType = isMySelf ? 7 : 6;
        } else if (contentType == 103) {
            messageType = 1;
        } else if (contentType == 104) {
            messageType = isMySelf ? 7 : 6;
        } else if (contentType == 105) {
            messageType = isMySelf ? 7 : 6;
        } else if (contentType == 106) {
            messageType = isMySelf ? 7 : 6;
        } else if (contentType == 107) {
            messageType = 1;
        } else if (contentType == 108) {
            messageType = isMySelf ? 9 : 8;
        } else if (contentType == 109) {
            messageType = 1;
        } else if (contentType == 110) {
            messageType = isMySelf ? 11 : 10;
        } else if (contentType == 111) {
            messageType = isMySelf ? 13 : 12;
        } else if (contentType == 112) {
            messageType = isMySelf ? 15 : 14;
        } else {
            // Any content type not listed, for example 200, also becomes 1, but with the
            // new-version notice text.
            messageType = 1;
            notice = context.getString(R.string.up_advisor_new_version_notice);
        }
    }

    private void parseUserInfo() throws JSONException {
        if (content == null) {
            return;
        }

        UPUserInfo userInfo = content.getUserInfo();
        if (userInfo != null) {
            userName = userInfo.name;
            if (userInfo.portrait != null) {
                portrait = userInfo.portrait.toString();
            }
        }

        if (TextUtils.isEmpty(content.extra)) {
            return;
        }

        JSONObject json = new JSONObject(content.extra);
        // isNull is true for a missing key or a JSON null, so an extra without a name keeps the
        // user info value, or null.
        if (TextUtils.isEmpty(userName) && !json.isNull("name")) {
            userName = json.optString("name");
        }
        if (TextUtils.isEmpty(portrait) && !json.isNull("portraitUri")) {
            portrait = json.optString("portraitUri");
        }
        // groupId comes only from extra, never from the user info.
        if (!json.isNull("groupId")) {
            groupId = json.optString("groupId");
        }
    }

    private void parseImageInfo() throws JSONException {
        if (content == null) {
            return;
        }
        if (content.type != 1) {
            return;
        }
        if (TextUtils.isEmpty(content.extra)) {
            return;
        }

        JSONObject json = new JSONObject(content.extra);
        // optString returns an empty string, not null, when a key is absent, so an image message
        // with any extra gets non-null addresses.
        imageUri = json.optString("imageUriCdn");
        originImageUri = json.optString("originImageUriCdn");
    }
}
