/*
 * Shows a single security's quote on a screen that switches between a portrait detail layout and a
 * landscape chart header. onCreateView inflates the layout for the current orientation and runs
 * initdata, which picks the label sets, the group type and the market time table from the Quote
 * passed in the hosting activity's intent. reqdata starts a background loop that requests fresh
 * quote data through the shared socket client every refresh interval; the loop is woken and
 * stopped through lockObj by destroyThread. The caller stores the result in the public quote field
 * and calls updateview to fill the price header, the six-value grid and the eight-value popup.
 * refeshData fills the same grid from a selected K-line bar instead.
 */
package com.velrodor.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.ResType;
import com.lidroid.xutils.view.annotation.ResInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.activity.StockViewPagerActivity;
import com.velrodor.activity.StockWebActivity;
import com.velrodor.data.SocClient;
import com.velrodor.entity.BsEntity;
import com.velrodor.entity.KLineEntity;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.optional.util.OptionalOperation;
import com.velrodor.trade.util.CommonUtil;
import com.velrodor.util.DataUtils;
import com.velrodor.util.UMengUtil;

import java.util.ArrayList;

public class StockQuoteFragment extends Fragment  {
private Context mcontext;
private PopupWindow morePopup;
private LinearLayout moreLayout;
TextView nowText;
TextView rangeText;
/**
 * Starts at -1; the first updateview with an activity calls StockUtils.reqstack with type 2 once,
 * then stores 0 if that call returned true and 1 otherwise, so the request is never repeated.
 */
public int lineFlag = -1;
TextView priceText;
TextView stockname;
LinearLayout stockOp;
TextView opTitle;
TextView setcodeView;
ImageView addBtn;
View toplayout;
/**
 * Set in initdata from StockUtils.getGroupType. The switches in initdata, updateview, refeshData
 * and btnClick branch on values 0 to 8 to pick labels, value layouts and event ids.
 */
public int grouptype;
private int colorRise;
private int colorFall;
private int colorNomal;
private int bgrise;
private int bgfall;
private String defaultvalstr;
@ResInject(id = R.color.common_font_d_black, type = ResType.Color)
int common_font_d_black;
@ResInject(id = R.array.group_defalut, type = ResType.StringArray)
String[] group_defalut;
@ResInject(id = R.array.group_expand_defalut, type = ResType.StringArray)
String[] group_expand_defalut;
@ResInject(id = R.array.group_future, type = ResType.StringArray)
String[] group_future;
@ResInject(id = R.array.group_expand_future, type = ResType.StringArray)
String[] group_expand_future;
@ResInject(id = R.array.group_metal, type = ResType.StringArray)
String[] group_metal;
@ResInject(id = R.array.group_index_2, type = ResType.StringArray)
String[] group_index_2;

@ResInject(id = R.array.group_bohai, type = ResType.StringArray)
String[] group_bohai;
@ResInject(id = R.array.group_expand_bohai, type = ResType.StringArray)
String[] group_expand_bohai;
@ResInject(id = R.array.group_expand_us, type = ResType.StringArray)
String[] group_expand_us;
@ResInject(id = R.array.group_expand_hk, type = ResType.StringArray)
String[] group_expand_hk;

@ResInject(id = R.array.group_other, type = ResType.StringArray)
String[] group_other;
@ResInject(id = R.array.group_expand_fund, type = ResType.StringArray)
String[] group_expand_fund;
/**
 * Taken from StockHelper.client in onCreateView; mRunnable sends every quote request through it.
 */
private SocClient mclient;
/**
 * The polling thread started by reqdata. Its loop ends as soon as this field no longer points to
 * it, so destroyThread setting it to null stops the thread even if threadflag were set again.
 */
public Thread mthread;
/**
 * Set to true in onCreateView and false in destroyThread; the polling loop checks it before each
 * cycle.
 */
public boolean threadflag;
/**
 * The monitor the polling loop waits on between requests. destroyThread notifies it to cut the
 * wait short.
 */
private final Object lockObj = new Object();
/**
 * Holds the latest DataUtils.checktime(timearray) result. It is recomputed on each polling cycle
 * and in onPause, and forced to true on create and on resume. While it is false the loop keeps
 * waiting but sends no requests.
 */
public boolean pflag = true;
/**
 * Screen width from StockUtils.getScreenParam, used as the popup width in showPop.
 */
private int mWidth;
@ViewInject(R.id.imageview)
ImageView imageview;
/**
 * The market's time table from StockUtils.getMarketTimeNum; it is only passed to
 * DataUtils.checktime.
 */
private String[][] timearray;

/**
 * titlelength and expandlen are how many labels initdata copies into titlearray and expandtitles.
 * Each source array must hold at least this many entries, or System.arraycopy throws.
 */
private int titlelength = 6;
private int expandlen = 8;
/**
 * Set in initdata for the portrait layout; viewclick opens the popup only while it is true, which
 * matches layout_btn being visible.
 */
private boolean canshow = false;
/**
 * Set in initdata for group 7, and for group 5 when setcode is 16. When true, reqdata sends one
 * request per call and never polls.
 */
private boolean hkflag = false;
private String percentStr;
/**
 * True between onPause and onResume; the polling loop sends nothing while it is set.
 */
private boolean pause = false;

@ViewInject(R.id.pc_layout)
RelativeLayout pc_layout;

/**
 * The security's setcode from the intent's Quote. It drives label overrides, button visibility,
 * the tclose choice and the formatting in setScrollStyle and refeshData.
 */
private short setcode;

@ViewInject(R.id.title1)
TextView title1;
@ViewInject(R.id.title2)
TextView title2;
@ViewInject(R.id.title3)
TextView title3;
@ViewInject(R.id.title4)
TextView title4;
@ViewInject(R.id.title5)
TextView title5;
@ViewInject(R.id.title6)
TextView title6;
@ViewInject(R.id.title7)
TextView title7;
@ViewInject(R.id.title8)
TextView title8;
@ViewInject(R.id.value1)
TextView value1;
@ViewInject(R.id.value2)
TextView value2;
@ViewInject(R.id.value3)
TextView value3;
@ViewInject(R.id.value4)
TextView value4;
@ViewInject(R.id.value5)
TextView value5;
@ViewInject(R.id.value6)
TextView value6;
@ViewInject(R.id.value7)
TextView value7;
@ViewInject(R.id.value8)
TextView value8;
@ViewInject(R.id.textvalue1)
TextView textvalue1;
@ViewInject(R.id.textvalue2)
TextView textvalue2;
@ViewInject(R.id.textvalue3)
TextView textvalue3;
@ViewInject(R.id.textvalue4)
TextView textvalue4;
@ViewInject(R.id.textvalue5)
TextView textvalue5;
@ViewInject(R.id.textvalue6)
TextView textvalue6;
@ViewInject(R.id.textviewtitle1)
TextView textviewtitle1;
@ViewInject(R.id.textviewtitle2)
TextView textviewtitle2;
@ViewInject(R.id.textviewtitle3)
TextView textviewtitle3;
@ViewInject(R.id.textviewtitle4)
TextView textviewtitle4;
@ViewInject(R.id.textviewtitle5)
TextView textviewtitle5;
@ViewInject(R.id.textviewtitle6)
TextView textviewtitle6;
@ViewInject(R.id.layout_btn)
LinearLayout layout_btn;
@ViewInject(R.id.layout_quote)
LinearLayout layout_quote;
@ViewInject(R.id.star1)
ImageView star1;
@ViewInject(R.id.star2)
ImageView star2;
@ViewInject(R.id.star3)
ImageView star3;
@ViewInject(R.id.star4)
ImageView star4;
@ViewInject(R.id.star5)
ImageView star5;
@ViewInject(R.id.star_text)
TextView star_text;
/**
 * titlearray and expandtitles are filled by initdata. They label the six grid rows and the eight
 * popup rows, in the same order that updateview and refeshData fill vals and expandvals.
 */
private String[] titlearray = new String[titlelength];
private String[] expandtitles = new String[expandlen];
View rootview = null;
/**
 * Orientation cached in onStart. updateview and refeshData branch on it, so they draw no
 * orientation-specific content before onStart has run.
 */
private int mOrientation;
/**
 * Base address of the rating request; reqPJ appends a gpcode parameter made of the market prefix
 * and the code.
 */
private String pc_url = "http://www.stockvendor.example/vendor-new_media/jgt/getSpeedDialExpr?gscode=综合评星_九宫图";
/**
 * Latest quote, assigned by the caller before it calls updateview; goPC, reqPJ, btnClick and
 * onResume do nothing with it while it is null.
 */
public Quote quote;
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    mcontext = getActivity();
    // Re-arms the polling flags, since a previous onDestroyView cleared threadflag through
    // destroyThread.
    threadflag = true;
    pflag = true;
    int[] paramarray = StockUtils.getScreenParam(getActivity());
    int mheight = paramarray[1];
    mWidth = paramarray[0];
    if (this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE) {
        rootview = inflater.inflate(R.layout.quote_fragment_land, container, false);
        initdata();
        initlandView();
    }
    else if (this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT) {
        rootview = inflater.inflate(R.layout.quote_port_fragment, container, false);
        ViewUtils.inject(this, rootview);
        initdata();
        initportview();
        initMoreLayout();
    }
    // These header views exist in both layouts, so they are looked up after either branch;
    // updateview, setBgColor and refeshData write to them.
    toplayout = rootview.findViewById(R.id.stock_top_pricelayout);
    nowText = (TextView)rootview.findViewById(R.id.stock_now);
    rangeText = (TextView)rootview.findViewById(R.id.stock_range);
    stockname = (TextView)rootview.findViewById(R.id.stock_name);
    priceText = (TextView)rootview.findViewById(R.id.stock_price);
    // The client is shared from StockHelper rather than created here; mRunnable needs it to be set
    // before reqdata is called.
    mclient = StockHelper.client;
    return rootview;
}
private void initportview()
{
    TextView[] texttitles = new TextView[]{textviewtitle1,textviewtitle2,textviewtitle3,textviewtitle4,textviewtitle5,textviewtitle6};
    for (int i=0;i<texttitles.length;i++)
    {
        texttitles[i].setText(titlearray[i]);
    }
}

