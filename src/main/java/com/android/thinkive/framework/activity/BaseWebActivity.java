/*
 * Builds its layout in code during onCreate. A vertical root holds a title container on top and a
 * weighted content frame below. The content frame stacks the pull-to-refresh web view, the error
 * image, the optional loading view and a top progress bar, in that drawing order. Most setters
 * only store fields that onCreate reads once, so a subclass must call them before super.onCreate;
 * setSupportWebPullrefresh also updates a layout that is already built. PageClient drives the
 * overlays from page events: start shows the loading view and hides the error, finish hides the
 * loading view and ends the refresh, and a main-frame error shows the error image.
 */
package com.android.thinkive.framework.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.util.Log;
import com.android.thinkive.framework.view.MyWebView;
import com.android.thinkive.framework.view.TkWebChromeClient;
import com.jalvirex.framework.support.message.TkSendH5MsgHelper;

/**
 * The framework's H5 screen: an optional title bar over one MyWebView, with a load progress bar,
 * a loading view until the page has finished, an error image when the page fails, and pull to
 * reload. Subclasses set these up before super.onCreate and load their page after it.
 */
public abstract class BaseWebActivity extends FragmentActivity {
    private MyWebView mWebView;
    private FrameLayout mTitleContainer;
    private SwipeRefreshLayout mRefreshLayout;
    private ProgressBar mProgressBar;
    private View mLoadingView;
    private ImageView mErrorView;

    /**
     * mDisableWebViewCache, mRootBgColor, mLoadErrorImage and mStatusBarColor are read only in
     * onCreate; mLoadProgressBarEnable is read on every progress change.
     */
    private boolean mDisableWebViewCache;
    private boolean mSupportWebPullrefresh;
    /**
     * On by default, so the progress bar tracks loading unless a subclass turns it off.
     */
    private boolean mLoadProgressBarEnable = true;
    private String mRootBgColor;
    private String mLoadErrorImage;
    private String mStatusBarColor;

    /** Whether the screen colours the status bar (with the colour given to setStatusBarColor). */
    protected boolean enableStatusBarColor() {
        return true;
    }

