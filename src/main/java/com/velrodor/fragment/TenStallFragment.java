/*
 * Shows a ten-level order book for one security in a scrollable fragment. onCreateView inflates
 * the layout, injects the annotated views, then reads the Quote passed in the host activity's
 * intent and sets up the portrait touch handling. reqdata starts a background thread that requests
 * ten-level data from the shared StockHelper client, and registers this fragment with
 * StockHelper.mHandler. refeshView copies a Quote's ten sell levels and ten buy levels into the
 * matching price, volume and tag views. The lifecycle methods set the inherited pflag and
 * threadflag, and destroyThread wakes anything waiting on lockObj.
 */
package com.velrodor.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velrodor.R;
import com.velrodor.activity.L2StallMultiActivity;
import com.velrodor.activity.StockHelper;
import com.velrodor.data.SocClient;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.util.DataUtils;

public class TenStallFragment extends BaseFragment {

    /**
     * Clickable row that opens L2StallMultiActivity. initdata makes it visible for some stock
     * types, but nothing here ever hides it.
     */
    @ViewInject(R.id.layout_1)
    RelativeLayout layout_1;
    @ViewInject(R.id.mscrollview)
    public ScrollView mscrollview;
    /**
     * Each of the ten sell levels has a price view, a volume view and a tag view. The view
     * numbered n shows the Quote getter numbered n-1, so textview_sell_price_1 shows getSellp0.
     */
    @ViewInject(R.id.textview_sell_price_1)
    TextView textview_sell_price_1;
    @ViewInject(R.id.textview_sell_vol_1)
    TextView textview_sell_vol_1;
    @ViewInject(R.id.textview_sell_vol_1_tag)
    TextView textview_sell_vol_1_tag;
    @ViewInject(R.id.textview_sell_price_2)
    TextView textview_sell_price_2;
    @ViewInject(R.id.textview_sell_vol_2)
    TextView textview_sell_vol_2;
    @ViewInject(R.id.textview_sell_vol_2_tag)
    TextView textview_sell_vol_2_tag;
    @ViewInject(R.id.textview_sell_price_3)
    TextView textview_sell_price_3;
    @ViewInject(R.id.textview_sell_vol_3)
    TextView textview_sell_vol_3;
    @ViewInject(R.id.textview_sell_vol_3_tag)
    TextView textview_sell_vol_3_tag;
    @ViewInject(R.id.textview_sell_price_4)
    TextView textview_sell_price_4;
    @ViewInject(R.id.textview_sell_vol_4)
    TextView textview_sell_vol_4;
    @ViewInject(R.id.textview_sell_vol_4_tag)
    TextView textview_sell_vol_4_tag;
    @ViewInject(R.id.textview_sell_price_5)
    TextView textview_sell_price_5;
    @ViewInject(R.id.textview_sell_vol_5)
    TextView textview_sell_vol_5;
    @ViewInject(R.id.textview_sell_vol_5_tag)
    TextView textview_sell_vol_5_tag;
    @ViewInject(R.id.textview_sell_price_6)
    TextView textview_sell_price_6;
    @ViewInject(R.id.textview_sell_vol_6)
    TextView textview_sell_vol_6;
    @ViewInject(R.id.textview_sell_vol_6_tag)
    TextView textview_sell_vol_6_tag;
    @ViewInject(R.id.textview_sell_price_7)
    TextView textview_sell_price_7;
    @ViewInject(R.id.textview_sell_vol_7)
    TextView textview_sell_vol_7;
    @ViewInject(R.id.textview_sell_vol_7_tag)
    TextView textview_sell_vol_7_tag;
    @ViewInject(R.id.textview_sell_price_8)
    TextView textview_sell_price_8;
    @ViewInject(R.id.textview_sell_vol_8)
    TextView textview_sell_vol_8;
    @ViewInject(R.id.textview_sell_vol_8_tag)
    TextView textview_sell_vol_8_tag;
    @ViewInject(R.id.textview_sell_price_9)
    TextView textview_sell_price_9;
    @ViewInject(R.id.textview_sell_vol_9)
    TextView textview_sell_vol_9;
    @ViewInject(R.id.textview_sell_vol_9_tag)
    TextView textview_sell_vol_9_tag;
    @ViewInject(R.id.textview_sell_price_10)
    TextView textview_sell_price_10;
    @ViewInject(R.id.textview_sell_vol_10)
    TextView textview_sell_vol_10;
    @ViewInject(R.id.textview_sell_vol_10_tag)
    TextView textview_sell_vol_10_tag;
    /**
     * The buy side repeats the sell layout: price, volume and tag for levels 1 to 10, fed from
     * getBuyp0..9, getBuyv0..9 and getBuybig0..9.
     */
    @ViewInject(R.id.textview_buy_price_1)
    TextView textview_buy_price_1;
    @ViewInject(R.id.textview_buy_vol_1)
    TextView textview_buy_vol_1;
    @ViewInject(R.id.textview_buy_vol_1_tag)
    TextView textview_buy_vol_1_tag;
    @ViewInject(R.id.textview_buy_price_2)
    TextView textview_buy_price_2;
    @ViewInject(R.id.textview_buy_vol_2)
    TextView textview_buy_vol_2;
    @ViewInject(R.id.textview_buy_vol_2_tag)
    TextView textview_buy_vol_2_tag;
    @ViewInject(R.id.textview_buy_price_3)
    TextView textview_buy_price_3;
    @ViewInject(R.id.textview_buy_vol_3)
    TextView textview_buy_vol_3;
    @ViewInject(R.id.textview_buy_vol_3_tag)
    TextView textview_buy_vol_3_tag;
    @ViewInject(R.id.textview_buy_price_4)
    TextView textview_buy_price_4;
    @ViewInject(R.id.textview_buy_vol_4)
    TextView textview_buy_vol_4;
    @ViewInject(R.id.textview_buy_vol_4_tag)
    TextView textview_buy_vol_4_tag;
    @ViewInject(R.id.textview_buy_price_5)
    TextView textview_buy_price_5;
    @ViewInject(R.id.textview_buy_vol_5)
    TextView textview_buy_vol_5;
    @ViewInject(R.id.textview_buy_vol_5_tag)
    TextView textview_buy_vol_5_tag;
    @ViewInject(R.id.textview_buy_price_6)
    TextView textview_buy_price_6;
    @ViewInject(R.id.textview_buy_vol_6)
    TextView textview_buy_vol_6;
    @ViewInject(R.id.textview_buy_vol_6_tag)
    TextView textview_buy_vol_6_tag;
    @ViewInject(R.id.textview_buy_price_7)
    TextView textview_buy_price_7;
    @ViewInject(R.id.textview_buy_vol_7)
    TextView textview_buy_vol_7;
    @ViewInject(R.id.textview_buy_vol_7_tag)
    TextView textview_buy_vol_7_tag;
    @ViewInject(R.id.textview_buy_price_8)
    TextView textview_buy_price_8;
    @ViewInject(R.id.textview_buy_vol_8)
    TextView textview_buy_vol_8;
    @ViewInject(R.id.textview_buy_vol_8_tag)
    TextView textview_buy_vol_8_tag;
    @ViewInject(R.id.textview_buy_price_9)
    TextView textview_buy_price_9;
    @ViewInject(R.id.textview_buy_vol_9)
    TextView textview_buy_vol_9;
    @ViewInject(R.id.textview_buy_vol_9_tag)
    TextView textview_buy_vol_9_tag;
    @ViewInject(R.id.textview_buy_price_10)
    TextView textview_buy_price_10;
    @ViewInject(R.id.textview_buy_vol_10)
    TextView textview_buy_vol_10;
    @ViewInject(R.id.textview_buy_vol_10_tag)
    TextView textview_buy_vol_10_tag;

