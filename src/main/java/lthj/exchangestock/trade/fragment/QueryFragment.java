/*
 * Shows a trading account's executions (knockdown) and orders (entrust) as two pull-down lists in
 * a ViewPager, switched by a tab view and sharing one date range. Loading checks the range: if
 * both dates equal today it sends the today request, otherwise the history request with dash-free
 * dates. Replies come back through onDataReceived, which stores the rows, builds the row adapter
 * and updates the count text in locationView. onResume posts a handler message that loads the
 * visible tab and marks the other tab as pending, so it loads on its first tab click. The filter
 * screen sets the range through onActivityResult, and the next onResume reload uses it.
 */
package lthj.exchangestock.trade.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import lthj.exchangestock.common.utils.CommonPagerAdapter;
import lthj.exchangestock.common.utils.LogUtils;
import lthj.exchangestock.common.view.TextTabView;
import lthj.exchangestock.trade.request.EventDispatcher;
import lthj.exchangestock.trade.network.CachePolicy;
import lthj.exchangestock.trade.request.model.EntrustResult;
import lthj.exchangestock.trade.request.model.HistoryEntrustResult;
import lthj.exchangestock.trade.request.model.HistoryKnockdownResult;
import lthj.exchangestock.trade.request.model.KnockdownResult;
import lthj.exchangestock.trade.network.protocol.TradeResponse;
import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.activity.ScreenActiv;
import lthj.exchangestock.trade.adapter.BaseSimpleAdapter;
import lthj.exchangestock.trade.callback.ResponseListener2;
import lthj.exchangestock.trade.utils.DateUtils;
import lthj.exchangestock.trade.utils.StringUtils;
import lthj.exchangestock.trade.utils.ToastUtils;
import lthj.exchangestock.trade.view.MulitTextCircleView;
import lthj.exchangestock.trade.view.PullDownView;

/**
 * 查询页面
 */
