/*
 * Shows one page of the user's orders filtered by a status code, with pull-down refresh and
 * pull-up paging. Loading starts only after both setOrderType and view creation have happened, in
 * either order. Each request posts the user id, page and status through XUtils. dealResult parses
 * the reply with Gson and either replaces or appends rows in AdvOrderAdapter. Failed requests
 * retry up to three times. An "ADV_ORDER_CHANGED" broadcast reloads the first page.
 */
package com.velrodor.advisor.pay.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrodor.R;
import com.velrodor.advisor.base.fragment.AdvBaseFragment;
import com.velrodor.advisor.base.http.XUtils;
import com.velrodor.advisor.base.util.L;
import com.velrodor.advisor.pay.adapter.AdvOrderAdapter;
import com.velrodor.advisor.pay.entity.MyOrderEntity;
import com.velrodor.advisor.pay.entity.MyOrderResp;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.util.SsoEncrypts;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单
 */
public class AdvOrderFragment extends AdvBaseFragment{
    @ViewInject(R.id.pb)
    private ProgressBar pb;
    @ViewInject(R.id.ptrlv)
    private PullToRefreshListView ptrlv;

    private AdvOrderAdapter mAdapter;
    /**
     * Last parsed response; pull-up paging reads its total to decide whether another page exists.
     */
    private MyOrderResp mOrderResp;
    /**
     * One-based page of the most recent request; append requests advance it, and final failures or
     * refreshes move it back.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private int orderType = 0;
    private Gson gson = new Gson();
    /**
     * Each of these two flags is set by its own entry point, so that initData runs only once both
     * are true.
     */
    private boolean isTypeInit = false;
    private boolean isViewInit = false;

    /**
     * Usually called on a new instance before it is attached, when the view is not ready yet, so
     * initData returns without doing anything and initView triggers the load later.
     */
    public AdvOrderFragment setOrderType(int orderType){
        this.orderType = orderType;
        this.isTypeInit = true;
        initData();
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached for the fragment's lifetime; on recreation it is detached
        // from its old parent first, since a view that still has a parent cannot be added to
        // another.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.adv_list_fm,container,false);
            super.injectView(rootView);
            initView();
        }else{
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if(parent!=null){
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    private void initView(){
        // Registered once with the view and unregistered in onDestroy, so any change broadcast
        // while the fragment lives reloads page 1.
        mContext.registerReceiver(orderReceiver, new IntentFilter("ADV_ORDER_CHANGED"));

        this.isViewInit = true;
        initData();
    }

    @Override
    public void onDestroy() {
        try {
            // unregisterReceiver throws IllegalArgumentException if the receiver is not
            // registered, for example when the view was never created; the catch absorbs it.
            mContext.unregisterReceiver(orderReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private void initData(){
        if(isViewInit && isTypeInit){
            mAdapter = new AdvOrderAdapter(getActivity(),null,orderType);
            ptrlv.setAdapter(mAdapter);

            // Starts with pull-down only; dealResult turns on pull-up once the total exceeds 1.
            ptrlv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            ptrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    pageNum = 1;
                    reqOrderData(pageNum,0,0);
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // With total 3, pageNum 2 requests page 3 in append mode; at pageNum 3 the
                    // user sees the no-more notice instead.
                    if(mOrderResp!=null && mOrderResp.getResultData()!=null){
                        int total = mOrderResp.getResultData().getTotal();
                        if(pageNum<total){
                            pageNum = pageNum+1;
                            reqOrderData(pageNum,1,0);
                        }else{
                            showToast(R.string.adv_notice2);
                            // Without a request nothing calls resetStatus, so the refresh
                            // indicator is closed here after a 1000 ms delay.
                            ptrlv.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ptrlv.onRefreshComplete();
                                }
                            }, 1000);
                        }
                    }else{
                        ptrlv.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ptrlv.onRefreshComplete();
                            }
                        }, 1000);
                    }

                }
            });

            reqOrderData(pageNum,0,0);
        }
    }

    /**
     * 请求数据
     */
    private void reqOrderData(final int pageNum, final int flag, final int number) {
        String url = "https://api.advisor.example/userInfo/order";
        Map<String, String> map = new HashMap<>();
        map.put("userId", PersonalCenterApp.getUSER().getCid());
        map.put("pageNum",String.valueOf(pageNum));
        map.put("pageSize",String.valueOf(pageSize));
        // orderType 0 and 1 are sent as-is; every other value is sent as status "2".
        if(orderType==0){
            map.put("status", "0");
        }else if(orderType==1){
            map.put("status", "1");
        }else{
            map.put("status", "2");
        }
        XUtils.send(HttpRequest.HttpMethod.POST, url,SsoEncrypts.encryptParams2(map)
                ,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo == null) return;
                if (responseInfo.result != null) {
                    L.e("reqOrderData:", responseInfo.result);
                    try {
                        // The finally block hides the progress bar and ends the refresh even if
                        // parsing or binding throws.
                        dealResult(responseInfo.result, flag);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        resetStatus();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                L.e("reqOrderData", "请求失败");
                if (number < 3) { // 失败次数小于3次，尝试重新请求3次
                    reqOrderData(pageNum, flag, number + 1);
                } else { // 其他，提示异常并消失进度条
                    // A failed append puts the page counter back, so the next pull-up asks for the
                    // same page again; this only happens if no newer request has moved the
                    // counter.
                    if (flag == 1 && AdvOrderFragment.this.pageNum == pageNum) {
                        AdvOrderFragment.this.pageNum = pageNum - 1;
                    }
                    try {
                        showToast(R.string.adv_notice);
                        resetStatus();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

    private void resetStatus() {
        try {
            if (pb.getVisibility() == View.VISIBLE)
                pb.setVisibility(View.GONE);
            if (ptrlv.isRefreshing())
                ptrlv.onRefreshComplete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 数据解析
     */
    private void dealResult(String result, int flag) {
        mOrderResp = gson.fromJson(result, MyOrderResp.class);
        if (mOrderResp != null && mOrderResp.getResultData() != null) {
            List<MyOrderEntity> list = mOrderResp.getResultData().getRows();
            // A replace load sets the rows wholesale; an append load adds to the rows already
            // shown.
            if (flag == 0) {
                mAdapter.update(list);
                int total = mOrderResp.getResultData().getTotal();
                // Mode is only widened here, never set back to pull-down only when a later refresh
                // returns a single page.
                if (total > 1) { // 多于一页时开启上拉加载
                    ptrlv.setMode(PullToRefreshBase.Mode.BOTH);
                }
            } else {
                mAdapter.add(list);
            }
            setEmptyView();
        }
    }

    /**设置空页面*/
    private void setEmptyView(){
        try{
            // A fresh empty view is inflated after every parsed response; the list shows it only
            // when the adapter has no rows.
            View emptyView = View.inflate(getActivity(),R.layout.adv_order_blank_view,null);
            TextView tv_notice = (TextView) emptyView.findViewById(R.id.tv_notice);
            tv_notice.setText("您现在还没有任何订单哦~");
            TextView tv_text2 = (TextView) emptyView.findViewById(R.id.tv_go);
            tv_text2.setVisibility(View.GONE);
            ptrlv.setEmptyView(emptyView);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private BroadcastReceiver orderReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast restarts from page 1 in replace mode, dropping pages loaded earlier.
            pageNum = 1;
            reqOrderData(pageNum,0,0);
        }
    };
}
