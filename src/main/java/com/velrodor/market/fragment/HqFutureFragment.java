/*
 * Fills five grids of futures quotes, each from its own socket request. reqdata sends the four
 * group requests when their time window is open, their grid is empty or a forced refresh is
 * pending, and it sends the fifth request on every call. Each reply is parsed into a Quote list in
 * the socket callback and passed to mHandler. mHandler picks the adapter by request code and
 * replaces its list. Tapping any cell opens the stock screen with that grid's whole list.
 */
package com.velrodor.market.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrodor.R;
import com.velrodor.data.HQResultData;
import com.velrodor.data.SocketReqCallBack;
import com.velrodor.data.SocketUtils;
import com.velrodor.data.TimeData;
import com.velrodor.data.impl.Parse9512;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.market.adapter.FutureAdapter;
import com.velrodor.market.utils.HqUtils;
import com.velrodor.util.DataUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HqFutureFragment extends HqBaseFragment {
    @ViewInject(R.id.zjs_grid)
    GridView zjs_grid;
    @ViewInject(R.id.sqs_grid)
    GridView sqs_grid;
    @ViewInject(R.id.zss_grid)
    GridView zss_grid;
    @ViewInject(R.id.dss_grid)
    GridView dss_grid;
    @ViewInject(R.id.gjqh_grid)
    GridView gjqh_grid;
    /**
     * One adapter per grid; each starts with an empty list, so the empty-list check in reqdata is
     * true for the first request.
     */
    private FutureAdapter zjsAdapter, sqsAdapter, zssAdapter, dssAdapter, gjqhAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.hq_future_layout, container, false);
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
        zjsAdapter = new FutureAdapter(new ArrayList<Quote>(), mContext);
        sqsAdapter = new FutureAdapter(new ArrayList<Quote>(), mContext);
        zssAdapter = new FutureAdapter(new ArrayList<Quote>(), mContext);
        dssAdapter = new FutureAdapter(new ArrayList<Quote>(), mContext);
        // Only this grid's adapter gets the extra -1 argument.
        gjqhAdapter = new FutureAdapter(new ArrayList<Quote>(),-1, mContext);
        zjs_grid.setAdapter(zjsAdapter);
        sqs_grid.setAdapter(sqsAdapter);
        zss_grid.setAdapter(zssAdapter);
        dss_grid.setAdapter(dssAdapter);
        gjqh_grid.setAdapter(gjqhAdapter);
        setMoreViewTag(expand_layout0, 26);
        setMoreViewTag(expand_layout1, 27);
        setMoreViewTag(expand_layout2, 28);
        setMoreViewTag(expand_layout3, 29);
        // One shared listener serves all five grids, because it finds the right list through the
        // clicked grid's own adapter.
        zjs_grid.setOnItemClickListener(mOnItemClickListener);
        sqs_grid.setOnItemClickListener(mOnItemClickListener);
        zss_grid.setOnItemClickListener(mOnItemClickListener);
        dss_grid.setOnItemClickListener(mOnItemClickListener);
        gjqh_grid.setOnItemClickListener(mOnItemClickListener);
    }

    AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                FutureAdapter adapter = (FutureAdapter) parent.getAdapter();
                // Passes the grid's full list and the tapped index, so the opened screen can move
                // between neighbouring quotes; a failed cast or launch is only logged.
                StockUtils.startStock(mContext, (ArrayList<Quote>) adapter.getList(), position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private boolean first = true;

    @Override
    protected void reqdata() {
        super.reqdata();
        // A group is skipped only when its time window is closed, its grid already has data and no
        // forced refresh is pending. For example, with TIMES_FUTURES_CN closed, zjs filled and
        // AUTO_REFRESH false, request 158 is not sent.
        if (DataUtils.checktime(TimeData.TIMES_FUTURES_CN)
                || zjsAdapter.getList() == null
                || zjsAdapter.getList().isEmpty()
                || HqUtils.AUTO_REFRESH) {
            reqFuture(158, "03IFLX0 03ICLX0 03IHLX0 03TFLX0 03TLX0  ", 5);
        }
        if (DataUtils.checktime(TimeData.TIMES_FUTURES_SH2)
                || sqsAdapter.getList() == null
                || sqsAdapter.getList().isEmpty()
                || HqUtils.AUTO_REFRESH) {
            reqFuture(157, "04AGLX0 04ALLX0 04AULX0 04BULX0 04CULX0 04FULX0 ", 6);
        }
        if (DataUtils.checktime(TimeData.TIMES_FUTURES_ZZ)
                || zssAdapter.getList() == null
                || zssAdapter.getList().isEmpty()
                || HqUtils.AUTO_REFRESH) {
            reqFuture(156, "06CFLX0 06FGLX0 06JRLX0 06LRLX0 06RMLX0 06RSLX0 ", 6);
        }
        if (DataUtils.checktime(TimeData.TIMES_FUTURES_DL)
                || dssAdapter.getList() == null
                || dssAdapter.getList().isEmpty()
                || HqUtils.AUTO_REFRESH) {
            reqFuture(155, "05ALX0  05BLX0  05BBLX0 05FBLX0 05ILX0  05JLX0  ", 6);
        }
        // Clearing the flag after the four checks makes a forced refresh apply to one call only.
        HqUtils.AUTO_REFRESH = false;
        reqFuture(159, "43CLLX0 41GCI   41SII   42CAD3M 42ZSD3M ", 5);
    }

    /**
     * req is both the socket request code and the handler's message code, which is how a reply
     * finds its grid; size is sent as a short.
     */
    private void reqFuture(final int req, String reqstr, int size) {
        Map<String, Object> map = new HashMap<>();
        map.put("req", reqstr);
        map.put("size", (short) size);
        SocketUtils.send(req, map, new SocketReqCallBack() {
            @Override
            public void onSuccess(HQResultData info) {
                // The reply is parsed here, and the list goes to the handler so that the adapters
                // are updated on the thread that created the fragment.
                Message msg = Message.obtain();
                msg.what = req;
                msg.obj = Parse9512.getInstance().parseData(info.getAnsBuf());
                mHandler.sendMessage(msg);
            }
        });
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A message with no parsed list is dropped, and neither reqdone nor any grid update
            // happens for it.
            if (msg != null && msg.obj != null) {
                try {
                    HqFutureFragment.this.reqdone();
                    ArrayList<Quote> mlist = (ArrayList<Quote>) msg.obj;
                    // Codes 155 to 159 each map to one grid; any other code only triggers reqdone.
                    switch (msg.what) {
                        case 155:
                            dssAdapter.setList(mlist);
                            dssAdapter.notifyDataSetChanged();
                            break;
                        case 156:
                            zssAdapter.setList(mlist);
                            zssAdapter.notifyDataSetChanged();
                            break;
                        case 157:
                            sqsAdapter.setList(mlist);
                            sqsAdapter.notifyDataSetChanged();
                            break;
                        case 158:
                            zjsAdapter.setList(mlist);
                            zjsAdapter.notifyDataSetChanged();
                            break;
                        case 159:
                            gjqhAdapter.setList(mlist);
                            gjqhAdapter.notifyDataSetChanged();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
