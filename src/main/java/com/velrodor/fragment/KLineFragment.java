/*
 * Shows a K-line (candlestick) chart for the quote passed in the activity intent under the key
 * "bean", together with buy/sell points and fund-flow history merged into each candle.
 * onCreateView resets this fragment's state and the static fields shared through StockHelper and
 * KLineChart. onStart then wires the chart's listeners and, when the intent quote matches
 * StockHelper's current code, starts the first request on a background thread. Results arrive
 * through the public methods queryDone, onSuccess, onfailure, getHisDdeDone and
 * getKHisDdeDoneOther. queryDone chooses which follow-up requests to send from the orientation,
 * tab, period type and grouptype, and the fund-flow callbacks copy their rows into the chart's
 * candles by position before a redraw.
 */
package com.velrodor.fragment;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.ResType;
import com.lidroid.xutils.view.annotation.ResInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velrodor.R;
import com.velrodor.activity.StockActivity;
import com.velrodor.activity.StockHelper;
import com.velrodor.data.SocClient;
import com.velrodor.data.req.FundReq;
import com.velrodor.entity.BsEntity;
import com.velrodor.entity.HistoryDdeEntity;
import com.velrodor.entity.HistoryDdeOther;
import com.velrodor.entity.KLineEntity;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockRunnable;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.stockpool.http.StockPoolHttp;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;
import com.velrodor.view.CommonParams;
import com.velrodor.view.ITouchable;
import com.velrodor.view.IZoomable;
import com.velrodor.view.KLineChart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * K线图
 */
public class KLineFragment extends Fragment implements CommonParams {
    /**
     * Bound in onCreateView; every later callback dereferences it without a null check, so they
     * assume the view has been created.
     */
    public KLineChart klineview;
    public Thread mthread;
    /**
     * Made visible when a request starts (slip load, BS request, queryHistoryDde) and hidden again
     * by onSuccess, getHisDdeDone and getKHisDdeDoneOther.
     */
    public View loadingbar;///////////////加载进度条
    @ViewInject(R.id.btn_land)
    public ImageView btn_land;
    private String tag = "KLineFragment";
    private SocClient client;
    private StockActivity stockactivity;
    /**
     * destroyThread notifies on this monitor after clearing threadflag, so a thread woken from a
     * wait on it sees the cleared flag.
     */
    private final Object lockObj = new Object();
    public boolean threadflag;///线程退出的标志
    /**
     * Result of StockUtils.getGroupType for the intent quote; it picks the analytics event code
     * and gates the fund-flow requests (0, 5 or 6 for history DDE; A-share, 0 or 5 for the other
     * request).
     */
    public int grouptype;
    private String codestr;//////用于事件
    /**
     * setcode and codestr are copied from the intent quote and sent in every FundReq.
     */
    private int setcode;
    public boolean pflag = true;//////页面是否活跃
    /**
     * Stays true until the first slip-load request; in landscape, queryDone uses it to choose the
     * first-load branch.
     */
    private boolean isFrist = true;
    /**
     * Number of slip loads since the view was created; fund-flow requests ask for (dragIndex + 1)
     * * 180 rows, e.g. 540 rows after two drags, so the rows cover every page loaded so far.
     */
    public int dragIndex = 0; //kline拖动次数

    /**
     * Filled in by ViewUtils.inject; in portrait onStart adds it to the activity's stockheight to
     * get the height passed to initHelper.
     */
    @ResInject(id = R.dimen.common_100, type = ResType.Dimension)
    float common_100;

