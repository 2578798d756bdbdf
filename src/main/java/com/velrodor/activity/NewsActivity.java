/*
 * Shows a pull-to-refresh list of news items loaded from a URL passed in the intent extras; the
 * screen title also comes from the extras. reqdata sends an HTTP GET and hands the response text
 * to mHandler. mHandler parses the JSON object's "Msg" member into HomeRsBean entries and replaces
 * the adapter's list with them. Pulling down repeats the same request, and tapping a row opens
 * MessageShowActivity with that item's news id.
 */
package com.velrodor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrodor.R;
import com.velrodor.activity.adapter.NewsAdapter;
import com.velrodor.information.activity.MessageShowActivity;
import com.velrodor.research.bean.HomeRsBean;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

public class NewsActivity extends BaseFragmentActivity {


    @OnClick({R.id.stock_backbtn})
    public void btnclick(View view) {
        if (view == backbtn) {
            finish();
        }
    }

    @ViewInject(R.id.progressbar_loading)
    View mProgressBar;

    @ViewInject(R.id.pulltorefresh_listview)
    PullToRefreshListView mListView;


    @ViewInject(R.id.dec_title)
    TextView titletext;
    @ViewInject(R.id.stock_backbtn)
    ImageButton backbtn;


    NewsAdapter adapter;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dec_main_activity_layout);
        // Both crash reporters are initialised before views are injected and the first request is
        // made.
        Fabric.with(this, new Crashlytics());
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
        ViewUtils.inject(this);
        initview();
    }

    private void initview() {
        // getExtras() must be non-null here. title falls back to "--". url may be null, and then
        // reqdata only ends the refresh.
        String title = getIntent().getExtras().getString("title", "--");
        url = getIntent().getExtras().getString("url");
        titletext.setText(title);

        // A transparent selector removes the default highlight shown when a row is pressed.
        mListView.getRefreshableView().setSelector(getResources().getDrawable(android.R.color.transparent));

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reqdata(url);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

        });
        // The adapter starts empty; rows appear only after the first successful parse.
        adapter = new NewsAdapter(new ArrayList<HomeRsBean>(), this, 0);
        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(mOnItemClickListener);

        reqdata(url);
    }

    AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tapped row's bean supplies the id, which is passed as a string under "nid". Two
            // analytics events are logged before the detail screen opens.
            HomeRsBean bean = (HomeRsBean) adapter.getItem(position);
            EventUtil.onEvent("00060101");
            UMengUtil.onEvent(getApplicationContext(), "1001");
            Intent intent = new Intent(getApplicationContext(), MessageShowActivity.class);
            intent.putExtra("nid", String.valueOf(bean.getNewsId()));
            startActivity(intent);
        }
    };

    private void reqdata(String url) {
        // Returns before the progress bar is shown; only the refresh indicator is ended.
        if (url == null || "".equals(url)) {
            mListView.onRefreshComplete();
            return;
        }
        // The bar is hidden again either by handleMessage after a response or by onFailure.
        mProgressBar.setVisibility(View.VISIBLE);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET,
                url,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // A null response or a null result is dropped without any change to the
                        // UI.
                        if (responseInfo != null && responseInfo.result != null) {
                            Message msg = Message.obtain();
                            msg.obj = responseInfo.result;
                            msg.what = 0;
                            // handleMessage is called directly instead of being posted, so parsing
                            // runs synchronously inside this callback.
                            mHandler.handleMessage(msg);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // On failure both loading indicators are cleared, the current list stays
                        // as it is, and an error toast is shown.
                        mProgressBar.setVisibility(View.GONE);
                        mListView.onRefreshComplete();
                        showToast(getResources().getString(R.string.req_data_error));
                    }
                });
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // The indicators are cleared first, so a parse failure further down still leaves
                // the screen idle.
                mProgressBar.setVisibility(View.GONE);
                mListView.onRefreshComplete();
                String jsonstr = String.valueOf(msg.obj);
                Gson gson = new Gson();
                ArrayList<HomeRsBean> list = null;
                try {
                    // The parse runs in two passes. The body is first read as a generic map, then
                    // its "Msg" value is turned back into JSON and read as a typed list. For
                    // {"Msg":[{...},{...}]} this gives two beans. If "Msg" is missing, the second
                    // pass reads "null" and list stays null.
                    LinkedTreeMap<String, Object> baseDataMap = gson.fromJson(jsonstr, new TypeToken<LinkedTreeMap<String, Object>>() {
                    }.getType());
                    list = gson.fromJson(gson.toJson(baseDataMap.get("Msg")), new TypeToken<ArrayList<HomeRsBean>>() {
                    }.getType());
                } catch (Exception e) {
                    // Malformed JSON is only logged, and list stays null.
                    LogUtils.d("onSuccess json解析异常");
                }

                // A null list keeps the items already shown, while an empty list clears them.
                if (list != null) {
                    adapter.setDatalist(list);
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                LogUtils.d("onSuccess 异常....");
            }
        }
    };

}
