/*
 * Shows a full-screen web page. onCreate takes the URL from the launching intent's data URI and
 * places a UPWebViewFragment, with progress type 1, over the window's content view. The activity
 * also serves as the fragment's page-load callback and gives back presses to the fragment first.
 * isReleased reports whether the activity is outside the span between onCreate and onDestroy.
 */
package com.velrodor.common.webview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import androidx.fragment.app.FragmentTransaction;

import com.velrodor.common.UPBaseFragmentActivity;
import com.velrodor.common.ReleasableComponent;

/**
 * 用于显示WebView的Activity
 */

public class UPWebViewActivity extends UPBaseFragmentActivity implements UPWebViewFragment.PageLoadFinishedCallback, ReleasableComponent {
    /**
     * Starts as true, so isReleased reports released before onCreate as well as after onDestroy.
     */
    private boolean mDestroyed = true;
    private UPWebViewFragment mUPWebViewFragment;

    @Override
    public boolean isNeedCheckBackground() {
        String url;
        if (mUPWebViewFragment == null) {
            url = null;
        } else {
            url = mUPWebViewFragment.getUrl();
        }
        // A background check is needed only when the current URL contains one of two fixed
        // substrings; a null fragment or an empty URL gives false.
        boolean riskEvaluate = !TextUtils.isEmpty(url) && url.contains("riskevaluate/app");
        boolean upPay = !TextUtils.isEmpty(url) && url.contains("payment.example");
        return riskEvaluate || upPay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before any content is added, so this call comes
        // before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mDestroyed = false;

        // With no intent or no data URI, the fragment receives a null URL.
        String url = null;
        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                url = uri.toString();
            }
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        mUPWebViewFragment = new UPWebViewFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putInt("PROGRESS_TYPE", 1);
        mUPWebViewFragment.setArguments(args);
        mUPWebViewFragment.setLoadFinishedCallback(this);
        ft.replace(android.R.id.content, mUPWebViewFragment);
        // The commit goes through even after state has been saved, at the cost of losing the
        // transaction if that state is restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // The activity closes only when the fragment reports that it did not handle the back
        // press.
        if (!mUPWebViewFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so that anything checking isReleased during teardown already
        // sees true.
        mDestroyed = true;
        super.onDestroy();
    }

    @Override
    public void onPageLoadFinished(String url, String title) {

    }

    @Override
    public boolean isReleased() {
        return mDestroyed;
    }
}
