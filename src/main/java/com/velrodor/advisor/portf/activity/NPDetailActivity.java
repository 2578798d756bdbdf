/*
 * Shows the detail page of a portfolio that has not started yet, using the portfolio id passed in
 * the launching Intent. reqNPData posts the id and current user id, and dealResult fills the view
 * from the parsed response: basic info, an optional history list, advisor info and the subscribe
 * button. It also starts a countdown to the start time and a target animation delayed by one
 * second. Follow and subscribe actions send their own requests. Returning from login or payment
 * reloads the page, so initBaseInfo and startMove must tolerate being run again.
 */
package com.velrodor.advisor.portf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.activity.StockWebActivity;
import com.velrodor.advisor.base.activity.AdvBaseFragActivity;
import com.velrodor.advisor.base.http.XUtils;
import com.velrodor.advisor.base.util.L;
import com.velrodor.advisor.base.view.RoundImageView;
import com.velrodor.advisor.genius.activity.AdvDetailActivity;
import com.velrodor.advisor.portf.adapter.PortfHisAdapter;
import com.velrodor.advisor.portf.entity.AddFriendResp;
import com.velrodor.advisor.portf.entity.PortfDetailResp;
import com.velrodor.advisor.portf.entity.PortfInfoEntity;
import com.velrodor.advisor.portf.entity.SubscribResp;
import com.velrodor.advisor.portf.util.PortfUtils;
import com.velrodor.advisor.portf.view.ProgressView;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.activity.PersonalCenterLoginActivity;
import com.velrodor.trade.listview.NoScrollListView;
import com.velrodor.trade.util.CommonUtil;
import com.velrodor.trade.util.DensityUtil;
import com.velrodor.util.SsoEncrypts;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 未起航的组合
 */
@ContentView(R.layout.adv_npdetail_activity)
public class NPDetailActivity extends AdvBaseFragActivity implements View.OnClickListener {

    /**
     * Request codes for startActivityForResult. onActivityResult uses them to tell a login return
     * from a payment return; both lead to a reload.
     */
    private static final int RETURN_FROM_LOGIN = 10001;
    private static final int RETURN_FROM_PAY = 10002;
    @ViewInject(R.id.pv_anim)
    private ProgressView pv_anim;
    @ViewInject(R.id.scrollview)
    private ScrollView mScrollview;

    @ViewInject(R.id.tv_username)
    private TextView tv_username;
    @ViewInject(R.id.tv_apply)
    private TextView tv_apply;
    @ViewInject(R.id.tv_attention)
    private TextView tv_attention;
    @ViewInject(R.id.tv_advisor_intro)
    private TextView tv_advisor_intro;

