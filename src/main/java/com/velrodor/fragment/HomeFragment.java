/*
 * Hosts the home screen: a pull-to-refresh nested scroll layout around a ViewPager whose pages are
 * built from sTabTypes, under a header with search, messages and the user avatar. goHome stores a
 * pending tab index in a static field. onCreate uses that index as the first page of a new
 * fragment, and onResume applies it to a live one and then clears it. A BroadcastReceiver lives
 * from onCreate to onDestroy and reacts to connectivity and login changes. Page changes and
 * scroll-direction flips go to a host activity that implements HomeTabListener, and each view
 * creation also requests a popup ad.
 */
package com.velrodor.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.velrodor.R;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshNestedScrollLayout;
import com.velrodor.base.ui.widget.UPNestedScrollLayout;
import com.velrodor.base.ui.widget.UPStateImageView;
import com.velrodor.base.ui.widget.UPTabLayout;
import com.velrodor.common.AppConfig;
import com.velrodor.common.LiveWindowHelper;
import com.velrodor.common.ad.UPADMaterial;
import com.velrodor.common.popup.PopupManager;
import com.velrodor.common.widget.FragmentCallback;
import com.velrodor.common.widget.UPCommonPagerAdapter;
import com.velrodor.fragment.view.MessageMonitorView;
import com.velrodor.home.view.HomeIconView;
import com.velrodor.home.view.HomeVipView;
import com.velrodor.market.grail.MarketGrailFragment;
import com.velrodor.market.list.MarketListFragment;
import com.velrodor.market.subject.MarketSubjectFragment;
import com.velrodor.news.fragment.NewsFlashFragment;
import com.velrodor.news.fragment.NewsRecommendFragment;
import com.velrodor.news.fragment.NewsWebFragment;
import com.velrodor.popup.HomePopupFragment;
import com.velrodor.popup.PopupOptionalFragment;

import format.DateFormats;
import format.NetworkUtils;

import ad.cache.AdCallback;
import ad.cache.AdPrefs;
import ad.cache.AdResult;
import ad.cache.PositionAdLoader;

import app.account.UserApi;
import app.account2.AccountInfo;
import app.analytics.Analytics;
import app.stock.sample.PreferenceStore;
import app.util.RouteLauncher;
import app.util.UiUtil;
import app.util.UserServiceChecks;

import java.util.Date;

import image.ImageLoader;

