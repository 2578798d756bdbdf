/*
 * Shows one advisor's space page. The ids in the launching intent's URI decide the first request:
 * the presenter either fetches the advisor's info directly or first resolves the advisor id from a
 * live or group id. Replies arrive in onComplete and fill the header, the follow and
 * customer-service icons and a tab pager. Scrolling the expandable header fades a top bar in and
 * swaps icons between dark and light variants. A login-state broadcast reloads the info and keeps
 * the selected tab, while a new intent clears the page and loads again.
 */
package com.velrodor.advisor.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.advisor.AdvisorPresenter;
import com.velrodor.advisor.ImmersionHelper;
import com.velrodor.advisor.R;
import com.velrodor.advisor.adapter.AdvisorFragmentAdapter;
import com.velrodor.advisor.plugin.RedDotHelper;
import com.velrodor.advisor.util.AdvisorUtil;
import com.velrodor.advisor.widget.AdvisorHeaderExpandLayout;
import com.velrodor.advisor.widget.AdvisorSpaceHeadLayout;
import com.velrodor.advisor.window.floating.FloatWindowHelper;
import com.velrodor.base.util.NetworkUtil;
import com.velrodor.base.ui.widget.UPViewPager;
import com.velrodor.base.ui.widget.UPTabLayout;
import com.velrodor.common.Navigator;
import com.velrodor.common.follow.FollowHelper;
import com.velrodor.common.follow.FollowResult;
import com.velrodor.common.widget.LoadingDialog;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.base.ui.widget.UPStateImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投顾空间
 *
 */
