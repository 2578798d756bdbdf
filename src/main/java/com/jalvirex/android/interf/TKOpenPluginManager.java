/*
 * Static entry point between the host app and the account-opening web module. start saves the
 * caller's parameters to MemoryStorage and launches OpenMainActivity with the entry URL.
 * _notifyAction records an internal login or logout request and forwards it to the registered
 * delegate. setupLoginInfo then stores or clears the account info and, when the target module is
 * loaded, pushes the recorded request back to it, so the latest _notifyAction decides where and
 * what is sent.
 */
package com.jalvirex.android.interf;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.android.thinkive.framework.fragment.BaseWebFragment;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.module.ModuleManager;
import com.android.thinkive.framework.storage.MemoryStorage;
import com.jalvirex.android.common.Constant;
import com.jalvirex.android.ui.OpenMainActivity;
import com.jalvirex.fxc.open.base.common.OpenModuleNames;

import java.util.Map;

import org.json.JSONObject;

public class TKOpenPluginManager {

    public static TKOpenDelegate s_delegate;
    /**
     * Module that later messages go to; reset by each _notifyAction.
     */
    private static String s_targetModule = OpenModuleNames.DEFAULT_MODULE;
    // key：账户信息标识
    public static final String KEY_ACCOUNT_INFO = "fxcAccountInfo";

    /**
     * Content of the last _notifyAction, held until sendMessageToH5 sends and clears it.
     */
    private static JSONObject s_temp_content;

    /**
     * 设置代理
     *
     * @param delegate 开户代理
     */
    public static void setDelegate(TKOpenDelegate delegate) {
        s_delegate = delegate;
    }

    /**
     * 打开开户界面
     *
     * @param context       activity上下文
     * @param fullAccountUrl 入口url
     * @param payload       参数集合
     */
    public static void start(Context context, String fullAccountUrl, Map<String, String> payload) {
       start(context, fullAccountUrl, null, payload);
    }

    /**
     * @param storageContext  上下文
     * @param linkUrl         入口url
     * @param storageKey      保存参数集合所用的键，为空时逐项保存
     * @param payload         参数集合
     */
    public static void start(Context storageContext, String linkUrl, String storageKey, Map<String, String> payload) {
        try {
            if (payload != null) {
                MemoryStorage memoryStorage = new MemoryStorage();
                // With no key each entry is saved under its own name; with a key the whole map
                // becomes one JSON string, e.g. {a=1} with key "p" stores "p" -> {"a":"1"}.
                if (storageKey == null) {
                    for (String key : payload.keySet()) {
                        memoryStorage.saveData(key, payload.get(key));
                    }
                } else {
                    memoryStorage.saveData(storageKey, new JSONObject(payload).toString());
                }
            }
            Intent intent = new Intent(storageContext, OpenMainActivity.class);
            intent.putExtra(Constant.TARGET_URL, linkUrl);
            storageContext.startActivity(intent);
        } catch (Exception e) {
            // Any failure, including one from startActivity, is reported by a toast, so the screen
            // is not opened.
            Toast.makeText(storageContext,"参数异常，启动开户失败！",Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

    }

    /**
     * 设置登录信息，为空时清除登录信息<br>
     *
     * @param loginInfo 登录信息
     */
    public static void setupLoginInfo(Map<String, String> loginInfo) {
        // An empty map counts like null and removes the stored entry rather than saving "{}".
        if (loginInfo == null || loginInfo.size() == 0) {
            MemoryStorage memoryStorage = new MemoryStorage();
            memoryStorage.removeData(KEY_ACCOUNT_INFO);
        } else {
            MemoryStorage memoryStorage = new MemoryStorage();
            memoryStorage.saveData(KEY_ACCOUNT_INFO, new JSONObject(loginInfo).toString());
        }

        // 目标模块已加载时通知H5
        if (s_targetModule != null && ModuleManager.getInstance().getModule(s_targetModule) != null) {
            sendMessageToH5();
        }
    }

    /**
     * 退出登录
     */
    public static void logout(){
        setupLoginInfo(null);
    }

    /**
     * 内部调用，处理登录注销
     *
     * @param context 上下文
     * @param content 内容
     */
    public static void _notifyAction(Context context,JSONObject content) {
        s_temp_content = content;
        // A missing moduleName falls back to the default module.
        s_targetModule = s_temp_content.optString("moduleName", OpenModuleNames.DEFAULT_MODULE);
        if (s_delegate != null) {
            // optString yields an empty string when actionType is absent, and optJSONObject yields
            // null params when the value is absent or not an object.
            String actionType = s_temp_content.optString("actionType");
            JSONObject params = s_temp_content.optJSONObject("params");
            s_delegate.onStartAction(context, actionType, params);
        }
    }

    /**
     * 发送消息到h5
     */
    private static void sendMessageToH5() {
        // Sends message number 60098 with the recorded content, which is null if no _notifyAction
        // has come since the last send.
        AppMessage appMessage = new AppMessage(s_targetModule, 60098, s_temp_content);
        BaseWebFragment baseWebFragment = (BaseWebFragment) ModuleManager.getInstance().getOpenModule(s_targetModule);
        baseWebFragment.sendMessageToH5(appMessage);
        s_temp_content = null;
    }
}
