/*
 * Builds the user's account page: a header showing login and VIP state, a collapsible rights grid,
 * a service grid, and a recommendation list whose stock entries are refreshed with live quotes.
 * Three MineTask instances load rights, the order count and recommendations. A broadcast receiver,
 * registered on the first view creation, reruns the tasks when user info, login state or
 * connectivity changes. onResume refreshes the header and tasks and starts quote monitoring, and
 * onStop stops it. Scrolling fades in the title and blends the status bar color, and taps go
 * through a login check where needed before opening a screen or link and logging a click
 * statistic.
 */
package com.velrodor.fragment;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.R;
import com.velrodor.UpApplication;
import com.velrodor.base.crypto.Encryptor;
import com.velrodor.base.crypto.HmacUtil;
import com.velrodor.base.util.StatusBarUtil;
import com.velrodor.base.util.NetworkUtil;
import com.velrodor.base.ui.image.ImageLoader;
import com.velrodor.base.ui.widget.UPCircleImageView;
import com.velrodor.base.ui.widget.UPNestedScrollLayout;
import com.velrodor.base.ui.widget.UPToast;
import com.velrodor.common.AppTypeUtil;
import com.velrodor.common.LinkConstants;
import com.velrodor.common.Navigator;
import com.velrodor.common.statistics.ClickStatistics;
import com.velrodor.common.router.CommonRouter;
import com.velrodor.common.util.VipUtils;
import com.velrodor.fragment.view.MessageMonitorView;
import com.velrodor.market.alarm.activity.MarketAlarmMainActivity;
import com.velrodor.market.util.MarketValueUtils;
import com.velrodor.sdk.market.MonitorResponse;
import com.velrodor.sdk.market.MonitorResponseListener;
import com.velrodor.sdk.market.StockBlockRequest;
import com.velrodor.sdk.market.StockMonitor;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.user.UserCallback;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.sdk.user.UserResponse;
import com.velrodor.sdk.user.entity.UPUser;
import com.velrodor.sdk.user.entity.UPUserInfo;
import com.velrodor.taf.protocol.AISuggest.SuggestListStock;
import com.velrodor.taf.protocol.AISuggest.SuggestType;
import com.velrodor.trade.MineTradeActivity;
import app.account2.Item;
import com.velrodor.user.activity.UserInfoActivity;
import com.velrodor.user.adapter.UserMyRightAdapter;
import com.velrodor.user.adapter.UserMyServiceAdapter;
import com.velrodor.user.entity.RequestTask;

import resources2.SuggestLoader;
import com.velrodor.user.view.UserItemDecoration;
import com.velrodor.common.widget.UPMarqueeView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as click listener for its own views and recommendation rows and as item listener for both
 * grid adapters, so taps on this page arrive in onClick, onRightsItemClick, OnServiceItemClick or
 * the per-stock listeners from setOnClick.
 */
public class MineFragment extends Fragment implements View.OnClickListener, UserMyRightAdapter.RightsItemClickListener, UserMyServiceAdapter.ServiceItemClickListener {

    /**
     * Captured once in onCreate and reused by view setup, requests and navigation calls below.
     */
    private Context mContext;

    private TextView mCardTitleTv;
    private TextView mCardLabelTv;
    private TextView mCardRightTv;
    private ImageView mCardIvBtn;

