/*
 * Shows one live session as two pages, content and interaction, in a ViewPager with a two-tab
 * strip and a sliding underline. It reads the live and stage ids from the intent, fetches the
 * session with retries, and on a "0000" reply fills the header, builds the pager once and, for
 * non-visitor users, posts a join. onDestroy posts the matching quit. prePosition ties the
 * underline, the tab colours and the fragments' onRESUME/onPAUSE calls together, so page changes
 * reported by the pager go through setStatus; a favourite button and a popup menu (history, share,
 * advisor page) complete the screen.
 */
package com.velrodor.advisor.live.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.advisor.base.activity.AdvBaseFragActivity;
import com.velrodor.advisor.base.adapter.CommViewPagerAdapter;
import com.velrodor.advisor.base.entity.CommResp;
import com.velrodor.advisor.base.fragment.AdvBaseFragment;
import com.velrodor.advisor.base.http.XUtils;
import com.velrodor.advisor.base.util.L;
import com.velrodor.advisor.base.util.ScreenUtils;
import com.velrodor.advisor.genius.activity.AdvDetailActivity;
import com.velrodor.advisor.live.entity.LiveInfoEntity;
import com.velrodor.advisor.live.entity.LiveInfoResp;
import com.velrodor.advisor.live.fragment.LiveContentFragment;
import com.velrodor.advisor.live.fragment.LiveInteractFragment;
import com.velrodor.advisor.live.view.TitlePopup;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.activity.PersonalCenterLoginActivity;
import com.velrodor.trade.util.CommonUtil;
import com.velrodor.util.ShareUtil;
import com.velrodor.util.SsoEncrypts;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播详情界面
 */
@ContentView(R.layout.adv_livedetail_activity)
public class LiveDetailActivity extends AdvBaseFragActivity implements View.OnClickListener {

    /** 内容Fragment */
    private LiveContentFragment mContentFm;
    /** 互动Fragment */
    private LiveInteractFragment mInteractFm;

    /** 直播标识id */
    private String liveId;
    /** 财经直播场次Id */
    private String liveStageId;

