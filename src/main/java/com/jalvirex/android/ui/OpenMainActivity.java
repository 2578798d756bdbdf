/*
 * Hosts the account-opening web page. On creation it registers itself as the module openMain,
 * builds an OpenWebFragment whose url argument comes from the launching intent, and asks for
 * runtime permissions. Before the URL reaches the fragment, a loginMobile query value is replaced
 * by its AES-encrypted form. Each onStart copies the WebView cookie for the stored server URL into
 * the network service. The loading overlay stays up until a module message numbered 60097 arrives.
 * Leaving takes two back presses within two seconds, after which the fragment's WebView is handed
 * back to the WebView manager before the activity finishes.
 */
package com.jalvirex.android.ui;

import android.Manifest;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.WebViewManager;
import com.android.thinkive.framework.fragment.BaseWebFragment;
import com.android.thinkive.framework.keyboard.KeyboardManager;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.module.IModule;
import com.android.thinkive.framework.module.ModuleManager;
import com.android.thinkive.framework.module.ModuleMessage;
import com.android.thinkive.framework.network.NetWorkService;
import com.android.thinkive.framework.storage.MemoryStorage;
import com.jalvirex.android.util.AES;
import com.jalvirex.android.util.UrlUtil;
import com.jalvirex.android.widget.PointWaitBar;
import com.jalvirex.fxc.open.base.common.ToastUtil;
import com.jalvirex.fxc.open.base.grand.PermissionCallback;
import com.jalvirex.fxc.open.base.grand.PermissionHelper;
import com.jalvirex.mobile.accountdyqh.R;

import java.util.Locale;

import org.json.JSONObject;

/**
 * 开户主界面
 */
public class OpenMainActivity extends AppCompatActivity implements IModule {
    /**
     * Intent extra key for the page address; initViews reads and trims it, so the launching intent
     * must carry it, as SplashActivity does.
     */
    public static final String TARGET_URL = "url";

    /**
     * Optional intent extra that overrides the toast shown on the first back press.
     */
    public static final String EXIT_TIPS = "exitTips";

    /**
     * Largest gap in milliseconds between two back presses that still counts as a confirmed exit.
     */
    private static final int INTERVAL_TIME = 2000;

    /**
     * Time of the last back press that showed the exit toast; zero means none is pending, so the
     * first press always exceeds INTERVAL_TIME.
     */
    private long mFirstPressedBackKeyTime = 0;

    OpenWebFragment openWebFragment;

    private String mExitTipsString;

    /**
     * Overlay shown while the page loads; hideH5Loading hides it.
     */
    private RelativeLayout mH5Loading;

