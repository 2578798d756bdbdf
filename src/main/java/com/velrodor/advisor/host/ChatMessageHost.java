package com.velrodor.advisor.host;

import android.net.Uri;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.advisor.R;
import com.velrodor.advisor.activity.AdvisorChatActivity;
import com.velrodor.advisor.adapter.AdvisorChatAdapter;
import com.velrodor.advisor.util.AdvisorUtil;
import com.velrodor.sdk.im.entity.UPImageMessageContent;
import com.velrodor.sdk.im.entity.UPMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

/**
 * Message list of the chat screen: shows the messages of the chat (type, targetId) in the
 * screen's list, appends the ones that arrive and the images the user picks.
 */
public class ChatMessageHost {
    private final AdvisorChatActivity mActivity;
    private final int mType;
    private final String mTargetId;
    private final RecyclerView mRecyclerView;
    private final AdvisorChatAdapter mAdapter;

    public ChatMessageHost(AdvisorChatActivity activity, int type, String targetId, String groupId, JSONObject params) {
        mActivity = activity;
        mType = type;
        mTargetId = targetId;
        mRecyclerView = (RecyclerView) activity.findViewById(R.id.up_advisor_message_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mAdapter = new AdvisorChatAdapter(activity, type, targetId, groupId, params);
        mRecyclerView.setAdapter(mAdapter);
    }

    public void newMessageReceive(UPMessage message) {
        mAdapter.append(Collections.singletonList(message));
        mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
    }

    /**
     * Shows a picked image as the user's own image message.
     *
     * @param uri file uri of the picked image
     */
    public void sendImageMessage(String uri) {
        UPImageMessageContent content = new UPImageMessageContent(Uri.parse(uri), Uri.parse(uri));
        content.type = 1;
        JSONObject extra = new JSONObject();
        try {
            extra.put("imageUriCdn", uri);
            extra.put("originImageUriCdn", uri);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        content.extra = extra.toString();
        UPMessage message = new UPMessage();
        message.conversationType = mType;
        message.targetId = mTargetId;
        message.senderId = AdvisorUtil.getUid(mActivity);
        message.objectName = message.senderId;
        message.sentTime = System.currentTimeMillis();
        message.receiveTime = message.sentTime;
        message.content = content;
        newMessageReceive(message);
    }

    public void onDestroy() {
        mRecyclerView.setAdapter(null);
    }
}
