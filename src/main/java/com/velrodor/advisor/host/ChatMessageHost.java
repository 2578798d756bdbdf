package com.velrodor.advisor.host;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.advisor.R;
import com.velrodor.advisor.activity.AdvisorChatActivity;
import com.velrodor.advisor.adapter.AdvisorChatAdapter;
import com.velrodor.advisor.util.AdvisorUtil;
import com.velrodor.common.image.ImagePicker;
import com.velrodor.sdk.im.IMManager;
import com.velrodor.sdk.im.entity.UPImageMessageContent;
import com.velrodor.sdk.im.entity.UPMessage;
import com.velrodor.sdk.im.entity.UPMessageContent;
import com.velrodor.sdk.im.entity.UPTextMessageContent;

import app.account.UserApi;
import app.account2.AccountInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

/**
 * Message list of the chat screen: shows the messages of the chat (type, targetId) in the
 * screen's list, appends the ones that arrive, and sends through IM the text typed (发送; an empty
 * text is not sent) and the images the user picks (the picture button starts the pick).
 */
public class ChatMessageHost implements View.OnClickListener {
    private final AdvisorChatActivity mActivity;
    private final int mType;
    private final String mTargetId;
    private final RecyclerView mRecyclerView;
    private final AdvisorChatAdapter mAdapter;
    private final EditText mInput;

    public ChatMessageHost(AdvisorChatActivity activity, int type, String targetId, String groupId, JSONObject params) {
        mActivity = activity;
        mType = type;
        mTargetId = targetId;
        mRecyclerView = (RecyclerView) activity.findViewById(R.id.up_advisor_message_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mAdapter = new AdvisorChatAdapter(activity, type, targetId, groupId, params);
        mRecyclerView.setAdapter(mAdapter);
        mInput = (EditText) activity.findViewById(R.id.up_advisor_et_input);
        activity.findViewById(R.id.up_advisor_tv_send).setOnClickListener(this);
        activity.findViewById(R.id.up_advisor_tv_picture).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up_advisor_tv_send) {
            String text = mInput.getText().toString().trim();
            if (!TextUtils.isEmpty(text)) {
                mInput.setText(null);
                send(new UPTextMessageContent(text));
            }
        } else if (v.getId() == R.id.up_advisor_tv_picture) {
            ImagePicker.gallery().start(mActivity, AdvisorChatActivity.REQUEST_CODE_PICK_IMAGE);
        }
    }

    public void newMessageReceive(UPMessage message) {
        mAdapter.append(Collections.singletonList(message));
        mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
    }

    /**
     * Sends a picked image as the user's own image message.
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
        send(content);
    }

    /** Shows the user's own message and sends it to the chat, his name and portrait in its extra. */
    private void send(UPMessageContent content) {
        AccountInfo user = UserApi.getAccountInfo(mActivity);
        try {
            content.extra = new JSONObject(TextUtils.isEmpty(content.extra) ? "{}" : content.extra)
                    .put("name", user == null ? null : user.nickName).put("portraitUri", user == null ? null : user.loginTime).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UPMessage message = new UPMessage();
        message.conversationType = mType;
        message.targetId = mTargetId;
        message.senderId = AdvisorUtil.getUid(mActivity);
        message.objectName = message.senderId;
        message.sentTime = System.currentTimeMillis();
        message.receiveTime = message.sentTime;
        message.content = content;
        newMessageReceive(message);
        IMManager.getInstance(mActivity).sendMessage(message);
    }

    public void onDestroy() {
        mRecyclerView.setAdapter(null);
    }
}
