/*
 * Runs a single QQ login or QQ share request, picked by the action extra, and reports the outcome
 * as a broadcast limited to this app's package, tagged with the caller's key. Login chains three
 * asynchronous SDK calls: the login callback stores the token, the union id is fetched, then the
 * user profile, and only the profile step broadcasts success. SDK results arrive through
 * onActivityResult, which routes them to the listener for the current action. An optional timeout
 * finishes the activity without sending any broadcast.
 */
package com.velrodor.sdk.open.qq;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.connect.UnionInfo;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import app.pay.PaySecretConfig;
import app.share.file.OpenLog;
import app.share.file.ShareUriUtil;
import app.share.file.TempImageFile;
import app.util2.Logger2;

import pushmodel.PayRequest;
import pushmodel.PayResponse;

import org.json.JSONObject;

/**
 * QQ Stub 页面，负责登录和分享调用的事件回调
 */
public class QQStubActivity extends Activity implements Handler.Callback {

    /**
     * Static, so the Tencent instance is made once per process and reused by later activity
     * instances; it also holds the token that the union-id and profile calls read.
     */
    private static Tencent tencent;

    /**
     * Read from the intent: 0 means login, 1 means share, and anything else makes the activity
     * finish with no result.
     */
    private int action;
    /**
     * Echoed in every result broadcast so the receiver can match it to its request.
     */
    private String key;
    private long timeout;
    /**
     * Main-looper handler that carries the timeout message and also brings the share call back
     * from the worker thread.
     */
    private Handler handler;

