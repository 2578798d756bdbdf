/*
 * Renders one received image message in the chat list: onBind fills the time, avatar and sender
 * name, picks a thumbnail URL and a full-size URL, and starts an asynchronous load with this
 * holder as the target. The loader reports back through onPrepareLoad, onBitmapLoaded or
 * onBitmapFailed, which toggle the progress bar, size the image view at most once per bind and
 * record whether a bitmap arrived. A tap on the image area starts UPHybridPhotoViewActivity with
 * the full-size URL kept in the view tag, but only after a bitmap has loaded. onViewRecycled lets
 * go of the kept loader.
 */
package com.velrodor.advisor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrodor.advisor.R;
import com.velrodor.advisor.entity.AdvisorWrapMessage;
import com.velrodor.advisor.util.AdvisorChatUtil;
import com.velrodor.base.utils.ScreenUtils;
import com.velrodor.base.ui.image.ImageTarget;
import com.velrodor.base.ui.image.ImageLoader;
import com.velrodor.sdk.hybrid.UPHybridPhotoViewActivity;
import com.velrodor.sdk.im.entity.UPImageMessageContent;
import com.velrodor.sdk.im.entity.UPMessageContent;

import java.util.ArrayList;

/**
 * 投顾聊天页，图片消息（接收）消息布局
 */
class AdvisorChatImageRecvHolder extends AdvisorChatBaseHolder implements View.OnClickListener, ImageTarget {

    private TextView mTimeTextView;
    private ImageView mHeadImageView;
    private TextView mNameTextView;
    private RelativeLayout mImageLayout;
    private ImageView mChatImageView;
    private ProgressBar mProgressBar;

    /**
     * Widest the image may be drawn, computed once per holder as screen width minus a dimension
     * resource; for example, a 1080 px screen and a 300 px resource give 780 px.
     */
    private int mMaxSize;
    private ImageLoader mImageLoader;

    // 添加一个标志位，获取宽高和加载图片都会执行异步操作，设置ImageView的缩放的最小值
    private boolean mIsImageReSize = false;
    // 大图加载完成的标志位，防止没加载成功失败，就点击大图
    private boolean mIsImageLoaded = false;

    private AdvisorChatImageRecvHolder(View itemView) {
        super(itemView);
        mTimeTextView = itemView.findViewById(R.id.up_advisor_tv_time);
        mHeadImageView = itemView.findViewById(R.id.up_advisor_iv_head);
        mNameTextView = itemView.findViewById(R.id.up_advisor_tv_name);
        mImageLayout = itemView.findViewById(R.id.up_advisor_rl_img);
        mChatImageView = itemView.findViewById(R.id.up_advisor_iv_img);
        mProgressBar = itemView.findViewById(R.id.up_advisor_pb);

        mMaxSize = ScreenUtils.getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.up_advisor_chat_image_remaining_width);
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
        // Holders are reused across rows, so the old bitmap and both flags are cleared first; a
        // null item therefore returns with an empty image.
        mChatImageView.setImageBitmap(null);
        mIsImageReSize = false;
        mIsImageLoaded = false;
        if (item == null) {
            return;
        }

        setTimeText(mTimeTextView, item);
        setAvatar(mHeadImageView, item);
        setNameText(mNameTextView, item);

        String thumbnailUrl = "";
        String hdUrl = "";
        UPMessageContent content = item.content;
        if (content != null && content instanceof UPImageMessageContent) {
            UPImageMessageContent imageContent = (UPImageMessageContent) content;
            thumbnailUrl = getImageMessageImageURL(item.imageUri, imageContent);
            // The full-size URL falls back to the thumbnail, so a message with no originImageUri
            // opens the viewer on the same URL shown in the list.
            hdUrl = TextUtils.isEmpty(item.originImageUri) ? thumbnailUrl : item.originImageUri;
        }

        if (!TextUtils.isEmpty(thumbnailUrl)) {
            // The result says whether the view was already sized from the URL; onBitmapLoaded
            // sizes from the bitmap only when this returned false.
            mIsImageReSize = getImageInfoFromUri(context, mChatImageView, thumbnailUrl, mMaxSize);
            mImageLoader = ImageLoader.load(context, thumbnailUrl);
            mImageLoader.into(this);
        } else {
            mProgressBar.setVisibility(View.GONE);
            // This load targets the view, not this holder, so the load callbacks do not hide the
            // progress bar and it is hidden here.
            ImageLoader.load(context, R.drawable.up_advisor_default_square_image).into(mChatImageView);
        }

        if (!TextUtils.isEmpty(hdUrl)) {
            // The tag carries the URL to showHDImage; with no URL both tag and listener are
            // cleared so this row cannot open an image from an earlier bind.
            mImageLayout.setTag(hdUrl);
            mImageLayout.setOnClickListener(this);
        } else {
            mImageLayout.setTag(null);
            mImageLayout.setOnClickListener(null);
        }
    }

    /**
     * 当布局被复用的时候（加入RecycledViewPool），调用这个方法
     */
    @Override
    public void onViewRecycled() {
        // A null target replaces this holder as the target of the kept load, and the reference is
        // dropped so a second call does nothing.
        if (mImageLoader != null) {
            mImageLoader.into((ImageTarget) null);
            mImageLoader = null;
        }
    }

    /***
     * 图片加载成功，调用这个方法
     * @param loadedImage 加载成功的图片
     */
    @Override
    public void onBitmapLoaded(Bitmap loadedImage) {
        mProgressBar.setVisibility(View.GONE);
        if (!mIsImageReSize && loadedImage != null) {
            mIsImageReSize = AdvisorChatUtil.setImageSize(context, mChatImageView, mMaxSize, loadedImage.getWidth(), loadedImage.getHeight());
        }
        if (loadedImage != null) {
            // Only a non-null bitmap marks the image as loaded, which is the condition showHDImage
            // checks before opening the viewer.
            mIsImageLoaded = true;
            mChatImageView.setImageBitmap(loadedImage);
        }
    }

    /***
     * 图片加载失败，调用这个方法
     * @param errorDrawable 图片加载失败的占位图
     */
    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        mProgressBar.setVisibility(View.GONE);
        // A failed load shows the default square image and leaves mIsImageLoaded false, so taps
        // stay ignored.
        mChatImageView.setImageResource(R.drawable.up_advisor_default_square_image);
    }

    /***
     * 图片开始加载（还没加载好），调用这个方法
     * @param placeHolderDrawable 图片加载的占位图
     */
    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up_advisor_rl_img) {
            showHDImage(v);
        }
    }

    /***
     * 展示大图
     * @param view 点击的视图
     */
    private void showHDImage(View view) {
        // A pending or failed load for the current bind turns the tap into a no-op.
        if (!mIsImageLoaded) {
            return;
        }
        Object object = view.getTag();
        if (object == null) {
            return;
        }
        Intent intent = new Intent(context, UPHybridPhotoViewActivity.class);
        // The viewer reads a list of URLs under "image_url_list"; here it holds only the full-size
        // URL from the tag.
        ArrayList<String> imageList = new ArrayList<>(1);
        imageList.add((String) object);
        intent.putStringArrayListExtra("image_url_list", imageList);
        context.startActivity(intent);
    }

    static AdvisorChatImageRecvHolder newInstance(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.up_advisor_chat_image_recv_item, parent, false);
        return new AdvisorChatImageRecvHolder(view);
    }
}
