/*
 * Base for the market quote screens: it wires collapsible sections and "more" links found by view
 * tag, fills index rows from Quote objects, and opens list or detail activities when they are
 * tapped. Refresh requests go through a single ReqDoneListener, gated by network state, HqUtils
 * timing and a double-tap check. Taps and section toggles first write the shared static fields
 * StockHelper.LV2, LV3 and sometimes LV4, then call StockUtils.record, so each assignment must
 * come before its record call. initview must run after rootView exists, because the other methods
 * use the mContext it sets.
 */
package com.velrodor.market.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.velrodor.R;
import com.velrodor.activity.StockAreaListActivity;
import com.velrodor.activity.StockHelper;
import com.velrodor.activity.StockListActivity;
import com.velrodor.activity.StockViewPagerActivity;
import com.velrodor.entity.AHQuote;
import com.velrodor.entity.Quote;
import com.velrodor.entity.QuoteSimple;
import com.velrodor.fragment.BaseFragment;
import com.velrodor.fragment.util.ReqDoneable;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.market.StockAHListActivity;
import com.velrodor.market.StockIndexListActivity;
import com.velrodor.market.utils.HqUtils;
import com.velrodor.trade.util.CommonUtil;
import com.velrodor.util.DataUtils;
import com.velrodor.util.HomeEventHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply rootView and call initview. They then use setZsData, setMoreViewTag and the
 * reqdata variants, and the host registers itself through setReqDoneListener.
 */
public class HqBaseFragment extends BaseFragment implements ReqDoneable, HomeEventHelper {

    /**
     * Quotes behind the index rows. mIndexOnClickListener reads it by the integer tag that
     * setZsData puts on each row, so row tags must match positions in this list.
     */
    protected ArrayList<Quote> zsList;
    /**
     * Set from getActivity in initview, so it stays null until initview runs and then holds the
     * hosting activity.
     */
    public Context mContext;
    protected LinearLayout loading_layout;
    /**
     * The one registered callback target. Each request and completion helper here does nothing
     * while it is null.
     */
    private ReqDoneable.ReqDoneListener listener;

    /**
     * Optional section headers. Each stays null when the inflated layout has no view with the
     * matching id.
     */
    protected LinearLayout expand_layout0;
    protected LinearLayout expand_layout1;
    protected LinearLayout expand_layout2;
    protected LinearLayout expand_layout3;
    protected LinearLayout expand_layout4;
    protected LinearLayout expand_layout5;

    /**
     * Markers that replaceTags strips from titles.
     */
    protected String up    = "↑";
    protected String down = "↓";

    /**
     * Public, static and not final, so any class can reassign it at run time.
     */
    public static String URL = "http://market.example/NetData.txt";


    /**
     * Must be called after rootView is inflated. The ViewUtils.inject call fills the subclass's
     * annotated view fields from that root, and the lookups below read the same tree.
     */
    public void initview() {
        mContext = getActivity();
        ViewUtils.inject(this, rootView);
        loading_layout = (LinearLayout) rootView.findViewById(R.id.loading_layout);

        expand_layout0 = (LinearLayout) rootView.findViewById(R.id.expand_layout0);
        expand_layout1 = (LinearLayout) rootView.findViewById(R.id.expand_layout1);
        expand_layout2 = (LinearLayout) rootView.findViewById(R.id.expand_layout2);
        expand_layout3 = (LinearLayout) rootView.findViewById(R.id.expand_layout3);
        expand_layout4 = (LinearLayout) rootView.findViewById(R.id.expand_layout4);
        expand_layout5 = (LinearLayout) rootView.findViewById(R.id.expand_layout5);
        // Each header gets the shared toggle listener only if it exists, so a layout may define
        // any subset of the six.
        if(expand_layout0!=null){
            expand_layout0.setOnClickListener(expandOnClickListener);
        }

        if(expand_layout1!=null){
            expand_layout1.setOnClickListener(expandOnClickListener);
        }

        if(expand_layout2!=null){
            expand_layout2.setOnClickListener(expandOnClickListener);
        }

        if(expand_layout3!=null){
            expand_layout3.setOnClickListener(expandOnClickListener);
        }

        if(expand_layout4!=null){
            expand_layout4.setOnClickListener(expandOnClickListener);
        }

        if(expand_layout5!=null){
            expand_layout5.setOnClickListener(expandOnClickListener);
        }
    }

