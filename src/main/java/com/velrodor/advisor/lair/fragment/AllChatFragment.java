/*
 * Shows one chat screen whose group comes from the launching intent, and talks through the RongIM
 * client to either that group's conversation or a private conversation with its creator. Which of
 * the two it uses depends on isCost and authority, filled by setGroupInfo or from the local DbLair
 * table. Every outgoing message (text, image, voice or join notice) is first posted to a web
 * endpoint. Only when that endpoint answers "0000" is the message sent through RongIMClient and
 * rebroadcast under the same extra key that doAction reads. Loaded, paged and received messages
 * all meet in mList, and setRefresh hands that list to the adapter and records mOldMsgId for the
 * next history page.
 */
package com.velrodor.advisor.lair.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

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
import com.velrodor.advisor.base.http.XUtils;
import com.velrodor.advisor.base.util.AdvUtils;
import com.velrodor.advisor.emoji.EmojiParseUtil;
import com.velrodor.advisor.emoji.EmojiSelectHelper;
import com.velrodor.advisor.lair.adapter.AllChatAdapter;
import com.velrodor.advisor.lair.entity.DbLair;
import com.velrodor.advisor.lair.entity.Extra;
import com.velrodor.advisor.live.util.ImageCompressUtil;
import com.velrodor.db.DBHelper;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.home.util.HomeHelper;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.activity.PersonalCenterLoginActivity;
import com.velrodor.personal.module.User;
import com.velrodor.trade.dialog.AlertDialog;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.SsoEncrypts;
import com.velrodor.view.ActionSheet;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.CommandNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投投脑圈 ->群聊
 */
public class AllChatFragment extends LairReceiveFragment implements View.OnClickListener {
    private String TAG = "AllChatFragment";
    private Context mContext;
    @ViewInject(R.id.all_chat_list)
    private PullToRefreshListView listView;
    /**
     * Built with its own empty list in initView; setRefresh later hands it mList, so it shows
     * nothing until the first load, page or received message.
     */
    private AllChatAdapter mAdapter;
    private String groupId;
    private String creatorId;
    /**
     * Number of messages asked for per request; setUnReadCount may raise it for the first
     * latest-message load, and getHisMsg sets it back to 10 before every history page.
     */
    private int pageSize = 10; //history查询消息条数
    /**
     * "1" selects the private conversation with creatorId, and only when authority is also "1";
     * any other non-empty value selects the group conversation. While it is empty, loading,
     * paging, sending and receiving all do nothing.
     */
    private String isCost = "";//群是否付费
    /**
     * Checked together with isCost; only the value "1" allows the private conversation with the
     * creator.
     */
    private String authority = "";//授权身份
    private String groupName;
    @ViewInject(R.id.root)
    private RelativeLayout root;

    //activity变化监听
    private View decorView;
    //软键盘是否弹出
    private boolean decorVisiable = false;
    /**
     * Created in initView on the thread running onCreateView; refreshAdapter posts the list
     * refresh through it, so the adapter is updated on that thread.
     */
    private Handler mHandler;

    //是否进群
    private boolean isJoin;

    //输入框
    @ViewInject(R.id.input_text)
    private EditText inputText;

    /**
     * Snapshot taken once in initData; mSend and mJoinMsg read this copy, while the other methods
     * call PersonalCenterApp.getUSER() again each time.
     */
    private User user;
    /**
     * List shared by every message path: getLatestMsg replaces it, getHisMsg inserts older
     * messages at the front, and doAction appends new ones at the end.
     */
    private List<Message> mList;

    //第一次启动
    private boolean isFirst = true;

    //表情view
    @ViewInject(R.id.emoji_view)
    private View emojiView;
    //当前最早一条消息的id
    private int mOldMsgId;
    //下拉
    private boolean isPullDown = false;
    //输入类型
    private boolean isVoice = false;
    //是否显示表情
    private boolean isShowEmoji = false;

    //发送消息
    @ViewInject(R.id.send)
    private Button send;
    @ViewInject(R.id.send_btn)
    private Button sendBtn;

    //自定义表情
    private EmojiSelectHelper mEmojiHelper;
    //Emoji
    @ViewInject(R.id.emoji)
    private ImageView emoji;
    private Gson gson = new Gson();
    /**
     * The two request codes let onActivityResult tell a camera capture from an album pick.
     */
    private final int CAMERA_WITH_DATA = 1001;
    private final int PHOTO_PICKED_WITH_DATA = 1002;


