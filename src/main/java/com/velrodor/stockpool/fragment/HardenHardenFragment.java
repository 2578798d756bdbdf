/*
 * Shows the shared hardenBeanList as a pull-to-refresh list, reduced to the earliest selection per
 * stock, and refreshes its quotes in batches of 200. onCreateView copies and filters the shared
 * list into adapterList, computes the batch counts and starts a background loop. Every 15 seconds,
 * while the screen is visible, inside the DataUtils.checktime window and with at most 200 shared
 * entries, the loop posts a refresh to the UI thread. A refresh walks the batches through
 * toGetStockSimple, getStockSimple and getStockSimpleDone, advancing index per batch, and finally
 * sorts by the chosen column and direction.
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
import com.velrodor.stockpool.adapter.HardenAdapter;
import com.velrodor.stockpool.bean.HardenBean;
import com.velrodor.stockpool.bean.StockPoolModul;
import com.velrodor.util.DataUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 *  首板是昨天停得今天竟然没停，在换手率高或者有题材的刺激下，继续封死涨停的
 *封板:连续两天封板，在换手率高或者有题材的刺激下，继续封死涨停的
 */
public class HardenHardenFragment extends StockPoolBasicFragment implements View.OnClickListener {

    private Context mContext;
    private View mRootView;
    private LinearLayout changeLayout ,  priceLayout;
    private TextView chosenTimeTv , changeTv ,  nowPriceTv;
    /**
     * De-duplicated copy of the shared list, used for batching and sorting. The beans themselves
     * are the same objects as in the shared list, so quote updates made here appear there too.
     */
    private ArrayList<HardenBean> adapterList = null;
    private int type = 0; //0涨幅 1连续入选时间 2价格
    private boolean isDrop = true ;  //true下降，false上升
    private PullToRefreshListView listView;
    /**
     * True while a batch run is in progress. It is written on the UI thread and read by the loop
     * thread, and it keeps a second run from starting on top of the first.
     */
    private volatile boolean isRefresh = false;
    private HardenAdapter adapter;
    private Thread mthread;
    /**
     * Number of the batch being requested. getStockSimpleDone uses index*200 as the offset for the
     * returned quotes.
     */
    private int index = 0;
    /**
     * size counts the full 200-entry batches and left holds the remainder. For example, mLength
     * 450 gives size 2 and left 50, which means three requests.
     */
    private int size , left ,mLength;
    public volatile boolean threadflag; //参照线程销毁的方法
    /**
     * Monitor the loop waits on. onDestroy notifies it so the thread wakes at once instead of
     * after 15 seconds.
     */
    private final Object lockObj = new Object();
    public volatile boolean pflag = true;  //  解决   应用切入后台，线程不释放问题   还是采用的 " 参照线程销毁方法 " 通过这个标志 控制线程的结束
    private boolean timeflag = true;  //是否是交易时间，默认是
    private boolean isNeedAutoRequest = true; //数据不超过200才需要自动请求，否则就不需要
    private LinearLayout noData ;
    private ProgressBar progress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired only once. Later calls detach the cached view from its
        // old parent, because a View cannot be added to a second parent.
        if(null == mRootView){
            mRootView = inflater.inflate(R.layout.stock_pool_harden_harden_fragment, container, false);
            init();
        }else{
            ViewGroup parent=(ViewGroup) mRootView.getParent();
            if(null!=parent){
                parent.removeView(mRootView);
            }
        }