    private PointWaitBar pointWaitBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fxc_kh_activity_main);
        // Registered under the same name that onDestroy unregisters, so module messages reach
        // onModuleMessage while the activity lives.
        ModuleManager.getInstance().registerModule(this,
                "openMain");
        // Remote WebView debugging is turned on only for debuggable builds on API 19 and above,
        // where the static setter exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        initViews();
        // Pushed onto the framework's activity stack by class name; onDestroy pops the same name.
        JalvirexInitializer.getInstance().pushActivity(getClass().getName(),
                this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not just on creation, so cookies the page has set since the last
        // visit are copied again.
        syncMyCookies();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Copies the WebView cookie string for the serverUrl kept in memory storage into the network
     * service. Nothing is copied when no serverUrl is stored or the WebView holds no cookie for
     * it.
     */
    private void syncMyCookies() {
        // Syncs the WebView cookie store before it is read below.
        CookieSyncManager.createInstance(this).sync();
        CookieManager cookieManager = CookieManager.getInstance();
        MemoryStorage memoryStorage = new MemoryStorage();
        String url = memoryStorage.loadData("serverUrl");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String cookie = cookieManager.getCookie(url);
        if (!TextUtils.isEmpty(cookie)) {
            NetWorkService.getInstance().setCookie(url, cookie);
        }
    }

    public void hideH5Loading() {
        if (mH5Loading != null) {
            mH5Loading.setVisibility(View.GONE);
        }
        pointWaitBar.setDestroyCallBack();
    }

    protected void initViews() {
        mH5Loading = findViewById(R.id.h5_loading);
        pointWaitBar = findViewById(R.id.pointWaitBar);
        // Falls back to a built-in Chinese prompt when the intent gives no exit text.
        mExitTipsString = getIntent().hasExtra(EXIT_TIPS) ? getIntent()
                .getStringExtra(EXIT_TIPS) : "再按一次退出业务办理";

        openWebFragment = new OpenWebFragment();
        Bundle bundle = new Bundle();
        String url = getIntent().getStringExtra(TARGET_URL).trim();

        // 检测网址loginMobile登录加密
        String loginMobile = UrlUtil.getParameterValue(url, "loginMobile");
        // Example: for a URL carrying loginMobile=X, the value X is encrypted with a fixed key and
        // written back into the same parameter. If encryption or rewriting throws, the fragment
        // receives the URL unchanged.
        if (!TextUtils.isEmpty(loginMobile)) {
            try {
                AES aes = new AES("REPLACE_WITH_KEY");
                String encryptResult = aes.encrypt(loginMobile);
                String newUrl = UrlUtil.updateUrl(url, "loginMobile", encryptResult);
                bundle.putString("url", newUrl);
            } catch (Exception e) {
                e.printStackTrace();
                bundle.putString("url", url);
            }
        } else {
            bundle.putString("url", url);
        }

        // The fragment reads its address from the url argument, so the arguments are set before
        // the transaction commits.
        openWebFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fxc_kh_content_main, openWebFragment).commit();
        // Asks for storage, camera, microphone, phone state and both location permissions at once.
        // Granting needs no action, and a denial only shows a toast naming the refused permission,
        // so the page still loads.
        PermissionHelper.getInstance().requestPermissionsIfNecessaryForResult(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                new PermissionCallback() {
                    @Override
                    public void onGranted() {

                    }

                    @Override
                    public void onDenied(String permission) {
                        String msg = String.format(Locale.getDefault(), "Permission %s has been denied.", permission);
                        ToastUtil.tips(OpenMainActivity.this, msg);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // A showing custom keyboard takes the back press for itself: it is dismissed and the exit
        // timing is left untouched.
        if (KeyboardManager.getInstance() != null
                && KeyboardManager.getInstance().isShowing()) {
            KeyboardManager.getInstance().dismiss();
            return;
        }

        long currentTime = System.currentTimeMillis();
        // Example: a press at 10000 ms shows the toast and stores 10000. A press at 11500 comes
        // 1500 ms later, within 2000, so the activity closes; a press at 12500 would instead show
        // the toast again and store 12500.
        if (currentTime - mFirstPressedBackKeyTime > INTERVAL_TIME) {
            Toast.makeText(this, mExitTipsString, Toast.LENGTH_SHORT).show();
            mFirstPressedBackKeyTime = currentTime;
        } else {
            mFirstPressedBackKeyTime = 0;
            if (openWebFragment != null) {
                // The fragment's WebView is marked non-persistent and handed back to the WebView
                // manager before finishing; onModuleMessage does the same when a message number
                // does not parse.
                openWebFragment.getWebView().setIsPersistence(false);
                WebViewManager.getInstance().releaseWebView(openWebFragment.getWebView());
            }
            finish();
        }
    }

    private void sendMessage50107(BaseWebFragment webFragment) {
        JSONObject jsonObject = new JSONObject();
        AppMessage appMessage = new AppMessage(50107, jsonObject);
        webFragment.sendMessageToH5(appMessage);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the stack push and module registration made in onCreate.
        JalvirexInitializer.getInstance().popActivity(getClass().getName());
        ModuleManager.getInstance().unRegisterModule(
                "openMain");
        pointWaitBar.setDestroyCallBack();
    }

    @Override
    public String onMessageReceive(AppMessage message) {
        return null;
    }

    /**
     * Acts on module messages by numeric message number: 60097 hides the loading overlay, other
     * numbers are ignored, and a number that does not parse releases the WebView and closes the
     * activity.
     */
    @Override
    public void onModuleMessage(ModuleMessage message) {
        if (message == null) {
            return;
        }
        try {
            if (Integer.parseInt(message.getMsgNo()) == 60097) {
                hideH5Loading();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            if (openWebFragment != null) {
                openWebFragment.getWebView().setIsPersistence(false);
                WebViewManager.getInstance().releaseWebView(openWebFragment.getWebView());
            }
            finish();
        }
    }

}
