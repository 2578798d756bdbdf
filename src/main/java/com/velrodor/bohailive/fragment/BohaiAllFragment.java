/*
 * Shows one tab of the live list, turning its fragment tag into a livetype number and loading 20
 * rows per page from a web endpoint. Pulling down reloads page 1 and replaces the rows; pulling up
 * asks for the next page and appends it. page and pullFlag are shared between the request side and
 * the callbacks: pullFlag chooses replace or append in queryDateDone, and a failed or empty append
 * rolls page back. HttpTransportClient hands the raw response to queryDateDone, which parses it
 * into mSubList, the list the adapter shows. requestPriceInfo sends the entries' codes to
 * StockHelper's shared runnable on a new thread, and queryPriceInfoDone writes the quotes back as
 * prices and profit ratios.
 */
package com.velrodor.bohailive.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.bohailive.activity.BohaiLiveDetailActivity;
import com.velrodor.bohailive.adapter.BohaiAllAdapter;
import com.velrodor.bohailive.module.BohaiLive;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.httpclient.HttpTransportClient;
import com.velrodor.optional.util.OptionalOperation;
import com.velrodor.trade.util.HTMLSplit;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.DataUtils;
import com.velrodor.util.LoadingUtil;

import java.util.ArrayList;
import java.util.List;

public class BohaiAllFragment extends Fragment {
    public static final String TAG = "BohaiAllFragment";
    private Context mContext;
    private ProgressBar mProgressBar;
    private View rootview;
    private PullToRefreshListView mPullListView;
    private List<BohaiLive> mList;
    /**
     * mList holds only the latest parsed page, while mSubList collects every shown page and is
     * what the adapter and item clicks read.
     */
    private List<BohaiLive> mSubList;
    private BohaiAllAdapter mAdapter;

    /**
     * 1-based page sent to the server; it goes up on pull-up and comes back down when that load
     * fails or returns nothing, so the next pull-up asks for the same page again.
     */
    private int page = 1;
    /**
     * 0 means replace the shown rows (first load, pull-down, retry); 1 means append a pull-up
     * page.
     */
    private int pullFlag;

    private LinearLayout mainLayout;
    private LayoutInflater inflater;
    private String tag;
    /**
     * Sent as the livetype query parameter.
     */
    private int TABTAG = 0;
    private String[] mTabTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        tag = getTag();
        mContext = getActivity();
        rootview = inflater.inflate(R.layout.bohai_live_all_fragment, container, false);
        mTabTitle = getResources().getStringArray(R.array.bohai_live_title);

        // The tab's index in the title array becomes the livetype, and an unmatched tag falls back
        // to 0; the fourth comparison needs the array to have at least four entries whenever the
        // first three do not match.
        if (mTabTitle[0].equals(this.getTag())) {
            TABTAG = 0;
        } else if (mTabTitle[1].equals(this.getTag())) {
            TABTAG = 1;
        } else if (mTabTitle[2].equals(this.getTag())) {
            TABTAG = 2;
        } else if (mTabTitle[3].equals(this.getTag())) {
            TABTAG = 3;
        } else {
            TABTAG = 0;
        }

