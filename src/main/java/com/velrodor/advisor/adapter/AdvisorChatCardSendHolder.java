/*
 * Renders a sent card message row: time and avatar beside a card that shows a category flag and a
 * title. It binds the same way as the received card holder, but has no name view and so never
 * calls setNameText. A UPInnerMessageContent is kept as the card's tag, and onClick opens its url
 * or falls back to a status-based jump.
 */
package com.velrodor.advisor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.advisor.R;
import com.velrodor.advisor.entity.AdvisorWrapMessage;
import com.velrodor.common.Navigator;
import com.velrodor.sdk.im.entity.UPInnerMessageContent;
import com.velrodor.sdk.im.entity.UPMessageContent;

class AdvisorChatCardSendHolder extends AdvisorChatBaseHolder implements View.OnClickListener {

    private TextView mTimeTextView;

    private ImageView mHeadImageView;

    private FrameLayout mCardLinearLayout;

    private TextView mCardFlagTextView;

    private TextView mCardTitleTextView;

    /**
     * Reached from AdvisorChatBaseHolder.getViewHolder for TYPE_CARD_SEND, with the view inflated
     * unattached for RecyclerView to add.
     */
    static AdvisorChatCardSendHolder newInstance(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.up_advisor_chat_card_send_item, parent, false);
        return new AdvisorChatCardSendHolder(view);
    }

    private AdvisorChatCardSendHolder(View itemView) {
        super(itemView);

        mTimeTextView = itemView.findViewById(R.id.up_advisor_tv_time);
        mHeadImageView = itemView.findViewById(R.id.up_advisor_iv_head);
        mCardLinearLayout = itemView.findViewById(R.id.up_advisor_ll_card);
        mCardFlagTextView = itemView.findViewById(R.id.up_advisor_tv_card_flag);
        mCardTitleTextView = itemView.findViewById(R.id.up_advisor_tv_card_title);
    }

    @Override
    public void onBind(Context context, int position, AdvisorWrapMessage message) {
        // A null message returns before any view is touched.
        if (message == null) {
            return;
        }

        setTimeText(mTimeTextView, message);

        setAvatar(mHeadImageView, message);

        UPMessageContent messageContent = message.content;
        if (messageContent != null && messageContent instanceof UPInnerMessageContent) {
            UPInnerMessageContent innerMessage = (UPInnerMessageContent) messageContent;

            setCardMessageContent(innerMessage, mCardFlagTextView, mCardTitleTextView);

            // The tag hands the content to onClick without a position lookup.
            mCardLinearLayout.setTag(innerMessage);
            mCardLinearLayout.setOnClickListener(this);
        } else {
            // Everything is reset so a reused holder shows no stale card and ignores taps.
            mCardFlagTextView.setVisibility(View.GONE);
            mCardTitleTextView.setText(null);
            mCardLinearLayout.setTag(null);
            mCardLinearLayout.setOnClickListener(null);
        }
    }

    @Override
    public void onClick(View v) {
        UPInnerMessageContent tag = (UPInnerMessageContent) v.getTag();
        if (tag == null) {
            return;
        }
        // A non-empty url wins; otherwise startLocalJump decides by sentStatus, doing nothing for
        // codes it does not handle.
        if (!TextUtils.isEmpty(tag.url)) {
            Navigator.navigate(context, tag.url);
        } else {
            startLocalJump(tag.sentStatus);
        }
    }
}
