/*
 * Renders one sent image message: onBind fills the time and avatar, resolves a single image URL
 * and starts an asynchronous load with this holder as the target. The load callbacks toggle the
 * progress bar, size the image view at most once per bind and record whether a bitmap arrived.
 * Once loaded, a tap removes "-thumbnail" from the URL kept in the tag and starts
 * UPHybridPhotoViewActivity with the result. onViewRecycled lets go of the kept loader.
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
 * 投顾聊天页，图片消息（发送）消息布局的holder
 */
class AdvisorChatImageSendHolder extends AdvisorChatBaseHolder implements View.OnClickListener, ImageTarget {

    private TextView mTimeTextView;
    private ImageView mHeadImageView;
    private RelativeLayout mImageLayout;
    private ImageView mChatImageView;
    private ProgressBar mProgressBar;

    /**
     * Widest the image may be drawn: screen width minus a dimension resource, e.g. 1080 px minus
     * 300 px gives 780 px.
     */
    private int mMaxSize;
    private ImageLoader mImageLoader;

    // 添加一个标志位，获取宽高和加载图片都会执行异步操作，设置ImageView的缩放的最小值
    private boolean mIsImageReSize = false;
    // 大图加载完成的标志位，防止没加载成功失败，就点击大图
    private boolean mIsImageLoaded = false;

    private AdvisorChatImageSendHolder(View itemView) {
        super(itemView);
        mTimeTextView = itemView.findViewById(R.id.up_advisor_tv_time);
        mHeadImageView = itemView.findViewById(R.id.up_advisor_iv_head);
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
        // The holder is reused, so the previous bitmap and both flags are reset before the null
        // check; a null item leaves an empty image.
        mChatImageView.setImageBitmap(null);
        mIsImageReSize = false;
        mIsImageLoaded = false;
        if (item == null) {
            return;
        }

        setTimeText(mTimeTextView, item);
        setAvatar(mHeadImageView, item);

        // Starts as null; TextUtils.isEmpty treats null and empty alike, so non-image content
        // takes the placeholder branch and disables the tap.
        String imageUrl = null;
        UPMessageContent content = item.content;
        if (content != null && content instanceof UPImageMessageContent) {
            UPImageMessageContent imageMessage = (UPImageMessageContent) content;
            imageUrl = getImageMessageImageURL(item.imageUri, imageMessage);
        }

        if (!TextUtils.isEmpty(imageUrl)) {
            // A true result means the view is already sized from the URL, which stops
            // onBitmapLoaded from sizing it again.
            mIsImageReSize = getImageInfoFromUri(context, mChatImageView, imageUrl, mMaxSize);
            mImageLoader = ImageLoader.load(context, imageUrl);
            mImageLoader.into(this);
        } else {
            mProgressBar.setVisibility(View.GONE);
            // The placeholder loads straight into the view rather than through this holder, so the
            // progress bar is hidden here instead of in a callback.
            ImageLoader.load(context, R.drawable.up_advisor_default_square_image).into(mChatImageView);
        }

        if (!TextUtils.isEmpty(imageUrl)) {
            // Tag and listener are set or cleared together, so showHDImage only runs when the tag
            // holds a non-empty String.
            mImageLayout.setTag(imageUrl);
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
        if (mImageLoader != null) {
            // Passing a null target takes this holder off the kept load; clearing the field makes
            // a repeat call a no-op.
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
        // Sizing from the bitmap's width and height happens only when onBind could not size the
        // view from the URL.
        if (!mIsImageReSize && loadedImage != null) {
            mIsImageReSize = AdvisorChatUtil.setImageSize(context, mChatImageView, mMaxSize, loadedImage.getWidth(), loadedImage.getHeight());
        }
        if (loadedImage != null) {
            // A non-null bitmap is what allows showHDImage to proceed.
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
        // Failure shows the default square image and keeps taps disabled, since mIsImageLoaded
        // stays false.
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
        // Nothing opens until a bitmap has arrived for the current bind.
        if (!mIsImageLoaded) {
            return;
        }
        // For example, a tag ending in "photo-thumbnail.jpg" becomes "photo.jpg"; a URL without
        // that text is passed on unchanged.
        Object object = view.getTag();
        // 去掉缩略图后缀，得到原图地址
        String url = ((String) object).replace("-thumbnail", "");
        Intent intent = new Intent(context, UPHybridPhotoViewActivity.class);
        ArrayList<String> imageList = new ArrayList<>(1);
        imageList.add(url);
        intent.putStringArrayListExtra("image_url_list", imageList);
        context.startActivity(intent);
    }

    static AdvisorChatImageSendHolder newInstance(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.up_advisor_chat_image_send_item, parent, false);
        return new AdvisorChatImageSendHolder(view);
    }
}
