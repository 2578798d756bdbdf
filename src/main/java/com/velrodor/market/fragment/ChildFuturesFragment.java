/*
 * Builds a scrolling grid of futures quote cells in five titled sections from resource arrays,
 * then keeps it filled with quotes fetched by a polling thread. When the view is first created,
 * initData loads the parallel title, id, colour and set-code arrays, and initView inflates the
 * layout and has showFutures create one header and rows of three cells per section, each cell
 * tagged with TAG plus its id. reqdata sends requests through the shared StockHelper.mRunnable,
 * either once or from a loop that waits on lockObj between passes. refreshView stores each
 * returned list by set code (or in outList) and repaints the cells whose tag matches a quote code.
 * The flags pflag, timeflag and threadflag are shared by the lifecycle callbacks, the broadcast
 * receiver and the polling loop to start, pause and end requests.
 */
package com.velrodor.market.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.velrodor.R;
import com.velrodor.activity.StockAreaListActivityBAK;
import com.velrodor.activity.StockHelper;
import com.velrodor.activity.StockListActivity;
import com.velrodor.data.TimeData;
import com.velrodor.data.req.MultiReq;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.receiver.RefeshReceiver;
import com.velrodor.receiver.Reqable;
import com.velrodor.trade.util.CommonUtil;
import com.velrodor.util.DataUtils;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UIUtils;
import com.velrodor.util.UMengUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 期货界面
 */
public final class ChildFuturesFragment extends BaseRefreshFragment {

