/*
 * Runs the app's launch screen and decides how to reach MainActivity: straight away, after the
 * privacy dialog and style-picker fragments, after the intro pager, or after a cached splash ad
 * with a countdown. onCreate first handles the day/night switch action and deep-link URLs, which
 * hand off at once, and the static sAlreadyLaunched flag sends later launches in the same process
 * straight through as well. Otherwise privacy consent chooses between the dialog and a one-second
 * delayed startJudgment. Every way out ends in goMainWithUrlAndFinish, and the one Handler drives
 * both the delayed start and the ad countdown.
 */
package com.velrodor;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.umeng.commonsdk.UMConfigure;
import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.base.ui.widget.UPCirclePageIndicator;
import com.velrodor.common.AppConfig;
import com.velrodor.common.ad.UPADMaterial;
import com.velrodor.common.widget.LoadingDialog;
import com.velrodor.common.widget.UPCommonPagerAdapter;
import com.velrodor.common.widget.UrlClickableSpan;
import com.velrodor.notification.PushMessageDispatcher;
import com.velrodor.splash.SplashImageFragment;
import com.velrodor.splash.SplashLoginFragment;
import com.velrodor.style.StrategyItem;
import com.velrodor.style.StyleActionListener;
import com.velrodor.style.StyleGCFragment;
import com.velrodor.style.StyleListFragment;
import com.velrodor.style.StyleTCHFragment;

import ad.cache.AdCallback;
import ad.cache.AdManager;
import ad.cache.AdPrefs;
import ad.cache.AdResult;
import ad.cache.PositionAdLoader;
import app.account.UserApi;
import app.analytics.Analytics;
import app.startup.LegacyDbMigrator;
import app.util.UiUtil;
import callback.FinishListener;
import format.AppContextProvider;
import image.ImageLoader;

import java.io.File;

/**
 * Handler.Callback receives countdown ticks, FinishListener and StyleActionListener receive events
 * from the splash and style fragments, and AdCallback receives the cached ad result.
 */
public class LaunchActivity extends FragmentActivity implements Handler.Callback, View.OnClickListener, FinishListener, StyleActionListener, AdCallback {

    /**
     * Callers send this action with the two extras below to switch night mode, reopen the main
     * screen and optionally return to another screen.
     */
    public static final String ACTION_UPDATE_DAY_NIGHT_MODE = "ACTION_UPDATE_DAY_NIGHT_MODE";
    public static final String EXTRA_IS_NIGHT_MODE = "EXTRA_IS_NIGHT_MODE";
    public static final String EXTRA_BACK_INTENT = "EXTRA_BACK_INTENT";

    /**
     * Set on the first full splash run in this process; only declining the privacy dialog resets
     * it.
     */
    private static boolean sAlreadyLaunched;

    private ImageView mImageView;
    private TextView mTimeTextView;
    private ViewPager mViewPager;
    private UPCirclePageIndicator mIndicator;

    private Handler mHandler;
    /**
     * Seconds left on the ad countdown, set to 3 when an ad is shown and lowered by one per tick.
     */
    private int mADCounter;
    /**
     * Starts true so onResponse ignores results when onCreate returned early; it becomes false
     * only on the full splash path and true again in onDestroy.
     */
    private boolean mIsDestroy = true;

