/*
 * Renders a received link message: onBind fills the time, avatar and sender name, then, when the
 * content is UPInnerMessageContent, shows its title, summary and image and stores its url in the
 * link area's tag. A tap on that area passes the tagged String to Navigator.navigate with the
 * holder's context, so the url travels from bind to click only through the view tag.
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
import com.velrodor.common.Navigator;
import com.velrodor.sdk.im.entity.UPInnerMessageContent;
import com.velrodor.sdk.im.entity.UPMessageContent;

/**
 * 投顾聊天页，外链消息（接收）消息布局的holder
 */
class AdvisorChatLinkRecvHolder extends AdvisorChatBaseHolder implements View.OnClickListener {

    private TextView mTimeTextView;
    private ImageView mHeadImageView;
    private TextView mNameTextView;
    private FrameLayout mLinkLinearLayout;
    private TextView mLinkTitleTextView;
    private ImageView mLinkImageView;
    private TextView mLinkContentTextView;

    private AdvisorChatLinkRecvHolder(View itemView) {
        super(itemView);

        mTimeTextView = itemView.findViewById(R.id.up_advisor_tv_time);
        mHeadImageView = itemView.findViewById(R.id.up_advisor_iv_head);
        mNameTextView = itemView.findViewById(R.id.up_advisor_tv_name);
        mLinkLinearLayout = itemView.findViewById(R.id.up_advisor_ll_link);
        mLinkTitleTextView = itemView.findViewById(R.id.up_advisor_tv_link_title);
        mLinkImageView = itemView.findViewById(R.id.up_advisor_iv_link_icon);
        mLinkContentTextView = itemView.findViewById(R.id.up_advisor_tv_link_content);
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
        // Only link content sets the title, summary, image, tag and click listener; for any other
        // content type these views are not touched here.
        if (content != null && content instanceof UPInnerMessageContent) {
            UPInnerMessageContent linkContent = (UPInnerMessageContent) content;
            mLinkTitleTextView.setText(linkContent.title);
            mLinkContentTextView.setText(linkContent.summary);
            setLinkImage(mLinkImageView, linkContent);
            // A null url gives a null tag, which onClick skips.
            mLinkLinearLayout.setTag(linkContent.url);
            mLinkLinearLayout.setOnClickListener(this);
        }
    }

    /**
     * Inflates the received-link row without attaching it to the parent and wraps it in a new
     * holder.
     */
    static AdvisorChatLinkRecvHolder newInstance(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.up_advisor_chat_link_recv_item, parent, false);
        return new AdvisorChatLinkRecvHolder(view);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up_advisor_ll_link) {
            Object tag = v.getTag();
            // Any tag that is not a String, including null, makes the tap do nothing.
            if (tag != null && tag instanceof String) {
                Navigator.navigate(context, (String) tag);
            }
        }
    }
}
