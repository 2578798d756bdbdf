/*
 * Bottom sheet that offers to read a QR code from an image URL and open what it encodes. A tap on
 * the QR option swaps that option for a loading view, has Glide fetch the URL as a Bitmap, decodes
 * it in an AsyncLoader, and passes a non-empty result to UrlRouter.openUrl before closing. The
 * load-error, empty-decode and not-visible paths all call showTextView so the option can be tried
 * again. Create it through instance, which stores the URL the click handler reads.
 */
package com.velrodor.common.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velrodor.base.ui.widget.ToastUtils;
import com.velrodor.common.AsyncLoader;
import com.velrodor.common.LayoutRes2;
import com.velrodor.common.UPBaseBottomDialog;
import com.velrodor.common.UPResourceIds;
import com.velrodor.common.UrlRouter;

import app.util.UiUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class UPImageHandlerDialog extends UPBaseBottomDialog implements View.OnClickListener{

    /**
     * Set only by instance; when it is empty, tapping the QR option does nothing.
     */
    private String mImageUrl;
    private View mQRCodeView;
    private View mLoadingView;

    public static UPImageHandlerDialog instance(String imageUrl){
        UPImageHandlerDialog instance = new UPImageHandlerDialog();
        instance.mImageUrl = imageUrl;
        return instance;
    }

    @Override
    public int getFragmentLayoutId() {
        return LayoutRes2.image_handler_dialog;
    }

    @Override
    public void initView(View view) {
        View cancelTxt = view.findViewById(UPResourceIds.image_handler_cancel);
        cancelTxt.setOnClickListener(this);
        mQRCodeView = view.findViewById(UPResourceIds.image_handler_qrcode);
        mLoadingView = view.findViewById(UPResourceIds.image_handler_loading);
        mQRCodeView.setOnClickListener(this);
    }

    @Override
    public void startRefreshData() {

    }

    @Override
    public void stopRefreshData() {

    }

    @Override
    public void onClick(View v) {
        int clickId = v.getId();
        if(clickId == UPResourceIds.image_handler_cancel){
            dismissAllowingStateLoss();
        }else if(clickId == UPResourceIds.image_handler_qrcode){
            // The loading view appears only when there is an address to fetch, so the option is
            // not hidden with no request running.
            if(!TextUtils.isEmpty(mImageUrl)) {
                showLoadingView();
                downloadQRImage(mImageUrl);
            }
        }
    }

    /**
     * 下载二维码图片
     */
    private void downloadQRImage(String url) {
        // Glide.with(this) ties the request to this dialog's lifecycle, and the bitmap is
        // delivered to the custom target below instead of a view.
        Glide.with(this).asBitmap()
                .load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // If the sheet is no longer visible when the bitmap arrives, decoding is skipped
                // and the option is restored.
                if (!isVisibleToUser()) {
                    showTextView();
                    return;
                }
                if(resource != null){
                    //识别二维码图片
                    new AsyncLoader<String>() {
                        @Override
                        public String loadInBackground() {
                            // QR decoding runs in loadInBackground rather than directly in the
                            // Glide callback.
                            return UiUtil.decodeQrCode(resource);
                        }

                        @Override
                        public void onResult(String result) {
                            final Context context = getContext();
                            if(!TextUtils.isEmpty(result)){
                                // The decoded text is handed to UrlRouter as a URL, and the sheet
                                // closes only after a successful decode; otherwise it stays open
                                // for another try.
                                UrlRouter.openUrl(context, result);
                                dismissAllowingStateLoss();
                            }else{
                                ToastUtils.makeText(context,"识别二维码失败，请重试", Toast.LENGTH_SHORT).show();
                                showTextView();
                            }
                        }
                    }.execute();
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                showTextView();
            }
        });
    }

    /**
     * Hides the option while work runs; showTextView is its exact opposite and restores the state
     * initView leaves.
     */
    private void showLoadingView(){
        mQRCodeView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    private void showTextView(){
        mQRCodeView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
    }
}
