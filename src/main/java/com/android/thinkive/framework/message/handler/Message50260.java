/*
 * Starts the gesture-lock setup screen for the account named in the message and reports back to
 * the page once a pattern has been set. handlerMessage hands the shared GestureLockManager this
 * handler's listener and the account, starts the edit, and returns code 1 straight away. Of all
 * the listener events, only setPatternLockSucceed sends a reply, with result "0" and flag "1".
 */
package com.android.thinkive.framework.message.handler;

import android.content.Context;
import android.text.TextUtils;

import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.ICallBack;
import com.android.thinkive.framework.message.IMessageHandler;
import com.android.thinkive.framework.message.MessageManager;
import com.android.thinkive.gesturelock.GestureLockManager;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public class Message50260 implements IMessageHandler{

    private String mStyle;
    private String mAccount;
    private ICallBack mICallback;
    private WebView mWebView;
    private AppMessage appMessage;

    public Message50260() {
    }

    @Override
    public String handlerMessage(Context context, AppMessage appMessage) {

        this.appMessage = appMessage;

        JSONObject contentObj = appMessage.getContent();

        mWebView = appMessage.getWebView();

        mStyle = contentObj.optString("style");

        mAccount = contentObj.optString("account");

        // The callback is stored only when isJsCallBack is "1", and that decides which message id
        // the success reply uses.
        if(!TextUtils.isEmpty(appMessage.getIsJsCallBack())) {
            if("1".equals(appMessage.getIsJsCallBack())) {
                mICallback = appMessage.getCallBack();
            }
        }

        GestureLockManager gestureLockManager = GestureLockManager.getInstance(context);
        // The listener is registered before startEditPattenLock, so the success event of this edit
        // reaches this handler.
        gestureLockManager.setGestureListener(mListener);
        gestureLockManager.setAccountName(mAccount);
        gestureLockManager.startEditPattenLock();
        MessageManager messageManager = MessageManager.getInstance(context);

        return messageManager.buildMessageReturn(1, null, null);
    }

    /**
     * Setting failure, cancel, modify, both verify results and the two click events are all
     * ignored, so none of those outcomes sends a reply.
     */
    private GestureLockManager.GestureListener mListener = new GestureLockManager.GestureListener() {


        @Override
        public void setPatternLockSucceed() {
            sendMessage50265("0", "1");
        }

        @Override
        public void setPatternLockFailed() {
        }

        @Override
        public void onCancelGestureLock(boolean isSucceed) {

        }

        @Override
        public void onModifyGestureLock(boolean isSucceed) {

        }

        @Override
        public void onVerifySucceed() {
        }

        @Override
        public void onVerifyFailed() {
        }

        @Override
        public void onClickForgetPassword() {
        }

        @Override
        public void onClickUseOtherAccount() {
        }
    };

    private void sendMessage50265(String result, String resultDesc) {
        JSONObject contentObj = new JSONObject();

        try {
            contentObj.put("result", result);
            contentObj.put("flag", resultDesc);

        } catch (JSONException e) {
            e.printStackTrace();
        }

		// Without a stored callback, the reply goes out as message 50265; with one, it keeps the
		// id of the original request.
		if(mICallback == null) {
			appMessage.setMsgId(50265);
		}

		MessageManager.getInstance().onJsAsynCallback(appMessage,contentObj);
    }
}
