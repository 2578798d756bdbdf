package com.jalvirex.mobile.account.idscaner;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import exocr.exocrengine.EXIDCardResult;
import exocr.idcard.IDCardManager;

/**
 * The ID card scanner of the scanner screen: the OCR engine scans one side from the camera, and
 * the screen's bar (back, take a photo, pick from the album, the page's top and bottom tips) lets
 * the user leave or go another way. The screen hears all of it through a ScannerEventListener.
 */
public class IDScannerHolder {

    /** What the scanner screen hears. */
    public interface ScannerEventListener {
        void onBack(View v);

        void onSwitchTake(View v);

        void onResult(EXIDCardResult result);

        void onSwitchAlbum(View v);
    }

    private final Activity activity;
    private boolean useAlbum;
    private boolean useTake;
    private String topTips;
    private String bottomTips;
    private ScannerEventListener listener;
    private TextView bottomTipsView;

    private final IDCardManager.IDCallBack scanCallBack = new IDCardManager.IDCallBack() {
        @Override
        public void onRecSuccess(int side, EXIDCardResult result) {
            if (listener != null) {
                listener.onResult(result);
            }
        }

        @Override
        public void onRecFailed(int errorCode, Bitmap bitmap) {
            // nothing read: the user may shoot or pick the card instead
            if (bottomTipsView != null) {
                bottomTipsView.setText(useTake || useAlbum ? "未识别到身份证，请拍照或从相册选择" : "未识别到身份证");
            }
        }

        @Override
        public void onRecCanceled(int status) {
            if (listener != null) {
                listener.onBack(null);
            }
        }

        @Override
        public void onCameraDenied() {
            if (listener != null) {
                listener.onBack(null);
            }
        }
    };

    public IDScannerHolder(Activity activity) {
        this.activity = activity;
    }

    public void setUseAlbum(boolean useAlbum) {
        this.useAlbum = useAlbum;
    }

    public void setUseTake(boolean useTake) {
        this.useTake = useTake;
    }

    public void setTopTips(String topTips) {
        this.topTips = topTips;
    }

    public void setBottomTips(String bottomTips) {
        this.bottomTips = bottomTips;
    }

    public void setViewEvent(ScannerEventListener listener) {
        this.listener = listener;
    }

    /** Sets up the screen's bar: its buttons, shown as the page allows, and the page's tips. */
    public void init() {
        View back = activity.findViewById(R.id.fxc_kh_idscanner_back);
        View take = activity.findViewById(R.id.fxc_kh_idscanner_take);
        View album = activity.findViewById(R.id.fxc_kh_idscanner_album);
        TextView topTipsView = activity.findViewById(R.id.fxc_kh_idscanner_top_tips);
        bottomTipsView = activity.findViewById(R.id.fxc_kh_idscanner_bottom_tips);
        if (!TextUtils.isEmpty(topTips)) {
            topTipsView.setText(topTips);
        }
        if (!TextUtils.isEmpty(bottomTips)) {
            bottomTipsView.setText(bottomTips);
        }
        take.setVisibility(useTake ? View.VISIBLE : View.GONE);
        album.setVisibility(useAlbum ? View.VISIBLE : View.GONE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBack(v);
            }
        });
        take.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSwitchTake(v);
            }
        });
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSwitchAlbum(v);
            }
        });
    }

    /** Scans the portrait side (front true) or the emblem side of the card. */
    public void start(boolean front) {
        IDCardManager.getInstance().recognizeWithSide(scanCallBack, activity, front);
    }

    public void stop() {
        IDCardManager.getInstance().stopRecognize();
    }

    public void release() {
        stop();
        listener = null;
    }
}
