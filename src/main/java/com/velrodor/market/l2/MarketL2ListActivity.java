/*
 * Shows one L2 data section at a time as tabs in a ViewPager. Sections are keyed by view id in an
 * insertion-ordered map, and the intent's data id picks the first one. Tapping the title opens a
 * popup listing every section in map order, and picking a different one rebuilds the pager.
 * mDataId and the map must be set before super.onCreate, because the base onCreate calls initView,
 * which calls refreshView. A receiver finishes the activity on the kick-off broadcast and is
 * unregistered in onDestroy.
 */
package com.velrodor.market.l2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.velrodor.base.ui.widget.SafePopupWindow;
import com.velrodor.base.ui.widget.UPTabLayout;
import com.velrodor.common.UrlRouter;
import com.velrodor.common.widget.UPCommonPagerAdapter;
import com.velrodor.market.MarketArrayIds;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.MarketDrawableIds;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketLayoutIds;
import com.velrodor.market.MarketResourceIds;
import com.velrodor.market.MarketStringIds;
import com.velrodor.market.MarketStyleIds;
import com.velrodor.market.l2.fragment.MarketL2EyeFragment;
import com.velrodor.market.l2.fragment.MarketL2FundFragment;
import com.velrodor.market.l2.fragment.MarketL2LightFragment;
import com.velrodor.market.l2.fragment.MarketL2MainExitFragment;
import com.velrodor.market.l2.fragment.MarketL2StrategyFragment;
import com.velrodor.market.l2.fragment.MarketL2TopLevelFragment;
import com.velrodor.market.l2.fragment.MarketL2TractorFragment;

import app.analytics.Analytics;
import app.util.UserServiceChecks;

import java.util.LinkedHashMap;
import java.util.Map;

public class MarketL2ListActivity extends MarketL2BaseActivity implements View.OnClickListener {
    /**
     * Intent extra holding the section id to open.
     */
    static final String KEY_DATA_ID = "data_id";

    /**
     * Insertion order sets the order of popup entries. initDataMap fills eight entries, matching
     * the eight menu text views.
     */
    private final LinkedHashMap<Integer, TabConfig> mDataMap = new LinkedHashMap<>(8);
    /**
     * Current section id. Zero means none was given, and onCreate then finishes.
     */
    private int mDataId;


    private TextView mRemainDaysView;
    private UPTabLayout mTabLayout;
    private ViewPager mViewPager;
    private SafePopupWindow mPopupWindow;
    private BroadcastReceiver mReceiver;

