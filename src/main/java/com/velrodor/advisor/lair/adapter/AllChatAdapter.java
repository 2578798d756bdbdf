/*
 * Binds a list of chat messages to list rows. Each row gets a time header, then either a notice
 * line or a left or right bubble for text, image or voice content. getView finds the sender from
 * the content's user info or from a JSON extra. It puts the row on the right when that sender
 * equals the current user's cid. setmList rebuilds imageList, the full-size image URLs that
 * showHDImage's click handler searches to open the image viewer at the matching index. createId
 * and adviserType are set by the caller and decide the creator label and where a tap on an avatar
 * leads.
 */
package com.velrodor.advisor.lair.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import androidx.fragment.app.Fragment;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ta.utdid2.android.utils.StringUtils;
import com.velrodor.R;
import com.velrodor.advisor.base.util.AdvUtils;
import com.velrodor.advisor.base.view.RoundImageView;
import com.velrodor.advisor.emoji.EmojiParseUtil;
import com.velrodor.advisor.emoji.EmojiParser;
import com.velrodor.advisor.genius.activity.AdvDetailActivity;
import com.velrodor.advisor.lair.activity.FriendInfoActivity;
import com.velrodor.advisor.lair.entity.GroupNotifyMsg;
import com.velrodor.advisor.live.activity.ImgShowActivity;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.module.MyUserInfo;
import com.velrodor.personal.module.User;
import com.velrodor.trade.util.CommonUtil;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.CommandNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 聊天消息适配器
 */