        LoadingUtil.init(mContext, rootview);
        // A retry after a failure runs only while the network is connected, and always reloads
        // page 1 in replace mode.
        LoadingUtil.setOnLoadFailRefreashListener(new LoadingUtil.OnLoadFailRefreashListener() {
            @Override
            public void onLoadFailRefreash() {
                if (StockUtils.isNetWorkConnected(mContext)) {
                    pullFlag = 0;
                    page = 1;
                    queryMore(page);
                }
            }
        });
        // Must run before queryMore, which reads mPullListView and mProgressBar.
        initView(rootview);
        page = 1;
        queryMore(page);
        pullFlag = 0;
        return rootview;
    }

    private void initView(View rootView) {
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressbar_loading);
        mainLayout = (LinearLayout) rootView.findViewById(R.id.all_layout);

        mPullListView = (PullToRefreshListView) rootView.findViewById(R.id.pull_list_view);
        mPullListView.setMode(PullToRefreshBase.Mode.BOTH);

        mList = new ArrayList<BohaiLive>();
        mSubList = new ArrayList<BohaiLive>();

        mAdapter = new BohaiAllAdapter(mContext, mList);
        mPullListView.setAdapter(mAdapter);

        // With the pull-to-refresh library, the (false, true) proxy sets the pull-up label at the
        // end of the list and the (true, false) proxy sets the pull-down label at the start.
        mPullListView.getLoadingLayoutProxy(false, true).setPullLabel(
                mContext.getResources().getText(R.string.up_pull));
        mPullListView.getLoadingLayoutProxy(true, false).setPullLabel(
                mContext.getResources().getText(R.string.down_pull));

        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullFlag = 0;
                page = 1;
                queryMore(page);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullFlag = 1;
                page++;
                queryMore(page);
            }
        });

        mPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent intent = new Intent(getActivity(), BohaiLiveDetailActivity.class);
                // Positions are offset by one, so the clicked position 1 maps to mSubList index 0.
                intent.putExtra("analystId", mSubList.get(arg2 - 1).getAnalystId());
                mContext.startActivity(intent);
            }
        });
    }

    private void queryMore(int page) {
        // The spinner shows only for tagged tab instances and only when no pull gesture is
        // running, since a pull already shows its own indicator.
        if (tag != null && !mPullListView.isRefreshing()) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
        // For example, page 2 on tab 1 gives the query "?page=2&rows=20&livetype=1".
        StringBuffer url = new StringBuffer();
        url.append("http://app.example/sasweb/xysidkdydnhensydn_cdhds.dyshg/dsfyewlrndsfpoidsfewlkdsnf.cxgdsf_hdsfnew_gz/analystlive/mobileanalystliveinfo.aspx");
        url.append("?page=" + page);
        url.append("&rows=20");
        url.append("&livetype=" + TABTAG);
        HttpTransportClient.getBohaiLive(this, url.toString());
    }

    /**
     * 请求网络回调
     *
     * @param msg
     */
    public void queryDateDone(String msg) {
        // Stopped before the branches so that every outcome, including failures, ends the spinner
        // and the pull gesture.
        mProgressBar.setVisibility(View.GONE);
        mPullListView.onRefreshComplete();

        LoadingUtil.hideLoadFailView();
        Gson gson = new Gson();
        if (StringUtils.isNotEmpty(msg)) {
            // The literal "error" is treated as a failed request and shows the retry view.
            if ("error".equals(msg)) {
                LoadingUtil.showLoadFailView();
                if (pullFlag == 1) {
                    page--;
                }
            } else {
                // Line breaks are removed, then the text is re-serialised through JsonParser,
                // which throws JsonParseException on malformed JSON, and HTML tags are stripped
                // before Gson maps the text to the list.
                msg = msg.replaceAll("\r|\n", "");
                try {
                    JsonParser parser = new JsonParser();//json的解析类对象
                    msg = parser.parse(msg).toString();
                    msg = HTMLSplit.delHTMLTag(msg);
                    //解析网络返回的数据
                    mList = gson.fromJson(msg, new TypeToken<List<BohaiLive>>() {
                    }.getType());
                } catch (JsonParseException e) {
                    LoadingUtil.showLoadFailView();
                    if (pullFlag == 1) {
                        page--;
                    }
                    return;
                }
                // An empty page leaves the shown rows untouched; on a pull-up it only rolls page
                // back.
                if (mList == null || mList.size() == 0) {
                    if (pullFlag == 1) {
                        page--;
                    }
                    return;
                }

                // Replace mode refills mSubList in place, keeping the same list the adapter holds;
                // append mode adds the new entries after the existing ones in server order.
                if (pullFlag == 0) {
                    if (mSubList != null) {
                        mSubList.clear();
                        mSubList.addAll(mList);
                    } else {
                        mSubList = mList;
                    }
                } else {
                    for (BohaiLive bl : mList) {
                        mSubList.add(bl);
                    }
                }
                mAdapter.setmList(mSubList);
                mAdapter.notifyDataSetChanged();
            }
        } else {
            // A null or empty response shows a toast instead of the retry view, and still rolls
            // back a pull-up page.
            Toast.makeText(mContext, mContext.getResources().getText(R.string.loading_fail), Toast.LENGTH_SHORT).show();
            if (pullFlag == 1) {
                page--;
            }
        }
    }

    /**
     * 通过行情接口请求价格信息
     *
     * @param mList
     */
    private void requestPriceInfo(List<BohaiLive> mList) {
        // Each entry adds "07" plus its code: codes shorter than six characters go through
        // addNullForNum with width 6, and codes of six or more characters are added as they are.
        StringBuffer sb = new StringBuffer();
        for (BohaiLive mEntity : mList) {
            sb.append("07");
            if (mEntity.getActualCode().length() == 6) {
                sb.append(mEntity.getActualCode());
            } else if (mEntity.getActualCode().length() < 6) {
                sb.append(OptionalOperation.addNullForNum(mEntity.getActualCode(), 6));
            } else {
                sb.append(mEntity.getActualCode());
            }
        }
        String reqtxt = sb.toString();

        // StockHelper's handler and runnable are static and shared, so this sets this fragment as
        // the target and the request fields just before the runnable starts on a new thread.
        StockHelper.mHandler.setBohaiAllFragment(this);
        StockHelper.mRunnable.setKeyStr(reqtxt);
        StockHelper.mRunnable.setReqtag(37);
        StockHelper.mRunnable.setWantnum(mList.size());

        new Thread(StockHelper.mRunnable).start();
    }

    /**
     * 请求网络回调
     *
     * @param mlist
     */
    public void queryPriceInfoDone(ArrayList<Quote> mlist) {
        // Quotes are matched to entries by index, so the results must have exactly one quote per
        // shown entry in the same order, or they are ignored.
        if (mSubList == null || mlist == null || mlist.size() != mSubList.size()) {
            return;
        }
        for (BohaiLive entity : mSubList) {
            entity.setInfo(HTMLSplit.delHTMLTag(entity.getInfo()));
        }
        float profit;
        for (int i = 0; i < mSubList.size(); i++) {
            mSubList.get(i).setInfo(HTMLSplit.delHTMLTag(mSubList.get(i).getInfo()));
            mSubList.get(i).setPrice(String.valueOf(mlist.get(i).getNow()));
            float nowPrice = mlist.get(i).getNow();
            // An empty trade price counts as 0.
            float tarnsPrice = StringUtils.isEmpty(mSubList.get(i).getTransPrice()) ? 0 : Float.parseFloat(mSubList.get(i).getTransPrice());

            // A zero trade price gives a ratio of "--"; otherwise the ratio is (now - trade) / now
            // * 100, e.g. now 10 and trade 8 give 20, formatted by DataUtils.rahToStr with 2 and
            // -1 and followed by "%".
            if (tarnsPrice == 0) {
                profit = (nowPrice - tarnsPrice) * 100.0F;
                mSubList.get(i).setProfitRatio("--");
            } else {
                profit = (nowPrice - tarnsPrice) / nowPrice * 100.0F;
                mSubList.get(i).setProfitRatio(DataUtils.rahToStr(profit,
                        2, (short) -1) + "%");
            }
        }
        mAdapter.setmList(mSubList);
        mAdapter.notifyDataSetChanged();

        // Only when the fragment has no tag is the outer layout resized to 1.3 times the list's
        // measured height, e.g. 500 becomes 650.
        if (tag == null) {
            int listViewHeight = StockUtils.getPullListViewHeight(mAdapter, mPullListView);
            listViewHeight = (int) (listViewHeight * 1.3);
            android.view.ViewGroup.LayoutParams params = mainLayout.getLayoutParams();
            params.height = listViewHeight;
            mainLayout.setLayoutParams(params);
        }
        mProgressBar.setVisibility(View.GONE);
        mPullListView.onRefreshComplete();
    }
}
