/*
 * Base for every chat row holder: maps a message view type to a concrete holder subclass and
 * supplies the binding helpers that subclasses call from onBind. The adapter creates a holder
 * through getViewHolder, then setBaseInfo and setGroupInfo store the adapter, chat type and ids
 * that later helpers read. setNameText compares sender ids with them, startLocalJump builds routes
 * from groupId and ideaId, and playVoiceMessage toggles the adapter's play item. Other helpers
 * format time, avatar, card flags, voice duration and bubble width, and size images from an image
 * URL's query. The recycling and window hooks do nothing here.
 */
package com.velrodor.advisor.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrodor.advisor.AdvisorVoicePlayer;
import com.velrodor.advisor.R;
import com.velrodor.advisor.entity.AdvisorWrapMessage;
import com.velrodor.advisor.util.AdvisorChatUtil;
import com.velrodor.advisor.util.AdvisorUtil;
import com.velrodor.advisor.util.ConversationTimeUtil;
import com.velrodor.base.ui.image.ImageLoader;
import com.velrodor.base.ui.span.DrawableSpan;
import com.velrodor.base.ui.widget.TextIconDrawable;
import com.velrodor.common.Navigator;
import com.velrodor.common.router.CommonRouter;
import com.velrodor.sdk.im.entity.UPImageMessageContent;
import com.velrodor.sdk.im.entity.UPInnerMessageContent;

public abstract class AdvisorChatBaseHolder extends RecyclerView.ViewHolder {

    /**
     * View-type codes, compared with the messageType that the adapter's getItemViewType returns;
     * each kind has a receive code and a send code one higher.
     */
    public static final int TYPE_NOTIFY = 1;

    public static final int TYPE_TEXT_RECV = 2;
    public static final int TYPE_TEXT_SEND = 3;

    public static final int TYPE_IMAGE_RECV = 4;
    public static final int TYPE_IMAGE_SEND = 5;

    public static final int TYPE_CARD_RECV = 6;
    public static final int TYPE_CARD_SEND = 7;
    public static final int TYPE_REWARD_RECV = 8;
    public static final int TYPE_REWARD_SEND = 9;
    public static final int TYPE_LINK_RECV = 10;
    public static final int TYPE_LINK_SEND = 11;
    public static final int TYPE_RICH_TEXT_RECV = 12;
    public static final int TYPE_RICH_TEXT_SEND = 13;
    public static final int TYPE_VOICE_RECV = 14;
    public static final int TYPE_VOICE_SEND = 15;

    /**
     * These fields stay null or zero until setBaseInfo and setGroupInfo run, and helpers such as
     * playVoiceMessage depend on them.
     */
    protected AdvisorChatAdapter adapter;
    /**
     * Taken from the item view in the constructor; the helpers use this field, not the Context
     * passed to onBind.
     */
    protected Context context;
    protected int type;
    protected String targetId;
    protected String groupId;
    protected String advisorId;
    protected String ideaId;

