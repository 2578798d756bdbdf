/*
 * Shows one advisor's notes as a pull-to-refresh list, loaded page by page from a remote POST
 * endpoint. The first page is requested only after three things have happened: the view has been
 * built, the base class's onRESUME hook has run, and the hosting AdvDetailActivity has supplied a
 * non-empty advisor id. Pull-down reloads page 1 and replaces the rows, while pull-up fetches the
 * next page and appends it. Each reply is parsed with Gson and kept, so that pull-up can compare
 * the current page with the reported total. Failed requests are re-sent a fixed number of times,
 * and an append that fails or is rejected rolls the page counter back.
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
import com.velrodor.advisor.genius.adapter.AdvNoteAdapter;
import com.velrodor.advisor.strategy.activity.NoteDetailActivity;
import com.velrodor.advisor.strategy.entity.NoteInfoEntity;
import com.velrodor.advisor.strategy.entity.NoteListResp;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.trade.util.CommonUtil;
import com.velrodor.util.SsoEncrypts;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdvNoteFragment extends AdvBaseFragment {

    @ViewInject(R.id.ptrlv)
    private PullToRefreshListView ptrlv;

    @ViewInject(R.id.pb)
    private CircularProgressView pb;

    /**
     * Holds the last parsed reply, and each reply with a body replaces it, including replies with
     * a non-success code. While it or its data is null, pull-up only ends the refresh.
     */
    private NoteListResp mNoteListResp;

    /**
     * This is the one-based page most recently requested. Pull-down resets it to 1, pull-up
     * advances it before sending, and a failed or rejected append moves it back by one.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private Gson gson = new Gson();

    private AdvDetailActivity mActivity;
    private String advisorId;

    private ViewGroup.LayoutParams mLayoutParams;

    private AdvNoteAdapter mAdapter;

    /**
     * These three flags gate the first load: startInitData sends it only once the view exists and
     * the fragment has been resumed, and isDataLoad stops it from being sent a second time.
     */
    private boolean isDataLoad = false;
    private boolean isViewInit = false;
    private boolean isOnResume = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation. On reuse it is detached from its old
        // parent first, because Android refuses to add a view that still has a parent.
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

        // The advisor id is read on every view creation. If the activity is missing or returns an
        // empty id, startInitData sends nothing.
        mActivity = (AdvDetailActivity) getActivity();
        if (mActivity != null) {
            advisorId = mActivity.getAdvisorId();
        }
        isViewInit = true;
        startInitData();
        return rootView;
    }

    private void initView() {
        L.e("AdvNoteFragment : initView");

        mAdapter = new AdvNoteAdapter(mContext, null);

        ptrlv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ptrlv.setAdapter(mAdapter);

        ptrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNum = 1;
                reqNoteList(pageNum, 0, 0);
                // The shared static StockHelper.LV3 is set before StockUtils.record runs, so the
                // record call sees this value and not the one written in onResume.
                StockHelper.LV3 = "06";
                StockUtils.record(getActivity(), 3);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With no parsed data there is no total to compare against, so the refresh is only
                // ended. The call is posted so that it runs after this callback returns.
                if (mNoteListResp == null || mNoteListResp.getResultData() == null) {
                    ptrlv.post(new Runnable() {
                        @Override
                        public void run() {
                            ptrlv.onRefreshComplete();
                        }
                    });
                    return;
                }
                // getTotal is compared with page numbers, so it acts as a page count. With a total
                // of 3, pageNum 3 shows the no-more notice and ends the refresh after one second,
                // while pageNum 2 moves to 3 and requests page 3 in append mode.
                if (mNoteListResp.getResultData().getTotal() == pageNum) {
                    showToast(R.string.adv_notice2);
                    ptrlv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ptrlv.onRefreshComplete();
                        }
                    }, 1000);
                } else {
                    reqNoteList(++pageNum, 1, 0);
                }
            }
        });

        ptrlv.setOnItemClickListener(oicl);
    }

    private AdapterView.OnItemClickListener oicl = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Taps that come too soon after the previous one are ignored. The list position is
            // reduced by one to get the adapter index, and any exception from the lookup or the
            // launch is only printed.
            if (CommonUtil.isFastDoubleClick()) {
                return;
            }
            try {
                Intent mIntent = new Intent(getActivity(), NoteDetailActivity.class);
                mIntent.putExtra("noteid", mAdapter.getNoteId(position - 1));
                startActivity(mIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Builds a centred, full-size TextView that shows str, for use as the list's empty view. It
     * returns null if creating the view throws.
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
    public void onResume() {
        super.onResume();
        L.e("AdvNoteFragment : onResume");
        // This runs on every Android resume, whereas onRESUME also drives the first load.
        StockHelper.LV3 = "05";
        StockUtils.record(getActivity(), 3);
    }

    @Override
    public void onRESUME() {
        // Marking the fragment as resumed here is what lets startInitData pass its resume check.
        super.onRESUME();
        L.e("AdvNoteFragment : onRESUME");
        isOnResume = true;
        startInitData();
    }

    private void startInitData() {
        // Both onCreateView and onRESUME call this method. Whichever call first finds every
        // condition true sends the current page and sets isDataLoad.
        if (!isDataLoad && isOnResume && isViewInit && !TextUtils.isEmpty(advisorId)) {
            reqNoteList(pageNum, 0, 0);
            isDataLoad = true;
        }
    }

    /**
     * pageNum     页号
     * flag        0 刷新，1 追加
     * number      重试次数
     */
    private void reqNoteList(final int pageNum, final int flag, final int number) {

        String url = "https://api.advisor.example/note/getMyList";

        Map<String, String> map = new HashMap<>();
        map.put("userId", advisorId);
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(pageSize));

        XUtils.send(HttpRequest.HttpMethod.POST, url,
                SsoEncrypts.encryptParams2(map),
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // A reply with no body ends the loading indicators and leaves the list and
                        // the page counter unchanged.
                        if (responseInfo == null || responseInfo.result == null) {
                            resetStatus();
                            return;
                        }
                        L.e("reqNoteList:", responseInfo.result);
                        // Parse or adapter errors are only printed, and the finally block ends the
                        // loading indicators either way.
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
                        L.e("reqNoteList", "请求失败");
                        // number counts the retries already made. Failures at 0, 1 and 2 re-send
                        // the same page and the failure at 3 gives up, so at most four requests go
                        // out, and the indicators stay on between them.
                        if (number < 3) {
                            reqNoteList(pageNum, flag, number + 1);
                        } else {
                            try {
                                if (flag == 1) {
                                    // The parameter pageNum shadows the field, so this sets the
                                    // field one below the failed page and undoes the increment
                                    // made by pull-up.
                                    AdvNoteFragment.this.pageNum = pageNum - 1;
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

    /**
     * Hides the progress view and ends the refresh animation. It runs on each final outcome of a
     * request but not between retries.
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
        mNoteListResp = gson.fromJson(result, NoteListResp.class);
        if (mNoteListResp != null) {
            // Only a resultCode of exactly 0000 counts as success. Any other code undoes an
            // append's page advance and shows the server's message.
            if (!"0000".equals(mNoteListResp.getResultCode())) {
                if (flag == 1) {
                    pageNum--;
                }
                showToast(mNoteListResp.getResultMsg());
            } else {
                if (mNoteListResp.getResultData() != null) {
                    List<NoteInfoEntity> dataList = mNoteListResp.getResultData().getRows();
                    // flag 0 replaces the rows and flag 1 appends them. Pull-up is enabled only
                    // when a reload reports more than one page, and this code never narrows the
                    // mode back.
                    if (flag == 0) {
                        mAdapter.update(dataList);
                        if (mNoteListResp.getResultData().getTotal() > 1) {
                            ptrlv.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    } else {
                        mAdapter.add(dataList);
                    }
                    // A new empty view is built after each successful reply, and the list shows it
                    // whenever the adapter has no rows.
                    ptrlv.setEmptyView(getEmptyView("该投顾还没有创建观点"));
                }
            }
        }
    }

}
