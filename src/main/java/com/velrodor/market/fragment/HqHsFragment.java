/*
 * Shows a stock market overview screen: two swipeable pages of index quotes, three rows each for
 * two sector sets, three ranked quote lists and a one-line summary of today's IPO calendar.
 * reqdata sends six socket requests plus, until calendar JSON is stored, one HTTP request. Each
 * callback parses its answer and posts it as a Message whose what is one of the TAG_ constants.
 * mHandler then updates the matching views on the thread it was created on. initview must have
 * built the rows, pages and adapters before any message arrives, because the handler writes
 * straight into them.
 */
package com.velrodor.market.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.data.HQResultData;
import com.velrodor.data.SocketReqCallBack;
import com.velrodor.data.SocketUtils;
import com.velrodor.data.impl.Parse9512;
import com.velrodor.data.impl.Parse9513;
import com.velrodor.data.req.MultiReq;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.fragment.util.adapter.IconsViewAdapter;
import com.velrodor.ipo.activity.IpoMainActivity;
import com.velrodor.ipo.entity.CalendarEntity;
import com.velrodor.ipo.utils.IpoUtils;
import com.velrodor.market.adapter.HqListAdapter;
import com.velrodor.openaccount.util.DateUtil;
import com.velrodor.optional.util.IClickable;
import com.velrodor.util.DataUtils;
import com.velrodor.util.OkHttpUtils;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class HqHsFragment extends HqBaseFragment {
    /**
     * Message.what values that tell mHandler which request a payload came from; each of the seven
     * has its own branch in the handler switch.
     */
    private final int TAG_ZS = 0;
    private final int TAG_RMHY = 1;
    private final int TAG_RMGN = 2;
    private final int TAG_ZFB = 3;
    private final int TAG_DFB = 4;
    private final int TAG_HSLB = 5;
    /**
     * Tags the raw IPO calendar JSON from reqIPO rather than a parsed quote list.
     */
    private final int TAG_CALENDAR_PARSE = 6;

    @ViewInject(R.id.hs_rmhy_content)
    LinearLayout hs_rmhy_content;

    @ViewInject(R.id.hs_rmgn_content)
    LinearLayout hs_rmgn_content;

    @ViewInject(R.id.hs_zfb)
    RecyclerView hs_zfb;

    @ViewInject(R.id.hs_dfb)
    RecyclerView hs_dfb;

    @ViewInject(R.id.hs_hslb)
    RecyclerView hs_hslb;

    /**
     * Set domains put into the MultiReq bodies of reqRMHY and reqRMGN.
     */
    private final short RMHY_SETDOMAIN = 32;
    private final short RMGN_SETDOMAIN = 33;
    private HqListAdapter zfAdapter;
    private HqListAdapter dfAdapter;
    private HqListAdapter hslAdapter;
    /**
     * Forces the first reqdata call to send every request, even when super.reqdata(0) returns
     * false.
     */
    private boolean first = true;
    // Each index as a 2-digit setcode followed by its 6-digit code
    private String zs_str = "010000010039900100399300003990050039900601000016";
    /**
     * Codes expected on the first and second index pages, in cell order; setZsData compares a
     * quote's trimmed code against these to find its cell.
     */
    private String[] code_array1 = {"000001", "399001", "399300"};
    private String[] code_array2 = {"399005", "399006", "000016"};
    /**
     * Placeholder names written into the index cells by initViewPager so the pages show labels
     * before any quote arrives.
     */
    private String[] zs_array1 = {"上证指数", "深证成指", "沪深300"};
    private String[] zs_array2 = {"中小板指", "创业板指", "上证50"};

    private LinearLayout layout1;
    private LinearLayout layout2;
    private Gson gson = new Gson();
    private String ipoJsonstr;
    /**
     * Filled by the calendar parse and handed to IpoMainActivity by layoutClick; the parse appends
     * to both lists without clearing them.
     */
    private ArrayList<CalendarEntity> calendarList = new ArrayList();
    private ArrayList<CalendarEntity> marketList = new ArrayList();
    /**
     * Counts of calendar entries dated today, raised while parsing and turned into text by getIPO.
     */
    private int ipo_apply = 0;
    private int ipo_drawn = 0;
    private int ipo_market = 0;
    @ViewInject(R.id.ipo_string)
    TextView ipo_string;
    @ViewInject(R.id.mviewpager)
    ViewPager mviewpager;
    @ViewInject(R.id.ipo_layout)
    RelativeLayout ipo_layout;
    @ViewInject(R.id.mindicator)
    CirclePageIndicator mindicator;

    /**
     * Builds the IPO summary from the three counters and leaves out any part that is zero. For
     * example, apply 2, drawn 0 and market 1 give "今日2只申购1只上市". When all three are zero it returns
     * an empty string.
     */
    private String getIPO() {
        String s = "";
        if (ipo_apply + ipo_drawn + ipo_market == 0) {
            s = "";
        } else {
            StringBuffer buffer = new StringBuffer();
            buffer.append("今日");
            if (ipo_apply > 0) {
                buffer.append(ipo_apply);
                buffer.append("只申购");
            }
            if (ipo_drawn > 0) {
                buffer.append(ipo_drawn);
                buffer.append("只中签");
            }
            if (ipo_market > 0) {
                buffer.append(ipo_market);
                buffer.append("只上市");
            }
            // Resets the counters once their text is built, so the next calendar parse counts from
            // zero.
            ipo_apply = 0;
            ipo_drawn = 0;
            ipo_market = 0;
            s = buffer.toString();
        }
        return s;
    }

    /**
     * Opens IpoMainActivity with both calendar lists as Serializable extras; the lists are empty
     * until a calendar response has been parsed.
     */
    @OnClick({R.id.ipo_layout})
    public void layoutClick(View view) {
        switch (view.getId()) {
            case R.id.ipo_layout:
                Bundle bundle = new Bundle();
                bundle.putSerializable("clist", calendarList);
                bundle.putSerializable("mlist", marketList);
                goActivity(IpoMainActivity.class, bundle);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflates and initialises only once and reuses the same view afterwards, so initview
        // never builds rows or adapters twice.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.hq_hs_layout, container, false);
            initview();
        } else {
            // A reused view may still be attached to its old container, and adding a view that
            // already has a parent throws, so it is detached first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }


    @Override
    public void reqdata() {
        // Skip the requests when no refresh is due and the index data is already loaded
        if (!super.reqdata(0) && !first && zsList != null && !zsList.isEmpty()) {
            reqdone();
            return;
        }
        first = false;
        reqZS();
        reqRMHY();
        reqRMGN();
        reqZFB();
        reqDFB();
        reqHSLB();
        // The calendar is fetched only while no JSON is stored; a failed or empty response leaves
        // ipoJsonstr empty, so the next reqdata tries again.
        if (ipoJsonstr == null || "".equals(ipoJsonstr)) {
            reqIPO();
        }
    }

    private void reqIPO() {
        String url = "http://api.example/ipo/calendar/0";
        // Failures are ignored and nothing is posted, so the IPO line stays as it was.
        OkHttpUtils.getInstance().get(url, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (response.isSuccessful()) {
                    String jsonstr = response.body().string();
                    if (jsonstr == null || "".equals(jsonstr)) {
                       return;
                    }
                    // The JSON is passed through mHandler so the parse and the TextView update
                    // happen on the handler's thread rather than in the HTTP callback.
                    Message msg = Message.obtain();
                    msg.what = TAG_CALENDAR_PARSE;
                    msg.obj = jsonstr;
                    mHandler.sendMessage(msg);
                } else {
                    // An unsuccessful response's body is never read, so it is closed here to
                    // release the connection.
                    response.body().close();
                }
            }
        });
    }

    /**
     * Created along with the fragment with no explicit Looper, so it uses the looper of the thread
     * that built the fragment. Every view update in this file runs through it.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any exception in a branch is caught and printed, so a short or malformed payload
            // stops that branch partway and leaves the remaining views unchanged.
            try {
                // Called for every message, so a single refresh calls reqdone up to seven times.
                reqdone();
                switch (msg.what) {
                    case TAG_ZS:
                        // Stored in the base class field, where reqdata's skip check reads it.
                        zsList = (ArrayList<Quote>) msg.obj;
                        // Each quote is offered to both pages; setZsData writes only into the cell
                        // whose code matches. For example, 399006 is second in code_array2, so it
                        // fills the second cell of the second page. The index i is the quote's
                        // position in zsList.
                        for (int i = 0; i < zsList.size(); i++) {
                            Quote quote = zsList.get(i);
                            setZsData(layout1, quote, code_array1, i);
                            setZsData(layout2, quote, code_array2, i);
                        }
                        break;
                    case TAG_RMHY:
                        ArrayList<Quote> rmhyList = (ArrayList<Quote>) msg.obj;
                        // Walks the three rows built in initview and reads the list by the same
                        // index. A response with fewer than three quotes throws here, which the
                        // catch absorbs after the earlier rows are filled.
                        for (int i = 0; i < hs_rmhy_content.getChildCount(); i++) {
                            Quote quote = rmhyList.get(i);
                            View view = hs_rmhy_content.getChildAt(i);
                            setAreaData(quote, view);
                        }
                        break;
                    case TAG_RMGN:
                        ArrayList<Quote> rmgnList = (ArrayList<Quote>) msg.obj;
                        for (int i = 0; i < hs_rmgn_content.getChildCount(); i++) {
                            Quote quote = rmgnList.get(i);
                            View view = hs_rmgn_content.getChildAt(i);
                            setAreaData(quote, view);
                        }
                        break;
                    case TAG_ZFB:
                        ArrayList<Quote> zfList = (ArrayList<Quote>) msg.obj;
                        // The adapter is handed the new list and redrawn as a whole.
                        zfAdapter.setList(zfList);
                        zfAdapter.notifyDataSetChanged();
                        break;
                    case TAG_DFB:
                        ArrayList<Quote> dfList = (ArrayList<Quote>) msg.obj;
                        dfAdapter.setList(dfList);
                        dfAdapter.notifyDataSetChanged();
                        break;
                    case TAG_HSLB:
                        ArrayList<Quote> hslList = (ArrayList<Quote>) msg.obj;
                        hslAdapter.setList(hslList);
                        hslAdapter.notifyDataSetChanged();
                        break;
                    case TAG_CALENDAR_PARSE:
                        // msg.obj is the non-empty body string posted by reqIPO.
                        String jsonstr = String.valueOf(msg.obj);
                        // Parses only when the JSON differs from the last parsed copy, so an
                        // identical response neither recounts nor appends to the lists again.
                        if (ipoJsonstr == null || "".equals(ipoJsonstr) || !ipoJsonstr.equals(jsonstr)) {
                            ipoJsonstr = jsonstr;
                            ArrayList<CalendarEntity> calendarEntityList = gson.fromJson(jsonstr, new TypeToken<ArrayList<CalendarEntity>>() {
                            }.getType());
                            for (CalendarEntity entity : calendarEntityList) {
                                String ct = entity.getCt();
                                String dt = entity.getDt();
                                // Today's date as yyyy-MM-dd, compared as a string with each
                                // entry's dt.
                                String date = DateUtil.date2Str(new Date(), "yyyy-MM-dd");
                                // Type "1" is counted when dated today and goes to calendarList.
                                // Types "2" and "3" go to marketList, and only "2" is counted.
                                // Type "4" is only counted and kept in neither list. A null ct
                                // throws and ends the loop through the catch.
                                if (ct.equals("1")) {
                                    if (date.equals(dt)) {
                                        ipo_apply++;
                                    }
                                    calendarList.add(entity);
                                    // Called for each entry that is kept in a list.
                                    IpoUtils.splitCode(entity);
                                } else if (ct.equals("2")) {
                                    if (date.equals(dt)) {
                                        ipo_drawn++;
                                    }
                                    marketList.add(entity);
                                    IpoUtils.splitCode(entity);
                                } else if (ct.equals("3")) {
                                    marketList.add(entity);
                                    IpoUtils.splitCode(entity);
                                } else if (ct.equals("4")) {
                                    if (date.equals(dt)) {
                                        ipo_market++;
                                    }
                                }
                            }
                            // Sets the summary, which is empty when no entry is dated today, and
                            // getIPO resets the counters.
                            ipo_string.setText(getIPO());
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void reqZS() {
        Map<String, Object> map = new HashMap<>();
        // The whole index code string goes out in one request, with the entry count beside it.
        map.put("req", zs_str);
        short size = 6;
        map.put("size", size);
        // Each request uses its own command number, from 118 to 123. The socket callback only
        // parses the answer buffer and posts it; the views are touched later in mHandler.
        SocketUtils.send(118, map, new SocketReqCallBack() {
            @Override
            public void onSuccess(HQResultData info) {
                Message msg = Message.obtain();
                msg.what = TAG_ZS;
                msg.obj = (ArrayList) Parse9512.getInstance().parseData(info.getAnsBuf());
                mHandler.sendMessage(msg);
            }
        });
    }

    private void reqRMHY() {
        Map<String, Object> map = new HashMap<>();
        MultiReq areareq = new MultiReq();
        // Asks for the first three entries of the domain, ranked on the column chosen by
        // StockUtils.getSortNum(2) with sort type 1. Three matches the rows initview creates.
        areareq.setSetdomain(RMHY_SETDOMAIN);
        areareq.setColtype(StockUtils.getSortNum(2));
        areareq.setStartxh((short) 0);
        areareq.setWantnum((short) 3);
        areareq.setSorttype((short) 1);
        map.put("obj", areareq);
        SocketUtils.send(119, map, new SocketReqCallBack() {
            @Override
            public void onSuccess(HQResultData info) {
                Message msg = Message.obtain();
                msg.what = TAG_RMHY;
                msg.obj = (ArrayList) Parse9513.getInstance().parseData(info.getAnsBuf());
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Same request as reqRMHY except for the set domain and the command number, so the answer
     * fills the second block of three rows.
     */
    private void reqRMGN() {
        Map<String, Object> map = new HashMap<>();
        MultiReq areareq = new MultiReq();
        areareq.setSetdomain(RMGN_SETDOMAIN);
        areareq.setColtype(StockUtils.getSortNum(2));
        areareq.setStartxh((short) 0);
        areareq.setWantnum((short) 3);
        areareq.setSorttype((short) 1);
        map.put("obj", areareq);
        SocketUtils.send(120, map, new SocketReqCallBack() {
            @Override
            public void onSuccess(HQResultData info) {
                Message msg = Message.obtain();
                msg.what = TAG_RMGN;
                msg.obj = (ArrayList) Parse9513.getInstance().parseData(info.getAnsBuf());
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Ten quotes from domain 6 on the getSortNum(2) column with sort type 1. reqDFB differs only
     * in sort type 2 and reqHSLB only in the getSortNum(4) column.
     */
    private void reqZFB() {
        Map<String, Object> map = new HashMap<>();
        MultiReq req = new MultiReq();
        req.setColtype(StockUtils.getSortNum(2));
        req.setSetdomain((short) 6);
        req.setWantnum((short) 10);
        req.setSorttype((short) 1);
        map.put("obj", req);
        SocketUtils.send(121, map, new SocketReqCallBack() {
            @Override
            public void onSuccess(HQResultData info) {
                Message msg = Message.obtain();
                msg.what = TAG_ZFB;
                msg.obj = (ArrayList) Parse9513.getInstance().parseData(info.getAnsBuf());
                mHandler.sendMessage(msg);
            }
        });
    }

    private void reqDFB() {
        Map<String, Object> map = new HashMap<>();
        MultiReq req = new MultiReq();
        req.setColtype(StockUtils.getSortNum(2));
        req.setSetdomain((short) 6);
        req.setWantnum((short) 10);
        req.setSorttype((short) 2);
        map.put("obj", req);
        SocketUtils.send(122, map, new SocketReqCallBack() {
            @Override
            public void onSuccess(HQResultData info) {
                Message msg = Message.obtain();
                msg.what = TAG_DFB;
                msg.obj = (ArrayList) Parse9513.getInstance().parseData(info.getAnsBuf());
                mHandler.sendMessage(msg);
            }
        });
    }

    private void reqHSLB() {
        Map<String, Object> map = new HashMap<>();
        MultiReq req = new MultiReq();
        req.setColtype(StockUtils.getSortNum(4));
        req.setSetdomain((short) 6);
        req.setWantnum((short) 10);
        req.setSorttype((short) 1);
        map.put("obj", req);
        SocketUtils.send(123, map, new SocketReqCallBack() {
            @Override
            public void onSuccess(HQResultData info) {
                Message msg = Message.obtain();
                msg.what = TAG_HSLB;
                msg.obj = (ArrayList) Parse9513.getInstance().parseData(info.getAnsBuf());
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Shared by all six sector rows; each row's Quote is in its view tag, set by setAreaData, and
     * a row that has not been filled yet throws on the cast, which is caught.
     */
    View.OnClickListener areaOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                Quote quote = (Quote) v.getTag();
                goAreaList(quote);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Fills one sector row. The change percent always shows, and the code and head-price percent
     * show only when the head price is nonzero. With a zero head price, tv03 and tv04 keep
     * whatever they showed before.
     */
    private void setAreaData(Quote quote, View view) {
        TextView text1 = (TextView) view.findViewById(R.id.tv01);
        TextView text2 = (TextView) view.findViewById(R.id.tv02);
        TextView text3 = (TextView) view.findViewById(R.id.tv03);
        TextView text4 = (TextView) view.findViewById(R.id.tv04);
        float now = quote.getHeadnow();
        float close = quote.getHeadclose();
        String name = quote.getName();
        text1.setText(name);

        short setcode = quote.getSetcode();
        String codestr = quote.getHeadname();
        float cha = quote.getChange();
        float dval = quote.getDval();
        // The sign and colour both follow dval, so a dval of 0 gets no "+" even when the change
        // figure is nonzero.
        int color = StockUtils.getFontColor(mContext, dval);
        String changestr1 = DataUtils.rahToStr(cha, 2, (short) -1);
        if (dval > 0) {
            changestr1 = "+" + changestr1;
        }
        changestr1 += "%";
        text2.setText(changestr1);
        text2.setTextColor(color);

        if (now != 0) {
            // The colour comes from the head-price difference, or from 0 when the close is 0, so
            // the fallback text gets the neutral colour.
            int color2 = StockUtils.getFontColor(mContext, close == 0 ? 0 : now - close);
            text4.setTextColor(color2);
            // Percent from the head price and close. For example now 10.5 and close 10 give (0.5 /
            // 10) * 100 = 5.00%. A close of 0 shows the default text in the normal colour.
            String changestr2 = close == 0 ? mContext.getString(R.string.stock_quote_defaultval)
                    : DataUtils.rahToStr((now - close) / close * 100, 2, setcode) + "%";
            text4.setText(changestr2);
            text3.setText(codestr);
        }
        // The row itself carries its quote, so the shared click listener can tell the rows apart.
        view.setTag(quote);
        view.setOnClickListener(areaOnClickListener);
    }

    /**
     * Writes an index quote into the cell of this page whose code matches. A quote with a price of
     * 0 is skipped entirely, so its cell keeps its placeholder or previous values.
     */
    private void setZsData(LinearLayout layout, Quote quote, String[] codearray, int position) {
        float now = quote.getNow();
        if (now != 0) {
            String name = quote.getName();
            String codestr = quote.getCode();
            short setcode = quote.getSetcode();
            int tpflag = quote.getTpflag();
            float cha = quote.getChange();
            float dval = quote.getDval();
            // The price and point change use the quote's own tpflag and setcode for formatting,
            // while the percent is always formatted with two decimals and setcode -1.
            String nowstr = DataUtils.rahToStr(now, tpflag, setcode);
            String cha1str = DataUtils.rahToStr(dval, tpflag, setcode);
            String cha2str = DataUtils.rahToStr(cha, 2, (short) -1);
            if (dval > 0) {
                cha1str = "+" + cha1str;
                cha2str = "+" + cha2str;
            }
            cha2str += "%";
            int color = StockUtils.getFontColor(mContext, dval);
            // The loop indexes codearray by child position, which relies on each page holding
            // exactly three cells, as initViewPager builds them.
            for (int i = 0; i < layout.getChildCount(); i++) {
                View view = layout.getChildAt(i);
                TextView text1 = (TextView) view.findViewById(R.id.tv01);
                TextView text2 = (TextView) view.findViewById(R.id.tv02);
                TextView text3 = (TextView) view.findViewById(R.id.tv03);
                TextView text4 = (TextView) view.findViewById(R.id.tv04);
                if (codearray[i].equals(codestr.trim())) {
                    // The tag is the quote's position in zsList, for mIndexOnClickListener in the
                    // base class, and not the cell position.
                    view.setTag(position);
                    view.setOnClickListener(mIndexOnClickListener);
                    text1.setText(name);
                    text2.setText(nowstr);
                    text3.setText(cha1str);
                    text4.setText(cha2str);
                    text2.setTextColor(color);
                    text3.setTextColor(color);
                    text4.setTextColor(color);
                }
            }
        }

    }

    @Override
    public void initview() {
        super.initview();
        // Sets shared static values on StockHelper and records the value 2 through StockUtils
        // before any views are built.
        StockHelper.LV1 = "03";
        StockHelper.LV2 = "10";
        StockUtils.record(mContext, 2);

        initViewPager();

        // Builds three rows in each sector block, matching the three quotes each sector request
        // asks for; mHandler fills them by index.
        for (int i = 0; i < 3; i++) {
            LinearLayout view1 = (LinearLayout) LayoutInflater.from(hs_rmhy_content.getContext()).inflate(R.layout.hq_zs_item_layout, hs_rmhy_content, false);
            LinearLayout view2 = (LinearLayout) LayoutInflater.from(hs_rmgn_content.getContext()).inflate(R.layout.hq_zs_item_layout, hs_rmgn_content, false);
            hs_rmhy_content.addView(view1);
            hs_rmgn_content.addView(view2);
        }
        hs_zfb.setLayoutManager(new LinearLayoutManager(mContext));
        hs_dfb.setLayoutManager(new LinearLayoutManager(mContext));
        hs_hslb.setLayoutManager(new LinearLayoutManager(mContext));
        zfAdapter = new HqListAdapter(new ArrayList<Quote>(), mContext);
        dfAdapter = new HqListAdapter(new ArrayList<Quote>(), mContext);
        // The turnover list's adapter is built with an extra argument of 1, unlike the other two.
        hslAdapter = new HqListAdapter(new ArrayList<Quote>(), mContext, 1);
        hs_zfb.setAdapter(zfAdapter);
        hs_dfb.setAdapter(dfAdapter);
        hs_hslb.setAdapter(hslAdapter);

        zfAdapter.setItemClickListener(new IClickable.ItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                // Hands over the adapter's current list and the tapped position, so the stock
                // screen opens on that quote and can move through the rest of its list.
                StockUtils.startStock(mContext, (ArrayList) zfAdapter.getList(), position);
            }
        });
        dfAdapter.setItemClickListener(new IClickable.ItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                StockUtils.startStock(mContext, (ArrayList) dfAdapter.getList(), position);
            }
        });
        hslAdapter.setItemClickListener(new IClickable.ItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                StockUtils.startStock(mContext, (ArrayList) hslAdapter.getList(), position);
            }
        });

        // Gives each of the base class's expand layouts a number, which the base class uses to
        // decide what its "more" view opens.
        setMoreViewTag(expand_layout0, 0);
        setMoreViewTag(expand_layout1, 12);
        setMoreViewTag(expand_layout2, 1);
        setMoreViewTag(expand_layout3, 2);
        setMoreViewTag(expand_layout4, 11);
    }

    /**
     * Builds the two index pages, each a horizontal row of three equal-weight cells from the same
     * item layout as the sector rows. layout1 and layout2 are kept in fields because the TAG_ZS
     * branch writes into them later.
     */
    private void initViewPager() {
        final ArrayList<View> views = new ArrayList<View>();
        layout1 = new LinearLayout(mviewpager.getContext());
        layout1.setOrientation(LinearLayout.HORIZONTAL);
        layout1.setWeightSum(3);
        layout2 = new LinearLayout(mviewpager.getContext());
        layout2.setOrientation(LinearLayout.HORIZONTAL);
        layout2.setWeightSum(3);

        for (int i = 0; i < 3; i++) {
            String name = zs_array1[i];
            LinearLayout view = (LinearLayout) LayoutInflater.from(layout1.getContext()).inflate(R.layout.hq_zs_item_layout, layout1, false);
            TextView text1 = (TextView) view.findViewById(R.id.tv01);
            text1.setText(name);
            layout1.addView(view);
        }

        for (int i = 0; i < 3; i++) {
            String name = zs_array2[i];
            LinearLayout view = (LinearLayout) LayoutInflater.from(layout2.getContext()).inflate(R.layout.hq_zs_item_layout, layout2, false);
            TextView text1 = (TextView) view.findViewById(R.id.tv01);
            text1.setText(name);
            layout2.addView(view);
        }

        views.add(layout1);
        views.add(layout2);

        IconsViewAdapter adapter = new IconsViewAdapter(views);
        mviewpager.setAdapter(adapter);

        // Bound only after setAdapter, because the indicator reads its page count from the pager's
        // adapter.
        mindicator.setViewPager(mviewpager);
    }
}
