/*
 * Hosts a single H5 page in a web view and configures it entirely from string intent extras read
 * in onCreate. Those extras set the status-bar style and color, an optional title bar with back,
 * close and share buttons, loading visuals, a user-agent suffix and pull-to-refresh. onCreate
 * stores the extras in fields and applies the early settings, then calls super.onCreate, builds
 * the title bar through showTitle and loads the url, finishing at once when the url is empty. The
 * activity registers with ModuleManager under moduleName in onResume and unregisters in onPause,
 * and onMessageReceive closes the page on messages 70008 and 50114. Back presses and share clicks
 * send numbered JSON messages to the page or to plugins instead of acting directly.
 */
package com.android.thinkive.framework.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.android.thinkive.framework.R;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.TkLocalBroadcastManager;
import com.android.thinkive.framework.module.IModule;
import com.android.thinkive.framework.module.ModuleManager;
import com.android.thinkive.framework.module.ModuleMessage;
import com.android.thinkive.framework.util.AndroidStatusBarUtil;
import com.android.thinkive.framework.util.AppUtil;
import com.android.thinkive.framework.util.Log;
import com.android.thinkive.framework.util.StatusBarUtil;
import com.android.thinkive.framework.util.TkGlobalInterceptor;
import com.android.thinkive.framework.view.MyWebView;
import com.android.thinkive.framework.view.WrapperTkWebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.jalvirex.framework.support.message.TkPluginMsgHelper;
import com.jalvirex.framework.support.message.TkSendH5MsgHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于调用H5页面功能的activity
 * <p>
 * 支持的入参：
 * moduleName : 模块名称
 * url:页面Url，为空时直接关闭页面
 * title:标题，为空时不显示标题栏
 * statusStyle: 0：深色状态栏，且不设置状态栏颜色
 * statusColor:状态栏及标题栏背景色，string类型，如：#ff0000
 * titleColor：标题颜色，string类型，如：#ff0000
 * bgColor：根布局背景色，string类型，如：#ffffff
 * isChangeTitle：是否根据html的title标签来设置标题，1：设置
 * isExtShare：1：分享时把分享参数发送给H5及本地广播
 * isSupportPullDownRefresh：是否支持下拉刷新，1：启用
 * <p>
 * shareExtParam支持传递以下参数
 * shareTitle:分享标题
 * shareContent:分享内容
 */
public class JalvirexWebActivity extends BaseWebActivity implements IModule {


    /**
     * Key under which this activity registers with ModuleManager between onResume and onPause;
     * null when the extra is absent.
     */
    private String moduleName;

    private String url;
    private String statusStyle;//状态栏style
    private String titleColor;//标题颜色
    private String titleBgColor;//背景色
    /**
     * The default is replaced by the btnColor extra whenever an intent exists, so it is null when
     * that extra is missing; when set it is passed to Color.parseColor and must be a valid color
     * string.
     */
    private String btnColor = "#ffffffff";//按钮颜色
    private String btnMode = "1";//按钮模式
    private String loadingGIF;//加载gif 图
    private String loadFailedImage;//错误图片
    private String customUserAgent;
    private String isChangeTitle;//是否修改标题
    private String isExtShare;//是否需要读取外部分享
    /**
     * True when the extra is absent, empty or exactly "1"; any other value, such as "0", hides the
     * back controls.
     */
    private boolean isShowBackBtn;//是否显示返回按钮
    private boolean isShowCloseBtn;//是否显示关闭按钮
    private boolean isShowShareBtn = false;
    private String openLoadBar;
    private String clearWebCache;
    /**
     * Only showTitle assigns this, so it stays null when no title extra is given; the page-title
     * callback checks for that.
     */
    private TextView titleTextView;
    private String title;

    private String shareExtParam;//分享扩展参数

    /**
     * Returns false only when statusStyle is exactly "0"; null, empty or any other value keeps
     * status-bar coloring on, so onCreate then applies the statusColor extra.
     */
    @Override
    protected boolean enableStatusBarColor() {
        if ("0".equals(statusStyle)) {
            return false;
        }
        return true;
    }


    @Override
    public void finish() {
        super.finish();

    }

