package com.velrodor.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.velrodor.R;
import com.velrodor.UpApplication;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockUtils;

import java.util.ArrayList;

/**
 * Web page of the older screens (news, F10, pay and order pages): the page in "murl", a title bar
 * unless "showtitle" is false. The page can ask for quotes through up_java.Android_SendData (funid
 * "hq", codes as the socket requests take them); they come back through queryDone to its
 * callback. The screen is UpApplication.webActivity while it lives, so the WeChat pay answer can
 * tell an L2 order (fromL2Order) or advisor order (isAdvOrder) page.
 */
public class StockWebActivity extends FragmentActivity implements View.OnClickListener {
    public boolean fromL2Order;
    public boolean isAdvOrder;
    private Context mContext;
    private WebView mWebView;
    private String mCallbackName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stock_web_layout);
        mContext = this;
        fromL2Order = getIntent().getBooleanExtra("FromL2Order", false);
        isAdvOrder = getIntent().getBooleanExtra("isAdvOrder", false);
        ((UpApplication) getApplication()).webActivity = this;
        StockHelper.mHandler.setStockwebactivity(this);

        View titleBar = findViewById(R.id.title_layout);
        titleBar.setVisibility(getIntent().getBooleanExtra("showtitle", true) ? View.VISIBLE : View.GONE);
        ((ImageButton) findViewById(R.id.back_btn)).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title);
        String titleText = getIntent().getStringExtra("title");
        if (titleText != null) {
            title.setText(titleText);
        }
        mWebView = StockUtils.initWebView((WebView) findViewById(R.id.stock_webview));
        mWebView.addJavascriptInterface(new JavaScriptObject(), "up_java");
        mWebView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("murl");
        if (!TextUtils.isEmpty(url)) {
            if (StockUtils.isNetWorkConnected(mContext)) {
                mWebView.loadUrl(url);
            } else {
                StockUtils.networkError(mContext, mWebView);
            }
        }
    }

    /** Quotes the page asked for: handed to its callback as JSON. */
    public void queryDone(ArrayList<Quote> quotes) {
        if (mCallbackName != null && quotes != null) {
            mWebView.loadUrl("javascript:" + mCallbackName + "(" + new Gson().toJson(quotes) + ")");
        }
    }

    class JavaScriptObject {
        @JavascriptInterface
        public void Android_SendData(String paramLength, final String paramValue, String funid,
                                     String mobFormid, String callbackName, String mobFuncname) {
            mCallbackName = callbackName;
            if ("hq".equals(funid) && !TextUtils.isEmpty(paramValue)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        StockHelper.client.reqCombSimpleJSON(100, (int) (Math.random() * 9000 + 1000), paramValue,
                                (short) (paramValue.length() / 8));
                    }
                }).start();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack() && getIntent().getBooleanExtra("isCangoback", true)) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        UpApplication app = (UpApplication) getApplication();
        if (app.webActivity == this) {
            app.webActivity = null;
        }
        super.onDestroy();
    }
}
