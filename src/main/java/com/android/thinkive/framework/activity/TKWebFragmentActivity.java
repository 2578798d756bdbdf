/*
 * Hosts an H5 page with an optional configurable title bar on top of BaseWebActivityNew, reading a
 * smaller set of the same string intent extras as the other web activity. onCreate reads the
 * extras and applies them, calls super.onCreate, builds the title bar through showTitle, and loads
 * the url if one is present. The activity registers with ModuleManager under moduleName while
 * resumed and closes itself on messages 70008 and 50114. Back presses defer to the page through
 * message 50107 once it has loaded.
 */
package com.android.thinkive.framework.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.thinkive.framework.R;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.module.ModuleManager;
import com.android.thinkive.framework.module.ModuleMessage;
import com.android.thinkive.framework.util.Log;
import com.android.thinkive.framework.view.MyWebView;
import com.tencent.smtt.sdk.WebView;
import com.jalvirex.framework.support.message.TkPluginMsgHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带可配置标题栏的H5页面activity
 */
public class TKWebFragmentActivity extends BaseWebActivityNew {


    private String moduleName;

    private String url;
    private boolean isShowBackBtn;//是否显示返回按钮
    private boolean isShowCloseBtn;//是否显示关闭按钮
    private boolean isShowShareBtn = false;
    private String title;
    private String titleColor;
    private String titleBgColor;
    private String openLoadBar;
    private String clearWebCache;
    private String shareExtParam;//分享扩展参数
    /**
     * The base class's view-setup hooks are left empty; setup happens in onCreate and showTitle
     * instead.
     */
    @Override
    protected void findViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {

    }

    /**
     * Returns the base value unchanged; showTitle treats -1 as no color and otherwise uses it as a
     * color resource id.
     */
    @Override
    protected int initStatusBarColor() {
        return super.initStatusBarColor();
    }

    @Override
    protected void setListeners() {

    }

    @Override
    public void finish() {
        super.finish();

    }

    /**
     * Without history, the default back action runs. With history, a fully loaded page receives
     * message 50107 with an empty body to handle back itself, while a page still loading steps
     * back natively. A web view that is not a MyWebView gets the default behaviour.
     */
    @Override
    public void onBackPressed() {
        if (getWebView() != null && getWebView() instanceof MyWebView) {
            MyWebView webView = getWebView();
            if (!webView.canGoBack()) {
                super.onBackPressed();
                return;
            } else {
                if (webView.isLoadComplete()) {
                    JSONObject json = new JSONObject();
                    sendMessageToH5(new AppMessage(50107, json));
                    return;
                } else {
                    if (webView.canGoBack()) {
                        webView.goBack();
                        return;
                    } else {
                        finish();
                    }
                }
            }
        }
        super.onBackPressed();
    }

    /**
     * Extras, the progress-bar flag and pull-to-refresh are applied before super.onCreate; the
     * title bar and url loading come after it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setDisableWebViewCache(true);
        Intent intent = getIntent();
        if (intent != null) {
            moduleName = intent.getStringExtra("moduleName");
            url = intent.getStringExtra("url");
            titleBgColor = intent.getStringExtra("statusColor");
            title = intent.getStringExtra("title");
            titleColor = intent.getStringExtra("titleColor");
            openLoadBar = intent.getStringExtra("openLoadBar");
            clearWebCache = intent.getStringExtra("clearWebCache");
            setRootBgColor(intent.getStringExtra("bgColor"));
            String isShowShareBtnStr = intent.getStringExtra("isShowShareBtn");
            shareExtParam = intent.getStringExtra("shareExtParam");
            isShowShareBtn = "1".equals(isShowShareBtnStr);

            String isShowBackBtnStr = intent.getStringExtra("isShowBackBtn");
            // True when the extra is absent, empty or exactly "1"; a value such as "0" hides the
            // back button.
            isShowBackBtn = !TextUtils.isEmpty(isShowBackBtnStr) && !"1".equals(isShowBackBtnStr) ? false : true;

            isShowCloseBtn = "1".equals(intent.getStringExtra("isShowCloseBtn"));
            String isSupportWebPullrefresh = intent.getStringExtra("isSupportPullDownRefresh");
            setSupportWebPullrefresh("1".equals(isSupportWebPullrefresh));
        }
        // Unlike the other web activity, the progress bar is enabled only when openLoadBar is
        // exactly "0"; absent or any other value disables it.
        setLoadProgressBarEnable("0".equals(openLoadBar));
        super.onCreate(savedInstanceState);
        showTitle();
        // An empty url leaves the page open with nothing loaded, rather than finishing.
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url);
        }

    }

    @Override
    protected void onDestroy() {
        // Unless clearWebCache is exactly "1", cache and history are wiped and the web view
        // destroyed after super.onDestroy.
        super.onDestroy();
        if (!"1".equals(clearWebCache)) {
            WebView webView = getWebView();
            if (webView != null) {
                webView.clearCache(true);
                webView.clearHistory();
                webView.removeAllViews();
                webView.removeAllViews();
                webView.destroy();
            }
        }
    }


    /**
     * Built only when title is non-empty; otherwise titleView1 and bottomDiv stay null and the
     * color setters do nothing. Color.parseColor throws IllegalArgumentException on a malformed
     * statusColor or titleColor.
     */
    private void showTitle() {
        if (!TextUtils.isEmpty(title)) {
            //加载标题
            View views = LayoutInflater.from(this).inflate(R.layout.tk_framework_common_web_layout, null);
            setTitleBar(views);
            bottomDiv = views.findViewById(R.id.tk_framework_webtitle_bottom_div);
            titleView1 = (RelativeLayout) views.findViewById(R.id.rl_web_title);
            // Without statusColor, the bar falls back to initStatusBarColor() read as a color
            // resource, unless that returns -1.
            if (!TextUtils.isEmpty(titleBgColor)) {
                setTitleBarColor(Color.parseColor(titleBgColor));
            } else {
                if (initStatusBarColor() != -1) {
                    setTitleBarColor(getResources().getColor(initStatusBarColor()));
                }
            }
            if (isShowShareBtn) {
                ImageView shareBtn = (ImageView) views.findViewById(R.id.iv_share);
                shareBtn.setVisibility(View.VISIBLE);
                // Always sends plugin message 50230 with the title, the raw shareExtParam text as
                // content and the url as link; shareExtParam is not parsed here.
                shareBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JSONObject json = new JSONObject();
                        try {
                            json.put("funcNo", "50230");
                            json.put("title", title);
                            json.put("content", shareExtParam);
                            json.put("link", url);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        TkPluginMsgHelper.getInstance().initTargetModule("").call(50230, json);
                    }
                });
            }

