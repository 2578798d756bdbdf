/*
 * Shows a paged, pull-to-refresh list of live sessions of the type given by the "typeId" intent
 * extra, titled with "typeName" when present, and opens the detail screen for a tapped row. The
 * first load and every pull call reqLiveListByType, which sends the page request as a POST and
 * passes the JSON body to dealResult. dealResult parses it into mLiveList and replaces or appends
 * adapter rows. The field pageNum is the shared cursor: it is reset on pull-down, advanced before
 * load-more, and stepped back when a load-more request fails or returns an error code.
 */
package com.velrodor.advisor.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.velrodor.advisor.live.adapter.LiveAdapter;
import com.velrodor.advisor.live.entity.LiveInfoEntity;
import com.velrodor.advisor.live.entity.LiveListResp;
import com.velrodor.trade.util.CommonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.adv_list_act)
public class LiveListActivity extends AdvBaseFragActivity implements View.OnClickListener {


    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.ptrlv)
    private PullToRefreshListView ptrlv;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.pb)
    private CircularProgressView pb;

    private LiveAdapter liveAdapter;
    private final Gson gson = new Gson();
    /**
     * Latest parsed response. Its total decides in onPullUpToRefresh whether another page is
     * requested, and it is null until the first parse.
     */
    private LiveListResp mLiveList;
    /**
     * Page cursor, starting at 1. It is also sent in every request.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private String typeId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // Without a typeId no first request is made, though a later pull-down still sends one with
        // that null type.
        typeId = getIntent().getStringExtra("typeId");
        String typeName = getIntent().getStringExtra("typeName");
        if (!TextUtils.isEmpty(typeName)) {
            tv_title.setText(typeName);
        }
        liveAdapter = new LiveAdapter(this, null);
        ptrlv.setAdapter(liveAdapter);
        // Pull-up stays off until dealResult sees more pages than the one loaded.
        ptrlv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ptrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
                // Pull-down always restarts from page 1 and replaces the rows (flag 0).
                pageNum = 1;
                reqLiveListByType(typeId, pageNum, 0, 0);
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
                if (mLiveList != null && mLiveList.getResultData() != null) {
                    // Example: total 2 and pageNum 2 shows the no-more notice and closes the
                    // refresh state after one second, while total 2 and pageNum 1 requests page 2
                    // as an append.
                    if (pageNum >= mLiveList.getResultData().getTotal()) {
                        showToast(R.string.adv_notice2);
                        ptrlv.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ptrlv.onRefreshComplete();
                            }
                        }, 1000);
                    } else {
                        pageNum++;
                        reqLiveListByType(typeId, pageNum, 1, 0);
                    }
                } else {
                    // With no parsed response yet there is nothing to page through, so the refresh
                    // state is closed on the next pass of the UI loop.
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
                        Intent it = new Intent(LiveListActivity.this, LiveDetailActivity.class);
                        // position includes the list's leading header row, hence position - 1. A
                        // failing lookup or launch is caught and printed.
                        it.putExtra("liveId", liveAdapter.getLiveId(position - 1));
                        startActivity(it);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
        if (!TextUtils.isEmpty(typeId)) {
            reqLiveListByType(typeId, pageNum, 0, 0);
        }
        iv_back.setOnClickListener(this);
    }


    /**
     * 根据直播类型课请求直播列表
     */
    private void reqLiveListByType(final String type, final int pageNum, final int flag, final int number) {
        // The pageNum parameter shadows the field, so the callbacks see the page this request
        // asked for. number counts the retries already made.
        String url = "http://api.advisor.example/live/queryByStageLiveType";
        Map<String, String> map = new HashMap<String, String>();
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("typeId", type);
        XUtils.send(HttpRequest.HttpMethod.POST, url, map, new RequestCallBack<String>() {
            @Override
            public void onSuccess(final ResponseInfo<String> responseInfo) {
                if (responseInfo == null)
                    return;
                if (responseInfo.result == null)
                    return;
                L.e("reqLiveListByType:", responseInfo.result);
                // The finally block closes the spinner and refresh state even if parsing throws.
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
                L.e("reqLiveListByType", "请求失败");
                // The same page is retried while number is below 3. Failures at 0, 1 and 2 each
                // retry and a failure at 3 gives up, so at most four requests are sent.
                if (number < 3) {
                    reqLiveListByType(type, pageNum, flag, number + 1);
                } else {
                    // Sets the cursor to one below the failed page, so the next pull-up requests
                    // it again. A failed pull-down leaves the cursor at 1.
                    if (flag == 1)
                        LiveListActivity.this.pageNum = pageNum - 1;
                    showToast(R.string.adv_notice);
                    resetStatus();
                }
            }

        });
    }

    private void dealResult(String result, int flag) {
        mLiveList = gson.fromJson(result, LiveListResp.class);
        if (mLiveList != null) {
            // Any result code other than "0000" shows the server message and, for an append, steps
            // the cursor back.
            if (!"0000".equals(mLiveList.getResultCode())) {
                if (flag == 1)
                    pageNum--;
                showToast(mLiveList.getResultMsg());
            } else {
                if (mLiveList.getResultData() != null) {
                    List<LiveInfoEntity> liveList = mLiveList.getResultData().getRows();
                    // flag 0 replaces the rows; any other flag appends the new page.
                    if (flag == 0) {
                        liveAdapter.update(liveList);
                        // Pull-up is enabled when the reported total exceeds the current page, for
                        // example total 3 after loading page 1. Nothing in this class sets the
                        // mode back to pull-down only.
                        if (mLiveList.getResultData().getTotal() > pageNum)
                            ptrlv.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        liveAdapter.add(liveList);
                    }
                }
            }
        }
    }

    /**
     * Each step checks the current state first, so repeated calls after loading has ended change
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
