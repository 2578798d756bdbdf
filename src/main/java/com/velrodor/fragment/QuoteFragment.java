/*
 * Shows the live quote header and a grid of quote fields for one instrument, in a landscape or a
 * portrait layout chosen when the view is created. onCreateView reads the instrument from the
 * hosting activity's intent and picks row titles by instrument group. In portrait only, it also
 * builds two table rows of title/value cells. updateview then fills the header and cells from the
 * quote field, and refeshData fills the same cells from a K-line bar. reqdata starts a polling
 * thread that keeps firing the shared StockHelper request runnable, skips requests outside trading
 * time through pflag, and ends when destroyThread clears threadflag and wakes it. A broadcast
 * receiver is registered in onStart and unregistered in onStop, and the optional button adds or
 * removes the instrument through OptionalOperation.
 */
package com.velrodor.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.entity.KLineEntity;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.optional.util.OptionalOperation;
import com.velrodor.receiver.RefeshReceiver;
import com.velrodor.receiver.Reqable;
import com.velrodor.util.DataUtils;
import com.velrodor.util.UMengUtil;

/**
 * 横屏和竖屏行情页面
 */

public class QuoteFragment extends Fragment implements Reqable {
    /**
     * The two rows of the portrait quote grid; both stay null in landscape, which is why the
     * portrait-only paths check mOrientation or test for null first.
     */
    private TableRow tablerow1;
    private TableRow tablerow2;
    /**
     * Monitor shared by the polling thread's timed wait and destroyThread's notify, so stopping
     * can wake the thread before its interval runs out.
     */
    private final Object lockObj = new Object();

    private int colorRise, colorFall, colorNomal, commoncolor, bgrise, bgfall;
    private String avgpricetitle, rangetitle, syltitle, yclosename, closetitle, yclosetitle;
    /**
     * Instrument group from StockUtils.getGroupType, set in initdata; the code's own labels give 1
     * 渤海, 2 commodity precious metal, 3 fund, 4 futures and 5 stock index. It selects the row
     * titles, which cells get overwritten, the reference close, and which analytics event a click
     * logs.
     */
    public int grouptype;
    /**
     * Current polling thread; its loop keeps running only while it is still the value of this
     * field, so clearing or replacing the field ends the older loop at its next check.
     */
    public Thread mthread;
    /**
     * Cleared by destroyThread to end the polling loop and set again in onCreateView.
     */
    public boolean threadflag;
    private RefeshReceiver mReceiver;
    /**
     * Read and written by the polling thread while it holds lockObj, and also written by
     * onCreateView, onResume and onPause on the main thread; while it is false a polling round
     * only waits and sends no request.
     */
    public boolean pflag = true;//判断当前时间是否为交易时间
    /**
     * Market code of the instrument from the intent, kept apart from quote; markets 9 to 12 use
     * the close instead of the previous close as reference and show default text in several
     * commodity cells.
     */
    private short setcode;
    private int mOrientation;
    /**
     * Trading-time table for the instrument's market, passed to DataUtils.checktime to decide
     * pflag.
     */
    private String[][] timearray;
    View rootview = null;
    LinearLayout stockOp;//自选操作
    LinearLayout toplayout;//横屏上边布局
    TextView nowText;
    TextView priceText;
    TextView rangeText;
    TextView stockname;//股票名称
    TextView setcodeView;
    ImageView addBtn;
    TextView opTitle;
    /**
     * Latest quote to display; this class only reads it, and updateview and refeshData do nothing
     * while it is null.
     */
    public Quote quote;
    private int lineColorRise, lineColor;
    /**
     * Titles of the portrait grid cells in display order; the first half goes to tablerow1 and the
     * rest to tablerow2.
     */
    private String[] rowtitle;
    private String defaultvalstr, percentStr;
    ImageButton pickupBtn;//收起转折
    private View lineView;

