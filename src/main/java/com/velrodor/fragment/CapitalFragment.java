/*
 * Shows a stock's capital flow, split into main force (super and big orders) and retail (mid and
 * small orders), as buy, sell and net amounts, a net-to-turnover percentage, and a grouped bar
 * chart. onCreateView inflates the layout once and starts reqdata only when the intent's Quote
 * matches StockHelper's current code and setcode. reqdata runs a polling thread that, under
 * lockObj, sends a flows request through StockHelper.client every refresh interval while inside
 * the default trading times. Each request first registers this fragment on the shared
 * StockHandler. queryDataDone turns a CapitalEntity into text and chart values, and onDestroy ends
 * the loop.
 */
package com.velrodor.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.ResType;
import com.lidroid.xutils.view.annotation.ResInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.data.TimeData;
import com.velrodor.data.req.FlowsReq;
import com.velrodor.entity.CapitalEntity;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockHandler;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.util.DataUtils;

import java.util.ArrayList;

/**
 * 资金界面
 *
 */
public class CapitalFragment extends BaseFragment {

    /**
     * Kept across onCreateView calls so a recreated view hierarchy reuses the injected views and
     * chart instead of inflating again.
     */
    private View rootview;
    private Context mContext;

    @ViewInject(R.id.ZL_text1)
    TextView ZL_text1;
    @ViewInject(R.id.ZL_text2)
    TextView ZL_text2;
    @ViewInject(R.id.ZL_text3)
    TextView ZL_text3;
    @ViewInject(R.id.ZL_text4)
    TextView ZL_text4;
    @ViewInject(R.id.SH_text1)
    TextView SH_text1;
    @ViewInject(R.id.SH_text2)
    TextView SH_text2;
    @ViewInject(R.id.SH_text3)
    TextView SH_text3;
    @ViewInject(R.id.SH_text4)
    TextView SH_text4;

    @ResInject(id = R.color.common_font_nomal, type = ResType.Color)
    int common_font_nomal;
    @ResInject(id = R.color.common_font_rise, type = ResType.Color)
    int common_font_rise;
    @ResInject(id = R.color.common_font_fall, type = ResType.Color)
    int common_font_fall;

    @ViewInject(R.id.barchart)
    BarChart barchart;

