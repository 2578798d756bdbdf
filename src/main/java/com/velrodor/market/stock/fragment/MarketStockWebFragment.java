/*
 * Shows one of four stock-detail web pages in a hybrid WebView, chosen by mWebType and the stock
 * in mData. newInstance sets both fields directly on the new fragment, and getFragmentTitle and
 * startRefreshData branch on them. startRefreshData builds the page URL from the market, code and
 * category, and from the current user's session for the DSX page, then calls loadUrl. Becoming
 * visible again through onHiddenChanged re-runs startRefreshData, which loads only when the base
 * class's load state is 0 or 3. Lifecycle hooks turn off the header, set the error view type and,
 * for F10 only, install an edge-swipe gesture handler.
 */
package com.velrodor.market.stock.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.velrodor.common.webview.EdgeSwipeTouchHandler;
import com.velrodor.market.MarketBaseWebFragment;
import com.velrodor.market.MarketStringIds;

import app.account.UserApi;
import app.account2.RightsInfo;
import app.market.PayOrder;
import app.market.PayStatusUtils;

/**
 * 个股详情页面WebView
 *
 */
public class MarketStockWebFragment extends MarketBaseWebFragment {
    /**
     * DSX类型
     */
    public static final int WEB_TYPE_DSX = 1;
    /**
     * F10类型
     */
    public static final int WEB_TYPE_F10 = 2;
    /**
     * 财经类型
     */
    public static final int WEB_TYPE_FINANCE = 3;
    /**
     *问股类型
     */
    public static final int WEB_TYPE_QA = 4;

    /**
     * One of the WEB_TYPE_* constants; any other value gives a null title and no page load.
     */
    private int mWebType;

    /**
     * The fields are assigned directly rather than through a Bundle, so they hold only for the
     * instance built here.
     */
    public static MarketStockWebFragment newInstance(int webType, PayOrder data) {
        MarketStockWebFragment fragment = new MarketStockWebFragment();
        fragment.mWebType = webType;
        fragment.mData = data;
        return fragment;
    }

    @Override
    public String getFragmentTitle(Context context) {
        if (mWebType == WEB_TYPE_DSX) {
            return context.getString(MarketStringIds.market_stock_dsx_title);
        } else if (mWebType == WEB_TYPE_F10) {
            // F10 uses the summary title for the same two market cases that startRefreshData sends
            // to their own F10 pages, so the title and the page agree.
            if (mData != null && (mData.market == 2 || PayStatusUtils.isNetworkIssue(mData.market))) {
                return context.getString(MarketStringIds.market_stock_summary_title);
            }
            return context.getString(MarketStringIds.market_stock_f10_title);
        } else if (mWebType == WEB_TYPE_FINANCE) {
            return context.getString(MarketStringIds.market_stock_finance_title);
        } else if (mWebType == WEB_TYPE_QA) {
            return context.getString(MarketStringIds.market_stock_qa_title);
        }
        // Reached only when mWebType is not one of the four constants.
        return null;
    }

    public int getWebType() {
        return mWebType;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Tab index 1 is passed as a fixed value; startRefreshData ignores it here.
            startRefreshData(1);
        }
    }

    @Override
    public void onUPHybridFragmentCreated() {
        super.onUPHybridFragmentCreated();
        // Nested scrolling lets the WebView hand scroll events to a scrolling parent.
        setNestedScrollingEnabled(true);
        if (mWebType == WEB_TYPE_F10) {
            Context context = getContext();
            if (context != null) {
                // Only the F10 page gets the edge-swipe handler, and only when the fragment is
                // still attached to a context.
                setGestureCallback(new EdgeSwipeTouchHandler(context));
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hideHeader(true);
        setErrorViewType(1);
    }

    @Override
    public void startRefreshData(int tabIndex) {
        if (mData == null) {
            return;
        }

        // Loads only from load states 0 and 3, so repeated refresh calls in any other state do not
        // start a second load of the same page.
        if (getLoadState() != 0 && getLoadState() != 3) {
            return;
        }

        String url = null;
        if (mWebType == WEB_TYPE_DSX) {
            // Without a signed-in user, both values stay empty strings and are still appended as
            // the sUid and token parameters.
            String sessionKey = "";
            String token = "";
            RightsInfo user = UserApi.getCurrentUser(getContext());
            if (user != null) {
                sessionKey = user.getSessionKey();
                // Only the first element of the signed result is sent, as the token parameter.
                token = user.signSessionKey()[0];
            }
            Uri.Builder builder = Uri.parse("https://ia.stockapp.example/single/stock/h5").buildUpon();
            // appendQueryParameter percent-encodes each value, so names or codes with spaces or
            // other special characters stay valid in the URL.
            url = builder.appendQueryParameter("sGPCode", mData.code).appendQueryParameter("iMarket", String.valueOf(mData.market))
                    .appendQueryParameter("stockName", mData.name).appendQueryParameter("sUid", sessionKey).appendQueryParameter("token", token).toString();
        } else if (mWebType == WEB_TYPE_F10) {
            // Order matters: market 2 is checked first, then the isNetworkIssue markets, then
            // category 8, and only stocks matching none of these get the query-parameter URL.
            if (mData.market == 2) {
                Uri.Builder builder = Uri.parse("https://f.stockapp.example/hk/mobile").buildUpon();
                // The code is appended as one path segment with ".html" added; for example, code
                // 00700 gives .../mobile/00700.html.
                url = builder.appendPath(mData.code + ".html").toString();
            } else if (PayStatusUtils.isNetworkIssue(mData.market)) {
                Uri.Builder builder = Uri.parse("https://f.stockapp.example/us/mobile").buildUpon();
                url = builder.appendPath(mData.code + ".html").toString();
            } else if (mData.category == 8) {
                Uri.Builder builder = Uri.parse("https://theme.stockapp.example/mobile").buildUpon();
                url = builder.appendPath(mData.code).toString();
            } else {
                Uri.Builder builder = Uri.parse("https://dc.oemapp.example/newf10/mobile").buildUpon();
                url = builder.appendQueryParameter("market", String.valueOf(mData.market)).appendQueryParameter("code", mData.code).toString();
            }
        } else if (mWebType == WEB_TYPE_FINANCE) {
            // The finance page exists only for these two market cases; for any other stock url
            // stays null and nothing is loaded.
            if (mData.market == 2) {
                Uri.Builder builder = Uri.parse("https://f.stockapp.example/hk/finace/mobile").buildUpon();
                url = builder.appendPath(mData.code + ".html").toString();
            } else if (PayStatusUtils.isNetworkIssue(mData.market)) {
                Uri.Builder builder = Uri.parse("https://f.stockapp.example/us/finace/mobile").buildUpon();
                url = builder.appendPath(mData.code + ".html").toString();
            }
        } else if (mWebType == WEB_TYPE_QA) {
            Uri.Builder builder = Uri.parse("https://interact.stockapp.example").buildUpon();
            url = builder.appendPath(mData.code + ".html").toString();
        }
        // A null url means this type and market combination has no page, so the WebView is left as
        // it is.
        if (url != null) {
            loadUrl(url);
        }
    }

    @Override
    public void stopRefreshData() {
    }
}