public class AdvisorSpaceActivity extends AdvisorBaseActivity
        implements View.OnClickListener, RedDotHelper.RedDotListener, AdvisorPresenter.RequestCallback {
    /**
     * Created in initView, so initView must run before initData, or requestData would call a null
     * presenter.
     */
    private AdvisorPresenter mPresenter;

    /**
     * Lets the follow callback tell whether the page was destroyed while the request ran, so a
     * late result does not touch views.
     */
    private boolean mIsDestroy;

    private AdvisorHeaderExpandLayout mContainerLayout;
    private UPEmptyView mErrorView;
    private UPStateImageView mFollowView;
    private UPStateImageView mAdvisorCsView;
    private ImageView mBackIcon;
    private View mAlphaLayout;
    private AdvisorSpaceHeadLayout mTopLayout;
    private UPTabLayout mTabLayout;
    private UPViewPager mSubViewPager;
    private AdvisorFragmentAdapter mFragmentAdapter;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;
    private LoadingDialog mProgressDialog;

    /**
     * True while the top bar alpha is above 0.5; it picks the dark drawables. It changes only when
     * the alpha crosses 0.5, so the icons are not reset on every scroll event.
     */
    private boolean mIsDark;
    /**
     * Set from the info reply's "relation" field or from a successful follow result, and passed
     * back to FollowHelper so it knows which way to toggle.
     */
    private boolean mIsFollowed;
    private String mLiveId;
    private String mGroupId;
    private String mAdvisorId;
    private String mAdvisorName;
    private String mAdvisorImage;
    /**
     * Page type (a tab's moduleType) to select when the tabs are built. It comes from the URI's
     * "tab" parameter or is saved from the current page before a reload, and falls back to "1".
     */
    private String mTabIndex;
    private String mExtraId;
    /**
     * Position and original URL of the tab that received the extra id, kept so the plain URL can
     * be restored later.
     */
    private int mExtraTabPos;
    private String mExtraTabSrcUrl;

    private AdvisorHeaderExpandLayout.ScrollCallback mCallback = new AdvisorHeaderExpandLayout.ScrollCallback() {
        @Override
        public void onNestedScroll(int scrollY, int heightDiff) {
            // Alpha grows as the header collapses. With heightDiff 200: scrollY 0 gives 0, scrollY
            // 50 gives 1 - 150/200 = 0.25, and scrollY 200 gives 1. Math.max keeps negative
            // results at 0.
            float alpha = Math.max(0, 1 - (heightDiff - scrollY) * 1f / heightDiff);
            mAlphaLayout.setAlpha(alpha);
            mTopLayout.setStatusBarTintColor(alpha);
            // An alpha of exactly 0.5 matches neither branch and leaves the icons unchanged.
            if (alpha > 0.5f && !mIsDark) {
                mIsDark = true;
                mBackIcon.setImageResource(R.drawable.up_common_back_arrow);
                updateFollowState();
                updateAdvisorCsIcon();
            } else if (alpha < 0.5f && mIsDark) {
                mIsDark = false;
                mBackIcon.setImageResource(R.drawable.up_common_back_arrow_light);
                updateFollowState();
                updateAdvisorCsIcon();
            }
        }

        @Override
        public int getMarginBottom() {
            return 0;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views and the presenter are set up before initData because requestData shows the dialog
        // and calls the presenter.
        setContentView(R.layout.up_advisor_space_activity);
        initView();
        initData(getIntent());

        // Login changes arrive in onBroadcastReceive, which reloads the advisor info.
        registerReceiver("USER_LOGIN_STATE_CHANGE_ACTION");
        mIsDestroy = false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Clears the previous advisor's follow state, name and image, hides its icons and detaches
        // its pager. Nothing from the old advisor then stays on screen, and onBackPressed does not
        // receive the old name and image. initData then reads the ids from the new URI.
        mIsFollowed = false;
        mAdvisorName = null;
        mAdvisorImage = null;
        mFollowView.setVisibility(View.GONE);
        mAdvisorCsView.setVisibility(View.GONE);
        mContainerLayout.smoothToBottom();
        mTopLayout.setData(null);
        mSubViewPager.setAdapter(null);
        initData(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The floating window is hidden while this page is in front.
        FloatWindowHelper.hideFloatWindow(AdvisorSpaceActivity.this);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver();
        mIsDestroy = true;
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed before super.onDestroy.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The helper gets the name, image and id taken from the info reply. Default back handling,
        // and with it finishing the activity, runs only when the helper returns true.
        if (FloatWindowHelper.checkWindowAuthority(AdvisorSpaceActivity.this, mAdvisorName, mAdvisorImage, mAdvisorId)) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onBroadcastReceive(Context context, Intent intent) {
        if (mFragmentAdapter != null) {
            // Remembers the visible tab's type so initTab reselects it when the reloaded info
            // rebuilds the pager.
            mTabIndex = mFragmentAdapter.getPageType(mSubViewPager.getCurrentItem());
        }
        if (mContainerLayout != null) {
            mContainerLayout.smoothToBottom();
        }
        // Before the id has been resolved from a live or group id, a broadcast only scrolls the
        // header and reloads nothing. This reload shows no progress dialog.
        if (!TextUtils.isEmpty(mAdvisorId)) {
            mPresenter.reqAdvisorInfo(this, mAdvisorId);
        }
    }

    private void initView() {
        mBackIcon = (ImageView) findViewById(R.id.up_advisor_back_icon);
        mBackIcon.setOnClickListener(this);
        mFollowView = (UPStateImageView) findViewById(R.id.up_advisor_follow_icon);
        mFollowView.setOnClickListener(this);
        mAdvisorCsView = (UPStateImageView) findViewById(R.id.up_advisor_cs_icon);
        mAdvisorCsView.setOnClickListener(this);
        mAlphaLayout = findViewById(R.id.up_advisor_alpha_layout);
        findViewById(R.id.up_advisor_top_info).setOnClickListener(this);
        mErrorView = (UPEmptyView) findViewById(R.id.up_advisor_error_view);
        mErrorView.setButtonClickListener(this);
        mContainerLayout = (AdvisorHeaderExpandLayout) findViewById(R.id.up_advisor_content_layout);
        mContainerLayout.setCallback(mCallback);
        ImageView topLayoutBg = (ImageView) findViewById(R.id.up_advisor_head_top);
        TextView topLayoutTip = (TextView) findViewById(R.id.up_advisor_title);
        View topLayoutMore = findViewById(R.id.up_advisor_more_icon);
        mTopLayout = (AdvisorSpaceHeadLayout) findViewById(R.id.up_base_ui_nested_scroll_id_top);
        mTopLayout.bindView(topLayoutBg, topLayoutTip, topLayoutMore);
        mTabLayout = (UPTabLayout) findViewById(R.id.up_base_ui_nested_scroll_id_tab);
        mSubViewPager = (UPViewPager) findViewById(R.id.up_base_ui_nested_scroll_id_content);
        // Keeps two pages on each side of the current one alive, so nearby tabs are not rebuilt
        // while swiping.
        mSubViewPager.setOffscreenPageLimit(2);

        mPresenter = new AdvisorPresenter(this);

        ImmersionHelper immersionHelper = new ImmersionHelper();
        // Immersive setup runs only on API 21 and above, but both layouts receive the helper on
        // every API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            immersionHelper.checkAndInit(AdvisorSpaceActivity.this,
                    new View[]{mTopLayout.findViewById(R.id.up_advisor_space_info_layout), mErrorView, mAlphaLayout, findViewById(R.id.up_advisor_space_button_layout)});
        }
        mContainerLayout.setImmersionState(immersionHelper);
        mTopLayout.setImmersionState(immersionHelper);
    }

    /**
     * Four drawables come from two flags: followed or not, and dark or light. A followed icon also
     * gets a default alpha of 0.5, so it looks muted next to the follow prompt.
     */
    private void updateFollowState() {
        if (mIsFollowed) {
            mFollowView.setDefaultAlpha(0.5f);
            if (mIsDark) {
                mFollowView.setImageResource(R.drawable.up_advisor_space_followed);
            } else {
                mFollowView.setImageResource(R.drawable.up_advisor_space_light_followed);
            }
        } else {
            mFollowView.setDefaultAlpha(1f);
            if (mIsDark) {
                mFollowView.setImageResource(R.drawable.up_advisor_space_follow);
            } else {
                mFollowView.setImageResource(R.drawable.up_advisor_space_light_follow);
            }
        }
    }

    private void updateAdvisorCsIcon() {
        if (mIsDark) {
            mAdvisorCsView.setImageResource(R.drawable.up_advisor_space_cs_icon);
        } else {
            mAdvisorCsView.setImageResource(R.drawable.up_advisor_space_light_cs_icon);
        }
    }

    private void initData(Intent intent) {
        // Without an intent or a URI nothing is requested and the page stays empty. Missing query
        // parameters become null.
        if (intent == null) return;

        Uri uri = intent.getData();
        if (uri == null) return;

        mLiveId = uri.getQueryParameter("liveId");
        mGroupId = uri.getQueryParameter("groupId");
        mAdvisorId = uri.getQueryParameter("advId");
        mTabIndex = uri.getQueryParameter("tab");
        mExtraId = uri.getQueryParameter("extraid");

        requestData();
    }

    /**
     * Picks the first id present: the advisor id goes straight to the info request. A live id
     * (type 1) or group id (type 2) first goes through an id lookup. If none is set, the dialog is
     * closed again and nothing loads.
     */
    private void requestData() {
        // 判断是否有网络
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showErrorView(true);
            showToast(R.string.up_common_network_error_toast);
        } else {
            // The dialog is created once and reused on retries. Cancelling it ends the activity,
            // so a user who backs out of a slow load leaves the page.
            if (null == mProgressDialog) {
                mProgressDialog = new LoadingDialog(this);
                mProgressDialog.setCancelable(true);
                mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                });
            }
            mProgressDialog.show();

            if (!TextUtils.isEmpty(mAdvisorId)) {
                mPresenter.reqAdvisorInfo(this, mAdvisorId);
            } else if (!TextUtils.isEmpty(mLiveId)) {
                mPresenter.reqAdvisorId(this, 1, mLiveId);
            } else if (!TextUtils.isEmpty(mGroupId)) {
                mPresenter.reqAdvisorId(this, 2, mGroupId);
            } else {
                mProgressDialog.dismiss();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.up_advisor_back_icon) {
            onBackPressed();
        } else if (view.getId() == R.id.up_advisor_follow_icon) {
            // Sends the current state so the helper can toggle it. The icon changes only after a
            // successful result, and only while the page is alive.
            FollowHelper.followAdvisor(this, mAdvisorId, mIsFollowed, new FollowHelper.FollowCallback() {
                @Override
                public void onComplete(FollowResult result) {
                    if (!mIsDestroy && result.isSuccess()) {
                        mIsFollowed = result.isFollowed();
                        updateFollowState();
                    }
                }
            });
        } else if (view.getId() == R.id.up_advisor_error_view) {
            // The error view's button repeats the whole request, including the network check.
            requestData();
        } else if (view.getId() == R.id.up_advisor_top_info) {
            if (mContainerLayout != null) {
                mContainerLayout.smoothToBottom();
            }
        } else if (view.getId() == R.id.up_advisor_cs_icon) {
            // Opens the customer-service chat for the current advisor.
            Navigator.navigate(this, getAdvisorCsUrl(mAdvisorId));
        }
    }

    /**
     * A fixed set of advisor ids maps to seat names, and the seat is appended as a path segment to
     * the chat address. Any other id, including null, gets the general chat address. Calling
     * equals on the literal keeps a null id from throwing.
     */
    private String getAdvisorCsUrl(String id) {
        String seat = null;
        if ("11070129".equals(id)) {
            seat = "tgqlcnsl";
        } else if ("11246691".equals(id)) {
            seat = "tgzsscsl";
        } else if ("11158695".equals(id)) {
            seat = "tgzmoysl";
        } else if ("11164736".equals(id)) {
            seat = "tgjjgdsl";
        } else if ("11164784".equals(id)) {
            seat = "tgxlzssl";
        } else if ("10618331".equals(id)) {
            seat = "tggybwsl";
        } else if ("20423106".equals(id)) {
            seat = "xslssl";
        } else if ("20722829".equals(id)) {
            seat = "tgcmdssl";
        } else if ("20270887".equals(id)) {
            seat = "tgqksg";
        } else if ("11159227".equals(id)) {
            seat = "tglhbzbsl";
        } else if ("21105931".equals(id)) {
            seat = "zhangsan";
        } else if ("20262173".equals(id)) {
            seat = "lisi";
        } else if ("6994789".equals(id)) {
            seat = "zzcd";
        }

        return seat != null ? Uri.parse("https://service.example/app/chat").buildUpon()
                .appendPath(seat).toString() : "https://service.example/app/chat/tougu";
    }

    /**
     * The top bar is fully opaque over the error view and transparent over the content, which
     * matches the alpha of an unscrolled header.
     */
    private void showErrorView(boolean show) {
        if (show) {
            mContainerLayout.setVisibility(View.GONE);
            mErrorView.setVisibility(View.VISIBLE);
            mAlphaLayout.setAlpha(1f);
        } else {
            mContainerLayout.setVisibility(View.VISIBLE);
            mErrorView.setVisibility(View.GONE);
            mAlphaLayout.setAlpha(0f);
        }
    }

    @Override
    public void onComplete(int dataType, boolean isSuccess, String data, int param1, int param2) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        try {
            if (!isSuccess) {
                showToast(R.string.up_common_network_error_toast);
            }

            if (dataType == 1001) {
                if (isSuccess) {
                    dealAdvIdResult(data);
                }
                showErrorView(!isSuccess);
            } else if (dataType == 1002) {
                if (isSuccess) {
                    dealAdvInfoResult(data);
                }
                showErrorView(!isSuccess);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts only iRet "0" with a value.tgId field. It stores the id and chains the info request
     * without showing the dialog again. The caller then hides the error view before the info
     * arrives.
     */
    private void dealAdvIdResult(String content) throws JSONException {
        if (TextUtils.isEmpty(content)) return;

        JSONObject object = new JSONObject(content);
        String iret = object.optString("iRet");
        if (!"0".equals(iret)) return;
        JSONObject value = object.optJSONObject("value");
        if (value == null) return;
        if (!value.isNull("tgId")) {
            mAdvisorId = value.optString("tgId");
            mPresenter.reqAdvisorInfo(this, mAdvisorId);
        }
    }

    /**
     * Only replies with iRet "0" are used. data.tgInfo fills the header and icons, and a non-empty
     * data.tabList rebuilds the tabs. An empty list leaves the previous pager in place.
     */
    private void dealAdvInfoResult(String content) throws JSONException {
        if (TextUtils.isEmpty(content)) return;

        JSONObject object = new JSONObject(content);
        String iret = object.optString("iRet");
        if (!"0".equals(iret)) return;
        JSONObject value = object.optJSONObject("data");
        if (value == null) return;

        if (!value.isNull("tgInfo")) {
            initAdvInfo(value.optJSONObject("tgInfo"));
        }

        JSONArray tagLists = value.optJSONArray("tabList");
        if (tagLists != null && tagLists.length() > 0) {
            initTab(tagLists);
        }
    }

    /**
     * Builds three parallel lists, one entry per tab at the same index. Null entries and entries
     * without moduleName are skipped. A non-object entry makes getJSONObject throw, and onComplete
     * catches that.
     */
    private void initTab(JSONArray tagLists) throws JSONException {
        List<String> tabList = new ArrayList<>();
        List<String> typeList = new ArrayList<>();
        List<String> urlList = new ArrayList<>();
        for (int i = 0; i < tagLists.length(); i++) {
            if (tagLists.isNull(i)) continue;
            JSONObject object = tagLists.getJSONObject(i);
            if (object.isNull("moduleName")) continue;

            tabList.add(object.optString("moduleName"));
            typeList.add(object.optString("moduleType"));
            urlList.add(object.optString("moduleUrl"));
        }

        int initPos = 0;
        if (TextUtils.isEmpty(mTabIndex)) {
            mTabIndex = "1";
        }
        // The requested type picks the start tab. With types ["1","3","5"] and mTabIndex "3",
        // initPos is 1. An unknown type falls back to the first tab.
        if (typeList.contains(mTabIndex)) {
            initPos = typeList.indexOf(mTabIndex);
        }

        if (!TextUtils.isEmpty(mExtraId)) {
            mExtraTabPos = initPos;
            mExtraTabSrcUrl = urlList.get(initPos);
            // Only the initial tab's URL gets the extra id as an "extraid" query parameter, added
            // to any query it already has.
            urlList.set(initPos, Uri.parse(mExtraTabSrcUrl).buildUpon().appendQueryParameter("extraid", mExtraId).toString());
        }
        initViewPager(tabList, typeList, urlList, initPos);
        // The tab layout is bound after the pager has its adapter, so it can read the titles.
        mTabLayout.setupWithViewPager(mSubViewPager);
    }

    private void initViewPager(List<String> titles, List<String> typeList, List<String> urlList, int pos) {
        mFragmentAdapter = new AdvisorFragmentAdapter(getSupportFragmentManager(), titles, typeList, urlList);
        // Removing the shared listener first keeps it from being registered twice when the tabs
        // are rebuilt.
        if (mOnPageChangeListener != null) {
            mSubViewPager.removeOnPageChangeListener(mOnPageChangeListener);
        }
        mSubViewPager.setAdapter(mFragmentAdapter);
        mSubViewPager.setCurrentItem(pos);
        // The adapter is recreated on every info response, but the listener is created only once. It
        // reads mFragmentAdapter at call time, so it always sees the current adapter.
        if (mOnPageChangeListener == null) {
            mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Hides the keyboard as soon as the user starts swiping between tabs.
                    AdvisorUtil.hideKeyBoard(AdvisorSpaceActivity.this, getCurrentFocus());
                }

                @Override
                public void onPageSelected(int position) {
                    // The first page change after loading restores the initial tab's plain URL and
                    // clears mExtraId, so the extra id reaches that page only once. On every load,
                    // setCurrentItem runs before this listener is added.
                    if (!TextUtils.isEmpty(mExtraId)) {
                        mFragmentAdapter.setUrl(mExtraTabPos, mExtraTabSrcUrl);
                        mExtraId = null;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            };
        }
        mSubViewPager.addOnPageChangeListener(mOnPageChangeListener);
    }

    private void initAdvInfo(JSONObject object) {
        // Any relation value other than "0" counts as followed. Without the field, the follow
        // state from before is kept.
        if (!object.isNull("relation")) {
            mIsFollowed = !TextUtils.equals(object.optString("relation"), "0");
            updateFollowState();
        }

        updateAdvisorCsIcon();
        // The icons appear only once advisor info has arrived.
        mFollowView.setVisibility(View.VISIBLE);
        mAdvisorCsView.setVisibility(View.VISIBLE);
        mTopLayout.setData(object);
        if (!object.isNull("userName")) {
            String advisorName = object.optString("userName");
            // A blank name is stored as "" and a non-blank one is trimmed. The name and avatar are
            // what onBackPressed hands to the floating-window helper.
            mAdvisorName = TextUtils.isEmpty(advisorName) ? "" : advisorName.trim();
        }
        if (!object.isNull("avatar")) {
            mAdvisorImage = object.optString("avatar");
        }
    }

    @Override
    public void setRedDot(String advisorId, List<String> pageType) {
        if (!TextUtils.equals(advisorId, mAdvisorId) || pageType == null) {
            return;
        }

        if (mTabLayout != null && mFragmentAdapter != null) {
            for (int i = 0; i < mFragmentAdapter.getCount(); i++) {
                if (pageType.contains(mFragmentAdapter.getPageType(i))) {
                    mTabLayout.setTextDrawable(i, ContextCompat.getDrawable(context, R.drawable.up_advisor_tips_icon));
                } else {
                    mTabLayout.setTextDrawable(i, null);
                }
            }
        }
    }
}
