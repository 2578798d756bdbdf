/*
 * Shows one analyst's live entries in a pull-to-refresh list. onCreate reads "analystId" from the
 * intent, sets up the loading and failure views, and builds the list and adapter in initView. It
 * then calls queryData, which sends the request through HttpTransportClient. queryDateDone takes
 * the response string, cleans and parses it into mList, and hands it to setProfit for display. The
 * failure view's retry and a pull-down both run queryData again. A second path, requestPriceInfo
 * and queryPriceInfoDone, asks StockHelper for quotes and writes a percentage profit into each
 * entry.
 */
package com.velrodor.bohailive.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.bohailive.adapter.BohaiDetailAdapter;
import com.velrodor.bohailive.module.BohaiLiveAnalyst;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.httpclient.HttpTransportClient;
import com.velrodor.optional.util.OptionalOperation;
import com.velrodor.trade.util.HTMLSplit;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.DataUtils;
import com.velrodor.util.LoadingUtil;
import com.velrodor.util.UMengUtil;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 渤海直播提示箱详情页
 *
 */
public class BohaiLiveDetailActivity extends FragmentActivity{
    @SuppressWarnings({"unused", "FieldCanBeLocal" })
    public static final String TAG = "BohaiLiveDetailActivity";

    private Context mContext;

    @ViewInject(id = R.id.back_btn,click = "btnclick")
    private ImageButton backbtn;

    @ViewInject(id=R.id.icon)
    private ImageView icon;

    @ViewInject(id=R.id.name)
    private TextView name;

    @ViewInject(id=R.id.content)
    private TextView content;

    private PullToRefreshListView mPullListView;

    private List<BohaiLiveAnalyst> mList;

    private BohaiDetailAdapter mAdapter;

    private ProgressBar mProgressBar;
    private FinalBitmap fbm;
    private Bitmap mbitmap;

    private String analystID = null;

