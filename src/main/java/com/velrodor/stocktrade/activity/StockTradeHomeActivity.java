/*
 * Shows the trading home screen: the client header, total assets, market value and floating
 * profit, and a menu of trade functions split between a grid and a list. Fund data is refreshed in
 * three ways: by a background thread every 15 seconds while the screen is resumed and
 * DataUtils.checktime allows it, by pull-to-refresh, or directly by onResume when the thread
 * already runs. queryFundDone writes the formatted totals to shared TradeCons fields and then
 * requests holdings. queryPositionDone replaces the holdings list, sums their floating profit off
 * the main thread and colours the profit label. The polling thread, onPause and onDestroy share
 * lockObj and the flag fields to pause or stop polling.
 */
package com.velrodor.stocktrade.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.velrodor.R;
import com.velrodor.data.TimeData;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.stocktrade.adapter.TradeHomeGrideviewAdapter;
import com.velrodor.stocktrade.adapter.TradeHomeListviewAdapter;
import com.velrodor.stocktrade.data.TradeHandler;
import com.velrodor.stocktrade.data.TradeSocketClient;
import com.velrodor.stocktrade.entity.ClientInfo;
import com.velrodor.stocktrade.entity.FundEntity;
import com.velrodor.stocktrade.entity.GrideEntity;
import com.velrodor.stocktrade.entity.HomeListEntity;
import com.velrodor.stocktrade.entity.ShareEntity;
import com.velrodor.stocktrade.util.StockTradeUtils;
import com.velrodor.stocktrade.util.TradeCons;
import com.velrodor.stocktrade.util.TradeHelper;
import com.velrodor.trade.dialog.AlertDialog;
import com.velrodor.trade.listview.NoScrollGrideView;
import com.velrodor.trade.listview.NoScrollListView;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.DataUtils;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Implements TradeHelper so fund and holding results can be delivered to queryFundDone and
 * queryPositionDone.
 */
public class StockTradeHomeActivity extends StockTradeBaseActivity implements TradeHelper {
    public static final String TAG = "StockTradeHomeActivity";
    @ViewInject(id = R.id.title)
    private TextView mTitle;
    @ViewInject(id = R.id.dealer)
    private TextView mDealer;
    @ViewInject(id = R.id.fund_account)
    private TextView mFoundAccount;
    @ViewInject(click = "btnclick", id = R.id.back_btn)
    private ImageButton mBackBtn;
    @ViewInject(click = "btnclick", id = R.id.logout_btn)
    private Button mLogout;
    @ViewInject(id = R.id.asset_txt)
    private TextView mAssetTxt;
    @ViewInject(id = R.id.marketvalue_txt)
    private TextView mMarketValueTxt;
    @ViewInject(id = R.id.profit_txt)
    private TextView mProfitTxt;
    @ViewInject(click = "btnclick", id = R.id.topLayout)
    private LinearLayout mAssetLayout;
    @ViewInject(id = R.id.gridView)
    private NoScrollGrideView mGridView;
    @ViewInject(id = R.id.listview)
    private NoScrollListView mListView;
    /** 查询资金间隔时间 */
    private static final int QUERY_FUND_SPACE = 15000;
    private Context mContext;
    private Resources mResources;
    /**
     * Menu labels for the current dealer; their order decides which entries go to the grid and
     * which to the list.
     */
    private String[] items;
    private String qsCode;
    /**
     * Menu entries left over after the grid's complete rows; each keeps its index in items.
     */
    private List<HomeListEntity> listviewItems;
    /**
     * Grid entries, always a whole number of rows.
     */
    private List<GrideEntity> datas;
    private TradeHomeGrideviewAdapter mGrideviewAdapter;
    /** 持仓列表 */
    private List<ShareEntity> mList;
    @ViewInject(id = R.id.contentScrollView)
    public PullToRefreshScrollView mScrollView;// 可刷新的srcollview控件
    /**
     * Guards the polling loop; the loop waits on it between queries, and destroyThread notifies it
     * so the wait ends at once instead of after up to 15 seconds.
     */
    private final Object lockObj = new Object();
    /**
     * Last floating profit sum, written only inside the runOnUiThread block.
     */
    private double mTotalProfitVal;

