/*
 * Shows the fund stock pool as a sortable pull-to-refresh list and keeps its quotes current.
 * initData copies and dedups the shared pool list, then starts a background loop that wakes every
 * 15 seconds and launches a batched quote request. Each batch of up to 200 codes goes out through
 * StockHelper.mRunnable, and the reply arrives in getStockSimpleDone, which fills the beans and
 * asks toGetStockSimple for the next batch until all are done, then sorts. The flags isRefresh,
 * pflag, timeflag, isNeedAutoRequest and threadflag, guarded by lockObj, decide when the loop may
 * start a new chain.
 */
package com.velrodor.stockpool.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.data.TimeData;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.stockpool.adapter.StubAdapter;
import com.velrodor.stockpool.bean.StockPoolModul;
import com.velrodor.stockpool.bean.StubBean;
import com.velrodor.util.DataUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StubFundFragment extends StockPoolBasicFragment implements View.OnClickListener {

    /**
     * Inflated once and kept across view recreation, so init and its listeners run only for the
     * first onCreateView.
     */
    private View mRootView;

    private TextView starTv, changeTv, chosenTv;
    private LinearLayout changeLayout;
    private ProgressBar progress;
    private LinearLayout noData;
    private PullToRefreshListView listView;
    private Context mContext;
    private StubAdapter adapter;
    /**
     * Deduplicated copy of the pool list; batches, quote updates and sorting all work on this
     * list, not on the shared source.
     */
    private ArrayList<StubBean> adapterList = null;

    /**
     * Sort key copied into the static StubBean.type before each sort: 0 for day change, 1 for
     * star, 2 for chosen time.
     */
    private int type = 0;
    /**
     * True for descending order; toggled by mSort and applied when a batch chain finishes.
     */
    private boolean isDrop = true;
    /**
     * True while a batch chain is running; it blocks a new chain from the loop or a pull, and
     * mSort skips sorting while it is set.
     */
    private boolean isRefresh = false;
    /**
     * Zero-based number of the batch being requested or filled.
     */
    private int index = 0;

    private Thread mthread;
    /**
     * Guards the loop body and the pull-refresh start, and lets onDestroy wake the loop from its
     * timed wait.
     */
    private final Object lockObj = new Object();
    public boolean threadflag; // 线程标志
    public boolean pflag = true; // 线程标志
    private boolean timeflag = true; // 时间标志

    private boolean isNeedAutoRequest = true; // 是否能自动刷新

    // 数据自动获取
    private int size, left;
    /**
     * mLength is the deduplicated count, size the number of full 200-item batches, left the
     * remainder; for 450 items size is 2 and left is 50.
     */
    private int mLength;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 处理一些需要的数据
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.stock_pool_stub_strong_fragment, container, false);
            init();
        } else {
            // A reused root view may still be attached to the old container, so it is detached
            // before being returned again.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        // Runs on every view creation, so each return to this fragment reloads and restarts the
        // request chain.
        initData();
        return mRootView;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        if (StockPoolModul.getIns().fundList != null && StockPoolModul.getIns().fundList.size() > 0) {
            adapterList = new ArrayList<StubBean>();
            adapterList.addAll(StockPoolModul.getIns().fundList);

            // Integer.parseInt on each date means a non-numeric date throws here, out of
            // onCreateView.
            filterRepeat(adapterList);

            // 请求数据
            mLength = adapterList.size();
            size = mLength / 200;
            left = mLength % 200;
            // These flags are all reset so the first loop pass requests at once, whatever they
            // were left at before.
            threadflag = true; // 刷新时，保证定时器开启
            timeflag = true;
            pflag = true;
            isRefresh = false;
            isNeedAutoRequest = true;

            progress.setVisibility(View.VISIBLE);
            autoReqDayOrder(adapterList);
        } else {
            isNoData();
        }
    }

    /**
     * 初始化
     */
    private void init() {
        // Registers this instance with the shared handler, which delivers replies to
        // getStockSimpleDone.
        StockHelper.mHandler.setStubFundFragment(this);
        starTv = (TextView) mRootView.findViewById(R.id.star);
        changeLayout = (LinearLayout) mRootView.findViewById(R.id.change_layout);
        changeTv = (TextView) mRootView.findViewById(R.id.day_change);
        chosenTv = (TextView) mRootView.findViewById(R.id.chosen_time);
        progress = (ProgressBar) mRootView.findViewById(R.id.progressbar_loading);
        noData = (LinearLayout) mRootView.findViewById(R.id.no_data_layout);
        listView = (PullToRefreshListView) mRootView.findViewById(R.id.pull_list_view);

        starTv.setOnClickListener(this);
        changeLayout.setOnClickListener(this);
        chosenTv.setOnClickListener(this);

        adapter = new StubAdapter(mContext, new ArrayList<StubBean>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(mOnItemClickListener);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                synchronized (lockObj) {
                    // With a chain already running or no source data, only the pull animation is
                    // closed after one second.
                    if (isRefresh || StockPoolModul.getIns().fundList == null || StockPoolModul.getIns().fundList.size() <= 0) { // 正在进行中
                        listView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listView.onRefreshComplete();
                            }
                        }, 1000L);
                    } else {
                        progress.setVisibility(View.VISIBLE);
                        index = 0;
                        isRefresh = true; // 重置为true
                        // Starts a chain from the first batch while holding the lock, so the loop
                        // cannot start a second one.
                        toGetStockSimple();
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        pflag = true;
        // Resets the headers and sort to day change, descending, each time the fragment returns.
        setSortForChange();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops timer requests. pflag is set back to true in onResume and initData.
        pflag = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        threadflag = false;
        synchronized (lockObj) {
            lockObj.notify();
        }
        mthread = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_layout:
            case R.id.day_change:
                type = 0;
                // Repeated taps on the same header flip between descending and ascending; the
                // other two headers get their neutral labels back.
                mSort(changeTv, R.string.pool_day_up_down, R.string.pool_day_up_up);
                starTv.setText(getResources().getString(R.string.pool_trade_star));
                chosenTv.setText(getResources().getString(R.string.pool_chosen_time));
                break;
            case R.id.chosen_time:
                type = 2;
                mSort(chosenTv, R.string.pool_chosen_time_down, R.string.pool_chosen_time_up);
                starTv.setText(getResources().getString(R.string.pool_trade_star));
                changeTv.setText(getResources().getString(R.string.pool_day_up));
                break;
            case R.id.star:
                type = 1;
                mSort(starTv, R.string.pool_trade_star_down, R.string.pool_trade_star_up);
                changeTv.setText(getResources().getString(R.string.pool_day_up));
                chosenTv.setText(getResources().getString(R.string.pool_chosen_time));
                break;
            default:
                break;
        }
    }

    // 在进行界面跳转的时候，重置界面，设置条件为默认条件
    private void setSortForChange() {
        type = 0;
        // The neutral label is set first so that, unless its text equals the descending label,
        // mSort takes its descending branch.
        changeTv.setText(R.string.pool_day_up);
        mSort(changeTv, R.string.pool_day_up_down, R.string.pool_day_up_up);
        starTv.setText(getResources().getString(R.string.pool_trade_star));
        chosenTv.setText(getResources().getString(R.string.pool_chosen_time));
    }

    private void autoReqDayOrder(final List<StubBean> list) {
        if (StockUtils.isNetWorkConnected(mContext)) {
            // Only one polling thread is kept; if it is still alive, the else branch runs a chain
            // right away instead of starting another.
            if (mthread == null || !mthread.isAlive()) {
                mthread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Exits when onDestroy clears threadflag and notifies, instead of waiting
                        // out the rest of the 15 seconds.
                        while (threadflag) {
                            synchronized (lockObj) {
                                if (pflag && timeflag && isNeedAutoRequest && !isRefresh) {
                                    index = 0;
                                    isRefresh = true;
                                    toGetStockSimple();
                                }
                                try {
                                    // The time check only affects the next pass, so the first pass
                                    // requests even outside the allowed time.
                                    if (!DataUtils.checktime(TimeData.TIMES_DEFALUT)) {
                                        timeflag = false;
                                    } else {
                                        timeflag = true;
                                    }

                                    // Lists over 200 items are refreshed automatically only on the
                                    // first pass; after that only a pull reloads them.
                                    if (list.size() > 200) {
                                        isNeedAutoRequest = false;
                                    } else {
                                        isNeedAutoRequest = true;
                                    }

                                    // wait releases lockObj, so pull refreshes and onDestroy can
                                    // take the lock between passes.
                                    lockObj.wait(15000L);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
                mthread.start();
            } else {
                index = 0;
                isRefresh = true;
                toGetStockSimple();
            }
        } else {
            Toast.makeText(mContext, getResources().getString(R.string.network_state_offline), Toast.LENGTH_SHORT).show();
            progress.setVisibility(View.GONE);
        }
    }

    /**
     * 获取当前页完整信息
     */
    private void toGetStockSimple() {
        if (adapterList != null && adapterList.size() > 0) {
            if (size < 0 && index == 0) {
                getStockSimple(adapterList);
            } else {
                // For 450 items, index 0 and 1 send items 0 to 199 and 200 to 399, index 2 sends
                // 400 to 449, and index 3 reaches the final sort.
                if (index < size) {
                    ArrayList<StubBean> temp = new ArrayList<StubBean>();
                    for (int m = index * 200; m < index * 200 + 200; m++) {
                        temp.add(adapterList.get(m));
                    }
                    getStockSimple(temp);
                } else if (index == size && left != 0) {
                    ArrayList<StubBean> temp = new ArrayList<StubBean>();
                    for (int m = size * 200; m < mLength; m++) {
                        temp.add(adapterList.get(m));
                    }
                    getStockSimple(temp);
                } else {
                    // Past the last batch the chain ends: the list is sorted with the current key
                    // and direction, shown, and isRefresh cleared.
                    StubBean.type = type;
                    if (isDrop) {
                        Collections.sort(adapterList, Collections.reverseOrder());
                    } else {
                        Collections.sort(adapterList);
                    }
                    adapter.setList(adapterList);
                    adapter.notifyDataSetChanged();
                    isRefresh = false;
                    progress.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 请求指定股票的行情数据
     * @param list
     */
    private void getStockSimple(List<StubBean> list) {
        try {
            if (list.size() != 0 && list != null) {
                StringBuffer stringBuffer = new StringBuffer();
                // 将返回的股票代码参数拼接成字符串
                for (int i = 0; i < list.size(); i++) {
                    // The request key is the prefixed codes joined with no separator, in list
                    // order.
                    stringBuffer.append(setPrefix(list.get(i).getGpCode().toString()));
                }
                String str = stringBuffer.toString();
                StockHelper.mRunnable.setKeyStr(str);
                // wantnum tells the shared runnable how many quotes to return; each batch runs it
                // on a new thread.
                StockHelper.mRunnable.setReqtag(822);
                StockHelper.mRunnable.setWantnum(list.size());
                new Thread(StockHelper.mRunnable).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取数据后的回调
     */
    public void getStockSimpleDone(ArrayList<Quote> list) {
        // 将解析到的数据更新到原有的列表对象中
        if (list != null && list.size() > 0 && adapterList != null && adapterList.size() > 0) {
            // Quote i is written onto bean index * 200 + i, so the reply must list quotes in the
            // order the codes were sent; extra quotes past the list end are skipped.
            for (int i = 0; i < list.size(); i++) {
                if (index * 200 + i < adapterList.size()) {
                    StubBean b = adapterList.get(index * 200 + i);
                    b.setName(list.get(i).getName());
                    b.setCode(list.get(i).getCode());
                    b.setNow(list.get(i).getNow());
                    b.setSetCode(list.get(i).getSetcode());
                    b.setChange(list.get(i).getChange());
                    b.setClose(list.get(i).getClose());
                    b.setMax(list.get(i).getMax());
                }
            }
            listView.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
            adapter.setList(adapterList);
            adapter.notifyDataSetChanged();

            // Moving to the next batch here is what drives the chain; each reply triggers the next
            // request.
            index++;
            toGetStockSimple();
        } else {
            // An empty or null reply ends the chain without the final sort, leaving the list in
            // its current order.
            isRefresh = false;
            progress.setVisibility(View.GONE);
        }
        if (adapterList == null || adapterList.size() == 0) {
            listView.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
        }
        // Called after every reply, so a pull animation closes after the first batch rather than
        // after the whole chain.
        listView.onRefreshComplete();
    }

    /**
     * 去除重复的股票，同一股票代码只保留一条
     * @param list
     */
    private void filterRepeat(List<StubBean> list) {
        // Keeps one bean per gpCode, at the position of its first occurrence, holding the one with
        // the smallest date; on a tie the earlier bean stays.
        for (int i = 0; i < list.size() - 1; i++) {
            String iGp = list.get(i).getGpCode();
            int iYmd = Integer.parseInt(list.get(i).getYmd());
            // Scanning j from the end down keeps the remaining indices valid while items are
            // removed.
            for (int j = list.size() - 1; j > i; j--) {
                String jGp = list.get(j).getGpCode();
                int jYmd = Integer.parseInt(list.get(j).getYmd());
                if (jGp.equals(iGp)) {
                    if (iYmd > jYmd) {
                        // The later bean with the older date is moved into slot i, and its date
                        // becomes the new minimum for the rest of the scan.
                        list.set(i, list.remove(j));
                        iYmd = jYmd;
                    } else {
                        list.remove(j);
                    }
                }
            }
        }
    }

    /**
     * 根据文字状态切换升降序并排序
     * @param tv
     * @param name1
     * @param name2
     */
    private void mSort(TextView tv, int name1, int name2) {
        String str = tv.getText().toString();
        StubBean.type = type;
        if (adapterList != null && adapterList.size() > 0) {
            // A label that shows the descending text switches to ascending; any other label,
            // including a neutral one, switches to descending.
            if (str.equalsIgnoreCase(getResources().getString(name1))) {
                isDrop = false;
                tv.setText(getResources().getString(name2));
                if (!isRefresh) {
                    Collections.sort(adapterList);
                }
            } else {
                isDrop = true;
                tv.setText(getResources().getString(name1));
                if (!isRefresh) {
                    Collections.sort(adapterList, Collections.reverseOrder());
                }
            }
            // While a chain is running only the direction is stored here; the final step of
            // toGetStockSimple applies it.
            adapter.notifyDataSetChanged();
        } else {
            // With no data only the label is set, to the descending text, and isDrop is left
            // unchanged.
            tv.setText(getResources().getString(name1));
        }
    }

    /**
     * 没有数据的情况，切换列表与无数据布局的显示
     */
    private void isNoData() {
        progress.setVisibility(View.GONE);
        if (StockPoolModul.getIns().fundList == null || StockPoolModul.getIns().fundList.size() == 0) {
            listView.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
        }
    }

    AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The adapter index is the clicked position minus one, so the beans are taken as
            // starting at list position 1.
            if (adapter.getList().get(position - 1) != null) {
                StubBean bean = adapter.getList().get(position - 1);
                String code = bean.getCode();
                // The numeric set code is cast to int and passed as text, dropping any fraction.
                String setCode = "" + (int) bean.getSetCode();
                StockUtils.startStockSingle(mContext, code, setCode, -1);
            }
        }
    };
}
