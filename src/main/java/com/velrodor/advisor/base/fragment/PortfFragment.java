/*
 * Shows a portfolio list loaded page by page under a pull-to-refresh control. Above it is a header
 * with an auto-rolling carousel of recommended portfolios and a horizontal tag strip. Each part
 * has its own POST request that retries on failure, and its callback parses the JSON with Gson
 * before updating that view. The first load runs only once both the view is built (isViewInit) and
 * the runnable delayed from onRESUME has fired (isOnResume); isDataLoad then stops further
 * scheduling. Pulling down resets to page one and reloads every part, while pulling up appends the
 * next page as long as pageNum is below the server's total.
 */
package com.velrodor.advisor.base.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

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
import com.velrodor.advisor.base.http.XUtils;
import com.velrodor.advisor.base.util.L;
import com.velrodor.advisor.base.view.PortfArlLayout;
import com.velrodor.advisor.genius.adapter.TagAdapter;
import com.velrodor.advisor.genius.entity.AdvTagEntity;
import com.velrodor.advisor.genius.entity.AdvTagResp;
import com.velrodor.advisor.portf.activity.RPDetailActivity;
import com.velrodor.advisor.portf.adapter.PortfAdapter;
import com.velrodor.advisor.portf.entity.PortfInfoEntity;
import com.velrodor.advisor.portf.entity.PortfListResp;
import com.velrodor.advisor.portf.entity.RecPortfResp;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.trade.util.CommonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PortfFragment extends AdvBaseFragment {
    @ViewInject(R.id.pb)
    private CircularProgressView pb;
    @ViewInject(R.id.ptrlv)
    private PullToRefreshListView ptrlv;

    private RecyclerView rv;
    private PortfAdapter portfAdapter;
    private PortfArlLayout arl;
    private TagAdapter tagAdapter;
    /**
     * Becomes true only inside dataDownRunnable, and startLoadData also requires isViewInit, so
     * neither lifecycle order starts loading early.
     */
    private boolean isOnResume;
    private boolean isViewInit;
    /**
     * After the first load this stays true, so later onRESUME calls only resume the carousel and
     * do not reload.
     */
    private boolean isDataLoad = false;
    /**
     * Shared by all instances because it is static; each instance schedules and cancels only its
     * own runnable.
     */
    private static Handler hander;
    static {
        hander = new Handler();
    }
    /**
     * Latest list response, kept so a pull-up can compare pageNum with its total.
     */
    private PortfListResp mPortfListResp;
    /**
     * 1-based page index. A load-more raises it before sending, and a load-more that fails every
     * attempt lowers it again.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private Gson gson = new Gson();
    /**
     * Lets onRESUME restart carousel rolling only after recommended portfolios have been shown.
     */
    private boolean isARLDataLoad = false;

    private Runnable dataDownRunnable = new Runnable() {
        @Override
        public void run() {
            // Clears any other queued copy of this runnable so the load is not triggered a second
            // time.
            hander.removeCallbacks(this);
            isOnResume = true;
            startLoadData();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and wired only once and then reused on later calls.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.adv_fm, container, false);
            injectView(rootView);
            initView();
        }else {
            // Detaches the cached view from its old container, since Android refuses to add a view
            // that still has a parent.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onRESUME() {
       L.e("PortfFragment : onRESUME");
        // Only resumes rolling once the carousel holds data and is not already rolling.
        if (isARLDataLoad && arl != null) {
            if (!arl.isAutoRunning()) {
                arl.setAllowAutoRoll(true);
            }
        }

        if (!isDataLoad) {
            hander.postDelayed(dataDownRunnable, 300);
        }
    }

    @Override
    public void onPAUSE() {
        L.e("PortfFragment : onPAUSE");
        try {
            // Inside the try, so a null arl or a failing call is only logged; the pending first
            // load is cancelled as well.
            if (arl.isAutoRunning()) {
                arl.setAllowAutoRoll(false);
            }
            hander.removeCallbacks(dataDownRunnable);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The header is added before the adapter and listeners are set up, and isViewInit is set last
     * so startLoadData only sees a finished view.
     */
    private void initView() {
        initHeader();
        portfAdapter = new PortfAdapter(mContext, null);
        ptrlv.setAdapter(portfAdapter);

        // Only pull-down is allowed until dealResult finds more pages and switches the mode to
        // BOTH.
        ptrlv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ptrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Back to page one; flag 0 makes dealResult replace the list instead of appending.
                pageNum = 1;
                reqTags(0);
                reqPreSaleList(0);
                reqPortfList(pageNum, 0, 0);

                StockHelper.LV3 = "07";
                StockUtils.record(getActivity(), 3);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (mPortfListResp != null&& mPortfListResp.getResultData() != null) {
                    // Example: total 5 and pageNum 5 means nothing more to fetch, so only the
                    // toast appears and the spinner closes after one second.
                    if (pageNum >= mPortfListResp.getResultData().getTotal()) {
                        showToast(R.string.adv_notice2);
                        ptrlv.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ptrlv.onRefreshComplete();
                            }
                        }, 1000);
                    } else {
                        // The page is counted up first; reqPortfList moves it back if all its
                        // attempts fail.
                        pageNum = pageNum + 1;
                        reqPortfList(pageNum, 1, 0);
                    }
                } else {
                    // Without a loaded response there is no total to page against, so the refresh
                    // state is just ended.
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
                // A tap flagged as a fast double click is dropped, so one tap opens only one
                // detail screen.
                if (!CommonUtil.isFastDoubleClick()) {
                    try {
                        // skip the list's header views
                        Intent intent = new Intent(mContext, RPDetailActivity.class);
                        intent.putExtra("portfid", portfAdapter.getPortfId(position - 2));
                        startActivity(intent);
                    }catch (Exception e) {e.printStackTrace();}
                }
            }
        });

        isViewInit = true;
        startLoadData();
    }

    private void initHeader() {
        View headView = View.inflate(getActivity(), R.layout.adv_portf_fm_header, null);
        arl = (PortfArlLayout) headView.findViewById(R.id.arl);
        rv = (RecyclerView) headView.findViewById(R.id.rv);
        ptrlv.getRefreshableView().addHeaderView(headView);
        initTagLayout();
    }

    private void startLoadData() {
        // Reached from initView and from dataDownRunnable; only the second of the two finds both
        // flags set and sends the requests.
        if (isOnResume && isViewInit) {
            reqTags(0);
            reqPreSaleList(0);
            reqPortfList(pageNum,0,0);
            isDataLoad = true;

            StockHelper.LV2 = "04";
            StockUtils.record(getActivity(), 2);
        }
    }

    private void initTagLayout() {
        rv.setHasFixedSize(true);
        // A single horizontal span lays the tags out as one sideways-scrolling row.
        int spanCount = 1;
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.HORIZONTAL);
        rv.setLayoutManager(layoutManager);
        tagAdapter = new TagAdapter(mContext, 1003);
        rv.setAdapter(tagAdapter);
    }

    /**
     * number is the count of attempts so far: 0 on the first call, then 1 to 3 on retries, so at
     * most four requests are sent and the last failure is only logged.
     */
    public void reqPreSaleList(final int number) {
        String url = "http://api.advisor.example/portfolio/queryRecommendPortfolios";
        XUtils.send(HttpRequest.HttpMethod.POST, url, null, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (responseInfo != null && responseInfo.result != null) {
                            L.e("reqPreSaleList:" , responseInfo.result);
                            try {
                                dealPreSaleResult(responseInfo.result);
                            }catch (Exception e) {e.printStackTrace();}
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        L.e("reqPreSaleList", "请求失败");
                        if (number < 3) {
                            reqPreSaleList(number + 1);
                        }
                    }
                }
        );
    }

    private void dealPreSaleResult(String result) {
        RecPortfResp mPreSaleResp = gson.fromJson(result, RecPortfResp.class);
        // The carousel is shown only for result code "0000" with a non-empty list; otherwise it is
        // hidden.
        if (mPreSaleResp != null && "0000".equals(mPreSaleResp.getResultCode())
                && !mPreSaleResp.getResultData().isEmpty()) {
            arl.setVisibility(View.VISIBLE);
            arl.setData(mPreSaleResp.getResultData());

            isARLDataLoad = true;
            arl.setAllowAutoRoll(true);
        } else {
            arl.setVisibility(View.GONE);
        }
    }

    /**
     * After three retries fail, the generic notice is shown instead of retrying again.
     */
    private void reqTags(final int number) {
        String url = "http://api.advisor.example/portfolio/queryTypes";
        XUtils.send(HttpRequest.HttpMethod.POST, url, null, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (responseInfo != null && responseInfo.result != null) {
                            L.e("reqTags:" , responseInfo.result);
                            try {
                                dealTagResult(responseInfo.result);
                            }catch (Exception e) {e.printStackTrace();}
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        L.e("reqTags", "请求失败");
                        if (number < 3) {
                            reqTags(number + 1);
                        } else {
                            try {
                                showToast(R.string.adv_notice);
                            }catch (Exception e) {e.printStackTrace();}
                        }
                    }
                }
        );
    }

    private void dealTagResult(String result) {
        AdvTagResp mAdvTagResp = gson.fromJson(result, AdvTagResp.class);
        if (mAdvTagResp != null) {
            if (!"0000".equals(mAdvTagResp.getResultCode())) {
                showToast(mAdvTagResp.getResultMsg());
            } else {
                List<AdvTagEntity> tagList = mAdvTagResp.getResultData();
                tagAdapter.update(tagList);
            }
        }
    }

    /**
     * The parameter pageNum shadows the field, so retries resend the page first asked for. flag 0
     * replaces the list and flag 1 appends to it.
     */
    public void reqPortfList(final int pageNum, final int flag, final int number) {
        String url = "http://api.advisor.example/portfolio/getAlreadyStarList";
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(pageSize));
        XUtils.send(HttpRequest.HttpMethod.POST, url, map, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (responseInfo != null && responseInfo.result != null) {
                            L.e("reqPortfList:" , responseInfo.result);
                            try {
                                dealResult(responseInfo.result,flag);
                            }catch (Exception e) {e.printStackTrace();}
                            finally {
                                // Runs after parsing even if it throws, so the progress indicators
                                // always close on a received response.
                                resetStatus();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        L.e("reqPortfList", "请求失败");
                        if (number < 3) {
                            reqPortfList(pageNum, flag, number + 1);
                        } else {
                            // Rolls back only when the field still holds the failed page. Example:
                            // page 4 fails four times with pageNum still 4, so pageNum returns to
                            // 3 and the next pull-up retries page 4; if a pull-down already reset
                            // it to 1, it is left alone.
                            if (flag == 1 && PortfFragment.this.pageNum == pageNum) {
                                PortfFragment.this.pageNum = pageNum - 1;
                            }
                            try {
                                showToast(R.string.adv_notice);
                                resetStatus();
                            }catch (Exception e) {e.printStackTrace();}
                        }
                    }
                }
        );
    }

    private void dealResult(String result, int flag) {
        mPortfListResp = gson.fromJson(result, PortfListResp.class);
        if (mPortfListResp != null) {
            // A non-"0000" code only shows the server's message; pageNum is not changed in this
            // method.
            if (!"0000".equals(mPortfListResp.getResultCode())) {
                showToast(mPortfListResp.getResultMsg());
            } else {
                // A missing result body leaves the list as it is.
                if (mPortfListResp.getResultData() != null) {
                    List<PortfInfoEntity> portfList = mPortfListResp.getResultData().getRows();
                    if (flag == 0) {
                        portfAdapter.update(portfList);
                        // Enables pull-up after a first page when more pages exist, for example
                        // pageNum 1 with total 3.
                        if (pageNum < mPortfListResp.getResultData().getTotal()) {
                            ptrlv.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    } else {
                        portfAdapter.add(portfList);
                    }
                }
            }
        }
    }

    /**
     * Hides the progress bar and ends the pull-to-refresh spinner, skipping whichever view is
     * missing or idle.
     */
    private void resetStatus() {
        try {
            if (pb != null) {
                if (pb.getVisibility() == View.VISIBLE) {
                    pb.setVisibility(View.GONE);
                }
            }
            if (ptrlv != null) {
                if (ptrlv.isRefreshing()) {
                    ptrlv.onRefreshComplete();
                }
            }
        }catch (Exception e) {e.printStackTrace();}
    }
}
