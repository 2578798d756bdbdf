/*
 * Shows an advertising image as a popup dialog. The caller sets the public bitmapData before
 * showing it. initView shows the bitmap, or a placeholder when there is none, and makes the image
 * clickable only when the ad has a url. Each view creation reports an exposure. The close button
 * only dismisses. Tapping the image opens the url, reports a click and dismisses. getPriority
 * returns 200 for PopupManager.
 */
package com.velrodor.popup;

import android.app.Dialog;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velrodor.R;
import com.velrodor.common.Navigator;
import com.velrodor.common.PopupManager;
import com.velrodor.common.ad.AdTracker;
import com.velrodor.common.ad.image.UPADImgData;

public class PopupADFragment extends PopupBaseFragment implements View.OnClickListener, PopupManager.Callback {
    public UPADImgData bitmapData;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.UPCommonDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.popup_ad_fragment, container, false);
        initView(view);
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dlg = super.onCreateDialog(savedInstanceState);
        // Touching outside the dialog does not close it, so the ad stays until the user presses
        // close or taps the image.
        dlg.setCanceledOnTouchOutside(false);
        return dlg;
    }

    public void safeShow(FragmentManager fm, String tag) {
        try {
            // show throws IllegalStateException when the host state is already saved. Catching it
            // means the popup is simply not shown in that case.
            show(fm, tag);
        } catch (IllegalStateException ignore) {}
    }

    private void initView(View contentView) {
        contentView.findViewById(R.id.iv_close).setOnClickListener(this);
        ImageView ivAd = (ImageView) contentView.findViewById(R.id.iv_ad);
        if (bitmapData == null) {
            ivAd.setImageResource(R.drawable.up_common_default_placeholder_img);
        } else {
            if (bitmapData.bitmap != null) {
                ivAd.setImageBitmap(bitmapData.bitmap);
            } else {
                ivAd.setImageResource(R.drawable.up_common_default_placeholder_img);
            }
            if (!TextUtils.isEmpty(bitmapData.url)) {
                ivAd.setOnClickListener(this);
            }
            // The exposure is reported each time the view is created, so a re-created view reports
            // again.
            AdTracker.getInstance(getContext()).exposure(bitmapData);
        }
    }

    @Override
    public void onClick(View v) {
        // This guard skips the clicks once the fragment is detached, when getContext would no
        // longer return the host.
        if (isAdded()) {
            if (v.getId() == R.id.iv_close) {
                dismissAllowingStateLoss();
            } else if (v.getId() == R.id.iv_ad) {
                // The image listener is set only when bitmapData has a non-empty url, so
                // bitmapData is non-null here.
                Navigator.navigate(getContext(), bitmapData.url);
                AdTracker.getInstance(getContext()).click(bitmapData);
                dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public int getPriority() {
        return 200;
    }
}