    private LoadingDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler(this);
        // True when a signature was read and differs from the fixed value; an empty signature lets
        // launch continue.
        if (checkSignature()) {
            Toast.makeText(this, "请前往官方渠道下载正版APP!", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        Intent intent = getIntent();
        if (intent != null && TextUtils.equals(intent.getAction(), ACTION_UPDATE_DAY_NIGHT_MODE)) {
            boolean isNightMode = intent.getBooleanExtra(EXTRA_IS_NIGHT_MODE, false);
            Intent backIntent = intent.getParcelableExtra(EXTRA_BACK_INTENT);
            AppConfig.setNightMode(this, isNightMode);
            UpApplication.applyNightMode(this, isNightMode, true);
            // The main screen is started before backIntent, so backIntent opens on top of it.
            goMainWithUrlAndFinish(null, null);
            if (backIntent != null) {
                ActivityInfo target = backIntent.resolveActivityInfo(getPackageManager(), 0);
                // backIntent is started only if it resolves to an exported activity in this app's
                // package; anything else is dropped silently.
                if (target != null && target.exported && TextUtils.equals(target.packageName, getPackageName())) {
                    startActivity(backIntent);
                }
            }
            return;
        }
        // A deep link whose "url" query parameter is non-empty skips the splash; a missing or
        // empty parameter falls through to the normal flow.
        if (intent != null && intent.getData() != null) {
            String url = intent.getData().getQueryParameter("url");
            if (!TextUtils.isEmpty(url)) {
                goMainWithUrlAndFinish(url, null);
                return;
            }
        }
        if (sAlreadyLaunched) {
            goMainWithUrlAndFinish(null, null);
            return;
        }
        mIsDestroy = false;
        sAlreadyLaunched = true;
        setContentView(R.layout.splash_activity);
        mImageView = ((ImageView) findViewById(R.id.splash_ad_image_view));
        mTimeTextView = ((TextView) findViewById(R.id.tv_count_down));
        mViewPager = ((ViewPager) findViewById(R.id.view_pager));
        mIndicator = ((UPCirclePageIndicator) findViewById(R.id.index_indicator));
        ((TextView) findViewById(R.id.tv_app_copy_right)).setText("Copyright" + "\u00A9" + "2012-" + UiUtil.getCurrentYear() + " Examplesoft.All Rights Reserved");
        // Without stored consent the font scale is reset and the dialog shown; with it, startup
        // init runs and startJudgment follows 1000 ms later on mHandler.
        if (!AppConfig.isAgreePrivacyPolicy(LaunchActivity.this)) {
            UpApplication.resetFontScale(this);
            showPrivatePolicyDialog();
        } else {
            AppStartup.initLaunchActivity(this);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startJudgment();
                }
            }, 1000);
        }
        // Held true for the splash's lifetime and cleared in onDestroy.
        PushMessageDispatcher.dialogShowing = true;
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so ad results arriving during teardown are ignored.
        mIsDestroy = true;
        super.onDestroy();
        // Drops every pending message and runnable, both countdown ticks and the delayed
        // startJudgment, so neither runs after destruction.
        mHandler.removeCallbacksAndMessages(null);
        PushMessageDispatcher.dialogShowing = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a finishing pause clears the queue; an ordinary pause lets the countdown keep
        // running.
        if (isFinishing()) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // With the counter at 3 the ticks show 2, then 1, then reach 0 and open the main screen,
        // about three seconds after the ad appears.
        mADCounter--;
        mTimeTextView.setText(getString(R.string.launcher_skip_text, mADCounter));
        if (mADCounter <= 0) {
            goMainWithUrlAndFinish(null, null);
        } else {
            mHandler.sendEmptyMessageDelayed(0, 1000);
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.splash_ad_image_view) {
            // The tag is the material stored in onResponse; with no tag the user goes to the main
            // screen without a URL.
            UPADMaterial material = (UPADMaterial) v.getTag();
            if (material != null) {
                AdManager.getInstance(this).reportClick(material);
                goMainWithUrlAndFinish(material.url, null);
            } else {
                goMainWithUrlAndFinish(null, null);
            }
        } else if (id == R.id.tv_count_down) {
            goMainWithUrlAndFinish(null, null);
        }
    }

    /**
     * Back is ignored, so the splash closes only through its own flows.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onResponse(AdResult result) {
        if (mIsDestroy) {
            return;
        }
        // An ad needs a successful result plus both material and file; anything else goes straight
        // to the main screen.
        if (result.isSuccess() && result.material != null && result.file != null) {
            UPADMaterial material = result.material;
            ImageLoader.load(this, result.file).placeholder(R.drawable.up_common_default_placeholder_img).into(mImageView);
            mImageView.setTag(result.material);
            if (!TextUtils.isEmpty(material.url)) {
                // The image is clickable only when the ad carries a URL to open.
                mImageView.setOnClickListener(this);
            }
            AdManager.getInstance(this).reportShow(material);
            mADCounter = 3;
            mTimeTextView.setText(getString(R.string.launcher_skip_text, mADCounter));
            mTimeTextView.setOnClickListener(this);
            mTimeTextView.setVisibility(View.VISIBLE);
            // The first tick comes one second after the ad shows; handleMessage reschedules each
            // next one.
            mHandler.sendEmptyMessageDelayed(0, 1000);
        } else {
            goMainWithUrlAndFinish(null, null);
        }
    }

    @Override
    public void onFinish(Intent intent) {
        goMainWithUrlAndFinish(null, intent);
    }

    @Override
    public void onNext(Fragment fragment, StrategyItem item) {
        if (fragment instanceof StyleListFragment) {
            showFragment(StyleGCFragment.instance(item));
        } else if (fragment instanceof StyleGCFragment) {
            showFragment(StyleTCHFragment.instance(item));
        } else if (fragment instanceof StyleTCHFragment) {
            if (item != null) {
                AppConfig.setInvestPreference(this, item.code);
            }
            showFragment(new SplashLoginFragment());
        }
    }

    @Override
    public void onIgnore(StrategyItem style) {
        if (style != null) {
            AppConfig.setInvestPreference(this, style.code);
        }
        showFragment(new SplashLoginFragment());
    }

    private void goMainWithUrlAndFinish(String url, Intent intent) {
        // MainActivity is started here only when openUrlAfterMainLaunched returns false; the extra
        // intent, if any, opens after it, and the splash always finishes.
        if (!MainActivity.openUrlAfterMainLaunched(this, url)) {
            startActivity(new Intent(this, MainActivity.class));
        }
        if (intent != null) {
            startActivity(intent);
        }
        finish();
    }

    private void showFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.style_container, fragment);
        // Allowing state loss keeps a replace issued after state was saved from throwing, at the
        // cost of that change possibly being lost.
        ft.commitAllowingStateLoss();
    }

    private boolean checkSignature() {
        String s = AppContextProvider.getSignature(this);
        return !TextUtils.isEmpty(s) && !TextUtils.equals("E4717574CEA062864C49613E05A1C81D", s);
    }

    private void startJudgment() {
        // A stored splash version below 9 shows the intro pager once and records 9; otherwise a
        // cached ad is requested and onResponse continues the flow.
        int version = 9;
        if (AppConfig.getSplashVersion(this) < version) {
            showIntroducePage(mViewPager, mIndicator);
            AppConfig.setSplashVersion(this, version);
        } else {
            new PositionAdLoader(this).requestCached(AdPrefs.textCancel, this);
        }
    }

    /**
     * Builds the consent text with two tappable policy titles tinted in the link color; they
     * respond to taps only because the dialog sets LinkMovementMethod.
     */
    private static CharSequence getPrivacyMessage(Context context) {
        int color = ContextCompat.getColor(context, R.color.up_common_href_color);
        String privacyUrl = "https://cdn.example/acm/pgyszc/index.html";
        String protectUrl = "https://cdn.example/acm/202003/gptyhfwxy/index.html";
        SpannableString privacySpannable = new SpannableString("《隐私权政策》");
        privacySpannable.setSpan(new UrlClickableSpan(privacyUrl, color, false), 0, privacySpannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableString protectSpannable = new SpannableString("《用户服务协议》");
        protectSpannable.setSpan(new UrlClickableSpan(protectUrl, color, false), 0, protectSpannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("    欢迎使用股票通!我们非常重视用户的隐私和个人信息保护，希望您仔细阅读");
        builder.append(privacySpannable);
        builder.append("和");
        builder.append(protectSpannable);
        builder.append("，如您同意协议，请点击“同意”开始接受我们的产品和服务。\n");
        builder.append("    在进入首页后使用基础服务(浏览资讯、行情)，以上服务需您授权网络和Android ID，这是网络与设备通讯所必需的，其中资讯服务根据监管要求需留痕网络日志。\n");
        builder.append("    为了保障移动互联网应用的业务安全风控，我们将收集您硬件序列号、唯一设备识别码、MAC地址。\n");
        builder.append("    本应用使用期间，我们需要申请获取您的系统权限，我们将在首次调用时逐条询问您是否允许使用该权限。\n");
        builder.append("     " + "(1) 读取电话状态的权限:用于校验设备号，采用技术和风控规则提高账户的安全性，防止账号被盗。\n");
        builder.append("     " + "(2) 读取及写入存储器权限:用于获取截屏信息进行意见反馈、缓存自选行情数据、上传照片及APP在线升级，以提升您的体验。\n");
        builder.append("     " + "(3) 摄像头及相册的权限:当您使用扫一扫、头像图片设置、上传证照、截图反馈等功能时，您需要开启摄像头或相册权限，以便您进行实时拍摄或图片或视频上传。\n");
        builder.append("     " + "(4) 麦克风权限：为方便您使用我的语音服务产品功能，您可以选择开启麦克风权限。\n");
        return builder;
    }

    private void showIntroducePage(ViewPager viewPager, UPCirclePageIndicator indicator) {
        viewPager.setVisibility(View.VISIBLE);
        indicator.setVisibility(View.VISIBLE);
        final UPCommonPagerAdapter adapter = new UPCommonPagerAdapter(getSupportFragmentManager());
        int[] introImgs = new int[]{R.drawable.launch_introduce_page_1, R.drawable.launch_introduce_page_2, R.drawable.launch_introduce_page_3, R.drawable.launch_introduce_page_4};
        // Users with no login and no legacy account get four type-1 image pages plus a login page
        // (five pages); others get four image pages, the last one type 2.
        if (!UserApi.isLoggedIn(this) && !LegacyDbMigrator.hasAccount(this)) {
            for (int i = 0; i < 4; i++) {
                adapter.addFragment(null, SplashImageFragment.instance(1, introImgs[i]));
            }
            adapter.addFragment(null, new SplashLoginFragment());
        } else {
            for (int i = 0; i < 4; i++) {
                if (i == 3) {
                    adapter.addFragment(null, SplashImageFragment.instance(2, introImgs[i]));
                } else {
                    adapter.addFragment(null, SplashImageFragment.instance(1, introImgs[i]));
                }
            }
        }
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        indicator.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Reports the analytics page id when the login page becomes selected.
                if (adapter.getItem(position) instanceof SplashLoginFragment) {
                    Analytics.onPageEnd("1102");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void showPrivatePolicyDialog() {
        final MessageDialog dialog = new MessageDialog(this);
        dialog.setTitle("服务协议和隐私权政策");
        dialog.setMessage(getPrivacyMessage(this));
        // Agreeing stores consent, reports the grant, runs SDK and launch init, shows the style
        // container with the list fragment, and records splash version 9 so the intro pager is
        // skipped later.
        dialog.setNegativeButton("同意", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.setAgreePrivacyPolicy(LaunchActivity.this, true);
                UMConfigure.submitPolicyGrantResult(getApplicationContext(), true);
                AppStartup.initSdks(UpApplication.getInstance());
                AppStartup.initLaunchActivity(LaunchActivity.this);
                findViewById(R.id.style_container).setVisibility(View.VISIBLE);
                showFragment(new StyleListFragment());
                AppConfig.setSplashVersion(LaunchActivity.this, 9);
            }
        });
        dialog.setPositiveButton("不同意并退出", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Resetting the flag makes a later launch in this process show the consent dialog
                // again.
                sAlreadyLaunched = false;
                LaunchActivity.this.finish();
            }
        });
        // Neither outside taps nor back close the dialog, so only its two buttons do.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // A transparent highlight hides the pressed-link background, and the movement method makes
        // the link spans respond to taps.
        dialog.getMessageView().setHighlightColor(Color.TRANSPARENT);
        dialog.getMessageView().setMovementMethod(LinkMovementMethod.getInstance());
        dialog.show();
    }
}
