/*
 * Shows a pull-to-refresh list of the latest notes, topped by an auto-rolling header of
 * recommended notes, and opens a note's detail screen on tap. Loading waits for two things: the
 * views being built in initView and a delayed task posted from onRESUME; whichever comes second
 * starts both requests through startLoadData. Each request goes through XUtils.send and is retried
 * up to three times on failure. pageNum and mNoteListResp are shared between the pull-up handler,
 * the request callbacks and dealResult to track paging. resetStatus closes the spinner and the
 * refresh indicator once a list request ends.
 */
package com.velrodor.advisor.base.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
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
import com.velrodor.advisor.base.view.NoteArlLayout;
import com.velrodor.advisor.strategy.activity.NoteDetailActivity;
import com.velrodor.advisor.strategy.adapter.NoteAdapter;
import com.velrodor.advisor.strategy.entity.NoteInfoEntity;
import com.velrodor.advisor.strategy.entity.NoteListResp;
import com.velrodor.advisor.strategy.entity.RecNoteResp;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.trade.util.CommonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推荐Fragment
 */
public class StrategyFragment extends AdvBaseFragment {

    /**
     * Header carousel found in initHeader; its auto-roll is turned on only after recommend data
     * has arrived, and turned off again in onPAUSE.
     */
    private NoteArlLayout arl;
    @ViewInject(R.id.ptrlv)
    private PullToRefreshListView ptrlv;

    /**
     * Once true, later resumes no longer post the initial load, so returning to the fragment does
     * not reload the list.
     */
    private boolean isDataLoad = false;//记录请求是否发送了
    /**
     * Page currently shown, starting at 1; pull-down resets it to 1 and pull-up increments it
     * before requesting.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    @ViewInject(R.id.pb)
    private CircularProgressView pb;

    private Gson gson = new Gson();

    /**
     * Last list response; pull-up reads its total to decide whether another page may be requested.
     */
    private NoteListResp mNoteListResp;
    private boolean isARLDataLoad = false;//记录轮询列表数据是否获取到数据

    private NoteAdapter noteAdapter;//list 适配器

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflated view is kept across view recreation; a reused view is detached from its old
        // parent first, because Android will not add a view that already has a parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.adv_fm, container, false);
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

    /**
     * Static, so one handler is shared by every instance; onPAUSE removes the pending load so it
     * cannot fire after the fragment is paused.
     */
    private static Handler hander = new Handler();


    @Override
    public void onRESUME() {
        L.e("StrategyFragment : onRESUME");
        // Rolling is resumed only if recommend data was loaded earlier, so an empty or hidden
        // header is never started.
        if (isARLDataLoad && arl != null && !arl.isAutoRunning()) {
            arl.setAllowAutoRoll(true);
        }

        if (!isDataLoad) {
            // After 300 ms the runnable marks the resume and tries to load; a pause before then
            // cancels it.
            hander.postDelayed(dataDownRunnable, 300);
        }
    }

