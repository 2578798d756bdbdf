/*
 * Shows the user's subscribed portfolios in a pull-to-refresh list, loaded page by page from a
 * service endpoint. onResume schedules dataDownRunnable after 300 ms to load page 1, and onPause
 * cancels it if it is still pending. Pull-down reloads page 1, and pull-up asks for the next page
 * while pageNum is below the total in the last response, which is kept in mServiceResp.
 * reqMyPortfList sends the encrypted POST and retries failures; dealResult parses the reply, then
 * replaces or appends adapter rows; resetStatus hides the spinner and ends the refresh once a
 * request settles. Tapping a row opens one of two detail screens chosen by the row's flag.
 */
package com.velrodor.advisor.lair.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.advisor.base.fragment.AdvBaseFragment;
import com.velrodor.advisor.base.http.XUtils;
import com.velrodor.advisor.base.util.L;
import com.velrodor.advisor.lair.adapter.MyPortfAdapter;
import com.velrodor.advisor.lair.entity.MyServiceEntity;
import com.velrodor.advisor.lair.entity.MyServiceResp;
import com.velrodor.advisor.portf.activity.NPDetailActivity;
import com.velrodor.advisor.portf.activity.RPDetailActivity;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.home.util.HomeHelper;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.trade.util.CommonUtil;
import com.velrodor.util.SsoEncrypts;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyPortfFragment extends AdvBaseFragment implements View.OnClickListener {

    /**
     * Static, so all instances post to one handler; onPause removes only this instance's runnable
     * because removal matches the Runnable by reference.
     */
    private static Handler hander = new Handler();

    /**
     * Only dataDownRunnable sets this, so a pause before the 300 ms delay ends lets the next
     * resume schedule the load again. After the first load, fresh data comes only from pull-down.
     */
    private boolean isDataLoad = false;
    /**
     * 1-based page last requested; pull-up raises it before sending, and a failure or an error
     * code on an appended page rolls it back.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private Gson gson = new Gson();
    /**
     * Replaced on every parse, error replies included; pull-up reads its total to decide whether
     * another page exists.
     */
    private MyServiceResp mServiceResp;

    //findView
    @ViewInject(R.id.progressbar_loading)
    private CircularProgressView mProgressBar;
    @ViewInject(R.id.ptrlv)
    private PullToRefreshListView ptrlv;
    @ViewInject(R.id.ll_blank)
    private LinearLayout ll_blank;
    @ViewInject(R.id.tv_go)
    private TextView tv_go;
    @ViewInject(R.id.tv_notice)
    private TextView tv_notice;
    private MyPortfAdapter portfAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view recreation. On first creation the views are
        // injected and the listeners wired once; later it is detached from its old parent so it
        // can be returned again without an IllegalStateException.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.adv_list_fm, container, false);
            super.injectView(rootView);
            initView();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 仅网络数据，要刷新的数据在这里处理
        if (!isDataLoad)
            hander.postDelayed(dataDownRunnable, 300);
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            hander.removeCallbacks(dataDownRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads page 1 as a fresh list (flag 0, retry count 0), then marks the data as loaded and
     * records the visit through StockHelper.LV3 and StockUtils.record.
     */
    private Runnable dataDownRunnable = new Runnable() {
        @Override
        public void run() {
            // 网络数据获取
            reqMyPortfList(pageNum, 0, 0);
            isDataLoad = true;
            StockHelper.LV3="01";
            StockUtils.record(getActivity(),3);
        }
    };


    private void initView() {
        tv_notice.setText("您还未订阅任何组合哦~");
        tv_go.setOnClickListener(this);

        // Starts with null data; rows arrive only through update and add in dealResult.
        portfAdapter = new MyPortfAdapter(mContext, null);
        ptrlv.setAdapter(portfAdapter);
        // Only pull-down works at first; dealResult switches the list to BOTH once a reply reports
        // a total above the current page.
        ptrlv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ptrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down resets to page 1 with flag 0, so the adapter contents are replaced
                // rather than appended.
                pageNum = 1;
                reqMyPortfList(pageNum, 0, 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (mServiceResp != null && mServiceResp.getResultData() != null) {
                    // getTotal() is compared directly with the page number. Example: total 3 and
                    // pageNum 3 shows the no-more toast and ends the refresh after 1 s; pageNum 2
                    // requests page 3 with flag 1.
                    if (pageNum >= mServiceResp.getResultData().getTotal()) {
                        showToast(R.string.adv_notice2);
                        ptrlv.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ptrlv.onRefreshComplete();
                            }
                        }, 1000);
                        return;
                    } else {
                        reqMyPortfList(++pageNum, 1, 0);
                    }
                } else {
                    // No usable response yet, so no request is made and the refresh indicator is
                    // ended on a later message-queue pass.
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 打开对应组合
                if (!CommonUtil.isFastDoubleClick()) {
                    try {
                        // The list position is shifted down by one before indexing the adapter. An
                        // empty flag, or an exception from the lookup, means the tap opens
                        // nothing.
                        String s = portfAdapter.getStartOrNot(position - 1);
                        if (!TextUtils.isEmpty(s)) {
                            Intent it;
                            // Flag "0" opens NPDetailActivity and any other non-empty value opens
                            // RPDetailActivity; both receive the portfolio id under "portfid".
                            if ("0".equals(s)) {
                                it = new Intent(getActivity(), NPDetailActivity.class);
                            } else {
                                it = new Intent(getActivity(), RPDetailActivity.class);
                            }

                            it.putExtra("portfid", portfAdapter.getPortfId(position - 1));
                            startActivity(it);
                            StockHelper.LV4="01";
                            StockUtils.record(getActivity(),4);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * flag 0 replaces the list and non-zero appends; number counts retries of this same page.
     * Example: retries run with 1, 2 and 3, and a failure at 3 stops, giving at most four
     * attempts.
     */
    private void reqMyPortfList(final int pageNum, final int flag, final int number) {

        String url = "https://api.advisor.example/userInfo/service";
        Map<String, Object> map = new HashMap<>();
        // Falls back to "0" when the logged-in user has no cid; the whole map is encrypted before
        // sending.
        map.put("userId", PersonalCenterApp.getUSER().getCid() == null ? "0" : PersonalCenterApp.getUSER().getCid());
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        map.put("orderType", 4);
        XUtils.send(HttpRequest.HttpMethod.POST, url, SsoEncrypts.encryptParams3(map),
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Parse errors are caught and printed, while finally still runs
                        // resetStatus, so the spinner and refresh end after every non-null reply.
                        if (responseInfo != null && responseInfo.result != null) {
                            L.e("reqMyPortfList:", responseInfo.result);
                            try {
                                dealResult(responseInfo.result, flag);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                resetStatus();
                            }
                        } else {
                            resetStatus();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        L.e("reqMyPortfList", "请求失败");
                        // Retries keep the same page and flag.
                        if (number < 3) {
                            reqMyPortfList(pageNum, flag, number + 1);
                        } else {
                            if (flag != 0) {
                                // For pull-up the counter was already advanced by ++pageNum, so it
                                // is set to the failed page minus one. Example: failing page 3
                                // sets 2, and the next pull-up asks for page 3 again.
                                MyPortfFragment.this.pageNum = pageNum - 1;
                            }
                            try {
                                showToast(R.string.adv_notice);
                                resetStatus();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    private void dealResult(String s, int flag) {
        try {
            // mServiceResp is replaced before the result code is checked, so an error reply also
            // becomes the state that pull-up reads.
            mServiceResp = gson.fromJson(s, MyServiceResp.class);
            if (mServiceResp != null) {
                // Any code other than "0000" is an error: its message is toasted, and an append
                // undoes the page increment.
                if (!"0000".equals(mServiceResp.getResultCode())) {
                    if (flag != 0) {
                        pageNum--;
                    }
                    showToast(mServiceResp.getResultMsg());
                } else {
                    if (mServiceResp.getResultData() != null) {
                        List<MyServiceEntity> data = mServiceResp.getResultData().getRows();

                        // flag 0: refresh from the top, otherwise append the next page
                        if (flag == 0) {
                            portfAdapter.update(data);
                            // Example: total 5 on page 1 enables pull-up; total 1 leaves only
                            // pull-down.
                            if (mServiceResp.getResultData().getTotal() > pageNum) {
                                ptrlv.setMode(PullToRefreshBase.Mode.BOTH);
                            }
                        } else {
                            portfAdapter.add(data);
                        }

                        // The blank notice follows the adapter count after a successful reply; the
                        // visibility checks skip setting a state that is already in place.
                        if (portfAdapter.getCount() == 0 && ll_blank.getVisibility() == View.GONE) {
                            ll_blank.setVisibility(View.VISIBLE);
                        } else if (portfAdapter.getCount() > 0 && ll_blank.getVisibility() == View.VISIBLE) {
                            ll_blank.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("dealResult: ", "dealResult: " + e);
        }

    }

    /**
     * Hides the spinner if it is visible and ends the refresh if one is running; any exception is
     * caught and printed.
     */
    private void resetStatus() {
        try {
            if (mProgressBar.getVisibility() == View.VISIBLE) {
                mProgressBar.setVisibility(View.GONE);
            }
            if (ptrlv.isRefreshing()) {
                ptrlv.onRefreshComplete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        // Fast repeat taps are ignored. The go button records the tap, sets
        // HomeHelper.ADVISOR_INDEX to 3 and finishes the host activity.
        if (!CommonUtil.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.tv_go:
                    StockHelper.LV4="03";
                    StockUtils.record(getActivity(),4);
                    HomeHelper.ADVISOR_INDEX = 3;//切换顶气泡选项
                    getActivity().finish();
                    break;
            }
        }
    }
}