    private StockHandler mhandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        threadflag = true;
        pflag = true;
        timeflag = true;
        if (rootview == null) {
            rootview = inflater.inflate(R.layout.stock_capital_layout, container, false);
            mContext = getActivity();
            initview();
            Quote bean = (Quote) getActivity().getIntent().getSerializableExtra("bean");
            // The setcode matches if either its string form or the value parsed as a short equals
            // StockHelper.SETCODE_STR; otherwise no request thread is started.
            if (bean.getCode().equals(StockHelper.CODE_STR) && (String.valueOf(bean.getSetcode()).equals(StockHelper.SETCODE_STR) || bean.getSetcode() == Short.parseShort(StockHelper.SETCODE_STR))) {
                reqdata();
            }
        } else {
            // A reused view may still be attached to its old container, and a view with a parent
            // cannot be added again, so it is detached first.
            ViewGroup vg = (ViewGroup) rootview.getParent();
            if (vg != null) {
                vg.removeView(rootview);
            }
        }
        return rootview;
    }

    @Override
    public void onDestroy() {
        // notifyAll needs the monitor; it wakes the polling thread out of its timed wait so it
        // sees threadflag false and exits without sleeping a full interval.
        synchronized (lockObj) {
            threadflag = false;
            lockObj.notifyAll();
        }
        super.onDestroy();
    }

    private void initview() {
        // Must run before initchart, because barchart and the colour ints are only filled in by
        // this injection.
        ViewUtils.inject(this, rootview);
        mhandler = StockHelper.mHandler;
        initchart();
    }

    private void initchart() {
        barchart.setDescription("");
        barchart.setDrawGridBackground(false);
        barchart.setTouchEnabled(false);// 设置是否可以触摸
        barchart.setDragEnabled(false);// 是否可以拖拽
        barchart.setScaleEnabled(false);// 是否可以缩放
        XAxis mXAxis = barchart.getXAxis();
        mXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        mXAxis.setSpaceBetweenLabels(0);
        barchart.getAxisRight().setEnabled(false);
        // Left-axis labels go through DataUtils.amount2Str with two decimals; the right axis is
        // hidden so only one scale shows.
        barchart.getAxisLeft().setValueFormatter(new MyYAxisValueFormatter());
        barchart.animateY(1000);
    }

    /**
     * 请求资金数据
     */
    private void reqZJdata() {
        FlowsReq req = new FlowsReq();
        req.setCode(StockHelper.CODE_STR);
        req.setNum(1);
        req.setOffset(0);
        req.setPeriod(1);
        req.setResrv(0);
        req.setSetcode(Integer.parseInt(StockHelper.SETCODE_STR));
        // Yields an integer from 1000 to 9999; for example, Math.random() of 0.5 gives 5500.
        int assID = (int) (Math.random() * 9000.0 + 1000.0);
        // The handler is pointed at this fragment before each send.
        mhandler.setCapitalfragment(this);
        StockHelper.client.reqFlowsJSON(113, assID, req);
    }

    /**
     * 开启请求线程
     */
    public void reqdata() {
        // The first call starts the polling loop; any later call only fires a single request on a
        // short-lived thread.
        if (mthread == null) {
            mthread = new Thread(new Runnable() {

                @Override
                public void run() {
                    while (threadflag) {
                        synchronized (lockObj) {
                            try {
                                // timeflag is updated only after this check, so the first pass
                                // sends whenever the flags were set true in onCreateView, even
                                // outside trading time.
                                if (pflag && timeflag) {
                                    reqZJdata();
                                }
                                // 检测时间时候在定时时间之内，否则终止发包
                                boolean flag = DataUtils
                                        .checktime(TimeData.TIMES_DEFALUT);
                                timeflag = flag;
                                int ctime = StockUtils
                                        .getRefreshInterval(mContext);
                                // A refresh interval of 0 means no polling, so the loop ends after
                                // this one pass.
                                if (ctime == 0) {
                                    break;
                                }
                                // Waiting releases lockObj for ctime seconds, for example 5 gives
                                // 5000 ms; onDestroy's notifyAll can end the wait early.
                                lockObj.wait(ctime * 1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
            mthread.start();
        } else {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    reqZJdata();
                }
            }).start();
        }
    }

    /**
     * 得到数据
     *
     * @param entity
     */
    public void queryDataDone(CapitalEntity entity) {
        double ZL_jr = entity.getFsuperin() + entity.getFbigin();// 主力买入
        double ZL_cc = entity.getFsuperout() + entity.getFbigout();// 主力卖出
        double SH_jr = entity.getFmidin() + entity.getFsmallin();// 散户买入
        double SH_cc = entity.getFmidout() + entity.getFsmallout();// 散户卖出
        double ZL_je = ZL_jr - ZL_cc;// 主力净额
        double SH_je = SH_jr - SH_cc;// 散户净额
        // Total turnover of both groups, used as the base of both ratios. Example: main 600 in,
        // 400 out, retail 300 in, 700 out gives c = 2000, a main net of 200 (10%) and a retail net
        // of -400 (-20%).
        double c = ZL_jr + ZL_cc + SH_jr + SH_cc;
        // If every amount is 0, this is 0/0 = NaN, which textviewSetVal shows as "--".
        double ZL_cjb = ZL_je / c * 100;// 主力成交比
        double SH_cjb = SH_je / c * 100;// 散户成交比
        // Amounts are shown divided by 10000; the chart below gets the raw values.
        textviewSetVal(ZL_text1, ZL_jr / 10000, "");// 主力买入
        textviewSetVal(ZL_text2, ZL_cc / 10000, "");// 主力卖出
        textviewSetVal(ZL_text3, ZL_je / 10000, "");// 主力净额
        textviewSetVal(ZL_text4, ZL_cjb, "%");// 主力成交比
        textviewSetVal(SH_text1, SH_jr / 10000, "");// 散户买入
        textviewSetVal(SH_text2, SH_cc / 10000, "");// 散户卖出
        textviewSetVal(SH_text3, SH_je / 10000, "");// 散户净额
        textviewSetVal(SH_text4, SH_cjb, "%");// 散户成交比
        // Positive net uses the rise colour, negative the fall colour, and exactly zero the normal
        // colour.
        if (ZL_je > 0) {
            ZL_text3.setTextColor(common_font_rise);
        } else if (ZL_je < 0) {
            ZL_text3.setTextColor(common_font_fall);
        } else {
            ZL_text3.setTextColor(common_font_nomal);
        }
        if (SH_je > 0) {
            SH_text3.setTextColor(common_font_rise);
        } else if (SH_je < 0) {
            SH_text3.setTextColor(common_font_fall);
        } else {
            SH_text3.setTextColor(common_font_nomal);
        }
        handleChart(ZL_jr, ZL_cc, SH_jr, SH_cc);
    }

    private void textviewSetVal(TextView textview, double val, String nuit) {
        // Only percentage values show "--" for zero or NaN; amounts always go through
        // DataUtils.rahToStr, so a zero amount is still formatted.
        if ((val == 0 || Double.isNaN(val)) && nuit.equals("%")) {
            textview.setText("--");
        } else {
            textview.setText(DataUtils.rahToStr(val) + nuit);
        }
    }

    private void handleChart(double ZL_jr, double ZL_cc, double SH_jr,
                             double SH_cc) {
        // yVals1 holds buys and yVals2 holds sells, each with x index 0 for main force and 1 for
        // retail, so each category gets a buy bar next to a sell bar.
        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();
        // Values are cast to float, so very large amounts lose precision in the bars but not in
        // the text views.
        yVals1.add(new BarEntry((float) ZL_jr, 0));
        yVals1.add(new BarEntry((float) SH_jr, 1));
        yVals2.add(new BarEntry((float) ZL_cc, 0));
        yVals2.add(new BarEntry((float) SH_cc, 1));
        ArrayList<String> xVals = new ArrayList<String>();
        xVals.add("主力");
        xVals.add("散户");
        BarDataSet set1 = new BarDataSet(yVals1, "买入");
        set1.setColor(Color.parseColor("#ed1c1c"));
        set1.setValueTextSize(10);
        BarDataSet set2 = new BarDataSet(yVals2, "卖出");
        set2.setColor(Color.parseColor("#0a9650"));
        set2.setValueTextSize(10);
        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        dataSets.add(set1);
        dataSets.add(set2);
        // The two x labels line up with the entry indices 0 and 1 used above.
        BarData data = new BarData(xVals, dataSets);
        // Widens the gap between the main-force and retail groups.
        data.setGroupSpace(150f);
        data.setValueFormatter(new MyValueFormatter());
        barchart.setData(data);
        // Forces a redraw with the new data.
        barchart.invalidate();
    }

    /**
     * Formats left-axis labels as amounts with two decimals, matching the bar value labels.
     */
    class MyYAxisValueFormatter implements YAxisValueFormatter {

        @Override
        public String getFormattedValue(float value, YAxis yAxis) {
            return DataUtils.amount2Str(value, 2);
        }

    }

    /**
     * Formats the number drawn on each bar with the same two-decimal amount format as the axis.
     */
    class MyValueFormatter implements ValueFormatter {

        @Override
        public String getFormattedValue(float value, Entry entry,
                                        int dataSetIndex, ViewPortHandler viewPortHandler) {
            return DataUtils.amount2Str(value, 2);
        }

    }
}