    /**
     * Result codes sent by this class are 0 for success, 1 for failure and 2 for cancel.
     */
    private IUiListener loginListener = new IUiListener() {

        @Override
        public void onComplete(Object object) {
            if (object == null) {
                sendAuthResult(1, null);
                return;
            }
            JSONObject response = (JSONObject) object;
            String openId = response.optString("openid");
            String accessToken = response.optString("access_token");
            String expires = response.optString("expires_in");
            // All three values must be present. The token and open id are set on the shared
            // instance before fetchUnionId, which reads them through getQQToken.
            if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expires)) {
                tencent.setAccessToken(accessToken, expires);
                tencent.setOpenId(openId);
                PayResponse loginResp = new PayResponse();
                loginResp.type = "qq";
                loginResp.openId = openId;
                fetchUnionId(loginResp);
            } else {
                sendAuthResult(1, null);
            }
        }

        @Override
        public void onError(UiError e) {
            sendAuthResult(1, null);
        }

        @Override
        public void onCancel() {
            sendAuthResult(2, null);
        }

        @Override
        public void onWarning(int i) {
            // Warnings are only logged and send no result, so the activity stays open until
            // another callback or the timeout.
            Logger2.warn("QQStubActivity", "mAuthListener onWarning code=" + i);
        }
    };

    private IUiListener shareListener = new IUiListener() {
        @Override
        public void onComplete(Object object) {
            sendShareResult(0);
        }

        @Override
        public void onError(UiError e) {
            sendShareResult(1);
        }

        @Override
        public void onCancel() {
            sendShareResult(2);
        }

        @Override
        public void onWarning(int i) {
            Logger2.warn("QQStubActivity", "mShareListener onWarning code=" + i);
        }
    };

    private void sendAuthResult(int result, final PayResponse loginResp) {
        // Every auth outcome passes through here, sending the broadcast and then finishing, so
        // each login path must end here exactly once; only success attaches the data extra.
        OpenLog.log("[QQStubActivity] authFinish: %d|%d|%s", result, action, key);
        Intent intent = new Intent("com.velrodor.sdk.open.qq.ACTION_QQ_AUTH_RESULT");
        intent.setPackage(getPackageName());
        intent.putExtra("key", key);
        intent.putExtra("result", result);
        if (loginResp != null) {
            // 登录成功回传登录信息
            intent.putExtra("data", loginResp);
        }
        sendBroadcast(intent);

        finish();
    }

    private void fetchUnionId(final PayResponse loginResp) {
        // Second login step: on completion it always moves on to fetchUserInfo, leaving unionId
        // unset when the response is null. Errors report 1 and cancel reports 2.
        UnionInfo unionInfo = new UnionInfo(QQStubActivity.this, tencent.getQQToken());
        unionInfo.getUnionId(new IUiListener() {
            @Override
            public void onComplete(Object object) {
                if (object != null) {
                    JSONObject response = (JSONObject) object;
                    loginResp.unionId = response.optString("unionid");
                }
                fetchUserInfo(loginResp);
            }

            @Override
            public void onError(UiError e) {
                sendAuthResult(1, null);
            }

            @Override
            public void onCancel() {
                sendAuthResult(2, null);
            }

            @Override
            public void onWarning(int i) {
                Logger2.warn("QQStubActivity", "getQQUnionId onWarning code=" + i);
            }
        });
    }

    private void fetchUserInfo(final PayResponse loginResp) {
        // Last login step: a null profile still reports success, with only openId and possibly
        // unionId filled in. Cancel here reports 1, not 2 as in the earlier steps.
        UserInfo userInfo = new UserInfo(QQStubActivity.this, tencent.getQQToken());
        userInfo.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object object) {
                if (object != null) {
                    JSONObject response = (JSONObject) object;
                    loginResp.city = response.optString("city");
                    loginResp.province = response.optString("province");
                    loginResp.nickName = response.optString("nickname");
                    loginResp.avatar = response.optString("figureurl_qq_2");
                    // Gender is "1" only when the reported value equals this literal; any other or
                    // missing value gives "0".
                    if ("男".equals(response.optString("gender"))) {
                        loginResp.gender = "1";
                    } else {
                        loginResp.gender = "0";
                    }
                }
                sendAuthResult(0, loginResp);
            }

            @Override
            public void onError(UiError e) {
                sendAuthResult(1, null);
            }

            @Override
            public void onCancel() {
                sendAuthResult(1, null);
            }

            @Override
            public void onWarning(int i) {
                Logger2.warn("QQStubActivity", "getUserInfo onWarning code=" + i);
            }
        });
    }

    private void sendShareResult(int result) {
        // Every share outcome sends one broadcast with key and result, then finishes.
        OpenLog.log("[QQStubActivity] shareFinish: %d|%d|%s", result, action, key);
        Intent intent = new Intent("com.velrodor.sdk.open.qq.ACTION_QQ_SHARE_RESULT");
        intent.setPackage(getPackageName());
        intent.putExtra("key", key);
        intent.putExtra("result", result);
        sendBroadcast(intent);

        finish();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The timeout is the only message sent to this handler; it finishes silently, so the
        // receiver never gets a result for this key.
        OpenLog.log("[QQStubActivity] timeout: %d|%s", action, key);
        finish();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        OpenLog.log("[QQStubActivity] onActivityResult: %d|%s", action, key);
        // The action read in onCreate picks the listener; the SDK parses the returned data and
        // calls back on it, and the chosen listener then broadcasts.
        if (action == 0) {
            // QQ登录的回调
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        } else if (action == 1) {
            //QQ分享的回调
            Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Tencent.isPermissionNotGranted()) {
            Tencent.setIsPermissionGranted(true);
        }

        // Created lazily with the application context, so it does not hold onto this activity.
        if (tencent == null) {
            tencent = Tencent.createInstance(PaySecretConfig.qqPlatformKey, getApplicationContext());
        }
        handler = new Handler(Looper.getMainLooper(), this);

        Intent intent = getIntent();
        OpenLog.log("[QQStubActivity] onCreate");
        if (intent != null) {
            action = intent.getIntExtra("action", -1);
            key = intent.getStringExtra("key");
            timeout = intent.getLongExtra("timeout", 0);
            // A timeout of 0 or less, including a missing extra, means no timeout.
            if (timeout > 0) {
                handler.sendEmptyMessageDelayed(0, timeout);
            }

            // On recreation the SDK request was already started, so only fields are restored and
            // the call is not repeated; the timeout starts again at full length.
            if (savedInstanceState != null) {
                return;
            }
            OpenLog.log("[QQStubActivity] do action: %d|%s", action, key);
            // A share needs a PayRequest in the data extra; without one the activity finishes with
            // no broadcast.
            final PayRequest request = intent.getParcelableExtra("data");
            if (action == 0) {
                tencent.login(this, "all", loginListener);
            } else if (action == 1 && request != null) {
                // QQ分享到QQ好友
                AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Built on a pool thread because fetching a remote image may block.
                        final Bundle params = new Bundle();
                        // Type 2 is an image share (req_type 5); every other type is a link share
                        // (req_type 1).
                        if (request.type == 2) {
                            // 图片分享
                            params.putInt("req_type", 5);
                        } else {
                            // 链接分享
                            params.putInt("req_type", 1);
                        }

                        if (request.type == 2) {
                            // 图片分享
                            if (!TextUtils.isEmpty(request.imageUrl)) {
                                // Any URL beginning with "http" is first downloaded to a local
                                // file, because imageLocalUrl takes a local path; anything else is
                                // used as given. The path is then turned into a URI for QQ, and
                                // the key is left out if the result is empty.
                                String imagePath = ((request.imageUrl.startsWith("http") || request.imageUrl.startsWith("https")) ? TempImageFile.fetchToLocalPath(QQStubActivity.this, request.imageUrl) : request.imageUrl);
                                imagePath = ShareUriUtil.getQqShareUri(QQStubActivity.this, imagePath);
                                if (!TextUtils.isEmpty(imagePath)) {
                                    params.putString("imageLocalUrl", imagePath);
                                }
                            }
                        } else {
                            // 链接分享
                            String imagePath = request.imageUrl;
                            if (!TextUtils.isEmpty(imagePath)) {
                                params.putString("imageUrl", imagePath);
                            }
                        }

                        params.putString("title", request.title);
                        params.putString("summary", request.summary);
                        params.putString("targetUrl", request.targetUrl);

                        // shareToQQ is posted back to the main looper, through the same handler
                        // that holds the timeout.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                tencent.shareToQQ(QQStubActivity.this, params, shareListener);
                            }
                        });
                    }
                });
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OpenLog.log("[QQStubActivity] onDestroy");
        // Removes the pending timeout and any share post still queued, so neither runs against a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }
}
