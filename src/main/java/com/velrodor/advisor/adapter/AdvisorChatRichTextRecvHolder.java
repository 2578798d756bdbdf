/*
 * Renders a received rich-text message: onBind fills the time, avatar and sender name, converts
 * the content text through AdvisorChatUtil.getRichContent and installs LinkMovementMethod so
 * clickable spans in the result respond to taps. A long press on the content copies the shown text
 * to the clipboard and shows a short toast.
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
 * 投顾聊天页，富文本消息（接收）消息布局的holder
 */
class AdvisorChatRichTextRecvHolder extends AdvisorChatBaseHolder implements View.OnLongClickListener {

    private TextView mTimeTextView;
    private ImageView mHeadImageView;
    private TextView mNameTextView;
    private TextView mContentTextView;

    private AdvisorChatRichTextRecvHolder(View itemView) {
        super(itemView);
        mTimeTextView = itemView.findViewById(R.id.up_advisor_tv_time);
        mHeadImageView = itemView.findViewById(R.id.up_advisor_iv_head);
        mNameTextView = itemView.findViewById(R.id.up_advisor_tv_name);
        mContentTextView = itemView.findViewById(R.id.up_advisor_tv_content);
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
        setAvatar(mHeadImageView, item);
        setNameText(mNameTextView, item);

        UPMessageContent content = item.content;
        // Only UPInnerMessageContent sets the content view; for other types its text is not
        // changed here.
        if (content != null && content instanceof UPInnerMessageContent) {
            String text = ((UPInnerMessageContent) content).text;
            if (!TextUtils.isEmpty(text)) {
                // The raw text is converted by AdvisorChatUtil.getRichContent, with a fixed int
                // argument, before display.
                mContentTextView.setText(AdvisorChatUtil.getRichContent(text, 0xff4d8dff));
                mContentTextView.setClickable(true);
                // LinkMovementMethod lets clickable spans in the text receive taps; setClickable
                // keeps the view accepting touches.
                mContentTextView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                // Empty text clears the view instead of keeping content from an earlier bind.
                mContentTextView.setText(null);
            }
        }
        // Registered for every non-null item, even when the content is empty or of another type;
        // the long press then copies whatever the view shows.
        mContentTextView.setOnLongClickListener(this);
    }

    @Override
    public boolean onLongClick(View v) {
        AdvisorUtil.TextToClipboard(context, mContentTextView.getText());
        UPToast.makeText(context, R.string.up_advisor_copy_content_to_clipboard, Toast.LENGTH_SHORT).show();
        // Returning true marks the long press as handled.
        return true;
    }

    /**
     * Inflates the received-text layout unattached and wraps it in a new holder.
     */
    static AdvisorChatRichTextRecvHolder newInstance(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.up_advisor_chat_text_recv_item, parent, false);
        return new AdvisorChatRichTextRecvHolder(view);
    }
}
