/*
 * Shows a quote screen made of three index tiles and four RecyclerView lists. The lists are a
 * rising and a falling top ten for each of two block ids, each backed by an HqListAdapter. reqdata
 * sends five socket requests, and each callback parses its reply before posting it to mHandler
 * under a TAG_ value. The handler then fills the tiles or swaps the matching adapter's list.
 * initview runs once per inflated view: it writes StockHelper.LV1 and LV2, calls
 * StockUtils.record, builds the tiles and lists, and numbers the four expand views.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.data.HQResultData;
import com.velrodor.data.SocketReqCallBack;
import com.velrodor.data.SocketUtils;
import com.velrodor.data.impl.Parse9512;
import com.velrodor.data.impl.Parse9513;
import com.velrodor.data.req.MultiReq;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.market.adapter.HqListAdapter;
import com.velrodor.optional.util.IClickable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HqMgFragment extends HqBaseFragment {

    @ViewInject(R.id.zgg_zf_layout)
    LinearLayout zgg_zf_layout;
    @ViewInject(R.id.zgg_zf_list)
    RecyclerView zgg_zf_list;
    private HqListAdapter zggZfAdapter;

    @ViewInject(R.id.zgg_df_layout)
    LinearLayout zgg_df_layout;
    @ViewInject(R.id.zgg_df_list)
    RecyclerView zgg_df_list;
    private HqListAdapter zggDfAdapter;

    //标普500
    @ViewInject(R.id.bp500_zf_layout)
    LinearLayout bp500_zf_layout;
    @ViewInject(R.id.bp500_zf_list)
    RecyclerView bp500_zf_list;
    private HqListAdapter bpZfAdapter;

    @ViewInject(R.id.bp500_df_layout)
    LinearLayout bp500_df_layout;
    @ViewInject(R.id.bp500_df_list)
    RecyclerView bp500_df_list;
    private HqListAdapter bpDfAdapter;

    //指数
    @ViewInject(R.id.zs_content)
    LinearLayout zs_content;
    /**
     * Entry i of each array describes tile i. reqZS requests these same codes in this same order,
     * so all three must change together.
     */
    private String[] zs_array = {"道琼斯指数", "纳斯达克", "标普500"};
    private String[] zs_code_array = {"DJI", "IXIC", "SPX"};

    /**
     * Distinct message ids that let the handler send each reply to its own section.
     */
    private final int TAG_ZS = 0;
    private final int TAG_ZGG_ZFB = 1;
    private final int TAG_ZGG_DFB = 2;
    private final int TAG_BP_ZFB = 3;
    private final int TAG_BP_DFB = 4;

    /**
     * Guarantees one full load on the first reqdata call even when super.reqdata(3) is false.
     */
    private boolean first = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Reuses the cached rootView so views are built once. A reused view is detached from its
        // previous parent before being returned, because a View cannot have two parents.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.hq_mg_layout, container, false);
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
        // These are static fields, so every other reader of StockHelper.LV1 and LV2 sees "03" and
        // "13" after this runs. They are written only when the view is first built, not on each
        // refresh.
        StockHelper.LV1 = "03";
        StockHelper.LV2 = "13";
        StockUtils.record(mContext, 2);
        initZsLayout();

        // A RecyclerView lays out no rows without a LayoutManager, so each list gets a vertical
        // LinearLayoutManager.
        zgg_zf_list.setLayoutManager(new LinearLayoutManager(mContext));
        zgg_df_list.setLayoutManager(new LinearLayoutManager(mContext));
        bp500_zf_list.setLayoutManager(new LinearLayoutManager(mContext));
        bp500_df_list.setLayoutManager(new LinearLayoutManager(mContext));

        // Empty starting lists keep the RecyclerViews blank until the first reply is set.
        zggZfAdapter = new HqListAdapter(new ArrayList<Quote>(), mContext);
        zggDfAdapter = new HqListAdapter(new ArrayList<Quote>(), mContext);
        bpZfAdapter = new HqListAdapter(new ArrayList<Quote>(), mContext);
        bpDfAdapter = new HqListAdapter(new ArrayList<Quote>(), mContext);

        zgg_zf_list.setAdapter(zggZfAdapter);
        zgg_df_list.setAdapter(zggDfAdapter);
        bp500_zf_list.setAdapter(bpZfAdapter);
        bp500_df_list.setAdapter(bpDfAdapter);

        // The cast assumes getList returns an ArrayList. Any exception from the cast or from
        // startStock is printed and swallowed, so a failed tap does nothing; the other three
        // listeners behave the same.
        zggZfAdapter.setItemClickListener(new IClickable.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                try {
                    StockUtils.startStock(mContext, (ArrayList<Quote>) zggZfAdapter.getList(), position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        zggDfAdapter.setItemClickListener(new IClickable.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                try {
                    StockUtils.startStock(mContext, (ArrayList<Quote>) zggDfAdapter.getList(), position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        bpZfAdapter.setItemClickListener(new IClickable.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                try {
                    StockUtils.startStock(mContext, (ArrayList<Quote>) bpZfAdapter.getList(), position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        bpDfAdapter.setItemClickListener(new IClickable.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                try {
                    StockUtils.startStock(mContext, (ArrayList<Quote>) bpDfAdapter.getList(), position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Each of the four expand views gets its own number, 20 through 23, through
        // setMoreViewTag.
        setMoreViewTag(expand_layout0, 20);
        setMoreViewTag(expand_layout1, 21);
        setMoreViewTag(expand_layout2, 22);
        setMoreViewTag(expand_layout3, 23);
    }

    /**
     * 初始化指数栏目
     */
    private void initZsLayout() {
        for (int i = 0; i < zs_array.length; i++) {
            LinearLayout view = (LinearLayout) LayoutInflater.from(zs_content.getContext()).inflate(R.layout.hq_zs_item_layout, zs_content, false);
            TextView text1 = (TextView) view.findViewById(R.id.tv01);
            text1.setText(zs_array[i]);

            view.setTag(zs_code_array[i]);
            zs_content.addView(view);
        }
    }

    @Override
    public void reqdata() {
        // Sends all five requests together. Replies are told apart by msg.what, so their arrival
        // order does not matter.
        if (super.reqdata(3) || first) {
            first = false;
            reqZS();
            reqZGGZF();
            reqZGGDF();
            reqBPZF();
            reqBPDF();
        }
    }

    /**
     * 请求指数的数据
     */
    private void reqZS() {
        Map<String, Object> map = new HashMap<>();
        // Names the same three codes as zs_code_array in the same order, and size 3 is their
        // count. Tiles are filled by position, so the order here must match the arrays.
        map.put("req", "17DJI   17IXIC  17SPX   ");
        map.put("size", (short) 3);
        SocketUtils.send(133, map, new SocketReqCallBack() {
            @Override
            public void onSuccess(HQResultData info) {
                Message msg = Message.obtain();
                msg.what = TAG_ZS;
                msg.obj = (ArrayList<Quote>) Parse9512.getInstance().parseData(info.getAnsBuf());
                mHandler.sendMessage(msg);
            }
        });
    }

    //涨幅榜
    private void reqZGGZF() {
        // Asks for at most 10 rows of block 5004310001 with sort type 1. reqZGGDF differs only in
        // sort type 2, command 135 and its tag. Unlike buildReqObj in the metal screen, start
        // index and domain are not set here.
        Map<String, Object> map = new HashMap<>();
        MultiReq req = new MultiReq();
        req.setColtype(StockUtils.getSortNum(2));
        req.setWantnum((short) 10);
        req.setSorttype((short) 1);
        req.setBlockid("5004310001");
        map.put("obj", req);
        SocketUtils.send(134, map, new SocketReqCallBack() {
            @Override
            public void onSuccess(HQResultData info) {
                Message msg = Message.obtain();
                msg.what = TAG_ZGG_ZFB;
                msg.obj = (ArrayList<Quote>) Parse9513.getInstance().parseData(info.getAnsBuf());
                mHandler.sendMessage(msg);
            }
        });
    }

    //跌幅榜
    private void reqZGGDF() {
        Map<String, Object> map = new HashMap<>();
        MultiReq req = new MultiReq();
        req.setColtype(StockUtils.getSortNum(2));
        req.setWantnum((short) 10);
        req.setSorttype((short) 2);
        req.setBlockid("5004310001");
        map.put("obj", req);
        SocketUtils.send(135, map, new SocketReqCallBack() {
            @Override
            public void onSuccess(HQResultData info) {
                Message msg = Message.obtain();
                msg.what = TAG_ZGG_DFB;
                msg.obj = (ArrayList<Quote>) Parse9513.getInstance().parseData(info.getAnsBuf());
                mHandler.sendMessage(msg);
            }
        });
    }

    //标普涨幅榜
    private void reqBPZF() {
        Map<String, Object> map = new HashMap<>();
        MultiReq req = new MultiReq();
        req.setColtype(StockUtils.getSortNum(2));
        req.setWantnum((short) 10);
        req.setSorttype((short) 1);
        // Both requests use this block id; reqBPZF uses sort type 1 and command 136, and reqBPDF
        // uses sort type 2 and command 137.
        req.setBlockid("2060008307");
        map.put("obj", req);
        SocketUtils.send(136, map, new SocketReqCallBack() {
            @Override
            public void onSuccess(HQResultData info) {
                Message msg = Message.obtain();
                msg.what = TAG_BP_ZFB;
                msg.obj = (ArrayList<Quote>) Parse9513.getInstance().parseData(info.getAnsBuf());
                mHandler.sendMessage(msg);
            }
        });
    }

    //标普跌幅榜
    private void reqBPDF() {
        Map<String, Object> map = new HashMap<>();
        MultiReq req = new MultiReq();
        req.setColtype(StockUtils.getSortNum(2));
        req.setWantnum((short) 10);
        req.setSorttype((short) 2);
        req.setBlockid("2060008307");
        map.put("obj", req);
        SocketUtils.send(137, map, new SocketReqCallBack() {
            @Override
            public void onSuccess(HQResultData info) {
                Message msg = Message.obtain();
                msg.what = TAG_BP_DFB;
                msg.obj = (ArrayList<Quote>) Parse9513.getInstance().parseData(info.getAnsBuf());
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Bound at construction to the Looper of the constructing thread. Socket callbacks post parsed
     * lists here so that views are only changed inside handleMessage.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // Runs before the switch for every reply, even when applying its payload fails
                // afterwards.
                reqdone();

                switch (msg.what) {
                    case TAG_ZS:
                        // Quote i fills tile i through setZsData. Only as many tiles as the reply
                        // has quotes are visited.
                        zsList = (ArrayList<Quote>) msg.obj;
                        for(int i=0;i<zsList.size();i++){
                            Quote quote = zsList.get(i);
                            setZsData(zs_content,zs_code_array,quote,i);
                        }
                        break;
                    case TAG_ZGG_ZFB:
                        ArrayList<Quote> zfList = (ArrayList<Quote>) msg.obj;
                        zggZfAdapter.setList(zfList);
                        // setList replaces the adapter's data, and notifyDataSetChanged makes the
                        // RecyclerView rebind; the three other list cases repeat this pair.
                        zggZfAdapter.notifyDataSetChanged();
                        break;
                    case TAG_ZGG_DFB:
                        ArrayList<Quote> dfList = (ArrayList<Quote>) msg.obj;
                        zggDfAdapter.setList(dfList);
                        zggDfAdapter.notifyDataSetChanged();
                        break;
                    case TAG_BP_ZFB:
                        ArrayList<Quote> cyzfList = (ArrayList<Quote>) msg.obj;
                        bpZfAdapter.setList(cyzfList);
                        bpZfAdapter.notifyDataSetChanged();
                        break;
                    case TAG_BP_DFB:
                        ArrayList<Quote> cydfList = (ArrayList<Quote>) msg.obj;
                        bpDfAdapter.setList(cydfList);
                        bpDfAdapter.notifyDataSetChanged();
                        break;
                }

            } catch (Exception e) {
                // A null payload or a failed cast lands here and is printed, and that section
                // keeps whatever it showed before.
                e.printStackTrace();
            }
        }
    };
}
