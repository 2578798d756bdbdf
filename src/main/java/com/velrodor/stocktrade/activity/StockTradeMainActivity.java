/*
 * Shows the trading home screen, with one tab per title in the stock_trade_tab string array, under
 * a header filled from the logged-in client. The client info comes from the saved-instance bundle
 * on recreation, or else from the launching intent's "user" extra. The activity hands itself to
 * the TradeHandler singleton and then builds the tabs. The static TradeCons.CLIENT_INFO is the
 * shared session state: leaving by back, logging out and saving state all read or clear it, and
 * leaving can also shut down the shared TradeSocketClient.
 */
package com.velrodor.stocktrade.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.velrodor.R;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.stocktrade.data.TradeHandler;
import com.velrodor.stocktrade.data.TradeSocketClient;
import com.velrodor.stocktrade.entity.ClientInfo;
import com.velrodor.stocktrade.fragment.TradeAssetFragment;
import com.velrodor.stocktrade.fragment.TradeBuySaleFragment;
import com.velrodor.stocktrade.fragment.TradeCancelFragment;
import com.velrodor.stocktrade.fragment.TradeSearchFragment;
import com.velrodor.stocktrade.util.TradeCons;
import com.velrodor.stocktrade.util.TradeHelper;
import com.velrodor.trade.dialog.AlertDialog;

import io.fabric.sdk.android.Fabric;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 交易主界面
 */
public class StockTradeMainActivity extends StockTradeBaseActivity implements TradeHelper {

    public static final String TAG = "StockTradeMainActivity";

    @ViewInject(id = R.id.dealer)
    private TextView mDealer; // 经纪商
    @ViewInject(id = R.id.fund_account)
    private TextView mFoundAccount; // 资金账户
    @ViewInject(click = "btnclick", id = R.id.back_btn)
    private ImageButton mBackBtn; // 返回
    @ViewInject(click = "btnclick", id = R.id.logout)
    private TextView mLogout; // 注销
    @ViewInject(id = R.id.title)
    private TextView mTitle;

    @ViewInject(id = android.R.id.tabhost)
    private FragmentTabHost mTopTabHost;
    @ViewInject(id = android.R.id.tabs)
    private TabWidget mTopTabWidget;

    private Context mContext;

    private int mCurrectTab;
    /**
     * Tab index requested through the intent's "flag" extra (default 0), or 0 after recreation; it
     * is only read back through getInitTab.
     */
    private int initTab;
    private String[] mTopTabTitle;

    /**
     * Position i supplies the fragment for title i of the tab title array, and positions 1 and 2
     * both use TradeBuySaleFragment. initTabView indexes this array by title position, so a title
     * array longer than five entries throws ArrayIndexOutOfBoundsException.
     */
    private final Class[] mTabFragments = {TradeAssetFragment.class, TradeBuySaleFragment.class,
            TradeBuySaleFragment.class, TradeCancelFragment.class, TradeSearchFragment.class};

    private ClientInfo info = null;

    private SharePerfenceUtil spu = null;
    private String publickey;

    public int getInitTab() {
        return initTab;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.stock_trade_main);
        Fabric.with(this, new Crashlytics());
        CrashReport.initCrashReport(this, "900014343", false);
        FinalActivity.initInjectedView(this);
        mContext = this;
        spu = SharePerfenceUtil.getInstance(this);
        from = getIntent().getStringExtra("from");
        // A recreated activity reads the client snapshot that onSaveInstanceState stored from
        // TradeCons.CLIENT_INFO, and it opens on tab 0 instead of the intent's flag.
        if (savedInstanceState != null) {
            info = (ClientInfo) savedInstanceState.getSerializable("SAVE_CLIENT_INFO");
            initTab = 0;
        } else {
            info = (ClientInfo) getIntent().getSerializableExtra("user");
            initTab = getIntent().getIntExtra("flag", 0);
        }
        // The header is set only when client info exists. The dealer and account texts come from
        // static TradeCons fields, not from info.
        if (info != null) {
            mTitle.setText(info.getKHMC());
            mDealer.setText(TradeCons.QSMC); // 经纪商
            mFoundAccount.setText(TradeCons.ZJZH); // 资金账户
        }

