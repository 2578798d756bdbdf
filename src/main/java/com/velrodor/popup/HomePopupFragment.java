/*
 * Shows one ad image in a dialog that touches outside it cannot cancel. A caller passes the ad
 * with setData before showing. initView loads the ad's file into the image, tags the image with
 * the ad material and reports a show. A tap on the image then opens the material's url, reports a
 * click and closes the dialog.
 */
package com.velrodor.popup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.velrodor.R;
import com.velrodor.common.UrlRouter;
import com.velrodor.common.ad.UPADMaterial;
import com.velrodor.common.popup.UPPopupBaseDialog;

import ad.cache.AdManager;
import ad.cache.AdResult;

import java.io.File;

import image.ImageLoader;

public class HomePopupFragment extends UPPopupBaseDialog implements View.OnClickListener {

    /**
     * Set by setData and read only in initView, so it must be set before the view is built; null
     * leaves just the placeholder.
     */
    private AdResult mData;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.popup_ad_fragment;
    }

    @Override
    public int getLevel() {
        return 200;
    }

    @Override
    public void initView(View view) {
        Context context = getContext();
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        ImageView imageView = view.findViewById(R.id.iv_ad);
        AdResult data = mData;
        // Without data the image gets no tag and no click listener, so no show or click is
        // reported and only the close button works.
        if (data == null) {
            imageView.setImageResource(R.drawable.up_common_default_placeholder_img);
        } else {
            File file = data.file;
            if (file != null) {
                ImageLoader.loadFile(context, file).placeholder(R.drawable.up_common_default_placeholder_img).into(imageView);
            } else {
                imageView.setImageResource(R.drawable.up_common_default_placeholder_img);
            }
            // onClick reads the material back from this tag rather than from mData.
            imageView.setTag(data.material);
            imageView.setOnClickListener(this);
            AdManager.getInstance(getContext()).reportShow(mData.material);
        }
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismissAllowingStateLoss();
        } else if (id == R.id.iv_ad) {
            UPADMaterial material = (UPADMaterial) v.getTag();
            if (material != null) {
                UrlRouter.openUrl(context, material.url);
                AdManager.getInstance(context).reportClick(material);
            }
            // The dialog closes even when the tag is null, so a tap on the image ends the popup
            // whenever a context exists.
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public void setData(AdResult data) {
        mData = data;
    }

    public void show(FragmentManager manager) {
        // The tag lookup keeps a second copy out of the manager, and any exception from showing is
        // ignored.
        if (manager.findFragmentByTag("HomePopupFragment") == null) {
            try {
                show(manager, "HomePopupFragment");
            } catch (Exception e) {
            }
        }
    }

}
