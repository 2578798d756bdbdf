/*
 * Shows a dialog-styled screen whose web page fills part of the display and, when the OK button is
 * tapped, hands the login data received in the Intent extras to TradeApplecation before opening
 * TradeMainActivity. onCreate must call FinalActivity.initInjectedView after setContentView and
 * before initView, because initView uses the injected layout and WebView fields. The WebViewClient
 * recolours each loaded page by injecting script. It also sends links containing a fixed host
 * string to an outside viewer. If userName is empty, btnclick only closes the screen; otherwise it
 * stores the login, starts the main screen, sends two broadcasts and finishes.
 */
package com.velrodor.trade.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.crashlytics.android.Crashlytics;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.velrodor.R;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.trade.util.StringUtils;

import io.fabric.sdk.android.Fabric;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ShowMessageDialogActivity extends FragmentActivity {
    public static final String TAG = "ShowUPMessageDialogActivity";
    private Context mContext;
    /**
     * The click attribute binds this button's taps to btnclick(View) through the injection
     * library, so btnclick is reached without a listener in this class.
     */
    @ViewInject(click = "btnclick",id = R.id.dialog_button_ok)
    private Button OK;
    @ViewInject(id = R.id.webview)
    private WebView mWebView;
    @ViewInject(id= R.id.dialog_layout)
    private RelativeLayout layout;
    private String userName;
    private String pwd;
    private String sessionID;
    private String moduleID;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.show_msg_dialog);

        Fabric.with(this, new Crashlytics());
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
        mContext = this;
        FinalActivity.initInjectedView(this);
        initView();
    }

    /**
     * 初始化数据
     */
    private void initView() {
        // If the returned array has fewer than two entries, width and height stay 0 and the dialog
        // layout is sized 0 by 0.
        int[] param = StockUtils.getScreenParam(this);
        int mWidth = 0;
        int mHeight = 0;
        if (param.length > 1) {
            mWidth = param[0];
            mHeight = param[1];
        }
        // Multiplying before dividing keeps integer precision; for a 1080x1920 screen this gives
        // 1080*600/640 = 1012 wide and 1920*750/960 = 1500 high.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mWidth * 600 / 640,
                mHeight * 750 / 960);
        layout.setLayoutParams(params);

        // Any extra that was not supplied is null here; btnclick relies on userName to decide
        // between closing and logging in.
        userName = getIntent().getStringExtra("userName");
        pwd = getIntent().getStringExtra("pwd");
        sessionID = getIntent().getStringExtra("sessionID");
        moduleID = getIntent().getStringExtra("moduleID");

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.loadUrl("http://app.vendor.example/news/xhjy/xql.html");

        mWebView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Builds one script that sets the background of the body, of the first div and of
                // every span to #F5F5F5, so the page matches the dialog colour.
                String szInfo = "var js1 = document.getElementsByTagName('body')[0].style.backgroundColor = '#F5F5F5';"
                        + "var js2 = document.getElementsByTagName('div')[0].style.backgroundColor = '#F5F5F5';"
                        + "for(var i=0;i<document.getElementsByTagName('span').length;i++)"
                        + "{"
                        + "var js =  document.getElementsByTagName('span')[i].style.backgroundColor = '#F5F5F5';"
                        + "}";
                String szJsFunc = "javascript:" + szInfo;
                // Loading a javascript: URL runs the script inside the page already shown rather
                // than navigating away from it.
                mWebView.loadUrl(szJsFunc);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean bResult = false;

                // Returning true makes the WebView skip the URL, which opens through ACTION_VIEW
                // in whatever app handles it; other URLs get the default result, false, so the
                // WebView loads them itself.
                if (null != url && url.contains("www.boce.cn")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    bResult = true;
                } else {
                    bResult = super.shouldOverrideUrlLoading(view, url);
                }

                return bResult;
            }
        });
    }

    public void btnclick(View v){
        if(v == OK){

            if(StringUtils.isEmpty(userName)){
                finish();
            }else {
                try{

                    TradeApplecation.setLOGIN_ID(userName);
                    // The customer id is the login id with "00" appended, e.g. "12345" becomes
                    // "1234500", and setCUSTOM_ID also writes it to preferences.
                    TradeApplecation.setCUSTOM_ID(TradeApplecation.getLOGIN_ID()+"00");

                    TradeApplecation.setSESSION_ID(sessionID);
                    TradeApplecation.setMODULE_ID(moduleID);
                    // setPWD keeps the password only in memory and deletes any stored copy from
                    // preferences.
                    TradeApplecation.setPWD(pwd);
                    // isREMEMBER_FLAG reads preferences with a default of true, so the login name
                    // and site are stored unless the flag was explicitly turned off.
                    if(TradeApplecation.isREMEMBER_FLAG()){
                        TradeApplecation.setLOGIN_NAME(userName);
                        TradeApplecation.setLOGIN_SITE_TAG(TradeApplecation.getLOGIN_SITE());
                    }

                    TradeApplecation.setONLINE(true);
                    // The company code is read back from TradeApplecation and forwarded as the
                    // CO_I extra, which TradeMainActivity stores again on creation.
                    Intent mIntent = new Intent(this, TradeMainActivity.class);
                    mIntent.putExtra("CO_I", TradeApplecation.getCO_I());
                    startActivity(mIntent);
                    // Steps run in order: the main screen is started, a keep-online change
                    // broadcast is sent, RESULT_OK is set, a trade-logout broadcast is sent, and
                    // this screen finishes; an exception at any step is printed and leaves the
                    // screen open.
                    mContext.sendBroadcast(new Intent(
                            "com.velrodor.trade.broadcast.KEEP_ONLINE_CHANGE"));
                    setResult(RESULT_OK);
                    Intent i =new Intent("com.velrodor.trade.broadcast.TRADE_LOGOUT");
                    mContext.sendBroadcast(i);
                    finish();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with the onPause call so the analytics agent records the time this screen is
        // visible.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