    public boolean threadflag;// 线程开关
    public Thread mthread;// 线程
    public boolean pflag = true;// Pause 标识 防止在pause的时候进行页面的刷新
    /**
     * Result of the last time check, read at the start of the next loop pass; it starts true, so
     * the first pass always queries unless paused.
     */
    private boolean timeflag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.stock_trade_home);
        Fabric.with(this, new Crashlytics());
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
        // Binds the @ViewInject fields and click handlers; it must run after setContentView, since
        // the ids are looked up in that layout, and before any injected field is used.
        FinalActivity.initInjectedView(this);
        mContext = this;
        mResources = mContext.getResources();
        // Reset on every creation so a new instance polls and allows queries.
        threadflag = true;
        pflag = true;
        timeflag = true;
        info = (ClientInfo) getIntent().getSerializableExtra("user");
        // Without a "user" extra the header keeps its layout text, and the null info is still
        // passed on to trade screens.
        if (info != null) { // 从登录页面跳转过来的
            mTitle.setText(info.getKHMC());
            mDealer.setText(TradeCons.QSMC);
            mFoundAccount.setText(info.getZJZH());
        }
        // Registers this activity with the shared trade handler instance.
        TradeHandler.getInstance(mContext).setmStockTradeBaseActivity(this);
        mList = new ArrayList<ShareEntity>();
        // When offline, the refresh spinner is stopped here at once; when online, it keeps
        // spinning until queryPositionDone ends the fund-then-holding chain.
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (!StockUtils.isNetWorkConnected(mContext)) {
                    Toast.makeText(mContext, mResources.getString(R.string.network_state_offline), Toast.LENGTH_SHORT).show();
                    mScrollView.onRefreshComplete();
                } else {
                    StockTradeUtils.queryFund(mContext, 33);// 发送查询指令
                }
            }
        });
        initGridview();
    }

    /**
     * 初始化九宫格
     */
    private void initGridview() {
        // Splits the screen width evenly, e.g. 1080 px with a count of 3 gives 360 px columns; the
        // count resource must parse as a positive integer.
        int mWidth = StockUtils.getScreenParam(this)[0];
        int count = Integer.parseInt(mResources.getString(R.string.stock_trade_item_number));
        mGridView.setColumnWidth(mWidth / count);

        items = mResources.getStringArray(R.array.stock_trade_dealer_zj);
        String[] items_img1 = mResources.getStringArray(R.array.stock_trade_dealer_zj_img1);
        String[] items_img2 = mResources.getStringArray(R.array.stock_trade_dealer_zj_img2);
        qsCode = TradeCons.QSID;

        // A QSID of "1" picks the first resource set; any other value, null included, picks the
        // second.
        if ("1".equals(qsCode)) {
            items = mResources.getStringArray(R.array.stock_trade_dealer_zj);
            items_img1 = mResources.getStringArray(R.array.stock_trade_dealer_zj_img1);
            items_img2 = mResources.getStringArray(R.array.stock_trade_dealer_zj_img2);
        } else {
            items = mResources.getStringArray(R.array.stock_trade_dealer_tpy);
            items_img1 = mResources.getStringArray(R.array.stock_trade_dealer_tpy_img1);
            items_img2 = mResources.getStringArray(R.array.stock_trade_dealer_tpy_img2);
        }
        // The image arrays are read at the same indexes as items, so they must be at least as long
        // as the grid part.
        int length = items.length;
        listviewItems = new ArrayList<HomeListEntity>();
        datas = new ArrayList<GrideEntity>();
        // c is the largest multiple of count not above length; e.g. 7 items with count 3 give c =
        // 6, so items 0–5 fill two grid rows and item 6 goes to the list with index 6.
        int c = length / count * count;
        for (int i = 0; i < length; i++) {
            if (i < c) {
                GrideEntity gEntity = new GrideEntity();
                gEntity.setName(items[i]);
                gEntity.setImgUrl1(items_img1[i]);
                gEntity.setImgUrl2(items_img2[i]);
                datas.add(gEntity);
            } else {
                HomeListEntity lEntity = new HomeListEntity();
                lEntity.setIndex(i);
                lEntity.setName(items[i]);
                listviewItems.add(lEntity);
            }
        }
        mGrideviewAdapter = new TradeHomeGrideviewAdapter(datas, mContext);
        mGridView.setAdapter(mGrideviewAdapter);
        // Grid and list taps both pass the tapped entry's label to onViewItemClick, so labels, not
        // positions, decide the action.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int postion, long arg3) {
                if (datas != null) {
                    GrideEntity entity = datas.get(postion);
                    if (entity != null) {
                        final String name = entity.getName();
                        onViewItemClick(name);
                    }
                }
            }
        });

        TradeHomeListviewAdapter sadapter = new TradeHomeListviewAdapter(listviewItems, mContext);
        mListView.setAdapter(sadapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int postion, long arg3) {
                if (listviewItems != null) {
                    HomeListEntity entity = listviewItems.get(postion);
                    if (entity != null) {
                        final String name = entity.getName();
                        onViewItemClick(name);
                    }
                }
            }
        });

    }

    /**
     * A label matching none of the fixed names does nothing. Three names open their own
     * activities; the others open the main trade screen with flags 1 to 4.
     */
    private void onViewItemClick(String name) {
        if ("\u4e70\u5165".equals(name)) { // 跳转到买入
            startTradeMain(1);
        } else if ("\u5356\u51fa".equals(name)) { // 跳转到卖出
            startTradeMain(2);

        } else if ("\u64a4\u5355".equals(name)) { // 跳转到撤单
            startTradeMain(3);

        } else if ("\u7533\u8d2d".equals(name)) { // 跳转到申购
            Intent intent = new Intent(mContext, StockTradeApplyActivity.class);
            mContext.startActivity(intent);

        } else if ("\u94f6\u8bc1\u8f6c\u8d26".equals(name)) { // 跳转到银证转账
            Intent intent = new Intent(mContext, StockTradeTransferActivity.class);
            mContext.startActivity(intent);

        } else if ("\u67e5\u8be2".equals(name)) { // 跳转到查询
            startTradeMain(4);
        } else if ("\u4fee\u6539\u5bc6\u7801".equals(name)) { // 跳转到修改密码
            Intent intent = new Intent(mContext, StockTradeModifyPwdActivity.class);
            mContext.startActivity(intent);
        }
    }

    /**
     * 点击事件
     * 
     * @param view
     */
    public void btnclick(View view) {
        // Wired through the click attribute of @ViewInject on the back button, logout button and
        // asset area.
        if (view == mBackBtn) {
            finish();
        } else if (view == mLogout) { // 退出当前用户登录
            new AlertDialog(mContext).builder().setMsg(mContext.getResources().getString(R.string.stock_trade_logout_prompt))
                    .setPositiveButton(mContext.getResources().getString(R.string.comfirm), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The global client info is cleared before login is opened, and this
                            // screen is finished so it is removed from the back stack.
                            TradeCons.CLIENT_INFO = null; // 清楚全局用户信息
                            mContext.startActivity(new Intent(mContext, StockTradeLoginActivity.class));
                            finish();
                        }
                    }).setNegativeButton(mContext.getResources().getString(R.string.cancel), new View.OnClickListener() {
                        // Cancel has no action of its own.
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
        } else if (view == mAssetLayout) {
            // Flag 0 comes only from the asset area.
            startTradeMain(0);
        }
    }

    private void startTradeMain(int flag) {
        Intent intent = new Intent(this, StockTradeMainActivity.class);
        // Every launch carries the flag together with the same client info, which may be null.
        intent.putExtra("flag", flag);
        intent.putExtra("user", info);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
        // The polling thread keeps looping while paused but skips queries until onResume sets this
        // back.
        pflag = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        pflag = true;
        // Starts the polling loop or, if it is already running, queries at once.
        autoReqdata();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyThread();
    }

    private void destroyThread() {
        // The loop rechecks this after each wait and then exits; notify wakes a waiting loop so it
        // does not sit out the interval, and clearing mthread lets a later autoReqdata start a
        // fresh thread.
        threadflag = false;// 全局推出
        // 销毁线程
        synchronized (lockObj) {
            lockObj.notify();
        }
        mthread = null;
    }

    /**
     * 协议执行入口
     */
    public void autoReqdata() {
        // Uses the socket client singleton's connection state; when either the network or the
        // socket is down, only a toast is shown and no thread is started.
        if (!StockUtils.isNetWorkConnected(this) || !TradeSocketClient.getInstance().cnnectResult) {
            Toast.makeText(mContext, mResources.getString(R.string.network_state_offline), Toast.LENGTH_SHORT).show();
            return;
        }
        // Keeps one polling thread: a new one starts only when none exists or the previous one has
        // ended.
        if (mthread == null || !mthread.isAlive()) {
            mthread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (threadflag) {
                        // Each pass holds lockObj while querying; wait releases it, which lets
                        // destroyThread enter and notify.
                        synchronized (lockObj) {
                            if (pflag) {
                                if (timeflag) {
                                    StockTradeUtils.queryFund(mContext, 33);// 发送查询指令
                                }
                            }
                            try {
                                // Evaluated after the query, so its result gates the next pass
                                // rather than this one.
                                timeflag = DataUtils.checktime(TimeData.TIMES_DEFALUT);// 判断时间
                                // Resumes after QUERY_FUND_SPACE milliseconds or on notify, then
                                // the while condition rechecks threadflag.
                                lockObj.wait(QUERY_FUND_SPACE);
                            } catch (InterruptedException e) {
                                // An interrupt is only logged; the loop goes on while threadflag
                                // is true.
                                e.printStackTrace();
                            }
                        }

                    }
                }
            });
            mthread.start();
        } else {
            // The thread already runs, so the resume is answered with an immediate query instead
            // of waiting for the next pass.
            StockTradeUtils.queryFund(mContext, 33);// 发送查询指令
        }

    }

    @Override
    public void queryFundDone(FundEntity result) {
        // A null result leaves the labels and shared totals unchanged but still requests holdings,
        // so queryPositionDone still ends the refresh spinner.
        if (result != null) {
            // Each reply amount is parsed as a double and formatted the same way; available funds
            // are also kept unformatted in TOTAL_USE_NUMBER.
            TradeCons.TOTAL_ASSETS = DataUtils.amount2Str3(Double.parseDouble(result.getZCZZ()), 2, 9);
            TradeCons.TOTAL_MARKETVALUE = DataUtils.amount2Str3(Double.parseDouble(result.getZSZ()), 2, 9);
            TradeCons.TOTAL_ADVISABLE = DataUtils.amount2Str3(Double.parseDouble(result.getKQJE()), 2, 9);
            TradeCons.TOTAL_USE = DataUtils.amount2Str3(Double.parseDouble(result.getKYZJ()), 2, 9);
            TradeCons.TOTAL_USE_NUMBER = result.getKYZJ();

            mAssetTxt.setText(TradeCons.TOTAL_ASSETS);
            mMarketValueTxt.setText(TradeCons.TOTAL_MARKETVALUE);
        }
        StockTradeUtils.queryHolding(mContext, 34);// 发送查询指令
    }

    @Override
    public void queryPositionDone(ArrayList<ShareEntity> result) {
        // Ends the pull-to-refresh spinner whether or not a refresh was running.
        mScrollView.onRefreshComplete();
        // A null result keeps the previous holdings. Any other result, empty or not, replaces the
        // list.
        if (result != null) {
            mList.clear();
            mList.addAll(result);
        }
        // Copied on the calling thread so the summing thread does not read mList while a later
        // reply clears and refills it.
        final List<ShareEntity> snapshot = new ArrayList<ShareEntity>(mList);
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Sums FDYK over every holding, e.g. "120.5" and "-20.5" give 100.0, and an
                    // empty list gives 0.0; an unparsable or null value throws, is caught below,
                    // and leaves the label as it was.
                    double sum = 0;
                    for (int i = 0; i < snapshot.size(); i++) {
                        ShareEntity entity = snapshot.get(i);
                        double profit = Double.parseDouble(entity.getFDYK());
                        sum += profit;
                    }
                    final double total = sum;
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            mTotalProfitVal = total;
                            // TOTAL_PROFIT holds the raw String.valueOf form, e.g. "100.0", which
                            // is parsed again and formatted for display.
                            TradeCons.TOTAL_PROFIT = String.valueOf(mTotalProfitVal);
                            if (StringUtils.isNotEmpty(TradeCons.TOTAL_PROFIT)) {
                                String totalProfit = DataUtils.amount2Str3(Double.parseDouble(TradeCons.TOTAL_PROFIT), 2, 9);
                                if (StringUtils.isNotEmpty(totalProfit)) {
                                    // A leading minus uses the fall colour; an exact "0", "0.0" or
                                    // "0.00" uses the normal colour; anything else gets a "+"
                                    // prefix and the rise colour, e.g. a formatted "100.00" shows
                                    // as "+100.00".
                                    if (totalProfit.startsWith("-")) {
                                        mProfitTxt.setText(totalProfit);
                                        mProfitTxt.setTextColor(mResources.getColor(R.color.common_font_fall));
                                    } else if ("0".equals(totalProfit) || "0.0".equals(totalProfit) || "0.00".equals(totalProfit)) {
                                        mProfitTxt.setText(totalProfit);
                                        mProfitTxt.setTextColor(mResources.getColor(R.color.common_font_nomal));
                                    } else {
                                        mProfitTxt.setText("+" + totalProfit);
                                        mProfitTxt.setTextColor(mResources.getColor(R.color.common_font_rise));
                                    }
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

}
