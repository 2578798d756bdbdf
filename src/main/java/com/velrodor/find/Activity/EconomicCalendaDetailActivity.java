/*
 * The screen asks for the detail once, in onCreate, and then waits for HttpTransportClient to call
 * queryDataDone, which within this class is the only place the web view gets content.
 */
package com.velrodor.find.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageButton;

import androidx.fragment.app.FragmentActivity;

import com.velrodor.R;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.httpclient.HttpTransportClient;

/**
 * Detail of an economic-calendar event: the event chosen on EconomicCalendaActivity ("jsonParam")
 * is asked for and the answer shown in a web view (queryDataDone).
 */
public class EconomicCalendaDetailActivity extends FragmentActivity implements View.OnClickListener {
    private static final String DETAIL_URL = "http://data.example/uprest/calendar/detail?param=";
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature is requested before setContentView, because window features must be
        // set before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.economic_calenda_detail_layout);
        ((ImageButton) findViewById(R.id.back_btn)).setOnClickListener(this);
        mWebView = StockUtils.initWebView((WebView) findViewById(R.id.stock_webview));
        String param = getIntent().getStringExtra("jsonParam");
        // With an empty parameter or no network, no request is sent, so the web view stays blank
        // rather than showing the error text.
        if (!TextUtils.isEmpty(param) && StockUtils.isNetWorkConnected(this)) {
            HttpTransportClient.getEconomicCalenda(this, DETAIL_URL + android.net.Uri.encode(param));
        }
    }

    /** The event detail; empty when the request failed. */
    public void queryDataDone(String content) {
        // Null or empty content shows the request-error string instead; with a null base URL,
        // relative links in the HTML have nothing to resolve against.
        mWebView.loadDataWithBaseURL(null, TextUtils.isEmpty(content) ? getString(R.string.req_data_error) : content,
                "text/html", "utf-8", null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            finish();
        }
    }
}