    private View rootview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // The view is inflated by hand because the same root is passed to LoadingUtil.init below.
        View view = layoutInflater.inflate( R.layout.bohai_live_detail,
                null );
        setContentView(view);
        Fabric.with(this, new Crashlytics());
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
        UMengUtil.onEvent(this, "0805");
        mContext = this;
        // This runs after setContentView so the annotated ids resolve against the inflated layout.
        FinalActivity.initInjectedView(this);
        // If the extra is missing this is null, and string concatenation then puts the text "null"
        // into the query.
        analystID = getIntent().getStringExtra("analystId");
        LoadingUtil.init(mContext,view);
        LoadingUtil.setOnLoadFailRefreashListener(new LoadingUtil.OnLoadFailRefreashListener() {
            @Override
            public void onLoadFailRefreash() {
                // Retry only happens with a connection. Offline, tapping the failure view does
                // nothing.
                if (StockUtils.isNetWorkConnected(mContext)){
                    queryData();
                }
            }
        });
        // initView must run before queryData, because queryData reads mPullListView and
        // mProgressBar, which initView assigns.
        initView();
        queryData();
    }

    private void initView() {
        fbm = FinalBitmap.create(mContext);
        mbitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher);
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar_loading);
        mPullListView = (PullToRefreshListView) findViewById(R.id.pull_list_view);
        mList = new ArrayList<>();
        // At first the adapter holds the same list object as mList. Later responses assign a new
        // list to mList, so setProfit hands it over again through setmList.
        mAdapter = new BohaiDetailAdapter(mContext,mList);
        mPullListView.setAdapter(mAdapter);
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                queryData();
            }
        });
    }
    /**
     * For a pull-down, the list header already shows progress, so the spinner is shown only for
     * other loads. The request asks for top=21 entries for analystID with vipType 0.
     */
    private void queryData() {

        if (!mPullListView.isRefreshing()){
            mProgressBar.setVisibility(View.VISIBLE);
        }
        String url="http://app.stockapp.example/sasweb/xysidkdydnhensydn_cdhds.dyshg/dsfyewlrndsfpoidsfewlkdsnf.cxgdsf_hdsfnew_gz/analystlive/getmobileanalystlist.aspx?top=21&analystId="+analystID+"&vipType=" + 0;
        // The activity is passed along with the URL; queryDateDone is the method that handles a
        // response string.
        HttpTransportClient.getBohaiLiveAnalyst(this,url);
    }

    /**
     * Both indicators are cleared and the failure view hidden first, so every outcome starts from
     * the same state. The literal "error" shows the failure view. A null or empty response shows a
     * toast and leaves the current rows in place.
     */
    public void queryDateDone(String response){
        mProgressBar.setVisibility(View.GONE);
        mPullListView.onRefreshComplete();
        LoadingUtil.hideLoadFailView();
        Gson gson = new Gson();
        if (StringUtils.isNotEmpty(response)) {
            if ("error".equals(response)) {
                LoadingUtil.showLoadFailView();
            } else {
                try {
                    //过滤回车符或换行符
                    String s = response.replaceAll("\r|\n", "");
                    // Malformed JSON makes parse throw, which shows the failure view below.
                    JsonParser parser = new JsonParser();
                    // Parsing and then calling toString writes the JSON back out in compact form,
                    // which drops whitespace between tokens.
                    s = parser.parse(s).toString();//去除json串中的空格  \n \r
                    //删除html标签
                    s = HTMLSplit.delHTMLTag(s);
                    // A type mismatch throws JsonSyntaxException, a subclass of
                    // JsonParseException, so it is caught below as well. A JSON null here leaves
                    // mList null, which setProfit handles.
                    mList = gson.fromJson(s, new TypeToken<List<BohaiLiveAnalyst>>() {}.getType());
                } catch (JsonParseException e) {
                    LoadingUtil.showLoadFailView();
                    return;
                }
                // This is reached only when parsing succeeded.
                setProfit();
            }
        } else {
            Toast.makeText(mContext, mContext.getResources().getText(R.string.loading_fail), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Pushes mList into the adapter. A null or empty result returns early, so the adapter keeps
     * its previous rows.
     */
    private void setProfit() {

        mProgressBar.setVisibility(View.GONE);
        if (mList == null || mList.size() == 0){
            return;
        } else {
            mAdapter.setmList(mList);
            mAdapter.notifyDataSetChanged();
            mPullListView.onRefreshComplete();
        }

    }

    /**
     * Builds one key string for all entries: each entry adds "07" plus its code. A code shorter
     * than six characters is filled out to six with addNullForNum; a code of six or more is added
     * as it is. For example, two six-digit codes A and B give "07A07B". Every entry needs a
     * non-null code.
     */
    private void requestPriceInfo(List<BohaiLiveAnalyst> list) {
        StringBuffer sb = new StringBuffer();
        for(BohaiLiveAnalyst entity:list){
            sb.append("07");
            if (entity.getActualCode().length() == 6){
                sb.append(entity.getActualCode());
            } else if (entity.getActualCode().length() < 6) {
                sb.append(OptionalOperation.addNullForNum(entity.getActualCode(),6));
            } else {
                sb.append(entity.getActualCode());
            }

        }

        String str = sb.toString();
        // StockHelper.mHandler and mRunnable are shared static objects. Their settings must all be
        // made before the thread starts, because the runnable reads them when it runs. wantnum is
        // the entry count, which queryPriceInfoDone later checks against.
        StockHelper.mHandler.setBohaiLiveDetailActivity(this);
        StockHelper.mRunnable.setKeyStr(str);
        StockHelper.mRunnable.setReqtag(40);
        StockHelper.mRunnable.setWantnum(list.size());

        new Thread(StockHelper.mRunnable).start();
    }
    /**
     * Quotes are matched to entries by index, so nothing changes unless the two lists have the
     * same size. Profit is (now - transPrice) / transPrice * 100, formatted to two decimals with
     * "%". For example, a price of 10 and a quote of 10.5 give 5.
     */
    public void queryPriceInfoDone(ArrayList<Quote> quotes) {

        if (mList != null && quotes != null && quotes.size() == mList.size()){
            for (BohaiLiveAnalyst bl:mList){
                bl.setInfo(HTMLSplit.delHTMLTag(bl.getInfo()));
            }
            for (int i = 0; i < mList.size();i++){
                mList.get(i).setInfo(HTMLSplit.delHTMLTag(mList.get(i).getInfo()));
                float price = quotes.get(i).getNow();
                // An empty transPrice counts as 0, which shows "--" instead of dividing by zero.
                // Text that is not a number throws NumberFormatException.
                float tp=StringUtils.isEmpty(mList.get(i).getTransPrice())?0:Float.parseFloat(mList.get(i).getTransPrice());
                if (tp==0){
                    float a = (price-tp)*100;
                    mList.get(i).setProfit("--");
                } else {
                    float a = ((price-tp)/tp)*100;
                    mList.get(i).setProfit(DataUtils.rahToStr(a,2,(short)-1)+"%");
                }
            }
            mAdapter.setmList(mList);
            mAdapter.notifyDataSetChanged();

            mProgressBar.setVisibility(View.GONE);
            mPullListView.onRefreshComplete();

        }
    }

    /**
     * Reached through the injected click binding. It closes the screen only for the back button.
     */
    public void btnclick(View v){
        if (v == backbtn){
            finish();
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause(){
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