/**
 * The fragment is its own click, pull-refresh and page-change listener, so the overrides below are
 * wired up in initView.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, UPPullToRefreshBase.OnPullRefreshListener, ViewPager.OnPageChangeListener {
    /** Flags the older screens set and read: a discovery tip was read (refeshView), the advised stocks or the watch list changed (isNeedReload), the Caixin news entry is on (isHasCaiJinZX). */
    public static boolean refeshView;
    public static boolean isNeedReload;
    public static boolean isHasCaiJinZX;
    /**
     * Argument key that newInstance writes and onCreate reads into mIsFirstInstall.
     */
    private static final String KEY_INSTALL = "isFirstInstall";

    /**
     * Tab type codes are not pager positions; a type's position comes from looking it up in
     * sTabTypes. Types 5, 6, 8 and 9 are absent from sTabTypes, so getIndexByType maps them to 0.
     */
    private static final int TAB_TYPE_RECOMMEND = 0;
    private static final int TAB_TYPE_GRAIL = 1;
    private static final int TAB_TYPE_LIST = 2;
    private static final int TAB_TYPE_SUBJECT = 3;
    private static final int TAB_TYPE_FLASH = 4;
    private static final int TAB_TYPE_VIDEO = 5;
    private static final int TAB_TYPE_CALENDAR = 6;
    private static final int TAB_TYPE_FOCUS = 7;
    private static final int TAB_TYPE_STOCK = 8;
    private static final int TAB_TYPE_CONSULT = 9;

    // ViewPager显示的Tab页类型
    private static int[] sTabTypes = {TAB_TYPE_FOCUS, TAB_TYPE_RECOMMEND, TAB_TYPE_GRAIL, TAB_TYPE_LIST, TAB_TYPE_FLASH, TAB_TYPE_SUBJECT};

    /**
     * -1 means no pending tab request. The field is static so goHome can set it before any
     * HomeFragment exists. onCreate reads it, and only forceShowTabIfNecessary resets it.
     */
    private static int sForceShowTabIndex = -1;

    private View mRootView;

    private UPTabLayout mTabLayout;

    private MessageMonitorView mMessageMonitorView;

    private ViewPager mMainViewPager;

    private ImageView mGoMineIcon;

    private UPCommonPagerAdapter mMainAdapter;

    /**
     * Page shown when the view is first built; the default 1 is TAB_TYPE_RECOMMEND in sTabTypes.
     * onCreate may replace it with a saved or forced index.
     */
    private int mCurrentItem = 1;

    /**
     * Set in onResume; onPause turns the gap to now into seconds visible.
     */
    private long mLastShowTimestamp;

    private HomeTabListener mCallback;

    private BroadcastReceiver mReceiver;

    private HomeIconView mIconView;

    private HomeVipView mVipView;

    private boolean mIsFirstInstall = false;

    private UPStateImageView mUserHeadVipIv;

    /**
     * Stamped when the ad request starts, so showCheck can drop responses that arrive more than 5
     * seconds later.
     */
    private long mReqTime;

    /**
     * Reports only when the scroll direction flips, not on every pixel. An unchanged scrollY
     * counts as down. lastScrollDown starts false, so the first downward scroll is reported.
     */
    private UPNestedScrollLayout.ScrollListener mScrollListener = new UPNestedScrollLayout.ScrollListener() {
        private boolean lastScrollDown = false;

        @Override
        public void onScrollChanged(int scrollY, int oldScrollY) {
            boolean scrollDown = scrollY >= oldScrollY;
            if (lastScrollDown != scrollDown) {
                if (mCallback != null) {
                    mCallback.onHomeTabScrollChanged(scrollDown);
                }
                lastScrollDown = scrollDown;
            }
        }
    };

    /**
     * Must stay parallel to sTabTypes: initView reads both with the same index, so reordering one
     * without the other mislabels the tabs.
     */
    private int[] mTitles = new int[] {
        R.string.up_news_focus_title, //TAB_TYPE_FOCUS
        R.string.up_news_title_hot, // TAB_TYPE_RECOMMEND
        R.string.up_market_grail_title, // TAB_TYPE_GRAIL
        R.string.up_market_list_title, // TAB_TYPE_LIST
        R.string.up_news_title_7x24, // TAB_TYPE_FLASH
        R.string.up_market_subject_title, // TAB_TYPE_SUBJECT
    };

    /**
     * Called from onResume. The index is reset to -1 afterwards, so a goHome request switches tabs
     * once and does not pin the pager there. The switch is made without animation.
     */
    private void forceShowTabIfNecessary() {
        if (sForceShowTabIndex < 0) {
            return;
        }
        if (sForceShowTabIndex != mMainViewPager.getCurrentItem()) {
            mMainViewPager.setCurrentItem(sForceShowTabIndex, false);
        }
        sForceShowTabIndex = -1;
    }

    /**
     * The adapter's fragment at the pager's current position. Every caller reads it only after
     * initView has set up the pager.
     */
    private Fragment getCurrentItem() {
        return mMainAdapter.getItem(mMainViewPager.getCurrentItem());
    }

    /**
     * Returns null for any type without a branch, such as TAB_TYPE_CALENDAR. The numbers passed to
     * NewsWebFragment.instance select which web page each such tab loads.
     */
    private Fragment getFragmentByType(int type) {
        if (type == TAB_TYPE_RECOMMEND) {
            return new NewsRecommendFragment();
        } else if (type == TAB_TYPE_GRAIL) {
            return new MarketGrailFragment();
        } else if (type == TAB_TYPE_LIST) {
            return MarketListFragment.instance(0);
        } else if (type == TAB_TYPE_SUBJECT) {
            return new MarketSubjectFragment();
        } else if (type == TAB_TYPE_FLASH) {
            return new NewsFlashFragment();
        } else if (type == TAB_TYPE_VIDEO) {
            return NewsWebFragment.instance(20003);
        } else if (type == TAB_TYPE_FOCUS) {
            return NewsWebFragment.instance(20000);
        } else if (type == TAB_TYPE_STOCK) {
            return NewsWebFragment.instance(20002);
        } else if (type == TAB_TYPE_CONSULT) {
            return NewsWebFragment.instance(20001);
        }
        return null;
    }

    /**
     * Linear search that falls back to 0 when the type is not in sTabTypes. For example,
     * TAB_TYPE_GRAIL (1) gives 2, and TAB_TYPE_VIDEO (5) gives 0.
     */
    private static int getIndexByType(int type) {
        for (int i = 0; i < sTabTypes.length; i++) {
            if (sTabTypes[i] == type) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Only records the target index; nothing switches until the next onCreate or onResume. An
     * unknown or null string leaves type 0 (recommend), which gives index 1. "video" and
     * "calendar" have no tab in sTabTypes, so they resolve to index 0, the focus tab.
     */
    public static void goHome(String fragmentType) {
        int type = 0;
        if ("grail".equals(fragmentType)) {
            type = TAB_TYPE_GRAIL;
        } else if ("ranklist".equals(fragmentType)) {
            type = TAB_TYPE_LIST;
        } else if ("subject".equals(fragmentType)) {
            type = TAB_TYPE_SUBJECT;
        } else if ("live".equals(fragmentType)) {
            type = TAB_TYPE_FLASH;
        } else if ("video".equals(fragmentType)) {
            type = TAB_TYPE_VIDEO;
        } else if ("recommend".equals(fragmentType)) {
            type = TAB_TYPE_RECOMMEND;
        } else if ("calendar".equals(fragmentType)) {
            type = TAB_TYPE_CALENDAR;
        } else if ("follow".equals(fragmentType)) {
            type = TAB_TYPE_FOCUS;
        }
        sForceShowTabIndex = getIndexByType(type);
    }

    /**
     * Runs once per root view, because onCreateView reuses mRootView after the first inflate.
     * Listeners, the tab badge and the ad request are therefore set up once per fragment instance.
     */
    private void initView(View root) {
        Context context = getContext();

        UPPullToRefreshNestedScrollLayout refreshLayout = root.findViewById(R.id.home_refresh_layout);
        refreshLayout.setMode(UPPullToRefreshBase.Mode.PULL_FROM_START);
        refreshLayout.setOnRefreshListener(this);

        refreshLayout.getRefreshableView().setScrollListener(mScrollListener);

        mIconView = root.findViewById(R.id.up_home_icon_view);
        mVipView = root.findViewById(R.id.up_home_vip_view);

        mMainViewPager = root.findViewById(R.id.up_base_ui_nested_scroll_id_content);
        mMainAdapter = new UPCommonPagerAdapter(getChildFragmentManager());
        for (int i = 0; i < sTabTypes.length; i++) {
            mMainAdapter.addFragment(getString(mTitles[i]), getFragmentByType(sTabTypes[i]));
        }
        mMainViewPager.setAdapter(mMainAdapter);
        // Keeps one page on each side of the current page alive, so neighbouring tabs keep their
        // state.
        mMainViewPager.setOffscreenPageLimit(1);
        mMainViewPager.addOnPageChangeListener(this);
        // mCurrentItem is the default, a restored position or a forced index, as chosen in
        // onCreate.
        mMainViewPager.setCurrentItem(mCurrentItem);

        mTabLayout = root.findViewById(R.id.up_home_tab);
        mTabLayout.setupWithViewPager(mMainViewPager);
        // 关注Tab的红点：当前就在关注Tab则清除，否则显示
        int index = getIndexByType(TAB_TYPE_FOCUS);
        if (PreferenceStore.hasFocusRedDot(context)) {
            if (mCurrentItem == index) {
                PreferenceStore.clearFocusRedDot(context);
            } else {
                mTabLayout.setTabBadge(index, ContextCompat.getDrawable(context, R.drawable.up_news_tab_focus_new));
            }
        }

        root.findViewById(R.id.home_search_layout).setOnClickListener(this);
        mGoMineIcon = root.findViewById(R.id.home_go_mine_btn);
        mGoMineIcon.setOnClickListener(this);

        mMessageMonitorView = root.findViewById(R.id.home_message_icon);
        mMessageMonitorView.setOnClickListener(this);

        mUserHeadVipIv = root.findViewById(R.id.home_user_head_vip);

        // Shown only if the response passes the checks in requestAd's callback.
        requestAd(context);

        updateGoMineIcon();
    }

    /**
     * The install flag travels in the fragment arguments, which the framework restores when it
     * recreates the fragment.
     */
    public static HomeFragment newInstance(boolean isInstall) {
        HomeFragment tabFragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_INSTALL, isInstall);
        tabFragment.setArguments(args);
        return tabFragment;
    }

    // 有网，检测当前tab是否需要刷新，刷新icon数据
    private void onNetworkAvailable() {
        Fragment fragment = getCurrentItem();
        // Skips the notice if the current page has not been attached yet. The icon request is
        // skipped too in that case.
        if (!fragment.isAdded()) {
            return;
        }
        if (fragment instanceof FragmentCallback) {
            ((FragmentCallback) fragment).onNetworkAvailable();
        }
        mIconView.requestData();
    }

    /**
     * The null guard stops a second registration. The receiver reacts only to the three actions
     * added to the filter below.
     */
    private void registerReceiver(Context context) {
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                        if (NetworkUtils.isNetworkAvailable(context)) {
                            // Connectivity changes that arrive while the fragment is not resumed
                            // are ignored. Login and user-info changes update the header at any
                            // time.
                            if (!isResumed()) {
                                return;
                            }
                            onNetworkAvailable();
                        }
                    } else if ("USER_LOGIN_STATE_CHANGE_ACTION".equals(intent.getAction()) || "USER_INFO_CHANGE_ACTION".equals(intent.getAction())){
                        updateGoMineIcon();
                        mVipView.updateView();
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            intentFilter.addAction("USER_LOGIN_STATE_CHANGE_ACTION");
            intentFilter.addAction("USER_INFO_CHANGE_ACTION");
            context.registerReceiver(mReceiver, intentFilter);
        }
    }
    /**
     * 刷新Ad
     */
    private void requestAd(Context context) {
        // Picks the ad chain by install age: before 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms (7
        // days) have passed it uses textSkip, and afterwards textOpen.
        long nextTime = AppConfig.getInstallTime(context) + 7 * 24 * 60 * 60 * 1000;
        final String chainKey;
        if (System.currentTimeMillis() > nextTime) {
            chainKey = AdPrefs.textOpen;
        } else {
            chainKey = AdPrefs.textSkip;
        }
        final Context appContext = context;
        final PositionAdLoader loader = new PositionAdLoader(appContext);
        mReqTime = System.currentTimeMillis();
        loader.requestFresh(chainKey, new AdCallback() {
            @Override
            public void onResponse(AdResult result) {
                // The response can arrive after the fragment is detached. Using
                // getChildFragmentManager then would throw, so it bails out.
                if (!isAdded()) {
                    return;
                }
                if (result.isSuccess() && result.material != null && result.file != null) {
                    if (showCheck(appContext, result.material)) {
                        HomePopupFragment popupFragment = new HomePopupFragment();
                        popupFragment.setData(result);
                        // PopupManager.tryShow decides whether this popup may be shown. Show times
                        // are recorded only when it was actually shown, and the return below also
                        // skips the first-install popup.
                        if (PopupManager.tryShow(popupFragment)) {
                            popupFragment.show(getChildFragmentManager());
                            long curTime = System.currentTimeMillis();
                            AdPrefs.setPositionShowTime(appContext, chainKey, curTime);
                            AdPrefs.setMaterialShowTime(appContext, result.material, curTime);
                        }
                        return;
                    }
                }
                // Reached when the response failed, lacked material or file, or was rejected by
                // showCheck. Only then, and only for a first install, is the optional popup
                // offered.
                if (mIsFirstInstall){
                    PopupOptionalFragment.checkIfNeedShow(appContext, HomeFragment.this, getChildFragmentManager());
                }

            }
        });
    }

    /**
     * 启动直播悬浮窗口
     */
    private void requestLiveWindow() {
        // The active check reports isVisible at the moment the helper asks, not at the moment of
        // this call.
        LiveWindowHelper.requestLiveWindow(getContext(), new LiveWindowHelper.ActiveCheck() {
            @Override
            public boolean isActive() {
                return isVisible();
            }
        });
    }

    /**
     * 检查是否显示弹窗
     * @param context 设备上下文
     * @param material 广告素材
     * @return 是否显示弹窗
     */
    private boolean showCheck(Context context, UPADMaterial material) {
        long curTime = System.currentTimeMillis();
        if (curTime - mReqTime > 5 * 1000) { // 超时
            return false;
        }
        if (curTime - AdPrefs.getPositionShowTime(context, material.position) < 1000 * 60 * 60) {
            return false;
        }
        long lastSpecializedShowTime = AdPrefs.getMaterialShowTime(context, material);
        if (lastSpecializedShowTime != 0) {
            long startTime = DateFormats.nextDayStart(new Date(lastSpecializedShowTime));
            if (curTime < startTime) {
                return false;
            }
        }
        return true;
    }

    /**
     * Starts the analytics page for the tab at index. Types without a branch log nothing.
     */
    private void statistics(int index) {
        // index must be a valid position in sTabTypes. Callers pass pager positions, which come
        // from the same array.
        int type = sTabTypes[index];
        if(type == TAB_TYPE_FOCUS) {
            Analytics.onPageStart("1115");
        }else if (type == TAB_TYPE_RECOMMEND) {
            Analytics.onPageStart("1028");
        } else if (type == TAB_TYPE_GRAIL) {
            Analytics.onPageStart("1029");
        } else if (type == TAB_TYPE_LIST) {
            Analytics.onPageStart("1031");
        } else if (type == TAB_TYPE_SUBJECT) {
            Analytics.onPageStart("1030");
        } else if (type == TAB_TYPE_FLASH) {
            Analytics.onPageStart("1032");
        } else if (type == TAB_TYPE_VIDEO) {
            Analytics.onPageStart("1034");
        }
    }

    /**
     * Nulling the field makes repeated calls no-ops and lets registerReceiver register again.
     */
    private void unRegisterReceiver(Context context) {
        if(mReceiver != null) {
            context.unregisterReceiver(mReceiver);
            mReceiver = null;
        }

    }

    /**
     * The null check covers receiver broadcasts that arrive between onCreate and initView. With no
     * account or an empty loginTime, it shows the default icon and a gray badge. Otherwise it
     * loads the avatar, with the default icon as placeholder and error image, and colors the badge
     * by premium status.
     */
    private void updateGoMineIcon() {
        if (mGoMineIcon == null) {
            return;
        }
        final Context context = getContext();

        AccountInfo userInfo = UserApi.getAccountInfo(context);
        if(userInfo == null || TextUtils.isEmpty(userInfo.loginTime)) {
            ImageLoader.loadResource(context, R.drawable.home_icon_mine).into(mGoMineIcon);
            mUserHeadVipIv.setImageResource(R.drawable.up_user_mine_head_gray_vip_ic);
        } else {
            ImageLoader.load(context, userInfo.avatarUrl)
                    .placeholder(R.drawable.home_icon_mine)
                    .error(R.drawable.home_icon_mine)
                    .into(mGoMineIcon);
            if(UserServiceChecks.hasPremium(context)) {
                mUserHeadVipIv.setImageResource(R.drawable.up_user_mine_head_vip_ic);
            } else {
                mUserHeadVipIv.setImageResource(R.drawable.up_user_mine_head_gray_vip_ic);
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // If the host activity does not implement HomeTabListener, mCallback stays null and every
        // tab and scroll notification is skipped.
        if (context instanceof HomeTabListener) {
            mCallback = ((HomeTabListener) context);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.home_search_layout) {
            RouteLauncher.openMarketSearch(getContext());
        } else if (id == R.id.home_go_mine_btn) {
            // Only the mine button also logs an analytics page start.
            RouteLauncher.openMine(this.getContext());
            Analytics.onPageStart("1014005");
        } else if (id == R.id.home_message_icon){
            RouteLauncher.openMessageMain(getContext());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) { //横竖屏切换，与进程被杀后恢复
            mCurrentItem = savedInstanceState.getInt("default");
        } else if (sForceShowTabIndex >= 0) { //新开页面,只处理显示某一个tab时
            mCurrentItem = sForceShowTabIndex;
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            mIsFirstInstall = bundle.getBoolean(KEY_INSTALL, false);
        }

        // Registering here and unregistering in onDestroy keeps the receiver for the whole
        // fragment lifetime, not just while it is visible.
        registerReceiver(getContext());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.home_fragment, container, false /* attachToRoot */);
            initView(mRootView);
        } else {
            // The cached view can still be attached to its old container, and a view can have only
            // one parent, so it is detached before being returned again.
            if (mRootView.getParent() != null) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
        }
        UiUtil.setStatusBarColor(getActivity(), R.color.up_main_home_statusbar_color);
        // Restarted on every view creation and paired with stopMonitoring in onDestroyView.
        mMessageMonitorView.startMonitoring();
        Analytics.onPageEnd("1014");
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterReceiver(getContext());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if(mMessageMonitorView != null) {
            mMessageMonitorView.stopMonitoring();
        }
    }

    @Override
    public void onDetach() {
        // Cleared when the fragment leaves the activity, so later callbacks do not reach a
        // detached host.
        mCallback = null;
        super.onDetach();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // 通知宿主Tab已切换
        if (mCallback != null) {
            // position is a pager position, which is an index into sTabTypes, not a tab type code.
            mCallback.onHomeTabChanged(position);
        }

        int index = getIndexByType(TAB_TYPE_FOCUS);

        // 切到关注Tab时清除红点
        if (position == index && PreferenceStore.hasFocusRedDot(getContext())) {
            PreferenceStore.clearFocusRedDot(getContext());
            mTabLayout.setTabBadge(index, null);
        }

        // Logged on every page change, including the forced switch made in
        // forceShowTabIfNecessary.
        statistics(position);
    }

    @Override
    public void onPause() {
        super.onPause();
        long time = System.currentTimeMillis();
        // Seconds visible since the last onResume; integer division truncates, so 90,500 ms logs
        // 90.
        Analytics.logEvent("1014027", DateFormats.timeFormat.format(new Date()), (int) ((time - mLastShowTimestamp) / 1000));
    }

    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase refreshView) {
        Fragment fragment = getCurrentItem();
        if (fragment instanceof UPPullToRefreshBase.OnPullRefreshListener) {
            ((UPPullToRefreshBase.OnPullRefreshListener) fragment).onPullDownToRefresh(refreshView);
        }
        // Finished at once, so the spinner stops without waiting for the page to load its data.
        refreshView.finishRefresh();
    }

    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase refreshView) {
    }

    @Override
    public void onResume() {
        super.onResume();
        mLastShowTimestamp = System.currentTimeMillis();
        mIconView.requestData();
        mVipView.updateView();
        // Handles goHome calls made while this fragment already exists and is only being resumed.
        forceShowTabIfNecessary();
        requestLiveWindow();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMainViewPager != null) {
            // Read back under the same key in onCreate after recreation.
            outState.putInt("default", mMainViewPager.getCurrentItem());
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (sForceShowTabIndex == -1 //未强制要求某个tab
                || sForceShowTabIndex == mMainViewPager.getCurrentItem()) { //或已经切换到某个tab
            // When a forced index differs from the current page, it does not log here. The
            // setCurrentItem in onResume then fires onPageSelected, which logs the page once.
            statistics(mMainViewPager.getCurrentItem());
        }
    }

    /**
     * 刷新精选资讯消息
     */
    public void refreshRecommendMsg() {
        // Does nothing unless the recommend tab is the page currently shown.
        Fragment fragment = getCurrentItem();
        if(fragment instanceof NewsRecommendFragment) {
            ((NewsRecommendFragment)fragment).reqLatestRecommend();
        }
    }

    /**
     * Implemented by the host activity: it receives tab changes as pager positions and header
     * scroll-direction flips.
     */
    public interface HomeTabListener {
        void onHomeTabChanged(int index);

        void onHomeTabScrollChanged(boolean scrollDown);
    }




}
