/*
 * Builds a full-screen dialog with no title from the share layout and sends taps on its five views
 * through one onClick. The three share targets become type codes that are passed to the listener
 * set by show(Activity, ...), and the other two views dismiss the dialog.
 */
package com.velrodor.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.velrodor.common.LayoutRes2;
import com.velrodor.common.UPResourceIds;

/**
 * The share sheet: QQ (type 0), WeChat friend (1) or WeChat moments (2). The listener hears the
 * chosen type; cancel or a tap outside closes the sheet.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

    /** Hears the chosen share type. */
    public abstract static class ItemClickListener {
        /**
         * Receives the dialog itself so the handler can dismiss it, because choosing a target does
         * not close the sheet.
         */
        public abstract void onItemClick(ShareDialog dialog, int type);
    }

    private ItemClickListener listener;

    public ShareDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(context).inflate(LayoutRes2.sharePopup, null);
        contentView.findViewById(UPResourceIds.shareOutside).setOnClickListener(this);
        contentView.findViewById(UPResourceIds.shareCancel).setOnClickListener(this);
        contentView.findViewById(UPResourceIds.shareWechatFriend).setOnClickListener(this);
        contentView.findViewById(UPResourceIds.shareWechatMoments).setOnClickListener(this);
        contentView.findViewById(UPResourceIds.shareQq).setOnClickListener(this);
        setContentView(contentView);
        Window window = getWindow();
        if (window != null) {
            // A transparent background and a match-parent size let the layout fill the whole
            // screen, so the shareOutside view can catch taps beside the sheet.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Shows the sheet over the activity; the listener replaces any earlier one.
     */
    public void show(Activity activity, ItemClickListener listener) {
        // The listener is stored even when the dialog is not shown; if the sheet is already open,
        // the new listener takes over that sheet.
        this.listener = listener;
        if (activity != null && !activity.isFinishing() && !isShowing()) {
            show();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        int type;
        if (id == UPResourceIds.shareQq) {
            type = 0;
        } else if (id == UPResourceIds.shareWechatFriend) {
            type = 1;
        } else if (id == UPResourceIds.shareWechatMoments) {
            type = 2;
        } else {
            dismiss();
            return;
        }
        if (listener != null) {
            listener.onItemClick(this, type);
        }
    }
}
