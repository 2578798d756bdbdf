/*
 * A themed dialog showing one message, with a cancel button that only dismisses it and a confirm
 * button whose action the caller supplies through setOnRightBtnListener.
 */
package com.jalvirex.framework.support.grand;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jalvirex.framework.support.R;

public class GrandTipDialog extends Dialog {

    private TextView mTvContent;
    private TextView mTvConfirm;


    public GrandTipDialog(@NonNull Context context) {
        // Uses the TkGrandTipDialog style as the default theme.
        this(context, R.style.TkGrandTipDialog);
    }

    public GrandTipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

        // The content view must be set before the lookups below, or they would find no views.
        setContentView(R.layout.tk_framework_support_dialog_grand_tip_layout);
        mTvContent = findViewById(R.id.tv_content);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mTvConfirm = findViewById(R.id.tv_confirm);
        initView();
    }

    private void initView(){
    }

    /**
     * Replaces any earlier confirm listener; the dialog is not closed automatically, so the
     * listener must dismiss it if needed.
     */
    public void setOnRightBtnListener(View.OnClickListener onClickListener){
        if(mTvConfirm != null){
            mTvConfirm.setOnClickListener(onClickListener);
        }
    }

    public void show(String content) {
        if(mTvContent != null){
            mTvContent.setText(content);
        }
        super.show();
    }
}
