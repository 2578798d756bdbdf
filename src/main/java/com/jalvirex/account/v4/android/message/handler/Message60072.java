/*
 * Handles an H5 request for an evidence video with custom questions by reading the question and
 * prompt arrays, failure limits and upload settings from the message's JSON, and then asking for
 * camera and microphone access. On grant, it configures a recorder through TKPluginHelper's
 * builder and starts it with a callback. The result map, or an error map built when permission is
 * denied, is pushed back to the page as message 60073 through sendMessageToH5, which writes to the
 * WebView saved from the incoming message. The method itself returns code 1 at once, before either
 * reply is sent.
 */
package com.jalvirex.account.v4.android.message.handler;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.IMessageHandler;
import com.android.thinkive.framework.message.MessageManager;
import com.android.thinkive.framework.view.MyWebView;
import com.jalvirex.fxc.open.base.tools.AbsPermissionCallback;
import com.jalvirex.fxc.open.base.common.TKPluginHelper;
import com.jalvirex.fxc.open.base.grand.PermissionsUtil;
import com.jalvirex.fxc.open.base.tools.NetWorkRequestCompat;
import com.jalvirex.fxc.open.base.tools.PermissionTools;
import com.jalvirex.fxc.open.base.tools.ResourceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 存证视频录制（自定义问题）
 */
public class Message60072 implements IMessageHandler
{
    /**
     * Set on each incoming message and read later by sendMessageToH5, so a reply is delivered to
     * whichever WebView the most recent request carried.
     */
    private MyWebView mWebView;

