/*
 * Lists the stocks of one one-key selection, identified by the "id" and "m_id" extras, with live
 * name, price and change. onCreate asks StockPoolHttp.getOneKeyData for the code list, and
 * reqOneKeyDataDone parses it, drops duplicate codes, splits it into 200-item batches and starts
 * polling through autoReqDayOrder. Each pass sends batch after batch through the shared
 * StockHelper.mRunnable; getStockSimpleDone copies each returned quote into the bean at the same
 * offset and asks for the next batch, and after the last batch the list is sorted by the chosen
 * column and direction. The poller thread, pull-to-refresh and the callbacks share index and
 * isRefresh, with lockObj guarding the start of a pass and the poller's wait.
 */
package com.velrodor.choose;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.choose.bean.OneKeyStockBean;
import com.velrodor.choose.util.OneKeyChooseDetailAdapter;
import com.velrodor.data.TimeData;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.stockpool.http.StockPoolHttp;
import com.velrodor.trade.util.CommonUtil;
import com.velrodor.util.DataUtils;
import com.velrodor.util.ShareUtil;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OneKeyChooseDetailActivity extends Activity {

    @ViewInject(click = "onClick", id = R.id.backbtn)
    private ImageButton back;
    @ViewInject(click = "onClick", id = R.id.up_down)
    private TextView change;
    @ViewInject(click ="onClick",id = R.id.price_now)
    private TextView price;
    @ViewInject(id = R.id.detail_listview)
    PullToRefreshListView listView;
    @ViewInject(id = R.id.date)
    private TextView date;
    @ViewInject(id = R.id.no_data_layout)
    private LinearLayout noData;
    @ViewInject(id = R.id.index_name)
    private TextView indexName;
    @ViewInject(id = R.id.index_label)
    private TextView indexLabel;
    @ViewInject(id = R.id.title_name)
    private TextView titleName;
    @ViewInject(click ="onClick",id = R.id.bottom_layout)
    private RelativeLayout shareLayout;
    @ViewInject(id = R.id.progressbar_loading)
    private ProgressBar progress;

    private OneKeyChooseDetailAdapter adapter = null;

    /**
     * Number of the 200-item batch being fetched in the current pass; each pass resets it to 0 and
     * getStockSimpleDone moves it on by one.
     */
    private volatile int index = 0;
    private final Object lockObj = new Object();
    /**
     * Cleared in onPause and set in onResume, so the poller starts no pass while the screen is not
     * in the foreground.
     */
    public boolean pflag = true;
    private boolean timeflag = true;
    /**
     * Keeps the poller loop running; onDestroy clears it.
     */
    public boolean threadflag;
    private Thread mthread;
    private Context mContext;
    private String id;
    private String name;
    private String desc;
    private String m_id;
    private ArrayList<OneKeyStockBean> adapterList = null;
    /**
     * mLength is the count after duplicates are removed; size is the number of full 200-item
     * batches and left the remainder, e.g. 450 gives size 2 and left 50.
     */
    private int mLength;
    private int  size;
    private int left;
    /**
     * Holds the latest ymd seen in the reply, never lower than this starting value, and is shown
     * in the date field.
     */
    private String compareDate = "20150101";
    /**
     * Direction of the last sort: true sorts in reverse order, false in natural order; reused when
     * a pass finishes.
     */
    private boolean isDrop = true;
    /**
     * True while a batch pass is running. It is cleared when the last batch is merged and the
     * list sorted, or when a reply comes back empty. While it is true, pull-to-refresh and the
     * poller do not start another pass.
     */
    private volatile boolean isRefresh = false;
    /**
     * Column chosen for sorting, 0 for change and 1 for price, copied into OneKeyStockBean.type
     * before each sort.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onekey_choose_detail);
        mContext = this;
        Fabric.with(this, new Crashlytics());
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
        FinalActivity.initInjectedView(this);

        initData();
        initView();
        // Resets the pass state before the first request, whose reply later starts polling in
        // reqOneKeyDataDone.
        index = 0;
        threadflag = true;
        timeflag = true;
        pflag = true;
        isRefresh = false;
        progress.setVisibility(View.VISIBLE);
        StockPoolHttp.getOneKeyData(this,id,m_id);
    }

    private void initData(){
        id = getIntent("id");
        name = getIntent("title");
        desc = getIntent("desc");
        m_id = getIntent("m_id");
    }

    private void initView() {
        titleName.setText(getIntent("title"));
        indexName.setText(getIntent("title"));
        indexLabel.setText(getIntent("desc"));
        // Registers this activity with StockHelper.mHandler.
        StockHelper.mHandler.setOneKeyChooseDetailActivity(this);
        adapter = new OneKeyChooseDetailAdapter(OneKeyChooseDetailActivity.this, new ArrayList<OneKeyStockBean>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(mOnItemClickListener);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A refresh starts a pass only when codes are loaded and no pass is running; the
                // check and the isRefresh claim happen under lockObj, so the poller and a pull
                // cannot both start one, while the network work runs after the lock is released.
                if (adapterList != null && adapterList.size() > 0) {
                    boolean start = false;
                    synchronized (lockObj) {
                        if (!isRefresh) {
                            index = 0;
                            isRefresh = true;
                            start = true;
                        }
                    }
                    if (start) {
                        progress.setVisibility(View.VISIBLE);
                        toGetStockSimple();
                    }else{
                        // No pass is started here, so the refresh indicator is closed after one
                        // second rather than left spinning.
                        listView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listView.onRefreshComplete();
                            }
                        }, 1000);
                    }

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
    private  String getIntent(String name) {
        return getIntent().getStringExtra(name);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_layout:
                try {
                    // Ignores a second tap within 1000 ms; the share link carries id and m_id, and
                    // the static ShareUtil.S_TYPE is set before showShare is called.
                    if (!CommonUtil.isFastDoubleClick(1000)) {
                        String shareURL = "http://share.example/WAP/Web_Share/yjxg/yjxg.html?type=" + id + "&mid=" +m_id;
                        ShareUtil.S_TYPE = 5;
                        String title = getResources().getString(R.string.onekey_choose_stock)+"-"+name;
                        String content = desc;
                        ShareUtil.showShare(OneKeyChooseDetailActivity.this, shareURL,title, content, shareLayout.getRootView());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.up_down:
                // Sorting by change resets the price header to its plain label, so only one header
                // shows a direction.
                type = 0;
                mSort(change,R.string.onekey_choose_change_down,R.string.onekey_choose_change_up);
                price.setText(getString(R.string.onekey_choose_now));
                adapter.notifyDataSetChanged();
                break;
            case R.id.backbtn:
                this.finish();
                break;
            case R.id.price_now:
                type = 1;
                mSort(price,R.string.onekey_choose_now_down,R.string.onekey_choose_now_up);
                change.setText(getString(R.string.onekey_choose_change));
                adapter.notifyDataSetChanged();
                break;
        }

    }

    AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions are offset by one because the pull-to-refresh list places its header row
            // at position 0.
            if (adapter.getList().get(position - 1) != null) {
                OneKeyStockBean sp = adapter.getList().get(position - 1);
                String code = sp.getCode();
                String setcode = sp.getSetCode() + "";
                StockUtils.startStockSingle(OneKeyChooseDetailActivity.this, code, setcode, -1);
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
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
        // The flag stops the poller loop, and the notify under lockObj wakes it from its current
        // wait so it re-checks the flag.
        threadflag = false;
        synchronized (lockObj) {
            lockObj.notify();
        }
        mthread = null;
    }

    private void autoReqDayOrder(final List<OneKeyStockBean> list) {
        if (StockUtils.isNetWorkConnected(OneKeyChooseDetailActivity.this)) {
            progress.setVisibility(View.VISIBLE);
            // With a poller already alive, a pass starts at once instead of a second thread being
            // created; this branch sets isRefresh without checking it first.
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
                                // A pass starts only when the screen is resumed, checktime allowed
                                // the last tick and no pass is running; index and isRefresh are
                                // set under the same lock as the pull-to-refresh check.
                                if (pflag && timeflag && !isRefresh) {
                                    index = 0;
                                    isRefresh = true;
                                    toGetStockSimple();
                                }
                                try {
                                    timeflag = DataUtils.checktime(TimeData.TIMES_DEFALUT);
                                    int timeinterval = StockUtils.getRefreshInterval(mContext);
                                    // An interval of 0 from StockUtils.getRefreshInterval ends the
                                    // loop, so no more automatic passes run.
                                    if (timeinterval == 0) {
                                        break;
                                    }
                                    // Waits the configured seconds and then a further 15 seconds,
                                    // holding no lock while waiting; a notify ends only the wait
                                    // in progress.
                                    lockObj.wait(timeinterval * 1000);
                                    lockObj.wait(15000L);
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
            Toast.makeText(OneKeyChooseDetailActivity.this, getResources().getString(R.string.network_state_offline), Toast.LENGTH_SHORT).show();
        }
    }

    public void reqOneKeyDataDone(String result) {
        // A reply of two characters or fewer, such as an empty JSON array "[]", is treated as no
        // data and shows the empty layout.
        if(result.length() > 2) {
            try {
                JSONArray array = new JSONArray(result);
                adapterList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    OneKeyStockBean bean = new OneKeyStockBean();
                    String ymd = obj.getString("ymd");
                    bean.setYmd(ymd);
                    bean.setGpcode(obj.getString("gpcode"));
                    adapterList.add(bean);
                    // Keeps the latest ymd by comparing numerically; yyyyMMdd strings compare in
                    // date order this way.
                    if(Integer.valueOf(ymd)>Integer.valueOf(compareDate)){
                        compareDate = ymd;
                    }
                }
                // The second dash goes at offset 7 because the first insert shifted the text by
                // one, so yyyyMMdd becomes yyyy-MM-dd.
                String dateStr = new StringBuffer(compareDate).insert(4, "-").insert(7, "-").toString();
                date.setText(dateStr);
                filterRepeat(adapterList);
                mLength = adapterList.size();
                // Example: 450 codes give size 2 and left 50, so batches cover 0–199, 200–399 and
                // 400–449, and the fourth call to toGetStockSimple sorts.
                size = mLength / 200;
                left = mLength % 200;
                autoReqDayOrder(adapterList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            progress.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            shareLayout.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Picks the next piece of work from index: a full batch while index < size, the remainder when
     * index equals size and left is not zero, and otherwise the end of the pass, which sorts,
     * publishes the list and clears isRefresh. With 400 codes, index 2 goes straight to the sort
     * because left is 0.
     */
    private void toGetStockSimple() {
        if (adapterList != null && adapterList.size() > 0) {
            if (size < 0 && index == 0) {
                getStockSimple(adapterList);
            } else if (index < size) {
                ArrayList<OneKeyStockBean> temp = new ArrayList<>();
                for (int m = index * 200; m < index * 200 + 200; m++) {
                    temp.add(adapterList.get(m));
                }
                getStockSimple(temp);
            } else if (index == size && left != 0) {
                ArrayList<OneKeyStockBean> temp = new ArrayList<>();
                for (int m = size * 200; m < mLength; m++) {
                    temp.add(adapterList.get(m));
                }
                getStockSimple(temp);
            } else {
                OneKeyStockBean.type = type;
                if (isDrop) {
                    Collections.sort(adapterList,
                            Collections.<OneKeyStockBean>reverseOrder());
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

    private void getStockSimple(List<OneKeyStockBean> list) {
        try {
            StringBuffer sb = new StringBuffer();
            // Codes are joined with no separator after setPrefix rewrites the market prefix, and
            // wantnum tells the request how many are in the string.
            for( int i = 0; i < list.size(); i++){
                sb.append(setPrefix(list.get(i).getGpcode().toString()));
            }
            String str = sb.toString();
            // StockHelper.mRunnable is one shared object: its key, tag 806 and count are set and
            // then it is run on a new thread.
            StockHelper.mRunnable.setKeyStr(str);
            StockHelper.mRunnable.setReqtag(806);
            StockHelper.mRunnable.setWantnum(list.size());
            new Thread(StockHelper.mRunnable).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Quotes must come back in the order the codes were sent, because quote i is written into
     * adapterList at index * 200 + i; positions past the list end are skipped. After the copy,
     * index moves on and the next batch is requested, so batches run one after another.
     */
    public void getStockSimpleDone(ArrayList<Quote> list) {
        if (list != null && list.size() > 0) {
            if(adapter != null) {
                if (adapterList != null && adapterList.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        if (adapterList != null && index * 200 + i < adapterList.size()) {
                            OneKeyStockBean bean = adapterList.get(index * 200 + i);
                            bean.setCode(list.get(i).getCode());
                            bean.setSetCode(list.get(i).getSetcode());
                            bean.setName(list.get(i).getName());
                            bean.setPrice(list.get(i).getNow());
                            bean.setChange(list.get(i).getChange());
                        }
                    }
                    listView.setVisibility(View.VISIBLE);
                    shareLayout.setVisibility(View.VISIBLE);
                    noData.setVisibility(View.GONE);
                    adapter.setList(adapterList);
                    adapter.notifyDataSetChanged();
                    index++;
                    toGetStockSimple();
                }
            }
        } else {
            isRefresh = false;
            progress.setVisibility(View.GONE);
        }
        if(adapterList == null || adapterList.size() == 0){
            progress.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            shareLayout.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
        }
        listView.onRefreshComplete();
    }

    /**
     * Leaves one entry per gpcode, keeping the one with the smaller ymd; on equal ymd the earlier
     * entry stays. Example: [A 7, A 5] removes the first, leaving A 5, and i is stepped back so
     * the item now at that position is checked again.
     */
    private void filterRepeat(List<OneKeyStockBean> list){
        if(list.size() >0) {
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
    }

    /**
     * Toggles the direction: if the header shows the descending label it switches to ascending
     * order and shows upId, otherwise it sorts in reverse order and shows downId. Nothing is
     * sorted or relabelled while no codes are loaded.
     */
    private void mSort(TextView tv,int downId, int upId){
        String Str = tv.getText().toString();
        OneKeyStockBean.type = type;
        if(adapterList != null && adapterList.size() >0) {
            if (Str.equalsIgnoreCase(getResources().getString(downId))) {
                isDrop = false;
                tv.setText(getResources().getString(upId));
                Collections.sort(adapterList);
            } else {
                isDrop = true;
                tv.setText(getResources().getString(downId));
                Collections.sort(adapterList,
                        Collections.<OneKeyStockBean>reverseOrder());
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Turns a leading SH into 01 and a leading SZ into 00, e.g. SH123 becomes 01123; codes with
     * any other prefix are left unchanged.
     */
    private String setPrefix(String s){
        if(s.startsWith("SH", 0)){
            s =s.replace("SH","01");
        }else if (s.startsWith("SZ", 0)){
            s =s.replace("SZ","00");
        }
        return s;
    }
}
