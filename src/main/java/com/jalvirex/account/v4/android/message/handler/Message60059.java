/*
 * Handles an H5 request for a face liveness check by reading detection limits, upload settings and
 * an action group from the message's JSON, syncing cookies for the upload url, and asking for
 * camera access. Once access is granted, it posts a task that starts the liveness activity by
 * class name, carrying those settings as extras, with request code 60060. Like the recording
 * handler, it replies with code 1 immediately, before the prompt is answered.
 */
package com.jalvirex.account.v4.android.message.handler;

import android.Manifest;
import android.content.Context;
import android.content.Intent;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.MessageManager;
import com.jalvirex.fxc.open.base.tools.AbsPermissionCallback;
import com.jalvirex.fxc.open.base.tools.NetWorkRequestCompat;
import com.jalvirex.fxc.open.base.tools.PermissionTools;
import com.jalvirex.fxc.open.base.tools.ResourceUtil;
import com.jalvirex.fxc.open.base.tools.WebViewCompat;

import org.json.JSONObject;

public class Message60059 extends BaseMessageHandler {

    /**
     * Holds the Context from the latest call so the posted Runnable can reach it through
     * Message60059.this; the Runnable reads it when it runs, so a newer message handled in between
     * would supply its own Context.
     */
    private Context context;
    @Override
    String handlerMessageSync(Context context, AppMessage msg) {
        this.context = context;
        JSONObject recv = msg.getContent();
        int videoWidth = 0;
        int videoHeight = 0;
        // These starting values are replaced below; the defaults that apply are the optInt
        // fallbacks, such as 5 for maxFailureCountPerFaceDetect, 3 for maxActionWrongFailureCount
        // and 70 for defaultVolume.
        int maxFailureCountPerFaceDetect = 5;
        int maxActionWrongFailureCount = 3;
        int faceDetectInterval = 1;
        String faceDetectFuncNo = null;
        // 上传视频的url
        String url = null;
        String mainColor = null;
        JSONObject headers = null;
        JSONObject params = null;
        String actionGroup = null;
        int defaultVolume = 70;
        String centerServer = null;
        String mediaServer = null;

        videoWidth = recv.optInt("videoWidth");
        videoHeight = recv.optInt("videoHeight");

        maxFailureCountPerFaceDetect = recv.optInt("maxFailureCountPerFaceDetect",
                5);

        maxActionWrongFailureCount = recv.optInt("maxActionWrongFailureCount",
                3);
        // 间隔
        faceDetectInterval = recv.optInt("faceDetectInterval", 1);
        faceDetectFuncNo = recv.optString("faceDetectFuncNo");

        // The null fallback keeps a missing url as null, and that same value goes both to
        // syncCookie below and to the activity.
        url = recv.optString("url", null);

        mainColor = recv.optString("mainColor");

        headers = recv.optJSONObject("requestHeaders");
        params = recv.optJSONObject("requestParams");

        // actionGroup is passed on as raw text without parsing, and an absent key gives an empty
        // string.
        actionGroup = recv.optString("actionGroup");

        defaultVolume = recv.optInt("defaultVolume", 70);

        centerServer = recv.optString("centerServer");
        mediaServer = recv.optString("mediaServer");

        final int maxFailureCountPerFaceDetect1 = maxFailureCountPerFaceDetect;
        final int maxActionWrongFailureCount1 = maxActionWrongFailureCount;

        final String faceDetectFuncNo1 = faceDetectFuncNo;

        final int faceDetectInterval1 = faceDetectInterval;

        // The server values are captured under different local names but are still sent under the
        // extra keys centerServer and mediaServer.
        final String improveUserDataCenter1 = centerServer;
        final String improveUserDataMediaServer1 = mediaServer;
        final String mainColor1 = mainColor;
        final String url1 = url;
        final JSONObject headers1 = headers;
        final JSONObject params1 = params;
        final String actionGroup1 = actionGroup;
        final int defaultVolume1 = defaultVolume;

        NetWorkRequestCompat.initFromH5Message(msg);
        // syncCookie is given the upload url before the permission prompt, so it runs even if
        // camera access is later refused.
        WebViewCompat.syncCookie(context,url);

        // Only the camera is requested here, so the liveness activity is started without asking
        // for the microphone, unlike the recording handlers.
        String[] permissions = new String[]{
                Manifest.permission.CAMERA
        };
        PermissionTools.showPermissionDescription(context, permissions, new AbsPermissionCallback(context, ResourceUtil.getString(context, "TK_PERMISSION_DENIED_60059"))
        {
            @Override
            public void onGrant()
            {
                JalvirexInitializer.getInstance().getHandler().post(new Runnable()
                {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.setClassName(Message60059.this.context, "com.jalvirex.fxc.tchatliveness.activity.TChatFaceLivenessActivity");
                        intent.putExtra("url", url1);
                        intent.putExtra("faceDetectFuncNo", faceDetectFuncNo1);
                        intent.putExtra("maxFailureCountPerFaceDetect",
                                maxFailureCountPerFaceDetect1);
                        intent.putExtra("maxActionWrongFailureCount",
                                maxActionWrongFailureCount1);
                        intent.putExtra("faceDetectInterval", faceDetectInterval1);
                        intent.putExtra("centerServer", improveUserDataCenter1);
                        intent.putExtra("mediaServer", improveUserDataMediaServer1);
                        intent.putExtra("mainColor", mainColor1);
                        intent.putExtra("actionGroup", actionGroup1);
                        intent.putExtra("defaultVolume", defaultVolume1);

                        // Headers and params are sent as JSON text and are omitted when the
                        // message had no object under those keys.
                        if(headers1!=null){
                            intent.putExtra("requestHeaders", headers1.toString());
                        }
                        if(params1!=null){
                            intent.putExtra("requestParams", params1.toString());
                        }

                        // Request code 60060 tags the liveness result that returns through the
                        // base class.
                        startActivityForCallback(Message60059.this.context, intent, 60060);
                    }
                });
            }
        });

        // Replies at once with code 1, independent of the permission result.
        return MessageManager.getInstance(context).buildMessageReturn(1,null, null);
    }

}
