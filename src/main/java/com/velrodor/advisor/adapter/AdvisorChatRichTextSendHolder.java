/*
 * Binds an outgoing rich-text chat message into a row built from the same layout as plain outgoing
 * text. onBind fills time and avatar through base-class helpers, turns the message's richText into
 * styled content whose links can be tapped, and registers a long press that copies what the
 * content view shows and confirms with a toast. Instances come only from newInstance, which
 * inflates the row without attaching it to the parent.
 */
package com.velrodor.advisor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.advisor.R;
import com.velrodor.advisor.entity.AdvisorWrapMessage;
import com.velrodor.advisor.util.AdvisorChatUtil;
import com.velrodor.advisor.util.AdvisorUtil;
import com.velrodor.base.ui.widget.UPToast;
import com.velrodor.sdk.im.entity.UPInnerMessageContent;
import com.velrodor.sdk.im.entity.UPMessageContent;

/**
 * 智能投顾：富文本发送消息ViewHolder
 *
 */
class AdvisorChatRichTextSendHolder extends AdvisorChatBaseHolder implements View.OnLongClickListener {

    private TextView mTimeTextView;
    private ImageView mHeadImageView;
    private TextView mContentTextView;

    private AdvisorChatRichTextSendHolder(View itemView) {
        super(itemView);
        mTimeTextView = (TextView) itemView.findViewById(R.id.up_advisor_tv_time);
        mHeadImageView = (ImageView) itemView.findViewById(R.id.up_advisor_iv_head);
        mContentTextView = (TextView) itemView.findViewById(R.id.up_advisor_tv_content);
    }

    @Override
    public void onBind(Context context, int position, AdvisorWrapMessage item) {
        if (item == null) {
            return;
        }
        setTimeText(mTimeTextView, item);
        setAvatar(mHeadImageView, item);
        UPMessageContent content = item.content;
        // Only inner message content carries richText; for any other content type the content view
        // keeps whatever an earlier bind left in it.
        if (content != null && content instanceof UPInnerMessageContent) {
            UPInnerMessageContent messageContent = (UPInnerMessageContent) content;
            String richText = messageContent.richText;
            if (!TextUtils.isEmpty(richText)) {
                // The second argument is a fixed int passed straight through to the rich-content
                // builder.
                mContentTextView.setText(AdvisorChatUtil.getRichContent(richText, 0xFF266FF0));
                mContentTextView.setClickable(true);
                // LinkMovementMethod is what makes link spans in the styled text respond to taps;
                // setClickable alone does not route touches to the spans.
                mContentTextView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                mContentTextView.setText(null);
            }
        }
        // Attached on every bind, whatever the content type, so long-press copy is available even
        // when the text was cleared.
        mContentTextView.setOnLongClickListener(this);
    }

    @Override
    public boolean onLongClick(View v) {
        // Copies the displayed CharSequence rather than the raw richText string; returning true
        // consumes the long press so no ordinary click follows it.
        AdvisorUtil.TextToClipboard(context, mContentTextView.getText());
        UPToast.makeText(context, R.string.up_advisor_copy_content_to_clipboard, Toast.LENGTH_SHORT).show();
        return true;
    }


    static AdvisorChatRichTextSendHolder newInstance(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.up_advisor_chat_text_send_item, parent, false);
        return new AdvisorChatRichTextSendHolder(view);
    }
}
