/*
 * Shows a pageable list of live-room interaction messages with an input bar for posting or
 * replying to a message. reqInteractData asks the pull endpoint in one of three modes (0 first
 * page, 1 newer, 2 older), and dealResult replaces, prepends or appends adapter rows while keeping
 * maxLiveContentId and minLiveContentId as paging cursors. Sending runs preSend, then sendMessage,
 * then dealSendMsgResult, which clears the reply target and pulls newer messages. A small State
 * machine keeps the emoji panel and soft keyboard apart, fed both by clicks and by
 * onGlobalLayout's measurement of the visible window. The first load waits until both onRESUME and
 * initView have run and liveId is set.
 */
package com.velrodor.advisor.live.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.advisor.base.entity.CommResp;
import com.velrodor.advisor.base.fragment.AdvBaseFragment;
import com.velrodor.advisor.base.http.XUtils;
import com.velrodor.advisor.base.util.KeyBoardUtils;
import com.velrodor.advisor.base.util.L;
import com.velrodor.advisor.emoji.EmojiParseUtil;
import com.velrodor.advisor.emoji.EmojiSelectHelper;
import com.velrodor.advisor.live.adapter.LiveInteractAdapter;
import com.velrodor.advisor.live.entity.ContentEntity;
import com.velrodor.advisor.live.entity.LiveContentResp;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.activity.PersonalCenterLoginActivity;
import com.velrodor.trade.util.CommonUtil;
import com.velrodor.util.SsoEncrypts;

import java.util.HashMap;
import java.util.Map;

/**
 * 直播间中的互动页面
 * 
 */
