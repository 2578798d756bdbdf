/*
 * Shows a pull-to-refresh list of groups that are loaded page by page from the server with POST
 * requests whose parameters are encrypted. Pulling down reloads page 1 and replaces the list, and
 * pulling up asks for the next page and appends it. The fields pageNum and isPullUp are shared by
 * the refresh listener, the request callbacks and setAdapterList; together they decide whether to
 * append or replace rows and whether to roll back the page counter on failure. After each
 * response, the list's refresh mode is set from the server's total record count, so pull-up is
 * offered only while more rows remain.
 */
package com.velrodor.advisor.base.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.velrodor.advisor.base.data.Helper;
import com.velrodor.advisor.base.http.XUtils;
import com.velrodor.advisor.base.util.AdvUtils;
import com.velrodor.advisor.lair.activity.LairDetailActivity;
import com.velrodor.advisor.lair.adapter.LairListAdapter;
import com.velrodor.advisor.lair.adapter.LairSortAdapter;
import com.velrodor.advisor.lair.entity.AllLair;
import com.velrodor.advisor.lair.entity.AllLairEntity;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.trade.util.CommonUtil;
import com.velrodor.util.SsoEncrypts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CircleFragment extends AdvBaseFragment {
    @ViewInject(R.id.progressbar_loading)
    private CircularProgressView mProgressBar;

    @ViewInject(R.id.lair_list)
    private PullToRefreshListView ptrlv;

    private Gson gson = new Gson();
    private Context context;
    private List<AllLair> mList;
    private List<HashMap<String, String>> sortList;
    private LairSortAdapter sortAdapter;
    private LairListAdapter listAdapter;

    /**
     * Starts at 1 and is raised before a pull-up request is sent. It is lowered again if there is
     * no network or the request fails, so it always matches the last page that loaded.
     */
    private int pageNum = 1;
    /**
     * Decides whether new rows are added to the list or replace it. It is also what triggers the
     * page rollback on failure. The first load leaves it false.
     */
    private boolean isPullUp;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated and the first page queried only once. Later calls reuse the
        // view, detaching it from its old parent, since a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.adv_circle_fragment, container, false);
            super.injectView(rootView);
            context = getActivity();
            initView();
            queryLairByTag("", pageNum + "", "10");
        } else {
            ViewGroup p = (ViewGroup) rootView.getParent();
            if (p != null) {
                p.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // LV2 must be set before record() is called with level 2, because the record reads this
        // shared field.
        StockHelper.LV2 = "05";
        StockUtils.record(mContext, 2);
    }

    private void initView() {
        mList = new ArrayList<AllLair>();
        listAdapter = new LairListAdapter(mList, context);
        ptrlv.setAdapter(listAdapter);
        ptrlv.setOnItemClickListener(new ListItemClick());
        // Both pull directions start enabled; setAdapterList narrows this to pull-down once every
        // record is shown.
        ptrlv.setMode(PullToRefreshBase.Mode.BOTH);
        ptrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                StockHelper.LV3 = "01";
                StockUtils.record(mContext, 3);
                isPullUp = false;
                // Pull-down always restarts at page 1, and because isPullUp is false the response
                // replaces the whole list.
                pageNum = 1;
                queryLairByTag("", pageNum + "", "10");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isPullUp = true;
                // Moves to the next page before the request is sent; the failure paths undo this.
                pageNum++;
                queryLairByTag("", pageNum + "", "10");
            }
        });
    }

    /**
     * 牛圈分页
     */
    public void queryLairByTag(String tagIds, String pageNum, String pageSize) {
        // Without a network the refresh spinner must still be stopped, or the list stays stuck in
        // its refreshing state.
        if (!AdvUtils.isNetWorkConnected(mContext)) {
            AdvUtils.showNetBad(mContext);
            ptrlv.onRefreshComplete();
            if (isPullUp) {
                // Undoes the pull-up increment, for example page 3 goes back to 2, so the next
                // pull-up asks for page 3 again.
                CircleFragment.this.pageNum--;
            }
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
            String url = Helper.URL + "niuGroup/getFeeNiuGroupListByTags";
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("tagIds", tagIds);
            params.put("pageNum", pageNum);
            params.put("pageSize", pageSize);
            // getUSER() is dereferenced here, so a user object must exist before any query is
            // made.
            params.put("userId", PersonalCenterApp.getUSER().getCid());
            XUtils.send(HttpRequest.HttpMethod.POST, url, SsoEncrypts.encryptParams(params), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    mProgressBar.setVisibility(View.GONE);
                    ptrlv.onRefreshComplete();
                    // Parsing and list updates run only on success; the failure path only stops
                    // the spinners and shows the error.
                    setAdapterList(responseInfo.result.toString());
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    mProgressBar.setVisibility(View.GONE);
                    ptrlv.onRefreshComplete();
                    if (isPullUp) {
                        CircleFragment.this.pageNum--;
                    }
                    AdvUtils.showOnFailureMsg(mContext, e, s);
                }
            });
        }
    }

    /**
     * adapter 处理
     */
    private void setAdapterList(String result) {
        try {
            JSONObject resultObject = new JSONObject(result);
            // Only the result code "0000" counts as success, compared case-insensitively; any
            // other code shows the server's resultMsg instead.
            if ("0000".equalsIgnoreCase(resultObject.getString("resultCode"))) {
                AllLairEntity lairEntity = gson.fromJson(resultObject.getString("resultData"), AllLairEntity.class);
                // records is the server's total count across all pages, sent as a string, and is
                // used below to decide whether more pages exist.
                int records = Integer.parseInt(lairEntity.getRecords());
                if (isPullUp) {
                    mList.addAll(lairEntity.getRows());
                } else {
                    // A refresh swaps in the returned rows list itself; the adapter is then
                    // pointed at the new list.
                    mList = lairEntity.getRows();
                }
                listAdapter.setList(mList);
                listAdapter.notifyDataSetChanged();
                // With 25 records and 10 rows per page, the list holds 10 after page 1 and 20
                // after page 2, so pull-up stays on. After page 3 it holds 25, so only pull-down
                // remains and the "no more data" toast shows.
                if (mList.size() < records) {
                    ptrlv.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    ptrlv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    // A first page that already holds every record turns off pull-up without
                    // showing a toast.
                    if (pageNum > 1) {
                        showToast("没有更多数据了");
                    }
                }
            } else {
                showToast(resultObject.getString("resultMsg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查看详情
     */
    private class ListItemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            if (!CommonUtil.isFastDoubleClick()) {
                // The list view's click positions are one higher than the adapter's indexes, so i
                // - 1 is the index into the adapter's list.
                if (listAdapter.getList() != null && i - 1 < listAdapter.getList().size() && listAdapter.getList().get(i - 1) != null) {
                    AllLair bean = listAdapter.getList().get(i - 1);
                    Intent intent = new Intent();
                    intent.putExtra("groupId", bean.getGroupId());
                    intent.setClass(getActivity(), LairDetailActivity.class);
                    startActivity(intent);
                }
            }
        }
    }
}
