/*
 * Loads a configuration of model groups and keeps group 0 as this list, while groups 1 to 4 go to
 * the shared OneKeyModul lists. It then fills each listed model with up to three stocks and their
 * quotes. onStart requests the configuration, and reqDone parses it and starts a background
 * poller; about every 15 seconds, while the fragment is resumed and the last trading check passed,
 * the poller posts a pass to the main thread. A pass walks formList by mIndex: getShowData asks
 * for one model's stocks, reqOneKeyDataDone keeps at most three and asks for quotes, and
 * getStockSimpleDone attaches them before moving to the next index. isRefresh, mIndex, beanList
 * and the three flags are shared by pull-to-refresh, the poller and these callbacks.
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
import com.velrodor.choose.bean.OneKeyTargetBean;
import com.velrodor.choose.util.ChooseUtils;
import com.velrodor.choose.util.OneKeyChooseAdapter;
import com.velrodor.data.TimeData;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.stockpool.http.StockPoolHttp;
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
public class OneKeyChooseFormFragment extends Fragment{

    /**
     * Wait timeout of the polling thread in milliseconds: 15 * 1000 = 15000, so one round about
     * every 15 s unless onDestroy wakes it early.
     */
    private final int TIME = 15 * 1000;
    /**
     * Inflated once and kept across onCreateView calls, so the views and listeners set up in
     * initView survive a recreated fragment view.
     */
    private View mRootView;
    private Context mContext;

    /**
     * Offline message toasted by autoReqDayOrder when no network is connected; read once in
     * initView.
     */
    private String netBad;

    private PullToRefreshListView listView;
    private OneKeyChooseAdapter adapter;
    /**
     * initView also assigns this field and progress with findViewById.
     */
    @ViewInject(id = R.id.no_data_layout)
    private LinearLayout noData;
    @ViewInject(id = R.id.progressbar_loading)
    private ProgressBar progress;

    /**
     * Models of group 0 from the last configuration. A pass requests data for each in order and
     * stores its quotes on the bean with setqList. Null until the first non-empty response.
     */
    private List<OneKeyTargetBean> formList;
    /**
     * Configuration type sent by getTypeData on every onStart.
     */
    private String typeId = "YJXG";
    /**
     * Up to three stocks of the model being fetched. reqOneKeyDataDone rebuilds it and
     * getStockSimpleDone fills it in place, so a pass handles one model at a time.
     */
    private ArrayList<OneKeyStockBean> beanList;
    /**
     * True from the start of a pass until getShowData reaches formList.size(); while it is true,
     * pulls and poll rounds start nothing.
     */
    private boolean isRefresh = false;
    /**
     * Position in formList of the model the current pass is working on.
     */
    private int mIndex = 0;
    private Thread mthread;
    /**
     * Id of the first configuration group, sent with every model request and given to the adapter.
     */
    private String id = "";
    /**
     * Monitor the poller waits on; onDestroy notifies it to cut the wait short.
     */
    private final Object lockObj = new Object();
    /**
     * Keeps the polling loop running; onStart sets it and onDestroy clears it.
     */
    public boolean threadflag;
    /**
     * False while paused, so poll rounds start no pass; onResume and onStart set it back.
     */
    public boolean pflag = true;
    /**
     * Result of the last trading-time check, used to gate the next round; onStart resets it to
     * true so the first round always starts a pass.
     */
    private boolean timeflag = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for toasts, the adapter and the network check.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The first call inflates and wires the view. Later calls reuse it and detach it from its
        // old parent, because a View can have only one parent and adding it again would throw.
        if (mRootView == null){
            mRootView = inflater.inflate(R.layout.onekey_choose_form_fragment, container, false);

            initView();

        }else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null){
                parent.removeView(mRootView);
            }
        }
        return mRootView;


    }

    private void initView()
    {
        netBad = getResources().getString(R.string.network_state_offline);
        listView = (PullToRefreshListView) mRootView.findViewById(R.id.pull_list_view);
        noData = (LinearLayout) mRootView.findViewById(R.id.no_data_layout);
        progress = (ProgressBar) mRootView.findViewById(R.id.progressbar_loading);
        StockHelper.mHandler.setOneKeyChooseFormFragment(this);
        // Starts empty; reqDone swaps in formList once the configuration arrives.
        adapter = new OneKeyChooseAdapter(mContext, new ArrayList<OneKeyTargetBean>());
        listView.setAdapter(adapter);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
                // isRefresh marks a pass in progress. A pass walks formList one index at a time
                // and is cleared only when getShowData reaches index == size. A pull during a pass,
                // or before any models are loaded, just closes the indicator after one second.
                if (!isRefresh && formList != null && formList.size() > 0) {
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

        });
    }

    // Polls the list every TIME ms while the fragment is active and the market is open
    private void autoReqDayOrder() {

        // Without a network only the offline toast is shown and no thread starts, so polling
        // begins only when a later reqDone finds the network up.
        if (StockUtils.isNetWorkConnected(mContext)) {
            progress.setVisibility(View.VISIBLE);
            // If the polling thread is already alive, start an immediate pass, when none is
            // running, instead of a second thread.
            if (mthread != null && mthread.isAlive()) {
                if (!isRefresh) {
                    mIndex = 0;
                    isRefresh = true;
                    getShowData(mIndex);
                }
            } else {
                // A new poller is created on the first load, or after onDestroy has stopped and
                // dropped the previous one.
                mthread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // The thread runs until onDestroy clears threadflag. Each round starts a
                        // pass at index 0 only when the fragment is not paused, the last check
                        // fell inside trading time and no pass is running. The pass is started on
                        // the main thread, where the callbacks also run.
                        while (threadflag) {

                            // The lock spans the check and the wait. Because wait releases it,
                            // onDestroy's notify can get in during the 15 s pause.
                            synchronized (lockObj) {
                                if (pflag && timeflag) {
                                    listView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Checked again on the main thread, because a pull may
                                            // have started a pass between posting and running.
                                            if (!isRefresh) {
                                                mIndex = 0;
                                                isRefresh = true;
                                                getShowData(mIndex);
                                            }
                                        }
                                    });
                                }

                                try {

                                    // The check runs after the post, so it takes effect from the
                                    // next round: the round at close still starts a pass, and the
                                    // one 15 s later does not.
                                    boolean bTrade = DataUtils.checktime(TimeData.TIMES_DEFALUT);
                                    if (!bTrade) {
                                        timeflag = false;
                                    } else {
                                        timeflag = true;
                                    }
                                    // Returns after TIME ms or on onDestroy's notify; the loop
                                    // then checks threadflag again.
                                    lockObj.wait(TIME);

                                } catch (InterruptedException e) {
                                    // An interrupt is only logged; the loop goes on while
                                    // threadflag is true.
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

    public void getTypeData(String type)
    {
          // Asynchronous GET for the configuration of the given type; onSuccess hands the body to
          // reqDone, while a failure only shows a toast.
          HttpUtils h = new HttpUtils();
          String url="http://203.0.113.10/getConfig?type="+type;
          h.send(HttpRequest.HttpMethod.GET,url, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException arg0, String arg1) {
                     Toast.makeText(mContext,"网络连接异常",Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(ResponseInfo<String> arg0) {
                    // A null response or body is dropped, so reqDone never gets a null string.
                    if(arg0!=null&&arg0.result!=null)
                    {
                         reqDone(arg0.result);
                    }
                }
         });



    }

    public void reqDone(String result)
    {
        // A body of two characters or fewer, such as "[]", counts as no data and shows the empty
        // layout.
        if (result.length() > 2){

            try{
                // A body that is not a JSON array, or a group without id or models, throws
                // JSONException and shows the empty layout.
                JSONArray array = new JSONArray(result);
                // An empty array leaves the lists and views as they were, and only the progress
                // bar is hidden.
                if(array.length()!=0)
                {
                    // formList is replaced by a new list, while the shared OneKeyModul lists are
                    // cleared in place, so any holder of those lists sees the new contents.
                    formList = new ArrayList<OneKeyTargetBean>();
                    OneKeyModul.getIns().featureList.clear();
                    OneKeyModul.getIns().classicsList.clear();
                    OneKeyModul.getIns().userList.clear();
                    OneKeyModul.getIns().masterList.clear();
                    OneKeyModul.getIns().idList.clear();

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);

                        // Each group adds its id before the models check, even one with no models
                        // or past index 4, so idList positions match group positions.
                        OneKeyModul.getIns().idList.add(obj.get("id").toString());


                        JSONArray arrayItem =  obj.getJSONArray("models");
                        // An empty models array adds nothing for this group; parsing moves on to
                        // the next group.
                        if(arrayItem.length()==0)
                        {
                            continue;
                        }

                        for(int j=0;j<arrayItem.length();j++)
                        {
                            JSONObject jbItem=arrayItem.getJSONObject(j);

                              OneKeyTargetBean bean = new OneKeyTargetBean();
                              // Each model needs all five string fields. A missing one throws
                              // JSONException and aborts the whole parse after the lists have
                              // already been cleared.
                              bean.setM_id(jbItem.getString("m_id"));
                              bean.setM_name(jbItem.getString("m_name"));
                              bean.setM_desc(jbItem.getString("m_desc"));
                              bean.setC(jbItem.getString("c"));
                              bean.setRank(jbItem.getString("rank"));
                                // the position of the group decides which list its models go to
                                switch (i)
                                {
                                    case 0:
                                        formList.add(bean);
                                        break;
                                    case 1:
                                        OneKeyModul.getIns().featureList.add(bean);
                                        break;
                                    case 2:
                                        OneKeyModul.getIns().classicsList.add(bean);
                                        break;
                                    case 3:
                                        OneKeyModul.getIns().userList.add(bean);
                                        break;
                                    case 4:
                                        OneKeyModul.getIns().masterList.add(bean);
                                        break;
                                    // Groups past the fifth are parsed but stored nowhere.
                                    default:
                                        break;
                                }

                        }


                    }

                    // idList is cleared before each parse, so get(0) returns the first group id
                    // from this response.
                    id=OneKeyModul.getIns().idList.get(0);
                    ChooseUtils.setColor(formList);
                    adapter.setList(formList);
                    adapter.setId(id);
                    adapter.notifyDataSetChanged();
                    noData.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    // Runs on each successful load, so when onStart reloads while the poller is
                    // alive, this only starts a pass.
                    autoReqDayOrder();
                }


            }catch (JSONException e) {
                e.printStackTrace();
                noData.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }


        }else{

            noData.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }


        // Runs on the success, empty and error paths alike.
        progress.setVisibility(View.GONE);

    }



    /**
     * Requests data for model i, or ends the pass at i == size by clearing isRefresh, hiding
     * progress and closing the indicator. An index past size does nothing. For example, with 3
     * models, indices 0 to 2 send requests and 3 ends the pass.
     */
    private void getShowData(int i) {
        if (formList != null && formList.size() > 0) {
            if (i < formList.size()) {
                // The pass advances only when reqOneKeyDataDone or getStockSimpleDone is called
                // for this step.
                StockPoolHttp.getOneKeyData(this, id, formList.get(i).getM_id());
            } else if (i == formList.size()) {
                isRefresh = false;
                progress.setVisibility(View.GONE);
                listView.onRefreshComplete();
            }
        }
    }

    /**
     * Handles the stock list of model mIndex and requests quotes for at most its first three
     * entries. A body of two characters or fewer, zero entries or bad JSON skips straight to the
     * next model.
     */
    public void reqOneKeyDataDone(String result)
    {

        if (result.length() > 2) {

            try {
                // A fresh list for each model, since the previous model's beans were attached to
                // that model with setqList.
                beanList = new ArrayList<OneKeyStockBean>();
                JSONArray array = new JSONArray(result);
                int num = 0;
                int length = array.length();
                // num = min(length, 3): 7 entries give 3, 2 give 2, and 0 leaves 0.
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
        } else if (result.length() <= 2) {
            mIndex++;
            getShowData(mIndex);
        }

    }

    /**
     * Joins the prefixed codes with no separator, so SH123456 and SZ654321 give 0112345600654321.
     * It then configures StockHelper's shared runnable and runs it on a new thread.
     */
    private void getStockSimple(List<OneKeyStockBean> list) {

        try {
            String str;
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < list.size(); i++) {
                sb.append(setPrefix(list.get(i).getGpcode().toString()));
            }
            str = sb.toString();
            // The shared runnable is configured field by field, so the key, tag and count must all
            // be set before it starts.
            StockHelper.mRunnable.setKeyStr(str);
            StockHelper.mRunnable.setReqtag(801);
            StockHelper.mRunnable.setWantnum(list.size());
            new Thread(StockHelper.mRunnable).start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Copies quote i onto bean i; quotes beyond beanList are ignored. The filled beans go to model
     * mIndex and the pass moves on. A null or empty quote list also moves on and leaves that
     * model's earlier stocks in place.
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

            // Attaches only while mIndex is still inside formList.
            if(formList != null && mIndex < formList.size())
            {
                formList.get(mIndex).setqList(beanList);
            }

            adapter.notifyDataSetChanged();
        }
        mIndex++;
        getShowData(mIndex);
        // The progress bar is hidden and the indicator closed after every model, not only at the
        // end of the pass.
        progress.setVisibility(View.GONE);

        listView.onRefreshComplete();

    }

    // Replaces the SH/SZ market prefix with its numeric market code
    private String setPrefix(String s) {
        // String.replace swaps every occurrence of the pair; with digits after the prefix only the
        // leading one changes, so SZ000001 becomes 00000001.
        if (s.startsWith("SH", 0)) {
            s = s.replace("SH", "01");
        } else if (s.startsWith("SZ", 0)) {
            s = s.replace("SZ", "00");
        }
        return s;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start re-enables the poller and reloads the configuration; reqDone then starts the
        // poller or a pass.
        threadflag = true;
        timeflag = true;
        pflag = true;
        progress.setVisibility(View.VISIBLE);
        getTypeData(typeId);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The poller keeps running but starts no new pass while paused; a pass already under way
        // still finishes.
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
        // Clearing threadflag and notifying under the lock wakes the waiting poller, so it leaves
        // the loop now rather than after up to 15 s.
        threadflag = false;
        synchronized (lockObj) {
            lockObj.notify();
        }
        mthread = null;
    }


}