public class AllChatAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<Message> mList;
    private Fragment mContext;
    /**
     * Read once in the constructor; its cid is compared with each sender id to decide which
     * messages are the current user's own.
     */
    private User user;
    /**
     * Supplies the head picture loaded into the right-hand icon of every row when it is not null.
     */
    private MyUserInfo userInfo;
    /**
     * Full-size image URLs of all image messages, in list order. It is only rebuilt when setmList
     * receives a non-empty list; a null or empty list leaves the previous contents in place.
     */
    private ArrayList<String> imageList;

    /**
     * Sender id treated as the group creator: setLabelImg compares it ignoring case, iconClick
     * compares it exactly.
     */
    private String createId;
    /**
     * "2" selects the daren icon and "1" the tougu icon in setLabelImg; any other value shows no
     * icon but still applies the drawable padding.
     */
    private String adviserType;

    /**
     * Pixel size handed to the emoji span builder for every text bubble.
     */
    private int size;
    private int padding20;
    private int padding10;
    private int padding4;
    private Drawable daren;
    private Drawable tougu;

    /**
     * Pixel bounds used in onLoadingComplete to cap the displayed size of received images.
     */
    private int imgWith;
    private int imgHeight;

    public AllChatAdapter(Fragment context, List<Message> list) {
        this.mList = list;
        this.mContext = context;
        // The fragment must already be attached, since the inflater and window service both come
        // from getActivity().
        mInflater = LayoutInflater.from(context.getActivity());

        user = PersonalCenterApp.getUSER();

        userInfo = PersonalCenterApp.getMyUserInfo();

        WindowManager wManager = (WindowManager) context.getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wManager.getDefaultDisplay().getMetrics(outMetrics);

        // One drawable instance each is shared by all rows; setLabelImg resets its bounds before
        // every use.
        daren = context.getResources().getDrawable(R.mipmap.daren_label_icon);
        tougu = context.getResources().getDrawable(R.mipmap.tougu_label_icon);

        // getDimension returns pixels as a float, and the cast truncates any fraction.
        size = (int) context.getResources().getDimension(R.dimen.common_24);
        padding20 = (int) context.getResources().getDimension(R.dimen.common_20);
        padding10 = (int) context.getResources().getDimension(R.dimen.common_10);
        padding4 = (int) context.getResources().getDimension(R.dimen.common_4);


        imgWith = (int) context.getResources().getDimension(R.dimen.common_102);
        imgHeight = (int) context.getResources().getDimension(R.dimen.common_135);

    }

    public String getCreateId() {
        return createId;
    }

    public void setCreateId(String createId) {
        this.createId = createId;
    }

    public String getAdviserType() {
        return adviserType;
    }

    public void setAdviserType(String adviserType) {
        this.adviserType = adviserType;
    }

    /**
     * Replacing the list also rebuilds imageList. The list passed to the constructor does not, so
     * image taps do nothing until this is called. notifyDataSetChanged is not called here.
     */
    public void setmList(List<Message> mList) {
        this.mList = mList;
        getImageUri(mList);
    }

    public List<Message> getmList() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return mList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // Uses the position as the id, so ids are not stable across list changes.
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        ViewHolder h;
        if (convertView == null) {
            h = new ViewHolder();
            convertView = mInflater.inflate(R.layout.all_chat_item, null);
            // Fills the ViewHolder fields from their @ViewInject ids; the holder is then cached in
            // the view's tag for reuse.
            ViewUtils.inject(h, convertView);
            convertView.setTag(h);
        } else {
            h = (ViewHolder) convertView.getTag();
        }
        // Reset to the default head first because recycled rows still show the previous picture
        // until the new one loads.
        h.iconRight.setImageResource(R.mipmap.default_head);

        if (userInfo != null) {
            String piclink = userInfo.getHeadpic();
            AdvUtils.setImg(h.iconRight, piclink, mContext.getContext());
        }
        Message bean = mList.get(position);

        // timeConvert receives the previous message's sent time, and 0 for the first row.
        String time = "";
        if (position == 0) {
            time = AdvUtils.timeConvert(0, bean.getSentTime(), true);
        } else {
            time = AdvUtils.timeConvert(mList.get(position - 1).getSentTime(), bean.getSentTime(), true);
        }

        // A trailing "#" hides the header on that row. The first row keeps its header even when
        // marked.
        if (position > 0 && time.endsWith("#")) {
            h.time.setVisibility(View.GONE);
        } else {
            h.time.setVisibility(View.VISIBLE);
        }
        if (time.endsWith("#")) {
            // replace strips every "#" in the text, not only the trailing one.
            time = time.replace("#", "");
        }
        h.time.setText(time);

        MessageContent content = bean.getContent();

        // Empty values stand for an unknown sender and select the sender-less paths below.
        String sendUserId = "";
        String sendName = "";
        String sendPortrait = "";

        //设置发送消息人的 用户id 和名字
        if (content.getUserInfo() != null) {
            sendUserId = content.getUserInfo().getUserId();
            sendName = content.getUserInfo().getName();
            // String concatenation turns a null portrait Uri into the text "null" rather than a
            // null reference.
            sendPortrait = content.getUserInfo().getPortraitUri() + "";
        } else {
            //从消息的 extra 中解析用户信息
            String extra = "";
            // Only text and image messages carry an extra here; for other types extra stays empty
            // and no parsing happens.
            if (content instanceof TextMessage) {
                extra = ((TextMessage) content).getExtra();
            }
            if (content instanceof ImageMessage) {
                extra = ((ImageMessage) content).getExtra();
            }
            try {

                // The brace check skips plain-text extras before JSONObject can reject them.
                // getString throws on a missing key, so for {"userId":"7","name":"A"} the id and
                // name are kept but sendPortrait stays empty.
                if (!StringUtils.isEmpty(extra) && extra.startsWith("{")
                        && extra.endsWith("}")) {

                    JSONObject obj = new JSONObject(extra);
                    sendUserId = obj.getString("userId");
                    sendName = obj.getString("name");
                    sendPortrait = obj.getString("portraitUri");
                }
            } catch (Exception e) {
                Log.e("AllChatAdapter: ", "getView: e - " + e.getMessage());
            }
        }

        // The creator notice is shown or hidden independently of the bubble branches that follow.
        if (content instanceof GroupNotifyMsg) {
            h.createMsg.setVisibility(View.VISIBLE);
            h.createMsg.setText(((GroupNotifyMsg) content).getContent());
        } else {
            h.createMsg.setVisibility(View.GONE);
        }

        //命令通知消息，只显示提示文字
        if (content instanceof CommandNotificationMessage) {
            // Command rows hide the whole bubble layout and show only the joinMsg line.
            h.chatLayout.setVisibility(View.GONE);
            String name = ((CommandNotificationMessage) content).getName();
            String data = ((CommandNotificationMessage) content).getData();
            // The text below is set even when the line stays hidden because name or data is empty.
            if (!StringUtils.isEmpty(name) && !StringUtils.isEmpty(data)) {
                h.joinMsg.setVisibility(View.VISIBLE);
            } else {
                h.joinMsg.setVisibility(View.GONE);
            }
            // For the current user the sender name is replaced by the prefix "我 ".
            if (sendUserId.equals(user.getCid())) {
                h.joinMsg.setText("我 " + data);
            } else {
                h.joinMsg.setText(name + " " + data);
            }
        } else {
            h.joinMsg.setVisibility(View.GONE);
            h.chatLayout.setVisibility(View.VISIBLE);
        }
        if (content instanceof ImageMessage) {
            // Image rows never use the text bubbles, so both are hidden before a side is chosen.
            h.msgLeft.setVisibility(View.GONE);
            h.msgRight.setVisibility(View.GONE);

            Uri remoteUri = ((ImageMessage) content).getRemoteUri();
            Uri localUri = ((ImageMessage) content).getLocalUri();
            String imgStrS = "";
            String hdStr = "";
            // The remote URI is the thumbnail; the preview key is the full-size path derived from
            // it, or from the local URI when there is no remote one, as in getImageUri.
            if (remoteUri != null) {
                imgStrS = remoteUri.toString();
            }
            if (!StringUtils.isEmpty(imgStrS)) {
                // Example: remote "/img/a-thumbnail.jpg" gives "/img/a.jpg". getImageUri stores
                // the base URL plus "img/a.jpg", which ends with "/img/a.jpg", so the suffix match
                // finds it. For a local URI, the leading slash is dropped to match that stored
                // form.
                hdStr = getHdum(imgStrS);
            } else if (localUri != null) {
                hdStr = getHdum(localUri.toString()).replaceFirst("/", "");
            }

            // Without a sender id, no side is chosen and no image is loaded.
            if (!StringUtils.isEmpty(sendUserId)) {
                if (sendUserId.equals(user.getCid())) {
                    h.iconLeft.setVisibility(View.GONE);
                    h.name.setVisibility(View.GONE);

                    h.iconRight.setVisibility(View.VISIBLE);

                    h.imageMsgLeftBg.setVisibility(View.GONE);
                    h.imageMsgLeft.setVisibility(View.GONE);
                    h.imageMsgRight.setVisibility(View.VISIBLE);
                    // The thumbnail URL is the fixed base URL joined to the remote path minus its
                    // first slash.
                    String imgStr = "http://api.advisor.example/" + imgStrS.replaceFirst("/", "");
                    AdvUtils.setImg(h.imageMsgRight, imgStr, mContext.getContext());
                    // Own images load directly through AdvUtils, without the progress bar used for
                    // the other side.
                    showHDImage(h.imageMsgRight, hdStr);
                } else {
                    h.name.setVisibility(View.VISIBLE);
                    h.iconLeft.setVisibility(View.VISIBLE);

                    h.iconRight.setVisibility(View.GONE);

                    h.imageMsgLeft.setVisibility(View.VISIBLE);
                    h.imageMsgLeftBg.setVisibility(View.VISIBLE);
                    h.imageMsgRight.setVisibility(View.GONE);
                    h.name.setText(sendName);
                    h.iconLeft.setImageResource(R.mipmap.default_head);
                    AdvUtils.setImg(h.iconLeft, sendPortrait, mContext.getContext());
                    String imgStr = "http://api.advisor.example/" + imgStrS.replaceFirst("/", "");

                    // Received images go through setImgByProgress, which shows pb and resizes the
                    // image to the bitmap's proportions.
                    setImgByProgress(h, imgStr);

                    showHDImage(h.imageMsgLeft, hdStr);

                    // Only rows from other senders can get the creator label; own rows never show
                    // a name.
                    setLabelImg(h.name, sendUserId);
                }
            }
        } else if (content instanceof TextMessage) {
            h.imageMsgLeftBg.setVisibility(View.GONE);
            h.imageMsgLeft.setVisibility(View.GONE);
            h.imageMsgRight.setVisibility(View.GONE);
            String msg = ((TextMessage) content).getContent();
            if (!StringUtils.isEmpty(sendUserId)) {
                if (sendUserId.equals(user.getCid())) {
                    h.iconLeft.setVisibility(View.GONE);
                    h.msgLeft.setVisibility(View.GONE);
                    h.name.setVisibility(View.GONE);

                    h.iconRight.setVisibility(View.VISIBLE);
                    h.msgRight.setVisibility(View.VISIBLE);
                    // Right-side bubbles get their wider padding on the right edge; see
                    // setEmojiAndText.
                    setEmojiAndText(msg, h.msgRight, true, size);
                } else {
                    h.name.setVisibility(View.VISIBLE);
                    h.iconLeft.setVisibility(View.VISIBLE);
                    h.msgLeft.setVisibility(View.VISIBLE);

                    h.iconRight.setVisibility(View.GONE);
                    h.msgRight.setVisibility(View.GONE);

                    h.name.setText(sendName);
                    h.iconLeft.setImageResource(R.mipmap.default_head);
                    AdvUtils.setImg(h.iconLeft, sendPortrait, mContext.getContext());
                    setEmojiAndText(msg, h.msgLeft, false, size);

                    setLabelImg(h.name, sendUserId);
                }
            } else {
                // A text without a known sender is shown as a plain left bubble with no name or
                // avatars.
                h.name.setVisibility(View.GONE);
                h.iconLeft.setVisibility(View.GONE);
                h.iconRight.setVisibility(View.GONE);
                h.msgRight.setVisibility(View.GONE);
                h.msgLeft.setVisibility(View.VISIBLE);
                setEmojiAndText(msg, h.msgLeft, false, size);
            }

        } else if (content instanceof VoiceMessage) {
            // Voice rows show no bubble or image, only the avatar and, for other senders, the name
            // and label.
            h.imageMsgLeftBg.setVisibility(View.GONE);
            h.imageMsgLeft.setVisibility(View.GONE);
            h.imageMsgRight.setVisibility(View.GONE);

            h.msgRight.setVisibility(View.GONE);
            h.msgLeft.setVisibility(View.GONE);
            if (!StringUtils.isEmpty(sendUserId)) {
                if (sendUserId.equals(user.getCid())) {
                    h.iconLeft.setVisibility(View.GONE);
                    h.name.setVisibility(View.GONE);

                    h.iconRight.setVisibility(View.VISIBLE);

                } else {
                    h.iconRight.setVisibility(View.GONE);

                    h.name.setVisibility(View.VISIBLE);
                    h.iconLeft.setVisibility(View.VISIBLE);
                    h.name.setText(sendName);
                    h.iconLeft.setImageResource(R.mipmap.default_head);
                    AdvUtils.setImg(h.iconLeft, sendPortrait, mContext.getContext());

                    setLabelImg(h.name, sendUserId);
                }
            }
        }

        //点击事件
        iconClick(h.iconLeft, sendUserId, sendName);

        return convertView;
    }

    /**
     * Holds one row's views, cached in the row's tag so getView can skip the id lookups on
     * recycled rows.
     */
    class ViewHolder {
        @ViewInject(R.id.time)
        TextView time;

        @ViewInject(R.id.msg_left)
        TextView msgLeft;

        @ViewInject(R.id.msg_right)
        TextView msgRight;

        @ViewInject(R.id.head_left)
        ImageView iconLeft;

        @ViewInject(R.id.head_right)
        ImageView iconRight;

        @ViewInject(R.id.name)
        TextView name;

        @ViewInject(R.id.join_lair_msg)
        TextView joinMsg;

        @ViewInject(R.id.chat_layout)
        RelativeLayout chatLayout;

        @ViewInject(R.id.image_msg_left)
        RoundImageView imageMsgLeft;

        @ViewInject(R.id.image_msg_left_bg)
        RelativeLayout imageMsgLeftBg;

        @ViewInject(R.id.image_msg_right)
        RoundImageView imageMsgRight;

        /**
         * Visible only while a received image is loading through setImgByProgress.
         */
        @ViewInject(R.id.pb)
        ProgressBar pb;

        @ViewInject(R.id.created_lair_msg)
        TextView createMsg;

    }

    /**
     * parseEmoji turns the message into text where emoji appear as codes, and getExpressionString
     * renders them as spans of the given size. When "[e]" occurs, the vertical padding drops from
     * padding10 to padding4. The padding20 side is the one facing the avatar, e.g. (20, 4, 10, 4)
     * for a left bubble with emoji.
     */
    private void setEmojiAndText(String msg, TextView tv, boolean isRight, int size) {
        String uniCode = EmojiParser.getInstance(mContext.getActivity()).parseEmoji(msg);
        SpannableString ss = EmojiParseUtil.getExpressionString(mContext.getActivity(), uniCode, size);
        if (uniCode.contains("[e]")) {
            if (isRight) {
                tv.setPadding(padding10, padding4, padding20, padding4);
            } else {
                tv.setPadding(padding20, padding4, padding10, padding4);
            }
        } else {
            if (isRight) {
                tv.setPadding(padding10, padding10, padding20, padding10);
            } else {
                tv.setPadding(padding20, padding10, padding10, padding10);
            }
        }
        tv.setText(ss);
    }

    /**
     * isFastDoubleClick filters repeated taps. A sender equal to createId opens AdvDetailActivity
     * with advisorId; anyone else opens FriendInfoActivity with userId and userName. The activity
     * is started through the fragment.
     */
    private void iconClick(View view, final String sendUserId, final String sendUserName) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtil.isFastDoubleClick()) {
                    Intent intent = new Intent();
                    if (sendUserId.equals(getCreateId())) { // 顾问
                        intent.putExtra("advisorId", sendUserId);
                        intent.setClass(mContext.getActivity(), AdvDetailActivity.class);

                    } else {
                        intent.putExtra("userId", sendUserId);
                        intent.putExtra("userName", sendUserName);
                        intent.setClass(mContext.getActivity(), FriendInfoActivity.class);
                    }
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * Each image message gets one entry, preferring the remote URI and falling back to the local
     * one. The list index therefore matches the image's order among the image messages.
     */
    private List<String> getImageUri(List<Message> mList) {
        if (mList != null && mList.size() > 0) {
            imageList = new ArrayList<>();
            for (int i = 0; i < mList.size(); i++) {
                MessageContent content = mList.get(i).getContent();
                if (content instanceof ImageMessage) {

                    Uri uri = ((ImageMessage) content).getRemoteUri();
                    String hdStr = "";
                    if (uri != null) {
                        hdStr = uri.toString();
                    }

                    if (StringUtils.isEmpty(hdStr)) {
                        Uri localUri = ((ImageMessage) content).getLocalUri();
                        if (localUri != null) {
                            hdStr = localUri.toString();
                        }
                    }
                    // Example: local "/sd/b-thumbnail.png" becomes "/sd/b.png", then "sd/b.png"
                    // appended to the base URL.
                    imageList.add("http://api.advisor.example/" + getHdum(hdStr).replaceFirst("/", ""));
                }
            }
        }
        return imageList;
    }

    /**
     * The click scans imageList for the first entry ending with hdStr. An empty hdStr ends every
     * string, so it would open the viewer at index 0.
     */
    public void showHDImage(ImageView iv, final String hdStr) {
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtil.isFastDoubleClick()) {
                    if (imageList != null && imageList.size() > 0) {
                        for (int i = 0; i < imageList.size(); i++) {
                            String uriStr = imageList.get(i);
                            // Entries are matched by suffix, so hdStr must be the tail of a built
                            // URL. The first matching entry starts the viewer at its index.
                            if (uriStr.endsWith(hdStr)) {
                                Intent it = new Intent(mContext.getActivity(), ImgShowActivity.class);
                                it.putExtra("flag", ImgShowActivity.FROM_CONTENT);
                                // The whole list is passed so the viewer can page through every
                                // image, starting at initIndex.
                                it.putExtra("imgList", imageList);
                                it.putExtra("initIndex", i);
                                mContext.getActivity().startActivity(it);
                                break;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 设置图片下载进度
     */
    public void setImgByProgress(final ViewHolder h, String imgUrl) {
        // NonViewAware decodes the bitmap without binding it to a view, with a 102 by 102 crop
        // target. The callbacks place the result themselves.
        ImageSize imgSize = new ImageSize(102, 102);
        NonViewAware nonAware = new NonViewAware(imgSize, ViewScaleType.CROP);

        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(mContext.getActivity()));
        h.imageMsgLeft.setImageDrawable(null);
        // Tagging the view with the requested URL lets the callbacks ignore results meant for an
        // earlier binding of a recycled row.
        h.imageMsgLeft.setTag(R.id.image_msg_left, imgUrl);
        ImageLoader.getInstance().displayImage(imgUrl, nonAware, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                h.pb.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                // A failure for a stale URL leaves the progress bar alone, since it belongs to the
                // newer request.
                if (s.equals(h.imageMsgLeft.getTag(R.id.image_msg_left))) {
                    h.pb.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                if (!s.equals(h.imageMsgLeft.getTag(R.id.image_msg_left))) {
                    return;
                }
                h.pb.setVisibility(View.GONE);
                h.imageMsgLeft.setImageBitmap(bitmap);

                RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) h.imageMsgLeft.getLayoutParams();

                if (bitmap != null) {
                    int w = bitmap.getWidth();
                    // Inside this block h is the bitmap height, shadowing the holder parameter
                    // used elsewhere in the listener.
                    int h = bitmap.getHeight();

                    // Landscape images are capped at imgHeight wide and imgWith high, portrait
                    // ones the other way. With 102 and 135, a 300x100 bitmap becomes 135 wide and
                    // 102 high, while 40x60 keeps its current layout size because 80 and 120 are
                    // below the caps.
                    if (w > h) {

                        if (w * 2 > imgHeight) {
                            lParams.width = imgHeight;
                        }
                        if (h * 2 > imgWith) {
                            lParams.height = imgWith;
                        }
                    } else {
                        if (w * 2 > imgWith) {
                            lParams.width = imgWith;
                        }
                        if (h * 2 > imgHeight) {
                            lParams.height = imgHeight;
                        }
                    }

                }

                // The background container copies the image size and is centred, with small left
                // and top margins, so it frames the picture.
                LinearLayout.LayoutParams rl = new LinearLayout.LayoutParams(lParams.width, lParams.height);
                rl.leftMargin = padding10 / 2;
                rl.topMargin = padding4 / 2;
                h.imageMsgLeftBg.setGravity(Gravity.CENTER);
                h.imageMsgLeftBg.setLayoutParams(rl);

                // Half of padding4 on every side leaves a thin border of the background visible
                // around the image.
                lParams.setMargins(padding4 / 2, padding4 / 2, padding4 / 2, padding4 / 2);
                h.imageMsgLeft.setRectAdius(8);
                h.imageMsgLeft.setLayoutParams(lParams);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });

    }

    /**
     * 设置创建者标签
     */
    private void setLabelImg(TextView tv, String senderId) {
        // The case-insensitive match means ids differing only in letter case still get the creator
        // label.
        if (senderId.equalsIgnoreCase(createId)) {
            if ("2".equalsIgnoreCase(adviserType)) {
                daren.setBounds(0, 0, padding20, padding10);
                tv.setCompoundDrawables(daren, null, null, null);
            } else if ("1".equalsIgnoreCase(adviserType)) {
                tougu.setBounds(0, 0, padding20, padding10);
                tv.setCompoundDrawables(tougu, null, null, null);
            }
            tv.setCompoundDrawablePadding(padding4 / 2);
        } else {
            // Clearing is needed because a recycled row may still carry a label from a previous
            // creator row.
            tv.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * 获取高清图的链接
     */
    public String getHdum(String tmUri) {
        String hdUri = "";

        if (tmUri.endsWith(".png")) {
            hdUri = tmUri.replace("-thumbnail.png", "") + ".png";
        } else if (tmUri.endsWith(".PNG")) {
            hdUri = tmUri.replace("-thumbnail.PNG", "") + ".PNG";
        } else if (tmUri.endsWith("-thumbnail.jpg")) {
            hdUri = tmUri.replace("-thumbnail.jpg", "") + ".jpg";
        } else if (tmUri.endsWith("-thumbnail.JPG")) {
            hdUri = tmUri.replace("-thumbnail.JPG", "") + ".JPG";
        } else if (tmUri.endsWith("-thumbnail.JPEG")) {
            hdUri = tmUri.replace("-thumbnail.JPEG", "") + ".JPEG";
        } else if (tmUri.endsWith("-thumbnail.jpeg")) {
            hdUri = tmUri.replace("-thumbnail.jpeg", "") + ".jpeg";
        }

        return hdUri;
    }
}
