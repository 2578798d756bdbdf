/*
 * Runs the post-login trade screen: five bottom tabs, each hosting a fragment, plus the handling
 * of session events. onCreate registers the activity with ActivityManager and saves the CO_I
 * extra. It then starts a background firm-info request that is given mHandler, builds the tabs and
 * registers a broadcast receiver. The receiver turns a keep-online timeout broadcast into message
 * 104, which shows a verification error dialog. A password-change broadcast makes it send a logout
 * broadcast and close the screen. Every touch resets the shared keep-alive counter, and the back
 * key is passed to OrderQueryFragment when that tab is showing.
 */
package com.velrodor.trade.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTabHost;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.velrodor.R;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.trade.dialog.DialogUtil;
import com.velrodor.trade.fragment.HoldingFragment;
import com.velrodor.trade.fragment.MoreFragment;
import com.velrodor.trade.fragment.OrderCancelFragment;
import com.velrodor.trade.fragment.OrderCommisionFragment;
import com.velrodor.trade.fragment.OrderQueryFragment;
import com.velrodor.trade.transport.client.TradeRequestUtil;
import com.velrodor.util.UMengUtil;

import io.fabric.sdk.android.Fabric;

/**
 * 功能: 交易登录后界面
 *
 */
public class TradeMainActivity extends FragmentActivity {
    public static final String TAG = "TradeMainActivity";
    private Context mContext;
    /**
     * 底部导航栏
     */
    private FragmentTabHost mTabHost;
    /**
     * 底部每个按钮的实例化
     */
    private final Class[] mTabFragments = {OrderCommisionFragment.class,
            HoldingFragment.class, OrderCancelFragment.class,
            OrderQueryFragment.class, MoreFragment.class};
    private String[] mTabTitle;
    /**
     * 页面跳页时，当前页面的索引
     */
    private int mCurrectTab;

    private MessageReceiver mMessageReceiver;
    /**
     * 屏幕宽，高
     */
    private int mWidth;
    private int mHeight;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ActivityManager.getScreenManager().pushActivity(this);
        // CO_I is null if the starting Intent carried no such extra, and that null is stored as
        // is.
        String co_i = getIntent().getStringExtra("CO_I");
        TradeApplecation.setCO_I(co_i);

