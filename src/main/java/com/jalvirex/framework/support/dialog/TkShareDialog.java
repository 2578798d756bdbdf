/*
 * A dialog that inflates the share layout and binds no views in convertView. with() stores a
 * "type" argument, which onCreate reads back, and leaves the margin and outside-cancel settings at
 * the base defaults.
 */
package com.jalvirex.framework.support.dialog;

import android.os.BaseBundle;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.jalvirex.framework.support.R;

public class TkShareDialog extends BaseNiceDialog {

    private String type;

    public static TkShareDialog with() {
        Bundle bundle = new Bundle();
        bundle.putString("type", "type");

        TkShareDialog alertShowDialog = new TkShareDialog();
        alertShowDialog.setArguments(bundle);
        return alertShowDialog;
    }

    @Override
    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {

    }

    @Override
    public int intLayoutId() {
        return R.layout.tk_framework_support_dialog_share_layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseBundle bundle = getArguments();
        // When there are no arguments, the method returns early and type stays null.
        if (bundle == null) {
            return;
        }
        type = bundle.getString("type");

    }
}
