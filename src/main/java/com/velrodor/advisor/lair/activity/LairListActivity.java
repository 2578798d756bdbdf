/*
 * Lists chat groups of one type, given by the dicKey extra, ten per page in a pull-to-refresh list
 * whose title comes from keyValue. Pulling down or resuming reloads page 1 and replaces the list,
 * while pulling up fetches the next page and appends it. The pageNum field is shared by the
 * listener, the request and the reply handling. It is advanced before a pull-up request and
 * stepped back when that request cannot be sent or fails. setAdapterList stops further pull-ups
 * once the loaded rows reach the server's record count.
 */
package com.velrodor.advisor.lair.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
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
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrodor.R;
import com.velrodor.advisor.base.activity.AdvBaseFragActivity;
import com.velrodor.advisor.base.http.XUtils;
import com.velrodor.advisor.base.util.AdvUtils;
import com.velrodor.advisor.lair.adapter.LairListAdapter;
import com.velrodor.advisor.lair.entity.AllLair;
import com.velrodor.advisor.lair.entity.AllLairEntity;
import com.velrodor.personal.activity.PersonalCenterApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.lair_list_activity)
public class LairListActivity extends AdvBaseFragActivity implements View.OnClickListener{
    @ViewInject(value = R.id.lair_list)
    private PullToRefreshListView listView;
    @ViewInject(value = R.id.progressbar_loading)
    private CircularProgressView mProgressBar;

    @ViewInject(R.id.back_btn)
    private ImageButton back;
    @ViewInject(R.id.title_tv)
    private TextView title;

    private Context mContext;
    private String TAG = "LairListActivity";
    private List<AllLair> mList;
    private LairListAdapter listAdapter;
    private Gson gson = new Gson();
    /**
     * Tells setAdapterList whether to append the pending reply or replace the list with it, and
     * tells the failure paths whether to undo pageNum++.
     */
    private boolean isPullUp;
    private String dicKey;
    private int pageNum = 1;

    @Override
    protected void onCreate(Bundle instanceState) {
        super.onCreate(instanceState);
        mContext = this;
        init();
    }

    private void init(){

        dicKey = getIntent().getStringExtra("dicKey");
        title.setText(getIntent().getStringExtra("keyValue"));

        back.setOnClickListener(this);

        mList = new ArrayList<>();
        listAdapter = new LairListAdapter(mList, mContext);
        listView.setAdapter(listAdapter);
        // BOTH allows pull-up paging. setAdapterList narrows this to PULL_FROM_START once every
        // record is loaded, and widens it again when a later reply shows more records.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isPullUp = false;
                pageNum = 1;
                queryLairByTag(dicKey, pageNum + "", "10");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isPullUp = true;
                pageNum++;
                queryLairByTag(dicKey, pageNum + "", "10");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume restarts at page 1, so pages loaded earlier are replaced by the first page.
        isPullUp = false;
        pageNum = 1;
        queryLairByTag(dicKey, pageNum + "", "10");
    }

    @Override
    public void onClick(View v) {
        if (v == back){
            finish();
        }
    }


    /**
     * 按类型查询圈子列表
     * @param typeId
     * @param pageNum
     * @param pageSize
     */
    public void queryLairByTag(String typeId, String pageNum, String pageSize) {
        // The pageNum parameter shadows the field, so this.pageNum is used to roll back the
        // counter. For example, a failed pull-up from page 2 to page 3 returns it to 2, while a
        // pull-down at page 1 is left alone.
        if (!AdvUtils.isNetWorkConnected(mContext)) {
            AdvUtils.showNetBad(mContext);
            if (isPullUp && this.pageNum > 1) {
                this.pageNum--;
            }
            // Posted so it runs after the current refresh callback returns, which clears the pull
            // indicator even though no request is sent.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    listView.onRefreshComplete();
                }
            });
            return;
        }
        mProgressBar.setVisibility(View.VISIBLE);
        String url = "http://api.lair-service.example/niuGroup/queryByGroupType";
        Map<String, String> map = new HashMap<>();
        map.put("userId", PersonalCenterApp.getUSER().getCid());
        map.put("typeId", typeId);
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        XUtils.send(HttpRequest.HttpMethod.POST, url, map, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                mProgressBar.setVisibility(View.GONE);
                setAdapterList(responseInfo.result.toString());
            }
            @Override
            public void onFailure(HttpException e, String s) {
                mProgressBar.setVisibility(View.GONE);
                if (isPullUp && LairListActivity.this.pageNum > 1) {
                    LairListActivity.this.pageNum--;
                }
                listView.onRefreshComplete();
                AdvUtils.showOnFailureMsg(mContext, e, s);
            }
        });
    }

    private void setAdapterList(String result){
        try {
            JSONObject obj = new JSONObject(result);
            if ("0000".equalsIgnoreCase(obj.getString("resultCode"))) {

                AllLairEntity entity = gson.fromJson(obj.getString("resultData"), AllLairEntity.class);
                int records = Integer.parseInt(entity.getRecords());
                // A pull-up appends the new rows, while any other reply replaces mList with the
                // reply's own list. That is why the adapter is handed the list through setList
                // each time.
                if (isPullUp) {
                    mList.addAll(entity.getRows());
                } else {
                    mList = entity.getRows();
                }
                listAdapter.setList(mList);
                listAdapter.notifyDataSetChanged();
                Log.e(TAG, "setAdapterList: size - " +mList.size() + ", records - " +records);
                // Paging continues only while fewer rows are held than records. With records at
                // 25, the list reaches 25 after the third page of 10, so the "no more" toast shows
                // and pull-up is turned off.
                if (mList.size() < records) {
                    listView.setMode(PullToRefreshBase.Mode.BOTH);
                }else{
                    listView.onRefreshComplete();
                    showToast("没有更多数据");
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }else{
                AdvUtils.showDateError(mContext, obj.getString("resultMsg"));
            }

            // This delayed completion runs one second later for both a successful and an error
            // resultCode, ending the refresh indicator in either case.
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.onRefreshComplete();
                }
            }, 1000);
        } catch (JSONException e) {
            // A malformed reply ends the refresh at once and shows the adv_notice string; pageNum
            // is not rolled back here.
            e.printStackTrace();
            listView.onRefreshComplete();
            showToast(R.string.adv_notice);
        }
    }
}