    /**
     * Tracks whether the rights grid is shown; toggleRightView flips it, so starting at true means
     * the first tap on the rights title hides the grid.
     */
    private boolean mIsExpand = true;
    private UPCircleImageView mHeadIv;
    private ImageView mHeadVipIv;
    private TextView mUserNameTv;
    private TextView mLoginTipTv;
    private MessageMonitorView mMessageView;
    private MessageMonitorView mTitleMessageView;
    private ImageView mRightsArrow;
    private RecyclerView mRightsView;
    private RecyclerView mServiceView;
    private UserMyRightAdapter mRightsAdapter;
    private UserMyServiceAdapter mServiceAdapter;
    /**
     * The number passed in is the task id that doAction switches on: 0 loads rights, 1 loads the
     * order count, 2 loads recommendations.
     */
    private MineTask mRightTask = new MineTask(0);
    private MineTask mOrderCountTask = new MineTask(1);
    private MineTask mRecommendTask = new MineTask(2);
    private LinearLayout mRecommendView;
    private LinearLayout mRecommendcontent;
    private BroadcastReceiver mReceiver;
    private View mRootView;
    /**
     * Parallel to mRecommendDescTvs: entry j of both lists comes from the same marquee item, and
     * updateRecommendStockData reads them by the same index.
     */
    private List<TextView> mRecommendStockTvs = new ArrayList<>();
    private List<TextView> mRecommendDescTvs = new ArrayList<>();
    private StockMonitor mMonitor;
    /**
     * Flat list of every stock shown across all recommendation groups; it feeds the quote request
     * and, while empty, tells the connectivity handler that recommendations still need loading.
     */
    private List<SuggestListStock> mRecommendList = new ArrayList<>();
    private int mStatusBarStartColor;
    private int mStatusBarEndColor;
    /**
     * Current status bar color, kept in a field so a re-created view reapplies the color last set
     * by scrolling rather than the start color.
     */
    private int mStatusBarColor;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        // Both ends of the status bar gradient are read once here; the scroll listener blends
        // between them.
        mStatusBarStartColor = getResources().getColor(R.color.up_main_mine_statusbar_start_color);
        mStatusBarEndColor = getResources().getColor(R.color.up_main_mine_statusbar_end_color);
        mStatusBarColor = mStatusBarStartColor;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept across view re-creation so adapters, lists and listeners
        // survive; on reuse it must first be detached from its old parent, because adding a view
        // that still has a parent throws IllegalStateException.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.user_mine_fragment, container, false);
            initView(mRootView);
        } else {
            if (mRootView.getParent() != null) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
        }
        // Reapplied on each view creation, since the window color may have been changed while this
        // page was not shown.
        StatusBarUtil.setStatusBarColor(getActivity().getWindow(), mStatusBarColor);
        // Repeated calls register nothing new, because registerBroadcastReceiver does nothing once
        // mReceiver is set.
        registerBroadcastReceiver();
        // Paired with the onHostDestroy calls in onDestroy.
        mMessageView.onHostCreate();
        mTitleMessageView.onHostCreate();

        return mRootView;
    }

    /**
     * Connects the clickable views to this fragment, sets up both 4-column grids and installs the
     * scroll listener that fades the title and recolors the status bar. It ends by starting the
     * recommendation load, so suggestions are fetched once per inflated root rather than on each
     * resume.
     */
    private void initView(View view) {
        mHeadIv = view.findViewById(R.id.user_mine_head);
        mHeadVipIv = view.findViewById(R.id.user_mine_head_vip);
        mUserNameTv = view.findViewById(R.id.user_mine_username);
        mLoginTipTv = view.findViewById(R.id.user_mine_login_tip);
        mHeadIv.setOnClickListener(this);
        mUserNameTv.setOnClickListener(this);
        mLoginTipTv.setOnClickListener(this);
        mMessageView = view.findViewById(R.id.user_mine_message_icon);
        mTitleMessageView = view.findViewById(R.id.user_mine_title_message_icon);
        mMessageView.setOnClickListener(this);
        mTitleMessageView.setOnClickListener(this);

        View customerView = view.findViewById(R.id.user_mine_customer_icon);
        customerView.setOnClickListener(this);
        View cusomerTitleView = view.findViewById(R.id.user_mine_customer_title_icon);
        cusomerTitleView.setOnClickListener(this);

        view.findViewById(R.id.user_mine_card_view).setOnClickListener(this);

        view.findViewById(R.id.user_mine_adviser_item_iv).setOnClickListener(this);
        view.findViewById(R.id.user_mine_adviser_item_tv).setOnClickListener(this);
        view.findViewById(R.id.user_mine_stare_item_iv).setOnClickListener(this);
        view.findViewById(R.id.user_mine_stare_item_tv).setOnClickListener(this);
        view.findViewById(R.id.user_mine_stocks_item_iv).setOnClickListener(this);
        view.findViewById(R.id.user_mine_stocks_item_tv).setOnClickListener(this);
        view.findViewById(R.id.user_mine_trade_item_iv).setOnClickListener(this);
        view.findViewById(R.id.user_mine_trade_item_tv).setOnClickListener(this);

        mCardTitleTv = view.findViewById(R.id.user_mine_card_title);
        mCardLabelTv = view.findViewById(R.id.user_mine_card_label);
        mCardRightTv = view.findViewById(R.id.user_mine_card_right_title);
        mCardIvBtn = view.findViewById(R.id.user_mine_card_iv);
        mRightsArrow = view.findViewById(R.id.up_user_my_rights_arrow);
        mRightsView = view.findViewById(R.id.up_user_my_rights_view);
        mRightsView.setLayoutManager(new GridLayoutManager(mContext, 4));
        mRightsView.addItemDecoration(new UserItemDecoration(mContext));
        mRightsAdapter = new UserMyRightAdapter(mContext);
        mRightsAdapter.setOnItemClickListener(this);
        mRightsView.setAdapter(mRightsAdapter);

        mServiceAdapter = new UserMyServiceAdapter(mContext, this);
        mServiceView = view.findViewById(R.id.up_user_my_service_view);
        mServiceView.setLayoutManager(new GridLayoutManager(mContext, 4));
        mServiceView.addItemDecoration(new UserItemDecoration(mContext));
        mServiceView.setAdapter(mServiceAdapter);

        mRecommendView = view.findViewById(R.id.up_user_mine_recommend_view);
        mRecommendcontent = view.findViewById(R.id.up_user_mine_recommend_content);

        View rightTitleView = view.findViewById(R.id.up_user_my_rights_title);
        rightTitleView.setOnClickListener(this);
        View recommendTitleView = view.findViewById(R.id.up_user_my_recommend_title_view);
        recommendTitleView.setOnClickListener(this);

        final View titleView = view.findViewById(R.id.user_mine_title);
        final Resources resources = mContext.getResources();
        UPNestedScrollLayout scrollLayout = view.findViewById(R.id.user_mine_scroll_layout);
        scrollLayout.setVerticalScrollListener(new UPNestedScrollLayout.VerticalScrollListener() {
            // Color channels of both gradient ends are split once when the listener is built, not
            // on every scroll event.
            private final int startRed = Color.red(mStatusBarStartColor);
            private final int startGreen = Color.green(mStatusBarStartColor);
            private final int startBlue = Color.blue(mStatusBarStartColor);
            private final int endRed = Color.red(mStatusBarEndColor);
            private final int endGreen = Color.green(mStatusBarEndColor);
            private final int endBlue = Color.blue(mStatusBarEndColor);

            @Override
            public int obtainMarginTop() {
                return resources.getDimensionPixelOffset(R.dimen.up_common_title_bar_height);
            }

            @Override
            public void onNestedScroll(int scrollY, int topMargin) {
                // t is the scrolled fraction of that distance and drives both the title alpha and
                // a per-channel linear blend; for example with topMargin 120 and scrollY 30, t is
                // 0.25, and a red channel going from 255 to 0 becomes (int)(0 * 0.25 + 255 * 0.75)
                // = 191.
                float t = (float) scrollY / topMargin;
                titleView.setAlpha(t);
                mStatusBarColor = Color.rgb((int) (endRed * t + startRed * (1 - t)),
                        (int) (endGreen * t + startGreen * (1 - t)), (int) (endBlue * t + startBlue * (1 - t)));
                // The blended color is stored in mStatusBarColor before being applied, so
                // onCreateView can restore it later.
                StatusBarUtil.setStatusBarColor(getActivity().getWindow(), mStatusBarColor);
            }
        });
        mRecommendTask.run();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Header, rights and order count are refreshed on each resume, and quote monitoring
        // restarts here because onStop stops it.
        initHead();
        mRightTask.run();
        mOrderCountTask.run();
        startRefreshMarketData();
        // Records entry to this page under its statistics id.
        ClickStatistics.uiEnter("1013");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops live quote updates while the page is not visible; onResume starts them again.
        stopRefreshMarketData();
    }

    @Override
    public void onDestroy() {
        // The receiver was registered on the activity in registerBroadcastReceiver, so it is
        // unregistered there; clearing the field lets a later registration create a fresh
        // receiver.
        if (mReceiver != null) {
            getActivity().unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        if (mMessageView != null) {
            mMessageView.onHostDestroy();
        }
        if (mTitleMessageView != null) {
            mTitleMessageView.onHostDestroy();
        }
        super.onDestroy();
    }

    /**
     * Icon and label ids share one branch so both behave alike. Gated branches call isLoginStatus,
     * which itself opens the login screen when no user is stored; most gated branches still log
     * their click statistic whether or not a user is logged in.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_mine_head:
            case R.id.user_mine_username:
            case R.id.user_mine_login_tip:
                if (isLoginStatus()) {
                    startActivity(new Intent(mContext, UserInfoActivity.class));
                }
                break;
            case R.id.user_mine_message_icon:
            case R.id.user_mine_title_message_icon:
                CommonRouter.gotoMessageCenterActivity(mContext);
                break;
            case R.id.user_mine_card_view:
                if (isLoginStatus()) {
                    Navigator.navigate(mContext, LinkConstants.URL_MINE_CARD);
                }
                // The card click is logged under different ids for VIP and non-VIP users.
                if (VipUtils.isVip(mContext)) {
                    ClickStatistics.uiClick("1013023");
                } else {
                    ClickStatistics.uiClick("1013024");
                }
                break;
            case R.id.user_mine_adviser_item_iv:
            case R.id.user_mine_adviser_item_tv:
                if (isLoginStatus()) {
                    Navigator.navigate(mContext, LinkConstants.URL_MY_ADVISER);
                }
                ClickStatistics.uiClick("1013020");
                break;
            case R.id.user_mine_stare_item_iv:
            case R.id.user_mine_stare_item_tv:
                if (isLoginStatus()) {
                    startActivity(new Intent(mContext, MarketAlarmMainActivity.class));
                }
                ClickStatistics.uiClick("1013026", new String[]{getString(R.string.up_user_stare_text)});
                break;
            // The stocks and trade entries open without any login check.
            case R.id.user_mine_stocks_item_iv:
            case R.id.user_mine_stocks_item_tv:
                Navigator.navigate(mContext, "https://pspro.app.example/zdyxg/user.html ");
                ClickStatistics.uiClick("1013021");
                break;
            case R.id.user_mine_trade_item_iv:
            case R.id.user_mine_trade_item_tv:
                startActivity(new Intent(mContext, MineTradeActivity.class));
                ClickStatistics.uiClick("1013022");
                break;
            case R.id.user_mine_customer_icon:
            case R.id.user_mine_customer_title_icon:
                if (isLoginStatus()) {
                    Navigator.navigate(mContext, "https://kf.app.example/app/chat/cs");
                }
                ClickStatistics.uiClick("1013018");
                break;
            case R.id.up_user_my_rights_title:
                toggleRightView();
                ClickStatistics.uiClick("1013025");
                break;
            case R.id.up_user_my_recommend_title_view:
                Navigator.navigate(mContext, "https://terminal.app.example/allapp");
                ClickStatistics.uiClick("1013027");
                break;
            // Recommendation rows built in setRecommendStockView carry their link in the view tag;
            // concatenating with "" turns a missing tag or name into the text "null" rather than
            // throwing.
            case R.id.up_user_my_recommend_item_view:
                TextView nameView = v.findViewById(R.id.up_user_my_recommend_item_name);
                if (nameView != null) {
                    ClickStatistics.uiClick("1013028", new String[]{nameView.getText() + ""});
                }
                Navigator.navigate(mContext, v.getTag() + "");
                break;
            default:
                break;
        }
    }

    @Override
    public void onRightsItemClick(Item item, int position) {
        if (!TextUtils.isEmpty(item.linkUrl)) {
            if ("https://cgdsm.app.example/index.html".equals(item.linkUrl)) {
                ClickStatistics.uiClick("1013001");
            }
            Navigator.navigate(getContext(), item.linkUrl);
        }
    }

    @Override
    public void OnServiceItemClick(@DrawableRes int resId) {
        if (resId == R.drawable.up_user_mine_order_ic) {
            if (isLoginStatus()) {
                CommonRouter.gotoUserOrderActivity(mContext, 0, 0);
            }
            ClickStatistics.uiClick("1013026", new String[]{getString(R.string.up_user_service_order_text)});
        } else if (resId == R.drawable.up_user_mine_advisor_ic) {
            if (isLoginStatus()) {
                Navigator.navigate(mContext, LinkConstants.URL_MY_ADVISER);
            }
            ClickStatistics.uiClick("1013026", new String[]{getString(R.string.up_user_service_adviser_text)});
        } else if (resId == R.drawable.up_user_mine_course_ic) {
            if (isLoginStatus()) {
                Navigator.navigate(mContext,
                        "https://zhibo.app.example/m-yzb/?backurl=https://zhibo.app.example/m-yzb/my_course.html");
            }
            ClickStatistics.uiClick("1013026", new String[]{getString(R.string.up_user_service_course_text)});
        } else if (resId == R.drawable.up_user_mine_data_ic) {
            Navigator.navigate(mContext, "https://terminal.app.example/allapp");
            ClickStatistics.uiClick("1013026", new String[]{getString(R.string.up_user_service_data_text)});
        } else if (resId == R.drawable.up_user_mine_risk_ic) {
            Navigator.navigate(mContext, LinkConstants.URL_RISK);
            ClickStatistics.uiClick("1013026", new String[]{getString(R.string.up_user_service_risk_text)});
        } else if (resId == R.drawable.up_user_mine_activity_ic) {
            Navigator.navigate(mContext, "https://cgdsm.app.example/index.html");
            ClickStatistics.uiClick("1013026", new String[]{getString(R.string.up_user_service_activity_text)});
        } else if (resId == R.drawable.up_user_mine_contract_ic) {
            // buildMineContract returns null when no user is stored, having already opened the
            // login screen, so nothing is navigated then while the statistic is still logged.
            String contractUrl = buildMineContract();
            if (contractUrl != null) {
                Navigator.navigate(mContext, contractUrl);
            }
            ClickStatistics.uiClick("1013026", new String[]{getString(R.string.up_user_service_contract_text)});
        } else if (resId == R.drawable.up_user_mine_shits_ic) {
            Navigator.navigate(mContext, "https://kf.app.example/app/chat/userfeedback");
            ClickStatistics.uiClick("1013026", new String[]{getString(R.string.up_user_service_shits_text)});
        } else if (resId == R.drawable.up_user_mine_hotline_ic) {
            callCustomerPhone();
        } else if (resId == R.drawable.up_user_mine_setting_ic) {
            CommonRouter.gotoSettingsActivity(mContext);
            ClickStatistics.uiClick("1013026", new String[]{getString(R.string.up_user_service_setting_text)});
        } else if (resId == R.drawable.up_user_mine_day_ic) {
            setNightMode(false);
            ClickStatistics.uiClick("1013026", new String[]{getString(R.string.up_user_service_day_text)});
        } else if (resId == R.drawable.up_user_mine_night_ic) {
            setNightMode(true);
            ClickStatistics.uiClick("1013026", new String[]{getString(R.string.up_user_service_night_text)});
        }
    }

    /**
     * Persists the chosen mode and updates the application, then kills running processes of this
     * app other than the main one and those whose name contains ":push", and finally applies the
     * mode to the current activity.
     */
    private void setNightMode(boolean isNightMode) {
        AppTypeUtil.setNightMode(mContext, isNightMode);
        UpApplication.updateNightMode(mContext, isNightMode, false);
        try {
            ActivityManager mActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processInfos = mActivityManager.getRunningAppProcesses();
            if (processInfos == null) {
                return;
            }
            for (ActivityManager.RunningAppProcessInfo appProcess : processInfos) {
                // A name that starts with the package name and has the same length is the main
                // process itself, which is skipped; for a package "a.b", "a.b" and "a.b:push" are
                // kept while "a.b:remote" is killed.
                if (appProcess.processName != null && appProcess.processName.startsWith(mContext.getPackageName())) {
                    if (appProcess.processName.length() == mContext.getPackageName().length()) {
                        continue;
                    }
                    if (appProcess.processName.contains(":push")) {
                        continue;
                    }
                    android.os.Process.killProcess(appProcess.pid);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Activity activity = getActivity();
        if (activity != null && activity instanceof AppCompatActivity) {
            // applyDayNight returns true when the delegate applied the mode itself; only a false
            // result recreates the activity so it picks up the new resources.
            if (!((AppCompatActivity) activity).getDelegate().applyDayNight()) {
                activity.recreate();
            }
        }
    }

    /**
     * Returns whether a user is stored; a false result also opens the login screen, so callers
     * only need to skip their own action.
     */
    public boolean isLoginStatus() {
        UPUser user = UserManager.getUser(mContext);
        if (user != null) {
            return true;
        }
        CommonRouter.gotoUserLoginActivity(mContext);
        return false;
    }

    /**
     * Fills the header from the stored user: the display name falls back from nickname to uid, and
     * the avatar is loaded only when a URL exists, otherwise the head image keeps what it showed
     * before.
     */
    private void initHead() {
        UPUserInfo userInfo = UserManager.getUserInfo(mContext);
        UPUser user = UserManager.getUser(mContext);
        if (user != null) {
            showLogin(user);
            mUserNameTv.setText(userInfo != null && !TextUtils.isEmpty(userInfo.nickName) ? userInfo.nickName : user.uid);
            if (userInfo != null && !TextUtils.isEmpty(userInfo.avatarUrl)) {
                ImageLoader.load(mContext, userInfo.avatarUrl).placeholder(R.drawable.up_user_mine_default_head)
                        .error(R.drawable.up_user_mine_default_head).into(mHeadIv);
            }
        } else {
            showUnLogin();
        }
    }

    /**
     * Resets header and membership card to the logged-out look: default avatar, login tip shown,
     * VIP badge and card right title hidden.
     */
    private void showUnLogin() {
        mUserNameTv.setText(R.string.up_user_click_login_text);
        mLoginTipTv.setVisibility(View.VISIBLE);
        mHeadIv.setImageResource(R.drawable.up_user_mine_default_head);
        mHeadVipIv.setVisibility(View.GONE);

        mCardTitleTv.setVisibility(View.VISIBLE);
        mCardLabelTv.setVisibility(View.VISIBLE);
        mCardRightTv.setVisibility(View.GONE);
        mCardIvBtn.setImageResource(R.drawable.up_user_mine_card_right_ic);

    }

    /**
     * Sets the uid as name, which initHead may replace with the nickname, and switches the badge
     * and card between the VIP and non-VIP layout; the avatar is not touched here.
     */
    private void showLogin(UPUser user) {
        mUserNameTv.setText(user.uid);
        mLoginTipTv.setVisibility(View.GONE);
        if(VipUtils.isVip(mContext)){
            mHeadVipIv.setVisibility(View.VISIBLE);
            mCardTitleTv.setVisibility(View.GONE);
            mCardLabelTv.setVisibility(View.GONE);
            mCardRightTv.setVisibility(View.VISIBLE);
            mCardIvBtn.setImageResource(R.drawable.up_user_mine_card_vip_ic);
        }else {
            mHeadVipIv.setVisibility(View.GONE);
            mCardTitleTv.setVisibility(View.VISIBLE);
            mCardLabelTv.setVisibility(View.VISIBLE);
            mCardRightTv.setVisibility(View.GONE);
            mCardIvBtn.setImageResource(R.drawable.up_user_mine_card_right_ic);
        }
    }

    /**
     * Flips mIsExpand and shows or hides the rights grid, swapping the arrow icon to match the new
     * state.
     */
    private void toggleRightView() {
        if (mIsExpand) {
            mIsExpand = false;
            mRightsView.setVisibility(View.GONE);
            mRightsArrow.setImageResource(R.drawable.up_user_mine_right_expand);
        } else {
            mIsExpand = true;
            mRightsView.setVisibility(View.VISIBLE);
            mRightsArrow.setImageResource(R.drawable.up_user_mine_right_collapse);
        }
    }

    /**
     * Binds each RequestTask id to one fetch; results are written into adapters or views of this
     * fragment, and each branch that sends a request ends by calling onCompleted.
     */
    private class MineTask extends RequestTask {

        MineTask(int taskId) {
            super(taskId);
        }

        @Override
        public void doAction(int taskId) {
            Context context = MineFragment.this.getContext();
            // A detached fragment has no context, so the task is completed with true and no
            // request is sent.
            if (context == null) {
                onCompleted(true);
                return;
            }

            if (taskId == 0) {
                UserManager.getUserPrivilegeList(context, new UserCallback<List<Item>>() {
                    @Override
                    public void onResponse(UserResponse<List<Item>> response) {
                        // On failure the adapter keeps whatever rights data it already had.
                        if (response.isSuccess()) {
                            mRightsAdapter.setData(response.getResult());
                            onCompleted(true);
                        } else {
                            onCompleted(false);
                        }
                    }
                });
            } else if (taskId == 1) {
                UserManager.getOrderListCount(context, new int[]{180}, AppTypeUtil.getOrderClientType(context), new UserCallback<Integer>() {
                    @Override
                    public void onResponse(UserResponse<Integer> response) {
                        boolean isSuccess = response.isSuccess();
                        if (isSuccess) {
                            // The count is turned into text by concatenation for the service grid;
                            // a failed response shows "0" instead of leaving the old count.
                            mServiceAdapter.setOrderCount(response.getResult() + "");
                        } else {
                            mServiceAdapter.setOrderCount("0");
                        }
                        onCompleted(isSuccess);
                    }
                });
            } else if (taskId == 2) {
                SuggestLoader.loadSuggestions(context, 0, new SuggestLoader.SuggestCallback() {
                    @Override
                    public void onSuggestions(final List<SuggestType> list) {
                        // This branch passes false to onCompleted in every case, before looking at
                        // the list; whether recommendations are reloaded on reconnect is decided
                        // by mRecommendList being empty instead.
                        onCompleted(false);
                        if (list != null && !list.isEmpty()) {
                            mRecommendView.setVisibility(View.VISIBLE);
                            // Quote monitoring starts right after the rows are built, because
                            // startRefreshMarketData returns early while mRecommendList is still
                            // empty.
                            setRecommendStockView(list);
                            startRefreshMarketData();
                        } else {
                            mRecommendView.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
    }

    //注册广播接收着
    public void registerBroadcastReceiver() {
        // The receiver calls back into this fragment's views and tasks, so it lives from the first
        // view creation until onDestroy unregisters it.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent == null) {
                        return;
                    }
                    String action = intent.getAction();
                    // A user info change re-reads the header; if the user is gone, rights are
                    // cleared before the reload so no stale rights remain on screen.
                    if ("USER_INFO_CHANGE_ACTION".equals(action)) {
                        initHead();
                        if (UserManager.getUser(context) == null) {
                            mRightsAdapter.setData(null);
                        }
                        mRightTask.run();
                    } else if ("USER_LOGIN_STATE_CHANGE_ACTION".equals(action)) {
                        // A login state change switches header and card to the matching look, then
                        // reloads both the order count and the rights.
                        UPUser user = UserManager.getUser(context);
                        if (user == null) {
                            showUnLogin();
                            mRightsAdapter.setData(null);
                        } else {
                            showLogin(user);
                            initHead();
                        }
                        mOrderCountTask.run();
                        mRightTask.run();
                    } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                        // When connectivity changes while resumed and a network is usable, the
                        // tasks are told the network is back; recommendations are retried only
                        // when no stock has been loaded. Any other connectivity change, including
                        // one arriving while not resumed, stops the quote monitor.
                        if (isResumed() && NetworkUtil.isNetworkAvailable(getContext())) {
                            mRightTask.onNetworkAvailable();
                            mOrderCountTask.onNetworkAvailable();
                            if (mRecommendList.isEmpty()) {
                                mRecommendTask.onNetworkAvailable();
                            }
                        } else {
                            stopRefreshMarketData();
                        }
                    }
                }
            };
            // Registered only with a new receiver, so a re-created view does not register the
            // same receiver twice.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("USER_INFO_CHANGE_ACTION");
            intentFilter.addAction("USER_LOGIN_STATE_CHANGE_ACTION");
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            getActivity().registerReceiver(mReceiver, intentFilter);
        }
    }

    /**
     * Subscribes to live quotes for every recommended stock with a non-empty code, returning early
     * when detached or with no stocks. The monitor is created once and reused, and id 0 is the
     * same id stopRefreshMarketData stops.
     */
    private void startRefreshMarketData() {
        if (!isAdded() || mRecommendList == null || mRecommendList.isEmpty()) {
            return;
        }
        if (mMonitor == null) {
            mMonitor = new StockMonitor(mContext);
        }
        StockBlockRequest stockBlockRequest = new StockBlockRequest();
        for (SuggestListStock stock : mRecommendList) {
            if (TextUtils.isEmpty(stock.sCode)) {
                continue;
            }
            stockBlockRequest.add(stock.shtMarket, stock.sCode);
        }
        mMonitor.startMonitorStockHq(0, stockBlockRequest, new MonitorResponseListener() {
            @Override
            public void onResponse(MonitorResponse response) {
                // Each response's quote list is matched against the recommendation stock texts.
                updateRecommendStockData(response.getDataList());
            }
        });
    }

    private void stopRefreshMarketData() {
        if (mMonitor != null) {
            mMonitor.stopMonitor(0);
        }
    }

    /**
     * Rebuilds the recommendation rows from scratch; previous stocks, text views and rows are
     * cleared first so the parallel lists stay aligned. At most 5 groups and 10 stocks per group
     * are read: 7 groups whose first holds 12 stocks yield rows for up to 5 groups and 10 marquee
     * entries from the first. Groups that are null or have no stocks produce no row.
     */
    private void setRecommendStockView(final List<SuggestType> list) {
        mRecommendList.clear();
        mRecommendStockTvs.clear();
        mRecommendDescTvs.clear();
        mRecommendcontent.removeAllViews();
        int size = Math.min(list.size(), 5);
        for (int i = 0; i < size; i++) {
            SuggestType item = list.get(i);
            if (item == null || item.vStockList == null || item.vStockList.length <= 0) {
                continue;
            }
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.up_user_mine_recommend_item, null);
            ImageView iconView = itemView.findViewById(R.id.up_user_my_recommend_item_icon);
            View typeLineView = itemView.findViewById(R.id.up_user_mine_recommend_item_line);
            UPMarqueeView marqueeView = itemView.findViewById(R.id.up_user_mine_recommend_item_view);
            ImageLoader.load(mContext, item.sIconUrl).placeholder(R.mipmap.up_user_up_icon_defalut).into(iconView);
            TextView nameView = itemView.findViewById(R.id.up_user_my_recommend_item_name);
            nameView.setText(item.sName);
            TextView titleView = itemView.findViewById(R.id.up_user_my_recommend_item_title);
            titleView.setText(item.sTitle);

            ArrayList<View> stockViews = new ArrayList<>();
            int len = Math.min(item.vStockList.length, 10);
            for (int j = 0; j < len; j++) {
                final SuggestListStock stock = item.vStockList[j];
                View marqueeItemView = LayoutInflater.from(mContext).inflate(R.layout.up_user_mine_recommend_marquee_view, null);
                TextView tv1 = marqueeItemView.findViewById(R.id.up_user_recommend_marquee_tv1);
                TextView tv2 = marqueeItemView.findViewById(R.id.up_user_recommend_marquee_tv2);
                // tv1's tag holds the stock code that updateRecommendStockData matches quotes
                // against, and tv2's tag keeps the description so it can be restored when quotes
                // arrive.
                tv1.setTag(stock.sCode);
                tv2.setTag(stock.sSuggestTypeDes);
                tv2.setText(stock.sSuggestTypeDes);
                mRecommendStockTvs.add(tv1);
                mRecommendDescTvs.add(tv2);
                setOnClick(tv1, stock);
                setOnClick(tv2, stock);
                mRecommendList.add(stock);
                stockViews.add(marqueeItemView);
            }
            // The divider is hidden only on the row built at the last checked index.
            if (i == (size - 1)) {
                typeLineView.setVisibility(View.GONE);
            }
            marqueeView.setViews(stockViews);
            // The row's tag carries the link that onClick opens, and this fragment handles the row
            // tap.
            itemView.setTag(item.sLinkUrl);
            itemView.setOnClickListener(this);
            mRecommendcontent.addView(itemView);
        }
    }

    /**
     * For each quote, finds the first stock text view whose tag equals the quote's code and sets
     * its text to the name and change ratio between # marks; quotes with no matching view are
     * skipped. Because of the break, a code shown in several groups updates only its first text
     * view, and a null text view ends the whole update.
     */
    private void updateRecommendStockData(List<UPMarketData> dataList) {
        if (dataList == null || dataList.isEmpty() || mRecommendStockTvs == null || mRecommendDescTvs == null) {
            return;
        }
        for (int i = 0; i < dataList.size(); i++) {
            UPMarketData data = dataList.get(i);
            for (int j = 0; j < mRecommendStockTvs.size(); j++) {
                TextView tv1 = mRecommendStockTvs.get(j);
                TextView tv2 = mRecommendDescTvs.get(j);
                if (tv1 == null || tv2 == null) {
                    return;
                }
                // The tag is compared as text, which is the code string stored in
                // setRecommendStockView.
                if (TextUtils.equals(data.code, tv1.getTag() + "")) {
                    String  changRatio = MarketValueUtils.getValidChangeRatio(data.changeRatio, data.changeValue, data.nowPrice);
                    tv1.setText("#" + data.name + changRatio + "#");
                    tv2.setText(tv2.getTag() + "");
                    break;
                }
            }
        }
    }

    /**
     * Each stock text opens that stock's detail page by market and code, so a tap on a stock is
     * handled by this listener instead of the row's link.
     */
    private void setOnClick(View view, final SuggestListStock stock) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonRouter.gotoStockActivity(mContext, stock.shtMarket, stock.sCode);
            }
        });
    }

    /**
     * Builds the contract page URL for the stored user: the uid is encrypted with Encryptor, the
     * encrypted text is signed with HMAC-MD5 using the same key bytes, and both go into the query
     * string. With no user it opens the login screen and returns null.
     */
    private String buildMineContract() {
        UPUser user = UserManager.getUser(mContext);
        if (user == null) {
            CommonRouter.gotoUserLoginActivity(mContext);
            return null;
        }
        // 先对内容加密，然后HMAC-MD5对加密后的结果验签
        String desKey = "YOUR_KEY";
        Encryptor helper = new Encryptor(desKey);
        String content = helper.encryptStr(user.uid);
        String sign = HmacUtil.hmacMd5Encoder(desKey.getBytes(), content.getBytes());
        // Carriage returns and line feeds are removed from the signature so it stays one query
        // value.
        sign = sign.replaceAll("\r|\n", "");
        try {
            // UTF-8 support is required of every Java platform, so the ignored exception does not
            // occur; if it did, the unencoded values would be used.
            sign = URLEncoder.encode(sign, "UTF-8");
            content = URLEncoder.encode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Ignored
        }
        return LinkConstants.URL_CONTRACT + "?content=" + content + "&sign=" + sign + "&clientId=UPWEBSITE";
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
     * needed; if no activity can handle it the exception is caught and a toast is shown. Unlike
     * the other service tiles, no statistic is logged.
     */
    private void callCustomerPhone() {
        try {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.up_user_customer_number))));
        } catch (Exception e) {
            UPToast.makeText(getContext(), R.string.up_user_call_customer_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
