/*
 * Shows a news list inside a WebView that loads a bundled HTML page, in one of four modes chosen
 * from three code strings: featured headlines (no code), a theme detail (themeCon), a market list
 * (marketCon) or a "more" category (moreCon). onCreateView reads the codes, and initView picks the
 * layout and the page and wires pull-to-refresh and page-load hooks that call queryData. queryData
 * builds a paged URL and hands it to InformationUtil, which answers through queryHighlightDone or
 * queryHighlightDone2. Those callbacks merge the batch into the held list and push the raw JSON
 * into the page through invokeJS. The page calls back through the up_java bridge to resize the
 * view or open an article, and pullFlag, mHasLoadedOnce and the callback names are the state
 * shared between these steps.
 */
package com.velrodor.information.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.util.LogUtils;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.HomeFragment;
import com.velrodor.fragment.InformationBaseFragment;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.information.activity.MessageShowActivity;
import com.velrodor.information.activity.ThemeDetailActivity;
import com.velrodor.information.module.HLEntity;
import com.velrodor.information.module.HLListEntity;
import com.velrodor.information.module.ResponseParam;
import com.velrodor.information.module.RollEntity;
import com.velrodor.information.util.InformationUtil;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;
import com.velrodor.view.ExpandableScrollView;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 焦点页面
 */
public class InformationHighlightFragment extends InformationBaseFragment {
    /**
     * Items asked for per request; a reply with fewer items than this is treated as the last page
     * and turns pull-up off.
     */
    private static final int PAGE_SIZE = 10;
    private WebView mWebView;
    private List<RollEntity> mList;
    private HLEntity mHL;
    private List<HLListEntity> mHLList;
    /**
     * Set from the page's "viewheight" message; being static, it is shared by every instance of
     * this fragment.
     */
    private static int vHeight = 2000;
    /**
     * JavaScript function name used by invokeJS and errorShow; a first page sets it to "ret_yw",
     * an appended page to "ret_upload", and Android_SendData overwrites it with whatever the page
     * sends.
     */
    private String mCallbackName = "ret_yw";
    private String mMobFormid = "";
    private String mFunid = "ret_yw";
    /**
     * 0 means reload from the first page with cursor "0"; any other value means append the page
     * after the last held item.
     */
    private int pullFlag;
    private PullToRefreshScrollView scrollview;
    private CircularProgressView mProgressBar;
    /**
     * Together with moreCon and marketCon, the mode code: which of these is non-empty decides the
     * layout, the HTML page and the request URL.
     */
    private String themeCon;
    private ThemeDetailActivity parent;
    private String moreCon;
    private RelativeLayout mCaijinLayout;
    public static final String TAG = InformationHighlightFragment.class.getSimpleName();
    private String marketCon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // 获取解析专题详情的code
        Bundle arg = getArguments();
        // Arguments are present when the fragment is embedded in a theme or market screen;
        // otherwise the "more" code is read from the hosting activity's intent.
        if(arg != null){
            themeCon = arg.getString("THEME_DETAIL_CON");
            marketCon = arg.getString("MARKET_LIST_CON");
        }else{
            moreCon = getActivity().getIntent().getStringExtra("MORE_LIST_CON");
        }
        // rootView survives view re-creation, so it is detached from its old parent first; adding
        // a view that still has a parent throws IllegalStateException.
        if (rootView == null) {
            initView();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        EventUtil.onEvent("14020000");
        return rootView;
    }

