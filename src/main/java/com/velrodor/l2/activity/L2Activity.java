/*
 * Shows a list of Level-2 market sections, each holding a few stocks, and fills them by walking a
 * chain of six requests one section at a time. reqL2Data starts the request for section mIndex.
 * The public result callbacks store rows into l2List at that index, then bump mIndex and call
 * reqL2Data again. An index past 5 ends the chain and clears isRefresh. A chain starts from
 * pull-to-refresh or from a polling thread that sleeps on lockObj between rounds, and users
 * without right "301" also get a header whose countdown to TIMER_END is driven by a Timer posting
 * to TimerHandler every second.
 */
package com.velrodor.l2.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.choose.util.ChooseUtils;
import com.velrodor.data.TimeData;
import com.velrodor.data.req.MultiReq;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.l2.adapter.L2Adapter;
import com.velrodor.l2.util.L2Bean;
import com.velrodor.l2.util.L2CancelBillBean;
import com.velrodor.l2.util.L2EyeBean;
import com.velrodor.l2.util.L2Http;
import com.velrodor.l2.util.L2Modul;
import com.velrodor.l2.util.L2TopBillBean;
import com.velrodor.l2.util.L2TractorBean;
import com.velrodor.openaccount.util.DateUtil;
import com.velrodor.personal.module.User;
import com.velrodor.trade.dialog.AlertDialog;
import com.velrodor.trade.util.Constant;
import com.velrodor.util.DataUtils;
import com.velrodor.util.UIUtils;

