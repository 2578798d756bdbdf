/*
 * Binds an outgoing voice message: time and avatar, an animated voice icon that runs only for the
 * adapter's current play item, an unread badge, a failure marker, a duration label and a bubble
 * sized from the duration. A tap on the bubble reads the message back from the bubble's tag and
 * passes it with its audio path to the base-class player. It mirrors the incoming voice holder,
 * but shows no sender name and uses its own gif and row layout.
 */
package com.velrodor.advisor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.advisor.R;
import com.velrodor.advisor.entity.AdvisorWrapMessage;
import com.velrodor.base.utils.ScreenUtils;
import com.velrodor.base.ui.widget.UPGifView;
import com.velrodor.sdk.im.entity.UPInnerMessageContent;
import com.velrodor.sdk.im.entity.UPMessageContent;
import com.velrodor.sdk.im.entity.UPReceivedStatus;

/**
 * 智能投顾：语音发送消息ViewHolder
 * 
 */
class AdvisorChatVoiceSendHolder extends AdvisorChatBaseHolder implements View.OnClickListener {

    private TextView mTimeTextView;
    private ImageView mHeadImageView;
    private FrameLayout mVoiceLayout;
    private UPGifView mGifView;
    private View mBadgeView;
    private TextView mDurationView;
    private View mFailedView;

    /**
     * Pixel values computed once per holder; setVoiceLayoutWidth combines them with each message's
     * duration to size the bubble.
     */
    private int mStart;
    private int mStep;

    private AdvisorChatVoiceSendHolder(View itemView) {
        super(itemView);
        mTimeTextView = (TextView) itemView.findViewById(R.id.up_advisor_tv_time);
        mHeadImageView = (ImageView) itemView.findViewById(R.id.up_advisor_iv_head);
        mVoiceLayout = (FrameLayout) itemView.findViewById(R.id.up_advisor_chat_voice_layout);
        mGifView = (UPGifView) itemView.findViewById(R.id.up_advisor_chat_voice);
        mBadgeView = itemView.findViewById(R.id.up_advisor_chat_badage);
        mDurationView = (TextView) itemView.findViewById(R.id.up_advisor_chat_duration);
        mFailedView = itemView.findViewById(R.id.up_advisor_chat_failed);

        mStart = context.getResources().getDimensionPixelSize(R.dimen.up_advisor_chat_voice_length_start);
        // The step is what remains of the screen width after the step dimension and the start,
        // e.g. 1080 − 200 − 100 = 780 px.
        mStep = ScreenUtils.getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.up_advisor_chat_voice_length_step) - mStart;
    }

    @Override
    public void onBind(Context context, int position, AdvisorWrapMessage item) {
        if (item == null) {
            return;
        }
        setTimeText(mTimeTextView, item);
        setAvatar(mHeadImageView, item);

        // Set again on each bind so a reused holder always shows this holder type's gif.
        mGifView.setGifResource(R.drawable.up_advisor_chat_voice_opposite);
        // Reference comparison: only the very object the adapter holds as its play item animates.
        if (item == adapter.getPlayItem()) {
            mGifView.play();
        } else {
            mGifView.stop();
        }
        UPReceivedStatus status = item.receivedStatus;
        // The badge appears only for a present status not yet listened; with no status it stays
        // hidden.
        if (status != null && !status.listened) {
            mBadgeView.setVisibility(View.VISIBLE);
        } else {
            mBadgeView.setVisibility(View.GONE);
        }
        // A hidden message shows the failure marker, and the same flag changes the duration label.
        if (item.hidden) {
            mFailedView.setVisibility(View.VISIBLE);
        } else {
            mFailedView.setVisibility(View.GONE);
        }
        long duration = 0;
        AdvisorWrapMessage clickItem = null;
        View.OnClickListener listener = null;
        UPMessageContent content = item.content;
        // Non-inner content keeps duration 0 and leaves the bubble without a tag or listener, so a
        // tap on it does nothing.
        if (content != null && content instanceof UPInnerMessageContent) {
            duration = ((UPInnerMessageContent) content).duration;
            clickItem = item;
            listener = this;
        }
        setVoiceDurationText(mDurationView, item.hidden, duration);
        setVoiceLayoutWidth(mVoiceLayout, mStart, mStep, duration);
        // Null tag and listener are written too, clearing whatever an earlier bind of this reused
        // row set.
        mVoiceLayout.setTag(clickItem);
        mVoiceLayout.setOnClickListener(listener);
    }

    @Override
    public void onClick(View v) {
        try {
            // The tag holds only messages that onBind found to have inner content; any exception
            // from the cast or playback is swallowed so a tap never propagates an error.
            AdvisorWrapMessage item = (AdvisorWrapMessage) v.getTag();
            if (item != null && item.content != null) {
                UPInnerMessageContent content = (UPInnerMessageContent) item.content;
                playVoiceMessage(item, content.path);
            }
        } catch (Exception e) {
            // do nothing
        }
    }

    @Override
    public void onViewRecycled() {
        // Called when the row is recycled, so the animation stops before the row is reused.
        mGifView.stop();
    }

    static AdvisorChatVoiceSendHolder newInstance(LayoutInflater inflater, ViewGroup parent) {
        // Inflated detached from parent, which only supplies layout parameters for the outgoing
        // voice row.
        View view = inflater.inflate(R.layout.up_advisor_chat_voice_send_item, parent, false);
        return new AdvisorChatVoiceSendHolder(view);
    }
}
