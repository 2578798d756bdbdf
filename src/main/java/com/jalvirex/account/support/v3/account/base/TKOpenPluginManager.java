/*
 * Static entry point that links the host app with the account-opening web module. start saves the
 * caller's parameters into MemoryStorage and launches the main activity. _notifyAction records the
 * latest action content and target module, then forwards the action to the registered
 * TKOpenDelegate. setupLoginInfo, logout and changeSkin update stored state, then post a message
 * carrying an actionType to that module's BaseWebFragment on the framework handler. Login-timeout
 * listeners are kept in a copy-on-write list, so they can be added or removed while a notification
 * is iterating.
 */
package com.jalvirex.account.support.v3.account.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.fragment.BaseWebFragment;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.storage.MemoryStorage;
import com.android.thinkive.framework.util.Log;
import com.jalvirex.account.support.v3.account.tools.ModuleManagerCompat;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开户插件管理类
 */
public class TKOpenPluginManager {

    public static final String KEY_ACCOUNT_INFO = "fxcAccountInfo";
    /**
     * The one delegate that _notifyAction forwards to; when it is null, actions are still recorded
     * but not dispatched.
     */
    public static TKOpenDelegate s_delegate;
    /**
     * Last content given to _notifyAction; setupLoginInfo uses a copy of it as the base of its
     * login message.
     */
    private static JSONObject s_temp_content;
    private static List<TKOpenLoginStateListener> loginStateListeners = new CopyOnWriteArrayList<TKOpenLoginStateListener>();

    /**
     * Module that sendMessageToH5 targets; it starts as the default open module and is replaced on
     * every _notifyAction.
     */
    private static String s_targetModule = Constant.OPEN_MODEL_NAME;

    public static void setDelegate(TKOpenDelegate delegate) {
        s_delegate = delegate;
    }

    /**
     * 首次初始化回调给开户的信息
     *
     * @param loginInfo
     */
    public static void setupLoginInfo(Map<String, String> loginInfo) {
        Log.d("setup loginInfo = " + loginInfo);
        // A null or empty map throws IllegalArgumentException before anything is saved.
        if (loginInfo == null || loginInfo.size() == 0) {
            throw new IllegalArgumentException("loginInfo == null");
        }
        // Stored as one JSON string under KEY_ACCOUNT_INFO; logout removes it.
        new MemoryStorage().saveData(KEY_ACCOUNT_INFO,
                (new JSONObject(loginInfo)).toString());
        Log.d("save loginInfo success = "
                + new MemoryStorage().loadData(KEY_ACCOUNT_INFO));
        try {

            JSONObject loginContent;
            // Copied through toString so setting actionType leaves s_temp_content unchanged; for
            // example, saved {moduleName:ygt, actionType:3} is sent as {moduleName:ygt,
            // actionType:1}.
            if (s_temp_content != null) {
                loginContent = new JSONObject(s_temp_content.toString());
            } else {
                loginContent = new JSONObject();
            }
            loginContent.put("actionType",
                    TKOpenDelegate.ACTION_TYPE_LOGIN);
            sendMessageToH5(loginContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 注销接口
     */
    public static void logout() {
        // 1.移除账户信息
        new MemoryStorage().removeData(KEY_ACCOUNT_INFO);

        // 2.通知H5
        JSONObject content = new JSONObject();
        try {
            content.put("actionType", TKOpenDelegate.ACTION_TYPE_LOGOUT);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendMessageToH5(content);

    }

    /**
     * The skin is saved before the message is sent, so getErrorViewDir already returns the new
     * directory.
     */
    public static void changeSkin(String skinName) {
        TKOpenPluginConfig.setSkin(skinName);
        JSONObject content = new JSONObject();
        try {
            content.put("actionType", TKOpenDelegate.ACTION_TYPE_SKIN);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendMessageToH5(content);
    }

    public static void _notifyAction(Context context, JSONObject content) {
        //保存content
        s_temp_content = content;
        // A missing moduleName falls back to the default module.
        s_targetModule = content.optString("moduleName", Constant.OPEN_MODEL_NAME);

        // Without a delegate, the content and module are still recorded and only the callback is
        // skipped; a missing params key passes null params to the delegate.
        if (s_delegate != null) {
            String actionType = content.optString("actionType");
            JSONObject params = content.optJSONObject("params");
            s_delegate.onStartAction(context, actionType, params);
        }
    }

    private static void sendMessageToH5(final JSONObject content) {
        // The message is sent only when the target module is registered; otherwise it is dropped
        // after an error log.
        if (s_targetModule != null
                && ModuleManagerCompat.getModule(s_targetModule) != null) {
            // Posted to the framework handler, so the fragment call runs there rather than on the
            // caller's thread.
            JalvirexInitializer
                    .getInstance()
                    .getHandler()
                    .post(new Runnable() {
                        @Override
                        public void run() {
                            // s_targetModule and its module are read when the runnable runs, not
                            // when it is posted.
                            AppMessage msg = new AppMessage(s_targetModule,
                                    60098, content);
                            ((BaseWebFragment) ModuleManagerCompat
                                    .getModule(s_targetModule)).sendMessageToH5(msg);
                            Log.d("60098 notify H5 =" + msg.getContent());
                        }
                    });
        } else {
            Log.e("targetModule == null");
        }
    }

    public static void start(Context context, String url, Map<String,
        String> params) {
        // Passes a null key, so each parameter is saved under its own name.
        start(context, url, null, params);
    }

    public static void start(Context context, String url, String key, Map<String,
        String> params) {
        try {
            if (params != null) {
                // 保存账号信息
                MemoryStorage store = new MemoryStorage();
                // With a null key, each entry is saved on its own, so {token:a} stores a under
                // token; a non-null key stores the whole map as one JSON string under that key.
                if(key == null) {//兼容处理
                    Iterator<String> iterator = params.keySet().iterator();
                    while (iterator.hasNext()){
                        String name = iterator.next();
                        store.saveData(name,params.get(name));
                    }
                }else{
                    store.saveData(key, new JSONObject(params).toString());
                }
            }
            //跳转开户的空的activity
            Intent intent = new Intent();
            // The activity is named by a class string, so it is resolved at launch within the
            // given context's package.
            intent.setClassName(context, Constant.OPEN_MAIN_ACTIVITY);
            intent.putExtra(Constant.TARGET_URL,url);
            if (!(context instanceof Activity)) {
                // 非Activity的上下文启动时需要FLAG_ACTIVITY_NEW_TASK标志
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context,"参数异常，启动开户失败！",Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    public static boolean _notifyLoginTimeout(Context context,String token) {
        // Every listener is called even after one returns true; the result is true if any listener
        // handled the timeout, and false when the list is empty.
        boolean result=false;
        if (loginStateListeners != null
                && loginStateListeners.size() > 0) {
            for (TKOpenLoginStateListener listener : loginStateListeners) {
                if(listener.onLoginTimeout(context,token)){
                    result=true;
                }
            }
        }
        return result;
    }

    public static boolean addLoginStateListeners(TKOpenLoginStateListener loginStateListener){
       // The list accepts duplicates, so a listener added twice is notified twice, and one remove
       // drops only one of those entries.
       return loginStateListeners.add(loginStateListener);
    }

    public static boolean removeLoginStateListeners(TKOpenLoginStateListener loginStateListener){
        return loginStateListeners.remove(loginStateListener);
    }
}