    @Override
    public String handlerMessage(final Context context, AppMessage msg)
    {
        mWebView = msg.getWebView();
        JSONObject recv = msg.getContent();
        String moduleName = null;
        // These starting values are replaced below; missing keys take the optInt fallbacks, for
        // example 1 for faceDetectInterval and 3 for maxFailureCountPerAsrNoVoice.
        int faceDetectInterval = 1;
        int maxFailureCountPerFaceDetect = 5;
        int maxFailureCountPerFaceCompare = 3;
        int maxFailureCountPerAsrNoVoice = 3;
        int totalFaceDetectFailureCount = 3;
        int totalFaceCompareFailureCount = 3;
        int totalNoVoiceFailureCount = 3;
        int totalWrongAnswerFailureCount = 3;
        String faceDetectFuncNo = null;
        String faceDetectCompositeFuncNo = null;
        String uploadTipString = null;
        String requestParam = null;
        String url = null;
        String videoPreviewUrl = null;
        String mainColor = null;
        JSONObject headers = null;
        String beforeVideoArray = null;
        String questionArray = null;
        String afterVideoArray = null;
        String errorTipJson = null;

        // The module chosen here becomes the target of every 60073 reply, so the success path and
        // the denial path both answer the same module.
        if (!TextUtils.isEmpty(msg.getTargetModule()))
        {
            moduleName = msg.getTargetModule();
        }
        else
        {
            moduleName = recv.optString("moduleName");
        }

        // 间隔
        faceDetectInterval = recv.optInt("faceDetectInterval", 1);
        maxFailureCountPerFaceDetect = recv.optInt("maxFailureCountPerFaceDetect",
                5);
        maxFailureCountPerFaceCompare = recv.optInt("maxFailureCountPerFaceCompare",
                3);
        maxFailureCountPerAsrNoVoice = recv.optInt("maxFailureCountPerAsrNoVoice",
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
        requestParam = recv.optString("requestParam");
        // 上传视频的url
        url = recv.optString("url", null);
        // 预览视频的url
        videoPreviewUrl = recv.optString("videoPreviewUrl", null);
        mainColor = recv.optString("mainColor");
        headers = recv.optJSONObject("requestHeaders");

        // The four arrays are kept as raw JSON text and handed to the builder unparsed, and
        // missing keys become empty strings.
        beforeVideoArray = recv.optString("beforeVideoArray");
        questionArray = recv.optString("questionArray");
        afterVideoArray = recv.optString("afterVideoArray");
        errorTipJson = recv.optString("errorTipJson");

        // Final copies let the anonymous permission callback and the nested record callback
        // capture these values, because the originals are reassigned after declaration.
        final String moduleName1 = moduleName;
        final String url1 = url;
        final String videoPreviewUrl1 = videoPreviewUrl;

        final int faceDetectInterval1 = faceDetectInterval;
        final int maxFailureCountPerFaceDetect1 = maxFailureCountPerFaceDetect;
        final int maxFailureCountPerFaceCompare1 = maxFailureCountPerFaceCompare;
        final int maxFailureCountPerAsrNoVoice1 = maxFailureCountPerAsrNoVoice;
        final String faceDetectFuncNo1 = faceDetectFuncNo;
        final String faceDetectCompositeFuncNo1 = faceDetectCompositeFuncNo;
        final String uploadTipString1 = uploadTipString;
        final int totalFaceDetectFailureCount1 = totalFaceDetectFailureCount;
        final int totalFaceCompareFailureCount1 = totalFaceCompareFailureCount;
        final int totalNoVoiceFailureCount1 = totalNoVoiceFailureCount;
        final int totalWrongAnswerFailureCount1 = totalWrongAnswerFailureCount;

        final String beforeVideoArray1 = beforeVideoArray;
        final String questionArray1 = questionArray;
        final String afterVideoArray1 = afterVideoArray;
        final String errorTipJson1 = errorTipJson;

        final String mainColor1 = mainColor;
        final JSONObject headers1 = headers;

        // Runs with the full message before permissions are requested, so it happens even when
        // access is denied.
        NetWorkRequestCompat.initFromH5Message(msg);

        String[] permissions = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
        };
        PermissionTools.showPermissionDescription(context, permissions, new AbsPermissionCallback(context, ResourceUtil.getString(context, "TK_PERMISSION_DENIED_60072"))
        {
            @Override
            public void onGrant()
            {
                // The cast requires the incoming Context to be an Activity, and any other Context
                // type throws ClassCastException here. Every setting is applied to the builder
                // before start, and requestHeaders is passed as the JSONObject itself, which may
                // be null.
                TKPluginHelper.tchatVhVideoRecordAuto((Activity) context)
                        .beforeVideoArray(beforeVideoArray1)
                        .questionArray(questionArray1)
                        .afterVideoArray(afterVideoArray1)
                        .errorTipJson(errorTipJson1)
                        .mainColor(mainColor1)
                        .faceDetectInterval(faceDetectInterval1)
                        .url(url1)
                        .videoPreviewUrl(videoPreviewUrl1)
                        .faceDetectFuncNo(faceDetectFuncNo1)
                        .faceDetectCompositeFuncNo(faceDetectCompositeFuncNo1)
                        .uploadTipString(uploadTipString1)
                        .maxFailureCountPerFaceDetect(maxFailureCountPerFaceDetect1)
                        .maxFailureCountPerFaceCompare(maxFailureCountPerFaceCompare1)
                        .maxFailureCountPerAsrNoVoice(maxFailureCountPerAsrNoVoice1)
                        .totalFaceDetectFailureCount(totalFaceDetectFailureCount1)
                        .totalFaceCompareFailureCount(totalFaceCompareFailureCount1)
                        .totalNoVoiceFailureCount(totalNoVoiceFailureCount1)
                        .totalWrongAnswerFailureCount(totalWrongAnswerFailureCount1)
                        .requestHeaders(headers1)
                        .start(new TKPluginHelper.IRecordVideoCallback()
                        {
                            @Override
                            public void onVideoResult(Map<String, String> result)
                            {
                                // The result map is wrapped as JSON and tagged with 60073, which
                                // sendMessageToH5 then writes into that JSON as funcNo before
                                // handing it to the page.
                                sendMessageToH5(new AppMessage(moduleName1, 60073,
                                        new JSONObject(result)));
                            }
                        });
            }

            @Override
            public void onDenied(List<String> deniedPermissions)
            {
                // After the base class handles the denial, the page is also told: the
                // TK_PERMISSION_DENIED_60072 text serves as a format string filled with the names
                // of the denied permissions.
                super.onDenied(deniedPermissions);
                String message = String.format(Locale.getDefault(),
                        ResourceUtil.getString(context, "TK_PERMISSION_DENIED_60072"),
                        PermissionsUtil.getPermissionsNameStr(context, deniedPermissions));

                Map<String, String> map = new HashMap<>();
                // error_no -11 marks the denial, so the page can tell it apart from a recording
                // result arriving on the same message 60073.
                map.put("error_no", "-11");
                map.put("error_info", message);

                sendMessageToH5(new AppMessage(moduleName1, 60073, new JSONObject(map)));
            }
        });

        return MessageManager.getInstance(context).buildMessageReturn(1,
                null,
                null);
    }

    /**
     * Delivers a message to the page by adding its id to the content and calling the page's
     * callMessage function with that JSON.
     */
    public void sendMessageToH5(AppMessage msg)
    {
        // Nothing is sent without a message or a WebView, and a message with null content is also
        // dropped below.
        if (msg == null || mWebView == null)
        {
            return;
        }

        JSONObject json = msg.getContent();
        if (json != null)
        {
            try
            {
                // funcNo is written into the message's own content object; if the put fails, the
                // error is only printed and the JSON is still sent without it.
                json.put("funcNo", msg.getMsgId());
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

            // The JSON text is embedded directly as the argument to callMessage, and the null
            // callback means whatever the page returns is ignored.
            String jsString = "javascript:callMessage(" + json.toString() + ")";
            mWebView.evaluateJavascript(jsString, null);
        }
    }
}
