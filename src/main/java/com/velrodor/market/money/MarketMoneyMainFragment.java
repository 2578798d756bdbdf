/*
 * Hosts a tabbed pager with one child list fragment per tab title. The fragment is either the DDE
 * kind or the flow kind, fixed by instance(). A tab's position maps to a list type through sTypes.
 * setCurrentPage and getZJFYType use that map to convert between type strings and pages, and the
 * right-title callback gets the new page's type on each page change. In DDE mode the fragment also
 * shows a level-two status line and an ad image, refreshed at setup and again on each login-state
 * or user-info broadcast. The broadcast receiver lives from onCreateView to onDestroyView.
 */
package com.velrodor.market.money;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.velrodor.base.ui.widget.UPTabLayout;
import com.velrodor.common.ad.UPADMaterial;
import com.velrodor.common.UrlRouter;
import com.velrodor.common.widget.UPCommonPagerAdapter;
import com.velrodor.market.MarketArrayIds;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketLayoutIds;
import com.velrodor.market.MarketStringIds;

import ad.cache.AdInfoListener;
import ad.cache.AdManager;
import ad.cache.AdPrefs;
import ad.cache.AdResponse;

import app.account.UserApi;
import app.analytics.Analytics;
import image.ImageLoader;
import app.util.RouteLauncher;
import app.util.UserServiceChecks;

import java.lang.ref.SoftReference;
import java.util.List;

