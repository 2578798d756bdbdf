/*
 * Shows a deduplicated list of pooled stocks with live quotes and sortable columns. initData
 * copies the module's strong list, removes duplicate codes and starts a refresh. Quote requests go
 * out in batches of up to 200 codes through the shared StockHelper runnable. Each batch result
 * arrives in getStockSimpleDone, which writes quote fields into the matching beans, advances index
 * and calls toGetStockSimple, until a final step sorts and shows the list. A background thread
 * starts such a refresh about every 15 seconds while the fragment is resumed and the time check
 * passes, and pull-to-refresh starts one by hand; isRefresh marks a chain in progress so neither
 * starts a second one.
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

public class StubStrongFragment extends StockPoolBasicFragment implements
        View.OnClickListener {
    private int type = 0;// type=0 为当天涨幅 type=1时  为选出涨幅 type=2 选入时间
    private  boolean isDrop = true;//标示降序或升序排列
    private  boolean isRefresh = false;//是否在刷新
    /**
     * Working copy of the module's strong list after duplicates are removed; quote results are
     * written into its beans by position, and it becomes the adapter's list once a batch arrives.
     */
    private ArrayList<StubBean> adapterList = null;
    /**
     * Batch i covers positions i*200 to i*200+199, so getStockSimpleDone uses index*200 as its
     * write offset; it is reset to 0 before each refresh chain.
     */
    private int index = 0; //标示函数调用第几次
    private int size; //列表长度被200除的商
    private int  mLength;//列表长度
    private int left; // 列表长度被200除的余数
    public boolean threadflag;// 标示实时查询线程是否应该循环
    private Thread mthread;
    /**
     * Monitor for the polling thread's timed wait; onDestroy notifies it so the thread wakes, sees
     * threadflag false and ends instead of sleeping out the 15 seconds.
     */
    private final Object lockObj = new Object();
    public boolean pflag = true; //是不是在后台fasle标识程序进入后台
    private boolean timeflag = true;// 表示查询时间
    private StubAdapter adapter;
    private PullToRefreshListView listView;
    private TextView starTv;
    private LinearLayout changeLayout;
    private TextView changeTv;
    private TextView chosenTv;
    private Context mContext;
    private View mRootView;
    private ProgressBar progress;
    private LinearLayout noData;
    private boolean isNeedAutoRequest =true;//是否需要自动请求

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation; a reused view is detached from its old
        // parent first, because a view that already has a parent cannot be added to another
        // container.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.stock_pool_stub_strong_fragment, container, false);
            init();
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        // Runs on every view creation, so each return to this fragment rebuilds the list from the
        // module and starts a new refresh.
        initData();
        return mRootView;
    }

    private void initData() {
        if (StockPoolModul.getIns().strongList != null && StockPoolModul.getIns().strongList.size() > 0) {
        // Filling a new list means removing duplicates and sorting change only this copy, not
        // strongList; the StubBean objects are shared, so quote fields set later also show on
        // strongList's entries.
        adapterList = new ArrayList<StubBean>();
        adapterList.addAll(StockPoolModul.getIns().strongList);
        filterRepeat(adapterList);// 过滤重复个股
        mLength = adapterList.size();
        // Example: 450 entries give size 2 and left 50, so the batches are 0-199, 200-399 and
        // 400-449.
        size = mLength / 200;
       left = mLength % 200;
        // The flags are reset so the polling thread can request quotes on its first pass.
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
        StockHelper.mHandler.setStubStrongFragment(this);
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
                // A new batch chain starts only when none is running and there is data; otherwise
                // the pull indicator is closed after one second so it does not stay open.
                if(isRefresh == false&& adapterList!=null && adapterList.size()>0) {
                    progress.setVisibility(View.VISIBLE);
                    index = 0;
                    isRefresh = true;
                    toGetStockSimple();
                }else{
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
        setSortForChange();
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume sets pflag back to true, so automatic requests stay off only while paused.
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
    AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position is reduced by one because the pull-to-refresh list places a header row at
            // position 0.
            if (adapter.getList().get(position - 1) != null) {
                StubBean bean = adapter.getList().get(position - 1);
                String code = bean.getCode();
                // Casting to int drops any fractional part before the value becomes a string.
                String setCode = (int) bean.getSetCode() + "";
                StockUtils.startStockSingle(mContext,code,setCode,-1);
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Each header sets type, toggles its own label through mSort and resets the other two
        // labels, so only the clicked column shows a direction.
        switch (v.getId()) {
            case R.id.change_layout:
            case R.id.day_change:
                type = 0;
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
        }
    }

    private void setSortForChange() {
        // The label is reset before mSort, so mSort compares against the plain label rather than
        // the descending one; each resume therefore selects descending daily change instead of
        // toggling, provided those two strings differ.
        type = 0;
        changeTv.setText(R.string.pool_day_up);
        mSort(changeTv, R.string.pool_day_up_down, R.string.pool_day_up_up);
        starTv.setText(getResources().getString(R.string.pool_trade_star));
        chosenTv.setText(getResources().getString(R.string.pool_chosen_time));
    }

// 查询列表中个股的实时行情（当日涨幅），后台线程每15s请求一次，直到threadflag为false
    private void autoReqDayOrder(final List<StubBean> list) {
        if (StockUtils.isNetWorkConnected(mContext)) {
            // Only one polling thread is kept; if it is still alive from an earlier view, a
            // refresh chain is started directly instead.
            if (mthread == null || !mthread.isAlive()) {
                mthread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Each pass checks the flags, posts a refresh if allowed, updates timeflag
                        // and isNeedAutoRequest for the next pass, then waits up to 15 seconds or
                        // until notified.
                        while (threadflag) {

                                synchronized (lockObj) {
                                    if (pflag == true && timeflag == true&& isNeedAutoRequest && isRefresh == false) {
                                        // toGetStockSimple and the index and isRefresh changes run
                                        // on the UI thread through post; isRefresh is checked
                                        // again there because a pull refresh may have started
                                        // between posting and running.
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
                                        if (DataUtils.checktime(TimeData.TIMES_DEFALUT) == false) {
                                            timeflag = false;
                                        } else {
                                            timeflag = true;
                                        }
                                        // The flag is read before it is updated, so a list above
                                        // 200 entries gets one automatic request on the first pass
                                        // and after that refreshes only by pulling.
                                        if (list.size() > 200) {
                                            isNeedAutoRequest = false;
                                        }else{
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
            }else{
                index = 0;
                isRefresh = true;
                toGetStockSimple();
            }
        }else{
            // The network is checked only here, not on each polling pass.
            Toast.makeText(mContext, getResources().getString(R.string.network_state_offline),Toast.LENGTH_SHORT).show();
            progress.setVisibility(View.GONE);
        }
    }


    private void toGetStockSimple() {
        if(adapterList!=null && adapterList.size()>0) {
            if (size < 0 && index == 0){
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
                // Final step after all batches: type and isDrop, which mSort may have changed
                // during the chain, pick the order before the list is shown and isRefresh is
                // cleared.
                StubBean.type = type;
                if (isDrop == true) {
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


    private void getStockSimple(List<StubBean> list) {
        try {
            if (list == null || list.size() == 0) {
                return;
            }
            // Codes are joined in list order with setPrefix applied to each; wantnum tells the
            // runnable how many quotes this batch should return.
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < list.size(); i++) {
                sb.append(setPrefix(list.get(i).getGpCode().toString()));
            }
            String str = sb.toString();
            StockHelper.mRunnable.setKeyStr(str);
            StockHelper.mRunnable.setReqtag(821);
            StockHelper.mRunnable.setWantnum(list.size());
            // The request runs off the UI thread; the chain goes on only when getStockSimpleDone
            // is called with results.
            new Thread(StockHelper.mRunnable).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void getStockSimpleDone(ArrayList<Quote> qlist) {
        // A null or empty result leaves index unchanged and does not request the next batch; it
        // clears isRefresh and hides the progress bar.
        boolean noerror = ((qlist != null) && (qlist.size() > 0));
        // Quote i is matched to the bean at index*200+i by position, so quotes must come back in
        // request order; the bound check skips quotes past the end of the list.
        if (noerror == true && adapterList != null && adapterList.size() > 0) {
            for (int i = 0; i < qlist.size(); i++) {
                if ((index * 200 + i) < adapterList.size()) {
                    StubBean b = adapterList.get(index * 200 + i);
                    b.setName(qlist.get(i).getName());
                    b.setCode(qlist.get(i).getCode());
                    b.setNow(qlist.get(i).getNow());
                    b.setSetCode(qlist.get(i).getSetcode());
                    b.setChange(qlist.get(i).getChange());
                    b.setClose(qlist.get(i).getClose());
                    b.setMax(qlist.get(i).getMax());
                }
            }
            listView.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
            adapter.setList(adapterList);
            adapter.notifyDataSetChanged();
            // Advancing index and calling toGetStockSimple requests the next batch, or sorts and
            // finishes after the last one.
            index++;
            toGetStockSimple();
        } else {
            isRefresh = false;
            progress.setVisibility(View.GONE);
        }
        if (adapterList == null || adapterList.size() == 0) {
            listView.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
        }
        // Closes the pull indicator after every result, including each intermediate batch.
        listView.onRefreshComplete();
    }

    // 去除重复的个股并把多个日期个股里面时间最新的留下
    private void filterRepeat(List<StubBean> list) {
        // For each pair with the same code, the entry with the larger ymd stays; on equal ymd the
        // earlier one stays. When entry i loses, it is removed and i is stepped back so the
        // element that moved into its place is checked next. Example with ymd values: [A/5, B/3,
        // A/7] removes A/5, then checks B, leaving [B/3, A/7]. getYmd must parse as an int, or
        // parseInt throws.
        for(int i = 0;i<list.size()-1;i++){
            String iGp = list.get(i).getGpCode();
            int iYmd = Integer.parseInt(list.get(i).getYmd());
            // Scanning j downward from the end means removing j does not shift the entries still
            // to be checked.
            for(int j = list.size()-1;j>i;j--){
                String jGp = list.get(j).getGpCode();
                int jYmd = Integer.parseInt(list.get(j).getYmd());
                if(jGp.equals(iGp)){
                    if(iYmd < jYmd){
                        list.remove(i);
                        i--;
                        break;
                    }else{
                        list.remove(j);
                    }
                }
            }
        }
    }

    private void mSort(TextView tv, int voucher, int reverseVoucher) {
        String text = tv.getText().toString();
        StubBean.type = type;// 需要排序的类型
        if (adapterList != null && adapterList.size() > 0) {
            // When the label shows the voucher text the order switches to ascending and the label
            // to reverseVoucher; otherwise it becomes descending with the voucher label, so
            // repeated taps toggle. During a refresh only isDrop and the label change, and the
            // final batch step does the sort.
            if (text.equalsIgnoreCase(getResources().getString(voucher))) {
                isDrop = false;
                tv.setText(getResources().getString(reverseVoucher));
                if (!isRefresh) {
                    Collections.sort(adapterList);
                }
            } else {
                isDrop = true;
                tv.setText(getResources().getString(voucher));
                if (!isRefresh) {
                    Collections.sort(adapterList, Collections.reverseOrder());
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            // With no data only the label is set to the voucher text, and isDrop keeps its
            // previous value.
            tv.setText(getResources().getString(voucher));
        }
    }

    /**
     * Called when the module has no strong list; hides the progress bar and shows either the list
     * or the no-data layout.
     */
    private void isNoData() {
        progress.setVisibility(View.GONE);
        if (adapterList == null || adapterList.size() == 0) {  // 没有数据
            listView.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);

        } else {
            listView.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
        }
    }
}