    /**
     * Prefix joined to each instrument id to tag its cell; refreshView rebuilds the same string
     * from a quote code to find the cell.
     */
    private static final String TAG = "tag";
    //涨的颜色值
    private int risecolor;
    //跌的颜色值
    private int fallcolor;
    //正常的颜色
    private int normalcolor;
    /**
     * Starts true, so onCreateView only issues a request on first creation if setReqData(false)
     * was called beforehand.
     */
    private boolean isReqData = true;
    private LinearLayout layout_content;
    //金融期货标题数组
    private String[] financeTitleList;
    //上海期货标题
    private String[] shTitleList;
    //郑州期货标题
    private String[] zzTitleList;
    //大连期货标题
    private String[] dlTitleList;
    //境外期货标题
    private String[] outTitleList;
    //期货大的标题集合
    private String[] futuresTitleList;
    //title 颜色集合
    private int[] futuresTitleColorList;
    //金融期货IDList
    private String[] financeIDList;
    //上海期货IDList
    private String[] shIDList;
    //郑州期货IDList
    private String[] zzIDList;
    //大连期货IDList
    private String[] dlIDList;
    //境外期货IDList
    private String[] outIDList;
    //IDlist 集合
    private List<String[]> idList;
    //标题的集合
    private List<String[]> titleList;
    //市场ID的集合
    private int[] futuresIDList;
    //市场设置域集合
    private int[] futuresSetCodeList;
    /**
     * Suffix appended to the percent-change text in setData.
     */
    private String percentstr;
    //存储市场代码在40到50之间的行情
    private ArrayList<Quote> outList;
    //按市场代码存储期货的行情对象
    private HashMap<Integer, ArrayList<Quote>> dataMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Re-arms the flags that onDestroyView and onMPause clear, so the polling loop and the
        // receiver can request again for a recreated view.
        threadflag = true;
        pflag = true;
        timeflag = true;
        // The view tree is built once and reused; a reused rootView is detached from its old
        // parent first, because Android throws if a view that still has a parent is added to
        // another container.
        if (rootView == null) {
            initData();
            initView();
            if (!isReqData) {
                reqdata();
                isReqData = true;
            }
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    /**
     * 初始化View
     */
    private void initView() {
        rootView = LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_child_futures, null);
        mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        // A pull gesture restarts the refresh timer and then sends a fresh request.
        mPullRefreshScrollView
                .setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<ScrollView>() {
                    @Override
                    public void onRefresh(
                            com.handmark.pulltorefresh.library.PullToRefreshBase<ScrollView> refreshView) {
                        initRefreshTimer();
                        reqdata();
                    }
                });
        layout_content = (LinearLayout) findViewById(R.id.layout_content);
        showFutures();
        // Runs only after showFutures has created the tagged cells, so that quotes passed to
        // refreshView can find them.
        StockHelper.mHandler.setFuturesfragment(this);

    }

    /**
     * The five title arrays and five id arrays are added in the same order, so index i of
     * titleList, idList, futuresTitleList, futuresTitleColorList, futuresIDList and
     * futuresSetCodeList all describe one section. Each id array must be at least as long as its
     * title array, because showFutures reads ids by title position.
     */
    private void initData() {
        dataMap = new HashMap<>();
        percentstr = getResources().getString(R.string.percent_text);
        risecolor = getResources().getColor(R.color.common_font_rise);
        fallcolor = getResources().getColor(R.color.common_font_fall);
        normalcolor = getResources().getColor(R.color.common_font_nomal);
        //期货大类
        futuresTitleList = getResources().getStringArray(R.array.futures_title);
        futuresTitleColorList = getResources().getIntArray(R.array.futures_color);
        futuresIDList = getResources().getIntArray(R.array.futures_id);
        futuresSetCodeList = getResources().getIntArray(R.array.futures_setcode);
        //金融
        financeTitleList = getResources().getStringArray(R.array.futures_finance_title);
        //上海
        shTitleList = getResources().getStringArray(R.array.futures_shanghai_title);
        //郑州
        zzTitleList = getResources().getStringArray(R.array.futures_zhengzhou_title);
        //大连
        dlTitleList = getResources().getStringArray(R.array.futures_dalian_title);
        //境外
        outTitleList = getResources().getStringArray(R.array.futures_out_title);
        titleList = new ArrayList<>();
        titleList.add(financeTitleList);
        titleList.add(shTitleList);
        titleList.add(zzTitleList);
        titleList.add(dlTitleList);
        titleList.add(outTitleList);
        //金融
        financeIDList = getResources().getStringArray(R.array.futures_finance_id);
        //上海
        shIDList = getResources().getStringArray(R.array.futures_shanghai_id);
        //郑州
        zzIDList = getResources().getStringArray(R.array.futures_zhengzhou_id);
        //大连
        dlIDList = getResources().getStringArray(R.array.futures_dalian_id);
        //境外
        outIDList = getResources().getStringArray(R.array.futures_out_id);
        idList = new ArrayList<>();
        idList.add(financeIDList);
        idList.add(shIDList);
        idList.add(zzIDList);
        idList.add(dlIDList);
        idList.add(outIDList);

    }

    /**
     * 显示期货页面
     */
    private void showFutures() {
        // One header plus ceil(n/3) rows is built for each section. For example, 7 titles give
        // size 7/3 = 2 plus 1 for the remainder, which makes rows of 3, 3 and 1 cells.
        int count = titleList.size();
        LinearLayout.LayoutParams hline_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.dip2px(getActivity(), 0.5f));
        LinearLayout.LayoutParams vline_params = new LinearLayout.LayoutParams(UIUtils.dip2px(getActivity(), 0.5f), UIUtils.dip2px(getActivity(), 60));
        for (int i = 0; i < count; i++) {
            LinearLayout title = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.market_group_tag, null);
            View left_tag = title.findViewById(R.id.left_tag);
            left_tag.setBackgroundColor(futuresTitleColorList[i]);
            TextView tv_title = (TextView) title.findViewById(R.id.goup_tag_name);
            tv_title.setText(futuresTitleList[i]);
            ImageView btn_more = (ImageView) title.findViewById(R.id.more_btn);
            // Only sections with a positive market id get a working "more" button; otherwise it is
            // made INVISIBLE rather than GONE, so the header keeps its layout.
            if (futuresIDList[i] > 0) {
                btn_more.setOnClickListener(new FuturesOnClickListener(futuresIDList[i], futuresTitleList[i]));
            } else {
                btn_more.setVisibility(View.INVISIBLE);
            }
            LinearLayout.LayoutParams parent_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.dip2px(getActivity(), 35));
            layout_content.addView(title, parent_params);

            //每行均分三份
            LinearLayout.LayoutParams line_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            line_params.gravity = Gravity.CENTER;
            String[] childrenList = titleList.get(i);
            String[] childIDList = idList.get(i);
            int size = childrenList.length / 3;
            int left = childrenList.length % 3;
            size += left > 0 ? 1 : 0;
            LinearLayout.LayoutParams child_params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            child_params.weight = 0.33f;

            for (int m = 0; m < size; m++) {
                LinearLayout lineLayout = new LinearLayout(getActivity());
                lineLayout.setOrientation(LinearLayout.HORIZONTAL);
                lineLayout.setGravity(Gravity.CENTER_VERTICAL);
                int length;
                // The number of visible cells in row m is 3, except in the last row when there is
                // a remainder. With 7 titles, rows 0 and 1 get 3 cells and row 2 gets left = 1.
                if (left > 0) {
                    if (m < size - 1) {
                        length = 3;
                    } else {
                        length = left;
                    }
                } else {
                    length = 3;
                }
                // All three slots are always inflated, so the last row keeps three equal-weight
                // columns; slots past length are hidden instead of omitted.
                for (int k = 0; k < 3; k++) {
                    RelativeLayout stock_layout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.market_singlestock_layout, null);
                    if (k < length) {
                        // Flat index into the section's title and id arrays. For example, row 1,
                        // slot 2 gives 5. The same index is passed as the position into the stored
                        // quote list when the cell is tapped.
                        final int position = m * 3 + k;
                        final int setCode = futuresSetCodeList[i];
                        stock_layout.setTag(TAG + childIDList[position]);
                        TextView index_name = (TextView) stock_layout.findViewById(R.id.index_name);
                        index_name.setText(childrenList[position]);
                        stock_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!CommonUtil.isFastDoubleClick()) {
                                    // A positive set code reads that section's list from dataMap;
                                    // otherwise outList is used, which holds the list refreshView
                                    // received with a set code of 41 to 49. If no quotes have
                                    // arrived yet, the tap does nothing.
                                    if (setCode > 0) {
                                        if (dataMap != null && dataMap.get(setCode) != null) {
                                            StockUtils.startStock(getActivity(), dataMap.get(setCode), position);
                                        }

                                    } else {
                                        if (outList != null) {
                                            StockUtils.startStock(getActivity(), outList, position);
                                        }
                                    }
                                }

                            }
                        });
                    } else {
                        stock_layout.setVisibility(View.INVISIBLE);
                    }
                    // Each slot, hidden or not, is preceded by a vertical divider 0.5dp wide and
                    // 60dp tall.
                    View view = new View(getActivity());
                    view.setBackgroundColor(0xffd6d6d6);
                    lineLayout.addView(view, vline_params);
                    lineLayout.addView(stock_layout, child_params);
                }
                layout_content.addView(lineLayout, line_params);
                // Adds a horizontal divider after every row except a section's last one, where the
                // next header follows instead. The final row of the last section also gets one to
                // close the grid. For example, a 2-row section that is not last gets a divider
                // after row 0 only.
                if (m < size - 1 || (m == size - 1 && i == count - 1)) {
                    View view = new View(getActivity());
                    view.setBackgroundColor(0xffd6d6d6);
                    layout_content.addView(view, hline_params);
                }
            }

        }

    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e(ChildFuturesFragment.class.getSimpleName(), "onStart");
        // A receiver is created and registered once per view. The broadcast only triggers a
        // request while pflag is set.
        if (mReceiver == null) {
            mReceiver = new RefeshReceiver(new Reqable.ReqListener() {
                @Override
                public void listenerreqdata() {
                    if (pflag) {
                        reqdata();
                    }
                }
            });
            // Only broadcasts with this exact action string reach the receiver.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("REFESH_VIEW_BROCAST_ACTION");
            getActivity().registerReceiver(mReceiver, intentFilter);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e(ChildFuturesFragment.class.getSimpleName(), "onDestroyView");
        // Stops the polling loop before the view goes away, and clears pflag so that neither the
        // loop nor the receiver issues further requests.
        destroyThread();
        pflag = false;
        // unregisterReceiver throws if the receiver was never registered; that case is caught and
        // only logged.
        try {
            getActivity().unregisterReceiver(mReceiver);
        } catch (Exception e) {
            Log.d("ChildStockFragment", "receiver 未注册...");
        }
        // Clearing the field lets the next onStart create and register a new receiver.
        mReceiver = null;
    }

    @Override
    public void onMPause() {
        super.onMPause();
        Log.e(ChildFuturesFragment.class.getSimpleName(), "onMPause");
        // Pausing only blocks requests: the polling thread keeps waking on its interval but skips
        // sending while pflag is false.
        pflag = false;
    }

    @Override
    public void onMResume() {
        super.onMResume();
        Log.e(ChildFuturesFragment.class.getSimpleName(), "onMResume");
        // Resuming re-enables requests and fetches at once, instead of waiting for the next
        // polling pass.
        pflag = true;
        reqdata();
        EventUtil.onEvent("02090000");
    }

    public void destroyThread() {
        // threadflag must be cleared before the notify, so that the loop, once woken from
        // lockObj.wait, sees the flag and exits. Nulling mthread makes the next reqdata start a
        // new polling thread.
        threadflag = false;
        synchronized (lockObj) {
            lockObj.notify();
        }
        mthread = null;
    }

    /**
     * 设置单个期货的行情内容
     *
     * @param childlayout
     * @param quote
     */
    private void setData(View childlayout, Quote quote) {
        float close;
        // Set codes 41 to 49 measure change against getClose; all others use getYclose.
        if (quote.getSetcode() > 40 && quote.getSetcode() < 50) {
            close = quote.getClose();
        } else {
            close = quote.getYclose();
        }
        float now = quote.getNow();
        TextView indexname = (TextView) childlayout.findViewById(R.id.index_name);
        TextView nowview = (TextView) childlayout.findViewById(R.id.index_now);
        TextView rangeview = (TextView) childlayout.findViewById(R.id.index_range);
        TextView rangepercentview = (TextView) childlayout.findViewById(R.id.index_range_percent);

        // Texts are updated only when the price is positive. Colours below are applied in every
        // case, so a zero price keeps the previous text but is recoloured by now - close.
        if (now > 0) {
            indexname.setText(quote.getName());
            nowview.setText(DataUtils.rahToStr(now, quote.getTpflag(), quote.getSetcode()));
            rangeview.setText(DataUtils.rahToStr(now - close, quote.getTpflag(), quote.getSetcode()));
            // Percent = (now - close) / close * 100. For example, now 105 and close 100 give 5.00.
            // With close 0 the default text is shown in the normal color.
            if (close == 0) {
                rangepercentview.setText(R.string.stock_quote_defaultval);
            } else {
                rangepercentview.setText(DataUtils.rahToStr((now - close) / close * 100, 2, quote.getSetcode()) + percentstr);
            }
        }
        nowview.setTextColor(StockUtils.getBgColor(now - close, normalcolor, risecolor, fallcolor));
        rangeview.setTextColor(StockUtils.getBgColor(now - close, normalcolor, risecolor, fallcolor));
        // With a zero close the percent colour is computed from 0, which gives the normal colour
        // to match the default text.
        rangepercentview.setTextColor(StockUtils.getBgColor(close == 0 ? 0 : now - close, normalcolor, risecolor, fallcolor));

    }

    @Override
    public void refreshView(ArrayList<Quote> list) {
        super.refreshView(list);
        if (list != null && !list.isEmpty()) {
            // The whole list is routed by its first quote's set code. Codes 41 to 49 replace
            // outList; any other code replaces the dataMap entry for that code, which the cell
            // click handler later reads.
            if (list.get(0).getSetcode() > 40 && list.get(0).getSetcode() < 50) {
                outList = list;
            } else {
                if (dataMap.containsKey((int) list.get(0).getSetcode())) {
                    dataMap.remove((int) list.get(0).getSetcode());
                }
                dataMap.put((int) list.get(0).getSetcode(), list);

            }
            int length = list.size();
            for (int i = 0; i < length; i++) {
                // Cells are located by TAG plus quote code; a quote without a matching cell is
                // skipped.
                View view = layout_content.findViewWithTag(TAG + list.get(i).getCode());
                if (view != null) {
                    setData(view, list.get(i));
                }
            }
        }
    }

    @Override
    public void reqdata() {
        super.reqdata();
        // Every request is the same fixed query: set domain 6, sort column from getSortNum(2),
        // start index 0, 10 items, sort type 1.
        MultiReq req = new MultiReq();
        req.setSetdomain((short) 6);
        req.setColtype(StockUtils.getSortNum(2));
        req.setStartxh((short) 0);
        req.setWantnum((short) 10);
        req.setSorttype((short) 1);
        // Nothing is sent while offline or while StockHelper.CONNECT_RESULT is false.
        if (StockUtils.isNetWorkConnected(getActivity()) && StockHelper.CONNECT_RESULT) {
            if ((mthread != null && mthread.isAlive())) {//当前线程活着，就直接设置新的数据发送请求，不启用新的线程
                // The runnable is shared through StockHelper, so its request and tag 61 are set
                // just before each start.
                StockHelper.mRunnable.setMultireq(req);
                StockHelper.mRunnable.setReqtag(61);
                new Thread(StockHelper.mRunnable).start();
            } else {
                mthread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Each pass holds lockObj. It sends only when pflag and timeflag are both
                        // set, and it uses the timeflag computed at the end of the previous pass,
                        // so the first pass relies on the value set in onCreateView.
                        while (threadflag) {
                            synchronized (lockObj) {
                                if (pflag && timeflag) {
                                    btnAnimalHandler.sendEmptyMessage(0);
                                    StockHelper.mRunnable.setMultireq(req);
                                    StockHelper.mRunnable.setReqtag(61);
                                    new Thread(StockHelper.mRunnable).start();
                                }
                                try {
                                    // timeflag stays true only while the current time falls in at
                                    // least one of these six checked periods. Outside all of them
                                    // the loop keeps waking but sends nothing.
                                    if (DataUtils.checktime(TimeData.TIMES_FUTURES_CN) ||
                                            DataUtils.checktime(TimeData.TIMES_FUTURES_ZZ) ||
                                            DataUtils.checktime(TimeData.TIMES_FUTURES_SH2) ||
                                            DataUtils.checktime(TimeData.TIMES_FUTURES_DL) ||
                                            DataUtils.checktime(TimeData.TIMES_LME) ||
                                            DataUtils.checktime(TimeData.TIMES_NYMEX)
                                            ) {
                                        timeflag = true;
                                    } else {
                                        timeflag = false;
                                    }
                                    int timeinterval = StockUtils.getRefreshInterval(getActivity());
                                    // An interval of 0 ends the loop and the thread. mthread then
                                    // refers to a dead thread, so the next reqdata starts a new
                                    // loop.
                                    if (timeinterval == 0) {
                                        break;
                                    }
                                    // wait releases lockObj, which lets destroyThread take it and
                                    // notify early. For example, an interval of 5 waits up to 5000
                                    // ms.
                                    lockObj.wait(timeinterval * 1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
                mthread.start();
            }

        }
    }

    /**
     * Passing false makes the next creation of the view tree send a request immediately.
     */
    public void setReqData(boolean isReqData) {
        this.isReqData = isReqData;
    }

    /**
     * 期货更多按钮事件
     */
    public class FuturesOnClickListener implements View.OnClickListener {
        private String title;
        /**
         * Holds the market id from futuresIDList; it chooses the target activity, the list title
         * and the analytics events.
         */
        private int setdomain;

        public FuturesOnClickListener(int marketID, String title) {
            this.setdomain = marketID;
            this.title = title;

        }

        @Override
        public void onClick(View v) {
            if (!CommonUtil.isFastDoubleClick()) {

                String blockID = null;
                Class<?> obj = null;
                // Set domain 30 opens StockAreaListActivityBAK; every other value opens
                // StockListActivity.
                if (setdomain == 30) {
                    UMengUtil.onEvent(getActivity(), "030502");
                    obj = StockAreaListActivityBAK.class;
                } else {
                    obj = StockListActivity.class;
                }
                Intent intent = new Intent(getActivity(), obj);
                // setdomain is added to the intent only when positive; STOCK_LIST_TAG is always 6
                // and blockID is always null here.
                if (setdomain > 0) {
                    intent.putExtra("setdomain", setdomain);
                }
                intent.putExtra("STOCK_LIST_TAG", 6);
                intent.putExtra("blockID", blockID);
                // The screen title comes from a string resource for set domains 11 and 30, and
                // from the section title for anything else.
                if (setdomain == 11) {
                    UMengUtil.onEvent(getActivity(), "030501");
                    intent.putExtra("name", getResources().getString(R.string.stock_area_index));
                } else if (setdomain == 30) {
                    intent.putExtra("name", getResources().getString(R.string.title_hot_area));
                } else {
                    intent.putExtra("name", title);
                }
                // Set domains 20 to 23 each log their own pair of events; any other value logs
                // only the shared fallback event.
                if (setdomain == 23) {
                    UMengUtil.onEvent(getActivity(), "030901");
                    EventUtil.onEvent("02090100");
                } else if (setdomain == 22) {
                    UMengUtil.onEvent(getActivity(), "030902");
                    EventUtil.onEvent("02090200");
                } else if (setdomain == 21) {
                    UMengUtil.onEvent(getActivity(), "030903");
                    EventUtil.onEvent("02090300");
                } else if (setdomain == 20) {
                    UMengUtil.onEvent(getActivity(), "030904");
                    EventUtil.onEvent("02090400");
                } else {
                    EventUtil.onEvent("02090500");
                }

                startActivity(intent);
            }

        }

    }

}