public class MarketMoneyMainFragment extends MarketBaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * List type passed to each tab's child page, indexed by tab position. setCurrentPage searches
     * it to turn a type string into a page, e.g. "industry" becomes 1, found at index 2.
     */
    private static final int[] sTypes = {-1, -2, 1, 2, 3};
    /**
     * Action of the local broadcast sent after a login-state or user-info change has refreshed the
     * level-two views, so other listeners can react to changed user rights.
     */
    public static final String ACTION_USER_RIGHT_CHANGED = "ACTION_USER_RIGHT_CHANGED";

    public static final int MONEY_TYPE_FLOW = 0;  //资金流向
    public static final int MONEY_TYPE_DDE = 1;  //大单动向

    /**
     * Set only by instance(). It picks the child page kind, whether the receiver is registered and
     * whether the level-two views and ad are used.
     */
    private int mMoneyType = MONEY_TYPE_FLOW;
    /**
     * Shared by setCurrentPage, initView and onPageSelected. setCurrentPage may set it before the
     * view exists, and initView then opens on that page.
     */
    private int mCurrentPage;

    private ViewPager mViewPager;
    private String[] mTabTitles;
    private TextView mL2RemainDaysView;
    private ImageView mL2AdView;
    private BroadcastReceiver mReceiver;

    /**
     * Gets the page's type on each page change. It is cleared in onDestroyView so no callback
     * outlives the view.
     */
    private RightTitleCallback mCallback = null;

    /**
     * The type should be MONEY_TYPE_FLOW or MONEY_TYPE_DDE. Any other value builds flow pages in
     * initView but makes getZJFYType return null.
     */
    public static MarketMoneyMainFragment instance(int moneyType) {
        MarketMoneyMainFragment f = new MarketMoneyMainFragment();
        f.mMoneyType = moneyType;
        return f;
    }

    /**
     * In flow mode, returns the type string for the industry, concept or region page (pages 2, 3
     * and 4), the reverse of setCurrentPage for those three. The first two pages, and every page
     * in DDE mode, give null.
     */
    public String getZJFYType() {
        if (mMoneyType == MONEY_TYPE_FLOW) {
            if (mCurrentPage == 2) {
                return "industry";
            } else if (mCurrentPage == 3) {
                return "concept";
            } else if (mCurrentPage == 4) {
                return "region";
            }
        }
        return null;
    }

    @Override
    public int getFragmentLayoutId() {
        return MarketLayoutIds.market_money_main_fragment;
    }

    @Override
    public void initView(View rootView) {
        mL2RemainDaysView = rootView.findViewById(MarketIdRes.l2_remain_days);

        // The tab titles decide the page count. The loop indexes sTypes by the same position, so
        // the title array must have no more entries than sTypes' five.
        mTabTitles = getResources().getStringArray(MarketArrayIds.MARKET_MONEY_TABS);
        UPCommonPagerAdapter adapter = new UPCommonPagerAdapter(getChildFragmentManager());
        final int pageCount = mTabTitles.length;
        MarketBaseFragment[] fragments = new MarketBaseFragment[pageCount];
        for (int i = 0; i < pageCount; i++) {
            if(mMoneyType == MONEY_TYPE_DDE) {
                fragments[i] = MarketMoneyDDEFragment.instance(sTypes[i], mTabTitles[i]);
            } else {
                fragments[i] = MarketMoneyFlowFragment.instance(sTypes[i], mTabTitles[i]);
            }
            adapter.addFragment(mTabTitles[i], fragments[i]);
        }
        mViewPager = rootView.findViewById(MarketIdRes.money_view_pager);
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setAdapter(adapter);
        // Keeps one neighbouring page on each side alive beside the visible one.
        mViewPager.setOffscreenPageLimit(1);
        // Opens on the page chosen by an earlier setCurrentPage call, or on the first page.
        mViewPager.setCurrentItem(mCurrentPage);

        UPTabLayout tabLayout = rootView.findViewById(MarketIdRes.money_tab_layout);
        tabLayout.setupWithViewPager(mViewPager);

        // Only DDE mode looks up the ad image. mL2AdView stays null in flow mode, and the ad
        // request and receiver are also reached only in DDE mode.
        if (mMoneyType == MONEY_TYPE_DDE) {
            mL2AdView = rootView.findViewById(MarketIdRes.l2_ad_image);
            mL2AdView.setOnClickListener(this);
            updateL2View();
            requestAd();
        }

        // 上报页面进入日志
        Analytics.logEventWithParams("1117", new String[]{mTabTitles[mCurrentPage]});
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == MarketIdRes.l2_ad_image) {
            // A logged-out user is sent to login instead of to the ad target.
            if (UserApi.getCurrentUser(getContext()) == null) {
                RouteLauncher.openLogin(getContext());
            } else {
                // The tag is the material chosen by the ad callback. Before any ad has loaded it
                // is null, and the tap does nothing.
                UPADMaterial material = (UPADMaterial) v.getTag();
                if (material != null) {
                    UrlRouter.openUrl(getContext(), material.url);
                }
            }
        }

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View result = super.onCreateView(inflater, container, savedInstanceState);

        // Paired with the unregister call in onDestroyView. Both helpers return at once outside
        // DDE mode.
        registerReceiver(getContext());

        return result;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        mCallback = null;
        unRegisterReceiver(getContext());
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Stored first so that getZJFYType reports the newly selected page to the callback.
        mCurrentPage = i;
        if (mCallback != null) {
            mCallback.setRightTitleVisibility(getZJFYType());
        }

        // 上报页面tab切换日志
        Analytics.logEventWithParams("1117", new String[]{mTabTitles[i]});
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    public void setCallback(RightTitleCallback callback) {
        mCallback = callback;
    }

    /**
     * Maps the string to its sTypes value, then to that value's index: "concept" gives 2, found at
     * index 3. An unknown or null string keeps 0, which sTypes lacks, so the first page is chosen.
     * With a pager the switch is immediate; otherwise initView applies the stored page.
     */
    void setCurrentPage(String type) {

        int moneyType = 0;
        if ("optional".equals(type)) { //自选股
            moneyType = -1;
        } else if ("hushen".equals(type)) { // 沪深
            moneyType = -2;
        } else if ("industry".equals(type)) { //行业
            moneyType = 1;
        } else if ("concept".equals(type)) { // 概念
            moneyType = 2;
        } else if ("region".equals(type)) { // 地区
            moneyType = 3;
        }

        int currentPage = 0;
        for (int j = 0; j < sTypes.length; j++) {
            if (sTypes[j] == moneyType) {
                currentPage = j;
                break;
            }
        }
        mCurrentPage = currentPage;

        if (mViewPager != null)
            mViewPager.setCurrentItem(mCurrentPage);
    }

    @Override
    public void startRefreshData(int flag) {

    }

    @Override
    public void stopRefreshData() {

    }

    private void registerReceiver(Context context) {
        if (mMoneyType != MONEY_TYPE_DDE) {
            return;
        }
        // The null check stops a second registration while a receiver is still registered.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Both actions run the same steps: recheck level-two access, reload the ad for
                    // the current access, then announce ACTION_USER_RIGHT_CHANGED.
                    if ("USER_LOGIN_STATE_CHANGE_ACTION".equals(intent.getAction())
                            || "USER_INFO_CHANGE_ACTION".equals(intent.getAction())) {
                        updateL2View();
                        requestAd();
                        sendLocalBroadcast(context, new Intent(ACTION_USER_RIGHT_CHANGED));
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction("USER_LOGIN_STATE_CHANGE_ACTION");
            filter.addAction("USER_INFO_CHANGE_ACTION");
            context.registerReceiver(mReceiver, filter);
        }
    }

    private void unRegisterReceiver(Context context) {
        if (mMoneyType != MONEY_TYPE_DDE) {
            return;
        }
        if (mReceiver != null) {
            context.unregisterReceiver(mReceiver);
            // Cleared so the next onCreateView registers a fresh receiver.
            mReceiver = null;
        }
    }

    /**
     * Users with level-two access see the line, filled with the value from
     * UserServiceChecks.getUserLevel. Everyone else gets it hidden.
     */
    private void updateL2View() {
        // 更新剩余天数显示
        if (UserServiceChecks.hasLevelTwoAccess(getContext())) {
            mL2RemainDaysView.setText(getString(MarketStringIds.l2_remain_days_format, UserServiceChecks.getUserLevel(getContext())));
            mL2RemainDaysView.setVisibility(View.VISIBLE);
        } else {
            mL2RemainDaysView.setVisibility(View.GONE);
        }

    }

    private void requestAd() {
        // The ad manager gets only a soft reference. The mADCallback field holds the strong one,
        // which keeps the listener alive as long as the fragment.
        AdManager.loadAds(getContext(), AdPrefs.textBack, new SoftReference<>(mADCallback));
    }

    private AdInfoListener mADCallback = new AdInfoListener() {
        @Override
        public void onAdInfo(AdResponse response) {
            // The result can arrive after the fragment is detached. Returning early avoids
            // touching views and the context then.
            if (!isAdded()) {
                return;
            }
            // A failed response leaves the ad view as it was.
            if (response.isOk()) {
                List<UPADMaterial> defMaterial = response.allMaterials();
                if (!defMaterial.isEmpty()) {
                    UPADMaterial renewMaterial = null;
                    UPADMaterial buyMaterial = null;
                    // 续费素材和购买素材各取第一个
                    for (UPADMaterial material : defMaterial) {
                        // Only the first renew material and the first buy material count; the null
                        // checks skip later matches.
                        if (renewMaterial == null && TextUtils.equals(material.extra, "l2_renew")) {
                            renewMaterial = material;
                        } else if (buyMaterial == null && TextUtils.equals(material.extra, "l2_buy")) {
                            buyMaterial = material;
                        }
                    }

                    UPADMaterial material = null;
                    // Users who already have level-two access get the renew material, others the
                    // buy material. If that kind is absent, the image is hidden even when the
                    // other kind exists.
                    if (UserServiceChecks.hasLevelTwoAccess(getContext())) {
                        material = renewMaterial;
                    } else {
                        material = buyMaterial;
                    }
                    if (material == null) {
                        mL2AdView.setVisibility(View.GONE);
                    } else {
                        ImageLoader.load(getContext(), material.image).into(mL2AdView);
                        mL2AdView.setTag(material);
                        mL2AdView.setVisibility(View.VISIBLE);
                    }
                    AdManager.getInstance(getContext()).reportShow(material);
                } else {
                    mL2AdView.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Implemented by the host to show or hide its right-side title. The type string is null for
     * pages that have none.
     */
    interface RightTitleCallback {
        void setRightTitleVisibility(String type);
    }
}
