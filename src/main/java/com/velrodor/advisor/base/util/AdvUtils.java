/*
 * Static helpers shared across the advisor screens: network and version checks, toasts, IM
 * connection handling, group-message bookkeeping, date labels for chat lists, and image loading.
 * The main path starts in receiveMsg. It broadcasts each incoming IM message, then either records
 * a custom message directly or resolves a group name for ordinary text and image messages. The
 * name comes first from the local DbLair table, and otherwise from getGroupInfo, getGroupInfoDone
 * and saveGroupInfo, before updateMsgCenter writes the summary. Unread counts are read straight
 * from a per-user SQLite file under the app's files directory, located by the current user's cid.
 * The time helpers compare formatted day strings from the device clock to choose between a clock
 * time, yesterday, a weekday and a month-day label.
 */
package com.velrodor.advisor.base.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.AnalyticsConfig;
import com.velrodor.R;
import com.velrodor.activity.StockWebActivity;
import com.velrodor.advisor.base.http.XUtils;
import com.velrodor.advisor.emoji.EmojiParseUtil;
import com.velrodor.advisor.emoji.EmojiParser;
import com.velrodor.advisor.lair.activity.DriveAwayActivity;
import com.velrodor.advisor.lair.entity.DbLair;
import com.velrodor.advisor.lair.entity.PushLair;
import com.velrodor.advisor.lair.entity.TxtVelroDorMsg;
import com.velrodor.db.DBHelper;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.module.MyUserInfo;
import com.velrodor.personal.module.User;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.trade.util.StringUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvUtils {

    private static final String TAG = "AdvUtils";

    /**
     * Set to true when the IM connection reports that this account logged in on another device;
     * nothing in this class resets it.
     */
    public static boolean isDriveAway = false;

    // 判断网络状态
    public static boolean isNetWorkConnected(Context context) {
        // The result stays false for a null context, a missing ConnectivityManager, no active
        // network, a network that is not connected, or any exception.
        boolean connected = false;
        try {
            if (context != null) {
                ConnectivityManager manger = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (manger != null) {
                    NetworkInfo netWorkInfo = manger.getActiveNetworkInfo();
                    if (null != netWorkInfo && netWorkInfo.isConnected()) {
                        connected = true;
                    } else {
                        connected = false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connected;
    }

    /**
     * 显示联网状况
     */
    public static void showNetBad(Context mContext) {
        Toast.makeText(mContext,
                mContext.getResources().getString(R.string.network_state_offline), Toast.LENGTH_SHORT)
                .show();
    }

    public static void showOnFailureMsg(Context mContext, HttpException error,
                                        String msg) {
        // The error argument is not read; the choice rests only on current connectivity, so an
        // offline device gets the offline toast instead of msg.
        if (!isNetWorkConnected(mContext)) {
            showNetBad(mContext);
        } else {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showDateError(Context mContext, String resultMsg) {
        Toast.makeText(mContext, resultMsg, Toast.LENGTH_SHORT).show();
    }

    public static void exitApp(Context mContext) {
        // On API levels above 7 the home screen is brought forward first and then the process ends
        // through System.exit; older levels ask ActivityManager to restart the package instead.
        if (Build.VERSION.SDK_INT > 7) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(home);
            System.exit(0);
        } else {
            ActivityManager am = (ActivityManager) mContext
                    .getSystemService(Context.ACTIVITY_SERVICE);
            am.restartPackage(mContext.getPackageName());
        }
    }

    public static void showSoftKeyBoard(Context context, View et, boolean isShow) {
        InputMethodManager iMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isShow) {
            // SHOW_FORCED keeps the keyboard up until it is hidden explicitly; hiding goes through
            // the view's window token, so et must be attached to a window.
            iMethodManager.showSoftInput(et, InputMethodManager.SHOW_FORCED);
        } else {
            iMethodManager.hideSoftInputFromWindow(et.getWindowToken(), 0);
        }
    }

    public static String getAppVersion(Context context) {
        // Returns an empty string when the lookup throws, unlike getVersionName, which goes
        // through getPackageInfo.
        String appVersion = "";
        try {
            //获取packagemanager的实例
            PackageManager packageManager = context.getPackageManager();
            //getPackageName()是你当前Context的包名
            PackageInfo packInfo = packageManager.getPackageInfo(
                            context.getPackageName(), 0);
            appVersion = packInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appVersion;
    }

    /**
     * 获取当前客户端版本信息
     * @Title: getVersionName
     * @param context
     * @return
     * @Return: String
     */
    public static String getVersionName(Context context) {
        // getPackageInfo returns null when its lookup throws, so this method and getVersionCode
        // only give a value when the package can be found.
        return getPackageInfo(context).versionName;
    }

    /**
     * 获取当前客户端版本信息
     * @Title: getVersionCode
     * @param context
     * @return
     * @Return: int
     */
    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        // The GET_CONFIGURATIONS flag only adds configuration data; versionName and versionCode
        // are filled either way.
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);

            return pi;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }

    public static String getChannelNo(Context context) {
        // Returns the channel name that the analytics SDK was configured with.
        String channelno = AnalyticsConfig.getChannel(context);
        return channelno;
    }

    public static void receiveMsg(Context mContext, Message message) {
        // The broadcast goes out before any parsing, so receivers see every message even when the
        // bookkeeping below fails.
        mSendGroupBroadcast(mContext,message);

        MessageContent mc = message.getContent();
        // Custom messages carry a target type string that must parse as an int and picks the
        // summary text; types not listed reach default and are not recorded.
        if(message.getObjectName().equalsIgnoreCase("RC:TxtVelroDorMsg")) {
            int tType = Integer.parseInt(((TxtVelroDorMsg) mc).getTargetType());
            switch (tType) {
                case 1:
                    // Type 1 labels the summary with the sender's user name, giving
                    // "userName:content".
                    StockUtils.recordMessageStatus(((TxtVelroDorMsg) mc).getUserName() + ":" + ((TxtVelroDorMsg) mc).getContent(), 1, message.getReceivedTime(), 4,0);
                    break;
                case 14:
                case 16:
                case 17:
                case 21:
                    StockUtils.recordMessageStatus(((TxtVelroDorMsg) mc).getTargetName() + ":" + ((TxtVelroDorMsg) mc).getContent(), 1, message.getReceivedTime(), 4, 0);
                    break;
                case 18:
                case 19:
                case 20:
                    // Types 18 to 20 append a space and the target name after the content, and
                    // pass 3 instead of 4 as the fourth argument.
                    StockUtils.recordMessageStatus(((TxtVelroDorMsg) mc).getUserName() + ":" + ((TxtVelroDorMsg) mc).getContent() + " " + ((TxtVelroDorMsg) mc).getTargetName(), 1, message.getReceivedTime(), 3, 0);
                    break;
                default:
                    break;
            }
        }else{
            try{
                // The unread count is collapsed to 0 or 1: any unread text or image in the local
                // store gives count 1, so 5 unread messages still pass 1.
                int unReadCount = getRmMsgUnreadCount();
                int count = 0;
                if(unReadCount > 0){
                    count = 1;
                }

                // Only TextMessage and ImageMessage supply extra; for other content extra stays
                // "", the JSONObject constructor throws, and the catch below logs and ends
                // handling.
                String extra = "";
                String groupId = "";
                String groupName = "";
                if(mc instanceof TextMessage){
                    TextMessage textMessage = (TextMessage)mc;
                    extra = textMessage.getExtra();
                }else if(mc instanceof ImageMessage){
                    ImageMessage imageMessage = (ImageMessage)mc;
                    extra = imageMessage.getExtra();
                }

                //解析extra
                JSONObject obj = new JSONObject(extra);
                // extra must be a JSON object with a groupId key; a missing key throws
                // JSONException into the same catch.
                groupId = obj.getString("groupId");

                //数据库中是否有群名称
                List<DbLair> lairs = DBHelper.getInstance(mContext).queryWhere(DbLair.class, "groupId = \"" + escapeSqlValue(groupId) +  "\"");
                if(lairs != null && lairs.size() > 0){
                    //取最新的
                    DbLair lair = lairs.get(lairs.size()-1);
                    groupName = lair.getGroupName();
                }
                //有群名称，直接更新消息中心
                if(StringUtils.isNotEmpty(groupName)){
                    updateMsgCenter(message,groupName,count);
                }else{  //无群名称，从服务器查询群信息
                    // With no cached name, the group is fetched asynchronously and the message
                    // center is updated later from getGroupInfoDone, or never if the device is
                    // offline or the request fails.
                    getGroupInfo(mContext, groupId,message,count);
                }

            }catch (Exception e){
                Log.e(TAG,"receiveMsg: " + e.getMessage());
            }
        }

    }

    public static UserInfo initUserInfo() {
        UserInfo userInfo = null;
        String url = "";
        User user = PersonalCenterApp.getUSER();
        MyUserInfo mui = PersonalCenterApp.getMyUserInfo();
        if(mui != null){
            url = mui.getHeadpic();
        }
        // A missing head picture becomes an empty Uri string rather than null.
        if(StringUtils.isEmpty(url)){
            url = "";
        }
        // Returns null unless both cid and uid are non-empty; cid becomes the IM user id and uid
        // the display name in UserInfo(id, name, portrait). getUSER() must return non-null,
        // because its fields are read unconditionally.
        if(StringUtils.isNotEmpty(user.getCid()) && StringUtils.isNotEmpty(user.getUid())) {
            userInfo = new UserInfo(user.getCid(), user.getUid(), Uri.parse(url));
        }
        return userInfo;
    }
    /**
     * 连接状态监听,主要监听被踢、<只适用一个手机登录>
     */
    public static  void connectStateListener(final Context cxt){
        // The listener is only registered when both the IM instance and its client exist.
        if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
            RongIM.getInstance().getRongIMClient();
            RongIMClientWrapper.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {

                @Override
                public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
                    switch (connectionStatus) {
                        case CONNECTING:
                            Log.e(TAG, "isConnectRM: CONNECTING");
                            break;
                        case CONNECTED:
                            Log.e(TAG, "isConnectRM: CONNECTED");
                            break;
                        case KICKED_OFFLINE_BY_OTHER_CLIENT:
                            //在其他设备登录
                            Log.e(TAG, "isConnectRM: KICKED_OFFLINE_BY_OTHER_CLIENT");
                            // Only a logged-in non-visitor account (is_visitor == 0) is sent to
                            // DriveAwayActivity; visitors, a missing user or a null context only
                            // log.
                            if(cxt != null && PersonalCenterApp.getUSER() != null && PersonalCenterApp.getUSER().getIs_visitor() == 0){
                                isDriveAway = true;
                                cxt.startActivity(new Intent(cxt, DriveAwayActivity.class));
                            }else {
                                Log.e(TAG, "isConnectRM:----cxt - " + cxt);
                            }
                            break;
                        case DISCONNECTED:
                            Log.e(TAG, "isConnectRM: DISCONNECTED");
                            break;
                        case NETWORK_UNAVAILABLE:
                            Log.e(TAG, "isConnectRm:-----NETWORK_UNAVAILABLE ");
                            break;
                        case SERVER_INVALID:
                            Log.e(TAG, "isConnectRm: -----SERVER_INVALID" );
                            // Server and token errors only show a toast; no reconnect is attempted
                            // here.
                            Toast.makeText(cxt, cxt.getString(R.string.network_state_offline), Toast.LENGTH_SHORT).show();
                            break;
                        case TOKEN_INCORRECT:
                            Log.e(TAG, "isConnectRm: -----TOKEN_INCORRECT" );
                            Toast.makeText(cxt, "Token不正确，请尝试重新登录~", Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }
    /**
     * 断开融云
     * @param context
     */
    public static void disRM(Context context){
        // The saved TOKEN is cleared even when no IM instance exists, so the next login must
        // obtain a new token.
        if(RongIM.getInstance() != null) {
            Log.e(TAG, "disRM: ----------------RM-logout()");
            RongIM.getInstance().logout();
            RongIM.getInstance().setCurrentUserInfo(null);
        }
        //清除token
        SharePerfenceUtil.getInstance(context).setStringValue("TOKEN", "");
    }
    public static int getRmMsgUnreadCount(){
        int unreadCount = 0;
        try{
            // Visitors always get 0. The store path embeds the user's cid; a null cid concatenates
            // as "null", the contains check filters that path out, and the count also stays 0.
            if(PersonalCenterApp.getUSER().getIs_visitor() == 0) {
                String path = "/data/data/com.velrodor/files/YOUR_RONG_APP_KEY/" + PersonalCenterApp.getUSER().getCid() + "/storage";
                if (!path.contains("/null/")){
                    SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
                    // Only unread rows with the text and image class names are counted, so 2
                    // unread texts plus 3 unread images give 5; other message types are ignored.
                    Cursor c1 = db.rawQuery("select * from RCT_MESSAGE where clazz_name = 'RC:TxtMsg' and read_status = '0'", null);
                    Cursor c2 = db.rawQuery("select * from RCT_MESSAGE where clazz_name = 'RC:ImgMsg' and read_status = '0'", null);
                    int unTextCount = c1.getCount();
                    int unImgCount = c2.getCount();
                    unreadCount = unTextCount + unImgCount;
                    c1.close();
                    c2.close();
                    db.close();
                }

            }
        }catch (Exception e){
            // Any failure opening or querying the file yields 0.
            Log.e(TAG, "getRmMsgUnreadCount: e - " + e.getMessage());
        }
        return unreadCount;
    }
    public static void setAllRmMsgIsread(){
        try{
            // Uses the same visitor and path checks as getRmMsgUnreadCount, then marks every text
            // and image row as read across all conversations at once.
            if(PersonalCenterApp.getUSER().getIs_visitor() == 0) {
                String path = "/data/data/com.velrodor/files/YOUR_RONG_APP_KEY/" + PersonalCenterApp.getUSER().getCid() + "/storage";
                if (!path.contains("/null/")){
                    SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
                    db.execSQL("UPDATE RCT_MESSAGE SET read_status = '1' where clazz_name = 'RC:TxtMsg'");
                    db.execSQL("UPDATE RCT_MESSAGE SET read_status = '1' where clazz_name = 'RC:ImgMsg'");
                    db.close();

                }

            }
        }catch (Exception e){
            Log.e(TAG, "getRmMsgUnreadCount: e - " + e.getMessage());
        }
    }
    public static void setEmojiAndText(Context mContext, String msg, TextView tV,int emojiSize){
        // Works in two passes: EmojiParser first turns emoji codes in msg into unicode text, then
        // EmojiParseUtil builds a span whose emoji images are scaled to emojiSize.
        String uniCode = EmojiParser.getInstance(mContext).parseEmoji(msg);
        SpannableString spannableString =
                EmojiParseUtil.getExpressionString(mContext, uniCode, emojiSize);
                tV.setText(spannableString);
        tV.setGravity(Gravity.CENTER_VERTICAL);
    }
    public static String getPushStatus(Context mContext, String groupId){
        // Defaults to "0" when no row exists for the group or the query fails; with several rows
        // the first one wins.
        String status = "0";
        try{
            List<PushLair> pLairs = DBHelper.getInstance(mContext).queryWhere(PushLair.class,"groupId = \"" + escapeSqlValue(groupId) + "\"");
            if(pLairs != null && pLairs.size() > 0){
                PushLair pLair = pLairs.get(0);
                status = pLair.getPushStatus();
            }
        }catch (Exception e){
            Log.e(TAG, "getPushStatus: e - " + e.getMessage());
        }
        return status;
    }
    public static void updatePushStatus(Context mContext, String groupId, String pushStatus){
        try{
            // Writes through DBHelper.update with the groupId condition; whether a missing row
            // gets created depends on DBHelper.
            PushLair pushLair = new PushLair(groupId, pushStatus);
            DBHelper.getInstance(mContext).update(pushLair, "groupId = \"" + escapeSqlValue(groupId) + "\"");
        }catch (Exception e){
            Log.e(TAG, "updatePushStatus: e - " + e.getMessage());
        }
    }
    private static void getGroupInfo(Context cxt,String groupid,Message message,int count ){
        // When offline, the user sees the offline toast and this message is never written to the
        // message center.
        if (!AdvUtils.isNetWorkConnected(cxt)) {
            AdvUtils.showNetBad(cxt);
        } else {
            String url = "http://api.advisor.example/niuGroup/view";
            Map<String, String> map = new HashMap<>();
            map.put("groupId", groupid);
            map.put("userId", PersonalCenterApp.getUSER().getCid());
            // Failures are ignored, so the message center gets no entry for this message if the
            // request fails.
            XUtils.send(HttpRequest.HttpMethod.POST, url, map, new RequestCallBack() {
                @Override
                public void onSuccess(ResponseInfo responseInfo) {
                    getGroupInfoDone(cxt,responseInfo.result.toString(),message,count);
                }

                @Override
                public void onFailure(HttpException e, String s) {
                }
            });
        }
    }
    private static void getGroupInfoDone(Context cxt,String result,Message message,int count ){
        if (!StringUtils.isEmpty(result)){
            try {
                JSONObject obj = new JSONObject(result);
                // Only the result code "0000" counts as success; any other code shows resultMsg as
                // a toast.
                String resultCode = obj.getString("resultCode");
                if("0000".equals(resultCode)){
                    JSONObject resultData = obj.getJSONObject("resultData");
                    // The group is cached before the summary is written, so later messages for
                    // this group skip the network lookup.
                    saveGroupInfo(cxt,resultData);
                    if(StringUtils.isNotEmpty(resultData.toString())){
                        // resultData must contain a name key; if it is missing, the JSONException
                        // is caught after the group was already saved.
                        updateMsgCenter(message,resultData.getString("name"),count);
                    }

                }else {
                    Toast.makeText(cxt,obj.getString("resultMsg"),Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    public static void saveGroupInfo(Context cxt,JSONObject data){
        try{
            // Existing rows are never updated, so a renamed group keeps the first name stored for
            // it.
            List<DbLair> lairs = DBHelper.getInstance(cxt).queryWhere(DbLair.class, "groupId = \"" + escapeSqlValue(data.getString("id")) +  "\"");
            if(lairs == null || lairs.size() == 0){ //如果数据库中不存在该群id，保存
                DbLair lair = new DbLair();
                lair.setGroupId(data.getString("id"));
                lair.setGroupName(data.getString("name"));

                lair.setPortraitUrl(data.getString("img"));
                lair.setCreator(data.getString("userName"));
                lair.setCreatorId(data.getString("userId"));
                lair.setAuthority(data.getString("authority"));
                lair.setIsCost(data.getString("isCost"));
                lair.setCost(data.getString("cost"));
                lair.setEndTime(data.getString("endTime"));
                lair.setStartTime(data.getString("startTime"));
                // Every key read here must be present; one missing key throws before save, the
                // empty catch swallows it, and nothing is stored.
                JSONObject user = data.getJSONObject("userInfo");
                if(StringUtils.isNotEmpty(user.toString())){
                    lair.setAdviserType(user.getString("adviserType"));
                }
                DBHelper.getInstance(cxt).save(lair);
            }
        }catch (Exception e){
        }
    }
    // 转义双引号，防止拼接的查询条件被注入
    private static String escapeSqlValue(String value){
        // Doubles each double quote so the value stays inside the quoted literal, turning a"b into
        // a""b; null stays null and concatenates as the text null.
        return value == null ? null : value.replace("\"", "\"\"");
    }
    private static void updateMsgCenter(Message message,String gName,int count){
        MessageContent mc = message.getContent();
        // Text messages record "groupName:content" and image messages record "groupName:[图片]";
        // other content types record nothing. Both pass 6 and 1 as the last two arguments.
        if(mc instanceof TextMessage){
            TextMessage tm = (TextMessage)mc;
            StockUtils.recordMessageStatus(gName + ":" + tm.getContent(), count, message.getReceivedTime(), 6,1);
        }
        if(mc instanceof ImageMessage) {
            StockUtils.recordMessageStatus(gName + ":[图片]", count, message.getReceivedTime(), 6,1);
        }
    }
    /**
     * app是否存活
     * @param context
     * @param packageName
     * @return
     */
    public static boolean isAppAlive(Context context, String packageName){
        // Compares each running process name exactly against packageName, so a secondary process
        // such as "pkg:remote" does not match.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos
                = activityManager.getRunningAppProcesses();
        for(int i = 0; i < processInfos.size(); i++){
            if(processInfos.get(i).processName.equals(packageName)){
                return true;
            }
        }
        return false;
    }
    /**
     * 付款
     * @param cxt
     * @param gId
     * @param gName
     * @param cost
     */
    public static void lairGoPay(Context cxt,String gId,String gName,String cost){
        // Opens the web payment page with the group id as orderId and the group name as tradeName;
        // count is fixed at "1", and getUSER() must return non-null.
        Intent it = new Intent(cxt, StockWebActivity.class);
        it.putExtra("murl", "https://pay.advisor.example/pay/order_pay.aspx");
        it.putExtra("isAdvOrder", true);
        it.putExtra("userId", PersonalCenterApp.getUSER().getCid());
        it.putExtra("orderId", gId);
        it.putExtra("tradeName", gName);
        it.putExtra("orderType", "5");
        it.putExtra("count", "1");
        it.putExtra("cost", cost);
        it.putExtra("tradeType","1");
        it.putExtra("reward","0");
        cxt.startActivity(it);

    }
    /**
     * 判断应用是否已切到后台
     */
    public static boolean isAToBackground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks only at the single most recent task: if its top activity belongs to another
        // package the app counts as in the background, and an empty task list means foreground.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                Log.e(TAG, "isAToBackground:--进入后台--- ");
                return true;
            }
        }
        return false;
    }

    public static String timeConvert(long time){
        // Day comparison uses the first 10 characters (yyyy/MM/dd), and the clock time uses
        // characters 11 to 16 (HH:mm), both in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        String systemDay = sdf.format(new Date()).substring(0, 10);
        String timeDate = sdf.format(new Date(time));
        String day = timeDate.substring(0, 10);
        // delta is the age of time in seconds, measured from now.
        long delta = (new Date().getTime() - time) / 1000;
        String timeStr = timeDate.substring(11, 16);
        boolean isToday = systemDay.equals(day);

        // A time from today keeps HH:mm; earlier days become "昨天", a weekday, or MM-dd.
        if(!isToday){
            if(isYesterDay(time)){ //昨天
                timeStr = "昨天";
            }else{ //一天到210小时之内显示星期
                // An age from 24 up to 210 hours (86400 to 755999 seconds) shows the weekday, so 3
                // days ago gives delta 259200 and a 周 label; 210 hours or more shows MM-dd. A
                // future time that is not today has a negative delta and gives an empty string.
                if(delta >= (24 * 60 * 60) && delta < 210 * (60 * 60)){
                    timeStr = getWeek(time);
                }else if(delta >= 210 * (60 * 60)){ //显示几月几号
                    String mDay = timeDate.substring(8, 10);
                    String mMonth = timeDate.substring(5, 7);
                    timeStr =  mMonth + "-" + mDay;
                }else {
                    timeStr = "";
                }
            }
        }
        return timeStr;
    }

    public static String timeConvert(long lastTime, long time, boolean isNeedHm){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        String systemTimeDate = sdf.format(new Date());
        String systemDay = systemTimeDate.substring(0, 10);
        String timeDate = sdf.format(new Date(time));
        String day = timeDate.substring(0, 10);
        long weekStartTime = getWeekStartTime();

        long delta;
        // When lastTime is set and time falls today, delta is the gap to the previous message;
        // otherwise it is the age measured from now. Both day strings are 10 characters, so
        // endsWith acts as an equality test. For example, lastTime 10:00:00 and time 10:02:00
        // today give delta 120, and the result becomes "10:02#".
        if(0 != lastTime && systemDay.endsWith(day)) {
            delta = (time - lastTime ) / 1000;
        } else {
            delta = (new Date().getTime() - time) / 1000;
        }

        String timeStr = timeDate.substring(11, 16);
        boolean isToday = systemDay.equals(day);

        if(isToday){ //判断是否是当天
            if(delta < 180) {
                timeStr += "#";
            }
        }else{
            if(isYesterDay(time)){ //昨天
                // For earlier days the gap is always measured from lastTime; with lastTime 0 the
                // gap is the whole epoch time in seconds, so no "#" is added.
                if((time - lastTime) / 1000 < 180) {
                    timeStr += "#";
                }
                // The "#" is attached before the prefix, so it survives only when isNeedHm is
                // true, as in "昨天 10:02#"; otherwise the result is just "昨天".
                timeStr = isNeedHm ? "昨天 " + timeStr : "昨天";
            }else{
                // weekStartTime comes from getWeekStartTime: days after that instant show a
                // weekday, and older days show MM-dd.
                if(time > weekStartTime){
                    if((time - lastTime) / 1000 < 180) {
                        timeStr += "#";
                    }
                    timeStr = isNeedHm ? getWeek(time) + " " + timeStr : getWeek(time);
                }else if(time <= weekStartTime){ //本周之前，显示几月几号
                    String mDay = timeDate.substring(8, 10);
                    String mMonth = timeDate.substring(5, 7);
                    if((time - lastTime) / 1000 < 180) {
                        timeStr += "#";
                    }
                    timeStr = isNeedHm ? mMonth + "-" + mDay + " " + timeStr : mMonth + "-" + mDay;
                }else {
                    timeStr = "";
                }
            }
        }

        return timeStr;
    }

    /**
     * 传入一个long型的time,返回它的星期
     * @param time
     * @return
     */
    public static String getWeek(long time){
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(time));
        // The zone is set after the time, so the instant is kept and the day of week is read in
        // Asia/Shanghai time. Calendar's 1 (Sunday) maps to "天", giving "周天", and 2 to 7 map to 一
        // through 六.
        c.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        String mWeek = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
        //星期表示
        if("1".equals(mWeek)){
            mWeek ="天";
        }else if("2".equals(mWeek)){
            mWeek ="一";
        }else if("3".equals(mWeek)){
            mWeek ="二";
        }else if("4".equals(mWeek)){
            mWeek ="三";
        }else if("5".equals(mWeek)){
            mWeek ="四";
        }else if("6".equals(mWeek)){
            mWeek ="五";
        }else if("7".equals(mWeek)){
            mWeek ="六";
        }
        return "周" + mWeek;
    }

    public static boolean isYesterDay(long time){
        Calendar cal=Calendar.getInstance();//新获取当前日期对象
        // Subtracts one calendar day from now and compares only the yyyy/MM/dd part, so any time
        // of day yesterday matches.
        cal.add(Calendar.DAY_OF_MONTH, -1);//将日期向前推一天就是前一天
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        String yDay = sdf.format(cal.getTime()).substring(0, 10);
        String day = sdf.format(new Date(time)).substring(0, 10);
        return yDay.equals(day);
    }

    public static long getWeekStartTime(){
        Calendar todayStart = Calendar.getInstance();
        // Midnight today is moved to Calendar.SUNDAY (value 1) within the current calendar week.
        // Which Sunday that is depends on the locale's first day of week: with Sunday first, it is
        // the Sunday on or before today.
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        todayStart.set(Calendar.DAY_OF_WEEK,1);
        return todayStart.getTime().getTime();
    }

    public static String checkStr(String str){
        // Null and empty strings become ""; anything else is returned unchanged.
        if(!StringUtils.isNotEmpty(str)){
            str = "";
        }
        return str;
    }
    public static void setImg(ImageView iv,String url,Context cxt){
        // An empty URL, the literal "null", or a URL ending in "null" (as when a base string is
        // joined with a null value) gets the default head image; Picasso falls back to the same
        // image if loading fails.
        if (TextUtils.isEmpty(url)||"null".equals(url)||url.endsWith("null")) {
            iv.setImageResource(R.mipmap.default_head);
        }else {
            Picasso.with(cxt).load(url)
                    .error(R.mipmap.default_head)
                    .into(iv);
        }
    }
    public static void setLairImg(ImageView iv,String url,Context cxt){
        if (TextUtils.isEmpty(url)||"null".equals(url)||url.endsWith("null")) {
            // Same checks as setImg, with the default group icon as the fallback instead.
            iv.setImageResource(R.mipmap.default_lair_icon);
        }else {
            Picasso.with(cxt).load(url)
                    .error(R.mipmap.default_lair_icon)
                    .into(iv);
        }
    }
    public static void mSendGroupBroadcast(Context mContext, Message message){
        Intent intent = new Intent("GROUP_RECEIVE_MSG");
        // Limiting the intent to this package keeps the broadcast inside the app; receivers read
        // the Message from the GROUP_MSG_KEY extra.
        intent.setPackage(mContext.getPackageName());
        Bundle bundle = new Bundle();
        bundle.putParcelable("GROUP_MSG_KEY",message);
        intent.putExtras(bundle);
        mContext.sendBroadcast(intent);
        Log.e(TAG, "mSendGroupBroadcast: 发送广播 " + message.getObjectName() + "-" + message.getSenderUserId() + "-" + message.getContent());
    }
    /**
     * 清理对应id群聊的未读消息
     * @param groupId
     */
    public static  void clearUnReadState(final String groupId){
        // Clearing runs asynchronously in the IM client; success and failure are only logged, and
        // the caller is not told the result.
        RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.GROUP, groupId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                Log.e(TAG, "onSuccess: 清除-" + groupId + "群消息成功" );
            }
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.e(TAG, "onSuccess: 清除-" + groupId + "群消息失败" + errorCode.getMessage());
            }
        });
    }
}
