/*
 * Shows a paged list of items for one ZlzzEntity and reports loading progress to an external
 * listener. setEntity and setXmtReqDoneListener must be called before reqdata. reqdata fetches a
 * page of up to 20 items from the server, appends it to zllist and hands the accumulated list to
 * the ZlAdapter. After each non-empty page, a handler message measures the list's height and
 * passes it to the listener. Tapping a row opens it through XmtUtils.showMsg with the item's Id.
 */
package com.velrodor.newmedia.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrodor.R;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.newmedia.adapter.ZlAdapter;
import com.velrodor.newmedia.entity.ZlEntity;
import com.velrodor.newmedia.entity.ZlzzEntity;
import com.velrodor.newmedia.util.XmtReqDoneable;
import com.velrodor.newmedia.util.XmtUtils;

import java.util.ArrayList;
import java.util.List;

public class JhFragment extends MediaBaseFragment implements XmtReqDoneable, AdapterView.OnItemClickListener {

    /**
     * The request callbacks call this without a null check, so it has to be set before reqdata
     * runs.
     */
    private XmtReqDoneListener listener;
    private ZlAdapter adapter;
    /**
     * Holds the items accumulated across pages; the adapter starts with its own empty list and
     * receives this one only after the first successful page.
     */
    private List<ZlEntity> zllist;
    private ZlzzEntity entity;

    public void setEntity(ZlzzEntity entity) {
        this.entity = entity;
    }

    @ViewInject(R.id.mlistview)
    ListView mlistview;

    public JhFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated view is kept when the view is recreated; on reuse it is first detached from
        // its old parent, since a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.pro_zl_layout, container, false);
            initview();
        } else {
            ViewGroup group = (ViewGroup) rootView.getParent();
            if (group != null) {
                group.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void initview() {
        super.initview();
        zllist = new ArrayList<ZlEntity>();
        adapter = new ZlAdapter(new ArrayList<ZlEntity>(), mContext);
        mlistview.setOnItemClickListener(this);
        mlistview.setAdapter(adapter);
    }

    /**
     * Queued after notifyDataSetChanged, so the height is measured once the current callback has
     * returned and is then sent to the listener.
     */
    Handler mhandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int mheight = StockUtils.getViewHeight(adapter, mlistview);
            listener.setHeight(mheight);
        }
    };

    public void reqdata(final boolean pulldown) {
        if (entity != null && null != entity.getId()) {
            HttpUtils http = new HttpUtils();
            http.configDefaultHttpCacheExpiry(0);
            if (pulldown) {
                zllist = new ArrayList<ZlEntity>();
            }
            // Paging cursor: with no items the URL ends in /0/0/20. Otherwise flag is 1 and last
            // comes from the final item's time and Id, and both go into the URL.
            long last = 0;
            int flag = 0;
            if (null != zllist && zllist.size() > 0) {
                ZlEntity mzlentity = zllist.get(zllist.size() - 1);
                last = XmtUtils.getLast(mzlentity.getPublish_Time(), mzlentity.getId());
                flag = 1;
            }

            http.send(HttpRequest.HttpMethod.GET, "http://www.media-portal.example/media/columnist_selection/list/" + entity.getId() + "/" + flag + "/" + last + "/20", new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException e, String s) {
                    listener.reqDone();
                }

                @Override
                public void onSuccess(ResponseInfo<String> arg0) {
                    try {
                        listener.reqDone();
                        // A body that is the literal text null is treated as no data, the same as
                        // a missing body.
                        if (null != arg0 && null != arg0.result && !"null".equals(arg0.result)) {
                            TypeToken<LinkedTreeMap<String, Object>> token = new TypeToken<LinkedTreeMap<String, Object>>() {
                            };
                            LinkedTreeMap<String, Object> mainmap = mGson.fromJson(arg0.result, token.getType());
                            Object list = mainmap.get("list");
                            TypeToken<ArrayList<ZlEntity>> flashlisttoken = new TypeToken<ArrayList<ZlEntity>>() {
                            };
                            // The first parse leaves list as generic maps, so it is turned back
                            // into JSON and parsed again into typed ZlEntity objects.
                            List<ZlEntity> mlist = mGson.fromJson(mGson.toJson(list), flashlisttoken.getType());
                            if (null != mlist && !mlist.isEmpty()) {
                                zllist.addAll(mlist);
                                // At most 200 items are kept: for example, 190 held plus a page of
                                // 20 gives 210, which is cut to the first 200 and ends paging.
                                if (zllist.size() > 200) {
                                    zllist = zllist.subList(0, 200);
                                    listener.pullDone(false);
                                } else {
                                    // A full page of 20 means more may follow; a shorter page, say
                                    // 15, reports that no more remain.
                                    listener.pullDone(mlist.size() >= 20);
                                }
                                adapter.setList(zllist);
                                adapter.notifyDataSetChanged();
                                Message message = Message.obtain();
                                mhandler.sendMessage(message);
                            } else {
                                // An empty page ends paging but keeps earlier items on screen.
                                listener.pullDone(false);
                            }
                            if (zllist.isEmpty() || zllist == null) {
                                showNoData(true);
                            } else {
                                showNoData(false);
                            }
                        } else {
                            showNoData(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void setXmtReqDoneListener(XmtReqDoneListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            ZlEntity entity = adapter.getItem(position);
            XmtUtils.showMsg(mContext, entity.getId(), 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
