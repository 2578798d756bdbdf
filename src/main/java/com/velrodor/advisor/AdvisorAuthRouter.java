/*
 * Checks an incoming advisor chat Uri, asks the server whether the user may enter that chat, and
 * opens the chat screen once the IM connection is up. onCreate filters the Uri.
 * checkChatAuthentication parses the query into shared fields and starts an authGroup request.
 * onComplete then routes the response through dealCheckChatAuthResult and checkLoginAndConnect.
 * When IM is not yet connected, mWaitIMConnected is set and a 15 second timeout is posted;
 * whichever of onChanged or the timeout runs first clears the flag, so only one of them acts.
 */
package com.velrodor.advisor;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.velrodor.advisor.R;
import com.velrodor.advisor.activity.AdvisorBaseActivity;
import com.velrodor.advisor.activity.AdvisorChatActivity;
import com.velrodor.advisor.util.AdvisorUtil;
import com.velrodor.base.util.NetworkUtil;
import com.velrodor.base.ui.widget.UPToast;
import com.velrodor.common.Navigator;
import com.velrodor.common.widget.LoadingDialog;
import com.velrodor.sdk.im.IMCallbacks;
import com.velrodor.sdk.im.IMManager;
import com.velrodor.taf.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过Uri访问入口：
 * 1、先检查是否能进入该聊天
 * 2、有权限进入则校验登录状态，再等待IM连接
 * 3、当IM连接成功（走{@link #onChanged}）则跳转聊天界面，连接超时则发送进入失败广播
 */
public class AdvisorAuthRouter extends AdvisorBaseActivity implements AdvisorPresenter.RequestCallback, IMCallbacks.ConnectionStatusListener {
    /**
     * Created only for types 3 and 1 in checkChatAuthentication; it stays null when the Uri is
     * rejected earlier, hence the null check in onDestroy.
     */
    private AdvisorPresenter mHttpPresenter;

    /**
     * Main-thread handler that both runs IM status work and schedules the connection timeout; all
     * of its pending work is dropped in onDestroy.
     */
    private Handler mMainHandler;
    private Uri mUri;
    private LoadingDialog mProgressDialog;

    private int mType;
    private String mTargetId;
    private String mGroupId;
    private String mTitle;
    /**
     * True only between posting the timeout and either a status-0 callback or the timeout firing;
     * this stops the chat from being opened twice.
     */
    private boolean mWaitIMConnected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler and the listener are set up before any early finish, so onDestroy can always
        // call removeCallbacksAndMessages and removeConnectionStatusListener.
        mMainHandler = new Handler(Looper.getMainLooper());
        IMManager.getInstance(this).addConnectionStatusListener(this);

        mUri = getIntent().getData();
        if (mUri == null) {
            finish();
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(this)) {
            UPToast.makeText(this, R.string.up_advisor_network_unavailable, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Only Uris with host advisor and path exactly /chat get through; for example a path of
        // /chat/ fails the match and the activity closes.
        if (!TextUtils.equals(mUri.getHost(), "advisor")
                || !TextUtils.equals(mUri.getPath(), "/chat")) {
            finish();
            return;
        }
        checkChatAuthentication(mUri);
        mProgressDialog = new LoadingDialog(this);
        // Cancelling the dialog, for example with the back key, abandons the flow by finishing;
        // onDestroy then asks the presenter to cancel.
        mProgressDialog.setCancelable(true);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                finish();
            }
        });
        mProgressDialog.show();
    }

    @Override
    protected void onDestroy() {
        if (mHttpPresenter != null) {
            mHttpPresenter.cancel();
        }
        super.onDestroy();

        IMManager.getInstance(this).removeConnectionStatusListener(this);
        mMainHandler.removeCallbacksAndMessages(null);
        // Still waiting here means neither a connected status nor the timeout arrived before the
        // screen closed, for example because the user cancelled the dialog.
        if (mWaitIMConnected) {
            LogUtil.error("[AdvisorAuthRouter] USER CAN NOT ENTER CHAT");
        }
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Fills mType, mTargetId, mGroupId and mTitle from the query and starts the auth request for
     * types 3 and 1; every other outcome finishes the activity.
     */
    private void checkChatAuthentication(Uri uri) {
        String type = uri.getQueryParameter("type");
        // isDigitsOnly rejects signs and letters, so type=-1 or type=abc closes the activity here.
        if (TextUtils.isEmpty(type) || !TextUtils.isDigitsOnly(type)) {
            finish();
            return;
        }
        mType = Integer.parseInt(type);
        mTargetId = uri.getQueryParameter("targetId");
        mTitle = uri.getQueryParameter("title");
        // Type 3 reads its own groupId parameter, while type 1 reuses targetId as the group id;
        // for type=2, mGroupId stays null and the check below finishes.
        if (mType == 3) {
            mGroupId = uri.getQueryParameter("groupId");
        } else if (mType == 1) {
            mGroupId = mTargetId;
        }
        if (mType == 0 || TextUtils.isEmpty(mTargetId) || TextUtils.isEmpty(mGroupId)) {
            finish();
            return;
        }

        boolean success = false;
        if (mType == 3) {
            success = true;
            mHttpPresenter = new AdvisorPresenter(this);
            mHttpPresenter.authGroup(this, AdvisorUtil.getCid(this), mGroupId);
        } else if (mType == 1) {
            success = true;
            mHttpPresenter = new AdvisorPresenter(this);
            mHttpPresenter.authGroup(this, AdvisorUtil.getCid(this), mGroupId);
        }
        if (!success) {
            finish();
        }
    }

    @Override
    public void onChanged(int statusCode) {
        // Only status 0 counts as connected, the same test used in checkLoginAndConnect and the
        // timeout; other statuses leave the decision to the timeout.
        if (statusCode == 0) {
            // Posting to the main handler makes the flag check and reset run on the same thread as
            // the timeout runnable.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mWaitIMConnected) {
                        mWaitIMConnected = false;
                        mMainHandler.removeCallbacks(mIMConnectTimeoutRunnable);
                        gotoAdvisorChatActivity();
                        finish();
                    }
                }
            });
        }
    }

    @Override
    public void onComplete(int type, boolean success, String json, int errorCode, int retCode) {
        // Responses with any request type other than 1005 are ignored.
        if (type != 1005) {
            return;
        }
        try {
            if (success) {
                // dealCheckChatAuthResult returns false only while waiting for IM; in that case
                // the activity stays open with its dialog.
                if (dealCheckChatAuthResult(json)) {
                    finish();
                }
            } else {
                showToast(R.string.up_advisor_auth_failed);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(R.string.up_advisor_get_data_failed);
            finish();
        }

    }

    /**
     * Returns true when the router is done and should finish, false when it must keep waiting; for
     * example iRet 0 with hasPriority false and url x navigates to x and returns true.
     */
    private boolean dealCheckChatAuthResult(String json) throws JSONException {
        if (TextUtils.isEmpty(json)) {
            showToast(R.string.up_advisor_auth_failed);
            return true;
        }
        JSONObject jsonObject = new JSONObject(json);

        // A missing iRet reads as 0 through optInt and counts as success; a non-zero code shows
        // the server message, which showToast skips when it is empty.
        if (jsonObject.optInt("iRet") != 0) {
            showToast(jsonObject.optString("message"));
            return true;
        }

        JSONObject valueObject = jsonObject.optJSONObject("value");
        if (valueObject == null) {
            showToast(R.string.up_advisor_get_data_failed);
            return true;
        }
        if (valueObject.optBoolean("hasPriority")) {
            return checkLoginAndConnect();
        } else {
            if (!valueObject.isNull("url")) {
                Navigator.navigate(this, valueObject.optString("url"));
            }
            return true;
        }
    }

    /**
     * Returns true when login is invalid, or when IM is already connected and the chat is opened;
     * otherwise it arms the 15000 ms timeout and returns false.
     */
    private boolean checkLoginAndConnect() {
        if (!AdvisorUtil.validateLoginStatus(this)) {
            return true;
        }
        if (IMManager.getInstance(this).getCurrentConnectionStatus() == 0) {
            gotoAdvisorChatActivity();
            return true;
        } else {
            mWaitIMConnected = true;
            mMainHandler.postDelayed(mIMConnectTimeoutRunnable, 15000);
            return false;
        }
    }

    /**
     * Passes the parsed values under the keys that AdvisorChatActivity.initParam reads; the title
     * is added only when it is non-empty.
     */
    private void gotoAdvisorChatActivity() {
        Intent intent = new Intent(AdvisorAuthRouter.this, AdvisorChatActivity.class);
        intent.putExtra("type", mType);
        intent.putExtra("targetId", mTargetId);
        intent.putExtra("groupId", mGroupId);
        if (!TextUtils.isEmpty(mTitle)) {
            intent.putExtra("title", mTitle);
        }
        startActivity(intent);
    }

    /**
     * Runs 15 seconds after checkLoginAndConnect unless onChanged removed it first. It checks the
     * status once more and opens the chat if it is now 0; otherwise it broadcasts
     * ACTION_ADVISOR_CHAT_ENTER_FAILED and shows a timeout toast.
     */
    private final Runnable mIMConnectTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            mWaitIMConnected = false;
            if (IMManager.getInstance(AdvisorAuthRouter.this).getCurrentConnectionStatus() == 0) {
                gotoAdvisorChatActivity();
            } else {
                Intent intent = new Intent(ACTION_ADVISOR_CHAT_ENTER_FAILED);
                // setPackage limits delivery of the failure broadcast to receivers in this app.
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
                UPToast.makeText(AdvisorAuthRouter.this, R.string.up_advisor_im_connect_timeout, Toast.LENGTH_SHORT).show();
            }
            finish();
        }
    };
}
