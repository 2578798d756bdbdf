/*
 * Shows one tab of a strategy list. The activity supplies the full list, and a background thread
 * filters it by gscode and tab index into subList, which is copied into subListFix for quote
 * requests. Quotes come back through reqMarketDone, which fills in name, price, change and close,
 * pushes the rows into the adapter and re-sorts them by the header the user last tapped. Lists
 * over 200 rows are fetched in 200-row pages chained from each response, while one polling thread
 * repeats the request at the app's refresh interval. SIGN, drawn anew on each rebuild, ties
 * responses to the rebuild that issued them, and isUpdate blocks responses while a rebuild or pull
 * refresh is under way.
 */
package com.velrodor.l2.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velrodor.R;
import com.velrodor.data.SocClient;
import com.velrodor.data.TimeData;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.BaseFragment;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.l2.activity.L2TacticsActivity;
import com.velrodor.l2.adapter.TacticsListAdapter;
import com.velrodor.l2.module.L2Tactics;
import com.velrodor.l2.util.L2Http;
import com.velrodor.trade.util.CommonUtil;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.DataUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 按gscode和tab筛选的策略列表
 */
public class TacticsFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout changeView;
    private TextView dayChangeView,//期间涨跌幅
            timeView,//连续上榜日
            statusView,//状态
            nameView;
    private PullToRefreshListView mListView;
    private View contextView;
    /**
     * Tab index from the arguments; together with gscode it picks which of F1 to F7 decides
     * whether a row belongs to this tab.
     */
    private int current;
    /**
     * isCreated guards setUserVisibleHint, which may run before onCreate; isVisible gates
     * buildSubTactics so hidden tabs do no filtering.
     */
    private boolean isCreated = false, isVisible = false;
    private Context mContext;
    /**
     * Unfiltered rows from the activity; must be set through setTotalList or pullRefreashDone
     * before a rebuild, since the filter loop iterates it and a null list ends the rebuild in its
     * catch.
     */
    private List<L2Tactics> totalList; //总的list
    private L2TacticsActivity activity;
    private TextView emptyView;
    private SocClient client = SocClient.getInstance();
    private TacticsListAdapter adapter;
    /**
     * The slice last sent for quotes; reqMarketDone matches quotes only against this list, so it
     * must stay in step with the request in flight.
     */
    private List<L2Tactics> reqMarketList; //针对不同branchtype需要请求行情的list
    /**
     * Token of the latest rebuild, from 1000 to 9999; requests and responses carrying another
     * value are dropped.
     */
    private int SIGN;
    private boolean isUpdate; //是否在更新subList
    /**
     * Half-open window [reqStart, reqEnd) into subListFix for paged quote requests; reset to 0 and
     * 200 after the last page or a failed request.
     */
    private int reqStart, reqEnd = 200; //按每次200个请求方式
    /**
     * subList is built by the filter; subListFix is a separate list holding the same rows, so
     * paging walks a fixed snapshot even if a later rebuild replaces subList.
     */
    private ArrayList<L2Tactics> subList, subListFix;//当前tab筛选后的列表
    /**
     * False while paging a list of over 200 rows, true for a single request; reqMarketDone uses it
     * to choose between appending a page and replacing the adapter's list.
     */
    private boolean autoRefreash; //区分一次还是分多次请求
    private String gscode;
    public static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private Bundle mBundle;
    /**
     * Rows that already carry quotes, grown one page at a time while paging and handed to the
     * adapter after each page.
     */
    private ArrayList<L2Tactics> marketList;//当前页

    public void setTotalList(List<L2Tactics> totalList) {
        this.totalList = totalList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getUserVisibleHint picks up a visibility set before creation, when setUserVisibleHint
        // returned early.
        mContext = getActivity();
        isCreated = true;
        isVisible = getUserVisibleHint();
        mBundle = getArguments();
        if (mBundle != null) {
            current = mBundle.getInt("tab_index");
            gscode = mBundle.getString("gscode");
        }
        marketList = new ArrayList<L2Tactics>();
        // The cast requires the host to be L2TacticsActivity; its showProgress and reqData are
        // used later.
        activity = (L2TacticsActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The polling flags are re-armed each time a view is created, since destroyThread clears
        // threadflag when the previous view went away.
        threadflag = true;
        pflag = true;
        timeflag = true;
        // The inflated view is kept across view recreation, so widgets, adapter and listeners are
        // built only once.
        if (contextView == null) {
            contextView = inflater.inflate(R.layout.l2_tactics_fragment, container, false);
            adapter = new TacticsListAdapter(mContext, new ArrayList<L2Tactics>());
            if (mBundle != null) {
                mBundle.getString("arg");
                current = mBundle.getInt("tab_index");
            }
            emptyView = StockUtils.buildDefaultEmptyView(mContext, getResources().getString(R.string.l2_main_no_data));
            nameView = (TextView) contextView.findViewById(R.id.name_code);
            changeView = (LinearLayout) contextView.findViewById(R.id.change_layout);
            changeView.setOnClickListener(this);
            dayChangeView = (TextView) contextView.findViewById(R.id.day_change);
            dayChangeView.setOnClickListener(this);
            timeView = (TextView) contextView.findViewById(R.id.chosen_time);
            timeView.setOnClickListener(this);
            statusView = (TextView) contextView.findViewById(R.id.status);
            statusView.setOnClickListener(this);
            mListView = (PullToRefreshListView) contextView.findViewById(R.id.pulltorefreshlistview);
            mListView.setAdapter(adapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // 屏蔽短时间多次点击
                    if (CommonUtil.isFastDoubleClick(1000)) {
                        return;
                    }
                    // The list view counts one row ahead of the adapter's items, so position 0 is
                    // ignored and position n maps to adapter row n-1.
                    if (position >= 1) {
                        ArrayList<L2Tactics> mlist = adapter.getList();
                        L2Tactics entity = mlist.get(position - 1);
                        StockUtils.startStockSingle(mContext, entity.getCode(), String.valueOf(entity.getSetCode()), -1);
                    }
                }

            });
            mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    // 是否有可用的网络
                    if (!StockUtils.isNetWorkConnected(mContext)) {
                        // Without a network the refresh indicator is closed at once, so the list
                        // does not stay in the refreshing state.
                        mListView.onRefreshComplete();
                        return;
                    }
                    if (getActivity() != null) {
                        // Setting isUpdate here makes reqMarket and reqMarketDone drop quote
                        // traffic until a rebuild clears it, as the one pullRefreashDone starts.
                        isUpdate = true;
                        L2TacticsActivity activity = (L2TacticsActivity) getActivity();
                        activity.reqData(1);
                    }
                }
            });
            mListView.setEmptyView(emptyView);
            // Hidden until a rebuild finishes, so the no-data text does not flash while the first
            // filter runs.
            emptyView.setVisibility(View.GONE);
            // First filtering pass; it does nothing while this tab is not visible, and the later
            // visibility change then rebuilds.
            buildSubTactics(totalList, current);
        } else {
            // A view can have only one parent, so the kept view is detached from its old container
            // before being returned again.
            ViewGroup parent = (ViewGroup) contextView.getParent();
            if (parent != null) {
                parent.removeView(contextView);
            }
        }
        return contextView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Calls before onCreate only record the hint through super; onCreate reads it back.
        if (!isCreated) {
            return;
        }
        // pflag follows visibility, so the polling thread stops requesting quotes for a tab that
        // is off screen.
        if (isVisibleToUser) {
            isVisible = true;
            pflag = true;
        } else {
            isVisible = false;
            pflag = false;
        }
        // Each time the tab becomes visible the filter runs again, which also draws a new SIGN and
        // resets paging.
        if (adapter != null && isVisible) {
            buildSubTactics(totalList, current);
        }
    }

    /**
     * 下拉刷新后全部完成
     *
     * @param list
     */
    public void pullRefreashDone(List<L2Tactics> list) {
        // The source list is replaced before rebuilding, so the filter sees the refreshed rows.
        totalList = list;
        mListView.onRefreshComplete();
        buildSubTactics(totalList, current);
    }

    /**
     * Adds a filtered row to subList, keeping one row per gpcode. Status becomes 2 when the tab's
     * column holds "2" and 1 for any other value. When subList already contains an equal row, the
     * first row with the same gpcode is looked up: if its status is not 2 and the new F14 is
     * smaller (9 against 15, say), the old row is removed and the new one appended; otherwise the
     * old row stays and takes status 2 from the new one. An old row with status 2 is never
     * replaced.
     */
    private synchronized void addObj(L2Tactics newT, String status) {
        if ("2".equals(status)) {
            newT.setStatus(2);
        } else {
            newT.setStatus(1);
        }
        if (subList.contains(newT)) {
            boolean isNeedAdd = false;
            String time = newT.getF14();
            Iterator<L2Tactics> iterator = subList.iterator();
            while (iterator.hasNext()) {
                L2Tactics infoObj = iterator.next();
                if (infoObj.getGpcode().equals(newT.getGpcode())) {
                    if (infoObj.getStatus() != 2) {
                        String subtime = infoObj.getF14();
                        int newTime = Integer.parseInt(time);
                        int oldTime = Integer.parseInt(subtime);
                        if (newTime < oldTime) {
                            if (infoObj.getStatus() == 2) {
                                newT.setStatus(2);
                            }
                            isNeedAdd = true;
                            iterator.remove();
                        } else {
                            if (newT.getStatus() == 2) {
                                infoObj.setStatus(2);
                            }
                        }
                    }
                    break;
                }
            }
            if (isNeedAdd) subList.add(newT);
        } else {
            subList.add(newT);
        }
    }

    /**
     * Runs the filtering on a new thread so the UI thread is not blocked. Each call replaces
     * subList; rebuilds run one at a time, so a later call overrides an earlier rebuild.
     */
    private synchronized void buildSubTactics(final List<L2Tactics> list, final int position) {
        // Hidden tabs skip the rebuild; it runs when they become visible.
        if (!isVisible) return;
        // The progress indicator is shown only when the adapter is empty, so a refresh over rows
        // already shown does not cover them.
        if (adapter.getList() == null || adapter.getList().isEmpty()) {
            if (activity != null) activity.showProgress(View.VISIBLE);
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Locking on the fragment keeps rebuilds, addObj and reqMarketDone's entry from
                // overlapping; a second rebuild waits for the first to finish.
                synchronized (TacticsFragment.this) {
                try {
                    // With isUpdate true, any quote response arriving meanwhile is dropped while
                    // subList is rebuilt.
                    isUpdate = true;
                    subList = new ArrayList<L2Tactics>();
                    for (L2Tactics obj : list) {
                        // Inserting at 4 and then at 7 turns an eight-digit yyyyMMdd value into
                        // yyyy-MM-dd, because the first dash shifts the month to indices 5 and 6;
                        // a null value or one under six characters throws, and the catch below
                        // ends the rebuild.
                        String ymd = new StringBuffer(obj.getYmd()).insert(4, "-").insert(7, "-").toString();
                        obj.setDate(ymd);
                        obj.setTime(obj.getF14());
                        // Each gscode maps tab indexes to a different F column; a row joins the
                        // tab when that column is not "0", and the column's value sets its status
                        // in addObj. A null column also counts as not "0" and gives status 1.
                        // Unknown gscodes and tab indexes outside the cases add nothing, leaving
                        // an empty list.
                        if ("DYYH".equals(gscode)) {
                            switch (position) {
                                case 0:
                                    if (!"0".equals(obj.getF5())) {
                                        addObj(obj, obj.getF5());
                                    }
                                    break;
                                case 1:
                                    if (!"0".equals(obj.getF1())) {
                                        addObj(obj, obj.getF1());
                                    }
                                    break;
                                case 2:
                                    if (!"0".equals(obj.getF2())) {
                                        addObj(obj, obj.getF2());
                                    }
                                    break;
                                case 3:
                                    if (!"0".equals(obj.getF3())) {
                                        addObj(obj, obj.getF3());
                                    }
                                    break;
                                case 4:
                                    if (!"0".equals(obj.getF4())) {
                                        addObj(obj, obj.getF4());
                                    }
                                    break;
                            }
                        } else if ("DYEH".equals(gscode)) {
                            switch (position) {
                                case 0:
                                    if (!"0".equals(obj.getF6())) {
                                        addObj(obj, obj.getF6());
                                    }
                                    break;
                                case 1:
                                    if (!"0".equals(obj.getF2())) {
                                        addObj(obj, obj.getF2());
                                    }
                                    break;
                                case 2:
                                    if (!"0".equals(obj.getF3())) {
                                        addObj(obj, obj.getF3());
                                    }
                                    break;
                                case 3:
                                    if (!"0".equals(obj.getF4())) {
                                        addObj(obj, obj.getF4());
                                    }
                                    break;
                                case 4:
                                    if (!"0".equals(obj.getF5())) {
                                        addObj(obj, obj.getF5());
                                    }
                                    break;
                            }
                        } else if ("HJY".equals(gscode)) {
                            switch (position) {
                                case 0:
                                    if (!"0".equals(obj.getF5())) {
                                        addObj(obj, obj.getF5());
                                    }
                                    break;
                                case 1:
                                    if (!"0".equals(obj.getF1())) {
                                        addObj(obj, obj.getF1());
                                    }
                                    break;
                                case 2:
                                    if (!"0".equals(obj.getF2())) {
                                        addObj(obj, obj.getF2());
                                    }
                                    break;
                                case 3:
                                    if (!"0".equals(obj.getF3())) {
                                        addObj(obj, obj.getF3());
                                    }
                                    break;
                                case 4:
                                    if (!"0".equals(obj.getF4())) {
                                        addObj(obj, obj.getF4());
                                    }
                                    break;
                            }
                        } else if ("PKS".equals(gscode)) {
                            switch (position) {
                                case 0:
                                    if (!"0".equals(obj.getF7())) {
                                        addObj(obj, obj.getF7());
                                    }
                                    break;
                                case 1:
                                    if (!"0".equals(obj.getF4())) {
                                        addObj(obj, obj.getF4());
                                    }
                                    break;
                                case 2:
                                    if (!"0".equals(obj.getF5())) {
                                        addObj(obj, obj.getF5());
                                    }
                                    break;
                                case 3:
                                    if (!"0".equals(obj.getF6())) {
                                        addObj(obj, obj.getF6());
                                    }
                                    break;
                            }
                        }
                    }
                    // Views may only be touched on the UI thread, so the empty state is switched
                    // there once filtering ends.
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                activity.showProgress(View.GONE);
                                if (subList == null || subList.isEmpty()) {
                                    emptyView.setVisibility(View.VISIBLE);
                                } else {
                                    emptyView.setVisibility(View.GONE);
                                }
                            }
                        });
                    }

                    isUpdate = false;
                    // A fresh token per rebuild, so responses to requests from earlier rebuilds no
                    // longer match SIGN.
                    int sign = (int) (1000 + Math.random() * 9000);
                    SIGN = sign;
                    // Old paged results are dropped and the window is returned to the first 200
                    // rows, so paging restarts from the top of the new list.
                    if (marketList != null && !marketList.isEmpty()) {
                        marketList = new ArrayList<L2Tactics>();
                        reqStart = 0;
                        reqEnd = 200;
                    }
                    subListFix = new ArrayList<L2Tactics>();
                    subListFix.addAll(subList);
                    // Re-arming both flags lets the polling thread send a request on its next
                    // pass, even if an earlier paged pass or time check cleared them.
                    pflag = true;
                    timeflag = true;
                    // Starts the polling thread only when none exists; an existing one reads
                    // subListFix and SIGN afresh on each pass.
                    autoRefeashMarket(subListFix);
                } catch (Exception e) {
                    // Any failure, such as a non-numeric F14 or a short ymd, clears isUpdate so
                    // later responses are not blocked for good, and hides the progress indicator.
                    isUpdate = false;
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                activity.showProgress(View.GONE);
                            }
                        });
                    }
                    e.printStackTrace();
                }
                }
            }
        }).start();
    }

    //请求行情数据
    private void reqMarket(List<L2Tactics> list, int sign) {
        try {
            // Requests are skipped while a rebuild runs, or when the caller's sign belongs to an
            // older rebuild.
            if (isUpdate || sign != SIGN) return;
            // Over 200 rows, only the current window is sent and the response is handled as one
            // page, so no request carries more than 200 rows. With 450 rows the windows are 0 to
            // 200, 200 to 400 and 400 to 450, each next one started from reqMarketDone.
            if (list != null && list.size() > 200) {
                list = list.subList(reqStart, reqEnd);
                autoRefreash = false;
            } else {
                autoRefreash = true;
            }
            // Kept so the response can be matched against exactly the rows that were requested.
            reqMarketList = list;
            L2Http.getMarketInfo(client, mContext, list, this, sign);
        } catch (Exception e) {
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        activity.showProgress(View.GONE);
                    }
                });
            }
            // A failed request resets the window, so the next pass starts paging from the first
            // row.
            reqStart = 0;
            reqEnd = 200;
            e.printStackTrace();
        }
    }

    /**
     * 请求行情数据后返回数据
     */
    public synchronized void reqMarketDone(final ArrayList<Quote> quotelist, final int sign) {
        // The whole update runs on the UI thread, since it touches the adapter and the paging
        // fields that reqMarket also reads there.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {

                public void run() {
                    activity.showProgress(View.GONE);
                    // Checked again on the UI thread, since a rebuild may have started between the
                    // response and this run.
                    if (isUpdate || sign != SIGN) return;
                    List<L2Tactics> list = new ArrayList<L2Tactics>();
                    // With no quotes, the requested rows are shown as they are, without prices.
                    if (quotelist == null || quotelist.isEmpty()) {
                        list = reqMarketList;
                    } else {
                        // Each quote is matched to its row by setcode and code; rows with no quote
                        // are left out of the shown list, and quotes with no row are ignored.
                        for (Quote marketObj : quotelist) {
                            for (L2Tactics entity : reqMarketList) {
                                if (entity.getSetCode() == marketObj.getSetcode() && entity.getCode().equals(marketObj.getCode())) {
                                    if (StringUtils.isEmpty(marketObj.getName())) {
                                        entity.setName("--");
                                    } else {
                                        entity.setName(marketObj.getName());
                                    }
                                    entity.setNow(marketObj.getNow());
                                    entity.setChange(marketObj.getChange());
                                    entity.setMax(marketObj.getMax());
                                    float tclose = 0;
                                    // The stored close depends on group type and setcode: for
                                    // group types 1, 2 and 4, setcodes 9 to 12 take getClose and
                                    // the others take getYclose; every other group type takes
                                    // getClose.
                                    int grouptype = StockUtils.getGroupType(entity.getSetCode(), entity.getCode());
                                    if (grouptype == 1 || grouptype == 4 || grouptype == 2) {
                                        if (entity.getSetCode() == 9
                                                || entity.getSetCode() == 10
                                                || entity.getSetCode() == 11
                                                || entity.getSetCode() == 12) {
                                            tclose = marketObj.getClose();
                                        } else {
                                            tclose = marketObj.getYclose();
                                        }
                                    } else {
                                        tclose = marketObj.getClose();
                                    }
                                    entity.setClose(tclose);
                                    entity.setTpflag(marketObj.getTpflag());
                                    list.add(entity);
                                    break;
                                }
                            }
                        }
                    }
                    if (list == null) return;
                    try {
                        // Paging: each page is appended to marketList and shown at once, so rows
                        // appear as pages arrive.
                        if (!autoRefreash) {
                            if (isUpdate || sign != SIGN) return;
                            marketList.addAll(list);
                            System.out.println("====多次请求完成======" + marketList.size());
                            // The next window starts where this one ended; after 0 to 200 of 450
                            // rows, count is 250, so the next window is 200 to 400, then 400 to
                            // 450, after which count is 0 and the window resets.
                            reqStart = reqEnd;
                            int count = subListFix.size() - reqStart;
                            if (adapter != null) {
                                adapter.setList(marketList);
                                sort(adapter.getList(), sortFlag);
                            }
                            //下一页
                            if (count > 0) {
                                if (count > 200) {
                                    reqEnd = reqStart + 200;
                                } else {
                                    reqEnd = reqStart + count;
                                }
                                // The next page is requested straight from here rather than by the
                                // polling thread, which left pflag false for lists over 200 rows.
                                if (subListFix != null) reqMarket(subListFix, SIGN);
                            } else {
                                reqStart = 0;
                                reqEnd = 200;
                            }
                        } else {
                            // Single request: the adapter's list is replaced with the fresh rows.
                            if (adapter != null) {
                                System.out.println("====一次请求完成======" + list.size());
                                adapter.setList((ArrayList<L2Tactics>) list);
                                sort(adapter.getList(), sortFlag);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Sorts the adapter's list in place by the field in SORT_TYPE: 0 by change, 1 by ymd then F14,
     * 2 by status; sortFlag 0 puts larger values first and 1 smaller ones. Exceptions from sorting
     * are caught and printed, and the list is redrawn either way.
     */
    private void sort(final ArrayList<L2Tactics> adapterList, final int sortFlag) {
        if (adapterList == null || adapterList.size() <= 0) return;
        try {
            Collections.sort(adapterList, new Comparator<L2Tactics>() {

                @Override
                public int compare(L2Tactics arg0, L2Tactics arg1) {
                    int result = 0;
                    if (SORT_TYPE == 0) {
                        if (sortFlag == 0) {
                            if (arg0.getChange() < arg1.getChange()) return 1;
                            return arg0.getChange() > arg1.getChange() ? -1 : 0;
                        } else {
                            if (arg0.getChange() > arg1.getChange()) return 1;
                            return arg0.getChange() < arg1.getChange() ? -1 : 0;
                        }
                    } else if (SORT_TYPE == 1) {
                        // Rows with a null ymd compare as equal to anything.
                        if (arg0.getYmd() != null && arg1.getYmd() != null) {
                            if (sortFlag == 0) {
                                //日期相同时比较F14
                                if (Integer.parseInt(arg0.getYmd()) >= Integer.parseInt(arg1.getYmd())) {
                                    return Integer.parseInt(arg0.getYmd()) > Integer.parseInt(arg1.getYmd()) ? -1 : (Integer.parseInt(arg1.getF14()) - Integer.parseInt(arg0.getF14()));
                                }
                            } else {
                                // Ascending mirror of the branch above: an earlier ymd on arg0
                                // returns -1, equal ymd orders by F14 upward, and a later ymd
                                // falls through to 1.
                                if (Integer.parseInt(arg0.getYmd()) <= Integer.parseInt(arg1.getYmd())) {
                                    return Integer.parseInt(arg0.getYmd()) < Integer.parseInt(arg1.getYmd()) ? -1 : (Integer.parseInt(arg0.getF14()) - Integer.parseInt(arg1.getF14()));
                                }
                            }
                            result = 1;
                        }
                    } else if (SORT_TYPE == 2) {
                        if (sortFlag == 0) {
                            if (arg0.getStatus() < arg1.getStatus()) return 1;
                            return arg0.getStatus() > arg1.getStatus() ? -1 : 0;
                        } else {
                            if (arg0.getStatus() > arg1.getStatus()) return 1;
                            return arg0.getStatus() < arg1.getStatus() ? -1 : 0;
                        }
                    }
                    return result;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 0 for descending and 1 for ascending.
     */
    private int sortFlag; //排序方式
    /**
     * 0 for change, 1 for ymd and F14, 2 for status; chosen by the tapped header.
     */
    private int SORT_TYPE; //排序字段

    @Override
    public void onClick(View v) {
        if (adapter == null) return;
        // The direction flips on every tap, including a tap on a different header than the last
        // one.
        if (sortFlag == 0) {
            sortFlag = 1;
        } else {
            sortFlag = 0;
        }
        if (v.getId() == R.id.name_code) {
        } else if (v.getId() == R.id.change_layout || v.getId() == R.id.day_change) {
            // The tapped header's label shows the direction; the other two headers return to their
            // plain labels.
            SORT_TYPE = 0;
            if (sortFlag == 0) {
                dayChangeView.setText(mContext.getResources().getString(R.string.pool_day_up_down));
            } else {
                dayChangeView.setText(mContext.getResources().getString(R.string.pool_day_up_up));
            }
            timeView.setText(mContext.getResources().getString(R.string.pool_chosen_time));
            statusView.setText(mContext.getResources().getString(R.string.tactics_head_status));
        } else if (v.getId() == R.id.chosen_time) {
            SORT_TYPE = 1;
            if (sortFlag == 0) {
                timeView.setText(mContext.getResources().getString(R.string.pool_chosen_time_down));
            } else {
                timeView.setText(mContext.getResources().getString(R.string.pool_chosen_time_up));
            }
            dayChangeView.setText(mContext.getResources().getString(R.string.pool_day_up));
            statusView.setText(mContext.getResources().getString(R.string.tactics_head_status));
        } else if (v.getId() == R.id.status) {
            SORT_TYPE = 2;
            if (sortFlag == 0) {
                statusView.setText(mContext.getResources().getString(R.string.pool_trade_b_state_down));
            } else {
                statusView.setText(mContext.getResources().getString(R.string.pool_trade_b_state_up));
            }
            dayChangeView.setText(mContext.getResources().getString(R.string.pool_day_up));
            timeView.setText(mContext.getResources().getString(R.string.pool_chosen_time));
        }
        // The rows now in the adapter are re-sorted at once; later quote responses sort again with
        // the same choice.
        sort(adapter.getList(), sortFlag);
    }

    /**
     * Starts at most one polling thread while mthread is set. On each pass, holding lockObj, it
     * requests quotes when pflag and timeflag are both true, clearing pflag for lists over 200
     * rows so that a single paging run driven by reqMarketDone covers them. It then refreshes
     * timeflag from DataUtils.checktime and waits the refresh interval in seconds.
     */
    private void autoRefeashMarket(final List<L2Tactics> list) {
        if (mthread == null) {
            mthread = new Thread(new Runnable() {
                public void run() {
                    while (threadflag) {
                        synchronized (lockObj) {
                            if (pflag && timeflag) {
                                //是否大于200.大于的话分页
                                if (subListFix != null && subListFix.size() > 200) {
                                    pflag = false;
                                } else {
                                    pflag = true;
                                }
                                reqMarket(subListFix, SIGN);
                            }
                            try {
                                // The time check runs after the request, so the first pass after a
                                // rebuild always sends one; later passes send only while checktime
                                // returns true.
                                boolean checktime = DataUtils.checktime(TimeData.TIMES_DEFALUT);
                                if (!checktime) {
                                    timeflag = false;
                                } else {
                                    timeflag = true;
                                }
                                int timeinterval = StockUtils.getRefreshInterval(getActivity());
                                // A zero interval ends this thread's loop; since mthread stays
                                // set, no new thread starts until destroyThread clears it.
                                if (timeinterval == 0) break;
                                // wait releases lockObj, which lets destroyThread take it and
                                // notify to wake the thread early.
                                lockObj.wait(timeinterval * 1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
            mthread.start();
        }
    }

    /**
     * Clears threadflag and wakes the waiting thread, so its loop ends now instead of after the
     * interval; clearing mthread lets the next view start a new thread.
     */
    private void destroyThread() {
        threadflag = false;
        synchronized (lockObj) {
            lockObj.notify();
        }
        mthread = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Polling stops with the view; onCreateView sets threadflag again when a view is next
        // created.
        destroyThread();
    }

}
