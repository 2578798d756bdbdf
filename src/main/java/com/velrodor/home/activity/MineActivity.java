/*
 * Drives the account page: it shows the signed-in user's name, avatar and premium card, a grid of
 * rights, a grid of service shortcuts, and at most five rows of suggested stocks whose quotes
 * refresh while the page is visible. onCreate inflates and wires the views, starts the suggestion
 * load and registers one receiver for profile, login and connectivity broadcasts. onResume reloads
 * rights and the order count and starts quote polling, and onStop cancels that polling. Three
 * RefreshTask instances share one run method keyed by type, and the account, suggestion and ad
 * callbacks first check mIsDestroyed so results arriving after onDestroy touch no views. Premium
 * state picks the header colours, the card text and which card ad is requested.
 */
package com.velrodor.home.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.R;
import com.velrodor.UpApplication;
import com.velrodor.base.ui.widget.ToastUtils;
import com.velrodor.base.ui.widget.UPCircleImageView;
import com.velrodor.base.ui.widget.UPNestedScrollLayout;
import com.velrodor.base.ui.widget.UPStateImageView;
import com.velrodor.base.ui.widget.UPStateTextView;
import com.velrodor.common.AppConfig;
import com.velrodor.common.ServerUrls;
import com.velrodor.common.UrlRouter;
import com.velrodor.common.ad.UPADMaterial;
import com.velrodor.common.widget.UPMarqueeView;
import com.velrodor.fragment.view.MessageMonitorView;
import com.velrodor.market.alarm.activity.MarketAlarmMainActivity;
import com.velrodor.taf.protocol.AISuggest.SuggestListStock;
import com.velrodor.taf.protocol.AISuggest.SuggestType;
import com.velrodor.trade.MineTradeActivity;
import com.velrodor.user.activity.UserInfoActivity;
import com.velrodor.user.activity.UserOneKeyLoginActivity;
import com.velrodor.user.adapter.UserMyRightAdapter;
import com.velrodor.user.adapter.UserMyServiceAdapter;
import com.velrodor.user.view.UserItemDecoration;

import ad.cache.AdInfoListener;
import ad.cache.AdManager;
import ad.cache.AdPrefs;
import ad.cache.AdResponse;

import app.account.Result2;
import app.account.ResultCallback;
import app.account.UserApi;
import app.account2.AccountInfo;
import app.account2.Item;
import app.account2.RightsInfo;
import app.analytics.Analytics;
import app.market.MarketRequester;
import app.market.MarketResponse;
import app.market.OrderCallback;
import app.market.PayOrder;
import app.market.QueryParams;
import app.market.route.MarketDisplayUtils;
import app.util.RouteLauncher;
import app.util.UserServiceChecks;

import format.AppContextProvider;
import format.NetworkUtils;

import resources2.SuggestLoader;

import crypto.DigestUtil;
import crypto.KeyedEncryptor;

import image.ImageLoader;

import task.RequestTask;

import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the header, title, card, shortcut and section-title views, the
 * suggestion rows, and the rights and service grid items, so most navigation goes through onClick,
 * onRightsItemClick and OnServiceItemClick.
 */
public class MineActivity extends AppCompatActivity implements View.OnClickListener, UserMyRightAdapter.RightsItemClickListener, UserMyServiceAdapter.ServiceItemClickListener {

    /*
     *头像&登陆用户名&消息Layout
     */
    private UPCircleImageView mHeadIv;            //头像
    private ImageView mHeadVipIv;         //头像会员标志
    private TextView mUserNameTv;        //用户名
    private TextView mLoginTipTv;        //登陆提示

    private MessageMonitorView mMessageView;
    private MessageMonitorView mTitleMessageView;
    private UPStateImageView mBackIv;     //返回按钮
    private UPStateImageView mCustomerIv; //客服按钮
    private View titleView;
    /*
    功能按钮Layout
     */
    private UPStateTextView mAdviserTv;   //我的跟踪
    private UPStateTextView mStareTv;     //我的预警
    private UPStateTextView mStocksTv;    //自定义选股
    private UPStateTextView mTradeTv;     //去开户
    private UPStateImageView mCardLeftIv; //会员左icon
    private UPStateTextView mCardCenterTv;//会员广告/普通户开会员
    private UPStateTextView mCardRightTv; //会员开通/过期
    private View mCardView;
    private View mTopRelativeLayout;
    /**
     * Current status bar colour, recomputed on every scroll and card restyle; isLoginStatus passes
     * it to the login screen as the statusbar_color extra.
     */
    private int mStatusBarColor;
    /**
     * Colour the status bar blends from while the title is fully transparent; setCardView replaces
     * it with the member colour for premium users, while the end colour stays as loaded in
     * onCreate.
     */
    private int mStatusBarStartColor;
    private int mStatusBarEndColor;
    private UPNestedScrollLayout scrollLayout;
    /*
    权益&功能订单列表初始化
     */
    private UserMyRightAdapter mRightsAdapter; //权益列表
    private UserMyServiceAdapter mServiceAdapter; //功能列表
    private RecyclerView mRightsView;
    private RecyclerView mServiceView;
    private ImageView mRightsArrow;
    /**
     * toggleRightView treats true as expanded, so with this initial value the first tap on the
     * rights title hides the grid.
     */
    private boolean mIsExpand = true;


    /**
     * Built once and registered in onCreate, then unregistered and cleared in onDestroy.
     */
    private BroadcastReceiver mReceiver;
    /**
     * Each task's type number selects its branch in RefreshTask.run: 0 loads the rights list, 1
     * the order count, 2 the stock suggestions.
     */
    private RefreshTask mRightTask = new RefreshTask(0); // 权益相关请求
    private RefreshTask mOrderCountTask = new RefreshTask(1); // 功能相关请求
    private RefreshTask mRecommendTask = new RefreshTask(2); // 推荐相关请求

