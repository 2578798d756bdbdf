/*
 * Runs an advisor chat screen for a type 3 or type 1 conversation whose ids arrive as intent
 * extras. onCreate checks the extras, sends enterGroup and listens for IM messages. When a 1003
 * response succeeds, dealEnterGroupResult sets the title and builds the function and message hosts
 * from its value object. Incoming IM messages go through the main-thread handler, are filtered by
 * conversation type and target id, and are passed to the message host. Voice playback follows the
 * resume, pause and destroy lifecycle, and picked images return through onActivityResult to be
 * sent.
 */
package com.velrodor.advisor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.velrodor.advisor.AdvisorPresenter;
import com.velrodor.advisor.AdvisorVoicePlayer;
import com.velrodor.advisor.R;
import com.velrodor.advisor.host.ChatFunctionHost;
import com.velrodor.advisor.host.ChatMessageHost;
import com.velrodor.advisor.util.AdvisorUtil;
import com.velrodor.common.image.ImageUtil;
import com.velrodor.sdk.im.IMCallbacks;
import com.velrodor.sdk.im.IMManager;
import com.velrodor.sdk.im.entity.UPMessage;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投顾聊天界面
 */
public class AdvisorChatActivity extends AdvisorBaseActivity implements Handler.Callback, View.OnClickListener,
        AdvisorPresenter.RequestCallback, IMCallbacks.MessageReceiverListener {
    /**
     * Request code that onActivityResult expects for an image pick; results with any other code
     * are ignored there.
     */
    public static final int REQUEST_CODE_PICK_IMAGE = 1001;

    private static final int MSG_MESSAGE_RECEIVED = 0;

    private int mType;
    private String mTargetId;
    private String mGroupId;
    private String mTitle;

    private ProgressBar mProgressBar;

    /**
     * Both hosts stay null until dealEnterGroupResult builds them from a successful enterGroup
     * response.
     */
    private ChatMessageHost mChatMessageHost;
    private ChatFunctionHost mChatFunctionHost;
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParam(getIntent());
        if (!checkParam()) {
            finish();
            return;
        }
        setContentView(R.layout.up_advisor_chat_activity);
        findViewById(R.id.up_advisor_iv_back).setOnClickListener(this);

        mProgressBar = (ProgressBar) findViewById(R.id.up_advisor_progress_bar);
        // The reply arrives in onComplete as type 1003; the progress bar stays visible until then.
        new AdvisorPresenter(this).enterGroup(this, AdvisorUtil.getCid(this), mGroupId);

        // The extra title is shown at once and then cleared, so dealEnterGroupResult can set the
        // server name; when the response has no name, the hosts receive null.
        setTitle(mTitle);
        mTitle = null;
        // Main-looper handler with this activity as its callback, so received messages are
        // processed in handleMessage on the UI thread.
        mHandler = new Handler(Looper.getMainLooper(), this);
        IMManager.getInstance(this).addMessageReceiverListener(this);
    }

    private void initParam(Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.hasExtra("type")) {
            mType = intent.getIntExtra("type", 0);
        }
        if (intent.hasExtra("targetId")) {
            mTargetId = intent.getStringExtra("targetId");
        }
        if (intent.hasExtra("title")) {
            mTitle = intent.getStringExtra("title");
        }
        // Mirrors AdvisorAuthRouter: type 3 needs an explicit groupId extra, while type 1 uses
        // targetId as the group id.
        if (mType == 3) {
            if (intent.hasExtra("groupId")) {
                mGroupId = intent.getStringExtra("groupId");
            }
        } else if (mType == 1) {
            mGroupId = mTargetId;
        }
    }

    /**
     * Accepts only types 3 and 1 with a non-empty targetId and groupId; for example type 2 leaves
     * mGroupId null and fails the first check.
     */
    private boolean checkParam() {
        if (mType == 0 || TextUtils.isEmpty(mTargetId) || TextUtils.isEmpty(mGroupId)) {
            return false;
        }
        return mType == 3
                || mType == 1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The voice calls pass mTargetId, pairing resume here with pause in onPause and destroy in
        // onDestroy.
        AdvisorVoicePlayer.getInstance(this).resume(mTargetId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdvisorVoicePlayer.getInstance(this).pause(mTargetId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further IM deliveries before the message host is destroyed.
        IMManager.getInstance(this).removeMessageReceiverListener(this);
        if (mChatMessageHost != null) {
            mChatMessageHost.onDestroy();
        }
        AdvisorVoicePlayer.getInstance(this).destroy(mTargetId);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns false for messages of another conversation type or target; for example a type 3
        // message whose targetId differs from mTargetId is not passed on.
        if (msg.what == MSG_MESSAGE_RECEIVED) {
            UPMessage message = (UPMessage) msg.obj;
            int type = message.conversationType;
            if (type != 3 && type != 1) {
                return false;
            }
            if (!TextUtils.equals(mTargetId, message.targetId)) {
                return false;
            }
            if (mChatMessageHost != null) {
                mChatMessageHost.newMessageReceive(message);
            }
        }
        return true;
    }

    @Override
    public void onComplete(int type, boolean success, String json, int errorCode, int retCode) {
        // Responses whose request type is not 1003 are ignored.
        if (type != 1003) {
            return;
        }
        try {
            if (success) {
                dealEnterGroupResult(json);
            } else {
                // The failure text is formatted with the request type and the error code.
                showToast(getString(R.string.up_advisor_chat_get_data_failed, type, errorCode));
            }
            // The progress bar is hidden once the response is in, whether or not the body was
            // usable.
            mProgressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            mProgressBar.setVisibility(View.GONE);
            showToast(R.string.up_advisor_chat_enter_failed);
        }
    }

    /**
     * Returns without building the hosts when the body is empty, iRet is non-zero or value is
     * missing; only the last case shows no toast.
     */
    private void dealEnterGroupResult(String json) throws JSONException {
        if (TextUtils.isEmpty(json)) {
            showToast(R.string.up_advisor_chat_enter_failed);
            return;
        }
        JSONObject jsonObject = new JSONObject(json);

        if (jsonObject.optInt("iRet") != 0) {
            showToast(jsonObject.optString("message"));
            return;
        }

        JSONObject valueObject = jsonObject.optJSONObject("value");
        if (valueObject == null) {
            return;
        }
        // Type 3 puts the server name into the private-chat title string, while type 1 uses the
        // name as it is; a JSON null name leaves mTitle null.
        if (mType == 3) {
            if (!valueObject.isNull("name")){
                mTitle = getString(R.string.up_advisor_chat_private_title, valueObject.optString("name"));
            }
        } else if (mType == 1) {
            if (!valueObject.isNull("name")){
                mTitle = valueObject.optString("name");
            }
        }
        // The hosts are built only here, after a successful response, from the raw value object.
        mChatFunctionHost = new ChatFunctionHost(this, mType, mTargetId, mGroupId, mTitle, valueObject);
        mChatMessageHost = new ChatMessageHost(this, mType, mTargetId, mGroupId, valueObject);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up_advisor_iv_back) {
            finish();
        }
    }

    @Override
    public boolean onReceived(UPMessage message, int left) {
        // Hands the message to the main handler with left in arg1; handleMessage does not read
        // arg1.
        mHandler.obtainMessage(MSG_MESSAGE_RECEIVED, left, 0, message).sendToTarget();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_PICK_IMAGE) {
            return;
        }
        if (resultCode == RESULT_OK) {
            // The picked file's file: URI string is what the message host sends.
            File file = ImageUtil.getOutputFile(data);
            if (file != null) {
                mChatMessageHost.sendImageMessage(file.toURI().toString());
            } else {
                showToast(R.string.up_advisor_choose_picture_pick_failed);
            }
        } else {
            // After a cancel or failure, error 1 and error 2 each show their own toast; any other
            // value shows nothing.
            int error = ImageUtil.getError(data);
            if (error == 1) {
                showToast(R.string.up_advisor_choose_picture_pick_failed);
            } else if (error == 2) {
                showToast(R.string.up_advisor_choose_picture_no_permission);
            }
        }
    }
}