    public AdvisorChatBaseHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
    }

    @NonNull
    static AdvisorChatBaseHolder getViewHolder(ViewGroup parent, LayoutInflater inflater, int viewType) {
        if (viewType == TYPE_NOTIFY) {
            return AdvisorChatNotifyHolder.newInstance(inflater, parent);
        } else if (viewType == TYPE_TEXT_RECV) {
            return AdvisorChatTextRecvHolder.newInstance(inflater, parent);
        } else if (viewType == TYPE_TEXT_SEND) {
            return AdvisorChatTextSendHolder.newInstance(inflater, parent);
        } else if (viewType == TYPE_IMAGE_RECV) {
            return AdvisorChatImageRecvHolder.newInstance(inflater, parent);
        } else if (viewType == TYPE_IMAGE_SEND) {
            return AdvisorChatImageSendHolder.newInstance(inflater, parent);
        } else if (viewType == TYPE_CARD_RECV) {
            return AdvisorChatCardRecvHolder.newInstance(inflater, parent);
        } else if (viewType == TYPE_CARD_SEND) {
            return AdvisorChatCardSendHolder.newInstance(inflater, parent);
        } else if (viewType == TYPE_REWARD_RECV) {
            return AdvisorChatRewardRecvHolder.newInstance(inflater, parent);
        } else if (viewType == TYPE_REWARD_SEND) {
            return AdvisorChatRewardSendHolder.newInstance(inflater, parent);
        } else if (viewType == TYPE_LINK_RECV) {
            return AdvisorChatLinkRecvHolder.newInstance(inflater, parent);
        } else if (viewType == TYPE_LINK_SEND) {
            return AdvisorChatLinkSendHolder.newInstance(inflater, parent);
        } else if (viewType == TYPE_RICH_TEXT_RECV) {
            return AdvisorChatRichTextRecvHolder.newInstance(inflater, parent);
        } else if (viewType == TYPE_RICH_TEXT_SEND) {
            return AdvisorChatRichTextSendHolder.newInstance(inflater, parent);
        } else if (viewType == TYPE_VOICE_RECV) {
            return AdvisorChatVoiceRecvHolder.newInstance(inflater, parent);
        } else if (viewType == TYPE_VOICE_SEND) {
            return AdvisorChatVoiceSendHolder.newInstance(inflater, parent);
        }
        // Any view type not listed above, including zero or a negative value, falls back to the
        // notify holder, so a holder is always returned.
        return AdvisorChatNotifyHolder.newInstance(inflater, parent);
    }

    public abstract void onBind(Context context, int position, AdvisorWrapMessage message);

    protected void setTimeText(TextView timeTextView, AdvisorWrapMessage message) {
        // Only self-sent messages show a timestamp, formatted from receiveTime. Visibility is set
        // in both branches because a reused holder may still carry the state of its previous row.
        if (!message.selfSent) {
            timeTextView.setVisibility(View.GONE);
        } else {
            timeTextView.setText(ConversationTimeUtil.showConversationTime(context, message.receiveTime));
            timeTextView.setVisibility(View.VISIBLE);
        }
    }

    protected void setAvatar(ImageView avatarImageView, AdvisorWrapMessage message) {
        // A null or empty portrait shows the default avatar straight away; otherwise the same
        // default serves as the placeholder during loading and as the image on error.
        if (TextUtils.isEmpty(message.portrait)) {
            avatarImageView.setImageResource(R.drawable.up_advisor_default_avatar);
        } else {
            ImageLoader.load(context, message.portrait)
                    .placeholder(R.drawable.up_advisor_default_avatar)
                    .error(R.drawable.up_advisor_default_avatar)
                    .into(avatarImageView);
        }
    }

    void setNameText(TextView nameTextView, AdvisorWrapMessage message) {
        String targetText = null;
        // The group master is the target in type 3 and the advisor in type 1
        if (TextUtils.equals(type == 3 ? targetId : type == 1 ? advisorId : null, message.senderId)) {
            targetText = context.getString(R.string.up_advisor_im_group_master);
        }
        // An empty or null user name is shown as "-".
        String text = TextUtils.isEmpty(message.userName) ? "-" : message.userName;

        if (TextUtils.isEmpty(targetText)) {
            nameTextView.setText(text);
        } else {
            Resources resources = context.getResources();
            int width = resources.getDimensionPixelSize(R.dimen.up_advisor_chat_identity_text_width);
            int height = resources.getDimensionPixelSize(R.dimen.up_advisor_chat_identity_text_height);
            int fontSize = resources.getDimensionPixelSize(R.dimen.up_advisor_chat_identity_text_size);
            int corner = resources.getDimensionPixelSize(R.dimen.up_advisor_chat_identity_text_radius);

            // The badge is a rounded rectangle with white text, sized from dimension resources.
            TextIconDrawable drawable = TextIconDrawable.builder()
                    .beginConfig()
                    .width(width)
                    .height(height)
                    .fontSize(fontSize)
                    .textColor(Color.WHITE)
                    .endConfig()
                    .buildRoundRect(targetText, 0xffff6000, corner);
            // Bounds are set to the drawable's intrinsic size, because a drawable with empty
            // bounds draws nothing.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

            // The leading placeholder character is replaced by the identity badge
            SpannableString ss = new SpannableString("0 " + text);
            // The span covers only index 0, the placeholder character, and the space at index 1
            // separates the badge from the name.
            ss.setSpan(new DrawableSpan(drawable), 0, 1, 1);
            nameTextView.setText(ss);
        }
    }

    protected void setCardMessageContent(UPInnerMessageContent messageContent, TextView cardFlagTextView, TextView cardTitleTextView) {
        // Each sentStatus of 100, 101, 102, 104, 105 or 106 gets its own label and background.
        // Only 104 shows renewInfo formatted into a string in place of the title. Any other value,
        // 103 included, hides the flag and shows just the title.
        if (messageContent.sentStatus == 100) {
            cardFlagTextView.setText(R.string.up_advisor_chat_card_research);
            cardFlagTextView.setBackgroundResource(R.drawable.up_advisor_778cff_solid_bg);
            cardFlagTextView.setVisibility(View.VISIBLE);
            cardTitleTextView.setText(messageContent.title);
        } else if (messageContent.sentStatus == 101) {
            cardFlagTextView.setText(R.string.up_advisor_chat_card_strategy);
            cardFlagTextView.setBackgroundResource(R.drawable.up_advisor_8f6be9_solid_bg);
            cardFlagTextView.setVisibility(View.VISIBLE);
            cardTitleTextView.setText(messageContent.title);
        } else if (messageContent.sentStatus == 102) {
            cardFlagTextView.setText(R.string.up_advisor_chat_card_l2);
            cardFlagTextView.setBackgroundResource(R.drawable.up_advisor_fdac4c_solid_bg);
            cardFlagTextView.setVisibility(View.VISIBLE);
            cardTitleTextView.setText(messageContent.title);
        } else if (messageContent.sentStatus == 104) {
            cardFlagTextView.setText(R.string.up_advisor_chat_card_renew);
            cardFlagTextView.setBackgroundResource(R.drawable.up_advisor_ff8e41_solid_bg);
            cardFlagTextView.setVisibility(View.VISIBLE);
            cardTitleTextView.setText(context.getString(R.string.up_advisor_message_notify_renew, messageContent.renewInfo));
        } else if (messageContent.sentStatus == 105) {
            cardFlagTextView.setText(R.string.up_advisor_chat_card_idea);
            cardFlagTextView.setBackgroundResource(R.drawable.up_advisor_fe6650_solid_bg);
            cardFlagTextView.setVisibility(View.VISIBLE);
            cardTitleTextView.setText(messageContent.title);
        } else if (messageContent.sentStatus == 106) {
            cardFlagTextView.setText(R.string.up_advisor_chat_card_stock);
            cardFlagTextView.setBackgroundResource(R.drawable.up_advisor_58a4fb_solid_bg);
            cardFlagTextView.setVisibility(View.VISIBLE);
            cardTitleTextView.setText(messageContent.title);
        } else {
            cardFlagTextView.setVisibility(View.GONE);
            cardTitleTextView.setText(messageContent.title);
        }
    }

    /**
     * Uses the same status codes as setCardMessageContent. 104 opens the pay page with a fixed "5"
     * argument and groupId, and 105 navigates only when ideaId came through setGroupInfo. Any
     * other code does nothing.
     */
    protected void startLocalJump(int state) {
        if (state == 100) {
            Navigator.navigate(context, CommonRouter.getGoldResearchURL(groupId));
        } else if (state == 101) {
            Navigator.navigate(context, CommonRouter.getGoldStrategyURL(groupId));
        } else if (state == 102) {
            Navigator.navigate(context, CommonRouter.getL2ReportURL(groupId));
        } else if (state == 104) {
            Navigator.navigate(context, CommonRouter.getAdvisorPayURL("5", groupId));
        } else if (state == 105) {
            if (!TextUtils.isEmpty(ideaId)) {
                Navigator.navigate(context, CommonRouter.getIdeaDetailURL(ideaId, AdvisorUtil.getCid(context)));
            }
        } else if (state == 106) {
            Navigator.navigate(context, CommonRouter.getGoldStockURL(context, groupId));
        }
    }

    /**
     * The text is null, which clears the view, when second is zero or less or when this message is
     * the one playing. Otherwise 45 gives 45'', 65 gives 1'05'' (seconds are padded to two digits
     * once there is a minute), and 75 gives 1'15''.
     */
    protected void setVoiceDurationText(TextView durationTextView, boolean isPlayItem, long second) {
        String durationStr = null;
        if (second > 0 && !isPlayItem) {
            long minute = second / 60;
            long newSecond = second % 60;
            if (minute == 0) {
                durationStr = newSecond + "''";
            } else {
                if (newSecond < 10) {
                    durationStr = minute + "\'0" + newSecond + "''";
                } else {
                    durationStr = minute + "\'" + newSecond + "''";
                }
            }
        }
        durationTextView.setText(durationStr);
    }

    /**
     * Piecewise width from duration. The width is split into 4/17, 10/17 and 3/17 of maxWidth. For
     * example, with maxWidth 170 and minWidth 60 the parts are 40, 100 and 30. Five seconds gives
     * 60 + 4*5 = 80, and 30 seconds gives 60 + 40 + 2*20 = 140. Anything over 120 seconds gives 60
     * + 170 = 230.
     */
    protected void setVoiceLayoutWidth(FrameLayout voiceLayout, int minWidth, int maxWidth, long second) {
        final int width = maxWidth;
        final float widthOne = width * 4 / 17.0f;
        final float widthTwo = width * 10 / 17.0f;
        final float widthThree = width * 3 / 17.0f;

        float voiceLayoutWidth = minWidth;
        // Zero or negative durations keep the bubble at minWidth.
        if (second <= 0) {
            voiceLayoutWidth = minWidth;
        } else if (second <= 10) {
            voiceLayoutWidth = minWidth + widthOne / 10 * second;
        } else if (second <= 60) {
            voiceLayoutWidth = minWidth + widthOne + widthTwo / 50 * (second - 10);
        } else if (second <= 120) {
            voiceLayoutWidth = minWidth + widthOne + widthTwo + widthThree / 60 * (second - 60);
        } else {
            voiceLayoutWidth = minWidth + widthOne + widthTwo + widthThree;
        }
        // The cast requires voiceLayout to sit inside a RelativeLayout; params of any other parent
        // type would throw ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) voiceLayout.getLayoutParams();
        // The float width is truncated toward zero, so 80.9 becomes 80.
        layoutParams.width = (int) voiceLayoutWidth;
        voiceLayout.setLayoutParams(layoutParams);
    }

    protected void playVoiceMessage(AdvisorWrapMessage message, String messageId) {
        // The comparison is by identity, so only the same AdvisorWrapMessage instance counts.
        // Tapping the playing message clears the play item and stops the player; tapping any other
        // message makes it the play item and starts it. adapter must already be set by
        // setBaseInfo.
        if (message == adapter.getPlayItem()) {
            adapter.setPlayItem(null);
            AdvisorVoicePlayer.getInstance(context).stop();
        } else {
            adapter.setPlayItem(message);
            AdvisorVoicePlayer.getInstance(context).start(adapter, message, messageId, targetId);
        }
    }

    protected void setLinkImage(ImageView imageView, UPInnerMessageContent messageContent) {
        // Handled like the avatar: the link icon is shown directly for an empty URL, and it is
        // also the placeholder and error image.
        if (TextUtils.isEmpty(messageContent.imageUrl)) {
            imageView.setImageResource(R.drawable.up_advisor_chat_message_link);
        } else {
            ImageLoader.load(context, messageContent.imageUrl)
                    .placeholder(R.drawable.up_advisor_chat_message_link)
                    .error(R.drawable.up_advisor_chat_message_link)
                    .into(imageView);
        }
    }

    /**
     * A non-empty thumb wins. Otherwise the content's imageUri is used as a string, and null comes
     * back when there is neither.
     */
    protected String getImageMessageImageURL(String thumb, UPImageMessageContent messageContent) {
        if (TextUtils.isEmpty(thumb)) {
            if (messageContent != null && messageContent.imageUri != null) {
                return messageContent.imageUri.toString();
            } else {
                return null;
            }
        }
        return thumb;
    }

    /**
     * Reads the target size from the URL's x-oss-process query. For
     * "…?x-oss-process=image/resize,w_300,h_200" the split gives "image/resize", "w_300" and
     * "h_200", so width is 300 and height is 200, and the result comes from
     * AdvisorChatUtil.setImageSize. An empty URL, a missing parameter, or a zero or absent width
     * or height returns false without sizing the view.
     */
    protected boolean getImageInfoFromUri(Context context, ImageView imageView, String imageUrl, int maxWidth) {
        if (TextUtils.isEmpty(imageUrl)) {
            return false;
        }
        String extra = null;
        try {
            // Uri.getQueryParameter throws UnsupportedOperationException for non-hierarchical
            // URIs, so such a URL is treated as having no size.
            extra = Uri.parse(imageUrl).getQueryParameter("x-oss-process");
        } catch (UnsupportedOperationException e) {
            //ignore UnsupportedOperationException
        }
        if (TextUtils.isEmpty(extra)) {
            return false;
        }
        String[] params = extra.split(",");
        int width = 0, height = 0;
        // If w_ or h_ appears more than once, the last one wins.
        for (String param : params) {
            if (!TextUtils.isEmpty(param) && param.startsWith("w_")) {
                width = pickNumFromArg(param);
            }
            if (!TextUtils.isEmpty(param) && param.startsWith("h_")) {
                height = pickNumFromArg(param);
            }
        }
        if (width == 0 || height == 0) {
            return false;
        }
        return AdvisorChatUtil.setImageSize(context, imageView, maxWidth, width, height);
    }

    /**
     * Strips the two-character prefix and parses the rest: "w_300" gives 300, "w_" gives 0 because
     * it is too short, and "w_3x" gives 0 because it is not all digits.
     */
    private int pickNumFromArg(String arg) {
        if (TextUtils.isEmpty(arg) || arg.length() < 3) {
            return 0;
        }
        arg = arg.substring(2);
        if (!TextUtils.isEmpty(arg) && TextUtils.isDigitsOnly(arg)) {
            return Integer.valueOf(arg);
        }
        return 0;
    }

    /**
     * Returns this so it can be chained with setGroupInfo when the adapter creates the holder.
     */
    public AdvisorChatBaseHolder setBaseInfo(AdvisorChatAdapter adapter, int type, String targetId, String groupId) {
        this.adapter = adapter;
        this.type = type;
        this.targetId = targetId;
        this.groupId = groupId;
        return this;
    }

    public AdvisorChatBaseHolder setGroupInfo(String advisorId, String ideaId) {
        this.advisorId = advisorId;
        this.ideaId = ideaId;
        return this;
    }

    /**
     * Called from the adapter's matching callbacks; subclasses can override these no-op hooks.
     */
    public void onViewRecycled() {

    }

    public void onViewAttachedToWindow() {

    }

    public void onViewDetachedFromWindow() {

    }
}
