/*
 * Binds a list of chat messages to rows. Each row shows an optional time header, the sender's name
 * and avatar, and a text bubble, an image bubble or both on the left side. setmList stores the
 * messages and rebuilds imageList, the full URL list that an image tap hands to ImgShowActivity.
 * getView builds each message's URL the same way, so the viewer can find its index by suffix.
 * Images load through Universal Image Loader without a bound view, and the callback applies a
 * bitmap only if the row's tag still holds that URL. adviserType picks the label beside every
 * name, and createId is the advisor opened by any avatar tap.
 */
package com.velrodor.advisor.lair.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import androidx.fragment.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.velrodor.advisor.genius.activity.AdvDetailActivity;
import com.velrodor.advisor.lair.entity.MasterEntity;
import com.velrodor.advisor.lair.entity.MasterMsgEntity;
import com.velrodor.advisor.live.activity.ImgShowActivity;
import com.velrodor.trade.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class MasterChatAdapter extends BaseAdapter {
    /**
     * Messages in display order. getView reads the previous entry's time to decide the time
     * header, so the order matters.
     */
    private List<MasterMsgEntity> mList;
    /**
     * Host fragment. It supplies the resources and the activity used for the inflater and intents,
     * and it starts the detail screen.
     */
    private Fragment mContext;
    private LayoutInflater mInflater;
    /**
     * Label icons drawn left of the sender name: daren for adviserType "2" and tougu for "1".
     */
    private Drawable daren, tougu;
    /**
     * Shared by every row. adviserType picks the name label, and createId is sent as advisorId on
     * any avatar tap, whoever sent the message.
     */
    private String adviserType, createId;

    /**
     * Pixel sizes read once from dimens. imgWith and imgHeight cap the image bubble, while
     * padding10 and padding4 size the label icon and the margins.
     */
    private int imgWith, imgHeight, padding10, padding4;
    /**
     * Full image URLs of all messages that have one, in list order. It stays null until setmList
     * is called with a non-empty list.
     */
    private ArrayList<String> imageList;

    public MasterChatAdapter(Fragment context, List<MasterMsgEntity> list) {
        mList = list;
        mContext = context;
        mInflater = LayoutInflater.from(context.getActivity());
        daren = context.getResources().getDrawable(R.mipmap.daren_label_icon);
        tougu = context.getResources().getDrawable(R.mipmap.tougu_label_icon);
        imgWith = (int) (context.getResources().getDimension(R.dimen.common_102));
        imgHeight = (int) (context.getResources().getDimension(R.dimen.common_135));
        padding10 = (int) (context.getResources().getDimension(R.dimen.common_10));
        padding4 = (int) (context.getResources().getDimension(R.dimen.common_4));
    }

    public String getAdviserType() {
        return adviserType;
    }

    public void setAdviserType(String adviserType) {
        this.adviserType = adviserType;
    }

    public String getCreateId() {
        return createId;
    }

    public void setCreateId(String createId) {
        this.createId = createId;
    }

    /**
     * Replaces the messages and rebuilds imageList. Redrawing the list view is left to the caller,
     * because notifyDataSetChanged is not called here.
     */
    public void setmList(List<MasterMsgEntity> list) {
        mList = list;
        getImageUri(mList);
    }

    public List<MasterMsgEntity> getmList() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int index) {
        return mList.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder h;
        // Rows are recycled. A new row is inflated, xUtils injects the holder fields from their
        // @ViewInject ids, and the holder is kept in the view tag for reuse.
        if (convertView == null) {
            h = new ViewHolder();
            convertView = mInflater.inflate(R.layout.all_chat_item, null);
            ViewUtils.inject(h, convertView);
            convertView.setTag(h);
        } else {
            h = (ViewHolder) convertView.getTag();
        }

        MasterMsgEntity bean = mList.get(position);
        MasterEntity master;
        master = bean.getUser();
        // The sender comes from getUser and falls back to getExtra when that is null.
        if (master == null) {
            master = bean.getExtra();
        }
        String time;
        //first
        if (position == 0) {
            time = AdvUtils.timeConvert(0L, bean.getTime(), true);
        } else {
            time = AdvUtils.timeConvert(mList.get(position - 1).getTime(), bean.getTime(), true);
        }
        // A trailing "#" in the converted time hides the header on every row but the first, which
        // always shows it. Every "#" is stripped before the text is set.
        if (position > 0 && time.endsWith("#")) {
            h.time.setVisibility(View.GONE);
        } else {
            h.time.setVisibility(View.VISIBLE);
        }
        if (time.endsWith("#")) {
            time = time.replace("#", "");
        }
        h.time.setText(time);
        //left
        h.name.setText(master.getName());
        AdvUtils.setImg(h.iconLeft, master.getPortraitUri(), mContext.getContext());
        String msg = bean.getContent();
        String imgStr = bean.getImageUri();
        // Text and image are handled separately, so a message with both shows both bubbles. Name
        // and avatar are made visible by either branch and are never hidden here.
        if (!StringUtils.isEmpty(msg)) {
            h.name.setVisibility(View.VISIBLE);
            h.iconLeft.setVisibility(View.VISIBLE);
            h.msgLeft.setVisibility(View.VISIBLE);
            h.msgLeft.setText(msg);
            setLabelImg(h.name);
        } else {
            h.msgLeft.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(imgStr)) {
            h.name.setVisibility(View.VISIBLE);
            h.iconLeft.setVisibility(View.VISIBLE);
            // Drops the first "/" in the stored path before joining it to the host, the same rule
            // getImageUri uses. For example, "/pics/a.png" becomes the host plus "pics/a.png".
            imgStr = "http://api.advisor.example/" + imgStr.replaceFirst("/", "");
            // Starts the async load, which first tags imageMsgLeft with this URL. The tap on the
            // image is then wired to open the viewer at this URL.
            setImgByProgress(h, imgStr);
            showHDImage(h.imageMsgLeft, imgStr);
            h.imageMsgLeftBg.setVisibility(View.VISIBLE);
            h.imageMsgLeft.setVisibility(View.VISIBLE);
            setLabelImg(h.name);
        } else {
            // Clearing the tag makes any load still running for this recycled row discard its
            // bitmap.
            h.imageMsgLeft.setTag(null);
            h.imageMsgLeftBg.setVisibility(View.GONE);
            h.imageMsgLeft.setVisibility(View.GONE);
        }

        iconClick(h.iconLeft);

        return convertView;
    }

    /**
     * Sets the label as a compound drawable left of the text, two padding10 wide by one padding10
     * high. Any other adviserType, including null, removes the label, because equalsIgnoreCase
     * returns false for null.
     */
    private void setLabelImg(TextView tv) {
        if ("2".equalsIgnoreCase(adviserType)) {
            daren.setBounds(0, 0, padding10 * 2, padding10);
            tv.setCompoundDrawables(daren, null, null, null);
        } else if ("1".equalsIgnoreCase(adviserType)) {
            tougu.setBounds(0, 0, padding10 * 2, padding10);
            tv.setCompoundDrawables(tougu, null, null, null);
        } else {
            tv.setCompoundDrawables(null, null, null, null);
        }
        tv.setCompoundDrawablePadding(padding4 / 2);
    }

    private void iconClick(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen opens only when CommonUtil.isFastDoubleClick reports false.
                // The advisor id is read from createId at tap time, so a later setCreateId applies
                // to rows already bound.
                if (!CommonUtil.isFastDoubleClick()) {
                    Intent intent = new Intent();
                    intent.putExtra("advisorId", getCreateId());
                    intent.setClass(mContext.getActivity(), AdvDetailActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * Opens the viewer at the index in imageList, not the list position. Messages without images
     * have no entry there. The first entry ending with hdStr opens the viewer, so a repeated image
     * URL opens it once.
     */
    public void showHDImage(ImageView iv, final String hdStr) {
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtil.isFastDoubleClick()) {
                    // While imageList is still null or empty, the tap does nothing.
                    if (imageList != null && imageList.size() > 0) {
                        for (int i = 0; i < imageList.size(); i++) {
                            String uriStr = imageList.get(i);
                            // The suffix match works because both lists use the same host prefix.
                            // The whole list and the found index go to the viewer.
                            if (uriStr.endsWith(hdStr)) {
                                Intent it = new Intent(mContext.getActivity(), ImgShowActivity.class);
                                it.putExtra("flag", ImgShowActivity.FROM_CONTENT);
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
     * Builds imageList with the same URL rule as getView, so showHDImage can match the two. A null
     * or empty list leaves the previous imageList in place.
     */
    private List<String> getImageUri(List<MasterMsgEntity> mList) {
        if (mList != null && mList.size() > 0) {
            imageList = new ArrayList<String>();
            for (int i = 0; i < mList.size(); i++) {
                String img = mList.get(i).getImageUri();
                if (!StringUtils.isEmpty(img)) {
                    imageList.add("http://api.advisor.example/" + img.replaceFirst("/", ""));
                }
            }
        }
        return imageList;
    }

    /**
     * Row views bound by ViewUtils.inject from the annotated ids of all_chat_item. One holder
     * lives in each row's tag.
     */
    class ViewHolder {
        @ViewInject(R.id.created_lair_msg)
        TextView createMsg;
        @ViewInject(R.id.join_lair_msg)
        TextView joinMsg;
        @ViewInject(R.id.time)
        TextView time;
        @ViewInject(R.id.head_left)
        ImageView iconLeft;
        @ViewInject(R.id.name)
        TextView name;
        @ViewInject(R.id.msg_left)
        TextView msgLeft;
        @ViewInject(R.id.image_msg_left_bg)
        RelativeLayout imageMsgLeftBg;
        @ViewInject(R.id.image_msg_left)
        RoundImageView imageMsgLeft;

        @ViewInject(R.id.head_right)
        ImageView iconRight;
        @ViewInject(R.id.msg_right)
        TextView msgRight;
        @ViewInject(R.id.image_msg_right)
        RoundImageView imageMsgRight;

        @ViewInject(R.id.chat_layout)
        RelativeLayout chatLayout;

        @ViewInject(R.id.pb)
        ProgressBar pb;
    }

    /**
     * Loads imgUrl through a NonViewAware, so the library holds no view, and the listener sets and
     * sizes the bitmap itself. Tagging the image view with the URL first lets the callbacks spot a
     * row that was recycled for another message.
     */
    public void setImgByProgress(final ViewHolder h, final String imgUrl) {
        h.imageMsgLeft.setTag(imgUrl);
        // The decode target is 102 by 102 with CROP scaling. This is separate from the on-screen
        // size set later.
        ImageSize imgSize = new ImageSize(102, 102);// 宽高值
        NonViewAware nonAware = new NonViewAware(imgSize, ViewScaleType.CROP);
        // init runs before every load. Universal Image Loader keeps its first configuration and
        // ignores the later calls.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(mContext.getActivity()));
        ImageLoader.getInstance().displayImage(imgUrl, nonAware, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                h.pb.setVisibility(View.VISIBLE);

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // A failed load hides the progress bar only if the row still belongs to this URL.
                // The image itself is left as it was.
                if (imgUrl.equals(h.imageMsgLeft.getTag())) {
                    h.pb.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                // The result is stale for a recycled row, so nothing is touched.
                if (!imgUrl.equals(h.imageMsgLeft.getTag())) {
                    return;
                }
                h.pb.setVisibility(View.GONE);

                h.imageMsgLeft.setImageBitmap(bitmap);
                RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) h.imageMsgLeft.getLayoutParams();

                if (bitmap != null) {
                    int bitmapWidth = bitmap.getWidth();
                    int bitmapHeight = bitmap.getHeight();

                    // A landscape bitmap is capped by imgHeight on width and by imgWith on height;
                    // portrait or square ones are capped the other way round. A side is capped
                    // only when twice the bitmap side exceeds the cap; otherwise the old layout
                    // value stays. With imgWith 102 px and imgHeight 135 px, a 300x100 bitmap
                    // gives 600 > 135, so the width is 135, and 200 > 102, so the height is 102.
                    if (bitmapWidth > bitmapHeight) {
                        if (bitmapWidth * 2 > imgHeight) {
                            lParams.width = imgHeight;
                        }

                        if (bitmapHeight * 2 > imgWith) {
                            lParams.height = imgWith;
                        }
                    } else {
                        if (bitmapWidth * 2 > imgWith) {
                            lParams.width = imgWith;
                        }

                        if (bitmapHeight * 2 > imgHeight) {
                            lParams.height = imgHeight;
                        }
                    }
                }
                // The background container takes the same size, is offset by half of padding10 on
                // the left and half of padding4 on top, and centers its content.
                LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(lParams.width, lParams.height);
                imageLayoutParams.leftMargin = padding10 / 2;
                imageLayoutParams.topMargin = padding4 / 2;
                h.imageMsgLeftBg.setGravity(Gravity.CENTER);
                h.imageMsgLeftBg.setLayoutParams(imageLayoutParams);

                // The image sits inside the container with half of padding4 on every side, and its
                // corners are rounded with radius 8.
                lParams.setMargins(padding4 / 2, padding4 / 2, padding4 / 2, padding4 / 2);
                h.imageMsgLeft.setRectAdius(8.0F);
                h.imageMsgLeft.setLayoutParams(lParams);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

}
