/*
 * Full-screen pager of images whose URLs, start position and download switch come from the Intent
 * extras named by the constants. onCreate closes at once when the list is missing or empty;
 * otherwise it clamps the start index and fills a ViewPager whose PhotoViewHolder pages load each
 * URL into a UPWebImagePhotoView. Tapping a page closes the screen, a long press on a URL
 * containing "qrcode=true" opens UPImageHandlerDialog, and the download button sends the current
 * page's URL through saveImage and saveBitmap, which check storage permissions, fetch a Bitmap
 * with Glide and hand it to ImageSaver. mImageList is read by all of these and is assigned only in
 * onCreate.
 */
package com.velrodor.common.photo;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.velrodor.base.ui.widget.UPCirclePageIndicator;
import com.velrodor.base.ui.widget.UPWebImagePhotoView;
import com.velrodor.base.ui.widget.ToastUtils;
import com.velrodor.common.LayoutRes2;
import com.velrodor.common.StringRes;
import com.velrodor.common.UPBaseActivity;
import com.velrodor.common.UPBasePagerAdapter;
import com.velrodor.common.UPResourceIds;
import com.velrodor.common.widget.ResultCallback;

import app.util.ImageSaver;
import app.util.PermissionUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

public class UPPhotoViewActivity extends UPBaseActivity implements View.OnClickListener{

    /**
     * 图片地址列表（ArrayList<String>）
     */
    public static final String EXTRA_IMAGE_URL_LIST = "image_url_list";
    /**
     * 当前图片位置（int）
     */
    public static final String EXTRA_IMAGE_URL_INDEX = "image_url_index";
    /**
     * 是否可下载 boolean
     */
    public static final String EXTRA_DOWNLOAD = "download";

    /**
     * Filled once from EXTRA_IMAGE_URL_LIST; the adapter, the click handler and the bound pages
     * all index into it.
     */
    private List<String> mImageList;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The download button defaults to visible when the caller leaves EXTRA_DOWNLOAD out.
        boolean show = true;
        int index = 0;
        Intent intent = getIntent();
        if(intent != null) {
            mImageList = intent.getStringArrayListExtra(EXTRA_IMAGE_URL_LIST);
            index = intent.getIntExtra(EXTRA_IMAGE_URL_INDEX, 0);
            show = intent.getBooleanExtra(EXTRA_DOWNLOAD, true);
        }
        // super.onCreate still runs before finish, as an Activity requires, but no layout is
        // inflated.
        if(mImageList == null || mImageList.isEmpty()){
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        // The cutout mode is set on the window before super.onCreate so images can extend into the
        // display cutout area on Android 9 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes2.photo_view_activity);

        mViewPager = (ViewPager) findViewById(UPResourceIds.photo_view_pager);
        UPCirclePageIndicator indicatorView = (UPCirclePageIndicator)findViewById(UPResourceIds.photo_view_indicator);
        ImageView downloadView = (ImageView) findViewById(UPResourceIds.photo_view_download);

        // Keeps the start index inside the list: with 3 images, 7 becomes 2 and -1 becomes 0.
        index = Math.max(0, Math.min(mImageList.size()-1, index));

        mViewPager.setAdapter(new MyAdapter());
        // Keeps one page on each side of the visible one alive, so a neighbor is already loading
        // when the user swipes.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setCurrentItem(index);

        indicatorView.setViewPager(mViewPager);
        // The indicator gets the same clamped index so its dot matches the page shown first.
        indicatorView.setCurrentItem(index);

        downloadView.setOnClickListener(this);
        downloadView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int clickId = v.getId();
        if(clickId == UPResourceIds.photo_view_download){
            String imageUrl = null;
            int currentIndex = mViewPager.getCurrentItem();
            // The range check guards the get call against a current item outside 0 to size - 1.
            if(currentIndex >= 0 && currentIndex <= mImageList.size() - 1){
                imageUrl = mImageList.get(currentIndex);
            }
            if(!TextUtils.isEmpty(imageUrl)) {
                saveImage(imageUrl);
            }
        }
    }

    private class MyAdapter extends UPBasePagerAdapter {

