/*
 * Hosts the app's bottom-tab shell: onCreate sets up shared services, builds four or five tab
 * fragments into a MainTabHost, checks for upgrades, and routes the launching intent's URI to a
 * tab. Incoming URIs, also from onNewIntent, pick mDefaultTab and a sub-type that goes to the
 * target fragment's static entry before the tab is switched. Static sLaunched and sPendingUrl let
 * other code open URLs: while no instance is running they are queued, and the most recent one is
 * opened on the next onResume. A broadcast receiver forwards login and connectivity changes to the
 * visible fragment, and HomeFragment callbacks turn the home tab's icon into a refresh look.
 */
package com.velrodor;

import app.analytics.Analytics;
import app.provider.DataCenter;
import app.util.RouteLauncher;
import app.upgrade.UpgradeChecker;
import app.account.UserApi;
import app.pushmessage.PushMessage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.velrodor.common.AppConfig;
import com.velrodor.common.UPBaseFragment;
import com.velrodor.common.UPStockRecommendManager;
import com.velrodor.common.UrlRouter;
import com.velrodor.common.widget.UPBadgeView;
import com.velrodor.common.widget.UPDotBadgeView;
import com.velrodor.fragment.AdvisorFragment;
import com.velrodor.fragment.HomeFragment;
import com.velrodor.market.MarketManager;
import com.velrodor.market.hq.MarketHqMainFragment;
import com.velrodor.market.optional.MarketOptionalMainFragment;
import com.velrodor.notification.PushMessageDispatcher;
import com.velrodor.base.ui.widget.ToastUtils;
import com.velrodor.trade.BrokerManager;
import com.velrodor.trade.TradeFragment;
import com.velrodor.upgrade.AppUpgradeActivity;

