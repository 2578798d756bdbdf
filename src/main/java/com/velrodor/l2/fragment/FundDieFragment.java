/*
 * Shows a day's fund list as a two-part table: a fixed left column and right-hand columns that
 * scroll sideways together. The list for the day comes as JSON from getFund and is parsed by
 * reqDone. autoReqDayOrder then starts a polling thread that, when its flags allow, starts a quote
 * cycle on the UI thread. toGetStockSimple sends one 200-row batch of codes through
 * StockHelper.mRunnable, and getStockSimpleDone writes the returned quotes into mList at offset
 * start. It then advances index and calls toGetStockSimple again, until the last batch has been
 * applied and the list is sorted and shown. isRefresh marks a running cycle, so the poll thread
 * and pull-down never start a second one.
 */
package com.velrodor.l2.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.data.TimeData;
import com.velrodor.db.DBHelper;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.l2.adapter.L2FundLeftAdapter;
import com.velrodor.l2.adapter.L2FundRightAdapter;
import com.velrodor.l2.util.L2FundBean;
import com.velrodor.l2.util.L2Modul;
import com.velrodor.l2.util.L2Utils;
import com.velrodor.optional.module.Optional;
import com.velrodor.trade.util.CommonUtil;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.DataUtils;
import com.velrodor.util.ShareUtil;
import com.velrodor.view.SyncHorizontalScrollView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FundDieFragment extends Fragment {

    private SyncHorizontalScrollView rightTitleHorscrollView = null;
    private SyncHorizontalScrollView rightContentHorscrollView = null;
    private ListView contentListViewLeft = null;
    private ListView contentListViewRight = null;
    private L2FundLeftAdapter leftAdapter;
    private L2FundRightAdapter rightAdapter;
    private LinearLayout.LayoutParams mParams;
    private LinearLayout menuTitle;
    private Context mContext;
    private ProgressBar progress;
    private ImageView leftIv, rightIv;
    private View mRootView;
    private int mWidth;
    private RelativeLayout shareLyout;

    private Activity activity;
    private LinearLayout noDataLayout;
    private PullToRefreshScrollView mScrollView;

    /**
     * Sort key copied into the static L2FundBean.type before each sort. Header column 0 maps to 1,
     * column 1 maps to 0, and every other column keeps its own index.
     */
    private int type = 0;
    private String[] titles;
    private String netBad;

    /**
     * index is the number of the next 200-row batch to request, and start is the mList offset of
     * the batch whose quotes are pending. size counts full batches and left counts the remaining
     * rows. For 450 rows, size is 2 and left is 50, so batches start at 0, 200 and 400.
     */
    private int index, mLength, size, left, start;
    /**
     * True means descending order through Collections.reverseOrder(). It starts true, matching the
     * down arrow that setTitleMenu puts on column 1.
     */
    private boolean isDrop = true;
    /**
     * True while a quote cycle is running, from the first batch request until toGetStockSimple
     * finishes or an empty reply arrives.
     */
    private boolean isRefresh = false;

    private ArrayList<L2FundBean> mList = null;
    /**
     * Number of rows currently handed to the adapters. It grows by 20 on each pull-up and is
     * capped at mList.size().
     */
    private int addAdapterEnd;

    /**
     * Static, so the measured row height and list height are shared by every instance of this
     * fragment. totalHeight must be reset to 0 before setListViewHeight will compute it again.
     */
    private static int totalHeight = 0;
    private static int itemHeight = 0;
    /**
     * Poll-thread controls. threadflag keeps the loop alive until onDestroy, and lockObj is both
     * the monitor and the wait object. pflag is cleared while paused, timeflag while
     * DataUtils.checktime reports outside the trading window, and isNeedAutoRequest once the list
     * exceeds 200 rows.
     */
    private Thread mthread;
    public boolean threadflag = true;
    private final Object lockObj = new Object();
    public boolean pflag = true;
    private boolean timeflag = true;
    private boolean isNeedAutoRequest = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Each table column, including the left list, is one third of the first value returned by
        // StockUtils.getScreenParam.
        mWidth = StockUtils.getScreenParam(getActivity())[0] / 3;
        mParams = new LinearLayout.LayoutParams(mWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view re-creation. On reuse it must be detached from its
        // old parent, because Android refuses to add a view that already has a parent.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.l2_fund_die_fragment, container, false);
            initView();
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        // Every re-created view starts again with one page of 20 rows. The auto-refresh flags are
        // re-armed here; onResume also sets pflag back after onPause clears it.
        addAdapterEnd = 20;
        threadflag =true;
        timeflag =true;
        pflag =true;
        isNeedAutoRequest =true;
        // Each view creation shows the spinner and fetches the day's list again from the start.
        progress.setVisibility(View.VISIBLE);
        getFund();
        return mRootView;
    }

    /**
     * Builds one header TextView per entry in the title array, each mWidth wide. Column 1 starts
     * with a down arrow because the first sort is type 0 descending. Each header gets a click
     * listener holding its column index.
     */
    private void setTitleMenu() {
        titles = getResources().getStringArray(R.array.l2_fund_title_menu);
        for (int i = 0; i < titles.length; i++) {
            TextView titleText = new TextView(mContext);
            titleText.setLayoutParams(mParams);
            titleText.setGravity(Gravity.CENTER);
            titleText.getPaint().setFakeBoldText(true);
            if (1 == i) {
                titleText.setText("涨幅" + "↓");
            } else {
                titleText.setText(titles[i]);
            }
            titleText.setTextColor(getResources().getColor(R.color.tab_font_color_normal));
            menuTitle.addView(titleText);
            titleText.setTag(Short.valueOf((short) i));
            titleText.setOnClickListener(new menuTitleClick(i));
        }
    }


    /**
     * Wires the views once per inflated root and registers this fragment with
     * StockHelper.mHandler. Both adapters start with empty lists until the first cycle completes.
     */
    private void initView() {
        StockHelper.mHandler.setFundDieFragment(this);
        netBad = getResources().getString(R.string.network_state_offline);
        progress = (ProgressBar) mRootView.findViewById(R.id.progressbar_loading);
        noDataLayout = (LinearLayout) mRootView.findViewById(R.id.no_data_layout);
        menuTitle = (LinearLayout) mRootView.findViewById(R.id.title_right_layout);
        rightIv = (ImageView) mRootView.findViewById(R.id.right_arrow);
        leftIv = (ImageView) mRootView.findViewById(R.id.left_arrow);
        shareLyout = (RelativeLayout) mRootView.findViewById(R.id.share_layout);
        rightTitleHorscrollView = (SyncHorizontalScrollView) mRootView.findViewById(R.id.rightTitleHorscrollView);
        rightContentHorscrollView = (SyncHorizontalScrollView) mRootView.findViewById(R.id.rightContentHorscrollView);
        // Both horizontal scroll views get the same header and arrow listener.
        L2Utils.initScrollViewListener(rightTitleHorscrollView, menuTitle, mWidth, leftIv, rightIv);
        L2Utils.initScrollViewListener(rightContentHorscrollView, menuTitle, mWidth, leftIv, rightIv);
        contentListViewLeft = (ListView) mRootView.findViewById(R.id.contentListViewLeft);
        contentListViewRight = (ListView) mRootView.findViewById(R.id.contentListViewRight);
        contentListViewLeft.setOnItemClickListener(mOnItemClickListener);
        contentListViewRight.setOnItemClickListener(mOnItemClickListener);

        // Each horizontal view names the other as its sync view, so scrolling the header row or
        // the content row moves both.
        rightTitleHorscrollView.setmSyncView(rightContentHorscrollView);
        rightContentHorscrollView.setmSyncView(rightTitleHorscrollView);

        // The left list is pinned to one column width; the rest of the row belongs to the
        // horizontal content view.
        LinearLayout.LayoutParams leftListViewParams = (LinearLayout.LayoutParams) contentListViewLeft.getLayoutParams();
        leftListViewParams.width = mWidth;
        contentListViewLeft.setLayoutParams(leftListViewParams);
        shareLyout.setOnClickListener(onClick);
        leftAdapter = new L2FundLeftAdapter(mContext, 1, new ArrayList<L2FundBean>());
        rightAdapter = new L2FundRightAdapter(new ArrayList<L2FundBean>(), mParams, mContext);
        contentListViewLeft.setAdapter(leftAdapter);
        contentListViewRight.setAdapter(rightAdapter);

        mScrollView = (PullToRefreshScrollView) mRootView.findViewById(R.id.contentScrollView);
        mScrollView.setVisibility(View.GONE);
        // Pull-down restarts the quote cycle, and pull-up reveals the next 20 rows.
        mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mScrollView.getLoadingLayoutProxy(false, true).setPullLabel(mContext.getResources().getText(R.string.up_pull));
        mScrollView.getLoadingLayoutProxy(true, false).setPullLabel(mContext.getResources().getText(R.string.down_pull));
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up may have switched the mode to PULL_FROM_START after the last page, so
                // pulling down turns paging back on.
                mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
                // If a cycle is already running, no new one starts and the indicator is only
                // dismissed after 1 second.
                if (!isRefresh) {
                    progress.setVisibility(View.VISIBLE);
                    isRefresh = true;
                    // Reload from batch 0 and return to showing the first 20 rows.
                    index = 0;
                    addAdapterEnd = 20;
                    toGetStockSimple();
                } else {
                    mScrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mScrollView.onRefreshComplete();
                        }
                    }, 1000);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // isRefresh is held true during this in-place paging and then put back to its
                // earlier value, so paging never ends a running cycle.
                final boolean wasRefresh = isRefresh;
                isRefresh = true;
                // Example with 45 rows: addAdapterEnd goes 20 to 40, then 40 to 45. The next pull
                // finds nothing left and switches to PULL_FROM_START, which disables pull-up.
                if (addAdapterEnd < mList.size()) {
                    if ((addAdapterEnd + 20) > mList.size()) {
                        addAdapterEnd = mList.size();
                    } else {
                        addAdapterEnd += 20;
                    }
                    // The adapters get subList views backed by mList, covering rows 0 to
                    // addAdapterEnd.
                    leftAdapter.setmList(mList.subList(0, addAdapterEnd));
                    rightAdapter.setmList(mList.subList(0, addAdapterEnd));
                    // Resetting totalHeight makes setListViewHeight recompute it as itemHeight
                    // times the new row count.
                    totalHeight = 0;
                    int listSize = addAdapterEnd;
                    setListViewHeight(rightAdapter, contentListViewRight, listSize);
                    leftAdapter.notifyDataSetChanged();
                    rightAdapter.notifyDataSetChanged();
                    mScrollView.onRefreshComplete();
                } else {
                    mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    mScrollView.onRefreshComplete();
                }
                isRefresh = wasRefresh;
            }
        });

        setTitleMenu();

    }

    /**
     * Share action for the share bar. Taps within 1000 ms of the last one are ignored. The shared
     * link carries the day from L2Modul, and any exception while building the share is only
     * printed.
     */
    View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == shareLyout) {
                if (CommonUtil.isFastDoubleClick(1000)) {
                    return;
                } else {
                    try {
                        String shareURL = "http://share.example/WAP/Web_Share/l2/l2.html?gscode=SWJC&ymd=" + L2Modul.getIns().day;
                        ShareUtil.S_TYPE = 5;
                        String title = getResources().getString(R.string.l2_title) + "-资金先锋";
                        String content = getResources().getStringArray(R.array.l2_item_desc_array)[1];
                        ShareUtil.showShareL2(mContext, shareURL, title, content);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };


    /**
     * With no day set, the no-data view is shown and no request is made. A failed GET shows the
     * offline toast and the no-data view. A success with a non-null body hands it to reqDone.
     */
    public void getFund() {
        if (StringUtils.isEmpty(L2Modul.getIns().day)) {
            reqDone("");
            return;
        }
        HttpUtils http = new HttpUtils();
        String url = "http://203.0.113.10/getL2Today?gscode=SWJC&ymd=" + L2Modul.getIns().day;
        http.send(HttpRequest.HttpMethod.GET,
                url,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Toast.makeText(mContext, netBad, Toast.LENGTH_SHORT).show();
                        reqDone("");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (responseInfo != null && responseInfo.result != null) {
                            reqDone(responseInfo.result);
                        }
                    }
                }
        );
    }


    /**
     * A body of length 2 or less, such as an empty JSON array, counts as no data. Otherwise Gson
     * parses it into L2FundBean rows and the batch counts are derived from the row count. A parse
     * error falls back to the no-data view.
     */
    private void reqDone(String result) {
        if (StringUtils.isNotEmpty(result) && result.length() > 2) {
            try {
                Gson gson = new Gson();
                mList = gson.fromJson(result, new TypeToken<List<L2FundBean>>() {
                }.getType());
                mLength = mList.size();
                size = mLength / 200;
                left = mLength % 200;
                autoReqDayOrder(mList);
            } catch (Exception e) {
                e.printStackTrace();
                reqDone("");
            }
        } else {
            progress.setVisibility(View.GONE);
            mScrollView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Without a network only a toast is shown. If the poll thread is still alive, the cycle is
     * restarted directly from batch 0 instead of starting a second thread.
     */
    private void autoReqDayOrder(final List<L2FundBean> list) {
        if (StockUtils.isNetWorkConnected(mContext)) {
            progress.setVisibility(View.VISIBLE);
            if (mthread != null && mthread.isAlive()) {
                //重新获取
                index = 0;
                isRefresh = true;
                toGetStockSimple();
            } else {
                mthread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Each pass holds lockObj. It posts a cycle start only when all flags
                        // allow it. It then refreshes timeflag and isNeedAutoRequest for the next
                        // pass, so the first pass always uses their initial true values.
                        while (threadflag) {
                            synchronized (lockObj) {
                                if (pflag && timeflag && isNeedAutoRequest && (!isRefresh) && activity != null) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // isRefresh is checked again on the UI thread, because
                                            // a cycle may have begun between posting and running.
                                            if (!isRefresh) {
                                                isRefresh = true;
                                                index = 0;
                                                toGetStockSimple();
                                            }
                                        }
                                    });
                                }
                                try {
                                    if (!DataUtils.checktime(TimeData.TIMES_DEFALUT)) {
                                        //不在交易时间 暂停请求数据
                                        timeflag = false;
                                    } else {
                                        timeflag = true;
                                    }
                                    // Lists of more than 200 rows are quoted automatically only on
                                    // the first pass; after that only pull-down requests them.
                                    if (list.size() > 200) {
                                        //200条以上数据只查一次
                                        isNeedAutoRequest = false;
                                    } else {
                                        isNeedAutoRequest = true;
                                    }
                                    // An interval of 0 ends the loop after the first pass.
                                    // Otherwise the thread waits that many seconds, for example 5
                                    // becomes 5000 ms. wait releases lockObj, so onDestroy's
                                    // notify can wake it early.
                                    int timeinterval = StockUtils.getRefreshInterval(mContext);
                                    if (0 == timeinterval) {
                                        //按手刷新
                                        break;
                                    }
                                    //按时间刷新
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
        } else {
            Toast.makeText(mContext, netBad, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * One step of the quote cycle. It sends the batch at index, or finishes once every batch is
     * done. For 450 rows, index 0 and 1 send full batches, index 2 sends the 50-row tail, and
     * index 3 sorts and shows. For 30 rows, size is 0, so index 0 sends the tail. For exactly 200
     * rows, left is 0, so index 1 goes straight to the final step.
     */
    private void toGetStockSimple() {
        if (mList != null && mList.size() > 0) {
            if ((size < 0) && index == 0) {
                start = 0;
                getStockSimple(mList);
            } else if (index < size) {
                ArrayList<L2FundBean> temp = new ArrayList<L2FundBean>();
                // A full batch covers mList rows index*200 up to index*200+199.
                for (int m = index * 200; m < index * 200 + 200; m++) {
                    temp.add(mList.get(m));
                }
                start = index * 200;
                getStockSimple(temp);
            } else if (index == size && left != 0) {
                ArrayList<L2FundBean> temp = new ArrayList<L2FundBean>();
                for (int m = index * 200; m < mList.size(); m++) {
                    temp.add(mList.get(m));
                }
                start = index * 200;
                getStockSimple(temp);
            } else {
                // The column key is stored in the static L2FundBean.type right before sorting, the
                // same order of steps that mSort follows.
                L2FundBean.type = type;
                if (isDrop) {
                    Collections.sort(mList, Collections.reverseOrder());
                } else {
                    Collections.sort(mList);
                }
                totalHeight = 0;
                int listSize = mList.size();
                // Clamps the page end to the list size, because subList throws when its end index
                // passes size().
                if (listSize <= addAdapterEnd) {
                    addAdapterEnd = listSize;
                }
                rightAdapter.setmList(mList.subList(0, addAdapterEnd));
                leftAdapter.setmList(mList.subList(0, addAdapterEnd));
                setListViewHeight(rightAdapter, contentListViewRight, addAdapterEnd);
                rightAdapter.notifyDataSetChanged();
                leftAdapter.notifyDataSetChanged();
                progress.setVisibility(View.GONE);
                mScrollView.setVisibility(View.VISIBLE);
                // isOp refreshes the optional flags on a background thread. isRefresh is cleared
                // last so the poll thread can start the next cycle.
                isOp();
                isRefresh = false;
            }
        }
    }


    /**
     * Sets each row's optional flag through L2Utils.isOptional on the calling thread, then redraws
     * only the left list.
     */
    public void isOpForResume() {
        if (mList != null && 1 <= mList.size()) {
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).setOptional(L2Utils.isOptional(mContext, mList.get(i).getSetCode(), mList.get(i).getCode()));
            }
            if (leftAdapter != null) {
                leftAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Copies mList into snapshot so the background loop walks a fixed order even if mList is
     * sorted meanwhile. The beans themselves are shared, so the flags land on the displayed rows.
     * A row is marked optional when a stored entry has the same market ID and label. It is cleared
     * when the inner loop reaches the last entry with no match, and every row is cleared when
     * nothing is stored.
     */
    public void isOp() {
        if (mList != null && 1 <= mList.size()) {
            final List<L2FundBean> snapshot = new ArrayList<L2FundBean>(mList);
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    List<Optional> list = DBHelper.getInstance(mContext).queryAll();
                    if (list != null && !list.isEmpty()) {
                        for (L2FundBean bean : snapshot) {
                            for (int i = 0; i < list.size(); i++) {
                                if ((list.get(i).getIMarketID() == (bean.getSetCode()))
                                        && (list.get(i).getSzLable().equals(bean.getCode()))) {
                                    bean.setOptional(true);
                                    break;
                                }
                                if (i == list.size() - 1) {
                                    bean.setOptional(false);
                                }
                            }
                        }
                    } else {
                        for (L2FundBean bean : snapshot) {
                            bean.setOptional(false);
                        }
                    }
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (leftAdapter != null) {
                                    // Back on the UI thread, the left list is pointed at the right
                                    // adapter's current list so both columns stay row-aligned.
                                    leftAdapter.setmList(rightAdapter.getmList());
                                    leftAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                }
            });
            t.start();
        }
    }

    /**
     * Joins the prefixed code of every row into one key string. It sets the shared
     * StockHelper.mRunnable's key, request tag and wanted count, then runs it on a new thread. An
     * empty batch sends nothing.
     */
    private void getStockSimple(List<L2FundBean> list) {
        try {
            if (list == null || list.size() == 0) {
                return;
            }
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < list.size(); i++) {
                sb.append(L2Utils.setPrefix(list.get(i).getGpCode().toString()));
            }
            String str = sb.toString();
            StockHelper.mRunnable.setKeyStr(str);
            StockHelper.mRunnable.setReqtag(854);
            StockHelper.mRunnable.setWantnum(list.size());
            new Thread(StockHelper.mRunnable).start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Quote i is written onto mList row start+i, so with start 200, quote 5 updates row 205;
     * quotes past the end of mList are skipped. A non-empty reply advances index and requests the
     * next batch. An empty or null reply ends the cycle without sorting and clears isRefresh so a
     * later poll can retry. The pull indicator is dismissed either way.
     */
    public void getStockSimpleDone(ArrayList<Quote> list) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (mList != null && (start + i < mList.size())) {
                    L2FundBean b = mList.get(start + i);
                    b.setName(list.get(i).getName());
                    b.setCode(list.get(i).getCode());
                    b.setSetCode(list.get(i).getSetcode());
                    b.setNow(list.get(i).getNow());
                    b.setChange(list.get(i).getChange());
                }
            }
            index += 1;
            toGetStockSimple();
        } else {
            isRefresh = false;
            progress.setVisibility(View.GONE);
        }
        mScrollView.onRefreshComplete();
    }

    /**
     * flag is the header's column index and decides the sort key through type. Other headers lose
     * their arrows before mSort toggles this one.
     */
    class menuTitleClick implements View.OnClickListener {
        int flag = 0;

        public menuTitleClick(int i) {
            flag = i;
        }

        @Override
        public void onClick(View v) {
            if (flag == 0) {
                type = 1;
            } else if (1 == flag) {
                type = 0;
            } else {
                type = flag;
            }
            for (int i = 0; i < menuTitle.getChildCount(); i++) {
                TextView tv = (TextView) menuTitle.getChildAt(i);
                if (flag != i) {
                    tv.setText(titles[i]);
                }
            }
            mSort((TextView) v, titles[flag] + "↓", titles[flag] + "↑");
        }
    }

    /**
     * The direction comes from the header text. A header showing dropText flips to ascending with
     * riseText. Any other text, such as a plain title just clicked, sorts descending. isDrop is
     * kept so the next finished cycle sorts the same way. Both adapters then get the whole mList,
     * not a page.
     */
    private void mSort(TextView tv, String dropText, String riseText) {
        if (mList != null && mList.size() > 0) {
            String current = tv.getText().toString();
            L2FundBean.type = type;

            if (current.equalsIgnoreCase(dropText)) {
                isDrop = false;
                tv.setText(riseText);
                Collections.sort(mList);
            } else {
                isDrop = true;
                tv.setText(dropText);
                Collections.sort(mList, Collections.reverseOrder());
            }

            rightAdapter.setmList(mList);
            leftAdapter.setmList(mList);
            rightAdapter.notifyDataSetChanged();
            leftAdapter.notifyDataSetChanged();
        }
    }

    AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        // Both lists use the right adapter's row at the given position, since both show the same
        // rows in the same order. The market code is passed on as an integer string.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (rightAdapter.getmList().get(position) != null) {
                String code = rightAdapter.getmList().get(position).getCode();
                String setCode = (int) rightAdapter.getmList().get(position).getSetCode() + "";
                StockUtils.startStockSingle(mContext, code, setCode, -1);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Lets the poll thread post cycles again and refreshes the optional flags.
        pflag = true;
        isOp();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The poll thread keeps looping while paused but posts no cycles.
        pflag = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing threadflag and then notifying wakes the thread from wait, so it leaves the loop
        // at once instead of after the full interval.
        threadflag = false;
        synchronized (lockObj) {
            lockObj.notify();
        }
        mthread = null;
    }


    /**
     * Sets the list's height to cover count rows. It computes only while totalHeight is 0, as
     * itemHeight times count, for example 90 px times 20 rows gives 1800. The first row is
     * measured once with measure(0, 0), which is the UNSPECIFIED spec, so every row is assumed to
     * match row 0's height. Layout params are reassigned only when the height changes.
     */
    private void setListViewHeight(ListAdapter adapter, ListView listview, int count) {
        if (totalHeight == 0 && adapter != null && adapter.getCount() > 0) {
            if (itemHeight == 0) {
                View listItem = adapter.getView(0, null, listview);
                listItem.measure(0, 0); // 计算子项View 的宽高
                itemHeight = listItem.getMeasuredHeight(); // 单个子项的高度
            }
            totalHeight += itemHeight;
            totalHeight *= count;
        }
        int h = listview.getLayoutParams().height;
        if (h != totalHeight) {
            ViewGroup.LayoutParams params = listview.getLayoutParams();
            params.height = totalHeight;
            listview.setLayoutParams(params);
        }
    }

}
