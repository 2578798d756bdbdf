package com.velrodor.fragment.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;
import androidx.lifecycle.Lifecycle;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.velrodor.baidu.MessageContent;
import com.velrodor.R;
import com.velrodor.activity.StockActivity;
import com.velrodor.activity.StockHelper;
import com.velrodor.activity.StockViewPagerActivity;
import com.velrodor.activity.StockWebActivity;
import com.velrodor.data.SocClient;
import com.velrodor.data.TimeData;
import com.velrodor.data.req.MultiReq;
import com.velrodor.entity.FundFlowEntity;
import com.velrodor.entity.Quote;
import com.velrodor.entity.QuoteSimple;
import com.velrodor.fragment.LineFragment;
import com.velrodor.information.activity.MessageShowActivity;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.module.Rights;
import com.velrodor.personal.module.User;
import com.velrodor.db.DBHelper;
import com.velrodor.messagecenter.entity.MessageEntity;
import com.velrodor.trade.util.Constant;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.velrodor.shareperfence.SharePerfenceUtil;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Helpers of the older quote screens: market and stock classification by set code and code,
 * colours, list sorting, starting the stock, web and content screens, the page-visit record,
 * user and message bookkeeping.
 *
 * Set codes: 0 Shenzhen, 1 Shanghai, 2 Shenzhen/Shanghai B or OTC, 3 financial futures, 4-6
 * commodity futures (Shanghai, Dalian, Zhengzhou), 7 Bohai, 8-12 precious metals, 16 Hong Kong,
 * 17 US. Group types, as the quote screens switch on them: 0 other Shanghai/Shenzhen quotes (sectors),
 * 1 Bohai, 2 precious metal, 3 fund or bond, 4 futures, 5 index, 6 A or B share, 7 Hong Kong, 8 US.
 */
public class StockUtils {
    private static final String TAG = "StockUtils";
    private static Context appContext;

    // ---------------------------------------------------------------- classification

    /** A share: Shanghai 60xxxx/688xxx, Shenzhen 00xxxx/30xxxx. */
    public static boolean isA(int setcode, String code) {
        if (code == null || code.length() < 6) {
            return false;
        }
        if (setcode == 1) {
            return code.startsWith("60") || code.startsWith("68");
        }
        if (setcode == 0) {
            return code.startsWith("00") || code.startsWith("30");
        }
        return false;
    }

    /** B share: Shanghai 900xxx, Shenzhen 200xxx. */
    public static boolean isB(int setcode, String code) {
        if (code == null) {
            return false;
        }
        return (setcode == 1 && code.startsWith("900")) || (setcode == 0 && code.startsWith("200"));
    }

    /** Bond (债券): Shanghai 01/10/11/12/13/20xxxx, Shenzhen 10/11/12/13xxxx. */
    public static boolean isZQ(int setcode, String code) {
        if (code == null || code.length() < 2 || (setcode != 0 && setcode != 1)) {
            return false;
        }
        String head = code.substring(0, 2);
        if (setcode == 1) {
            return head.equals("01") || head.equals("10") || head.equals("11") || head.equals("12")
                    || head.equals("13") || head.equals("20");
        }
        return head.equals("10") || head.equals("11") || head.equals("12") || head.equals("13");
    }

    private static boolean isIndex(int setcode, String code) {
        if (code == null) {
            return false;
        }
        return (setcode == 1 && code.startsWith("000")) || (setcode == 0 && code.startsWith("399"))
                || (setcode == 16 && code.startsWith("HS")) || (setcode == 17 && (code.startsWith("DJI") || code.startsWith("IXIC") || code.startsWith("SPX")));
    }

    private static boolean isFund(int setcode, String code) {
        if (code == null) {
            return false;
        }
        return (setcode == 1 && code.startsWith("5")) || (setcode == 0 && (code.startsWith("15") || code.startsWith("16") || code.startsWith("18")));
    }

    /** Group type of a stock (see the class comment). */
    public static int getGroupType(int setcode, String code) {
        switch (getStockType(setcode, code)) {
            case 1:
                return 5;
            case 2:
            case 9:
                return 3;
            case 4:
                return 7;
            case 5:
                return 8;
            case 6:
                return 4;
            case 7:
                return 2;
            case 8:
                return 1;
            default:
                return isA(setcode, code) || isB(setcode, code) ? 6 : 0;
        }
    }

    /**
     * Stock type: 0 A share, 1 index, 2 fund, 3 B share, 4 Hong Kong, 5 US, 6 futures,
     * 7 precious metal, 8 Bohai, 9 bond.
     */
    public static int getStockType(int setcode, String code) {
        if (isZQ(setcode, code)) {
            return 9;
        }
        if (isIndex(setcode, code)) {
            return 1;
        }
        if (isB(setcode, code)) {
            return 3;
        }
        if (isFund(setcode, code)) {
            return 2;
        }
        switch (setcode) {
            case 0:
            case 1:
            case 2:
                return 0;
            case 3:
            case 4:
            case 5:
            case 6:
                return 6;
            case 7:
                return 8;
            case 16:
                return 4;
            case 17:
                return 5;
            default:
                return 7;
        }
    }

