/*
 * Renders a received reward reply row: onBind sets the time and fills the reward string resource
 * with the item's userName. A null item returns before either view is touched.
 */
package com.velrodor.advisor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.advisor.R;
import com.velrodor.advisor.entity.AdvisorWrapMessage;

/**
 * 投顾聊天页，打赏回复消息（接收）布局的holder
 */
class AdvisorChatRewardRecvHolder extends AdvisorChatBaseHolder {

    private TextView mTimeTextView;
    private TextView mRewardTextView;

    private AdvisorChatRewardRecvHolder(View itemView) {
        super(itemView);

        mTimeTextView = itemView.findViewById(R.id.up_advisor_tv_time);
        mRewardTextView = itemView.findViewById(R.id.up_advisor_tv_reward);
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
        // userName is the only format argument of the reward string; nothing else from the message
        // reaches this text.
        mRewardTextView.setText(context.getString(R.string.up_advisor_im_message_reward, item.userName));
    }

    /**
     * Inflates the reward-reply row without attaching it to the parent and wraps it in a new
     * holder.
     */
    static AdvisorChatRewardRecvHolder newInstance(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.up_advisor_chat_reward_recv_item, parent, false);
        return new AdvisorChatRewardRecvHolder(view);
    }
}