    /**
     * One listener serves both pickupBtn and stockOp, and btnClick tells the two apart by view
     * identity.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            btnClick(v);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Re-arms the polling flags each time the view is built, since destroyThread in
        // onDestroyView leaves threadflag false.
        threadflag = true;
        pflag = true;
        // Must run before the layout is built because the portrait grid takes its titles from
        // rowtitle.
        initdata();
        int[] screenparam = StockUtils.getScreenParam(getActivity());
        int mheight = screenparam[1];
        int mWidth = screenparam[0];
        // Only the landscape header is looked up here; the table rows, pickup button and divider
        // exist only in portrait, so those fields stay null.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            rootview = inflater.inflate(R.layout.quote_fragment_land, container, false);
            toplayout = (LinearLayout) rootview.findViewById(R.id.stock_top_pricelayout);

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            rootview = inflater.inflate(R.layout.quote_fragment, container, false);
            initportview(rootview);
            // Cells switch to the second row at half the title count: with 8 titles, indices 0 to
            // 3 fill tablerow1 and 4 to 7 fill tablerow2; with 7 titles the first row gets 3 cells
            // and the second 4. updateview and refeshData index 4-entry arrays by child position,
            // so neither row may hold more than 4 cells.
            TableRow useTableRow = tablerow1;
            for (int i = 0; i < rowtitle.length; i++) {
                if (i == rowtitle.length / 2) {
                    useTableRow = tablerow2;
                }
                // Inflating with the row as parent but without attaching gives the cell row-type
                // layout params, which are then set to a quarter of the screen width, e.g. 270 px
                // on a 1080 px wide screen.
                LinearLayout view = (LinearLayout) inflater.inflate(R.layout.stock_quote_item, useTableRow, false);
                TextView titleText = (TextView) view.findViewById(R.id.stock_quote_title);
                TextView valText = (TextView) view.findViewById(R.id.stock_quote_val);
                titleText.setText(rowtitle[i]);
                valText.setText(getResources().getString(R.string.stock_quote_defaultval));
                view.setGravity(Gravity.CENTER);
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.width = mWidth / 4;
                view.setLayoutParams(params);
                useTableRow.addView(view);
            }

            // The header height is a ninth of the screen height by integer division, e.g. 213 px
            // on a 1920 px tall screen.
            toplayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mheight / 9));
        }
        nowText = ((TextView) rootview.findViewById(R.id.stock_now));
        rangeText = ((TextView) rootview.findViewById(R.id.stock_range));

        stockname = ((TextView) rootview.findViewById(R.id.stock_name));

        priceText = ((TextView) rootview.findViewById(R.id.stock_price));
        addBtn = ((ImageView) rootview.findViewById(R.id.stock_add));
        stockOp = ((LinearLayout) rootview.findViewById(R.id.stock_op_layout));
        stockOp.setOnClickListener(mOnClickListener);
        opTitle = (TextView) rootview.findViewById(R.id.stock_quote_op_title);
        setcodeView = (TextView) rootview.findViewById(R.id.stock_code);
        // Starts neutral; updateview later repaints it by comparing the current price with the
        // reference close.
        toplayout.setBackgroundColor(getResources().getColor(R.color.common_font_nomal));
        return rootview;
    }

    /**
     * True only for market 1 with code 000001 or market 0 with code 399001; && binds tighter than
     * ||, so each market and code pair is tested as one unit. Any other group 5 instrument is
     * handled as a single stock.
     */
    private boolean isindex(Quote quote) {
        if ((quote.getSetcode() == 1 && quote.getCode().equals("000001"))
                || quote.getSetcode() == 0 && quote.getCode().equals("399001")) {
            return true;
        }
        return false;
    }


