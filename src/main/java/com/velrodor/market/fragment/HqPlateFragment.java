/*
 * Shows four ranked quote lists in one screen, each filled from its own socket request. reqdata
 * fires reqArea once per list; each reply is parsed on the callback and posted to mHandler with
 * the list's index as Message.what, and mHandler hands it to the matching AreaAdapter. The view is
 * inflated once and cached in rootView, so initview must have built all four adapters before any
 * reply arrives. The request tags 163 to 166 used by reqArea are the same values given to
 * setMoreViewTag for the four expand layouts.
 */
package com.velrodor.market.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrodor.R;
import com.velrodor.data.DataParse;
import com.velrodor.data.HQResultData;
import com.velrodor.data.SocketReqCallBack;
import com.velrodor.data.SocketUtils;
import com.velrodor.data.req.MultiReq;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.market.adapter.AreaAdapter;
import com.velrodor.optional.util.IClickable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HqPlateFragment extends HqBaseFragment {
    @ViewInject(R.id.bk_list)
    RecyclerView bk_list;
    private AreaAdapter bkAdapter;
    @ViewInject(R.id.hy_list)
    RecyclerView hy_list;
    private AreaAdapter hyAdapter;
    @ViewInject(R.id.gn_list)
    RecyclerView gn_list;
    private AreaAdapter gnAdapter;
    @ViewInject(R.id.dq_list)
    RecyclerView dq_list;
    private AreaAdapter dqAdapter;
    /**
     * These four indexes are used both as the Message.what routing code in mHandler and as the
     * type that reqArea turns into a request tag, so each value must stay tied to one list and
     * adapter pair.
     */
    private final int ALL_LIST = 0;
    private final int HY_LIST = 1;
    private final int GN_LIST = 2;
    private final int DQ_LIST = 3;
    /**
     * Forces the first reqdata call to send requests even when the base check says no.
     */
    private boolean first = true;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is built only once; later calls reuse the cached rootView so adapters and
        // loaded rows survive.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.hq_plate_layout, container, false);
            initview();
        }else{
            // A View can have only one parent, and returning a view that is still attached would
            // fail when the container adds it, so it is detached first.
            ViewGroup parent = (ViewGroup)rootView.getParent();
            if(parent!=null){
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void reqdata() {
        // Requests run when the base check with 6 allows it, or unconditionally on the very first
        // call.
        if (super.reqdata(6)||first) {
            first=false;
            reqArea(ALL_LIST, (short) 30);
            reqArea(HY_LIST, (short) 32);
            reqArea(GN_LIST, (short) 33);
            reqArea(DQ_LIST, (short) 31);
        }
    }


    @Override
    public void initview() {
        super.initview();
        bk_list.setLayoutManager(new LinearLayoutManager(mContext));
        bkAdapter = new AreaAdapter(new ArrayList<Quote>(), mContext);
        // The list is read at click time, so the rows from the latest setList are the ones passed
        // to startStock; a failed cast or a bad position is printed and swallowed.
        bkAdapter.setItemClickListener(new IClickable.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                try {
                    List<Quote> mList = bkAdapter.getList();
                    StockUtils.startStock(mContext, (ArrayList<Quote>) mList, position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        bk_list.setAdapter(bkAdapter);

        hy_list.setLayoutManager(new LinearLayoutManager(mContext));
        hyAdapter = new AreaAdapter(new ArrayList<Quote>(), mContext);
        hyAdapter.setItemClickListener(new IClickable.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                try {
                    List<Quote> mList = hyAdapter.getList();
                    StockUtils.startStock(mContext, (ArrayList<Quote>) mList, position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        hy_list.setAdapter(hyAdapter);

        gn_list.setLayoutManager(new LinearLayoutManager(mContext));
        gnAdapter = new AreaAdapter(new ArrayList<Quote>(), mContext);
        gnAdapter.setItemClickListener(new IClickable.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                try {
                    List<Quote> mList = gnAdapter.getList();
                    StockUtils.startStock(mContext, (ArrayList<Quote>) mList, position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        gn_list.setAdapter(gnAdapter);
        dq_list.setLayoutManager(new LinearLayoutManager(mContext));
        dqAdapter = new AreaAdapter(new ArrayList<Quote>(), mContext);
        dqAdapter.setItemClickListener(new IClickable.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                try {
                    List<Quote> mList = dqAdapter.getList();
                    StockUtils.startStock(mContext, (ArrayList<Quote>) mList, position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dq_list.setAdapter(dqAdapter);

        // These tags match the TAG_REQ values chosen in reqArea for ALL, HY, GN and DQ, in that
        // order.
        setMoreViewTag(expand_layout0, 163);
        setMoreViewTag(expand_layout1, 164);
        setMoreViewTag(expand_layout2, 165);
        setMoreViewTag(expand_layout3, 166);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment, so
     * adapter updates run there and not on the socket callback thread.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // Loading is turned off and reqdone is called before the empty check, so they run
                // for every reply, including empty ones.
                showLoading(false);
                reqdone();
                ArrayList<Quote> mlist = (ArrayList<Quote>) msg.obj;
                // A null or empty result returns early and keeps the rows the adapter already
                // shows.
                if (mlist == null || mlist.isEmpty()) {
                    return;
                }
                switch (msg.what) {
                    case ALL_LIST:
                        bkAdapter.setList(mlist);
                        bkAdapter.notifyDataSetChanged();
                        break;
                    case HY_LIST:
                        hyAdapter.setList(mlist);
                        hyAdapter.notifyDataSetChanged();
                        break;
                    case GN_LIST:
                        gnAdapter.setList(mlist);
                        gnAdapter.notifyDataSetChanged();
                        break;
                    case DQ_LIST:
                        dqAdapter.setList(mlist);
                        dqAdapter.notifyDataSetChanged();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Builds one sorted multi-quote request and sends it under a tag chosen from type. The reply
     * comes back through mHandler with what set to type.
     */
    private void reqArea(final int type, short setdomain) {
        showLoading(true);
        Map<String, Object> map = new HashMap<>();
        MultiReq req = new MultiReq();
        // The request asks for 6 rows starting at index 0, sorted with sorttype 1 on the column
        // StockUtils.getSortNum(2) gives; setdomain is the only field that differs between the
        // four lists.
        req.setStartxh((short) 0);
        req.setColtype(StockUtils.getSortNum(2));
        req.setWantnum((short) 6);
        req.setSorttype((short) 1);
        req.setSetdomain(setdomain);
        map.put("obj", req);
        // For example, GN_LIST (2) selects 165. A type outside 0 to 3 keeps the default 163.
        int TAG_REQ = 163;
        switch (type) {
            case ALL_LIST:
                TAG_REQ = 163;
                break;
            case HY_LIST:
                TAG_REQ = 164;
                break;
            case GN_LIST:
                TAG_REQ = 165;
                break;
            case DQ_LIST:
                TAG_REQ = 166;
                break;
        }
        SocketUtils.send(TAG_REQ, map, new SocketReqCallBack() {
            @Override
            public void onSuccess(HQResultData info) {
                Message msg = Message.obtain();
                msg.what = type;
                // Parsing runs in the callback, and only the finished list is posted to the
                // handler.
                msg.obj = new DataParse().parseMultiJSON4213(info.getAnsBuf());
                mHandler.sendMessage(msg);
            }
        });
    }
}
