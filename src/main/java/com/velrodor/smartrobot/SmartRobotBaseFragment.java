/*
 * Web-view fragment that shows the robot page and bridges it to native code. A "smartRobot" hybrid
 * plugin is created once the hybrid fragment exists. It pushes native events to the page ("ask",
 * "inputChange") and answers page actions by broadcasting scene requests, opening URLs through
 * SmartRobotRouter, returning device and avatar data, or forwarding input-box commands to the
 * registered SmartRobotUIListener. URLs the page tries to load are first offered to
 * SmartRobotRouter's scheme check. sendQuestion and inputChange must not be called before
 * onUPHybridFragmentCreated, because the plugin field is null until then.
 */
package com.velrodor.smartrobot;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import app.env.TafSession;

import com.velrodor.common.webview.UPWebViewFragment;
import com.velrodor.sdk.hybrid.HybridPlugin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 智能问股版面
 */
public class SmartRobotBaseFragment extends UPWebViewFragment {
    private static final String TAG = "SmartRobotBaseFragment";
    private SmartRobotPlugin mSmartRobotPlugin;
    private SmartRobotUIListener mListener;

    /**
     * 发送问题，不是通过语音发送
     * @param message 问题
     */
    public void sendQuestion(String message) {
        // Typed questions are marked as not voice, which askQuestion sends to the page as 0.
        sendQuestion(message, false);
    }

    /**
     * 发送问题
     * @param message 问题
     * @param isVoice 是否通过语音发送
     */
    public void sendQuestion(String message, boolean isVoice) {
        mSmartRobotPlugin.askQuestion(message, isVoice);
    }

    /**
     * 输入文本变化通知
     * @param text 完整文本
     */
    public void inputChange(String text) {
        mSmartRobotPlugin.notifyInputChange(text);
    }

    /**
     * 设置事件监听
     * @param listener 监听
     */
    public void setSmartRobotUIListener(SmartRobotUIListener listener) {
        mListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mThemeType = 2;
    }

    @Override
    public void onPageLoadFinished() {
        super.onPageLoadFinished();
        // The listener is optional; without one, page-load handling stays with the base class.
        if (mListener != null) {
            mListener.onPageLoadFinished();
        }
    }

    @Override
    public void onUPHybridFragmentCreated() {
        super.onUPHybridFragmentCreated();
        // Color 0 is fully transparent ARGB, so whatever lies behind the web view shows through
        // it.
        getEngine().getWebView().setBackgroundColor(0);
        mSmartRobotPlugin = new SmartRobotPlugin();
        // The plugin exists only from this point on, so every method above that uses
        // mSmartRobotPlugin depends on this callback having run.
        addPlugin(mSmartRobotPlugin);
    }

    @Override
    public boolean shouldOverrideUrl(String url) {
        // Returning true stops the web view from loading the URL itself; only URLs that
        // tryHandleScheme rejects fall through to the default handling.
        if (SmartRobotRouter.tryHandleScheme(getContext(), url)) {
            return true;
        }
        return super.shouldOverrideUrl(url);
    }

    @Override
    public void onUPHybridFragmentOpenUrl(String url) {
        // Open requests skip the base behaviour and go through the router, which either claims the
        // scheme or broadcasts the URL, so both paths end in a broadcast.
        SmartRobotRouter.openUrlOrFallback(getContext(), url);
    }

    /**
     * 通用问股插件
     */
    class SmartRobotPlugin extends HybridPlugin {
        public SmartRobotPlugin() {
            super("smartRobot");
        }

        @Override
        public boolean handleAction(final String callbackId, String action, final JSONObject args) throws JSONException {
            Log.d("smartRobot", "callbackId : " + callbackId + " action: " + action);
            Log.d("smartRobot", "args : " + args.toString());
            if (TextUtils.equals("srContentView", action)) {
                // The whole argument object is forwarded as a JSON string in the "arguments"
                // extra, on the same broadcast action that SmartRobotRouter.openUrl uses with a
                // "url" extra. setPackage restricts delivery to this app's own receivers.
                Intent intent = new Intent("com.velrodor.android.smartbot.OPEN_SCENE_ACTION");
                intent.setPackage(mContext.getPackageName());
                intent.putExtra("arguments", args.toString());
                mContext.sendBroadcast(intent);
                return true;
            } else if (TextUtils.equals("srWebView", action)) {
                if (args.has("url")) {
                    String url = args.getString("url");
                    SmartRobotRouter.openUrlOrFallback(mContext, url);
                }
                return true;
            } else if (TextUtils.equals("srGetUserInfo", action)) {
                // 返回用户信息JSON
                JSONObject jsonObject = new JSONObject();
                // The reply carries the device id as "xua", the session guid as "guid", and
                // whatever SmartRobotConfig holds as "avatar", which SmartRobotAliasActivity fills
                // from the account's loginTime field. sendCallback answers the page's callbackId.
                jsonObject.put("xua", TafSession.getDeviceId(mContext));
                jsonObject.put("guid", TafSession.getGuid(mContext));
                jsonObject.put("avatar", SmartRobotConfig.getAvatar());
                sendCallback(callbackId, jsonObject);
                return true;
            } else if (TextUtils.equals("setInputText", action)) {
                // 设置输入框文字
                if (args.has("text") && mListener != null) {
                    mListener.onSetInputText(args.getString("text"));
                }
                return true;
            } else if (TextUtils.equals("hideKeyboard", action)) {
                // 隐藏键盘
                if (mListener != null) {
                    mListener.onHideKeyboard();
                }
                return true;
            } else if (TextUtils.equals("setInputTextHint", action)) {
                // 设置显示在输入框中的提示问题
                if (args.has("hint") && mListener != null) {
                    mListener.onSetInputTextHint(args.getString("hint"));
                }
                return true;
            }
            return false;
        }

        public void askQuestion(String question, boolean isVoice) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("question", question);
                // The flag is encoded as 1 or 0 for the page.
                jsonObject.put("isVoice", isVoice ? 1 : 0);
                sendEvent("ask", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public void notifyInputChange(String text) {
            try {
                JSONObject jsonObject = new JSONObject();
                // The current text travels under the key "question", the same key the "ask" event
                // uses.
                jsonObject.put("question", text);
                sendEvent("inputChange", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 智能问股pages事件监听
     */
    public interface SmartRobotUIListener {
        void onSetInputText(String text);

        void onSetInputTextHint(String hint);

        void onHideKeyboard();

        void onPageLoadFinished();
    }
}
