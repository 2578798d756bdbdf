/*
 * Drives the quote detail screen for one instrument, whose Quote arrives in the intent under
 * "bean". onCreate picks the portrait or landscape layout and injects the annotated views. It then
 * runs initData, which derives setcode, codestr and grouptype, before building the chart tabs, the
 * indicator quick links and the message tabs. Nearly every handler reads and writes static state
 * in StockHelper (currentTab, K_TYPE, deputy_index, deputy_line_index, main_index, mode_type,
 * L3_VALUE, L4_VALUE), which the chart fragments also use to decide what to draw. Indicator labels
 * become numeric ids through getDeputyIndex, whose mapping depends on StockHelper.currentTab. That
 * field must therefore be updated before any label is translated.
 */
package com.velrodor.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTabHost;
import androidx.fragment.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.ResType;
import com.lidroid.xutils.view.annotation.ResInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrodor.R;
import com.velrodor.bohailive.fragment.StockBohaiLiveFragment;
import com.velrodor.entity.BsEntity;
import com.velrodor.entity.LineEntity;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.BaseFragment;
import com.velrodor.fragment.CapitalFragment;
import com.velrodor.fragment.F10Fragment;
import com.velrodor.fragment.KLineFragment;
import com.velrodor.fragment.L2StackFragment;
import com.velrodor.fragment.LineFragment;
import com.velrodor.fragment.StockMsgFragment;
import com.velrodor.fragment.StockMsgFragment2;
import com.velrodor.fragment.StockOptionalFragment;
import com.velrodor.fragment.StockQuoteFragment;
import com.velrodor.fragment.stock.BdFragment;
import com.velrodor.fragment.stock.FhrzFragment;
import com.velrodor.fragment.stock.GbgdFragment;
import com.velrodor.fragment.stock.GgFragment;
import com.velrodor.fragment.stock.GsjjFragment;
import com.velrodor.fragment.stock.LrFragment;
import com.velrodor.fragment.stock.StockBaseFragment;
import com.velrodor.fragment.stock.XjlFragment;
import com.velrodor.fragment.stock.XwFragment;
import com.velrodor.fragment.stock.YbFragment;
import com.velrodor.fragment.stock.ZcfzFragment;
import com.velrodor.fragment.stock.ZjdlFragment;
import com.velrodor.fragment.stock.ZjkpFragment;
import com.velrodor.fragment.stock.ZjlxFragment;
import com.velrodor.fragment.util.StockMsgUtils;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.stockpool.http.StockPoolHttp;
import com.velrodor.util.DataUtils;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;
import com.velrodor.view.KLineChart;
import com.velrodor.view.PopupBackground;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情详情界面主Activity
 *
 */

public class StockActivity extends FragmentActivity {
    /**
     * K线分时分钟线界面
     */
    @ViewInject(R.id.stock_text_index)
    TextView indexText;
    /**
     * In landscape, periodText and indexText work as a two-way switch: one shows the period tab
     * host and the other the indicator tab strip (see mperiodClickListener and
     * mIndexClickListener).
     */
    @ViewInject(R.id.stock_text_period)
    TextView periodText;
    /**
     * Landscape indicator strip filled by initIndexTab. Each child view carries its own position
     * as its tag, and indicatorClickListener reads that tag back.
     */
    @ViewInject(R.id.stock_index_tab)
    TabWidget indextab;
    @ViewInject(R.id.linechart_index_layout)
    LinearLayout linechart_index_layout;
    /**
     * leftScroll and mscrollview are injected from the same view id, so they are one scroll view.
     * Layout weights are changed through leftScroll, while visibility is changed through
     * mscrollview.
     */
    @ViewInject(R.id.mscrollview)
    HorizontalScrollView leftScroll;
    /**
     * Right-hand panel beside the quick-link row. initIndexLayout hides it when fewer than four
     * links are built, and its weight changes between the time-share and K-line params.
     */
    @ViewInject(R.id.rightlayout)
    LinearLayout rightLayout;
    /**
     * Landscape container of the indicator strip. It is shown or hidden instead of mLandTabHost.
     */
    @ViewInject(R.id.stock_tabindex_scroll)
    HorizontalScrollView tabIndexScroll;
    /**
     * allIndex and layout1 share one view id. The tab listener toggles its visibility through
     * allIndex, while the click handler and indexBtnStyle use layout1.
     */
    @ViewInject(R.id.layout1)
    LinearLayout allIndex;
    @ViewInject(R.id.image1)
    ImageView image1;
    @ViewInject(R.id.text1)
    TextView text1;
    /**
     * vol_text and the six *_layout views that follow form the time-share indicator row handled by
     * indexclick. Each layout is paired with a *_tag text view that shows its label and its
     * selected colour.
     */
    @ViewInject(R.id.vol_text)
    TextView vol_text;
    @ViewInject(R.id.ddx_layout)
    RelativeLayout ddx_layout;
    @ViewInject(R.id.ddx_tag)
    TextView ddx_tag;
    @ViewInject(R.id.ddy_layout)
    RelativeLayout ddy_layout;
    @ViewInject(R.id.ddy_tag)
    TextView ddy_tag;
    @ViewInject(R.id.zlzj_layout)
    RelativeLayout zlzj_layout;
    @ViewInject(R.id.zlzj_tag)
    TextView zlzj_tag;
    @ViewInject(R.id.ddz_layout)
    RelativeLayout ddz_layout;
    @ViewInject(R.id.ddz_tag)
    TextView ddz_tag;
    @ViewInject(R.id.zjby_layout)
    RelativeLayout zjby_layout;
    @ViewInject(R.id.zjby_tag)
    TextView zjby_tag;
    @ViewInject(R.id.zjlx_layout)
    RelativeLayout zjlx_layout;
    @ViewInject(R.id.zjlx_tag)
    TextView zjlx_tag;
    /**
     * Divider views between the time-share indicator items. hideChartIndx shows or hides them
     * together with the items.
     */
    @ViewInject(R.id.line1)
    View line1;
    @ViewInject(R.id.line2)
    View line2;
    @ViewInject(R.id.line3)
    View line3;
    @ViewInject(R.id.line4)
    View line4;
    @ViewInject(R.id.line5)
    View line5;
    @ViewInject(R.id.layout1)
    LinearLayout layout1;
    /**
     * Arrow area at the end of the quick-link row. Its click listener, set in initIndexLayout,
     * scrolls the active row by one item width.
     */
    @ViewInject(R.id.linearlayout)
    LinearLayout linearlayout;
    /**
     * Mode toggles for the time-share chart. Their colours mirror StockHelper.mode_type: 0
     * highlights qkms_text and 1 highlights ctms_text.
     */
    @ViewInject(R.id.ctms_text)
    public TextView ctms_text;
    @ViewInject(R.id.qkms_text)
    public TextView qkms_text;
    @ViewInject(R.id.gk_tab_1)
    RelativeLayout gk_tab_1;
    @ViewInject(R.id.gk_tab_2)
    RelativeLayout gk_tab_2;
    @ViewInject(R.id.gk_tab_3)
    RelativeLayout gk_tab_3;
    /**
     * Static sections used for A and B shares instead of the message tab host. handleLayout fills
     * their four content containers.
     */
    @ViewInject(R.id.more_msg_layout)
    LinearLayout more_msg_layout;
    @ViewInject(R.id.mscrollview)
    HorizontalScrollView mscrollview;
    /**
     * Message tab host. It is re-found inside mScrollView in initMsgView or handleLayout, because
     * the injected reference is replaced there.
     */
    @ViewInject(R.id.stock_moremsg)
    private FragmentTabHost moreMsgTab;
    /**
     * Pull-to-refresh wrapper around the portrait page. It is assigned in initview only, so in
     * landscape it stays null.
     */
    public PullToRefreshScrollView mScrollView;
    /**
     * Height of the quote header in pixels. Scrolling past it switches the parent's menu bars, and
     * message tab changes scroll the page down to it.
     */
    @ResInject(id = R.dimen.common_100, type = ResType.Dimension)
    float quoteheight;
    /**
     * mTabHost and mLandTabHost are injected from the same id. In portrait, initview then looks
     * mTabHost up again inside mScrollView, and in landscape only mLandTabHost is set up.
     */
    @ViewInject(android.R.id.tabhost)
    public FragmentTabHost mTabHost;
    @ViewInject(android.R.id.tabhost)
    public FragmentTabHost mLandTabHost;
    /**
     * Looked up in the parent activity by initview. initData runs earlier, so at that point this
     * field is still null and the name is not set there.
     */
    TextView stock_name;
    TextView time_mmdd;
    TextView stock_code;
    TextView stock_type;
    /**
     * Rows of the quick-choose popup, assigned by initQuickChoose. showQuickPop hides them for
     * markets that show only three rows.
     */
    LinearLayout row4layout;
    LinearLayout row3layout;
    /**
     * Quick-link scroll row shown on the time-share tab. On K-line tabs mscrollview is shown
     * instead.
     */
    @ViewInject(R.id.linechart_mscrollview)
    HorizontalScrollView linechart_mscrollview;
    /**
     * 查看公告和机构研报
     */
    @ViewInject(R.id.xxm_tab_1)
    RelativeLayout xxm_tab_1;
    @ViewInject(R.id.xxm_tab_2)
    RelativeLayout xxm_tab_2;
    @ViewInject(R.id.xxm_tab_3)
    RelativeLayout xxm_tab_3;
    //最新消息region
    @ViewInject(R.id.xxm_more_btn)
    TextView xxm_more_btn;
    /**
     * 查看资金流向相关排名
     */
    @ViewInject(R.id.zjm_tab_1)
    RelativeLayout zjm_tab_1;
    @ViewInject(R.id.zjm_tab_2)
    RelativeLayout zjm_tab_2;
    @ViewInject(R.id.zjm_tab_3)
    RelativeLayout zjm_tab_3;
    /**
     * 查看财务信息
     */
    @ViewInject(R.id.cwm_tab_1)
    RelativeLayout cwm_tab_1;
    @ViewInject(R.id.cwm_tab_2)
    RelativeLayout cwm_tab_2;
    @ViewInject(R.id.cwm_tab_3)
    RelativeLayout cwm_tab_3;
    @ViewInject(R.id.cwm_tab_4)
    RelativeLayout cwm_tab_4;
    @ViewInject(R.id.l2_content_layout)
    LinearLayout l2_content_layout;
    /**
     * Position of the selected message tab. It is kept so msgTabChangeListener can pick analytics
     * ids and initMsgView can restore the highlight.
     */
    private int currectMsgTab = 0;
    /**
     * Pixel size of the L2 marker icon, read once in initData. initL2IndexLayout and initIndexTab
     * use it to set the icon bounds.
     */
    private int l2IconWidth;
    private int getL2IconHeight;

    /**
     * Returns the Quote read from the intent by initData. It is null until onCreate has run
     * initData.
     */
    public Quote getBean() {
        return bean;
    }

    private Quote bean;
    /**
     * Screen size in pixels, captured in onCreate after initData. All item widths and popup sizes
     * are fractions of mWidth.
     */
    private int mHeight;
    private int mWidth;
    /**
     * Set true by a quick-link or popup indicator click. updataQuickIndexBtn resets a non-VIP
     * Level-2 selection to VOL only while it is still false.
     */
    private boolean isChecked = false;
    /**
     * True until the first landscape tab change. While it is true, the landscape listener keeps
     * the minute-derived currentTab instead of reading the tab host.
     */
    private boolean landfirst = true;
    /**
     * Cleared on the first portrait chart tab change. It is public so other classes can test
     * whether the user has switched tabs yet.
     */
    public boolean linefirst = true;
    private LinearLayout main_index;
    /**
     * 副图1指标行
     */
    private LinearLayout deputy_index1;
    /**
     * 副图2指标行
     */
    private LinearLayout deputy_index2;
    /**
     * 副图3指标行
     */
    private LinearLayout deputy_index3;
    /**
     * 副图4指标行
     */
    private LinearLayout deputy_index4;

    /**
     * Holds the two time-share mode link views: [0] for 乾坤模式 and [1] for 传统模式. initL2IndexLayout
     * fills them and changeModeStyle recolours them.
     */
    private TextView[] lineModeArray = new TextView[2];
    /**
     * Set in onCreate from the configuration and checked before any portrait-only view is touched.
     * landLineChart is set once the landscape time-share tab has been shown.
     */
    public boolean landmode = false;
    public boolean landLineChart = false;
    /**
     * 主图指标标签
     */
    private String[] quick_main_indexs;
    /**
     * 副图指标标签1
     */
    private String[] quick_deputy_indexs1;
    /**
     * 副图指标标签2
     */
    private String[] quick_deputy_indexs2;
    /**
     * 副图指标标签3
     */
    private String[] quick_deputy_indexs3;
    /**
     * 副图指标标签4
     */
    private String[] quick_deputy_indexs4;
    /**
     * 副图指标相关
     */
    private String[] deputy_indexs_line;
    /**
     * Quick-link label sets. initIndexLayout picks one per market, per chart tab and per L2
     * availability.
     */
    private String[] deputy_indexs;
    private String[] deputy_indexs2;
    private String[] deputy_indexs3;
    private String[] deputy_indexs4;
    private String[] deputy_indexs5;
    /**
     * Both constants are assigned 0 in the static block below. INT is the indicator id passed to
     * setDefaultIndex.
     */
    public static final int INT1;
    public static final int INT;

    // 类加载时重置分时副图指标
    static {
        // Resets the time-share sub-indicator to 0 (VOL in getDeputyIndex) when the class loads,
        // so a process starts with plain volume shown.
        StockHelper.deputy_line_index = 0;
        INT1 = 0;
        StockHelper.deputy_line_index = 0;
        INT = 0;
    }

    /**
     * K线分时分钟线界面标签文字数组
     */
    private String[] tablabels;
    /**
     * Minute-period labels from R.array.minutesspinner. Position 0 maps to K_TYPE 7, and positions
     * 1 to 4 map to K_TYPE 0 to 3 (see getMinStr and mMinOnClickListener).
     */
    private String[] strs;
    private String[] indexLabels;
    String[] stocklandindextab2;