    /** Market set code of a bare stock code (6 → Shanghai, else Shenzhen). */
    public static int getSetCode(String code) {
        if (code == null || code.length() == 0) {
            return 0;
        }
        char c = code.charAt(0);
        return (c == '6' || c == '9' || c == '5' || c == '7') ? 1 : 0;
    }

    /** Market name of a set code. */
    public static String getSetCodeMC(int setcode) {
        switch (setcode) {
            case 0:
                return "深圳";
            case 1:
                return "上海";
            case 16:
                return "香港";
            case 17:
                return "美国";
            default:
                return "";
        }
    }

    /** Session-table id of a stock (the ids DataParse fills TimeData by). */
    public static int getMarketType(int setcode, String code) {
        if (setcode == 0 || setcode == 1 || setcode == 2) {
            return 0;
        }
        if (setcode == 16) {
            return 2;
        }
        if (setcode == 17) {
            return 13;
        }
        return setcode;
    }

    /** Trading sessions of a session-table id. */
    public static String[][] getMarketTimeNum(int type) {
        switch (type) {
            case 0:
            case 1:
                return TimeData.TIMES_DEFALUT;
            case 2:
                return TimeData.TIMES_HK;
            case 3:
                return TimeData.TIMES_FUTURES_CN;
            case 4:
                return TimeData.TIMES_FUTURES_SH2;
            case 5:
                return TimeData.TIMES_FUTURES_DL;
            case 6:
                return TimeData.TIMES_FUTURES_ZZ;
            case 7:
                return TimeData.TIMES_BOHAI;
            case 8:
                return TimeData.TIMES_METAL_SH;
            case 9:
                return TimeData.TIMES_METAL_GJ;
            case 10:
                return TimeData.TIMES_METAL_TJ;
            case 11:
                return TimeData.TIMES_METAL_DY;
            case 12:
                return TimeData.TIMES_METAL_GD;
            case 13:
            case 14:
            case 15:
                return TimeData.TIMES_US;
            default:
                return TimeData.TIMES_ALL;
        }
    }

    /** Tag shown before a code in the watch list: 港, 美, 基, 债, B or none. */
    public static String getZxTag(int setcode, String code) {
        if (setcode == 16) {
            return "港";
        }
        if (setcode == 17) {
            return "美";
        }
        if (isB(setcode, code)) {
            return "B";
        }
        if (isZQ(setcode, code)) {
            return "债";
        }
        if (isFund(setcode, code)) {
            return "基";
        }
        return "";
    }

    /** Colour of a watch-list tag. */
    public static int getZxTypeColor(String type) {
        if ("港".equals(type)) {
            return Color.parseColor("#f39800");
        }
        if ("美".equals(type)) {
            return Color.parseColor("#3c7cfc");
        }
        return Color.parseColor("#999999");
    }

    /** Tag shown on the quote head. */
    public static String getStockTag(int setcode, String code) {
        return getZxTag(setcode, code);
    }

    /** Currency of a stock's prices. */
    public static String getCurrency(int setcode, String code) {
        if (setcode == 16) {
            return "港元";
        }
        if (setcode == 17 || isB(1, code) && setcode == 1) {
            return "美元";
        }
        if (isB(0, code) && setcode == 0) {
            return "港元";
        }
        return "元";
    }

    /** Currency of a quote by its coin type (0 yuan, 1 US dollar, 2 HK dollar). */
    public static String getQuoteCurrency(short cointype) {
        switch (cointype) {
            case 1:
                return "美元";
            case 2:
                return "港元";
            default:
                return "元";
        }
    }

    /** Unit of a stock's volume. */
    public static String getPriceUint(int setcode, String code) {
        if (isZQ(setcode, code)) {
            return "张";
        }
        return (setcode == 16 || setcode == 17) ? "股" : "手";
    }

    /**
     * Limit-up/limit-down price (涨停/跌停): 10% (5% for ST names, 20% for ChiNext and STAR codes)
     * from the close, rounded to cents; 0 when the stock has no limit (tpflag 0) or is not an A/B share.
     */
    public static double GetTPPrice(String name, short setcode, String code, int tpflag, float close, boolean up) {
        if (tpflag == 0 || (setcode != 0 && setcode != 1) || close <= 0) {
            return 0;
        }
        double rate = 0.1;
        if (name != null && name.toUpperCase(Locale.ROOT).contains("ST")) {
            rate = 0.05;
        } else if (code != null && (code.startsWith("30") || code.startsWith("68"))) {
            rate = 0.2;
        }
        double price = up ? close * (1 + rate) : close * (1 - rate);
        return Math.round(price * 100) / 100.0;
    }

    /** A Level-2 trade counts as big when its amount reaches 500,000 (300,000 on indexes' parts). */
    public static boolean l2Big(int setcode, String code, float volume, float price) {
        double amount = (double) volume * 100 * price;
        return amount >= (getGroupType(setcode, code) == 6 ? 300000 : 500000);
    }

    /** Code padded with spaces to six characters, as the socket requests carry it. */
    public static String buildCodeHeader(String code) {
        StringBuilder sb = new StringBuilder(code == null ? "" : code);
        while (sb.length() < 6) {
            sb.append(' ');
        }
        return sb.toString();
    }

