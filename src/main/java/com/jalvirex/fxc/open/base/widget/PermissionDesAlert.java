/*
 * Inflates the layout once in the constructor and keeps its two text views, so setTitle and
 * setDescription change the text of the same dialog that show and dismiss act on.
 */
package com.jalvirex.fxc.open.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvirex.fxc.open.base.R;

/**
 * Explanation shown at the top of the screen while the system asks for a permission: what the
 * permission is used for.
 */
public class PermissionDesAlert {

    private Dialog mDialog;
    private TextView mTitle;
    private TextView mDescription;

    public PermissionDesAlert(Context context) {
        View contentView = View.inflate(context, R.layout.fxc_kh_permission_des_alert, null);
        mTitle = contentView.findViewById(R.id.permission_des_title);
        mDescription = contentView.findViewById(R.id.permission_des_content);
        mDialog = new Dialog(context);
        mDialog.setContentView(contentView);
        // Not cancelable: neither the back key nor a touch outside closes it, so only dismiss
        // does.
        mDialog.setCancelable(false);
        // The transparent window background lets the layout's own shape show, and top gravity with
        // full width and wrapped height pins the dialog as a band along the top edge.
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mDialog.getWindow().setGravity(Gravity.TOP);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setDescription(String description) {
        mDescription.setText(description);
    }

    public boolean isShow() {
        return mDialog.isShowing();
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        // Checking first makes a dismiss on a hidden dialog do nothing.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
