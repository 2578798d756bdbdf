/*
 * Shows one chat group's details and lets the current user join, pay for, renew or leave it, or
 * turn its push notifications on and off. Each resume posts the group id from the intent to the
 * view endpoint, and setDetail parses the reply into the views and into cached fields such as the
 * creator, cost and isCost. The main button's label, chosen in setDetail, is what onClick later
 * reads to decide between joining, paying and quitting, so setDetail must have run before that
 * button acts. Joining and quitting keep the local DbLair and PushLair tables and the RongIM group
 * conversation in step with the server.
 */
package com.velrodor.advisor.lair.activity;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.advisor.base.activity.AdvBaseFragActivity;
import com.velrodor.advisor.base.http.XUtils;
import com.velrodor.advisor.base.util.AdvUtils;
import com.velrodor.advisor.genius.activity.AdvDetailActivity;
import com.velrodor.advisor.lair.entity.DbLair;
import com.velrodor.advisor.lair.entity.PushLair;
import com.velrodor.db.DBHelper;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.home.util.HomeHelper;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.activity.PersonalCenterLoginActivity;
import com.velrodor.trade.util.CommonUtil;
import com.velrodor.util.SsoEncrypts;
import com.velrodor.view.CircleImageView;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.lair_detail_activity)
public class LairDetailActivity extends AdvBaseFragActivity implements View.OnClickListener{

    @ViewInject(value = R.id.progressbar_loading)
    private CircularProgressView mProgressBar;
    @ViewInject(R.id.back_btn)
    private ImageButton back;

    @ViewInject(R.id.lair_icon)
    private CircleImageView lairIcon;
    @ViewInject(R.id.lair_detail_name)
    private TextView lairName;
    @ViewInject(R.id.lair_intro)
    private TextView lairIntro;

    @ViewInject(R.id.lair_label_layout)
    private LinearLayout labelLayout;

    @ViewInject(R.id.lair_create_name)
    private TextView createName;
    @ViewInject(R.id.lair_create_icon)
    private CircleImageView createIcon;
    @ViewInject(R.id.lair_create_info)
    private TextView createInfo;

    @ViewInject(R.id.lair_close_push_msg)
    private CheckBox closePush;
    @ViewInject(R.id.no_disturbing_layout)
    private RelativeLayout noDisLayout;
    @ViewInject(R.id.lair_detail_btn)
    private Button btn;

