/*
 * Opens a web page under a caption, both passed as intent extras, with a back button that closes
 * the screen.
 */
package com.velrodor.l2.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.velrodor.R;
import com.velrodor.fragment.util.StockUtils;

/**
 * Level-2 teaching page: the page in "url" under the title in "title".
 */
public class L2TeachActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set or Android throws, so this
        // call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.l2_teach_layout);
        ((ImageButton) findViewById(R.id.back_btn)).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        WebView webView = StockUtils.initWebView((WebView) findViewById(R.id.stock_webview));
        // A plain WebViewClient keeps link clicks inside this web view instead of handing them to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // With no url, or with no network at start, nothing is loaded and there is no retry, so
        // the page stays blank.
        if (url != null && StockUtils.isNetWorkConnected(this)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            finish();
        }
    }
}
