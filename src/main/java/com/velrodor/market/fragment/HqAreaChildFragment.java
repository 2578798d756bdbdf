/*
 * Shows up to 200 Quote rows for one setdomain value in a RecyclerView, sorted on a column that
 * StockUtils.getSortNum derives from coltype. Both reqdata and taps on title1 go to reqArea, which
 * sends a socket request (code 139). The parsed reply is posted to handler, which fills
 * AreaAdapter on the handler's thread. HqAreaFragment creates one instance per tab and sets its
 * setdomain before any request.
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
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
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
import java.util.Map;

public class HqAreaChildFragment extends HqBaseFragment {

    public HqAreaChildFragment() {
    }

    @ViewInject(R.id.mlistview)
    RecyclerView mlistview;
    @ViewInject(R.id.title1)
    TextView title1;

    /**
     * Starts true while the default list is loaded with stype 1. The first tap on title1 therefore
     * asks for stype 2 with the up marker, the next for stype 1 with the down marker, and so on.
     */
    private boolean sortAsc1 = true;

    /**
     * Read each time reqArea builds a request, so a value given through setSetdomain applies from
     * the next request on. 30 is used if it is never set.
     */
    private short setdomain = 30;
    /**
     * coltype is the key passed to StockUtils.getSortNum, not the column code sent. stype is the
     * order sent, and it is kept so that reqdata repeats the last chosen order.
     */
    private int coltype=2;
    private int stype=1;

    @OnClick({R.id.title1})
    public void viewClick(View view) {
        if (view == title1) {
            String text = replaceTags(title1.getText().toString());
            if(sortAsc1){
                title1.setText(text+up);
                stype = 2;
            }else{
                stype = 1;
                title1.setText(text+down);
            }
            // The current flag decides this request; it flips only after the request is sent.
            reqArea(coltype, stype);
            sortAsc1 = !sortAsc1;
        }
    }

    private AreaAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflation and initview happen once per instance; a kept rootView is detached from its
        // previous parent before being returned, since a view cannot be added to a second parent.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.hq_area_child_layout,container,false);
            initview();
        }else{
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if(parent != null){
                parent.removeView(rootView);
            }
        }

        return rootView;
    }


    public void setSetdomain(short setdomain) {
        this.setdomain = setdomain;
    }

    /**
     * reqArea reaches this through sendMessage, so list updates run on this handler's thread
     * rather than on the socket callback's.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            try {
                // Loading is cleared and reqdone called for every message before the cast, so a
                // bad payload is printed without leaving loading shown.
                showLoading(false);
                reqdone();
                if (msg.what == 0) {
                    ArrayList<Quote> list = (ArrayList<Quote>) msg.obj;
                    adapter.setList(list);
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    public void initview() {
        super.initview();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mlistview.setLayoutManager(manager);
        adapter = new AreaAdapter(new ArrayList<Quote>(), mContext);
        adapter.setItemClickListener(new IClickable.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                try {
                    // The adapter list is passed as a raw ArrayList; an out-of-range position or
                    // failed cast is printed and the tap ignored.
                    StockUtils.startStock(mContext, (ArrayList) adapter.getList(), position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mlistview.setAdapter(adapter);
    }

    @Override
    public void reqdata() {
        // Each call reloads the list with the current column and order after the base step.
        super.reqdata();
        reqArea(coltype, stype);
    }

    private void reqArea(int coltype ,int sorttype){
        showLoading(true);

        Map<String, Object> map = new HashMap<String, Object>();
        MultiReq req = new MultiReq();
        req.setStartxh((short) 0);
        // The column goes through StockUtils.getSortNum before it is sent, while the order is sent
        // as it is.
        req.setColtype(StockUtils.getSortNum(coltype));
        req.setWantnum((short) 200);
        req.setSorttype((short) sorttype);
        req.setSetdomain(setdomain);
        map.put("obj", req);
        SocketUtils.send(139, map, new SocketReqCallBack() {
            @Override
            public void onSuccess(HQResultData info) {
                Message msg = Message.obtain();
                msg.what = 0;
                msg.obj = new DataParse().parseMultiJSON4213(info.getAnsBuf());
                handler.sendMessage(msg);
            }
        });
    }
}