        mContext = this;
        // mContext has to be assigned before this call because the background thread passes it to
        // the request; mHandler already exists because field initializers run before onCreate.
        initFirmInfo();
        setContentView(R.layout.trade_main);
        Fabric.with(this, new Crashlytics());
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
        initTabView();
        // 初始化通知的接受者
        registerMessageReceiver();
    }

    /**
     * 获取券商信息
     */
    private void initFirmInfo() {
        // The firm-info request runs on a new thread off the main thread; the handler it receives
        // reacts only to message 104.
        new Thread(new Runnable() {
            @Override
            public void run() {
                 //获取券商信息
                TradeRequestUtil.getFirmInfo(mContext, mHandler);
            }
        }).start();
    }

    /**
     * 初始化tabWidget
     */
    private void initTabView() {
        // If fewer than two values come back, mWidth and mHeight keep their current values, 0 on
        // first creation.
        int[] param = StockUtils.getScreenParam(this);
        if (param.length > 1) {
            mWidth = param[0];
            mHeight = param[1];
        }
        /** 获得字符数组和显示图片 **/
        mTabTitle = this.getResources()
                .getStringArray(R.array.OrderCommissionTab);
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        mTabHost.setFocusable(false); // 去除自动获取焦点效果
        mTabHost.setFocusableInTouchMode(false);// 去除滑动获取焦点效果

        // setup must run before any addTab so that tab fragments are placed into realtabcontent.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        for (int i = 0; i < mTabFragments.length; i++) {
            View view = getLayoutInflater().inflate(R.layout.trade_tab_layout,
                    null);
            RelativeLayout tabMain = (RelativeLayout) view
                    .findViewById(R.id.tab_main);
            // Each tab gets a fifth of the screen width and 88/960 of its height; on 1080x1920
            // that is 216 by 176.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    mWidth / 5, mHeight * 88 / 960);
            tabMain.setLayoutParams(params);
            TextView title = (TextView) view.findViewById(R.id.tab_title);
            ImageView img = (ImageView) view.findViewById(R.id.tab_img);
            View block = view.findViewById(R.id.tab_block);
            // 设置文字
            title.setText(mTabTitle[i]);
            // 设置背景图片
            switch (i) {
                case 0:
                    // 委托按钮
                    img.setBackgroundResource(R.drawable.menu_commissioned_btn_selector);
                    break;
                case 1:
                    // 持仓按钮
                    img.setBackgroundResource(R.drawable.menu_holding_btn_selector);
                    break;
                case 2:
                    // 撤单按钮
                    img.setBackgroundResource(R.drawable.menu_cancel_btn_selector);
                    break;
                case 3:
                    // 查询按钮
                    img.setBackgroundResource(R.drawable.menu_search_btn_selector);
                    break;
                case 4:
                    // 更多按钮
                    img.setBackgroundResource(R.drawable.menu_more_btn_selector);
                    break;
            }
            // The title string doubles as the tab tag, which onTabChanged matches and
            // onBackPressed uses to find the fragment, so titles must be distinct and the array
            // must hold at least five entries.
            mTabHost.addTab(
                    mTabHost.newTabSpec(mTabTitle[i]).setIndicator(view),
                    mTabFragments[i], null);
            // Running inside the loop recolours the tabs added so far with mCurrectTab still 0, so
            // the first tab shows as selected; each pass sets the same listener again.
            upCurrectView(mContext, mTabHost, mCurrectTab);
            mTabHost.setOnTabChangedListener(mTabChangeListener);
        }
    }

    /**
     * 更新底部导航栏图标背景颜色及按钮颜色
     *
     * @param context
     * @param mtab
     * @param position
     */
    private void upCurrectView(Context context, FragmentTabHost mtab,
                               int position) {
        // Selection is shown by text colour plus the image's selected state, which the selector
        // drawables set per tab use to pick their picture.
        for (int i = 0; i < mtab.getTabWidget().getChildCount(); i++) {
            View view = mtab.getTabWidget().getChildAt(i);
            View block = view.findViewById(R.id.tab_block);
            TextView text = (TextView) view.findViewById(R.id.tab_title);
            ImageView img = (ImageView) view.findViewById(R.id.tab_img);
            if (i == position) {
                text.setTextColor(context.getResources().getColor(
                        R.color.common_font_color));
                img.setSelected(true);
            } else {
                text.setTextColor(context.getResources().getColor(
                        R.color.common_font_gray));
                img.setSelected(false);
            }
        }
    }

    /**
     * Tab标签变更监听器。
     */
    TabHost.OnTabChangeListener mTabChangeListener = new TabHost.OnTabChangeListener() {
        @Override
        public void onTabChanged(String tabId) {
            Log.e(TAG, "onTabChanged:" + tabId);
            // Finds the tab index by comparing tag and title; if nothing matches, mCurrectTab
            // keeps its previous value and that tab stays highlighted.
            for (int i = 0; i < mTabTitle.length; i++) {
                if (mTabTitle[i].equals(tabId)) {
                    mCurrectTab = i;
                    switch (mCurrectTab) {
                        // Each tab reports its own analytics event id through UMengUtil.
                        case 0:
                            //委托
                            UMengUtil.onEvent(mContext, "1202");
                            break;
                        case 1:
                            //持仓
                            UMengUtil.onEvent(mContext, "1203");
                            break;
                        case 2:
                            //撤单
                            UMengUtil.onEvent(mContext, "1204");
                            break;
                        case 3:
                            //查询
                            UMengUtil.onEvent(mContext, "1205");
                            break;
                        case 4:
                            //更多
                            UMengUtil.onEvent(mContext, "1206");
                            break;
                    }

                    break;
                }
            }
            upCurrectView(mContext, mTabHost, mCurrectTab);
        }
    };

    /**
     * Created during field initialization on the main thread, so its messages are handled on the
     * main thread, where the dialog can be shown.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 104 is the code MessageReceiver sends on a keep-online timeout broadcast.
                case 104:
                    // 保活超时提示
                    DialogUtil.getInstance(mContext).showVerifyErrorDialog(
                            TradeMainActivity.this,
                            mContext.getResources().getText(
                                    R.string.verify_error_content).toString());
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Registered in onCreate through registerMessageReceiver for the two actions below and
     * unregistered in onDestroy.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(
                    "com.velrodor.trade.broadcast.KEEP_ONLINE_TIMEOUT")) {
                // Sends the timeout on as a message so the dialog is shown from mHandler rather
                // than inside onReceive.
                mHandler.sendEmptyMessage(104);
            } else if (intent.getAction().equals(
                    "com.velrodor.trade.broadcast.TRADE_MODIFY_PWD")) {
                // A password change ends the session: a logout broadcast goes out first, then this
                // screen closes.
                Intent mIntent = new Intent(
                        "com.velrodor.trade.broadcast.KEEP_ONLINE_CHANGE_BROADCAST_LOGOUT");
                mContext.sendBroadcast(mIntent);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Finds the current tab's fragment by its tag, which is the tab title.
        Fragment mFragment = this.getSupportFragmentManager()
                .findFragmentByTag(mTabHost.getCurrentTabTag());

        // The query tab handles back itself through backKeyClick and the activity stays open; on
        // any other tab the default back behaviour closes it.
        if (mFragment instanceof OrderQueryFragment) {
            OrderQueryFragment fragment = (OrderQueryFragment) mFragment;
            fragment.backKeyClick();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch counts as activity and restarts the shared keep-alive counter before the event
        // is dispatched normally.
        TradeApplecation.HAS_KEEPING_TIME = 0;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate; the receiver is removed before the base class
        // tears the activity down.
        unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.velrodor.trade.broadcast.KEEP_ONLINE_TIMEOUT");
        filter.addAction("com.velrodor.trade.broadcast.TRADE_MODIFY_PWD");
        registerReceiver(mMessageReceiver, filter);
    }

}
