/*
 * A dialog that shows a permission description at the top of the screen, built by with() and
 * filled by setContentText() before show(). When BaseNiceDialog calls convertView, a text row with
 * that content is inflated and added to the layout's parent container. TKPermission shows it while
 * a permission request is in progress.
 */
package com.jalvirex.framework.support.grand;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jalvirex.framework.support.R;
import com.jalvirex.framework.support.dialog.BaseNiceDialog;
import com.jalvirex.framework.support.dialog.ViewHolder;

public class TkTopGrandDialog extends BaseNiceDialog<TkTopGrandDialog> {

    private String contentText;

    public static TkTopGrandDialog with() {
        Bundle bundle = new Bundle();
        bundle.putString("type", "type1");
        TkTopGrandDialog normalDialog = new TkTopGrandDialog();
        normalDialog.setArguments(bundle);
        // Passes true to setShowTop on the base dialog when the instance is created.
        normalDialog.setShowTop(true);
        return normalDialog;
    }


    @Override
    public int intLayoutId() {
        return R.layout.tk_framework_support_dialog_top_grand_layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    public TkTopGrandDialog setContentText(String contentText) {
        this.contentText = contentText;
        return this;
    }


    @Override
    public void convertView(ViewHolder holder, final TkTopGrandDialog dialog) {
        LinearLayout llParent = (LinearLayout) holder.getView(R.id.ll_parent);
        // The row is inflated without a parent and then added to ll_parent, and it reads
        // contentText at this point, so the text must be set before the dialog is shown.
        RelativeLayout rl = (RelativeLayout) mInflater.inflate(R.layout.tk_framework_support_top_grand_textview, null);
        TextView textView = rl.findViewById(R.id.tv_textView);
        textView.setText(contentText);
        llParent.addView(rl);
    }

}