    // header
    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.iv_favourite)
    private ImageView iv_favourite;
    @ViewInject(R.id.ll_more)
    private LinearLayout ll_more;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_favourite)
    private TextView tv_favourite;
    @ViewInject(R.id.ll_notice)
    private LinearLayout ll_notice;
    @ViewInject(R.id.tv_notice)
    private TextView tv_notice;

    // indicator
    @ViewInject(R.id.tv_indicator1)
    private TextView tv_tab1;
    @ViewInject(R.id.tv_indicator2)
    private TextView tv_tab2;
    @ViewInject(R.id.v_line)
    private View v_line;
    /**
     * Copy of the underline's layout params; only leftMargin is changed later, and the copy is set
     * back on v_line each time.
     */
    private LinearLayout.LayoutParams mLayoutParams;
    /**
     * Tab views in page order, so a page index selects its tab directly in reSignIndicator.
     */
    private List<TextView> tabList;
    /**
     * Left margin that centres the underline under the first tab: a quarter of the screen width
     * minus half the line width.
     */
    private int startMargin;// 横线初始位置

    /**
     * Shift per page, half the screen width, because the two tabs split the screen evenly.
     */
    private int standardLen;// 横线标准距离

    // viewPager
    @ViewInject(R.id.vp)
    private ViewPager vp;
    /**
     * Pages in order: index 0 is the content fragment and index 1 is the interaction fragment; it
     * stays null until the first successful load.
     */
    private ArrayList<Fragment> mFragmentList;

    private TitlePopup titlePopup;

    /**
     * Taken from the session's userId field in setContent; it is compared with the current user to
     * detect the session owner.
     */
    private String advId;// 投顾id
    private String advType;// 投顾类型
    /**
     * Index of the page treated as current; it starts at 0, matching the tab and underline state
     * that initView sets up.
     */
    private int prePosition;
    private Gson gson = new Gson();
    private LiveInfoResp mLiveInfoResp;
    /**
     * Set after the first successful load so that later reloads, such as the one after login,
     * refresh the header without rebuilding the pager.
     */
    private boolean isVpInit = false;// viewpager是否初始化

    /** 是否点赞 1:是；0:否 */
    private String favState;
    /** 点赞数 */
    private int favNum;
    /**
     * Request code for the login screen started from preFavo; onActivityResult reloads the data
     * when it comes back with this code.
     */
    private static int RETURN_FROM_LOGIN = 1001;
    /**
     * Current user id; it is refreshed after login so that the owner check and praise requests use
     * the logged-in id.
     */
    private String userId;
    private String title;
    /**
     * Session summary used in the share link; a null value is encoded as an empty string there.
     */
    private String summry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (prePosition != -1) {
                ((AdvBaseFragment) mFragmentList.get(prePosition)).onPAUSE();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (isVpInit && prePosition != -1) {
                ((AdvBaseFragment) mFragmentList.get(prePosition)).onRESUME();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        // Sets the level-2 code before recording at level 2; the popup and click handlers below
        // set their own LV3 codes before recording at level 3.
        StockHelper.LV2 = "04";
        StockUtils.record(this, 2);
        userId = PersonalCenterApp.getUSER().getCid();
        mLayoutParams = new LinearLayout.LayoutParams(v_line.getLayoutParams());
        int screenWidth = ScreenUtils.getScreenWidth(this);
        // Example: on a 1080-pixel-wide screen with a 100-pixel line, startMargin is 270 - 50 =
        // 220 and standardLen is 540, so page 1 puts the line at 760.
        startMargin = screenWidth / 4 - mLayoutParams.width / 2;
        standardLen = screenWidth / 2;
        // The margins must be computed first, because reSignLine reads startMargin and
        // standardLen.
        reSignLine(0);// 第一页默认选中

        // 配置tab
        tabList = new ArrayList<TextView>();
        tabList.add(tv_tab1);
        tabList.add(tv_tab2);
        // All tabs share this activity's onClick, which tells them apart by view id.
        for (int i = 0; i < tabList.size(); i++) {
            tabList.get(i).setOnClickListener(this);
        }

        // Starts the network load; the pager and fragments are built later in the response
        // callback, so mFragmentList may still be null at this point.
        initData();

        iv_back.setOnClickListener(this);
        iv_favourite.setOnClickListener(this);
        ll_more.setOnClickListener(this);
        ll_notice.setOnClickListener(this);

        // The popup's three actions depend on values from the loaded session, so each one does
        // nothing until those values are set.
        titlePopup = new TitlePopup(this, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titlePopup.initBackGround(this);
        titlePopup.setClickListener(new TitlePopup.OnItemClickListener() {

            @Override
            public void onHisClick() {
                // advId is empty until setContent runs, so the history screen opens only after the
                // session has loaded.
                if (!TextUtils.isEmpty(advId)) {
                    StockHelper.LV3 = "06";
                    StockUtils.record(LiveDetailActivity.this, 3);
                    startActivity(new Intent(LiveDetailActivity.this, LiveHisActivity.class).putExtra("advId", advId));
                }
            }

            @Override
            public void onShareClick() {
                // 分享
                try {
                    // An empty title means the session has not loaded yet, so sharing is skipped;
                    // the try block also covers the checked encoding exception that
                    // URLEncoder.encode declares.
                    if (!TextUtils.isEmpty(title)) {
                        StockHelper.LV3 = "05";
                        StockUtils.record(LiveDetailActivity.this, 3);
                        // The title and summary are URL-encoded because they may hold spaces or
                        // non-ASCII text; the ids are added as they are.
                        String shareURL = "http://live-share.example/live?rid=" + liveId + "&name=" + URLEncoder.encode(title, "utf-8") + "&title=" + URLEncoder.encode(summry == null ? "" : summry, "utf-8") + "&lid=" + liveStageId + "&tid=" + advId;
                        L.e(shareURL);
                        String content = "我发现这个股票直播室不错欧，分享给你看";
                        ShareUtil.showShare(LiveDetailActivity.this, shareURL, title, content);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdvClick() {
                if (!TextUtils.isEmpty(advId)) {
                    StockHelper.LV3 = "06";
                    StockUtils.record(LiveDetailActivity.this, 3);
                    startActivity(new Intent(LiveDetailActivity.this, AdvDetailActivity.class).putExtra("advisorId", advId));
                }
            }
        });
    }

    /** 通知 */
    public void setNoticeState(boolean isShow) {
        // Chooses the wording by advType: empty gives the generic broadcaster text, "1" gives the
        // advisor text, and any other value gives the third variant.
        if (isShow) {

            if (TextUtils.isEmpty(advType)) {
                tv_notice.setText("播主发布了新的直播信息，点击查看!");
            } else {
                if ("1".equals(advType)) {
                    tv_notice.setText("投顾发布了新的直播信息，点击查看!");
                } else {
                    tv_notice.setText("达人发布了新的直播信息，点击查看!");
                }
            }
            ll_notice.setVisibility(View.VISIBLE);

        } else {
            ll_notice.setVisibility(View.GONE);
        }
    }


    /**
     * 获取参数
     */
    private void initData() {
        liveId = getIntent().getStringExtra("liveId");
        liveStageId = getIntent().getStringExtra("liveStageId");

        L.e("test", "liveId : " + liveId);
        // The first attempt uses count 0; each failure retries with count + 1 until it reaches 3,
        // so there are up to four requests.
        reqLiveData(liveId, liveStageId,0);
    }

    /**
     * 更新入场离场状态
     */
    private void refreshLiveState(final String liveId, final int flag,final int number) {

        String url;
        // Flag 0 selects the join endpoint and any other value selects quit; dealResult passes 0
        // and onDestroy passes 1.
        if (flag == 0) {
            url = "http://api.example/live/joinStageLive";
        } else {
            url = "http://api.example/live/quitStageLive";
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", PersonalCenterApp.getUSER().getCid());
        map.put("liveId", liveId);
        // Uses the liveStageId field, which setContent overwrites with the server's value, not a
        // parameter.
        map.put("liveStageId", liveStageId);
        XUtils.send(HttpRequest.HttpMethod.POST, url, SsoEncrypts.encryptParams3(map), new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo != null && responseInfo.result != null) {
                    L.e("refreshLiveState:", responseInfo.result);
                    try {
                        CommResp mSimpleResp = gson.fromJson(responseInfo.result, CommResp.class);
                        // A reply other than "0000" is only logged; the join or quit is not
                        // retried in that case.
                        if (!"0000".equals(mSimpleResp.getResultCode())) {
                            L.e("mSimpleResp.getResultMsg() : " + mSimpleResp.getResultMsg());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                L.e("refreshLiveState", "请求失败");

                // Retries only on transport failure. A join that starts at 0 gets up to four
                // tries, and the quit from onDestroy, which starts at 1, gets up to three before
                // the toast.
                if (number < 3){
                    refreshLiveState(liveId, flag,number+1);
                }else {
                    showToast("加入或退出直播失败，请检查网络");
                }

            }
        });
    }

    /**
     * 各个界面Fragment生命周期维护
     */
    private void setStatus(int index) {
        try {
            // Switching to the page already current does nothing. On the first load prePosition is
            // already 0, so setStatus(0) in dealResult changes nothing, and initViewPager resumes
            // the content fragment itself.
            if (prePosition != index) {
                // 改变指示线的位置
                reSignLine(index);
                // 改变指示器
                reSignIndicator(index);
                // 维护fragment生命周期
                maintainLife(index);
                // 最后重置pre
                prePosition = index;
                // 界面切换
                vp.setCurrentItem(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 移动指示线
     * 
     * @param index 页码
     */
    private void reSignLine(int index) {
        // Moves the line by one half-screen per page from the first tab's centred position.
        mLayoutParams.leftMargin = startMargin + standardLen * index;// 距离指最左边的距离
        v_line.setLayoutParams(mLayoutParams);
    }

    /**
     * 改变指示器
     */
    private void reSignIndicator(int index) {
        // prePosition must still hold the old page here, so the old tab turns gray before the new
        // one turns orange; setStatus updates prePosition only afterwards.
        tabList.get(prePosition).setTextColor(Color.GRAY);
        tabList.get(index).setTextColor(0xFFFF4900);
    }

    /**
     * 维护各个Fragment的生命周期
     */
    private void maintainLife(int index) {
        ((AdvBaseFragment) mFragmentList.get(index)).onRESUME();
        // The new page is resumed before the old page is paused.
        if (prePosition != -1) {
            ((AdvBaseFragment) mFragmentList.get(prePosition)).onPAUSE();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // No quit is sent if no live id came with the intent; visitors (Is_visitor other than
            // 0) never joined, so they send no quit either.
            if (!TextUtils.isEmpty(liveId)) {
                if (PersonalCenterApp.getUSER().getIs_visitor() == 0) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Count 1 leaves two retries, so the quit makes at most three
                            // attempts.
                            refreshLiveState(liveId, 1,1);
                        }
                    }).start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reqLiveData(final String liveId, final String liveStageId, final int number) {
        String url = "http://api.example/live/viewStageLive";
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", PersonalCenterApp.getUSER().getCid());
        map.put("liveId", liveId);
        map.put("liveStageId", liveStageId);

        // Unlike join, quit and praise, this request sends the parameter map without passing it
        // through SsoEncrypts.encryptParams3.
        XUtils.send(HttpRequest.HttpMethod.POST, url, map, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo != null && responseInfo.result != null) {
                    L.e("reqLiveData:", responseInfo.result);
                    try {
                        dealResult(responseInfo.result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                L.e("reqLiveData", "请求失败");
                // A failure after the fourth attempt shows the generic notice string.
                if (number < 3) {
                    reqLiveData(liveId, liveStageId,number+1);
                } else {
                    showToast(R.string.adv_notice);
                }
            }
        });
    }

    private void dealResult(String result) {
        // The parsed reply is kept in a field; a null result (for example from empty input) is
        // ignored, and a non-"0000" code shows the server message.
        mLiveInfoResp = gson.fromJson(result, LiveInfoResp.class);
        if (mLiveInfoResp != null) {
            if (!"0000".equals(mLiveInfoResp.getResultCode())) {
                showToast(mLiveInfoResp.getResultMsg());
            } else {
                if (mLiveInfoResp.getResultData() != null) {
                    LiveInfoEntity resultData = mLiveInfoResp.getResultData();
                    setContent(resultData);
                    // The pager is built only once; later reloads update the header values and the
                    // praise state only.
                    if (!isVpInit) {
                        initViewPager(resultData);
                        setStatus(0);
                        isVpInit = true;
                    }

                    // A join is posted after every successful load by a non-visitor, including the
                    // reload after login.
                    if (PersonalCenterApp.getUSER().getIs_visitor() == 0) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                refreshLiveState(liveId, 0,0);
                            }
                        }).start();
                    }
                }
            }
        }
    }

    private void initViewPager(LiveInfoEntity resultData) {
        mFragmentList = new ArrayList<Fragment>();
        // Both fragments get the server's session and stage ids, not the intent extras.
        mContentFm = LiveContentFragment.newInstance(resultData.getId(), resultData.getLiveStageId(), resultData.getSummary());
        mFragmentList.add(mContentFm);

        mInteractFm = LiveInteractFragment.newInstance(resultData.getId(), resultData.getLiveStageId(), resultData.getUserId(), resultData.getAdviserType(),
                resultData.getStatus());
        mFragmentList.add(mInteractFm);
        // The listener is added after the adapter, so page changes call setStatus from here on.
        vp.setAdapter(new CommViewPagerAdapter(getSupportFragmentManager(), mFragmentList));
        vp.addOnPageChangeListener(opcl);

        // Resumes the content page by hand, because the setStatus(0) call that follows does
        // nothing while prePosition is 0.
        mContentFm.onRESUME();
    }

    /**
     * 设置数据
     */
    private void setContent(LiveInfoEntity resultData) {
        liveStageId = resultData.getLiveStageId();
        title = resultData.getTitle();// 直播标题
        summry = resultData.getSummary();
        advId = resultData.getUserId();
        advType = resultData.getAdviserType();
        // 点赞状态
        favState = resultData.getFavoriteStatus();
        favNum = resultData.getFavorites();
        tv_name.setText(title);
        // Counts above 999 are shown as "(999+)"; for example, 42 shows "(42)".
        if (favNum > 999) {
            tv_favourite.setText("(999+)");
        } else {
            tv_favourite.setText("(" + favNum + ")");
        }

        // The button is shown selected for the session owner or when the server reports "1";
        // nothing here clears it.
        if (resultData.getUserId().equals(userId) || "1".equals(favState)) {
            iv_favourite.setSelected(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-visitor result means the login worked, so the user id is refreshed and the session
        // is fetched again to get this user's praise state.
        if (requestCode == RETURN_FROM_LOGIN) {
            if (PersonalCenterApp.getUSER().getIs_visitor() != 1) {
                userId = PersonalCenterApp.getUSER().getCid();
                reqLiveData(liveId, liveStageId,0);
            }
        }
    }

    private void praise(final int number) {
        String url = "http://api.example/live/favoriteStageLive";

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", userId);
        map.put("liveStageId", liveStageId);
        XUtils.send(HttpRequest.HttpMethod.POST, url, SsoEncrypts.encryptParams3(map), new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo != null && responseInfo.result != null) {
                    L.e("praise:", responseInfo.result);
                    try {
                        dealPraiseResult(responseInfo.result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                L.e("praise", "请求失败");
                // Like the other requests, praise is retried on transport failure until the count
                // reaches 3, which gives up to four posts.
                if (number < 3) {
                    praise(number+1);
                } else {
                    showToast(R.string.adv_notice);
                }
            }
        });
    }

    private void dealPraiseResult(String result) {
        CommResp mCommResp = gson.fromJson(result, CommResp.class);
        // On "0000" the count is raised locally by one instead of being fetched again. favState
        // becomes "1", so preFavo then rejects repeat praise.
        if ("0000".equals(mCommResp.getResultCode())) {
            showToast(R.string.praise);
            iv_favourite.setSelected(true);
            favNum++;
            favState = "1";
            if (favNum > 999) {
                tv_favourite.setText("(999+)");
            } else {
                tv_favourite.setText("(" + favNum + ")");
            }
        } else {
            showToast(mCommResp.getResultMsg());
        }
    }

    @Override
    public void onClick(View v) {
        // 防止连击
        if (!CommonUtil.isFastDoubleClick()) {
            // The whole switch is skipped when CommonUtil reports a fast repeat click.
            switch (v.getId()) {

                case R.id.ll_more:
                    titlePopup.show(v);
                    break;
                case R.id.iv_back:
                    StockHelper.LV3 = "04";
                    StockUtils.record(this, 3);
                    if (mInteractFm != null) {
                        // The keyboard is closed before finish; mInteractFm is null if the session
                        // never loaded.
                        mInteractFm.closeKB(this);// 关闭键盘
                    }
                    finish();
                    break;
                case R.id.iv_favourite:
                    preFavo();
                    break;
                // The tab is recoloured at once; if the page really changes, onPageSelected then
                // runs setStatus, which moves the line and swaps the fragment lifecycle.
                case R.id.tv_indicator1:
                    reSignIndicator(0);
                    vp.setCurrentItem(0);
                    break;
                case R.id.tv_indicator2:
                    reSignIndicator(1);
                    vp.setCurrentItem(1);
                    break;
                case R.id.ll_notice:
                    if (vp.getCurrentItem() != 0) {
                        vp.setCurrentItem(0);
                    }
                    // Jumps to the content page, has it load the new entries, then hides the
                    // banner.
                    mContentFm.loadNewData();
                    ll_notice.setVisibility(View.GONE);
                    break;
            }
        }

    }

    private void preFavo() {
        try {
            // favState is empty until the session loads, so taps before then are ignored.
            if (!TextUtils.isEmpty(favState)) {
                // Visitors are sent to login with RETURN_FROM_LOGIN, so the reply comes back
                // through onActivityResult.
                if (PersonalCenterApp.getUSER().getIs_visitor() == 1) {
                    showToast(R.string.portfolio_notice3);
                    startActivityForResult(new Intent(getApplicationContext(), PersonalCenterLoginActivity.class), RETURN_FROM_LOGIN);
                } else {
                    // Owners cannot praise their own session, and nothing happens while advId or
                    // liveId is empty.
                    if (!TextUtils.isEmpty(advId) && !advId.equals(userId)) {
                        if (!TextUtils.isEmpty(liveId)) {
                            // Only "0" starts a request; any other non-empty state, such as "1",
                            // shows the already-praised toast.
                            if ("0".equals(favState)) {
                                praise(0);
                                StockHelper.LV3 = "01";
                                StockUtils.record(this, 3);
                            } else {
                                showToast("您已经赞过了!");
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is passed to the interaction fragment only while it is the current page; the
        // activity's own handling still runs afterwards, so Back still behaves as usual.
        if (vp.getCurrentItem() == 1) {
            mInteractFm.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only onPageSelected is used; it sends both swipes and programmatic page changes through
     * setStatus.
     */
    private ViewPager.OnPageChangeListener opcl = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            setStatus(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    };
}