    /**
     * Toggles a section by finding views inside the tapped header by tag: "expand_view" is the
     * body, "expand_title" an optional sub-header and "icon" the arrow. Any exception, for example
     * from a missing body or icon, is caught and printed, and any steps already taken stay in
     * place.
     */
    View.OnClickListener expandOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            View child = v.findViewWithTag("expand_view");
            View menuView = v.findViewWithTag("expand_title");
            ImageView img_icon = (ImageView) v.findViewWithTag("icon");

            // Set to true when the section has just been opened and false when it has just been
            // closed. Below it selects LV4 "02" or "01" for the analytics record.
            boolean flag;
            try {
                // A visible body means this tap collapses the section. The icon then switches to
                // the right-pointing image, and to the down-pointing image when the section opens.
                if (child.getVisibility() == View.VISIBLE) {
                    child.setVisibility(View.GONE);
                    if (menuView != null) {
                        menuView.setVisibility(View.GONE);
                    }
                    img_icon.setBackgroundResource(R.mipmap.hq_right_tag);
                    flag = false;
                } else {
                    img_icon.setBackgroundResource(R.mipmap.hq_down_tag);
                    child.setVisibility(View.VISIBLE);
                    if (menuView != null) {
                        menuView.setVisibility(View.VISIBLE);
                    }
                    flag = true;
                }

                // Picks the analytics category from the header's "title" text. Each known title
                // sets LV2 and LV3, using the same pairs that moreOnClickListener uses for the
                // matching list; for example "涨幅榜" gives 10/09 in both. A title that matches none
                // leaves LV2, LV3 and LV4 as they were, and the record call still runs.
                TextView tv = (TextView) v.findViewWithTag("title");
                if (tv != null) {
                    String title = tv.getText().toString();
                    if (title.equals("热门行业")) {
                        StockHelper.LV2 = "10";
                        StockHelper.LV3 = "07";
                        if (flag) {
                            StockHelper.LV4 = "02";
                        } else {
                            StockHelper.LV4 = "01";
                        }
                    } else if (title.equals("热门概念")) {
                        StockHelper.LV2 = "10";
                        StockHelper.LV3 = "08";
                        if (flag) {
                            StockHelper.LV4 = "02";
                        } else {
                            StockHelper.LV4 = "01";
                        }
                    } else if (title.equals("涨幅榜")) {
                        StockHelper.LV2 = "10";
                        StockHelper.LV3 = "09";
                        if (flag) {
                            StockHelper.LV4 = "02";
                        } else {
                            StockHelper.LV4 = "01";
                        }
                    } else if (title.equals("跌幅榜")) {
                        StockHelper.LV2 = "10";
                        StockHelper.LV3 = "10";
                        if (flag) {
                            StockHelper.LV4 = "02";
                        } else {
                            StockHelper.LV4 = "01";
                        }
                    } else if (title.equals("换手率榜")) {
                        StockHelper.LV2 = "10";
                        StockHelper.LV3 = "11";
                        if (flag) {
                            StockHelper.LV4 = "02";
                        } else {
                            StockHelper.LV4 = "01";
                        }
                    } else if (title.equals("主板涨幅榜")) {
                        StockHelper.LV2 = "11";
                        StockHelper.LV3 = "04";
                        if (flag) {
                            StockHelper.LV4 = "02";
                        } else {
                            StockHelper.LV4 = "01";
                        }
                    } else if (title.equals("主板跌幅榜")) {
                        StockHelper.LV2 = "11";
                        StockHelper.LV3 = "05";
                        if (flag) {
                            StockHelper.LV4 = "02";
                        } else {
                            StockHelper.LV4 = "01";
                        }
                    } else if (title.equals("创业板涨幅榜")) {
                        StockHelper.LV2 = "11";
                        StockHelper.LV3 = "06";
                        if (flag) {
                            StockHelper.LV4 = "02";
                        } else {
                            StockHelper.LV4 = "01";
                        }
                    } else if (title.equals("创业板跌幅榜")) {
                        StockHelper.LV2 = "11";
                        StockHelper.LV3 = "07";
                        if (flag) {
                            StockHelper.LV4 = "02";
                        } else {
                            StockHelper.LV4 = "01";
                        }
                    } else if (title.equals("港股通")) {
                        StockHelper.LV2 = "12";
                        StockHelper.LV3 = "04";
                        if (flag) {
                            StockHelper.LV4 = "02";
                        } else {
                            StockHelper.LV4 = "01";
                        }
                    } else if (title.equals("沪股通")) {
                        StockHelper.LV2 = "12";
                        StockHelper.LV3 = "05";
                        if (flag) {
                            StockHelper.LV4 = "02";
                        } else {
                            StockHelper.LV4 = "01";
                        }
                    } else if (title.equals("AH股比价")) {
                        StockHelper.LV2 = "12";
                        StockHelper.LV3 = "06";
                        if (flag) {
                            StockHelper.LV4 = "02";
                        } else {
                            StockHelper.LV4 = "01";
                        }
                    } else if (title.equals("中概股涨幅榜")) {
                        StockHelper.LV2 = "13";
                        StockHelper.LV3 = "04";
                        if (flag) {
                            StockHelper.LV4 = "02";
                        } else {
                            StockHelper.LV4 = "01";
                        }
                    } else if (title.equals("中概股跌幅榜")) {
                        StockHelper.LV2 = "13";
                        StockHelper.LV3 = "05";
                        if (flag) {
                            StockHelper.LV4 = "02";
                        } else {
                            StockHelper.LV4 = "01";
                        }
                    } else if (title.equals("标普500涨幅榜")) {
                        StockHelper.LV2 = "13";
                        StockHelper.LV3 = "06";
                        if (flag) {
                            StockHelper.LV4 = "02";
                        } else {
                            StockHelper.LV4 = "01";
                        }
                    } else if (title.equals("标普500跌幅榜")) {
                        StockHelper.LV2 = "13";
                        StockHelper.LV3 = "07";
                        if (flag) {
                            StockHelper.LV4 = "02";
                        } else {
                            StockHelper.LV4 = "01";
                        }
                    } else if (title.equals("常用")) {
                        StockHelper.LV2 = "14";
                        StockHelper.LV3 = "01";
                        if (flag) {
                            StockHelper.LV4 = "02";
                        } else {
                            StockHelper.LV4 = "01";
                        }
                    } else if (title.equals("欧美指数")) {
                        StockHelper.LV2 = "14";
                        StockHelper.LV3 = "02";
                        if (flag) {
                            StockHelper.LV4 = "02";
                        } else {
                            StockHelper.LV4 = "01";
                        }
                    } else if (title.equals("亚太指数")) {
                        StockHelper.LV2 = "14";
                        StockHelper.LV3 = "03";
                        if (flag) {
                            StockHelper.LV4 = "02";
                        } else {
                            StockHelper.LV4 = "01";
                        }
                    } else if (title.equals("大宗商品")) {
                        StockHelper.LV2 = "14";
                        StockHelper.LV3 = "04";
                        if (flag) {
                            StockHelper.LV4 = "02";
                        } else {
                            StockHelper.LV4 = "01";
                        }
                    } else if (title.equals("外汇市场")) {
                        StockHelper.LV2 = "14";
                        StockHelper.LV3 = "05";
                        if (flag) {
                            StockHelper.LV4 = "02";
                        } else {
                            StockHelper.LV4 = "01";
                        }
                    } else if (title.equals("人民币比价")) {
                        StockHelper.LV2 = "14";
                        StockHelper.LV3 = "06";
                        if (flag) {
                            StockHelper.LV4 = "02";
                        } else {
                            StockHelper.LV4 = "01";
                        }
                    }
                    // Runs only when a "title" view exists, after the LV values are set, and
                    // records with type 4.
                    StockUtils.record(mContext, 4);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Forwards each callback to the listener registered through setReqDoneListener. It reads the
     * field on every call, so a listener set later is still reached.
     */
    ReqDoneable.ReqDoneListener reqDoneListener = new ReqDoneable.ReqDoneListener() {

        @Override
        public void reqDone() {
            if (listener != null) {
                listener.reqDone();
            }
        }

        @Override
        public void reqData() {
            if (listener != null) {
                listener.reqData();
            }
        }

    };

    /**
     * With a network connection it asks the listener to fetch. Without one it reports completion
     * at once instead, and it does nothing when no listener is set.
     */
    protected void reqdata() {
        if (StockUtils.isNetWorkConnected(mContext)) {
            if (listener != null) {
                listener.reqData();
            }
        } else if (listener != null) {
            listener.reqDone();
        }
    }

    /**
     * Returns whether a refresh is due for this type. When HqUtils.AUTO_REFRESH is set, it clears
     * the flag and returns true without calling the listener. Otherwise HqUtils.checkTime decides.
     */
    public boolean reqdata(int type) {
        boolean isrush = true;
        if (HqUtils.AUTO_REFRESH) {
            isrush = true;
            HqUtils.AUTO_REFRESH = false;
        } else {
            isrush = HqUtils.checkTime(type);
            // The result still reports true when CommonUtil.isFastDoubleClick suppresses the
            // reqData call, so callers cannot tell from it whether a request was sent.
            if ((listener != null) && isrush) {
                if(!CommonUtil.isFastDoubleClick()){
                    listener.reqData();
                }
            }
        }
        return isrush;
    }

    /**
     * Reports completion to the listener, with no network check.
     */
    protected void reqdone() {
        if (listener != null) {
            listener.reqDone();
        }
    }

    /**
     * Can be called from any thread, because the visibility change is posted to the UI thread. It
     * does nothing when the layout has no loading_layout or the fragment is detached, since
     * getActivity is then null.
     */
    protected void showLoading(final boolean show) {
        if (loading_layout != null) {
            if (getActivity() != null) {
                // The show flag is final so the posted Runnable can read it.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (show) {
                            loading_layout.setVisibility(View.VISIBLE);
                        } else {
                            loading_layout.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
    }

    /**
     * Writes one quote into whichever child rows of layout have a code matching the quote's
     * trimmed code. codearray[i] names the code for child i, so it needs at least getChildCount
     * entries. A shorter array throws, and the exception is caught and printed, leaving earlier
     * rows already updated.
     */
    protected void setZsData(LinearLayout layout, String[] codearray, Quote quote, int index) {
        try {
            float now = quote.getNow();
            // A quote with a zero price is skipped entirely, so its rows keep their previous text.
            if (now != 0) {
                String name = quote.getName();
                String codestr = quote.getCode();
                short setcode = quote.getSetcode();
                int tpflag = quote.getTpflag();
                float change = quote.getChange();
                float dval = quote.getDval();

                // Price and difference are formatted using the quote's tpflag and setcode. The
                // percentage change always uses 2 and setcode -1, regardless of market.
                String nowstr = DataUtils.rahToStr(now, tpflag, setcode);
                String dvalstr = DataUtils.rahToStr(dval, tpflag, setcode);
                String changestr = DataUtils.rahToStr(change, 2, (short) -1);

                // The plus sign is decided by dval alone and is added to both strings. For
                // example, if dval is positive and the change formats as "0.83", the row shows
                // "+0.83%". When dval is zero or negative, no sign is added here.
                if (dval > 0) {
                    dvalstr = "+" + dvalstr;
                    changestr = "+" + changestr;
                }

                changestr += "%";

                // A single color derived from dval is applied to all three number fields of the
                // row.
                int color = StockUtils.getFontColor(mContext, dval);

                for (int i = 0; i < layout.getChildCount(); i++) {
                    if (codearray[i].equals(codestr.trim())) {
                        View view = layout.getChildAt(i);
                        TextView zs_name_tv = (TextView) view.findViewById(R.id.tv01);
                        TextView zs_now_tv = (TextView) view.findViewById(R.id.tv02);
                        TextView zs_dval_tv = (TextView) view.findViewById(R.id.tv03);
                        TextView zs_change_tv = (TextView) view.findViewById(R.id.tv04);

                        // For setcodes 10, 11 and 12 the quote's name is not written, so those
                        // rows keep the name they already show.
                        if ((setcode != 10) && (setcode != 11) && (setcode != 12)) {
                            zs_name_tv.setText(name);
                        }
                        // The tag stores the quote's position in zsList. mIndexOnClickListener
                        // parses it back to open the detail view.
                        view.setTag(index);
                        view.setOnClickListener(mIndexOnClickListener);

                        zs_now_tv.setText(nowstr);
                        zs_dval_tv.setText(dvalstr);
                        zs_change_tv.setText(changestr);

                        zs_now_tv.setTextColor(color);
                        zs_dval_tv.setTextColor(color);
                        zs_change_tv.setTextColor(color);

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens the tapped index through StockUtils.startStock with zsList and the row's tag as
     * position, then records the tap. A tag that is not an integer, or a null zsList, throws; the
     * exception is caught and printed, so nothing opens.
     */
    View.OnClickListener mIndexOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                int i = Integer.parseInt(String.valueOf(v.getTag()));
                StockUtils.startStock(mContext, zsList, i);
                Quote entity = zsList.get(i);
                recordClickEvent(entity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 去除标题中的上下标
     *
     * @param menu_log_str 文字
     */
    protected String replaceTags(String menu_log_str) {
        // Every occurrence of each marker is removed, so "Name↑" becomes "Name" and a title with
        // no markers comes back unchanged.
        menu_log_str = menu_log_str.replace(up, "");
        menu_log_str = menu_log_str.replace(down, "");
        return menu_log_str;
    }


    /**
     * Opens StockListActivity in mode 5 and passes the chosen quote as the "stockentity" extra.
     */
    protected void goAreaList(Quote entity) {
        Intent intent = new Intent(getActivity(), StockListActivity.class);
        intent.putExtra("STOCK_LIST_TAG", 5);
        intent.putExtra("stockentity", entity);
        startActivity(intent);
    }


    /**
     * 记录点击指数详情的次数
     */
    private void recordClickEvent(Quote entity) {
        // Maps the index code to an LV2/LV3 pair and then records with type 3. LV4 is not written
        // here, so it keeps whatever a section toggle or "more" tap last set. A code not listed
        // keeps the previous LV2/LV3 and is still recorded.
        try {
            String code = entity.getCode().trim();

            if (code.equals("000001")) {
                StockHelper.LV2 = "10";
                StockHelper.LV3 = "01";
            } else if (code.equals("399001")) {
                StockHelper.LV2 = "10";
                StockHelper.LV3 = "02";
            } else if (code.equals("399300")) {
                StockHelper.LV2 = "10";
                StockHelper.LV3 = "03";
            } else if (code.equals("399005")) {
                StockHelper.LV2 = "10";
                StockHelper.LV3 = "04";
            } else if (code.equals("399006")) {
                StockHelper.LV2 = "10";
                StockHelper.LV3 = "05";
            } else if (code.equals("000016")) {
                StockHelper.LV2 = "10";
                StockHelper.LV3 = "06";
            }else if (code.equals("HSI")) {
                StockHelper.LV2 = "11";
                StockHelper.LV3 = "01";
            } else if (code.equals("HSCEI")) {
                StockHelper.LV2 = "11";
                StockHelper.LV3 = "02";
            } else if (code.equals("HSCCI")) {
                StockHelper.LV2 = "11";
                StockHelper.LV3 = "03";
            }else if (code.equals("882004")) {
                StockHelper.LV2 = "12";
                StockHelper.LV3 = "01";
            } else if (code.equals("000159")) {
                StockHelper.LV2 = "12";
                StockHelper.LV3 = "02";
            } else if (code.equals("HSAHP")) {
                StockHelper.LV2 = "12";
                StockHelper.LV3 = "03";
            }else if (code.equals("DJI")) {
                StockHelper.LV2 = "13";
                StockHelper.LV3 = "01";
            } else if (code.equals("IXIC")) {
                StockHelper.LV2 = "13";
                StockHelper.LV3 = "02";
            } else if (code.equals("SPX")) {
                StockHelper.LV2 = "13";
                StockHelper.LV3 = "03";
            }
            StockUtils.record(mContext, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the full list behind a section's "more" view, choosing by the integer tag that
     * setMoreViewTag stored. The default target is StockListActivity; most cases add
     * STOCK_LIST_TAG equal to the case number, while some replace the intent with another
     * activity. Cases 0 to 23 also set LV2, LV3 and LV4 "03" and record with type 4; cases 24 to
     * 29 and 163 to 166 record nothing.
     */
    View.OnClickListener moreOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = null;
            try {
                intent = new Intent(mContext, StockListActivity.class);
                // A tag that cannot be parsed as an integer throws before any activity starts; the
                // exception is caught and printed.
                int title_index = Integer.parseInt(String.valueOf(v.getTag()));
                switch (title_index) {

                    // Cases 0 and 12 open the area list at positions 1 and 3, the same positions
                    // that cases 164 and 165 use, but these two also record analytics.
                    case 0:
                        intent = new Intent(mContext, StockAreaListActivity.class);
                        intent.putExtra("position", 1);
                        StockHelper.LV2 = "10";
                        StockHelper.LV3 = "07";
                        StockHelper.LV4 = "03";
                        StockUtils.record(mContext, 4);
                        break;
                    case 1:
                        intent.putExtra("STOCK_LIST_TAG", 1);//涨幅榜
                        StockHelper.LV2 = "10";
                        StockHelper.LV3 = "09";
                        StockHelper.LV4 = "03";
                        StockUtils.record(mContext, 4);
                        break;
                    case 2:
                        intent.putExtra("STOCK_LIST_TAG", 2);//跌幅榜
                        StockHelper.LV2 = "10";
                        StockHelper.LV3 = "10";
                        StockHelper.LV4 = "03";
                        StockUtils.record(mContext, 4);
                        break;
                    case 11:
                        intent.putExtra("STOCK_LIST_TAG", 11);//换手率榜
                        StockHelper.LV2 = "10";
                        StockHelper.LV3 = "11";
                        StockHelper.LV4 = "03";
                        StockUtils.record(mContext, 4);
                        break;
                    case 12:
                        intent = new Intent(mContext, StockAreaListActivity.class);
                        intent.putExtra("position", 3);
                        StockHelper.LV2 = "10";
                        StockHelper.LV3 = "08";
                        StockHelper.LV4 = "03";
                        StockUtils.record(mContext, 4);
                        break;
                    case 13:
                        intent.putExtra("STOCK_LIST_TAG", 13);//主板涨幅
                        StockHelper.LV2 = "11";
                        StockHelper.LV3 = "04";
                        StockHelper.LV4 = "03";
                        StockUtils.record(mContext, 4);
                        break;
                    case 14:
                        intent.putExtra("STOCK_LIST_TAG", 14);//主板跌幅
                        StockHelper.LV2 = "11";
                        StockHelper.LV3 = "05";
                        StockHelper.LV4 = "03";
                        StockUtils.record(mContext, 4);
                        break;
                    case 15:
                        intent.putExtra("STOCK_LIST_TAG", 15);//创业板涨幅
                        StockHelper.LV2 = "11";
                        StockHelper.LV3 = "06";
                        StockHelper.LV4 = "03";
                        StockUtils.record(mContext, 4);
                        break;
                    case 16:
                        intent.putExtra("STOCK_LIST_TAG", 16);//创业板跌幅
                        StockHelper.LV2 = "11";
                        StockHelper.LV3 = "07";
                        StockHelper.LV4 = "03";
                        StockUtils.record(mContext, 4);
                        break;
                    case 17:
                        intent.putExtra("STOCK_LIST_TAG", 17);//港股通
                        StockHelper.LV2 = "12";
                        StockHelper.LV3 = "04";
                        StockHelper.LV4 = "03";
                        StockUtils.record(mContext, 4);
                        break;
                    case 18:
                        intent.putExtra("STOCK_LIST_TAG", 18);//沪股通
                        StockHelper.LV2 = "12";
                        StockHelper.LV3 = "05";
                        StockHelper.LV4 = "03";
                        StockUtils.record(mContext, 4);
                        break;
                    case 19:
                        // The AH comparison opens its own activity with no extras.
                        intent = new Intent(mContext, StockAHListActivity.class);//AH股比价,
                        StockHelper.LV2 = "12";
                        StockHelper.LV3 = "06";
                        StockHelper.LV4 = "03";
                        StockUtils.record(mContext, 4);
                        break;
                    case 20:
                        intent.putExtra("STOCK_LIST_TAG", 20);//中概股涨幅
                        StockHelper.LV2 = "13";
                        StockHelper.LV3 = "04";
                        StockHelper.LV4 = "03";
                        StockUtils.record(mContext, 4);
                        break;
                    case 21:
                        intent.putExtra("STOCK_LIST_TAG", 21);//中概股跌幅
                        StockHelper.LV2 = "13";
                        StockHelper.LV3 = "05";
                        StockHelper.LV4 = "03";
                        StockUtils.record(mContext, 4);
                        break;
                    case 22:
                        intent.putExtra("STOCK_LIST_TAG", 22);//标普500涨幅
                        StockHelper.LV2 = "13";
                        StockHelper.LV3 = "06";
                        StockHelper.LV4 = "03";
                        StockUtils.record(mContext, 4);
                        break;
                    case 23:
                        intent.putExtra("STOCK_LIST_TAG", 23);//标普500跌幅
                        StockHelper.LV2 = "13";
                        StockHelper.LV3 = "07";
                        StockHelper.LV4 = "03";
                        StockUtils.record(mContext, 4);
                        break;
                    case 24:
                        // Cases 24 and 25 open the same index list. Case 25 adds "from" = 2 in a
                        // Bundle, and case 24 adds nothing.
                        intent = new Intent(mContext, StockIndexListActivity.class);
                        break;
                    case 25:
                        intent = new Intent(mContext, StockIndexListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("from", 2);
                        intent.putExtras(bundle);
                        break;
                    case 26:
                        intent.putExtra("STOCK_LIST_TAG", 26);
                        break;
                    case 27:
                        intent.putExtra("STOCK_LIST_TAG", 27);
                        break;
                    case 28:
                        intent.putExtra("STOCK_LIST_TAG", 28);
                        break;
                    case 163:
                        intent = new Intent(mContext, StockAreaListActivity.class);
                        intent.putExtra("position", 0);
                        break;
                    case 164:
                        intent = new Intent(mContext, StockAreaListActivity.class);
                        intent.putExtra("position", 1);
                        break;
                    case 165:
                        intent = new Intent(mContext, StockAreaListActivity.class);
                        intent.putExtra("position", 3);
                        break;
                    case 166:
                        intent = new Intent(mContext, StockAreaListActivity.class);
                        intent.putExtra("position", 2);
                        break;
                    case 29:
                        intent.putExtra("STOCK_LIST_TAG", 29);
                        break;
                }
                // Any tag value without a case still reaches here and opens StockListActivity with
                // no STOCK_LIST_TAG extra.
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Finds the view tagged "more" and overwrites that tag with the integer, which
     * moreOnClickListener later reads. Once replaced, the string tag is gone, so a second call on
     * the same layout finds nothing and keeps the first value.
     */
    protected void setMoreViewTag(LinearLayout layout, int tag) {
        if (layout != null) {
            View more_view = layout.findViewWithTag("more");
            if (more_view != null) {
                more_view.setTag(tag);
                more_view.setOnClickListener(moreOnClickListener);
            }
        }
    }

    /**
     * Builds the list handed to StockViewPagerActivity. A null list starts the activity with no
     * extras. A list of 200 or fewer entries is converted whole. Larger lists are cut to a window
     * of at most 100 entries around the selection. "position" is passed relative to the list sent.
     */
    protected void startStock(List<AHQuote> list, int position) {
        Intent intent = new Intent(mContext, StockViewPagerActivity.class);
        if (list != null) {
            if (list.size() > 200) {
                // only pass a window of about 100 entries around the selected one
                int mposition = position;
                // The window is centred on the entry just before the selection: f = position - 51
                // and l = position + 49. For a list of 300 with position 120, f = 69 and l = 169,
                // so 100 entries are sent and the position becomes 51, which is list[120] again.
                mposition = mposition - 1;
                int f = mposition - 50;
                int l = mposition + 50;
                // Near the start, f is clamped to 0 and the window shrinks. With position 10, f =
                // 0 and l = 59, so 59 entries are sent and the position stays 10. Near the end, l
                // is clamped to the list size.
                if (f < 0) {
                    f = 0;
                    if (l > list.size()) {
                        l = list.size();
                    }
                } else if (l > list.size()) {
                    l = list.size();
                }
                // subList is a view of the caller's list, but it is only read while being
                // converted below.
                List<AHQuote> list1 = list.subList(f, l);
                ArrayList<QuoteSimple> m_list = new ArrayList<>();
                for (AHQuote ahQuote : list1) {
                    m_list.add(ahQuote2simple(ahQuote));
                }
                intent.putExtra("stocklist", m_list);
                // Shifts the index so it points at the same entry inside the shorter list sent to
                // the activity.
                position = position - f;
            } else {
                ArrayList<QuoteSimple> m_list = new ArrayList<>();
                for (AHQuote ahQuote : list) {
                    m_list.add(ahQuote2simple(ahQuote));
                }
                intent.putExtra("stocklist", m_list);
            }
            // The "position" extra is attached only when a list was given, together with
            // "stocklist".
            intent.putExtra("position", position);
        }
        startActivity(intent);
    }

    /**
     * Builds the detail entry from the H-share code and name only, with setcode fixed at 2. The
     * A-share fields of the AHQuote are not carried over.
     */
    protected QuoteSimple ahQuote2simple(AHQuote ahQuote) {
        QuoteSimple ahQuoteSimple = new QuoteSimple();
        ahQuoteSimple.setCode(ahQuote.gethCode());
        ahQuoteSimple.setSetcode((short) 2);
        ahQuoteSimple.setName(ahQuote.gethName());
        return ahQuoteSimple;
    }

    @Override
    public void setReqDoneListener(ReqDoneListener listener) {
        this.listener = listener;
    }
}