        // Each view creation rebuilds adapterList and the batch counts, resets the flags the loop
        // checks, and then starts or reuses the loop.
        if(null != StockPoolModul.getIns().hardenBeanList && StockPoolModul.getIns().hardenBeanList.size() > 0){
            adapterList = new ArrayList<HardenBean>();
            adapterList.addAll(StockPoolModul.getIns().hardenBeanList);
            filterRepeat(adapterList); // 去重
            mLength = adapterList.size();
            size = mLength / 200;
            left = mLength % 200;
            threadflag = true;
            timeflag = true;
            pflag = true;
            isRefresh = false;
            isNeedAutoRequest =  true;
            // The loop checks the size of this shared list, not of the de-duplicated copy, against
            // 200.
            autoReqDayOrder(StockPoolModul.getIns().hardenBeanList);
        }else{
            isNoData();
        }

        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        pflag = true;
        setSortForChange();  //每次都按涨幅降序
    }

    @Override
    public void onPause() {
        super.onPause();
        pflag = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ending the loop needs both steps: threadflag is cleared, then notify wakes a thread
        // blocked in wait so it sees the flag and exits.
        threadflag = false;
        synchronized (lockObj) {
            lockObj.notify();
        }
        mthread = null;
    }

    private void init(){

        StockHelper.mHandler.setHardenHardenFragment(this);
        changeLayout = (LinearLayout)mRootView.findViewById(R.id.harden_change_layout);
        priceLayout = (LinearLayout)mRootView.findViewById(R.id.harden_price_layout);
        chosenTimeTv = (TextView)mRootView.findViewById(R.id.chosen_time);
        changeTv = (TextView)mRootView.findViewById(R.id.day_change);
        nowPriceTv = (TextView)mRootView.findViewById(R.id.now_price);

        changeLayout.setOnClickListener(this);
        priceLayout.setOnClickListener(this);
        chosenTimeTv.setOnClickListener(this);
        progress = (ProgressBar)mRootView.findViewById(R.id.progressbar_loading);
        noData = (LinearLayout)mRootView.findViewById(R.id.no_data_layout);
        adapter = new HardenAdapter(mContext,StockPoolModul.getIns().hardenBeanList);
        listView = (PullToRefreshListView)mRootView.findViewById(R.id.pull_list_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(mOnItemClickListener);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull starts a fresh run from batch 0 only when no run is active and there is
                // data. Otherwise the indicator is closed after one second.
                if(!isRefresh && null != StockPoolModul.getIns().hardenBeanList && StockPoolModul.getIns().hardenBeanList.size() > 0){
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

    AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Click positions are one more than adapter indexes, so position 1 maps to the first
            // bean.
            if(null != adapter.getList().get(position-1)){
                HardenBean bean = adapter.getList().get(position-1);
                String code = bean.getCode();
                String setCode = bean.getSetCode() + "";
                StockUtils.startStockSingle(mContext,code,setCode,-1);
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Each header click sets the sort key, toggles that column's direction through mSort and
        // resets the other two headers to their plain labels.
        switch(v.getId()){
            case R.id.now_price:
            case R.id.harden_price_layout:
                type = 2;
                mSort(nowPriceTv, R.string.pool_now_price_down, R.string.pool_now_price_up);
                changeTv.setText(getResources().getString(R.string.pool_day_up));
                chosenTimeTv.setText(getResources().getString(R.string.pool_chosen_time));
                break;

            case R.id.chosen_time:
                type = 1;
                mSort(chosenTimeTv,R.string.pool_chosen_time_down, R.string.pool_chosen_time_up);
                changeTv.setText(getResources().getString(R.string.pool_day_up));
                nowPriceTv.setText(getResources().getString(R.string.pool_now_price));
                break;

            case R.id.harden_change_layout:
                type = 0;
                mSort(changeTv, R.string.pool_day_up_down, R.string.pool_day_up_up);
                chosenTimeTv.setText(getResources().getString(R.string.pool_chosen_time));
                nowPriceTv.setText(getResources().getString(R.string.pool_now_price));
                break;

            default:break;
        }
    }

    private void autoReqDayOrder(final List<HardenBean> list){
        if(StockUtils.isNetWorkConnected(mContext)){
            progress.setVisibility(View.VISIBLE);
            // If the loop thread is already alive, only a one-off run is started rather than a
            // second thread.
            if(null != mthread && mthread.isAlive()){
                index = 0;
                isRefresh = true;
                toGetStockSimple();
            }else{
                mthread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while(threadflag){
                            synchronized (lockObj) {
                                // The conditions are checked here on the loop thread and checked
                                // again on the UI thread, because isRefresh can change between
                                // posting and running.
                                if(pflag && timeflag && isNeedAutoRequest && !isRefresh){
                                    listView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(!isRefresh){
                                                index =0;
                                                isRefresh = true;
                                                toGetStockSimple();
                                            }
                                        }
                                    });
                                }
                                try {
                                    if(!DataUtils.checktime(TimeData.TIMES_DEFALUT)){
                                        timeflag = false;
                                    }else{
                                        timeflag = true;
                                    }
                                    if(list.size() > 200){
                                        isNeedAutoRequest = false;
                                    }else{
                                        isNeedAutoRequest = true;
                                    }
                                    // wait releases lockObj while sleeping and returns after 15
                                    // seconds or on notify.
                                    lockObj.wait(15*1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
                mthread.start();
            }
        }else{
            Toast.makeText(mContext, getResources().getString(R.string.network_state_offline), Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Handles one step per call: a full batch while index < size, then the remainder when left is
     * not 0, and after the last batch a sort that ends the run. With 450 entries, index 0 and 1
     * send 200 each, index 2 sends 50 and index 3 sorts.
     */
    private void toGetStockSimple(){
        if(null != StockPoolModul.getIns().hardenBeanList && StockPoolModul.getIns().hardenBeanList.size() > 0){
            if(size < 0 && 0 == index){
                getStockSimple(adapterList);
            }else if(index < size ){
                ArrayList<HardenBean> temp = new ArrayList<HardenBean>();
                for(int m= index*200; m<index*200+200; m++){
                    temp.add(adapterList.get(m));
                }
                getStockSimple(temp);
            }else if( index == size && left !=0){
                ArrayList<HardenBean> temp = new ArrayList<HardenBean>();
                for(int m= size*200; m<mLength; m++){
                    temp.add(adapterList.get(m));
                }
                getStockSimple(temp);
            }else{
                // Sets the static HardenBean.type before sorting, so the comparison uses this
                // screen's key.
                HardenBean.type = type;
                if(isDrop){
                    Collections.sort(adapterList,Collections.reverseOrder());
                }else{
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
     * Joins the prefixed gpCode of each bean into one key string and starts StockHelper.mRunnable
     * on a new thread with tag 812 and the batch size. A null or empty list sends nothing.
     */
    private void getStockSimple(List<HardenBean> list) {
        try {
            if(list == null || list.size() == 0) {
                return;
            }
            StringBuffer sb = new StringBuffer();
            for(int i=0; i<list.size(); i++) {
                sb.append(setPrefix(list.get(i).getGpCode().toString()));
            }
            String str = sb.toString();
            StockHelper.mRunnable.setKeyStr(str);
            StockHelper.mRunnable.setReqtag(812);
            StockHelper.mRunnable.setWantnum(list.size());
            new Thread(StockHelper.mRunnable).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies quote fields into the beans starting at index*200 in the order returned and skips
     * positions past the end of adapterList. It then advances index and requests the next batch,
     * so a run passes through here once per batch. An empty or null reply ends the run without
     * sorting.
     */
    public void getStockSimpleDone(ArrayList<Quote> list) {
        if(null != list && list.size() > 0 && adapter != null && adapterList.size() > 0){
            for(int i=0; i<list.size();i++){
                if(index*200+i < adapterList.size()){
                    HardenBean b = adapterList.get(index*200+i);
                    b.setName(list.get(i).getName());
                    b.setCode(list.get(i).getCode());
                    b.setSetCode(list.get(i).getSetcode());
                    b.setNow(list.get(i).getNow());
                    b.setChange(list.get(i).getChange());
                }
            }
            listView.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
            adapter.setList(adapterList);
            adapter.notifyDataSetChanged();
            index++;
            toGetStockSimple();
        }else{
            isRefresh = false;
            progress.setVisibility(View.GONE);
        }
        // Shows the empty view whenever adapterList is empty, whichever branch ran above.
        if(null == adapterList || adapterList.size() == 0){
            listView.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
        }
        listView.onRefreshComplete();
    }

    /**
     * Keeps one entry per gpCode: the smaller ymd wins, then the smaller chosenTime, and on a full
     * tie the earlier position wins. Removing i steps i back so that slot is scanned again, while
     * removing j is harmless because j moves downward. For example, (A, ymd 2) before (A, ymd 1)
     * removes the first entry. Both ymd and chosenTime must parse as integers.
     */
    private void filterRepeat(List<HardenBean> list ){
        for(int i=0; i<list.size()-1; i++){
            String iGp =list.get(i).getGpCode();
            int iYmd = Integer.parseInt(list.get(i).getYmd());
            int iTime = Integer.parseInt(list.get(i).getChosenTime());
            for(int j = list.size()-1; j>i;j--){
                String jGp = list.get(j).getGpCode();
                int jYmd = Integer.parseInt(list.get(j).getYmd());
                int jTime = Integer.parseInt(list.get(j).getChosenTime());
                if(jGp.equals(iGp)){
                    if(iYmd > jYmd){
                        list.remove(i);
                        i--;
                        break;
                    }else if(iYmd < jYmd){
                        list.remove(j);
                    }else{
                        if(iTime > jTime){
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
    }

    /**
     * The direction is chosen from the header text: if the header shows the descending label, the
     * list switches to ascending, otherwise to descending, and isDrop is updated either way.
     * During a run the sort is skipped, because the run sorts with isDrop when it finishes.
     */
    private void mSort(TextView tv ,int downTextId, int upTextId){
        String Str = tv.getText().toString();
        HardenBean.type = type;
        if(null != adapterList && adapterList.size() > 0){
            if(Str.equalsIgnoreCase(getResources().getString(downTextId))){
                isDrop = false;
                tv.setText(getResources().getString(upTextId));
                if (!isRefresh) {
                    Collections.sort(adapterList);
                }
            }else{
                isDrop = true;
                tv.setText(getResources().getString(downTextId));
                if (!isRefresh) {
                    Collections.sort(adapterList,Collections.reverseOrder());
                }
            }
            adapter.setList(adapterList);
            adapter.notifyDataSetChanged();
        }else{
            tv.setText(getResources().getString(downTextId));
        }
    }

    /**
     * The plain label is set first, so mSort, which compares against the descending label, takes
     * its descending branch.
     */
    private void setSortForChange(){
        type = 0;
        changeTv.setText(R.string.pool_day_up);
        mSort(changeTv, R.string.pool_day_up_down, R.string.pool_day_up_up);
        chosenTimeTv.setText(getResources().getString(R.string.pool_chosen_time));
        nowPriceTv.setText(getResources().getString(R.string.pool_now_price));
    }

    /**
     * Chooses between the list and the empty view based on the shared list, not adapterList.
     */
    private void isNoData(){
        progress.setVisibility(View.GONE);
        if(null != StockPoolModul.getIns().hardenBeanList && StockPoolModul.getIns().hardenBeanList.size() > 0){
            listView.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
        }else{
            listView.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
        }

    }

}