        @Override
        public int getCount() {
            return mImageList.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the ViewPager treat every page as changed whenever the adapter
            // is notified, so pages are rebuilt rather than kept.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public PageViewHolder onCreateViewHolder(@NonNull ViewGroup container, int viewType) {
            View view = LayoutInflater.from(container.getContext()).inflate(LayoutRes2.photo_view_item, container, false);
            return new PhotoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PageViewHolder pageViewHolder, int position) {
            ((PhotoViewHolder) pageViewHolder).loadImage(mImageList.get(position));
        }
    }

    /**
     * Each page's holder is its own listener for load completion, tap and long press on the photo
     * view.
     */
    private class PhotoViewHolder extends UPBasePagerAdapter.PageViewHolder implements UPWebImagePhotoView.OnLoadFinishListener, View.OnClickListener,
            View.OnLongClickListener{
        private UPWebImagePhotoView photoView;
        private ProgressBar progressBar;
        private String imageUrl;

        public PhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = (UPWebImagePhotoView) itemView.findViewById(UPResourceIds.photo_view_image);
            progressBar = (ProgressBar) itemView.findViewById(UPResourceIds.photo_view_progress);
            photoView.setOnLoadFinishListener(this);
            photoView.setOnClickListener(this);
            photoView.setOnLongClickListener(this);
        }

        @Override
        public void onFinish() {
            // The spinner shown by loadImage is hidden only when the photo view reports that its
            // load finished.
            progressBar.setVisibility(View.GONE);
        }

        public void loadImage(String url) {
            // The URL is kept so onLongClick can check it later for the QR marker.
            this.imageUrl = url;
            progressBar.setVisibility(View.VISIBLE);
            photoView.setImageWithURL(url);
        }

        @Override
        public void onClick(View v) {
            finish();
        }

        @Override
        public boolean onLongClick(View v) {
            // Only URLs containing the literal text "qrcode=true" get the QR dialog; any other
            // long press does nothing.
            if(!TextUtils.isEmpty(imageUrl) && imageUrl.contains("qrcode=true")) {
                //判断此URL是包含二维码
                UPImageHandlerDialog
                        .instance(imageUrl)
                        .show(getSupportFragmentManager(), "UPQRCodeDecode");
            }
            // Returning true consumes the long press in every case, whether or not the dialog was
            // shown.
            return true;
        }
    }

    /**
     * 保存图片
     */
    private void saveImage(String imageUrl) {
        // Without storage permission the request is made and the method returns without saving, so
        // the user has to press download again after granting.
        final String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!PermissionUtil.hasPermissions(this, permissions)) {
            PermissionUtil.requestPermissions(this, permissions);
            return;
        }
        // The progress dialog stays up until the load fails, the bitmap arrives while hidden, or
        // saveBitmap either gets a result or finds the permission missing.
        showProgressDialog();
        Glide.with(this).asBitmap()
		        .load(imageUrl)
		        .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // When mVisibleToUser is false as the bitmap arrives, the progress dialog
                        // is closed and nothing is saved.
                        if (!mVisibleToUser) {
                            hideProgressDialog();
                            return;
                        }
                        if(resource != null){
                            saveBitmap(resource);
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        hideProgressDialog();
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    private void saveBitmap(Bitmap resource) {
        final String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Permission is checked again after the bitmap arrives; if it is missing, an explanation
        // dialog for the same permissions is shown and the progress dialog closed without saving.
        if (!PermissionUtil.hasPermissions(this, permissions)) {
            //提示权限申明
            String title = "权限申请说明";
            String desc = "　　为了您可以保存图片到相册，需要访问媒体文件的权限，您可在后面出现的权限设置中进行相关设置，也可以在设置页隐私设置中进行设置。";
            PermissionUtil.showPermissionDialog(this, title, desc, permissions);
            hideProgressDialog();
            return;
        }
        ImageSaver.saveBitmapToGallery(this, resource, new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean success) {
                // The progress dialog is closed on every result, before the visibility check,
                // while the toast is skipped when mVisibleToUser is false.
                hideProgressDialog();
                if (!mVisibleToUser) {
                    return;
                }
                // A null result counts as failure, so the failure toast covers both false and
                // null.
                if (success != null && success) {
                    ToastUtils.makeText(UPPhotoViewActivity.this, StringRes.photo_save_success, Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtils.makeText(UPPhotoViewActivity.this, StringRes.photo_save_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
