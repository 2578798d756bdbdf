/*
 * Shows a web page in a WebView and lets its script read user, device and app data and trigger
 * native screens. onCreate appends the user name, app version and system fields to the "murl"
 * extra and loads it. Links on the same host stay in the WebView, and links to other hosts go to
 * StockUtils.openURL. Page script calls up_java.Android_SendData with a funid, which is stored in
 * mFunid. A getter then answers through invokeJS, whose argument quoting depends on that stored
 * funid. Other funids open activities or show and hide a full-screen mask popup, which is also
 * closed when a JS alert appears.
 */
package com.velrodor.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrodor.R;
import com.velrodor.config.util.AppConfigRequest;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.countevent.util.DeviceUuidFactory;
import com.velrodor.information.activity.ImagePagerActivity;
import com.velrodor.information.module.MaxImage;
import com.velrodor.information.module.ResponseParam;
import com.velrodor.l2.activity.WebDialogActivity;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.module.Rights;
import com.velrodor.stocktrade.activity.StockTradeMainActivity;
import com.velrodor.trade.util.BlowFish;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.UIUtils;
import com.velrodor.util.UMengUtil;

import io.fabric.sdk.android.Fabric;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class StockTradeWebActivity extends FragmentActivity implements View.OnClickListener {
	private TextView mTitle;
	private WebView mWebView;
    private ImageButton stockBackbtn;
    private RelativeLayout mTopLayout;
    private ProgressBar mProgressBar;
    private Context mContext;
    private String mVersion;
    /**
     * Holds the funid of the latest bridge call; invokeJS reads it to choose between a quoted
     * string and a raw JSON argument, so it must be set before any getter runs.
     */
    private String mFunid = "";
    /**
     * Sent as the "type" query parameter on the first load; getSystemtype answers with its own
     * literal instead.
     */
    private String mSystemType = "Android";
    /**
     * Sent unchanged as the "systemversion" query parameter.
     */
    private String mSystemVersion = "7.100000";
    /**
     * Written only on same-host navigation and only logged on back press.
     */
    private String currentUrl = "";
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// The window feature has to be requested before setContentView, so it comes first.
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stock_web_view);
		Fabric.with(this, new Crashlytics());
        CrashReport.initCrashReport(this,"YOUR_BUGLY_APP_ID", false);
		
		mContext = this;
		stockBackbtn = (ImageButton) findViewById(R.id.stock_backbtn);
		stockBackbtn.setOnClickListener(this);
		mTopLayout = (RelativeLayout) findViewById(R.id.stock_topmenu);
		mTitle = (TextView) findViewById(R.id.title);
    	mWebView = (WebView) findViewById(R.id.stock_webview);
		mProgressBar = (ProgressBar) findViewById(R.id.mProgressBar);
		
		String murl = getIntent().getStringExtra("murl");
        // Read once here and captured by onReceivedTitle; when false the top bar is hidden on
        // every title.
        boolean showtitle = getIntent().getBooleanExtra("showtitle", false);

        //获取版本号
        mVersion = AppConfigRequest.getAppVersion(mContext);
        try {
            murl = murl + "?username=" + URLEncoder.encode(getusername(),"utf-8") + "&version=" + mVersion + "&type=" + mSystemType + "&systemversion=" + mSystemVersion;
        } catch (UnsupportedEncodingException e) {
            
        }

		// The host is unaffected by the appended query, and it becomes the rule for keeping
		// navigation inside this WebView.
		final String homeHost = Uri.parse(murl).getHost();
		Log.d("web地址", murl);
		// DOM storage and JavaScript are needed by the page's script and by the up_java bridge
		// below.
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
        // 加上js交互对象
		mWebView.addJavascriptInterface(new JavaScriptObject(), "up_java");
        // 设置WebChromeClient
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			    // Dismisses any mask popup on the UI thread, so the alert dialog opened next is
			    // not left underneath it.
			    new Thread(new Runnable() {

                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                closePopWindow();
                            }
                        });
                    }
                }).start();
			    AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setTitle("对话框").setMessage(message).setPositiveButton("确定",null);
                //屏蔽所有按键
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        Log.v("onJsAlert","keyCode=="+keyCode+"event="+event);
                        // Consumes every key, including back; with setCancelable(false), the
                        // positive button is the only way to close the dialog.
                        return true;
                    }
                });
                builder.setCancelable(false);
                AlertDialog dialog = builder.create();
                dialog.show();
                // Confirms at once, so the page's script goes on without waiting for the user.
                // Returning true suppresses WebView's own alert.
                result.confirm();
                return true;
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden. Any lower value makes it visible again, so a later
                // page load shows progress once more.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    if (mProgressBar.getVisibility() == View.GONE) {
                    		mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(newProgress);
                }
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// The title text is set even when the top bar is hidden.
				mTitle.setText(title);
				Log.e("title", title);

                if (showtitle) {
                    mTopLayout.setVisibility(View.VISIBLE);
                } else {
                    mTopLayout.setVisibility(View.GONE);
                }
			}
		});
		// 设置WebViewClient
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false for a null url lets the WebView handle it by default.
				if (url == null)return false;
				// Hosts are compared case-insensitively. A "tel:" link has a null host, which
				// never equals homeHost, so it goes to StockUtils.openURL. If homeHost itself is
				// null, every link stays in the WebView.
				if (homeHost != null && !homeHost.equalsIgnoreCase(Uri.parse(url).getHost())) {
					try {
						StockUtils.openURL(StockTradeWebActivity.this, url);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return true;
				}
                // The same-host url is loaded into this view, and true tells WebView not to load
                // it again.
                currentUrl = url;
				view.loadUrl(url);
				return true;
			}
		});
		mWebView.loadUrl(murl);
        //统计
        UMengUtil.onEvent(mContext, "1806");
	}
    /**
     * Returns the uid, or "" when the uid equals the login-prompt string, which this class treats
     * as the logged-out marker. The same check guards each user-data getter below.
     */
    private String getusername() {
        String username = PersonalCenterApp.getUSER().getUid();
        String temp = getResources().getString(R.string.person_login_prompt);
        if(username.equals(temp))
            username = "";
        return username;
    }

    //js与java交互对象===webview核心功能
    class JavaScriptObject {
        /**
         * Only annotated methods are exposed to page script. Calls arrive on the WebView's bridge
         * thread, not the UI thread, which is why UI work below is posted with runOnUiThread.
         */
        @JavascriptInterface
        public void Android_SendData(String paramLength,String paramValue,String funid,
				String mobFormid,String callbackName,String mobFuncname) {
        	String TAG = "stockwebactivity";
			Log.e(TAG, "========send data receiver paramLength:" + paramLength);
			Log.e(TAG, "========send data receiver paramValue:" + paramValue);
			Log.e(TAG, "========send data receiver funid:" + funid);
			Log.e(TAG, "========send data receiver mobFormid:" + mobFormid);
			Log.e(TAG, "========send data receiver callbackName:" + callbackName);
			Log.e(TAG, "========send data receiver mobFuncname:" + mobFuncname);
            try {
                // Set before dispatch so that invokeJS sees this call's funid.
                mFunid = funid;
                ResponseParam param = null;
                // paramValue is expected to be a JSON array, and only its first element is kept. A
                // parse error jumps to the outer catch and skips all dispatch.
                if(StringUtils.isNotEmpty(paramValue)) {
                    Gson gson = new Gson();
                    List<ResponseParam> valueParam = gson.fromJson(paramValue, new TypeToken<List<ResponseParam>>(){}.getType());
                    if (valueParam != null && valueParam.size() > 0) {
                        param = valueParam.get(0);
                    }
                }
                // Each of these funids is answered by a getter that calls back into the page
                // through invokeJS with callbackName and the funid as type.
                if ("username".equals(funid)) {
                    getUid(callbackName,funid);
                }else if ("customerid".equals(funid)) {
                    getCid(callbackName,funid);
                }else if ("productid".equals(funid)) {
                    getDv(callbackName,funid);
                }else if ("authinfoid".equals(funid)) {
                    getAuthInfoid(callbackName,funid);
                }else if ("authinfohqrights".equals(funid)) {
                    getHR(callbackName,funid);
                }else if ("udid".equals(funid)) {
                    getUUID(callbackName,funid);
                }else if ("appversion".equals(funid)) {
                    getAppversion(callbackName,funid);
                }else if ("systemtype".equals(funid)) {
                    getSystemtype(callbackName,funid);
                }else if ("rights".equals(funid)) {
                    getRights(callbackName,funid);
                }else if("dycykh".equals(funid)) {
                    String packageName = "com.jalvirex.mobile.account_yc_wlcfzx";
                    // Launches the installed app by its package name. Otherwise the download
                    // dialog is shown, but only if the first parameter carries a non-empty link.
                    if (UIUtils.isInstalled(mContext, packageName)) {
                        Intent firstTradeIntent = mContext.getPackageManager().getLaunchIntentForPackage(packageName);
                        mContext.startActivity(firstTradeIntent);
                    } else if (param != null){
                        String link = param.getLink();
                        if (StringUtils.isNotEmpty(link)) {
                            UIUtils.showDownloadDialog(mContext, mContext.getResources().getString(R.string.first_trade_download_prompt), link);
                        }
                    }

                }else if(funid.equals("showdialog")) {
                    //启动交易webdialog=====
                    try {
                        // Parses paramValue again with org.json and expects the form
                        // [{"url":...}]; the url goes to WebDialogActivity as "mUrl".
                        JSONArray jsonArray = new JSONArray(paramValue);
                        String url = jsonArray.getJSONObject(0).getString("url");
                        Intent intent = new Intent(StockTradeWebActivity.this, WebDialogActivity.class);
                        intent.putExtra("mUrl", url);
                        startActivity(intent);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else if(funid.equals("dialog")) {
                    //展示掩蔽层
                    try{
                        JSONArray jsonArray = new JSONArray(paramValue);
                        // A type of "0" shows the mask and "1" closes it; any other value does
                        // nothing.
                        final String data = jsonArray.getJSONObject(0).getString("type");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if("0".equals(data)) {
                                    showPopWindow();
                                }else if ("1".equals(data)) {
                                    closePopWindow();
                                }
                            }
                        });
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }else if ("setimg".equals(funid)) {
                    // Captured as final for the UI-thread runnable. A null param fails inside that
                    // runnable and is caught there.
                    final ResponseParam entity = param;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // imgUrlList is comma-separated. For example, "a.jpg,b.jpg" with
                                // curIndex 1 opens the pager on the second image.
                                String[] urls = entity.getImgUrlList().split(",");
                                if (urls != null) {
                                    MaxImage maxImage = new MaxImage();
                                    maxImage.setUrl(urls);
                                    maxImage.setIdx(entity.getCurIndex());
                                    Intent intent = new Intent(mContext, ImagePagerActivity.class);
                                    intent.putExtra("l2teach", maxImage);
                                    mContext.startActivity(intent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }else if ("mnjy".equals(funid)) {
                    if (param != null) {
                        // The parameter's key is passed to StockTradeMainActivity as the "flag"
                        // extra.
                        int key = param.getKey();
                        Intent intent = new Intent(mContext, StockTradeMainActivity.class);
                        intent.putExtra("flag", key);
                        mContext.startActivity(intent);
                    }
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a javascript: URL that calls callbackName with type and the value. For "rights",
     * "userpayinfo" and "getdphq", the value is inserted raw as a JSON expression, as in
     * cb("rights",[{...}]). Any other value is wrapped in quotes, as in cb("udid","abc"). The
     * value is not escaped, so it must contain no double quote.
     */
    private void invokeJS(String callbackName,String callbackVal,String type) {
        String func;
        if ("rights".equals(mFunid) || "userpayinfo".equals(mFunid)) {
            func ="javascript:"+callbackName+"(\""+type+"\","+callbackVal+")";
        }
        else {
            if ("getdphq".equals(mFunid)) {
                func ="javascript:"+callbackName+"(\""+type+"\","+callbackVal+")";
            }
            else {
                func ="javascript:"+callbackName+"(\""+type+"\",\""+callbackVal+"\")";
            }

        }
        final String szJsFunc = func;

        // Callers run on the bridge thread, so loadUrl is posted to the WebView's own thread.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(szJsFunc);
            }
        });
    }
    private void getUid(String callbackName,String type) {
    	String uid = getusername();
        invokeJS(callbackName, uid, type);
    }

    private void getCid(String callbackName,String type) {

        String cid = PersonalCenterApp.getUSER().getCid();
        String username = PersonalCenterApp.getUSER().getUid();
        String temp = getResources().getString(R.string.person_login_prompt);
        // A logged-out user gets an empty cid even though one was read.
        if(username.equals(temp))
            cid = "";
        invokeJS(callbackName,cid,type);
    }

    private void getDv(String callbackName,String type) {
        String dv = PersonalCenterApp.getUSER().getDv();
        String username = PersonalCenterApp.getUSER().getUid();
        String temp = getResources().getString(R.string.person_login_prompt);
        // As with getCid, a logged-out user gets an empty value.
        if(username.equals(temp))
            dv = "";
        invokeJS(callbackName,dv,type);
    }
    private void getAuthInfoid(String callbackName,String type) {
        String authInfoid = "";
        try {
            String username = PersonalCenterApp.getUSER().getUid();
            String temp = getResources().getString(R.string.person_login_prompt);
            if(username.equals(temp))
                authInfoid = "";
            else {
                // The trimmed rd is passed to BlowFish.encrypt with the uid as its second
                // argument, and the result is URL-encoded. Any exception leaves "" and the
                // callback is still made.
                authInfoid = URLEncoder.encode(BlowFish.encrypt(PersonalCenterApp.getUSER().getRd().trim(), PersonalCenterApp.getUSER().getUid()),"utf-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        invokeJS(callbackName,authInfoid,type);
    }
    private void getHR(String callbackName,String type) {
        String authInfohqRights = "";
        try {
            String username = PersonalCenterApp.getUSER().getUid();
            String temp = getResources().getString(R.string.person_login_prompt);
            if(username.equals(temp))
                authInfohqRights = "";
            else {
                // URL-encoded so the value stays intact inside the quoted string that invokeJS
                // builds.
                authInfohqRights = URLEncoder.encode(PersonalCenterApp.getUSER().getHqrights(), "utf-8");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        invokeJS(callbackName,authInfohqRights,type);
    }
    private void getUUID(String callbackName,String type) {
        // Answers with the value from DeviceUuidFactory.getDeviceUUID, whether or not a user is
        // logged in.
        String uuid = DeviceUuidFactory.getDeviceUUID();
        invokeJS(callbackName,uuid,type);
    }
    private void getAppversion(String callbackName,String type) {
    	String versions = AppConfigRequest.getAppVersion(this);
        invokeJS(callbackName,versions,type);
    }
    private void getSystemtype(String callbackName,String type) {
        String systemtype = "Android";
        invokeJS(callbackName,systemtype,type);
    }
    private void getRights(String callbackName,String type) {
        String rightJson = "";
        String username = PersonalCenterApp.getUSER().getUid();
        String temp = getResources().getString(R.string.person_login_prompt);
        if(username.equals(temp))
            rightJson = "";
        else {
            // Copies only mid and end_date from each Rights. A null or empty list leaves rightJson
            // as "".
            List<RightsSub> rightsub = new ArrayList<RightsSub>();
            List<Rights> rights = PersonalCenterApp.getUSER().getRights();
            if(rights != null)
                for(Rights r:rights) {
                    RightsSub rs = new RightsSub();
                    rs.setEnd_date(r.getEnd_date());
                    rs.setMid(r.getMid());
                    rightsub.add(rs);
                }
            if(rightsub != null && !rightsub.isEmpty()){
                Gson gson = new Gson();
                // Gson serialises a list of RightsSub as a JSON array of {mid, end_date} objects.
                rightJson = gson.toJson(rightsub);
            }
        }
        invokeJS(callbackName,rightJson,type);
    }
    private void getMarket(String callbackName,String json,String type) {
        // Passes already-serialised JSON through; quoting still follows mFunid in invokeJS.
        invokeJS(callbackName,json,type);
    }
    /**
     * Gson uses these field names as JSON keys, so renaming a field changes what the page
     * receives.
     */
    class RightsSub{
        private String mid;
        private String end_date;

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public String getEnd_date() {
            return end_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }
    }

    @Override
	public void onClick(View view) {
		if(view == stockBackbtn) {
            // Steps back through WebView history first, and closes the activity only when there is
            // none.
            if(mWebView.canGoBack()){
                mWebView.goBack();
            }else{
                finish();
            }
            Log.e("currentUrl",currentUrl);
		}
	}
	/**
	 * Created lazily on the first showPopWindow call and reused afterwards.
	 */
	private PopupWindow pWindow;

	public void showPopWindow() {
		if (pWindow == null) {
			View view = LayoutInflater.from(this).inflate(R.layout.popup_window, null);
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            // A focusable, full-screen popup that ignores outside touches, so it blocks input to
            // the page until closed.
            pWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
            pWindow.setOutsideTouchable(false);
            pWindow.setFocusable(true);
            // stock_topmenu is used only as the anchor for showAtLocation; CENTER with
            // MATCH_PARENT size covers the whole window.
            pWindow.showAtLocation((View) findViewById(R.id.stock_topmenu), Gravity.CENTER, 0, 0);
		}else {
            pWindow.showAtLocation((View) findViewById(R.id.stock_topmenu), Gravity.CENTER, 0, 0);
		}
	}

	public void closePopWindow() {
		// Does nothing if the popup was never created or is already hidden.
		if(pWindow != null){
			if(pWindow.isShowing()){
				pWindow.dismiss();
			}
		}
	}
}