    /**
     * Message tab labels. initData replaces this default with a group-specific array, and
     * msglabels2 is used for logged-in stock groups.
     */
    private String[] msglabels;
    private String[] msglabels2;
    private String[] landLabels;
    private PopupWindow popupWindow;
    /**
     * Static, so it is shared with the landscape screen. After a minute pick it holds the K_TYPE
     * code rather than the list position: position 0 becomes 7 and position 2 becomes 1.
     */
    public static int index = 0; // 分钟Spinner的选择项
    private String landtag;
    /**
     * Runs on every message tab switch. It records the position, recolours the tabs, scrolls the
     * page so the tabs sit just below the quote header, sets the L4 analytics value for some
     * labels and sends events by group and position.
     */
    TabHost.OnTabChangeListener msgTabChangeListener = new TabHost.OnTabChangeListener() {

        @Override
        public void onTabChanged(String tabId) {

            currectMsgTab = moreMsgTab.getCurrentTab();
            StockUtils.upCurrectView(getApplicationContext(), moreMsgTab, currectMsgTab);
            // Only scrolls when the page is still above the header line, so a reader further down
            // is not pulled back up.
            if (mScrollView.getRefreshableView().getScrollY() < quoteheight) {
                mScrollView.getRefreshableView().smoothScrollTo(0, (int) quoteheight);
            }
            // The 资讯 tab sends its event without changing L4_VALUE, so the recordEvent call below
            // reports whatever L4 value was set last.
            if (tabId.equals("资讯")) {
                EventUtil.onEvent("091219", codestr);
            } else if (tabId.equals("研报")) {
                StockHelper.L4_VALUE = "51";
                EventUtil.onEvent("091220", codestr);
            } else if (tabId.equals("资金")) {
                StockHelper.L4_VALUE = "52";
                EventUtil.onEvent("091221", codestr);
            } else if (tabId.equals("F10")) {
                StockHelper.L4_VALUE = "53";
                EventUtil.onEvent("091222", codestr);
            } else if (tabId.equals("新闻")) {
                StockHelper.L4_VALUE = "57";
            }
            StockUtils.recordEvent();

            // UMeng event ids depend on grouptype and tab position. Every group keys on the
            // message tab. Groups 3, 7 and 8 send none.
            switch (grouptype) {
                case 0:
                    switch (currectMsgTab) {
                        case 0:
                            UMengUtil.onEvent(StockActivity.this, "110620");
                            break;
                        case 1:
                            UMengUtil.onEvent(StockActivity.this, "110621");
                            break;
                        case 2:
                            UMengUtil.onEvent(StockActivity.this, "110624");
                            break;
                        default:
                            break;
                    }
                    break;
                case 1:
                    switch (currectMsgTab) {
                        case 0:
                            UMengUtil.onEvent(StockActivity.this, "110220");
                            break;
                        case 1:
                            UMengUtil.onEvent(StockActivity.this, "110225");
                            break;
                        case 2:
                            UMengUtil.onEvent(StockActivity.this, "110223");
                            break;
                        default:
                            break;
                    }
                    break;
                case 2:
                    switch (currectMsgTab) {
                        case 0:
                            UMengUtil.onEvent(StockActivity.this, "110320");
                            break;
                        case 1:
                            UMengUtil.onEvent(StockActivity.this, "110325");
                            break;
                        case 2:
                            UMengUtil.onEvent(StockActivity.this, "110323");
                            break;
                        default:
                            break;
                    }
                    break;
                case 4:
                    switch (currectMsgTab) {
                        case 0:
                            UMengUtil.onEvent(StockActivity.this, "110420");
                            break;
                        case 1:
                            UMengUtil.onEvent(StockActivity.this, "110423");
                            break;
                        default:
                            break;
                    }
                    break;
                case 5:
                    switch (currectMsgTab) {
                        case 0:
                            UMengUtil.onEvent(StockActivity.this, "110520");
                            break;
                        case 1:
                            UMengUtil.onEvent(StockActivity.this, "110522");
                            break;
                        default:
                            break;
                    }
                    break;
                case 6:
                    switch (currectMsgTab) {
                        case 0:
                            UMengUtil.onEvent(StockActivity.this, "110120");
                            break;
                        case 1:
                            UMengUtil.onEvent(StockActivity.this, "110121");
                            break;
                        case 2:
                            UMengUtil.onEvent(StockActivity.this, "110122");
                            break;
                        case 3:
                            UMengUtil.onEvent(StockActivity.this, "110123");
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }

    };
    private LinearLayout quickLayout;
    private PopupWindow quickPopup;

    /**
     * Opens the news list with the same Quote extra and the last xxm sub-tab position, so the list
     * starts on the sub-tab the user was viewing.
     */
    @OnClick(R.id.xxm_more_btn)
    public void moreclick(View view) {
        if (view == xxm_more_btn) {
            Intent intent = new Intent(StockActivity.this, StockNewsActivity.class);
            intent.putExtra("bean", getIntent().getSerializableExtra("bean"));
            intent.putExtra("position", xxmPosition);
            startActivity(intent);
        }
    }

    private int xxmPosition = 0;

    /**
     * Sub-tab click for the xxm section. It also remembers the position for moreclick, while the
     * other sections keep no position.
     */
    @OnClick({R.id.xxm_tab_1, R.id.xxm_tab_2, R.id.xxm_tab_3})
    public void xxmClick(View view) {
        // Views, tags and positions must be in the same order, because handleClick matches
        // tabarray[i] to position i.
        RelativeLayout[] array = new RelativeLayout[]{xxm_tab_1, xxm_tab_2, xxm_tab_3};
        int position = 0;
        if (xxm_tab_1 == view) {
            xxmPosition = 0;
        } else if (xxm_tab_2 == view) {
            position = 1;
            xxmPosition = 1;
        } else if (xxm_tab_3 == view) {
            position = 2;
            xxmPosition = 2;
        }
        handleClick(array, view, new String[]{
                        StockMsgUtils.xxm_tab1, StockMsgUtils.xxm_tab2,
                        StockMsgUtils.xxm_tab3},
                position, StockMsgUtils.XXM_TYPE);
    }

    /**
     * Sub-tab click for the zjm section. It maps the clicked view to a position and hands over to
     * handleClick.
     */
    @OnClick({R.id.zjm_tab_1, R.id.zjm_tab_2, R.id.zjm_tab_3})
    public void zjmClick(View view) {
        RelativeLayout[] array = new RelativeLayout[]{zjm_tab_1, zjm_tab_2, zjm_tab_3};
        int position = 0;
        if (zjm_tab_1 == view) {
            // 第一个标签，position保持为0
        } else if (zjm_tab_2 == view) {
            position = 1;
        } else if (zjm_tab_3 == view) {
            position = 2;
        }
        handleClick(array, view, new String[]{
                        StockMsgUtils.zjm_tab1, StockMsgUtils.zjm_tab2,
                        StockMsgUtils.zjm_tab3},
                position, StockMsgUtils.ZJM_TYPE);
    }

    /**
     * Same dispatch for the four-tab cwm section. Position 3 exists only here, and newFragment
     * handles it only for CWM_TYPE.
     */
    @OnClick({R.id.cwm_tab_1, R.id.cwm_tab_2, R.id.cwm_tab_3, R.id.cwm_tab_4})
    public void cwmClick(View view) {
        RelativeLayout[] array = new RelativeLayout[]{cwm_tab_1,
                cwm_tab_2, cwm_tab_3, cwm_tab_4};
        int position = 0;
        if (cwm_tab_1 == view) {
            // 第一个标签，position保持为0
        } else if (cwm_tab_2 == view) {
            position = 1;
        } else if (cwm_tab_3 == view) {
            position = 2;
        } else if (cwm_tab_4 == view) {
            position = 3;
        }
        handleClick(array, view, new String[]{StockMsgUtils.cwm_tab1,
                        StockMsgUtils.cwm_tab2, StockMsgUtils.cwm_tab3,
                        StockMsgUtils.cwm_tab4},
                position, StockMsgUtils.CWM_TYPE);
    }

    /**
     * Same dispatch for the gk section. Position 0 is never created by newFragment, because
     * handleLayout adds that fragment up front.
     */
    @OnClick({R.id.gk_tab_1, R.id.gk_tab_2, R.id.gk_tab_3})
    public void gkClick(View view) {
        RelativeLayout[] array = new RelativeLayout[]{gk_tab_1,
                gk_tab_2, gk_tab_3};
        int position = 0;
        if (gk_tab_1 == view) {
            // 第一个标签，position保持为0
        } else if (gk_tab_2 == view) {
            //股本股东
            position = 1;
        } else if (gk_tab_3 == view) {
            //分红融资
            position = 2;
        }
        handleClick(array, view, new String[]{
                        StockMsgUtils.gk_tab1, StockMsgUtils.gk_tab2,
                        StockMsgUtils.gk_tab3},
                position, StockMsgUtils.GK_TYPE);
    }

    /**
     * Switches the time-share drawing mode. Both labels are reset to the default colour and only
     * the clicked one is highlighted.
     */
    @OnClick({R.id.qkms_text, R.id.ctms_text})
    public void modeclick(View view) {
        try {
            qkms_text.setTextColor(getResources()
                    .getColor(R.color.common_font_d_black));
            ctms_text.setTextColor(getResources()
                    .getColor(R.color.common_font_d_black));
            if (view == qkms_text) {
                StockHelper.L4_VALUE = "35";
                // mode_type changes only when a time-share fragment is visible, while L4_VALUE and
                // the colours change in any case.
                if (getLineFragment() != null) {
                    StockHelper.mode_type = 0;
                }
                qkms_text.setTextColor(getResources().getColor(
                        R.color.common_font_rise));
            } else if (view == ctms_text) {
                StockHelper.L4_VALUE = "36";
                if (getLineFragment() != null) {
                    StockHelper.mode_type = 1;
                }
                ctms_text.setTextColor(getResources().getColor(
                        R.color.common_font_rise));
            }
            StockUtils.recordEvent();
            // The redraw lies inside the try block, so with no visible time-share fragment the
            // exception is caught and printed, and the colours set above stay.
            getLineFragment().lineview.postInvalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chart area height computed by setStockHeight. showQuickPop sizes the popup from it.
     */
    public int stockheight;
    /**
     * Weights for the right panel and left scroll row. On time-share the split is 4.5 to 0.5, so
     * the right panel gets 10% of the width. On K-line tabs it is 3.5 to 1, about 22%.
     */
    LinearLayout.LayoutParams paramsRightKline;
    LinearLayout.LayoutParams paramsRightLine;
    LinearLayout.LayoutParams paramsLeftKline;
    LinearLayout.LayoutParams paramsLeftLine;

    /**
     * Click on the time-share indicator row from the layout. VOL is always allowed, and the other
     * six items need L2 access.
     */
    @OnClick({R.id.vol_text, R.id.ddx_layout, R.id.ddy_layout, R.id.ddz_layout,
            R.id.zlzj_layout, R.id.zjby_layout, R.id.zjlx_layout})
    public void indexclick(View view) {
        // A non-VIP click on a Level-2 item falls back to VOL, refreshes the quick links and opens
        // StockWebActivity with a page address in the murl extra, without touching the chart.
        if ((view == ddx_layout || view == ddy_layout || view == ddz_layout
                || view == zlzj_layout || view == zjby_layout || view == zjlx_layout)
                && !StockUtils.isL2Vip()) {
            StockHelper.deputy_line_index = 0;
            updateLineIndex();
            Intent intent = new Intent(this, StockWebActivity.class);
            String murl = "https://pay.example/pay/descl2.html";
            intent.putExtra("murl", murl);
            startActivity(intent);
            return;
        } else {
            // Every label returns to the default colour and only the clicked one is highlighted.
            // Its text, translated by getDeputyIndex on tab 0 (VOL 0, DDX 1 through 资金流向 6),
            // becomes the new deputy_line_index.
            int common_font_rise = getResources().getColor(R.color.common_font_rise);
            int common_font_d_black = getResources().getColor(R.color.common_font_d_black);
            vol_text.setTextColor(common_font_d_black);
            ddx_tag.setTextColor(common_font_d_black);
            ddy_tag.setTextColor(common_font_d_black);
            ddz_tag.setTextColor(common_font_d_black);
            zlzj_tag.setTextColor(common_font_d_black);
            zjby_tag.setTextColor(common_font_d_black);
            zjlx_tag.setTextColor(common_font_d_black);

            String title = "";
            if (view == vol_text) {
                vol_text.setTextColor(common_font_rise);
                title = vol_text.getText().toString();
            } else if (view == ddx_layout) {
                ddx_tag.setTextColor(common_font_rise);
                title = ddx_tag.getText().toString();
            } else if (view == ddy_layout) {
                ddy_tag.setTextColor(common_font_rise);
                title = ddy_tag.getText().toString();
            } else if (view == ddz_layout) {
                ddz_tag.setTextColor(common_font_rise);
                title = ddz_tag.getText().toString();
            } else if (view == zlzj_layout) {
                zlzj_tag.setTextColor(common_font_rise);
                title = zlzj_tag.getText().toString();
            } else if (view == zjby_layout) {
                zjby_tag.setTextColor(common_font_rise);
                title = zjby_tag.getText().toString();
            } else if (view == zjlx_layout) {
                zjlx_tag.setTextColor(common_font_rise);
                title = zjlx_tag.getText().toString();
            }
            StockHelper.deputy_line_index = getDeputyIndex(title);
            if (getLineFragment() != null) {
                getLineFragment().lineview.postInvalidate();
            }
            // Keeps the quick-link row in step with the new selection even when no time-share
            // fragment is visible.
            updateLineIndex();
        }
    }

    /**
     * Startup order matters. The layout must be set before injection, and initData must run before
     * the view builders because they read the label arrays and setcode/grouptype that it prepares.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The landscape and portrait layouts hold different view sets. Every later step branches
        // on landmode or on the configuration.
        landmode = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (landmode) {
            setContentView(R.layout.stock_main_land);
        } else {
            setContentView(R.layout.stock_main);
        }

        // Crash reporting is started before any view work, so failures in the setup below are
        // captured.
        Fabric.with(this, new Crashlytics());

        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);

        // Fills the @ViewInject and @ResInject fields, including quoteheight, from the layout just
        // set. Nothing earlier may touch those fields.
        ViewUtils.inject(this);
        initData();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mHeight = dm.heightPixels;
        mWidth = dm.widthPixels;

        if (landmode) {

            // Landscape is drawn full screen.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // A failure in initViewLand is only logged, and the tab styling below still runs on
            // whatever tabs were added.
            try {
                initViewLand();
            } catch (Exception e) {
                LogUtils.d("行情界面，横屏初始化异常...");
            }
            StockUtils.setTabStyle(this.getApplicationContext(), mLandTabHost.getTabWidget(), true, R.dimen.stock_land_tab_height);
            StockUtils.setTabStyle(this.getApplicationContext(), indextab, true, R.dimen.stock_land_tab_height);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // initIndexLayout is posted so it runs after onCreate returns, once initview has set
            // up mTabHost and its tabs, which it reads.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    initIndexLayout();
                }
            });
            initview();
            // A and B shares get the static sections filled by handleLayout. Other instruments get
            // the message tab host built by initMsgView.
            if (isab) {
                more_msg_layout.setVisibility(View.VISIBLE);
                moreMsgTab.setVisibility(View.GONE);
                handleLayout();
            } else {
                initMsgView();
                moreMsgTab.setVisibility(View.VISIBLE);
                more_msg_layout.setVisibility(View.GONE);
                StockUtils.setTabStyle(this.getApplicationContext(), moreMsgTab.getTabWidget(), true, R.dimen.stock_tab_height);
            }
            StockUtils.setTabStyle(this.getApplicationContext(), mTabHost.getTabWidget(), true, R.dimen.stock_tab_height);
        }
        StockUtils.recordEvent();
    }

    /**
     * Builds the A/B message area. moreMsgTab gets one empty placeholder tab, and the first
     * fragment of each of the four sections is added under its tab1 tag. handleClick later finds
     * these by tag, because newFragment never creates position 0.
     */
    private void handleLayout() {
        try {
            moreMsgTab = (FragmentTabHost) mScrollView
                    .findViewById(R.id.stock_moremsg);
            moreMsgTab.setup(this, getSupportFragmentManager(),
                    R.id.stock_message_layout);
            moreMsgTab.addTab(
                    mTabHost.newTabSpec("null").setIndicator(""),
                    BaseFragment.class, null);

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            // The L2 stack panel is added only for an L2 VIP with Loginresult 0 or -2, grouptype 6
            // and setcode below 17. In all other cases its container is hidden.
            if (StockUtils.isL2Vip()
                    && (StockHelper.Loginresult == 0 || StockHelper.Loginresult == -2)
                    && grouptype == 6 && setcode < 17) {
                L2StackFragment l2stackfragment = new L2StackFragment();
                ft.add(R.id.l2_fragment_content, l2stackfragment);
                l2_content_layout.setVisibility(View.VISIBLE);
            } else {
                l2_content_layout.setVisibility(View.GONE);
            }

            XwFragment xwfragment = new XwFragment();
            ZjlxFragment zjlxfragment = new ZjlxFragment();
            BdFragment zbfragment = new BdFragment();
            GsjjFragment gsjjfragment = new GsjjFragment();
            ft.add(R.id.xxm_content, xwfragment,
                    StockMsgUtils.xxm_tab1);
            ft.add(R.id.zjm_content, zjlxfragment,
                    StockMsgUtils.zjm_tab1);
            ft.add(R.id.cwm_content, zbfragment,
                    StockMsgUtils.cwm_tab1);
            ft.add(R.id.gk_content, gsjjfragment,
                    StockMsgUtils.gk_tab1);
            // commitAllowingStateLoss matches onSaveInstanceState, which saves nothing, so no
            // state-loss check is wanted here.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one plain text link per label, each 1/3.5 of the screen width (308 px on a 1080 px
     * screen). The tag is the label itself, which Boolean.parseBoolean reads as false, so the
     * first click on any link counts as unchecked.
     */
    private void initIndexLayout(String[] index) {
        int itemwidth = (int) (mWidth / 3.5);
        for (String str : index) {
            TextView textview = new TextView(index_layout.getContext());
            textview.setGravity(Gravity.CENTER);
            textview.setLayoutParams(new LayoutParams(itemwidth,
                    LayoutParams.MATCH_PARENT));
            textview.setText(str);
            textview.setTag(str);
            textview.setOnClickListener(quickOnClickListener);
            index_layout.addView(textview);
        }
    }

    /**
     * Like the plain builder, but Level-2 labels get the L2 icon and custom widths. With itemwidth
     * 308, the first item is 126 px for labels under four characters (0.41) and 212 px otherwise
     * (0.69). Iconed items are 221 px or 308 px, and the rest are 221 px (0.72).
     */
    private void initL2IndexLayout(String[] index) {
        if (mTabHost.getCurrentTab() != 0) {
            int itemwidth = (int) (mWidth / 3.5);
            Drawable draw = getResources().getDrawable(R.drawable.l2_index_icon);
            draw.setBounds(0, -5, l2IconWidth, getL2IconHeight);
            for (int i = 0; i < index.length; i++) {
                String str = index[i];
                TextView textview = new TextView(index_layout.getContext());
                textview.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                textview.setText(str);
                textview.setTag(str);
                boolean isL2Icon = false;
                if ((str.equals("DDX") || str.equals("DDY") || str.equals("DDZ")
                        || str.equals("主力资金") || str.equals("资金博弈"))
                        || (str.equals("资金流向") && StockHelper.currentTab == 0)) {
                    textview.setCompoundDrawables(null, null, draw, null);
                    textview.setCompoundDrawablePadding(5);
                    isL2Icon = true;
                }

                // Remembers the mode links so changeModeStyle can recolour both of them later.
                if (str.equals("乾坤模式")) {
                    lineModeArray[0] = textview;
                } else if (str.equals("传统模式")) {
                    lineModeArray[1] = textview;
                }
                if (i == 0) {
                    if (str.length() < 4) {
                        textview.setLayoutParams(new LayoutParams((
                                int) (itemwidth * 0.41),
                                LayoutParams.MATCH_PARENT));
                    } else {
                        textview.setLayoutParams(new LayoutParams((
                                int) (itemwidth * 0.69),
                                LayoutParams.MATCH_PARENT));
                    }
                } else {
                    if (isL2Icon) {
                        if (str.length() < 4) {
                            textview.setLayoutParams(new LayoutParams((
                                    int) (itemwidth * 0.72),
                                    LayoutParams.MATCH_PARENT));
                        } else {
                            textview.setLayoutParams(new LayoutParams(
                                    itemwidth * 1,
                                    LayoutParams.MATCH_PARENT));
                        }
                    } else {
                        textview.setLayoutParams(new LayoutParams((
                                int) (itemwidth * 0.72),
                                LayoutParams.MATCH_PARENT));
                    }
                }
                textview.setOnClickListener(quickOnClickListener);
                index_layout.addView(textview);
            }
        }
    }

    /**
     * Chooses the visibility of the quick-link bar and which scroll row is used. Because the tab-0
     * block at the end forces the bar visible, every tab index from 0 upward leaves it shown, and
     * only -1 (no current tab) can leave it hidden.
     */
    private void showhideIndexLayout() {
        if (StockUtils.isA(setcode, codestr) || grouptype == 5 || grouptype == 0) {
            if (setcode == 16 || setcode == 17) {
                if (mTabHost.getCurrentTab() == 0 || mTabHost.getCurrentTab() == -1) {
                    index_quick_link.setVisibility(View.GONE);
                } else {
                    index_quick_link.setVisibility(View.VISIBLE);
                }
            } else {
                index_quick_link.setVisibility(View.VISIBLE);
            }
        } else {
            if (mTabHost.getCurrentTab() == 0 || mTabHost.getCurrentTab() == -1) {
                index_quick_link.setVisibility(View.GONE);
            } else {
                index_quick_link.setVisibility(View.VISIBLE);
            }
        }
        // Tab 0 uses the time-share row, whose Level-2 items are filtered by hideChartIndx. Every
        // other tab uses the K-line row.
        if (mTabHost.getCurrentTab() == 0) {
            index_quick_link.setVisibility(View.VISIBLE);
            linechart_mscrollview.setVisibility(View.VISIBLE);
            mscrollview.setVisibility(View.GONE);
            hideChartIndx();
        } else {
            linechart_mscrollview.setVisibility(View.GONE);
            mscrollview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A shares, B shares and group 3 show the full Level-2 time-share row with its dividers. All
     * others hide it, except that groups 5 and 0 keep zjlx when setcode is not 16 or 17.
     */
    private void hideChartIndx() {
        if (StockUtils.isA(setcode, codestr) || StockUtils.isB(setcode, codestr) || grouptype == 3) {
            ddx_layout.setVisibility(View.VISIBLE);
            ddy_layout.setVisibility(View.VISIBLE);
            ddz_layout.setVisibility(View.VISIBLE);
            zlzj_layout.setVisibility(View.VISIBLE);
            zjby_layout.setVisibility(View.VISIBLE);
            zjlx_layout.setVisibility(View.VISIBLE);
            linearlayout.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
            line3.setVisibility(View.VISIBLE);
            line4.setVisibility(View.VISIBLE);
            line5.setVisibility(View.VISIBLE);
        } else {
            ddx_layout.setVisibility(View.GONE);
            ddy_layout.setVisibility(View.GONE);
            ddz_layout.setVisibility(View.GONE);
            zlzj_layout.setVisibility(View.GONE);
            zjby_layout.setVisibility(View.GONE);
            zjlx_layout.setVisibility(View.GONE);
            linearlayout.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
            line4.setVisibility(View.GONE);
            line5.setVisibility(View.GONE);
            if (grouptype == 5
                    || grouptype == 0) {
                if (setcode != 16 && setcode != 17) {
                    zjlx_layout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Rebuilds the quick-link row from scratch. The arrow area scrolls the active row by one item
     * width. On K-line tabs the label array is chosen by market, then the popup content is rebuilt
     * and both link groups are restyled.
     */
    private void initIndexLayout() {
        int itemwidth = (int) (mWidth / 3.5);
        index_layout.removeAllViews();
        showhideIndexLayout();
        linearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTabHost.getCurrentTab() == 0) {
                    linechart_mscrollview.smoothScrollTo(
                            linechart_mscrollview.getScrollX() + itemwidth, 0);
                } else {
                    mscrollview.smoothScrollTo(mscrollview.getScrollX()
                            + itemwidth, 0);
                }
            }
        });
        if (mTabHost.getCurrentTab() != 0) {
            // Label choice: setcode 16/17 get plain links, A shares get the L2 builder, and groups
            // 5 and 0 get the L2 builder with their own arrays. The StockHelper.currentTab == 0
            // branches cover the case where the shared tab value still says time-share.
            if (StockUtils.isA(setcode, codestr) || grouptype == 5
                    || grouptype == 0) {
                if (StockHelper.currentTab == 0) {
                    index_layout.removeAllViews();
                    if (setcode == 16 || setcode == 17) {
                        initIndexLayout(deputy_indexs5);
                    } else if (grouptype != 5
                            && grouptype != 0) {
                        initL2IndexLayout(deputy_indexs_line);
                    } else {
                        initL2IndexLayout(deputy_indexs5);
                    }
                } else {
                    index_layout.removeAllViews();
                    if (setcode == 16 || setcode == 17) {
                        initIndexLayout(deputy_indexs2);
                    } else if (grouptype != 5
                            && grouptype != 0) {
                        initL2IndexLayout(deputy_indexs);
                    } else {
                        initL2IndexLayout(deputy_indexs4);
                    }
                }

            } else {
                // For other markets, groups 5 and 0 hide the bar on tab 0 for setcode 16/17, and
                // every remaining group uses deputy_indexs2.
                if (grouptype == 5
                        || grouptype == 0) {
                    if (StockHelper.currentTab == 0) {
                        if (setcode == 16 || setcode == 17) {
                            index_quick_link.setVisibility(View.GONE);
                        } else {
                            index_layout.removeAllViews();
                            initIndexLayout(deputy_indexs5);
                        }
                    } else {
                        if (setcode == 16 || setcode == 17) {
                            initIndexLayout(deputy_indexs2);
                        } else {
                            initIndexLayout(deputy_indexs3);
                        }
                    }
                } else {
                    initIndexLayout(deputy_indexs2);
                }
            }
            // Opening the popup first syncs the button highlights with the current main and sub
            // indicators, so it always shows the live selection.
            layout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateMainIndex();
                    updateDeputyIndex();
                    showQuickPop();
                    StockHelper.L4_VALUE = "18";
                    StockUtils.recordEvent();
                }
            });
            // initQuickChoose inflates a new quickLayout each time. showQuickPop then sees a
            // different content view and builds a new popup.
            initQuickChoose();
            updataQuickIndexBtn(true);
            updataQuickIndexBtn(false);
            // With fewer than four links, the right-hand arrow panel is hidden.
            if (index_layout.getChildCount() < 4) {
                rightLayout.setVisibility(View.GONE);
            } else {
                rightLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Saving nothing means a recreated activity rebuilds everything from the intent and from the
     * static StockHelper values, instead of restoring fragments.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存界面状态
    }

    /**
     * Landscape setup. The tab widget is moved into a horizontal scroll view so all period tabs
     * fit at 1/8 screen width each. Tab 0 is the time-share fragment and the rest are K-line
     * fragments, each tagged with its label plus landtag.
     */
    @SuppressWarnings("deprecation")
    private void initViewLand() {
        quotefragment = (StockQuoteFragment) getSupportFragmentManager().findFragmentById(
                R.id.top_msgfragment);
        mLandTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        landtag = getResources().getString(R.string.stock_land_tag);
        TabWidget tw = (TabWidget) findViewById(android.R.id.tabs);
        LinearLayout ll = (LinearLayout) tw.getParent();
        tabWidgetScroll = new HorizontalScrollView(this);
        tabWidgetScroll.setLayoutParams(new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ll.addView(tabWidgetScroll, 0); // move tabWidgets in a
        // HorizontalScrollView
        ll.removeView(tw);
        tabWidgetScroll.addView(tw);
        tabWidgetScroll.setHorizontalScrollBarEnabled(false);
        // Without landLabels nothing is added, the listeners stay unset and the indicator strip
        // stays empty.
        if (landLabels != null) {
            for (int i = 0; i < landLabels.length; i++) {
                View view = getLayoutInflater().inflate(
                        R.layout.stock_tab_layout, null);
                TextView textView = (TextView) view
                        .findViewById(R.id.tab_title);
                textView.setGravity(Gravity.CENTER);
                textView.setWidth(mWidth / 8);
                textView.setText(landLabels[i]);
                Class<?> obj = KLineFragment.class;

                if (i == 0) {
                    obj = LineFragment.class;
                }
                Bundle bundle = new Bundle();
                // The tab ids end in landtag, and mTabLandChangeListener compares against ids
                // ending in "land", so those checks depend on the stock_land_tag string.
                mLandTabHost
                        .addTab(mLandTabHost
                                        .newTabSpec(landLabels[i] + landtag)
                                        .setIndicator(view), obj,
                                bundle);

            }
            // Moves the portrait minute tab to its landscape position. With currentTab 4 and index
            // 1 (K_TYPE 1), the result is 4 + 1 + 1 = 6. index 7 (the K_TYPE 7 period) stays on
            // tab 4.
            if (currentTab == 4 && index != 7) {
                currentTab = currentTab + index + 1;
            }
            initIndexTab();
            mLandTabHost
                    .setOnTabChangedListener(mTabLandChangeListener);
            periodText.setOnClickListener(mperiodClickListener);
            indexText.setOnClickListener(mIndexClickListener);

        }
    }

    /**
     * Fills the landscape indicator strip and highlights the current sub indicator. locktabtindex
     * turns the K-line indicator id into a strip position; for the short label sets it subtracts 3
     * and clamps at 0, so id 5 becomes 2 and id 1 becomes 0.
     */
    private void initIndexTab() {
        String[] tabtitles = stocklandindextab2;
        int locktabtindex = StockHelper.deputy_index;
        if (grouptype == 6
                || grouptype == 5) {
            if (setcode == 16 || setcode == 17) {
                if (locktabtindex - 3 < 0) {
                    locktabtindex = 0;
                } else {
                    locktabtindex = locktabtindex - 3;
                }
            } else {
                // Groups 6 and 5 outside setcode 16/17 use the full indexLabels set with no shift.
                tabtitles = indexLabels;
            }
        } else {
            if (locktabtindex - 3 < 0) {
                locktabtindex = 0;
            } else {
                locktabtindex = locktabtindex - 3;
            }
        }
        Drawable draw = getResources().getDrawable(R.drawable.l2_index_icon);
        draw.setBounds(-20, -5, l2IconWidth / 3, getL2IconHeight);
        for (int i = 0; i < tabtitles.length; i++) {
            View view = getLayoutInflater().inflate(R.layout.stock_tab_layout, null);
            TextView textView = (TextView) view.findViewById(R.id.tab_title);
            textView.setGravity(Gravity.CENTER);
            // DDX, DDY and DDZ tabs are 1/7 of the width, the two fund labels 1/6, and the rest
            // 1/8, each with different icon bounds.
            if (tabtitles[i].equals("DDX") || tabtitles[i].equals("DDY") || tabtitles[i].equals("DDZ")) {
                textView.setWidth(mWidth / 7);
                draw.setBounds(-40, -5, l2IconWidth / 4, getL2IconHeight);
                textView.setCompoundDrawables(null, null, draw, null);
                textView.setCompoundDrawablePadding(0);
            } else if (tabtitles[i].equals("主力资金") || tabtitles[i].equals("资金博弈")) {
                textView.setWidth(mWidth / 6);
                draw.setBounds(-15, -5, l2IconWidth / 2, getL2IconHeight);
                textView.setCompoundDrawables(null, null, draw, null);
                textView.setCompoundDrawablePadding(0);
            } else {
                textView.setWidth(mWidth / 8);
            }
            textView.setText(tabtitles[i]);
            // The position tag lets indicatorClickListener highlight the tapped tab without
            // searching the strip.
            view.setTag(i);
            indextab.addView(view);
        }
        for (int j = 0; j < indextab.getTabCount(); j++) {
            View view = indextab.getChildAt(j);
            view.setOnClickListener(indicatorClickListener);
        }
        indextab.setCurrentTab(StockHelper.deputy_index);
        // For an L2 VIP A share, ids 4 to 8 move up 5 places and ids 18 to 22 move down 14. So
        // MACD (4) highlights tab 9 and DDX (18) highlights tab 4. Other ids keep their value.
        if (StockUtils.isA(setcode, codestr) && StockUtils.isL2Vip()) {
            if (locktabtindex > 3 && locktabtindex < 9) {
                StockUtils.upCurrectTab(getApplicationContext(), indextab,
                        locktabtindex + 5);
            } else {
                if (locktabtindex < 23 && locktabtindex > 17) {
                    StockUtils.upCurrectTab(getApplicationContext(), indextab,
                            locktabtindex - 14);
                } else {
                    StockUtils.upCurrectTab(getApplicationContext(), indextab, locktabtindex);
                }


            }
        } else {
            StockUtils.upCurrectTab(getApplicationContext(), indextab,
                    locktabtindex);
        }


    }

    /**
     * Landscape indicator tap. It switches the shared chart state to K-line before translating the
     * label, sets deputy_index and starts StockHelper.mRunnable on a new thread with request tag
     * 4.
     */
    View.OnClickListener indicatorClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                // This must come before getDeputyIndex. On tab 0 the same label would map to its
                // time-share id (DDX to 1 instead of 18).
                if (StockHelper.currentTab == 0) {
                    StockHelper.currentTab = 1;
                }
                TextView text = (TextView) v.findViewById(R.id.tab_title);
                int tabindex = Integer.parseInt(String.valueOf(v.getTag()));
                int index = getDeputyIndex(text.getText().toString());
                // Moves the portrait host off the time-share tab as well, so the two hosts agree
                // on a K-line view.
                if (mTabHost != null && mTabHost.getCurrentTab() == 0) {
                    mTabHost.setCurrentTab(1);
                }
                indextab.setCurrentTab(index);
                StockUtils.upCurrectTab(getApplicationContext(), indextab,
                        tabindex);
                StockHelper.deputy_index = index;

                //发送请求
                StockHelper.mRunnable.setReqtag(4);
                Thread mthread = new Thread(StockHelper.mRunnable);
                mthread.start();
            } catch (Exception e) {
                LogUtils.d("指标点击事件异常....", e);
            }

        }
    };

    /**
     * Reads every resource array and dimension, then takes the Quote from the intent. It derives
     * setcode, codestr, isab and grouptype, sends the entry events and picks the message labels
     * and landscape indicator labels for the market.
     */
    private void initData() {
        btn1width = getResources().getDimension(R.dimen.index_btn1_width);
        btn2width = getResources().getDimension(R.dimen.index_btn2_width);
        btn3width = getResources().getDimension(R.dimen.index_btn3_width);
        btnheight = getResources().getDimension(R.dimen.index_btn_height);
        quick_main_indexs = getResources().getStringArray(
                R.array.quick_main_indexs);
        quick_deputy_indexs1 = getResources().getStringArray(
                R.array.quick_deputy_indexs1);
        quick_deputy_indexs2 = getResources().getStringArray(
                R.array.quick_deputy_indexs2);
        quick_deputy_indexs3 = getResources().getStringArray(
                R.array.quick_deputy_indexs3);
        quick_deputy_indexs4 = getResources().getStringArray(
                R.array.quick_deputy_indexs4);

        deputy_indexs_line = getResources().getStringArray(R.array.deputy_indexs_line);
        deputy_indexs = getResources().getStringArray(R.array.deputy_indexs);
        deputy_indexs2 = getResources().getStringArray(R.array.deputy_indexs2);
        deputy_indexs3 = getResources().getStringArray(R.array.deputy_indexs3);
        deputy_indexs4 = getResources().getStringArray(R.array.deputy_indexs4);
        deputy_indexs5 = getResources().getStringArray(R.array.deputy_indexs5);
        strs = getResources().getStringArray(R.array.minutesspinner);
        tablabels = getResources().getStringArray(R.array.tablabel);
        msglabels = getResources().getStringArray(R.array.tabmoremsglabel);
        msglabels2 = getResources().getStringArray(R.array.tabmoremsglabel2);
        l2IconWidth = (int) (getResources().getDimension(R.dimen.stock_index_l2_icon_width));
        getL2IconHeight = (int) (getResources().getDimension(R.dimen.stock_index_l2_icon_height));

        bean = (Quote) getIntent().getSerializableExtra("bean");
        // Without a code, the market fields keep their defaults (setcode 0, grouptype 0),
        // msglabels stays tabmoremsglabel and landLabels stays null.
        if (bean.getCode() != null) {
            if (stock_name != null) {
                stock_name.setText(bean.getName() + "(" + bean.getCode() + ")");
            }
            if (stock_code != null) {
            }
            this.setcode = bean.getSetcode();
            this.codestr = bean.getCode();
            isab = StockUtils.isA(setcode, codestr) || StockUtils.isB(setcode, codestr);
            this.grouptype = StockUtils.getGroupType(bean.getSetcode(),
                    bean.getCode());
            // Each group gets its own message label array and entry events. Groups 7 and 8, and
            // setcode 16/17 inside group 5, also set hk_us, which later decides the market code
            // given to the last message tab.
            switch (grouptype) {
                case 0:
                    UMengUtil.onEvent(this, "1106");
                    EventUtil.onEvent("090700", codestr);
                    msglabels = getResources().getStringArray(R.array.tab_msg_area);
                    break;
                case 1:
                    EventUtil.onEvent("090300", codestr);
                    UMengUtil.onEvent(this, "1102");
                    msglabels = getResources().getStringArray(R.array.tab_msg_bohai);
                    break;
                case 2:
                    EventUtil.onEvent("090400", codestr);
                    UMengUtil.onEvent(this, "1103");
                    msglabels = getResources().getStringArray(R.array.tab_msg_metal);
                    break;
                case 3:
                    EventUtil.onEvent("090800", codestr);
                    UMengUtil.onEvent(this, "1107");
                    msglabels = getResources().getStringArray(R.array.tab_msg_hk_us);
                    break;
                case 4:
                    EventUtil.onEvent("090500", codestr);
                    UMengUtil.onEvent(this, "1104");
                    msglabels = getResources().getStringArray(R.array.tab_msg_futures);
                    break;
                case 5:
                    UMengUtil.onEvent(this, "1105");
                    EventUtil.onEvent("090600", codestr);

                    if (setcode == 16) {
                        hk_us = 1;
                    }
                    if (setcode == 17) {
                        hk_us = 2;
                    }
                    if (setcode == 16 || setcode == 17) {
                        msglabels = getResources().getStringArray(R.array.tab_msg_hk_us);
                    } else {
                        msglabels = getResources().getStringArray(R.array.tab_msg_index);
                    }
                    break;
                case 6:
                    UMengUtil.onEvent(this, "1101");
                    EventUtil.onEvent("090200", codestr);
                    msglabels = getResources().getStringArray(R.array.tabmoremsglabel);
                    // A logged-in user (Loginresult 0) in group 6 gets the alternate label set.
                    if (StockHelper.Loginresult == 0) {
                        msglabels = msglabels2;
                    }
                    break;
                case 7:
                    msglabels = getResources().getStringArray(R.array.tab_msg_hk_us);
                    hk_us = 1;
                    break;
                case 8:
                    msglabels = getResources().getStringArray(R.array.tab_msg_hk_us);
                    hk_us = 2;
                    break;
                default:
                    break;
            }
            // setcode 18 to 45 use the same label set as the hk_us groups, whatever grouptype
            // says.
            if (bean.getSetcode() > 17 && bean.getSetcode() < 46) {
                //港股
                msglabels = getResources().getStringArray(R.array.tab_msg_hk_us);
            }
            landLabels = getResources().getStringArray(R.array.stocklandtablabel);
            // Only an L2 VIP A share gets the landscape label set with Level-2 entries.
            if (StockUtils.isA(setcode, codestr) && StockUtils.isL2Vip()) {
                indexLabels = getResources().getStringArray(R.array.stocklandindextabl2);
            } else {
                indexLabels = getResources().getStringArray(R.array.stocklandindextab);
            }
            stocklandindextab2 = getResources().getStringArray(R.array.stocklandindextab2);
            // Without L2 access, a Level-2 time-share selection left in the static field is reset
            // to VOL.
            if (!StockUtils.isL2Vip()) {
                StockHelper.deputy_line_index = 0;
            }
        }
    }

    /**
     * Portrait setup. It reads views from the parent activity, sets the row weights, adds the
     * pull-to-refresh handler and one chart tab per label, replaces the minute tab's click with
     * the period popup, sizes the chart, and links scrolling to the parent's menu bars.
     */
    private void initview() {
        int indexH = (int) (getResources().getDimension(R.dimen.stock_index_height));
        // The activity expects to run embedded in a parent activity whose views include stock_name
        // and both menu layouts.
        stock_name = (TextView) getParent().findViewById(R.id.stock_name);
        LinearLayout menu_layout1 = (LinearLayout) getParent().findViewById(R.id.menu_layout1);
        LinearLayout menu_layout2 = (LinearLayout) getParent().findViewById(R.id.menu_layout2);


        paramsRightKline = new LinearLayout.LayoutParams(0, indexH, 1);
        paramsRightLine = new LinearLayout.LayoutParams(0, indexH, 0.5f);
        paramsLeftKline = new LinearLayout.LayoutParams(0, indexH, 3.5f);
        paramsLeftLine = new LinearLayout.LayoutParams(0, indexH, 4.5f);
        // Starts with the time-share weights, because tab 0 is the time-share chart.
        rightLayout.setLayoutParams(paramsRightLine);
        leftScroll.setLayoutParams(paramsLeftLine);
        rightLayout.setGravity(Gravity.CENTER);
        leftScroll.setForegroundGravity(Gravity.CENTER);
        index = 0;
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.stock_scrollview);
        // Pull to refresh starts the shared StockHelper.mRunnable with request tag 7 on a new
        // thread.
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                EventUtil.onEvent("090900", codestr);
                StockHelper.mRunnable.setReqtag(7);
                Thread mthread = new Thread(StockHelper.mRunnable);
                mthread.start();
            }
        });

        mTabHost = (FragmentTabHost) mScrollView.findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        for (int i = 0; i < tablabels.length; i++) {
            View view = getLayoutInflater().inflate(R.layout.stock_tab_layout, null);
            TextView textView = (TextView) view.findViewById(R.id.tab_title);
            TextView more_tag = (TextView) view.findViewById(R.id.more_tag);
            textView.setText(tablabels[i]);
            Class<?> obj = KLineFragment.class;

            if (i == 0) {
                obj = LineFragment.class;
            }
            Bundle bundle = new Bundle();
            // The key is the tab position plus 3, the same offset the tab listeners use for
            // K_TYPE. Tab 1 gets 4.
            bundle.putInt("STOCK_K_KEY", i + 3);
            // Only the minute tab shows the more marker, because its label opens a list of
            // periods.
            if (tablabels[i].equals("分钟")) {
                more_tag.setVisibility(View.VISIBLE);
            } else {
                more_tag.setVisibility(View.GONE);
            }
            mTabHost.addTab(
                    mTabHost.newTabSpec(tablabels[i]).setIndicator(view), obj,
                    bundle);

        }
        // currentTab is static, so a new instance restores the highlight of the last tab used.
        StockUtils.upCurrectView(getApplicationContext(), mTabHost, currentTab);
        // The last tab is the minute tab. Replacing its click listener means a tap opens the
        // period popup instead of selecting the tab, and mMinOnClickListener does the switch.
        View minView = mTabHost.getTabWidget().getChildAt(tablabels.length - 1);
        minView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPopupWindow();
                showMenu(minView);
            }
        });
        setStockHeight();
        quotefragment = (StockQuoteFragment) getSupportFragmentManager().findFragmentById(
                R.id.top_msgfragment);
        ScrollView rootscrollview = mScrollView.getRefreshableView();
        // Once the page scrolls past the quote header, the parent's second menu bar replaces the
        // first. This happens only after the quote fragment has data, and any exception here is
        // ignored.
        rootscrollview.getViewTreeObserver().addOnScrollChangedListener(
                new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        try {
                            if (quotefragment != null
                                    && quotefragment.quote != null) {
                                if (mScrollView.getRefreshableView()
                                        .getScrollY() > quoteheight) {
                                    menu_layout1.setVisibility(View.GONE);
                                    menu_layout2.setVisibility(View.VISIBLE);
                                } else {
                                    if (quotefragment.quote != null) {
                                        menu_layout2.setVisibility(View.GONE);
                                        menu_layout1
                                                .setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }

                    }
                });
        mTabHost.setOnTabChangedListener(mTabChangeListener);
        qkms_text.setTextColor(getResources().getColor(
                R.color.common_font_d_black));
        ctms_text.setTextColor(getResources().getColor(
                R.color.common_font_d_black));
        // Restores the mode highlight from the shared mode_type.
        if (StockHelper.mode_type == 0) {
            qkms_text.setTextColor(getResources().getColor(
                    R.color.common_font_rise));
        } else if (StockHelper.mode_type == 1) {
            ctms_text.setTextColor(getResources().getColor(
                    R.color.common_font_rise));
        }
    }

    /**
     * Gives the chart tab host the height left after the header and eight tab heights. For
     * example, 1920 − 300 − 8 × 120 = 660 px.
     */
    private void setStockHeight() {
        int tabheight = (int) getResources().getDimension(
                R.dimen.stock_tab_height);

        int tempheight = (int) quoteheight;
        stockheight = mHeight - tempheight - tabheight * 8;
        LogUtils.d("行情图高度==" + stockheight);
        ViewGroup.LayoutParams params = mTabHost.getLayoutParams();
        params.height = stockheight;
        mTabHost.setLayoutParams(params);

    }

    /**
     * Builds one message tab per label. Later rules override earlier ones: the default fragment,
     * then positional market codes, then the group 2 and logged-in L2 cases, and finally
     * label-based classes.
     */
    private void initMsgView() {
        moreMsgTab = (FragmentTabHost) mScrollView.findViewById(R.id.stock_moremsg);
        moreMsgTab.setup(this, getSupportFragmentManager(), R.id.stock_message_layout);

        for (int i = 0; i < msglabels.length; i++) {
            String label = msglabels[i];
            View view = getLayoutInflater().inflate(R.layout.stock_tab_layout, null);
            TextView textView = (TextView) view.findViewById(R.id.tab_title);
            textView.setText(label);
            Class<?> obj = StockMsgFragment2.class;

            // In group 0 the last tab shows StockOptionalFragment instead of the default message
            // fragment.
            if (grouptype == 0 && i == msglabels.length - 1) {
                obj = StockOptionalFragment.class;
            }
            Bundle arg = new Bundle();
            // The first tab carries a market list code per group. For example, group 1 gets "010"
            // and group 3 gets "007" or "006" depending on StockUtils.isZQ.
            if (i == 0) {
                if (grouptype == 5) {
                    arg.putString("MARKET_LIST_CON", "016001");
                } else if (grouptype == 4) {
                    arg.putString("MARKET_LIST_CON", "008");
                } else if (grouptype == 3) {
                    if (StockUtils.isZQ(setcode, codestr)) {
                        arg.putString("MARKET_LIST_CON", "007");
                    } else {
                        arg.putString("MARKET_LIST_CON", "006");
                    }
                } else if (grouptype == 1) {
                    arg.putString("MARKET_LIST_CON", "010");
                } else if (grouptype == 0) {
                    arg.putString("MARKET_LIST_CON", "002");
                }
            }
            // For hk_us markets and setcode 18 to 45, the last tab's code overrides any earlier
            // one. hk_us 1 gives "016004", hk_us 2 gives "016005", setcode 20 gives "009" and
            // setcode 42 gives "008".
            if (i == msglabels.length - 1
                    && (hk_us == 1 || hk_us == 2 || (setcode > 17
                    && setcode < 46))) {
                if (hk_us == 1) {
                    arg.putString("MARKET_LIST_CON", "016004");
                } else if (hk_us == 2) {
                    arg.putString("MARKET_LIST_CON", "016005");
                } else if (setcode > 17 && setcode < 41) {
                    arg.putString("MARKET_LIST_CON", "009");
                } else {
                    arg.putString("MARKET_LIST_CON", "008");
                }
            }
            // In group 2 the first tab uses StockMsgFragment, and the second gets list code "010".
            if (grouptype == 2) {
                if (i == 0) {
                    obj = StockMsgFragment.class;
                }
                if (i == 1) {
                    arg.putString("MARKET_LIST_CON", "010");
                }
            }
            // A logged-in user in group 6 with setcode below 17 sees the L2 stack on the first
            // tab.
            if (StockHelper.Loginresult == 0 && grouptype == 6) {
                if (i == 0 && setcode < 17) {
                    obj = L2StackFragment.class;
                }
            }
            // These label checks run last, so they win over every class chosen above.
            if (label.equals("资金")) {
                obj = CapitalFragment.class;
            }
            if (label.equals("F10")) {
                obj = F10Fragment.class;
            }
            if (label.equals("渤海直播")) {
                obj = StockBohaiLiveFragment.class;
            }
            moreMsgTab.addTab(mTabHost.newTabSpec(label)
                            .setIndicator(view),
                    obj, arg);
        }

        // The stored tab highlight is applied only outside the hk_us markets, setcode 18 to 45 and
        // group 3.
        if (hk_us != 1 && hk_us != 2 && (setcode <= 17 || setcode >= 46)
                && grouptype != 3) {
            StockUtils.upCurrectView(this.getApplicationContext(), moreMsgTab, currectMsgTab);
        }

        moreMsgTab.setOnTabChangedListener(msgTabChangeListener);
    }

    /**
     * 根据当前K线类型获取分钟标签文字
     *
     * @return
     */
    private String getMinStr() {
        // Reverses the minute-pick mapping. K_TYPE 0 to 3 gives strs[1] to strs[4], 7 gives
        // strs[0], and any other type (day, week, month) keeps the generic label. A too-short strs
        // array also falls back to it.
        String result = "分钟";
        try {
            switch (StockHelper.K_TYPE) {
                case 0:
                    result = strs[1];
                    break;
                case 1:
                    result = strs[2];
                    break;
                case 2:
                    result = strs[3];
                    break;
                case 3:
                    result = strs[4];
                    break;
                case 7:
                    result = strs[0];
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Landscape period change. It sets the L3 analytics value by tab id, updates currentTab,
     * derives K_TYPE and recolours the tabs.
     */
    TabHost.OnTabChangeListener mTabLandChangeListener = new TabHost.OnTabChangeListener() {

        @Override
        public void onTabChanged(String tabId) {
            if (tabId.equals("分时land")) {
                StockHelper.L3_VALUE = "09";
            } else if (tabId.equals("日Kland")) {
                StockHelper.L3_VALUE = "10";
            } else if (tabId.equals("周Kland")) {
                StockHelper.L3_VALUE = "11";
            } else if (tabId.equals("月Kland")) {
                StockHelper.L3_VALUE = "12";
            } else if (tabId.equals("1分钟land")) {
                StockHelper.L3_VALUE = "13";
            } else if (tabId.equals("5分钟land")) {
                StockHelper.L3_VALUE = "14";
            } else if (tabId.equals("15分钟land")) {
                StockHelper.L3_VALUE = "15";
            } else if (tabId.equals("30分钟land")) {
                StockHelper.L3_VALUE = "16";
            } else if (tabId.equals("60分钟land")) {
                StockHelper.L3_VALUE = "17";
            }
            StockUtils.recordEvent();

            // On the first call for a tab past 3, the minute-derived currentTab from initViewLand
            // is kept, so the setup callback does not overwrite the chosen period.
            if (currentTab > 3) {
                if (!landfirst) {
                    currentTab = mLandTabHost.getCurrentTab();
                }
            } else {
                currentTab = mLandTabHost.getCurrentTab();
            }
            // Tabs 1 to 4 give K_TYPE 4 to 7, and later tabs subtract 5. Tab 2 gives 5, and tab 6
            // gives 1, which is the same K_TYPE the portrait minute pick produced.
            if (currentTab > 0 && currentTab < 5) {
                StockHelper.K_TYPE = (short) (currentTab + 3);
            } else {
                StockHelper.K_TYPE = (short) (currentTab - 5);
            }
            StockUtils.upCurrectView(StockActivity.this.getApplicationContext(),
                    mLandTabHost, currentTab);
            landfirst = false;
            if (currentTab == 0) {
                landLineChart = true;
            }
        }

    };
    /**
     * Portrait chart tab change. It resets the K-line drag position, publishes the tab to
     * StockHelper, switches the row weights and rebuilds the links. It then sets K_TYPE for the
     * day, week and month tabs, sends events and refreshes the minute tab title and bar
     * visibility.
     */
    TabHost.OnTabChangeListener mTabChangeListener = new TabHost.OnTabChangeListener() {

        @Override
        public void onTabChanged(String tabId) {
            linefirst = false;
            if (getKLineFragment() != null) {
                getKLineFragment().dragIndex = 0;
            }
            // This must be set before initIndexLayout and getDeputyIndex run below, since both
            // read it.
            StockHelper.currentTab = mTabHost.getCurrentTab();
            currentTab = mTabHost.getCurrentTab();
            if (currentTab == 0) {
                qkms_text.setTextColor(getResources().getColor(
                        R.color.common_font_d_black));
                ctms_text.setTextColor(getResources().getColor(
                        R.color.common_font_d_black));
                if (StockHelper.mode_type == 0) {
                    qkms_text.setTextColor(getResources().getColor(
                            R.color.common_font_rise));
                } else if (StockHelper.mode_type == 1) {
                    ctms_text.setTextColor(getResources().getColor(
                            R.color.common_font_rise));
                }
                allIndex.setVisibility(View.GONE);
                rightLayout.setLayoutParams(paramsRightLine);
                leftScroll.setLayoutParams(paramsLeftLine);
            } else {
                allIndex.setVisibility(View.VISIBLE);
                rightLayout.setLayoutParams(paramsRightKline);
                leftScroll.setLayoutParams(paramsLeftKline);
            }
            // Tab 0 uses the fixed time-share row from the layout. Only K-line tabs rebuild the
            // dynamic links.
            if (currentTab != 0) {
                initIndexLayout();
            }

            // Tabs 1 to 3 give K_TYPE 4 to 6. The minute tab keeps the K_TYPE set by the last
            // period pick.
            if (currentTab > 0 && currentTab < 4) {
                StockHelper.K_TYPE = (short) (currentTab + 3);
            }
            switch (currentTab) {
                case 0:
                    StockHelper.L3_VALUE = "00";
                    EventUtil.onEvent("091200", codestr);
                    break;
                case 1:
                    StockHelper.L3_VALUE = "01";
                    EventUtil.onEvent("091201", codestr);
                    break;
                case 2:
                    StockHelper.L3_VALUE = "02";
                    EventUtil.onEvent("091202", codestr);
                    break;
                case 3:
                    StockHelper.L3_VALUE = "03";
                    EventUtil.onEvent("091203", codestr);
                    break;
                default:
                    break;
            }
            switch (grouptype) {
                case 0:
                    switch (currentTab) {
                        case 0:
                            UMengUtil.onEvent(StockActivity.this, "110601");
                            break;
                        case 1:
                            UMengUtil.onEvent(StockActivity.this, "110602");
                            break;
                        case 2:
                            UMengUtil.onEvent(StockActivity.this, "110603");
                            break;
                        case 3:
                            UMengUtil.onEvent(StockActivity.this, "110604");
                            break;
                        default:
                            break;
                    }
                    break;
                case 1:
                    switch (currentTab) {
                        case 0:
                            UMengUtil.onEvent(StockActivity.this, "110201");
                            break;
                        case 1:
                            UMengUtil.onEvent(StockActivity.this, "110202");
                            break;
                        case 2:
                            UMengUtil.onEvent(StockActivity.this, "110203");
                            break;
                        case 3:
                            UMengUtil.onEvent(StockActivity.this, "110204");
                            break;
                        default:
                            break;
                    }
                    break;
                case 2:
                    switch (currentTab) {
                        case 0:
                            UMengUtil.onEvent(StockActivity.this, "110301");
                            break;
                        case 1:
                            UMengUtil.onEvent(StockActivity.this, "110302");
                            break;
                        case 2:
                            UMengUtil.onEvent(StockActivity.this, "110303");
                            break;
                        case 3:
                            UMengUtil.onEvent(StockActivity.this, "110304");
                            break;
                        default:
                            break;
                    }
                    break;
                case 3:
                    switch (currentTab) {
                        case 0:
                            UMengUtil.onEvent(StockActivity.this, "110701");
                            break;
                        case 1:
                            UMengUtil.onEvent(StockActivity.this, "110702");
                            break;
                        case 2:
                            UMengUtil.onEvent(StockActivity.this, "110703");
                            break;
                        case 3:
                            UMengUtil.onEvent(StockActivity.this, "110704");
                            break;
                        default:
                            break;
                    }
                    break;
                case 4:
                    switch (currentTab) {
                        case 0:
                            UMengUtil.onEvent(StockActivity.this, "110401");
                            break;
                        case 1:
                            UMengUtil.onEvent(StockActivity.this, "110402");
                            break;
                        case 2:
                            UMengUtil.onEvent(StockActivity.this, "110403");
                            break;
                        case 3:
                            UMengUtil.onEvent(StockActivity.this, "110404");
                            break;
                        default:
                            break;
                    }
                    break;
                case 5:
                    // For setcode 16/17 in group 5, the K-line sub indicator is set to INT when it
                    // was one of ids 1 to 3.
                    if (setcode == 16 || setcode == 17) {
                        setDefaultIndex(currentTab, INT);
                    }
                    switch (currentTab) {
                        case 0:
                            UMengUtil.onEvent(StockActivity.this, "110501");
                            break;
                        case 1:
                            UMengUtil.onEvent(StockActivity.this, "110502");
                            break;
                        case 2:
                            UMengUtil.onEvent(StockActivity.this, "110503");
                            break;
                        case 3:
                            UMengUtil.onEvent(StockActivity.this, "110504");
                            break;
                        default:
                            break;
                    }
                    break;
                case 6:
                    switch (currentTab) {
                        case 0:
                            UMengUtil.onEvent(StockActivity.this, "110101");
                            break;
                        case 1:
                            UMengUtil.onEvent(StockActivity.this, "110102");
                            break;
                        case 2:
                            UMengUtil.onEvent(StockActivity.this, "110103");
                            break;
                        case 3:
                            UMengUtil.onEvent(StockActivity.this, "110104");
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
            // Restyles the sub-indicator links, then puts the current minute period back on the
            // last tab's title, because leaving the minute tab would otherwise keep a stale label.
            updataQuickIndexBtn(false);

            TextView textview = (TextView) mTabHost.getTabWidget().getChildAt(tablabels.length - 1)
                    .findViewById(R.id.tab_title);
            textview.setText(getMinStr());
            //设置当前item的文字颜色
            StockUtils.upCurrectView(getApplicationContext(), mTabHost,
                    mTabHost.getCurrentTab());
            //更新快捷指标按钮显示
            showhideIndexLayout();

        }

    };
    /**
     * Period popup selection. It finds the tapped label's position, records analytics, selects the
     * minute tab and sets its title. It then turns the position into K_TYPE (0 becomes 7, others
     * subtract 1, so strs[3] gives 2), clears the K-line cache and reloads.
     */
    View.OnClickListener mMinOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String tag = (String) v.getTag();
            // A tag not found in strs leaves index at its previous value.
            for (int i = 0; i < strs.length; i++) {
                if (tag.equals(strs[i])) {
                    index = i;
                    break;
                }
            }
            switch (index) {
                case 0:
                    StockHelper.L3_VALUE = "04";
                    EventUtil.onEvent("091204", codestr);
                    UMengUtil.onEvent(StockActivity.this, "110105");
                    break;
                case 1:
                    StockHelper.L3_VALUE = "05";
                    EventUtil.onEvent("091205", codestr);
                    UMengUtil.onEvent(StockActivity.this, "110106");
                    break;
                case 2:
                    StockHelper.L3_VALUE = "06";
                    EventUtil.onEvent("091206", codestr);
                    UMengUtil.onEvent(StockActivity.this, "110107");
                    break;
                case 3:
                    StockHelper.L3_VALUE = "07";
                    EventUtil.onEvent("091207", codestr);
                    UMengUtil.onEvent(StockActivity.this, "110108");
                    break;
                case 4:
                    StockHelper.L3_VALUE = "08";
                    EventUtil.onEvent("091208", codestr);
                    UMengUtil.onEvent(StockActivity.this, "110109");
                    break;
                default:
                    break;
            }
            StockUtils.recordEvent();

            // The tab switch may fire mTabChangeListener, which writes the old period's title. The
            // setText below runs afterwards, so the picked label wins.
            currentTab = tablabels.length - 1;
            mTabHost.setCurrentTab(tablabels.length - 1);
            StockUtils.upCurrectView(getApplicationContext(), mTabHost,
                    tablabels.length - 1);
            TextView textview = (TextView) mTabHost.getTabWidget()
                    .getChildAt(tablabels.length - 1)
                    .findViewById(R.id.tab_title);
            textview.setText(tag);
            textview
                    .setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            Fragment fragment = getSupportFragmentManager()
                    .findFragmentByTag(
                            tablabels[tablabels.length - 1]);
            index = index == 0 ? 7 : index - 1;
            StockHelper.K_TYPE = (short) (index);
            // Resetting the static displayFrom and clearing the cache make the chart load the new
            // period from its latest bar instead of reusing old data.
            KLineChart.displayFrom = -1;
            if (fragment != null && fragment instanceof KLineFragment) {
                KLineFragment klinefragment = (KLineFragment) fragment;
                klinefragment.klineview.clearCache();
                // Calls onStart directly to make the fragment reload with the new K_TYPE.
                klinefragment.onStart();
            }

            if (popupWindow != null) {
                popupWindow.dismiss();
            }

        }
    };

    /**
     * Toggles the period popup. Nothing happens until initPopupWindow has created it.
     */
    public void showMenu(View v) {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                popupWindow.showAsDropDown(v);
            }
        }
    }

    /**
     * Builds a new period popup on every minute-tab click. It is 1.5 tab widths wide and two
     * thirds of the chart host minus one tab high; a 216 px tab and a 660 px host give 324 × 320
     * px. Each row's tag is its label for mMinOnClickListener.
     */
    private void initPopupWindow() {
        int tabwidth = mTabHost.getTabWidget().getChildAt(0).getWidth();
        int tabheight = mTabHost.getTabWidget().getChildAt(0).getHeight();
        int tabcontentheight = mTabHost.getHeight();
        int layoutwidth = (int) (tabwidth * 1.5);
        int layoutheight = (tabcontentheight * 2 / 3 - tabheight);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                layoutwidth, layoutheight);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        layout.setLayoutParams(params);
        layout.setPadding(0, getResources().getDimensionPixelOffset(
                R.dimen.stock_minute_bubble_corner), 0, 0);
        for (int i = 0; i < strs.length; i++) {
            RelativeLayout view = (RelativeLayout) getLayoutInflater().inflate(
                    R.layout.stock_popup_list_item, null);
            LinearLayout.LayoutParams subparams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            view.setLayoutParams(subparams);
            TextView textView = (TextView) view.findViewById(R.id.popup_text);
            textView.setText(strs[i]);
            layout.addView(view);
            view.setTag(strs[i]);
            view.setOnClickListener(mMinOnClickListener);
        }

        popupWindow = new PopupWindow(layout, layoutwidth, layoutheight);
        popupWindow.setBackgroundDrawable(new PopupBackground(this, 229,
                R.color.stock_minute_bubble_bg, 1));
        // Focusable and outside-touchable, so a tap elsewhere dismisses it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * 0 for ordinary markets. 1 for setcode 16 or group 7, and 2 for setcode 17 or group 8. It
     * selects the market code of the last message tab.
     */
    private int hk_us = 0;
    public int grouptype;
    /**
     * Static, so the selected chart tab carries over between portrait and landscape instances. In
     * landscape it holds the landscape tab position.
     */
    public static int currentTab = 0;
    public short setcode;
    public String codestr;
    private boolean isab;
    public StockQuoteFragment quotefragment;
    private float btn1width;
    private float btn2width;
    private float btn3width;
    private float btnheight;
    public ArrayList<BsEntity> bsbeans;

    /**
     * Created only in initViewLand. onWindowFocusChanged scrolls it in landscape.
     */
    private HorizontalScrollView tabWidgetScroll;

    /**
     * 获取K线图
     *
     * @return
     */
    private KLineFragment getKLineFragment() {
        try {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment mfragment : fragments) {
                if (mfragment.getClass().equals(KLineFragment.class)) {
                    KLineFragment fragment = (KLineFragment) mfragment;
                    if (fragment.isVisible()) {
                        return fragment;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.d("getKLineFragment error", e);
        }
        return null;
    }

    /**
     * Same search for the time-share LineFragment. Callers that dereference the result without a
     * check rely on a surrounding catch.
     */
    public LineFragment getLineFragment() {
        try {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment mfragment : fragments) {
                if (mfragment.getClass().equals(LineFragment.class)) {
                    LineFragment fragment = (LineFragment) mfragment;
                    if (fragment.isVisible()) {
                        return fragment;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.d("getKLineFragment error", e);
        }
        return null;
    }

    /**
     * 根据股票属性采用不同的指标策略进行默认显示
     */
    private void setDefaultIndex(int currect, int index) {
        try {
            if (currect > 0 && (StockHelper.deputy_index == 1
                    || StockHelper.deputy_index == 2
                    || StockHelper.deputy_index == 3)) {
                if (getKLineFragment() != null && getKLineFragment().klineview != null) {
                    getKLineFragment().klineview.setCURRINDEX(index);
                }
            }
        } catch (Exception e) {
            LogUtils.d("setDefaultIndex error", e);
        }
    }


    /**
     * Container of the dynamic quick links. Both builders add to it and the restyling loops read
     * it.
     */
    @ViewInject(R.id.index_layout)
    LinearLayout index_layout;
    @ViewInject(R.id.index_quick_link)
    LinearLayout index_quick_link;

    /**
     * Quick-link click. A link whose tag says true is already selected and is ignored, except VOL.
     * On the time-share tab, VOL and the VIP Level-2 items change deputy_line_index. On K-line
     * tabs, the label picks the main indicator, a fund indicator, a Level-2 indicator or an
     * ordinary one.
     */
    View.OnClickListener quickOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            isChecked = true;
            try {
                TextView textview = (TextView) v;
                String title = String.valueOf(textview.getText().toString());
                // The tag holds a Boolean after quickBtnStyle, or the label string before it. A
                // label string parses as false, so it counts as not selected.
                boolean checkStatus = Boolean.parseBoolean(String.valueOf(textview.getTag()));
                if ("VOL".equals(title) || !checkStatus) {

                    if (StockHelper.currentTab == 0) {
                        addEvent1(title);
                        if ("VOL".equals(title) || "DDX".equals(title)
                                || "DDY".equals(title) || "DDZ".equals(title)
                                || "主力资金".equals(title) || "资金博弈".equals(title)
                                || "资金流向".equals(title)) {
                            // An L2 VIP changes the time-share sub indicator only for A shares and
                            // groups 5 and 0. For other markets a VIP's Level-2 click changes
                            // nothing here.
                            if (!"VOL".equals(title)
                                    && StockUtils.isL2Vip()
                                    && (StockUtils.isA(setcode, codestr)
                                    || grouptype == 5 || grouptype == 0)) {
                                StockHelper.deputy_line_index = getDeputyIndex(title);
                                if (getLineFragment() != null) {
                                    getLineFragment().lineview.postInvalidate();
                                }
                                updateLineIndex();
                            } else if (!StockUtils.isL2Vip() && !"VOL".equals(title)) {
                                StockHelper.deputy_line_index = 0;
                                updateLineIndex();
                                Intent intent = new Intent(StockActivity.this, StockWebActivity.class);
                                String murl = "https://pay.example/pay/descl2.html";
                                intent.putExtra("murl", murl);
                                startActivity(intent);
                            }
                            if ("VOL".equals(title)) {
                                StockHelper.deputy_line_index = getDeputyIndex(title);
                                getLineFragment().lineview.postInvalidate();
                                updateLineIndex();
                            }
                        } else if ("乾坤模式".equals(title)) {
                            changeModeStyle(textview);
                            getLineFragment().lineview.postInvalidate();
                        } else if ("传统模式".equals(title)) {
                            changeModeStyle(textview);
                            getLineFragment().lineview.postInvalidate();
                        }
                    } else {
                        addEvent2(title);
                        // 五星操盘 sets main indicator 1 and asks for its data through reqBsData.
                        if ("五星操盘".equals(title)) {
                            UMengUtil.onEvent(getApplicationContext(), "110130");
                            StockHelper.main_index = 1;
                            updateMainIndex();
                            reqBsData();
                        } else if ("资金动力".equals(title)
                                || "资金流向".equals(title)
                                || "资金控盘".equals(title)) {
                            if ("资金动力".equals(title)) {
                                UMengUtil.onEvent(getApplicationContext(), "110131");
                            } else if ("资金流向".equals(title)) {
                                UMengUtil.onEvent(getApplicationContext(), "110132");
                            } else if ("资金控盘".equals(title)) {
                                UMengUtil.onEvent(getApplicationContext(), "110133");
                            }
                            // These calls need a visible K-line fragment; without one the
                            // exception ends the handler in the catch below.
                            StockHelper.deputy_index = getDeputyIndex(title);
                            getKLineFragment().klineview.setCURRINDEX(getDeputyIndex(title));
                            updateDeputyIndex();
                            reqDdeData(getDeputyIndex(title));
                        } else if ("DDX".equals(title)
                                || "DDY".equals(title)
                                || "DDZ".equals(title)
                                || "主力资金".equals(title)
                                || "资金博弈".equals(title)) {
                            if (StockUtils.isL2Vip()) {
                                StockHelper.deputy_index = getDeputyIndex(title);
                                getKLineFragment().klineview.setCURRINDEX(getDeputyIndex(title));
                                updateDeputyIndex();
                                if (getKLineFragment() != null) {
                                    getKLineFragment().klineview.postInvalidate();
                                }
                            } else {
                                Intent intent = new Intent(StockActivity.this, StockWebActivity.class);
                                String murl = "https://pay.example/pay/descl2.html";
                                intent.putExtra("murl", murl);
                                startActivity(intent);
                            }
                        } else {
                            StockHelper.deputy_index = getDeputyIndex(title);
                            getKLineFragment().klineview.setCURRINDEX(getDeputyIndex(title));
                            updateDeputyIndex();
                            reqDdeData(getDeputyIndex(title));
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils.d("快捷点击入口异常...");
            }


        }
    };

    /**
     * 请求资金动力等数据
     *
     * @param index
     */
    protected void reqDdeOtherData(int index) {

        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        try {
            for (Fragment mfragment : fragments) {
                if (mfragment.getClass().equals(KLineFragment.class)) {
                    KLineFragment kfragment = (KLineFragment) mfragment;
                    if (kfragment.isVisible()) {
                        StockHelper.mHandler.setKlinefragment(kfragment);
                        if (index < 23 && index > 17) {
                            if (kfragment.klineview != null
                                    && kfragment.klineview.getBeans() != null
                                    && !kfragment.klineview.getBeans().isEmpty()
                                    && StockUtils.isA(setcode, codestr)) {
                                kfragment.queryKHistoryDdeOther(0, 180);
                            } else {
                                kfragment.klineview.postInvalidate();
                            }
                        } else {
                            kfragment.klineview.postInvalidate();
                        }
                        // Only the first visible chart fragment is handled.
                        return;
                    }
                }
                if (mfragment.getClass().equals(LineFragment.class)) {
                    LineFragment linefragment = (LineFragment) mfragment;
                    if (linefragment.isVisible()) {
                        if (StockHelper.currentTab == 0
                                && index > 0 && index < 7) {
                            if (StockUtils.isA(setcode, codestr)
                                    && linefragment.lineview != null
                                    && linefragment.lineview.getBeans() != null
                                    && !linefragment.lineview.getBeans().isEmpty()) {
                                linefragment.queryHistoryDdeOther(0, linefragment.lineview.getMaxnum());
                            } else {
                                linefragment.lineview.postInvalidate();
                            }
                        } else if (StockHelper.currentTab != 0
                                && index < 23 && index > 17) {
                            if (StockUtils.isA(setcode, codestr)
                                    && linefragment.lineview != null
                                    && linefragment.lineview.getBeans() != null
                                    && !linefragment.lineview.getBeans().isEmpty()) {
                                linefragment.queryHistoryDdeOther(0, linefragment.lineview.getMaxnum());
                            } else {
                                linefragment.lineview.postInvalidate();
                            }
                        } else {
                            linefragment.lineview.postInvalidate();
                        }
                        return;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.d("请求资金流向数据异常-4419...");
            e.printStackTrace();
        }
    }

    /**
     * 请求资金流向数据
     */
    protected void reqDdeData(int index) {
        LogUtils.d("请求资金流向!!!");
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        try {
            for (Fragment mfragment : fragments) {
                if (mfragment.getClass().equals(KLineFragment.class)) {
                    KLineFragment kfragment = (KLineFragment) mfragment;
                    if (kfragment.isVisible()) {
                        StockHelper.mHandler.setKlinefragment(kfragment);
                        if (index == 1 || index == 2) {
                            if (kfragment.klineview != null && kfragment.klineview.getBeans() != null &&
                                    !kfragment.klineview.getBeans().isEmpty()
                                    && (kfragment.grouptype == 0
                                    || kfragment.grouptype == 5
                                    || kfragment.grouptype == 6)) {
                                kfragment.queryHistoryDde(0, kfragment.klineview.getBeans().size());
                            } else {
                                kfragment.klineview.postInvalidate();
                            }
                        } else {
                            kfragment.klineview.postInvalidate();
                        }
                        return;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.d("请求资金流向数据异常...");
            e.printStackTrace();
        }

    }


    /**
     * 请求五星操盘数据
     */
    protected void reqBsData() {
        LogUtils.d("请求5星操盘!!!");
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        try {
            for (Fragment mfragment : fragments) {
                if (mfragment.getClass().equals(KLineFragment.class)) {
                    KLineFragment kfragment = (KLineFragment) mfragment;
                    StockHelper.mHandler.setKlinefragment(kfragment);
                    if (mfragment.getTag().equals("日K") && StockHelper.main_index == 1) {
                        StringBuffer gpcode = new StringBuffer();
                        // The code gets an SZ prefix for setcode 0 and SH for setcode 1, so
                        // setcode 1 with code 600000 sends "SH600000". Other markets send the bare
                        // code.
                        if (setcode == 0) {
                            gpcode.append("SZ");
                        } else if (setcode == 1) {
                            gpcode.append("SH");
                        }
                        gpcode.append(codestr);
                        if (kfragment.klineview.getBeans() != null &&
                                !kfragment.klineview.getBeans().isEmpty() && StockHelper.main_index == 1) {
                            String starttime = kfragment.klineview.getBeans().get(0).getKdate();
                            String endtime = kfragment.klineview.getBeans()
                                    .get(kfragment.klineview.getBeans().size() - 1).getKdate();
                            kfragment.loadingbar.setVisibility(View.VISIBLE);
                            StockPoolHttp.getBsData(StockActivity.this, "BS监控",
                                    gpcode.toString(), 1, kfragment.klineview.getBeans().size(),
                                    "1,2,3,4,5", starttime, endtime, "1,2,3", kfragment);
                        } else {
                            kfragment.klineview.postInvalidate();
                        }
                    } else {
                        kfragment.klineview.postInvalidate();
                    }
                    return;
                }
            }
        } catch (Exception e) {
            LogUtils.d("请求5星操盘数据异常...");
            e.printStackTrace();
        }

    }

    /**
     * 刷新当前可见的K线图
     */
    private void refeshKlineChat() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment mfragment : fragments) {
            if (!mfragment.getClass().equals(KLineFragment.class)) {
                continue;
            }
            KLineFragment kfragment = (KLineFragment) mfragment;
            if (kfragment.isVisible()) {
                kfragment.klineview.postInvalidate();
                break;
            }
        }
    }

    /**
     * Restyles the popup's main-indicator row. The 五星操盘 button shows only on tab 1 for A shares.
     * For other markets every button is highlighted, and for A shares only the one matching
     * main_index. It then restyles the quick links.
     */
    private void updateMainIndex() {
        try {
            for (int i = 0; i < main_index.getChildCount(); i++) {
                TextView textview = (TextView) main_index.getChildAt(i);
                if (getMainIndex(textview.getText().toString()) == 1) {
                    if (currentTab == 1
                            && StockUtils.isA(setcode, codestr)) {
                        textview.setVisibility(View.VISIBLE);
                    } else {
                        textview.setVisibility(View.GONE);
                    }
                }
                if (!StockUtils.isA(setcode, codestr)) {
                    changeBtnStyle(textview, true);
                } else {
                    if (getMainIndex(textview.getText().toString()) == StockHelper.main_index) {
                        changeBtnStyle(textview, true);
                    } else {
                        changeBtnStyle(textview, false);
                    }
                }

            }
            updataQuickIndexBtn(true);
        } catch (Exception e) {
            LogUtils.d("更新主图指标显示处理异常...");
            e.printStackTrace();
        }

    }

    /**
     * Highlights the time-share link matching deputy_line_index and skips the two mode links. A
     * label unknown to getDeputyIndex maps to 0 and is highlighted together with VOL.
     */
    private void updateLineIndex() {
        for (int i = 0; i < index_layout.getChildCount(); i++) {
            TextView textview = (TextView) index_layout.getChildAt(i);
            String title = textview.getText().toString();
            if (!filterMode(title)) {
                int index = getDeputyIndex(title);
                if (StockHelper.deputy_line_index == index) {
                    quickBtnStyle(true, textview);
                } else {
                    quickBtnStyle(false, textview);
                }
            }
        }
    }

    private boolean filterMode(String title) {
        boolean flag = false;
        if (title.equals("乾坤模式")
                || title.equals("传统模式")) {
            flag = true;
        }
        return flag;
    }


    /**
     * Restyles the quick links on K-line tabs only. With true it checks the two main-indicator
     * links against main_index. With false it checks every other link against the sub indicator
     * and may reset a disallowed Level-2 choice back to 0.
     */
    private void updataQuickIndexBtn(boolean mainindex) {
        if (mTabHost.getCurrentTab() != 0) {
            for (int i = 0; i < index_layout.getChildCount(); i++) {
                TextView textview = (TextView) index_layout.getChildAt(i);
                String title = textview.getText().toString();
                if (mainindex) {
                    if (title.equals("五星操盘") || title.equals("MA(均线)")) {
                        if (getMainIndex(title) == StockHelper.main_index) {
                            quickBtnStyle(true, textview);
                        } else {
                            quickBtnStyle(false, textview);
                        }
                    }
                } else {
                    if (!title.equals("五星操盘") && !title.equals("MA(均线)")) {
                        int temp = StockHelper.deputy_index;
                        int lineTemp = StockHelper.deputy_line_index;
                        boolean isL2 = false;
                        // Outside groups 5 and 6, fund ids 1 to 3 are matched as MACD (4) when
                        // setcode is 1 and as VOL (0) otherwise. So group 3 with setcode 1 and
                        // deputy_index 2 highlights MACD.
                        if (grouptype != 5
                                && grouptype != 6) {
                            if (temp == 1 || temp == 2 || temp == 3) {
                                if (setcode == 1) {
                                    temp = 4;
                                } else {
                                    temp = 0;
                                }
                            }
                        }
                        // isL2 is set when the sub indicator is one of the Level-2 ids under the
                        // current mapping (18 to 22 on K-line tabs).
                        if (temp == getDeputyIndex("DDX")
                                || temp == getDeputyIndex("DDY")
                                || temp == getDeputyIndex("DDZ")
                                || temp == getDeputyIndex("主力资金")
                                || temp == getDeputyIndex("资金博弈"))
                            isL2 = true;
                        if (StockHelper.currentTab == 0) {
                            if (getDeputyIndex(title) == lineTemp
                                    && StockUtils.isL2Vip()) {
                                quickBtnStyle(true, textview);
                            } else {
                                // Without L2 access and before any user click, the time-share
                                // choice falls back to VOL and only the VOL link is highlighted.
                                if (!StockUtils.isL2Vip() && !isChecked) {
                                    StockHelper.deputy_line_index = 0;
                                    isChecked = false;
                                    if (title.equals("VOL")) {
                                        quickBtnStyle(true, textview);
                                    }
                                } else {
                                    if (StockUtils.isL2Vip() && !StockUtils.isA(setcode, codestr)) {
                                        StockHelper.deputy_line_index = 0;
                                    } else {
                                        quickBtnStyle(false, textview);
                                    }
                                }
                            }
                        } else {
                            if (getDeputyIndex(title) == temp && !isL2) {
                                quickBtnStyle(true, textview);
                            } else {
                                if (StockUtils.isL2Vip() && getDeputyIndex(title) == temp && isL2) {
                                    quickBtnStyle(true, textview);
                                } else {
                                    // A Level-2 choice without VIP, or a VIP choice on a non-A
                                    // stock, is reset to 0 when no click has been made yet. In
                                    // those branches the link keeps its previous style.
                                    if (!StockUtils.isL2Vip() && !isChecked && isL2) {
                                        StockHelper.deputy_index = 0;
                                        isChecked = false;
                                    } else if (StockUtils.isL2Vip() && !isChecked && !StockUtils.isA(setcode, codestr)) {
                                        StockHelper.deputy_index = 0;
                                        isChecked = false;
                                    } else {
                                        quickBtnStyle(false, textview);
                                    }
                                }

                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Highlights the button in each of the four sub-indicator popup rows that matches the visible
     * K-line chart's indicator. Without a visible K-line fragment, the exception skips the
     * quick-link restyle too.
     */
    private void updateDeputyIndex() {
        try {
            for (LinearLayout deputyRow : new LinearLayout[]{deputy_index1, deputy_index2, deputy_index3, deputy_index4}) {
                for (int i = 0; i < deputyRow.getChildCount(); i++) {
                    TextView textview = (TextView) deputyRow.getChildAt(i);
                    int index = getDeputyIndex(textview.getText().toString());
                    if (getKLineFragment().klineview.getCURRINDEX() == index) {
                        changeBtnStyle(textview, true);
                    } else {
                        changeBtnStyle(textview, false);
                    }
                }
            }
            updataQuickIndexBtn(false);
        } catch (Exception e) {
            LogUtils.d("更新副图指标显示处理异常...");
            e.printStackTrace();
        }

    }

    /**
     * Style for popup buttons: orange fill when selected, bordered grey otherwise. Quick links use
     * quickBtnStyle instead.
     */
    private void changeBtnStyle(TextView textview, boolean flag) {
        if (flag) {
            textview.setTextColor(getResources().getColor(R.color.common_font_white));
            textview.setBackgroundColor(getResources().getColor(R.color.common_font_orange));
        } else {
            textview.setTextColor(getResources().getColor(R.color.common_font_gray));
            textview.setBackgroundResource(R.drawable.tab_boder);
        }
    }

    /**
     * Maps main-indicator labels to ids. MA(均线) is 0, and any label starting with 五星操盘 (including
     * 五星操盘线) is 1. Anything else also gives 0.
     */
    private int getMainIndex(String typetitle) {
        int result = 0;
        if ("MA(均线)".equals(typetitle)) {
            result = 0;
        } else if (typetitle.startsWith("五星操盘")) {
            result = 1;
        }
        return result;
    }

    /**
     * Translates an indicator label to the id the charts use, with one mapping for the time-share
     * tab (0 to 6) and one for K-line tabs (0 to 8 and 18 to 22). DDX is 1 on tab 0 and 18
     * elsewhere. Unknown labels give 0, the same as VOL.
     */
    private int getDeputyIndex(String typetitle) {
        int result = 0;
        if (StockHelper.currentTab == 0) {
            if ("VOL".equals(typetitle)) {
                result = 0;
            } else if ("DDX".equals(typetitle)) {
                result = 1;
            } else if ("DDY".equals(typetitle)) {
                result = 2;
            } else if ("DDZ".equals(typetitle)) {
                result = 3;
            } else if ("主力资金".equals(typetitle)) {
                result = 4;
            } else if ("资金博弈".equals(typetitle)) {
                result = 5;
            } else if ("资金流向".equals(typetitle)) {
                result = 6;
            }
        } else {
            if ("VOL".equals(typetitle)) {
                result = 0;
            } else if ("资金流向".equals(typetitle)) {
                result = 1;
            } else if ("资金动力".equals(typetitle)) {
                result = 2;
            } else if ("资金控盘".equals(typetitle)) {
                result = 3;
            } else if ("MACD".equals(typetitle)) {
                result = 4;
            } else if ("KDJ".equals(typetitle)) {
                result = 5;
            } else if ("RSI".equals(typetitle)) {
                result = 6;
            } else if ("BIAS".equals(typetitle)) {
                result = 7;
            } else if ("CCI".equals(typetitle)) {
                result = 8;
            } else if ("DDX".equals(typetitle)) {
                result = 18;
            } else if ("DDY".equals(typetitle)) {
                result = 19;
            } else if ("DDZ".equals(typetitle)) {
                result = 20;
            } else if ("主力资金".equals(typetitle)) {
                result = 21;
            } else if ("资金博弈".equals(typetitle)) {
                result = 22;
            }
        }

        return result;
    }

    /**
     * Shows the period tabs in place of the indicator strip and swaps the two button backgrounds.
     * It does nothing when they are already showing.
     */
    View.OnClickListener mperiodClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mLandTabHost.getVisibility() == View.GONE) {
                tabIndexScroll.setVisibility(View.GONE);
                mLandTabHost.setVisibility(View.VISIBLE);
                periodText.setBackgroundColor(getResources().getColor(R.color.stock_land_period_bg));
                indexText.setBackgroundColor(getResources().getColor(R.color.stock_land_index_bg));
            }
        }
    };
    /**
     * The reverse switch: shows the indicator strip and hides the period tabs, again only when the
     * strip is hidden.
     */
    View.OnClickListener mIndexClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (tabIndexScroll.getVisibility() == View.GONE) {
                mLandTabHost.setVisibility(View.GONE);
                tabIndexScroll.setVisibility(View.VISIBLE);
                periodText.setBackgroundColor(getResources().getColor(R.color.stock_land_index_bg));
                indexText.setBackgroundColor(getResources().getColor(R.color.stock_land_period_bg));
            }
        }
    };


    public void showQuickPop() {
        // The popup is built for the current quickLayout and reused. quickLayout comes from
        // initQuickChoose, which runs before the layout1 listener that calls this is installed.
        if (quickPopup == null || quickPopup.getContentView() != quickLayout) {
            // The popup is 1.2 × the chart height scaled by the number of rows. With stockheight
            // 660 (792): A shares get 534 px over 5 weights, groups 5 and 0 get 427 px over 4, and
            // everything else gets 316 px over 3 with the extra rows hidden.
            int popHeight;
            float mheight = stockheight * 1.2f;
            if (StockUtils.isA(setcode, codestr)) {
                popHeight = (int) (mheight * 0.675);
                quickLayout.setWeightSum(5.0f);
                l2Line.setVisibility(View.VISIBLE);
                row3layout.setVisibility(View.VISIBLE);
                row4layout.setVisibility(View.VISIBLE);
            } else {
                if (setcode == 16 || setcode == 17) {
                    popHeight = (int) (mheight * 0.40);
                    quickLayout.setWeightSum(3.0f);
                    l2Line.setVisibility(View.GONE);
                    row3layout.setVisibility(View.GONE);
                    row4layout.setVisibility(View.GONE);
                } else {
                    if (grouptype == 5
                            || grouptype == 0) {
                        popHeight = (int) (mheight * 0.54);
                        quickLayout.setWeightSum(4.0f);
                        l2Line.setVisibility(View.VISIBLE);
                        row3layout.setVisibility(View.VISIBLE);
                        row4layout.setVisibility(View.VISIBLE);
                    } else {
                        popHeight = (int) (mheight * 0.40);
                        quickLayout.setWeightSum(3.0f);
                        l2Line.setVisibility(View.GONE);
                        row3layout.setVisibility(View.GONE);
                        row4layout.setVisibility(View.GONE);
                    }
                }
            }
            quickPopup = new PopupWindow(quickLayout, mWidth, popHeight);
            // A non-null background lets outside touches and the back key dismiss the popup.
            quickPopup.setBackgroundDrawable(new BitmapDrawable());
            quickPopup.setFocusable(true);
            quickPopup.setOutsideTouchable(true);
            // Every dismissal, by touch or by a handler, clears the bar button's highlighted
            // style.
            quickPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    indexBtnStyle(false);
                }
            });

        }
        if (quickPopup.isShowing()) {
            quickPopup.dismiss();
        } else {
            int[] location = new int[2];
            index_quick_link.getLocationOnScreen(location);
            // Places the popup just above the quick-link bar: its top is the bar's screen y minus
            // the popup height.
            quickPopup.showAtLocation(layout1, Gravity.NO_GRAVITY, location[0], location[1] - quickPopup.getHeight());
            indexBtnStyle(true);
        }
    }

    /**
     * Switches the quick-choose bar button between its open (orange) and closed (white) looks.
     */
    private void indexBtnStyle(boolean checked) {
        if (checked) {
            layout1.setBackgroundColor(getResources().getColor(R.color.common_font_orange));
            text1.setTextColor(getResources().getColor(R.color.common_font_white));
            image1.setBackgroundResource(R.drawable.stock_index_icon_checked);
        } else {
            layout1.setBackgroundColor(getResources().getColor(R.color.white));
            text1.setTextColor(getResources().getColor(R.color.common_font_d_black));
            image1.setBackgroundResource(R.drawable.stock_index_icon);
        }

    }

    /**
     * Besides colour, stores the selection as a Boolean tag, which quickOnClickListener parses to
     * ignore repeated clicks.
     */
    private void quickBtnStyle(boolean checked, TextView textview) {
        if (checked) {
            textview.setTag(true);
            textview.setTextColor(getResources().getColor(R.color.common_font_rise));
        } else {
            textview.setTag(false);
            textview.setTextColor(getResources().getColor(R.color.common_font_d_black));
        }
    }

    View l2Line;

    /**
     * Inflates a new popup layout and fills the main row and four sub-indicator rows from the
     * quick_* label arrays. Each button's tag is its label, which the popup click listeners read.
     */
    private void initQuickChoose() {

        quickLayout = (LinearLayout) getLayoutInflater()
                .inflate(R.layout.index_quick_choose_layout, null);
        main_index = (LinearLayout) quickLayout.findViewById(R.id.main_index);
        deputy_index1 = (LinearLayout) quickLayout.findViewById(R.id.deputy_index1);
        deputy_index2 = (LinearLayout) quickLayout.findViewById(R.id.deputy_index2);
        deputy_index3 = (LinearLayout) quickLayout.findViewById(R.id.deputy_index3);
        deputy_index4 = (LinearLayout) quickLayout.findViewById(R.id.deputy_index4);

        row3layout = (LinearLayout) quickLayout.findViewById(R.id.index_row3);
        row4layout = (LinearLayout) quickLayout.findViewById(R.id.index_row4);
        l2Line = quickLayout.findViewById(R.id.l2_line);

        LayoutParams param1 = new LayoutParams((int) btn1width, (int) btnheight);
        LayoutParams param2 = new LayoutParams((int) btn2width, (int) btnheight);
        LayoutParams param3 = new LayoutParams((int) btn3width, (int) btnheight);

        param1.setMargins((int) getResources().getDimension(R.dimen.index_btn_marginleft), 0, 0, 0);
        param2.setMargins((int) getResources().getDimension(R.dimen.index_btn_marginleft), 0, 0, 0);
        param3.setMargins((int) getResources().getDimension(R.dimen.index_btn_marginleft), 0, 0, 0);

        for (String str : quick_main_indexs) {
            TextView textview = new TextView(main_index.getContext());
            textview.setLayoutParams(param1);
            textview.setGravity(Gravity.CENTER);
            textview.setBackgroundResource(R.drawable.tab_boder);
            textview.setText(str);
            textview.setTextColor(getResources().getColor(R.color.common_font_gray));
            textview.setTag(str);
            main_index.addView(textview);
            textview.setOnClickListener(mainIndexOnClickListener);
        }

        for (String str : quick_deputy_indexs1) {
            TextView textview = new TextView(deputy_index1.getContext());
            textview.setLayoutParams(param2);
            textview.setGravity(Gravity.CENTER);
            textview.setBackgroundResource(R.drawable.tab_boder);
            textview.setText(str);
            textview.setTag(str);
            textview.setTextColor(getResources().getColor(R.color.common_font_gray));
            deputy_index1.addView(textview);
            textview.setOnClickListener(deputyIndexOnClickListener);
        }

        // Row 2 keeps only its first item for groups other than 5, 0 and 6, for setcode 18 to 45
        // and for setcode 16/17. Items after the first use the narrower param3.
        for (int i = 0; i < quick_deputy_indexs2.length; i++) {
            if (grouptype != 5
                    && grouptype != 0
                    && grouptype != 6
                    && i > 0) {
                continue;
            }
            if (setcode > 17
                    && setcode < 46
                    && i > 0) {
                continue;
            }
            if ((setcode == 16 || setcode == 17) && i > 0) {
                continue;
            }
            TextView textview = new TextView(deputy_index2.getContext());
            if (i == 0) {
                textview.setLayoutParams(param2);
            } else {
                textview.setLayoutParams(param3);
            }
            textview.setGravity(Gravity.CENTER);
            textview.setBackgroundResource(R.drawable.tab_boder);
            textview.setTag(quick_deputy_indexs2[i]);
            textview.setText(quick_deputy_indexs2[i]);
            textview.setTextColor(getResources().getColor(R.color.common_font_gray));
            deputy_index2.addView(textview);
            textview.setOnClickListener(deputyIndexOnClickListener);
        }
        for (int i = 0; i < quick_deputy_indexs3.length; i++) {
            // Groups 5 and 0 keep only the item at position 2 of row 3.
            if ((grouptype == 5 || grouptype == 0) && i != 2) {
                continue;
            } else {
                TextView textview = new TextView(deputy_index3.getContext());
                if (i == 0 || i == 1 || i == 2) {
                    textview.setLayoutParams(param2);
                } else {
                    textview.setLayoutParams(param3);
                }
                textview.setGravity(Gravity.CENTER);
                textview.setBackgroundResource(R.drawable.tab_boder);
                textview.setText(quick_deputy_indexs3[i]);
                textview.setTag(quick_deputy_indexs3[i]);
                textview.setTextColor(getResources().getColor(R.color.common_font_gray));
                deputy_index3.addView(textview);
                textview.setOnClickListener(deputyIndexOnClickListener);
            }
        }

        for (int i = 0; i < quick_deputy_indexs4.length; i++) {
            // Groups 5 and 0 hide row 4 on the first pass. An empty label array leaves its
            // visibility unchanged.
            if (grouptype == 5 || grouptype == 0) {
                deputy_index4.setVisibility(View.GONE);
                break;
            } else {
                TextView textview = new TextView(deputy_index4.getContext());
                textview.setLayoutParams(param3);
                textview.setGravity(Gravity.CENTER);
                textview.setBackgroundResource(R.drawable.tab_boder);
                textview.setText(quick_deputy_indexs4[i]);
                textview.setTag(quick_deputy_indexs4[i]);
                textview.setTextColor(getResources().getColor(R.color.common_font_gray));
                deputy_index4.addView(textview);
                textview.setOnClickListener(deputyIndexOnClickListener);
            }
        }
    }

    /**
     * 主图指标按钮点击处理事件
     */
    View.OnClickListener mainIndexOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            try {
                TextView textview = (TextView) arg0;
                String title = String.valueOf(textview.getTag());
                addEvent3(title);
                StockHelper.main_index = getMainIndex(title);
                updateMainIndex();
                if (StockHelper.main_index == 1
                        && StockUtils.isA(setcode, codestr)) {
                    reqBsData();
                } else {
                    refeshKlineChat();
                }
                if (quickPopup.isShowing()) {
                    quickPopup.dismiss();
                }
            } catch (Exception e) {
                LogUtils.d(" 主图指标 点击 处理异常...");
                e.printStackTrace();
            }
        }
    };

    /**
     * 副图指标按钮点击处理事件
     */
    View.OnClickListener deputyIndexOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            try {
                isChecked = true;
                TextView textview = (TextView) arg0;
                String title = String.valueOf(textview.getTag());
                addEvent3(title);
                if ("DDX".equals(title) || "DDY".equals(title)
                        || "DDZ".equals(title) || "主力资金".equals(title)
                        || "资金博弈".equals(title)) {
                    if (StockUtils.isL2Vip()) {
                        StockHelper.deputy_index = getDeputyIndex(title);
                        KLineFragment kfragment = getKLineFragment();
                        kfragment.klineview.setCURRINDEX(StockHelper.deputy_index);
                        updateDeputyIndex();
                        kfragment.klineview.postInvalidate();
                    } else {
                        Intent intent = new Intent(StockActivity.this, StockWebActivity.class);
                        String murl = "https://pay.example/pay/descl2.html";
                        intent.putExtra("murl", murl);
                        startActivity(intent);
                    }
                } else {
                    StockHelper.deputy_index = getDeputyIndex(title);
                    KLineFragment kfragment = getKLineFragment();
                    kfragment.klineview.setCURRINDEX(StockHelper.deputy_index);
                    updateDeputyIndex();
                    reqDdeData(getDeputyIndex(title));
                }
                if (quickPopup.isShowing()) {
                    quickPopup.dismiss();
                }
            } catch (Exception e) {
                LogUtils.d("副图指标 点击 处理异常...");
                e.printStackTrace();
            }
        }
    };

    /**
     * Sets the L4 analytics value for a time-share quick link and records it. An unlisted label
     * records the previous L4 value.
     */
    private void addEvent1(String title) {
        if (title.equals("VOL")) {
            StockHelper.L4_VALUE = "01";
        } else if (title.equals("DDX")) {
            StockHelper.L4_VALUE = "02";
        } else if (title.equals("DDY")) {
            StockHelper.L4_VALUE = "03";
        } else if (title.equals("DDZ")) {
            StockHelper.L4_VALUE = "04";
        } else if (title.equals("主力资金")) {
            StockHelper.L4_VALUE = "05";
        } else if (title.equals("资金博弈")) {
            StockHelper.L4_VALUE = "06";
        } else if (title.equals("资金流向")) {
            StockHelper.L4_VALUE = "07";
        }
        StockUtils.recordEvent();
    }

    /**
     * Same for K-line quick links. Unlisted labels such as MACD record whatever L4 value was set
     * last.
     */
    private void addEvent2(String title) {
        if (title.equals("五星操盘")) {
            StockHelper.L4_VALUE = "08";
        } else if (title.equals("DDX")) {
            StockHelper.L4_VALUE = "12";
        } else if (title.equals("DDY")) {
            StockHelper.L4_VALUE = "13";
        } else if (title.equals("DDZ")) {
            StockHelper.L4_VALUE = "14";
        } else if (title.equals("主力资金")) {
            StockHelper.L4_VALUE = "15";
        } else if (title.equals("资金博弈")) {
            StockHelper.L4_VALUE = "16";
        } else if (title.equals("资金流向")) {
            StockHelper.L4_VALUE = "09";
        } else if (title.equals("资金动力")) {
            StockHelper.L4_VALUE = "10";
        } else if (title.equals("资金控盘")) {
            StockHelper.L4_VALUE = "11";
        }
        StockUtils.recordEvent();
    }

    /**
     * Same for popup buttons. The main-indicator entry checks the label 五星操盘线, unlike addEvent2.
     */
    private void addEvent3(String title) {
        if (title.equals("五星操盘线")) {
            StockHelper.L4_VALUE = "19";
        } else if (title.equals("MA(均线)")) {
            StockHelper.L4_VALUE = "20";
        } else if (title.equals("VOL")) {
            StockHelper.L4_VALUE = "22";
        } else if (title.equals("MACD")) {
            StockHelper.L4_VALUE = "21";
        } else if (title.equals("KDJ")) {
            StockHelper.L4_VALUE = "23";
        } else if (title.equals("RSI")) {
            StockHelper.L4_VALUE = "24";
        } else if (title.equals("BIAS")) {
            StockHelper.L4_VALUE = "25";
        } else if (title.equals("CCI")) {
            StockHelper.L4_VALUE = "26";
        } else if (title.equals("资金流向")) {
            StockHelper.L4_VALUE = "27";
        } else if (title.equals("资金动力")) {
            StockHelper.L4_VALUE = "28";
        } else if (title.equals("资金控盘")) {
            StockHelper.L4_VALUE = "29";
        } else if (title.equals("DDX")) {
            StockHelper.L4_VALUE = "30";
        } else if (title.equals("DDY")) {
            StockHelper.L4_VALUE = "31";
        } else if (title.equals("DDZ")) {
            StockHelper.L4_VALUE = "32";
        } else if (title.equals("主力资金")) {
            StockHelper.L4_VALUE = "33";
        } else if (title.equals("资金博弈")) {
            StockHelper.L4_VALUE = "34";
        }
        StockUtils.recordEvent();
    }

    /**
     * Both lineModeArray entries must have been set by initL2IndexLayout before this runs.
     */
    private void changeModeStyle(TextView textview) {
        for (int i = 0; i < lineModeArray.length; i++) {
            lineModeArray[i].setTextColor(getResources().getColor(R.color.common_font_d_black));
        }
        textview.setTextColor(getResources().getColor(R.color.common_font_rise));
    }

    /**
     * 切换消息面标签：显示选中的fragment，隐藏其余
     */
    private void handleClick(RelativeLayout[] array, View view, String[] tabarray, int position, int type) {
        StockMsgUtils.setTabStyle(array, view);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < tabarray.length; i++) {
            StockBaseFragment fragment = (StockBaseFragment) fm.findFragmentByTag(tabarray[i]);
            if (position == i) {
                if (fragment == null) {
                    fragment = newFragment(type, position);
                    ft.add(getContentId(type), fragment, tabarray[i]);
                }
                ft.show(fragment);
                fragment.reqdata();
            } else if (fragment != null) {
                ft.hide(fragment);
            }
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Maps a section type to its content container. An unknown type returns 0.
     */
    private int getContentId(int type) {
        int contentid = 0;
        if (type == StockMsgUtils.XXM_TYPE) {
            contentid = R.id.xxm_content;
        } else if (type == StockMsgUtils.ZJM_TYPE) {
            contentid = R.id.zjm_content;
        } else if (type == StockMsgUtils.CWM_TYPE) {
            contentid = R.id.cwm_content;
        } else if (type == StockMsgUtils.GK_TYPE) {
            contentid = R.id.gk_content;
        }
        return contentid;
    }

    /**
     * Creates the fragment for positions 1 and up of each section. Position 0 returns null,
     * because handleLayout already added those fragments.
     */
    private StockBaseFragment newFragment(int type, int position) {
        StockBaseFragment fragment = null;
        if (type == StockMsgUtils.XXM_TYPE) {
            switch (position) {
                case 1:
                    fragment = new GgFragment();
                    break;
                case 2:
                    fragment = new YbFragment();
                    break;
                default:
                    break;
            }
        } else if (type == StockMsgUtils.ZJM_TYPE) {
            switch (position) {
                case 1:
                    fragment = new ZjkpFragment();
                    break;
                case 2:
                    fragment = new ZjdlFragment();
                    break;
                default:
                    break;
            }
        } else if (type == StockMsgUtils.CWM_TYPE) {
            switch (position) {
                case 1:
                    fragment = new ZcfzFragment();
                    break;
                case 2:
                    fragment = new LrFragment();
                    break;
                case 3:
                    fragment = new XjlFragment();
                    break;
                default:
                    break;
            }
        } else if (type == StockMsgUtils.GK_TYPE) {
            switch (position) {
                case 1:
                    fragment = new GbgdFragment();
                    break;
                case 2:
                    fragment = new FhrzFragment();
                    break;
                default:
                    break;
            }
        }
        return fragment;
    }


    @Override
    protected void onStart() {
        super.onStart();
    }


    /**
     * In landscape, the first focus recomputes currentTab from the shared tab and the minute
     * index, as initViewLand does. Tabs past 4 scroll the strip by three tab widths (720 px on a
     * 1920 px screen) so the selected tab is visible.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (landfirst) {
                currentTab = StockHelper.currentTab;
                if (currentTab == 4 && index != 7) {
                    currentTab = currentTab + index + 1;
                }
            }
            if (currentTab > 4) {
                tabWidgetScroll.smoothScrollTo(mWidth / 8 * 3, 0);
            }
            StockUtils.upCurrectView(this.getApplicationContext(), mLandTabHost, currentTab);
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * In landscape, back rotates to portrait and consumes the key instead of leaving the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnvalue;
        if (keyCode == KeyEvent.KEYCODE_BACK && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            returnvalue = true;
        } else {
            returnvalue = super.onKeyDown(keyCode, event);
        }
        return returnvalue;
    }

    /**
     * 用最新行情刷新分时图
     */
    public void refreshLineChart(Quote quote) {
        LineFragment linefragment = getLineFragment();
        if (linefragment != null && linefragment.lineview != null) {
            ArrayList<LineEntity> linebeans = linefragment.lineview.getBeans();
            if (linebeans != null) {
                if (linebeans.size() != 0 && linebeans.size() != linefragment.lineview.getMaxnum()) {
                    LineEntity lastentity = linebeans.get(linebeans.size() - 1);
                    int num = DataUtils.getNowTimetoMin() - lastentity.getMinute();
                    long sumvol = 0L;
                    // sumvol totals every minute except the last and is kept in a long. Each
                    // point's volume is derived from the quote's cumulative volume.
                    for (LineEntity item : linebeans.subList(0, linebeans.size() - 1)) {
                        sumvol += (long) item.getNowVol();
                    }
                    float lastvol = lastentity.getNowVol();
                    float avg = quote.getAverageprice();
                    // The new minute's volume is the total minus all earlier minutes. With earlier
                    // minutes at 10,000, a last minute of 500 and a total of 10,800, the new point
                    // gets 300.
                    if (num == 1) {
                        // 进入新的一分钟，追加一根分时
                        LineEntity entity = new LineEntity();
                        entity.setNow(quote.getNow());
                        entity.setMinute(DataUtils.getNowTimetoMin());
                        if (linefragment.lineview.getGrouptype() == 1) {
                            entity.setNowVol((int) (quote.getVolume() - sumvol - lastvol));
                        } else if (linefragment.lineview.getGrouptype() == 2) {
                            entity.setNowVol((int) (quote.getVolume() - sumvol - lastvol));
                        } else {
                            entity.setNowVol((int) (quote.getVolume() - sumvol - lastvol));
                        }
                        entity.setAverage(avg);
                        linebeans.add(entity);
                        linefragment.lineview.setBeans(linebeans);
                        linefragment.lineview.setQuote(quote);
                        linefragment.queryHistoryDdeOther(0, linebeans.size());
                        linefragment.lineview.postInvalidate();
                    } else if (num <= 0) {
                        // 仍在同一分钟，更新最后一根分时
                        lastentity.setNow(quote.getNow());
                        if (linefragment.lineview.getGrouptype() == 1) {
                            lastentity.setNowVol((int) (quote.getVolume() - sumvol));
                        } else if (linefragment.lineview.getGrouptype() == 2) {
                            lastentity.setNowVol((int) (quote.getVolume() - sumvol));
                        } else {
                            lastentity.setNowVol((int) (quote.getVolume() - sumvol));
                        }
                        if (0.0f != avg) {
                            lastentity.setAverage(avg);
                        }
                        linefragment.lineview.setBeans(linebeans);
                        linefragment.lineview.setQuote(quote);
                        linefragment.queryHistoryDdeOther(0, 1);
                        linefragment.lineview.postInvalidate();
                    } else {
                        // A gap of more than one minute means points are missing, so the full
                        // series is requested again.
                        linefragment.reqdata();
                        linefragment.queryHistoryDdeOther(0, linebeans.size());
                    }
                } else {
                    linefragment.queryHistoryDdeOther(0, linebeans.size());
                }
            }
        }
    }
}