    /**
     * Server column code of a list column, as the lists' headers number them: 0 code, 1 latest, 2 change %, 3 change,
     * 4 turnover, 5 volume, 6 amount, 7 previous close, 8 open, 9 high, 10 low, 11 average (positions not listed pass
     * unchanged).
     */
    public static short getSortNum(int position) {
        switch (position) {
            case 0:
                return StockHelper.ZQDM;
            case 1:
                return StockHelper.ZJCJ;
            case 2:
                return StockHelper.ZAF;
            case 3:
                return StockHelper.ZEF;
            case 4:
                return StockHelper.J_HSL;
            case 5:
                return StockHelper.CJL;
            case 6:
                return StockHelper.CJJE;
            case 7:
                return StockHelper.ZRSP;
            case 8:
                return StockHelper.JRKP;
            case 9:
                return StockHelper.ZGCJ;
            case 10:
                return StockHelper.ZDCJ;
            case 11:
                return StockHelper.JUNJ;
            default:
                return (short) position;
        }
    }

    // ---------------------------------------------------------------- colours and sizes

    /** Rise, fall or flat colour of a change. */
    public static int getFontColor(Context context, float change) {
        if (change > 0) {
            return context.getResources().getColor(R.color.stock_rise);
        }
        if (change < 0) {
            return context.getResources().getColor(R.color.stock_fall);
        }
        return context.getResources().getColor(R.color.stock_normal);
    }

    /** Rise, fall or flat colour of a price against the close. */
    public static int getFontColor(Context context, float price, float close) {
        if (price == 0) {
            return context.getResources().getColor(R.color.stock_normal);
        }
        return getFontColor(context, price - close);
    }

    public static int getBgColor(float change, int normal, int rise, int fall) {
        return change > 0 ? rise : (change < 0 ? fall : normal);
    }

