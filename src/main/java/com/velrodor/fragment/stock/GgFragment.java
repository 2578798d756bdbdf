/*
 * Shows a list of messages and marks the ones whose numbers are already stored in the local
 * database as read. initview sets up an empty XwAdapter and the loading state. reqdata fetches the
 * list from StockMsgUtils.getUrl(9), telling an optional ReqDoneListener when it starts and ends,
 * and handleData compares the parsed MsgEntity items with those stored through DBHelper to set
 * their read flags. When showAll is false the list is cut to three items; onItemClick hands the
 * chosen position to StockMsgUtils along with the adapter and DBHelper.
 */
package com.velrodor.fragment.stock;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrodor.R;
import com.velrodor.db.DBHelper;
import com.velrodor.entity.MsgEntity;
import com.velrodor.fragment.util.ReqDoneable;
import com.velrodor.fragment.util.StockMsgUtils;
import com.velrodor.fragment.util.adapter.XwAdapter;

import java.util.ArrayList;

public class GgFragment extends StockBaseFragment implements AdapterView.OnItemClickListener, ReqDoneable {
    @ViewInject(R.id.nodata_layout)
    LinearLayout nodata_layout;
    @ViewInject(R.id.loading_layout)
    LinearLayout loading_layout;
    @ViewInject(R.id.mlistview)
    ListView mlistview;
    private XwAdapter adapter;

    /**
     * When false, a list of four or more items is cut to the first three; handleData reads it only
     * when data arrives, so set it before then.
     */
    private boolean showAll = false;
    private DBHelper dbHelper;
    private Context context;
    /**
     * Optional observer told when a request starts and when it finishes, whether it succeeded or
     * failed.
     */
    private ReqDoneListener listener;


    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.stock_xw_layout, container, false);
            initview();
        } else {
            ViewGroup p = (ViewGroup) rootView.getParent();
            if (p != null) {
                p.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void initview() {
        super.initview();
        dbHelper = DBHelper.getInstance(getActivity());
        mlistview.setFooterDividersEnabled(false);
        // Starts with an empty list so the ListView has an adapter before the first response;
        // handleData replaces its contents later.
        adapter = new XwAdapter(new ArrayList<MsgEntity>(), getActivity());
        mlistview.setAdapter(adapter);
        mlistview.setOnItemClickListener(this);
        // The loading view stays visible until one of the request callbacks hides it.
        showLoading(loading_layout, mlistview, true);
    }

    @Override
    public void reqdata() {
        if (listener != null) {
            listener.reqData();
        }
        HttpUtils http = new HttpUtils();
        http.configDefaultHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, StockMsgUtils.getUrl(9), new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                // A failure hides the loading view but shows neither new data nor the no-data
                // view.
                if (listener != null) {
                    listener.reqDone();
                }
                showLoading(loading_layout, mlistview, false);
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                try {
                    if (listener != null) {
                        listener.reqDone();
                    }
                    showLoading(loading_layout, mlistview, false);
                    if (info != null && info.result != null) {
                        handleData(info.result);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void handleData(String jsonstr) {
        Gson gson = new Gson();
        ArrayList<MsgEntity> mlist = gson.fromJson(jsonstr, new TypeToken<ArrayList<MsgEntity>>() {
        }.getType());

        if (mlist != null && !mlist.isEmpty()) {
            showNoData(nodata_layout, mlistview, false);
            //检验数据库，为了做是否已读
            ArrayList<MsgEntity> msgcachelist = (ArrayList<MsgEntity>) dbHelper.queryAll(MsgEntity.class);
            //清空数据， 删除之前存储的数据
            if (msgcachelist != null && msgcachelist.size() > DELNUM) {
                // Deletion runs after msgcachelist was read, so this round still uses the old rows
                // to mark items as read; the stored table is emptied only once it holds more than
                // DELNUM rows.
                dbHelper.delAll(MsgEntity.class);
            }
            //判断刚刚拉取的数据，与数据库中存储的作比较，是否已读
            for (int i = 0; i < mlist.size(); i++) {
                MsgEntity entity = mlist.get(i);
                // Each fetched item ends up read if any cached entry has the same number and
                // unread otherwise; when the cache is null or empty the loop never runs and the
                // flag stays as Gson parsed it.
                for (int j = 0; msgcachelist != null && j < msgcachelist.size(); j++) {
                    MsgEntity cacheentity = msgcachelist.get(j);
                    if (entity.getNo().equals(cacheentity.getNo())) {
                        entity.setReaded(true);
                        break;
                    } else {
                        entity.setReaded(false);
                    }
                }
            }
            //显示出来
            if (!showAll && mlist.size() >= 4) {
                // With 4 items and showAll false, indices 0 to 2 are shown; a list of 3 or fewer
                // is shown whole.
                adapter.setList(mlist.subList(0, 3));
            } else {
                adapter.setList(mlist);
            }
            adapter.notifyDataSetChanged();
        } else {
            showNoData(nodata_layout, mlistview, true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the same 9 that reqdata passes to getUrl, and passes the adapter and DBHelper along
        // with the clicked position.
        StockMsgUtils.onItemClick(context, 9, adapter, position, dbHelper, 6);
    }

    @Override
    public void setReqDoneListener(ReqDoneListener listener) {
        this.listener = listener;
    }
}