    /**
     * Synchronized on the fragment, so two callers cannot both find no live thread and start two
     * loops. If a loop is alive, this fires one extra request with tag 2. Otherwise it starts a
     * loop that, each round, fires the request when pflag is true, re-checks trading time and then
     * waits. Nothing happens without a network or while StockHelper.CONNECT_RESULT is false.
     */
    public synchronized void reqdata() {
        if (StockUtils.isNetWorkConnected(getActivity())) {
            if (StockHelper.CONNECT_RESULT) {
                if (mthread != null && mthread.isAlive()) {
                    StockHelper.mRunnable.setReqtag(2);
                    new Thread(StockHelper.mRunnable).start();
                } else {
                    mthread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The identity check lets destroyThread, which sets mthread to null,
                            // or a newer loop end this one at its next check.
                            while (threadflag && mthread == Thread.currentThread()) {
                                synchronized (lockObj) {
                                    if (pflag) {
                                        StockHelper.mRunnable.setReqtag(2);
                                        // Each request runs on a new thread, so the loop goes on
                                        // to its wait without waiting for the request to finish.
                                        new Thread(StockHelper.mRunnable).start();
                                    }
                                    try {

                                        int timeinterval = StockUtils.getRefreshInterval(getActivity());
                                        // An interval of 0 ends the loop for good; a later reqdata
                                        // call then starts a new one, because this thread is no
                                        // longer alive.
                                        if (timeinterval == 0) break;
                                        StockHelper.mHandler.refeshChart = true;
                                        // pflag for the next round comes from whether the current
                                        // time falls inside timearray, so outside trading hours
                                        // the rounds keep waiting but send nothing.
                                        if (!DataUtils.checktime(timearray)) {
                                            pflag = false;
                                        } else {
                                            pflag = true;
                                        }
                                        // The interval is in seconds, e.g. 5 waits up to 5000 ms;
                                        // destroyThread's notify ends the wait early, after which
                                        // the loop condition is checked again.
                                        lockObj.wait(timeinterval * 1000);
                                    } catch (InterruptedException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            }
                        }
                    });
                    mthread.start();
                }

            }
        }
    }

    /**
     * 初始化股票数据信息
     */
    private void initdata() {
        avgpricetitle = getResources().getString(R.string.k_line_avg_price);
        syltitle = getResources().getString(R.string.k_line_sly);
        yclosename = getResources().getString(R.string.k_line_yclose);
        rangetitle = getResources().getString(R.string.k_line_range_title);
        yclosetitle = getResources().getString(R.string.k_line_yclose_title);
        closetitle = getResources().getString(R.string.k_line_close_title);
        rowtitle = getResources().getStringArray(R.array.quoterow);
        // The instrument comes from the hosting activity's intent extra bean, so the activity must
        // carry it before the view is created; setcode, the market time table and grouptype are
        // all taken from it.
        Quote bean = (Quote) getActivity().getIntent().getSerializableExtra("bean");
        setcode = bean.getSetcode();
        {
            timearray = StockUtils.getMarketTimeNum(StockUtils.getMarketType(bean.getSetcode(), bean.getCode()));
            grouptype = StockUtils.getGroupType(bean.getSetcode(), bean.getCode());
            // Groups not listed here, and group 5 instruments that are not one of the two indices,
            // keep the default quoterow titles.
            switch (grouptype) {
                case 1://渤海
                    rowtitle = getResources().getStringArray(R.array.quoterow_bohai);
                    break;
                case 2://商品贵金属
                    rowtitle = getResources().getStringArray(R.array.quoterow_metal);
                    break;
                case 3://基金
                    rowtitle = getResources().getStringArray(R.array.quoterow_fund);
                    break;
                case 4://期货
                    rowtitle = getResources().getStringArray(R.array.quoterow_future);
                    break;
                case 5://股票指数
                    if (isindex(bean)) {
                        rowtitle = getResources().getStringArray(R.array.quoterow_index);
                    }
                    break;
            }
            defaultvalstr = getResources().getString(R.string.stock_quote_defaultval);
        }
    }

    /**
     * Looks up the portrait-only views and is called only from the portrait branch of
     * onCreateView.
     */
    private void initportview(View rootview) {
        tablerow1 = (TableRow) rootview.findViewById(R.id.quote_row1);
        tablerow2 = (TableRow) rootview.findViewById(R.id.quote_row2);
        pickupBtn = (ImageButton) rootview.findViewById(R.id.stock_quote_pickup);
        pickupBtn.setOnClickListener(mOnClickListener);
        toplayout = (LinearLayout) rootview.findViewById(R.id.stock_top_pricelayout);
        lineView = rootview.findViewById(R.id.line_view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Colors and the percent text are loaded here, so updateview and refeshData rely on
        // onStart having run; mOrientation is also fixed here and picks the branch that updateview
        // takes.
        colorRise = getResources().getColor(R.color.common_font_rise);
        colorFall = getResources().getColor(R.color.common_font_fall);
        colorNomal = getResources().getColor(R.color.common_font_nomal);
        commoncolor = getResources().getColor(R.color.common_font_black);
        bgrise = getResources().getColor(R.color.stock_bg_rise);
        bgfall = getResources().getColor(R.color.stock_bg_fall);
        percentStr = getResources().getString(R.string.percent_text);
        mOrientation = getResources().getConfiguration().orientation;
        // The listener handed to the receiver has an empty body.
        mReceiver = new RefeshReceiver(new ReqListener() {
            @Override
            public void listenerreqdata() {
            }
        });

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("REFESH_VIEW_BROCAST_ACTION");
        // Paired with the unregister in onStop.
        getActivity().registerReceiver(mReceiver, intentFilter);
        lineColorRise = getResources().getColor(R.color.line_color_rise);
        lineColor = getResources().getColor(R.color.line_color_else);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests resume on return to the screen until the next onPause or polling round checks
        // trading time again.
        pflag = true;
        if (quote != null) {
            Intent intent = new Intent();
            intent.putExtra("STOCK_CODE_TAG", quote.getCode());
            intent.putExtra("STOCK_SETCODE_TAG", String.valueOf(quote.getSetcode()));
            // Publishes the shown instrument to the shared StockHelper fields; the landscape
            // branch of updateview reads CODE_STR for the code text.
            StockHelper.CODE_STR = quote.getCode();
            StockHelper.SETCODE_STR = String.valueOf(quote.getSetcode());
        }
    }

    /**
     * Rise, fall or neutral color from comparing a value with a reference close; e.g. a high of
     * 10.2 against a close of 10.0 gives colorRise, and an equal value gives colorNomal.
     */
    private int getTextColor(float val, float close) {
        int color = 0;
        if (val > close) {
            color = colorRise;
        } else if (val < close) {
            color = colorFall;
        } else {
            color = colorNomal;
        }
        return color;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void updateview() {
        if (quote != null) {//当前quote不为空预在UI上显示数据
            if (getActivity() != null && quote != null) {//Activity已销毁时不更新自选状态
                // Status 1 means the instrument is already in the optional list, so the button
                // offers removal; any other value offers adding.
                if (OptionalOperation.getOptionalStatus(getActivity().getApplicationContext(), quote.getSetcode(), quote.getCode()) == 1) {
                    opTitle.setText(getResources().getString(R.string.stock_del_optional));
                    addBtn.setBackgroundResource(R.drawable.stock_del);
                } else {
                    opTitle.setText(getResources().getString(R.string.stock_add_optional));
                    addBtn.setBackgroundResource(R.drawable.stock_add);

                }
            }
            StockHelper.STOCK_NAME = quote.getName();
            // These zero defaults and 2 decimals stay in use only when the price is not positive.
            float min = 0.00f, max = 0.00f, amount = 0.00f, hsl = 0.00f, close = 0.00f, open = 0.00f;
            int digit = 2;
            // Portrait fills the two-row grid, while landscape only sets code and name. A price of
            // 0 or below counts as not trading and shows -- in every cell.
            if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
                String hslstr = null, amplitudestr = null;
                if (quote.getNow() > 0) {
                    min = quote.getMin();
                    max = quote.getMax();
                    amount = quote.getAmount();
                    hsl = quote.getFhsl();
                    close = quote.getClose();
                    open = quote.getOpen();
                    digit = quote.getTpflag();
                    // An empty formatted turnover falls back to the default text; otherwise the
                    // percent text is appended.
                    hslstr = DataUtils.rahToStr(hsl, 2, quote.getSetcode());//格式化换手率
                    if (!"".equals(hslstr)) {
                        hslstr = hslstr + percentStr;
                    } else {
                        hslstr = defaultvalstr;
                    }
                    amplitudestr = DataUtils.rahToStr(quote.getAmplitude(), 2, quote.getSetcode());//格式化振幅
                    if (amplitudestr != null && !"".equals(amplitudestr)) {
                        amplitudestr = amplitudestr + percentStr;
                    }
                    String[] row1vals = new String[]{DataUtils.rahToStr(max, digit, quote.getSetcode()),
                            DataUtils.rahToStr(min, digit, quote.getSetcode()),
                            hslstr,//换手率
                            DataUtils.amount2Str(amount, 2)};
                    String[] row2vals = new String[]{DataUtils.rahToStr(open, digit, quote.getSetcode()),
                            DataUtils.rahToStr(close, digit, quote.getSetcode()),
                            amplitudestr,//振幅
                            DataUtils.formatVolStr2(quote.getVolume(), 2)
                    };
                    // A color of -1 marks a cell whose current color is kept, just as an empty
                    // string keeps its current text in the write loops below.
                    int[] row1colors = new int[]{getTextColor(max, close), getTextColor(min, close), -1, -1};
                    int[] row2colors = new int[]{getTextColor(open, close), -1, -1, -1};

                    // For these groups, the turnover and amount cells become open interest and its
                    // change from the previous day, e.g. 12000 now and 11500 before give 500.
                    if (grouptype == 1 || grouptype == 4 || grouptype == 2) {//渤海,期货,贵金属 显示最高，最低，持仓量和增仓
                        row1vals[2] = DataUtils.formatVolStr2(quote.getVolInStock(), 2);//持仓量

                        row1vals[3] = DataUtils.formatVolStr2((int) (quote.getVolInStock() - quote.getYvolinstock()), 2);//增仓
                        // Markets 9 to 12 use the close as reference and show default text in the
                        // interest and volume cells. Other markets use the previous close, and the
                        // high, low and open colors are compared with it again.
                        if (setcode == 9 || setcode == 10 || setcode == 11 || setcode == 12) {
                            row2vals[1] = DataUtils.rahToStr(quote.getClose(), digit, setcode);
                        } else {
                            row2vals[1] = DataUtils.rahToStr(quote.getYclose(), digit, setcode);
                        }
                        row2vals[2] = DataUtils.rahToStr(quote.getAverageprice(), digit, setcode);
                        if (setcode == 9 || setcode == 10 || setcode == 11 || setcode == 12) {
                            row1vals[2] = defaultvalstr;
                            row1vals[3] = defaultvalstr;
                            row2vals[3] = defaultvalstr;
                        } else {
                            row2vals[3] = DataUtils.formatVolStr2(quote.getVolume(), 2);
                            row1colors[0] = getTextColor(max, quote.getYclose());
                            row1colors[1] = getTextColor(min, quote.getYclose());
                            row2colors[0] = getTextColor(open, quote.getYclose());
                        }
                    } else {
                        if (grouptype == 3) {//基金
                            row2vals[2] = defaultvalstr;
                        } else {//其余品种均为市盈率
                            // A P/E of zero or below shows the default text rather than a number.
                            if (quote.getSyl() <= 0) {
                                row2vals[2] = defaultvalstr;
                            } else {
                                row2vals[2] = DataUtils.rahToStr(quote.getSyl(), 1, quote.getSetcode());
                            }
                        }
                    }
                    // Groups 0 and 5 take the index or stock path. The two known indices show
                    // advancing and declining counts in the rise and fall colors, while other
                    // stocks compute turnover as volume over float shares.
                    if (grouptype != 5 && grouptype != 0) {
                        if (grouptype == 1 || grouptype == 4 || grouptype == 2) {
                            refeshTitle(avgpricetitle);
                        } else {
                            refeshTitle(syltitle);
                        }
                    } else {
                        if (isindex(quote)) {//股票指数
                            row1vals[2] = String.valueOf(quote.getUpnum());
                            row1colors[2] = colorRise;
                            row2vals[2] = String.valueOf(quote.getDownnum());
                            row2colors[2] = colorFall;
                        } else {//股票品种
                            // E.g. a volume of 2,000,000 over 100,000,000 float shares gives 2.0,
                            // shown as 2.00 plus the percent text; an empty formatted result
                            // leaves the earlier value in the cell.
                            float indexhsl = quote.getVolume() * 1.00f / (quote.getLtg()) * 100;//换手率
                            String hstr = DataUtils.rahToStr(indexhsl, 2, quote.getSetcode());
                            if (!"".equals(hstr)) {
                                row1vals[2] = hstr + percentStr;
                            }
                            refeshTitle(syltitle);
                        }
                    }
                    {
                        for (int i = 0; i < tablerow1.getChildCount(); i++) {
                            TextView valText = ((TextView) ((LinearLayout) tablerow1.getChildAt(i)).findViewById(R.id.stock_quote_val));
                            if (!"".equals(row1vals[i])) {
                                valText.setText(row1vals[i]);
                            }
                            if (-1 != row1colors[i]) {
                                valText.setTextColor(row1colors[i]);
                            }
                        }
                        for (int i = 0; i < tablerow2.getChildCount(); i++) {
                            TextView valText = ((TextView) ((LinearLayout) tablerow2.getChildAt(i)).findViewById(R.id.stock_quote_val));
                            if (!"".equals(row2vals[i])) {
                                valText.setText(row2vals[i]);
                            }
                            if (-1 != row2colors[i]) {
                                valText.setTextColor(row2colors[i]);
                            }
                        }
                    }
                } else {//股票未开始交易
                    {
                        // Before trading starts, every value shows -- in the neutral color.
                        for (int i = 0; i < tablerow1.getChildCount(); i++) {
                            TextView valText = ((TextView) ((LinearLayout) tablerow1.getChildAt(i)).findViewById(R.id.stock_quote_val));
                            valText.setText("--");
                            valText.setTextColor(colorNomal);
                        }
                        for (int i = 0; i < tablerow2.getChildCount(); i++) {
                            TextView valText = ((TextView) ((LinearLayout) tablerow2.getChildAt(i)).findViewById(R.id.stock_quote_val));
                            valText.setText("--");
                            valText.setTextColor(colorNomal);
                        }
                    }
                }
            } else if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                setcodeView.setText(StockHelper.CODE_STR);
                if (quote.getName() != null) {
                    stockname.setText(quote.getName().trim());
                }
            }
            // A zero price leaves the previous price text in place.
            if (quote.getNow() != 0.0) {
                nowText.setText(DataUtils.rahToStr(quote.getNow(), quote.getTpflag(), quote.getSetcode()));
            }

            // tclose is the reference for the header change and background: the close for markets
            // 9 to 12 and for groups outside 1, 2 and 4, and the previous close otherwise.
            float tclose;
            if (grouptype == 1 || grouptype == 4 || grouptype == 2) {//商品期货
                if (setcode == 9 || setcode == 10 || setcode == 11 || setcode == 12) {
                    tclose = quote.getClose();
                } else {
                    try {
                        // In landscape tablerow2 is null and the relabel is skipped; any other
                        // failure is only logged.
                        if (tablerow2 != null) {
                            LinearLayout title = (LinearLayout) tablerow2.getChildAt(1);
                            TextView text = (TextView) title.getChildAt(0);
                            if (text != null) {
                                text.setText(yclosename);
                            }
                        }
                    } catch (Exception e) {
                        Log.d("QuoteFragment", "updateview获取title异常");
                    }

                    tclose = quote.getYclose();
                }
            } else {//股票 基金
                tclose = quote.getClose();
            }
            View menuview = null;
            if (getActivity() != null) {
                menuview = getActivity().findViewById(R.id.stock_topmenu);
            }
            // The divider is reset to the plain line color first and turns to the rise color only
            // when the price is above the reference.
            if (lineView != null) {
                lineView.setBackgroundColor(lineColor);
            }
            if ((quote.getNow() - tclose) > 0) {
                if (lineView != null) {
                    lineView.setBackgroundColor(lineColorRise);
                }
                toplayout.setBackgroundColor(bgrise);
                if (menuview != null) {
                    menuview.setBackgroundColor(bgrise);
                }
            } else if ((quote.getNow() - tclose) < 0) {
                toplayout.setBackgroundColor(bgfall);
                if (menuview != null) {
                    menuview.setBackgroundColor(bgfall);
                }
            } else if ((quote.getNow() - tclose) == 0) {
                toplayout.setBackgroundColor(colorNomal);
                if (menuview != null) {
                    menuview.setBackgroundColor(colorNomal);
                }
            }
            // A zero price overrides the color chosen above with neutral and leaves both change
            // texts untouched.
            if (quote.getNow() == 0.00f) {
                toplayout.setBackgroundColor(colorNomal);
                if (menuview != null) {
                    menuview.setBackgroundColor(colorNomal);
                }
            } else {
                // Percent change against tclose, e.g. now 10.5 and tclose 10 give 5.00 followed by
                // percentStr. A tclose of 0 shows the default text.
                rangeText.setText(tclose == 0 ? defaultvalstr : DataUtils.rahToStr((quote.getNow() - tclose) / tclose * 100, 2, quote.getSetcode()) + percentStr);
                // Absolute change, e.g. now 10.5 and tclose 10 give 0.50 at the quote's own
                // decimal count.
                priceText.setText(DataUtils.rahToStr(quote.getNow() - tclose, quote.getTpflag(), quote.getSetcode()));
            }
            // In portrait, the activity's code text shows the code until the scroll passes half
            // the fragment's height, e.g. more than 400 px for an 800 px view, and then shows
            // price and change instead; a missing scroll view is caught and printed.
            if (getActivity() != null && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                TextView stockname = (TextView) getActivity().findViewById(R.id.stock_name);
                TextView codename = (TextView) getActivity().findViewById(R.id.stock_code);
                try {
                    PullToRefreshScrollView mScrollView = (PullToRefreshScrollView) getActivity().findViewById(R.id.stock_scrollview);
                    if (mScrollView.getRefreshableView().getScrollY() > rootview.getHeight() / 2) {
                        float now = quote.getNow(), change = quote.getChange();
                        int tpflag = quote.getTpflag();
                        int colorNomal = this.colorNomal;
                        String str = DataUtils.rahToStr(now, tpflag, quote.getSetcode()) + "  " + DataUtils.rahToStr(change, 2, quote.getSetcode()) + "%";
                        codename.setText(str);
                    } else {
                        String codestr = quote.getCode();
                        codename.setText(codestr);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The share text is rebuilt on each portrait update from the current price and
                // change.
                StockHelper.SHARE_MSG = getResources().getString(R.string.list_title_price) + ":" + DataUtils.rahToStr(quote.getNow(), quote.getTpflag(), quote.getSetcode()) + "    "
                        + getResources().getString(R.string.k_line_range_title) + ":" + DataUtils.rahToStr(quote.getChange(), 2, quote.getSetcode()) + "%";
                if (quote.getName() != null) {
                    stockname.setText(quote.getName().trim());
                }
            }

        }

    }

    /**
     * Relabels the third cell of the second row and resets its value color; a missing row or cell
     * throws inside the try, and the exception is dropped.
     */
    private void refeshTitle(String title) {
        try {
            if (tablerow2 != null) {
                LinearLayout title2 = (LinearLayout) tablerow2.getChildAt(2);
                TextView slytitle = (TextView) title2.getChildAt(0);
                TextView slyva = (TextView) title2.getChildAt(1);
                if (slytitle != null) {
                    slytitle.setText(title);
                    slyva.setTextColor(commoncolor);
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Fills the portrait grid from a K-line bar instead of the live quote, relabeling the close
     * and range titles first. yclose is shown as the reference close unless a commodity market
     * outside 9 to 12 replaces it with the bar's zjs value. The range cell compares this bar's
     * close with the previous bar.
     */
    public void refeshData(KLineEntity perEntity, KLineEntity entity, float yclose, int K_TYPE) {
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT && quote != null) {
            try {
                if (tablerow2 != null) {
                    LinearLayout title = (LinearLayout) tablerow2.getChildAt(1);
                    LinearLayout title2 = (LinearLayout) tablerow2.getChildAt(2);
                    TextView text = (TextView) title.getChildAt(0);
                    if (!isindex(quote)) {
                        TextView titleName = (TextView) title2.getChildAt(0);
                        titleName.setText(rangetitle);
                    }
                    if (text != null && (grouptype == 1 || grouptype == 4 || grouptype == 2)) {
                        if (setcode == 9 || setcode == 10 || setcode == 11 || setcode == 12) {
                            text.setText(yclosetitle);
                        } else {
                            text.setText(closetitle);
                        }
                    } else if (text != null) {
                        text.setText(yclosetitle);
                    }
                }
            } catch (Exception e) {
                Log.d("QuoteFragment", "获取title异常");
            }
            float min, max, amount, open;
            int volume;
            min = entity.getLow();
            max = entity.getHigh();
            amount = entity.getAmount();
            open = entity.getOpen();
            volume = (int) entity.getVolume();
            // Turnover with float shares scaled by 10000, e.g. a volume of 50,000 and ltg of 100
            // give 50,000 / 1,000,000 * 100 = 5, shown as 5.00 plus the percent text.
            float hsl = (entity.getVolume() / (quote.getLtg() * 10000.00f) * 100);//换手率
            String[] row1vals = new String[]{DataUtils.rahToStr(max, quote.getTpflag(), quote.getSetcode()),
                    DataUtils.rahToStr(min, quote.getTpflag(), quote.getSetcode()),
                    "",
                    DataUtils.amount2Str(amount, 2)};
            String[] row2vals = new String[]{DataUtils.rahToStr(open, quote.getTpflag(), quote.getSetcode()),
                    DataUtils.rahToStr(yclose, quote.getTpflag(), quote.getSetcode()),
                    "",
                    DataUtils.formatVolStr(volume, 2)};

            // Commodity groups show the default text in the amount-change and range-title cells;
            // markets outside 9 to 12 also show the bar's zjs, amount and volume.
            if (grouptype == 1 || grouptype == 4 || grouptype == 2) {//商品品种
                if (setcode == 9 || setcode == 10 || setcode == 11 || setcode == 12) {
                    row2vals[3] = defaultvalstr;
                    row1vals[2] = defaultvalstr;

                } else {
                    row2vals[1] = DataUtils.rahToStr(entity.getZjs(), quote.getTpflag(), quote.getSetcode());
                    row1vals[2] = DataUtils.amount2Str(amount, 2);
                    row2vals[3] = DataUtils.formatVolStr2(volume, 2);

                }
                row1vals[3] = defaultvalstr;
                row2vals[2] = defaultvalstr;
            } else {
                if (isindex(quote)) {//股票指数
                    row1vals[2] = defaultvalstr;
                } else {//股票品种
                    // A turnover of zero leaves the cell as it was.
                    if (hsl != 0) {
                        row1vals[2] = DataUtils.rahToStr(hsl, 2, quote.getSetcode()) + percentStr;
                    }

                }
                row2vals[2] = defaultvalstr;
            }
            float perclose = 0;
            if (perEntity != null)
                perclose = perEntity.getClose();
            // Bar change against the previous bar's close, e.g. 102 after 100 gives 2.00. Without
            // a previous close no change can be worked out, and the cell keeps its default text.
            float range = perclose == 0 ? Float.NaN : (entity.getClose() - perclose) / perclose * 100;
            // 部分周期和品种的涨幅按前一根K线的结算价计算
            if(perEntity != null && perEntity.getZjs() != 0 && (K_TYPE >= 0 && K_TYPE <= 3 || K_TYPE == 7)
                    && grouptype != 5 && grouptype != 0
                    && grouptype != 6 && grouptype != 3){
                // E.g. a close of 105 with a previous zjs of 100 gives 5.00; this replaces the
                // close-based range only for K_TYPE 0 to 3 and 7, outside groups 0, 3, 5 and 6,
                // and only when zjs is nonzero.
                range = (entity.getClose() - perEntity.getZjs()) / perEntity.getZjs() * 100;
            }
            // NaN compares neither above nor below zero, so a missing previous close gets the
            // neutral color.
            int mcolor = 0;
            if (range > 0) {
                mcolor = colorRise;
            } else if (range < 0) {
                mcolor = colorFall;
            } else {
                mcolor = colorNomal;
            }
            String rangestr = DataUtils.rahToStr(range, 2, quote.getSetcode());
            // Index rows keep the default text in this cell, and a NaN range is never written.
            if (!isindex(quote)) {
                if (!"".equals(rangestr) && !Float.isNaN(range)) {
                    row2vals[2] = rangestr + "%";
                }
            }
            {
                for (int i = 0; i < tablerow1.getChildCount(); i++) {
                    View view = tablerow1.getChildAt(i);
                    TextView valText = ((TextView) view.findViewById(R.id.stock_quote_val));
                    if (!"".equals(row1vals[i])) {
                        valText.setText(row1vals[i]);
                    }
                }
                for (int i = 0; i < tablerow2.getChildCount(); i++) {
                    View view = tablerow2.getChildAt(i);
                    TextView valText = ((TextView) view.findViewById(R.id.stock_quote_val));
                    if (!"".equals(row2vals[i])) {
                        valText.setText(row2vals[i]);
                    }
                    // Only the range cell is recolored; the other cells keep their colors.
                    if (i == 2)
                        valText.setTextColor(mcolor);

                }

            }

        }
    }

    /**
     * pickupBtn collapses or expands the second row and resizes the fragment's view by that row's
     * measured height, e.g. 300 px with a 60 px row collapses to 240 px and expands back to 300
     * px. stockOp adds the instrument to the optional list or removes it.
     */
    public void btnClick(View view) {
        if (view == pickupBtn) {
            ViewGroup.LayoutParams params = getView().getLayoutParams();
            if (tablerow2.getVisibility() == View.VISIBLE) {
                tablerow2.setVisibility(View.GONE);
                params.height = getView().getHeight() - tablerow2.getMeasuredHeight();
            } else {
                tablerow2.setVisibility(View.VISIBLE);
                params.height = getView().getHeight() + tablerow2.getMeasuredHeight();
            }
            getView().setLayoutParams(params);
        } else if (view == stockOp) {
            if (quote != null) {
                int type = OptionalOperation.getOptionalStatus(getActivity(), quote.getSetcode(), quote.getCode());
                // Status 0 means not yet optional, so the click logs the group's add event and
                // saves status 1; any other status logs the matching remove event and saves 0.
                // Groups outside 0 to 6 log nothing but still update the list.
                if (type == 0) {
                    switch (grouptype) {
                        case 0:
                            UMengUtil.onEvent(getActivity(), "110610");
                            break;
                        case 1:
                            UMengUtil.onEvent(getActivity(), "110210");
                            break;
                        case 2:
                            UMengUtil.onEvent(getActivity(), "110310");
                            break;
                        case 3:
                            UMengUtil.onEvent(getActivity(), "110710");
                            break;
                        case 4:
                            UMengUtil.onEvent(getActivity(), "110410");
                            break;
                        case 5:
                            UMengUtil.onEvent(getActivity(), "110510");
                            break;
                        case 6:
                            UMengUtil.onEvent(getActivity(), "110110");
                            break;
                    }
                    OptionalOperation.updateOptional(getActivity(), quote.getSetcode(), quote.getCode(), String.valueOf(1), true);
                } else {
                    switch (grouptype) {
                        case 0:
                            UMengUtil.onEvent(getActivity(), "110611");
                            break;
                        case 1:
                            UMengUtil.onEvent(getActivity(), "110211");
                            break;
                        case 2:
                            UMengUtil.onEvent(getActivity(), "110311");
                            break;
                        case 3:
                            UMengUtil.onEvent(getActivity(), "110711");
                            break;
                        case 4:
                            UMengUtil.onEvent(getActivity(), "110411");
                            break;
                        case 5:
                            UMengUtil.onEvent(getActivity(), "110511");
                            break;
                        case 6:
                            UMengUtil.onEvent(getActivity(), "110111");
                            break;
                    }
                    OptionalOperation.updateOptional(getActivity(), quote.getSetcode(), quote.getCode(), String.valueOf(0), true);
                }
            }

        }
    }

    /**
     * Flips label and icon only when type is 1, choosing the direction from the current label
     * text, so it has to be called once for each successful change to stay in step with the stored
     * status.
     */
    public void refeshOp(int type, boolean showtoast) {
        if (type == 1) {//成功
            if (isAdded()) {
                if (opTitle.getText().toString().equals(getResources().getString(R.string.stock_add_optional))) {
                    opTitle.setText(getResources().getString(R.string.stock_del_optional));
                    addBtn.setBackgroundResource(R.drawable.stock_del);
                } else {
                    opTitle.setText(getResources().getString(R.string.stock_add_optional));
                    addBtn.setBackgroundResource(R.drawable.stock_add);
                }
            }
        }

    }


    @Override
    public void onStop() {
        // Matches the registration in onStart, so each start and stop pair adds the receiver and
        // removes it once.
        getActivity().unregisterReceiver(mReceiver);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops polling before the views go away.
        destroyThread();
        try {
            // The receiver is normally already unregistered in onStop; Android then throws, and
            // the catch only logs.
            getActivity().unregisterReceiver(mReceiver);
        } catch (Exception e) {
            Log.d("QuoteFragment", "receiver 未注册...");
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Recomputes pflag from trading time, so a pause during trading hours keeps the polling
        // requests going.
        if (!DataUtils.checktime(timearray)) {
            pflag = false;
        } else {
            pflag = true;
        }
    }

    /**
     * Clears threadflag, wakes the loop if it is waiting on lockObj, and drops the reference; the
     * loop exits at its next condition check rather than being interrupted.
     */
    public void destroyThread() {
        threadflag = false;
        synchronized (lockObj) {
            lockObj.notify();
        }
        mthread = null;
    }

    /**
     * Ignores the listener it is given.
     */
    @Override
    public void setReqListener(ReqListener reqListener) {

    }

}
