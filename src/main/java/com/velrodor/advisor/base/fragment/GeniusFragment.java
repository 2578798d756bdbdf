/*
 * Shows a pull-to-refresh list of advisors under a header that holds a rolling strip of
 * recommended advisors and a horizontal row of tags, each filled by its own POST request. The view
 * is built once and reused, and network loading starts only after onRESUME has posted a 300 ms
 * delayed runnable and the view is initialised. Meanwhile, cached JSON from shared preferences
 * fills the header and list at once. Each request retries on failure, and good responses are
 * parsed with Gson, pushed to the adapters and written back to the cache. Pull-down reloads
 * everything from page one, pull-up appends the next page, and a broadcast carrying an advisor id
 * refreshes that entry.
 */
package com.velrodor.advisor.base.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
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
import com.velrodor.advisor.base.view.AdvArlLayout;
import com.velrodor.advisor.genius.activity.AdvDetailActivity;
import com.velrodor.advisor.genius.adapter.AdvisorAdapter;
import com.velrodor.advisor.genius.adapter.TagAdapter;
import com.velrodor.advisor.genius.entity.AdvInfoEntity;
import com.velrodor.advisor.genius.entity.AdvListResp;
import com.velrodor.advisor.genius.entity.AdvTagEntity;
import com.velrodor.advisor.genius.entity.AdvTagResp;
import com.velrodor.advisor.genius.entity.RecAdvResp;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.trade.util.CommonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GeniusFragment extends AdvBaseFragment {


    /**
     * Set once initView has run; startLoadData needs both this and isOnResume before it sends
     * anything.
     */
    private boolean isViewInit;
    @ViewInject(R.id.ptrlv)
    private PullToRefreshListView ptrlv;
    private AdvisorAdapter advisorAdapter;

    private RecyclerView rv;
    private TagAdapter tagAdapter;

    /**
     * Once true, later resumes only check whether the logged-in user changed instead of scheduling
     * a full load.
     */
    private boolean isDataLoad = false; //数据是否已经加载
    /**
     * Last page requested. Pull-up pre-increments it, a refresh or user change resets it to 1, and
     * a failed load-more rolls it back.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    /**
     * Most recent parsed list response, from the network or the cache. Pull-up reads its total to
     * decide whether another page exists.
     */
    private AdvListResp mAdvisorList;

    private AdvArlLayout arl;

    private Gson gson = new Gson();
    @ViewInject(R.id.pb)
    private CircularProgressView pb;
    private boolean isOnResume;
    /**
     * True only after a recommendation response has filled the rolling strip, so onRESUME restarts
     * auto-roll only when there is data to roll.
     */
    private boolean isARLDataLoad = false;
    /**
     * Customer id sent with every list request; "0" stands for an empty id. checkUserChange
     * compares against it to detect a user switch.
     */
    private String userId ;


    private static Handler hander = new Handler();
    /**
     * Runs 300 ms after onRESUME, and onPAUSE cancels it, so a fragment paused within that window
     * never starts the first load.
     */
    private Runnable dataDownRunnable = new Runnable() {
        @Override
        public void run() {
            isOnResume = true;
            startLoadData();
        }
    };

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated and wired only once. Later calls return the same view, so list
        // state and adapters survive.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.adv_fm, container, false);
            super.injectView(rootView);
            initView();
        } else {
            // A reused view may still be attached to its old parent, and Android refuses to add a
            // view that already has one, so it is detached first.
            ViewGroup p = (ViewGroup) rootView.getParent();
            if (null != p)
                p.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onRESUME() {
        L.e("GeniusFragment : onRESUME");
        if(isARLDataLoad && arl != null && !arl.isAutoRunning()){
            arl.setAllowAutoRoll(true);
        }
        // First resume schedules the initial load. Later resumes reload page one only if the
        // customer id differs from the one last used.
        if(isDataLoad ) {
            checkUserChange();
        }else{
            hander.postDelayed(dataDownRunnable, 300);
        }
    }

    private void checkUserChange() {
        String s;
        // An empty id maps to "0", matching how initView set userId, so a logged-out user compares
        // equal to the stored value.
        if(TextUtils.isEmpty(PersonalCenterApp.getUSER().getCid())){
            s = "0";
        }else{
            s =  PersonalCenterApp.getUSER().getCid();
        }
        L.e("uid : "+s);
        if(!userId.equals(s)){
            userId = s;
            pageNum = 1;
            reqAdvListByTag(null,pageNum, 0, 0);
        }
    }

    @Override
    public void onPAUSE() {
        L.e("GeniusFragment : onPAUSE");
        try {
            if(arl.isAutoRunning()){
                arl.setAllowAutoRoll(false);
            }
            hander.removeCallbacks(dataDownRunnable);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        try{
            // Wrapped because unregistering a receiver that was never registered throws, which
            // happens when initView never ran.
            mContext.unregisterReceiver(advChReceiver);
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private void initView() {
        // Registered here and released in onDestroy. Each "ADV_LIST_CHANGE" broadcast is handled
        // by advChReceiver.
        mContext.registerReceiver(advChReceiver,new IntentFilter("ADV_LIST_CHANGE"));
        // The header is added before the adapter is set, which ListView requires on older
        // platforms. It also creates tagAdapter, which initCacheData needs.
        initHeader();
        advisorAdapter = new AdvisorAdapter(mContext,null);
        ptrlv.setAdapter(advisorAdapter);
        // Starts with pull-down only. dealResult switches to both directions once the response
        // total exceeds the current page.
        ptrlv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ptrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down resets paging and reloads the recommendations, tags and first list
                // page together, each with a fresh retry counter.
                pageNum = 1;
                reqRecommendAdvs(0);
                reqTags(0);
                reqAdvListByTag(null,pageNum, 0, 0);
                StockHelper.LV3 = "06";
                StockUtils.record(getActivity(), 3);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With no list data yet there is nothing to page. The spinner is still closed
                // after a delay so the pull gesture does not stay open.
                if(mAdvisorList == null || mAdvisorList.getResultData() == null){
                    ptrlv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ptrlv.onRefreshComplete();
                        }
                    }, 1000);
                    return;
                }
                // Compares the page number with the response total. For example, with total 3 and
                // pageNum 3 the notice shows and no request is sent.
                if(pageNum >= mAdvisorList.getResultData().getTotal()){
                    showToast(R.string.adv_notice2);
                    ptrlv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ptrlv.onRefreshComplete();
                        }
                    }, 1000);
                    return;
                }
                // pageNum is advanced before sending. onFailure in reqAdvListByTag undoes this if
                // every attempt fails.
                reqAdvListByTag(null, ++pageNum, 1, 0);
            }
        });

        ptrlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!CommonUtil.isFastDoubleClick()) {
                    Intent it = new Intent(mContext, AdvDetailActivity.class);
                    // Subtracts two from the list position to turn it into an adapter index,
                    // skipping the rows that sit ahead of the adapter items.
                    it.putExtra("advisorId", advisorAdapter.getAdvId(position - 2));
                    startActivity(it);
                }
            }
        });

        userId = TextUtils.isEmpty(PersonalCenterApp.getUSER().getCid()) ? "0" : PersonalCenterApp.getUSER().getCid();
        L.e("userId : "+userId);

        isViewInit = true;
        // On the first creation isOnResume is normally still false, so this call sends nothing
        // until dataDownRunnable runs.
        startLoadData();

        // Cached responses are shown right away. Live responses arriving later replace them and
        // rewrite the cache.
        initCacheData();
    }

    private void initCacheData(){
        //推荐牛人
        String recommandCache = SharePerfenceUtil.getInstance(mContext).getStringValue("CHACHE_ADV_RECOMMAND");
        if (!TextUtils.isEmpty(recommandCache)) {
            RecAdvResp mReAdvList = gson.fromJson(recommandCache, RecAdvResp.class);
            if (mReAdvList != null && mReAdvList.getResultData() != null && !mReAdvList.getResultData().isEmpty()) {
                arl.setVisibility(View.VISIBLE);
                arl.setData(mReAdvList.getResultData());
                arl.setAllowAutoRoll(true);
            }
        }

        //标签
        String tagCache = SharePerfenceUtil.getInstance(mContext).getStringValue("CHACHE_ADV_TYPE");
        if(!TextUtils.isEmpty(tagCache)){
            AdvTagResp mAdvTagResp = gson.fromJson(tagCache,AdvTagResp.class);
            if(mAdvTagResp != null){
                tagAdapter.update(mAdvTagResp.getResultData());
            }
        }

        //列表
        String listCache = SharePerfenceUtil.getInstance(mContext).getStringValue("CHACHE_ADV_LIST");
        if(!TextUtils.isEmpty(listCache)){
            // Restoring mAdvisorList also gives pull-up a total to page against before any live
            // response arrives.
            mAdvisorList = gson.fromJson(listCache, AdvListResp.class);
            if(mAdvisorList != null && mAdvisorList.getResultData() != null){
                advisorAdapter.update(mAdvisorList.getResultData().getRows());
            }
        }
    }

    private void initHeader() {
        View headView = View.inflate(getActivity(), R.layout.adv_genius_fm_header, null);
        arl = (AdvArlLayout) headView.findViewById(R.id.arl);
        rv = (RecyclerView) headView.findViewById(R.id.rv);
        ptrlv.getRefreshableView().addHeaderView(headView);

        initTagLayout();
    }

    private void startLoadData() {
        // Both flags are needed because view creation and the delayed resume runnable can finish
        // in either order, and each one calls this method.
        if(isOnResume && isViewInit){
            reqRecommendAdvs(0);
            reqTags(0);
            reqAdvListByTag(null, pageNum, 0, 0);

            // Marked as loaded when the requests are sent, not when they succeed, so later resumes
            // go through checkUserChange.
            isDataLoad = true;
            StockHelper.LV2 = "01";
            StockUtils.record(getActivity(), 2);
        }
    }

    private void initTagLayout(){
        rv.setHasFixedSize(true);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        rv.setLayoutManager(layoutManager);

        tagAdapter = new TagAdapter(mContext, 1001);
        rv.setAdapter(tagAdapter);
    }


    /**
     * 请求推荐牛人
     */
    private void reqRecommendAdvs(final int number) {
        String url = "http://api.advisor.example/userInfo/queryRecommendNiuers";
        XUtils.send(HttpRequest.HttpMethod.POST, url, null, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // A null response is ignored without retrying. Parse errors are caught so a bad
                // payload leaves the strip as it was.
                if(responseInfo == null || responseInfo.result == null) return;
                L.e("reqRecommendAdvs:",responseInfo.result);
                try{
                    dealRecommendResult(responseInfo.result);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                L.e("reqRecommendAdvs", "请求失败");
                // number starts at 0 and each failure calls again with number + 1, so at most four
                // attempts are made (0 to 3). After that the strip keeps whatever it showed.
                if(number < 3){
                    reqRecommendAdvs(number + 1);
                }
            }
        });
    }

    private  void dealRecommendResult( String result){
        RecAdvResp mReAdvList = gson.fromJson(result, RecAdvResp.class);
        // Only a response whose code is "0000" and that carries a non-empty list fills and caches
        // the strip. Any other outcome hides it.
        if (mReAdvList != null && "0000".equals(mReAdvList.getResultCode()) && !mReAdvList.getResultData().isEmpty()) {
            arl.setVisibility(View.VISIBLE);
            arl.setData(mReAdvList.getResultData());
            isARLDataLoad = true;
            arl.setAllowAutoRoll(true);

            // 缓存数据
            SharePerfenceUtil.getInstance(mContext).setStringValue("CHACHE_ADV_RECOMMAND",result);
        }else{
            arl.setVisibility(View.GONE);
        }
    }

    /**
     * 请求顾问Tag标签数据
     */
    private void reqTags(final int number) {
        String url = "http://api.advisor.example/userInfo/queryTypes";
        XUtils.send(HttpRequest.HttpMethod.POST, url, null, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if(responseInfo == null || responseInfo.result == null) return;
                L.e("reqTags:",responseInfo.result);
                try{
                    dealTagResult(responseInfo.result);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                L.e("reqTags", "请求失败");
                // Same four-attempt retry as the recommendations, but the final failure shows a
                // notice. The toast is guarded because the fragment may be detached by then.
                if(number < 3){
                    reqTags(number + 1);
                }else{
                    try{
                        showToast(R.string.adv_notice);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private  void dealTagResult( String result){
        AdvTagResp mAdvTagResp = gson.fromJson(result,AdvTagResp .class);
        if(mAdvTagResp != null){
            // A non-"0000" code shows the server's message and leaves the tags and cache as they
            // were.
            if(!"0000".equals(mAdvTagResp.getResultCode())){
                showToast(mAdvTagResp.getResultMsg());
            }else{
                List<AdvTagEntity> tagList = mAdvTagResp.getResultData();
                tagAdapter.update(tagList);
                SharePerfenceUtil.getInstance(mContext).setStringValue("CHACHE_ADV_TYPE",result);
            }
        }
    }

    /**
     * 请求顾问列表
     *
     * @param tag     标签ID
     * @param flag    标记是上啦加载，刷新， 0: 刷新 1: 上啦加载
     */
    private void reqAdvListByTag( final String tag, final int pageNum, final int flag,final int number) {
        // The pageNum parameter shadows the field, so each retry resends the same page even if the
        // field has changed since.
        Map<String, Object> map = new HashMap<>();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        // Every call in this class passes null for the tag, so the list is never filtered by tag.
        map.put("tagIds", tag);
        map.put("userId", userId);
        L.e("tag : "+tag+" pageNum : "+pageNum+" flag : "+flag+" userId : "+ PersonalCenterApp.getUSER().getCid());
        XUtils.send(HttpRequest.HttpMethod.POST, "http://api.advisor.example/userInfo/getListInvestmentAdvisorByTags", map, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                if(null != responseInfo && responseInfo.result != null)
                    L.e("AdvisorList:",responseInfo.result.toString());
                else
                    return;
                try {
                    // resetStatus sits in finally so the progress view and refresh spinner close
                    // even when parsing throws.
                    dealResult(responseInfo.result.toString(),flag);
                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    resetStatus();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                L.e("AdvisorList", "请求失败");
                if(number < 3){
                    reqAdvListByTag(tag,pageNum,flag,number + 1);
                }else{
                    // After the last failed attempt, a load-more rolls back the pre-increment only
                    // if no refresh or later request has changed the field since. For example,
                    // field 3 with request 3 goes back to 2.
                    if (flag == 1 && GeniusFragment.this.pageNum == pageNum) {
                        GeniusFragment.this.pageNum--;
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

    private void dealResult(String result ,int flag){
        mAdvisorList = gson.fromJson(result, AdvListResp.class);
        if (mAdvisorList != null) {
            if(!"0000".equals(mAdvisorList.getResultCode())){
                showToast(mAdvisorList.getResultMsg());
            }else{
                if(mAdvisorList.getResultData() != null){
                    List<AdvInfoEntity> advList = mAdvisorList.getResultData().getRows();
                    // Flag 0 replaces the adapter rows, and only such first-page responses are
                    // cached. Flag 1 appends the new page to the rows already shown.
                    if (flag == 0) {
                        advisorAdapter.update(advList);
                        if(mAdvisorList.getResultData().getTotal() > pageNum){
                            ptrlv.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    } else {
                        advisorAdapter.add(advList);
                    }

                    //缓存顾问列表
                    if (flag == 0) {
                        SharePerfenceUtil.getInstance(mContext).setStringValue("CHACHE_ADV_LIST",result);
                    }
                }
            }
        }
    }


    private void resetStatus() {
        try {
            // Both views may already be idle, so each is changed only if needed. Exceptions are
            // swallowed because this can run after the view is gone.
            if (pb.getVisibility() == View.VISIBLE) {
                pb.setVisibility(View.GONE);
            }

            if (ptrlv.isRefreshing()) {
                ptrlv.onRefreshComplete();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    private BroadcastReceiver advChReceiver= new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            // The adapter may not exist yet if a broadcast arrives early. Broadcasts without an
            // advisor id are ignored.
            if(advisorAdapter != null) {
                String advId = intent.getStringExtra("advId");
                if(!TextUtils.isEmpty(advId)){
                    advisorAdapter.dataChange(advId);
                }
            }
        }
    };
}