@OnClick(value = {R.id.layout_btn,R.id.pc_layout})
public void viewclick(View v)
{
    if (v == layout_btn)
    {
        if (canshow)
            showPop();
    }
    else if (v == pc_layout)
    {
        // The L4 value is stored before recordEvent, which presumably reads it; showPop follows
        // the same pattern.
        StockHelper.L4_VALUE = "50";
        StockUtils.recordEvent();
        goPC();
    }
}
private void goPC()
{
    if (quote!=null) {
        short setcode = quote.getSetcode();
        String code = quote.getCode();
        String name = quote.getName();
        float gpval = quote.getNow();
        float gprange = quote.getDval();
        float gppercent = quote.getChange();
        String scstr ;
        if (setcode==0)
            scstr = "SZ";
        else
            scstr = "SH";
        String url = "http://h5sm.stockvendor.example/Stock_quotes/html/stockcp.html";
        // The query string starts with "&", so it is meant to be appended after parameters already
        // present in the page address.
        String params = "&sc="+scstr+"&gpcode="+code+"&gpname="+name+"&gpval="+gpval+"&gprange="+ DataUtils.rahToStr(gprange)+"&gppercent="+DataUtils.rahToStr(gppercent);
        Intent intent = new Intent(mcontext,StockWebActivity.class);
        intent.putExtra("murl",url);
        intent.putExtra("showtitle", true);
        intent.putExtra("params",params);
        startActivity(intent);
    }
}
private void initlandView()
{
    toplayout = rootview.findViewById(R.id.stock_top_pricelayout);
    addBtn = (ImageView)rootview.findViewById(R.id.stock_add);
    stockOp = (LinearLayout)rootview.findViewById(R.id.stock_op_layout);
    stockOp.setOnClickListener(mOnClickListener);
    opTitle = (TextView)rootview.findViewById(R.id.stock_quote_op_title);
    setcodeView = (TextView)rootview.findViewById(R.id.stock_code);
}
public synchronized void reqdata()
{
            if(StockUtils.isNetWorkConnected(getActivity()) && StockHelper.CONNECT_RESULT)
            {
                if (hkflag)
                    new Thread(mRunnable).start();
                else
                {
                    if (mthread ==null || !mthread.isAlive() )
                    {
                        mthread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The identity check lets destroyThread stop this loop by nulling
                                // mthread, and it stops an older thread once a newer one has
                                // replaced it.
                                while(threadflag && mthread == Thread.currentThread())
                                {
                                    synchronized (lockObj) {
                                        // Each cycle spawns a short-lived thread for mRunnable, so
                                        // a slow socket call never blocks the timer loop.
                                        if (pflag && !hkflag && !pause) {
                                            new Thread(mRunnable).start();
                                        }
                                        try {
                                            // The interval is in seconds; for example, 5 gives a
                                            // 5000 ms wait. An interval of 0 ends the loop for
                                            // good until reqdata starts a new thread.
                                            int timeinterval = StockUtils.getRefreshInterval(getActivity());
                                            if(timeinterval==0)
                                                break;
                                            StockHelper.mHandler.refeshChart = true;
                                            // pflag is refreshed before the wait, so the next
                                            // cycle's send decision uses the trading-time check
                                            // made at the end of this cycle.
                                            pflag = DataUtils.checktime(timearray);
                                            // Waiting on lockObj releases the monitor and can be
                                            // cut short by destroyThread's notify. The loop
                                            // condition is then checked again straight away.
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
                    else
                    {
                        new Thread(mRunnable).start();
                    }
                }
            }
}
private void reqPJ()
{
    if (quote!=null)
    {
        String setcodestr = "SH";
        if (quote.getSetcode()==0)
            setcodestr = "SZ";
        setcodestr = setcodestr+quote.getCode();
        HttpUtils http = new HttpUtils();
        String requrl = pc_url+"&gpcode="+setcodestr;
        http.send(HttpRequest.HttpMethod.GET,
                requrl,
                new RequestCallBack<String>(){
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (responseInfo!= null && !"".equals(responseInfo.result))
                        {
                            try {
                                Gson gson = new Gson();
                                // The body is read as a JSON array of BsEntity, and only the first
                                // element is used. A parse error, or an F4 that is not an integer,
                                // is caught below, leaving the stars as they were.
                                ArrayList<BsEntity> list = gson.fromJson(responseInfo.result, new TypeToken<ArrayList<BsEntity>>() {
                                }.getType());
                                if (list!=null && !list.isEmpty())
                                {
                                    BsEntity entity = list.get(0);
                                    // F4 counts half stars. For example, 7 shows "3.5", fills
                                    // stars 1 to 3 and makes star 4 a half star. 12 gives six full
                                    // stars, which is capped at five, so no half star is drawn.
                                    float f4value = Integer.parseInt(entity.getF4());
                                    star_text.setText(String.valueOf(f4value/2));
                                    float temp = f4value%2;
                                    int starcount = (int)f4value /2;
                                    ImageView[] starArray = new ImageView[]{star1,star2,star3,star4,star5};
                                    if (starcount>5)
                                        starcount = 5;
                                    int i = 0;
                                    for (i=0;i<starcount;i++)
                                    {
                                        starArray[i].setBackgroundResource(R.mipmap.star1);
                                    }
                                    // After the loop, i equals starcount, so the half star goes on
                                    // the first unfilled position. The starcount < 5 check keeps i
                                    // inside the five-element array.
                                    if (starcount<5 && temp>0)
                                        starArray[i].setBackgroundResource(R.mipmap.star_half);
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                    }
                }
        );
    }
}
Runnable mRunnable = new Runnable()
{
    @Override
    public void run() {
        String setcodestr = "";
        if(StockHelper.SETCODE_STR.length()<2)
            setcodestr = "0";
        setcodestr = setcodestr + StockHelper.SETCODE_STR;
        mclient.reqCombJSON(2, (int) (Math.random() * 9000 + 1000), setcodestr+StockUtils.buildCodeHeader(StockHelper.CODE_STR), StockHelper.COMB_REQ_NUM);
    }
};
    private void initdata()
    {

        Quote bean = (Quote)getActivity().getIntent().getSerializableExtra("bean");
        setcode = bean.getSetcode();
        timearray = StockUtils.getMarketTimeNum(StockUtils.getMarketType(bean.getSetcode(),bean.getCode()));
        grouptype = StockUtils.getGroupType(bean.getSetcode(),bean.getCode());
        if (this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT) {
            // Default labels are copied first, and each group case overwrites only the sets it
            // changes. For example, group 3 keeps the default grid labels but gets the fund popup
            // labels.
            System.arraycopy(group_defalut, 0, titlearray, 0, titlelength);
            System.arraycopy(group_expand_defalut, 0, expandtitles, 0, expandlen);
            switch (grouptype) {
                case 0:
                    StockHelper.L2_VALUE = "19";
                    System.arraycopy(group_index_2, 0, titlearray, 0, titlelength);
                    break;
                case 1:
                    StockHelper.L2_VALUE = "15";
                    System.arraycopy(group_bohai, 0, titlearray, 0, titlelength);
                    System.arraycopy(group_expand_bohai, 0, expandtitles, 0, expandlen);
                    break;
                case 2:
                    StockHelper.L2_VALUE = "16";
                    System.arraycopy(group_metal, 0, titlearray, 0, titlelength);
                    break;
                case 3:
                    StockHelper.L2_VALUE = "20";
                    System.arraycopy(group_expand_fund, 0, expandtitles, 0, expandlen);
                    break;
                case 4:
                    StockHelper.L2_VALUE = "17";
                    System.arraycopy(group_future, 0, titlearray, 0, titlelength);
                    System.arraycopy(group_expand_future, 0, expandtitles, 0, expandlen);
                    break;
                case 5:
                    StockHelper.L2_VALUE = "18";
                    if (setcode == 16) {
                        hkflag = true;
                    }
                    System.arraycopy(group_index_2, 0, titlearray, 0, titlelength);
                    break;
                case 6: {
                    StockHelper.L2_VALUE = "12";
                }
                break;
                case 7: {
                    StockHelper.L2_VALUE = "13";
                    hkflag = true;
                    System.arraycopy(group_expand_hk, 0, expandtitles, 0, expandlen);
                }
                break;
                case 8: {
                    StockHelper.L2_VALUE = "14";
                    System.arraycopy(group_expand_us, 0, expandtitles, 0, expandlen);
                }
                break;
            }
            StockUtils.recordEvent();
            // Setcodes 14 to 40 use the group_index_2 grid labels whatever their group, overriding
            // the case above.
            if (setcode > 13 && setcode < 41) {
                System.arraycopy(group_index_2, 0, titlearray, 0, titlelength);
            }
            // The popup is disabled for groups 0, 2 and 5, and for setcodes 18 to 45 in every
            // other group. In all remaining cases it is enabled.
            if (grouptype == 2 || grouptype == 5 || grouptype == 0) {
                canshow = false;
                layout_btn.setVisibility(View.GONE);
            } else {
                if (setcode > 17 && setcode < 46) {
                    canshow = false;
                    layout_btn.setVisibility(View.GONE);
                } else {
                    canshow = true;
                    layout_btn.setVisibility(View.VISIBLE);
                }
            }
            defaultvalstr = getResources().getString(R.string.stock_quote_defaultval);
        }
        // pc_layout is only injected in portrait, so in landscape this block is skipped. The
        // rating area is shown only for codes that StockUtils classes as A or B shares.
        if (pc_layout!=null)
        {
            boolean isa = StockUtils.isA(setcode, bean.getCode());
            boolean isb = StockUtils.isB(setcode,bean.getCode());
            if (isa || isb)
                pc_layout.setVisibility(View.VISIBLE);
            else
                pc_layout.setVisibility(View.GONE);
        }
    }
@Override
public void onStart()
{
    super.onStart();
    colorRise = getResources().getColor(R.color.common_font_rise);
    colorFall = getResources().getColor(R.color.common_font_fall);
    colorNomal = getResources().getColor(R.color.common_font_nomal);
    bgrise = getResources().getColor(R.color.stock_bg_rise);
    bgfall = getResources().getColor(R.color.stock_bg_fall);
    percentStr = getResources().getString(R.string.percent_text);
    mOrientation = this.getResources().getConfiguration().orientation;
}
@Override
public void onResume() {
    // Resuming re-enables polling sends and republishes this quote's code and setcode into
    // StockHelper. Another screen may have changed those statics, and mRunnable builds its request
    // from them.
    super.onResume();
    pflag = true;
    pause = false;

    if (quote!=null) {
        Intent intent = new Intent();
        intent.putExtra("STOCK_CODE_TAG", quote.getCode());
        intent.putExtra("STOCK_SETCODE_TAG", String.valueOf(quote.getSetcode()));
        StockHelper.CODE_STR = quote.getCode();
        StockHelper.SETCODE_STR = String.valueOf(quote.getSetcode());
    }
}
private int getTextColor(float val,float close)
{
    int color = colorNomal;
    if(val>close)
        color = colorRise;
    else if(val<close)
        color = colorFall;
    return color;
}
private int getRFColor(float change)
{
    int color = colorNomal;
    if(change>0)
        color = bgrise;
    else if(change<0)
        color = bgfall;
    return color;
}
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    /**
     * Redraws everything from quote, and does nothing while quote is null. It stores the quote
     * back into the intent, publishes the code for polling, and requests the side data from
     * StockUtils.reqstack. It then fills the landscape optional button or the portrait grid and
     * popup, and colours the price header against the reference close chosen below. Portrait A and
     * B shares also refresh their rating through reqPJ.
     */
    public void updateview() {
        if (quote!=null) {

            StockUtils.recordEvent();
            if (getActivity()!=null) {
                getActivity().getIntent().putExtra("bean", quote);
                StockHelper.CODE_STR = quote.getCode();
                StockHelper.SETCODE_STR = String.valueOf(quote.getSetcode());
                // Type 1 is requested for every group while logged in, and type 0 for every group
                // except 3.
                if (StockHelper.Loginresult == 0) {
                    if (grouptype == 3) {
                        StockUtils.reqstack(getActivity(), quote, 1);
                    } else {
                        StockUtils.reqstack(getActivity(), quote, 0);
                        StockUtils.reqstack(getActivity(), quote, 1);
                    }
                }
                if (lineFlag == -1) {
                    boolean result = StockUtils.reqstack(getActivity(), quote, 2);
                    if (result)
                        lineFlag = 0;
                    else
                        lineFlag = 1;
                }
            }
            PullToRefreshScrollView mScrollView = null;

            if(getActivity()!=null)
            {
                // The scroll view belongs to the activity's layout rather than to this fragment's,
                // so it is looked up through getActivity().
                mScrollView = (PullToRefreshScrollView)getActivity().findViewById(R.id.stock_scrollview);
            }
                if(getActivity()!=null && quote!=null && mOrientation==Configuration.ORIENTATION_LANDSCAPE )
                {
                    int optype = OptionalOperation.getOptionalStatus(getActivity().getApplicationContext(), quote.getSetcode(), quote.getCode());
                    // Status 1 means the quote is already in the optional list, so the button
                    // offers removal; any other status offers adding.
                    if (optype == 1) {
                        opTitle.setText(getResources().getString(R.string.stock_del_optional));
                        opTitle.setTextColor(Color.parseColor("#666666"));
                        addBtn.setBackgroundResource(R.mipmap.op_del);
                        stockOp.setBackgroundResource(R.drawable.table_boder_666666);
                    } else {
                        opTitle.setText(getResources().getString(R.string.stock_add_optional));
                        opTitle.setTextColor(Color.parseColor("#fe3e0e"));
                        stockOp.setBackgroundResource(R.drawable.table_boder_fe3e0e);
                        addBtn.setBackgroundResource(R.mipmap.op_add);
                    }
                }
            StockHelper.STOCK_NAME = quote.getName();
            if (mOrientation == Configuration.ORIENTATION_PORTRAIT)
            {
                // A current price of 0 is treated as having no price, so the grid keeps its
                // previous text and only a debug line is logged.
                if (quote.getNow() > 0) {
                        float min = quote.getMin();
                        float max = quote.getMax();
                        float amount = quote.getAmount();
                        // The turnover rate is volume divided by ltg, and group 7 scales it down
                        // by a further 100. An empty formatted result shows the default text
                        // instead of a bare percent sign.
                        float hsl = quote.getVolume() / quote.getLtg();
                        if (grouptype == 7)
                            hsl = hsl / 100f;
                        float close = quote.getClose();
                        float open = quote.getOpen();
                        int digit = quote.getTpflag();
                        short setcode = quote.getSetcode();
                        int upnum = quote.getUpnum();
                        int downnum = quote.getDownnum();
                        float yclose = quote.getYclose();
                        String hslstr = DataUtils.rahToStr(hsl, 2, quote.getSetcode());
                        String syl;
                        if (!"".equals(hslstr))
                            hslstr = hslstr + percentStr;
                        else
                            hslstr = defaultvalstr;
                        if (quote.getSyl() > 0)
                            syl = DataUtils.rahToStr(quote.getSyl(), 1, quote.getSetcode());
                        else
                            syl = defaultvalstr;
                        String[] vals = new String[]{DataUtils.rahToStr(max, digit, quote.getSetcode()), DataUtils.rahToStr(min, digit, quote.getSetcode()), DataUtils.rahToStr(open, digit, quote.getSetcode()), hslstr, DataUtils.formatVolStr2(quote.getVolume(), 2), DataUtils.amount2Str(amount, 2)};
                        // A colour of -1 marks grid cells whose colour is left as it is; the loop
                        // below only calls setTextColor for other values.
                        int[] valcolors = new int[]{StockUtils.getFontColor(mcontext,max,close),StockUtils.getFontColor(mcontext,min,close),StockUtils.getFontColor(mcontext,open,close),-1,-1,-1};
                        // The popup defaults to close and the price-earnings value in the first
                        // two slots and the default text in the other six; each group case then
                        // replaces its own slots.
                        String[] expandvals = new String[]{DataUtils.rahToStr(close, digit, quote.getSetcode()),syl,defaultvalstr,defaultvalstr,defaultvalstr,defaultvalstr,defaultvalstr,defaultvalstr};
                        int[] expandcolors = new int[]{common_font_d_black,common_font_d_black,common_font_d_black,common_font_d_black,common_font_d_black,common_font_d_black,common_font_d_black,common_font_d_black};
                    switch (grouptype) {
                        case 0:
                            // For group 0 the upnum and downnum counts replace the turnover and
                            // volume cells; -1 means there is no count, so the default value
                            // stays.
                            if (upnum != -1)
                                vals[3] = String.valueOf(upnum);
                            if (downnum != -1)
                                vals[4] = String.valueOf(downnum);
                            break;
                        case 1:
                            vals[3] = DataUtils.formatVolStr2(quote.getVolInStock(), 2);
                            // Shows the change in volInStock since the previous value; for
                            // example, 1200 now against 1000 before shows 200.
                            vals[4] = DataUtils.formatVolStr2((int) (quote.getVolInStock()-quote.getYvolinstock()), 2);
                            valcolors[0] = StockUtils.getFontColor(mcontext,max,yclose);
                            valcolors[1] = StockUtils.getFontColor(mcontext,min,yclose);
                            valcolors[2] = StockUtils.getFontColor(mcontext,open,yclose);
                            expandvals[0] = DataUtils.rahToStr(quote.getYclose(), digit, setcode);
                            expandvals[1] = DataUtils.rahToStr(quote.getAverageprice(), digit, setcode);
                            expandvals[2] = DataUtils.formatVolStr2(quote.getNowvol(), 2);
                            expandvals[3] = DataUtils.formatVolStr2(quote.getVolume(), 2);
                            expandvals[4] =  DataUtils.formatVolStr2(quote.getInside(), 2);
                            expandvals[5] =  DataUtils.formatVolStr2(quote.getOutside(), 2);
                            expandvals[6] = defaultvalstr;
                            expandvals[7] =defaultvalstr;
                            expandcolors[1] = StockUtils.getFontColor(mcontext,quote.getAverageprice(),yclose);
                            expandcolors[4] = colorFall;
                            expandcolors[5] = colorRise;
                            break;
                        case 2:
                            vals[3] = DataUtils.rahToStr(quote.getAverageprice(), digit, setcode);
                            // Setcode 8 shows the volInStock figures and colours the average price
                            // against yclose; other group 2 setcodes show the default text and
                            // colour it against close.
                            if (quote.getSetcode()==8) {
                                vals[4] = DataUtils.formatVolStr2(quote.getVolInStock(), 2);
                                vals[5] = DataUtils.formatVolStr2((int) (quote.getVolInStock()-quote.getYvolinstock()), 2);
                                valcolors[3] = StockUtils.getFontColor(mcontext,quote.getAverageprice(),yclose);
                            }
                            else
                            {
                                vals[4] = defaultvalstr;
                                vals[5] = defaultvalstr;
                                valcolors[3] = StockUtils.getFontColor(mcontext,quote.getAverageprice(),close);
                            }
                            break;
                        case 3:
                            // Slots 2 and 3 show the two GetTPPrice results for the true and false
                            // flags, coloured in the rise and fall colours.
                            expandvals[2]= DataUtils.rahToStr((float) StockUtils.GetTPPrice(quote.getName(), quote.getSetcode(), quote.getCode(), quote.getTpflag(), quote.getClose(),true), quote.getTpflag(), quote.getSetcode());
                            expandvals[3] = DataUtils.rahToStr((float) StockUtils.GetTPPrice(quote.getName(), quote.getSetcode(), quote.getCode(), quote.getTpflag(), quote.getClose(),false), quote.getTpflag(), quote.getSetcode());
                            expandvals[4] = DataUtils.formatVolStr2(quote.getInside(), 2);
                            expandvals[5] = DataUtils.formatVolStr2(quote.getOutside(), 2);
                            expandvals[6] =DataUtils.amount2Str(quote.getTotalmarketvalue(), 2);
                            expandvals[7] =DataUtils.amount2Str(quote.getCirculationmarketvalue(), 2);
                            expandcolors[2] = colorRise;
                            expandcolors[3] = colorFall;
                            expandcolors[4] = colorFall;
                            expandcolors[5] = colorRise;
                            break;
                        case 4:
                            valcolors[0] = StockUtils.getFontColor(mcontext,max,yclose);
                            valcolors[1] = StockUtils.getFontColor(mcontext,min,yclose);
                            valcolors[2] = StockUtils.getFontColor(mcontext,open,yclose);
                            vals[3] = DataUtils.formatVolStr2((int) (quote.getVolInStock()-quote.getYvolinstock()), 2);
                            vals[4] = DataUtils.formatVolStr2(quote.getVolume(), 2);
                            expandvals[0] = DataUtils.rahToStr(quote.getYclose(), digit, setcode);
                            expandvals[1] = DataUtils.rahToStr(quote.getAverageprice(), digit, setcode);
                            expandvals[2] = DataUtils.formatVolStr2(quote.getNowvol(), 2);
                            expandvals[3] = DataUtils.formatVolStr2(quote.getVolume(), 2);
                            expandvals[4] = DataUtils.formatVolStr2(quote.getInside(), 2);
                            expandvals[5] = DataUtils.formatVolStr2(quote.getOutside(), 2);
                            expandvals[6] = DataUtils.formatVolStr2(quote.getVolInStock(), 2);
                            expandvals[7] = DataUtils.rahToStr(quote.getDayincrease(), 0, setcode);
                            expandcolors[1] = StockUtils.getFontColor(mcontext,quote.getAverageprice(),yclose);
                            expandcolors[4] = colorFall;
                            expandcolors[5] = colorRise;
                            break;
                        case 5:
                            vals[3] = defaultvalstr;
                            vals[4] = defaultvalstr;
                            // Group 5 shows the upnum and downnum counts only for the two codes
                            // isindex accepts; others keep the default text.
                            if (isindex(quote)) {
                                if (upnum != -1)
                                    vals[3] = String.valueOf(upnum);
                                if (downnum != -1)
                                    vals[4] = String.valueOf(downnum);
                            }
                            break;
                        case 6:
                            expandvals[2]= DataUtils.rahToStr2(StockUtils.GetTPPrice(quote.getName(), quote.getSetcode(), quote.getCode(), quote.getTpflag(), quote.getClose(),true), quote.getTpflag());
                            expandvals[3] = DataUtils.rahToStr2(StockUtils.GetTPPrice(quote.getName(), quote.getSetcode(), quote.getCode(), quote.getTpflag(), quote.getClose(),false), quote.getTpflag());
                            expandvals[4] = DataUtils.formatVolStr2(quote.getInside(), 2);
                            expandvals[5] = DataUtils.formatVolStr2(quote.getOutside(), 2);
                            if(-1 != quote.getTotalmarketvalue())// y取值为-1，数据异常，不显示
                            {
                                expandvals[6] =DataUtils.amount2Str(quote.getTotalmarketvalue(), 2);
                            }
                            if(-1 != quote.getCirculationmarketvalue())
                            {
                                expandvals[7] =DataUtils.amount2Str(quote.getCirculationmarketvalue(), 2);
                            }
                            expandcolors[2] = colorRise;
                            expandcolors[3] = colorFall;
                            expandcolors[4] = colorFall;
                            expandcolors[5] = colorRise;
                            break;
                        case 7://港股
                            expandvals[2]= String.valueOf(quote.getErveyhand()/100);
                            expandvals[3] = StockUtils.getQuoteCurrency(quote.getCointype());
                            expandvals[4] = DataUtils.formatVolStr2(quote.getInside(), 2);
                            expandvals[5] = DataUtils.formatVolStr2(quote.getOutside(), 2);
                            expandvals[6] = DataUtils.amount2Str(quote.getTotalmarketvalue(), 2);
                            expandvals[7] = DataUtils.amount2Str(quote.getCirculationmarketvalue(), 2);
                            expandcolors[4] = colorFall;
                            expandcolors[5] = colorRise;
                            break;
                        case 8:
                            // Amplitude is (max - min) / close * 100; for example, max 11, min 10
                            // and close 10 give 10. A non-empty result gets the percent suffix; a
                            // close of 0 keeps the default text.
                            String amplitudestr = DataUtils.rahToStr((quote.getMax()-quote.getMin())/quote.getClose()*100, 2, quote.getSetcode());
                            if(amplitudestr!=null && !"".equals(amplitudestr))
                                amplitudestr = amplitudestr + percentStr;
                            expandvals[2]= StockUtils.getQuoteCurrency(quote.getCointype());
                            expandvals[3] = quote.getClose() == 0 ? defaultvalstr : amplitudestr;
                            expandvals[4] = DataUtils.formatVolStr2(quote.getInside(), 2);
                            expandvals[5] = DataUtils.formatVolStr2(quote.getOutside(), 2);
                            expandvals[6] = DataUtils.amount2Str(quote.getTotalmarketvalue(), 2);
                            expandvals[7] = DataUtils.amount2Str(quote.getCirculationmarketvalue(), 2);
                            expandcolors[4] = colorFall;
                            expandcolors[5] = colorRise;
                            break;
                    }
                    TextView[] textvalues = new TextView[]{textvalue1,textvalue2,textvalue3,textvalue4,textvalue5,textvalue6};
                    // Grid and popup slots are filled by position, so vals and expandvals must
                    // stay in the same order as the titles set in initPortview and initMoreLayout.
                    for (int i=0;i<textvalues.length;i++)
                    {
                        textvalues[i].setText(vals[i]);
                        if (-1!=valcolors[i])
                            textvalues[i].setTextColor(valcolors[i]);
                    }
                    TextView[] expandvalues = new TextView[]{value1,value2,value3,value4,value5,value6,value7,value8};
                    for (int i=0;i<expandvalues.length;i++)
                    {
                        expandvalues[i].setText(expandvals[i]);
                        expandvalues[i].setTextColor(expandcolors[i]);
                    }
                }
                else
                {
                    LogUtils.d("无现价不更新");
                }
            }
            else if (mOrientation==Configuration.ORIENTATION_LANDSCAPE)
            {
                // Landscape only shows the code and the trimmed name here; its price header is
                // handled after the orientation branch.
                setcodeView.setText(StockHelper.CODE_STR);
                if (quote.getName()!=null)
                {
                    stockname.setText(quote.getName().trim());
                }
            }
            float tclose;
            // Groups 1, 2 and 4 compare against yclose unless setcode is 9 to 12; every other
            // group compares against close. This reference drives the header colour, change and
            // percent.
            if (grouptype == 1|| grouptype == 4 || grouptype == 2)
            {
                if (this.setcode==9|| this.setcode==10|| this.setcode==11|| this.setcode==12)
                    tclose = quote.getClose();
                else
                    tclose = quote.getYclose();
            }
            else
                tclose = quote.getClose();
            // A zero price leaves the previous header text; in landscape the value gets a label
            // prefix.
            if(quote.getNow()!=0)
            {
                if (mOrientation==Configuration.ORIENTATION_LANDSCAPE)
                    nowText.setText("最新 " + DataUtils.rahToStr(quote.getNow(), quote.getTpflag(), quote.getSetcode()));
                else
                    nowText.setText(DataUtils.rahToStr(quote.getNow(), quote.getTpflag(), quote.getSetcode()));
            }
            setBgColor(quote,tclose);
            setScrollStyle(quote,mScrollView);
            // The rating is requested on every portrait update for A and B shares, matching when
            // initdata shows pc_layout.
            if (mOrientation==Configuration.ORIENTATION_PORTRAIT &&(StockUtils.isA(setcode,quote.getCode()) || StockUtils.isB(setcode,quote.getCode())))
            {
                reqPJ();
            }
        }
    }
    private void setScrollStyle(Quote quote,PullToRefreshScrollView mScrollView)
    {
        if(getActivity()!=null && this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT) {
            try {
                Activity parentRoot = getActivity().getParent();
                TextView stockname = (TextView) parentRoot.findViewById(R.id.stock_name);
                TextView stock_type = (TextView) parentRoot.findViewById(R.id.stock_type);
                TextView time_mmdd = (TextView) parentRoot.findViewById(R.id.time_mmdd);
                TextView time_hhmmss = (TextView) parentRoot.findViewById(R.id.time_hhmmss);
                TextView stock_now = (TextView) parentRoot.findViewById(R.id.stock_now);
                TextView stock_change = (TextView) parentRoot.findViewById(R.id.stock_change);
                TextView stock_range = (TextView) parentRoot.findViewById(R.id.stock_range);
                try {

                    float now = quote.getNow();
                    float change = quote.getChange();
                    int tpflag = quote.getTpflag();
                    float dval = quote.getDval();
                    stock_now.setText(DataUtils.rahToStr(now, tpflag, setcode));
                    // A positive change gets an explicit "+", for example "+0.35"; negative values
                    // already carry their sign.
                    String dvalStr = DataUtils.rahToStr(dval, tpflag, setcode);
                    if (dval > 0)
                        dvalStr = "+" + dvalStr;
                    stock_change.setText(dvalStr);
                    stock_range.setText(DataUtils.rahToStr(change, 2, setcode) + "%");
                    time_mmdd.setText(DataUtils.tradeDatetostr(quote.getTradedate()));
                    time_hhmmss.setText(DataUtils.tradetimetostr(quote.getTradetime()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                StockHelper.SHARE_MSG = getResources().getString(R.string.list_title_price)+":"+DataUtils.rahToStr(quote.getNow(),quote.getTpflag(),quote.getSetcode())+"    "+getResources().getString(R.string.k_line_range_title)+":"+DataUtils.rahToStr(quote.getChange(),2,quote.getSetcode())+"%    涨跌:"+DataUtils.rahToStr(quote.getDval(),quote.getTpflag(),quote.getSetcode());
                if (quote.getName() != null) {
                    stockname.setText(quote.getName().trim() + "(" + quote.getCode() + ")");
                }
                stock_type.setText(StockUtils.getStockTag(quote.getSetcode(), quote.getCode()));
            } catch (Exception e) {
                LogUtils.d("setScrollStyle error", e);
            }
        }
    }
    private void setBgColor(Quote quote,float tclose)
    {
        String temp = DataUtils.rahToStr(quote.getNow()-tclose,quote.getTpflag(),quote.getSetcode());
        try {
            int fontcolor = colorNomal;
            if (Float.parseFloat(temp)>0)
            {
                fontcolor = colorRise;
            }
            else if (Float.parseFloat(temp)<0)
            {
                fontcolor = colorFall;
            }
            else if (Float.parseFloat(temp)==0)
            {
                fontcolor = colorNomal;
            }
            if(quote.getNow()==0)
                fontcolor = colorNomal;
            else
            {
                // The range is (now - tclose) / tclose * 100; for example, now 10.5 and tclose 10
                // give 5, shown with the percent suffix. A tclose of 0 shows the default text in
                // the normal colour.
                rangeText.setText(tclose==0 ? defaultvalstr : DataUtils.rahToStr((quote.getNow()-tclose)/tclose*100,2,quote.getSetcode())+percentStr);
                String append = "";
                // Only positive changes get a "+" prefix; zero and negative values are shown as
                // DataUtils formats them.
                if ((quote.getNow()-tclose)>0)
                    append = "+";
                priceText.setText(append+DataUtils.rahToStr(quote.getNow()-tclose,quote.getTpflag(),quote.getSetcode()));
            }
            nowText.setTextColor(fontcolor);
            // With no reference close the range shows the default text, so it keeps the normal
            // colour while the other two views follow the change.
            rangeText.setTextColor(tclose==0 ? colorNomal : fontcolor);
            priceText.setTextColor(fontcolor);
        }catch (Exception e)
        {
            LogUtils.d("",e);
        }
    }
   public void refeshData(KLineEntity perEntity,KLineEntity entity,float yclose,int K_TYPE)
   {
       if (mOrientation==Configuration.ORIENTATION_PORTRAIT&& quote!=null) {
           float min = entity.getLow();
           float max = entity.getHigh();
           float amount = entity.getAmount();
           float open = entity.getOpen();
           int volume = (int) entity.getVolume();
           // ltg is scaled by 10000 here but not in updateview. For example, volume 50000 with ltg
           // 100 gives 50000 / 1000000 * 100 = 5, shown with the percent suffix.
           float hsl = entity.getVolume() / (quote.getLtg() * 10000)*100;
           int digit = quote.getTpflag();
           String hslstr = DataUtils.rahToStr(hsl, 2, quote.getSetcode());
           if (!"".equals(hslstr))
               hslstr = hslstr + percentStr;
           else
               hslstr = defaultvalstr;
           String[] vals = new String[]{DataUtils.rahToStr(max, digit, quote.getSetcode()), DataUtils.rahToStr(min, digit, quote.getSetcode()), DataUtils.rahToStr(open, digit, quote.getSetcode()), hslstr, DataUtils.formatVolStr2(volume, 2), DataUtils.amount2Str(amount, 2)};
           TextView[] textvalues = new TextView[]{textvalue1,textvalue2,textvalue3,textvalue4,textvalue5,textvalue6};
           // Only groups 0, 1, 2, 4 and 5 change cells here; the rest keep the bar's max, min,
           // open, turnover, volume and amount.
           switch (grouptype) {
               case 0:
                   if (quote.getUpnum() != -1)
                       vals[3] = String.valueOf(quote.getUpnum());
                   if (quote.getDownnum() != -1)
                       vals[4] = String.valueOf(quote.getDownnum());
                   break;
               case 1:
                   vals[3] = DataUtils.formatVolStr2((int)entity.getVolume(), 2);
                   vals[4] = defaultvalstr;
                   vals[5] = defaultvalstr;
                    break;
               case 2:
                   vals[3] =defaultvalstr;
                   if (setcode==8)
                        vals[4]= DataUtils.formatVolStr2((int) entity.getVolume(), 2);
                   else
                       vals[4] = defaultvalstr;
                   vals[5] = defaultvalstr;
                    break;
               case 4:
                   vals[3] = defaultvalstr;
                   vals[4] = DataUtils.formatVolStr2((int) entity.getVolume(), 2);
                   vals[5] = defaultvalstr;
                    break;
               case 5:
                   vals[3] = defaultvalstr;
                   vals[4] = defaultvalstr;
                    break;
               case 8:
                   String amplitudestr = DataUtils.rahToStr(quote.getAmplitude(), 2, quote.getSetcode());
                   if(amplitudestr!=null && !"".equals(amplitudestr))
                       amplitudestr = amplitudestr + percentStr;
                   break;
           }
           for (int i=0;i<textvalues.length;i++)
           {
               textvalues[i].setText(vals[i]);
           }
           String closestr = DataUtils.rahToStr(entity.getClose(), quote.getTpflag(), quote.getSetcode());
           nowText.setText(closestr);

           // Without a previous bar, perclose stays 0, so range becomes infinite or NaN and the
           // check below shows the default text instead.
           float perclose = 0f;
           if(perEntity!=null) {
               perclose = perEntity.getClose();
           }
           float changeval = entity.getClose()-perclose;
           float range = (entity.getClose()-perclose)/perclose*100;
           // For bar types 0 to 3 and 7, outside groups 0, 3, 5 and 6, a non-zero zjs on the
           // previous bar replaces its close as the reference. For example, close 10.5 against zjs
           // 10 gives a change of 0.5 and a range of 5.
           if (perEntity!=null && perEntity.getZjs()!=0 && ((K_TYPE >=0 && K_TYPE<=3) || (K_TYPE==7)) && (grouptype != 5) && (grouptype != 0) && (grouptype != 6) && (grouptype != 3))
           {
               range = (entity.getClose()-perEntity.getZjs())/perEntity.getZjs()*100;
               changeval  = entity.getClose()-perEntity.getZjs();
           }
           String rangestr = DataUtils.rahToStr(range, 2, quote.getSetcode());
           if (Float.isInfinite(range) || Float.isNaN(range))
               rangeText.setText(defaultvalstr);
           else
               rangeText.setText(rangestr + percentStr);
           String changestr = DataUtils.rahToStr(changeval,quote.getTpflag(),quote.getSetcode());
           // The sign of changeval picks one colour for all three header views; a positive change
           // also gets a "+" prefix.
           int fontcolor = colorNomal;
           if (changeval>0)
           {
               changestr = "+"+changestr;
               fontcolor = colorRise;
           }
           else if (changeval<0)
           {
               fontcolor = colorFall;
           }
           nowText.setTextColor(fontcolor);
           priceText.setTextColor(fontcolor);
           rangeText.setTextColor(fontcolor);
           priceText.setText(changestr);
       }
   }
public void btnClick(View view)
{
    if(view==stockOp && quote!=null)
    {
        int type = OptionalOperation.getOptionalStatus(getActivity(), quote.getSetcode(), quote.getCode());
        if (type==0){
            switch (grouptype)
            {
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
            OptionalOperation.updateOptional(getActivity(),quote.getSetcode(), quote.getCode(), "1", true);
        }else{
            switch (grouptype)
            {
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
            OptionalOperation.updateOptional(getActivity(),quote.getSetcode(), quote.getCode(), "0", true);
        }
    }
}
public void refeshOp(int type,boolean showtoast)
{
    if (type ==1 && isAdded())
    {
        if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            StockViewPagerActivity viewpageractivity = (StockViewPagerActivity)getActivity().getParent();
            viewpageractivity.refeshOp();
        }
        else
        {
            if(opTitle.getText().toString().equals(getResources().getString(R.string.stock_add_optional)))
            {
                opTitle.setText(getResources().getString(R.string.stock_del_optional));
                opTitle.setTextColor(Color.parseColor("#666666"));
                addBtn.setBackgroundResource(R.mipmap.op_del);
                stockOp.setBackgroundResource(R.drawable.table_boder_666666);
            }
            else
            {
                opTitle.setText(getResources().getString(R.string.stock_add_optional));
                opTitle.setTextColor(Color.parseColor("#fe3e0e"));
                stockOp.setBackgroundResource(R.drawable.table_boder_fe3e0e);
                addBtn.setBackgroundResource(R.mipmap.op_add);
            }
        }
    }
}
  View.OnClickListener mOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v) {
            // Taps that CommonUtil reports as too quick are dropped, so a double tap cannot add
            // and then remove the quote at once.
            if (!CommonUtil.isFastDoubleClick())
            {
                btnClick(v);
            }
        }
    };
@Override
public void onDestroy()
{
    super.onDestroy();
}
@Override
public void onDestroyView() {
    // Polling stops with the view, and an open popup is dismissed so it does not outlive the view
    // it is anchored to.
    destroyThread();
    if (morePopup != null && morePopup.isShowing())
        morePopup.dismiss();
    super.onDestroyView();
}
    @Override
    public void onPause() {
        super.onPause();
        // Sends stop while paused, but the polling thread keeps waiting and resumes sending once
        // onResume clears the flag.
        pause = true;
        pflag = DataUtils.checktime(timearray);
    }
public void destroyThread()
{
    threadflag = false;
    synchronized(lockObj)
    {
        lockObj.notify();
    }
    mthread = null;
}
private boolean isindex(Quote quote)
{
    // True only for setcode 1 with code "000001", or for setcode 0 with code "399001".
    return (quote.getSetcode()== 1 && quote.getCode().equals("000001")) || (quote.getSetcode()== 0 && quote.getCode().equals("399001"));
}
    private void showPop() {
        // The popup is built once and reused. A background drawable combined with focusable and
        // outside-touchable lets a tap outside close it, and the dismiss listener resets the arrow
        // icon however the popup closes. Each call toggles visibility and records a different L4
        // value for open and close.
        if(morePopup == null) {
            morePopup = new PopupWindow(moreLayout, mWidth, (int) getResources().getDimension(R.dimen.quote_more_height));
            morePopup.setBackgroundDrawable(new BitmapDrawable());
            morePopup.setFocusable(true);
            morePopup.setOutsideTouchable(true);
            morePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    imageview.setBackgroundResource(R.drawable.quote_tw_right);
                }
            });
        }
        if(morePopup.isShowing()) {
            morePopup.dismiss();
            StockHelper.L4_VALUE = "64";
        } else {
            StockHelper.L4_VALUE = "63";
            imageview.setBackgroundResource(R.drawable.quote_tw_down);
            morePopup.showAsDropDown(layout_quote);
        }
        StockUtils.recordEvent();
    }
    private void initMoreLayout(){
        // Inflates the popup content and injects its eight title views, then labels them from
        // expandtitles. It must run after initdata has filled expandtitles.
        moreLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.quote_more_layout, null);
        ViewUtils.inject(this, moreLayout);
        TextView[] texttitles = new TextView[]{title1,title2,title3,title4,title5,title6,title7,title8};
        for (int i=0;i<texttitles.length;i++)
        {
            texttitles[i].setText(expandtitles[i]);
        }
    }

}