    @OnClick({R.id.btn_land})
    public void btnclick(View view) {
        if (view == btn_land) {
            int orientation = getResources().getConfiguration().orientation;
            //如果是竖屏，则横屏，如果是横屏，则竖屏
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * 创建view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resets per-view state so a rebuilt view, for example after an orientation change, starts
        // again as a first load with no drags counted.
        threadflag = true;
        pflag = true;
        isFrist = true;
        dragIndex = 0;
        // Shared socket client used by the background threads in queryHistoryDde and
        // queryKHistoryDdeOther.
        client = StockHelper.client;
        stockactivity = (StockActivity) this.getActivity();
        View view = inflater.inflate(R.layout.klinechart_fragment, container, false);
        // Must run before btn_land, common_100 or the click binding are used, because it fills in
        // the @ViewInject, @ResInject and @OnClick members.
        ViewUtils.inject(this, view);
        klineview = (KLineChart) view.findViewById(R.id.kline_view);
        loadingbar = view.findViewById(R.id.progressbar_loading);
        ///清除之前的数据
        StockHelper.mHandler.setkLines(null);
        klineview.setBeans(null);
        // getSerializableExtra returns null when the extra is missing, and the next line would
        // then throw a NullPointerException.
        Quote bean = (Quote) getActivity().getIntent().getSerializableExtra("bean");
        setcode = bean.getSetcode();
        codestr = bean.getCode();
        klineview.setSetcode(bean.getSetcode());
        grouptype = StockUtils.getGroupType(bean.getSetcode(), bean.getCode());
        klineview.setGrouptype(grouptype);
        // The first request starts at index 0 for 180 candles; reqData later overwrites both
        // values for each further page.
        StockHelper.K_STARTXH = 0;
        StockHelper.K_NUM = 180;
        ///默认使用前复权
        StockHelper.K_REPAIRE = true;
        // KLineChart static fields are shared by every chart instance, so they are reset on each
        // view creation.
        KLineChart.displayFrom = -1;
        klineview.setCURRINDEX(StockHelper.deputy_index);
        // Portrait shows 60 candles by default. Landscape shows 120, takes its top and left
        // offsets from dimension resources and hides the middle button.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            KLineChart.DEFAULT_K_NUM = 60;
            klineview.LANDSCAPE = false;
        } else {
            klineview.LANDSCAPE = true;
            KLineChart.DEFAULT_K_NUM = 120;
            klineview.top = (int) getResources().getDimension(R.dimen.stock_land_kline_top);
            klineview.left = (int) getResources().getDimension(R.dimen.stock_land_chart_left);
            klineview.SHOWMIDDLEBTN = false;
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        klineview.setOnBtnClickListener(new IZoomable.OnBtnClickListener() {

            @Override
            public void onClickBtn(int viewindex) {
                StockHelper.L4_VALUE = "49";
                EventUtil.onEvent("091213", StockHelper.CODE_STR);
                StockUtils.recordEvent();
                // Only viewindex 1 toggles BS points; any other index only records the event.
                if (1 == viewindex) {//BS点控制
                    switch (grouptype) {
                        case 0:
                            UMengUtil.onEvent(getActivity(), "110614");
                            break;
                        case 1:
                            UMengUtil.onEvent(getActivity(), "110214");
                            break;
                        case 2:
                            UMengUtil.onEvent(getActivity(), "110314");
                            break;
                        case 3:
                            UMengUtil.onEvent(getActivity(), "110714");
                            break;
                        case 4:
                            UMengUtil.onEvent(getActivity(), "110414");
                            break;
                        case 5:
                            UMengUtil.onEvent(getActivity(), "110514");
                            break;
                        case 6:
                            UMengUtil.onEvent(getActivity(), "110114");
                            break;
                    }
                    // REINDEX and K_REPAIRE always move in opposite directions: REINDEX 0 goes
                    // with K_REPAIRE true and REINDEX 1 with false. The direct onStart() call then
                    // re-registers the listeners and, if the quote still matches, requests the
                    // data again with the new setting.
                    if (0 == klineview.REINDEX) {
                        klineview.REINDEX = 1;
                        StockHelper.K_REPAIRE = false;
                    } else {
                        klineview.REINDEX = 0;
                        StockHelper.K_REPAIRE = true;
                    }
                    onStart();
                }
            }
        });

        ///获得最前最后的实例，可进行自动数据下拉刷新
        klineview.setOnSlipGetDataListener(new IZoomable.OnSlipGetDataListerer() {

            @Override
            public void reqData(List<KLineEntity> beans, short knum) {
                // The chart passes its current candles and the wanted count; a null or empty list
                // sends nothing, so a slip load can only extend data that is already shown.
                if (beans != null && !beans.isEmpty()) {///无数据时不请求
                    isFrist = false;
                    dragIndex++;
                    StockHelper.L4_VALUE = "47";
                    StockUtils.recordEvent();
                    Log.e("====", "reqData  dragIndex: " + dragIndex);
                    switch (grouptype) {
                        case 0:
                            UMengUtil.onEvent(getActivity(), "110612");
                            break;
                        case 1:
                            UMengUtil.onEvent(getActivity(), "110212");
                            break;
                        case 2:
                            UMengUtil.onEvent(getActivity(), "110312");
                            break;
                        case 3:
                            UMengUtil.onEvent(getActivity(), "110712");
                            break;
                        case 4:
                            UMengUtil.onEvent(getActivity(), "110412");
                            break;
                        case 5:
                            UMengUtil.onEvent(getActivity(), "110512");
                            break;
                        case 6:
                            UMengUtil.onEvent(getActivity(), "110112");
                            break;
                    }
                    loadingbar.setVisibility(View.VISIBLE);
                    // The handler receives the current list before the shared runnable starts, and
                    // K_STARTXH becomes the number of loaded candles, e.g. 180 after the first
                    // page. The cast to short wraps for lists longer than 32767.
                    StockHelper.mHandler.setkLines(beans);
                    StockHelper.mRunnable.setReqtag(1);
                    StockHelper.K_STARTXH = (short) beans.size();
                    StockHelper.K_NUM = knum;
                    // Runs the shared StockHelper.mRunnable with reqtag 1, the same tag reqdata
                    // uses for the first page, on a new thread.
                    new Thread(StockHelper.mRunnable).start();
                }
            }
        });
        ///添加十字线实现监听器
        klineview.setOnScrossListener(new IZoomable.OnScrossListener() {

            @Override
            public void onScross(KLineEntity preEntity, KLineEntity curEntity, float y) {
                // Forwards the crosshair move to the quote fragment only when a candle lies under
                // the crosshair, passing the static KLineChart.K_TYPE as the period.
                if (null != curEntity) {
                    StockHelper.mHandler.getQuoteFragment().refeshData(preEntity, curEntity, y, KLineChart.K_TYPE);
                }

            }

            @Override
            public void afterScross() {
                StockHelper.mHandler.getQuoteFragment().updateview();
            }
        });

        ///响应左右滑动手势
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            klineview.setOnViewTouchListener(new ITouchable.OnViewTouchListener() {

                @Override
                public void onViewTouch(boolean b) {
                    //阻止外面的scrollview滑动
                    PullToRefreshScrollView pullRefreshScrollView = (PullToRefreshScrollView) getActivity()
                            .findViewById(R.id.stock_scrollview);
                    if (null != pullRefreshScrollView) {
                        pullRefreshScrollView.getRefreshableView().requestDisallowInterceptTouchEvent(b);
                    }

                }
            });
        }
        /**
         * 请求数据
         */
        Quote bean = (Quote) getActivity().getIntent().getSerializableExtra("bean");
        try {
            if (bean.getCode().equals(StockHelper.CODE_STR)
                    && bean.getSetcode() == Short.parseShort(StockHelper.SETCODE_STR)
                    ) {
                // Landscape initialises the helper with 1. Portrait passes 13 and a height of
                // common_100 plus the activity's stockheight, e.g. 300 px + 600 px gives 900.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    StockUtils.initHelper(getActivity(), 1);
                } else {
                    StockActivity superactivity = (StockActivity) getActivity();
                    int stockInfoHeight = (int) common_100;
                    stockInfoHeight += superactivity.stockheight;
                    ///先初始化
                    StockUtils.initHelper(getActivity(), 13, stockInfoHeight);
                }
                reqdata();
                StockUtils.recordEvent();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 如果网络状态允许的话，则进行各种请求
     */
    public void reqdata() {
        // Does nothing when the device is offline or StockHelper.CONNECT_RESULT is false, so the
        // chart keeps whatever it already shows.
        if (StockUtils.isNetWorkConnected(getActivity()) && StockHelper.CONNECT_RESULT) {
            if (grouptype == 6) {
                EventUtil.onEvent("7003");
            } else if (grouptype == 5) {
                EventUtil.onEvent("8003");
            }
            // The fragment is registered with the handler before the thread starts, so the result
            // can be delivered to this instance; a fresh StockRunnable with reqtag 1 loads the
            // first page.
            StockHelper.mHandler.setKlinefragment(this);
            StockRunnable runable = new StockRunnable();
            runable.setmHandler(StockHelper.mHandler);
            runable.setReqtag(1);
            new Thread(runable).start();
            // Reuses BS points cached on the activity when the chart has none, so a rebuilt view
            // shows them without waiting for onSuccess.
            if (stockactivity.bsbeans != null && klineview.getBsbeans() == null) {
                klineview.setBsbeans(stockactivity.bsbeans);
            }
        }
    }


    @Override
    public void onDestroyView() {
        // Stops the background loop before the view is torn down, while klineview and loadingbar
        // are still set.
        destroyThread();//kline,定时进程退出
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // pflag is false from onPause until the next onResume.
        pflag = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        pflag = true;
    }

    /**
     * 停止线程
     */
    public void destroyThread() {
        // The flag is cleared before notify, and notify sits inside synchronized because Java
        // throws IllegalMonitorStateException when notify is called without holding the monitor.
        threadflag = false;
        synchronized (lockObj) {
            lockObj.notify();
        }
        mthread = null;
    }

    /**
     * BS点数据请求成功
     */
    public void onSuccess(String result) {
        // The progress bar is hidden first, so it also goes away when parsing fails.
        Log.d(tag, result);
        try {
            EventUtil.onEvent("091223", codestr);
            loadingbar.setVisibility(View.GONE);
            Gson gson = new Gson();
            // The JSON must be an array of BsEntity. Points already on the chart are appended
            // after the new ones without removing duplicates, and the merged list replaces the
            // cache on both the activity and the chart.
            ArrayList<BsEntity> entitys = gson.fromJson(result, new TypeToken<ArrayList<BsEntity>>() {
            }.getType());
            if (klineview.getBsbeans() != null && !klineview.getBsbeans().isEmpty()) {
                entitys.addAll(klineview.getBsbeans());
            }
            stockactivity.bsbeans = entitys;
            klineview.setBsbeans(entitys);
            klineview.postInvalidate();
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d(tag, "请求5星数据异常..");
        }
    }

    /**
     * 请求数据失败
     */
    public void onfailure(String error) {
        // getActivity() is null once the fragment is detached; any exception from showing the
        // toast is only logged.
        try {
            Toast.makeText(getActivity(),
                    error, Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            LogUtils.d("onfailure error...", ex);
        }
    }

    /**
     * 请求服务器结果
     */
    public void queryDone() {
        try {
            // BS points are requested only when main_index is 1 and the quote is an A-share. The
            // code gets an SZ prefix for set code 0 and SH for 1, with no prefix otherwise, e.g.
            // set code 1 and "600000" give "SH600000". The activity's code fields are used, not
            // the fragment's.
            if (StockHelper.main_index == 1
                    && StockUtils.isA(setcode, codestr)
                    ) {
                StockActivity mactivity = (StockActivity) getActivity();
                StringBuffer gpcode = new StringBuffer();
                if (mactivity.setcode == 0) {
                    gpcode.append("SZ");
                } else if (mactivity.setcode == 1) {
                    gpcode.append("SH");
                }
                gpcode.append(mactivity.codestr);
                if (klineview.getBeans() != null && !klineview.getBeans().isEmpty()
                        && StockHelper.main_index == 1) {
                    loadingbar.setVisibility(View.VISIBLE);
                    // The date range runs from the first to the last loaded candle, and this
                    // fragment is passed to getBsData as its callback target.
                    String starttime = klineview.getBeans().get(0).getKdate();
                    String endtime = klineview.getBeans()
                            .get(klineview.getBeans().size() - 1).getKdate();
                    StockPoolHttp
                            .getBsData(getActivity(), "BS\u76d1\u63a7",
                                    gpcode.toString(), 1, 180,
                                    "1,2,3,4,5", starttime, endtime,
                                    "1,2,3", this);
                }

            }
            // Portrait sends history DDE only on tab 1 with K_TYPE 4, non-empty candles and
            // grouptype 0, 5 or 6. The other fund-flow request needs only non-null candles and an
            // A-share or grouptype 0 or 5.
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (1 == StockHelper.currentTab
                        && 4 == StockHelper.K_TYPE
                        && klineview.getBeans() != null
                        && !klineview.getBeans().isEmpty()
                        && (grouptype == 0 || grouptype == 5 || grouptype == 6)
                        ) {
                    queryHistoryDde(0, (dragIndex + 1) * 180 );
                }
                if ((StockUtils.isA(setcode, codestr) || grouptype == 5 || grouptype == 0) && klineview.getBeans() != null)
                    queryKHistoryDdeOther(0, (dragIndex + 1) * 180 );
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // On a landscape first load both requests sit inside the grouptype 0/5/6 check, so
                // an A-share outside those groups gets neither. dragIndex is still 0 here, so (0 +
                // 1) * 180 and the fixed 180 ask for the same count.
                if (isFrist && klineview.getBeans() != null && !klineview.getBeans().isEmpty()
                        && (grouptype == 0 || grouptype == 5 || grouptype == 6)) {
                    if ((StockUtils.isA(setcode, codestr) || grouptype == 5 || grouptype == 0) && klineview.getBeans() != null) {
                        queryKHistoryDdeOther(0, (dragIndex + 1) * 180 );
                    }
                    if (1 == StockHelper.currentTab
                            && 4 == StockHelper.K_TYPE
                            && klineview.getBeans() != null
                            && !klineview.getBeans().isEmpty()
                            && (grouptype == 0 || grouptype == 5 || grouptype == 6)
                            ) {
                        queryHistoryDde(0, 180);
                    }
                } else {
                    // && binds tighter than ||, so this reads (candles present and grouptype 0, 5
                    // or 6) or A-share. An A-share passes even with null candles, which is why the
                    // inner calls check the candles again.
                    if (klineview.getBeans() != null && !klineview.getBeans().isEmpty()
                            && (grouptype == 0 || grouptype == 5 || grouptype == 6) || StockUtils.isA(setcode, codestr)) {
                        if (klineview.getBeans() != null)
                            queryKHistoryDdeOther(0, (dragIndex + 1) * 180 );
                        if (1 == StockHelper.currentTab
                                && 4 == StockHelper.K_TYPE
                                && klineview.getBeans() != null
                                && !klineview.getBeans().isEmpty()
                                && (grouptype == 0 || grouptype == 5 || grouptype == 6)
                                ) {
                            queryHistoryDde(0, (dragIndex + 1) * 180 );
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 请求历史主力资金流向的数据
     */
    public synchronized void queryHistoryDde(final int startIndex, final int reqNum) {
        // synchronized only serialises building and launching the request. The network call itself
        // runs on the new thread with tag 47 and a random request id from 1000 to 9999, and its
        // result is expected back through getHisDdeDone.
        loadingbar.setVisibility(View.VISIBLE);
        final FundReq req = new FundReq();
        req.setCode(codestr);
        req.setNum(reqNum);
        req.setPeriod(StockHelper.K_TYPE);
        req.setSetcode(setcode);
        req.setStartxh(startIndex);
        StockHelper.mHandler.setKlinefragment(KLineFragment.this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                client.reqHistoryDdeOtherJSON(47,
                        (int) (Math.random() * 9000 + 1000), req);
            }
        }).start();
    }

    /**
     * 历史资金
     */
    public void getHisDdeDone(ArrayList<HistoryDdeEntity> hisDde) {
        // The progress bar is hidden even when the result is empty, and an empty or null list
        // leaves the candles unchanged.
        loadingbar.setVisibility(View.GONE);
        if (hisDde == null || hisDde.size() == 0) {
            return;
        }
        getMainFlow(hisDde);
    }

    /**
     * 获取主力买入数据加入到主图
     */
    private void getMainFlow(final ArrayList<HistoryDdeEntity> hisDde) {
        // Sorting and merging are posted to the UI thread. The chart's bean list is read and
        // written from the same thread that draws it.
        final Runnable t = new Runnable() {

            public void run() {
                try {
                    if (hisDde != null && hisDde.size() > 0) {
                        // The list is sorted in place and then matched to candles by position;
                        // candles past the end of the shorter list keep their old values. Main buy
                        // is (superin + bigin - superout - bigout) / 10000, e.g. (50000 + 30000 -
                        // 20000 - 10000) / 10000 = 5.0.
                        Collections.sort(hisDde);
                        if (klineview.getBeans() != null
                                && klineview.getBeans().size() > 0) {
                            for (int i = 0; i < klineview.getBeans().size(); i++) {
                                KLineEntity kEntity = klineview.getBeans()
                                        .get(i);
                                if (i < hisDde.size()) {
                                    float mainIn = hisDde.get(i).getFsuperin()
                                            + hisDde.get(i).getFbigin();
                                    float mainOut = hisDde.get(i).getFsuperout()
                                            + hisDde.get(i).getFbigout();
                                    float mainBuy = (mainIn - mainOut) / 10000;
                                    kEntity.setFundFlow(mainBuy);
                                    kEntity.setSuperIn(hisDde.get(i).getFsuperin());
                                    kEntity.setSuperOut(hisDde.get(i).getFsuperout());
                                    kEntity.setBigIn(hisDde.get(i).getFbigin());
                                    kEntity.setBigOut(hisDde.get(i).getFbigout());
                                    kEntity.setMiddleIn(hisDde.get(i).getFmidin());
                                    kEntity.setSmallIn(hisDde.get(i).getFsmallin());
                                    kEntity.setMiddleOut(hisDde.get(i).getFmidout());
                                    kEntity.setSmallOut(hisDde.get(i).getFsmallout());
                                }
                            }
                            // postInvalidate schedules a redraw of the chart.
                            klineview.postInvalidate();
                        }
                    }
                } catch (Exception ex) {
                    // Failures while merging are only logged, so the chart may be left partly
                    // updated.
                    LogUtils.d("getMainFlow error..", ex);
                }
            }
        };
        klineview.post(t);
    }

    /**
     * 请求历史K线主力资金流向的数据
     */
    public synchronized void queryKHistoryDdeOther(final int startIndex, final int reqNum) {
        // Non-L2-VIP users get no request and no callback, and the progress bar is not touched.
        if (!StockUtils.isL2Vip())
            return;
        if (StockUtils.isA(setcode, codestr) || grouptype == 5 || grouptype == 0) {
            final FundReq req = new FundReq();
            req.setCode(codestr);
            req.setNum(reqNum);
            req.setPeriod(StockHelper.K_TYPE);
            req.setSetcode(setcode);
            req.setStartxh(startIndex);
            StockHelper.mHandler.setKlinefragment(KLineFragment.this);
            // Sets reqtag 471 on the shared runnable even though this request goes straight
            // through the client; reqData sets the tag back to 1 before it starts that runnable.
            StockHelper.mRunnable.setReqtag(471);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    client.reqHistoryDdeOtherJSON(471,
                            (int) (Math.random() * 9000 + 1000), req);
                }
            }).start();
        }
    }

    /**
     * 历史资金
     */
    public void getKHisDdeDoneOther(ArrayList<HistoryDdeOther> hisDde) {
        // Unlike getMainFlow, the merge runs on the calling thread without being posted to the
        // chart.
        loadingbar.setVisibility(View.GONE);//隐藏进度条
        if (hisDde == null || hisDde.size() <= 0) { ///当前无数据
            return;
        }

        Collections.sort(hisDde);

        if (klineview.getBeans() != null
                && klineview.getBeans().size() > 0) {
            // A single row is treated as an update to the last candle. Any other count is copied
            // by position from the first candle, so a full reply with exactly one row also lands
            // on the last candle.
            if (hisDde.size() == 1){ //增量数据
                KLineEntity kEntity = klineview.getBeans()
                        .get(klineview.getBeans().size() - 1);
                kEntity.setFsuperinAmt(hisDde.get(0).getFsuperinAmt());
                kEntity.setFsuperoutAmt(hisDde.get(0).getFsuperoutAmt());
                kEntity.setFbiginAmt(hisDde.get(0).getFbiginAmt());
                kEntity.setFbigoutAmt(hisDde.get(0).getFbigoutAmt());
                kEntity.setFmidinAmt(hisDde.get(0).getFmidinAmt());
                kEntity.setFmidoutAmt(hisDde.get(0).getFmidoutAmt());
                kEntity.setFsmallinAmt(hisDde.get(0).getFsmallinAmt());
                kEntity.setFsmalloutAmt(hisDde.get(0).getFsmalloutAmt());


                kEntity.setFsuperinVol(hisDde.get(0).getFsuperinVol());
                kEntity.setFsuperoutVol(hisDde.get(0).getFsuperoutVol());
                kEntity.setFbiginVol(hisDde.get(0).getFbiginVol());
                kEntity.setFbigoutVol(hisDde.get(0).getFbigoutVol());
                kEntity.setFmidinVol(hisDde.get(0).getFmidinVol());
                kEntity.setFmidoutVol(hisDde.get(0).getFmidoutVol());
                kEntity.setFsmallinVol(hisDde.get(0).getFsmallinVol());
                kEntity.setFsmalloutVol(hisDde.get(0).getFsmalloutVol());
                kEntity.setFsuperinNum(hisDde.get(0).getFsuperinNum());
                kEntity.setFsuperoutNum(hisDde.get(0).getFsuperoutNum());
                kEntity.setFbiginNum(hisDde.get(0).getFbiginNum());
                kEntity.setFbigoutNum(hisDde.get(0).getFbigoutNum());
                kEntity.setFmidinNum(hisDde.get(0).getFmidinNum());
                kEntity.setFmidoutNum(hisDde.get(0).getFmidoutNum());
                kEntity.setFsmallinNum(hisDde.get(0).getFsmallinNum());
                kEntity.setFsmalloutNum(hisDde.get(0).getFsmalloutNum());
            }else { //全量数据
                for (int i = 0; i < klineview.getBeans().size(); i++) {
                    KLineEntity kEntity = klineview.getBeans()
                            .get(i);
                    if (i < hisDde.size()) {
                        kEntity.setFsuperinAmt(hisDde.get(i).getFsuperinAmt());
                        kEntity.setFsuperoutAmt(hisDde.get(i).getFsuperoutAmt());
                        kEntity.setFbiginAmt(hisDde.get(i).getFbiginAmt());
                        kEntity.setFbigoutAmt(hisDde.get(i).getFbigoutAmt());
                        kEntity.setFmidinAmt(hisDde.get(i).getFmidinAmt());
                        kEntity.setFmidoutAmt(hisDde.get(i).getFmidoutAmt());
                        kEntity.setFsmallinAmt(hisDde.get(i).getFsmallinAmt());
                        kEntity.setFsmalloutAmt(hisDde.get(i).getFsmalloutAmt());


                        kEntity.setFsuperinVol(hisDde.get(i).getFsuperinVol());
                        kEntity.setFsuperoutVol(hisDde.get(i).getFsuperoutVol());
                        kEntity.setFbiginVol(hisDde.get(i).getFbiginVol());
                        kEntity.setFbigoutVol(hisDde.get(i).getFbigoutVol());
                        kEntity.setFmidinVol(hisDde.get(i).getFmidinVol());
                        kEntity.setFmidoutVol(hisDde.get(i).getFmidoutVol());
                        kEntity.setFsmallinVol(hisDde.get(i).getFsmallinVol());
                        kEntity.setFsmalloutVol(hisDde.get(i).getFsmalloutVol());
                        kEntity.setFsuperinNum(hisDde.get(i).getFsuperinNum());
                        kEntity.setFsuperoutNum(hisDde.get(i).getFsuperoutNum());
                        kEntity.setFbiginNum(hisDde.get(i).getFbiginNum());
                        kEntity.setFbigoutNum(hisDde.get(i).getFbigoutNum());
                        kEntity.setFmidinNum(hisDde.get(i).getFmidinNum());
                        kEntity.setFmidoutNum(hisDde.get(i).getFmidoutNum());
                        kEntity.setFsmallinNum(hisDde.get(i).getFsmallinNum());
                        kEntity.setFsmalloutNum(hisDde.get(i).getFsmalloutNum());
                    }
                }
            }

            // postInvalidate may be called from a non-UI thread; it schedules a redraw after
            // either merge path.
            klineview.postInvalidate();
        }
    }

}
