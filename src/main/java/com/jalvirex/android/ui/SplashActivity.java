/*
 * Launch screen that readies the pooled web views before opening OpenMainActivity. onCreate marks
 * the session as app-hosted in memory storage, attaches the manager's fixed web views to a
 * container, and listens for the broadcast that ends H5 package unzipping. When H5 upgrades are
 * unsupported, or unzipping has already finished, the start page is preloaded and a LAUNCHER_FLAG
 * message is posted at once; otherwise the broadcast receiver does both later. The handler then
 * starts the main activity with a fixed entry URL, detaches the web views and finishes. A back
 * press cancels a pending launch and exits the framework.
 */
package com.jalvirex.android.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.WebViewManager;
import com.android.thinkive.framework.storage.MemoryStorage;
import com.android.thinkive.framework.util.PreferencesUtil;
import com.android.thinkive.framework.view.MyWebView;
import com.jalvirex.android.common.OpenWebViewClient;
import com.jalvirex.fxc.open.base.common.OpenModuleNames;
import com.jalvirex.fxc.open.base.util.OpenLogger;
import com.jalvirex.fxc.open.base.widget.htextview.HTextView;
import com.jalvirex.fxc.open.base.widget.htextview.HTextViewType;
import com.jalvirex.mobile.accountdyqh.R;

import java.lang.reflect.Field;
import java.util.List;

public class SplashActivity extends Activity {

    /**
     * Preference key read by isFirstLauncher.
     */
    public static final String IS_FIRST_LAUNCHER = "is_first_launcher";

    private static final int LAUNCHER_TIME = 2567;

    /**
     * Message code for the launch request, 0x1 << 12 = 4096.
     */
    private static final int LAUNCHER_FLAG = 0x1 << 12;

    private FrameLayout mContainer;

    private ImageView logo;

    private HTextView version;