            TextView titleTextView = (TextView) views.findViewById(R.id.tv_title_common_web);
            if (!TextUtils.isEmpty(titleColor)) {
                titleTextView.setTextColor(Color.parseColor(titleColor));
            }
            TextView backButton = (TextView) views.findViewById(R.id.but_back_common_web);
            // The back button goes through onBackPressed, so it follows the same page-aware back
            // handling.
            if (isShowBackBtn) {
                backButton.setVisibility(View.VISIBLE);
                backButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            } else {
                backButton.setVisibility(View.GONE);
            }
            ImageView closeButton = (ImageView) views.findViewById(R.id.but_finsh_web);
            if (isShowCloseBtn) {
                // With the back button hidden, the close button's margins are reset to zero; the
                // cast requires its layout params to be RelativeLayout.LayoutParams.
                if (!isShowBackBtn) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
                    params.setMargins(0, 0, 0, 0);
                    closeButton.setLayoutParams(params);
                }
                closeButton.setVisibility(View.VISIBLE);
                closeButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            } else {
                closeButton.setVisibility(View.GONE);
            }
            titleTextView.setText(title);
        }
    }

    private RelativeLayout titleView1;
    private View bottomDiv;


    public void setTitleBarColor(int color) {
        if (titleView1 != null) {
            titleView1.setBackgroundColor(color);
        }
    }

    /**
     * Makes the divider visible and colors it; does nothing before showTitle has inflated the bar.
     */
    public void setTitleBarLineColor(int color) {
        if (null != bottomDiv) {
            bottomDiv.setVisibility(View.VISIBLE);
            bottomDiv.setBackgroundColor(color);
        }
    }

    /**
     * Forwards to setTitleBarLineColor.
     */
    @Deprecated
    public void setBottomLineColor(int color) {
        setTitleBarLineColor(color);
    }

    @Override
    public String returnWebViewName() {
        return "JalvirexWebActivityNew";
    }


    /**
     * Paired with the registration in onResume, so the registration under moduleName is held only
     * while the activity is resumed.
     */
    @Override
    protected void onPause() {
        super.onPause();
        ModuleManager.getInstance().unRegisterModule(moduleName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ModuleManager.getInstance().registerModule(this, moduleName);
    }

    /**
     * Message 70008 always closes the page, and 50114 closes it only when the message came from
     * this activity's own web view; other ids are ignored. finish is posted with runOnUiThread so
     * it runs on the main thread, and the method always returns null.
     */
    @Override
    public String onMessageReceive(final AppMessage appMessage) {
        int msgId = appMessage.getMsgId();
        Log.d("home module message = " + appMessage.getContent());
        switch (msgId) {
            case 70008:
                //注销页面
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
                break;
            case 50114:
                //H5请求关闭页面
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //判断消息来源的webview与当前webview是否一致，一致则关闭，否则不关闭
                        if (appMessage.getWebView() != null && appMessage.getWebView() == getWebView()) {
                            finish();
                        }
                    }
                });

                break;
        }
        return null;
    }

    @Override
    public void onModuleMessage(ModuleMessage moduleMessage) {

    }
}