public class QueryFragment extends WithTitleFragment
        implements ResponseListener2 {
    private TextView locationView;
    private ViewPager viewPager;
    /**
     * Index of the visible page: 0 is the knockdown list, 1 is the entrust list. onDataError and
     * openScreen branch on it, so it must be kept in step with the page shown.
     */
    private int currentTab = 0;

    /**
     * Date mode sent to the filter screen. Only when it is "MyDefinition" does openScreen also
     * pass the current start and end dates.
     */
    private String dateType = "MyDefinition";
    /**
     * Range in yyyy-MM-dd form. Both are set to today in initView and replaced by the filter
     * screen's result. Each load method needs exactly 10 characters in both.
     */
    private String startDate, endDate;
    private String entrustTitle = "";
    /**
     * Field keys from the last entrust reply. They are handed to the detail dialog so it can show
     * the row's fields.
     */
    private String[] entrustKeys;
    private int[] entrustColumnIds = null;
    /**
     * entrustList holds the rows the adapter shows. entrustRecords is what the item click reads by
     * position. Its emptiness also decides the cache mode and whether the "preparing data" message
     * appears.
     */
    private List<HashMap<String, String>> entrustList;
    private List<HashMap<String, String>> entrustRecords;
    private String knockdownTitle = "";
    private String[] knockdownKeys;
    private int[] todayKnockdownColumnIds = null;
    private int[] historyKnockdownColumnIds = null;
    private List<HashMap<String, String>> knockdownList;// 将要显示的成交数据
    private List<HashMap<String, String>> knockdownRecords;// 暂时缓存从网络接收的成交数据
    /**
     * Despite the names, true means the tab has not been fetched since the last onResume. A tab
     * click loads the tab and clears the flag only when it is true.
     */
    private boolean knockdownLoaded;
    private boolean entrustLoaded;
    private PullDownView knockdownPullDown;
    private PullDownView entrustPullDown;
    /**
     * Pattern used to format today's date, which is compared with startDate and endDate to pick
     * the today or history request.
     */
    private String dateFormat = "yyyy-MM-dd";
    private ListView knockdownListView, entrustListView;
    /**
     * Set by onDataReceived before the list is rebuilt. True after a today reply, so rows label
     * the last column as a time. False after a history reply, so it is labelled as a date.
     */
    private boolean knockdownShowTime = true, entrustShowTime = true;
    private TextTabView tabView;
    public ToastUtils tipHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.xct_lthj_query_viewpager;
    }

    @Override
    protected void initView(View rootView) {
        // Created here and reset in onResume. onDataReceived and the knockdown checks use it
        // without a null check, so initView must run first.
        tipHelper = new ToastUtils(activity);
        tabView = (TextTabView) rootView.findViewById(R.id.view_lthj_query_fragment_tab);
        tabView.setTabs("成交查询", "委托查询");
        // Order matters: the adapter binds the i-th key of the reply's hideKeys to the i-th view
        // id here. The today and history arrays list the same ids.
        historyKnockdownColumnIds = new int[]{
                R.id.xct_lthj_id_query_queryknockdown_lview_item_tview_stockname,
                R.id.xct_lthj_id_query_queryknockdown_lview_item_tview_stockcode,
                R.id.xct_lthj_id_query_queryknockdown_lview_item_tview_knockdownmoney,
                R.id.xct_lthj_id_query_queryknockdown_lview_item_tview_knockdownprice,
                R.id.xct_lthj_id_query_queryknockdown_lview_item_tview_knockdowncount,
                R.id.xct_lthj_id_query_queryknockdown_lview_item_tview_knockdowndate,
                R.id.xct_lthj_id_query_queryknockdown_lview_item_tview_direction,
                R.id.xct_lthj_id_query_queryknockdown_lview_item_tview_knockdowndate_key
        };

        todayKnockdownColumnIds = new int[]{
                R.id.xct_lthj_id_query_queryknockdown_lview_item_tview_stockname,
                R.id.xct_lthj_id_query_queryknockdown_lview_item_tview_stockcode,
                R.id.xct_lthj_id_query_queryknockdown_lview_item_tview_knockdownmoney,
                R.id.xct_lthj_id_query_queryknockdown_lview_item_tview_knockdownprice,
                R.id.xct_lthj_id_query_queryknockdown_lview_item_tview_knockdowncount,
                R.id.xct_lthj_id_query_queryknockdown_lview_item_tview_knockdowndate,
                R.id.xct_lthj_id_query_queryknockdown_lview_item_tview_direction,
                R.id.xct_lthj_id_query_queryknockdown_lview_item_tview_knockdowndate_key
        };
        entrustColumnIds = new int[]{
                R.id.xct_lthj_id_queryentrust_ordercancel_lview_item_tview_stockname,
                R.id.xct_lthj_id_queryentrust_ordercancel_lview_item_tview_stockcode,
                R.id.xct_lthj_id_queryentrust_ordercancel_lview_item_tview_state,
                R.id.xct_lthj_id_queryentrust_ordercancel_lview_item_tview_entrustmoney,
                R.id.xct_lthj_id_queryentrust_ordercancel_lview_item_tview_entrustcount,
                R.id.xct_lthj_id_queryentrust_ordercancel_lview_item_tview_knockdownmoney,
                R.id.xct_lthj_id_queryentrust_ordercancel_lview_item_tview_knockdowncount,
                R.id.xct_lthj_id_queryentrust_ordercancel_lview_item_tview_time,
                R.id.xct_lthj_id_queryentrust_ordercancel_lview_item_tview_direction
        };

        // locationView must be found before the tab set-up calls below, because each of them calls
        // setLocationText.
        locationView = (TextView) rootView.findViewById(R.id.xct_lthj_id_myassets_location_tview);
        viewPager = (ViewPager) rootView.findViewById(R.id.xct_lthj_id_guide_viewpager);

        LayoutInflater flater = LayoutInflater.from(activity);
        // Both pages inflate the same layout. Each init method finds the PullDownView inside its
        // own inflated copy, so the ids do not clash. Entrust is set up last, so its zero-count
        // title is the one shown first.
        View knockdownView = flater.inflate(R.layout.xct_lthj_listview_portrait, null);
        initKnockdownTab(knockdownView);
        View entrustView = flater.inflate(R.layout.xct_lthj_listview_portrait, null);
        initEntrustTab(entrustView);

        List<View> views = new ArrayList<>();
        views.add(knockdownView);
        views.add(entrustView);
        // Page 0 is the knockdown view and page 1 is the entrust view. This order is what
        // currentTab and the tab positions rely on.
        viewPager.setAdapter(new CommonPagerAdapter<>(views));
        viewPager.setCurrentItem(0);
        currentTab = 0;
        // Start and end both default to today, so the first load of either tab goes down the today
        // path.
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        endDate = dateFormat.format(date);
        startDate = endDate;
        // The title bar's right button opens the filter screen for whichever tab is current.
        titleLayout.setRightButton("筛选", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // A tab click moves the pager, records currentTab and restores that tab's last title. It
        // fetches only if the pending flag from onResume is still set, so switching back and forth
        // does not re-request each time.
        tabView.setOnTabClickListener(new TextTabView.OnTabClickListener() {
            @Override
            public void onTabClick(TextTabView.TabItem item, int position) {
                if (position == 0) {
                    viewPager.setCurrentItem(0);
                    currentTab = 0;
                    setLocationText(knockdownTitle);
                    if (knockdownLoaded) {
                        loadKnockdownData(knockdownPullDown);
                        knockdownLoaded = false;
                    }
                } else {
                    viewPager.setCurrentItem(1);
                    currentTab = 1;
                    setLocationText(entrustTitle);
                    if (entrustLoaded) {
                        loadEntrustData(entrustPullDown);
                        entrustLoaded = false;
                    }
                }
            }
        });
        // Swiping the pager only mirrors the new page onto the tab view. currentTab and loading
        // are changed by the tab click path.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabView.setTabSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks both tabs pending. The visible one is then cleared and loaded through
        // refreshHandler (100 = knockdown, 200 = entrust). The other stays pending until its tab
        // is clicked.
        knockdownLoaded = true;
        entrustLoaded = true;
        // tipHelper is null only if onResume runs before initView.
        if (tipHelper != null) {
            tipHelper.reset();
        }
        if (currentTab == 0) {
            knockdownLoaded = false;
            refreshHandler.sendEmptyMessage(100);
        } else if (currentTab == 1) {
            entrustLoaded = false;
            refreshHandler.sendEmptyMessage(200);
        }
    }

    private void initEntrustTab(View rootView) {
        entrustTitle = "今日共0条委托记录";
        setLocationText(entrustTitle);
        entrustPullDown = (PullDownView) rootView.findViewById(R.id.xct_lthj_MyListView);
        // A pull on the list re-runs the same date check and request as any other entrust load,
        // passing the PullDownView so the request can drive its refresh state.
        entrustPullDown.setOnPullDownListener(new PullDownView.OnPullDownListener() {
            @Override
            public void onRefresh() {
                loadEntrustData(entrustPullDown);
            }

            @Override
            public void onLoadMore() {

            }
        });
        entrustPullDown.configure(false, 1);
        entrustListView = entrustPullDown.getListView();

    }

    private void initKnockdownTab(View rootView) {
        knockdownTitle = "今日共0条成交记录";
        setLocationText(knockdownTitle);
        knockdownPullDown = (PullDownView) rootView.findViewById(R.id.xct_lthj_MyListView);
        // A pull re-runs the knockdown load with this PullDownView, the same path used by the tab
        // click and refreshHandler.
        knockdownPullDown.setOnPullDownListener(new PullDownView.OnPullDownListener() {
            @Override
            public void onRefresh() {
                loadKnockdownData(knockdownPullDown);
            }

            @Override
            public void onLoadMore() {

            }
        });
        knockdownPullDown.configure(false, 1);
        knockdownListView = knockdownPullDown.getListView();
    }

    // 筛选
    private void openScreen() {
        // Opens the filter screen with the current date mode and range. Entrust uses request code
        // 100 and knockdown uses 200. onActivityResult reads only the returned extras, so both
        // codes are handled the same way.
        Intent intent = new Intent(activity,
                ScreenActiv.class);
        intent.putExtra("isFromQueryActivity", true);
        if (currentTab == 1) {// 委托查询
            Bundle bundle = new Bundle();
            bundle.putString("sDateType", dateType);
            // The dates are sent only in "MyDefinition" mode and only when both are set, so the
            // filter screen otherwise starts from its own defaults.
            if ("MyDefinition".equals(dateType) && (startDate != null && endDate != null)) {
                bundle.putString("mdStartDate", startDate);
                bundle.putString("mdEndDate", endDate);
            }
            intent.putExtras(bundle);
            startActivityForResult(intent, 100);
        } else if (currentTab == 0) {// 成交查询
            Bundle bundle = new Bundle();
            bundle.putString("sDateType", dateType);
            if ("MyDefinition".equals(dateType)) {
                if ((startDate != null && endDate != null)) {
                    bundle.putString("mdStartDate", startDate);
                    bundle.putString("mdEndDate", endDate);
                }
            }
            intent.putExtras(bundle);
            startActivityForResult(intent, 200);
        }
    }

    // 委托查询
    public void loadEntrustData(PullDownView v) {
        // The date check needs two 10-character dates, and a range of only today goes to the today
        // request. Any other range has its dashes removed and is compared as an eight-digit
        // yyyyMMdd int, whose numeric order matches date order. An end before the start shows a
        // toast and sends nothing.
        if (startDate.length() == 10 && endDate.length() == 10) {
            Date date = Calendar.getInstance().getTime();
            String today = new SimpleDateFormat(dateFormat).format(date);
            if (startDate.equals(today) && endDate.equals(today)) {
                // 当天
                requestTodayEntrust(v);
            } else {
                int start = Integer.parseInt(startDate.replaceAll("-", ""));
                int end = Integer.parseInt(endDate.replaceAll("-", ""));
                if (end >= start) {
                    // 历史
                    requestHistoryEntrust(v);
                } else {
                    ToastUtils
                            .showToast(
                                    activity,
                                    "结束日期不能在开始日期之前!");
                }
            }
        } else {
            // Reached when either date is not 10 characters long. The message shows the expected
            // dashed form.
            ToastUtils
                    .showToast(
                            activity,
                            "长度必须为8位格式，请重新输入。\n"
                                    + "例:2010-05-01");
        }
    }

    private void requestHistoryEntrust(PullDownView v) {
        try {
            // When entrust rows are already held, AT_START is used and the old list stays visible.
            // With none, NEVER is used and the list shows a "preparing data" message until the
            // reply arrives.
            CachePolicy.CacheMode cacheMode = CachePolicy.CacheMode.AT_START;
            if (entrustRecords == null || entrustRecords.size() == 0) {
                cacheMode = CachePolicy.CacheMode.NEVER;
                entrustPullDown.showMessage(activity,
                        "东亚前海证券正在为您准备数据...");
            }
            HistoryEntrustResult result = new HistoryEntrustResult();
            // The history request takes dates without dashes, for example yyyy-MM-dd becomes
            // yyyyMMdd.
            result.startDate = startDate.replaceAll("-", "");
            result.endDate = endDate.replaceAll("-", "");
            // A null view sends a plain request. A PullDownView routes the request through the
            // pull-down variant, which is given that view.
            if (v == null) {
                EventDispatcher.request(
                        activity, result, this, cacheMode, true);
            } else {
                EventDispatcher.requestWithPullDown(
                        activity, result, this, cacheMode, true, v);
            }
        } catch (Exception e) {
            LogUtils.debug("---QueryHistory-e=" + e);
        }
    }

    private void requestTodayEntrust(PullDownView v) {
        try {
            CachePolicy.CacheMode cacheMode = CachePolicy.CacheMode.AT_START;
            if (entrustRecords == null || entrustRecords.size() == 0) {
                cacheMode = CachePolicy.CacheMode.NEVER;
                entrustPullDown.showMessage(activity,
                        "东亚前海证券正在为您准备数据...");
            }
            // The today request carries no dates. Only the cache mode and the optional pull-down
            // view differ between calls.
            EntrustResult result = new EntrustResult();
            if (v == null) {
                EventDispatcher.request(
                        activity, result, this, cacheMode, true);
            } else {
                EventDispatcher.requestWithPullDown(
                        activity, result, this, cacheMode, true, v);
            }
        } catch (Exception e) {
            LogUtils.debug("---requestTodayData-e=" + e);
            LogUtils.error(e);
        }
    }

    // 成交查询
    public void loadKnockdownData(PullDownView v) {
        // Same date checks as loadEntrustData. The errors here go through tipHelper.showAlert
        // instead of a static toast.
        if (startDate.length() == 10 && endDate.length() == 10) {
            Date date = Calendar.getInstance().getTime();
            String today = new SimpleDateFormat(dateFormat).format(date);
            if (startDate.equals(today) && endDate.equals(today)) {
                // 当天
                requestTodayKnockdown(v);
            } else {
                int start = Integer.parseInt(startDate.replaceAll("-", ""));
                int end = Integer.parseInt(endDate.replaceAll("-", ""));
                if (end >= start) {
                    // 历史
                    requestHistoryKnockdown(v);
                } else {
                    tipHelper.showAlert(
                            activity,
                            "结束日期不能在开始日期之前!", null);
                }
            }
        } else {
            tipHelper.showAlert(
                    activity,
                    "长度必须为8位格式，请重新输入。\n"
                            + "例:2010-05-01", null);
        }
    }

    private void requestHistoryKnockdown(PullDownView v) {
        try {
            CachePolicy.CacheMode cacheMode = CachePolicy.CacheMode.AT_START;
            // Same cache-mode rule as the entrust requests, judged on knockdownRecords.
            if (knockdownRecords == null || knockdownRecords.size() == 0) {
                cacheMode = CachePolicy.CacheMode.NEVER;
                knockdownPullDown.showMessage(activity,
                        "东亚前海证券正在为您准备数据...");
            }
            HistoryKnockdownResult result2 = new HistoryKnockdownResult();
            // Dashes are removed from both dates, as for the history entrust request.
            result2.startDate = startDate.replaceAll("-", "");
            result2.endDate = endDate.replaceAll("-", "");
            if (v == null) {
                EventDispatcher.request(activity, result2, this, cacheMode, true);
            } else {
                EventDispatcher.requestWithPullDown(activity, result2, this, cacheMode, true, v);
            }
        } catch (Exception e) {
            LogUtils.debug("---QueryHistoryForm-requestHistoryData-e=" + e);
        }
    }

    private void requestTodayKnockdown(PullDownView v) {
        try {
            // 已有缓存数据时采用AT_START，否则采用NEVER
            CachePolicy.CacheMode cacheMode = CachePolicy.CacheMode.AT_START;
            if (knockdownRecords == null || knockdownRecords.size() == 0) {
                cacheMode = CachePolicy.CacheMode.NEVER;
                knockdownPullDown.showMessage(activity,
                        "东亚前海证券正在为您准备数据...");
            }
            KnockdownResult result = new KnockdownResult();
            if (v == null)
                EventDispatcher.request(activity, result, this, cacheMode, true);
            else
                EventDispatcher.requestWithPullDown(activity, result, this, cacheMode, true, v);
        } catch (Exception e) {
            LogUtils.debug("---QueryForm-requestTodayData-e=" + e);
            LogUtils.error(e);
        }
    }

    /**
     * The reply's hideKeys are the adapter's source keys, matched by position to entrustColumnIds.
     * With no rows, the PullDownView shows a message instead, and the previous adapter is not
     * replaced.
     */
    private void showEntrustList(String[] fundSetKeys) {
        if (entrustList != null && entrustList.size() > 0) {
            QueryEntrustAdapter adapter = new QueryEntrustAdapter(activity, entrustList,
                    R.layout.xct_lthj_mt_query_entrust_items, fundSetKeys, entrustColumnIds, null);
            entrustListView.setAdapter(adapter);
            entrustListView.setOnItemClickListener(new EntrustItemClickListener());
        } else {
            if (entrustPullDown == null)
                return;
            entrustPullDown.showMessage(activity, "您当前无委托数据");
        }
    }

    /**
     * The column id array is chosen by the caller: today ids for today replies and history ids for
     * history replies. An empty list shows a message instead of clearing the adapter.
     */
    private void showKnockdownList(String[] fundSetKeys, int[] knockdownColumnIds) {
        if (knockdownList != null && knockdownList.size() > 0) {
            QueryKnockdownAdapter adapter = new QueryKnockdownAdapter(activity,
                    knockdownList, R.layout.xct_lthj_mt_query_knockdown_item, fundSetKeys,
                    knockdownColumnIds);
            knockdownListView.setAdapter(adapter);
            knockdownListView.setOnItemClickListener(new KnockdownItemClickListener());
        } else {
            if (knockdownPullDown == null)
                return;
            knockdownPullDown.showMessage(activity, "您当前无成交数据");
        }
    }

    /**
     * Lets onResume start a load in a later message pass instead of inside the lifecycle call.
     * Code 200 loads entrust and 100 loads knockdown, each with its own PullDownView.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {// 委托查询
                loadEntrustData(entrustPullDown);
            } else if (msg.what == 100) {// 成交查询
                loadKnockdownData(knockdownPullDown);
            }
        }
    };

    public void setLocationText(String text) {
        locationView.setText(text);
    }

    @Override
    public void onDataReceived(TradeResponse response) {
        try {
            if (response instanceof EntrustResult) {// 今日委托查询
                entrustShowTime = true;
                tipHelper.showTip(activity, "数据更新成功");
                EntrustResult result = (EntrustResult) response;
                if (result.body != null) {
                    entrustRecords = result.records;
                    entrustList = result.list;
                    entrustKeys = result.keys;
                    String[] hideKeys = result.hideKeys;
                    showEntrustList(hideKeys);
                    // Today's title counts the rows in entrustList. For example, 3 rows gives
                    // "今日共3条委托记录".
                    entrustTitle = "今日共" + entrustList.size() + "条委托记录";
                    setLocationText(entrustTitle);
                }
            } else if (response instanceof HistoryEntrustResult) {// 历史委托查询
                entrustShowTime = false;
                tipHelper.showTip(activity, "数据更新成功");
                HistoryEntrustResult result = (HistoryEntrustResult) response;
                if (result.body != null) {
                    entrustRecords = result.records;
                    entrustList = result.list;
                    // 处理历史委托查询datatype格式为：yyyymmdd转成yyyy-mm-dd
                    for (HashMap<String, String> hashtable : entrustList) {
                        if (!StringUtils.isEmpty(hashtable
                                .get("EntDate"))) {
                            hashtable.put("EntDate", DateUtils.formatDate(hashtable.get("EntDate"),
                                    "-"));
                        }
                    }
                    entrustKeys = result.keys;
                    String[] hideKeys = result.hideKeys;
                    showEntrustList(hideKeys);
                    // History titles quote the dashed range and the row count, for example
                    // "start到end共5条委托记录" for five rows.
                    entrustTitle = startDate + "到"
                            + endDate + "共" + entrustList.size() + "条委托记录";
                    setLocationText(entrustTitle);
                }
            } else if (response instanceof KnockdownResult) {// 今日成交查询
                knockdownShowTime = true;
                tipHelper.showTip(activity, "数据更新成功");
                KnockdownResult result = (KnockdownResult) response;
                if (result.body != null) {
                    knockdownRecords = result.records;
                    knockdownList = result.list;
                    knockdownKeys = result.keys;
                    String[] hideKeys = result.hideKeys;
                    // Today's replies bind with todayKnockdownColumnIds, and history replies below
                    // bind with historyKnockdownColumnIds.
                    showKnockdownList(hideKeys, todayKnockdownColumnIds);
                    knockdownTitle = "今日共" + knockdownList.size() + "条成交记录";
                    setLocationText(knockdownTitle);
                }
            } else if (response instanceof HistoryKnockdownResult) {// 历史成交查询
                knockdownShowTime = false;
                tipHelper.showTip(activity, "数据更新成功");
                HistoryKnockdownResult result = (HistoryKnockdownResult) response;
                if (result.body != null) {
                    knockdownRecords = result.records;
                    knockdownList = result.list;
                    knockdownKeys = result.keys;
                    // 处理历史成交查询datatype格式为：yyyymmdd转成yyyy-mm-dd
                    for (HashMap<String, String> hashtable : knockdownList) {
                        if (!StringUtils.isEmpty(hashtable
                                .get("DealDate"))) {
                            hashtable.put("DealDate", DateUtils.formatDate(hashtable.get("DealDate"),
                                    "-"));
                        }
                    }
                    String[] hideKeys = result.hideKeys;
                    showKnockdownList(hideKeys, historyKnockdownColumnIds);
                    knockdownTitle = startDate + "到"
                            + endDate + "共" + knockdownList.size() + "条成交记录";
                    setLocationText(knockdownTitle);
                }

            }
        } catch (Exception e) {
            LogUtils.error(e);
            LogUtils.debug("---TodayEntrustNew--resCallBack-e=" + e);
        }
    }

    @Override
    public void onDataError(String errorMessage, TradeResponse response) {
        // The branch is chosen by currentTab, not by the failed response's type. resCode 2 shows
        // the message in the list, drops the records and resets the title to zero.
        if (currentTab == 1) {// 委托查询
            if (response.resCode == 2) {
                entrustPullDown.showMessage(activity, errorMessage);
                entrustRecords = null;
                entrustTitle = "共0条委托记录";
                setLocationText(entrustTitle);
            } else {
                // For other codes, rows already on screen are kept and the error appears only as a
                // toast. With nothing shown, the message fills the list, and the records are
                // dropped so the next request uses NEVER caching.
                if (entrustList != null && entrustList.size() >= 1) {
                    ToastUtils.showToast(activity, errorMessage);
                } else {
                    entrustPullDown
                            .showMessage(activity, errorMessage);
                    entrustRecords = null;
                }
            }
        } else {
            // Same handling for the knockdown tab, with knockdownRecords and knockdownTitle.
            if (response.resCode == 2) {
                knockdownPullDown.showMessage(activity,
                        errorMessage);
                knockdownRecords = null;
                knockdownTitle = "共0条成交记录";
                setLocationText(knockdownTitle);
            } else {
                if (knockdownList != null && knockdownList.size() >= 1) {
                    ToastUtils.showToast(activity, errorMessage);
                } else {
                    knockdownPullDown.showMessage(activity,
                            errorMessage);
                    knockdownRecords = null;
                }
            }
        }
    }

    /**
     * Binds each entrust row through BaseSimpleAdapter, then sets the direction text from EntDir
     * ("--" when empty), feeds EntStat to the circle view and sets the label from entrustShowTime.
     */
    class QueryEntrustAdapter extends BaseSimpleAdapter {
        private List<HashMap<String, String>> entrusts;

        @SuppressWarnings("unchecked")
        public QueryEntrustAdapter(Context context, List records,
                                   int resource, String[] from, int[] to, Object viewBinder) {
            super(context, records, resource, from, to);
            // Keeps the same list passed to the base adapter, so position indexes line up with the
            // rows it binds.
            entrusts = records;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The base class fills the mapped columns first. The fields set after it overwrite the
            // view and are not bound from the key list.
            View row = super.getView(position, convertView, parent);
            ImageView imageView = null;
            TextView textView = null;
            TextView hideTextView = null;
            String dir = entrusts.get(position).get("EntDir");
            textView = (TextView) row
                    .findViewById(R.id.xct_lthj_id_queryentrust_ordercancel_lview_item_tview_direction);
            hideTextView = (TextView) row
                    .findViewById(R.id.tv_time_or_date);
            imageView = (ImageView) row
                    .findViewById(R.id.xct_lthj_id_queryentrust_ordercancel_lview_item_imageview_entrustState);
            MulitTextCircleView mulitTextDraw = (MulitTextCircleView) row
                    .findViewById(R.id.xct_lthj_id_queryentrust_ordercancel_lview_item_draw_entrustState);
            mulitTextDraw.setShowTextContent(entrusts.get(position).get("EntStat"));
            if (!StringUtils.isEmpty(entrusts.get(position).get("EntDir"))) {
                textView.setText(entrusts.get(position).get("EntDir"));
            } else {
                textView.setText("--");
                LogUtils.debug("查询委托   》未返回b/s，同时EntDir 也是空");
            }
            // entrustShowTime reflects the last reply received. A redraw after a newer reply uses
            // the newer label for every row.
            if (entrustShowTime) {
                hideTextView.setText("时　间:");
            } else {
                hideTextView.setText("日　期:");
            }
            return row;
        }

    }

    /**
     * Binds knockdown rows like the entrust adapter, adding only the EntDir direction fallback and
     * the time/date label.
     */
    class QueryKnockdownAdapter extends BaseSimpleAdapter {
        private List<HashMap<String, String>> knockdownRecords;

        @SuppressWarnings("unchecked")
        public QueryKnockdownAdapter(Context context, List records,
                                     int resource, String[] from, int[] to) {
            super(context, records, resource, from, to);
            // This field shadows the fragment's knockdownRecords inside the adapter. It refers to
            // the list given to the constructor, which is knockdownList.
            knockdownRecords = records;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = super.getView(position, convertView, parent);
            ImageView imageView = null;
            TextView direction = null;
            TextView timeOrDate = null;
            imageView = (ImageView) row
                    .findViewById(R.id.xct_lthj_id_queryentrust_queryknockdown_lview_item_imageview_entrustState);
            // 买卖方向
            direction = (TextView) row
                    .findViewById(R.id.xct_lthj_id_query_queryknockdown_lview_item_tview_direction);
            timeOrDate = (TextView) row
                    .findViewById(R.id.tv_time_or_date_success);
            if (!StringUtils.isEmpty(knockdownRecords.get(position).get("EntDir"))) {
                direction.setText(knockdownRecords.get(position).get("EntDir"));
            } else {
                direction.setText("--");
                LogUtils.debug("查询成功》未返回b/s，同时EntDir 也是空");
            }
            if (knockdownShowTime) {
                timeOrDate.setText("时　间:");
            } else {
                timeOrDate.setText("日　期:");
            }
            return row;

        }

    }

    /**
     * Opens a detail dialog for the tapped execution. The row is read from knockdownRecords at the
     * list position, while the rows shown come from knockdownList.
     */
    class KnockdownItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Reacts only while the PullDownView's getMHeaderIncremental() is below 10.
            if (knockdownPullDown.getMHeaderIncremental() < 10) {
                HashMap<String, String> hashMap = knockdownRecords.get(position);
                String stockTitle = hashMap.get("股票代码") + " " + hashMap.get("股票名称");
                // Works on a copy, so removing the code and name, which are used only in the
                // dialog title, leaves the stored row intact.
                HashMap<String, String> tempHashtable = new HashMap<>();
                tempHashtable.putAll(hashMap);
                tempHashtable.remove("股票代码");
                tempHashtable.remove("股票名称");
                // 针对成交查询
                ToastUtils.queryType = "6";
                tipHelper.showDetailDialog("成交查询", tempHashtable,
                        knockdownKeys, stockTitle, "取消", "确定", false, null, null);
            }
        }

    }

    /**
     * Entrust version of the detail dialog. It reads entrustRecords at the tapped position and
     * passes entrustKeys.
     */
    class EntrustItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Same getMHeaderIncremental() below 10 gate as the knockdown list.
            if (entrustPullDown.getMHeaderIncremental() < 10) {
                HashMap<String, String> hashMap = entrustRecords.get(position);
                String stockTitle = hashMap.get("股票代码") + " " + hashMap.get("股票名称");
                HashMap<String, String> tempHashtable = new HashMap<>();
                tempHashtable.putAll(hashMap);
                tempHashtable.remove("股票代码");
                tempHashtable.remove("股票名称");
                // 针对委托
                ToastUtils.queryType = "7";
                tipHelper.showDetailDialog("委托查询", tempHashtable,
                        entrustKeys, stockTitle, "取消", "确定", false, null, null);
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Copies the filter screen's date mode and range, replacing a field only when the returned
        // value is non-empty. No load starts here; returning to the fragment passes through
        // onResume, which reloads the current tab with the new range.
        if (data != null && data.getExtras() != null) {
            Bundle bundle = data.getExtras();
            String typeTempString = bundle.getString("sDateType");
            if (!TextUtils.isEmpty(typeTempString)) {
                dateType = typeTempString;
            }
            // date
            String startDateString = bundle.getString("mdStartDate");
            String endDateString = bundle.getString("mdEndDate");
            if (!TextUtils.isEmpty(startDateString)) {
                startDate = startDateString;
            }
            if (!TextUtils.isEmpty(endDateString)) {
                endDate = endDateString;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected String getTitle() {
        return "查询";
    }

}