    /**
     * Created without a Looper argument, so it binds to the thread that builds the activity, the
     * main thread, and startMainActivity runs there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == LAUNCHER_FLAG) {
                startMainActivity();
            }
        }
    };

    /**
     * Fires when the H5 package is reported unpacked. It preloads the start page and requests the
     * launch, the same steps webViewPrepare takes when unpacking had already finished.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.jalvirex.android.h5.unzip.complete")) {
                WebViewManager.getInstance().preLoad(OpenWebFragment.url,
                        OpenModuleNames.PRELOAD_MODULE, true);
                mHandler.sendEmptyMessage(LAUNCHER_FLAG);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fxc_kh_activity_splash);
        // Stored before webViewPrepare starts any preload.
        new MemoryStorage().saveData("isApp", "1");
        initView();
        webViewPrepare();
    }

    private void initView() {
        mContainer = findViewById(R.id.fv_webview_container);
        logo = findViewById(R.id.fxc_kh_launcher_logo);
        version = findViewById(R.id.fxc_kh_launcher_version);
    }

    private void webViewPrepare() {
        List<MyWebView> webViewList = WebViewManager.getInstance()
                .getFixedWebViewList();
        // The fixed web views sit in this activity's container while preloading; startMainActivity
        // removes them again before finishing.
        for (MyWebView webView : webViewList) {
            mContainer.addView(webView);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.jalvirex.android.h5.unzip.complete");
        // Registered before the unzip state is checked, so a completion broadcast sent after the
        // check is still caught; onDestroy unregisters it.
        registerReceiver(mReceiver, intentFilter);
        if (WebViewManager.getInstance().isSupportH5Upgrade()) {
            WebViewManager.unZipState state = WebViewManager.getInstance().getH5UnZipState();
            // Any state other than finished posts nothing here, and the launch then waits for the
            // broadcast.
            if (state == WebViewManager.unZipState.STATUS_FINISHED) {
                WebViewManager.getInstance().preLoad(OpenWebFragment.url,
                        OpenModuleNames.PRELOAD_MODULE, true);
                mHandler.sendEmptyMessage(LAUNCHER_FLAG);
            }
            OpenLogger.error("unZipState = " + state.ordinal());
        } else {
            // Without H5 upgrade support there is nothing to unpack, so the page is preloaded with
            // OpenWebViewClient and the launch is requested immediately.
            WebViewManager.getInstance().preLoad(OpenWebFragment.url,
                    OpenModuleNames.PRELOAD_MODULE, true, new OpenWebViewClient(SplashActivity.this));
            mHandler.sendEmptyMessage(LAUNCHER_FLAG);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Dropping the queued message keeps a launch requested before the back press from opening
        // the main activity after the splash has closed.
        if (mHandler.hasMessages(LAUNCHER_FLAG)) {
            mHandler.removeMessages(LAUNCHER_FLAG);
        }
        JalvirexInitializer.getInstance().exit();
    }


    private void startMainActivity() {
        Intent intent = new Intent(SplashActivity.this,
                OpenMainActivity.class);
        intent.putExtra(OpenMainActivity.TARGET_URL, "https://open.example:464/m/index.html");
        startActivity(intent);
        // Removes the child at index 0 until none remain, detaching every pooled web view from
        // this activity before it finishes.
        while (mContainer.getChildCount() > 0) {
            mContainer.removeViewAt(0);
        }
        finish();
    }

    /**
     * Builds the logo's entry animation from a fade-in, a drop from 188 pixels above, and a scale
     * from zero that grows from the view's top-left corner because no pivot is given. All three
     * share the set's 1550 ms duration, 100 ms start offset and bounce interpolator, since the set
     * was created with shareInterpolator true.
     */
    private void initBounceAnim() {
        // setFillAfter(true) 文档描述：If set to true, the transformation that this animation performed will persist when it is finished
        // false 执行完毕后，跳转到初始状态
        AnimationSet animSet = new AnimationSet(true);//使用一个AniamtionSet 来持有一个动画的集合
        //移动动画
        TranslateAnimation translateAnimation = new TranslateAnimation(0,
                0, -188f, 0);
        //渐变透明度动画
        Animation alphaValue = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        ScaleAnimation sa = new ScaleAnimation(0, 1, 0, 1 );
        alphaValue.setFillAfter(true);
        animSet.addAnimation(alphaValue);
        animSet.addAnimation(translateAnimation);
        animSet.addAnimation(sa);
        //设置集合动画启动的延时，默认0
        animSet.setStartOffset(100);
        animSet.setDuration(1550);
        animSet.setInterpolator(this, android.R.anim.bounce_interpolator);
        animSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the logo lands, the version label is restyled, and 188 ms later its text is
                // animated in with the line effect.
                version.setTextColor(Color.parseColor("#2F7BCC"));
                version.setBackgroundColor(Color.parseColor("#f2f2f2"));
                version.setAnimateType(HTextViewType.LINE);
                version.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        version.animateText("示例手机开户V4.0");
                    }
                },188);
            }

        });
        //让集合动画 执行动画列表中的动画效果
        logo.startAnimation(animSet);
        logo.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    /**
     * 是否第一次启动APP
     * @param context
     * @return true or false
     */
    public static boolean isFirstLauncher(Context context) {
        // Defaults to true when the key was never written, so a fresh install counts as a first
        // launch.
        return PreferencesUtil.getBoolean(context, IS_FIRST_LAUNCHER, true);
    }

    /**
     * Looks up the platform's status bar height resource by reflection on the internal dimen class
     * and converts that id to pixels. Any failure along the way leaves the fallback of 38 pixels.
     */
    private int getStatusBarHeight(){
        int statusbar = 38;
        try
        {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusbar = getResources().getDimensionPixelSize(x);
            OpenLogger.debug("x = " + x + " sbar = " + statusbar);

        } catch(Exception e1) {
            e1.printStackTrace();
        }

        return statusbar;
    }

    /**
     * 获取屏幕高度
     */
    private int getDeviceHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density;  // 屏幕密度（像素比例：0.75/1.0/1.5/2.0）
        int densityDPI; // 屏幕密度（每寸像素：120/160/240/320）
        int screenWidth  = dm.widthPixels; // 屏幕宽（像素，如：480px）
        int screenHeight = dm.heightPixels; // 屏幕高（像素，如：800px）
        density = dm.density;
        densityDPI = dm.densityDpi;
        OpenLogger.debug("getDeviceHeight = " + screenHeight);
        // The value returned is the default display's heightPixels, logged at debug level first.
        return screenHeight;
    }
}