    /**
     * Output file URI given to the camera; it is stored here because the camera result intent is
     * not used, and onActivityResult reads this field back for CAMERA_WITH_DATA.
     */
    private Uri imgUri;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and set up only once and then reused. On later calls it is first
        // detached from its old parent, because a View with a parent cannot be added to another
        // container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.all_chat_fragment, container, false);
            // Binds the @ViewInject fields, which initView uses right away.
            super.injectView(rootView);
            mContext = getActivity();
            // initData must run before initView, because initView calls initOther, which queries
            // the database with groupId.
            initData();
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
    public void onResume() {
        super.onResume();
        // Each resume closes the emoji panel and keyboard and reloads creator, cost and authority
        // from the database, in case they changed while the screen was hidden.
        hidePop();
        initOther();
    }

    private void initView() {
        inputText.addTextChangedListener(new txtChangedListener());

        emoji.setOnClickListener(this);


        send.setOnClickListener(this);
        sendBtn.setOnClickListener(this);


        decorView = getActivity().getWindow().getDecorView();
        // Watches every layout pass of the whole window; this is how the screen tells that the
        // soft keyboard is open.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        mHandler = new Handler();


        mList = new ArrayList<>();
        // The adapter must exist before initOther below, which hands it the creator id and adviser
        // type only when mAdapter is non-null.
        mAdapter = new AllChatAdapter(this, new ArrayList<Message>());
        listView.setAdapter(mAdapter);


        initOther();

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling down loads nothing until isCost is known. The two conditions below
                // exclude each other, so at most one history request is made per pull.
                if (!StringUtils.isEmpty(isCost)) {
                    isPullDown = true;
                    if (isCost.equals("1") && StringUtils.isNotEmpty(authority) && authority.equals("1")) {
                        //私聊 历史消息
                        getHisMsg(Conversation.ConversationType.PRIVATE, creatorId, mOldMsgId);
                    }

                    //群聊 历史消息
                    if (!isCost.equals("1")) {
                        getHisMsg(Conversation.ConversationType.GROUP, groupId, mOldMsgId);
                    }
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hidePop();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only a finger-drag scroll closes the keyboard or emoji panel; fling and idle
                // states leave them as they are.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    if (decorVisiable || isShowEmoji) {
                        hidePop();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });


        inputText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                StockHelper.LV3 = "04";
                StockUtils.record(mContext, 3);
                if (isShowEmoji) {
                    hideEmoji();
                }
                // Returning false lets the EditText still handle the touch itself, so it takes
                // focus and the keyboard can open.
                return false;
            }
        });
    }

    private void initData() {
        user = PersonalCenterApp.getUSER();
        Intent mIt = getActivity().getIntent();
        groupId = mIt.getStringExtra("groupId");
        groupName = mIt.getStringExtra("name");
        isJoin = mIt.getBooleanExtra("isJoin", false);
    }

    /**
     * Uses the last matching row when several exist. creatorId is always overwritten, but isCost
     * and authority are filled only while still empty, so values already set by setGroupInfo win
     * over the database.
     */
    private void initOther() {
        List<DbLair> lairs = DBHelper.getInstance(mContext).queryWhere(DbLair.class, groupIdWhere(groupId));
        if (lairs != null && lairs.size() > 0) {
            DbLair lair = lairs.get(lairs.size() - 1);
            creatorId = lair.getCreatorId();
            if (isCost.equals("")) {
                isCost = lair.getIsCost();
            }
            if (authority.equals("")) {
                authority = lair.getAuthority();
            }

            if (mAdapter != null) {
                mAdapter.setCreateId(creatorId);
                mAdapter.setAdviserType(lair.getAdviserType());
            }
        }
    }

    /**
     * sqlEscapeString wraps the value in single quotes and doubles any quote inside, so id ab'c
     * becomes groupId = 'ab''c'. A null id becomes the text 'null' through String.valueOf.
     */
    private static String groupIdWhere(String id) {
        return "groupId = " + DatabaseUtils.sqlEscapeString(String.valueOf(id));
    }

    /**
     * A join takes priority: when isJoin is set, only the join notice is sent and no latest
     * messages are fetched here. Otherwise the conversation is chosen by the same isCost and
     * authority rule used for history and sending.
     */
    private void getLastMsg() {

        if (isCost != null) {
            if (isJoin) {
                mJoinMsg();
            } else {

                if (!StringUtils.isEmpty(isCost)) {
                    //私聊 最新消息
                    if (isCost.equals("1") && StringUtils.isNotEmpty(authority)
                            && authority.equals("1")) {
                        getLatestMsg(Conversation.ConversationType.PRIVATE, creatorId);
                    }

                    //群聊 最新消息
                    if (!isCost.equals("1")) {
                        getLatestMsg(Conversation.ConversationType.GROUP, groupId);
                    }
                }

            }
        }
    }

    public void setAdviserType(String adviserType) {
        if (mAdapter != null) {
            mAdapter.setAdviserType(adviserType);
        }
    }

    /**
     * Overwrites all four group values, including isCost and authority, which initOther would not
     * replace, and then starts the first load through getLastMsg.
     */
    public void setGroupInfo(String createId, String authority, String isCost, String gname) {
        //群分类 管理 全局变量
        this.creatorId = createId;
        this.authority = authority;
        this.isCost = isCost;
        this.groupName = gname;
        if (mAdapter != null) {
            mAdapter.setCreateId(creatorId);
        }
        getLastMsg();
    }

    //最后未读信息
    public int setUnReadCount(int count) {
        // The first call sets pageSize to a non-zero count so the first load covers all unread
        // messages. A zero count keeps the current value, and every later call resets it to 10.
        // For example, calls with 25 and then 25 return 25 and then 10.
        if (isFirst) {
            isFirst = false;
            if (count != 0) {
                pageSize = count;
            }
        } else {
            pageSize = 10;
        }
        return pageSize;
    }

    /**
     * 降下表情及输入法
     */
    private void hidePop() {
        hideEmoji();
        AdvUtils.showSoftKeyBoard(mContext, listView, false);
    }

    private void hideEmoji() {
        isShowEmoji = false;
        emojiView.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.emoji://显示表情

                StockHelper.LV3 = "05";
                StockUtils.record(mContext, 3);

                //避免重复创建
                if (mEmojiHelper == null) {
                    mEmojiHelper = new EmojiSelectHelper(mContext, emojiView);
                    mEmojiHelper.setFaceOpreateListener(mOnEmojiOprateListener);
                }

                // The button toggles the panel. When opening it, the keyboard is hidden first so
                // the two do not show together, and the list scrolls to its end.
                if (isShowEmoji) {
                    hideEmoji();
                } else {
                    AdvUtils.showSoftKeyBoard(mContext, emojiView, false);
                    isVoice = false;
                    isShowEmoji = true;
                    emojiView.setVisibility(View.VISIBLE);
                    inputText.setVisibility(View.VISIBLE);
                    listView.getRefreshableView().setSelection(mAdapter.getCount());
                }
                break;
            // Both send buttons share one path; send is shown only while the input has text, and
            // sendBtn is not touched by the text watcher.
            case R.id.send_btn:
            case R.id.send://发送文本
                StockHelper.LV3 = "06";
                StockUtils.record(mContext, 3);

                //登录与否 是否游客
                if (PersonalCenterApp.getUSER().getIs_visitor() == 1) {
                    new AlertDialog(mContext).builder().setCancelable(false).setTitle("提示")
                            .setMsg("您未登录,请先登录")
                            .setPositiveButton("登录", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent it = new Intent(mContext, PersonalCenterLoginActivity.class);
                                    mContext.startActivity(it);
                                }
                            })
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getActivity().finish();
                                }
                            }).show();
                } else {

                    //判断rm token状况
                    if (HomeHelper.RM_TOKEN_ERROT) {
                        showToast("圈子暂不可用，请尝试重新登录");
                    } else {
                        mSend();
                    }
                }
                break;
        }
    }

    /**
     * Shows the send button for any non-empty text, including text that is only spaces.
     */
    private void isShowSendBtn(CharSequence s) {
        if (s.length() > 0) {
            send.setVisibility(View.VISIBLE);
        } else {
            send.setVisibility(View.GONE);
        }
    }

    private class txtChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            isShowSendBtn(s);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }


    //发送文字
    private void mSend() {
        // Checks the visitor flag again, this time on the snapshot taken in initData. Empty
        // converted text sends nothing, and isPullDown is cleared so the list scrolls to the end
        // when the message arrives.
        if (user.getIs_visitor() == 0) {
            //发送文字
            String inputStr = EmojiParseUtil.convertToMsg(inputText.getText());
            if (!StringUtils.isEmpty(inputStr)) {
                isPullDown = false;
                mSendTextMsg(inputStr);
            }
        } else {
            Toast.makeText(mContext, "您尚未登录~", Toast.LENGTH_SHORT).show();
        }
    }

    //最新信息
    private void getLatestMsg(Conversation.ConversationType cType, String id) {
        // If the RongIM client is not available, nothing is requested and the list stays as it is.
        if (RongIMClient.getInstance() != null) {
            RongIMClient.getInstance().getLatestMessages(cType, id, pageSize, new RongIMClient.ResultCallback<List<Message>>() {
                @Override
                public void onSuccess(List<Message> messages) {
                    if (messages != null && messages.size() > 0) {
                        // A non-empty result replaces mList entirely; an empty result or an error
                        // leaves the current list unchanged.
                        mList = messages;
                        setRefresh(mList);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
        }
    }

    //历史记录
    private void getHisMsg(Conversation.ConversationType cType, String id, int oldMsgId) {
        if (RongIMClient.getInstance() != null) {
            // Always asks for 10 older messages, so an enlarged unread page size affects only the
            // first latest-message load.
            pageSize = 10;
            RongIMClient.getInstance().getHistoryMessages(cType, id, oldMsgId, pageSize, new RongIMClient.ResultCallback<List<Message>>() {
                @Override
                public void onSuccess(List<Message> messages) {
                    // The pull indicator is stopped in both the success and the error callback so
                    // it never stays spinning after a reply.
                    listView.onRefreshComplete();
                    if (messages != null && messages.size() > 0) {
                        // The batch is reversed and then inserted in front of the existing
                        // messages; its new first element becomes mOldMsgId in setRefresh, and the
                        // next pull continues from there.
                        Collections.reverse(messages);
                        mList.addAll(0, messages);
                        setRefresh(mList);
                    } else {
                        showToast("没有更多消息了~");
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    listView.onRefreshComplete();
                }
            });
        }
    }

    /**
     * 保存消息到服务器
     *
     * @param mc
     */
    private void saveMsgToServer(final MessageContent mc) {
        // With no network connection, a notice is shown and the message is dropped, not queued.
        if (!AdvUtils.isNetWorkConnected(mContext)) {
            AdvUtils.showNetBad(mContext);
        } else {
            String type = "";
            String content = "";
            String toUser = "";
            // For a private chat, type is "1" and toUser is the creator; for a group chat, type is
            // "2" and toUser stays empty. When isCost is empty, no request is made and the message
            // is not sent.
            if (!StringUtils.isEmpty(isCost)) {
                if (isCost.equals("1") && StringUtils.isNotEmpty(authority)
                        && authority.equals("1")) {//私聊
                    type = "1";
                    toUser = creatorId;
                }

                if (!isCost.equals("1")) {//群聊
                    type = "2";
                }

                if (mc instanceof TextMessage) {
                    content = ((TextMessage) mc).getContent();
                }

                if (mc instanceof ImageMessage) {
                    // String concatenation turns a null remote URI into the text "null". Message
                    // types other than text and image, such as voice and the join notice, are
                    // posted with empty content.
                    content = "" + ((ImageMessage) mc).getRemoteUri();
                }

                String url = "http://api.advisor.example/niuGroupContent/pushNiuGroupContent";
                Map<String, Object> map = new HashMap<>();
                map.put("userId", PersonalCenterApp.getUSER().getCid());
                map.put("niuGroupId", groupId); //群ID
                map.put("content", content); //消息内容
                map.put("fromUser", PersonalCenterApp.getUSER().getCid()); //用户
                map.put("toUser", toUser);  //创建者id
                map.put("type", type);
                map.put("status", "0");
                // Parameters go through SsoEncrypts.encryptParams before the POST. Only a
                // resultCode of "0000" passes the message on to mSendMsg; any other code shows the
                // server's resultMsg, and a reply that cannot be parsed is only printed.
                XUtils.send(HttpRequest.HttpMethod.POST, url, SsoEncrypts.encryptParams(map),
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                Log.e("======", "onSuccess: " + responseInfo.result.toString());
                                try {
                                    JSONObject obj = new JSONObject(responseInfo.result.toString());
                                    if (obj.getString("resultCode").equals("0000")) {
                                        mSendMsg(mc);
                                    } else {
                                        AdvUtils.showDateError(mContext, obj.getString("resultMsg"));
                                    }
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                showToast("消息发送失败，请重试");
                            }
                        });
            }
        }
    }

    /**
     * @param mc
     * @Title: mSendMsg
     * @Description: 发送消息
     */
    private void mSendMsg(final MessageContent mc) {
        if (!StringUtils.isEmpty(isCost)) {
            if (RongIM.getInstance() != null
                    && RongIM.getInstance().getRongIMClient() != null) {

                // The conversation type and target are picked with the same isCost and authority
                // rule as in saveMsgToServer.
                Conversation.ConversationType cType = null;
                String id = "";
                //私聊
                if (isCost.equals("1") && authority.equals("1")) {
                    cType = Conversation.ConversationType.PRIVATE;
                    id = creatorId;
                }

                if (!isCost.equals("1")) {//群聊
                    cType = Conversation.ConversationType.GROUP;
                    id = groupId;
                }

                RongIMClient.getInstance().sendMessage(cType, id, mc,
                        null, null, new RongIMClient.SendMessageCallback() {
                            @Override
                            public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                                Log.e(TAG, "onError1: " + errorCode);
                            }

                            @Override
                            public void onSuccess(Integer integer) {
                                Log.e(TAG, "onSuccess: " + integer);
                            }
                        }, new RongIMClient.ResultCallback<Message>() {
                            @Override
                            public void onSuccess(Message message) {
                                // The input is cleared only when this callback succeeds, so the
                                // typed text is kept if the send fails.
                                inputText.setText("");
                                sendOnSuccse(message);
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                Log.e(TAG, "onError2: " + errorCode);
                            }
                        });
            }
        }
    }

    //自定义 extra ；群Id、昵称、cid
    private String setExtra() {
        // Builds the JSON extra attached to text, voice and image messages. Both name and userId
        // are set to the user's cid, and the portrait is added only when the user info has a
        // non-empty head picture.
        Extra extra = new Extra();
        extra.setGroupId(groupId);
        if (PersonalCenterApp.getUSER().getCid() != null) {
            extra.setName(PersonalCenterApp.getUSER().getCid());
            extra.setUserId(PersonalCenterApp.getUSER().getCid());
        }

        if(PersonalCenterApp.getMyUserInfo() != null) {
            String por = PersonalCenterApp.getMyUserInfo().getHeadpic();
            if (StringUtils.isNotEmpty(por)) {
                extra.setPortraitUri(por);
            }
        }

        String json = gson.toJson(extra);
        return json;
    }

    private void mJoinMsg() {
        // The notice uses the user's cid and the text " 加入了 " plus groupName. It carries no extra,
        // and because it is neither text nor image, saveMsgToServer posts it with empty content.
        CommandNotificationMessage cmdNtfMsg = CommandNotificationMessage.obtain(user.getCid(), " 加入了 " + groupName);

        cmdNtfMsg.setUserInfo(AdvUtils.initUserInfo());
        saveMsgToServer(cmdNtfMsg);
    }

    /**
     * @param msg
     * @Title: mSendTextMsg
     * @Description: 发送文字消息
     */
    private void mSendTextMsg(String msg) {
        TextMessage textMessage = TextMessage.obtain(msg);
        textMessage.setUserInfo(AdvUtils.initUserInfo());
        textMessage.setExtra(setExtra());
        saveMsgToServer(textMessage);
    }

    /**
     * @param seconds
     * @param filePath
     * @Title: mSendVoiceMsg
     * @Description: 发送语音消息
     */
    private void mSendVoiceMsg(float seconds, String filePath) {
        File voiceFile = new File(filePath);
        // The duration is cut to whole seconds, so 3.9 seconds is sent as 3.
        VoiceMessage vocMsg = VoiceMessage.obtain(Uri.fromFile(voiceFile), (int) seconds);
        vocMsg.setUserInfo(AdvUtils.initUserInfo());
        vocMsg.setExtra(setExtra());
        saveMsgToServer(vocMsg);
    }


    private ActionSheet.ActionSheetListener mActionSheetListener = new ActionSheet.ActionSheetListener() {
        @Override
        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
        }

        @Override
        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
            // Index 0 is the first listed button, the camera, and index 1 is the album; this
            // matches the order given to setOtherButtonTitles in showActionSheet.
            switch (index) {
                case 0:
                    try {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File mfile = new File(Environment.getExternalStorageDirectory() + "/TTN");
                        if (!mfile.isDirectory()) {
                            mfile.mkdir();
                        }
                        // The photo is written to Filedata.jpg at the root of external storage,
                        // overwriting any earlier capture. The URI is kept in imgUri for
                        // onActivityResult.
                        imgUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "Filedata.jpg"));
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
                        cameraIntent.putExtra("android.intent.extra.screenOrientation", 0);
                        // An ActivityNotFoundException is caught when no app can handle the camera
                        // intent, so tapping the option then does nothing visible.
                        startActivityForResult(cameraIntent, CAMERA_WITH_DATA);

                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;

                case 1:
                    try {
                        Intent it = new Intent(Intent.ACTION_GET_CONTENT);
                        it.setType("image/*");
                        startActivityForResult(it, PHOTO_PICKED_WITH_DATA);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    public void showActionSheet() {
        // The theme is set on the context before the builder is created so the sheet is built with
        // that style; the sheet uses the child fragment manager of this fragment.
        mContext.setTheme(R.style.ActionSheetStyleIOS7);
        ActionSheet.Builder builder = ActionSheet.createBuilder(mContext, getChildFragmentManager());
        builder.setCancelButtonTitle(getResources().getString(R.string.cancel));
        builder.setOtherButtonTitles(getResources().getString(R.string.photo), getResources().getString(R.string.choose_from_album));
        builder.setCancelableOnTouchOutside(true);
        builder.setListener(mActionSheetListener).show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored. A camera result uses imgUri, stored before
        // launch, while an album result must first be turned into a file path.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CAMERA_WITH_DATA:
                    toUploadImg(imgUri);
                    break;
                case PHOTO_PICKED_WITH_DATA:
                    if (data != null && resultCode == Activity.RESULT_OK) {
                        String imagePath = obtainImagePathFromAlbum(data);
                        if (imagePath != null) {
                            // Uri.parse on a plain file path gives a URI whose string is that same
                            // path, which toUploadImg then uses as-is.
                            toUploadImg(Uri.parse(imagePath));
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Looks up the DATA column of the picked item. Returns null when the query gives no cursor,
     * when the column is missing or when there are no rows; the finally block always closes the
     * cursor.
     */
    private String obtainImagePathFromAlbum(Intent data) {
        Uri uri = data.getData(); //URI of Image.
        ContentResolver cr = mContext.getContentResolver();
        Cursor c = cr.query(uri, null, null, null, null);
        if (c == null) {
            return null;
        }
        try {
            int idx = c.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            if (idx < 0 || !c.moveToFirst()) {
                return null;
            }
            return c.getString(idx);
        } finally {
            c.close();
        }
    }

    private void toUploadImg(final Uri uri) {
        // Compression and upload run on a new background thread because XUtils.HttpUpLoadFile
        // returns its result directly. Any exception is printed and the image is dropped.
        new Thread() {
            public void run() {
                try {
                    String filepath;
                    if (StringUtils.isNotEmpty(uri.toString())) {
                        filepath = uri.toString();
                        if (filepath != null && filepath.length() > 0) {
                            String img = filepath.replace("file://", "");
                            img = ImageCompressUtil.compress(getActivity(), img, "0");
                            upLoadLairImg(img);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Runs on the upload thread started by toUploadImg. It expects JSON with a "url" field; a
     * reply that cannot be parsed is only printed, and no message is sent.
     */
    public void upLoadLairImg(String filePath) {
        String url = "http://api.advisor.example/niuGroup/upload";
        String result = XUtils.HttpUpLoadFile(mContext, url, filePath);
        try {
            JSONObject json = new JSONObject(result);
            String local = json.getString("url");
            // The thumbnail URL is derived by removing every ".jpg" and appending
            // "-thumbnail.jpg". For example, host/p/a.jpg becomes host/p/a-thumbnail.jpg.
            String thum = local.replace(".jpg", "") + "-thumbnail.jpg";
            mSendImageMsg(Uri.parse(thum), Uri.parse(local));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    private void mSendImageMsg(Uri thumUri, Uri localUri) {
        // The uploaded URL is passed as the second URI, and the derived thumbnail URL as the
        // first.
        ImageMessage imageMsg = ImageMessage.obtain(thumUri, localUri, false);
        imageMsg.setUserInfo(AdvUtils.initUserInfo());
        imageMsg.setExtra(setExtra());
        saveMsgToServer(imageMsg);
    }


    private EmojiSelectHelper.OnEmojiOprateListener mOnEmojiOprateListener = new EmojiSelectHelper.OnEmojiOprateListener() {
        @Override
        public void onEmojiSelected(SpannableString spanEmojiStr) {
            if (spanEmojiStr != null) {
                inputText.append(spanEmojiStr);
            }
        }

        @Override
        public void onEmojiDeleted() {
            // Deleting at the cursor: when the character before it is "]", the text back to the
            // preceding "[" is removed as one emoji code. For example, "hi[smile]" with the cursor
            // at 9 finds "[" at 2 and leaves "hi". Otherwise one character is removed, and at
            // cursor 0 nothing happens.
            int selection = inputText.getSelectionStart();
            String text = inputText.getText().toString();
            if (selection > 0) {
                String text2 = text.substring(selection - 1, selection);
                if ("]".equals(text2)) {
                    int start = text.lastIndexOf("[", selection - 1);
                    int end = selection;
                    inputText.getText().delete(start, end);
                } else {
                    inputText.getText().delete(selection - 1, selection);
                }
            }
        }
    };


    @Override
    protected void doAction(Intent intent) {
        Log.e(TAG, "------查看所有接收到广播---------");
        // Incoming messages are ignored until isCost is known; isPullDown is cleared so an
        // accepted message scrolls the list to the end.
        if (!StringUtils.isEmpty(isCost)) {
            Message msg = intent.getParcelableExtra("GROUP_MSG_KEY");
            isPullDown = false;

            //私聊：1
            if (isCost.equals("1")) {
                // In private mode, a message is accepted only when authority is "1" and the sender
                // is either the current user or the group creator.
                if (authority.equals("1") && (msg.getSenderUserId().equals(user.getCid()) || msg.getSenderUserId().equals(creatorId))) {
                    mList.add(msg);
                    setRefresh(mList);
                }
            } else {
                // In group mode, only messages whose target is this screen's groupId are added.
                if (msg.getTargetId().equals(groupId)) {
                    mList.add(msg);
                    setRefresh(mList);
                }
            }
        }
    }


    /**
     * Runs on mHandler's thread. It notifies the adapter and then jumps either to the top after a
     * history page or to the end for new messages.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mAdapter.notifyDataSetChanged();
            if (isPullDown) {
                listView.getRefreshableView().setSelection(0);
            } else {
                listView.getRefreshableView().setSelection(mAdapter.getCount());
            }

        }
    };


    private void sendOnSuccse(Message message) {
        // The sent message is broadcast under GROUP_MSG_KEY, the same extra doAction reads,
        // instead of being added to mList directly here.
        Intent intent = new Intent("GROUP_RECEIVE_MSG");
        Bundle bundle = new Bundle();
        bundle.putParcelable("GROUP_MSG_KEY", message);
        intent.putExtras(bundle);
        mContext.sendBroadcast(intent); //发送广播

        Log.e(TAG, "sendOnSuccse: 消息发送成功-发送广播");

        String gName = "";
        //刷新 消息中心
        List<DbLair> lairs = DBHelper.getInstance(mContext).queryWhere(DbLair.class, groupIdWhere(message.getTargetId()));
        if (lairs != null && lairs.size() > 0) {
            DbLair lair = lairs.get(lairs.size() - 1);
            gName = lair.getGroupName();
        }

        // An empty or missing stored name triggers the network lookup; otherwise the stored name
        // is used at once.
        if (StringUtils.isEmpty(gName)) {
            getGroupInfo(mContext, message);
        } else {
            updateMsgCenter(message, gName);
        }
    }

    private void updateMsgCenter(Message message, String gName) {
        // Text is recorded as "name:content", so group Alpha and text hi give "Alpha:hi"; an image
        // is recorded as "name:[图片]". Other content types are not recorded.
        MessageContent content = message.getContent();
        if (content instanceof TextMessage) {
            StockUtils.recordMessageStatus(gName + ":" + ((TextMessage) content).getContent(), 1, message.getReceivedTime(), 6, 1);
        }

        if (content instanceof ImageMessage) {
            StockUtils.recordMessageStatus(gName + ":[图片]", 1, message.getReceivedTime(), 6, 1);
        }
    }

    //设置是否需要刷新 listView
    private void setRefresh(List<Message> mList) {
        // The adapter is given mList itself, and the first element's id becomes the paging point
        // for history. An empty or null list only resets mOldMsgId.
        if (mList != null && mList.size() > 0) {
            mAdapter.setmList(mList);
            refreshAdapter();
            // Taken after the adapter refresh is posted, but the refresh only runs later on the
            // handler thread.
            mOldMsgId = mList.get(0).getMessageId();
            Log.e(TAG, "setRefresh: mOldMsgId = " + mOldMsgId);
        } else {
            mOldMsgId = 0;
        }
    }

    private void refreshAdapter() {
        // The extra thread only posts the runnable; notifyDataSetChanged and the scroll still run
        // on mHandler's thread, after the current callback returns.
        Thread mThread = new Thread() {
            public void run() {
                mHandler.post(runnable);
            }
        };
        mThread.start();
    }


    private void getGroupInfo(final Context cxt, final Message message) {
        if (!AdvUtils.isNetWorkConnected(cxt)) {
            AdvUtils.showNetBad(cxt);
        } else {
            String url = "http://api.advisor.example/niuGroup/view";
            Map<String, String> map = new HashMap<>();
            // The request uses this screen's groupId rather than the message's target id, and a
            // failed request is silently ignored.
            map.put("groupId", groupId);
            map.put("userId", PersonalCenterApp.getUSER().getCid());
            XUtils.send(HttpRequest.HttpMethod.POST, url, map, new RequestCallBack() {
                @Override
                public void onSuccess(ResponseInfo responseInfo) {
                    getGroupInfoDone(cxt, responseInfo.result.toString(), message);
                }

                @Override
                public void onFailure(HttpException e, String s) {
                }
            });
        }
    }


    private void getGroupInfoDone(Context cxt, String result, Message message) {
        // An empty reply is ignored. With resultCode "0000", the group data is saved through
        // AdvUtils.saveGroupInfo and its "name" is used for the message center; other codes show
        // the server's resultMsg as a toast.
        if (!StringUtils.isEmpty(result)) {
            JSONObject obj = null;
            try {
                obj = new JSONObject(result);
                // A reply without resultCode, resultData or name throws JSONException, which is
                // only printed, so the message center is not updated.
                if ("0000".equals(obj.getString("resultCode"))) {
                    JSONObject data = obj.getJSONObject("resultData");
                    AdvUtils.saveGroupInfo(cxt, data);
                    if (StringUtils.isNotEmpty(data.toString())) {
                        updateMsgCenter(message, data.getString("name"));
                    }
                } else {
                    Toast.makeText(cxt, obj.getString("resultMsg"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Treats the soft keyboard as open when the visible part of the window is less than 80% of the
     * decor view's height.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        private Rect decorRect;
        private int decorHight;
        private int decorDisHight;

        @Override
        public void onGlobalLayout() {
            decorRect = new Rect();
            decorView.getWindowVisibleDisplayFrame(decorRect);
            decorDisHight = decorRect.bottom - decorRect.top;
            decorHight = decorView.getHeight();

            // For example, a decor height of 2000 px with a visible frame of 1100 px gives 0.55,
            // which counts as keyboard open; a frame of 1900 px gives 0.95, which counts as
            // closed. While it is open, the list is kept scrolled to the end.
            if ((double) decorDisHight / (double) decorHight < 0.8) {
                decorVisiable = true;
            } else {
                decorVisiable = false;
            }
            if (decorVisiable) {
                listView.getRefreshableView().setSelection(mAdapter.getCount());
            }
        }
    };


    @Override
    public void onPause() {
        super.onPause();
        try {
            //登录用户才把本地消息标记为已读
            if (PersonalCenterApp.getUSER().getIs_visitor() == 0) {
                String path = "/data/data/com.velrodor/files/YOUR_RONG_APP_KEY/" +
                        PersonalCenterApp.getUSER().getCid() + "/storage";
                // The database is closed in the finally block even if an update fails, and any
                // exception in the whole method is caught and printed, so pausing never fails.
                if (!path.contains("/null/")) {
                    SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
                    try {
                        db.execSQL("UPDATE RCT_MESSAGE SET read_status = '1' where target_id = ?", new Object[]{String.valueOf(creatorId)});
                        db.execSQL("UPDATE RCT_MESSAGE SET read_status = '1' where target_id = ?", new Object[]{String.valueOf(groupId)});
                    } finally {
                        db.close();
                    }
                }
            }
            // Records status 1 when any RongIM messages are still unread and 0 otherwise, using
            // the count read after the updates above.
            int unReadCount = AdvUtils.getRmMsgUnreadCount();
            StockUtils.recordMessageStatus("", unReadCount > 0 ? 1 : 0, 0L, 6, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