    /**
     * Does nothing unless the popup is showing. The field is cleared so the next title tap builds
     * a fresh popup, and the title arrow turns back down.
     */
    private void dismissPopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
            setTitleArrow(false);
        }
    }

    /**
     * Returns null for an unknown sub. Otherwise it makes one fragment per title, paired with the
     * type at the same index, so the types array must be at least as long as the titles.
     */
    private MarketBaseFragment[] getStrategyFragments(int sub) {
        String[] strategyTabTitles = getStrategyTabTitles(sub);
        int[] strategyTabTypes = getStrategyTabTypes(sub);
        if (strategyTabTitles == null || strategyTabTypes == null) {
            return null;
        }
        int len = strategyTabTitles.length;
        MarketBaseFragment[] marketBaseFragments = new MarketBaseFragment[len];
        for (int i = 0; i < len; i++) {
            marketBaseFragments[i] = MarketL2StrategyFragment.newInstance(sub, strategyTabTypes[i], strategyTabTitles[i]);
        }
        return marketBaseFragments;
    }

    /**
     * Only subs 21 to 24 have tabs; any other value returns null.
     */
    private String[] getStrategyTabTitles(int sub) {
        switch (sub) {
            case 21:
                return getResources().getStringArray(MarketArrayIds.market_cl_tab_01);
            case 22:
                return getResources().getStringArray(MarketArrayIds.market_cl_tab_02);
            case 23:
                return getResources().getStringArray(MarketArrayIds.market_cl_tab_03);
            case 24:
                return getResources().getStringArray(MarketArrayIds.market_cl_tab_04);
        }
        return null;
    }

    /**
     * Sub 24 has four types and the others five, so each title resource must have no more entries
     * than these.
     */
    private int[] getStrategyTabTypes(int sub) {
        switch (sub) {
            case 21:
                return new int[]{0, 1, 2, 3, 4};
            case 22:
                return new int[]{5, 6, 7, 8, 9};
            case 23:
                return new int[]{10, 11, 12, 13, 14};
            case 24:
                return new int[]{15, 16, 17, 18};
        }
        return null;
    }

    /**
     * All fragments for all eight sections are created here, including sections never shown. Only
     * the fourth section has no help text.
     */
    private void initDataMap() {
        mDataMap.put(MarketIdRes.market_l2_eye, new TabConfig(getString(MarketStringIds.market_list_tab_title_1),
                new MarketBaseFragment[]{MarketL2EyeFragment.newInstance(0),
                        MarketL2EyeFragment.newInstance(1)}, true));
        mDataMap.put(MarketIdRes.market_l2_fund, new TabConfig(getString(MarketStringIds.market_list_tab_title_2),
                new MarketBaseFragment[]{MarketL2FundFragment.newInstance(0),
                        MarketL2FundFragment.newInstance(1)}, true));
        mDataMap.put(MarketIdRes.market_l2_light, new TabConfig(getString(MarketStringIds.market_list_tab_title_3),
                new MarketBaseFragment[]{MarketL2LightFragment.newInstance(0),
                        MarketL2LightFragment.newInstance(1)}, true));
        mDataMap.put(MarketIdRes.market_l2_tractor, new TabConfig(getString(MarketStringIds.market_list_tab_title_4),
                new MarketBaseFragment[]{new MarketL2TractorFragment(), new MarketL2TopLevelFragment(), new MarketL2MainExitFragment()}, false));
        mDataMap.put(MarketIdRes.market_l2_strategy_1, new TabConfig(getString(MarketStringIds.market_list_tab_title_6),
                getStrategyFragments(21), true));
        mDataMap.put(MarketIdRes.market_l2_strategy_2, new TabConfig(getString(MarketStringIds.market_list_tab_title_7),
                getStrategyFragments(22), true));
        mDataMap.put(MarketIdRes.market_l2_strategy_3, new TabConfig(getString(MarketStringIds.market_list_tab_title_8),
                getStrategyFragments(23), true));
        mDataMap.put(MarketIdRes.market_l2_strategy_4, new TabConfig(getString(MarketStringIds.market_list_tab_title_9),
                getStrategyFragments(24), true));
    }

    /**
     * An unknown id is ignored. Each call builds a new adapter from the section's fragments and
     * returns to the first tab.
     */
    private void refreshView(int dataId) {
        TabConfig config = mDataMap.get(dataId);
        if (config == null) {
            return;
        }
        setTitle(config.title);
        setActionBarTitle(config.title);
        setActionBarRightText(config.hasRightText ? getString(MarketStringIds.market_cl_help) : null);
        UPCommonPagerAdapter adapter = new UPCommonPagerAdapter(getSupportFragmentManager());
        for (MarketBaseFragment fragment : config.fragments) {
            adapter.addFragment(fragment.getFragmentTitle(this), fragment);
        }
        mViewPager.setAdapter(adapter);
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setCurrentItem(0);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * The null check stops double registration. The broadcast finishes the screen.
     */
    private void registerReceiver() {
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if ("ACTION_USER_KICKOFF_DIALOG_CLICKED".equals(intent.getAction())) {
                        finish();
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction("ACTION_USER_KICKOFF_DIALOG_CLICKED");
            registerReceiver(mReceiver, filter);
        }
    }

    /**
     * The arrow points up while the popup is open and down otherwise.
     */
    private void setTitleArrow(boolean isUp) {
        mTitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, isUp ? MarketDrawableIds.market_list_title_arrow_up : MarketDrawableIds.market_list_title_arrow_down, 0);
        mTitleView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(MarketResourceIds.market_dimen_2dp));
    }

    /**
     * Builds a full-screen, focusable popup each time it is shown.
     */
    private void showPopupWindow(View anchor) {
        View view = LayoutInflater.from(this).inflate(MarketLayoutIds.market_l2_data_list_menu_layout, null);
        view.findViewById(MarketIdRes.market_menu_close).setOnClickListener(this);
        TextView[] textViews = new TextView[]{
                view.findViewById(MarketIdRes.market_menu_function_01),
                view.findViewById(MarketIdRes.market_menu_function_02),
                view.findViewById(MarketIdRes.market_menu_function_03),
                view.findViewById(MarketIdRes.market_menu_function_04),
                view.findViewById(MarketIdRes.market_menu_function_05),
                view.findViewById(MarketIdRes.market_menu_function_06),
                view.findViewById(MarketIdRes.market_menu_function_07),
                view.findViewById(MarketIdRes.market_menu_function_08),
        };
        // Fills the text views in map order, tagging each with its section id for
        // mPopupClickListener. More than eight map entries would overflow the array.
        int i = 0;
        for (Map.Entry<Integer, TabConfig> item : mDataMap.entrySet()) {
            Integer dataId = item.getKey();
            String title = item.getValue().title;
            textViews[i].setText(title);
            textViews[i].setTag(dataId);
            textViews[i].setOnClickListener(mPopupClickListener);
            // Marks the current section as selected.
            if (dataId == mDataId) {
                textViews[i].setSelected(true);
            }
            i++;
        }

        int[] pos = new int[2];
        anchor.getLocationOnScreen(pos);
        ViewGroup.LayoutParams params = view.findViewById(MarketIdRes.market_menu_arrow_content).getLayoutParams();
        ((ViewGroup.MarginLayoutParams) params).leftMargin = pos[0] + anchor.getWidth() / 2 - params.width / 2;
        mPopupWindow = new SafePopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A background drawable is set so that outside touches can close the popup.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(MarketStyleIds.UPPopupWindowArrowBottomLeftAnim);
        mPopupWindow.showAsDropDown(anchor);
        setTitleArrow(true);
    }

    /**
     * Records one page event per known section; other ids record nothing. It runs only from
     * onCreate, not when switching sections in the popup.
     */
    private void statistics(int dataId) {
        if (dataId == MarketIdRes.market_l2_eye) {
            Analytics.onPageStart("1104");
        } else if (dataId == MarketIdRes.market_l2_fund) {
            Analytics.onPageStart("1105");
        } else if (dataId == MarketIdRes.market_l2_light) {
            Analytics.onPageStart("1106");
        } else if (dataId == MarketIdRes.market_l2_tractor) {
            Analytics.onPageStart("1107");
        } else if (dataId == MarketIdRes.market_l2_strategy_1) {
            Analytics.onPageStart("1110");
        } else if (dataId == MarketIdRes.market_l2_strategy_2) {
            Analytics.onPageStart("1111");
        } else if (dataId == MarketIdRes.market_l2_strategy_3) {
            Analytics.onPageStart("1112");
        } else if (dataId == MarketIdRes.market_l2_strategy_4) {
            Analytics.onPageStart("1113");
        }
    }

    private void unRegisterReceiver() {
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    /**
     * Help page per section. The fourth section has none, which matches its hidden right text.
     */
    @Override
    public String getHelpPageUrl() {
        if (mDataId == MarketIdRes.market_l2_eye) {
            return "https://cdn.market.example/L2_server/v5/list_sz.html?nav=hysz";
        } else if (mDataId == MarketIdRes.market_l2_fund) {
            return "https://cdn.market.example/L2_server/v5/list_sz.html?nav=zjxf";
        } else if (mDataId == MarketIdRes.market_l2_light) {
            return "https://cdn.market.example/L2_server/v5/list_sz.html?nav=sdtj";
        } else if (mDataId == MarketIdRes.market_l2_strategy_1) {
            return "https://cdn.market.example/L2_server/v5/list_cl.html?nav=dyyh";
        } else if (mDataId == MarketIdRes.market_l2_strategy_2) {
            return "https://cdn.market.example/L2_server/v5/list_cl.html?nav=dyeh";
        } else if (mDataId == MarketIdRes.market_l2_strategy_3) {
            return "https://cdn.market.example/L2_server/v5/list_cl.html?nav=hjy";
        } else if (mDataId == MarketIdRes.market_l2_strategy_4) {
            return "https://cdn.market.example/L2_server/v5/list_cl.html?nav=pks";
        }
        return null;
    }

    @Override
    public int getLayoutId() {
        return MarketLayoutIds.market_l2_data_list_activity_layout;
    }

    /**
     * Runs from the base onCreate after the action bar is set up, so mTitleView is ready. If
     * mDataId is 0, refreshView finds no config and the pager stays empty.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        mRemainDaysView = findViewById(MarketIdRes.market_listl2_remain_days);
        mTabLayout = findViewById(MarketIdRes.market_tab_layout);
        mViewPager = findViewById(MarketIdRes.market_content_view_pager);
        TextView permitView = findViewById(MarketIdRes.market_listl2_permit);
        // Adds strike-through to the permit text's existing paint flags.
        permitView.setPaintFlags(permitView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mTitleView.setOnClickListener(this);
        findViewById(MarketIdRes.market_listl2_buy).setOnClickListener(this);
        setTitleArrow(false);
        refreshView(mDataId);
    }

    /**
     * Handles the title tap, the popup's close view and the buy view. Section entries use
     * mPopupClickListener instead.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == MarketIdRes.market_action_bar_title) {
            showPopupWindow(mTitleView);
        } else if (v.getId() == MarketIdRes.market_menu_close) {
            dismissPopupWindow();
        } else if (v.getId() == MarketIdRes.market_listl2_buy) {
            UrlRouter.openUrl(this, "https://pay.market.example/unifiedpay/a4b329ff89f8063edca85e3cd30e8cad");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The id is read before super.onCreate, because the base onCreate calls initView, which
        // uses it.
        if (getIntent() != null) {
            mDataId = getIntent().getIntExtra(KEY_DATA_ID, 0);
        }
        initDataMap();
        super.onCreate(savedInstanceState);
        // Finishes only after super.onCreate, so the layout and views already exist. The receiver
        // is then never registered.
        if (mDataId == 0) {
            finish();
            return;
        }
        registerReceiver();
        statistics(mDataId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterReceiver();
    }

    /**
     * Refreshes the remaining days text on each resume from the current user level.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mRemainDaysView.setText(getString(MarketStringIds.market_listl2_remain_days, UserServiceChecks.getUserLevel(this)));
    }

    /**
     * One section: its title, its tab fragments and whether the help text is shown.
     */
    private class TabConfig {
        private String title;
        private MarketBaseFragment[] fragments;
        private boolean hasRightText;

        TabConfig(String title, MarketBaseFragment[] fragments, boolean hasRightText) {
            this.title = title;
            this.fragments = fragments;
            this.hasRightText = hasRightText;
        }
    }

    /**
     * The tag is the section id set in showPopupWindow. Choosing the current section only closes
     * the popup.
     */
    private View.OnClickListener mPopupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int dataId = (int) v.getTag();
            dismissPopupWindow();
            if (dataId != mDataId) {
                mDataId = dataId;
                refreshView(dataId);
            }
        }
    };
}
