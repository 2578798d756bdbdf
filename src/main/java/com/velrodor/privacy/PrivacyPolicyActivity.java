/*
 * Shows the privacy policy page in an embedded web fragment, with a back button that closes the
 * screen and a recall button that asks for confirmation before withdrawing consent. Confirming
 * passes false to AppConfig.setAgreePrivacyPolicy right away, then one second later calls
 * UiUtil.restartApp, but only if this screen is still visible at that moment.
 */
package com.velrodor.privacy;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import app.util.UiUtil;

import com.velrodor.R;
import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.common.AppConfig;
import com.velrodor.common.UPBaseActivity;
import com.velrodor.common.webview.UPCommonWebFragment;

import format.AppContextProvider;

/**
 * 功能：隐私政策设置Activity
 */
public class PrivacyPolicyActivity extends UPBaseActivity implements View.OnClickListener {

    /**
     * Bound to the main looper so the delayed check in cancelPrivatePolicy runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.privacy_policy_back_btn) {
            finish();
        } else if (v.getId() == R.id.privacy_policy_recall_btn) {
            showCancelPrivatePolicyDialog(this);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.privacy_policy_activity);

        findViewById(R.id.privacy_policy_back_btn).setOnClickListener(this);
        findViewById(R.id.privacy_policy_recall_btn).setOnClickListener(this);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.privacy_policy_content_view, UPCommonWebFragment.newInstance("https://cdn.vendor.example/acm/pgyszc/index.html"));
        // commitAllowingStateLoss lets the transaction go through even after the activity state
        // has been saved, at the cost that the fragment swap may be lost if the activity is later
        // restored.
        ft.commitAllowingStateLoss();
    }

    private void cancelPrivatePolicy() {
        AppConfig.setAgreePrivacyPolicy(this, false);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The consent flag is already false by now; the restart is skipped if the user
                // left this screen during the one-second wait, as reported by the inherited
                // mVisibleToUser flag.
                if (mVisibleToUser) {
                    UiUtil.restartApp(PrivacyPolicyActivity.this);
                }
            }
        }, 1000);
    }

    public void showCancelPrivatePolicyDialog(Context context) {
        MessageDialog dialog = new MessageDialog(context);
        dialog.setTitle("隐私权政策设置");
        dialog.setMessage("撤回同意隐私权政策，将退出" + AppContextProvider.getAppName(context) + "，我们无法再为您提供服务。");
        dialog.setNegativeButton("撤回并退出", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelPrivatePolicy();
            }
        });
        dialog.setPositiveButton("继续使用", null);
        dialog.show();
    }
}
