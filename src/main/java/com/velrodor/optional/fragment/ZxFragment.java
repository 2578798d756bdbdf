/*
 * Shows the user's watch list of Optional entries, filtered by a market type picked from a popup,
 * and keeps their prices current from socket quote replies. onResume, reqdata and the account
 * broadcast call queryOptionals, which works on a worker thread and either reads the local list or
 * asks the server through OptionalUtil. Server results come back through queryOptionalListDone and
 * queryOptionalSortDone. Both paths end in mHandler, which sets showOptionals, snapshots it into
 * cacheOptions and calls reqHq and runTimer. reqHq sends request 101 and merges each returned
 * Quote into its matching entry, and the Timer repeats this during trading hours until onPause
 * cancels it; header taps sort showOptionals in place, and sortDone restores the cacheOptions
 * order.
 */
package com.velrodor.optional.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.ResType;
import com.lidroid.xutils.view.annotation.ResInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.data.DataParse;
import com.velrodor.data.HQResultData;
import com.velrodor.data.SocketReqCallBack;
import com.velrodor.data.SocketUtils;
import com.velrodor.data.TimeData;
import com.velrodor.db.DBHelper;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.OptionalBaseFragment;
import com.velrodor.fragment.OptionalFragment;
import com.velrodor.fragment.util.ReqDoneable;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.market.utils.HqUtils;
import com.velrodor.optional.activity.ZxDtActivity;
import com.velrodor.optional.activity.ZxZjActivity;
import com.velrodor.optional.adapter.ZxAdapter;
import com.velrodor.optional.module.Optional;
import com.velrodor.optional.util.IClickable;
import com.velrodor.optional.util.OptionalUtil;
import com.velrodor.optional.util.Sortable;
import com.velrodor.optional.util.ZxCompare;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.activity.PersonalCenterLoginActivity;
import com.velrodor.personal.module.User;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.DataUtils;
import com.velrodor.util.HomeEventHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 自选fragment
 */