    private Context mContext;
    private String TAG = "LairDetailActivity ";
    /**
     * groupId comes from the launching intent in init; the fields below it are filled by setDetail
     * from the last detail reply. joinLair reads authority, endTime, isCost and cost from these
     * fields rather than from its parameters, and onClick reads createId, groupName and cost.
     */
    private String groupId;
    private String groupName;
    private String portraitUrl;
    private String create;
    private String adviserType;
    private String createId;
    private String isCost;
    private String cost;
    private String authority;
    private String endTime;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        init();
    }
    /**
     * Fetching in onResume, not only in onCreate, refetches the details whenever this page returns
     * to the foreground, such as after payment or login, so the button label matches the current
     * membership.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 数据统计部分
        StockHelper.LV1 = "36";
        StockHelper.LV2 = "07";
        StockUtils.record(mContext, 2);
        getLairDetail(getIntent().getStringExtra("groupId"));

    }

    private void init(){

        groupId = getIntent().getStringExtra("groupId");

        createName.setOnClickListener(this);
        createIcon.setOnClickListener(this);
        createInfo.setOnClickListener(this);

        btn.setOnClickListener(this);
        back.setOnClickListener(this);

        // A CheckBox flips its own checked state on a tap, but onClick then calls
        // initPushCheckBox, which resets the box to the stored status.
        closePush.setOnClickListener(this);

        initPushCheckBox();
    }

    /**
     * Builds a WHERE clause with the id quoted and escaped by sqlEscapeString, e.g. id ab'c gives
     * groupId = 'ab''c'. A null id becomes the quoted text 'null' through String.valueOf.
     */
    private static String groupIdWhere(String id){
        return "groupId = " + DatabaseUtils.sqlEscapeString(String.valueOf(id));
    }

    private void initPushCheckBox(){
        // Only a stored status of "1" checks the box. "0" or any other value, null included,
        // leaves it unchecked, because the literal is the receiver of equalsIgnoreCase.
        String status = AdvUtils.getPushStatus(mContext, groupId);
        if ("1".equalsIgnoreCase(status)){
            closePush.setChecked(true);
        }else{
            closePush.setChecked(false);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_btn:
                // 数据统计部分
                StockHelper.LV3 = "04";
                StockUtils.record(mContext,3);
                finish();
                break;
            case R.id.lair_create_name:
            case R.id.lair_create_icon:
            case R.id.lair_create_info:
                // 数据统计部分
                StockHelper.LV3 = "03";
                StockUtils.record(mContext, 3);
                Bundle b = new Bundle();
                b.putString("advisorId", createId);
                goActivity(AdvDetailActivity.class, b);
                break;
            case R.id.lair_close_push_msg:
                // Rapid repeat taps are ignored, so one tap flips the status once.
                if (!CommonUtil.isFastDoubleClick()){
                    List<PushLair> pushLairList = DBHelper.getInstance(mContext).queryWhere(PushLair.class, groupIdWhere(groupId));
                    // A PushLair row with status "0" is created first if missing, so the toggle
                    // below has a row to update. The first tap on a new group then moves it from
                    // "0" to "1".
                    if (pushLairList == null || pushLairList.size() == 0){
                        // 入库
                        DBHelper.getInstance(mContext).save(new PushLair(groupId, groupName, "0"));
                    }
                    if (AdvUtils.getPushStatus(mContext, groupId).equalsIgnoreCase("0")){
                        AdvUtils.updatePushStatus(mContext, groupId, "1");
                    }else{
                        AdvUtils.updatePushStatus(mContext, groupId, "0");
                    }

                    // Re-reads the stored status so the box shows what was saved rather than the
                    // state the tap gave it.
                    initPushCheckBox();
                }

                break;
            case R.id.lair_detail_btn:
                // A non-zero is_visitor value sends the user to login, and none of the button's
                // actions run.
                if (PersonalCenterApp.getUSER().getIs_visitor() != 0) {
                    goActivity(PersonalCenterLoginActivity.class);
                    return;
                }
                // The action is chosen from the label setDetail wrote. Plain "加入" joins a free
                // group. "续费", or a label with both "加入" and "¥" such as "加入（¥30/月）", goes to
                // payment. "退出" quits only when isCost is not "1". Any other label does nothing.
                String btnStr = btn.getText().toString();
                if("加入".equalsIgnoreCase(btnStr)){
                    // 数据统计部分
                    StockHelper.LV3="01";
                    StockUtils.record(mContext,3);
                    joinLair(PersonalCenterApp.getUSER().getCid(), groupName, groupId, portraitUrl, create, createId, adviserType);

                }else if("续费".equals(btnStr) || (btnStr.contains("加入") && btnStr.contains("¥"))){
                    AdvUtils.lairGoPay(mContext,groupId,groupName,cost);
                }else if("退出".equalsIgnoreCase(btnStr) && !isCost.equals("1")){
                    // 数据统计部分
                    StockHelper.LV3="02";
                    StockUtils.record(mContext,3);
                    exitLair(groupId);
                }
                break;
        }
    }

    /**
     * 获取圈子详情
     * @param groupId
     */
    private void getLairDetail(String groupId){

        if (!AdvUtils.isNetWorkConnected(mContext)) {
            AdvUtils.showNetBad(mContext);
            return;
        }

        // Shown here and hidden in both callbacks; a failed request shows no message and leaves
        // the previous details on screen.
        mProgressBar.setVisibility(View.VISIBLE);
        String url = "http://api.lair-service.example/niuGroup/view";
        Map<String, String> map = new HashMap<>();
        map.put("groupId", groupId);
        map.put("userId", PersonalCenterApp.getUSER().getCid());
        XUtils.send(HttpRequest.HttpMethod.POST, url, map, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                mProgressBar.setVisibility(View.GONE);
                setDetail(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    private void setDetail(String result){
        try {
            JSONObject obj = new JSONObject(result);
            // Any resultCode other than "0000" shows resultMsg and leaves every view and cached
            // field as it was.
            if (!"0000".equals(obj.getString("resultCode"))) {
                showToast(obj.getString("resultMsg"));
                return;
            }

            JSONObject data = obj.getJSONObject("resultData");
            if (data != null){
                groupName = data.getString("name");
                create = data.getString("userName");
                createId = data.getString("userId");
                cost = data.getString("cost");
                endTime = data.getString("endTime");
                // getString turns a JSON null into the text "null", which is why isCost and
                // authority are normalized below.
                isCost = data.getString("isCost");
                authority = data.getString("authority");
                // A "null" or "0" flag becomes "0"; e.g. a JSON null isCost reads as "null" and
                // ends as "0", giving the plain join or quit label. Any other value stays as sent,
                // but only "1" is treated as paid below.
                if (isCost.equals("null") || isCost.equals("0")){
                    isCost = "0";
                }
                if (authority.equals("null") || authority.equals("0")){
                    authority = "0";
                }
                lairName.setText(groupName);
                lairIntro.setText(data.getString("intro").trim());
                createName.setText(create);

                AdvUtils.setImg(lairIcon, data.getString("img"), mContext);

                // relation 2：未加入
                if (data.getString("relation").equalsIgnoreCase("2")){
                    // A paid group the user has not joined shows its price in the label, e.g. cost
                    // "30" gives "加入（¥30/月）". onClick routes that label to payment rather than to
                    // join.
                    if (isCost.equals("1")){
                        btn.setText("加入（¥" + cost + "/月）");
                    }else{
                        btn.setText("加入");
                    }
                    // The no-disturb row holding the push checkbox is shown only to members.
                    noDisLayout.setVisibility(View.GONE);
                }
                else{
                    // For members, paid groups offer renewal and free ones offer quitting.
                    if (isCost.equals("1")){
                        btn.setText("续费");
                    }else{
                        btn.setText("退出");
                    }
                    noDisLayout.setVisibility(View.VISIBLE);
                }

                // creator
                JSONObject userInfo = data.getJSONObject("userInfo");
                // portraitUrl and adviserType are cached for joinLair, which stores them in the
                // DbLair row.
                portraitUrl = userInfo.getString("avatar");
                AdvUtils.setImg(createIcon, portraitUrl, mContext);
                createInfo.setText(userInfo.getString("intro"));
                adviserType = userInfo.getString("adviserType");

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加入圈子
     * @param userId
     * @param groupName
     * @param groupId
     */
    private void joinLair(String userId, final String groupName, final String groupId,
                          final String portraitUrl, final String creator, final String creatorId,
                          final String adviserType){

        if (!AdvUtils.isNetWorkConnected(mContext)) {
            AdvUtils.showNetBad(mContext);
            return;
        }

        String url = "http://api.lair-service.example/userGroup/join";
        Map<String, Object> map = new HashMap<>();
        // The user id is sent as a one-element JSON array and the inviter as an empty string. The
        // whole map goes through SsoEncrypts.encryptParams before sending.
        JSONArray arr = new JSONArray();
        arr.put(userId);
        map.put("userId", arr);
        map.put("groupName", groupName);
        map.put("groupId", groupId);
        map.put("inviterId", "");

        XUtils.send(HttpRequest.HttpMethod.POST, url, SsoEncrypts.encryptParams(map),
                new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                mProgressBar.setVisibility(View.GONE);
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    if ("0000".equals(obj.getString("resultCode"))) {

                        // 进入聊天
                        Intent intent = new Intent();
                        intent.putExtra("name", groupName);
                        intent.putExtra("groupId", groupId);
                        intent.putExtra("current", 1);
                        intent.setClass(mContext, LairChatActivity.class);
                        mContext.startActivity(intent);

                        // 入库
                        List<DbLair> lairs = DBHelper.getInstance(mContext).queryWhere(DbLair.class, groupIdWhere(groupId));
                        DbLair lair = new DbLair();
                        lair.setGroupId(groupId);
                        lair.setGroupName(groupName);
                        lair.setPortraitUrl(portraitUrl);
                        lair.setCreator(creator);
                        lair.setCreatorId(creatorId);
                        lair.setAdviserType(adviserType);
                        lair.setAuthority(authority);
                        lair.setEndTime(endTime);
                        lair.setIsCost(isCost);
                        lair.setCost(cost);
                        if (lairs != null && lairs.size() > 0)
                            DBHelper.getInstance(mContext).delWhere(DbLair.class, groupIdWhere(groupId));
                        DBHelper.getInstance(mContext).save(lair);

                        List<PushLair> plairs = DBHelper.getInstance(mContext).queryWhere(PushLair.class, groupIdWhere(groupId));
                        // An existing PushLair row is left as it is, so a status chosen earlier
                        // survives rejoining; a new row starts at "0".
                        if (plairs == null || plairs.size() == 0){
                            PushLair pushLair = new PushLair();
                            pushLair.setGroupId(groupId);
                            pushLair.setGroupName(groupName);
                            pushLair.setPushStatus("0");
                            // 入库
                            DBHelper.getInstance(mContext).save(pushLair);
                        }

                        // 关闭当前页面
                        finish();

                    } else {
                        // A server-side failure shows resultMsg and leaves the page open; a parse
                        // error is only printed.
                        AdvUtils.showDateError(mContext, obj.getString("resultMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                mProgressBar.setVisibility(View.GONE);
                AdvUtils.showOnFailureMsg(mContext, e, s);
            }
        });

    }

    /**
     * 退出圈子
     * @param groupId
     */
    private void exitLair(final String groupId){

        if (!AdvUtils.isNetWorkConnected(mContext)) {
            AdvUtils.showNetBad(mContext);
            return;
        }

        String url = "http://api.lair-service.example/userGroup/quit";
        Map<String, Object> map = new HashMap<>();
        map.put("userId", PersonalCenterApp.getUSER().getCid());
        map.put("groupId", groupId);
        XUtils.send(HttpRequest.HttpMethod.POST, url, SsoEncrypts.encryptParams(map),
                new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                mProgressBar.setVisibility(View.GONE);
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    if (obj.getString("resultCode").equalsIgnoreCase("0000")){
                        showToast("您已经成功退出该圈子");
                        // Removes the local push row by group id, then asks RongIM to drop the
                        // group conversation and its messages. Both RongIM calls are asynchronous
                        // and their outcomes are only logged, so finish below does not wait for
                        // them.
                        DBHelper.getInstance(mContext).delById(PushLair.class, groupId);
                        RongIMClient.getInstance().removeConversation(
                                Conversation.ConversationType.GROUP,
                                groupId,
                                new RongIMClient.ResultCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                Log.e(TAG, "onSuccess: removeConversation");
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                Log.e(TAG, "onError: removeConversation");
                            }
                        });
                        RongIMClient.getInstance().clearMessages(
                                Conversation.ConversationType.GROUP,
                                groupId,
                                new RongIMClient.ResultCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                Log.e(TAG, "onSuccess: clearMessages");
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                Log.e(TAG, "onError: clearMessages");
                            }
                        });
                        // Returns result code HomeHelper.MYCHATACT, with cancel set to true, to a
                        // caller that started this page for a result.
                        Intent i = new Intent();
                        i.putExtra("cancel", true);
                        setResult(HomeHelper.MYCHATACT, i);
                        finish();
                    }else{
                        AdvUtils.showDateError(mContext, obj.getString("resultMsg"));
                    }

                }catch (Exception e){
                    Log.e(TAG, "onSuccess: e - " +e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                mProgressBar.setVisibility(View.GONE);
                AdvUtils.showOnFailureMsg(mContext, e, s);
            }
        });
    }


}
