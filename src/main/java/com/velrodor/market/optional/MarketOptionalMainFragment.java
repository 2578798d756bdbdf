/*
 * Hosts the watchlist home screen: a tab strip and ViewPager with one MarketOptionalFragment per
 * account group, plus a header with edit, search, filter, index and alert-switch controls. Group
 * data comes from AccountApi; the fragment registers as its OptionalDataListener in onCreate,
 * unregisters in onDestroy, and rebuilds its pages when the group list changes. Filter, AIZG/MMD
 * switch, login, network and data events are passed to every page, while sort-cancel and
 * pull-to-refresh go only to the page at mSelectItem. startRefreshData(1) and stopRefreshData
 * start and stop the header views' updates as a pair.
 */
package com.velrodor.market.optional;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.viewpager.widget.ViewPager;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.base.ui.widget.UPTabLayout;
import com.velrodor.base.ui.widget.ToastUtils;
import com.velrodor.common.AppConfig;
import com.velrodor.common.LiveWindowHelper;
import com.velrodor.common.UPBaseFragment;
import com.velrodor.common.widget.UPCommonPagerAdapter;
import com.velrodor.market.ColorRes;
import com.velrodor.market.MarketDrawableIds;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketLayoutIds;
import com.velrodor.market.MarketPrefs;
import com.velrodor.market.MarketStringIds;
import com.velrodor.market.dialog.MarketNoticeDialog;
import com.velrodor.market.optional.fragment.MarketOptionalFragment;
import com.velrodor.market.optional.fragment.MarketOptionalMmdFragment;
import com.velrodor.market.optional.view.MarketOptionalEventView;
import com.velrodor.market.optional.view.MarketOptionalFuncView;
import com.velrodor.market.optional.view.MarketOptionalIndexButtonView;
import com.velrodor.market.optional.view.MarketOptionalIndexExpandView;
import com.velrodor.market.optional.view.MarketOptionalMaskView;
import com.velrodor.market.optional.view.MarketOptionalSwitchView;
import com.velrodor.market.optional.view.OptionalFilterPopup;
import com.velrodor.market.view.MarketQuoteItemView;

import app.account.AccountApi;
import app.account.ListCallback;
import app.account.MergeResultCallback;
import app.account.OptionalDataListener;
import app.account.UserApi;
import app.account2.OptionalStock;
import app.account2.QuoteInfo;
import app.analytics.Analytics;
import app.market.PayOrder;
import app.market.route.MarketNavigator;
import app.util.RouteLauncher;
import app.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

/*** 
 * @Description: 行情的自选股主界面     **/