public class ZxFragment extends OptionalBaseFragment implements
        ReqDoneable, Sortable, HomeEventHelper {

    //第二层drawble左侧布局
    @ViewInject(R.id.title1)
    TextView title1;
    //第二层drawble右侧布局
    @ViewInject(R.id.title2_layout)
    TextView title2_layout;
    /**
     * Shows the name of the current sortType column, with an up or down arrow while that column is
     * sorted.
     */
    @ViewInject(R.id.title3)
    TextView title3;
    /**
     * Tapping this opens or closes the market type popup through showTypes.
     */
    @ViewInject(R.id.title1_layout)
    RelativeLayout title1_layout;

    /**
     * Tapping this sorts the list by the column that sortType currently selects.
     */
    @ViewInject(R.id.title3_layout)
    RelativeLayout title3_layout;
    //上证指数，指数涨跌幅，指数涨跌点
    @ViewInject(R.id.sh_layout)
    LinearLayout sh_layout;
    @ViewInject(R.id.sh_now)
    TextView sh_now;
    @ViewInject(R.id.sh_zdf)
    TextView sh_zdf;
    @ViewInject(R.id.sh_zd)
    TextView sh_zd;
    @ViewInject(R.id.sh_cje)
    TextView sh_cje;
    //深证成指，数据
    @ViewInject(R.id.sz_layout)
    LinearLayout sz_layout;
    @ViewInject(R.id.sz_now)
    TextView sz_now;
    @ViewInject(R.id.sz_zdf)
    TextView sz_zdf;
    @ViewInject(R.id.sz_zd)
    TextView sz_zd;
    @ViewInject(R.id.sz_cje)
    TextView sz_cje;
    //列表
    @ViewInject(R.id.mlistview)
    RecyclerView mlistview;
    //资金流、动态动向、冲击量2 点击事件
    @ViewInject(R.id.zj_layout)
    LinearLayout zj_layout;
    @ViewInject(R.id.dt_layout)
    LinearLayout dt_layout;
    @ViewInject(R.id.dde_layout)
    LinearLayout dde_layout;
    @ViewInject(R.id.cjl2_layout)
    LinearLayout cjl2_layout;
    /**
     * Shown when there is no user or the user is a visitor, and hidden for a signed-in user;
     * initview and the account broadcast both apply this rule.
     */
    @ViewInject(R.id.login_layout)
    LinearLayout login_layout;
    @ViewInject(R.id.login_btn)
    TextView login_btn;

    /**
     * These eight buttons belong to the popup layout, not the root view. They stay null until
     * showTypes inflates the popup and injects it, and the same injection routes their clicks to
     * viewClick.
     */
    @ViewInject(R.id.btn_qbgp)
    TextView btn_qbgp;
    @ViewInject(R.id.btn_hsgp)
    TextView btn_hsgp;
    @ViewInject(R.id.btn_hszq)
    TextView btn_hszq;
    @ViewInject(R.id.btn_hsjj)
    TextView btn_hsjj;
    @ViewInject(R.id.btn_mg)
    TextView btn_mg;
    @ViewInject(R.id.btn_gg)
    TextView btn_gg;
    @ViewInject(R.id.btn_xh)
    TextView btn_xh;
    @ViewInject(R.id.btn_qh)
    TextView btn_qh;
    /**
     * Popup height in pixels, injected from a dimension resource and cast to int in showTypes.
     */
    @ResInject(id = R.dimen.common_100, type = ResType.Dimension)
    float common_100;

    private ZxAdapter zxAdapter;

    /**
     * Registered in onAttach and unregistered in onDetach; it reloads the list when the account
     * changes.
     */
    private ReceiveBroadCast receiveBroadCast;
    /**
     * Refreshed from PersonalCenterApp in initview, on the queryOptionals worker thread and in the
     * broadcast receiver, so it can be replaced while other code reads it.
     */
    private User user;
    private DBHelper dbHelper;
    /**
     * The local list loaded for the initial type in initview. Its size is sent to the server as
     * the local count, and it is passed to compareOptionals when the server list arrives.
     */
    private List<Optional> dbOptionals;
    /**
     * The list that is displayed and quoted. reqHq writes quote data into its elements, and a type
     * change, a reload, an edit or sortDone replaces it with a new list.
     */
    public ArrayList<Optional> showOptionals;
    /**
     * reqHq calls reqData on it before it sends a request and reqDone when the request finishes,
     * so a host can show and hide progress.
     */
    private ReqDoneListener listener;

    /**
     * A type id from getTypeId, where -1 means every type. It chooses the trading-hours table in
     * checkTime and the filter passed to getLocalOptionals.
     */
    private int stockType = -1;
    public static boolean isNeedReload = false;
    public static boolean isNeedReq;

    /**
     * A preference value that is passed to HqUtils.showAlert together with its key when the type
     * with id 1 is chosen.
     */
    private int isOptionalHKVisit = 0;
    private SharePerfenceUtil spu;
    /**
     * Non-null only while a periodic refresh is scheduled. cancelTimer sets it back to null so
     * that runTimer can build a new Timer.
     */
    private Timer mtimer;
    /**
     * The refresh period in milliseconds, read in runTimer. A value of 0 means a single request
     * and no timer.
     */
    private int timeinterval;
    /**
     * Starts true. The first quote reply writes every shown entry to the database and then sets it
     * to false, and nothing in this class sets it back.
     */
    private boolean save2DB = true;
    private String ZS_HQ_STR = "0100000100399001";


    /**
     * Holds the popup's type buttons so that viewClick can reset all of their styles. It is null
     * until showTypes builds the popup.
     */
    private TextView[] textArray = null;
    /**
     * The arrows are appended to header text to show the sort direction, and replaceTags strips
     * them before the text is reused or compared.
     */
    private String up = "↑";
    private String down = "↓";
    /**
     * Ranges from 1 to 3. It picks the ZxCompare key and the title3 label, and each onViewClick
     * call moves it to the next value in a cycle.
     */
    private int sortType = 1;
    private String SORT_NAME_ZDF = "涨跌幅";
    private String SORT_NAME_ZD = "涨跌额";
    private String SORT_NAME_CJE = "总市值";
    /**
     * True while the active sort came from title3, so that switching columns re-sorts the list by
     * the new column.
     */
    private boolean inSort = false;
    /**
     * btnClick and viewClick call this without a null check, so it has to be set before any header
     * tap or type change.
     */
    private Sortable.OnSortListener onSortListener;

    /**
     * Holds the order from before any sort, which sortDone copies back into showOptionals.
     */
    public List<Optional> cacheOptions = new ArrayList<>();
    /**
     * The direction for the next title2 sort. It flips after each sort, so repeated taps alternate
     * between descending and ascending.
     */
    private boolean sortAsc1 = false;
    /**
     * The direction for title3 sorts. It flips before each sort, and a title2 sort resets it to
     * true, so the first title3 tap after a reset sorts with false.
     */
    private boolean sortAsc2 = true;
    /**
     * layoutClick opens the stock screen from this list only when the list is non-empty.
     */
    private ArrayList<Quote> quotelist = new ArrayList<>();

    /**
     * Built once by showTypes and then shown or dismissed on later calls.
     */
    private PopupWindow popupLayout;
    /**
     * While true, the next onResume runs a full server sync instead of a local reload. The login
     * button sets it again, so returning from login syncs the account's list.
     */
    private boolean first = true;

    /**
     * Handles header, navigation and login taps. Each branch sets StockHelper level codes and then
     * calls StockUtils.record, and the sort branches reorder showOptionals in place.
     */
    @OnClick({R.id.login_btn, R.id.title1_layout, R.id.zj_layout,
            R.id.dde_layout, R.id.dt_layout, R.id.cjl2_layout, R.id.title2_layout, R.id.title3_layout})
    public void btnClick(View view) {
        // This runs before the branch, so every tap handled here carries the same LV1 code.
        StockHelper.LV1 = "02";

        if (view == login_btn) {
            // Setting this makes onResume sync with the server when the login screen closes.
            first = true;
            goActivity(PersonalCenterLoginActivity.class);

        } else if (view == title1_layout) {
            StockHelper.LV2 = "19";
            StockUtils.record(mContext, 2);

            showTypes();
        } else if (view == zj_layout) {
            StockHelper.LV2 = "15";
            StockUtils.record(mContext, 2);

            // checkData loads entries of every type (-1), not only the current filter. It has
            // already shown a prompt when the list is empty, so the branch only returns.
            ArrayList<Optional> list = checkData();
            if (list == null || list.isEmpty()) {
                return;
            }
            Bundle bundle = new Bundle();
            // Type 0 here and type 1 in the next branch tell ZxZjActivity which of the two views
            // to open.
            bundle.putInt("type", 0);
            bundle.putSerializable("OptionaList", list);
            goActivity(ZxZjActivity.class, bundle);
        } else if (view == dde_layout) {
            StockHelper.LV2 = "16";
            StockUtils.record(mContext, 2);

            ArrayList<Optional> list = checkData();
            if (list == null || list.isEmpty()) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            bundle.putSerializable("OptionaList", list);
            goActivity(ZxZjActivity.class, bundle);
        } else if (view == dt_layout) {
            StockHelper.LV2 = "17";
            StockUtils.record(mContext, 2);

            ArrayList<Optional> list = checkData();
            if (list == null || list.isEmpty()) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("OptionaList", list);
            goActivity(ZxDtActivity.class, bundle);
        } else if (view == cjl2_layout) {
            StockHelper.LV2 = "18";
            StockUtils.record(mContext, 2);

            StockUtils.btnClick(29, mContext);
        } else if (view == title2_layout) {
            StockHelper.LV2 = "20";
            // A title2 sort ends any title3 sort: inSort is cleared, the title3 arrow is stripped
            // and sortAsc2 is reset.
            inSort = false;
            title3.setText(replaceTags(title3.getText().toString()));
            sortAsc2 = true;
            // The listener hears about the sort before showOptionals is reordered.
            onSortListener.sort();

            // The snapshot is taken only while cacheOptions is empty, so it holds the order from
            // before the first sort. sortDone restores from it. A reload puts the reloaded list in
            // it, and a type change empties it.
            if (cacheOptions.isEmpty()) {
                cacheOptions.addAll(showOptionals);
            }
            String title = replaceTags(title2_layout.getText().toString());

            // The arrow shows the direction used now, and the flag flips after the sort. For
            // example, the first tap sorts with ZxCompare(0, false) and a down arrow, and the
            // second tap sorts with true and an up arrow.
            if (sortAsc1) {
                title2_layout.setText(title + up);
                StockHelper.LV3 = "02";

            } else {
                title2_layout.setText(title + down);
                StockHelper.LV3 = "01";

            }
            StockUtils.record(mContext, 3);

            //涨幅排序
            Collections.sort(showOptionals, new ZxCompare(0, sortAsc1));
            sortAsc1 = !sortAsc1;
            zxAdapter.setOptionals(showOptionals);
            zxAdapter.notifyDataSetChanged();
        } else if (view == title3_layout) {
            // Flipping before use means the arrow and the comparator both use the new direction.
            sortAsc2 = !sortAsc2;
            inSort = true;
            title2_layout.setText(replaceTags(title2_layout.getText().toString()));
            sortAsc1 = false;
            onSortListener.sort();

            if (cacheOptions.isEmpty()) {
                cacheOptions.addAll(showOptionals);
            }
            String title = replaceTags(title3.getText().toString());
            // LV2 depends on the sorted column, and LV3 is "02" for an ascending sort and "01"
            // otherwise.
            switch (sortType) {
                case 1:
                    StockHelper.LV2 = "21";
                    if (sortAsc2) {
                        StockHelper.LV3 = "02";
                    } else {
                        StockHelper.LV3 = "01";
                    }
                    break;
                case 2:
                    StockHelper.LV2 = "22";
                    if (sortAsc2) {
                        StockHelper.LV3 = "02";
                    } else {
                        StockHelper.LV3 = "01";
                    }
                    break;
                case 3:
                    StockHelper.LV2 = "23";
                    if (sortAsc2) {
                        StockHelper.LV3 = "02";
                    } else {
                        StockHelper.LV3 = "01";
                    }
                    break;
            }

            StockUtils.record(mContext, 3);

            if (sortAsc2) {
                title3.setText(title + up);
            } else {
                title3.setText(title + down);
            }

            //按当前排序类型排序
            Collections.sort(showOptionals, new ZxCompare(sortType, sortAsc2));
            zxAdapter.setOptionals(showOptionals);
            zxAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the user's local entries of every type and shows the edit prompt when there are
     * none; the result may be null or empty. It reads the uid from PersonalCenterApp.getUSER()
     * without checking it for null.
     */
    private ArrayList<Optional> checkData() {
        ArrayList<Optional> options = OptionalUtil.getLocalOptionals(mContext, PersonalCenterApp.getUSER().getUid(), -1);
        if (options == null || options.isEmpty()) {
            showToast(mContext.getResources().getString(R.string.optional_edit_prompt));
        }
        return options;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The inflated view is kept across view re-creation. A kept view is removed from its old
        // parent first, because Android rejects adding a view that already has a parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.zx_zx_layout, container, false);
            ViewUtils.inject(this, rootView);
            initview();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    /**
     * Reads the user, sets the login bar, loads the local list for the type named in title1, and
     * wires zxAdapter to the RecyclerView along with its two click callbacks.
     */
    private void initview() {
        dbHelper = DBHelper.getInstance(mContext);

        user = PersonalCenterApp.getUSER();

        if (user == null || user.getIs_visitor() == 1) {
            login_layout.setVisibility(View.VISIBLE);
        } else {
            login_layout.setVisibility(View.GONE);
        }

        // The title text is stripped of arrows before getTypeId, because a label with an arrow
        // would not match any name and would fall back to -1.
        dbOptionals = user == null ? null : OptionalUtil.getLocalOptionals(
                mContext, user.getUid(), getTypeId(replaceTags(title1.getText().toString())));
        showOptionals = new ArrayList<>();

        if (dbOptionals != null && !dbOptionals.isEmpty()) {
            showOptionals.addAll(dbOptionals);
            // The adapter starts with dbOptionals, while showOptionals is a separate list holding
            // the same elements.
            zxAdapter = new ZxAdapter(dbOptionals, mContext);
        } else {
            zxAdapter = new ZxAdapter(new ArrayList<Optional>(), mContext);
        }
        spu = SharePerfenceUtil.getInstance(mContext);
        isOptionalHKVisit = spu.getIntValue("isOptionalHKVisit");
        mlistview.setLayoutManager(new LinearLayoutManager(mContext));
        mlistview.setAdapter(zxAdapter);
        zxAdapter.setItemClickListener(new IClickable.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Rebuilds the whole shown list in display order as quotes, so that the detail
                // screen receives every entry and position indexes the tapped one.
                ArrayList<Quote> quotes = new ArrayList<>();
                for (Optional optional : showOptionals) {
                    Quote quote = new Quote();
                    quote.setCode(optional.getSzLable());
                    quote.setSetcode((short) optional.getIMarketID());
                    quote.setName(optional.getSzName());
                    quote.setTpflag(optional.getTpflag());

                    quotes.add(quote);
                }

                if (!quotes.isEmpty()) {
                    StockUtils.startStock(mContext, quotes, position);
                }
            }
        });

        zxAdapter.setViewClickListener(new IClickable.ViewClickListener() {
            @Override
            public void onViewClick(int position) {
                // Cycles the column from 1 to 2 to 3 and back to 1. For example, 3 becomes 4, is
                // reset to 1, and the label becomes SORT_NAME_ZDF.
                sortType++;
                if (sortType > 3) {
                    sortType = 1;
                }
                String sortUnit = "";
                // The list is re-sorted only when a title3 sort is active. Otherwise the label
                // changes with no arrow and the order stays as it is.
                if (inSort) {
                    if (sortAsc2) {
                        sortUnit = up;
                    } else {
                        sortUnit = down;
                    }
                    Collections.sort(showOptionals, new ZxCompare(sortType, sortAsc2));
                }
                setTypeName(sortUnit);
                zxAdapter.setSortType(sortType);
                zxAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Sets title3 to the name for sortType with the given arrow or an empty string; values outside
     * 1 to 3 leave the text unchanged.
     */
    private void setTypeName(String sortUnit) {
        switch (sortType) {
            case 1:
                title3.setText(SORT_NAME_ZDF + sortUnit);
                break;
            case 2:
                title3.setText(SORT_NAME_ZD + sortUnit);
                break;
            case 3:
                title3.setText(SORT_NAME_CJE + sortUnit);
                break;
        }
    }

    /**
     * Does nothing without a network. A signed-in non-visitor gets a server sync, and anyone else
     * gets a local reload.
     */
    public void reqdata() {
        if (StockUtils.isNetWorkConnected(mContext)) {
            boolean sync = user != null && user.getIs_visitor() != 1;
            queryOptionals(sync);
        }
    }

    public void cancelTimer() {
        if (mtimer != null) {
            mtimer.cancel();
            mtimer = null;
        }
    }


    /**
     * Starts periodic quote refresh only while the parent fragment is resumed and no Timer exists.
     * The interval is read in seconds and converted, so 5 becomes 5000 ms.
     */
    public void runTimer() {

        try {
            if (getParentFragment().isResumed()) {
                timeinterval = StockUtils.getRefreshInterval(mContext) * 1000;
                if (mtimer == null) {
                    mtimer = new Timer();
                    TimerTask timertask = new TimerTask() {

                        @Override
                        public void run() {
                            try {

                                // Ticks outside the trading hours for the current type do nothing.
                                // The TimerTask runs on the Timer's own thread, not the UI thread.
                                if (checkTime() && timeinterval != 0) {
                                    reqHq(false);
                                    // Index quotes are refreshed only during the default session
                                    // hours.
                                    boolean inTime = DataUtils.checktime(TimeData.TIMES_DEFALUT);
                                    if (inTime) {
                                        reqZsHq();
                                    }
                                }

                            } catch (Exception e) {
                                LogUtils.d("计时器刷新异常", e);
                            }
                        }
                    };
                    // An interval of 0 gets one full request and no schedule. Otherwise quotes and
                    // index data are requested at once and then repeated every interval after an
                    // initial delay of one interval.
                    if (timeinterval == 0) {
                        cancelTimer();
                        reqHq(true);
                    } else {
                        reqHq(true);
                        reqZsHq();
                        if (mtimer != null) {
                            mtimer.schedule(timertask, timeinterval, timeinterval);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Maps stockType to a trading-hours table and reports whether the current time falls inside
     * it. Type 1 always returns false, -1 and 4 share one table, and 0, 6 and unknown types use
     * the default table. Every call also records a level 3 event with LV2 "19", including calls
     * from the timer thread.
     */
    private boolean checkTime() {
        StockHelper.LV2 = "19";
        boolean checktime;
        switch (stockType) {
            case -1:
                StockHelper.LV3 = "01";
                checktime = DataUtils.checktime(TimeData.TIMES_METAL_GJ);
                break;
            case 0:
                StockHelper.LV3 = "02";
                checktime = DataUtils.checktime(TimeData.TIMES_DEFALUT);
                break;
            case 1:
                StockHelper.LV3 = "03";
                checktime = false;
                break;
            case 2:
                StockHelper.LV3 = "04";
                checktime = DataUtils.checktime(TimeData.TIMES_US);
                break;
            case 3:
                StockHelper.LV3 = "05";
                checktime = DataUtils.checktime(TimeData.TIMES_BOHAI);
                break;
            case 4:
                StockHelper.LV3 = "06";
                checktime = DataUtils.checktime(TimeData.TIMES_METAL_GJ);
                break;
            case 5:
                StockHelper.LV3 = "07";
                checktime = DataUtils.checktime(TimeData.TIMES_FUTURES_DL);
                break;
            case 6:
                StockHelper.LV3 = "08";
                checktime = DataUtils.checktime(TimeData.TIMES_DEFALUT);
                break;
            default:
                checktime = DataUtils.checktime(TimeData.TIMES_DEFALUT);
                break;
        }
        StockUtils.record(mContext, 3);

        return checktime;
    }

    /**
     * Requests quotes for every shown entry and merges them in. The varargs flags are passed
     * unchanged to buildMarketPara.
     */
    public void reqHq(boolean... b) {
        // With nothing to quote, message 3 is posted and reqDone is sent, so a listener waiting on
        // this request is released.
        if (showOptionals == null || showOptionals.isEmpty()) {
            Message msg = Message.obtain();
            msg.what = 3;
            mHandler.sendMessage(msg);
            if (listener != null) {
                listener.reqDone();
            }
            return;
        }
        // Outside trading hours the request is skipped unless HqUtils.AUTO_REFRESH is set. reqData
        // has not been called yet, so no reqDone is owed.
        if (!checkTime() && !HqUtils.AUTO_REFRESH) {
            return;
        }


        if (listener != null) {
            listener.reqData();
        }
        Map<String, Object> map = new HashMap<String, Object>();
        String reqstr = OptionalUtil.buildMarketPara(showOptionals, b);
        map.put("req", reqstr);

        // The entry count assumes that each entry takes 24 characters of the request string; for
        // example, three entries make 72 characters and a size of 3.
        map.put("size", (short) (reqstr.length() / 24));
        SocketUtils.send(101, map, new SocketReqCallBack() {

            @Override
            public void onSuccess(HQResultData info) {
                DataParse pu = new DataParse();
                ArrayList<Quote> list = pu.parseCombExpandJSON(info.getAnsBuf());
                try {
                    ArrayList<Quote> optionalQList = list;
                    runZsBanner();
                    if (null != listener) {
                        listener.reqDone();
                    }
                    // Each quote is matched by market id and code, and the labelled break stops at
                    // the first match, so only the first of two duplicate entries gets updated.
                    for (Quote quote : optionalQList) {
                        main:
                        for (Optional op : showOptionals) {
                            if (op.getIMarketID() == quote.getSetcode() && op.getSzLable().equals(quote.getCode())) {
                                if (StringUtils.isEmpty(quote.getName())) {
                                    op.setSzName("  --");
                                } else {
                                    op.setSzName(quote.getName());
                                }

                                float tclose;

                                // A zero current price sets the change and the price to 0 and
                                // leaves the other quote fields as they were.
                                if (quote.getNow() == 0) {
                                    op.setUpDown(0);
                                    op.setPrice(0);
                                } else {
                                    int grouptype = StockUtils.getGroupType(op.getIMarketID(), op.getSzLable());
                                    // Group types 1, 2 and 4 use getClose as the base for markets
                                    // 9 to 12 and getYclose for other markets; every other group
                                    // uses getClose.
                                    if (grouptype == 1 || grouptype == 4 || grouptype == 2) {
                                        if (op.getIMarketID() == 9 || op.getIMarketID() == 10 || op.getIMarketID() == 11 || op.getIMarketID() == 12) {
                                            tclose = quote.getClose();
                                        } else {
                                            tclose = quote.getYclose();
                                        }
                                    } else {
                                        tclose = quote.getClose();
                                    }

                                    if (tclose == 0) {
                                        op.setUpDown(0);
                                        op.setPrice(0);
                                    } else {
                                        // The change is a percentage of the base. For example, now
                                        // 10.5 and base 10 give upDown 5.0 and upDownVal 0.5. The
                                        // price goes through rahToStr and is parsed back to a
                                        // double.
                                        op.setUpDown((quote.getNow() - tclose) / tclose * 100);
                                        op.setPrice(Double.parseDouble(DataUtils.rahToStr(quote.getNow(), quote.getTpflag(), quote.getSetcode())));
                                        op.setUpDownVal(quote.getNow() - tclose);

                                        op.setNowUnit(quote.getNowvol());
                                        op.setTotalUnit(quote.getVolume());
                                        op.setChangeRate(quote.getFhsl());
                                        op.setProfitRate(quote.getSyl());
                                        op.setTotalMoney(quote.getAmount());
                                        op.setTotalValue(quote.getTotalValue());
                                    }
                                }
                                if (StringUtils.isEmpty(op.getSzName())) {
                                    op.setSzName("  --");
                                }
                                op.setTpflag(quote.getTpflag());
                                break main;
                            }
                        }

                    }
                    // The database write runs on its own thread, and save2DB limits it to the
                    // first successful reply.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                if (save2DB) {
                                    for (Optional op : showOptionals) {
                                        dbHelper.update(op);
                                    }
                                    save2DB = false;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                    zxAdapter.setOptionals(showOptionals);
                    zxAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void runZsBanner() {
    }

    public void reqZsHq() {
    }

    /**
     * Works on a worker thread. With sync false it reads the local list for the current type and
     * posts message 1; with sync true a signed-in non-visitor asks the server, and the reply comes
     * back through the ReqDoneable callbacks on this fragment.
     */
    private void queryOptionals(final boolean sync) {

        if (isNeedReload) {
            isNeedReload = false;
        }

        new Thread(new Runnable() {

            @Override
            public void run() {

                user = PersonalCenterApp.getUSER();
                if (null == user) {
                    return;
                }
                try {

                    final String uid = user.getUid();
                    String isEnter = SharePerfenceUtil.getInstance(mContext).getStringValue("FIRST_ENTER_OPTIONAL");

                    // Runs only while the FIRST_ENTER_OPTIONAL preference is empty. It applies
                    // setMType to every local entry, saves it, and then stores "1" so that later
                    // calls skip this step.
                    if (StringUtils.isEmpty(isEnter)) {
                        List<Optional> tempOptionals = OptionalUtil.getLocalOptionals(mContext, uid, -1);
                        if (tempOptionals != null && !tempOptionals.isEmpty()) {
                            for (Optional op : tempOptionals) {
                                OptionalUtil.setMType(op);
                                dbHelper.update(op);
                            }
                        }
                        SharePerfenceUtil.getInstance(mContext).setStringValue("FIRST_ENTER_OPTIONAL", "1");
                    }

                    if (!sync) {
                        // showOptionals is replaced on this worker thread, and the adapter is
                        // updated only when the handler receives message 1.
                        showOptionals = OptionalUtil.getLocalOptionals(mContext, uid, getTypeId(replaceTags(title1.getText().toString())));
                        Message msg = Message.obtain();
                        msg.what = 1;
                        mHandler.sendMessage(msg);
                    } else {
                        //登录用户
                        if (user.getIs_visitor() != 1) {
                            String local_trans_time;
                            String local_count;
                            // If dbOptionals is null or the time lookup throws, both values fall
                            // back to "0".
                            try {
                                long t2 = OptionalUtil.getmOperTime(mContext);
                                local_trans_time = String.valueOf(t2);
                                local_count = String.valueOf(dbOptionals.size());
                            } catch (Exception e) {
                                local_trans_time = "0";
                                local_count = "0";
                                e.printStackTrace();
                            }
                            OptionalUtil.getServerOptionals(mContext, uid, local_trans_time, local_count, ZxFragment.this);
                        }
                    }
                } catch (Exception e) {

                    e.printStackTrace();

                }
            }
        }).start();
    }


    /**
     * Builds the popup once, using the screen width (0 when there is no activity) and common_100
     * as the height. It then toggles visibility, so viewClick can call it again to close the
     * popup.
     */
    private void showTypes() {
        if (popupLayout == null) {
            int mwidth = 0;
            if (getActivity() != null) {
                mwidth = StockUtils.getScreenParam(getActivity())[0];
            }
            View view = LayoutInflater.from(title1_layout.getContext()).inflate(R.layout.zx_pop_types_layout, null);

            // Injecting the popup view binds the btn_ fields and routes their clicks to viewClick.
            ViewUtils.inject(this, view);

            textArray = new TextView[]{btn_qbgp, btn_hsgp, btn_gg, btn_mg, btn_hsjj, btn_hszq, btn_xh, btn_qh};
            popupLayout = new PopupWindow(view, mwidth, (int) common_100);
            // Setting a background together with focusable and outside-touchable lets a tap
            // outside the popup dismiss it.
            popupLayout.setBackgroundDrawable(new BitmapDrawable());
            popupLayout.setFocusable(true);
            popupLayout.setOutsideTouchable(true);

        }

        if (popupLayout.isShowing()) {
            popupLayout.dismiss();
        } else {
            popupLayout.showAsDropDown(title1_layout);
        }

    }

    /**
     * The server list arrives here, and its sort order is fetched next; a null list stops the
     * chain at this point.
     */
    @Override
    public void queryOptionalListDone(List<Optional> optionalList) {
        if (optionalList != null) {
            OptionalUtil.getOptionalSorts(optionalList, mContext,
                    user.getUid(), this);
        }
    }

    @Override
    public void queryOptionalSortDone(List<Optional> optionalSortList) {
        // Reconciles the local list with the server's ordered list, then passes the list to
        // mHandler so that UI work runs on the handler's thread.
        OptionalUtil.compareOptionals(mContext, dbOptionals, optionalSortList);
        Message msg = Message.obtain();
        msg.what = 2;
        msg.obj = optionalSortList;
        mHandler.sendMessage(msg);
    }

    /**
     * Message 1 finishes a local reload, 2 finishes a server sync and 3 marks an empty list. The
     * handler is bound to the Looper of the thread that constructs the fragment.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    case 1:
                        if (showOptionals != null) {
                            // The fresh order becomes the snapshot, so a later sortDone returns to
                            // it instead of an older list.
                            cacheOptions.clear();
                            cacheOptions.addAll(showOptionals);
                            zxAdapter.setOptionals(showOptionals);
                            zxAdapter.notifyDataSetChanged();
                            reqHq(true);
                            runTimer();
                        } else {
                            zxAdapter.setOptionals(new ArrayList<Optional>());
                            zxAdapter.notifyDataSetChanged();
                        }
                        break;
                    case 2:
                        List<Optional> optionalSortList = (List<Optional>) msg.obj;
                        if (optionalSortList != null) {
                            // The server-ordered list replaces showOptionals, and cacheOptions is
                            // reset to match before quotes are requested.
                            showOptionals = new ArrayList<Optional>();
                            showOptionals.addAll(optionalSortList);
                            cacheOptions.clear();
                            cacheOptions.addAll(showOptionals);

                            reqHq(true);
                            runTimer();
                        }
                        if (listener != null) {
                            listener.reqDone();
                        }
                        break;
                    case 3:
                        runZsBanner();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Stops the periodic refresh while the fragment is paused; onResume restarts it.
        cancelTimer();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Works only when this is the selected page (position 0) of OptionalFragment. The first
        // resume syncs with the server, a pending REFRESH_ZX flag is consumed by a local reload,
        // and any other resume only restarts the timer.
        if (OptionalFragment.position == 0) {
            StockHelper.LV1 = "02";
            StockUtils.record(mContext, 1);
            if (first) {
                queryOptionals(true);
                first = false;
            } else {
                if (HqUtils.REFRESH_ZX) {
                    HqUtils.REFRESH_ZX = false;
                    queryOptionals(false);
                } else {
                    runTimer();
                }
            }
        }

    }

    @Override
    public void setReqDoneListener(ReqDoneable.ReqDoneListener listener) {
        this.listener = listener;
    }

    /**
     * Handles a type button in the popup. It restyles the buttons, clears any sort, closes the
     * popup, loads the local list for the chosen type and requests its quotes.
     */
    @OnClick({R.id.btn_qbgp, R.id.btn_hsgp, R.id.btn_hszq, R.id.btn_hsjj, R.id.btn_mg,
            R.id.btn_gg, R.id.btn_xh, R.id.btn_qh})
    public void viewClick(View view) {
        for (int i = 0; i < textArray.length; i++) {
            TextView textView = textArray[i];
            textView.setTextColor(Color.parseColor("#666666"));
            textView.setBackgroundResource(R.drawable.cw_bd_table_boder);

        }
        if (view instanceof TextView) {
            title2_layout.setText(replaceTags(title2_layout.getText().toString()));
            title3.setText(replaceTags(title3.getText().toString()));
            // Arrows are stripped and the listener is told the sort ended before the list for the
            // new type is loaded.
            onSortListener.sortDone();

            TextView mText = (TextView) view;
            mText.setTextColor(Color.parseColor("#ff4900"));
            mText.setBackgroundResource(R.drawable.cw_bd_table_checked_boder);

            String typeName = mText.getText().toString();
            showTypes();

            title1.setText(typeName);

            stockType = getTypeId(typeName);
            if (stockType == 1) {
                // The type with id 1 re-reads its preference and shows an alert through HqUtils.
                isOptionalHKVisit = spu.getIntValue("isOptionalHKVisit");
                HqUtils.showAlert(mContext, isOptionalHKVisit,
                        "isOptionalHKVisit", spu);
            }
            showOptionals = OptionalUtil.getLocalOptionals(mContext,
                    PersonalCenterApp.getUSER().getUid(), stockType);
            // Emptying the snapshot makes the next header sort capture this type's order.
            cacheOptions.clear();


            zxAdapter.setOptionals(showOptionals);
            zxAdapter.notifyDataSetChanged();

            reqHq(true);
        }

    }

    /**
     * Maps an exact, arrow-free label to a type id; any other text returns -1, the same id as the
     * all-types label.
     */
    public int getTypeId(String title) {
        int typeId = -1;
        if (title.equals("全部股票")) {
            typeId = -1;
        } else if (title.equals("沪深股票")) {
            typeId = 0;
        } else if (title.equals("港股")) {
            typeId = 1;
        } else if (title.equals("美股")) {
            typeId = 2;
        } else if (title.equals("商品")) {
            typeId = 3;
        } else if (title.equals("贵金属")) {
            typeId = 4;
        } else if (title.equals("期货")) {
            typeId = 5;
        } else if (title.equals("基金")) {
            typeId = 6;
        }
        return typeId;
    }

    /**
     * Ends a sort. It resets both direction flags and inSort, strips the arrows, and rebuilds
     * showOptionals from the cacheOptions snapshot.
     */
    public void sortDone() {

        inSort = false;

        sortAsc1 = false;
        sortAsc2 = true;


        title2_layout.setText(replaceTags(title2_layout.getText().toString()));
        title3.setText(replaceTags(title3.getText().toString()));

        showOptionals = new ArrayList<Optional>();
        showOptionals.addAll(cacheOptions);

        zxAdapter.setOptionals(showOptionals);
        zxAdapter.notifyDataSetChanged();
    }


    /**
     * Shows the list returned by the edit screen. cacheOptions is left unchanged and no quotes are
     * requested here.
     */
    public void editDone(ArrayList<Optional> mlist) {
        try {
            showOptionals = new ArrayList<Optional>();
            showOptionals.addAll(mlist);
            zxAdapter.setOptionals(showOptionals);
            zxAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Removes every up and down arrow, so that header text can be compared with type names and
     * given a fresh arrow.
     */
    private String replaceTags(String title) {
        return title.replace(up, "").replace(down, "");
    }

    @OnClick({R.id.sh_layout, R.id.sz_layout})
    public void layoutClick(View view) {
        // sh_layout maps to index 0 of quotelist and sz_layout to index 1.
        int position = 0;
        if (view == sh_layout) {
            position = 0;
        } else if (view == sz_layout) {
            position = 1;
        }
        if (!quotelist.isEmpty()) {
            StockUtils.startStock(mContext, quotelist, position);
        }
    }

    @Override
    public void setOnSortListener(Sortable.OnSortListener onSortListener) {
        this.onSortListener = onSortListener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Only request code 11 with RESULT_OK is handled; its "OPLIST_TAG" list is passed to
            // editDone, and a failed cast is caught.
            if (getActivity() != null && requestCode == 11) {

                if (getActivity() != null && resultCode == Activity.RESULT_OK) {
                    ArrayList<Optional> mlist = (ArrayList<Optional>) data
                            .getSerializableExtra("OPLIST_TAG");
                    editDone(mlist);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onAttach(Context context) {

        // The receiver is registered on the attaching context, and onDetach unregisters it from
        // the activity.
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("com.velrodor.upapp.UP_CHANGE_ACCOUNT");
        context.registerReceiver(receiveBroadCast, iFilter);
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            if (getActivity() != null) {
                getActivity().unregisterReceiver(receiveBroadCast);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context mContext, Intent intent) {
            try {
                String action = intent.getAction();
                if ("com.velrodor.upapp.UP_CHANGE_ACCOUNT".equals(action)) {
                    user = PersonalCenterApp.getUSER();
                    if (user == null || user.getIs_visitor() == 1) {
                        login_layout.setVisibility(View.VISIBLE);
                        queryOptionals(false);
                    } else {
                        login_layout.setVisibility(View.GONE);
                        queryOptionals(true);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public int getStockType() {
        return stockType;
    }


}
