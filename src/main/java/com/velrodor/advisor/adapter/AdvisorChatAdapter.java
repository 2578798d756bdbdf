/*
 * Backs a RecyclerView chat list by handing all list state to an AdvisorMessageDelegate. update,
 * prepend, append, clear and setPlayItem pass this adapter along with their arguments, while
 * getItemCount, getItemViewType and onBindViewHolder read messages back from the delegate by
 * position. Each row's view type is the wrapped message's messageType, which
 * AdvisorChatBaseHolder.getViewHolder turns into a concrete holder. Every new holder receives the
 * chat type, target, group, advisor and idea ids so it can badge names, route card taps and drive
 * voice playback.
 */
package com.velrodor.advisor.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.velrodor.advisor.entity.AdvisorMessageDelegate;
import com.velrodor.advisor.entity.AdvisorWrapMessage;
import com.velrodor.sdk.im.entity.UPMessage;

import java.util.List;

import org.json.JSONObject;

public class AdvisorChatAdapter extends RecyclerView.Adapter<AdvisorChatBaseHolder> {

    private AdvisorMessageDelegate mMessageDelegate;
    private LayoutInflater mInflater;
    private Context mContext;

    private String mTargetId;
    private String mGroupId;

    /**
     * Chat type, given to the delegate and to every holder; setNameText treats the values 1 and 3
     * specially.
     */
    private int mType;
    private String mAdvisorId;
    private String mIdeaId;

    public AdvisorChatAdapter(Context context, int type, String targetId, String groupId, JSONObject params) {
        mContext = context;

        mType = type;
        mTargetId = targetId;
        mGroupId = groupId;

        mInflater = LayoutInflater.from(mContext);

        // A missing key or a JSON null leaves mAdvisorId and mIdeaId null, because the isNull
        // checks keep optString from turning a JSON null into the text "null".
        if (params != null) {
            if (!params.isNull("userId")) {
                mAdvisorId = params.optString("userId");
            }
            if (!params.isNull("smartExpressId")) {
                mIdeaId = params.optString("smartExpressId");
            }
        }
        mMessageDelegate = new AdvisorMessageDelegate(context, type, groupId);
    }

    public void update(List<UPMessage> list) {
        mMessageDelegate.update(this, list);
    }

    public void prepend(List<UPMessage> list) {
        mMessageDelegate.prepend(this, list);
    }

    public void append(List<UPMessage> list) {
        mMessageDelegate.append(this, list);
    }

    public void clear() {
        mMessageDelegate.clear(this);
    }

    public long getLastMessageTime() {
        return mMessageDelegate.getLastMessageTime();
    }

    public long getLastMessageId() {
        return mMessageDelegate.getLastMessageId();
    }

    @Override
    public int getItemViewType(int position) {
        AdvisorWrapMessage message = mMessageDelegate.get(position);
        return message.messageType;
    }

    @Override
    public AdvisorChatBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Holders are configured once here, right after creation, so their ids are in place before
        // the first onBind.
        return AdvisorChatBaseHolder.getViewHolder(parent, mInflater, viewType)
                .setBaseInfo(this, mType, mTargetId, mGroupId)
                .setGroupInfo(mAdvisorId, mIdeaId);
    }

    @Override
    public int getItemCount() {
        return mMessageDelegate.getCount();
    }

    @Override
    public void onBindViewHolder(AdvisorChatBaseHolder holder, int position) {
        try {
            // Any exception thrown while binding is printed and swallowed, so one message that
            // fails to bind does not end the whole list's layout pass.
            holder.onBind(mContext, position, mMessageDelegate.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewRecycled(AdvisorChatBaseHolder holder) {
        holder.onViewRecycled();
    }

    @Override
    public void onViewAttachedToWindow(AdvisorChatBaseHolder holder) {
        holder.onViewAttachedToWindow();
    }

    @Override
    public void onViewDetachedFromWindow(AdvisorChatBaseHolder holder) {
        holder.onViewDetachedFromWindow();
    }

    public AdvisorWrapMessage getPlayItem() {
        return mMessageDelegate.getPlayItem();
    }

    public void setPlayItem(AdvisorWrapMessage playItem) {
        mMessageDelegate.setPlayItem(this, playItem);
    }

    public AdvisorWrapMessage getNextUnReadVoiceMessage() {
        return mMessageDelegate.getNextUnReadVoiceMessage();
    }
}
