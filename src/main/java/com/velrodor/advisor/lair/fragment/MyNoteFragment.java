/*
 * Lists the views the user subscribes to, loaded page by page from a remote service and shown in a
 * pull-to-refresh list. onResume posts a delayed first load once, and reqMyNoteList sends the POST
 * with retries. dealResult parses the reply and either replaces the list (flag 0) or appends to it
 * (flag 1), while resetStatus hides the spinner and ends any refresh. pageNum is shared by the
 * pull gestures, the request callbacks and dealResult, which roll it back when a load-more fails.
 */
package com.velrodor.advisor.lair.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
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
import com.velrodor.advisor.lair.adapter.MyNoteAdapter;
import com.velrodor.advisor.lair.entity.MyServiceEntity;
import com.velrodor.advisor.lair.entity.MyServiceResp;
import com.velrodor.advisor.strategy.activity.NoteDetailActivity;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.home.util.HomeHelper;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.trade.util.CommonUtil;
import com.velrodor.util.SsoEncrypts;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的服务-观点列表
 */

public class MyNoteFragment extends AdvBaseFragment implements View.OnClickListener{
    /**
     * The last parsed reply; load-more reads its total to decide whether another page exists.
     */
    private MyServiceResp mNoteList;
    /**
     * Set when the first load is sent, so later onResume calls do not queue it again.
     */
    private boolean isDataLoad = false;
    private int pageNum = 1;
    private int pageSize = 10;
    private static Handler hander = new Handler();
    @ViewInject(R.id.ll_blank) private LinearLayout ll_blank;
    @ViewInject(R.id.tv_notice) private TextView tv_notice;
    @ViewInject(R.id.tv_go) private TextView tv_go;
    @ViewInject(R.id.progressbar_loading) private CircularProgressView mProgressBar;

    @ViewInject(R.id.ptrlv)
    private PullToRefreshListView ptrlv;

    private MyNoteAdapter noteAdapter;

