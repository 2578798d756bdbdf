/*
 * Renders a sent reward row that shows only the send time and the avatar; newInstance inflates the
 * layout and onBind fills the two views, skipping both for a null item.
 */
package com.velrodor.advisor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.advisor.R;
import com.velrodor.advisor.entity.AdvisorWrapMessage;

/**
 * 投顾聊天页，打赏回复消息（发送）布局的holder
 */
class AdvisorChatRewardSendHolder extends AdvisorChatBaseHolder {

    private TextView mTimeTextView;
    private ImageView mHeadImageView;

    private AdvisorChatRewardSendHolder(View itemView) {
        super(itemView);

        mTimeTextView = itemView.findViewById(R.id.up_advisor_tv_time);
        mHeadImageView = itemView.findViewById(R.id.up_advisor_iv_head);
    }

    /**
     * 绑定数据
     *
     * @param context 上下文
     * @param position item位置
     * @param item    要绑定的数据
     */
    @Override
    public void onBind(Context context, int position, AdvisorWrapMessage item) {
        if (item == null) {
            return;
        }

        setTimeText(mTimeTextView, item);
        // No message content is read; time and avatar come from the base-class helpers alone.
        setAvatar(mHeadImageView, item);
    }

    /**
     * Inflates the sent-reward layout unattached, leaving attachment to the RecyclerView, and
     * wraps it in a new holder.
     */
    static AdvisorChatRewardSendHolder newInstance(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.up_advisor_chat_reward_send_item, parent, false);
        return new AdvisorChatRewardSendHolder(view);
    }
}
