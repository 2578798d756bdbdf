/*
 * Shows a paged, pull-to-refresh list of past live sessions for the advisor whose id arrives in
 * the "advId" intent extra, and opens a detail screen when a row is tapped. The first load and
 * every pull go through reqLive, whose callback hands the JSON body to dealResult. dealResult
 * parses it into mAdvLiveResp, then replaces or appends adapter rows and turns on pull-up once
 * more than one page is reported. The field pageNum is the shared page cursor: it is advanced
 * before a load-more request and stepped back when that request fails or returns an error code.
 * resetStatus ends the spinner and the refresh state.
 */
package com.velrodor.advisor.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrodor.R;
import com.velrodor.advisor.base.activity.AdvBaseFragActivity;
import com.velrodor.advisor.base.http.XUtils;
import com.velrodor.advisor.base.util.L;
import com.velrodor.advisor.genius.adapter.AdvLiveAdapter;
import com.velrodor.advisor.live.entity.LiveListResp;
import com.velrodor.trade.util.CommonUtil;

import java.util.HashMap;
import java.util.Map;

@ContentView(R.layout.adv_list_act)
public class LiveHisActivity extends AdvBaseFragActivity implements View.OnClickListener {


    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.ptrlv)
    private PullToRefreshListView ptrlv;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.pb)
    private CircularProgressView pb;

    private AdvLiveAdapter mAdapter;
    /**
     * Latest parsed response. onPullUpToRefresh reads its total to decide whether another page
     * exists, and it stays null until a first response is parsed.
     */
    private LiveListResp mAdvLiveResp;
    private final Gson gson = new Gson();
    private ViewGroup.LayoutParams mLayoutParams;
    /**
     * Page cursor, starting at 1. It is reset to 1 on pull-down, incremented before a load-more
     * request, and decremented again when that request fails or returns an error code.
     */
    private int pageNum = 1;
    /**
     * Kept as a string because it is put into the query map as-is.
     */
    private String pageSize = "10";
    private String advId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        tv_title.setText("历史直播");
        // A missing extra leaves advId null. Pull-down then does nothing, but the request at the
        // end of this method is still sent.
        advId = getIntent().getStringExtra("advId");
        mAdapter = new AdvLiveAdapter(this, null);
        ptrlv.setAdapter(mAdapter);
        // Only pull-down is allowed until dealResult sees a total above 1.
        ptrlv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ptrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
                if (!TextUtils.isEmpty(advId)) {
                    pageNum = 1;
                    reqLive(advId, pageNum, 0, 0);
                }
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
                if (mAdvLiveResp != null && mAdvLiveResp.getResultData() != null) {
                    // Paging stops once the cursor reaches the reported total. For example, total
                    // 3 and pageNum 3 shows the notice instead of requesting page 4, and the
                    // refresh state is closed after a one second delay.
                    if (pageNum >= mAdvLiveResp.getResultData().getTotal()) {
                        showToast(R.string.adv_notice2);
                        ptrlv.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ptrlv.onRefreshComplete();
                            }
                        }, 1000);
                    } else {
                        // flag 1 marks the request as an append, so dealResult adds rows and a
                        // failure rolls the cursor back.
                        pageNum++;
                        reqLive(advId, pageNum, 1, 0);
                    }
                } else {
                    // With no response parsed yet there is nothing to page through, so the refresh
                    // state is just closed on the next pass of the UI loop.
                    ptrlv.post(new Runnable() {
                        @Override
                        public void run() {
                            ptrlv.onRefreshComplete();
                        }
                    });
                }
            }
        });

        ptrlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                if (!CommonUtil.isFastDoubleClick()) {
                    try {
                        Intent it = new Intent(LiveHisActivity.this, LiveDetailActivity.class);
                        // The list counts its leading header row in position, so one is subtracted
                        // to reach the adapter index. An exception from the lookup or launch is
                        // caught and printed.
                        it.putExtra("liveId", mAdapter.getLiveID(position - 1));
                        it.putExtra("liveStageId", mAdapter.getLiveStageID(position - 1));
                        startActivity(it);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Initial load of page 1 as a replace (flag 0) with no retries made yet (number 0).
        reqLive(advId, pageNum, 0, 0);
        iv_back.setOnClickListener(this);
    }

    /**
     * 请求直播数据
     */
    public void reqLive(String advId, final int pageNum, final int flag, final int number) {
        // The pageNum parameter shadows the field, so inside the callbacks the bare name is the
        // page this request asked for, and LiveHisActivity.this.pageNum is needed to change the
        // cursor. number counts the retries already made.
        String url = "http://api.advisor.example/userInfo/stageLive";
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", advId);
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", pageSize);
        L.e("advId : " + advId);
        XUtils.send(HttpRequest.HttpMethod.GET, url, map, new RequestCallBack<String>() {
            @Override
            public void onSuccess(final ResponseInfo<String> responseInfo) {
                if (responseInfo == null)
                    return;
                if (responseInfo.result == null)
                    return;
                L.e("reqLive:", responseInfo.result);
                // A parsing exception is caught and printed, and the finally block closes the
                // spinner and refresh state whatever dealResult did.
                try {
                    dealResult(responseInfo.result, flag);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    resetStatus();
                }

            }


            @Override
            public void onFailure(HttpException error, String msg) {
                L.e("reqLive", "请求失败");
                // Retries the same page with number + 1. Starting from 0, failures at 0, 1 and 2
                // each trigger another try and a failure at 3 gives up, so at most four requests
                // are sent.
                if (number < 3) {
                    reqLive(advId, pageNum, flag, number + 1);
                } else {
                    try {
                        // A failed append steps the cursor back so the next pull-up asks for the
                        // same page again.
                        if (flag == 1) {
                            LiveHisActivity.this.pageNum--;
                        }
                        showToast(R.string.adv_notice);
                        resetStatus();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

        });

    }

    private void dealResult(String result, int flag) {
        // mAdvLiveResp is replaced even when the response carries an error code. If that response
        // has no result data, the next pull-up only closes the refresh state.
        mAdvLiveResp = gson.fromJson(result, LiveListResp.class);
        if (mAdvLiveResp != null) {
            // Any result code other than "0000" takes the error path: the server message is shown
            // and, for an append, the cursor is stepped back.
            if (!"0000".equals(mAdvLiveResp.getResultCode())) {
                if (flag == 1) {
                    pageNum--;
                }
                showToast(mAdvLiveResp.getResultMsg());
            } else {
                if (mAdvLiveResp.getResultData() != null) {
                    LiveListResp.ResultData resultData = mAdvLiveResp.getResultData();
                    // flag 0 (first load or pull-down) replaces all rows; any other flag appends
                    // the new page.
                    if (flag == 0) {
                        mAdapter.update(resultData.getRows());
                        // A total above 1 also enables pull-up. The mode is not switched back if a
                        // later total is smaller.
                        if (resultData.getTotal() > 1) {
                            ptrlv.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    } else {
                        mAdapter.add(resultData.getRows());
                    }
                    // A new empty view is built after each successful response, and the list shows
                    // it only while the adapter holds no rows.
                    ptrlv.setEmptyView(getEmptyView("该投顾还没有创建直播"));
                }
            }
        }
    }

    /**
     * listview空数据显示
     */
    private View getEmptyView(final String str) {
        // Any exception while building the view makes this return null.
        try {
            TextView tv = new TextView(this);
            mLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            tv.setLayoutParams(mLayoutParams);
            tv.setGravity(Gravity.CENTER);
            tv.setText(str);
            return tv;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Each step checks the current state first, so calling this when nothing is loading changes
     * nothing.
     */
    private void resetStatus() {
        if (pb.getVisibility() == View.VISIBLE)
            pb.setVisibility(View.GONE);
        if (ptrlv.isRefreshing())
            ptrlv.onRefreshComplete();
    }

    @Override
    public void onClick(final View v) {
        // Rapid repeated taps are ignored, and only the back button is handled.
        if (!CommonUtil.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
            }
        }
    }
}
