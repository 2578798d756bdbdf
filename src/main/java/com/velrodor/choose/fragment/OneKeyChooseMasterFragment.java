/*
 * Shows the models of configuration group 4, which OneKeyChooseFormFragment's reqDone stores in
 * OneKeyModul.masterList with the group's id at idList position 4. It fills each model with up to
 * three stocks and their quotes. Each onCreateView calls initData, which binds the shared list and
 * starts a 15-second poller or, if one is alive, a pass. A pass walks masterList by mIndex:
 * getShowData sends one model's GET, reqOneKeyDataDone keeps at most three stocks and asks for
 * quotes, and getStockSimpleDone attaches them. Unlike the form list, the poller starts passes on
 * its own thread while holding lockObj, and the pull listener takes the same lock.
 */
package com.velrodor.choose.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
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
import com.velrodor.choose.bean.OneKeyModul;
import com.velrodor.choose.bean.OneKeyStockBean;
import com.velrodor.choose.util.ChooseUtils;
import com.velrodor.choose.util.OneKeyChooseAdapter;
import com.velrodor.data.TimeData;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.DataUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一键选股
 */
public class OneKeyChooseMasterFragment extends Fragment {

    /**
     * 15000 ms wait between poll rounds.
     */
    private final int TIME = 15 * 1000;
    /**
     * Inflated once and reused, so initView runs only for the first view.
     */
    private View mRootView;
    private Context mContext;

    private String netBad;

    private PullToRefreshListView listView;
    private OneKeyChooseAdapter adapter;
    @ViewInject(id = R.id.no_data_layout)
    private LinearLayout noData;
    @ViewInject(id = R.id.progressbar_loading)
    private ProgressBar progress;

