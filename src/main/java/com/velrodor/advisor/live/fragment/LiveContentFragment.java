/*
 * Shows the content of one advisor live stage in a WebView that loads a bundled HTML page, wrapped
 * in a scroll view with pull-to-refresh at both ends. Server JSON is pushed into the page through
 * javascript: calls to ret_prepend (newer items) and ret_append (older items). The page reports
 * its largest and smallest item ids back through the up_java bridge, and those ids are the cursors
 * for later requests. The first load waits until both initView and the page's onPageFinished have
 * run. After it, a three-second poll asks how many newer items exist and tells LiveDetailActivity,
 * whose loadNewData then fetches exactly that many.
 */
package com.velrodor.advisor.live.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.advisor.base.fragment.AdvBaseFragment;
import com.velrodor.advisor.base.http.XUtils;
import com.velrodor.advisor.base.util.AdvWebViewUtil;
import com.velrodor.advisor.base.util.L;
import com.velrodor.advisor.live.activity.ImgShowActivity;
import com.velrodor.advisor.live.activity.LiveDetailActivity;
import com.velrodor.advisor.live.entity.LiveContentResp;
import com.velrodor.advisor.live.entity.LiveHtmlResp;
import com.velrodor.advisor.live.entity.LiveNoticeResp;
import com.velrodor.fragment.util.StockUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 顾问直播内容详情fragment
 */
public class LiveContentFragment extends AdvBaseFragment {

    /**
     * Bundle argument keys that newInstance writes and onCreate reads back.
     */
    private static final String LIVE_ID = "liveid";
    private static final String LIVE_STAGE_ID = "livestageid";
    private static final String SUMMARY = "summary";

    /**
     * Fields are filled by injectView in onCreateView before initView uses them; wv hosts the
     * local page that renders every content item.
     */
    @ViewInject(R.id.wv)
    public WebView wv;

    @ViewInject(R.id.tv_summary)
    public TextView tv_summary;

    @ViewInject(R.id.ptrsv)
    public PullToRefreshScrollView ptrsv;

    @ViewInject(R.id.ll_blank)
    public LinearLayout ll_blank;

    @ViewInject(R.id.pb)
    public CircularProgressView pb;

    private String liveId;

    private String liveStageId;

    private String summary;

    /**
     * Holds the most recent parsed content response and is overwritten on each successful request.
     */
    private LiveContentResp mLiveContentResp;

    /**
     * pageNum is only ever set to 1 here; direction comes from the id cursors and the flag passed
     * to reqContentData, not from page numbers.
     */
    private int pageNum = 1;//页码
    private int pageSize = 10;//页面尺寸

    /**
     * Count of newer items from the last poll; loadNewData uses it as the page size.
     */
    private int newMsgNum;//最新直播内容数量

    /**
     * Both cursors are set only by the page's viewInfo callback, and 0 means the page has not
     * reported yet: pull-down then reloads from scratch and pull-up does nothing.
     */
    private int maxLiveContentId = 0;//本地最大id
    private int minLiveContentId = 0;//本地最小id

    private Gson gson = new Gson();

    /**
     * Gating flags for startInitData; isDataInit keeps the first content request from running
     * twice.
     */
    private boolean isViewInit = false;//界面是否初始化过
    private boolean isOnResume = false;
    private boolean isDataInit = false;//数据是否初始化过
    private boolean isWVInit = false;//WebView是否初始化过

    private LiveDetailActivity liveAvt;//activity 句柄

    // 用于定时轮询最新消息数目
    private static Handler handler = new Handler();

    /**
     * Tracks which of the blank view and WebView setVisiState last showed, so a flag 1 response
     * leaves the blank page only once.
     */
    private int showFlag = 0;//0：空白页显示 1：webview显示

