/*
 * Shows a paged news list fetched by HTTP POST, with pull-down to reload and pull-up to fetch
 * more. onCreate injects the views, creates totallist, configures the list and fires the first
 * request. reqdata posts the page size and an optional createTime, and its callback appends the
 * parsed DecBean items to totallist, which the adapter displays. totallist and the list's pull
 * mode are the state shared by the refresh listener, the request callback and onResume. Tapping an
 * item opens its article by id.
 */
package com.velrodor.day;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.velrodor.R;
import com.velrodor.day.util.DayHelper;
import com.velrodor.decision.bean.DecBean;
import com.velrodor.decision.util.DecAdapter;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.information.activity.MessageShowActivity;
import com.velrodor.util.EventUtil;
import com.velrodor.util.LoadingUtil;
import com.velrodor.util.LoadingUtil.OnLoadFailRefreashListener;
import com.velrodor.util.UMengUtil;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class DayActivity extends FragmentActivity implements DayHelper {
    @ViewInject(id = R.id.pulltorefresh_listview)
    private PullToRefreshListView mListView;
    @ViewInject(id = R.id.progressbar_loading)
    View mProgressBar;
    @ViewInject(id = R.id.dec_title)
    TextView titletext;
    @ViewInject(click = "btnclick", id = R.id.stock_backbtn)
    ImageButton backbtn;
    Context mContext;
    private DecAdapter adapter;
    private String TAG = "DayActivity";
    /**
     * Every item loaded so far. Its size drives the next request's selectNumber, and its last item
     * supplies the pull-up createTime.
     */
    ArrayList<DecBean> totallist = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or requesting the window feature fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(this).inflate(R.layout.dec_main_activity_layout, null);
        setContentView(view);
        // Fills the @ViewInject fields from the content view, so it must follow setContentView and
        // come before initview, which uses them.
        FinalActivity.initInjectedView(this);
        mContext = this;
        // initdata must run before reqdata, which reads totallist.size().
        initdata();
        initview();
        reqdata("");
        LoadingUtil.init(mContext, view);
        LoadingUtil.setOnLoadFailRefreashListener(new OnLoadFailRefreashListener() {

            @Override
            public void onLoadFailRefreash() {
                // Retries only while a network is connected; otherwise the fail view stays.
                if (StockUtils.isNetWorkConnected(mContext)) {
                    reqdata("");
                }

            }
        });
        UMengUtil.onEvent(this, "09");
    }

    private void initview() {
        titletext.setText(getIntent().getStringExtra("title"));
        // A transparent selector removes the pressed highlight on rows.
        mListView.getRefreshableView().setSelector(
                getResources().getDrawable(android.R.color.transparent));
        // The (false, true) proxy targets the end-side loading layout, so this labels the pull-up
        // footer.
        mListView.getLoadingLayoutProxy(false, true).setPullLabel(
                getResources().getText(R.string.up_pull));
        mListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Re-enables pull-up, which a short page may have turned off. It then starts over
                // with an empty totallist, so the reload replaces the items instead of appending
                // to them.
                mListView.setMode(Mode.BOTH);
                totallist = new ArrayList<DecBean>();
                reqdata("");
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // With nothing loaded there is no item to page from, so pull-up does nothing.
                // Otherwise the last item's createTime marks where the next page continues.
                if (totallist != null && !totallist.isEmpty()) {
                    DecBean bean = totallist.get(totallist.size() - 1);
                    reqdata(bean.getCreateTime());
                }
            }
        });
        // The adapter starts empty; onSuccess hands it totallist itself.
        adapter = new DecAdapter(new ArrayList<DecBean>(), this, 1);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(mOnItemClickListener);
    }

    private void reqdata(String createtime) {
        mProgressBar.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        params.addBodyParameter("channelID", "016");
        // Requests the loaded count plus 20. The integer sum is formed before the string
        // concatenation, so with 40 items loaded this sends "60".
        params.addBodyParameter("selectNumber", totallist.size() + 20 + "");
        // Empty on the first load or a refresh; on pull-up, the last loaded item's createTime.
        params.addBodyParameter("createTime", createtime);

        HttpUtils http = new HttpUtils();
        http.send(
                HttpRequest.HttpMethod.POST,
                "http://app.quotes.example/sasweb/xysidkdydnhensydn_cdhds.dyshg/dsfyewlrndsfpoidsfewlkdsnf.cxgdsf_hdsfnew_gz/AjaxFRInews/GetFinancialIntelligenceForMoblie.cspx",
                params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Stops both progress indicators and shows the retry view. The toast
                        // appears only while a network is connected.
                        mProgressBar.setVisibility(View.GONE);
                        mListView.onRefreshComplete();
                        LoadingUtil.showLoadFailView();
                        if (StockUtils.isNetWorkConnected(DayActivity.this)) {
                            Toast.makeText(
                                    DayActivity.this,
                                    getResources().getString(
                                            R.string.req_data_error),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        if (arg0 != null && arg0.result != null) {
                            try {
                                LoadingUtil.hideLoadFailView();
                                mProgressBar.setVisibility(View.GONE);
                                mListView.onRefreshComplete();
                                String jsonstr = arg0.result;
                                Gson gson = new Gson();
                                ArrayList<DecBean> list = null;
                                try {
                                    // A malformed body leaves list null, and the else branch below
                                    // handles it.
                                    list = gson
                                            .fromJson(
                                                    jsonstr,
                                                    new TypeToken<ArrayList<DecBean>>() {
                                                    }.getType());
                                } catch (Exception e) {
                                    Log.d("DayActivity", "onSuccess json解析异常");
                                }
                                if (list != null) {
                                    // Fewer than 20 items means there is no further page, so only
                                    // pull-down stays enabled. A full page keeps pull-up on.
                                    if (list.size() < 20) {
                                        mListView.setMode(Mode.PULL_FROM_START);
                                    } else {
                                        mListView.setMode(Mode.BOTH);
                                    }
                                    // Appends to the shared list and gives the adapter that same
                                    // list before redrawing.
                                    totallist.addAll(list);
                                    adapter.setDatalist(totallist);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // With nothing parsed, pull-up is turned off. The no-data view
                                    // is installed only when no items were loaded before.
                                    mListView.setMode(Mode.PULL_FROM_START);
                                    if (totallist == null || totallist.isEmpty()) {
                                        mListView
                                                .setEmptyView(buildDefaultEmptyView(getResources()
                                                        .getString(
                                                                R.string.track_list_nodata)));

                                    }
                                }

                            } catch (Exception e) {
                                Log.d(TAG, "ONSUCCESS 异常");
                            }
                        }
                    }
                });
    }

    private TextView buildDefaultEmptyView(String noItemsText) {
        TextView emptyView = new TextView(this);
        emptyView.setText(noItemsText);
        // -1 is MATCH_PARENT for both dimensions, so the text fills the list area and is centred
        // in it.
        emptyView.setLayoutParams(new AbsListView.LayoutParams(-1, -1));
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextColor(getResources().getColor(
                R.color.track_superior_list_title_color));
        return emptyView;
    }

    private void initdata() {
        totallist = new ArrayList<DecBean>();

    }

    /**
     * Reads the bean at the clicked position from the adapter, logs two analytics events and
     * passes the bean's news id as the string extra "nid".
     */
    OnItemClickListener mOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            DecBean bean = (DecBean) adapter.getItem(position);
            UMengUtil.onEvent(DayActivity.this, "0901");
            EventUtil.onEvent("00060201");
            Intent intent = new Intent(DayActivity.this,
                    MessageShowActivity.class);
            intent.putExtra("nid", String.valueOf(bean.getNewsId()));
            startActivity(intent);
        }
    };

    public void btnclick(View v) {
        if (v == backbtn) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Turns pull-up back on at each resume, even if the last page loaded was short.
        mListView.setMode(Mode.BOTH);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