    @ViewInject(R.id.tv_subscrible)
    private TextView tv_subscrible;

    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_intro)
    private TextView tv_intro;
    @ViewInject(R.id.tv_suit)
    private TextView tv_suit;
    @ViewInject(R.id.tv_starttime)
    private TextView tv_starttime;
    @ViewInject(R.id.tv_duration)
    private TextView tv_duration;
    @ViewInject(R.id.tv_notice)
    private TextView tv_notice;

    @ViewInject(R.id.nslv)
    private NoScrollListView nslv;
    @ViewInject(R.id.ll_adv_info)
    private LinearLayout ll_adv_info;
    @ViewInject(R.id.ll_refund)
    private LinearLayout ll_refund;
    @ViewInject(R.id.ll_history)
    private LinearLayout ll_history;
    @ViewInject(R.id.ll_notice)
    private LinearLayout ll_notice;

    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.iv_portrait)
    private RoundImageView iv_portrait;
    @ViewInject(R.id.tv_overtime)
    private TextView tv_overtime;

    private Gson gson = new Gson();
    private DecimalFormat mDFormat1 = new DecimalFormat("#.##%");
    private DecimalFormat mDFormat2 = new DecimalFormat("#%");
    /**
     * The handler is static and shared, so the delayed target animation is posted with this
     * activity as the token; onDestroy removes callbacks by the same token.
     */
    private static Handler mHandler = new Handler();

    private PortfDetailResp mDetailResp;
    private PortfHisAdapter mHisAdapter;
    private SubscribResp mSubResp;
    private String userId;
    private String advisorId;  //投顾ID

    /**
     * Filled by calculateTime on every tick and read right after by onTick, so they only hold the
     * latest split of the remaining time.
     */
    private long day, hour, minute, second; //时间单位
    private String strFormat;

    private String mPortfid;

    /**
     * Milliseconds per second, minute, hour and day. dd is 86,400,000, which still fits in an int.
     */
    private int ss = 1000;
    private int mi = ss * 60;
    private int hh = mi * 60;
    private int dd = hh * 24;

    /**
     * Kept so a reload can cancel the previous countdown before starting a new one, and so
     * onDestroy can stop it.
     */
    private MyCountDownTimer mCountDownTimer;
    /**
     * Pixel sizes for the subscribe button spans, computed once in initView because
     * setSubscribeState may run on every reload.
     */
    private int dip16;
    private int dip14;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    /**
     * Reads the current user and the portfolio id before the first request. The request is skipped
     * when the id is empty, so the page then stays unfilled.
     */
    private void initView() {
        StockHelper.LV2 = "06";
        StockUtils.record(this, 2);

        // Read before reqNPData, because the request sends this id. After a login,
        // onActivityResult refreshes it before reloading.
        userId = PersonalCenterApp.getUSER().getCid();
        mPortfid = getIntent().getStringExtra("portfid");
        iv_portrait.setRectAdius(DensityUtil.dip2px(this, 3));
        if (!TextUtils.isEmpty(mPortfid)) {
            reqNPData(mPortfid, 0);
        }
        iv_back.setOnClickListener(this);

        // These are assigned after the request is sent. Its callback arrives later on the main
        // thread, so the values are set before setSubscribeState reads them.
        dip16 = DensityUtil.dip2px(this, 16);
        dip14 = DensityUtil.dip2px(this, 14);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            // Uses the activity as the token, matching postAtTime in initBaseInfo. Only this
            // page's pending animation is dropped from the shared static handler.
            mHandler.removeCallbacksAndMessages(this);
            pv_anim.cancelAnim();
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求组合详情的基础数据
     */
    private void reqNPData(final String portfid, final int number) {
        // Loads the portfolio data. number counts attempts already failed: a failure retries while
        // it is below 3, so there are at most four requests before the notice toast.
        String url = "http://api.advisor.example/portfolio/viewNotStart";
        Map<String, String> map = new HashMap<>();
        map.put("portfolioId", portfid);
        map.put("userId", userId);

        XUtils.send(HttpRequest.HttpMethod.POST, url, map, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                // An empty response is ignored without a retry. Parsing or view errors inside
                // dealResult are caught here, so a bad payload leaves the page partly filled
                // instead of crashing.
                if (responseInfo != null && responseInfo.result != null) {
                    L.e("reqNPData:", responseInfo.result);

                    try {
                        dealResult(responseInfo.result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                L.e("reqNPData", "请求失败");
                if (number < 3) {
                    reqNPData(portfid, number + 1);
                } else {
                    showToast(R.string.adv_notice);
                }
            }
        });
    }

    /**
     * Parses the response into mDetailResp, which subscrible later reads. A result code other than
     * "0000" shows the server message. Otherwise the portfolio and history sections are filled,
     * each only if present.
     */
    private void dealResult(String result) {
        mDetailResp = gson.fromJson(result, PortfDetailResp.class);
        if (mDetailResp != null) {
            if (!"0000".equals(mDetailResp.getResultCode())) {
                showToast(mDetailResp.getResultMsg());
            } else {
                if (mDetailResp.getResultData() != null) {
                    PortfInfoEntity portfEntity = mDetailResp.getResultData().getPortfolio();
                    List<PortfInfoEntity> portfHisList = mDetailResp.getResultData().getPortfolioHis();

                    if (portfEntity != null) {
                        initBaseInfo(portfEntity);
                    }
                    // The history section is hidden when the list is null or empty, so an old list
                    // from an earlier load cannot stay visible.
                    if (portfHisList != null && portfHisList.size() > 0) {
                        ll_history.setVisibility(View.VISIBLE);
                        initHisInfo(portfHisList);
                    } else {
                        ll_history.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    private void initHisInfo(final List<PortfInfoEntity> portfHisList) {
        // The list is kept from taking focus and the scroll view is reset to the top, so filling
        // the list does not move the page down to it.
        nslv.setFocusable(false);
        mScrollview.scrollTo(0, 0);

        mHisAdapter = new PortfHisAdapter(getApplicationContext(), portfHisList);
        nslv.setAdapter(mHisAdapter);
        nslv.setOnItemClickListener(oicl);
    }

    /**
     * Opens the detail of the tapped history item. The id comes from the adapter by position, and
     * fast repeat taps are ignored so only one screen opens.
     */
    private AdapterView.OnItemClickListener oicl = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (!CommonUtil.isFastDoubleClick()) {
                try {
                    if (mHisAdapter != null) {
                        Intent intent = new Intent(NPDetailActivity.this, RPDetailActivity.class);
                        intent.putExtra("portfid", mHisAdapter.getPortfId(position));
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    };

    /**
     * Fills the fixed fields, restarts the countdown, and posts the target animation with the
     * activity as the token, to run one second from now on the uptime clock. The advisor block and
     * subscribe button are shown only when the portfolio belongs to someone else.
     */
    private void initBaseInfo(final PortfInfoEntity portfEntity) {
        startMove(portfEntity.getStartTime());

        tv_name.setText(portfEntity.getPortfolioName());
        tv_intro.setText(portfEntity.getIntro());

        //目标
        mHandler.postAtTime(new TargetAnimRunnable(portfEntity.getTarget()), this, SystemClock.uptimeMillis() + 1000);

        if (!TextUtils.isEmpty(portfEntity.getFitInvestor())) {
            tv_suit.setText(portfEntity.getFitInvestor().concat("投资量"));
        } else {
            tv_suit.setText("-投资量");
        }

        // Keeps the text before the last space and turns dashes into slashes, so a date-and-time
        // value shows only its date part.
        if (!TextUtils.isEmpty(portfEntity.getStartTime())) {
            tv_starttime.setText(portfEntity.getStartTime().substring(0, portfEntity.getStartTime().lastIndexOf(" ")).replace("-", "/"));
        } else {
            tv_starttime.setText("-");
        }
        // The duration is divided by 30 before it goes into the string resource; for example 90
        // gives 3.
        tv_duration.setText(getString(R.string.portfolio_duration, portfEntity.getDuration() / 30));
        // Type "1" is also the free case in setSubscribeState and subscrible. The refund section
        // is shown for every other type.
        if ("1".equals(portfEntity.getType())) {
            ll_refund.setVisibility(View.GONE);
        } else {
            ll_refund.setVisibility(View.VISIBLE);
        }
        // The notice naming the user as a material provider is shown only when both the type and
        // the adviser type are "2".
        if ("2".equals(portfEntity.getType()) && "2".equals(portfEntity.getAdviserType())) {
            tv_notice.setText("【" + portfEntity.getUserName() + "】 提供部分素材");
            ll_notice.setVisibility(View.VISIBLE);
        } else {
            ll_notice.setVisibility(View.GONE);
        }

        // With no owner id, the advisor block and subscribe button keep their layout state and get
        // no listeners.
        if (portfEntity.getUserId() != null) {
            if (portfEntity.getUserId().equals(userId)) {
                //自己的组合
                ll_adv_info.setVisibility(View.GONE);
                tv_subscrible.setVisibility(View.GONE);
            } else {
                ll_adv_info.setVisibility(View.VISIBLE);
                tv_subscrible.setVisibility(View.VISIBLE);

                // A literal "null" string counts as missing. Picasso falls back to the default
                // head if loading fails.
                if (!TextUtils.isEmpty(portfEntity.getAvatar()) && !"null".equals(portfEntity.getAvatar())) {
                    Picasso.with(this).load(portfEntity.getAvatar()).error(R.mipmap.default_head).into(iv_portrait);
                } else {
                    iv_portrait.setImageResource(R.mipmap.default_head);
                }
                iv_portrait.setOnClickListener(this);

                advisorId = portfEntity.getUserId();
                tv_username.setText(portfEntity.getUserName());
                tv_advisor_intro.setText(portfEntity.getUserIntro());

                // The follow button is offered only when relation is "0". Otherwise it is hidden
                // and never gets a click listener.
                if ("0".equals(portfEntity.getRelation())) {
                    tv_attention.setVisibility(View.VISIBLE);
                    tv_attention.setOnClickListener(this);
                } else {
                    tv_attention.setVisibility(View.GONE);
                }

                tv_apply.setText(getString(R.string.portfolio_suit, portfEntity.getFitInvestor()));

                // Visitors always see the subscribe offer, since their subscribed flag is not
                // used. A click then sends them to login.
                if (PersonalCenterApp.getUSER().getIs_visitor() == 1) {
                    setSubscribeState(portfEntity);
                } else {
                    //已订阅
                    if ("1".equals(portfEntity.getSubscribed())) {
                        tv_subscrible.setText("已订阅");
                        tv_subscrible.setBackgroundColor(0xffb3b3b3);
                        tv_subscrible.setEnabled(false);
                    } else {
                        setSubscribeState(portfEntity);
                    }
                }
            }
        }
    }

    /**
     * Counts down for the value PortfUtils.getDeltaTime returns for the start time, in
     * milliseconds, ticking once per second.
     */
    private void startMove(String startTime) {
        long deltaTime = PortfUtils.getDeltaTime(startTime);
        strFormat = getString(R.string.portfolio_starttime_place);

        // A reload after login or payment calls this again. Without cancelling, two timers would
        // both write tv_overtime.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCountDownTimer = new MyCountDownTimer(deltaTime, 1000L);
        mCountDownTimer.start();
    }

    @Override
    public void onClick(View v) {
        // All clicks are ignored while CommonUtil reports a fast double click, and any exception
        // from a handler is caught here.
        if (!CommonUtil.isFastDoubleClick()) {
            try {
                switch (v.getId()) {
                    case R.id.iv_portrait:
                        showAdvisorDetail();
                        break;
                    case R.id.tv_attention:
                        addFriend();
                        break;
                    case R.id.iv_back:
                        StockHelper.LV3 = "03";
                        StockUtils.record(this, 3);
                        finish();
                        break;
                    case R.id.tv_subscrible:
                        subscrible();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Splits the remaining milliseconds into whole days, hours, minutes and seconds by taking off
     * each larger unit first. For example, 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1
     * second.
     */
    private void calculateTime(long millisUntilFinished) {
        day = millisUntilFinished / dd;
        hour = (millisUntilFinished - day * dd) / hh;
        minute = (millisUntilFinished - day * dd - hour * hh) / mi;
        second = (millisUntilFinished - day * dd - hour * hh - minute * mi) / ss;
    }

    /**
     * Builds the subscribe label in two sizes, using dip16 for the outer text and dip14 for the
     * part in brackets, and makes the button clickable.
     */
    private void setSubscribeState(PortfInfoEntity entity) {
        //订阅状态
        if ("1".equals(entity.getType())) {
            //免费
            Spannable span = new SpannableString("立即订阅(免费)");
            // The label has 8 chars: 0–5 is the four-char verb plus the open bracket, 5–7 is the
            // two-char free mark, and 7–8 is the close bracket.
            span.setSpan(new AbsoluteSizeSpan(dip16), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new AbsoluteSizeSpan(dip14), 5, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new AbsoluteSizeSpan(dip16), 7, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_subscrible.setText(span);

        } else {
            //收费
            String costStr = PortfUtils.formatStrNum(entity.getCost());
            Spannable span = new SpannableString("立即订阅(服务费" + costStr + "元)");
            span.setSpan(new AbsoluteSizeSpan(dip16), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The bracketed part is three chars, then the cost, then one unit char, so its length
            // is 4 + cost length. With cost "99" it covers 5–11, and the close bracket covers
            // 11–12.
            span.setSpan(new AbsoluteSizeSpan(dip14), 5, 5 + 4 + costStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new AbsoluteSizeSpan(dip16), 5 + 4 + costStr.length(), 5 + 4 + costStr.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_subscrible.setText(span);
        }
        // The listener is only set here or in initBaseInfo's paths through this method. An already
        // subscribed button gets none and is also disabled.
        tv_subscrible.setOnClickListener(this);
    }

    /**
     * Needs a loaded portfolio, so taps before the data arrives do nothing. Visitors go to login,
     * free portfolios subscribe at once, and paid ones open the payment web page.
     */
    private void subscrible() {
        if (mDetailResp != null && mDetailResp.getResultData() != null &&
                mDetailResp.getResultData().getPortfolio() != null) {
            PortfInfoEntity portfInfo = mDetailResp.getResultData().getPortfolio();
            if (PersonalCenterApp.getUSER().getIs_visitor() == 1) {
                showToast(R.string.portfolio_notice3);
                startActivityForResult(new Intent(getApplicationContext(), PersonalCenterLoginActivity.class), RETURN_FROM_LOGIN);
            } else {
                StockHelper.LV3 = "04";
                StockUtils.record(this, 3);

                if ("1".equals(portfInfo.getType())) {
                    //免费订阅
                    subscriblePortf(0);
                } else {
                    // The payment page gets the order fields as extras. Its return, whatever the
                    // result code, triggers a reload that shows the new subscribed state.
                    Intent it = new Intent(this, StockWebActivity.class);
                    it.putExtra("murl", "https://pay.advisor.example/pay/ddu_pay.aspx");
                    it.putExtra("isAdvOrder", true);
                    it.putExtra("userId", userId);
                    it.putExtra("orderId", portfInfo.getId());
                    it.putExtra("tradeName", portfInfo.getPortfolioName());
                    it.putExtra("orderType", "4");
                    it.putExtra("count", "1");
                    it.putExtra("cost", portfInfo.getCost());
                    it.putExtra("tradeType", "1");
                    it.putExtra("reward", "0");

                    startActivityForResult(it, RETURN_FROM_PAY);

                }

            }
        }
    }

    /**
     * Visitors are sent to login. Otherwise the button is disabled while the request runs, so
     * repeated taps do not send extra follow requests.
     */
    private void addFriend() {
        if (PersonalCenterApp.getUSER().getIs_visitor() == 1) {
            //游客
            showToast(R.string.portfolio_notice3);
            startActivityForResult(new Intent(getApplicationContext(), PersonalCenterLoginActivity.class), RETURN_FROM_LOGIN);
        } else {
            reqAddFriend(advisorId, 0);
            tv_attention.setEnabled(false);

            StockHelper.LV3 = "02";
            StockUtils.record(this, 3);
        }
    }

    private void showAdvisorDetail() {
        if (!TextUtils.isEmpty(advisorId)) {
            Intent it = new Intent(getApplicationContext(), AdvDetailActivity.class);
            it.putExtra("advisorId", advisorId);
            startActivity(it);
        }
    }

    /**
     * The userId parameter is the advisor to follow. It shadows the field, so the current user is
     * read through NPDetailActivity.this.
     */
    private void reqAddFriend(final String userId, final int number) {
        String url = "http://api.advisor.example/userFriend/add";
        Map<String, Object> map = new HashMap<>();
        // friendId is sent as a JSON array holding the one advisor id, and the whole map goes
        // through SsoEncrypts.encryptParams3 before posting.
        map.put("userId", NPDetailActivity.this.userId);
        JSONArray arr = new JSONArray();
        arr.put(userId);
        map.put("friendId", arr);

        XUtils.send(HttpRequest.HttpMethod.POST, url, SsoEncrypts.encryptParams3(map), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo != null && responseInfo.result != null) {
                    L.e("reqAddFriend:", responseInfo.result);

                    try {
                        dealAddFriendResult(responseInfo.result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Re-enabled whether handling succeeds or throws. On success with code
                        // "0000" the button is hidden anyway.
                        tv_attention.setEnabled(true);
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                L.e("reqAddFriend", "请求失败");
                // Retries up to three times, like reqNPData. The button is re-enabled only after
                // the last failure, so it stays disabled while retries are running.
                if (number < 3) {
                    reqAddFriend(userId, number + 1);
                } else {
                    showToast(R.string.adv_notice);
                    tv_attention.setEnabled(true);
                }
            }
        });
    }

    /**
     * On code "0000" the toast names the first user in the result data, and the follow button is
     * hidden.
     */
    private void dealAddFriendResult(String result) {
        AddFriendResp mResp = gson.fromJson(result, AddFriendResp.class);
        if ("0000".equals(mResp.getResultCode())) {
            showToast(getString(R.string.advisor_notice1, mResp.getResultData().get(0).getUserName()));
            tv_attention.setVisibility(View.GONE);
        } else {
            showToast(mResp.getResultMsg());
        }
    }

    /**
     * 订阅组合
     */
    private void subscriblePortf(final int number) {
        // Free subscription with the same retry rule as reqNPData. It uses mPortfid rather than a
        // parameter, so it always subscribes the portfolio this page was opened with.
        String url = "http://api.advisor.example/userOrder/subscribePortfolio";
        Map<String, Object> map = new HashMap<>();
        map.put("portfolioId", mPortfid);
        map.put("userId", userId);

        XUtils.send(HttpRequest.HttpMethod.POST, url, SsoEncrypts.encryptParams3(map), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo != null && responseInfo.result != null) {
                    L.e("subscriblePortf:", responseInfo.result);

                    try {
                        dealSubsResult(responseInfo.result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                L.e("subscriblePortf", "请求失败");
                if (number < 3) {
                    subscriblePortf(number + 1);
                } else {
                    showToast(R.string.adv_notice);
                }
            }
        });
    }

    private void dealSubsResult(String result) {
        mSubResp = gson.fromJson(result, SubscribResp.class);
        // Success puts the button into the same grey, disabled subscribed state that initBaseInfo
        // uses for an already subscribed portfolio.
        if ("0000".equals(mSubResp.getResultCode())) {
            tv_subscrible.setText("已订阅");
            tv_subscrible.setBackgroundColor(0xffb3b3b3);
            tv_subscrible.setEnabled(false);
        } else {
            showToast(mSubResp.getResultMsg());
        }
    }

    /**
     * Both branches reload the whole page instead of patching views, so the owner, relation and
     * subscribed flags come fresh from the server.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case RETURN_FROM_LOGIN:
                // Reloads only if the user is no longer a visitor, taking the new user id first; a
                // cancelled login leaves the page as it was.
                if (PersonalCenterApp.getUSER().getIs_visitor() == 0) {
                    userId = PersonalCenterApp.getUSER().getCid();
                    reqNPData(mPortfid, 0);
                }
                break;
            case RETURN_FROM_PAY:
                reqNPData(mPortfid, 0);
                break;
        }
    }

    /**
     * Holds the target value so the delayed post can start the progress animation with it later.
     */
    private class TargetAnimRunnable implements Runnable {
        private float target;

        public TargetAnimRunnable(float target) {
            this.target = target;
        }

        @Override
        public void run() {
            pv_anim.startAnim(target);
        }

    }

    /**
     * Redraws tv_overtime each second from strFormat, which must take four long values: days,
     * hours, minutes and seconds.
     */
    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            calculateTime(millisUntilFinished);
            tv_overtime.setText(String.format(strFormat, day, hour, minute, second));
        }

        @Override
        public void onFinish() {
            // Replaces the countdown text when the remaining time reaches zero. This also happens
            // right away if the start time is already past.
            tv_overtime.setText("已启动");
        }
    }

}
