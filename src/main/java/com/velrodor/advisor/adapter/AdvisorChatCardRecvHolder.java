/*
 * Renders a received card message row: time, avatar and sender name, with the group-master badge
 * from the base class, above a card that shows a category flag and a title. onBind fills these
 * through base-class helpers. When the content is a UPInnerMessageContent, onBind stores it as the
 * card's tag, and onClick reads it back to route the tap.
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

class AdvisorChatCardRecvHolder extends AdvisorChatBaseHolder implements View.OnClickListener {

    private TextView mTimeTextView;

    private ImageView mHeadImageView;

    private TextView mNameTextView;

    private FrameLayout mCardLinearLayout;

    private TextView mCardFlagTextView;

    private TextView mCardTitleTextView;

    /**
     * Reached from AdvisorChatBaseHolder.getViewHolder for TYPE_CARD_RECV. The view is inflated
     * without attaching, because RecyclerView adds it itself.
     */
    static AdvisorChatCardRecvHolder newInstance(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.up_advisor_chat_card_recv_item, parent, false);
        return new AdvisorChatCardRecvHolder(view);
    }

    private AdvisorChatCardRecvHolder(View itemView) {
        super(itemView);

        mTimeTextView = itemView.findViewById(R.id.up_advisor_tv_time);
        mHeadImageView = itemView.findViewById(R.id.up_advisor_iv_head);
        mNameTextView = itemView.findViewById(R.id.up_advisor_tv_name);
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

        setNameText(mNameTextView, message);

        UPMessageContent messageContent = message.content;
        if (messageContent != null && messageContent instanceof UPInnerMessageContent) {
            UPInnerMessageContent innerMessage = (UPInnerMessageContent) messageContent;

            setCardMessageContent(innerMessage, mCardFlagTextView, mCardTitleTextView);

            // The content itself travels as the view tag, so onClick needs no position lookup.
            mCardLinearLayout.setTag(innerMessage);
            mCardLinearLayout.setOnClickListener(this);
        } else {
            // Flag, title, tag and listener are all cleared, so a reused holder neither shows an
            // old card nor routes a tap for it.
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
        // A non-empty url takes precedence; otherwise startLocalJump routes by sentStatus and
        // ignores unknown codes.
        if (!TextUtils.isEmpty(tag.url)) {
            Navigator.navigate(context, tag.url);
        } else {
            startLocalJump(tag.sentStatus);
        }
    }
}
