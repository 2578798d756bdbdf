/*
 * Renders a notice row: the text comes from the item's notice when it is non-empty, otherwise from
 * the message content via setNotifyContent. A long press copies whatever text is shown to the
 * clipboard and shows a short toast.
 */
package com.velrodor.advisor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.advisor.R;
import com.velrodor.advisor.entity.AdvisorWrapMessage;
import com.velrodor.advisor.util.AdvisorUtil;
import com.velrodor.base.ui.widget.UPToast;
import com.velrodor.sdk.im.entity.UPInnerMessageContent;
import com.velrodor.sdk.im.entity.UPMessageContent;

/**
 * 投顾聊天页，IM通知消息布局的holder
 */
class AdvisorChatNotifyHolder extends AdvisorChatBaseHolder implements View.OnLongClickListener {

    private TextView mTimeTextView;
    private TextView mNotifyTextView;

    private AdvisorChatNotifyHolder(View itemView) {
        super(itemView);

        mTimeTextView = itemView.findViewById(R.id.up_advisor_tv_time);
        mNotifyTextView = itemView.findViewById(R.id.up_advisor_tv_notify);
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

        // A non-empty notice takes precedence over the content; an empty or null notice falls
        // through to setNotifyContent.
        if (!TextUtils.isEmpty(item.notice)) {
            mNotifyTextView.setText(item.notice);
        } else {
            setNotifyContent(item);
        }
        // The long-press listener is registered on every non-null bind, whichever branch chose the
        // text.
        mNotifyTextView.setOnLongClickListener(this);
    }

    /**
     * 设置通知内容
     *
     * @param item 要绑定的数据
     */
    private void setNotifyContent(AdvisorWrapMessage item) {
        UPMessageContent content = item.content;
        // No content clears any text left from an earlier bind.
        if (content == null) {
            mNotifyTextView.setText(null);
            return;
        }
        if (content instanceof UPInnerMessageContent) {
            UPInnerMessageContent linkContent = (UPInnerMessageContent) content;
            // The branch depends on content.sentStatus: 103, 107 and 109 show "userName : text",
            // e.g. userName "advisor" and text "hi" give "advisor : hi"; any other value, and any
            // non-link content, shows the new-version notice string.
            int type = content.sentStatus;
            if (type == 103) {
                mNotifyTextView.setText(item.userName + " : " + linkContent.text);
            } else if (type == 107) {
                mNotifyTextView.setText(item.userName + " : " + linkContent.text);
            } else if (type == 109) {
                mNotifyTextView.setText(item.userName + " : " + linkContent.text);
            } else {
                mNotifyTextView.setText(context.getString(R.string.up_advisor_new_version_notice));
            }
        } else {
            mNotifyTextView.setText(context.getString(R.string.up_advisor_new_version_notice));
        }
    }


    static AdvisorChatNotifyHolder newInstance(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.up_advisor_chat_notify_item, parent, false);
        return new AdvisorChatNotifyHolder(view);
    }

    @Override
    public boolean onLongClick(View v) {
        // Copies what the view currently shows, so it matches either the notice or the text built
        // from the content.
        AdvisorUtil.TextToClipboard(context, mNotifyTextView.getText());
        UPToast.makeText(context, R.string.up_advisor_copy_content_to_clipboard, Toast.LENGTH_SHORT).show();
        // Returning true marks the long press as handled.
        return true;
    }
}
