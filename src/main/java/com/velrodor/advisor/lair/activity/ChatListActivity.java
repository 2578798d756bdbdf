/*
 * Shows the signed-in user's group chat conversations from the RongIM client as a pull-to-refresh
 * list, or a login prompt for visitors. getConvationList rebuilds the list on every resume, on
 * each pull-down, on each GROUP_RECEIVE_MSG broadcast and after a delete is confirmed. It keeps
 * one row per groupId that has a matching DbLair row in the local database and hands the rows to
 * the adapter. Tapping a row opens LairChatActivity for that group, and a long press asks before
 * removing that group conversation. The receiver registered in onCreate is unregistered in
 * onDestroy.
 */
package com.velrodor.advisor.lair.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.advisor.base.activity.AdvBaseFragActivity;
import com.velrodor.advisor.base.util.AdvUtils;
import com.velrodor.advisor.lair.adapter.ChatListAdapter;
import com.velrodor.advisor.lair.entity.DbLair;
import com.velrodor.advisor.lair.entity.MConversation;
import com.velrodor.db.DBHelper;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.activity.PersonalCenterLoginActivity;
import com.velrodor.trade.dialog.AlertDialog;
import com.velrodor.trade.util.CommonUtil;
import com.velrodor.trade.util.StringUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.CommandNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@ContentView(R.layout.chat_list_activity)
public class   ChatListActivity extends AdvBaseFragActivity implements View.OnClickListener {

    private Context mContext;
    @ViewInject(R.id.title_tv)
    private TextView title;
    @ViewInject(R.id.back_btn)
    private ImageButton back;
    @ViewInject(R.id.chat_listview)
    private PullToRefreshListView listView;

    /**
     * Each successful fetch builds this list anew before it goes to the adapter, so a fetch
     * replaces the rows rather than adding to them.
     */
    private List<MConversation> list;
    private ChatListAdapter adapter;
    @ViewInject(R.id.no_data_layout)
    private LinearLayout mNoDataLayout;
    @ViewInject(R.id.progressbar_loading)
    private CircularProgressView mProgressBar;
    @ViewInject(R.id.no_data_txt)
    private TextView noDataTextView; // 空界面提示
    @ViewInject(R.id.go_btn)
    private Button mGoLoginBtn; // 去登陆按钮
    @ViewInject(R.id.login_txt)
    private TextView mLoginTextView; // 登陆显示界面上方的文字

    // 消息接收广播
    private BaseMessageReceiver messageReceiver;