public class LiveInteractFragment extends AdvBaseFragment implements View.OnClickListener,
        ViewTreeObserver.OnGlobalLayoutListener {
    @ViewInject(R.id.plv)
    public PullToRefreshListView plv;
    @ViewInject(R.id.et_input)
    public EditText et_input;
    @ViewInject(R.id.tv_send)
    public TextView tv_send;

    @ViewInject(R.id.ll_emoji)
    public LinearLayout ll_emoji;
    @ViewInject(R.id.iv_emoji)
    public ImageView iv_emoji;

    @ViewInject(R.id.v_set)
    public View v_set;
    
    @ViewInject(R.id.pb)
    public CircularProgressView pb;
    
    @ViewInject(R.id.ll_message)
    public LinearLayout ll_message;

    /**
     * One Gson instance parses both the send and the pull responses.
     */
    private Gson gson = new Gson();

    /**
     * Static, so it is created once with the class and shared by every instance; only the delayed
     * showKbRunnable is posted to it.
     */
    private static Handler handler = new Handler();

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String LIVE_ID = "liveid";
    private static final String LIVE_STAGE_ID = "livestageid";
    private static final String ADV_ID = "advid";
    private static final String ADV_TYPE = "advtype";

    private static final String STATUS = "status";

    /**
     * pageNum stays 1 in this class; paging actually moves through the content-id cursors below.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Cursors taken from the last non-empty response; 0 means nothing has been loaded yet, and the
     * pull handlers fall back to a first load or to "no more" in that case.
     */
    private int maxLiveContentId = 0;
    private int minLiveContentId = 0;

    private String liveId, liveStageId, advId, advType;

    private LiveInteractAdapter currentAdapter;

    private EmojiSelectHelper mEmojiHelper;

    private LiveContentResp mLiveContentResp;

    /**
     * sendTo holds the id of the message being replied to; null means a plain post, and getMsgType
     * derives the message type from it.
     */
    private String sendTo, mFormatStr;
    private String mDeviceId;// 获取手机的设备id

    /**
     * Together with isOnResume and isDataInit this gates startLoadData so the first request
     * happens once, only after both the view and the resume hook are ready.
     */
    private boolean isViewInit = false;

    /**
     * Remembered between layout passes so keyBoardStateChange runs only when visibility flips, not
     * on every layout.
     */
    private boolean sLastVisiable = false;// 软键盘是否可见,记录上一次软键盘的状态，默认为隐藏
    private View mDecorView;// 用于监听键盘是否弹出

    private String status;

    private boolean isOnResume = false;
    private boolean isDataInit = false;

    /**
     * Which input surface is showing: neither, the emoji panel, or the soft keyboard; the two
     * panels are kept mutually exclusive.
     */
    private enum State {
        NONE, EMOJI, KEYBOARD
    };

    private State state = State.NONE;

    /**
     * Exceptions are swallowed, so calling this before et_input is injected does not crash.
     */
    public void closeKB(Context mContext) {
        try {
            KeyBoardUtils.closeKeybord(et_input, mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An account change reloads in mode 0, replacing the whole list with a fresh first page.
     * Registered in initView and unregistered in onDestroy.
     */
    private BroadcastReceiver accountChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            L.e("收到UP_CHANGE_ACCOUNT广播了");
            reqInteractData(pageNum, 0, 0);
        }
    };

    /**
     * Called from both onRESUME and initView; whichever runs second passes the gate. For example,
     * if onRESUME comes first, isViewInit is still false and nothing happens, then initView's call
     * loads. isDataInit makes later resumes skip the load.
     */
    private void startLoadData() {
        if (!isDataInit && isOnResume && isViewInit && !TextUtils.isEmpty(liveId)) {
            reqInteractData(pageNum, 0, 0);
            StockHelper.LV2 = "05";// 直播间-直播-互动
            StockUtils.record(getActivity(), 2);
            isDataInit = true;
        }
    }

    /**
     * Packs the live-room identifiers and status into arguments so they survive fragment
     * re-creation by the system.
     */
    public static LiveInteractFragment newInstance(String liveId, String liveStageId, String advId, String advType,
            String status) {
        LiveInteractFragment fragment = new LiveInteractFragment();
        Bundle args = new Bundle();
        args.putString(LIVE_ID, liveId);
        args.putString(LIVE_STAGE_ID, liveStageId);
        args.putString(ADV_ID, advId);
        args.putString(ADV_TYPE, advType);
        args.putString(STATUS, status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments liveId stays null, and startLoadData then never requests data.
        if (getArguments() != null) {
            liveId = getArguments().getString(LIVE_ID);
            liveStageId = getArguments().getString(LIVE_STAGE_ID);
            advId = getArguments().getString(ADV_ID);
            advType = getArguments().getString(ADV_TYPE);

            status = getArguments().getString(STATUS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across view re-creation; a reused view must be detached from its old
        // parent before it is returned, because a view can have only one parent. initView
        // therefore runs once, so the receiver and listeners are registered once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.adv_liveinteract_fragment, container, false);
            super.injectView(rootView);
            initView();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }
    
    @Override
    public void onRESUME() {
        L.e("LiveInteractFragment : onRESUME");
        // Setting the flag before startLoadData lets the gate pass when the view is already built.
        isOnResume = true;
        startLoadData();
    }

    @Override
    public void onPAUSE() {
        L.e("LiveInteractFragment : onPAUSE");
    }
    
    private void initView() {
        // Paired with the unregister in onDestroy.
        getActivity().registerReceiver(accountChangeReceiver, new IntentFilter("com.velrodor.upapp.UP_CHANGE_ACCOUNT"));

        try {
            mDeviceId = CommonUtil.getDeviceId(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mDecorView = getActivity().getWindow().getDecorView();
        // The decor view's layout changes drive onGlobalLayout, which is how keyboard open and
        // close are detected.
        mDecorView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        // Starts with no rows; the mode-0 response fills it through update.
        currentAdapter = new LiveInteractAdapter(getActivity(), null, advId, advType);
        plv.setAdapter(currentAdapter);
        // BOTH enables pull-down for newer messages and pull-up for older ones.
        plv.setMode(PullToRefreshBase.Mode.BOTH);
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // send 1 刷新 2 加载更多 0 首次加载
                if (maxLiveContentId != 0) {
                    // A zero max cursor means no page has been loaded, so a full first load is
                    // done instead of asking for newer rows.
                    reqInteractData(pageNum, 1, 0);
                } else {
                    reqInteractData(pageNum, 0, 0);
                }
                StockHelper.LV3 = "05";// 下拉刷新
                StockUtils.record(getActivity(), 3);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // send 1 刷新 2 加载更多
                if (minLiveContentId != 0) {
                    // Asks for messages older than the min cursor.
                    reqInteractData(pageNum, 2, 0);
                } else {
                    // 没有更多信息了
                    plv.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            resetStatus();
                        }
                    }, 1000);
                }
            }
        });
        // Must be set before startLoadData so its gate can pass.
        isViewInit = true;
        startLoadData();
        initInputLayout();
    }

    private void initInputLayout() {
        et_input.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        initEmoji();
        plv.setOnItemClickListener(oicl);
    }

    /**
     * Tapping a row makes that message the reply target. The adapter index is position minus one
     * because the list's header row takes position 0; tapping the first message gives position 1,
     * which maps to item 0. Any lookup failure is swallowed.
     */
    private AdapterView.OnItemClickListener oicl = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (CommonUtil.isFastDoubleClick()) {
                return;
            }
            try {
                // headview
                ContentEntity currentEntity = currentAdapter.getItem(position - 1);
                sendTo = currentEntity.getId();
                // The hint shows whom the next send will reply to.
                mFormatStr = mContext.getResources().getString(R.string.live_interact_reply, currentEntity.getUserName());
                et_input.setHint(mFormatStr);
                et_input.setFocusable(true);
                et_input.setFocusableInTouchMode(true);
                et_input.requestFocus();
                itemClick();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * unregisterReceiver throws IllegalArgumentException when the receiver was never registered,
     * such as when initView did not run, so it is wrapped.
     */
    @Override
    public void onDestroy() {
        try {
            getActivity().unregisterReceiver(accountChangeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mDecorView != null) {
            mDecorView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        super.onDestroy();
    }

    /**
     * The result depends only on sendTo: 0 for a plain post, 1 for a reply; msg is not read.
     */
    private int getMsgType(String msg) {
        if (sendTo == null) {
            // 不是回复的
            return 0;
        } else {
            // 回复的
            return 1;
        }
    }

    /*
     * 发送信息
     */
    private void sendMessage(final String content, final int mmsgType, final int retry) {
        // Posts the message, adding replyMessageId only for type 1, with the parameters passed
        // through SsoEncrypts.encryptParams2. tv_send was disabled by preSend and is enabled again
        // after a parsed response or after the last failed attempt. retry starts at 0 and each
        // failure resends with retry + 1 while retry is below 3, so up to four attempts are made.
        String url = "http://api.live.example/live/pushStageMessage";
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", PersonalCenterApp.getUSER().getCid());
        params.put("liveId", liveId);
        params.put("liveStageId", liveStageId);
        params.put("mobilePhoneImei", mDeviceId);
        if (mmsgType == 0) {
            // 无回复
            params.put("content", content);
        } else {
            params.put("replyMessageId", sendTo);// 回复某人的Id
            params.put("content", content);
        }

        XUtils.send(HttpRequest.HttpMethod.POST, url, SsoEncrypts.encryptParams2(params),
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (responseInfo == null || responseInfo.result == null) {
                            return;
                        }
                        L.e("sendMessage:", responseInfo.result);
                        try {
                            dealSendMsgResult(responseInfo.result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            tv_send.setEnabled(true);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        L.e("sendMessage", "请求失败");
                        if (retry < 3) {
                            sendMessage(content, mmsgType, retry + 1);
                        } else {
                            try {
                                showToast("发送信息失败，请检查网络");
                                tv_send.setEnabled(true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Any result code other than "0000" shows the server's message and keeps the input for another
     * try. On "0000" the emoji panel, reply target and text are cleared and a mode-1 pull fetches
     * the newly posted message to the top.
     */
    private void dealSendMsgResult(String result) {
        CommResp mSimpleResp = gson.fromJson(result, CommResp.class);
        if (!"0000".equals(mSimpleResp.getResultCode())) {
            Toast.makeText(getActivity(), mSimpleResp.getResultMsg(), Toast.LENGTH_SHORT).show();
        } else {
            ll_emoji.setVisibility(View.GONE);
            sendTo = null;
            et_input.setHint("");
            et_input.setText("");
            reqInteractData(pageNum, 1, 0);
        }
    }

    // send 1 刷新 2 加载更多 0 首次加载
    private void reqInteractData(final int pageNum, final int send, final int retry) {
        // Mode 0 sends max cursor 0 with flag 1, mode 1 sends the current max cursor with flag 1,
        // and any other mode sends the min cursor with flag 2. For example, after a first page
        // with max 120 and min 111, pull-down sends maxLiveContentId=120 and pull-up sends
        // minLiveContentId=111. Failures retry like sendMessage, up to four attempts in all.
        String url = "http://api.live.example/live/pullLiveStageMessage";
        Map<String, String> params = new HashMap<String, String>();
        params.put("liveId", liveId);
        params.put("liveStageId", liveStageId);
        if (send == 0) {
            params.put("maxLiveContentId", "0");
            params.put("flag", "1");
        } else if (send == 1) {
            params.put("maxLiveContentId", String.valueOf(maxLiveContentId));
            params.put("flag", "1");
        } else {
            params.put("minLiveContentId", String.valueOf(minLiveContentId));
            params.put("flag", "2");

        }
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));

        XUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo == null || responseInfo.result == null) {
                    return;
                }
                L.e("reqInteractData:", responseInfo.result);
                try {
                    dealResult(responseInfo.result, send);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // In finally so the spinner and refresh header are cleared even when parsing
                    // throws.
                    resetStatus();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                L.e("reqInteractData", "请求失败");
                if (retry < 3) {
                    reqInteractData(pageNum, send, retry + 1);
                } else {
                    try {
                        showToast(R.string.adv_notice);
                        resetStatus();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Mode 0 replaces the rows; mode 1 prepends, scrolls to the top and moves only the max cursor;
     * other modes append and move only the min cursor. Cursors change only on a non-empty page, so
     * an empty first page leaves both at 0. A null body or null content list returns before any
     * change.
     */
    private void dealResult(String result, int send) {
        mLiveContentResp = gson.fromJson(result, LiveContentResp.class);
        if (mLiveContentResp == null) {
            return;
        }
        if (!"0000".equals(mLiveContentResp.getResultCode())) {
            Toast.makeText(mContext, mLiveContentResp.getResultMsg(), Toast.LENGTH_SHORT).show();
        } else {
            if (mLiveContentResp.getResultData() == null || mLiveContentResp.getResultData().getContent() == null) {
                return;
            }
            LiveContentResp.ResultDataEntity resultData = mLiveContentResp.getResultData();
            if (send == 0) {
                // 加载的第一页，直接设置adapter
                currentAdapter.update(resultData.getContent());
                if (resultData.getContent().size() > 0) {
                    maxLiveContentId = resultData.getMaxLiveContentId();
                    minLiveContentId = resultData.getMinLiveContentId();
                }
            } else if (send == 1) {
                if (resultData.getContent().size() > 0) {
                    // 说明有新的数据
                    currentAdapter.addStart(resultData.getContent());
                    maxLiveContentId = resultData.getMaxLiveContentId();
                    plv.getRefreshableView().setSelection(0);
                }
            } else {
                if (resultData.getContent().size() > 0) {
                    // 说明有更多的数据
                    currentAdapter.addEnd(resultData.getContent());
                    minLiveContentId = resultData.getMinLiveContentId();
                }
            }
            // Runs after every successful parse so an empty list shows the blank notice.
            setEmptyView();
        }
    }

    /**
     * Inflates a fresh blank view on each call and hands it to the list, with its text set to the
     * no-interaction notice.
     */
    private void setEmptyView() {
        try {
            View emptyView = View.inflate(getActivity(), R.layout.adv_comm_blank_view, null);
            TextView noticeView = (TextView) emptyView.findViewById(R.id.desc);
            noticeView.setText("暂时没有互动");
            plv.setEmptyView(emptyView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 请求结束取消loading状态
     */
    private void resetStatus() {
        try {
            pb.setVisibility(View.INVISIBLE);
            // Only completes a refresh that is in progress, for example a pull gesture.
            if (plv.isRefreshing()) {
                plv.onRefreshComplete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * From NONE or EMOJI the keyboard is opened and the emoji panel hidden; when the keyboard is
     * already up the state is left as is.
     */
    private void itemClick() {
        switch (state) {
        case NONE:
            // 直接弹出键盘
            KeyBoardUtils.openKeybord(et_input, mContext);
            state = State.KEYBOARD;
            break;
        case EMOJI:
            ll_emoji.setVisibility(View.GONE);
            KeyBoardUtils.openKeybord(et_input, mContext);
            state = State.KEYBOARD;
            break;
        default:
            break;
        }
        showState();
    }

    /*
     * 对退格键的相应处理
     */
    public void onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            // 输入为空时取消回复
            if (sendTo != null && TextUtils.isEmpty(et_input.getText())) {
                sendTo = null;
                et_input.setHint("");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Debounces rapid repeat taps across all three clickable views.
        if (CommonUtil.isFastDoubleClick()) {
            return;
        }
        try {
            switch (v.getId()) {
            case R.id.et_input:
                inputClick();
                break;
            case R.id.iv_emoji:
                emojiClick();
                break;
            case R.id.tv_send:
                preSend(v);
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void preSend(View v) {
        // When getIs_visitor() returns 1 the user is sent to the login screen instead of posting.
        if (PersonalCenterApp.getUSER().getIs_visitor() == 1) {
            showToast(R.string.portfolio_notice3);
            startActivity(new Intent(getActivity(), PersonalCenterLoginActivity.class));
        } else {
            // The length limit applies to the trimmed text, so 201 non-space characters are
            // rejected while 200 plus surrounding spaces pass.
            final String inputStr = et_input.getText().toString().trim();
            if (TextUtils.isEmpty(inputStr)) {
                // 发送的信息不能为空
                showToast(R.string.live_notice1);
                et_input.setText("");
            } else if (inputStr.length() > 200) {
                // 发送的信息过长
                showToast(R.string.live_notice4);
            } else {
                hideKeyBroad(v);
                // The converted message is built from the untrimmed editor text, not from
                // inputStr.
                String msg = EmojiParseUtil.convertToMsg(et_input.getText());
                // Disabled until sendMessage gets a response or gives up, which blocks duplicate
                // sends and makes keyBoardStateChange keep the reply target meanwhile.
                tv_send.setEnabled(false);
                StockHelper.LV3 = "03";// 发言
                StockUtils.record(getActivity(), 3);
                // A reply records a second event after the general one.
                if (sendTo != null) {
                    StockHelper.LV3 = "04";// 回复
                    StockUtils.record(getActivity(), 3);
                }
                sendMessage(msg, getMsgType(msg), 0);
            }
        }
    }

    /**
     * Toggles between keyboard and nothing; from EMOJI the panel is hidden and the state moves to
     * KEYBOARD. A move into KEYBOARD is recorded as an input click.
     */
    private void inputClick() {
        switch (state) {
        case NONE: // 直接弹出键盘
            state = State.KEYBOARD;
            break;
        case EMOJI: // 弹出键盘，隐藏表情
            ll_emoji.setVisibility(View.GONE);
            state = State.KEYBOARD;
            break;
        case KEYBOARD: // 直接取消键盘
            hideKeyBroad(et_input);
            state = State.NONE;
            break;
        default:
            break;
        }
        if (state == State.KEYBOARD) {
            StockHelper.LV3 = "01";// 点击输入框
            StockUtils.record(getActivity(), 3);
        }
        showState();
    }

    // 输出当前state的值
    private void showState() {
        switch (state) {
        case NONE:
            L.e("state", "NONE");
            break;
        case EMOJI:
            L.e("state", "EMOJI");
            break;
        case KEYBOARD:
            L.e("state", "KEYBOARD");
            break;
        default:
            break;
        }
    }

    /**
     * Toggles the emoji panel. From KEYBOARD the keyboard is hidden first and the panel appears
     * 200 ms later through showKbRunnable; in between, onGlobalLayout may already see the keyboard
     * close and set NONE before the runnable sets EMOJI.
     */
    private void emojiClick() {
        switch (state) {
        case NONE: // 直接显示表情
            ll_emoji.setVisibility(View.VISIBLE);
            state = State.EMOJI;
            break;
        case EMOJI: // 取消表情
            ll_emoji.setVisibility(View.GONE);
            state = State.NONE;
            break;
        case KEYBOARD: // 显示表情，隐藏键盘
            hideKeyBroad(et_input);
            handler.postDelayed(showKbRunnable, 200);
            break;
        }
        showState();
    }

    /**
     * Despite its name this shows the emoji panel, after the keyboard has had time to close.
     */
    private Runnable showKbRunnable = new Runnable() {

        @Override
        public void run() {
            ll_emoji.setVisibility(View.VISIBLE);
            state = State.EMOJI;
        }
    };

    private void initEmoji() {
        try {
            iv_emoji.setOnClickListener(this);
            // The helper builds the emoji grid inside ll_emoji and reports picks and deletes
            // through the listener.
            mEmojiHelper = new EmojiSelectHelper(mContext, ll_emoji);
            mEmojiHelper.setFaceOpreateListener(new EmojiSelectHelper.OnEmojiOprateListener() {

                @Override
                public void onEmojiSelected(SpannableString spanEmojiStr) {
                    if (spanEmojiStr != null) {
                        et_input.append(spanEmojiStr);
                        StockHelper.LV3 = "02";// 点击表情
                        StockUtils.record(getActivity(), 3);
                    }
                }

                @Override
                public void onEmojiDeleted() {
                    // Deletes one character before the cursor, or a whole bracketed token when
                    // that character is "]" and some "[" precedes it. Example: text "hi[ab]" with
                    // the cursor at 6 gives keyChar "]" and start 2, so characters 2 to 6 go and
                    // "hi" remains. At cursor 0 nothing is deleted.
                    int selectionStart = et_input.getSelectionStart();// 获取光标的位置
                    String str = et_input.getText().toString();
                    if (selectionStart > 0) {
                        String keyChar = str.substring(selectionStart - 1, selectionStart);
                        int start = str.lastIndexOf("[", selectionStart - 1);
                        if ("]".equals(keyChar) && start >= 0) {
                            // 删除整个表情
                            et_input.getText().delete(start, selectionStart);
                        } else {
                            et_input.getText().delete(selectionStart - 1, selectionStart);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides only while the input method manager reports itself active, using the given view's
     * window token.
     */
    private void hideKeyBroad(View temp) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(temp.getApplicationWindowToken(), 0);
        }
    }

    /**
     * Treats the keyboard as shown when the visible frame is under 80% of the decor height.
     * Example: with height 1920, a visible 1100 gives about 0.57, so shown; a visible 1850 gives
     * about 0.96, so hidden.
     */
    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        // r will be populated with the coordinates of your view that area still visible.
        mDecorView.getWindowVisibleDisplayFrame(r);
        int visibleHeight = r.bottom - r.top;
        int rootViewHeight = mDecorView.getHeight();
        boolean visible = (double) visibleHeight / rootViewHeight < 0.8;

        if (visible != sLastVisiable) {
            keyBoardStateChange(visible);
        }
        sLastVisiable = visible;
    }

    /**
     * Brings state in line with the real keyboard: shown forces KEYBOARD and hides the emoji
     * panel, hidden turns KEYBOARD into NONE. When the keyboard closes with nothing else showing
     * and no send pending, the reply target and hint are dropped.
     */
    private void keyBoardStateChange(boolean visible) {
        if (visible && state != State.KEYBOARD) {
            ll_emoji.setVisibility(View.GONE);
            state = State.KEYBOARD;
            showState();
        } else if (!visible && state == State.KEYBOARD) {
            state = State.NONE;
            showState();
        }
        if (!visible && state == State.NONE && tv_send.isEnabled()) {
            sendTo = null;
            et_input.setHint("");
        }
    }
}