import io.fabric.sdk.android.Fabric;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class L2Activity extends Activity {

    private Context mContext;
    @ViewInject(id = R.id.pull_listview)
    private PullToRefreshListView listView;
    /**
     * Renders l2List; the callbacks change section lists in place and then call
     * notifyDataSetChanged.
     */
    private L2Adapter adapter;
    private String netBad;
    private String[] titles, descs;
    /**
     * One L2Bean per entry of the title array, in array order; the position in this list is the
     * section index that mIndex walks.
     */
    private ArrayList<L2Bean> l2List;
    /**
     * Section the refresh chain is working on: 0 to 2 use L2Http, 3 to 5 use ranking requests, and
     * any other value ends the chain.
     */
    private int mIndex = 0;
    @ViewInject(id = R.id.progressbar_loading)
    private ProgressBar progress;
    /**
     * True from the start of a chain until reqL2Data reaches its default branch; while set,
     * neither pull-to-refresh nor the poller starts another chain.
     */
    private boolean isRefresh = false;
    /**
     * Monitor the polling thread waits on; onDestroy notifies it so a pending wait ends at once
     * and the loop sees threadflag cleared.
     */
    private final Object lockObj = new Object();
    /**
     * pflag is true between onResume and onPause, and the poller skips rounds while it is false;
     * threadflag keeps the polling loop alive until onDestroy.
     */
    public boolean pflag = true, threadflag;
    /**
     * Last result of DataUtils.checktime; it starts true, so the poller's first round always
     * requests when pflag is set and no chain runs.
     */
    private boolean timeflag = true;
    private Thread mthread;
    @ViewInject(click = "onClick", id = R.id.teach_layout)
    private LinearLayout teachLayout;

    // 限时活动倒计时
    private RelativeLayout headView;
    private TextView tv_day;
    private TextView tv_hour;
    private TextView tv_minute;
    private TextView tv_second;
    /**
     * Built in initTimerView on the UI thread, so the Timer thread's messages are handled on that
     * thread where the views can be touched.
     */
    public TimerHandler handler;
    private TimerTask mtask;
    private Timer mtimer;

    /**
     * Countdown end, parsed with the pattern "yyyy-MM-dd HH:mm:ss" in onResume, initTimerView and
     * initTimer.
     */
    private static final String TIMER_END = "2015-11-30 23:59:59";

    // 返回按钮
    @ViewInject(id = R.id.back_btn, click = "onClick")
    private ImageButton backBtn;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.l2_activity);
        Fabric.with(this, new Crashlytics());
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
        FinalActivity.initInjectedView(this);
        mContext = this;
        initView();
        threadflag = true;
        timeflag = true;
        pflag = true;
        // getIns() is called before the static L2Modul.day is read, and polling starts only when
        // day holds some text.
        L2Modul.getIns();
        if (!("").equalsIgnoreCase(L2Modul.day)) {
            autoReqDayOrder();
        }
    }

    private void initView() {
        StockHelper.mHandler.setL2Activity(this);
        l2List = new ArrayList<L2Bean>();
        netBad = getResources().getString(R.string.network_state_offline);
        titles = getResources().getStringArray(R.array.l2_item_name_array);
        descs = getResources().getStringArray(R.array.l2_item_desc_array);
        // Colours repeat every three rows: rows 0, 3, 6 get the first, rows 1, 4, 7 the second,
        // rows 2, 5, 8 the third.
        for (int i = 0; i < titles.length; i++) {
            L2Bean bean = new L2Bean();
            if (i % 3 == 0) {
                bean.setColor(Color.parseColor("#d62d16"));
            } else if (i % 3 == 1) {
                bean.setColor(Color.parseColor("#ff7c0b"));
            } else if (i % 3 == 2) {
                bean.setColor(Color.parseColor("#1665d7"));
            }
            bean.setName(titles[i]);
            bean.setDesc(descs[i]);
            l2List.add(bean);
        }
        adapter = new L2Adapter(l2List, this);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull while a chain is running starts nothing new; the spinner is just
                // dismissed after one second, and the running chain later fills the list.
                if (!isRefresh) {
                    isRefresh = true;
                    mIndex = 0;
                    reqL2Data(mIndex);
                } else {
                    listView.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                        }
                    }, 1000);
                }
            }
        });

        // 限时活动倒计时
        initTimerView();
    }

    /**
     * Sections 0 to 2 are fetched over HTTP for L2Modul.day, and sections 3 to 5 go through
     * StockHelper.mRunnable with request tags 4402, 4404 and 4406.
     */
    private void reqL2Data(int num) {
        switch (num) {
        case 0:
            L2Modul.getIns();
            L2Http.getEye(this, L2Modul.day);
            break;
        case 1:
            L2Modul.getIns();
            L2Http.getFund(this, L2Modul.day);
            break;
        case 2:
            L2Modul.getIns();
            L2Http.getLight(this, L2Modul.day);
            break;
        case 3:
            startRunnable(4402);
            break;
        case 4:
            startRunnable(4404);
            break;
        case 5:
            startRunnable(4406);
            break;
        default:
            // Past the last section: reset to section 0 and clear isRefresh so the next pull or
            // poll can start a new chain.
            mIndex = 0;
            isRefresh = false;
            progress.setVisibility(View.GONE);
            break;
        }
    }

    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
        case R.id.back_btn:
            finish();
            break;
        case R.id.teach_layout:
            intent = new Intent(L2Activity.this, L2TeachActivity.class);
            intent.putExtra("title", getResources().getString(R.string.l2_teach));// 标题
            intent.putExtra("url", Constant.L2_TEACH_HTML_CONTENT_URL);
            startActivity(intent);
            break;
        default:
            break;
        }
    }

    private void startRunnable(int reqtag) {
        MultiReq multireq = new MultiReq();
        multireq.setWantnum((short) 3);// 每次都只是请求3只个股
        multireq.setStartxh((short) 0);
        multireq.setSorttype((short) 1);// 设置降序排列
        multireq.setSortcol((short) 3);// 按照涨幅来排列
        // StockHelper.mRunnable is one shared object; its request and tag must be set before the
        // thread starts, since run reads them.
        StockHelper.mRunnable.setMultireq(multireq);
        StockHelper.mRunnable.setReqtag(reqtag);
        new Thread(StockHelper.mRunnable).start();
    }

    private void autoReqDayOrder() {
        // Without a network only a toast is shown; isRefresh stays false, so a later pull can
        // still start a chain.
        if (StockUtils.isNetWorkConnected(mContext)) {
            progress.setVisibility(View.VISIBLE);
            // If the poller from an earlier call is still alive, a chain is started directly
            // instead of creating a second polling thread.
            if (mthread != null && mthread.isAlive()) {
                mIndex = 0;
                isRefresh = true;
                reqL2Data(mIndex);
            } else {
                mthread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        while (threadflag) {
                            synchronized (lockObj) {
                                // The chain is started while holding lockObj, but its later
                                // callbacks run outside the lock, so isRefresh is what keeps
                                // rounds from overlapping.
                                if (pflag && timeflag && !isRefresh) {
                                    mIndex = 0;
                                    isRefresh = true;
                                    reqL2Data(mIndex);
                                }
                                try {
                                    // The check result gates the next round, not this one, so a
                                    // round already started is never cut short.
                                    timeflag = DataUtils
                                            .checktime(TimeData.TIMES_DEFALUT);
                                    int timeinterval = StockUtils
                                            .getRefreshInterval(mContext);// 获取轮询时间间隔
                                    // An interval of 0 ends the polling thread for good; later
                                    // calls to autoReqDayOrder will find it dead and create a new
                                    // one.
                                    if (timeinterval == 0) {
                                        return;
                                    }
                                    // wait releases lockObj while sleeping; for example, an
                                    // interval of 5 sleeps 5000 ms unless onDestroy notifies
                                    // sooner.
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
        } else {
            Toast.makeText(mContext, netBad, Toast.LENGTH_SHORT).show();

        }
    }

    public void reqEyeDone(String result) {
        ArrayList<L2EyeBean> eyeList = new ArrayList<L2EyeBean>();
        reqDone(eyeList, result);
    }

    public void reqFundDone(String result) {
        ArrayList<L2EyeBean> fundList = new ArrayList<L2EyeBean>();
        reqDone(fundList, result);
    }

    public void reqLightDone(String result) {
        ArrayList<L2EyeBean> lightList = new ArrayList<L2EyeBean>();
        reqDone(lightList, result);
        // Light is the last HTTP section, so its result hides the loading bar.
        progress.setVisibility(View.GONE);
    }

    private void reqDone(List<L2EyeBean> mList, String result) {
        // A result of two characters or fewer is taken as no data, and the chain moves on to the
        // next section.
        if (result.length() > 2) {
            try {
                JSONArray array = new JSONArray(result);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        L2EyeBean stock = new L2EyeBean();
                        stock.setGpCode(obj.getString("gpcode"));
                        mList.add(stock);
                    }
                    // Only the first codes are kept: setNum caps the count at three, so 5 parsed
                    // codes keep 3 and 2 keep 2.
                    int length = mList.size();
                    int num = setNum(length);
                    ArrayList<L2EyeBean> tempList = new ArrayList<L2EyeBean>();
                    for (int i = 0; i < num; i++) {
                        tempList.add(mList.get(i));
                    }
                    l2List.get(mIndex).setList(tempList);
                    // The chain does not advance here; getStockSimpleDone advances it once quotes
                    // for these codes arrive.
                    getStockSimple(l2List);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A section that can't be read is skipped like an empty one, so the chain goes on.
                mIndex++;
                reqL2Data(mIndex);
            }
        } else {
            mIndex++;
            reqL2Data(mIndex);
        }
    }

    /**
     * 获取前三只个股的实时数据
     */
    private void getStockSimple(List<L2Bean> list) {
        int i;
        int wantnum = 0;
        StringBuffer sb = new StringBuffer();
        // The loop runs up to the section count, but only codes of section mIndex below its list
        // size are appended; with six sections and three codes, i = 0, 1, 2 append and wantnum
        // ends at 3.
        for (i = 0; i < list.size(); i++) {
            if (mIndex < list.size() && i < list.get(mIndex).getList().size()) {
                sb.append(ChooseUtils.setPrefix(list.get(mIndex).getList()
                        .get(i).getGpCode().toString()));
                wantnum++;
            }
        }
        if (wantnum != 0) {
            String str = sb.toString();
            StockHelper.mHandler.setL2Activity(this);
            StockHelper.mRunnable.setKeyStr(str);
            // Tag 850 marks a quote request for the codes in keyStr, with wantnum telling how many
            // codes the string holds.
            StockHelper.mRunnable.setReqtag(850);
            StockHelper.mRunnable.setWantnum(wantnum);
            new Thread(StockHelper.mRunnable).start();
        }
    }

    public void getStockSimpleDone(ArrayList<Quote> list) {
        // Quotes are matched to rows by position, so quote i fills the i-th code requested in
        // getStockSimple.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (l2List.get(mIndex).getList() != null
                        && i < l2List.get(mIndex).getList().size()) {
                    L2EyeBean bean = l2List.get(mIndex).getList().get(i);
                    bean.setClose(list.get(i).getClose());
                    bean.setCode(list.get(i).getCode());
                    bean.setSetCode(list.get(i).getSetcode());
                    bean.setName(list.get(i).getName());
                    bean.setNow(list.get(i).getNow());
                    bean.setChange(list.get(i).getChange());
                }
            }
            adapter.notifyDataSetChanged();
        }
        // The chain advances even when no quotes came back, so an empty reply does not stall the
        // later sections.
        mIndex++;
        reqL2Data(mIndex);
        listView.onRefreshComplete();
    }

    public void getTractorDone(ArrayList<L2TractorBean> list) {
        if (list != null && list.size() > 0) {
            progress.setVisibility(View.VISIBLE);
            ArrayList<L2EyeBean> tempList = new ArrayList<L2EyeBean>();
            for (int i = 0; i < list.size(); i++) {
                L2EyeBean bean = new L2EyeBean();
                bean.setCode(list.get(i).getCode());
                bean.setSetCode(list.get(i).getSetCode());
                bean.setName(list.get(i).getName());
                // The increase is a fraction: now 11.0 with increase 0.1 gives change 10 (percent)
                // and close 11.0 / 1.1 = 10.0.
                float now = list.get(i).getNow();
                float change = list.get(i).getIncrease();
                bean.setNow(now);
                bean.setChange(change * 100);
                bean.setClose(now / (1 + change));
                tempList.add(bean);
            }
            // Unlike the HTTP sections, these lists are not cut to three here; the request asked
            // for 3 rows with wantnum.
            l2List.get(mIndex).setList(tempList);
            adapter.notifyDataSetChanged();
        }
        mIndex++;
        reqL2Data(mIndex);
    }

    public void getTopBillDone(ArrayList<L2TopBillBean> list) {
        if (list != null && list.size() > 0) {
            ArrayList<L2EyeBean> tempList = new ArrayList<L2EyeBean>();
            for (int i = 0; i < list.size(); i++) {
                L2EyeBean bean = new L2EyeBean();
                bean.setCode(list.get(i).getCode());
                bean.setSetCode(list.get(i).getSetCode());
                bean.setName(list.get(i).getName());
                float now = list.get(i).getNow();
                float change = list.get(i).getIncrease();
                bean.setNow(now);
                bean.setChange(change * 100);
                bean.setClose(now / (1 + change));
                tempList.add(bean);
            }
            l2List.get(mIndex).setList(tempList);
            adapter.notifyDataSetChanged();
        }
        mIndex++;
        reqL2Data(mIndex);
    }

    public void getCancelBillDone(ArrayList<L2CancelBillBean> list) {
        if (list != null && list.size() > 0) {
            ArrayList<L2EyeBean> tempList = new ArrayList<L2EyeBean>();
            for (int i = 0; i < list.size(); i++) {
                L2EyeBean bean = new L2EyeBean();
                bean.setCode(list.get(i).getCode());
                bean.setSetCode(list.get(i).getSetCode());
                bean.setName(list.get(i).getName());
                float now = list.get(i).getNow();
                float change = list.get(i).getIncrease();
                bean.setNow(now);
                bean.setChange(change * 100);
                bean.setClose(now / (1 + change));
                tempList.add(bean);
            }
            l2List.get(mIndex).setList(tempList);
            adapter.notifyDataSetChanged();
        }
        mIndex++;
        reqL2Data(mIndex);
    }

    /**
     * Count of rows to keep: 0 for 0 or fewer, the length itself for 1 to 3, and 3 for anything
     * larger.
     */
    private int setNum(int length) {
        int num = 0;
        if (length > 3) {
            num = 3;
        } else if (length > 0 && length < 4) {
            num = length;
        } else {
            num = 0;
        }
        return num;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Polling keeps looping while paused but skips requests, and the countdown stops until
        // onResume restarts it.
        pflag = false;
        cancelTimeTask();
    }

    @Override
    public void onResume() {
        super.onResume();
        pflag = true;
        // The countdown is started only for users without right "301" and only before TIMER_END,
        // the same test initTimerView uses to add the header.
        if (!User.containRights("301")) {
            Date date = new Date();
            String end_time = TIMER_END;
            Date endDate = DateUtil.str2Date(end_time, "yyyy-MM-dd HH:mm:ss");
            if (date.before(endDate)) {
                initTimer();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing threadflag and then notifying under lockObj lets the poller leave its wait and
        // end its loop.
        threadflag = false;
        synchronized (lockObj) {
            lockObj.notify();
        }
        mthread = null;
        cancelTimeTask();
    }

    // 初始化头部计时布局
    private void initTimerView() {
        if (!User.containRights("301")) {
            Date date = new Date();
            String end_time = TIMER_END;
            Date endDate = DateUtil.str2Date(end_time, "yyyy-MM-dd HH:mm:ss");
            if (date.before(endDate)) {
                headView = (RelativeLayout) LayoutInflater.from(this).inflate(
                        R.layout.l2_time_head, null);
                // The banner keeps a 1242:500 shape at full screen width; a 1080-pixel screen
                // gives a height of 540000 / 1242 = 434 after integer division.
                int width = UIUtils.getScreenWidth(L2Activity.this);
                RelativeLayout layout_banner = (RelativeLayout) headView
                        .findViewById(R.id.layout_banner);
                RelativeLayout.LayoutParams lparams = (RelativeLayout.LayoutParams) layout_banner
                        .getLayoutParams();
                lparams.width = width;
                lparams.height = (width * 500) / 1242;
                layout_banner.setLayoutParams(lparams);
                layout_banner.setVisibility(View.VISIBLE);

                tv_day = (TextView) layout_banner.findViewById(R.id.tv_day);
                tv_hour = (TextView) layout_banner.findViewById(R.id.tv_hour);
                tv_minute = (TextView) layout_banner
                        .findViewById(R.id.tv_minute);
                tv_second = (TextView) layout_banner
                        .findViewById(R.id.tv_second);

                // initTimer's task posts to this handler, so this method must run before
                // initTimer; onCreate runs before onResume, which keeps that order.
                handler = new TimerHandler();
                Button btn_tel = (Button) layout_banner
                        .findViewById(R.id.btn_tel);
                btn_tel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        new AlertDialog(L2Activity.this)
                                .builder()
                                .setMsg("是否拨打客服专线：02055500100")
                                .setPositiveButton("确定",
                                        new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(
                                                        Intent.ACTION_DIAL,
                                                        Uri.parse("tel:02055500100"));
                                                // The dial intent only opens the dialer with the
                                                // number filled in; the user still places the call.
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(intent);
                                            }
                                        }).setNegativeButton("取消", new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).show();

                    }
                });
                // The header goes into the inner ListView, so it scrolls with the rows and is
                // removed by TimerHandler when the countdown ends.
                listView.getRefreshableView().addHeaderView(headView);
            }
        }
    }

    // 定义倒计时的定时器
    private void initTimer() {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long temp = 0;
        try {
            // If parsing fails, temp stays 0 and the end time counts from the epoch.
            temp = df.parse(TIMER_END).getTime();// 活动结束时间
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A second onResume would otherwise stack two timers both updating the same views.
        if (mtimer != null) {
            cancelTimeTask();// 先将任务关闭
        }
        final long time_half = temp;
        mtimer = new Timer();
        mtask = new TimerTask() {
            @Override
            public void run() {
                long time_now = System.currentTimeMillis();// 获取当前时间
                // The handler shows the four entries of this array in the day, hour, minute and
                // second views, in that order.
                long mCountTimer[] = DateUtil.getDistanceTimes(time_half, time_now);
                // 获取时间差
                Message msg = new Message();
                // When all four parts are zero the countdown is over, and message 0 tells the
                // handler to stop the timer and drop the header.
                if (mCountTimer[0] == 0 && mCountTimer[1] == 0
                        && mCountTimer[2] == 0 && mCountTimer[3] == 0) {
                    msg.what = 0;
                } else {
                    msg.obj = mCountTimer;
                    msg.what = 1;
                }
                handler.sendMessage(msg);
            }
        };
        // First tick runs at once so the header shows values without a one-second blank.
        mtimer.schedule(mtask, 0, 1000); // 立即开始，每1000毫秒执行一次
    }

    // 关闭定时任务
    private void cancelTimeTask() {
        // Both the Timer and its task are cancelled and nulled, so calling this twice, or before
        // any timer exists, does nothing.
        if (mtimer != null) {
            mtimer.cancel();
            mtimer = null;
        }
        if (mtask != null) {
            mtask.cancel();
            mtask = null;
        }
    }

    public class TimerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                cancelTimeTask();// 关闭定时器
                // 倒计时结束，移除头部布局
                if (listView != null
                        && listView.getRefreshableView().getHeaderViewsCount() > 0) {
                    listView.getRefreshableView().removeHeaderView(headView);
                }

            } else {
                long mCountTimer[] = (long[]) msg.obj;
                // Values of 9 or less get a leading zero: 7 shows as "07", 12 as "12".
                tv_day.setText(mCountTimer[0] > 9 ? String
                        .valueOf(mCountTimer[0]) : "0" + mCountTimer[0]);
                tv_hour.setText(mCountTimer[1] > 9 ? String
                        .valueOf(mCountTimer[1]) : "0" + mCountTimer[1]);
                tv_minute.setText(mCountTimer[2] > 9 ? String
                        .valueOf(mCountTimer[2]) : "0" + mCountTimer[2]);
                // Seconds are shown one higher than computed, so 8 shows as "09" and 9 shows as
                // "10".
                tv_second.setText((mCountTimer[3] + 1) > 9 ? String
                        .valueOf(mCountTimer[3] + 1) : "0"
                        + (mCountTimer[3] + 1));
            }

        }
    }
}