    public static LiveContentFragment newInstance(String id, String stageId, String summary) {
        LiveContentFragment fragment = new LiveContentFragment();
        Bundle args = new Bundle();
        args.putString(LIVE_ID, id);
        args.putString(LIVE_STAGE_ID, stageId);
        args.putString(SUMMARY, summary);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments liveId stays null, and startInitData never sends the first request.
        if (getArguments() != null) {
            liveId = getArguments().getString(LIVE_ID);
            liveStageId = getArguments().getString(LIVE_STAGE_ID);
            summary = getArguments().getString(SUMMARY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so it must be detached from its old
        // parent first; a View with a parent cannot be added to another container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.adv_livecontent_fragment, container, false);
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
     * Both hooks only log.
     */
    @Override
    public void onRESUME() {
        L.e("LiveContentFragment : onRESUME");
    }

    @Override
    public void onPAUSE() {
        L.e("LiveContentFragment : onPAUSE");
    }

    @Override
    public void onDestroy() {
        try {
            // Drops a queued poll so it cannot fire after destruction; a poll already in flight
            // reposts itself only while isAdded() is true.
            handler.removeCallbacks(pullMsgNumRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
    /**
     * 界面和WebView都初始化完毕且直播id不为空时，首次请求直播内容（只请求一次）
     */
    private void startInitData() {
        // Called from both initView and onPageFinished; whichever runs second sends the request,
        // and a later page reload does not repeat it.
        if (!isDataInit) {
            if (isViewInit && isWVInit && !TextUtils.isEmpty(liveId)) {
                reqContentData(pageNum, pageSize, 0, 0);
                isDataInit = true;
            }

        }
    }

    private void initView() {
        tv_summary.setText(summary);
        // JavaScript must be enabled for the javascript: URLs in dealResult and for the page to
        // call the up_java bridge.
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setAppCacheEnabled(true);
        wv.addJavascriptInterface(new JavaScriptObject(), "up_java");
        wv.setWebChromeClient(new WebChromeClient());
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                L.e(url);
                if (url != null) {
                    try {
                        AdvWebViewUtil.dealUrl(getActivity(), url);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                isWVInit = true;
                startInitData();
            }
        });
        // ret_prepend and ret_append, called later through javascript: URLs, must be defined by
        // this page.
        wv.loadUrl("file:///android_asset/NoteDetail/ddu_zb/live_news.html");

        ptrsv.setMode(PullToRefreshBase.Mode.BOTH);
        ptrsv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // With a known max id, only items newer than it are requested (flag 1); otherwise
                // the first page is loaded fresh (flag 0).
                pageNum = 1;
                if(maxLiveContentId != 0){
                    reqContentData(pageNum, pageSize, 1, 0);
                }else{
                    reqContentData(pageNum, pageSize, 0, 0);
                }
                StockHelper.LV3 = "02";
                StockUtils.record(getActivity(), 3);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // With no min id there is nothing to page back from, so the footer is just closed
                // after one second instead of spinning forever.
                if(minLiveContentId != 0){
                    reqContentData(pageNum, pageSize, 2, 0);
                }else{
                    ptrsv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //结束刷新头
                            ptrsv.onRefreshComplete();
                        }
                    }, 1000);
                }
            }
        });

