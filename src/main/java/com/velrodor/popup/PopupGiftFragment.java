/*
 * Shows a review-gift dialog with three tappable views: a close view, a button that opens this
 * app's page in an app store, and a text link that opens a feedback page. safeShow adds the dialog
 * only when no fragment with its tag is present, so repeated calls leave at most one copy on
 * screen. onCreateView inflates the layout and wires all three views to onClick. Each tap records
 * a click statistic where one applies, then dismisses with state loss allowed.
 */
package com.velrodor.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.velrodor.R;
import com.velrodor.common.PageNavigator;
import com.velrodor.common.stat.UiClickStat;

/**
 * 评论有礼活动
 *
 */
public class PopupGiftFragment extends DialogFragment implements View.OnClickListener {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before onCreateDialog builds the dialog, or the theme
        // would not apply to it.
        setStyle(STYLE_NORMAL, R.style.UPCommonDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.popup_gift_fragment, container, false);

        initView(v);

        return v;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A tap outside the dialog does nothing, so only the close view or one of the two actions
        // dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static void safeShow(FragmentManager fm) {
        // The tag lookup keeps a second copy from stacking on screen. show throws
        // IllegalStateException once the activity has saved its state, and in that case the call
        // is silently dropped.
        if (fm.findFragmentByTag("PopupGiftFragment") == null) {
            try {
                PopupGiftFragment f = new PopupGiftFragment();
                f.show(fm, "PopupGiftFragment");
            } catch (IllegalStateException e) {
                // ignore
            }
        }
    }

    private void initView(View v) {
        View closeView = v.findViewById(R.id.comment_gift_close);
        closeView.setOnClickListener(this);

        View buttonView = v.findViewById(R.id.comment_gift_button);
        buttonView.setOnClickListener(this);

        View textView = v.findViewById(R.id.comment_gift_text);
        textView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive after the fragment is detached are ignored, because getContext and
        // the dismiss calls need an attached fragment.
        if (isAdded()) {
            if (v.getId() == R.id.comment_gift_close) {
                UiClickStat.uiClick("1013012");
                dismissAllowingStateLoss();
            } else if (v.getId() == R.id.comment_gift_button) {
                // The dialog is dismissed whether or not a store app could be opened.
                gotoMarket();
                dismissAllowingStateLoss();
            } else if (v.getId() == R.id.comment_gift_text) {
                PageNavigator.navigate(getContext(), "https://service.example/app/chat/userfeedback");
                UiClickStat.uiClick("1013014");
                dismissAllowingStateLoss();
            }
        }
    }

    private void gotoMarket() {
        Context context = getContext();
        if (context != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The market URI is built from this app's own package name. resolveActivity checks
            // that some installed app can handle it, and if none can, a toast is shown instead.
            intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                try { // 防止原生机上出现异常
                    startActivity(intent);
                    // The click is recorded only after startActivity returns without throwing.
                    UiClickStat.uiClick("1013013");
                } catch (IllegalStateException e) {
                    // ignore
                }
            } else {
                Toast.makeText(context, context.getString(R.string.popup_comment_gift_no_market), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
