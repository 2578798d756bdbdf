/*
 * Fetches a JSON list of message entries from the address StockMsgUtils builds for 10. Each entry
 * whose number appears among the MsgEntity rows in DBHelper is flagged as read, and the list is
 * shown in a ListView through XwAdapter with the stock_xw_layout. reqdata notifies the optional
 * ReqDoneListener, sends a GET, and on reply hides the loading view and notifies again. handleData
 * then parses, flags and trims the list. initview, run from the first onCreateView, must come
 * before reqdata, because the callbacks use the views, adapter and dbHelper it sets.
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

public class YbFragment extends StockBaseFragment implements AdapterView.OnItemClickListener, ReqDoneable {

    private Context context;
    private DBHelper dbHelper;
    private XwAdapter adapter;
    @ViewInject(R.id.mlistview)
    ListView mlistview;
    @ViewInject(R.id.loading_layout)
    LinearLayout loading_layout;
    @ViewInject(R.id.nodata_layout)
    LinearLayout nodata_layout;
    /**
     * May be null; when set, it gets reqData before the request and reqDone after either outcome.
     */
    private ReqDoneListener listener;
    /**
     * Checked only inside handleData, so a change takes effect with the next response.
     */
    private boolean showAll = false;

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    @Override
    public void setReqDoneListener(ReqDoneListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // On later calls the same view is returned after removing it from its previous parent,
        // since attaching a view that still has a parent throws.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.stock_xw_layout, container, false);
            initview();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    @Override
    public void initview() {
        super.initview();
        dbHelper = DBHelper.getInstance(getActivity());

        mlistview.setFooterDividersEnabled(false);
        // Starts with an empty list that handleData replaces; the loading view remains until the
        // callback hides it.
        adapter = new XwAdapter(new ArrayList<MsgEntity>(), getActivity());
        mlistview.setAdapter(adapter);
        mlistview.setOnItemClickListener(this);
        showLoading(loading_layout, mlistview, true);
    }

    @Override
    public void reqdata() {
        if (listener != null) {
            listener.reqData();
        }
        // Setting the cache expiry to 0 stops a cached reply from being reused, so every reqdata
        // goes to the network.
        HttpUtils http = new HttpUtils();
        http.configDefaultHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, StockMsgUtils.getUrl(10), new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                showLoading(loading_layout, mlistview, false);
                if (listener != null) {
                    listener.reqDone();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Failures while parsing or matching, for example invalid JSON or an entry with a
                // null number, are printed and swallowed after the listener and loading view are
                // already updated.
                try {
                    if (listener != null) {
                        listener.reqDone();
                    }
                    showLoading(loading_layout, mlistview, false);
                    if (responseInfo != null && responseInfo.result != null) {
                        handleData(responseInfo.result);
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

        if (mlist == null || mlist.isEmpty()) {
            showNoData(nodata_layout, mlistview, true);
            return;
        }
        showNoData(nodata_layout, mlistview, false);
        // This snapshot is taken before the possible delAll below and is still used for matching
        // after the table is emptied.
        ArrayList<MsgEntity> msgcachelist = (ArrayList<MsgEntity>) dbHelper.queryAll(MsgEntity.class);
        // 大于最大删除数，删除全部。
        if (msgcachelist != null && msgcachelist.size() > DELNUM) {
            dbHelper.delAll(MsgEntity.class);
        }
        // An entry is set false at each non-matching cached row and true at the first row with an
        // equal number, where the loop stops. Example: cache numbers X and Y with entry Y gives
        // false, then true. A null or empty cache skips the loop, leaving the flag as parsed.
        for (int i = 0; i < mlist.size(); i++) {
            MsgEntity entity = mlist.get(i);
            for (int j = 0; msgcachelist != null && j < msgcachelist.size(); j++) {
                MsgEntity cacheentity = msgcachelist.get(j);
                if (entity.getNo().equals(cacheentity.getNo())) {
                    entity.setReaded(true);
                    break;
                }
                entity.setReaded(false);
            }

        }
        // Only the first three items are shown unless showAll is set
        if (showAll || mlist.size() < 4) {
            // Example: 4 entries with showAll false give entries 0 to 2; 2 entries give both. The
            // sublist is a view of mlist.
            adapter.setList(mlist);
        } else {
            adapter.setList(mlist.subList(0, 3));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses 10, matching the request URL, along with the adapter and the tapped position.
        StockMsgUtils.onItemClick(context, 10, adapter, position, dbHelper, 6);
    }


}