    /** The name this screen's web view goes by in the framework's log. */
    public abstract String returnWebViewName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied only when the hook allows it and a colour was set; a colour that fails to parse
        // falls back to black.
        if (enableStatusBarColor() && !TextUtils.isEmpty(mStatusBarColor)) {
            getWindow().setStatusBarColor(parseColor(mStatusBarColor, Color.BLACK));
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (!TextUtils.isEmpty(mRootBgColor)) {
            // A colour string that fails to parse falls back to white instead of throwing.
            root.setBackgroundColor(parseColor(mRootBgColor, Color.WHITE));
        }
        mTitleContainer = new FrameLayout(this);
        root.addView(mTitleContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout content = new FrameLayout(this);
        // A height of 0 with weight 1 makes the content take all the space left under the title
        // bar.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        mWebView = new MyWebView(this);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        if (mDisableWebViewCache) {
            // LOAD_NO_CACHE fetches every resource from the network and ignores the HTTP cache.
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        // The client is set before any load, so the overlays also follow the first page.
        mWebView.setWebViewClient(new PageClient());
        mWebView.setWebChromeClient(new TkWebChromeClient(this, mWebView) {
            @Override
            public void onProgressChanged(com.tencent.smtt.sdk.WebView view, int newProgress) {
                // Progress callbacks arrive only once a page is loading, which happens after
                // onCreate has created mProgressBar.
                if (mLoadProgressBarEnable) {
                    mProgressBar.setProgress(newProgress);
                    // The bar is hidden at 100 and shown below it: a progress of 40 shows the bar
                    // at 40 percent, and 100 hides it.
                    mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                }
            }
        });
        mRefreshLayout = new SwipeRefreshLayout(this);
        // The enabled state comes from the flag at build time; setSupportWebPullrefresh changes it
        // afterwards.
        mRefreshLayout.setEnabled(mSupportWebPullrefresh);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload ends in onPageFinished, which stops the refresh spinner.
                mWebView.reload();
            }
        });
        mRefreshLayout.addView(mWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        content.addView(mRefreshLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mErrorView = new ImageView(this);
        mErrorView.setScaleType(ImageView.ScaleType.CENTER);
        mErrorView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(mLoadErrorImage)) {
            // The drawable is looked up by name at run time; an unknown name gives 0 and leaves
            // the image empty.
            int resId = getResources().getIdentifier(mLoadErrorImage, "drawable", getPackageName());
            if (resId != 0) {
                mErrorView.setImageResource(resId);
            }
        }
        // Added after the refresh layout, so while it is visible it draws above and covers the
        // page.
        content.addView(mErrorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
            // Centered and hidden until a page starts loading; it is placed in the layout only if
            // it was set before onCreate.
            content.addView(mLoadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        }
        mProgressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        mProgressBar.setVisibility(View.GONE);
        // Added last, so it draws above everything else, pinned to the top edge.
        content.addView(mProgressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.TOP));
        setContentView(root);
    }

    private static int parseColor(String color, int defColor) {
        try {
            // Color.parseColor accepts #RRGGBB, #AARRGGBB and a few colour names; anything else
            // throws IllegalArgumentException, which is caught below.
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            Log.d("bad color " + color);
            return defColor;
        }
    }

    private class PageClient extends WebViewClient {
        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Marks the web view as still loading; onPageFinished sets the flag back to true.
            mWebView.setLoadComplete(false);
            // A new load hides any error image left from an earlier failure.
            mErrorView.setVisibility(View.GONE);
            if (mLoadingView != null) {
                mLoadingView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            super.onPageFinished(view, url);
            mWebView.setLoadComplete(true);
            // Stops the refresh spinner whether or not the load was started by a pull.
            mRefreshLayout.setRefreshing(false);
            if (mLoadingView != null) {
                mLoadingView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedError(android.webkit.WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only a failure of the main frame shows the error image; failed sub-resources such as
            // images or scripts leave the page as it is.
            if (request.isForMainFrame()) {
                Log.d(returnWebViewName() + " failed to load " + request.getUrl() + ": " + error.getDescription());
                // The error image stays visible until the next onPageStarted hides it.
                mErrorView.setVisibility(View.VISIBLE);
            }
        }
    }

    public MyWebView getWebView() {
        return mWebView;
    }

    public void loadUrl(String url) {
        Log.d(returnWebViewName() + " loads " + url);
        mWebView.loadUrl(url);
    }

    public void sendMessageToH5(AppMessage appMessage) {
        // Passes the message's id and content to the page in this screen's web view.
        TkSendH5MsgHelper.getInstance().sendTo(mWebView, appMessage.getMsgId(), appMessage.getContent());
    }

    /** Puts a title bar view above the page (replacing one set before). */
    public void setTitleBar(View titleBar) {
        // The container is cleared first, so only one title bar is ever shown.
        mTitleContainer.removeAllViews();
        mTitleContainer.addView(titleBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setDisableWebViewCache(boolean disable) {
        mDisableWebViewCache = disable;
    }

    public void setRootBgColor(String color) {
        mRootBgColor = color;
    }

    public void setSupportWebPullrefresh(boolean support) {
        mSupportWebPullrefresh = support;
        // Null before onCreate, when only the field is stored and onCreate applies it later.
        if (mRefreshLayout != null) {
            mRefreshLayout.setEnabled(support);
        }
    }

    /** The name of the drawable shown when the page fails to load. */
    public void setLoadErrorImage(String imageName) {
        mLoadErrorImage = imageName;
    }

    public void setLoadingView(View loadingView) {
        // Must be set before onCreate to be placed in the layout; PageClient shows and hides it on
        // each page start and finish.
        mLoadingView = loadingView;
    }

    public View getLoadingView() {
        return mLoadingView;
    }

    public void setLoadProgressBarEnable(boolean enable) {
        mLoadProgressBarEnable = enable;
    }

    public void setStatusBarColor(String color) {
        mStatusBarColor = color;
    }
}