    private void initView() {
        UMengUtil.onEvent(mContext, "1602");
        // Only the headline and "more" modes get their own pull-to-refresh scroll view and
        // progress bar; in theme or market mode those fields stay null and the ThemeDetailActivity
        // scroll view is driven instead.
        if(!StringUtils.isNotEmpty(themeCon) && !StringUtils.isNotEmpty(marketCon)){
            rootView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.information_highlight_fragment, null);
            mProgressBar = (CircularProgressView) rootView.findViewById(R.id.progressbar_loading);
            mCaijinLayout = (RelativeLayout) rootView.findViewById(R.id.caijin_layout);
            // The banner is always hidden in "more" mode and otherwise follows
            // HomeFragment.isHasCaiJinZX.
            if(StringUtils.isNotEmpty(moreCon)) {
                mCaijinLayout.setVisibility(View.GONE);
            }else{
                if(HomeFragment.isHasCaiJinZX){
                    mCaijinLayout.setVisibility(View.VISIBLE);
                }else{
                    mCaijinLayout.setVisibility(View.GONE); 
                }
            }
            mCaijinLayout.setOnClickListener(caijinClick);
            scrollview = (PullToRefreshScrollView) findViewById(R.id.contentScrollView);
            scrollview.setMode(PullToRefreshBase.Mode.BOTH);
            scrollview.getLoadingLayoutProxy(false, true).setPullLabel(mContext.getResources().getText(R.string.up_pull));
            scrollview.getLoadingLayoutProxy(true, false).setPullLabel(mContext.getResources().getText(R.string.down_pull));
            scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                    // A pull-down restarts at the first page and re-enables both directions, since
                    // a short page earlier may have left the view in PULL_FROM_START.
                    pullFlag = 0;
                    // Cleared because queryData does nothing while mHasLoadedOnce is true.
                    mHasLoadedOnce = false;
                    if (scrollview != null) {
                        scrollview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    queryData();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                    pullFlag = 1;
                    mHasLoadedOnce = false;
                    queryData();
                }
            });
        }else{
            rootView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.information_theme_detail_infor_fragment, null);
        }

        mWebView = (WebView) findViewById(R.id.webview);
        mWebView = StockUtils.initWebView(mWebView);
        // Exposes JavaScriptObject to the page's JavaScript under the name up_java.
        mWebView.addJavascriptInterface(new JavaScriptObject(), "up_java");
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    // Theme and "more" modes start their first query only after the page has
                    // finished loading, because results are delivered by calling JavaScript
                    // functions defined in that page.
                    if(StringUtils.isNotEmpty(themeCon) || StringUtils.isNotEmpty(moreCon)){
                        isVisible = true;
                        mHasLoadedOnce = false;
                        queryData();
                    }
                    
                    // Market mode loads only when the activity's "bean" Quote has a code equal to
                    // StockHelper.CODE_STR.
                    if(StringUtils.isNotEmpty(marketCon)){
                        isVisible = true;
                        mHasLoadedOnce = false;
                        Quote quote = (Quote) getActivity().getIntent().getSerializableExtra("bean");
                        if(quote != null){
                            if(quote.getCode() != null && quote.getCode().equals(StockHelper.CODE_STR)){
                                queryData();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        if(StringUtils.isNotEmpty(marketCon)){

        }
        // "more" and market modes share gd.html, theme mode uses tc.html and the headline mode
        // yw.html.
        if(StringUtils.isNotEmpty(moreCon) || StringUtils.isNotEmpty(marketCon)){
            mWebView.loadUrl("file:///android_asset/mobile/up_zxzx/gd.html");
        }else if (StringUtils.isNotEmpty(themeCon)) { // 专题
            mWebView.loadUrl("file:///android_asset/mobile/up_zxzx/tc.html");
        }else{ // 精选要闻
            mWebView.loadUrl("file:///android_asset/mobile/up_zxzx/yw.html");
        }
    }

    private View.OnClickListener caijinClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the URL stored under "CAIXIN_URL"; with no stored URL the tap does nothing.
            String url = SharePerfenceUtil.getInstance(getActivity()).getStringValue("CAIXIN_URL");
            if (StringUtils.isNotEmpty(url)) {
                StockUtils.btnClick(-2, getActivity(), url);
            }
        }
    };

    class JavaScriptObject {
        @JavascriptInterface
        public void Android_SendData(String paramLength, String pParam, String funid, String mobFormId, String callbackName, String mobFuncName) {
            // Messages with an empty payload are ignored whatever their funid.
            if (!StringUtils.isEmpty(pParam)) {
                Gson g = new Gson();
                // pParam is a JSON array whose first element's h field is parsed as an int; a bad
                // number, bad JSON or an empty array is caught and only printed.
                if ("viewheight".equals(funid)) {
                    try {
                        vHeight = Integer.parseInt(((List<ResponseParam>) g.fromJson(pParam, new TypeToken<List<ResponseParam>>() {
                        }.getType())).get(0).getH());
                        if (null != getActivity()) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mWebView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The page's callback name, form id and funid are kept so later replies and
                    // error screens answer it.
                    mCallbackName = callbackName;
                    mMobFormid = mobFormId;
                    mFunid = funid;
                    try {
                        List<ResponseParam> valueParam = g.fromJson(pParam, new TypeToken<List<ResponseParam>>() {}.getType());
                        // Only "zw" acts: it logs an event chosen by moreCon (none in theme or
                        // market mode, a fixed one for headlines), then opens the first element as
                        // an article.
                        if ("zw".equals(funid)) {
                            if(StringUtils.isNotEmpty(moreCon)){
                                if("016001".equals(moreCon)){
                                    EventUtil.onEvent("14040101");
                                }else if("013".equals(moreCon)){
                                    EventUtil.onEvent("14040201");
                                }else if("002".equals(moreCon)){
                                    EventUtil.onEvent("14040301");
                                }else if("014".equals(moreCon)){
                                    EventUtil.onEvent("14040401");
                                }else if("016003".equals(moreCon)){
                                    EventUtil.onEvent("14040501");
                                }else if("016004".equals(moreCon)){
                                    EventUtil.onEvent("14040601");
                                }else if("016005".equals(moreCon)){
                                    EventUtil.onEvent("14040701");
                                }else if("006".equals(moreCon)){
                                    EventUtil.onEvent("14040801");
                                }else if("012".equals(moreCon)){
                                    EventUtil.onEvent("14040901");
                                }else if("010".equals(moreCon)){
                                    EventUtil.onEvent("14041001");
                                }else if("009".equals(moreCon)){
                                    EventUtil.onEvent("14041101");
                                }else if("007".equals(moreCon)){
                                    EventUtil.onEvent("14041201");
                                }else if("008".equals(moreCon)){
                                    EventUtil.onEvent("14041301");
                                }
                            }else if(StringUtils.isNotEmpty(themeCon) || StringUtils.isNotEmpty(marketCon)){
                                
                            }else{
                                EventUtil.onEvent("14020100");
                            }

                            if (valueParam != null && !valueParam.isEmpty()) {
                                UMengUtil.onEvent(mContext, "160202");
                                String id = valueParam.get(0).getId();
                                String type = valueParam.get(0).getType();
                                String title = valueParam.get(0).getTitle();
                                String ls = valueParam.get(0).getLs();
                                String time = valueParam.get(0).getTime();
                                Intent intent = new Intent(mContext, MessageShowActivity.class);
                                intent.putExtra("id", id);
                                // mType 7 is always set; the yw extras are added only when the
                                // element has a type, and tctype 1 only in theme mode.
                                intent.putExtra("mType", 7);
                                if (StringUtils.isNotEmpty(type)) {
                                    intent.putExtra("ywType", type);
                                    intent.putExtra("ywTitle", title);
                                    intent.putExtra("ywLs", ls);
                                    intent.putExtra("ywTime", time);
                                }

                                if (StringUtils.isNotEmpty(themeCon)) {
                                    intent.putExtra("tctype", 1);
                                }
                                mContext.startActivity(intent);
                            }
                        }
                    } catch (Exception e) {
                        // Bad JSON or a failing lookup is logged, and no article is opened.
                        LogUtils.d("Android_SendData ERROR...", e);
                    }
                }
            }
        }
    }

    /**
     * Lets ThemeDetailActivity drive loading; for example flag 1 appends the next page, flag 0
     * reloads the first.
     */
    public void loadOrRefreash(int flag, ThemeDetailActivity ac) {
        this.parent = ac;
        pullFlag = flag;
        queryData();
    }

    @Override
    public void queryData() {
        // Theme mode always clears the loaded flag, so every call here sends a request.
        if(StringUtils.isNotEmpty(themeCon)){
            mHasLoadedOnce = false;
        }

        //判断是否该加载数据
        String lastID = "0";
        String codeUrl = "";
        // Loads only while visible and not yet loaded; otherwise it just ends any running refresh
        // animation so the indicator does not hang.
        if (isVisible && !mHasLoadedOnce) {
            // The spinner is skipped while the pull-to-refresh indicator is already showing, and
            // is never shown in theme or market mode where scrollview is null.
            if (scrollview != null && !scrollview.isRefreshing() && mProgressBar != null) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
            if (mList == null || mList.isEmpty()) {
            } else {
                // For the theme, market and "more" endpoints the cursor is the score of the last
                // held RollEntity when appending; it is "0" on a reload or with nothing held.
                lastID = pullFlag == 0 ? "0" : mList.get(mList.size() - 1).getScore();
            }
            
            // Precedence is moreCon, then marketCon, then themeCon; with none set the headline
            // endpoint below is used.
            if(StringUtils.isNotEmpty(moreCon)){
                codeUrl = "http://mobile-news.example/mobile/more/" + moreCon + "/" + lastID + "/" + PAGE_SIZE;

            }else if(StringUtils.isNotEmpty(marketCon)){
                codeUrl = "http://mobile-news.example/mobile/more/" + marketCon + "/" + lastID + "/" + PAGE_SIZE;
            }else if (StringUtils.isNotEmpty(themeCon)) {
                codeUrl = "http://mobile-news.example/mobile/conc/news/" + themeCon + "/" + lastID + "/" + PAGE_SIZE;
            } else {
                lastID = "0";

                if (mHLList == null || mHLList.isEmpty()) {
                    lastID = "0";
                } else if (pullFlag != 0) {
                    // 以最后一条的优先级作为分页游标
                    try {
                        // The last item's priority times one million, formatted without decimals,
                        // is the cursor: priority "1.5" gives 1500000.0 and then "1500000". If
                        // parsing fails lastID stays "0" and the first page is asked for again.
                        String priority = mHLList.get(mHLList.size() - 1).getPriority();
                        double priorityDouble = Double.parseDouble(priority) * 1000000;
                        DecimalFormat decimalFormat = new DecimalFormat("#");
                        lastID = decimalFormat.format(priorityDouble);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                codeUrl = "http://www.media-portal.example/media/topic/recommend/1/" + lastID + "/" + PAGE_SIZE;
                // Headlines go through getHighlightList2 and come back in queryHighlightDone2; the
                // return keeps the generic request below from also running.
                InformationUtil.getHighlightList2(codeUrl, this);
                return;
            }
            InformationUtil.getHighlightList(codeUrl, this);
        } else {
            if (scrollview != null) {
                scrollview.onRefreshComplete();
            }
        }
    }

    /**
     * 推荐要闻数据回调
     */
    @Override
    public void queryHighlightDone2(List<HLListEntity> datas, String response) {
        // Marking the load done stops further queryData calls until a pull or a theme-mode call
        // clears the flag again.
        mHasLoadedOnce = true;
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
        if (scrollview != null) {
            scrollview.onRefreshComplete();
        }

        // An empty or failed reply turns pull-up off; the error screen is drawn only in theme or
        // market mode when nothing is shown yet.
        if (datas == null || datas.isEmpty()) { //数据错误或者没有更多数据
            changeScrollviewStatus();
            if (mHLList == null || mHLList.isEmpty()) { //当前显示为空
                if(StringUtils.isNotEmpty(themeCon)||StringUtils.isNotEmpty(marketCon)){
                    StockUtils.errorShow(mWebView, mCallbackName, mMobFormid, mFunid);
                    return;
                }
            }

            return;
        } else { //有数据返回展示
            // A short page is the last one, so pull-up is turned off both here and in a hosting
            // ThemeDetailActivity.
            if (datas.size() < PAGE_SIZE) {
                if (scrollview != null) {
                    scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }

                Activity activity = getActivity();
                if (activity instanceof ThemeDetailActivity){
                    ExpandableScrollView scrollview  = ((ThemeDetailActivity) activity).getScrollview();
                    if (scrollview != null)
                        scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }

            // A reload replaces the list and answers through ret_yw; an append adds to it and
            // answers through ret_upload.
            if (pullFlag == 0) {
                mHLList = datas;
                mCallbackName = "ret_yw";
                mFunid = "ret_yw";
            } else {
                // Appending needs mHLList already set by an earlier first-page load.
                for (HLListEntity infor : datas) {
                    mHLList.add(infor);
                }
                mCallbackName = "ret_upload";
                mFunid = "ret_upload";
            }
        }

        if (mHLList.isEmpty()) {
            if(StringUtils.isNotEmpty(themeCon) || StringUtils.isNotEmpty(marketCon)){
                StockUtils.errorShow(mWebView, mCallbackName, mMobFormid, mFunid);
            }
            return;
        } else if (mHLList.size() >= 200) {
            changeScrollviewStatus();
        }
        // Only this batch's raw response and its size are sent; the page keeps the earlier items
        // itself.
        invokeJS(mCallbackName, mMobFormid, mFunid, datas.size(), response);
    }

    /**
     * 专题、市场及更多列表数据回调
     */
    @Override
    public void queryHighlightDone(List<RollEntity> datas, String response) {
        // Same flow as queryHighlightDone2 for RollEntity lists, with one extra step telling a
        // hosting ThemeDetailActivity the refresh is done.
        mHasLoadedOnce = true;
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
        if (scrollview != null) {
            scrollview.onRefreshComplete();
        }

        if(getActivity() instanceof ThemeDetailActivity){
            parent = (ThemeDetailActivity) getActivity();
            parent.refreshDone();
        }
        
        if (datas == null || datas.isEmpty()) { //数据错误或者没有更多数据
            changeScrollviewStatus();
            if (mList == null || mList.isEmpty()) { //当前显示为空
                if(StringUtils.isNotEmpty(themeCon)||StringUtils.isNotEmpty(marketCon)){
                    StockUtils.errorShow(mWebView, mCallbackName, mMobFormid, mFunid);
                    return;
                }
            }

            return;
        } else { //有数据返回展示
            if (datas.size() < PAGE_SIZE) {
                if (scrollview != null) {
                    scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }

                Activity activity = getActivity();
                if (activity instanceof ThemeDetailActivity){
                    ExpandableScrollView scrollview  = ((ThemeDetailActivity) activity).getScrollview();
                    if (scrollview != null)
                        scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }

            if (pullFlag == 0) {
                mList = datas;
                mCallbackName = "ret_yw";
                mFunid = "ret_yw";
            } else {
                for (RollEntity infor : datas) {
                    mList.add(infor);
                }
                mCallbackName = "ret_upload";
                mFunid = "ret_upload";
            }
        }

        // In theme or market mode an empty list draws the page's error screen instead of calling
        // the JavaScript callback.
        if (mList.isEmpty()) {
            if(StringUtils.isNotEmpty(themeCon) || StringUtils.isNotEmpty(marketCon)){
                StockUtils.errorShow(mWebView, mCallbackName, mMobFormid, mFunid);
            }
            return;
        } else if (mList.size() >= 200) {
            changeScrollviewStatus();
        }
        invokeJS(mCallbackName, mMobFormid, mFunid, datas.size(), response);
    }

    /**
     * Turns pull-up off in the own scroll view and, in theme mode only, in the hosting
     * ThemeDetailActivity's scroll view.
     */
    private void changeScrollviewStatus() {
        if (scrollview != null) {
            scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        if(StringUtils.isNotEmpty(themeCon)){
            Activity activity = getActivity();
            if (activity instanceof ThemeDetailActivity){
                ExpandableScrollView scrollview  = ((ThemeDetailActivity) activity).getScrollview();
                if (scrollview != null)
                    scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }
    }

    /**
     * Wraps the response in an envelope and builds a javascript: URL calling the callback with
     * form id, funid, "0" and the envelope; for num 3 and "[...]" the envelope is
     * {"ecode":0,"einfo":"","num":3,"POS":"","data":[...]}.
     */
    private void invokeJS(final String callbackName, String mobFormid, String funid, int num, String response) {
        // Carriage returns and line feeds are stripped before the JSON is embedded.
        response = response.replaceAll("\r|\n", "");
        final StringBuffer sb = new StringBuffer();
        sb.append("{\"ecode\":0,\"einfo\":\"\",\"num\":" + num + ",\"POS\":\"\",\"data\":");
        sb.append(response);
        sb.append("}");
        final String szJsFunc = "javascript:" + callbackName + "(\"" + escapeJsString(mobFormid) + "\",\"" + escapeJsString(mFunid) + "\",\"" + "0" + "\",'" + escapeJsString(sb.toString()) + "')";
        // post runs loadUrl on the view's UI thread, where WebView calls must run.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(szJsFunc);
            }
        });
    }

    /**
     * Escapes a string for a quoted JavaScript literal inside a javascript: URL, for example a'b
     * becomes a\'b; null returns null, which concatenation turns into the text "null".
     */
    private static String escapeJsString(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': out.append("\\\\"); break;
                case '\'': out.append("\\'"); break;
                case '"': out.append("\\\""); break;
                case '\r': out.append("\\r"); break;
                case '\n': out.append("\\n"); break;
                // U+2028 and U+2029 end a line in JavaScript source and would break the literal,
                // so they are written as escapes.
                case '\u2028': out.append("\\u2028"); break;
                case '\u2029': out.append("\\u2029"); break;
                // A percent sign becomes \x25 so it is not read as the start of a URL escape in
                // the javascript: URL.
                case '%': out.append("\\x25"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

}