    private Gson gson = new Gson();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.adv_list_fm,container,false);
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
        if (!isDataLoad) {
            // The 300 ms delay lets onPause cancel the first load if the fragment is left right
            // away.
            hander.postDelayed(dataDownRunnable, 300);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Removing the pending load on pause leaves isDataLoad false, so the next onResume
            // schedules it again.
            hander.removeCallbacks(dataDownRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView(){
        tv_notice.setText("您还未订阅任何观点哦~");
        tv_go.setOnClickListener(this);
        noteAdapter = new MyNoteAdapter(mContext,null);
        ptrlv.setAdapter(noteAdapter);
        // Starts with pull-down only; dealResult switches to BOTH once a refresh reply shows that
        // more pages exist.
        ptrlv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ptrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {//下拉刷新
                pageNum = 1;//页数置1，从第一页开始重新拉取数据
                reqMyNoteList(pageNum,0,0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {//上拉加载更多
                // Without a successful reply there is no total to compare against, so the gesture
                // simply ends.
                if (mNoteList == null || mNoteList.getResultData() == null) {
                    ptrlv.post(new Runnable() {
                        @Override
                        public void run() {
                            ptrlv.onRefreshComplete();
                        }
                    });
                    return;
                }
                // Paging stops when pageNum reaches the total from the last reply.
                if (pageNum>=mNoteList.getResultData().getTotal()) {
                    showToast(R.string.adv_notice2);
                    ptrlv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ptrlv.onRefreshComplete();
                        }
                    },1000);
                } else {
                    // Advances pageNum before the request; the failure paths in reqMyNoteList and
                    // dealResult step it back so the same page can be asked for again.
                    reqMyNoteList(++pageNum,1,0);
                }
            }
        });
        ptrlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (CommonUtil.isFastDoubleClick()) return;
                try {
                    Intent mIntent = new Intent(getActivity(), NoteDetailActivity.class);
                    // ListView positions count the header row the refreshable list places first,
                    // so the code uses an adapter index one lower than the clicked position.
                    mIntent.putExtra("noteid",noteAdapter.getNoteId(position-1));
                    startActivity(mIntent);
                    StockHelper.LV4 = "01";
                    StockUtils.record(getActivity(), 4);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 请求我的观点列表，失败时最多重试三次
     * @param pageNum
     * @param flag
     * @param number
     */
    private void reqMyNoteList (final int pageNum, final int flag, final int number) {
        // A missing cid is sent as user id "0". The parameters go through
        // SsoEncrypts.encryptParams3 before sending, and the other fields fix the page, the page
        // size and order type 1.
        String url = "https://api.service.example/userInfo/service";
        Map<String,Object> map = new HashMap<>();
        map.put("userId", PersonalCenterApp.getUSER().getCid() == null?"0":PersonalCenterApp.getUSER().getCid());
        map.put("pageNum",pageNum);
        map.put("pageSize",pageSize);
        map.put("orderType",1);
        XUtils.send(HttpRequest.HttpMethod.POST,url, SsoEncrypts.encryptParams3(map), new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // An empty reply still ends the spinner and refresh, but leaves pageNum unchanged.
                if (responseInfo == null || responseInfo.result == null) {
                    resetStatus();
                    return;
                }
                L.e("reqMyNoteList:", responseInfo.result);
                try {
                    dealResult(responseInfo.result,flag);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    resetStatus();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                L.e("reqMyNoteList","请求失败");
                // number starts at 0 and each failure retries with number+1, so one call makes up
                // to 4 attempts (0, 1, 2, 3) before giving up.
                if (number <3) {
                    reqMyNoteList(pageNum,flag,number+1);
                } else {
                    // Rolls back only if pageNum has not changed since this request began. A
                    // pull-down that reset it to 1 in the meantime is therefore not undone.
                    if (flag == 1 && MyNoteFragment.this.pageNum == pageNum) {
                        MyNoteFragment.this.pageNum = pageNum - 1;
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
     * 处理结果
     * @param result
     * @param flag
     */
    private void dealResult(String result,int flag) {
        try {
            mNoteList = gson.fromJson(result, MyServiceResp.class);
            if (mNoteList ==null) return;
            // Any result code other than "0000" counts as failure; on a load-more that steps
            // pageNum back so the same page is requested again.
            if(!"0000".equals(mNoteList.getResultCode())){
                if (flag == 1) pageNum--;
                showToast(mNoteList.getResultMsg());
            }else  if (mNoteList.getResultData() != null){
                List<MyServiceEntity> noteList = mNoteList.getResultData().getRows();
                // flag 0 replaces the adapter contents and flag 1 appends the new rows.
                if (flag == 0) {//刷新
                    noteAdapter.update(noteList);
                    // Enables pull-up only when the total exceeds the current page. Nothing here
                    // switches the mode back to pull-down only.
                    if (mNoteList.getResultData().getTotal()>pageNum) {//判断是否还有跟多
                        ptrlv.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                } else {//加载更多
                    noteAdapter.add(noteList);
                }
                // Shows the blank notice when the list ends empty and hides it once rows exist;
                // its visibility is only changed when it differs from the target.
                if (noteAdapter.getCount() == 0 && ll_blank.getVisibility() == View.GONE) {
                    ll_blank.setVisibility(View.VISIBLE);
                } else if (noteAdapter.getCount() >0 && ll_blank.getVisibility() == View.VISIBLE) {
                    ll_blank.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Log.e("dealResult:","dealResult: "+e );
        }

    }


    /**
     * 延迟加载首页数据
     */
    private Runnable dataDownRunnable = new Runnable() {

        @Override
        public void run() {
            reqMyNoteList(pageNum,0,0);
            // Marked loaded as soon as the request is sent, so a failed first load is not retried
            // on resume; only a pull-down loads again.
            isDataLoad = true;
            StockHelper.LV3 = "02";
            StockUtils.record(getActivity(),3);
        }
    };

    private void resetStatus () {
        try {
            // Each step is guarded, so this is harmless when no refresh or spinner is active.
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
        if (CommonUtil.isFastDoubleClick()) return;

        switch (v.getId()) {
            case R.id.tv_go:
                StockHelper.LV4 = "03";
                StockUtils.record(getActivity(),4);
                // Sets a shared index in HomeHelper and then closes this activity.
                HomeHelper.ADVISOR_INDEX = 1;
                getActivity().finish();
                break;
        }
    }
}
