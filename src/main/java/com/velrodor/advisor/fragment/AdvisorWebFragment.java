/*
 * Shows one advisor web page inside a hybrid web view fragment. When the hybrid view is created,
 * it hides the header, registers a RedDotHelper plugin with itself as the callback and reads the
 * URL from its arguments. It then loads that URL the first time the page becomes visible. Red-dot
 * updates it receives are passed on to the host activity when that activity implements the
 * listener.
 */
package com.velrodor.advisor.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.velrodor.advisor.plugin.RedDotHelper;
import com.velrodor.common.webview.UPWebViewFragment;

import java.util.List;

/**
 * 投顾WebFragment
 */
public class AdvisorWebFragment extends UPWebViewFragment implements RedDotHelper.RedDotListener {
    public static final String PRIVATE_URL_KEY = "murl";

    protected boolean isDataLoad;
    private String mURL;
    private RedDotHelper.RedDotListener mCallback;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that a recreated view loads the URL again on its next onVisible.
        isDataLoad = false;
    }

    @Override
    public void onUPHybridFragmentCreated() {
        super.onUPHybridFragmentCreated();
        hideHeader(true);
        RedDotHelper plugin = new RedDotHelper();
        plugin.setAdvisorPluginCallback(this);
        addPlugin(plugin);

        Bundle args = getArguments();
        if (args != null) {
            mURL = args.getString(PRIVATE_URL_KEY);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        FragmentActivity act = getActivity();
        // An activity that does not implement the listener leaves mCallback null, and setRedDot
        // then drops every update.
        if (act != null && act instanceof RedDotHelper.RedDotListener) {
            mCallback = (RedDotHelper.RedDotListener) act;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallback = null;
    }

    @Override
    public void onVisible() {
        super.onVisible();
        if (!isDataLoad) {
            if (!TextUtils.isEmpty(mURL)) {
                loadUrl(mURL);
            }
            // Set even when the URL is empty, so an onVisible that comes before mURL is read loads
            // nothing until the view is destroyed.
            isDataLoad = true;
        }
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
    }

    @Override
    public void setRedDot(String type, List<String> categories) {
        if (mCallback != null) {
            mCallback.setRedDot(type, categories);
        }
    }
}
