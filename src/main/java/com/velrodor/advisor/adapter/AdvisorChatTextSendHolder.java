/*
 * Binds an outgoing plain-text chat message: time and avatar through base-class helpers, then the
 * text trimmed of surrounding whitespace, with a long press that copies the shown text and
 * confirms with a toast. It matches the incoming text holder except that no sender name is shown
 * and it inflates the outgoing text layout, which the rich-text sending holder also uses.
 */
package com.velrodor.advisor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.advisor.R;
import com.velrodor.advisor.entity.AdvisorWrapMessage;
import com.velrodor.advisor.util.AdvisorUtil;
import com.velrodor.base.ui.widget.UPToast;
import com.velrodor.sdk.im.entity.UPMessageContent;
import com.velrodor.sdk.im.entity.UPTextMessageContent;

/**
 * 智能投顾：文本发送消息ViewHolder
 * 
 */
class AdvisorChatTextSendHolder extends AdvisorChatBaseHolder implements View.OnLongClickListener {

    private TextView mTimeTextView;
    private ImageView mHeadImageView;
    private TextView mContentTextView;

    private AdvisorChatTextSendHolder(View itemView) {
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
        // Non-text content leaves the content view untouched, including any text or listener from
        // the holder's previous bind.
        if (content != null && content instanceof UPTextMessageContent) {
            UPTextMessageContent txtContent = (UPTextMessageContent) content;
            String text = txtContent.text;
            // Whitespace is trimmed only for non-empty text; null or empty text is set as it is.
            if (!TextUtils.isEmpty(text)) {
                mContentTextView.setText(text.trim());
            } else {
                mContentTextView.setText(text);
            }
            mContentTextView.setOnLongClickListener(this);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Copies the trimmed display text; returning true consumes the long press.
        AdvisorUtil.TextToClipboard(context, mContentTextView.getText());
        UPToast.makeText(context, R.string.up_advisor_copy_content_to_clipboard, Toast.LENGTH_SHORT).show();
        return true;
    }


    static AdvisorChatTextSendHolder newInstance(LayoutInflater inflater, ViewGroup parent) {
        // The row is inflated detached from parent, which only supplies layout parameters for the
        // root.
        View view = inflater.inflate(R.layout.up_advisor_chat_text_send_item, parent, false);
        return new AdvisorChatTextSendHolder(view);
    }
}
