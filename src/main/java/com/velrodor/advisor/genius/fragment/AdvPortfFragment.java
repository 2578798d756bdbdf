/*
 * Lists one advisor's portfolios in a pull-to-refresh view, fetched page by page from a remote
 * POST endpoint. The first page is sent only once the view exists, the base class's onRESUME hook
 * has run and AdvDetailActivity has returned a non-empty advisor id. Pull-down replaces the rows
 * with page 1, and pull-up appends the next page while the current page is below the reported
 * total. Replies are parsed with Gson into PortfListResp and kept for that comparison. Failed
 * requests are re-sent up to a retry limit, and appends that fail roll the page counter back.
 * Tapping a row opens one of two detail screens, chosen by the adapter's start flag for that row.
 */
package com.velrodor.advisor.genius.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.velrodor.advisor.genius.activity.AdvDetailActivity;
import com.velrodor.advisor.genius.adapter.AdvPortfAdapter;
import com.velrodor.advisor.portf.activity.NPDetailActivity;
import com.velrodor.advisor.portf.activity.RPDetailActivity;
import com.velrodor.advisor.portf.entity.PortfInfoEntity;
import com.velrodor.advisor.portf.entity.PortfListResp;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.trade.util.CommonUtil;
import com.velrodor.util.SsoEncrypts;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdvPortfFragment extends AdvBaseFragment {

    @ViewInject(R.id.ptrlv)
    private PullToRefreshListView ptrlv;
    @ViewInject(R.id.pb)
    private CircularProgressView pb;

    private Gson gson = new Gson();
    /**
     * Holds the latest parsed reply, replaced by every reply that has a body, even one with an
     * error code. Pull-up only ends the refresh while it or its data is null.
     */
    private PortfListResp mPortfListResp;

    private static final int pageSize = 10;
    /**
     * This is the one-based page last requested. Pull-down sets it to 1, pull-up increments it
     * before sending, and a failed or rejected append decrements it.
     */
    private int pageNum = 1;

    private AdvDetailActivity mActivity;
    private String advisorId;

    private ViewGroup.LayoutParams mLayoutParams;

    private AdvPortfAdapter mAdapter;

    /**
     * These flags gate the first load. startInitData needs the view built and a resume seen, and
     * isDataLoad prevents any later call from loading again.
     */
    private boolean isDataLoad = false;
    private boolean isViewInit = false;
    private boolean isOnResume = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused. A reused view is detached from its previous parent
        // first, because Android will not add a view that already has a parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.adv_tab_fragment, container, false);
            super.injectView(rootView);

            initView();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        // If the activity is absent or returns an empty advisor id, the first load never starts.
        mActivity = (AdvDetailActivity) getActivity();
        if (mActivity != null) {
            advisorId = mActivity.getAdvisorId();
        }
        isViewInit = true;
        startInitData();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // StockHelper.LV3 is a shared static field, so it is set immediately before
        // StockUtils.record reads the value.
        StockHelper.LV3 = "03";
        StockUtils.record(getActivity(), 3);

    }

    private void initView() {
        mAdapter = new AdvPortfAdapter(mContext, null);
        ptrlv.setAdapter(mAdapter);
        ptrlv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        ptrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A reload always starts over at page 1 with flag 0, so the adapter's rows are
                // replaced rather than appended.
                pageNum = 1;
                reqPortfList(pageNum, 0, 0);
                StockHelper.LV3 = "04";
                StockUtils.record(getActivity(), 3);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Without parsed data there is no total to compare with, so the refresh indicator
                // is dismissed. The dismissal is posted so that it runs after this callback has
                // returned.
                if (mPortfListResp == null || mPortfListResp.getResultData() == null) {
                    ptrlv.post(new Runnable() {
                        @Override
                        public void run() {
                            ptrlv.onRefreshComplete();
                        }
                    });
                    return;
                }
                // getTotal serves as a page count here. With a total of 3, pageNum 2 requests page
                // 3, while a pageNum of 3 or more shows the no-more notice and ends the refresh
                // after one second.
                if (pageNum < mPortfListResp.getResultData().getTotal()) {
                    // The field advances before the request is sent; a failed or rejected page
                    // rolls it back.
                    reqPortfList(++pageNum, 1, 0);
                } else {
                    showToast(R.string.adv_notice2);
                    ptrlv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ptrlv.onRefreshComplete();
                        }
                    }, 1000);
                }
            }
        });
        ptrlv.setOnItemClickListener(oicl);
    }

    private AdapterView.OnItemClickListener oicl = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (CommonUtil.isFastDoubleClick()) {
                return;
            }
            try {
                // A start flag of "0" opens NPDetailActivity, and any other value, including null,
                // opens RPDetailActivity; both receive the row's portfolio id under portfid. The
                // list position minus one is the adapter index, and exceptions are only printed.
                if ("0".equals(mAdapter.getStartOrNot(position - 1))) {
                    Intent intent = new Intent(mContext, NPDetailActivity.class);
                    intent.putExtra("portfid", mAdapter.getPortfId(position - 1));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, RPDetailActivity.class);
                    intent.putExtra("portfid", mAdapter.getPortfId(position - 1));
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Creates a centred TextView that fills its parent and shows str, for use as the list's empty
     * view. It returns null if construction throws.
     */
    private View getEmptyView(String str) {

        TextView view = null;
        try {
            view = new TextView(getActivity());
            mLayoutParams = new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(mLayoutParams);
            view.setGravity(Gravity.CENTER);
            view.setText(str);
        } catch (Exception e) {
            e.printStackTrace();
            view = null;
        }
        return view;
    }

    @Override
    public void onRESUME() {
        // Setting isOnResume here lets startInitData pass its resume check on this call or any
        // later one.
        super.onRESUME();
        L.e("AdvPortfFragment : onRESUME");
        isOnResume = true;
        startInitData();
    }

    private void startInitData() {
        // This method is reached from both onCreateView and onRESUME. The first call that finds
        // every condition true sends the current page, and isDataLoad blocks every call after it.
        if (!isDataLoad && isOnResume && isViewInit && !TextUtils.isEmpty(advisorId)) {
            reqPortfList(pageNum, 0, 0);
            isDataLoad = true;
        }
    }

    /**
     * Public, so it can be called from outside this class. flag 0 replaces the rows and flag 1
     * appends them, while number is the retry count and starts at 0.
     */
    public void reqPortfList(final int pageNum, final int flag, final int number) {

        String url = "https://api.advisor.example/portfolio/searchPortfolioListByUserId";
        // Values are put in as strings even though the map allows any object, and the whole map
        // goes through SsoEncrypts.encryptParams before the POST.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", advisorId);
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(pageSize));

        XUtils.send(HttpRequest.HttpMethod.POST, url,
                SsoEncrypts.encryptParams(map),
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // A null reply or a reply with no body only clears the loading indicators,
                        // and the rows and page counter stay as they were.
                        if (responseInfo == null || responseInfo.result == null) {
                            resetStatus();
                            return;
                        }
                        L.e("reqPortfList:", responseInfo.result);
                        // Exceptions from parsing or from the adapter are printed, and the finally
                        // block clears the indicators whether or not dealResult finishes.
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
                        L.e("reqPortfList", "请求失败");
                        // Failures with number 0 through 5 re-send the same page and the failure
                        // at 6 gives up, so up to seven requests go out. The indicators stay on
                        // throughout.
                        if (number <= 5) {
                            reqPortfList(pageNum, flag, number + 1);
                        } else {
                            if (flag == 1) {
                                // The parameter pageNum hides the field, so the field is set one
                                // below the page that failed, which reverses the pull-up
                                // increment.
                                AdvPortfFragment.this.pageNum = pageNum - 1;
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

    /**
     * Hides the spinner and stops the refresh animation, printing any exception. It runs only on a
     * request's final outcome, never between retries.
     */
    private void resetStatus() {
        try {
            if (pb.getVisibility() == View.VISIBLE) {
                pb.setVisibility(View.GONE);
            }
            if (ptrlv.isRefreshing()) {
                ptrlv.onRefreshComplete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dealResult(String result, int flag) {
        mPortfListResp = gson.fromJson(result, PortfListResp.class);
        if (mPortfListResp != null) {
            // Success requires a resultCode of exactly 0000. Otherwise an append's page advance is
            // undone and the server's message is shown.
            if (!"0000".equals(mPortfListResp.getResultCode())) {
                if (flag == 1) {
                    pageNum--;
                }
                showToast(mPortfListResp.getResultMsg());
            } else {
                if (mPortfListResp.getResultData() != null) {
                    List<PortfInfoEntity> dataList = mPortfListResp.getResultData().getRows();
                    // A reload replaces the rows and an append adds to them. Pull-up is switched
                    // on only when a reload reports more than one page, and this code never
                    // switches it off.
                    if (flag == 0) {
                        mAdapter.update(dataList);
                        if (mPortfListResp.getResultData().getTotal() > 1) {
                            ptrlv.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    } else {
                        mAdapter.add(dataList);
                    }
                    // A fresh empty view is installed after each successful reply, and the list
                    // displays it when the adapter holds no rows.
                    ptrlv.setEmptyView(getEmptyView("该投顾还没有创建组合"));
                }
            }
        }
    }
}