        isViewInit = true;
        startInitData();
    }

    /**
     * flag 0 sends maxLiveContentId "0" for the first page, flag 1 asks for items above
     * maxLiveContentId, and any other flag asks for items below minLiveContentId. number counts
     * retries already made.
     */
    private void reqContentData(int pageNum, int pageSize, int flag, int number) {
        String url = "http://api.live-advisor.example/live/pullStageLiveContent";
        Map<String, String> map = new HashMap<>();
        map.put("liveId", liveId);
        map.put("liveStageId", liveStageId);
        // Flags 0 and 1 both send server flag "1"; they differ only in the cursor value and in how
        // dealResult handles the reply.
        if(flag == 0){
            map.put("maxLiveContentId","0");
            map.put("flag","1");
        }else if(flag == 1) {
            map.put("maxLiveContentId",String.valueOf(maxLiveContentId));
            map.put("flag","1");//获取大于这个值的内容
        }else{
            map.put("minLiveContentId",String.valueOf(minLiveContentId));
            map.put("flag","2");//获取小于这个值的内容
        }
        map.put("pageNum",String.valueOf(pageNum));
        map.put("pageSize",String.valueOf(pageSize));
        final int finalNumber = number;
        final int finalFlag = flag;
        XUtils.send(HttpRequest.HttpMethod.POST, url, map, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Parsing happens only for a non-null result, and resetStatus still runs in
                // finally when dealResult throws.
                if(responseInfo != null && responseInfo.result != null){
                    L.e("reqContentData:",responseInfo.result);
                    try {
                        dealResult(responseInfo.result, finalFlag);
                    }catch (Exception e){
                        e.printStackTrace();
                    }finally {
                        resetStatus();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                L.e("reqContentData","请求失败");
                // Retries with number 1, 2 and 3 after the first failure, so a request is tried
                // four times before the toast; the retry reuses the same page, size and flag.
                if(finalNumber<3){
                    reqContentData(pageNum, pageSize, finalFlag, finalNumber + 1);
                }else{
                    try {
                        showToast(R.string.adv_notice);
                        resetStatus();
                    }catch (Exception e2){
                        e2.printStackTrace();
                    }
                }
            }
        });
    }

    private void dealResult(String ret, int flag) {

        mLiveContentResp = gson.fromJson(ret, LiveContentResp.class);
        if(mLiveContentResp != null){
            // A result code other than "0000" only shows the server's message, and the page is
            // left untouched.
            if(!"0000".equals(mLiveContentResp.getResultCode())){
                showToast(mLiveContentResp.getResultMsg());
            }else{
                LiveContentResp.ResultDataEntity data = mLiveContentResp.getResultData();
                if(data != null && data.getContent() != null){
                    // First-page reply: an empty list shows the blank view, otherwise the whole
                    // response is prepended. Either way polling starts after three seconds.
                    if(flag == 0) {//请求的是最新内容
                        if(data.getContent().isEmpty()){
                            setVisiState(0);
                        }else {
                            wv.loadUrl("javascript:ret_prepend(" + toScriptArgument(ret) + ")");
                            setVisiState(1);

                        }
                        handler.postDelayed(pullMsgNumRunnable , 3 * 1000);//从这里开始轮询最新消息数目
                    }else if(flag ==1){//请求的是最大分页
                        if(!data.getContent().isEmpty() && showFlag == 0){
                            setVisiState(1);
                        }
                        wv.loadUrl("javascript:ret_prepend(" + toScriptArgument(ret) + ")");
                        ptrsv.getRefreshableView().scrollTo(0, 0);
                    }else{//请求的是最小分页
                        if(data.getContent().isEmpty()){
                            showToast("别扯了,没数据啦!");
                        }else{
                            wv.loadUrl("javascript:ret_append(" + toScriptArgument(ret) + ")");
                        }
                    }
                }
            }
        }
    }

    /**
     * 将后台返回的JSON重新序列化为脚本参数
     */
    private String toScriptArgument(String ret) {
        JsonElement element = new JsonParser().parse(ret);
        return gson.toJson(element).replace("%", "\\u0025");
    }

    /**
     * Values other than 0 and 1 change nothing.
     */
    private void setVisiState(int i) {
        switch (i) {
            case 0:
                ll_blank.setVisibility(View.VISIBLE);//显示空白页
                wv.setVisibility(View.GONE);
                showFlag = 0;
                break;
            case 1:
                ll_blank.setVisibility(View.GONE);//显示webview
                wv.setVisibility(View.VISIBLE);
                showFlag = 1;
                break;
        }
    }

    /**
     * 轮询是否有新消息
     */
    private Runnable pullMsgNumRunnable = new Runnable() {

        @Override
        public void run() {
            // Clears any other queued copy, so a duplicate posting (for example two flag 0
            // replies) still yields one request per cycle.
            handler.removeCallbacks(pullMsgNumRunnable);
            reqNewMsgNum();
        }
    };

    /**
     * Sends the current max id so the server counts only newer items. Both callbacks re-queue the
     * next poll in three seconds, but only while the fragment is added.
     */
    private void reqNewMsgNum() {
        String url = "http://api.live-advisor.example/live/stageLiveNotice";
        Map<String, String> map = new HashMap<>();
        map.put("liveId", liveId);
        map.put("liveStageId",liveStageId);
        map.put("maxLiveContentId", String.valueOf(maxLiveContentId));
        XUtils.send(HttpRequest.HttpMethod.POST, url, map, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if(responseInfo != null && responseInfo.result!=null){
                    L.e("reqNewMsgNum:", responseInfo.result);
                    try {
                        dealMsgNumResult(responseInfo.result);
                    }catch (Exception e){
                        e.printStackTrace();
                    }finally {
                        if (isAdded()) handler.postDelayed(pullMsgNumRunnable,3 * 1000);
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                L.e("reqNewMsgNum", "请求失败");
                if (isAdded()) handler.postDelayed(pullMsgNumRunnable,3 * 1000);
            }
        });
    }

    /**
     * 处理直播 最新消息 的请求结果
     * @param ret 后台返回的内容
     */
    private void dealMsgNumResult(String ret){
        LiveNoticeResp mNoticeResp = gson.fromJson(ret,LiveNoticeResp.class);
        if (mNoticeResp != null && "0000".equals(mNoticeResp.getResultCode())){
            // The activity is notified only when the count changes: 0 to 3 sets the notice on, 3
            // to 3 does nothing, and 3 to 0 turns it off.
            if(newMsgNum != mNoticeResp.getResultData()) {
                newMsgNum = mNoticeResp.getResultData();
                if(newMsgNum != 0) {
                    getLiveActivity().setNoticeState(true);
                }else{
                    getLiveActivity().setNoticeState(false);
                }
            }
        }
    }

    /**
     * Caches the cast host activity on first use.
     */
    private LiveDetailActivity getLiveActivity(){
        if(liveAvt == null){
            liveAvt = ((LiveDetailActivity) getActivity());
        }
        return liveAvt;
    }

    /**
     * 加载最新数据
     */
    public void loadNewData() {
        // Passing newMsgNum as the page size with flag 1 asks for exactly the announced number of
        // items above maxLiveContentId; for example, a poll count of 3 requests three newer items.
        reqContentData(pageNum, newMsgNum, 1, 0);
    }

    /**
     * Hides the progress view and closes the refresh header only if one is active. Exceptions are
     * caught because a late callback may reach this after the views are gone.
     */
    private void resetStatus() {
        try {
            pb.setVisibility(View.INVISIBLE);
            if (ptrsv.isRefreshing()) ptrsv.onRefreshComplete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * js调用手机方法接口类
     */
    class JavaScriptObject {
        /**
         * Called by page script through the up_java bridge; both paramValue and funid must be
         * non-empty. viewInfo parses a JSON array and takes the cursors from its first element,
         * setimg opens ImgShowActivity with the raw paramValue as imgStr, and any other funid is
         * ignored.
         */
        @JavascriptInterface
        public void Android_SendData(String paramLength, String paramValue, String funid, String mobFormid, String callbackName, String mobFuncname) {
            L.e("paramLength : "+paramLength+" paramValue : "+ paramValue+" funid : "+funid+" mobFormid : "+mobFormid+" callbackName : "+callbackName+" mobFuncname : "+mobFuncname);

            if (!TextUtils.isEmpty(paramValue) &&  !TextUtils.isEmpty(funid)) {
                try {
                    if ("viewInfo".equals(funid)) {//获取最大id 最小id等
                        List<LiveHtmlResp> valueObjList = gson.fromJson(paramValue, new TypeToken<List<LiveHtmlResp>>() {
                        }.getType());
                        if (valueObjList != null && !valueObjList.isEmpty()) {
                            // If maxId fails to parse, neither cursor changes; if only minId
                            // fails, the new max is kept while the min stays as it was.
                            maxLiveContentId = Integer.parseInt(valueObjList.get(0).getMaxId());//获取最大的id
                            minLiveContentId = Integer.parseInt(valueObjList.get(0).getMinId());
                        }
                    } else if ("setimg".equals(funid)) {
                        Intent it = new Intent(mContext, ImgShowActivity.class);
                        it.putExtra("flag",ImgShowActivity.FROM_WEBVIEW);
                        it.putExtra("imgStr", paramValue);
                        mContext.startActivity(it);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }
}
