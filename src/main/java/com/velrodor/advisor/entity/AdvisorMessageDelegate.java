package com.velrodor.advisor.entity;

import android.content.Context;
import android.text.TextUtils;

import com.velrodor.advisor.adapter.AdvisorChatAdapter;
import com.velrodor.advisor.adapter.AdvisorChatBaseHolder;
import com.velrodor.advisor.util.AdvisorUtil;
import com.velrodor.sdk.im.entity.UPMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Message list behind AdvisorChatAdapter: wraps the IM messages for display, keeps them oldest
 * first, and remembers the voice message that is playing.
 */
public class AdvisorMessageDelegate {
    private final Context mContext;
    private final List<AdvisorWrapMessage> mList = new ArrayList<>();
    private AdvisorWrapMessage mPlayItem;

    public AdvisorMessageDelegate(Context context, int type, String groupId) {
        this.mContext = context;
    }

    private List<AdvisorWrapMessage> wrap(List<UPMessage> list) {
        List<AdvisorWrapMessage> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        String uid = AdvisorUtil.getUid(mContext);
        for (UPMessage message : list) {
            if (message != null) {
                AdvisorWrapMessage item = new AdvisorWrapMessage(mContext, uid, message);
                // the user's own messages show their time
                item.selfSent = TextUtils.equals(uid, message.senderId);
                result.add(item);
            }
        }
        return result;
    }

    public void update(AdvisorChatAdapter adapter, List<UPMessage> list) {
        mList.clear();
        mList.addAll(wrap(list));
        adapter.notifyDataSetChanged();
    }

    public void prepend(AdvisorChatAdapter adapter, List<UPMessage> list) {
        List<AdvisorWrapMessage> items = wrap(list);
        mList.addAll(0, items);
        adapter.notifyItemRangeInserted(0, items.size());
    }

    public void append(AdvisorChatAdapter adapter, List<UPMessage> list) {
        List<AdvisorWrapMessage> items = wrap(list);
        int start = mList.size();
        mList.addAll(items);
        adapter.notifyItemRangeInserted(start, items.size());
    }

    public void clear(AdvisorChatAdapter adapter) {
        mList.clear();
        mPlayItem = null;
        adapter.notifyDataSetChanged();
    }

    public AdvisorWrapMessage get(int position) {
        return mList.get(position);
    }

    public int getCount() {
        return mList.size();
    }

    /** Sent time of the newest message, 0 when there is none. */
    public long getLastMessageTime() {
        return mList.isEmpty() ? 0 : mList.get(mList.size() - 1).sentTime;
    }

    /** Id of the newest message, 0 when there is none. */
    public long getLastMessageId() {
        return mList.isEmpty() ? 0 : mList.get(mList.size() - 1).messageId;
    }

    public AdvisorWrapMessage getPlayItem() {
        return mPlayItem;
    }

    public void setPlayItem(AdvisorChatAdapter adapter, AdvisorWrapMessage playItem) {
        mPlayItem = playItem;
        adapter.notifyDataSetChanged();
    }

    /**
     * The first received voice message after the playing one that has not been listened to, so
     * playback can go on with it; null when there is none.
     */
    public AdvisorWrapMessage getNextUnReadVoiceMessage() {
        int index = mPlayItem == null ? -1 : mList.indexOf(mPlayItem);
        for (int i = index + 1; i < mList.size(); i++) {
            AdvisorWrapMessage item = mList.get(i);
            if (item.messageType == AdvisorChatBaseHolder.TYPE_VOICE_RECV
                    && item.receivedStatus != null && !item.receivedStatus.listened) {
                return item;
            }
        }
        return null;
    }
}