    String TAG = "ChatListActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        initList();
        // The receiver stays registered until onDestroy, so broadcasts that arrive while the
        // screen is paused still start a fetch.
        registerReceiver();
    }

    public void initList() {
        title.setText("圈子消息");
        back.setOnClickListener(this);
        mLoginTextView.setText("登录后即可加入");
        // The adapter starts with an empty list so the view has an adapter before the first fetch
        // answers.
        adapter = new ChatListAdapter(new ArrayList<MConversation>(), mContext);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new OnItemClick());
        // The long-click listener goes on the inner ListView from getRefreshableView, while the
        // item click listener is set through the wrapper.
        listView.getRefreshableView().setOnItemLongClickListener(new OnItemLongClick());
        // Only a pull down from the top refreshes, and the pull-up callback below is left empty.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getConvationList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        StockHelper.LV2 = "09";
        StockUtils.record(mContext, 2);
        // Fetching on every resume makes the list catch up with conversations that changed while
        // another screen was open.
        getConvationList();
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        }
        // mGoLoginBtn gets this listener only in the visitor branch of getConvationList.
        if(v == mGoLoginBtn){
            startActivity(new Intent(mContext,PersonalCenterLoginActivity.class));
        }
    }

    /**
     * 获取会话列表
     */
    private void getConvationList() {
        // Any is_visitor value other than 0 gets the login prompt and sends no conversation
        // request; only 0 reaches the RongIM fetch.
        if(PersonalCenterApp.getUSER().getIs_visitor()!=0){
            noDataTextView.setText("您还没有加入任何圈子哦~");
            listView.setVisibility(View.GONE);
            mNoDataLayout.setVisibility(View.VISIBLE);
            mLoginTextView.setVisibility(View.VISIBLE);
            mGoLoginBtn.setVisibility(View.VISIBLE);
            mGoLoginBtn.setOnClickListener(this);

        } else {
            noDataTextView.setText("您还没有收到任何消息哦~");
            // 设置当前用户信息
            RongIM.getInstance().setCurrentUserInfo(AdvUtils.initUserInfo());
            // The callback runs later, and every list or empty-view update for a non-visitor
            // happens inside it.
            RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
                @Override
                public void onSuccess(List<Conversation> conversations) {
                    try {
                        Log.e(TAG, "onSuccess: getConvationList ");
                        // The refresh indicator is stopped first, so it also stops when building
                        // the list throws below.
                        listView.onRefreshComplete();
                        // When conversations is null or empty this list stays empty and the
                        // empty-state block after the loop runs.
                        list = new ArrayList<MConversation>();
                        // The first conversation whose object name is RC:TxtVelroDorMsg sets this
                        // and is not listed. Later conversations with that name go through the
                        // extra check like any other.
                        boolean isHadTTN = false;
                        if(conversations!=null&&conversations.size()>0) {
                            listView.setVisibility(View.VISIBLE);
                            mNoDataLayout.setVisibility(View.GONE);
                            int i;
                            for (i = 0; i < conversations.size(); i++){

                                Conversation c = conversations.get(i);
                                //判断此条会话是否是空消息；是就移除
                                if(c.getObjectName().equals("s:empty")){
                                    // Removing from the list being scanned shifts the rest left,
                                    // so i steps back to visit the element that moved into slot i.
                                    conversations.remove(i);
                                    i--;
                                    continue;
                                }
                                MConversation mc  = new MConversation();
                                // A conversation marked read shows zero unread even when the
                                // client reports a count.
                                boolean isRead =  c.getReceivedStatus().isRead();
                                int unReadCount = c.getUnreadMessageCount();
                                if(isRead){
                                    unReadCount = 0;
                                }
                                mc.setLatestMessage(c.getLatestMessage());
                                mc.setUnreadMessageCount(unReadCount);
                                mc.setReceivedTime(c.getReceivedTime());
                                mc.setSentTime(c.getSentTime());
                                mc.setConversationType(c.getConversationType());
                                //检测消息是不是全部为通知消息，如果全部是清空首页消息;
                                if(c.getObjectName().equalsIgnoreCase("RC:TxtVelroDorMsg")&&isHadTTN==false){
                                    isHadTTN = true;
                                } else {
                                    String extra = "";
                                    MessageContent cont = c.getLatestMessage();
                                    if(cont instanceof TextMessage){
                                        extra = ((TextMessage)cont).getExtra();
                                    } else if(cont instanceof ImageMessage){
                                        extra = ((ImageMessage)cont).getExtra();
                                    } else if(cont instanceof CommandNotificationMessage){
                                        // Command notification conversations are never listed. Any
                                        // other content type keeps extra empty and is dropped by
                                        // the check below.
                                        continue;
                                    }
                                    // Messages without an extra carry no groupId and are not
                                    // listed. A non-empty extra without "groupId" is skipped
                                    // and not listed.
                                    if(!StringUtil.isEmpty(extra)){
                                        // An extra that is not JSON throws here. The catch then
                                        // ends the whole loop, and the adapter keeps showing its
                                        // previous rows.
                                        JSONObject obj = new JSONObject(extra);
                                        if(!obj.has("groupId")){
                                            continue;
                                        }
                                        String gId = obj.getString("groupId");
                                        boolean isSameLair = false;
                                        // The rows already added are scanned, so each groupId
                                        // appears at most once and the first conversation for it
                                        // in the client's order wins.
                                        for (int j = 0; j < list.size(); j++) {
                                            if(gId.equals(list.get(j).getTargetId())){
                                                isSameLair = true;
                                            }
                                        }
                                        if(!isSameLair){
                                            // 转义双引号，防止 groupId 改变查询条件
                                            String safeId = gId.replace("\"", "\"\"");
                                            List<DbLair> lairs = DBHelper.getInstance(mContext).queryWhere(DbLair.class, "groupId = \""+safeId+"\"");
                                            // A group with no local DbLair row is not shown. When
                                            // several rows match, the last one returned supplies
                                            // the name, creator and portrait.
                                            if(lairs!=null&&lairs.size()>0) {
                                                DbLair lair = lairs.get(lairs.size() - 1);
                                                mc.setCreator(lair.getCreator());
                                                mc.setCreatorId(lair.getCreatorId());
                                                mc.setPortraitUrl(lair.getPortraitUrl());
                                                mc.setGroupName(lair.getGroupName());
                                                // targetId is the groupId from the extra, not the
                                                // conversation's own target. The duplicate check
                                                // above and both item handlers rely on it.
                                                mc.setTargetId(gId);
                                                list.add(mc);
                                            }
                                        }
                                    }
                                }

                            }
                            adapter.setList(list);
                            adapter.notifyDataSetChanged();
                            //融云消息记录
                            for (i = 0; i < list.size(); i++) {
                                // Only the first row whose latest message is text or image is
                                // recorded, as groupName:content. For example, group A with text
                                // hi gives A:hi, and an image gives A:[图片].
                                MessageContent c = list.get(i).getLatestMessage();
                                if (c instanceof TextMessage) {
                                    StockUtils.recordMessageStatus(list.get(i).getGroupName()+":" + ((TextMessage) c).getContent(), 0, list.get(i).getReceivedTime(), 6, 1);
                                    break;
                                } else if (c instanceof ImageMessage) {
                                    StockUtils.recordMessageStatus(list.get(i).getGroupName()+":[图片]", 0, list.get(i).getReceivedTime(), 6, 1);
                                    break;
                                }
                            }
                        }
                        // This runs both when the client returned nothing and when every
                        // conversation was filtered out. It hides the login widgets and calls
                        // StockUtils.clearMessage(6).
                        if(list.size()==0){
                            listView.setVisibility(View.GONE);
                            mNoDataLayout.setVisibility(View.VISIBLE);
                            mGoLoginBtn.setVisibility(View.GONE);
                            mLoginTextView.setVisibility(View.GONE);
                            StockUtils.clearMessage(6);
                        }
                    } catch (Exception e){
                        Log.e(TAG, "onSuccess: "+e.getMessage());
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    // On error the rows and the empty view stay as they were; only the refresh
                    // indicator is stopped.
                    listView.onRefreshComplete();
                    Log.e(TAG, "onError:getConvationList ");
                }
            });
        }
    }

    /**
     * 删除会话条目
     * @param targId
     */
    private void delMsgItem(String targId){
        // This removes a GROUP conversation only, and the result is only logged. The caller starts
        // its own refresh.
        RongIMClient.getInstance().removeConversation(Conversation.ConversationType.GROUP, targId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                Log.e(TAG, "onSuccess: removeConversation");
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.e(TAG, "onError: removeConversation");
            }
        });
    }

    /**
     * 注册消息接收广播;
     */
    public void registerReceiver(){
        messageReceiver = new BaseMessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("GROUP_RECEIVE_MSG");
        // The receiver is registered on this activity, and onDestroy unregisters the same instance
        // through messageReceiver.
        registerReceiver(messageReceiver,filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each time the screen leaves the foreground, an empty status with time 0 is recorded. The
        // next successful fetch records the first text or image row again.
        StockUtils.recordMessageStatus("", 0, 0, 6, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLoginTextView.setText("登录后即可设置");
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the call is wrapped.
        try {
            if (messageReceiver != null) {
                unregisterReceiver(messageReceiver);
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    /**
     * Each matching broadcast runs a full fetch; the action check repeats what the IntentFilter
     * already limits.
     */
    public  class BaseMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("GROUP_RECEIVE_MSG")){
                getConvationList();
            }

        }
    }

    private class OnItemLongClick implements AdapterView.OnItemLongClickListener {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // The index assumes one row ahead of the adapter items, so position 1 maps to adapter
            // index 0.
            final int index = position - 1;
            if (adapter.getList().get(index) != null) {
                final String targId = adapter.getList().get(index).getTargetId();
                new AlertDialog(mContext).builder().setMsg("确定删除该行吗？")
                        .setPositiveButton(getResources().getString(R.string.yes), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                delMsgItem(targId);
                                getConvationList();
                            }
                        }).setNegativeButton(getResources().getString(R.string.no), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
            }
            // Returning true consumes the long press, so no item click follows it.
            return true;
        }
    }

    private class OnItemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Rapid repeat taps are ignored, so only one chat screen opens.
            if (CommonUtil.isFastDoubleClick()) {
                return;
            }
            final int index = position - 1;
            if (adapter.getList().get(index) != null) {
                MConversation bean = adapter.getList().get(index);
                Intent intent = new Intent();
                intent.putExtra("unRead",bean.getUnreadMessageCount());
                intent.putExtra("name", bean.getGroupName());
                // groupId here is the id parsed from the message extra during the fetch.
                intent.putExtra("groupId",bean.getTargetId());
                intent.setClass(mContext, LairChatActivity.class);
                startActivity(intent);
            }
        }
    }


}
