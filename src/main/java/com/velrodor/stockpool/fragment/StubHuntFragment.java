/*
 * Shows the deduplicated hunt stock list from the shared StockPoolModul, fills it with live quotes
 * in batches of 200, and lets the user sort it by one of three columns. initData copies the shared
 * list, then autoReqDayOrder starts a background loop that posts a reload to the UI thread about
 * every 15 seconds; pull-to-refresh starts the same reload. Each reload runs toGetStockSimple,
 * getStockSimple and getStockSimpleDone once per batch, with index as the batch cursor and
 * isRefresh as the in-progress guard, and ends by sorting and showing the list. The loop skips
 * reloads while the fragment is paused, while DataUtils.checktime reports false, or once the list
 * has more than 200 items, and onDestroy ends it.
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

public class StubHuntFragment extends StockPoolBasicFragment implements View.OnClickListener {
    private View mRootView;
    private Context mContext;
    /**
     * Copied into the static StubBean.type before every sort here; only onClick and
     * setSortForChange change it.
     */
    private int type = 0; //0中涨跌,1中潜力,2中时间
    /**
     * True means descending; the final step of each reload applies this direction again.
     */
    private boolean isDrop = true;
    /**
     * True from the start of a batch chain until its final sort or an empty quote reply; it blocks
     * new reloads and makes mSort skip sorting.
     */
    private boolean isRefresh = false;
    /**
     * Private copy of the shared hunt list; quotes are written into its beans and it is handed to
     * the adapter.
     */
    private ArrayList<StubBean> adapterList = null;
    private StubAdapter adapter;
    private TextView starTv;
    private LinearLayout changeLayout;
    private TextView changeTv;
    private TextView chosenTv;
    private ProgressBar progress;
    private LinearLayout noData;
    private PullToRefreshListView listView;
    /**
     * Number of the next 200-item batch; getStockSimpleDone maps quote i to item index*200+i.
     */
    private int index = 0;
    /**
     * Monitor the polling thread waits on; onDestroy notifies it so the thread wakes and sees
     * threadflag cleared.
     */
    private final Object lockObj = new Object();
    /**
     * True while resumed; the polling thread posts reloads only when it is set.
     */
    public boolean pflag = true;
    private boolean timeflag = true;
    /**
     * False once the polled list has more than 200 items, so large lists are loaded automatically
     * only on the first pass.
     */
    private boolean isNeedAutoRequest = true;
    public boolean threadflag;
    private Thread mthread;
    /**
     * mLength is the item count, size the number of full 200-item batches and left the remainder;
     * for 450 items size is 2 and left is 50.
     */
    private int mLength;
    private int size;
    private int left;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation; a reused view must be detached from
        // its old parent before it can be attached again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.stock_pool_stub_strong_fragment, container, false);
            init();
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }

        // Runs on every view creation, so the shared list is read again and a new load starts each
        // time.
        initData();

        return mRootView;
    }

    private void initData() {
        if (StockPoolModul.getIns().huntList != null && StockPoolModul.getIns().huntList.size() > 0) {
            // Deduplication works in place, so the shared huntList itself loses its repeats before
            // being copied.
            filterRepeat(StockPoolModul.getIns().huntList);
            adapterList = new ArrayList<StubBean>();
            adapterList.addAll(StockPoolModul.getIns().huntList);

            mLength = adapterList.size();
            size = mLength / 200;
            left = mLength % 200;
            // Resetting all flags makes the first pass of the polling loop post a load right away.
            threadflag = true;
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

    private void init() {
        StockHelper.mHandler.setStubHuntFragment(this);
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

        // Starts empty; adapterList is handed over only after the first quote batch arrives or at
        // the final sort.
        adapter = new StubAdapter(mContext, new ArrayList<StubBean>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(mOnItemClickListener);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Restarts from batch 0 only when no chain is running and the shared list has
                // items; otherwise the pull indicator is closed after one second.
                if (!isRefresh && StockPoolModul.getIns().huntList != null
                        && StockPoolModul.getIns().huntList.size() > 0) {
                    progress.setVisibility(View.VISIBLE);
                    index = 0;
                    isRefresh = true;
                    toGetStockSimple();
                } else {
                    listView.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                        }
                    }, 1000);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        pflag = true;
        // Each resume resets sorting to day change, descending.
        setSortForChange();
    }

    @Override
    public void onPause() {
        super.onPause();
        pflag = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag and then notifying wakes the polling thread from its wait so it leaves
        // the loop instead of waiting out the interval.
        threadflag = false;
        synchronized (lockObj) {
            lockObj.notify();
        }
        mthread = null;
    }

    AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions are offset by one for the pull-to-refresh header row, so list item 0 is at
            // position 1.
            if (adapter.getList().get(position - 1) != null) {
                StubBean bean = adapter.getList().get(position - 1);
                String code = bean.getCode();
                String setCode = "" + (int) bean.getSetCode();
                StockUtils.startStockSingle(mContext, code, setCode, -1);
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Clicking a column resets the other two labels to their plain text, so a first click on
        // them gives descending in mSort; clicking the same column again flips the direction.
        switch(v.getId()){
        case R.id.change_layout:
        case R.id.day_change: {
            type = 0;
            mSort(changeTv, R.string.pool_day_up_down, R.string.pool_day_up_up);
            starTv.setText(getResources().getString(R.string.pool_trade_star));
            chosenTv.setText(getResources().getString(R.string.pool_chosen_time));
        }
            break;

        case R.id.star: {
            type = 1;
            mSort(starTv, R.string.pool_trade_star_down, R.string.pool_trade_star_up);
            changeTv.setText(getResources().getString(R.string.pool_day_up));
            chosenTv.setText(getResources().getString(R.string.pool_chosen_time));
        }
            break;
        case R.id.chosen_time: {
            type = 2;
            mSort(chosenTv, R.string.pool_chosen_time_down, R.string.pool_chosen_time_up);
            starTv.setText(getResources().getString(R.string.pool_trade_star));
            changeTv.setText(getResources().getString(R.string.pool_day_up));
        }
            break;
        }
    }

    private void setSortForChange() {
        // changeTv gets its plain label first, so in mSort the text no longer matches the down
        // label, isDrop becomes true and the down label is shown.
        type = 0;
        changeTv.setText(R.string.pool_day_up);
        mSort(changeTv, R.string.pool_day_up_down, R.string.pool_day_up_up);
        starTv.setText(getResources().getString(R.string.pool_trade_star));
        chosenTv.setText(getResources().getString(R.string.pool_chosen_time));
    }

    // 自动请求实时行情数据
    private void autoReqDayOrder(final List<StubBean> list) {
        // When a polling thread from an earlier view is still alive, the load is restarted
        // directly instead of starting a second thread; that thread keeps checking the list it was
        // started with.
        if (StockUtils.isNetWorkConnected(mContext)) {
            if (mthread != null && mthread.isAlive()) {
                index = 0;
                isRefresh = true;
                toGetStockSimple();
            } else {
                mthread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        while (threadflag) {
                            synchronized (lockObj) {
                                // Checked before the flags are updated below, so the first pass
                                // uses the values set in initData.
                                if (pflag && timeflag && isNeedAutoRequest && !isRefresh) {
                                    // The reload runs on the UI thread, and isRefresh is checked
                                    // again there because a pull-to-refresh may have started a
                                    // chain after this post.
                                    listView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!isRefresh) {
                                                index = 0;
                                                isRefresh = true;
                                                toGetStockSimple();
                                            }
                                        }
                                    });
                                }
                                try {
                                    if (!DataUtils.checktime(TimeData.TIMES_DEFALUT)) {
                                        timeflag = false;
                                    } else {
                                        timeflag = true;

                                    }
                                    // Lists over 200 items need several batch requests, so
                                    // automatic polling stops for them after this pass.
                                    if (list.size() > 200) {
                                        isNeedAutoRequest = false;
                                    } else {
                                        isNeedAutoRequest = true;
                                    }
                                    // Releases lockObj while waiting up to 15 seconds; only
                                    // onDestroy notifies it early.
                                    lockObj.wait(15000);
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
            Toast.makeText(mContext, getResources().getString(R.string.network_state_offline), Toast.LENGTH_SHORT)
                    .show();
            progress.setVisibility(View.GONE);
        }
    }

    /**
     * Moves the batch chain one step. For 450 items, index 0 asks for items 0-199, index 1 for
     * 200-399, index 2 for 400-449, and index 3 sorts and shows; for exactly 200 items left is 0,
     * so index 1 goes straight to the sort.
     */
    private void toGetStockSimple() {
        if (adapterList != null && adapterList.size() > 0) {
            if (size < 0 && index == 0) {
                getStockSimple(adapterList);
            } else if (index < size) {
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
                // The final sort uses the current column and direction, which mSort only recorded
                // while the chain ran.
                StubBean.type = type;
                if (isDrop) {
                    Collections.sort(adapterList, Collections.reverseOrder());
                } else {
                    Collections.sort(adapterList);
                }
                adapter.setList(adapterList);
                adapter.notifyDataSetChanged();
                // Ends the chain so the next pull or poll can start one.
                isRefresh = false;
                progress.setVisibility(View.GONE);
            }
        }
    }

    // 股票行情接口

    private void getStockSimple(List<StubBean> list) {
        // Sends one request per batch: each code passed through setPrefix is joined into one key
        // string, and the shared StockHelper.mRunnable runs on a new thread with tag 823 and the
        // batch size as the wanted count.
        try {
            if (list.size() == 0 || list == null) {
                return;
            } else {
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < list.size(); i++) {
                    sb.append(setPrefix(list.get(i).getGpCode().toString()));
                }
                String str = sb.toString();
                StockHelper.mRunnable.setKeyStr(str);
                StockHelper.mRunnable.setReqtag(823);
                StockHelper.mRunnable.setWantnum(list.size());
                new Thread(StockHelper.mRunnable).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Quotes are matched to items only by position within the batch last requested, and positions
     * past the list end are skipped. A non-empty reply advances index and takes the next step; an
     * empty or null reply ends the chain without sorting.
     */
    public void getStockSimpleDone(ArrayList<Quote> list) {
        if (list != null && list.size() > 0) {
            if (adapterList != null && adapterList.size() > 0) {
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
                // The list is shown after each batch, so early quotes appear before the final
                // sort.
                listView.setVisibility(View.VISIBLE);
                noData.setVisibility(View.GONE);
                adapter.setList(adapterList);
                adapter.notifyDataSetChanged();
                index++;
                toGetStockSimple();
            }
        } else {
            isRefresh = false;
            progress.setVisibility(View.GONE);
        }
        // Closes the pull indicator after every reply, including intermediate batches.
        listView.onRefreshComplete();
        if (adapterList == null || adapterList.size() == 0) {
            listView.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps one entry per gpCode, the one whose ymd parses to the smallest number; on a tie the
     * later entry is dropped. With the same code at index 0 with ymd 12 and at index 3 with ymd 7,
     * index 0 is removed. A ymd that is not an integer throws NumberFormatException out of
     * initData.
     */
    private void filterRepeat(List<StubBean> list) {
        String iGp;
        int iYmd;
        String jGp;
        int jYmd;
        for (int i = 0; i < list.size() - 1; i++) {
            iGp = list.get(i).getGpCode();
            iYmd = Integer.parseInt(list.get(i).getYmd());
            // Walking j downward keeps the indexes still to visit valid after list.remove(j).
            for (int j = list.size() - 1; j > i; j--) {
                jGp = list.get(j).getGpCode();
                jYmd = Integer.parseInt(list.get(j).getYmd());
                if (jGp.equals(iGp)) {
                    if (iYmd > jYmd) {
                        list.remove(i);
                        // the element at i changed, check the new one again
                        i--;
                        break;
                    } else {
                        list.remove(j);
                    }
                }
            }
        }
    }

    /**
     * Toggles direction from the label: if tv shows the down label, the order becomes ascending
     * with the up label; otherwise it becomes descending with the down label. While a chain runs,
     * only isDrop and the label change, and toGetStockSimple sorts at its end.
     */
    private void mSort(TextView tv, int downResId, int upResId) {
        String Str = tv.getText().toString();
        StubBean.type = type;
        if (adapterList != null && adapterList.size() > 0) {
            if (Str.equalsIgnoreCase(getResources().getString(downResId))) {
                isDrop = false;
                tv.setText(getResources().getString(upResId));
                if (!isRefresh) {
                    Collections.sort(adapterList);
                }
            } else {
                isDrop = true;
                tv.setText(getResources().getString(downResId));
                if (!isRefresh) {
                    Collections.sort(adapterList, Collections.reverseOrder());
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            // With no data only the label is reset, and isDrop keeps its value.
            tv.setText(getResources().getString(downResId));
        }
    }

    /**
     * Hides the progress bar and chooses between the list and the empty layout based on the shared
     * list.
     */
    private void isNoData() {
        progress.setVisibility(View.GONE);
        if (StockPoolModul.getIns().huntList == null || StockPoolModul.getIns().huntList.size() == 0) {
            listView.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
        }
    }
}