    /**
     * Summary views filled at the end of refeshView: a and b show the buy and sell order counts, c
     * and d the buy and sell averages, e and f the buy and sell volumes.
     */
    @ViewInject(R.id.textview_a)
    TextView textview_a;
    @ViewInject(R.id.textview_b)
    TextView textview_b;
    @ViewInject(R.id.textview_c)
    TextView textview_c;
    @ViewInject(R.id.textview_d)
    TextView textview_d;
    @ViewInject(R.id.textview_e)
    TextView textview_e;
    @ViewInject(R.id.textview_f)
    TextView textview_f;

    /**
     * Copied from StockHelper.client in onCreateView. reqdata's thread dereferences it, so reqdata
     * must not run before the view has been created.
     */
    private SocClient client;

    private View rootview;
    /**
     * Starts as the intent's "bean" extra and is replaced by each refeshView call, so a click
     * always forwards the latest data.
     */
    public Quote quote;
    /**
     * Market time table for this quote's market. It is only filled when the intent carried a
     * Quote.
     */
    private String[][] timearray;

    @OnClick(R.id.layout_1)
    public void viewclick( View v){
        if( v == layout_1 ){
            Bundle b = new Bundle();
            b.putSerializable("quote", quote);
            goActivity(L2StallMultiActivity.class, b);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Both inherited flags are raised before the view is built. onPause clears pflag and
        // onResume raises it again, while destroyThread clears threadflag.
        threadflag = true;
        pflag = true;

        rootview = inflater.inflate(R.layout.ten_stall_fragment, container, false);
        // Injection must come before initdata and initview, because both read injected fields
        // (layout_1, mscrollview) that stay null until now.
        ViewUtils.inject(this,rootview);
        initdata();
        initview();
        client = StockHelper.client;
        return rootview;
    }


    private void initview(){
        // The listener is installed in portrait orientation only. In landscape the inner scroll
        // view gets no special handling.
        if(this.getResources().getConfiguration().orientation  == Configuration.ORIENTATION_PORTRAIT){
            mscrollview.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // keep the outer pull-to-refresh view from stealing the scroll
                    PullToRefreshScrollView prsv = (PullToRefreshScrollView)getActivity().findViewById(R.id.stock_scrollview);
                    prsv.getRefreshableView().requestDisallowInterceptTouchEvent(true);
                    // Returning false leaves the event unconsumed, so mscrollview still scrolls
                    // normally after the parent has been told not to intercept.
                    return false;
                }
            });
        }

    }

    private void initdata(){
        // The extra may be absent. In that case timearray stays null and layout_1 keeps the
        // visibility set in the layout file.
        quote = (Quote) getActivity().getIntent().getSerializableExtra("bean");
        if(quote != null){
            timearray = StockUtils.getMarketTimeNum(StockUtils.getMarketType(quote.getSetcode(), quote.getCode()));
            int type =StockUtils.getStockType(quote.getSetcode(), quote.getCode());
            // Only this fixed set of type codes makes the row visible. Any other type leaves it as
            // the layout declares.
            if (type == 0 || type == 7 || type == 8 || type == 24 || type == 5 || type == 19 || type == 2 || type == 3) {
                layout_1.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Requires a non-null quote, since quote.getCode() is called without a check. synchronized
     * serializes callers on this instance, but not the network thread it starts.
     */
    public synchronized void reqdata(){
        // The request is sent only when this quote matches the security StockHelper currently
        // tracks. The setcode may match as a string or as a parsed short. Because of short-circuit
        // evaluation, Short.parseShort runs only when the string comparison fails, and it throws
        // if SETCODE_STR is not numeric.
        if(quote.getCode().equals(StockHelper.CODE_STR) && (String.valueOf(quote.getSetcode()).equals(StockHelper.SETCODE_STR) || quote.getSetcode() == Short.parseShort(StockHelper.SETCODE_STR)) ){
            StockHelper.mHandler.setTenstallfragment(this);
            // The socket request runs on a new thread so the caller, possibly the UI thread, does
            // not block on the network.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // Math.random() lies in [0,1), so the value is an int from 1000 to 9999. For
                    // example, 0.5 gives 1000 + 4500 = 5500.
                    int rd = (int)(1000 + Math.random()*9000);
                    // The code argument is "0", then the tracked setcode, then the header that
                    // StockUtils builds from the tracked code. It is built from the StockHelper
                    // statics, not from this.quote.
                    client.reqStallTenJSON(94, rd, "0" + StockHelper.SETCODE_STR + StockUtils.buildCodeHeader(StockHelper.CODE_STR),(short)1);
                }
            }).start();
        }
    }

    /**
     * Compares p with c. If p is higher it returns "#ed1c1c", if lower "#0a9650", and if equal the
     * default "#7a7a7a". For example, p=10.5 and c=10.0 gives "#ed1c1c".
     */
    private String getFontColor(Context ctx, float p,float c) {
        String color = "#7a7a7a";
        if (p > c) {
            color = "#ed1c1c";
        } else if (p < c) {
            color = "#0a9650";
        }
        return color;
    }

    /**
     * Runs four passes in a fixed order: sell prices, sell volumes, buy prices, buy volumes. It
     * then fills the summary views. It touches views, so it must run on the UI thread after
     * injection.
     */
    public void refeshView(Quote entity){
        quote = entity;
        float[] sellpArray = {entity.getSellp0(),entity.getSellp1(),entity.getSellp2(),entity.getSellp3(),entity.getSellp4(),entity.getSellp5(),entity.getSellp6(),entity.getSellp7(),entity.getSellp8(),entity.getSellp9()};
        TextView[] sellViewArray = {textview_sell_price_1,textview_sell_price_2,textview_sell_price_3,textview_sell_price_4,textview_sell_price_5,textview_sell_price_6,textview_sell_price_7,textview_sell_price_8,textview_sell_price_9,textview_sell_price_10};
        // A zero price is skipped, so that level's view keeps whatever text and color it showed
        // last.
        for (int i = 0; i < sellViewArray.length; i++) {
            if(0 != sellpArray[i]){
                sellViewArray[i].setText(DataUtils.rahToStr(sellpArray[i], entity.getTpflag(), entity.getSetcode()));
                // Each price is colored by comparing it with entity.getClose() through
                // StockUtils.getFontColor.
                sellViewArray[i].setTextColor(StockUtils.getFontColor(getActivity(), sellpArray[i], entity.getClose()));
            }
        }
        // 卖一 卖量
        int[] sellvArray = {entity.getSellv0(),entity.getSellv1(),entity.getSellv2(),entity.getSellv3(),entity.getSellv4(),entity.getSellv5(),entity.getSellv6(),entity.getSellv7(),entity.getSellv8(),entity.getSellv9()};
        int[] sellbigflag = {entity.getSellbig0(),entity.getSellbig1(),entity.getSellbig2(),entity.getSellbig3(),entity.getSellbig4(),entity.getSellbig5(),entity.getSellbig6(),entity.getSellbig7(),entity.getSellbig8(),entity.getSellbig9()};
        TextView[] sellVolArray = {textview_sell_vol_1,textview_sell_vol_2,textview_sell_vol_3,textview_sell_vol_4,textview_sell_vol_5,textview_sell_vol_6,textview_sell_vol_7,textview_sell_vol_8,textview_sell_vol_9,textview_sell_vol_10};
        TextView[] sellVolArraytag = {textview_sell_vol_1_tag,textview_sell_vol_2_tag,textview_sell_vol_3_tag,textview_sell_vol_4_tag,textview_sell_vol_5_tag,textview_sell_vol_6_tag,textview_sell_vol_7_tag,textview_sell_vol_8_tag,textview_sell_vol_9_tag,textview_sell_vol_10_tag};
        // Volumes use the same skip-on-zero rule. The tag view's visibility is set only for levels
        // with a non-zero volume.
        for (int i = 0; i < sellVolArray.length; i++) {
            if(sellvArray[i] != 0){
                if(sellvArray[i] == 0){
                    sellVolArray[i].setTextColor(Color.parseColor("#999999"));
                }else{
                    sellVolArray[i].setTextColor(Color.parseColor("#0e7cc1"));
                }
                String val = DataUtils.formatVolStr2(sellvArray[i],1);
                sellVolArray[i].setText(val);
                // A big-order flag of 1 shows the tag in "#0a9650" on the sell side. Any other
                // value hides the tag with GONE, so it takes no space.
                if(sellbigflag[i] == 1){
                    sellVolArraytag[i].setTextColor(Color.parseColor("#0a9650"));
                    sellVolArraytag[i].setVisibility(View.VISIBLE);
                }else{
                    sellVolArraytag[i].setVisibility(View.GONE);
                }
            }
        }

        // 买一 买价
        float[] buypArray = {entity.getBuyp0(),entity.getBuyp1(),entity.getBuyp2(),entity.getBuyp3(),entity.getBuyp4(),entity.getBuyp5(),entity.getBuyp6(),entity.getBuyp7(),entity.getBuyp8(),entity.getBuyp9()};
        TextView[] buyViewArray = {textview_buy_price_1,textview_buy_price_2,textview_buy_price_3,textview_buy_price_4,textview_buy_price_5,textview_buy_price_6,textview_buy_price_7,textview_buy_price_8,textview_buy_price_9,textview_buy_price_10};
        for (int i = 0; i < buyViewArray.length; i++) {
            // Buy prices follow the sell-price rule: zero levels are skipped and the rest are
            // colored against the close.
            if(0 != buypArray[i]){
                buyViewArray[i].setText(DataUtils.rahToStr(buypArray[i], entity.getTpflag(),entity.getSetcode()));
                buyViewArray[i].setTextColor(StockUtils.getFontColor(getActivity(), buypArray[i], entity.getClose()));
            }
        }
        // 买一 买量
        int[] buyvArray = {entity.getBuyv0(),entity.getBuyv1(),entity.getBuyv2(),entity.getBuyv3(),entity.getBuyv4(),entity.getBuyv5(),entity.getBuyv6(),entity.getBuyv7(),entity.getBuyv8(),entity.getBuyv9()};
        int[] buybigflag = {entity.getBuybig0(),entity.getBuybig1(),entity.getBuybig2(),entity.getBuybig3(),entity.getBuybig4(),entity.getBuybig5(),entity.getBuybig6(),entity.getBuybig7(),entity.getBuybig8(),entity.getBuybig9()};
        TextView[] buyVolArray = {textview_buy_vol_1,textview_buy_vol_2,textview_buy_vol_3,textview_buy_vol_4,textview_buy_vol_5,textview_buy_vol_6,textview_buy_vol_7,textview_buy_vol_8,textview_buy_vol_9,textview_buy_vol_10};
        TextView[] buyVolArraytag = {textview_buy_vol_1_tag,textview_buy_vol_2_tag,textview_buy_vol_3_tag,textview_buy_vol_4_tag,textview_buy_vol_5_tag,textview_buy_vol_6_tag,textview_buy_vol_7_tag,textview_buy_vol_8_tag,textview_buy_vol_9_tag,textview_buy_vol_10_tag};
        for (int i = 0; i < buyVolArray.length; i++) {
            if(buyvArray[i] != 0){
                String val = DataUtils.formatVolStr2(buyvArray[i],1);
                if(buyvArray[i] == 0){
                    buyVolArray[i].setTextColor(Color.parseColor("#999999"));
                }else{
                    buyVolArray[i].setTextColor(Color.parseColor("#0e7cc1"));
                }
                buyVolArray[i].setText(val);
                // On the buy side the big-order tag uses "#ed1c1c" instead of the sell side's
                // "#0a9650".
                if(buybigflag[i] == 1){
                    buyVolArraytag[i].setVisibility(View.VISIBLE);
                    buyVolArraytag[i].setTextColor(Color.parseColor("#ed1c1c"));
                }else{
                    buyVolArraytag[i].setVisibility(View.GONE);
                }
            }
        }

        // Order counts are written every time, even when they are 0. The averages and volumes
        // below are skipped when zero.
        textview_a.setText(String.valueOf(entity.getBuyOrderCount()));
        textview_b.setText(String.valueOf(entity.getSellOrderCount()));
        // Text and color for each average are set under two separate but identical non-zero
        // checks. A zero average leaves the previous text and color in place.
        if(0 != entity.getBuyAvg()){
            textview_c.setText(DataUtils.rahToStr(entity.getBuyAvg(), entity.getTpflag(),entity.getSetcode()));
        }
        if(0 != entity.getSellAvg()){
            textview_d.setText(DataUtils.rahToStr(entity.getSellAvg(), entity.getTpflag(),entity.getSetcode()));
        }
        if(0 != entity.getBuyAvg()){
            textview_c.setTextColor(StockUtils.getFontColor(getActivity(), entity.getBuyAvg(), entity.getClose()));
        }
        if (0 != entity.getSellAvg()) {
            textview_d.setTextColor(StockUtils.getFontColor(getActivity(), entity.getSellAvg(), entity.getClose()));
        }

        // The total buy and sell volumes use the same formatter and zero-skip rule as the
        // per-level volumes.
        if(entity.getBuyVol() != 0){
            textview_e.setText(DataUtils.formatVolStr2(entity.getBuyVol(), 1));
        }
        if(entity.getSellVol() != 0){
            textview_f.setText(DataUtils.formatVolStr2(entity.getSellVol(), 1));
        }
    }

    @Override
    public void onDestroyView() {
        // Stops background work before the view hierarchy is torn down.
        destroyThread();
        super.onDestroyView();
    }


    @Override
    public void onPause() {
        super.onPause();
        pflag = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        pflag = true;
        // Registers this instance with the shared handler again on every resume. reqdata also
        // registers it, so both paths point the handler at this fragment.
        StockHelper.mHandler.setTenstallfragment(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sets a shared StockHelper value each time this fragment starts. Other screens may read
        // or overwrite it.
        StockHelper.L4_VALUE = "41";
    }

    /**
     * Clears threadflag, then notifies lockObj while holding its monitor, as Object.notify
     * requires. notify wakes at most one waiting thread. Finally it drops the inherited mthread
     * reference.
     */
    public void destroyThread(){
        threadflag = false;
        synchronized (lockObj) {
            lockObj.notify();
        }
        mthread = null;
    }
}
