/*
 * Lists delivery records between a start date and an end date. The table's header row scrolls
 * sideways together with the list rows. The start date defaults to
 * DatePickUtils.getDay(systemTime, 7) and the end date to systemTime. onStart queries with the two
 * date texts, and so do pull-down refresh and every date pick that DatePickUtils.checkDate
 * accepts. reqDelivery registers this activity with the TradeHandler instance and sends a request
 * tagged 28 with both dates stripped of hyphens, running a TradeRunnable on a new thread.
 * reqDeliveryDone fills the adapter or shows noDataLayout. The column width and layout params must
 * be computed before initView, because the header and the adapter use them.
 */
package com.velrodor.stocktrade.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrodor.R;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.stocktrade.adapter.TradeSearchDeliveryAdapter;
import com.velrodor.stocktrade.data.TradeHandler;
import com.velrodor.stocktrade.data.TradeRunnable;
import com.velrodor.stocktrade.entity.ClientReq;
import com.velrodor.stocktrade.entity.DeliverOrderEntity;
import com.velrodor.stocktrade.util.DatePickUtils;
import com.velrodor.stocktrade.util.TradeCons;
import com.velrodor.util.DataUtils;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Calendar;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 查询交割流水
 *
 *
 *         请求最多显示1000条数据
 */
