/*
 * Shows a paged list of live entries for one fixed room in a pull-to-refresh list. onCreateView
 * inflates the view once and sends the first request. reqdata's callback parses each reply,
 * appends it to totallist, hands that list to LiveAdapter and calls refreshLayout to choose
 * between the list and the no-data image. Pulling down clears totallist and starts again from page
 * one, while pulling up loads the next page, derived from how many entries are already held.
 */
package com.velrodor.understand.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrodor.R;
import com.velrodor.fragment.BaseFragment;
import com.velrodor.trade.util.HTMLSplit;
import com.velrodor.understand.activity.UnderStandActivity;
import com.velrodor.understand.adapter.LiveAdapter;
import com.velrodor.understand.entity.LiveEntity;
import com.velrodor.understand.entity.ResultEntity;
import com.velrodor.understand.helper.UnderstandHelper;
import com.velrodor.understand.helper.UnderstandParam;

import java.util.ArrayList;

/**
 * 直播的fragment
 *
 */
public class LiveFragment extends BaseFragment implements  UnderstandHelper{
    /**
     * Cached across view recreation, so the layout is inflated and the first request sent only
     * once per fragment instance.
     */
    private View rootview;
    @ViewInject(R.id.nodate_img)
    ImageView nodate_img;// 无数据时的界面
    @ViewInject(R.id.layout)
    LinearLayout layout;
    @ViewInject(R.id.progressbar)
    ProgressBar progressbar;//加载进度条
    @ViewInject(R.id.mlistview)
    PullToRefreshListView mlistview;//分页展示的listview
    private int pageindex = 1;//请求数据使用的分页索引
    @ViewInject(R.id.title)
    TextView title;
    private LiveAdapter adapter;
    /**
     * Source of truth for what has been loaded: its size drives the next page number and
     * refreshLayout, and pull-down replaces it with a new list.
     */
    private ArrayList<LiveEntity> totallist = new ArrayList<LiveEntity>();//adapter使用的list

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //使用rootview控制重复inflate界面
        if (rootview == null) {
            rootview = inflater.inflate(R.layout.understand_live_fragment, container, false);
            initview();
            reqdata();
        } else {
            // A cached view may still be attached to its previous container, and Android refuses
            // to add a view that already has a parent, so it is detached before being returned.
            ViewGroup parent = (ViewGroup) rootview.getParent();
            if (parent != null) {
                parent.removeView(rootview);
            }
        }
        return rootview;
    }

    private void reqdata() {
        progressbar.setVisibility(View.VISIBLE);
        //如果totallist 没有数据  pageindex=1
        if (totallist != null && !totallist.isEmpty()) {
            // Pages hold 10 entries, so 20 loaded entries request page 3, and 25 also request page
            // 3 because the division truncates.
            pageindex = totallist.size() / 10 + 1;
        } else {
            pageindex = 1;
        }
        RequestParams params = new RequestParams();
        // Room id and page size are fixed here, and the size must match the 10 used in the page
        // formula and in the short-page check.
        params.addBodyParameter("roomId", "1161");
        params.addBodyParameter("pageIndex", String.valueOf(pageindex));
        params.addBodyParameter("pageSize", "10");
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,"http://api.example/api/live/getliveforMob",params,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // The spinner and refresh header are reset before any parsing, so they stop
                    // even when the reply is empty or cannot be parsed.
                    progressbar.setVisibility(View.GONE);
                    mlistview.onRefreshComplete();
                    if (responseInfo.result == null || "".equals(responseInfo.result)) {
                        // Returning here also skips the refreshLayout call at the end of the
                        // callback.
                        return;
                    }
                    Gson gson = new Gson();
                    // HTML tags are stripped from the raw text before Gson parses it into the
                    // envelope.
                    ResultEntity resultentity = gson.fromJson(HTMLSplit.delHTMLTag(responseInfo.result), new TypeToken<ResultEntity>() {
                    }.getType());
                    if (resultentity.getRetCode().equals("100000") && resultentity.getMsg() != null) {
                        // Msg arrives as generic Gson maps and lists, and writing it back to JSON
                        // then parsing it with a typed token turns it into LiveEntity objects.
                        ArrayList<LiveEntity> mlist = gson.fromJson(gson.toJson(resultentity.getMsg()), new TypeToken<ArrayList<LiveEntity>>() {
                        }.getType());
                        if (mlist != null && !mlist.isEmpty()) {
                            // Fewer than 10 entries marks the last page, so pull-up is switched
                            // off by allowing only pull-from-start, and an empty page does the
                            // same.
                            if (mlist.size() < 10) {
                                mlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                            totallist.addAll(mlist);
                            if (totallist != null && !totallist.isEmpty()) {
                                // The first entry is published through the static
                                // UnderstandParam.liveentity, and its analyst name becomes the
                                // title.
                                UnderstandParam.liveentity = totallist.get(0);
                                title.setText(totallist.get(0).getAnalystName());
                            }
                            adapter.setList(totallist);
                            adapter.notifyDataSetChanged();
                        } else {
                            mlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    } else if (resultentity.getCodeMsg() != null && !"".equals(resultentity.getCodeMsg())) {
                        showToast(resultentity.getCodeMsg());
                    }
                } catch (Exception e) {
                    // A failure such as a null RetCode is caught and logged, so refreshLayout
                    // still runs.
                    e.printStackTrace();
                    LogUtils.d("reqdata onSuccess error", e);
                }
                refreshLayout();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                progressbar.setVisibility(View.GONE);
                mlistview.onRefreshComplete();
                refreshLayout();
            }
        });

    }

    private void refreshLayout() {
        if (null != totallist && !totallist.isEmpty()) {
            nodate_img.setVisibility(View.GONE);
            layout.setVisibility(View.VISIBLE);
        } else {
            nodate_img.setVisibility(View.VISIBLE);
            layout.setVisibility(View.GONE);
        }

    }

    private void initview() {
        ViewUtils.inject(this, rootview);
        UnderStandActivity activity = ((UnderStandActivity) getActivity());
        adapter = new LiveAdapter(new ArrayList<LiveEntity>(), getActivity(),activity);
        mlistview.setAdapter(adapter);
        mlistview.getRefreshableView().setCacheColorHint(0);
        mlistview.getLoadingLayoutProxy(false, true).setPullLabel(getResources().getText(R.string.up_pull));
        mlistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // BOTH turns pull-up back on after a short page switched it off.
                mlistview.setMode(PullToRefreshBase.Mode.BOTH);
                // A new list rather than clear() sends pageindex back to 1, and the adapter keeps
                // the old list until the reply calls setList.
                totallist = new ArrayList<LiveEntity>();
                reqdata();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up does nothing until a first page has loaded.
                if (totallist != null && !totallist.isEmpty()) {
                    reqdata();
                }
            }
        });

    }
}