        // Registers this instance with the TradeHandler singleton before the tab fragments are
        // created.
        TradeHandler.getInstance(mContext).setmStockTradeBaseActivity(this);
        initTabView();
    }

    /**
     * Clears the global client info first, then drops the socket reference, clears the running and
     * flag states and closes the server. The null check covers getInstance returning no client.
     */
    private void resetClient() {
        TradeCons.CLIENT_INFO = null;
        TradeSocketClient client = TradeSocketClient.getInstance();
        if (client != null) {
            client.setmSocket(null);
            client.setISRUNNING(false);
            client.setFlag(false);
            client.closeServer();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first, non-repeated back press resets. The connection is torn down when there
        // is no client info or its trade type is "1"; other trade types keep it. super then
        // handles back as usual.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (TradeCons.CLIENT_INFO != null) {
                if ("1".equals(TradeCons.CLIENT_INFO.getTradeType())) {
                    resetClient();
                }
            } else resetClient();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void btnclick(View view) {
        if (view == mBackBtn) {
            // Same teardown rule as onKeyDown, followed by finishing the screen.
            if (TradeCons.CLIENT_INFO != null) {
                if ("1".equals(TradeCons.CLIENT_INFO.getTradeType())) {
                    resetClient();
                }
            } else resetClient();
            finish();
        } else if (view == mLogout) {
            // The confirm action clears the global client info, opens the login screen and
            // finishes this one. The cancel listener does nothing of its own.
            new AlertDialog(mContext).builder().setMsg(mContext.getResources().getString(R.string.stock_trade_logout_prompt))
                    .setPositiveButton(mContext.getResources().getString(R.string.comfirm), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TradeCons.CLIENT_INFO = null;
                            mContext.startActivity(new Intent(mContext, StockTradeLoginActivity.class));
                            finish();
                        }
                    }).setNegativeButton(mContext.getResources().getString(R.string.cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }).show();
        }
    }


    /**
     * Each tab's id is its title text, so onTabChanged maps an id back to an index by linear
     * search. With duplicate titles, the first match wins.
     */
    private void initTabView() {
        mTopTabTitle = getResources().getStringArray(R.array.stock_trade_tab);
        mTopTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must run before any addTab, so the host has its fragment manager and content
        // container.
        mTopTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

        mTopTabHost.getTabWidget().setBackgroundResource(R.drawable.tab_boder);
        ViewGroup.LayoutParams params = mTopTabHost.getTabWidget().getLayoutParams();
        params.height = (int) getResources().getDimension(R.dimen.track_tab_height);
        mTopTabHost.getTabWidget().setLayoutParams(params);
        mTopTabHost.getTabWidget().setDividerDrawable(null);

        for (int i = 0; i < mTopTabTitle.length; i++) {
            View view = getLayoutInflater().inflate(R.layout.stock_trade_tab_item, null);
            TextView textView = (TextView) view.findViewById(R.id.tab_title);
            textView.setText(mTopTabTitle[i]);
            TabHost.TabSpec tabSpec = mTopTabHost.newTabSpec(mTopTabTitle[i]).setIndicator(view);
            mTopTabHost.addTab(tabSpec, mTabFragments[i], null);
            // Refreshes indicator styling for the current index, which is 0 until the user
            // switches tabs.
            StockUtils.upCurrectView(mContext, mTopTabHost, mCurrectTab);
            // Installed again on each pass, replacing the previous listener with an identical one.
            mTopTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

                @Override
                public void onTabChanged(String tabId) {
                    for (int i = 0; i < mTopTabTitle.length; i++) {
                        if (mTopTabTitle[i].equals(tabId)) {
                            mCurrectTab = i;
                            break;
                        }
                    }
                    // Hides the soft keyboard when switching tabs, but only if a focused view with
                    // a window token exists and the input method reports active.
                    if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        boolean isOpen = imm.isActive();
                        View v = getCurrentFocus();
                        if (v != null) {
                            if (isOpen) {
                                imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 隐藏键盘
                            }
                        }
                    }
                    StockUtils.upCurrectView(mContext, mTopTabHost, mCurrectTab);
                }
            });
        }
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        System.out.println("-----onSaveInstanceState----" + TradeCons.CLIENT_INFO);
        // Saves the global session object rather than the info field; onCreate reads it back under
        // the same key.
        outState.putSerializable("SAVE_CLIENT_INFO", TradeCons.CLIENT_INFO);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        System.out.println("----onRestoreInstanceState---" + TradeCons.CLIENT_INFO);
    }
}
