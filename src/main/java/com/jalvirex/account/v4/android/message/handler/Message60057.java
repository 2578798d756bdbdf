/*
 * Handles an H5 request to record a witness video by reading the recording settings from the
 * message's JSON content, with defaults for any missing counts or limits, and then asking for
 * camera and microphone access. Only from onGrant does it build an explicit Intent for the
 * recording activity, copy every setting into it as an extra under the same key it was read from,
 * and start it with request code 60058. The handler itself replies with success at once, so the
 * caller gets that reply before the permission prompt is answered and before any recording exists.
 */
package com.jalvirex.account.v4.android.message.handler;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.MessageManager;
import com.android.thinkive.framework.view.MyWebView;
import com.jalvirex.fxc.open.base.tools.AbsPermissionCallback;
import com.jalvirex.fxc.open.base.tools.NetWorkRequestCompat;
import com.jalvirex.fxc.open.base.tools.PermissionTools;
import com.jalvirex.fxc.open.base.tools.ResourceUtil;

import org.json.JSONObject;

/**
 * 视频见证录制
 */
public class Message60057 extends BaseMessageHandler{
    private MyWebView mWebView;

    @Override
    String handlerMessageSync(final Context context, AppMessage msg)
    {
        mWebView = msg.getWebView();
        JSONObject recv = msg.getContent();
        String moduleName = null;
        String prepareWords = null;
        String endWords = null;
        String questionJson = null;
        int videoWidth = 0;
        int videoHeight = 0;
        // These starting values are all replaced by the reads below, so the defaults that actually
        // apply are the fallbacks given to optInt; for example, a message without
        // faceDetectInterval yields 1, and one without startRecordTimeOut yields 600.
        int faceDetectInterval = 1;
        int maxFailureCountPerFaceDetect = 5;
        int maxFailureCountPerFaceCompare = 3;
        String faceDetectFuncNo = null;
        String faceDetectCompositeFuncNo = null;
        String uploadTipString = null;
        int totalFaceDetectFailureCount = 3;
        int totalFaceCompareFailureCount = 3;
        int totalNoVoiceFailureCount = 3;
        int totalWrongAnswerFailureCount = 3;
        int startRecordTimeOut = 600;
        int defaultVolume = 70;
        int deviceMinVolume = 70;
        String url = null;
        String videoPreviewUrl = null;
        String mainColor = null;
        JSONObject headers = null;
        JSONObject params = null;
        String centerServer = null;
        String mediaServer = null;
        String extParams = null;
        // 优先取AppMessage中的targetModule
        if (!TextUtils.isEmpty(msg.getTargetModule()))
        {
            moduleName = msg.getTargetModule();
        }
        else
        {
            moduleName = recv.optString("moduleName");
        }

        // optString without a fallback gives an empty string, not null, when the key is absent, so
        // these text settings reach the activity as "" in that case.
        prepareWords = recv.optString("prepareWords");
        endWords = recv.optString("endWords");
        questionJson = recv.optString("questionJson");
        videoWidth = recv.optInt("videoWidth");
        videoHeight = recv.optInt("videoHeight");
        faceDetectInterval = recv.optInt("faceDetectInterval", 1);
        maxFailureCountPerFaceDetect = recv.optInt("maxFailureCountPerFaceDetect",
                5);
        maxFailureCountPerFaceCompare = recv.optInt("maxFailureCountPerFaceCompare",
                3);
        faceDetectFuncNo = recv.optString("faceDetectFuncNo");
        faceDetectCompositeFuncNo = recv.optString("faceDetectCompositeFuncNo");
        uploadTipString = recv.optString("uploadTipString");

        totalFaceDetectFailureCount = recv.optInt("totalFaceDetectFailureCount",
                3);
        totalFaceCompareFailureCount = recv.optInt("totalFaceCompareFailureCount",
                3);
        totalNoVoiceFailureCount = recv.optInt("totalNoVoiceFailureCount",
                3);
        totalWrongAnswerFailureCount = recv.optInt("totalWrongAnswerFailureCount",
                3);
        startRecordTimeOut = recv.optInt("startRecordTimeOut",
                600);

        defaultVolume = recv.optInt("defaultVolume", 70);
        deviceMinVolume = recv.optInt("deviceMinVolume", 70);
        // 上传视频的url
        url = recv.optString("url", null);
        // 预览视频的url
        videoPreviewUrl = recv.optString("videoPreviewUrl", null);
        mainColor = recv.optString("mainColor");

        // optJSONObject returns null when the key is missing or holds something other than an
        // object, which is why the header and parameter extras are added only conditionally later.
        headers = recv.optJSONObject("requestHeaders");
        params = recv.optJSONObject("requestParams");
        centerServer = recv.optString("centerServer");
        mediaServer = recv.optString("mediaServer");
        extParams = recv.optString("extParams");

        // Each setting is copied into a final local because the anonymous callback and Runnable
        // below capture them, and the originals are reassigned after declaration, so they cannot
        // be captured directly; url1 and videoPreviewUrl1 may be null because those two were read
        // with a null fallback.
        final String url1 = url;
        final String videoPreviewUrl1 = videoPreviewUrl;
        final String prepareWords1 = prepareWords;
        final String questionJson1 = questionJson;
        final String endWords1 = endWords;
        final String faceDetectFuncNo1 = faceDetectFuncNo;
        final String faceDetectCompositeFuncNo1 = faceDetectCompositeFuncNo;
        final String uploadTipString1 = uploadTipString;
        final int faceDetectInterval1 = faceDetectInterval;
        final int maxFailureCountPerFaceDetect1 = maxFailureCountPerFaceDetect;
        final int maxFailureCountPerFaceCompare1 = maxFailureCountPerFaceCompare;
        final int totalFaceDetectFailureCount1 = totalFaceDetectFailureCount;
        final int totalFaceCompareFailureCount1 = totalFaceCompareFailureCount;
        final int totalNoVoiceFailureCount1 = totalNoVoiceFailureCount;
        final int totalWrongAnswerFailureCount1 = totalWrongAnswerFailureCount;
        final int startRecordTimeOut1 = startRecordTimeOut;
        final int defaultVolume1 = defaultVolume;
        final int deviceMinVolume1 = deviceMinVolume;
        final String centerServer1 = centerServer;
        final String mediaServer1 = mediaServer;
        final String mainColor1 = mainColor;
        final JSONObject headers1 = headers;
        final JSONObject params1 = params;
        final String extParams1 = extParams;

        // Runs with the original message before the permission prompt, so it happens whether or
        // not the user later grants access.
        NetWorkRequestCompat.initFromH5Message(msg);

        // Camera and microphone are requested together, and recording starts only from onGrant;
        // any handling of a refusal is left to AbsPermissionCallback, which is given the
        // TK_PERMISSION_DENIED_60057 resource string.
        String[] permissions = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
        };
        PermissionTools.showPermissionDescription(context, permissions, new AbsPermissionCallback(context, ResourceUtil.getString(context, "TK_PERMISSION_DENIED_60057"))
        {
            @Override
            public void onGrant()
            {
                // The launch is posted to the framework's shared handler rather than run inside
                // the callback, so the Intent is built and started on that handler's thread after
                // onGrant returns.
                JalvirexInitializer.getInstance().getHandler().post(new Runnable()
                {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        // The activity is named by a class string, so nothing checks it at compile
                        // time; the string must match the activity's declared class exactly.
                        intent.setClassName(context, "com.jalvirex.fxc.tchatrecord.video.witness.TChatVideoRecordActivity");
                        intent.putExtra("url", url1);
                        intent.putExtra("videoPreviewUrl", videoPreviewUrl1);
                        intent.putExtra("prepareWords", prepareWords1);
                        intent.putExtra("questionJson", questionJson1);
                        intent.putExtra("endWords", endWords1);
                        intent.putExtra("faceDetectFuncNo", faceDetectFuncNo1);
                        intent.putExtra("faceDetectCompositeFuncNo", faceDetectCompositeFuncNo1);
                        intent.putExtra("faceDetectInterval", faceDetectInterval1);
                        intent.putExtra("uploadTipString", uploadTipString1);
                        intent.putExtra("maxFailureCountPerFaceDetect", maxFailureCountPerFaceDetect1);
                        intent.putExtra("maxFailureCountPerFaceCompare", maxFailureCountPerFaceCompare1);
                        intent.putExtra("totalFaceDetectFailureCount", totalFaceDetectFailureCount1);
                        intent.putExtra("totalFaceCompareFailureCount", totalFaceCompareFailureCount1);
                        intent.putExtra("totalNoVoiceFailureCount", totalNoVoiceFailureCount1);
                        intent.putExtra("totalWrongAnswerFailureCount", totalWrongAnswerFailureCount1);
                        intent.putExtra("startRecordTimeOut", startRecordTimeOut1);
                        intent.putExtra("defaultVolume", defaultVolume1);
                        intent.putExtra("deviceMinVolume", deviceMinVolume1);
                        intent.putExtra("centerServer", centerServer1);
                        intent.putExtra("mediaServer", mediaServer1);
                        intent.putExtra("mainColor", mainColor1);
                        intent.putExtra("extParams", extParams1);
                        // Headers and params travel as JSON text because Intent extras have no
                        // JSONObject form; when the message had no object under a key, that extra
                        // is left out entirely rather than sent empty.
                        if(headers1!=null){
                            intent.putExtra("requestHeaders", headers1.toString());
                        }
                        if(params1!=null){
                            intent.putExtra("requestParams", params1.toString());
                        }

                        // Request code 60058 is what identifies this recording's result when it
                        // comes back through the base class.
                        startActivityForCallback(context,intent,60058);
                    }
                });
            }
        });

        // Returns with code 1 before the user answers the prompt, so this reply only acknowledges
        // the request, whatever the permission outcome.
        return MessageManager.getInstance(context).buildMessageReturn(1,null, null);
    }
}