    @Override
    public void onPAUSE() {
        L.e("StrategyFragment : onPAUSE");
        hander.removeCallbacks(dataDownRunnable);
        try {
            if (arl.isAutoRunning())
                arl.setAllowAutoRoll(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Runnable dataDownRunnable = new Runnable() {
        @Override
        public void run() {
            isOnResume = true;
            startLoadData();
        }
    };

    private void initView() {
        initHeader();
        noteAdapter = new NoteAdapter(mContext, null);
        ptrlv.setAdapter(noteAdapter);
        ptrlv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ptrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A refresh always restarts at page 1 and reloads the recommend header as well as
                // the list.
                pageNum = 1;
                reqRecommendNote(0);
                reqLatestNotes(pageNum, 0, 0);

                StockHelper.LV3 = "04";
                StockUtils.record(getActivity(),3);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                if (mNoteListResp != null && mNoteListResp.getResultData() != null) {

                    // With a total of 3 and pageNum at 3, no request is sent; only the toast shows
                    // and the indicator closes.
                    if (pageNum >= mNoteListResp.getResultData().getTotal()) {
                        showToast(R.string.adv_notice2);
                        ptrlv.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ptrlv.onRefreshComplete();
                            }
                        }, 1000);//延迟一秒关闭
                    } else {
                        // pageNum is raised before the request; if all attempts fail,
                        // reqLatestNotes lowers it back so the same page is asked for again.
                        reqLatestNotes(++pageNum, 1, 0);
                    }

                } else {
                    // Without a previous response there is no total to page against, so the
                    // indicator is just closed.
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
                if (!CommonUtil.isFastDoubleClick()) {
                    try {
                        Intent mIntent = new Intent(getActivity(), NoteDetailActivity.class);
                        // Subtracts 2 so the tapped row maps to the adapter's note index, skipping
                        // the two rows that sit above the notes, one of them the header added in
                        // initHeader.
                        mIntent.putExtra("noteid", noteAdapter.getNoteId(position - 2));
                        startActivity(mIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Marks the views ready and tries to load; if the delayed resume task has not run yet, the
        // load waits for it.
        isViewInit = true;
        startLoadData();
    }

    private boolean isViewInit;//记录view 是否初始化状态
    private boolean isOnResume;//延迟加载任务执行之后为true

    /**
     * 条件很明确：view初始化完成，并且OnResume之后才能加载数据
     */
    private void startLoadData() {

        // Both flags are needed because initView and the delayed runnable may run in either order;
        // the second one to arrive starts the requests.
        if (isOnResume && isViewInit) {
            reqRecommendNote(0);
            reqLatestNotes(pageNum, 0, 0);
            isDataLoad = true;

            StockHelper.LV2 = "02";
            StockUtils.record(getActivity(),2);
        }

    }

    /**
     * 初始化头部轮询列表视图
     */
    private void initHeader() {
        View headView = View.inflate(getActivity(), R.layout.adv_strategy_fm_header, null);
        arl = (NoteArlLayout) headView.findViewById(R.id.arl);
        // Added to the inner ListView as a header, so it scrolls with the notes and shifts item
        // positions.
        ptrlv.getRefreshableView().addHeaderView(headView);
    }

    /**
     * 请求推荐列表数据
     */
    private void reqRecommendNote(final int number) {
        String url = "http://api.notes-service.example/note/queryRecommendNotes";
        XUtils.send(HttpRequest.HttpMethod.POST, url, null, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo != null && responseInfo.result != null) {
                    L.e("reqRecommendNote:", responseInfo.result);
                    try {
                        dealRecommendResult(responseInfo.result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                L.e("reqRecommendNote", "请求失败");
                //请求网络3次-失败处理
                if (number < 3) {
                    reqRecommendNote(number + 1);
                }
            }
        });
    }

    /**
     * 处理轮询列表数据结果
     */
    private void dealRecommendResult(String result) {
        RecNoteResp mReNoteList = gson.fromJson(result, RecNoteResp.class);
        // Shown only when the result code is "0000" and the list has items; otherwise the header
        // is hidden. A parse error is caught by the caller and leaves the header as it was.
        if (null != mReNoteList && "0000".equals(mReNoteList.getResultCode()) && !mReNoteList.getResultData().isEmpty()) {
            arl.setVisibility(View.VISIBLE);
            arl.setData(mReNoteList.getResultData());
            isARLDataLoad = true;
            arl.setAllowAutoRoll(true);
        } else {
            arl.setVisibility(View.GONE);
        }
    }

    /**
     * 最新推荐列表
     *
     * @param flag 0: 下拉刷新 ， 1： 加载更多
     */
    private void reqLatestNotes(final int pageNum, final int flag, final int number) {
        String url = "http://api.notes-service.example/note/getLatestList";
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(pageSize));
        // pageNum here is the parameter captured for this call, which can differ from the field if
        // the user pages again during retries.
        XUtils.send(HttpRequest.HttpMethod.POST, url, map, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo != null && responseInfo.result != null) {
                    L.e("reqLatestNotes:", responseInfo.result);
                    try {
                        dealResult(responseInfo.result, flag);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Runs even when parsing throws, so the spinner and the refresh indicator
                        // are always closed after a response with a body.
                        resetStatus();
                    }

                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                L.e("reqLatestNotes", "请求失败");
                //请求网络3次-失败处理
                if (number < 3) {
                    reqLatestNotes(pageNum, flag, number + 1);
                } else {
                    //3次请求完成，数据出错，关闭
                    try {
                        // Rolls back only a load-more whose page is still the current one; e.g.
                        // pageNum 2 raised to 3, four failures, field returns to 2.
                        if (flag == 1 && StrategyFragment.this.pageNum == pageNum) {
                            StrategyFragment.this.pageNum--;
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
     * 整理数据
     *
     * @param flag 0: 下拉刷新 ， 1： 加载更多
     */
    private void dealResult(String result, int flag) {

        // The response is stored even when its code is not "0000", so pull-up paging then reads
        // this response.
        mNoteListResp = gson.fromJson(result, NoteListResp.class);
        if (mNoteListResp != null) {
            if (!"0000".equals(mNoteListResp.getResultCode())) {
                showToast(mNoteListResp.getResultMsg());
            } else {
                if (mNoteListResp.getResultData() != null) {
                    List<NoteInfoEntity> noteList = mNoteListResp.getResultData().getRows();
                    // Flag 0 replaces the adapter's rows; flag 1 appends them after the current
                    // ones.
                    if (flag == 0) {
                        noteAdapter.update(noteList);
                        // Pull-up is enabled only when the total is larger than the page just
                        // loaded.
                        if (mNoteListResp.getResultData().getTotal() > pageNum)
                            ptrlv.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        noteAdapter.add(noteList);
                    }
                }
            }
        }

    }

    /**
     * Each step is checked first, so calling this twice or with nothing showing is harmless.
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
}
