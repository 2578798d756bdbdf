/*
 * Shows a one-row grid of group categories above a paged list of groups, both inside a
 * pull-to-refresh scroll view. onResume and pull-down load page 1 of the list, and onResume also
 * reloads the categories. Pull-up asks for the next page. The fields isPullUp and pageNum are set
 * before each list request and read when its response arrives: they decide whether rows replace or
 * extend the list, and pageNum is stepped back when a pull-up fails. Tapping a category opens
 * LairListActivity, and tapping a group opens LairDetailActivity.
 */
package com.velrodor.advisor.base.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrodor.R;
import com.velrodor.advisor.base.http.XUtils;
import com.velrodor.advisor.base.util.AdvUtils;
import com.velrodor.advisor.lair.activity.LairDetailActivity;
import com.velrodor.advisor.lair.activity.LairListActivity;
import com.velrodor.advisor.lair.adapter.LairListAdapter;
import com.velrodor.advisor.lair.adapter.LairSortAdapter;
import com.velrodor.advisor.lair.entity.AllLair;
import com.velrodor.advisor.lair.entity.AllLairEntity;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.trade.listview.NoScrollListView;
import com.velrodor.trade.util.CommonUtil;
import com.velrodor.util.SsoEncrypts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CircleFragmentBack extends AdvBaseFragment {
    @ViewInject(R.id.ptrsv)
    private PullToRefreshScrollView ptrsv;
    @ViewInject(R.id.lair_sort_gridview)
    private GridView sortGrid;//分类
    @ViewInject(R.id.progressbar)
    private ProgressBar mProgressBar;//进度条
    @ViewInject(R.id.lair_list)
    private NoScrollListView listView;

    private LairListAdapter listAdapter;
    private LairSortAdapter sortAdapter;
    /**
     * Rows currently shown. A refresh replaces this reference with the response rows and a pull-up
     * appends to it, so the adapter is handed it again through setList after every load.
     */
    private List<AllLair> mList;
    /**
     * Rebuilt from scratch on each successful category response.
     */
    private List<HashMap<String, String>> sortList;
    private Context context;
    private Gson gson = new Gson();
    /**
     * True only while the latest list request came from a pull-up; setAdapterList and the failure
     * paths read it to choose between appending and replacing.
     */
    private boolean isPullUp;
    /**
     * Page number of the latest list request, starting at 1. The parameter of the same name in
     * queryLairByTag shadows it, hence the CircleFragmentBack.this prefix there.
     */
    private int pageNum = 1;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view recreations, so injection and initView run only on
        // the first call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.adv_circle_fragment, container, false);
            super.injectView(rootView);
            context = getActivity();
            initView(); //调用初始化方法
        } else {
            // A kept view may still be attached to its previous parent, and returning it without
            // detaching would make Android reject adding a view that already has a parent.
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
        StockUtils.record(mContext, 2);
        // Every resume resets to page 1 with an empty tag and a page size of 10, so pages appended
        // before leaving the screen are replaced on return.
        queryLairSort();
        isPullUp = false;
        pageNum = 1;
        queryLairByTag("",pageNum+"","10");
    }


    //分类列表的点击事件
    AdapterView.OnItemClickListener gridItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Checks the index against the adapter's current list, because that list is swapped
            // when categories reload.
            if (sortAdapter.getmList() != null && position < sortAdapter.getmList().size() && sortAdapter.getmList().get
                    (position) != null) {
                String name = sortAdapter.getmList().get(position).get("keyValue");
                String dicKey = sortAdapter.getmList().get(position).get("dicKey");
                Bundle b = new Bundle();
                b.putString("keyValue", name);
                b.putString("dicKey", dicKey);
                goActivity(LairListActivity.class, b);
            }
        }
    };


    /**
     * 初始化控件及事件
     */
    private void initView() {

        //分类gridView
        sortAdapter = new LairSortAdapter(context, new ArrayList<HashMap<String, String>>());
        sortGrid.setAdapter(sortAdapter);
        sortGrid.setOnItemClickListener(gridItemClick);

        //list
        mList = new ArrayList<>();
        listAdapter = new LairListAdapter(mList, context);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new ListItemClick());


        // Both directions are allowed at first; setAdapterList narrows this to pull-down only once
        // every record is loaded.
        ptrsv.setMode(PullToRefreshBase.Mode.BOTH);
        ptrsv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                StockUtils.record(mContext, 3);

                isPullUp = false;
                pageNum = 1;
                queryLairByTag("","" + pageNum,"10");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // pageNum is raised before the request and lowered again if the network is down or
                // the request fails, so the next pull-up asks for the same page again. Example:
                // page 2 becomes 3, the request fails, and it goes back to 2.
                isPullUp = true;
                pageNum++;
                queryLairByTag("","" + pageNum,"10");
            }
        });

    }

    private class ListItemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Ignores a second tap that comes too soon after the first, so the detail screen is
            // not opened twice.
            if (CommonUtil.isFastDoubleClick()) {
                return;
            }
            if (listAdapter.getList() != null && i < listAdapter.getList().size() && listAdapter.getList().get(i) != null) {
                AllLair bean = listAdapter.getList().get(i);

                Intent intent = new Intent();
                intent.putExtra("groupId", bean.getGroupId());
                intent.setClass(CircleFragmentBack.this.getActivity(), LairDetailActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * 获取 牛群 分类信息
     */
    public void queryLairSort() {
        if (!AdvUtils.isNetWorkConnected(mContext)) {
            AdvUtils.showNetBad(mContext);
            return;
        } else {
            // Without a network the method returns before the progress bar is shown; otherwise
            // both callbacks hide it.
            mProgressBar.setVisibility(View.VISIBLE);
        }
        String url = "http://api.stockcircle.example/niuGroup/queryTypes";
        XUtils.send(HttpRequest.HttpMethod.POST, url, null, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                mProgressBar.setVisibility(View.GONE);
                try {
                    sortList = new ArrayList<>();
                    // Each element must carry dicKey, keyValue and extraValue. A missing key
                    // throws and lands in the catch, and the adapter then keeps its previous
                    // categories.
                    JSONArray arr = new JSONObject(responseInfo.result.toString()).getJSONArray("resultData");
                    int count = arr.length();
                    // The grid is sized to the number of categories before the rows are parsed.
                    initGrid(count);
                    for (int i = 0; i < count; i++) {
                        JSONObject ob = arr.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("dicKey", ob.getString("dicKey"));
                        map.put("keyValue", ob.getString("keyValue"));
                        map.put("extraValue", ob.getString("extraValue"));
                        sortList.add(map);
                    }

                    sortAdapter.setmList(sortList);
                    sortAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 根据标签分页查询牛群列表
     * @param tagIds 标签id
     */
    public void queryLairByTag(String tagIds,String pageNum,String pageSize) {
        if (!AdvUtils.isNetWorkConnected(mContext)) {
            AdvUtils.showNetBad(mContext);
            // Same rollback as onFailure, because onPullUpToRefresh has already raised pageNum.
            // onRefreshComplete stops the pull indicator even though no request was sent.
            if (isPullUp && CircleFragmentBack.this.pageNum > 1) {
                CircleFragmentBack.this.pageNum--;
            }
            ptrsv.onRefreshComplete();
            return;
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
        }
        String url="http://api.stockcircle.example/niuGroup/getFeeNiuGroupListByTags";
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("tagIds",tagIds);//标签id
        map.put("pageNum",pageNum);
        map.put("pageSize",pageSize);
        // userId comes from the current user. SsoEncrypts.encryptParams turns the mixed map into
        // the String map that XUtils sends.
        map.put("userId", PersonalCenterApp.getUSER().getCid());
        Map<String, String> params = SsoEncrypts.encryptParams(map);

        XUtils.send(HttpRequest.HttpMethod.POST,url,params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                mProgressBar.setVisibility(View.GONE);
                setAdapterList(responseInfo.result.toString());
                // The pull indicator stops only after the new rows are in the adapter.
                ptrsv.onRefreshComplete();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                mProgressBar.setVisibility(View.GONE);
                if (isPullUp && CircleFragmentBack.this.pageNum > 1) {
                    CircleFragmentBack.this.pageNum--;
                }
                ptrsv.onRefreshComplete();
                AdvUtils.showOnFailureMsg(mContext,e,s);
            }
        });

    }
    /**
     * Parses a list response and applies it to mList and the adapter, then sets the pull mode from
     * the total record count.
     */
    private void setAdapterList(String result) {

        try {
            JSONObject obj = new JSONObject(result);
            // Rows are applied only when resultCode equals "0000", ignoring case; otherwise
            // resultMsg is shown as a toast and the list stays as it was.
            if ("0000".equalsIgnoreCase(obj.getString("resultCode"))) {
                AllLairEntity entity = gson.fromJson(obj.getString("resultData"),AllLairEntity.class);
                int records = Integer.parseInt(entity.getRecords());

                // A pull-up appends its page to the rows already shown; any other request replaces
                // them.
                if (isPullUp) {
                    mList.addAll(entity.getRows());
                } else {
                    mList = entity.getRows();
                }

                listAdapter.setList(mList);
                listAdapter.notifyDataSetChanged();
                // records is the total across all pages. Example: with 25 records and pages of 10,
                // page 2 leaves 20 rows, so pull-up stays enabled; page 3 reaches 25 and switches
                // the view to pull-down only.
                if(mList.size()<records){
                    ptrsv.setMode(PullToRefreshBase.Mode.BOTH);
                }else{
                    ptrsv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            } else {
                showToast(obj.getString("resultMsg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Lays the categories out in a single row, each column a third of the screen wide, so more
     * than three categories make the grid wider than the screen. Example: width 1080 and 5
     * categories gives columns of 360 and a grid of 1800. The multiplication happens before the
     * integer division.
     */
    private void initGrid(int count) {
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(count*width/3, LinearLayout.LayoutParams.MATCH_PARENT);
        sortGrid.setLayoutParams(params);
        sortGrid.setColumnWidth(width/3);
        // NO_STRETCH keeps each column at exactly the width set above instead of spreading the
        // columns to fill the grid.
        sortGrid.setStretchMode(GridView.NO_STRETCH);
        sortGrid.setNumColumns(count);

    }
}
