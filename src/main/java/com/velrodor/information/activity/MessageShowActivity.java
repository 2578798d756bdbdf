package com.velrodor.information.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.velrodor.R;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.httpclient.HttpTransportClient;
import com.velrodor.personal.module.Favorite;

/**
 * Shows one message of the older screens in a web view: a message-centre or warning page
 * ("msgCenterUrl", "warningMsgUrl", "u") or a favourite's article ("favorite", a Favorite of 我的收藏:
 * its TextUrl under its Title) is opened as it is; a news or stock message (id in
 * "nid", "no" or "id", a media article's in "topicId") is fetched and its content shown when it comes back (queryDateDone).
 */
public class MessageShowActivity extends FragmentActivity implements View.OnClickListener {
    private static final String CONTENT_URL = "http://data.example/uprest/news/content?id=";
    private Context mContext;
    private WebView mWebView;
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_show_layout);
        mContext = this;
        ImageButton back = (ImageButton) findViewById(R.id.back_btn);
        back.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.title);
        mWebView = StockUtils.initWebView((WebView) findViewById(R.id.stock_webview));
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            mTitle.setText(title);
        }
        String page = firstOf("msgCenterUrl", "warningMsgUrl", "u");
        Favorite favorite = (Favorite) getIntent().getSerializableExtra("favorite");
        if (page == null && favorite != null) {
            page = favorite.getTextUrl();
            mTitle.setText(favorite.getTitle());
        }
        if (page != null) {
            mWebView.loadUrl(page);
            return;
        }
        String id = firstOf("nid", "no", "id", "topicId");
        if (id != null && StockUtils.isNetWorkConnected(mContext)) {
            HttpTransportClient.getStockMsgContent(this, CONTENT_URL + id);
        }
    }

    private String firstOf(String... keys) {
        for (String key : keys) {
            String value = getIntent().getStringExtra(key);
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return null;
    }

    /** The fetched message (HTML or text); empty when the request failed. */
    public void queryDateDone(String content) {
        if (TextUtils.isEmpty(content)) {
            mWebView.loadDataWithBaseURL(null, getString(R.string.req_data_error), "text/html", "utf-8", null);
        } else {
            mWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            finish();
        }
    }
}
