/*
 * Shows a precious-metal quote screen made of three index tiles and five ListViews, each ListView
 * backed by an HqHsAdapter. reqdata sends one socket request per section. Each reply is parsed
 * inside its socket callback, with Parse9512 for the tiles and Parse9513 for the lists, then
 * posted to mHandler under a TAG_ value. The handler routes each reply to the tile row or to the
 * matching adapter. Views, adapters and listeners are built once in initview, and every reply
 * writes into those objects. Tapping a row hands the adapter's whole list and the tapped position
 * to StockUtils.startStock.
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
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.velrodor.market.adapter.HqHsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HqMetalFragment extends HqBaseFragment {

    //指数
    @ViewInject(R.id.zs_content)
    LinearLayout zs_content;
    /**
     * Parallel arrays where entry i of each describes the same tile. initZsLayout labels tile i
     * with zs_array[i] and tags it with zs_code_array[i], and reqZS asks for the same three codes
     * in the same order, so all three must change together.
     */
    private String[] zs_array = {"天通银", "粤贵银", "大圆银"};
    private String[] zs_code_array = {"Ag", "GDAG", "Ag10"};

    @ViewInject(R.id.tj_list)
    ListView tj_list;
    private HqHsAdapter tjAdApter;
    @ViewInject(R.id.sh_list)
    ListView sh_list;
    private HqHsAdapter shAdApter;
    @ViewInject(R.id.gj_list)
    ListView gj_list;
    private HqHsAdapter gjAdApter;
    @ViewInject(R.id.gd_list)
    ListView gd_list;
    private HqHsAdapter gdAdApter;
    @ViewInject(R.id.dy_list)
    ListView dy_list;
    private HqHsAdapter dyAdApter;

    /**
     * Message ids for mHandler. Each request's callback stamps its own value so the handler can
     * tell which section a reply belongs to, so the values must stay distinct.
     */
    private final int TAG_ZS = 0;
    private final int TAG_TJ = 1;
    private final int TAG_SH = 2;
    private final int TAG_GJ = 3;
    private final int TAG_GD = 4;
    private final int TAG_DY = 5;

    /**
     * Forces the first reqdata call to load every section even when the base-class check
     * super.reqdata(35) is false. It is cleared on that first load, so later loads depend on the
     * check alone.
     */
    private boolean first = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated view is cached in rootView, so tiles, adapters and listeners are built only
        // once. When the view is asked for again, the cached view is first removed from its old
        // parent, because a View that still has a parent cannot be added to a new one.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.hq_metal_layout, container, false);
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
        // Tiles are created empty before any reply arrives; the handler fills them later by index.
        initZsLayout();

        // Each list starts with an empty ArrayList, so the ListViews show nothing until a reply
        // replaces the list through setList.
        tjAdApter = new HqHsAdapter(new ArrayList<Quote>(), mContext);
        shAdApter = new HqHsAdapter(new ArrayList<Quote>(), mContext);
        gjAdApter = new HqHsAdapter(new ArrayList<Quote>(), mContext);
        gdAdApter = new HqHsAdapter(new ArrayList<Quote>(), mContext);
        dyAdApter = new HqHsAdapter(new ArrayList<Quote>(), mContext);

        tj_list.setAdapter(tjAdApter);
        sh_list.setAdapter(shAdApter);
        gj_list.setAdapter(gjAdApter);
        gd_list.setAdapter(gdAdApter);
        dy_list.setAdapter(dyAdApter);

        // All five listeners follow one pattern. The cast assumes getList returns an ArrayList,
        // and any exception from the cast or from startStock is printed and swallowed, so a failed
        // tap leaves the screen as it was.
        tj_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try {
                    StockUtils.startStock(mContext, (ArrayList<Quote>) tjAdApter.getList(), position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        sh_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try {
                    StockUtils.startStock(mContext, (ArrayList<Quote>) shAdApter.getList(), position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        gj_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    StockUtils.startStock(mContext, (ArrayList<Quote>) gjAdApter.getList(), position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        gd_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    StockUtils.startStock(mContext, (ArrayList<Quote>) gdAdApter.getList(), position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        dy_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    StockUtils.startStock(mContext, (ArrayList<Quote>) dyAdApter.getList(), position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void reqdata() {
        // Fires all six requests together. Because the handler dispatches on msg.what, the order
        // in which replies arrive does not affect what ends up in each section.
        if (super.reqdata(35) || first) {
            first = false;
            reqZS();
            //天津
            reqTJ(StockHelper.DOMAIN[21]);
            //上海
            reqSH(StockHelper.DOMAIN[19]);
            //广交
            reqGJ(StockHelper.DOMAIN[20]);
            //广东
            reqGD(StockHelper.DOMAIN[24]);
            reqDY(StockHelper.DOMAIN[23]);
        }
    }

    /**
     * 初始化指数栏目
     */
    private void initZsLayout() {
        for (int i = 0; i < zs_array.length; i++) {
            // Inflating with attachToRoot false gives the tile zs_content's layout params without
            // attaching it; addView below attaches it exactly once.
            LinearLayout view = (LinearLayout) LayoutInflater.from(zs_content.getContext()).inflate(R.layout.hq_zs_item_layout, zs_content, false);
            TextView text1 = (TextView) view.findViewById(R.id.tv01);
            text1.setText(zs_array[i]);

            // Tile i carries zs_code_array[i] as its tag, and the handler later passes setZsData
            // the same array together with index i.
            view.setTag(zs_code_array[i]);
            zs_content.addView(view);
        }
    }

    /**
     * 请求指数的数据
     */
    private void reqZS() {
        Map<String, Object> map = new HashMap<>();
        // The string names the same three codes as zs_code_array, in the same order, and size 3 is
        // their count. Replies are applied to tiles by position, so reordering the codes here
        // alone would put quotes on the wrong tiles.
        map.put("req", "10Ag    12GDAG  11Ag10  ");
        map.put("size", (short) 3);
        SocketUtils.send(129, map, new SocketReqCallBack() {
            @Override
            public void onSuccess(HQResultData info) {
                Message msg = Message.obtain();
                msg.what = TAG_ZS;
                // Parsing runs in the socket callback and only the finished list is handed to
                // mHandler, so views are touched only in handleMessage.
                msg.obj = (ArrayList<Quote>) Parse9512.getInstance().parseData(info.getAnsBuf());
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Builds the request shape shared by all five lists: start at item 0, ask for up to 200 rows,
     * sort type 1, on the column given by StockUtils.getSortNum(2). Only setdomain varies. For
     * example, reqTJ(StockHelper.DOMAIN[21]) differs from reqSH(StockHelper.DOMAIN[19]) only in
     * that value and in the command number passed to SocketUtils.send.
     */
    private Map buildReqObj(short setdomain) {
        Map map = new HashMap();
        MultiReq req = new MultiReq();
        req.setColtype(StockUtils.getSortNum(2));
        req.setSetdomain(setdomain);
        req.setStartxh((short) 0);
        req.setWantnum((short) 200);
        req.setSorttype((short) 1);
        map.put("obj", req);
        return map;
    }

    //天津
    private void reqTJ(short setdomain) {
        // Each list request turns the loading indicator on, but reqZS does not. Every reply,
        // whatever its tag, calls reqdone in the handler.
        showLoading(true);
        SocketUtils.send(144, buildReqObj(setdomain), new SocketReqCallBack() {
            @Override
            public void onSuccess(HQResultData info) {
                Message msg = Message.obtain();
                msg.what = TAG_TJ;
                msg.obj = (ArrayList<Quote>) Parse9513.getInstance().parseData(info.getAnsBuf());
                mHandler.sendMessage(msg);
            }
        });
    }

    //上海
    private void reqSH(short setdomain) {
        showLoading(true);
        SocketUtils.send(140, buildReqObj(setdomain), new SocketReqCallBack() {
            @Override
            public void onSuccess(HQResultData info) {
                Message msg = Message.obtain();
                msg.what = TAG_SH;
                msg.obj = (ArrayList<Quote>) Parse9513.getInstance().parseData(info.getAnsBuf());
                mHandler.sendMessage(msg);
            }
        });
    }

    //广东
    private void reqGD(short setdomain) {
        showLoading(true);
        SocketUtils.send(142, buildReqObj(setdomain), new SocketReqCallBack() {
            @Override
            public void onSuccess(HQResultData info) {
                Message msg = Message.obtain();
                msg.what = TAG_GD;
                msg.obj = (ArrayList<Quote>) Parse9513.getInstance().parseData(info.getAnsBuf());
                mHandler.sendMessage(msg);
            }
        });
    }

    //广交
    private void reqGJ(short setdomain) {
        showLoading(true);
        SocketUtils.send(141, buildReqObj(setdomain), new SocketReqCallBack() {
            @Override
            public void onSuccess(HQResultData info) {
                Message msg = Message.obtain();
                msg.what = TAG_GJ;
                msg.obj = (ArrayList<Quote>) Parse9513.getInstance().parseData(info.getAnsBuf());
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Same flow as the other list requests, using command 143 and TAG_DY.
     */
    private void reqDY(short setdomain) {
        showLoading(true);
        SocketUtils.send(143, buildReqObj(setdomain), new SocketReqCallBack() {
            @Override
            public void onSuccess(HQResultData info) {
                Message msg = Message.obtain();
                msg.what = TAG_DY;
                msg.obj = (ArrayList<Quote>) Parse9513.getInstance().parseData(info.getAnsBuf());
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs the fragment. Socket callbacks post here so that tile and adapter updates run on
     * that thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // Called before the switch for every message, including ones whose payload later
                // fails to apply.
                reqdone();

                // A msg.what matching no case does nothing beyond the reqdone call above.
                switch (msg.what) {
                    case TAG_ZS:
                        // The parsed list is kept in zsList and quote i goes to tile i. Only
                        // positions 0 through size minus 1 are visited, so a short reply updates
                        // only the leading tiles.
                        zsList = (ArrayList<Quote>) msg.obj;
                        for(int i=0;i<zsList.size();i++){
                            Quote quote = zsList.get(i);
                            setZsData(zs_content,zs_code_array,quote,i);
                        }
                        break;
                    case TAG_TJ:
                        ArrayList<Quote> tjList = (ArrayList<Quote>) msg.obj;
                        tjAdApter.setList(tjList);
                        // notifyDataSetChanged is what makes the ListView redraw from the list
                        // just set; the other four list cases rely on the same pair of calls.
                        tjAdApter.notifyDataSetChanged();
                        break;
                    case TAG_SH:
                        ArrayList<Quote> shList = (ArrayList<Quote>) msg.obj;
                        shAdApter.setList(shList);
                        shAdApter.notifyDataSetChanged();
                        break;
                    case TAG_GJ:
                        ArrayList<Quote> gjList = (ArrayList<Quote>) msg.obj;
                        gjAdApter.setList(gjList);
                        gjAdApter.notifyDataSetChanged();
                        break;
                    case TAG_GD:
                        ArrayList<Quote> gdList = (ArrayList<Quote>) msg.obj;
                        gdAdApter.setList(gdList);
                        gdAdApter.notifyDataSetChanged();
                        break;
                    case TAG_DY:
                        ArrayList<Quote> dyList = (ArrayList<Quote>) msg.obj;
                        dyAdApter.setList(dyList);
                        dyAdApter.notifyDataSetChanged();
                        break;
                }

            } catch (Exception e) {
                // Any exception, such as a null payload or a failed cast, is printed and dropped,
                // and that section keeps its previous contents.
                e.printStackTrace();
            }
        }
    };
}