public class StockTradeSearchDeliveryActivity extends StockTradeBaseActivity {
    private Context mContext;
    @ViewInject(id = R.id.pull_list_view)
    private PullToRefreshListView mListView;
    @ViewInject(click = "btnclick", id = R.id.back_btn)
    private ImageButton mExitBtn;
    /**
     * Header container; it is handed to the adapter through setmHead and holds the
     * delivery_list_topscroll view that touch events are forwarded to.
     */
    @ViewInject(id = R.id.head)
    private LinearLayout mHead;
    private TradeSearchDeliveryAdapter mAdapter;
    @ViewInject(id = R.id.delivery_list_menu)
    LinearLayout menuTitle;
    /**
     * Column width for the header and the cells: the first entry of StockUtils.getScreenParam
     * divided by 3, so 1080 gives 360.
     */
    private int mWidth;
    /**
     * One params object shared by every header TextView and by the adapter, so all columns get
     * width mWidth and a height of MATCH_PARENT.
     */
    private LinearLayout.LayoutParams mParams;
    @ViewInject(id = R.id.progressbar_loading)
    private CircularProgressView mProgressBar;
    @ViewInject(click = "btnclick", id = R.id.delivery_start_date_layout)
    private LinearLayout mStartDatePick;
    @ViewInject(click = "btnclick", id = R.id.delivery_end_date_layout)
    private LinearLayout mEndDatePick;
    @ViewInject(id = R.id.delivery_start_date_tv)
    private TextView mStartDate;
    @ViewInject(id = R.id.delivery_end_date_tv)
    private TextView mEndDate;
    @ViewInject(id = R.id.no_data_layout)
    private LinearLayout noDataLayout;
    private SharePerfenceUtil spu = SharePerfenceUtil.getInstance(this);
    /**
     * Sent as QLEN, so each query asks for at most 1000 rows; pull-up loads nothing more.
     */
    private int num = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.stock_trade_search_delivery);
        Fabric.with(this, new Crashlytics());
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
        FinalActivity.initInjectedView(this);
        // Computed before initView, because setTitleMenu and the adapter constructor both read
        // mWidth and mParams.
        mWidth = StockUtils.getScreenParam(this)[0] / 3;
        mParams = new LinearLayout.LayoutParams(mWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        mContext = this;
        initView();
    }

    private void initView() {
        setTitleMenu();
        mHead.setFocusable(true);
        mHead.setClickable(true);
        // Touches on the header are passed on to its horizontal scroll view as well.
        mHead.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
        // The start text is the value DatePickUtils.getDay returns for systemTime with 7; the end
        // text is systemTime itself.
        mStartDate.setText(DatePickUtils.getDay(DatePickUtils.systemTime, 7));
        mEndDate.setText(DatePickUtils.systemTime);
        mAdapter = new TradeSearchDeliveryAdapter(mContext, mParams, mWidth,
                new ArrayList<DeliverOrderEntity>());
        mAdapter.setmHead(mHead);
        mListView.setAdapter(mAdapter);
        /** 监听listview滑动，并同步到head */
        mListView.getRefreshableView().setOnTouchListener(
                new ListViewAndHeadViewTouchLinstener());
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Queries with the dates currently displayed, so the range on screen is always the
                // range requested.
                reqDelivery(mStartDate.getText().toString(), mEndDate
                        .getText().toString());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // 该列表每次最多显示1000条数据，不加载更多
            }

        });

        // These fields set what both date dialogs show when opened; they change only after a pick
        // is accepted.
        initYear = calendar.get(Calendar.YEAR);
        initMonth = calendar.get(Calendar.MONTH);
        initDay = calendar.get(Calendar.DAY_OF_MONTH);

    }

    public void btnclick(View view) {
        if (view == mExitBtn) {
            finish();
        } else if (view == mStartDatePick) {
            try {
                DatePickerDialog dp = new DatePickerDialog(this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int pickedYear,
                                                  int pickedMonth, int pickedDay) {
                                // DatePicker months count from 0, so pickedMonth 2 becomes month 3
                                // and then "03" after padding.
                                int month = pickedMonth + 1;
                                int day = pickedDay;
                                int year = pickedYear;
                                try {
                                    String monthStr = "" + month;
                                    String dayStr = "" + day;
                                    // Month and day are zero-padded to two digits, so month 3 and
                                    // day 7 give "03" and "07" in the string that sdf1 parses.
                                    if (month < 10) {
                                        monthStr = "0" + month;
                                    }
                                    if (day < 10) {
                                        dayStr = "0" + day;
                                    }
                                    // Parsing and then formatting through sdf1 makes the text
                                    // written to the TextView use sdf1's format.
                                    calendar.setTime(sdf1.parse(year + "-"
                                            + monthStr + "-" + dayStr));
                                    /** 进行起开结束日期判断 */
                                    if (DatePickUtils.checkDate(mContext, mEndDate.getText().toString(), sdf1.format(calendar.getTime()), 0)) {
                                        mStartDate.setText(sdf1.format(calendar
                                                .getTime()));
                                        // Reads the start date back from the TextView after
                                        // setText, so the new value is the one sent.
                                        reqDelivery(mStartDate.getText().toString(), mEndDate.getText().toString());
                                        /**
                                         * 更新日期控件显示
                                         */
                                        initYear = pickedYear;
                                        initMonth = pickedMonth;
                                        initDay = pickedDay;
                                    } else {
                                        // 不更新起始日期
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, initYear, initMonth, initDay);
                dp.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view == mEndDatePick) {
            try {
                DatePickerDialog dp = new DatePickerDialog(this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int pickedYear,
                                                  int pickedMonth, int pickedDay) {
                                int month = pickedMonth + 1;
                                int day = pickedDay;
                                int year = pickedYear;
                                try {
                                    String monthStr = "" + month;
                                    String dayStr = "" + day;
                                    if (month < 10) {
                                        monthStr = "0" + month;
                                    }
                                    if (day < 10) {
                                        dayStr = "0" + day;
                                    }
                                    calendar.setTime(sdf1.parse(year + "-"
                                            + monthStr + "-" + dayStr));
                                    /** 进行起开结束日期判断 */
                                    if (DatePickUtils.checkDate(mContext, mStartDate.getText().toString(), sdf1.format(calendar.getTime()), 1)) {
                                        mEndDate.setText(sdf1.format(calendar
                                                .getTime()));
                                        reqDelivery(mStartDate.getText().toString(),
                                                mEndDate.getText().toString());
                                        /**
                                         * 更新日期控件显示
                                         */
                                        initYear = pickedYear;
                                        initMonth = pickedMonth;
                                        initDay = pickedDay;
                                    } else {
                                        // 不更新结束日期
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, initYear, initMonth, initDay);
                dp.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onStart() {
        // onStart runs each time the activity becomes visible, so the query is sent again on every
        // return, using the dates shown at that moment.
        super.onStart();
        /**
         * 初始化界面需要请求查询交割流水
         */
        reqDelivery(mStartDate.getText().toString(), mEndDate
                .getText().toString());
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Adds one bold TextView per entry in stock_trade_search_delivery_menu to menuTitle, each
     * right-aligned and sized by mParams so it lines up with the adapter's columns.
     */
    private void setTitleMenu() {
        String[] titles = getResources().getStringArray(
                R.array.stock_trade_search_delivery_menu);
        for (int i = 0; i < titles.length; i++) {
            TextView titleText = new TextView(this);
            titleText.setLayoutParams(mParams);
            titleText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            titleText.getPaint().setFakeBoldText(true);
            titleText.setText(titles[i]);
            titleText.setTextColor(getResources().getColor(
                    R.color.tab_font_color_normal));
            titleText.setPadding(0, 15, 15, 15);
            menuTitle.addView(titleText);
            // Tags each title with its column index as a Short.
            titleText.setTag(Short.valueOf((short) i));
        }
    }

    /**
     * 查询交割流水
     */
    public void reqDelivery(String startDate, String endDate) {
        // Registers this instance before sending so the reply can be routed back to
        // reqDeliveryDone.
        TradeHandler.getInstance(mContext)
            .setStockTradeSearchDeliveryActivity(this);
        // Shown here and hidden in reqDeliveryDone, so it stays visible until a reply arrives.
        mProgressBar.setVisibility(View.VISIBLE);
        ClientReq ureq = new ClientReq();
        ureq.setCLTP("3");
        if(spu != null)
            ureq.setSEID(spu.getStringValue("SESSION_ID"));
        ureq.setMAC(DataUtils.getLocalMac(mContext));
        ureq.setYYB(TradeCons.YYB);
        ureq.setZJZH(TradeCons.ZJZH);
        ureq.setJYMM(TradeCons.JYMM);
        // BEGD and ENDD are sent without hyphens, so "yyyy-MM-dd" text becomes "yyyyMMdd".
        ureq.setBEGD(startDate.replace("-", ""));
        ureq.setENDD(endDate.replace("-", ""));
        ureq.setQLEN("" + num);
        /** 下面字段以空值传送 */
        ureq.setGDDM("");
        ureq.setZQDM("");
        ureq.setJYSM("");
        ureq.setMPS("");
        ureq.setHDEX("");
        TradeRunnable mrunnable = new TradeRunnable(mContext);
        mrunnable.setReq(ureq);
        mrunnable.setREQ_TAG(28);
        new Thread(mrunnable).start();
    }

    /**
     * 当交割流水返回后
     */
    public void reqDeliveryDone(ArrayList<DeliverOrderEntity> result) {
        // A non-empty result goes to the adapter unfiltered.
        if(result != null && !result.isEmpty()){
            mAdapter.setmList(result);
            mAdapter.notifyDataSetChanged();
        } else {
            // A null or empty reply clears the rows, keeps pull-from-start and shows noDataLayout.
            mAdapter.setmList(new ArrayList<DeliverOrderEntity>());
            mAdapter.notifyDataSetChanged();
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            mListView.setEmptyView(noDataLayout);
        }
        // The spinner is hidden and the refresh finished in both branches, so neither stays active
        // after any reply.
        mProgressBar.setVisibility(View.GONE);
        mListView.onRefreshComplete();
    }

    /**
     * Lets a touch on the list or on the header drive the header's HorizontalScrollView, keeping
     * the column titles aligned with the rows.
     */
    class ListViewAndHeadViewTouchLinstener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View arg0, MotionEvent arg1) {
            // Looked up on every touch; it is found inside mHead whichever view received the
            // event.
            HorizontalScrollView headSrcrollView = (HorizontalScrollView) mHead
                    .findViewById(R.id.delivery_list_topscroll);
            headSrcrollView.onTouchEvent(arg1);
            // Returning false leaves the event unconsumed, so the touched view still scrolls or
            // clicks normally.
            return false;
        }

    }
}