import format.AppContextProvider;
import format.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class MainActivity extends AppCompatActivity implements MainTabHost.TabChangeListener, UpgradeChecker.UpgradeListener, HomeFragment.HomeTabListener {

    /**
     * Tab indexes match the order fragments are added in initTabHost. TAB_INDEX_TRADE exists only
     * when trade is available; otherwise MainTabHost.setCurrentTab ignores it as out of range.
     */
    private static final int TAB_INDEX_HOME = 0;
    private static final int TAB_INDEX_MARKET = 1;
    private static final int TAB_INDEX_OPTIONAL = 2;
    private static final int TAB_INDEX_ADVISOR = 3;
    private static final int TAB_INDEX_TRADE = 4;

    /**
     * Static so openUrlAfterMainLaunched can tell whether an instance is running. Set in onCreate,
     * and cleared in onPause or onDestroy once the activity is finishing.
     */
    private static boolean sLaunched;
    /**
     * URLs queued by openUrlAfterMainLaunched while no instance is launched. They are used last-in
     * first-out, and only one is popped per onResume.
     */
    private static Stack<String> sPendingUrl = new Stack<>();

    private boolean mIsFirstInstall;

    private MainTabHost mTabHost;
    private Fragment[] mFragments;
    private BroadcastReceiver mReceiver;
    /**
     * Tab that initTabHost shows first. It is restored from saved state and overwritten by
     * goTabIfNecessary when the intent carries a URI.
     */
    private int mDefaultTab = TAB_INDEX_HOME;
    /**
     * Time of the last back press that showed the exit toast. Starting at zero makes the first
     * press always show the toast.
     */
    private long mLastBackTime = 0;
    /**
     * Set in onDestroy so the asynchronous upgrade callback and its delayed launch do nothing
     * after destruction.
     */
    private boolean mIsDestroy = false;
    /**
     * The inner tab index and scroll-to-top flag come from HomeFragment callbacks.
     * mIsHomeTabShowRefresh caches what the home tab view currently shows, so updateHomeTabView
     * only touches views when it changes.
     */
    private boolean mIsHomeInnerTabToTop = false;
    private int mHomeInnerTabIndex = 0;
    private boolean mIsHomeTabShowRefresh = false;
    /**
     * Last known connectivity, so the receiver reacts only to changes.
     */
    private boolean mNetConnected = false;

    @Override
    public Resources getResources() {
        // Forces fontScale back to 1 on every call, so the system font size setting doesn't scale
        // this activity's text. A failure is only logged, and the resources are returned anyway.
        Resources resources = super.getResources();
        try {
            Configuration configuration = resources.getConfiguration();
            if (configuration.fontScale != 1) {
                configuration.fontScale = 1;
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resources;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before setContentView so the layout inflates with the stored day or night mode.
        AppCompatDelegate.setDefaultNightMode(AppConfig.isNightMode(this) ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);

        // After recreation, the tab saved by onSaveInstanceState is reselected; goTabIfNecessary
        // below can still override it.
        if (savedInstanceState != null) {
            mDefaultTab = savedInstanceState.getInt("cur_tab_index");
        }

        sLaunched = true;
        // Captured here and passed to HomeFragment in initTabHost, so this must run before
        // initTabHost.
        mIsFirstInstall = AppConfig.isFirstLaunch(this);
        if (mIsFirstInstall) {
            AppConfig.setInstallTime(this, System.currentTimeMillis());
        }

        UserApi.initSdk(this);
        MarketManager.init(this);
        UPStockRecommendManager.getInstance(this).requestRecommendStocks();

        DataCenter.clearItems(this);

        AppConfig.setAppVersion(this, AppContextProvider.getVersionName(this));

        // The layout must be set before initTabHost looks up R.id.main_tab.
        setContentView(R.layout.main);
        initTabHost();

        checkUpgrade();

        // Runs after initTabHost, so the tab chosen by the URI is switched to directly.
        goTabIfNecessary(getIntent());

        registerReceiver();
    }

    /**
     * Builds parallel lists of fragment, icon and title, one entry per tab. The trade tab is
     * appended last and only when AppConfig allows it, giving four or five tabs whose positions
     * match the TAB_INDEX constants.
     */
    private void initTabHost() {
        List<Fragment> fragments = new ArrayList<>(5);
        List<Integer> iconRes = new ArrayList<>(5);
        List<Integer> titleRes = new ArrayList<>(5);
        fragments.add(HomeFragment.newInstance(mIsFirstInstall));
        iconRes.add(R.drawable.main_tab_home_selector);
        titleRes.add(R.string.main_tab_home_text);

        fragments.add(new MarketHqMainFragment());
        iconRes.add(R.drawable.main_tab_market_selector);
        titleRes.add(R.string.main_tab_market_text);

        fragments.add(new MarketOptionalMainFragment());
        iconRes.add(R.drawable.main_tab_optional_selector);
        titleRes.add(R.string.main_tab_optional_text);

        fragments.add(new AdvisorFragment());
        iconRes.add(R.drawable.main_tab_advisor_selector);
        titleRes.add(R.string.main_tab_advisor_text);

        if (AppConfig.isTradeAvailable(this)) {
            fragments.add(new TradeFragment());
            iconRes.add(R.drawable.main_tab_trade_selector);
            titleRes.add(R.string.main_tab_trade_text);
        }

        mFragments = fragments.toArray(new Fragment[0]);

        int size = titleRes.size();
        View[] tabViews = new View[size];
        for (int i = 0; i < size; i++) {
            // Each tab is a badge view inflated without a parent; MainTabHost.setTabViews later
            // adds it with equal weight.
            UPDotBadgeView view = (UPDotBadgeView) getLayoutInflater().inflate(R.layout.main_tab_item, null);
            ImageView iconView = view.findViewById(R.id.up_common_badge_anchor_view);
            iconView.setBackgroundResource(iconRes.get(i));
            TextView textView = view.findViewById(R.id.main_tab_text);
            textView.setText(titleRes.get(i));
            tabViews[i] = view;

            // Only the optional and trade tabs get a badge node id.
            Fragment fragment = fragments.get(i);
            if (fragment instanceof MarketOptionalMainFragment) {
                view.setNodeId("01");
            } else if (fragment instanceof TradeFragment) {
                view.setNodeId("08");
            }
        }

        mTabHost = findViewById(R.id.main_tab);
        // setup must come before setTabViews, because setTabViews removes stale fragments through
        // the fragment manager and container id given here.
        mTabHost.setup(getSupportFragmentManager(), R.id.main_fragment, mFragments);
        mTabHost.setTabViews(tabViews);
        mTabHost.setOnTabChangedListener(this);
        // setTabViews reset the host's current tab to -1, so this always performs the first
        // fragment switch and fires onTabChanged.
        mTabHost.setCurrentTab(mDefaultTab);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the visible tab so onCreate can reselect it after recreation.
        if (outState != null) {
            outState.putInt("cur_tab_index", mTabHost.getCurrentTab());
        }
    }

    private void checkUpgrade() {
        // This activity is the listener, so results arrive in onUpgrade, onFailure or
        // onNoNewVersion.
        UpgradeChecker checker = new UpgradeChecker(this, this);
        checker.checkUpgrade();
    }

    /**
     * Maps a deep-link URI to a tab using its host, its first path segment and its type query
     * parameter. Some links open another screen and return without switching tabs. Example: host
     * market with path /grail selects the home tab and passes "grail" to HomeFragment.goHome. Host
     * market with type=optional selects the optional tab. Unlisted hosts fall through to the home
     * tab, with type passed on.
     */
    private void goTabIfNecessary(Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.getData() == null) {
            return;
        }
        String host = intent.getData().getHost();
        List<String> segments = intent.getData().getPathSegments();
        String tab = intent.getData().getQueryParameter("tab");
        String type = intent.getData().getQueryParameter("type");

        String subType = segments != null && !segments.isEmpty() ? segments.get(0) : null;
        // Reset so a URI always chooses its own tab instead of keeping a saved or earlier value.
        mDefaultTab = TAB_INDEX_HOME;
        if ("news".equals(host)) {
            if ("optional".equals(type)) {
                RouteLauncher.openMarketNews(this, "notice");
                return;
            }
            if ("subject".equals(type)
                    || "calendar".equals(type)
                    || "live".equals(type)
                    || "recommend".equals(type)
                    || "follow".equals(type)) {
                mDefaultTab = TAB_INDEX_HOME;
            }
        } else if ("market".equals(host)) {
            if ("assistant".equals(type)) {
                RouteLauncher.openAccountWithToken(this);
                return;
            }
            if ("optional".equals(type)) {
                mDefaultTab = TAB_INDEX_OPTIONAL;
            } else if ("grail".equals(subType) || "ranklist".equals(subType)) {
                mDefaultTab = TAB_INDEX_HOME;
                type = subType;
            } else {
                mDefaultTab = TAB_INDEX_MARKET;
            }
        } else if ("advisor".equals(host)) {
            if ("video".equals(subType)) {
                mDefaultTab = TAB_INDEX_HOME;
                type = subType;
            } else {
                mDefaultTab = TAB_INDEX_ADVISOR;
            }
        } else if ("pickstock".equals(host)) {
            UrlRouter.openUrl(this, "https://pickstock.example/home");
            return;
        } else if ("trade".equals(host)) {
            // When BrokerManager handles the trade link itself, no tab switch happens.
            if (BrokerManager.openBrokerPage(this, subType, intent.getData())) {
                return;
            }
            mDefaultTab = TAB_INDEX_TRADE;
        }

        // Hands the sub-type to the target fragment's static entry before switching tabs. The
        // optional and advisor tabs get no sub-type.
        if (mDefaultTab == TAB_INDEX_HOME) {
            HomeFragment.goHome(type);
        } else if (mDefaultTab == TAB_INDEX_MARKET) {
            MarketHqMainFragment.goMarket(type);
        } else if (mDefaultTab == TAB_INDEX_TRADE) {
            TradeFragment.onCheckTab(type);
        }
        // setCurrentTab does nothing when the chosen tab is already current.
        if (mTabHost != null) {
            mTabHost.setCurrentTab(mDefaultTab);
        }
    }

    /**
     * Opens at most one queued URL per resume, the one queued most recently.
     */
    private void goURLIfNecessary() {
        if (!sPendingUrl.empty()) {
            String url = sPendingUrl.pop();
            UrlRouter.openUrl(this, url);
        }
    }

    private void registerReceiver() {
        if (mReceiver == null) {
            // Events go to whichever tab fragment is current, and only when it extends
            // UPBaseFragment.
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if ("USER_LOGIN_STATE_CHANGE_ACTION".equals(action)) {
                        Fragment fragment = mFragments[mTabHost.getCurrentTab()];
                        if (fragment instanceof UPBaseFragment) {
                            ((UPBaseFragment) fragment).onLoginChanged();
                        }
                    } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                        boolean connected = NetworkUtils.isConnected(context);
                        if (mNetConnected != connected) {
                            // Only a change to connected notifies the fragment; losing the network
                            // just updates mNetConnected.
                            if (connected) {
                                Fragment fragment = mFragments[mTabHost.getCurrentTab()];
                                if (fragment instanceof UPBaseFragment) {
                                    ((UPBaseFragment) fragment).onNetworkAvailable();
                                }
                            }
                            mNetConnected = connected;
                        }
                    }
                }
            };
            // Seeded before registering, so a first broadcast that reports the unchanged state is
            // ignored.
            mNetConnected = NetworkUtils.isConnected(this);

            IntentFilter filter = new IntentFilter();
            filter.addAction("USER_LOGIN_STATE_CHANGE_ACTION");
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(mReceiver, filter);
        }
    }

    private void unregisterReceiver() {
        // The null check makes repeated calls harmless.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    /**
     * Back needs two presses within 3000 ms to finish. A press at 10000 ms shows the toast, and
     * one at 11500 ms (1500 ms later) finishes. One at 14000 ms (4000 ms later) would instead show
     * the toast again and restart the window. The back key is consumed here without reaching
     * super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long time = System.currentTimeMillis();
            if (time - mLastBackTime >= 3000) {
                ToastUtils.makeText(this, getResources().getString(R.string.back_again_exit), Toast.LENGTH_SHORT).show();
                mLastBackTime = time;
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Lets a deep link sent to the already running activity switch tabs.
        goTabIfNecessary(intent);
    }

    /**
     * Skipped once destroyed, or when the update isn't forced and this version code is suppressed.
     * Otherwise AppUpgradeActivity starts with the update details after 200 ms. mIsDestroy is
     * checked again then, since the activity may be destroyed during the delay. Exceptions from
     * startActivity are swallowed.
     */
    @Override
    public void onUpgrade(UpgradeChecker.UpgradeInfo upgradeInfo) {
        if (mIsDestroy) {
            return;
        }

        if (!upgradeInfo.forced && UpgradeChecker.isCheckSuppressed(this, upgradeInfo.versionCode)) {
            return;
        }

        final Intent intent = new Intent(this, AppUpgradeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", upgradeInfo.downloadUrl);
        intent.putExtra("title", upgradeInfo.title);
        intent.putExtra("desc", upgradeInfo.content);
        intent.putExtra("verName", upgradeInfo.versionName);
        intent.putExtra("isForced", upgradeInfo.forced);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mIsDestroy) {
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            }
        }, 200);
    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onNoNewVersion() {
    }

    /**
     * Called by MainTabHost after its current index is updated, so updateHomeTabView sees the new
     * tab.
     */
    @Override
    public void onTabChanged(int index) {
        // Index 2 is the optional tab.
        if(index == 2){
            Analytics.onPageStart("1025");
        }
        for (int i = 0; i < mTabHost.getTabCount(); i++) {
            View itemView = mTabHost.getTabView(i);
            // Marks only the chosen tab view as selected.
            itemView.setSelected(i == index ? true : false);
        }
        updateHomeTabView();
    }

    /**
     * Opens the URL at once and returns true when an instance is launched. Otherwise it queues a
     * non-empty URL for the next onResume and returns false.
     */
    public static boolean openUrlAfterMainLaunched(Context context, String url) {
        if (sLaunched) {
            UrlRouter.openUrl(context, url);
            return true;
        } else {
            if (!TextUtils.isEmpty(url)) {
                sPendingUrl.push(url);
            }
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
        mIsDestroy = true;
        // sLaunched is cleared only when finishing, not when the activity is recreated.
        if (isFinishing()) {
            sLaunched = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing here makes openUrlAfterMainLaunched start queueing as soon as the activity
        // begins to close, before onDestroy.
        if (isFinishing()) {
            sLaunched = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pending URLs and alert push messages are handled on every resume, so they also appear
        // when returning from another screen.
        goURLIfNecessary();
        showAlertMessageIfNecessary();
    }

    private void showAlertMessageIfNecessary() {
        PushMessage message = PushMessageDispatcher.loadOnlyAlertMessage(this);
        if (message != null) {
            PushMessageDispatcher.showPushDialog(this, message);
            // Cleared after showing so the alert appears once.
            PushMessageDispatcher.clearOnlyAlertMessage(this);
        }
    }

    @Override
    public void onHomeTabChanged(int index) {
        // Each HomeFragment callback stores its state and refreshes the home tab's look.
        mHomeInnerTabIndex = index;
        updateHomeTabView();
    }

    @Override
    public void onHomeTabScrollChanged(boolean top) {
        mIsHomeInnerTabToTop = top;
        updateHomeTabView();
    }

    /**
     * 更新HomeTab的样式
     */
    private void updateHomeTabView() {
        // Shows the refresh look only when the home tab is current, its inner tab is index 1 and
        // it is scrolled to the top. Because the cache starts false, early calls leave the tab's
        // initial icon untouched until this changes.
        boolean showRefresh = mTabHost.getCurrentTab() == TAB_INDEX_HOME && (mHomeInnerTabIndex == 1 && mIsHomeInnerTabToTop);
        if (showRefresh == mIsHomeTabShowRefresh) {
            return;
        }

        View tabView = mTabHost.getTabView(TAB_INDEX_HOME);
        ImageView iconView = tabView.findViewById(R.id.up_common_badge_anchor_view);
        TextView textView = tabView.findViewById(R.id.main_tab_text);
        if (showRefresh) {
            iconView.setBackgroundResource(R.drawable.main_tab_refresh_icon);
            textView.setText(getResources().getString(R.string.main_tab_refresh_text));
        } else {
            iconView.setBackgroundResource(R.drawable.main_tab_home_selector);
            textView.setText(getResources().getString(R.string.main_tab_home_text));
        }

        mIsHomeTabShowRefresh = showRefresh;
    }

    /**
     * Runs from MainTabHost.onClick before the tab switch. A refresh therefore happens only when
     * home is already current and showing the refresh look; clicking home from another tab just
     * switches.
     */
    @Override
    public void onTabClicked(int index) {
        Fragment fragment = mTabHost.getFragment(index);
        UPBadgeView badgeView = (UPBadgeView) mTabHost.getTabView(index);

        if (fragment instanceof HomeFragment) {
            if (mIsHomeTabShowRefresh) {
                ((HomeFragment) fragment).refreshRecommendMsg();
                Analytics.onPageEnd("1014045");
            }
        }
    }
}