    @Override
    public void onBackPressed() {
        // Only a MyWebView gets the page-aware handling; a missing web view or any other type
        // falls through to the default back behaviour.
        if (getWebView() != null && getWebView() instanceof MyWebView) {
            MyWebView webView = getWebView();
            // With no history left, the default back action runs, which normally closes the
            // activity.
            if (!webView.canGoBack()) {
                super.onBackPressed();
                return;
            } else {
                // Once the page has finished loading, back is handed to the H5 side: message 50107
                // with an empty JSON body is sent and native history is not touched here.
                if (webView.isLoadComplete()) {
                    JSONObject json = new JSONObject();
                    sendMessageToH5(new AppMessage(50107, json));
                    return;
                } else {
                    // While the page is still loading, the web view steps back through its own
                    // history directly.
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
     * All extras and the settings derived from them are applied before super.onCreate. Anything
     * that touches getWebView(), the title bar or the loading view comes after it, and the method
     * ends by loading the url or finishing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setDisableWebViewCache(true);
        Intent intent = getIntent();
        if (intent != null) {
            moduleName = intent.getStringExtra("moduleName");
            url = intent.getStringExtra("url");
            statusStyle = intent.getStringExtra("statusStyle");
            titleBgColor = intent.getStringExtra("statusColor");
            title = intent.getStringExtra("title");
            titleColor = intent.getStringExtra("titleColor");
            btnColor = intent.getStringExtra("btnColor");
            openLoadBar = intent.getStringExtra("openLoadBar");
            clearWebCache = intent.getStringExtra("clearWebCache");
            setRootBgColor(intent.getStringExtra("bgColor"));
            isChangeTitle = intent.getStringExtra("isChangeTitle");
            String isShowShareBtnStr = intent.getStringExtra("isShowShareBtn");
            shareExtParam = intent.getStringExtra("shareExtParam");
            isExtShare = intent.getStringExtra("isExtShare");
            isShowShareBtn = "1".equals(isShowShareBtnStr);
            String isShowBackBtnStr = intent.getStringExtra("isShowBackBtn");
            isShowBackBtn = TextUtils.isEmpty(isShowBackBtnStr) || "1".equals(isShowBackBtnStr);
            isShowCloseBtn = "1".equals(intent.getStringExtra("isShowCloseBtn"));

            btnMode = intent.getStringExtra("btnMode");
            loadingGIF = intent.getStringExtra("loadingGIF");
            loadFailedImage = intent.getStringExtra("loadFailedImage");
            customUserAgent = intent.getStringExtra("customUserAgent");
            String isSupportWebPullrefresh = intent.getStringExtra("isSupportPullDownRefresh");
            // Pull-to-refresh is enabled only for the exact string "1".
            setSupportWebPullrefresh("1".equals(isSupportWebPullrefresh));
            setLoadErrorImage(loadFailedImage);
            // A loading GIF forces openLoadBar to "1", which switches the progress bar off below,
            // and installs a plain ImageView as the loading view that the GIF is drawn into after
            // creation.
            if (!TextUtils.isEmpty(loadingGIF)) {
                openLoadBar = "1";
                setLoadingView(new ImageView(this));
            }
        }
        // The progress bar is enabled when openLoadBar is absent, empty or "0"; "1", including the
        // value forced by loadingGIF, disables it.
        setLoadProgressBarEnable(TextUtils.isEmpty(openLoadBar) || "0".equals(openLoadBar));
        // statusStyle "0" switches to dark status-bar content and, through enableStatusBarColor,
        // also skips setting the status-bar color.
        if ("0".equals(statusStyle)){
            AndroidStatusBarUtil.setStatusDark(this);
        }

        if (enableStatusBarColor()){
            // titleBgColor comes from the statusColor extra and colors both the status bar here
            // and the title bar in showTitle.
            setStatusBarColor(titleBgColor);
        }
        super.onCreate(savedInstanceState);
        // Appends the custom agent after a slash: an existing agent "Mozilla/5.0 (Linux)" with
        // customUserAgent "app" becomes "Mozilla/5.0 (Linux)/app".
        if (!TextUtils.isEmpty(customUserAgent)) {
            String userAgent = getWebView().getSettings().getUserAgentString() + "/" + customUserAgent;
            getWebView().getSettings().setUserAgentString(userAgent);
        }
        showTitle();
        if (!TextUtils.isEmpty(loadingGIF)) {
            // The GIF is loaded only when a global load-image interceptor is registered; with
            // none, the loading view stays an empty image.
            View view = getLoadingView().findViewById(R.id.loading_ImageView);
            if (view instanceof ImageView) {
                ImageView imageView = (ImageView) view;
                TkGlobalInterceptor.H50115LoadImageInterceptor interceptor = TkGlobalInterceptor.getH50115LoadImageInterceptor();
                if (null != interceptor && !TextUtils.isEmpty(loadingGIF)) {
                    interceptor.loadingGIF(imageView, loadingGIF);
                }
            }
        }
        if ("1".equals(isChangeTitle)) {
            getWebView().setWrapperChromeClient(new WrapperTkWebChromeClient(this, getWebView()) {
                @Override
                public void onReceivedTitle(WebView webView, String s) {
                    super.onReceivedTitle(webView, s);
                    if (!TextUtils.isEmpty(s) && !s.contains("http") && !s.contains("www")) {
                        if (null != titleTextView) {
                            titleTextView.setText(s);
                        }
                    }
                }
            });
        }
        // An empty or missing url finishes the activity immediately without loading anything.
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url);
        } else {
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        // For an app whose package name contains this identifier, plugin message 50108 is sent
        // before the rest of teardown.
        if (AppUtil.getPackageName(this).contains("com.jalvirex.android.invest_ha")) {
            showMainNavigationBar();
        }
        super.onDestroy();
        // Unless clearWebCache is exactly "1", the cache (disk files included, via
        // clearCache(true)) and history are wiped and the web view destroyed after
        // super.onDestroy.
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
     * Builds {"funcNo":"50108","flag":"1"} and calls plugin 50108 through TkPluginMsgHelper with
     * an empty target module name; a JSONException is only logged.
     */
    private void showMainNavigationBar() {
        JSONObject json = new JSONObject();
        try {
            json.put("funcNo", "50108");
            json.put("flag", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TkPluginMsgHelper.getInstance().initTargetModule("").call(50108, json);
    }


    /**
     * Builds the title bar only when title is non-empty; otherwise no bar is installed and
     * titleView1, bottomDiv and titleTextView stay null, so the color setters below do nothing.
     * Each Color.parseColor here throws IllegalArgumentException on a malformed string, so
     * statusColor, titleColor and btnColor must look like "#ff0000" when given.
     */
    private void showTitle() {
        if (!TextUtils.isEmpty(title)) {
            //加载标题
            View views = LayoutInflater.from(this).inflate(R.layout.tk_framework_common_web_layout, null);
            setTitleBar(views);
            // These two fields must be assigned before setTitleBarColor and setTitleBarLineColor
            // run, since both do nothing while the fields are null.
            bottomDiv = views.findViewById(R.id.tk_framework_webtitle_bottom_div);
            titleView1 = (RelativeLayout) views.findViewById(R.id.rl_web_title);
            if (!TextUtils.isEmpty(titleBgColor)) {
                // The divider under the bar gets the same color as the bar itself.
                setTitleBarColor(Color.parseColor(titleBgColor));
                setTitleBarLineColor(Color.parseColor(titleBgColor));
            }
            if (isShowShareBtn) {
                ImageView shareBtn = (ImageView) views.findViewById(R.id.iv_share);
                shareBtn.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(btnColor)) {
                    // Tints the share icon's drawable with btnColor and sets the result as the
                    // button background.
                    shareBtn.setBackgroundDrawable(setDrawableColor(shareBtn.getDrawable(), btnColor));
                }
                shareBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String shareTitle = title;
                        String shareContent = shareExtParam;
                        // With isExtShare "1" the share data goes to native listeners and the page
                        // instead of the share plugin. shareExtParam {"shareTitle":"A"} becomes
                        // {"paramExt":{"shareTitle":"A","action":"share"}}, which is broadcast
                        // locally and sent to the page as message 50117.
                        if ("1".equals(isExtShare)) {
                            JSONObject headExtJson = new JSONObject();
                            JSONObject json = null;
                            // A null or malformed shareExtParam is caught and replaced by an empty
                            // object, giving {"paramExt":{"action":"share"}}.
                            try {
                                json = new JSONObject(shareExtParam);
                            } catch (JSONException | NullPointerException e) {
                                e.printStackTrace();
                            }
                            if (json == null) {
                                json = new JSONObject();
                            }
                            try {
                                json.put("action", "share");
                                headExtJson.put("paramExt", json);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            TkLocalBroadcastManager.getInstance().sendBroadcast("LOCALBROADCAST_ACTION_50115SHARE", headExtJson);
                            TkSendH5MsgHelper.getInstance().sendTo(getWebView(), 50117, headExtJson);
                        } else {
                            // Defaults are the title and the raw shareExtParam text; if it parses
                            // as JSON, its shareTitle and shareContent keys override them. With
                            // {"shareTitle":"A"} the title becomes "A" but the content stays the
                            // whole raw JSON string. Parse failures are ignored and keep the
                            // defaults.
                            try {
                                JSONObject json = new JSONObject(shareExtParam);
                                if (json.has("shareTitle")) {
                                    shareTitle = json.optString("shareTitle");
                                }

                                if (json.has("shareContent")) {
                                    shareContent = json.optString("shareContent");
                                }
                            } catch (JSONException | NullPointerException e) {

                            }
                            // Sends plugin message 50230 with the chosen title and content plus
                            // the page url as the link.
                            JSONObject json = new JSONObject();
                            try {
                                json.put("funcNo", "50230");
                                json.put("title", shareTitle);
                                json.put("content", shareContent);
                                json.put("link", url);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            TkPluginMsgHelper.getInstance().initTargetModule("").call(50230, json);
                        }
                    }
                });
            }
            titleTextView = (TextView) views.findViewById(R.id.tv_title_common_web);
            if (!TextUtils.isEmpty(titleColor)) {
                titleTextView.setTextColor(Color.parseColor(titleColor));
            }
            TextView backTextView = (TextView) views.findViewById(R.id.tv_backtext);

            TextView backButton = (TextView) views.findViewById(R.id.but_back_common_web);

            // btnMode picks the back controls: "0" shows text only, "2" shows text and arrow, and
            // any other value, including null or "1", shows the arrow button only.
            if (isShowBackBtn) {
                backTextView.setVisibility(View.GONE);
                backButton.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(btnMode)) {
                    if ("0".equals(btnMode)) {
                        backButton.setVisibility(View.GONE);
                        backTextView.setVisibility(View.VISIBLE);
                    } else if ("2".equals(btnMode)) {
                        backTextView.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);
                    }
                }

                // When both controls are visible, the text's padding is removed so the two sit
                // together.
                if (backTextView.getVisibility() != View.GONE && backButton.getVisibility() != View.GONE) {
                    backTextView.setPadding(0, 0, 0, 0);
                }

                if (backTextView.getVisibility() != View.GONE) {
                    if (!TextUtils.isEmpty(btnColor)) {
                        backTextView.setTextColor(Color.parseColor(btnColor));
                    }
                    backTextView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            onBackPressed();
                        }
                    });
                }

                if (backButton.getVisibility() != View.GONE) {
                    if (!TextUtils.isEmpty(btnColor)) {
                        // Tints the back button's background drawable and colors its text with
                        // btnColor.
                        backButton.setBackgroundDrawable(setDrawableColor(backButton.getBackground(), btnColor));
                        backButton.setTextColor(Color.parseColor(btnColor));
                    }
                    backButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            onBackPressed();
                        }
                    });
                }

            } else {
                backTextView.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
            }
            // The close button finishes directly, bypassing onBackPressed and any H5 back
            // handling.
            ImageView closeButton = (ImageView) views.findViewById(R.id.but_finsh_web);
            if (isShowCloseBtn) {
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
            // Starts with the title extra; with isChangeTitle "1" it is later replaced by page
            // titles.
            titleTextView.setText(title);
        }
    }

    private RelativeLayout titleView1;

    private View bottomDiv;

    /**
     * Parses a string such as "#ff0000" and delegates to the int overload; a malformed string
     * throws IllegalArgumentException.
     */
    private static Drawable setDrawableColor(Drawable drawable, String color) {
        int colorInt = Color.parseColor(color);
        return setDrawableColor(drawable, colorInt);
    }


    /**
     * Wraps the drawable with DrawableCompat and applies a single-color tint list covering every
     * state. Callers must use the returned drawable, because the wrapper can be a different object
     * from the input.
     */
    private static Drawable setDrawableColor(Drawable drawable, int color) {
        ColorStateList colorStateList = ColorStateList.valueOf(color);
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(drawable, colorStateList);
        return drawable;
    }

    public void setTitleBarColor(int color) {
        if (titleView1 != null) {
            titleView1.setBackgroundColor(color);
        }
    }

    /**
     * Makes the divider under the title bar visible and colors it; does nothing before showTitle
     * has inflated the bar.
     */
    public void setTitleBarLineColor(int color) {
        if (null != bottomDiv) {
            bottomDiv.setVisibility(View.VISIBLE);
            bottomDiv.setBackgroundColor(color);
        }
    }

    /**
     * @Description: 设置标题底部分割线颜色
     * @param color
     **/
    public void setTitleBottomLineColor(int color) {
        // Unlike setTitleBarLineColor, this only colors the divider and leaves its visibility
        // unchanged.
        if (null != bottomDiv) {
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
        return "JalvirexWebActivity";
    }


    /**
     * Paired with the registration in onResume, so this activity is registered under moduleName
     * only while it is resumed.
     */
    @Override
    protected void onPause() {
        super.onPause();
        ModuleManager.getInstance().unRegisterModule(moduleName);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reapplies the status-bar color and style stored on the MyWebView every time the activity
        // resumes.
        if (getWebView() instanceof MyWebView) {
            MyWebView webview = getWebView();
            StatusBarUtil.setSystemBarColor(this, webview.getStatusColor(), webview.getStatusStyle());
        }
        ModuleManager.getInstance().registerModule(this, moduleName);
    }

    /**
     * Message 70008 always closes the page, and 50114 closes it only when the message came from
     * this activity's own web view; other ids are ignored. finish is posted with runOnUiThread so
     * it runs on the main thread whichever thread delivers the message. Always returns null.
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
