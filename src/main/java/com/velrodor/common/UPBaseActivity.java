/*
 * Base activity that tracks its lifecycle in two flags and owns at most one loading dialog.
 * onCreate clears mDestroyed and applies the status bar color, onResume and onPause flip
 * mVisibleToUser, and onDestroy sets mDestroyed before dismissing the dialog. Subclasses call
 * showProgressDialog and hideProgressDialog around work that needs an indicator.
 */
package com.velrodor.common;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.velrodor.common.widget.LoadingDialog;

import app.util.UiUtil;

/**
 * Activity基类
 *
 */
public class UPBaseActivity extends AppCompatActivity {
    /**
     * Built lazily on the first show and reused by later shows until hideProgressDialog clears it.
     */
    private LoadingDialog mProgressDialog;
    /**
     * 是否被摧毁，false-否，true-是
     */
    protected boolean mDestroyed = true;
    /**
     * 是否可见
     */
    protected boolean mVisibleToUser = false;

    protected void hideProgressDialog() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // Cleared even when it was not showing, so the next show builds a new dialog.
            mProgressDialog = null;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDestroyed = false;
        UiUtil.setStatusBarColor(this, ColorRes.statusBarColor);
    }

    @Override
    protected void onDestroy() {
        mDestroyed = true;
        // Runs before super.onDestroy so no loading dialog stays up after the activity is torn
        // down.
        hideProgressDialog();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        mVisibleToUser = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVisibleToUser = true;
    }

    protected void showProgressDialog() {
        showProgressDialog(true);
    }

    protected void showProgressDialog(boolean cancelable) {
        if (mProgressDialog == null) {
            mProgressDialog = new LoadingDialog(this);
        }
        mProgressDialog.setCancelable(cancelable);
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }
}