public class MarketOptionalMainFragment extends UPBaseFragment implements OptionalDataListener, View.OnClickListener,
        ViewPager.OnPageChangeListener, MarketOptionalSwitchView.SwitchListener, OptionalFilterPopup.OnFilterListener {
    //自选分组的标签栏.
    private UPTabLayout mTabLayout;
    //各个分组的页面..
    private ViewPager mViewPager;
    // 各个分组对应的自选子页面.  有若干个..
    private MarketOptionalFragment[] mFragments;
    //股票分组列表页的数据.
    private List<QuoteInfo> mGroups = new ArrayList<>();
    //AIZG 和 MMD 买点报警的开关
    private MarketOptionalSwitchView mSwitchView;
    //筛选部分的图片..
    private ImageView mFilterImg;
    //当前选中的分组,
    private int mSelectItem = 0;

    /**
     * Non-null while a merge dialog built by showMergeDialog exists; both of its buttons clear it,
     * which lets checkIfNeedMergeOptional offer the dialog again.
     */
    private MessageDialog mMergeWindow;

    //编辑按钮
    private TextView mEditView;
    /**
     * Shown or hidden only by updateIconLayoutAndTabLayout, depending on login, emptiness and page
     * count.
     */
    private View mTabContainer;
    private View mIconLayout;
    /**
     * Refreshed on every data change and resumed on login change; started and stopped together
     * with the other header views.
     */
    private MarketOptionalFuncView mFuncView;
    // 指数按钮
    private MarketOptionalIndexButtonView mIndexView;
    // 指数展开区域
    private MarketOptionalIndexExpandView mExpandView;
    /**
     * Enabled state is recomputed by updateEventView from mOptionalStatus, mDirectionEnable and
     * login.
     */
    private MarketOptionalEventView mEventView;
    /**
     * Points at the MMD switch view and the filter image, and is shown only when the watchlist is
     * not empty.
     */
    private MarketOptionalMaskView mMaskView;

    //自选分组的筛选窗口
    private OptionalFilterPopup mFilterWindow;

    //买点提醒弹窗
    private MarketOptionalMmdFragment mMmdWindow;

    //判断自选股是不是一个都没有，true表示自选股的数量为0，false表示大于0，
    private boolean mOptionalEmpty = true;

    // 当前分组的自选状态, 从当前分组的Fragment获取:
    // 0 不显示编辑按钮
    // 1 普通状态, 点击编辑按钮打开分组编辑
    // 2 排序状态, 点击编辑按钮取消排序
    private int mOptionalStatus = 0;

    // 方向状态, 影响事件视图是否可用
    private boolean mDirectionEnable = true;

    /**
     * 判断是否需要显示合并自选股到账户操作
     *
     * @param context 上下文对象
     */
    private void checkIfNeedMergeOptional(final Context context) {
        // Skips the request entirely while a merge dialog is already on screen.
        if (mMergeWindow != null && mMergeWindow.isShowing()) {
            return;
        }
        AccountApi.removeListener(context, new ListCallback() {
            @Override
            public void onResult(final List<OptionalStock> optionalList) {
                // The list arrives asynchronously, so visibility and an open dialog are checked
                // again before showing anything.
                if (!isVisibleToUser()) {
                    return;
                }

                if (mMergeWindow != null && mMergeWindow.isShowing()) {
                    return;
                }

                showMergeDialog(optionalList);
            }
        });
    }

    /**
     * 判断是否需要重新设置分组ViewPager和Fragment
     */
    private void checkIfNeedResetFragments() {
        boolean needInit = false;
        List<QuoteInfo> groups = AccountApi.getStatusList(getContext());
        // initFragments keeps a null group list as an empty mGroups, so null counts as empty.
        if (groups == null) {
            groups = new ArrayList<>();
        }
        List<QuoteInfo> oldGroups = mGroups;
        if (groups != null || oldGroups != null) {
            // Any size change forces a rebuild; with equal sizes groups are compared by position,
            // e.g. old types [0, 1] and new types [0, 2] differ at index 1 and rebuild everything.
            if (groups == null || oldGroups == null || groups.size() != oldGroups.size()) {
                needInit = true;
            } else {
                for (int i = 0; i < groups.size(); i++) {
                    QuoteInfo newGroup = groups.get(i);
                    QuoteInfo oldGroup = oldGroups.get(i);
                    //比较分组的 Type, market, sector 这个分组的信息.
                    if (newGroup.type != oldGroup.type || !TextUtils.equals(newGroup.market, oldGroup.market) || !TextUtils.equals(newGroup.sector, oldGroup.sector)) {
                        needInit = true;
                        break;
                    }
                }
            }
        }
        if (needInit) {
            initFragments();
        }
    }

    /**
     * 判断是否需要显示买点报警弹窗
     *
     * @param context 上下文
     */
    private void checkIfNeedShowMmdFragment(Context context) {
        // The alert prompt is only for a logged-in user, and the stored flag makes it appear once.
        if (UserApi.getCurrentUser(context) == null) {
            return;
        }

        if (MarketPrefs.isStockOptionalMmdPop(context)) {
            return;
        }
        //弹出买点报警弹窗， 确认之后打开买点报警开关
        if (mMmdWindow == null) {
            // Created lazily and reused; confirming it only turns the MMD switch on if it is not
            // already on.
            mMmdWindow = new MarketOptionalMmdFragment();
            mMmdWindow.setCallback(new MarketOptionalMmdFragment.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    if (!mSwitchView.isMmdOn()) {
                        mSwitchView.turnOnMmd();
                    }
                }
            });
        }
        // The flag is saved as soon as the dialog is shown, so dismissing it without confirming
        // still prevents it from appearing again.
        if (!mMmdWindow.isAdded()) {
            mMmdWindow.show(getChildFragmentManager());
            MarketPrefs.setStockOptionalMmdPop(context, true);
        }
    }

    /**
     * 通过当前分组位置获取自选分组的Fragment
     *
     * @param index 分组的位置
     * @return 自选分组的Fragment
     */
    private MarketOptionalFragment getOptionalFragment(int index) {
        // Returns null for an index past the end or an empty slot instead of throwing.
        if (mFragments != null && mFragments.length > index && mFragments[index] != null) {
            return mFragments[index];
        }
        return null;
    }

    /**
     * 通过当前分组位置获取自选分组的ID
     *
     * @return 分组的ID
     */
    private int getOptionalGroupId() {
        // Falls back to 0 when there is no page or the page has no group; the value is passed to
        // MarketNavigator.openOptionalEdit.
        int groupId = 0;
        MarketOptionalFragment fragment = getOptionalFragment(mSelectItem);
        if (fragment != null) {
            QuoteInfo info = fragment.getOptionalGroup();
            if (info != null) {
                groupId = info.type;
            }
        }
        return groupId;
    }

    //初始化各个分组的Fragment
    private void initFragments() {
        Context context = getContext();
        List<QuoteInfo> groups = AccountApi.getStatusList(context);
        // The same mGroups list is cleared and refilled with the non-null groups, and it is what
        // checkIfNeedResetFragments compares against later.
        mGroups.clear();
        if (groups != null) {
            for (QuoteInfo group : groups) {
                if (group != null) {
                    mGroups.add(group);
                }
            }
        }
        List<MarketOptionalFragment> fragments = new ArrayList<>();
        //根据Groups 的各个group(分组)，创建了对应的Fragment, 页面展示时候的 子Fragment.
        for (QuoteInfo group : mGroups) {
            fragments.add(MarketOptionalFragment.instance(group));
        }
        // 没有分组时添加一个默认分组.
        if (fragments.isEmpty()) {
            // This placeholder page is not added to mGroups, so mGroups stays empty and a later
            // empty group list does not trigger a rebuild.
            QuoteInfo group = new QuoteInfo();
            group.market = getString(MarketStringIds.optional_default_group_title);
            fragments.add(MarketOptionalFragment.instance(group));
        }
        mFragments = fragments.toArray(new MarketOptionalFragment[0]);
        // 新建的分组页面按当前的筛选条件筛选
        if (mFilterWindow != null) {
            int[] filterValues = mFilterWindow.getFilterValues();
            onFilter(mFilterWindow.isFilterActive(), filterValues[0], filterValues[1], filterValues[2], filterValues[3], filterValues[4]);
        }
        UPCommonPagerAdapter pagerAdapter = new UPCommonPagerAdapter(getChildFragmentManager());
        //遍历 自选的分组Fragment
        for (UPBaseFragment fragment : mFragments) {
            pagerAdapter.addFragment(fragment.getFragmentTitle(context), fragment);
        }
        // A fresh adapter starts at page 0, so the stored selection is reset to match.
        mSelectItem = 0;
        mViewPager.setAdapter(pagerAdapter);
        //保留当前显示的Fragment的左右各一个
        mViewPager.setOffscreenPageLimit(1);
        // This method runs again on every group change, so removing first keeps exactly one
        // registration and onPageSelected fires once per swipe.
        mViewPager.removeOnPageChangeListener(this);
        mViewPager.addOnPageChangeListener(this);
        mTabLayout.setupWithViewPager(mViewPager);

    }

    /**
     * 请求直播窗口
     */
    private void requestLiveWindow() {
        // The helper asks isActive through this callback, which reports the fragment's current
        // visibility.
        LiveWindowHelper.requestLiveWindow(getContext(), new LiveWindowHelper.ActiveCheck() {
            @Override
            public boolean isActive() {
                return isVisible();
            }
        });
    }

    /**
     * 显示筛选按钮的弹窗
     *
     * @param activity 行情宿主的Activity
     */
    private void showFilterPopupWindow(Activity activity) {
        // With no watchlist stocks there is nothing to filter, so only a short toast is shown.
        if (mOptionalEmpty) {
            ToastUtils.makeText(activity, MarketStringIds.optional_filter_empty_tip, Toast.LENGTH_SHORT).show();
            return;
        }
        if (mFilterWindow == null) {
            mFilterWindow = new OptionalFilterPopup(activity, this);
        }
        //隐藏 或者展示 分组筛选的弹窗..
        if (mFilterWindow.isShowing()) {
            mFilterWindow.dismiss();
        } else {
            mFilterWindow.showAtActivity(activity);
        }

    }

    /**
     * 显示合并自选股到账户弹窗
     *
     * @param optionalList 需要合并的自选股列表
     */
    private void showMergeDialog(List<OptionalStock> optionalList) {
        final Context context = getContext();
        mMergeWindow = new MessageDialog(context);
        // Not cancelable, so the dialog ends only through one of its two buttons.
        mMergeWindow.setCancelable(false);
        mMergeWindow.setMessage(getString(MarketStringIds.optional_merge_message));
        // Despite being the negative button, this carries the confirm label and sends the offered
        // list to AccountApi.updateList.
        mMergeWindow.setNegativeButton(getString(MarketStringIds.optional_merge_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMergeWindow = null;
                AccountApi.updateList(context, optionalList, new MergeResultCallback() {
                    @Override
                    public void onMergeResult(int result) {
                        if (!isVisibleToUser()) {
                            return;
                        }
                        @StringRes int resId = MarketStringIds.optional_merge_success;
                        // Result -1 shows the failed message, -2 the error message, and any other
                        // value the success message.
                        if (result == -1) {
                            resId = MarketStringIds.optional_merge_failed;
                        } else if (result == -2) {
                            resId = MarketStringIds.optional_merge_error;
                        }
                        ToastUtils.makeText(context, resId, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        mMergeWindow.setPositiveButton(getString(MarketStringIds.optional_merge_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMergeWindow = null;
                // Declining sends a null list and no callback, so no toast follows.
                AccountApi.updateList(context, null, null);
            }
        });
        mMergeWindow.show();
    }

    /***
     * 刷新事件视图的可用状态
     */
    private void updateEventView() {
        // Enabled only when the current page shows the edit button (status 1 or 2), the last
        // direction allows it and a user is logged in; e.g. status 0 disables it regardless of the
        // other two.
        boolean enable = (mOptionalStatus != 0 && mDirectionEnable && UserApi.getCurrentUser(getContext()) != null);
        mEventView.setEnabled(enable);
    }

    private void updateIconLayoutAndTabLayout(Context context) {
        // Index button, icon row, switch row and the expanded index area are shown only when the
        // watchlist has stocks; the expanded area also follows the index button's own expanded
        // state.
        if (!mOptionalEmpty) {
            mIndexView.setActiveState(true);
            mIconLayout.setVisibility(View.VISIBLE);
            mSwitchView.setVisibility(View.VISIBLE);
            mExpandView.setVisibility(mIndexView.isExpanded() ? View.VISIBLE : View.GONE);
        } else {
            mIndexView.setActiveState(false);
            mIconLayout.setVisibility(View.GONE);
            mSwitchView.setVisibility(View.GONE);
            mExpandView.setVisibility(View.GONE);
        }

        int fragmentCount = 0;
        if (mFragments != null) {
            fragmentCount = mFragments.length;
        }
        //未登录, 或没有自选且分组不超过一个时, 隐藏分组标签
        if ((mOptionalEmpty && fragmentCount <= 1) || UserApi.getCurrentUser(context) == null) {
            mTabContainer.setVisibility(View.GONE);
        } else {
            mTabContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新自选行情Fragment的状态
     */
    private void updateOptionalStatus() {
        //从当前分组的Fragment获取自选状态
        MarketOptionalFragment optionalFragment = getOptionalFragment(mSelectItem);
        // Without a current page the previous status is kept.
        if (optionalFragment != null) {
            mOptionalStatus = optionalFragment.getOptionalStatus();
        }
        // Status 2 turns the button into "cancel sort", 1 into "edit", any other value hides it.
        if (mOptionalStatus == 2) {
            mEditView.setText(MarketStringIds.optional_sort_cancel);
            mEditView.setVisibility(View.VISIBLE);
        } else if (mOptionalStatus == 1) {
            mEditView.setText(MarketStringIds.optional_edit);
            mEditView.setVisibility(View.VISIBLE);
        } else {
            mEditView.setVisibility(View.GONE);
        }
        updateEventView();
    }

    @Override
    public int getFragmentLayoutId() {
        return MarketLayoutIds.market_optional_main_fragment;
    }

    @Override
    public void initView(View contentView) {
        Context context = getContext();
        mEditView = (TextView) contentView.findViewById(MarketIdRes.optional_home_edit);
        mEditView.setOnClickListener(this);
        // 没有自选股时不显示编辑按钮.
        mEditView.setVisibility(mOptionalEmpty ? View.GONE : View.VISIBLE);
        contentView.findViewById(MarketIdRes.optional_home_search).setOnClickListener(this);
        // The robot entry is hidden in advisor or teach app builds and wired up otherwise.
        if (AppConfig.isAdvisorOrTeachApp(context)) {
            contentView.findViewById(MarketIdRes.optional_home_robot).setVisibility(View.GONE);
        } else {
            contentView.findViewById(MarketIdRes.optional_home_robot).setOnClickListener(this);
        }
        mTabContainer = contentView.findViewById(MarketIdRes.optional_tab_container);
        mIconLayout = contentView.findViewById(MarketIdRes.optional_home_icon_layout);
        mTabLayout = (UPTabLayout) contentView.findViewById(MarketIdRes.optional_home_tab_layout);
        mViewPager = (ViewPager) contentView.findViewById(MarketIdRes.optional_home_view_pager);

        mFilterImg = (ImageView) contentView.findViewById(MarketIdRes.optional_home_filter);
        mFilterImg.setOnClickListener(this);
        contentView.findViewById(MarketIdRes.optional_home_group).setOnClickListener(this);
        mEventView = (MarketOptionalEventView) contentView.findViewById(MarketIdRes.optional_home_event_view);
        setPullToRefreshListener((UPPullToRefreshBase) contentView.findViewById(MarketIdRes.optional_home_refresh_view));

        mFuncView = (MarketOptionalFuncView) contentView.findViewById(MarketIdRes.optional_home_func_view);
        mSwitchView = (MarketOptionalSwitchView) contentView.findViewById(MarketIdRes.optional_home_switch_view);
        mSwitchView.setCallback(this);
        mIndexView = (MarketOptionalIndexButtonView) contentView.findViewById(MarketIdRes.optional_home_index_view);
        mExpandView = (MarketOptionalIndexExpandView) contentView.findViewById(MarketIdRes.optional_index_expand_view);
        // The index button starts from the global index, taps on it toggle the expanded area,
        // quotes flow from the button to the expanded area, and picking an index in the expanded
        // area returns it to the button.
        mIndexView.setIndexData(MarketOptionalIndexExpandView.getGlobalIndex());
        mIndexView.setCallback(new MarketQuoteItemView.QuoteItemCallback() {
            @Override
            public void onExpand(boolean expanded) {
                mExpandView.setVisibility(expanded ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onQuoteUpdated(PayOrder order) {
                mExpandView.setHqData(order);
            }
        });
        mExpandView.setCallback(new MarketOptionalIndexExpandView.IndexSelectListener() {
            @Override
            public void onIndexSelected(PayOrder order) {
                mIndexView.setIndexData(order);
            }
        });
        mMaskView = (MarketOptionalMaskView) contentView.findViewById(MarketIdRes.optional_home_mask_view);
        // The mask highlights the MMD switch and the filter icon.
        mMaskView.setTargets(mSwitchView.getMmdView(), mFilterImg);

        // Pages are built last because initFragments uses the pager and tab layout found above.
        initFragments();

        MarketNoticeDialog.showLimited(context);
    }

    /***
     * AIZG 是否开启.
     * @return true  开启
     */
    public boolean isAizgOpen() {
        return mSwitchView.isAizgOn();
    }

    /***
     * MMD 买点报警是否开启.
     * @return true 开启
     */
    public boolean isMmdOpen() {
        return mSwitchView.isMmdOn();
    }

    /***
     * AIZG 的开关发生改变...
     */
    @Override
    public void onAizgSwitchChanged() {
        // Each page reacts to the AIZG switch itself; this only relays the change to all of them.
        if (mFragments != null) {
            for (MarketOptionalFragment fragment : mFragments) {
                fragment.onAizgSwitchChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        // Clicks arriving after the fragment lost its context are ignored.
        if (context == null) {
            return;
        }
        int id = v.getId();
        if (id == MarketIdRes.optional_home_edit) {
            // In sort mode the button cancels sorting on the current page and returns to status 1
            // without opening the edit page; status 0 does nothing.
            if (mOptionalStatus == 2) {
                mEditView.setText(MarketStringIds.optional_edit);
                mOptionalStatus = 1;
                //分组取消排序...
                mFragments[mSelectItem].onSortCanceled();
            } else if (mOptionalStatus == 1) {
                //此处表示的分组的编辑.
                MarketNavigator.openOptionalEdit(context, "edit", getOptionalGroupId());
            }
        } else if (id == MarketIdRes.optional_home_search) {
            RouteLauncher.openMarketSearch(context);
            Analytics.onPageStart("1001013");
        } else if (id == MarketIdRes.optional_home_robot) {
            RouteLauncher.openSmartRobot(context, "");
            Analytics.onPageStart("1001004");
        } else if (id == MarketIdRes.optional_home_filter) {
            if (context instanceof Activity) {
                showFilterPopupWindow((Activity) context);
            }
            Analytics.onPageStart("zx102");
        } else if (id == MarketIdRes.optional_home_group) {
            Analytics.onPageStart("zx014");
            //group 分组管理界面
            MarketNavigator.openOptionalEdit(context, "group", getOptionalGroupId());
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册自选的监听..
        AccountApi.addListener(getContext(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 设置状态栏颜色.
        UiUtil.setStatusBarColor(getActivity(), ColorRes.market_optional_status_bar);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AccountApi.unregisterListener(getContext(), this);
    }

    public void onDirectionChanged(int direction) {
        // Direction 0 leaves the state alone; 1 enables the event view and any other value
        // disables it, e.g. 2 sets mDirectionEnable to false.
        if (direction != 0) {
            mDirectionEnable = (direction == 1);
            updateEventView();
        }
    }

    /**
     * 筛选条件变化的回调, 筛选条件中部分值大于0时同时打开买点报警开关
     */
    @Override
    public void onFilter(boolean isFilterActive, int sortType, int downMin, int downMax, int upMin, int upMax) {
        // Any positive maximum turns the MMD switch on, e.g. downMax 5 with the switch off calls
        // turnOnMmd before the pages are filtered.
        if ((upMax > 0 || downMax > 0) && !mSwitchView.isMmdOn()) {
            mSwitchView.turnOnMmd();
        }

        if (mFragments != null) {
            for (MarketOptionalFragment fragment : mFragments) {
                fragment.onFilterChanged(sortType, downMin, downMax, upMin, upMax);
            }
        }
        // The icon shows the selected drawable while any filter is active so the user can see the
        // list is narrowed.
        mFilterImg.setImageResource(isFilterActive ? MarketDrawableIds.optional_filter_selected : MarketDrawableIds.optional_filter_normal);
    }

    @Override
    public void onLoginChanged() {
        if (mFragments != null) {
            for (MarketOptionalFragment fragment : mFragments) {
                fragment.onLoginChanged();
            }
        }
        if (mFuncView != null) {
            mFuncView.resume();
        }
        if (mSwitchView != null) {
            mSwitchView.refreshIfActive();
        }
        // Login may change who should see the alert prompt and the mask, but they are only offered
        // while the screen is visible.
        if (isVisibleToUser()) {
            Context context = getContext();
            checkIfNeedShowMmdFragment(context);
            if (!mOptionalEmpty) {
                mMaskView.showIfNeeded(context);
            }
        }
    }

    /***
     *买点报警的回调...
     */
    @Override
    public void onMmdSwitchChanged() {
        if (mFragments != null) {
            for (MarketOptionalFragment fragment : mFragments) {
                fragment.onMmdSwitchChange();
            }
        }
    }

    @Override
    public void onNetworkAvailable() {
        if (mFragments != null) {
            for (MarketOptionalFragment fragment : mFragments) {
                fragment.onNetworkAvailable();
            }
        }
    }

    /**
     * 自选股更新的回调
     *
     * @param optionalList 自选股列表
     */
    @Override
    public void onOptionalDataChange(List<OptionalStock> optionalList) {
        Context context = getContext();
        List<OptionalStock> cache = AccountApi.getCachedList(context);
        // Emptiness is taken from AccountApi's cached list rather than from the passed list.
        mOptionalEmpty = (cache == null || cache.isEmpty());

        if (mFuncView != null) {
            mFuncView.refresh();
        }

        // Page rebuilding and header layout happen only while visible; otherwise
        // startRefreshData(1) catches up later.
        if (isVisibleToUser()) {
            checkIfNeedResetFragments();
            updateIconLayoutAndTabLayout(context);
        }

        if (mEditView != null) {
            //没有自选股时不显示编辑按钮.
            mEditView.setVisibility(mOptionalEmpty ? View.GONE : View.VISIBLE);
        }

        if (mFragments != null) {
            for (MarketOptionalFragment fragment : mFragments) {
                fragment.onOptionalDataChange();
            }
        }
        // 按当前的筛选条件重新筛选
        if (mFilterWindow != null) {
            int[] filterValues = mFilterWindow.getFilterValues();
            onFilter(mFilterWindow.isFilterActive(), filterValues[0], filterValues[1], filterValues[2], filterValues[3], filterValues[4]);
        }
    }

    /***
     * 自选状态变化时刷新..
     */
    public void onOptionalStatusChanged() {
        // Ignored while hidden; startRefreshData(1) and onPageSelected refresh the status later.
        if (isVisibleToUser()) {
            updateOptionalStatus();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    // 切换分组后记录选中的位置并刷新自选状态
    @Override
    public void onPageSelected(int position) {
        mSelectItem = position;
        // A newly selected page starts with the direction allowed, until onDirectionChanged says
        // otherwise.
        mDirectionEnable = true;
        updateOptionalStatus();
        Analytics.onPageStart("zx015");
    }

  /***
     * type 为 1 时刷新整个页面, 为 2 时刷新当前分组..
     */
    @Override
    public void startRefreshData(int type) {
        // Type 1 refreshes the whole screen and starts every header view; type 2 refreshes only
        // the current page; other values do nothing.
        if (type == 1) {
            Context context = getContext();
            updateOptionalStatus();
            updateIconLayoutAndTabLayout(context);
            checkIfNeedResetFragments();
            mFuncView.start();
            mSwitchView.activate();
            mIndexView.show();
            mExpandView.start();
            mEventView.startRefreshData();
            // Merge and alert prompts are checked on each full refresh, and each is guarded
            // against appearing twice.
            checkIfNeedMergeOptional(context);
            Analytics.onPageEnd("1008");
            requestLiveWindow();
            checkIfNeedShowMmdFragment(context);
            if (!mOptionalEmpty) {
                mMaskView.showIfNeeded(context);
            }
        } else if (type == 2) {
            //刷新的动作执行通知对应的fragment去执行
            MarketOptionalFragment fragment = mFragments[mSelectItem];
            if (fragment != null) {
                fragment.startRefreshData(2);
            }
            // The pull gesture started this refresh, so its indicator is closed right away rather
            // than when the page's data arrives.
            hidePullToRefreshView();
        }
    }

    @Override
    public void stopRefreshData() {
        // Stops exactly the header views that startRefreshData(1) started.
        mFuncView.stop();
        mSwitchView.deactivate();
        mIndexView.hide();
        mExpandView.stop();
        mEventView.stopRefreshData();
    }
}