    /** Width and height of the screen in pixels. */
    public static int[] getScreenParam(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /** Refresh interval of the quote screens in seconds, 0 for none: the setting for Wi-Fi or mobile data (RefreshActivity). */
    public static int getRefreshInterval(Context context) {
        return SharePerfenceUtil.getInstance(context).getIntValue(isWifi(context) ? "REFRESH_WIFI" : "REFRESH_3G");
    }

    /** Sum of the rows' heights, for a list inside a scroll view. */
    public static int getViewHeight(ListAdapter adapter, ListView listView) {
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        return height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
    }

    public static int getPullListViewHeight(ListAdapter adapter, com.handmark.pulltorefresh.library.PullToRefreshListView listView) {
        return getViewHeight(adapter, listView.getRefreshableView());
    }

    /** Makes a list inside a scroll view as high as all its rows. */
    public static void setListViewHeight(ListAdapter adapter, ListView listView) {
        if (adapter == null) {
            return;
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = getViewHeight(adapter, listView);
        listView.setLayoutParams(params);
    }

    /** Tab labels of a tab widget: text size, centred, and the tab height from a dimen. */
    public static void setTabStyle(Context context, TabWidget tabWidget, boolean center, int heightRes) {
        int height = (int) context.getResources().getDimension(heightRes);
        for (int i = 0; i < tabWidget.getChildCount(); i++) {
            View tab = tabWidget.getChildAt(i);
            tab.getLayoutParams().height = height;
            TextView tv = (TextView) tab.findViewById(android.R.id.title);
            if (tv != null && center) {
                tv.setGravity(Gravity.CENTER);
            }
        }
    }

    /** Marks the current tab of a tab widget (selected colour) and the others normal. */
    public static void upCurrectTab(Context context, TabWidget tabWidget, int current) {
        for (int i = 0; i < tabWidget.getChildCount(); i++) {
            View tab = tabWidget.getChildAt(i);
            TextView tv = (TextView) tab.findViewById(android.R.id.title);
            if (tv == null) { // the older screens' own tab items (stock_trade_tab_item, tab_layout1 ...) name it tab_title
                tv = (TextView) tab.findViewById(R.id.tab_title);
            }
            if (tv != null) {
                tv.setTextColor(context.getResources().getColor(i == current ? R.color.tab_text_selected : R.color.tab_text_normal));
            }
            tab.setSelected(i == current);
        }
    }

    public static void upCurrectView(Context context, FragmentTabHost tabHost, int current) {
        upCurrectTab(context, tabHost.getTabWidget(), current);
    }

    public static void upCurrectView(Context context, FragmentTabHost tabHost, int current, boolean land) {
        upCurrectTab(context, tabHost.getTabWidget(), current);
    }

    /** Shows the left/right arrows of a horizontally scrolled header while more columns lie that way. */
    public static void initScrollViewListener(final HorizontalScrollView scrollView, final int width,
                                              final View leftSign, final View rightSign, final int columns) {
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new android.view.ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int x = scrollView.getScrollX();
                int max = scrollView.getChildCount() > 0 ? scrollView.getChildAt(0).getWidth() - scrollView.getWidth() : 0;
                leftSign.setVisibility(x > 0 ? View.VISIBLE : View.INVISIBLE);
                rightSign.setVisibility(x < max ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    /** Grey centred text for an empty list. */
    public static TextView buildDefaultEmptyView(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.GRAY);
        return tv;
    }

    // ---------------------------------------------------------------- lists

    /**
     * Sorts quotes as the older lists ask: column 0 by change, any other (1, or the area list's -1)
     * by price; sortType 2 descending, else ascending.
     */
    public static ArrayList<Quote> sortCollection(ArrayList<Quote> list, int sortType, int column) {
        return sortQuotes(list, sortType, column == 0 ? 2 : 1);
    }

    /** Sorts quotes by a field (0 code, 1 now, 2 change); sortType 2 descending, else ascending. */
    private static ArrayList<Quote> sortQuotes(ArrayList<Quote> list, final int sortType, final int field) {
        Collections.sort(list, new Comparator<Quote>() {
            @Override
            public int compare(Quote a, Quote b) {
                int r = Double.compare(value(a), value(b));
                return sortType == 2 ? -r : r;
            }

            private double value(Quote q) {
                switch (field) {
                    case 1:
                        return q.getNow();
                    case 2:
                        return q.getChange();
                    default:
                        return q.getCode() == null ? 0 : q.getCode().hashCode();
                }
            }
        });
        return list;
    }

    /**
     * OptionalMarketFragment's sort: its header's columns -1 name, 0 最新, 1 涨幅; suspended stocks
     * (now 0) stay at the end either way.
     */
    public static ArrayList<Quote> sortCollectionAll(ArrayList<Quote> list, int sortType, int column) {
        ArrayList<Quote> trading = new ArrayList<Quote>();
        ArrayList<Quote> stopped = new ArrayList<Quote>();
        for (Quote q : list) {
            (q.getNow() == 0 ? stopped : trading).add(q);
        }
        sortQuotes(trading, sortType, column + 1);
        trading.addAll(stopped);
        return trading;
    }

    /** Sorts fund-flow rows by a column (0 price, 1 change, 2 main net inflow, 3 its share); sortType 0 descending. */
    public static ArrayList<FundFlowEntity> sortFundCollectionAll(ArrayList<FundFlowEntity> list, final int sortType, final int column) {
        Collections.sort(list, new Comparator<FundFlowEntity>() {
            @Override
            public int compare(FundFlowEntity a, FundFlowEntity b) {
                int r = Double.compare(value(a), value(b));
                return sortType == 0 ? -r : r;
            }

            private double value(FundFlowEntity e) {
                switch (column) {
                    case 0:
                        return e.getPrice();
                    case 1:
                        return e.getZDF();
                    case 3:
                        return e.getZLJZB();
                    default:
                        return e.getZLJLR();
                }
            }
        });
        return list;
    }

    /** Fund-flow rows as quotes, for paging through them on the stock screen. */
    public static ArrayList<Quote> fund2Quote(List<FundFlowEntity> list) {
        ArrayList<Quote> quotes = new ArrayList<Quote>();
        for (FundFlowEntity e : list) {
            Quote q = new Quote();
            q.setCode(e.getCode());
            q.setName(e.getName());
            q.setSetcode((short) e.getSetcode());
            quotes.add(q);
        }
        return quotes;
    }

    public static QuoteSimple quote2simple(Quote quote) {
        QuoteSimple simple = new QuoteSimple();
        simple.setName(quote.getName());
        simple.setCode(quote.getCode());
        simple.setSetcode(quote.getSetcode());
        simple.setTpflag(quote.getTpflag());
        simple.setClose(quote.getClose());
        return simple;
    }

    // ---------------------------------------------------------------- starting screens

    /** Opens the stock screen on list[position], paging through the list. */
    public static void startStock(Context context, ArrayList<? extends Quote> list, int position) {
        if (list == null || position < 0 || position >= list.size()) {
            return;
        }
        ArrayList<QuoteSimple> stocks = new ArrayList<QuoteSimple>();
        for (Quote quote : list) {
            stocks.add(quote2simple(quote));
        }
        Intent intent = new Intent(context, StockViewPagerActivity.class);
        intent.putParcelableArrayListExtra("stocklist", stocks);
        intent.putExtra("position", position);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the stock screen on one stock; from tells the screen where it was opened. */
    public static void startStockSingle(Context context, String code, String setcode, int from) {
        ArrayList<QuoteSimple> list = new ArrayList<QuoteSimple>();
        QuoteSimple q = new QuoteSimple();
        q.setCode(code);
        try {
            q.setSetcode(Integer.parseInt(setcode));
        } catch (NumberFormatException e) {
            q.setSetcode(getSetCode(code));
        }
        list.add(q);
        Intent intent = new Intent(context, StockViewPagerActivity.class);
        intent.putParcelableArrayListExtra("stocklist", list);
        intent.putExtra("position", 0);
        intent.putExtra("from", from);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the stock screen on a portfolio's stock, paging through the portfolio's stocks. */
    public static void startPortfStock(Context context, ArrayList<QuoteSimple> list, int position) {
        if (list == null || position < 0 || position >= list.size()) {
            return;
        }
        Intent intent = new Intent(context, StockViewPagerActivity.class);
        intent.putParcelableArrayListExtra("stocklist", list);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    /** Opens a page in the app's web screen. */
    public static void startWeb(Context context, String url) {
        startWebFunc(context, url, true);
    }

    public static void startWebFunc(Context context, String url, boolean showTitle) {
        Intent intent = new Intent(context, StockWebActivity.class);
        intent.putExtra("murl", url);
        intent.putExtra("showtitle", showTitle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens a url in the browser. */
    public static void openURL(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens a paid column's article of the day (L2VipActivity: title, function id 36-41, today's date). */
    public static void startContent(Context context, String title, String functionId) {
        Intent intent = new Intent(context, com.velrodor.find.Activity.L2VipActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("functionId", functionId);
        intent.putExtra("dateReq", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
        context.startActivity(intent);
    }

    /** Opens a stock message (news, research, announcement) of the message lists. */
    public static void startNewContent(Context context, int groupType, String contentType, String no, String dt, String ds, String tn) {
        Intent intent = new Intent(context, MessageShowActivity.class);
        intent.putExtra("nid", no);
        intent.putExtra("grouptype", groupType);
        intent.putExtra("ct", contentType);
        intent.putExtra("dt", dt);
        intent.putExtra("ds", ds);
        intent.putExtra("title", tn);
        context.startActivity(intent);
    }

    /**
     * Opens a Level-2 function's explanation (说明): the help tips of the Level-2 list and of the quote page's
     * Level-2 panels (kind 1), the function grid's tiles and the list's 介绍 buttons (kind 0). It is the Level-2
     * teaching page (L2TeachActivity, as L2Activity opens it), told the kind, the group and the function (child).
     */
    public static void startSMActivity(Context context, int kind, int group, int child) {
        Intent intent = new Intent(context, com.velrodor.l2.activity.L2TeachActivity.class);
        intent.putExtra("title", context.getString(R.string.l2_teach));
        intent.putExtra("url", com.velrodor.trade.util.Constant.L2_TEACH_HTML_CONTENT_URL
                + "&kind=" + kind + "&group=" + group + "&child=" + child);
        context.startActivity(intent);
    }

    /** A function button: -2 opens the url, other numbers are function ids of the server's menu. */
    public static void btnClick(int id, Context context) {
        btnClick(id, context, null, 0);
    }

    public static void btnClick(int id, Context context, String url) {
        btnClick(id, context, url, 0);
    }

    /**
     * Opens the screen of a function id: the ids of the discovery menu (FindConfig's default list names
     * them), the watch-list's Level-2 entry (29), the IPO page's buy button (18, trading as the quote
     * page's trade button for a stock) and Level-2 banner (30, the purchase page L2MainActivity2 opens),
     * 19 (commodity trading, as the quote page's trade button for a Bohai instrument) and -3 (the message
     * centre's virtual/real account messages: that player's page, url his name, from 0 virtual or 1 real,
     * as a push's from -1 opens it).
     */
    public static void btnClick(int id, Context context, String url, int from) {
        if (id == -2) {
            if (url != null && url.length() > 0) {
                startWebFunc(context, url, true);
            }
            return;
        }
        Intent intent;
        if (id == -3) {
            intent = new Intent(context, com.velrodor.track.SuperiorActivity.class);
            intent.putExtra("fansname", url);
            intent.putExtra("tracetag", String.valueOf(from));
        } else if (id == 29) {
            intent = new Intent(context, com.velrodor.l2.activity.L2MainActivity2.class);
        } else if (id == 30) {
            if (PersonalCenterApp.getUSER().getIs_visitor() == 1) {
                intent = new Intent(context, com.velrodor.personal.activity.PersonalCenterLoginActivity.class);
            } else {
                intent = new Intent(context, StockWebActivity.class);
                intent.putExtra("murl", "https://payh5.vendor.example/pay/l2_pay.aspx");
                intent.putExtra("isOrder", "1");
            }
        } else if (id == 18) {
            intent = new Intent(context, com.velrodor.stocktrade.activity.StockTradeListPopActivity.class);
        } else if (id == 19) {
            intent = com.velrodor.trade.activity.TradeApplecation.isONLINE()
                    ? new Intent(context, com.velrodor.trade.activity.TradeMainActivity.class)
                    : new Intent("com.velrodor.trade.LOGIN");
        } else if (id >= 6001 && id <= 6006) {
            // ChooseActivity's research (tags 0-2) and holdings (tags 3-5) rows
            String[] titles = context.getResources().getStringArray(id <= 6003
                    ? R.array.choose_rsgroup_titles : R.array.choose_positiongroup_titles);
            intent = new Intent(context, com.velrodor.choose.ChooseListActivity.class);
            intent.putExtra("title", titles[(id - 6001) % 3]);
            intent.putExtra("type_tag", id - 6001);
        } else if (id == 6007) {
            intent = new Intent(context, com.velrodor.choose.OneKeyChooseActivity.class);
        } else if (id >= 6008 && id <= 6011) {
            // ChooseActivity's four stock pools, in its order
            Class<?>[] pools = {com.velrodor.stockpool.activity.StockPoolHardenActivity.class,
                    com.velrodor.stockpool.activity.StockPoolStubActivity.class,
                    com.velrodor.stockpool.activity.StockPoolTradeActivity.class,
                    com.velrodor.stockpool.activity.StockPoolWinActivity.class};
            intent = new Intent(context, pools[id - 6008]);
        } else if (id == 22 || id == 23) {
            intent = new Intent(context, com.velrodor.fund.activity.FundFlowActivity.class);
            intent.putExtra("TYPE", id - 22);
        } else if (id == 15) {
            intent = new Intent(context, com.velrodor.decision.DecActivity.class);
            intent.putExtra("title", "高层决策内参");
        } else if (id == 16) {
            intent = new Intent(context, com.velrodor.day.DayActivity.class);
            intent.putExtra("title", "每日证券电讯");
        } else if (id == 8001) {
            intent = new Intent(context, com.velrodor.find.Activity.GSCJGActivity.class);
            intent.putExtra("gs_type", 2);
        } else if (id == 8004) {
            intent = new Intent(context, com.velrodor.find.Activity.YMSAActivity.class);
            intent.putExtra("YMS", "a");
        } else if (id == 8005) {
            intent = new Intent(context, com.velrodor.find.Activity.EconomicCalendaActivity.class);
        } else if (id >= 36 && id <= 41) {
            // the paid columns, titled as the discovery grid opens them
            String[] titles = {"庖丁解牛", "政策点金", "私募笔记", "私募笔记(VIP限量)", "决策天机", "复盘大师"};
            startContent(context, titles[id - 36], String.valueOf(id));
            return;
        } else {
            android.util.Log.d(TAG, "no screen for function " + id);
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Requests the buy/sell stack of a quote: 0 five levels, 1 ten levels; 2 the page's minute line with its first quote, asked
     * here when the line has started (false: not yet, and its onStart asks on lineFlag 1).
     */
    public static boolean reqstack(Context context, Quote quote, int kind) {
        if (kind == 2) {
            LineFragment line = context instanceof StockActivity ? ((StockActivity) context).getLineFragment() : null;
            if (line == null || !line.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                return false;
            }
            line.setBean(quote);
            line.reqdata();
            return true;
        }
        // each ask its own runnable (the shared one's tag would be the next ask's before its thread reads it), with the quote's request
        StockRunnable runnable = new StockRunnable();
        MultiReq req = new MultiReq();
        req.setSetCode(quote.getSetcode());
        req.setCode(quote.getCode());
        runnable.setMultireq(req);
        runnable.setEntity(quote);
        runnable.setReqtag(kind == 0 ? StockHelper.REQ_L2_BS_STACK : StockHelper.REQ_L2_TRADE_MULTI);
        new Thread(runnable).start();
        return true;
    }

    // ---------------------------------------------------------------- web

    public static WebView initWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        return webView;
    }

    /** Tells the page's callback that the request failed. */
    public static void errorShow(WebView webView, String callback, String formid, String funid) {
        if (webView != null && callback != null && callback.length() > 0) {
            webView.loadUrl("javascript:" + callback + "('" + formid + "','" + funid + "','-1')");
        }
    }

    public static void networkError(Context context, WebView webView) {
        android.widget.Toast.makeText(context, R.string.network_state_offline, android.widget.Toast.LENGTH_SHORT).show();
    }

    public static Bitmap getImageViewBitmap(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            InputStream in = conn.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- state and records

    public static boolean isNetWorkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Binds the quote handler and the socket client to the screen that now shows quotes (page kind, stock-info height). */
    public static void initHelper(Context context, int page) {
        initHelper(context, page, 0);
    }

    public static void initHelper(Context context, int page, int height) {
        appContext = context.getApplicationContext();
        SocClient.mContext = appContext;
        StockHelper.mHandler.setContext(context);
        StockHelper.mRunnable.setmHandler(StockHelper.mHandler);
        StockHelper.CURRENTINDEX = page;
    }

    /** Stops the quote threads of a screen going to the background. */
    public static void onPause(Activity activity) {
        StockHelper.ISRUNNING = false;
    }

    /**
     * Page-visit record: level is the depth of the page (1 screen, 2 tab or button); the path is
     * StockHelper.LV1..LV4, saved for the counting service.
     */
    public static void record(Context context, int level) {
        String path = StockHelper.LV1 + (level > 1 ? StockHelper.LV2 : "") + (level > 2 ? StockHelper.LV3 : "") + (level > 3 ? StockHelper.LV4 : "");
        SharePerfenceUtil.getInstance(context).setStringValue("last_record",
                new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + ":" + path);
    }

    /** Event record of the current stock page (levels L2..L4 of StockHelper). */
    public static void recordEvent() {
        if (appContext != null) {
            SharePerfenceUtil.getInstance(appContext).setStringValue("last_event",
                    StockHelper.L2_VALUE + StockHelper.L3_VALUE + StockHelper.L4_VALUE);
        }
    }

    public static String getDateformat(String date) {
        try {
            Date d = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).parse(date);
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(d);
        } catch (Exception e) {
            return date;
        }
    }

    public static boolean validatePhone(String phone) {
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    /** Class name of the top activity of this app's task ("" when unknown). */
    public static String getTopActivity(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        ComponentName top = tasks == null || tasks.isEmpty() ? null : tasks.get(0).topActivity;
        return top == null ? "" : top.getClassName();
    }

    // ---------------------------------------------------------------- messages

    /**
     * Writes the signed-in user's row of a message type, which the message centre lists: a text ("" keeps it), the
     * unread count, a time (0 keeps it) and the hint; a type's first text adds its row, titled as its page. Then tells
     * the centre to reload. A visitor's statuses are not kept, as his offline messages are not asked.
     */
    public static void recordMessageStatus(String content, int unread, long time, int type, int show) {
        User user = PersonalCenterApp.getUSER();
        if (appContext == null || user == null || user.getIs_visitor() == 1) {
            return;
        }
        DBHelper db = DBHelper.getInstance(appContext);
        MessageEntity me = db.findMessageEntity(user.getUid(), type);
        if (me == null && !TextUtils.isEmpty(content)) {
            me = new MessageEntity();
            me.setUid(user.getUid());
            me.setMessageType(type);
            me.setMessageTitle(type == 6 ? "圈子消息" : type == 4 ? "服务动态" : "投顾动态");
            db.saveMessageEntity(Collections.singletonList(me));
        }
        if (me == null) {
            return;
        }
        me.setMessageDesc(TextUtils.isEmpty(content) ? me.getMessageDesc() : content);
        me.setNewestMessageTime(time > 0 ? time : me.getNewestMessageTime());
        me.setUnreadNum(unread);
        me.setHintType(show);
        db.updateMessageEntity(me);
        appContext.sendBroadcast(new Intent(Constant.BAIDU_MSG_OFFLINE_REFREASH_ACTION));
    }

    public static void readMessage(int type) {
        clearStoredUnread(type);
    }

    public static void readAllMessage() {
        clearStoredUnread(-1);
    }

    /** Zeroes the unread count of the user's stored rows of a type (-1 all), which the message centre lists, and tells it to reload. */
    private static void clearStoredUnread(int type) {
        User user = PersonalCenterApp.getUSER();
        if (appContext == null || user == null) {
            return;
        }
        DBHelper db = DBHelper.getInstance(appContext);
        for (MessageEntity me : db.findMessageEntity(user.getUid())) {
            if ((type < 0 || me.getMessageType() == type) && me.getUnreadNum() > 0) {
                me.setUnreadNum(0);
                db.updateMessageEntity(me);
            }
        }
        appContext.sendBroadcast(new Intent(Constant.BAIDU_MSG_OFFLINE_REFREASH_ACTION));
    }

    /** Empties the text, unread count and time of the user's row of a type; the row stays. */
    public static void clearMessage(int type) {
        User user = PersonalCenterApp.getUSER();
        MessageEntity me = appContext == null || user == null ? null : DBHelper.getInstance(appContext).findMessageEntity(user.getUid(), type);
        if (me != null) {
            me.setMessageDesc("");
            me.setUnreadNum(0);
            me.setNewestMessageTime(0);
            DBHelper.getInstance(appContext).updateMessageEntity(me);
        }
    }

    /** Keeps the context the message statuses are written with (they are kept in the user's message rows). */
    public static void initMessageData(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Asks the user's offline messages after the newest kept (offlineMsg: uid, st, app) and keeps them for the message
     * centre, a row a message type (a kept type's row takes the newest and adds the unread) and each row's messages
     * (MessageContent) for its type's page; when any came, tells it to reload.
     */
    public static void reqOfflineMessage(Context context) {
        appContext = context.getApplicationContext();
        final User user = PersonalCenterApp.getUSER();
        if (user == null || user.getIs_visitor() == 1) {
            return;
        }
        final DBHelper db = DBHelper.getInstance(appContext);
        long st = 0;
        for (MessageEntity kept : db.findMessageEntity(user.getUid())) {
            st = Math.max(st, kept.getNewestMessageTime());
        }
        RequestParams params = new RequestParams();
        params.addQueryStringParameter(Constant.PERSONAL_MESSAGE_CENTER_UID, user.getUid());
        params.addQueryStringParameter(Constant.PERSONAL_MESSAGE_CENTER_ST, String.valueOf(st));
        params.addQueryStringParameter(Constant.PERSONAL_MESSAGE_CENTER_APP, "UP");
        new HttpUtils().send(HttpRequest.HttpMethod.GET, Constant.PERSONAL_MESSAGE_CENTER_QUERY, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> info) {
                List<MessageEntity> fresh = new ArrayList<MessageEntity>();
                JsonObject[] rows;
                try {
                    rows = new Gson().fromJson(info.result, JsonObject[].class);
                } catch (RuntimeException e) {
                    return;
                }
                if (rows == null || rows.length == 0) {
                    return;
                }
                for (JsonObject row : rows) {
                    MessageEntity me = new Gson().fromJson(row, MessageEntity.class);
                    for (MessageContent mc : new Gson().fromJson(row.get("messages"), MessageContent[].class)) {
                        mc.setUser_id(user.getUid());
                        db.saveMessageContent(mc);
                    }
                    me.setUid(user.getUid());
                    MessageEntity kept = db.findMessageEntity(user.getUid(), me.getMessageType());
                    if (kept == null) {
                        fresh.add(me);
                    } else {
                        me.setUnreadNum(kept.getUnreadNum() + me.getUnreadNum());
                        db.updateMessageEntity(me);
                    }
                }
                db.saveMessageEntity(fresh);
                appContext.sendBroadcast(new Intent(Constant.BAIDU_MSG_OFFLINE_REFREASH_ACTION));
            }

            @Override
            public void onFailure(HttpException e, String msg) {
            }
        });
    }

    // ---------------------------------------------------------------- user

    /** Asks the discovery configuration again (after a subscription changed the user's rights), then lists the user's subscriptions. */
    public static void reqNew(Context context, String uid, com.velrodor.find.fragment.FindSubscribeFragment fragment) {
        com.velrodor.find.util.FindUtil.getAppConfig(context, fragment);
        fragment.loadData();
    }

    public static boolean isL2Vip() {
        User user = PersonalCenterApp.getUSER();
        return user != null && user.getIsVip() == 1;
    }

    public static boolean isThirdLogin(Context context) {
        return "1".equals(SharePerfenceUtil.getInstance(context).getStringValue("third_login"));
    }

    /** Group of the logged-in user (0 visitor). */
    public static int getUserCampaignIdGroupType() {
        User user = PersonalCenterApp.getUSER();
        if (user == null || user.getIs_visitor() == 1) {
            return StockHelper.USER_GROUP_00;
        }
        return user.getIsVip() == 1 ? StockHelper.USER_GROUP_02 : StockHelper.USER_GROUP_01;
    }

    /** The user of a login answer (JSON); result false with the message when the answer says so. */
    public static User parseUser(Context context, String json, String pwd) {
        User user;
        try {
            JSONObject obj = new JSONObject(json);
            JSONObject data = obj.optJSONObject("data");
            user = new Gson().fromJson(data != null ? data.toString() : json, User.class);
            if (user == null) {
                user = new User();
            }
            boolean ok = "0".equals(obj.optString("retcode", obj.optString("ret_code", "0")));
            user.setResult(ok);
            if (!ok) {
                user.setErr_msg(obj.optString("retmsg", obj.optString("err_msg")));
            }
        } catch (Exception e) {
            user = new User();
            user.setResult(false);
            user.setErr_msg(context.getString(R.string.connect_error));
        }
        return user;
    }

    /**
     * Saves the logged-in user as the current one and stores him beside the visitor (one signed-in user), where the
     * start (StockMainActivity.validateUser) finds him and signs him in again with his token.
     */
    public static void updateLoginUser(Context context, User user) {
        PersonalCenterApp.setUSER(context, user);
        if (user.getIs_visitor() != 1) {
            DBHelper db = DBHelper.getInstance(context);
            db.deleteAllUser(context.getString(R.string.visitor_uid));
            db.saveUser(user);
        }
    }

    /**
     * Sets the user's product flags and end dates from the rights (mids 311 庖丁解牛,
     * 312 政策点金, 313 私募笔记, 314 私募笔记 VIP, 315 决策天机, 316 复盘大师) and the days each
     * has left.
     */
    public static User buildUserRight(User user, List<Rights> rights) {
        if (user == null || rights == null) {
            return user;
        }
        for (Rights r : rights) {
            String mid = r.getMid();
            long end = daysLeft(r.getEnd_date());
            if ("311".equals(mid)) {
                user.setHasPDJN(1);
                user.setPdjnValidateDay(end);
            } else if ("312".equals(mid)) {
                user.setHasZCDJ(1);
                user.setZcdjValidateDay(end);
            } else if ("313".equals(mid)) {
                user.setHasSMBJ(1);
                user.setSmbjValidateDay(end);
            } else if ("314".equals(mid)) {
                user.setHasSMBJVIP(1);
                user.setSmbjVipValidateDay(end);
            } else if ("315".equals(mid)) {
                user.setHasJCTJ(1);
                user.setJctjValidateDay(end);
            } else if ("316".equals(mid)) {
                user.setHasFPDS(1);
                user.setFpdsValidateDay(end);
            }
        }
        return user;
    }

    /** Whole days from today to an end date "yyyy-MM-dd..." (0 when it is past or unreadable). */
    static long daysLeft(String endDate) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            long end = f.parse(endDate.substring(0, 10)).getTime();
            long today = f.parse(f.format(new Date())).getTime();
            return Math.max(0, (end - today) / (24L * 3600 * 1000));
        } catch (Exception e) {
            return 0;
        }
    }

    public static User buildUserRightForFind(User user, List<Rights> rights) {
        return buildUserRight(user, rights);
    }

    /** Logs out: the visitor becomes the current user and the screens hear of it. */
    public static void userLogout(Context context) {
        User visitor = new User();
        visitor.setIs_visitor(1);
        visitor.setUid(context.getString(R.string.visitor_uid));
        PersonalCenterApp.setUSER(context, visitor);
        context.sendBroadcast(new Intent(StockHelper.LOGOUT_BROCAST_ACTION));
    }

    public static void logoutDone(Context context, User user) {
        userLogout(context);
    }

    /** Text of an order status code (委托状态). */
    public static String getWTTP(Context context, String status) {
        String[] names = context.getResources().getStringArray(R.array.trade_wt_status);
        try {
            int i = Integer.parseInt(status.trim());
            return i >= 0 && i < names.length ? names[i] : status;
        } catch (Exception e) {
            return status;
        }
    }

    /** The trade session broke: tells the user, tells the other trade screens (TRADE_EXIST) and closes; once, as a closing screen still hears its own. */
    public static void tradeHandleSocketTimeoutException(Context context, Activity activity, String from, String msg) {
        if (activity.isFinishing()) return;
        android.widget.Toast.makeText(context, msg, android.widget.Toast.LENGTH_SHORT).show();
        activity.sendBroadcast(new Intent("TRADE_EXIST"));
        activity.finish();
    }

    public static void l2UserLogin(StockRunnable runnable, User user) {
        runnable.setReqtag(StockHelper.REQ_L2_USER_LOGIN);
        new Thread(runnable).start();
    }
}