    private LinearLayout mRecommendcontent;
    private LinearLayout mRecommendView;

    /**
     * Stock-code and description views are added in pairs, so index j of this list and of
     * mRecommendDescTvs belong to the same suggested stock; updateRecommendStockData depends on
     * that pairing.
     */
    private List<TextView> mRecommendStockTvs = new ArrayList<>();
    private List<TextView> mRecommendDescTvs = new ArrayList<>();
    /**
     * Every stock currently shown in the suggestion rows; it decides which codes are polled for
     * quotes, and while it is empty the reconnect handler reloads the suggestions.
     */
    private List<SuggestListStock> mRecommendList = new ArrayList<>();
    /**
     * Created lazily on the first quote poll and reused afterwards; request id 0 on it is the one
     * stopRefreshMarketData cancels.
     */
    private MarketRequester mMonitor;
    /**
     * True until onCreate runs and again from onDestroy on; the rights, order-count, suggestion
     * and ad callbacks return early while it is set.
     */
    private boolean mIsDestroyed = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_mine_fragment);
        // Cleared before any request starts, since initView starts the suggestion task whose
        // callback would otherwise drop its result.
        mIsDestroyed = false;

        // The page opens with the title transparent, so the status bar starts at the start colour;
        // setCardView later recomputes it for premium users.
        mStatusBarStartColor = getResources().getColor(R.color.up_main_mine_statusbar_start_color);
        mStatusBarEndColor = getResources().getColor(R.color.up_main_mine_statusbar_end_color);
        mStatusBarColor = mStatusBarStartColor;
        AppContextProvider.setStatusBarColor(getWindow(), mStatusBarColor);

        // initView has to run before the receiver is registered and before monitoring starts,
        // because the receiver's handlers and startMonitoring use the views and adapters it
        // assigns.
        initView();
        registerBroadcastReceiver();

        // Both message views monitor for the whole life of the page and are stopped in onDestroy.
        mMessageView.startMonitoring();
        mTitleMessageView.startMonitoring();
    }

    /**
     * Returns whether a user is signed in; when nobody is, it also opens the one-key login screen
     * as a side effect and returns false, so callers navigate only on true.
     */
    public boolean isLoginStatus(){
        if (UserApi.getCurrentUser(this) == null) {
            Intent intent = new Intent(this, UserOneKeyLoginActivity.class);
            intent.putExtra("statusbar_color", mStatusBarColor);
            startActivity(intent);
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Several ids share one case where the same action appears in both the header and the
        // collapsing title bar, such as the back, customer and message icons.
        switch (v.getId()) {
            case R.id.user_mine_head:
            case R.id.user_mine_username:
            case R.id.user_mine_login_tip: {
                if (isLoginStatus()) {
                    startActivity(new Intent(this, UserInfoActivity.class));
                }
                break;
            }
            case R.id.user_mine_adviser_item_tv: { //我的跟踪
                if (isLoginStatus()) {
                    UrlRouter.openUrl(this, ServerUrls.myTgListUrl);
                }
                // The analytics event fires whether or not the user was signed in, including when
                // the tap only opened the login screen.
                Analytics.onPageStart("1013020");
                break;
            }
            case R.id.user_mine_stare_item_tv: { //我的预警
                if (isLoginStatus()) {
                    startActivity(new Intent(this, MarketAlarmMainActivity.class));
                }
                Analytics.logEventWithParams("1013026", new String[]{getString(R.string.up_user_stare_text)});
                break;
            }
            case R.id.user_mine_stocks_item_tv: { //自定义选股
                UrlRouter.openUrl(this, "https://pspro.vendor.example/zdyxg/user.html");
                Analytics.onPageStart("1013021");
                break;
            }
            case R.id.user_mine_trade_item_tv: { //去开户
                startActivity(new Intent(this, MineTradeActivity.class));
                Analytics.onPageStart("1013022");
                break;
            }
            case R.id.user_mine_card_view: { //会员卡片
                if (isLoginStatus()) {
                    UrlRouter.openUrl(this, ServerUrls.vipCenterUrl);
                }
                // The event id is chosen by premium state at tap time, independent of whether the
                // login screen was opened instead of the member page.
                if (UserServiceChecks.hasPremium(this)) {
                    Analytics.onPageStart("1013023");
                }else {
                    Analytics.onPageStart("1013024");
                }
                break;
            }
            case R.id.user_mine_back_icon: //返回Icon
            case R.id.user_mine_back_title_icon:
                finish();
                break;
            case R.id.user_mine_customer_icon: //客服Icon
            case R.id.user_mine_customer_title_icon:
                // Unlike isLoginStatus, a signed-out user here is sent through
                // RouteLauncher.openLogin rather than the one-key login screen.
                if (UserApi.getCurrentUser(this) == null) {
                    RouteLauncher.openLogin(this);
                } else {
                    UrlRouter.openUrl(this, "velrodor://wxapp/servicechat?corpId=YOUR_CORP_ID&url=https%3A%2F%2Fwork.weixin.qq.com%2Fkfid%2FYOUR_KF_ID");
                }
                Analytics.onPageStart("1013018");
                break;
            case R.id.user_mine_message_icon:
            case R.id.user_mine_title_message_icon:
                RouteLauncher.openMessageMain(this);
                break;
            case R.id.up_user_my_rights_title: //权益
                toggleRightView();
                Analytics.onPageStart("1013025");
                break;
            case R.id.up_user_my_recommend_title_view: //智能推荐标题
                UrlRouter.openUrl(this, "https://terminal.vendor.example/allapp");
                Analytics.onPageStart("1013027");
                break;
            // Suggestion rows carry their link in the view tag, set in setRecommendStockView from
            // the suggestion type; the row name is read back from its child view for the analytics
            // event.
            case R.id.up_user_my_recommend_item_view://推荐个股点击
                TextView tv = (TextView) v.findViewById(R.id.up_user_my_recommend_item_name);
                if (tv != null) {
                    Analytics.logEventWithParams("1013028", new String[]{tv.getText() + ""});
                }
                UrlRouter.openUrl(this, v.getTag() + "");
                break;
            default:
                break;
        }
    }

    @Override
    public void OnServiceItemClick(int resId) { //功能点击事件
        if (resId == R.drawable.up_user_mine_order_ic) { //我的订单
            if (isLoginStatus()) {
                RouteLauncher.openUserOrder(this, 0, 0);
            }
            Analytics.logEventWithParams("1013026", new String[]{getString(R.string.up_user_service_order_text)});
        } else if (resId == R.drawable.up_user_mine_advisor_ic) { //我的跟踪
            if (isLoginStatus()) {
                UrlRouter.openUrl(this, ServerUrls.myTgListUrl);
            }
            Analytics.logEventWithParams("1013026", new String[]{getString(R.string.up_user_service_adviser_text)});
        } else if (resId == R.drawable.up_user_mine_data_ic) { //数据中心
            UrlRouter.openUrl(this, "https://terminal.vendor.example/allapp");
            Analytics.logEventWithParams("1013026", new String[]{getString(R.string.up_user_service_data_text)});
        } else if (resId == R.drawable.up_user_mine_risk_ic) { //风险评测
            UrlRouter.openUrl(this, ServerUrls.riskEvalUrl);
            Analytics.logEventWithParams("1013026", new String[]{getString(R.string.up_user_service_risk_text)});
        } else if (resId == R.drawable.up_user_mine_contract_ic) { //我的合同
            // buildMineContract opens login and returns null when nobody is signed in, in which
            // case no page is opened but the event is still logged.
            String contractUrl = buildMineContract();
            if (contractUrl != null) {
                UrlRouter.openUrl(this, contractUrl);
            }
            Analytics.logEventWithParams("1013026", new String[]{getString(R.string.up_user_service_contract_text)});
        } else if (resId == R.drawable.up_user_mine_shits_ic) { //联系客服
            if (UserApi.getCurrentUser(this) == null) {
                RouteLauncher.openLogin(this);
            } else {
                UrlRouter.openUrl(this, "velrodor://wxapp/servicechat?corpId=YOUR_CORP_ID&url=https%3A%2F%2Fwork.weixin.qq.com%2Fkfid%2FYOUR_KF_ID");
            }
            Analytics.logEventWithParams("1013026", new String[]{getString(R.string.up_user_service_shits_text)});
        } else if (resId == R.drawable.up_user_mine_hotline_ic) { //客户热线
            // The hotline entry is the only branch here that logs no analytics event.
            callCustomerPhone();
        } else if (resId == R.drawable.up_user_mine_setting_ic) { //设置
            RouteLauncher.openSettings(this);
            Analytics.logEventWithParams("1013026", new String[]{getString(R.string.up_user_service_setting_text)});
        } else if (resId == R.drawable.up_user_mine_day_ic) {
            // The day and night entries both go through setNightMode and differ only in the flag.
            setNightMode(false);
            Analytics.logEventWithParams("1013026", new String[]{getString(R.string.up_user_service_day_text)});
        } else if (resId == R.drawable.up_user_mine_night_ic) {
            setNightMode(true);
            Analytics.logEventWithParams("1013026", new String[]{getString(R.string.up_user_service_night_text)});
        } else if (resId == R.drawable.up_user_mine_privacy_ic) { //隐私声明
            UrlRouter.openUrl(this, "velrodor://private/policy");
            Analytics.logEventWithParams("1013026", new String[]{getString(R.string.up_user_service_privacy_text)});
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rights and order count are requested on every resume, so they reflect changes made on
        // pages opened from here; the suggestion list is loaded from initView and retried only on
        // reconnect.
        mRightTask.start();
        mOrderCountTask.start();
        // Quote polling restarts here and is cancelled in onStop, so quotes are requested only
        // while the page is visible; it does nothing until suggestions have loaded.
        startRefreshMarketData();

        Analytics.onPageEnd("1013");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels the quote request that onResume or the suggestion callback started.
        stopRefreshMarketData();
    }

    @Override
    public void onDestroy() {
        // Set first so any callback arriving during teardown is ignored.
        mIsDestroyed = true;
        if (mReceiver != null) {
            // The null check skips unregistering when registerBroadcastReceiver never ran.
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        if (mMessageView != null) {
            mMessageView.stopMonitoring();
        }
        if (mTitleMessageView != null) {
            mTitleMessageView.stopMonitoring();
        }
        super.onDestroy();
    }

    @Override
    public void onRightsItemClick(Item item, int position) {
        // The item's link URL is opened. Items with an empty link do nothing.
        if (!TextUtils.isEmpty(item.linkUrl)) {
            // Only this one link logs a page event before being opened; every other non-empty link
            // is opened without one.
            if ("https://cgdsm.vendor.example/index.html".equals(item.linkUrl)) {
                Analytics.onPageStart("1013001");
            }
            UrlRouter.openUrl(this, item.linkUrl);
        }
    }

    /**
     * Finds and wires every view, sets up both four-column grids, starts the suggestion load and
     * then fills the header; it runs once from onCreate.
     */
    private void initView() {

        // 头像&登陆用户名Layout
        mHeadIv = (UPCircleImageView) findViewById(R.id.user_mine_head); //头像
        mHeadVipIv = (ImageView) findViewById(R.id.user_mine_head_vip);
        mUserNameTv = (TextView) findViewById(R.id.user_mine_username); //昵称
        mLoginTipTv = (TextView) findViewById(R.id.user_mine_login_tip); //未登录
        // The avatar, name and login tip all lead to the same case in onClick.
        mHeadIv.setOnClickListener(this);
        mUserNameTv.setOnClickListener(this);
        mLoginTipTv.setOnClickListener(this);

        mMessageView = (MessageMonitorView) findViewById(R.id.user_mine_message_icon); //消息提示
        mTitleMessageView = (MessageMonitorView) findViewById(R.id.user_mine_title_message_icon);
        mMessageView.setOnClickListener(this);
        mTitleMessageView.setOnClickListener(this);
        //Title Layout
        mBackIv = (UPStateImageView) findViewById(R.id.user_mine_back_icon);
        UPStateImageView backTitleIv = (UPStateImageView) findViewById(R.id.user_mine_back_title_icon);
        mCustomerIv = (UPStateImageView) findViewById(R.id.user_mine_customer_icon);
        UPStateImageView customerTitleIv = (UPStateImageView) findViewById(R.id.user_mine_customer_title_icon);
        mBackIv.setOnClickListener(this);
        backTitleIv.setOnClickListener(this);
        mCustomerIv.setOnClickListener(this);
        customerTitleIv.setOnClickListener(this);

        // 功能入口Layout
        mCardView = findViewById(R.id.user_mine_card_view);
        mAdviserTv = (UPStateTextView) findViewById(R.id.user_mine_adviser_item_tv);
        mStareTv = (UPStateTextView) findViewById(R.id.user_mine_stare_item_tv);
        mStocksTv = (UPStateTextView) findViewById(R.id.user_mine_stocks_item_tv);
        mTradeTv = (UPStateTextView) findViewById(R.id.user_mine_trade_item_tv);
        mCardView.setOnClickListener(this);
        mAdviserTv.setOnClickListener(this);
        mStareTv.setOnClickListener(this);
        mStocksTv.setOnClickListener(this);
        /*
         * 交易不可用时隐藏去开户按钮
         */
        if (AppConfig.isTradeAvailable(this)) {
            // The trade shortcut gets a listener only when trading is available; otherwise it is
            // removed from the layout.
            mTradeTv.setOnClickListener(this);
        } else {
            mTradeTv.setVisibility(View.GONE);
        }

        mCardLeftIv = (UPStateImageView) findViewById(R.id.user_mine_card_left_ic);
        mCardCenterTv = (UPStateTextView) findViewById(R.id.user_mine_card_center_title);
        mCardRightTv = (UPStateTextView) findViewById(R.id.user_mine_card_right_title);
        mTopRelativeLayout =  findViewById(R.id.up_user_mine_top_layout);

        mRightsArrow = (ImageView) findViewById(R.id.up_user_my_rights_arrow);
        mRightsView = (RecyclerView) findViewById(R.id.up_user_my_rights_view);
        // Rights and services both use four-column grids with the same item decoration.
        mRightsView.setLayoutManager(new GridLayoutManager(this, 4));
        mRightsView.addItemDecoration(new UserItemDecoration(this));
        // The rights adapter reports taps to onRightsItemClick through setOnItemClickListener,
        // while the service adapter takes this activity in its constructor and reports to
        // OnServiceItemClick.
        mRightsAdapter = new UserMyRightAdapter(this);
        mRightsAdapter.setOnItemClickListener(this);
        mRightsView.setAdapter(mRightsAdapter);
        mServiceAdapter = new UserMyServiceAdapter(this, this);
        mServiceView = (RecyclerView) findViewById(R.id.up_user_my_service_view);
        mServiceView.setLayoutManager(new GridLayoutManager(this, 4));
        mServiceView.addItemDecoration(new UserItemDecoration(this));
        mServiceView.setAdapter(mServiceAdapter);
        // 智能推荐部分
        mRecommendView = (LinearLayout) findViewById(R.id.up_user_mine_recommend_view);
        mRecommendcontent = (LinearLayout) findViewById(R.id.up_user_mine_recommend_content);
        findViewById(R.id.up_user_my_rights_title).setOnClickListener(this);
        findViewById(R.id.up_user_my_recommend_title_view).setOnClickListener(this);
        titleView = findViewById(R.id.user_mine_title);
        scrollLayout = (UPNestedScrollLayout) findViewById(R.id.user_mine_scroll_layout);
        // The suggestion request starts here rather than in onResume, so it runs once per activity
        // instance unless the connectivity handler retries it.
        mRecommendTask.start();

        //初始化用户信息
        initHead();
    }
    /*
     * 头像&用户名
     */
    private void initHead() {
        // Reads both the account profile and the current user; the profile can be missing while a
        // user is signed in, in which case the session key is shown as the name and the avatar is
        // left unchanged.
        AccountInfo accountInfo = UserApi.getAccountInfo(this);
        RightsInfo userInfo = UserApi.getCurrentUser(this);
        if (userInfo != null) {
            showLogin(userInfo);
            // showLogin has just set the name to the session key; this line overrides it with the
            // nickname when the profile has one.
            mUserNameTv.setText(accountInfo != null && !TextUtils.isEmpty(accountInfo.nickName) ? accountInfo.nickName : userInfo.sessionKey);
            if (accountInfo != null && !TextUtils.isEmpty(accountInfo.loginTime)) {
                // The avatar image source is read from the profile's loginTime field, with the
                // default head shown while loading and on failure.
                ImageLoader.load(this, accountInfo.loginTime).placeholder(R.drawable.up_user_mine_default_head).error(R.drawable.up_user_mine_default_head).into(mHeadIv);
            }
        } else {
            showUnLogin();
        }
    }

    /**
     * Hides the login tip and restyles the header and card by premium state.
     */
    private void showLogin(RightsInfo userInfo) {
        mUserNameTv.setText(userInfo.sessionKey);
        mLoginTipTv.setVisibility(View.GONE);
        if (UserServiceChecks.hasPremium(this)) {
            mHeadVipIv.setImageResource(R.drawable.up_user_mine_head_vip_ic);
            setCardView(true);
        } else {
            mHeadVipIv.setImageResource(R.drawable.up_user_mine_head_gray_vip_ic);
            setCardView(false);
            // Overrides the right-hand card title that setCardView(false) has just set, so a
            // signed-in non-premium user sees a different label from a signed-out one.
            mCardRightTv.setText(getResources().getString(R.string.up_user_card_right_vip_no_title_text));
        }
    }

    /**
     * Resets every header element a previous login may have changed, including the avatar, and
     * applies the non-premium style.
     */
    private void showUnLogin() {
        mUserNameTv.setText(R.string.up_user_click_login_text);
        mLoginTipTv.setVisibility(View.VISIBLE);
        mHeadIv.setImageResource(R.drawable.up_user_mine_default_head);
        mHeadVipIv.setImageResource(R.drawable.up_user_mine_head_gray_vip_ic);
        setCardView(false);
    }

    /**
     * Restyles the whole header for premium or normal state in one pass and requests the matching
     * card ad; it runs on every header refresh, including each profile or login broadcast.
     */
    public void setCardView(boolean isVip) {
        // Only the start colour changes with premium state; the end colour used once the title is
        // opaque is the same for both.
        mStatusBarStartColor = getResources().getColor(isVip ? R.color.up_main_mine_member_statusbar_color : R.color.up_main_mine_statusbar_start_color);

        // The status bar is recomputed at the current title alpha rather than reset, so a restyle
        // while the page is scrolled keeps the blended colour.
        setCurrentStatusBarColor(mStatusBarStartColor);
        // The scroll listener captures its colours when it is created, so a new one is handed over
        // here whenever the start colour changes.
        setScrollListener(mStatusBarStartColor, mStatusBarEndColor);
        mBackIv.setImageResource(isVip ? R.drawable.up_common_back_member_arrow : R.drawable.up_common_back_white_arrow);
        mTopRelativeLayout.setBackgroundResource(isVip ? R.drawable.up_user_mine_member_top_bg : R.drawable.up_user_mine_top_bg);
        mCustomerIv.setImageResource(isVip ? R.drawable.up_user_mine_member_customer_ic : R.drawable.up_user_mine_customer_ic);
        // Only the header message view is restyled; the title-bar message view keeps its style.
        mMessageView.setIconStyle(this, isVip ? 2 : 0);
        mUserNameTv.setTextColor(getResources().getColor(isVip ? R.color.up_main_mine_card_vip_head_text_color : R.color.up_main_mine_top_item_text_color));
        mAdviserTv.setTextColor(getResources().getColor(isVip ? R.color.up_main_mine_card_vip_head_text_color : R.color.up_main_mine_top_item_text_color));
        mAdviserTv.setCompoundDrawablesWithIntrinsicBounds(0, isVip ? R.drawable.up_user_mine_member_top_adviser_ic : R.drawable.up_user_mine_top_adviser_ic, 0, 0);
        mStareTv.setTextColor(getResources().getColor(isVip ? R.color.up_main_mine_card_vip_head_text_color : R.color.up_main_mine_top_item_text_color));
        mStareTv.setCompoundDrawablesWithIntrinsicBounds(0, isVip ? R.drawable.up_user_mine_member_top_stare_ic : R.drawable.up_user_mine_top_stare_ic, 0, 0);
        mStocksTv.setTextColor(getResources().getColor(isVip ? R.color.up_main_mine_card_vip_head_text_color : R.color.up_main_mine_top_item_text_color));
        mStocksTv.setCompoundDrawablesWithIntrinsicBounds(0, isVip ? R.drawable.up_user_mine_member_top_stocks_ic : R.drawable.up_user_mine_top_stocks_ic, 0, 0);
        mTradeTv.setTextColor(getResources().getColor(isVip ? R.color.up_main_mine_card_vip_head_text_color : R.color.up_main_mine_top_item_text_color));
        mTradeTv.setCompoundDrawablesWithIntrinsicBounds(0, isVip ? R.drawable.up_user_mine_member_top_open_ic : R.drawable.up_user_mine_top_open_ic, 0, 0);

        mCardCenterTv.setTextColor(getResources().getColor(isVip ? R.color.up_main_mine_card_vip_text_color : R.color.up_main_mine_card_normal_text_color));
        mCardRightTv.setTextColor(getResources().getColor(isVip ? R.color.up_main_mine_card_vip_text_color : R.color.up_main_mine_card_normal_text_color));
        mCardView.setBackgroundResource(isVip ? R.drawable.up_user_mine_card_vip_bg : R.drawable.up_user_mine_card_normal_bg);
        mCardLeftIv.setImageResource(isVip ? R.drawable.up_user_mine_card_left_vip_ic : R.drawable.up_user_mine_card_left_normal_ic);
        mCardRightTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, isVip ? R.drawable.up_user_mine_card_right_vip_ic : R.drawable.up_user_mine_card_right_normal_ic, 0);
        mCardRightTv.setText(getResources().getString(isVip ? R.string.up_user_card_right_vip_have_title_text : R.string.up_user_card_right_normal_title_text));

        //刷新卡片广告
        requestAd(isVip ? AdPrefs.textDone : AdPrefs.textNext);
    }

    //按标题栏透明度在起始色与结束色之间混合状态栏颜色
    public void setCurrentStatusBarColor(int color) {
        // Blends each channel linearly by the title alpha: at alpha 0 the result is color, at
        // alpha 1 it is the end colour; for example a red of 200 and an end red of 100 at alpha
        // 0.5 give 200*0.5 + 100*0.5 = 150, truncated to int.
        int startRed = Color.red(color);
        int startGreen = Color.green(color);
        int startBlue = Color.blue(color);
        int endRed = Color.red(mStatusBarEndColor);
        int endGreen = Color.green(mStatusBarEndColor);
        int endBlue = Color.blue(mStatusBarEndColor);
        float alpha = titleView.getAlpha();
        float inverse = 1.0F - alpha;
        mStatusBarColor = Color.rgb((int) (startRed * inverse + endRed * alpha), (int) (startGreen * inverse + endGreen * alpha),
                (int) (startBlue * inverse + endBlue * alpha));
        AppContextProvider.setStatusBarColor(getWindow(), mStatusBarColor);
    }

    //滚动时渐变标题栏透明度及状态栏颜色
    public void setScrollListener(int startColor, int endColor) {
        scrollLayout.setScrollListener(new UPNestedScrollLayout.OnScrollListener() {
            // The colour channels are split once when the listener is created, not on every scroll
            // event.
            final int startRed = Color.red(startColor);
            final int startGreen = Color.green(startColor);
            final int startBlue = Color.blue(startColor);
            final int endRed = Color.red(endColor);
            final int endGreen = Color.green(endColor);
            final int endBlue = Color.blue(endColor);

            @Override
            public void onScroll(int scrollY, int maxScrollY) {
                // fraction is how far the page has scrolled toward its maximum: scrollY 30 of
                // maxScrollY 120 gives 0.25, so the title becomes a quarter opaque and a start red
                // of 200 with an end red of 40 becomes 200*0.75 + 40*0.25 = 160.
                float fraction = (float) scrollY / maxScrollY;
                // The alpha written here is what setCurrentStatusBarColor reads later, which keeps
                // the restyle blend in step with the scroll blend.
                titleView.setAlpha(fraction);
                float startValue = startRed;
                float inverse = 1.0F - fraction;
                mStatusBarColor = Color.rgb((int) (startValue * inverse + endRed * fraction), (int) (startGreen * inverse + endGreen * fraction),
                        (int) (startBlue * inverse + endBlue * fraction));
                AppContextProvider.setStatusBarColor(getWindow(), mStatusBarColor);
            }
        });
    }

    //卡片广告请求
    private void requestAd(String adId) {
        // Skips the request before the card views exist, since the ad callback writes into
        // mCardCenterTv.
        if (mCardCenterTv == null) {
            return;
        }
        // The listener is passed through a SoftReference, so the callback is held in a field to
        // stay strongly reachable while the activity lives.
        AdManager.loadAds(this, adId, new SoftReference<AdInfoListener>(mTextAdCallback));
    }

    //拨打客服电话
    private void callCustomerPhone() {
        try {
            // ACTION_DIAL only opens the dialer with the number filled in; the user still has to
            // place the call.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.up_user_customer_number))));
        } catch (Exception e) {
            // Any failure to start the dialer, such as no app able to handle the intent, is
            // reported with a short toast instead of crashing the page.
            ToastUtils.makeText(this, R.string.up_user_call_customer_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 切换权益折叠，展开
     */
    private void toggleRightView(){
        // Collapsing hides the grid and shows the expand arrow; expanding does the reverse.
        if(mIsExpand){
            mIsExpand = false;
            mRightsView.setVisibility(View.GONE);
            mRightsArrow.setImageResource(R.drawable.up_user_mine_right_expand);
        }else{
            mIsExpand = true;
            mRightsView.setVisibility(View.VISIBLE);
            mRightsArrow.setImageResource(R.drawable.up_user_mine_right_collapse);
        }
    }

    /**
     * 我的合同链接
     */
    private String buildMineContract() {
        // Returns null after opening login when nobody is signed in, so callers have to check for
        // null.
        RightsInfo userInfo = UserApi.getCurrentUser(this);
        if (userInfo == null) {
            RouteLauncher.openLogin(this);
            return null;
        }
        final String appSecurity = "YOUR_APP_SECRET";
        // Both the encryption of the session key and the signature over the encrypted text are
        // keyed with the same app secret.
        KeyedEncryptor keyRc4 = new KeyedEncryptor(appSecurity);
        String key = userInfo.sessionKey;

        key = keyRc4.encrypt(key);
        String sign = DigestUtil.sign(appSecurity.getBytes(), key.getBytes());
        // Line breaks are removed from the signature before it is placed in the query string.
        sign = sign.replaceAll("\r|\n", "");
        String content = key;
        try {
            // Both values are URL-encoded before going into the query; UTF-8 is always supported
            // by Java, so the catch is not reached in practice, and if it were the values would
            // stay unencoded.
            sign = URLEncoder.encode(sign, "UTF-8");
            content = URLEncoder.encode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // ignore
        }
        // The query carries the encrypted key as content, its signature as sign and a fixed client
        // id.
        return ServerUrls.contractUrl + "?content=" + content + "&sign=" + sign + "&clientId=YOUR_CLIENT_ID";
    }

    /**
     * One subclass serves three kinds of request: the type passed to the RequestTask constructor
     * comes back into run, and the branches report back through onComplete.
     */
    private class RefreshTask extends RequestTask {

        public RefreshTask(int type) {
            super(type);
        }

        @Override
        public void run(int type) {
            // Type 0 replaces the rights grid data with the fetched items on success; on failure
            // the grid keeps what it had.
            if (type == 0) {
                UserApi.listFriends(MineActivity.this, new ResultCallback<List<Item>>() {
                    @Override
                    public void onResult(Result2<List<Item>> result) {
                        // Results arriving after onDestroy are dropped without calling onComplete.
                        if (mIsDestroyed) {
                            return;
                        }
                        if (result.isSuccess()) {
                            mRightsAdapter.setData(result.getData());
                            RefreshTask.this.onComplete(true);
                        } else {
                            RefreshTask.this.onComplete(false);
                        }
                    }
                });
            } else if (type == 1) {
                // The order count is requested with a single fixed id in the array and the app
                // type from AppConfig.
                int[] sbids = new int[] {180};
                UserApi.getAuthState(MineActivity.this, sbids, AppConfig.getAppType(MineActivity.this), new ResultCallback<Integer>() {
                    @Override
                    public void onResult(Result2<Integer> result) {
                        if (mIsDestroyed) {
                            return;
                        }
                        // On failure the count is shown as "0" rather than left at its previous
                        // value.
                        boolean success = result.isSuccess();
                        if (success) {
                            mServiceAdapter.setOrderCount(result.getData() + "");
                        } else {
                            mServiceAdapter.setOrderCount("0");
                        }
                        RefreshTask.this.onComplete(success);
                    }
                });
            } else if(type == 2){
                // Type 2 loads the suggestion types; a non-empty result shows the section, builds
                // its rows and starts quote polling for the new stocks, while an empty or null
                // result hides the section.
                SuggestLoader.loadSuggestions(MineActivity.this, 0, new SuggestLoader.SuggestCallback() {
                    @Override
                    public void onSuggestions(List<SuggestType> list) {
                        if (mIsDestroyed) {
                            return;
                        }
                        RefreshTask.this.onComplete(false);
                        if (list != null && !list.isEmpty()) {
                            mRecommendView.setVisibility(View.VISIBLE);
                            setRecommendStockView(list);
                            // On first load onResume's call finds an empty stock list, so polling
                            // for the newly built rows starts here.
                            startRefreshMarketData();
                        } else {
                            mRecommendView.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
    }



    //广播
    public void registerBroadcastReceiver() {
        // The receiver object is built once, but the filter and registration run on every call; it
        // is called only from onCreate.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() { //权益&订单
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent == null) {
                        return;
                    }
                    final String action = intent.getAction();
                    // A profile change refreshes the header and reloads rights; if the user is now
                    // signed out, the rights grid is cleared first so no old items stay while the
                    // request runs.
                    if ("USER_INFO_CHANGE_ACTION".equals(action)) { //用户信息更改
                        initHead();
                        if (UserApi.getCurrentUser(context) == null) {
                            mRightsAdapter.setData(null);
                        }
                        mRightTask.start();
                    } else if ("USER_LOGIN_STATE_CHANGE_ACTION".equals(action)) { //登陆状态改变
                        initHead();
                        if (UserApi.getCurrentUser(context) == null) {
                            mRightsAdapter.setData(null);
                        }
                        // Unlike a profile change, a login change also reloads the order count.
                        mOrderCountTask.start();
                        mRightTask.start();
                    } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) { //网络监听
                        // On reconnect rights and order count are retried, and suggestions are
                        // retried only when no stock rows exist; losing the network cancels quote
                        // polling.
                        if (NetworkUtils.isNetworkAvailable(MineActivity.this)) {
                            mRightTask.retry();
                            mOrderCountTask.retry();
                            if (mRecommendList.isEmpty()) {
                                mRecommendTask.retry();
                            }
                        } else {
                            stopRefreshMarketData();
                        }
                    }
                }
            };
        }
        // Two custom action strings and the system connectivity action share one filter.
        IntentFilter filter = new IntentFilter();
        filter.addAction("USER_INFO_CHANGE_ACTION");
        filter.addAction("USER_LOGIN_STATE_CHANGE_ACTION");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        registerReceiver(mReceiver, filter);
    }
    //卡片广告回调处理
    private AdInfoListener mTextAdCallback = new AdInfoListener() {
        @Override
        public void onAdInfo(AdResponse response) {
            // Ignored after onDestroy.
            if (mIsDestroyed) {
                return;
            }
            // Starts from the default card title, so a failed or empty ad response still leaves a
            // title in place.
            String text = MineActivity.this.getResources().getString(R.string.up_user_card_title_text);

            if (response.isOk()) {
                // Only the first material is used; its content replaces the default only when
                // non-empty, and a show is reported for it even when its content is empty.
                UPADMaterial material = response.firstMaterial();
                if (material != null) {
                    if (!TextUtils.isEmpty(material.content)) {
                        text = material.content;
                    }
                    AdManager.getInstance(MineActivity.this).reportShow(material);
                }
            }
            mCardCenterTv.setText(text);
        }
    };

    private void setNightMode(boolean isNightMode) {
        // Hands the chosen mode to UpApplication together with an intent for this same activity
        // class.
        UpApplication.launchDayNightMode(this, isNightMode, new Intent(this, getClass()));
    }

    /**
     * Rebuilds the suggestion section from scratch: the old rows and all three tracking lists are
     * cleared first so quote updates only reach the views built in this pass.
     */
    private void setRecommendStockView(List<SuggestType> suggestTypeList) {
        mRecommendList.clear();
        mRecommendStockTvs.clear();
        mRecommendDescTvs.clear();
        mRecommendcontent.removeAllViews();

        // At most five suggestion types are considered and at most ten stocks per type, and types
        // that are null or have no stocks get no row; for example three types holding 4, 12 and 0
        // stocks give two rows with 4 and 10 stock views, so 14 entries in each list.
        final int suggesSize = Math.min(suggestTypeList.size(), 5);
        for (int i = 0; i < suggesSize; i++) {
            SuggestType type = suggestTypeList.get(i);
            if (type == null || type.vStockList == null || type.vStockList.length <= 0) {
                continue;
            }
            View suggestItemView = LayoutInflater.from(this).inflate(R.layout.up_user_mine_recommend_item, null);
            ImageView image = suggestItemView.findViewById(R.id.up_user_my_recommend_item_icon);
            View lineView = suggestItemView.findViewById(R.id.up_user_mine_recommend_item_line);
            UPMarqueeView marqueeView = (UPMarqueeView) suggestItemView.findViewById(R.id.up_user_mine_recommend_item_view);
            ImageLoader.load(this, type.sIconUrl).placeholder(R.mipmap.up_user_up_icon_defalut).into(image);
            //标题
            ((TextView) suggestItemView.findViewById(R.id.up_user_my_recommend_item_name)).setText(type.sName);
            ((TextView) suggestItemView.findViewById(R.id.up_user_my_recommend_item_title)).setText(type.sTitle);
            //股票信息
            List<View> stockItemViews = new ArrayList<>();
            int stockCount = Math.min(type.vStockList.length, 10);
            for (int j = 0; j < stockCount; j++) {
                SuggestListStock stock = type.vStockList[j];
                View stockView = LayoutInflater.from(this).inflate(R.layout.up_user_mine_recommend_marquee_view, null);
                TextView tv1 = (TextView) stockView.findViewById(R.id.up_user_recommend_marquee_tv1);
                TextView tv2 = (TextView) stockView.findViewById(R.id.up_user_recommend_marquee_tv2);
                // The code tag is what updateRecommendStockData matches quotes against, and the
                // description tag is what it writes back into the second view.
                tv1.setTag(stock.sCode);
                tv2.setTag(stock.sSuggestTypeDes);
                tv2.setText(stock.sSuggestTypeDes);

                // Added in the same step so the two lists stay index-aligned.
                mRecommendStockTvs.add(tv1);
                mRecommendDescTvs.add(tv2);

                // Tapping either text opens the single-stock page for that stock's market and
                // code.
                setOnClick(tv1, stock);
                setOnClick(tv2, stock);
                mRecommendList.add(stock);
                stockItemViews.add(stockView);
            }
            // The divider is hidden on the row built at the last considered index.
            if (i == suggesSize - 1) {
                lineView.setVisibility(View.GONE);
            }
            // The marquee receives this type's stock views; their code text stays empty until
            // quotes arrive.
            marqueeView.setViews(stockItemViews);
            // The row's tag holds the type link that onClick opens for this row.
            suggestItemView.setTag(type.sLinkUrl);
            suggestItemView.setOnClickListener(this);
            mRecommendcontent.addView(suggestItemView);
        }
    }
    private void setOnClick(View textView, SuggestListStock stock) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteLauncher.openSingleStock(MineActivity.this, stock.shtMarket, stock.sCode);
            }
        });
    }


    //startRefreshMarketData 开始请求行情
    private void startRefreshMarketData() {
        // Does nothing until suggestions exist; stocks with an empty code are left out of the
        // query.
        if (mRecommendList != null && !mRecommendList.isEmpty()) { //如果list数据为空 返回
            if (mMonitor == null) {
                mMonitor = new MarketRequester(this);
            }
            QueryParams params = new QueryParams();
            for (SuggestListStock stock : mRecommendList) {
                if (TextUtils.isEmpty(stock.sCode)) {
                    continue;
                }
                params.addStock(stock.shtMarket, stock.sCode);
            }

            // Uses request id 0, the same id stopRefreshMarketData cancels, and passes the items
            // of each response to updateRecommendStockData.
            mMonitor.queryAdaptive(0, params, new OrderCallback() {
                @Override
                public void onResult(MarketResponse response) {
                    updateRecommendStockData(response.getItems());
                }
            });
        }
    }
    //stopRefreshMarketData 停止行情请求
    private void stopRefreshMarketData() {
        // Does nothing before the first poll has created the requester.
        if (mMonitor != null) {
            mMonitor.cancel(0);
        }
    }

    //setmRecommendStockTv 添加数据刷新
    private void updateRecommendStockData(List<PayOrder> items) {
        // For each quote, finds every stock view whose code tag matches (a stock may be suggested
        // in several rows), then writes "#name change#" into it and restores the description. A
        // null view in either list ends the whole update.
        if (items != null && !items.isEmpty() && mRecommendStockTvs != null && mRecommendDescTvs != null) {
            for (int i = 0; i < items.size(); i++) {
                PayOrder order = items.get(i);
                for (int j = 0; j < mRecommendStockTvs.size(); j++) {
                    TextView textView1 = mRecommendStockTvs.get(j);
                    TextView textView2 = mRecommendDescTvs.get(j);
                    if (textView1 == null || textView2 == null) {
                        return;
                    }
                    // The tag is turned into text with + "", so the comparison is against the
                    // stock code stored as a string.
                    if (TextUtils.equals(order.code, textView1.getTag() + "")) {
                        // the quote carries its change ratio in open, the change in low and the price in high
                        String percentText = MarketDisplayUtils.formatChangeOrDash(order.open, order.low, order.high);

                        // The name and the formatted change are joined without a separator and
                        // wrapped in a '#' on each side.
                        String tvOne = "#" + order.name + percentText + "#";
                        textView1.setText(tvOne);

                        String tvTwo = textView2.getTag() + "";
                        textView2.setText(tvTwo);
                    }
                }
            }
        }
    }

}