    /**
     * Up to three stocks of the model in flight, rebuilt for each response and attached to that
     * model by getStockSimpleDone.
     */
    private ArrayList<OneKeyStockBean> beanList;
    /**
     * Set while a pass runs; it is cleared only when getShowData reaches the end or a request
     * fails.
     */
    private boolean isRefresh = false;
    private int mIndex = 0;
    private Thread mthread;
    /**
     * Group id sent as gscode with every request; it stays empty while idList's entry 4 is empty.
     */
    private String id = "";
    private final Object lockObj = new Object();
    public boolean threadflag;
    /**
     * False while paused, so poll rounds start no pass.
     */
    public boolean pflag = true;
    /**
     * Result of the last trading-time check; it gates the next poll round.
     */
    private boolean timeflag = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (mRootView == null){
            mRootView = inflater.inflate(R.layout.onekey_choose_master_fragment, container, false);
            initView();

        }else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null){
                parent.removeView(mRootView);
            }
        }

        // Runs on every view creation, including reuse, so the list picks up masterList as the
        // form fragment last loaded it.
        initData();
        return mRootView;
    }

    private void initData()
    {
        // masterList has entries only after the form fragment has parsed a configuration; until
        // then the empty layout shows and no poller starts.
        if(OneKeyModul.getIns().masterList!=null&&OneKeyModul.getIns().masterList.size()>0)
        {
            if(StringUtils.isNotEmpty(OneKeyModul.getIns().idList.get(4)))
            {
                // idList keeps one id per group in group order, so position 4 is the group whose
                // models fill masterList.
                id = OneKeyModul.getIns().idList.get(4);
                adapter.setId(id);
            }
            ChooseUtils.setColor(OneKeyModul.getIns().masterList);
            noData.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            // The adapter is given the shared masterList, which the form fragment's reqDone clears
            // and refills on each load.
            adapter.setList(OneKeyModul.getIns().masterList);
            adapter.notifyDataSetChanged();
            // The flags are reset here rather than in onStart, so a recreated view can restart a
            // poller that onDestroy stopped.
            threadflag = true;
            timeflag = true;
            pflag = true;
            // Without a live poller, isRefresh is cleared so a value left true by an earlier pass
            // cannot block every new one; with a live poller it is left as is.
            if (mthread == null || !mthread.isAlive()) {
                isRefresh = false;
            }
            progress.setVisibility(View.VISIBLE);
            autoReqDayOrder();
        }else{
            noData.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }

    }
    private void initView()
    {
        netBad = getResources().getString(R.string.network_state_offline);
        listView = (PullToRefreshListView) mRootView.findViewById(R.id.pull_list_view);
        noData = (LinearLayout) mRootView.findViewById(R.id.no_data_layout);
        progress = (ProgressBar) mRootView.findViewById(R.id.progressbar_loading);
        StockHelper.mHandler.setOneKeyChooseMasterFragment(this);
        adapter = new OneKeyChooseAdapter(mContext, new ArrayList<>());
        listView.setAdapter(adapter);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
                // Locking keeps this check-and-set of isRefresh apart from a poll round on the
                // background thread. With an empty masterList, getShowData(0) ends the pass at
                // once, since 0 equals the size.
                synchronized (lockObj) {
                if (!isRefresh) {
                    isRefresh = true;
                    mIndex = 0;
                    getShowData(mIndex);
                } else {

                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            listView.onRefreshComplete();
                        }
                    }, 1000);
                }
                }
            }

        });
    }

    // Polls the list every TIME ms while the fragment is active and the market is open
    private void autoReqDayOrder() {

        if (StockUtils.isNetWorkConnected(mContext)) {
            progress.setVisibility(View.VISIBLE);
            // An alive poller gets an immediate pass if none runs, not a second thread.
            if (mthread != null && mthread.isAlive()) {

                // Same lock as the poller, so the two cannot both start a pass.
                synchronized (lockObj) {
                    if (!isRefresh) {
                        mIndex = 0;
                        isRefresh = true;
                        getShowData(mIndex);
                    }
                }
            } else {
                mthread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // Runs until onDestroy clears threadflag. A round starts a pass only when
                        // the fragment is not paused, the last trading check passed and no pass is
                        // running.
                        while (threadflag) {

                            synchronized (lockObj) {
                                if (pflag && timeflag) {
                                    if (!isRefresh) {
                                        mIndex = 0;
                                        isRefresh = true;
                                        // The pass starts on this background thread itself;
                                        // getShowData only sends an asynchronous request from
                                        // here.
                                        getShowData(mIndex);
                                    }
                                }

                                try {

                                    // The check comes after the pass step, so it gates the next
                                    // round; the first round always runs because initData sets
                                    // timeflag.
                                    boolean bTrade = DataUtils.checktime(TimeData.TIMES_DEFALUT);
                                    if (!bTrade) {
                                        timeflag = false;
                                    } else {
                                        timeflag = true;
                                    }
                                    // Returns after TIME ms or on onDestroy's notify, which
                                    // releases the lock meanwhile.
                                    lockObj.wait(TIME);

                                } catch (InterruptedException e) {
                                    // An interrupt is only logged, and the loop continues.
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
                mthread.start();
            }
        } else {
            Toast.makeText(mContext, netBad, Toast.LENGTH_SHORT)
                    .show();
        }
    }



    /**
     * For i below the size it sends a GET with the group id and model i's m_id, at i == size it
     * ends the pass, and past the size it does nothing. For example, with 2 models, indices 0 and
     * 1 send requests and 2 ends the pass.
     */
    private void getShowData(int i) {

        if (i < OneKeyModul.getIns().masterList.size()){
            HttpUtils h = new HttpUtils();
            String url = "http://203.0.113.10/getSingal?gscode="+id+"&f="+OneKeyModul.getIns().masterList.get(i).getM_id();
            h.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    // A failed request ends the whole pass; the remaining models wait for the next
                    // pull or poll round.
                    Toast.makeText(mContext, "网络连接异常", Toast.LENGTH_SHORT).show();
                    isRefresh = false;
                    progress.setVisibility(View.GONE);
                    listView.onRefreshComplete();
                }

                @Override
                public void onSuccess(ResponseInfo<String> arg0) {
                    if (arg0 != null && arg0.result != null) {
                        reqOneKeyDataDone(arg0.result);
                    }
                }
            });
        }else if (i == OneKeyModul.getIns().masterList.size()){
            isRefresh = false;
            progress.setVisibility(View.GONE);
            listView.onRefreshComplete();
        }

    }

    /**
     * Keeps at most three stocks and asks for their quotes; a short body, zero entries or bad JSON
     * moves straight to the next model.
     */
    public void reqOneKeyDataDone(String result)
    {

        if (result.length() > 2) {

            try {
                beanList = new ArrayList<OneKeyStockBean>();
                JSONArray array = new JSONArray(result);
                int length = array.length();
                int num = 0;
                // num = min(length, 3): 5 entries give 3, and 0 leaves 0.
                if (length > 3) {
                    num = 3;
                } else if (length > 0 && length < 4) {
                    num = length;
                }
                for (int i = 0; i < num; i++) {
                    JSONObject obj = array.getJSONObject(i);
                    OneKeyStockBean bean = new OneKeyStockBean();
                    String ymd = obj.getString("ymd");

                    bean.setYmd(ymd);
                    bean.setGpcode(obj.getString("gpcode"));

                    beanList.add(bean);
                }

                if (num > 0) {
                    getStockSimple(beanList);
                } else {
                    mIndex++;
                    getShowData(mIndex);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                mIndex++;
                getShowData(mIndex);
            }
        } else{
            mIndex++;
            getShowData(mIndex);
        }

    }

    /**
     * Joins the prefixed codes without separators and runs StockHelper's shared runnable with tag
     * 805 and the stock count as wantnum.
     */
    private void getStockSimple(List<OneKeyStockBean> list) {

        try {
            String str;
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < list.size(); i++) {
                sb.append(setPrefix(list.get(i).getGpcode().toString()));
            }
            str = sb.toString();
            StockHelper.mRunnable.setKeyStr(str);
            StockHelper.mRunnable.setReqtag(805);
            StockHelper.mRunnable.setWantnum(list.size());
            new Thread(StockHelper.mRunnable).start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Quote i fills bean i, and quotes past beanList are ignored. The beans go onto
     * masterList[mIndex], so the shared list holds the quotes as well.
     */
    public void getStockSimpleDone(ArrayList<Quote> list) {

        if (list != null && list.size() > 0)
        {
            for (int i = 0; i < list.size(); i++) {
                if (beanList != null && i < beanList.size()) {
                    OneKeyStockBean bean = beanList.get(i);
                    bean.setCode(list.get(i).getCode());
                    bean.setClose(list.get(i).getClose());
                    bean.setSetCode(list.get(i).getSetcode());
                    bean.setName(list.get(i).getName());
                    bean.setPrice(list.get(i).getNow());
                    bean.setChange(list.get(i).getChange());

                }
            }

            // Attaches only while mIndex is still inside masterList.
            if(mIndex < OneKeyModul.getIns().masterList.size())
            {
                OneKeyModul.getIns().masterList.get(mIndex).setqList(beanList);
            }

            adapter.notifyDataSetChanged();

        }

        mIndex++;
        getShowData(mIndex);

        // The progress bar is hidden and the indicator closed after each model.
        progress.setVisibility(View.GONE);

        listView.onRefreshComplete();

    }

    // Replaces the SH/SZ market prefix with its numeric market code
    private String setPrefix(String s) {
        // replace swaps every occurrence; with digits after the prefix only the leading pair
        // changes, so SH123456 becomes 01123456.
        if (s.startsWith("SH", 0)) {
            s = s.replace("SH", "01");
        } else if (s.startsWith("SZ", 0)) {
            s = s.replace("SZ", "00");
        }
        return s;
    }


    @Override
    public void onPause() {
        super.onPause();
        // The poller keeps looping but starts no pass until onResume.
        pflag = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        pflag = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing threadflag and notifying under the lock wakes the poller from its wait, so it
        // exits now instead of after up to 15 s.
        threadflag = false;
        synchronized (lockObj) {
            lockObj.notify();
        }
        mthread = null;
    }


}
