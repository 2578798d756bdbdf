/*
 * Loads a list of signal records over HTTP and parses them into BSBean objects. It drops records
 * that repeat a gpcode, then fills each record with quote data in chunks of 200 codes through
 * StockHelper.mRunnable, and getStockSimpleDone takes each Quote list. Each call to
 * getStockSimpleDone writes the current chunk, advances index and asks for the next chunk. When no
 * chunk is left, the list is sorted by the chosen column and direction and shown. A background
 * thread posts a re-fetch about every 15 seconds while the flags allow it, and header taps change
 * the sort; type, isDrop, isRefresh and index are state shared by all these paths.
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
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.data.TimeData;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.stockpool.adapter.SBAdapter;
import com.velrodor.stockpool.bean.BSBean;
import com.velrodor.util.DataUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TradeSBFragment extends StockPoolBasicFragment implements View.OnClickListener {
    private View mRootView;
    private PullToRefreshListView listView;
    private SBAdapter adapter;

    private List<BSBean> adapterList = null;

    private ProgressBar progress;
    private LinearLayout noData;
    private boolean isDrop = true;
    private boolean isRefresh = false;
    /**
     * Selected sort column as set in onClick: 0 for day up, 1 for signal time, 2 for state or the
     * s point header.
     */
    private int type = 1;
    /**
     * Zero-based chunk counter for the current pass; chunk n covers adapterList positions n*200 to
     * n*200+199.
     */
    private int index = 0;
    private int size;// 分片数
    private int left;// 余数
    private int mLength;// 总数
    private LinearLayout timeLayout, stateLayout;
    private TextView dayUpTv, stateTv, signTimetV, sPointTv;
    private Thread mthread;
    private Context mContext;
    /**
     * Monitor the auto-request thread waits on, so onDestroy can wake it at once instead of after
     * the full 15 seconds.
     */
    private final Object lockObj = new Object();
    /**
     * Flags read by the auto-request loop: threadflag keeps the loop alive, pflag is true only
     * between resume and pause, timeflag comes from DataUtils.checktime, and isNeedAutoRequest is
     * false for lists over 200 entries.
     */
    public boolean threadflag;
    public boolean pflag = true;
    private boolean timeflag = true;
    private boolean isNeedAutoRequest = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached across view recreation; a reused view must be detached from
        // its old parent first, because a view with a parent cannot be added to another container.
        if (null == mRootView) {
            mRootView = inflater.inflate(R.layout.stock_pool_trade_sb_fragment, container, false);
            init();
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        // Flags are reset on every view creation so the first auto-request pass can run before the
        // thread has recomputed them.
        threadflag = true;
        timeflag = true;
        pflag = true;
        isRefresh = false;
        isNeedAutoRequest = true;
        progress.setVisibility(View.VISIBLE);
        getBsData(SINGAL_START, SINGAL_END, "&psp=1,2,3");
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        pflag = true;
        setSortForSignalTime();
    }

    @Override
    public void onPause() {
        super.onPause();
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

    private void init() {
        StockHelper.mHandler.setTradeSBFragment(this);
        timeLayout = (LinearLayout) mRootView.findViewById(R.id.time_layout);
        stateLayout = (LinearLayout) mRootView.findViewById(R.id.state_layout);
        dayUpTv = (TextView) mRootView.findViewById(R.id.day_up);
        stateTv = (TextView) mRootView.findViewById(R.id.state);
        signTimetV = (TextView) mRootView.findViewById(R.id.sign_time);
        sPointTv = (TextView) mRootView.findViewById(R.id.s);

        timeLayout.setOnClickListener(this);
        stateLayout.setOnClickListener(this);
        dayUpTv.setOnClickListener(this);
        stateTv.setOnClickListener(this);
        signTimetV.setOnClickListener(this);
        sPointTv.setOnClickListener(this);

        progress = (ProgressBar) mRootView.findViewById(R.id.progressbar_loading);

        noData = (LinearLayout) mRootView.findViewById(R.id.no_data_layout);

        listView = (PullToRefreshListView) mRootView.findViewById(R.id.pull_list_view);
        adapter = new SBAdapter(mContext, new ArrayList<BSBean>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(mOnItemClickListener);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
                // Only one chunked pass runs at a time; a pull during a running pass just closes
                // the refresh indicator after one second.
                if (!isRefresh) {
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

    /**
     * Resets the display to signal time, descending, each time the fragment resumes. While a pass
     * is running the sort is skipped, because the pass sorts by type and isDrop when it ends.
     */
    private void setSortForSignalTime() {
        if (adapterList != null) {
            type = 1;
            // BSBean.type is static and shared by every bean, so it is set before each sort.
            BSBean.type = type;
            isDrop = true;
            if (!isRefresh) {
                Collections.sort(adapterList, Collections.reverseOrder());
            }
            signTimetV.setText(getResources().getString(R.string.pool_trade_b_time_down));
            dayUpTv.setText(getResources().getString(R.string.pool_day_up));
            stateTv.setText(getResources().getString(R.string.pool_trade_b_state));
            sPointTv.setText(getResources().getString(R.string.pool_trade_s_point));
        }
    }

    AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Click positions are one higher than adapter list positions, hence the minus one. The
            // set code is cast to int before it is turned into a string.
            if (adapter.getList().get(position - 1) != null) {
                BSBean bean = adapter.getList().get(position - 1);
                String code = bean.getCode();
                String setCode = "" + (int) bean.getSetCode();
                StockUtils.startStockSingle(mContext, code, setCode, -1);
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Each header sets the column, then mSort flips the tapped label between its down and up
        // forms, and the other three labels go back to their neutral text.
        switch (v.getId()) {
        case R.id.time_layout:
        case R.id.sign_time:
            type = 1;
            mSort(signTimetV, R.string.pool_trade_b_time_down, R.string.pool_trade_b_time_up);
            dayUpTv.setText(getResources().getString(R.string.pool_day_up));
            stateTv.setText(getResources().getString(R.string.pool_trade_b_state));
            sPointTv.setText(getResources().getString(R.string.pool_trade_s_point));
            break;
        case R.id.day_up:
            type = 0;
            mSort(dayUpTv, R.string.pool_day_up_down, R.string.pool_day_up_up);
            signTimetV.setText(getResources().getString(R.string.pool_trade_b_time));
            stateTv.setText(getResources().getString(R.string.pool_trade_b_state));
            sPointTv.setText(getResources().getString(R.string.pool_trade_s_point));
            break;
        case R.id.state:
        case R.id.state_layout:
        case R.id.s:
            type = 2;
            mSort(stateTv, R.string.pool_trade_b_state_down, R.string.pool_trade_b_state_up);
            dayUpTv.setText(getResources().getString(R.string.pool_day_up));
            signTimetV.setText(getResources().getString(R.string.pool_trade_b_time));
            sPointTv.setText(getResources().getString(R.string.pool_trade_s_point));
            break;
        default:
            break;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 网络请求监控信息
     */
    public void getBsData(String singalStart, String singalEnd, String mUrl) {
        // Builds the query from the start and end bounds plus an extra query suffix such as
        // "&psp=1,2,3". Empty bodies are ignored, and failures only show a toast.
        HttpUtils http = new HttpUtils();
        String url = "http://203.0.113.10/getBS?gscode=BS监控&&singalstart=" + singalStart + "&singalend=" + singalEnd + mUrl;
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(mContext, "网络连接异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo != null && !"".equals(responseInfo.result)) {
                    getBsDataDone(responseInfo.result);
                }
            }
        });

    }

    /**
     * Shows the progress bar only when the network is connected. If a loop thread is already
     * alive, it starts a new chunked pass at once instead of creating a second thread.
     */
    private void autoReqDayOrder(final List<BSBean> list) {
        if (StockUtils.isNetWorkConnected(mContext)) {
            progress.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(mContext, getResources().getString(R.string.network_state_offline), Toast.LENGTH_SHORT).show();
            return;
        }
        if (mthread != null && mthread.isAlive()) {
            index = 0;
            isRefresh = true;
            toGetStockSimple();

        } else {
            mthread = new Thread(new Runnable() {

                @Override
                public void run() {
                    // Each cycle posts a check to the list view's UI queue, refreshes timeflag and
                    // isNeedAutoRequest, then waits up to 15 seconds or until onDestroy notifies.
                    // The posted check runs later on the UI thread, so it may see flag values from
                    // this cycle or the one before. It is skipped while isRefresh marks a pass in
                    // progress.
                    while (threadflag) {
                        synchronized (lockObj) {
                            listView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (pflag && timeflag && isNeedAutoRequest && !isRefresh) {
                                        index = 0;
                                        isRefresh = true;
                                        toGetStockSimple();
                                    }
                                }
                            });
                            try {
                                if (!DataUtils.checktime(TimeData.TIMES_DEFALUT)) {
                                    timeflag = false;
                                } else {
                                    timeflag = true;
                                }
                                // The size test uses the list captured when the thread was
                                // created, not any later adapterList.
                                if (list.size() > 200) {
                                    isNeedAutoRequest = false;
                                } else {
                                    isNeedAutoRequest = true;
                                }
                                lockObj.wait(15 * 1000);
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

    public void getBsDataDone(String result) {
        // A body of two characters or fewer, such as "[]", counts as no data and shows the empty
        // layout. A parsed array of length zero returns without changing any view.
        if (result.length() > 2) {
            JSONArray array;
            try {
                array = new JSONArray(result);
                if (array.length() == 0) {
                    return;
                }
                // A new list replaces the old one, so a running pass that still holds index keeps
                // writing into the new list by position.
                adapterList = new ArrayList<BSBean>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    BSBean bean = new BSBean();
                    bean.setGpcode(obj.getString("gpcode"));
                    bean.setHms(obj.getString("hms"));
                    bean.setYmd(obj.getString("ymd"));
                    bean.setF3(obj.getString("f3"));
                    bean.setF4(obj.getString("f4"));
                    bean.setF5(obj.getString("f5"));
                    bean.setF6(obj.getString("f6"));
                    adapterList.add(bean);
                }
                filterRepeat(adapterList);
                mLength = adapterList.size();
                // The chunk plan, for example with 450 entries: size 2 and left 50, giving chunks
                // 0–199, 200–399 and then 400–449.
                size = mLength / 200;
                left = mLength % 200;
                autoReqDayOrder(adapterList);
            } catch (JSONException e) {
                e.printStackTrace();
                progress.setVisibility(View.GONE);
                Toast.makeText(mContext, "网络连接异常", Toast.LENGTH_SHORT).show();
            }
        } else {
            progress.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the work for the current index. Full chunks are sent while index is below size, and
     * the remainder is sent when index equals size and left is not zero. Otherwise all chunks are
     * done, so the list is sorted, shown and isRefresh is cleared. With 150 entries, size is 0 and
     * left is 150, so index 0 sends items 0–149 and index 1 finishes. With exactly 400 entries,
     * left is 0, so index 2 finishes.
     */
    private void toGetStockSimple() {
        if (adapterList != null && adapterList.size() > 0) {
            if (((size < 0) && (index == 0))) {
                getStockSimple(adapterList);
            } else if (index < size) {
                ArrayList<BSBean> temp = new ArrayList<BSBean>();
                for (int m = index * 200; m < index * 200 + 200; m++) {
                    temp.add(adapterList.get(m));
                }
                getStockSimple(temp);
            } else if (index == size && left != 0) {
                ArrayList<BSBean> temp = new ArrayList<BSBean>();
                for (int m = size * 200; m < mLength; m++) {
                    temp.add(adapterList.get(m));
                }
                getStockSimple(temp);
            } else {
                BSBean.type = type;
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

    /**
     * 精简请求
     */
    private void getStockSimple(List<BSBean> list) {
        try {
            if (list.size() == 0 || list == null) {
                return;
            }
            // Concatenates the prefixed gpcode of every entry into one key string. It hands this
            // string to StockHelper.mRunnable with request tag 832 and the entry count, then runs
            // it on a new thread.
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < list.size(); i++) {
                sb.append(setPrefix(list.get(i).getGpcode().toString()));
            }
            String str = sb.toString();
            StockHelper.mRunnable.setKeyStr(str);
            StockHelper.mRunnable.setReqtag(832);
            StockHelper.mRunnable.setWantnum(list.size());
            new Thread(StockHelper.mRunnable).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 精简请求回调
     */
    public void getStockSimpleDone(ArrayList<Quote> list) {
        // Quote i is written into adapterList at index*200+i, so quotes must come back in the
        // order the codes were sent. The bounds check skips extra quotes past the end of the list.
        if (list != null && list.size() > 0 && adapterList != null && adapterList.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (index * 200 + i < adapterList.size()) {
                    BSBean b = adapterList.get(index * 200 + i);
                    b.setName(list.get(i).getName());
                    b.setCode(list.get(i).getCode());
                    b.setSetCode(list.get(i).getSetcode());
                    b.setChange(list.get(i).getChange());
                    b.setNow(list.get(i).getNow());
                }
            }
            noData.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            adapter.setList(adapterList);
            adapter.notifyDataSetChanged();
            // Advancing index and calling toGetStockSimple makes each reply trigger the next
            // chunk, until the final branch sorts and clears isRefresh.
            index++;
            toGetStockSimple();
        } else {
            // An empty or missing reply, or a missing list, ends the pass, so later refreshes are
            // not blocked.
            isRefresh = false;
            progress.setVisibility(View.GONE);
        }
        listView.onRefreshComplete();
        if (adapterList == null || adapterList.size() == 0) {
            noData.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            listView.onRefreshComplete();
            progress.setVisibility(View.GONE);
        }

    }

    /**
     * For each i it scans j from the end down to i+1. On a matching gpcode with a larger ymd at i,
     * it removes i, steps i back and rescans from the same position. Otherwise it removes j, so
     * the smaller ymd survives, or the earlier entry when the dates are equal. For example, [A ymd
     * 7, B, A ymd 5] becomes [B, A ymd 5]. A ymd that is not a number throws
     * NumberFormatException.
     */
    private void filterRepeat(List<BSBean> list) {
        for (int i = 0; i < list.size() - 1; i++) {
            String iGp = list.get(i).getGpcode();
            int iYmd = Integer.parseInt(list.get(i).getYmd());
            for (int j = list.size() - 1; j > i; j--) {
                String jGp = list.get(j).getGpcode();
                int jYmd = Integer.parseInt(list.get(j).getYmd());
                if (jGp.equals(iGp)) {
                    if (iYmd > jYmd) {
                        list.remove(i);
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
     * If the label currently reads the down text, it switches to up and natural order; otherwise
     * it switches to down and reverse order. For example, tapping signal time while it shows
     * time_down gives time_up and ascending order. isDrop is recorded even while a pass is
     * running, so the pass's final sort uses it. With no list, neither the label nor the order
     * changes.
     */
    private void mSort(TextView tv, int downResId, int upResId) {
        String Str = tv.getText().toString();
        BSBean.type = type;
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
        }

    }
}
