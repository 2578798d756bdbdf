/*
 * Shares through the WeChat OpenSDK. doShare checks that the client is installed, then on a
 * background pool builds a WXMediaMessage for an image, webpage, mini program or plain text and
 * sends it with the shareId as its transaction. The reply comes back as a broadcast carrying a
 * response Bundle. The receiver rebuilds SendMessageToWX.Resp from it, keeps only replies whose
 * transaction equals this shareId, and maps the error code onto the manager's complete, cancel or
 * error notices. Source 1 sends to a chat session and any other source sends to the timeline.
 */
package app.share2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import app.pay.PayLauncher;
import app.pay.PaySecretConfig;
import app.share.file.OpenLog;
import app.share.file.ShareUriUtil;
import app.share.file.TempImageFile;
import format.ImageCompressor;
import pushmodel.PayRequest;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

class WeiXinShareTask extends ShareTask {

    private final BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Replies for other shares arrive here too; matching on transaction, which doShare set
            // to shareId, keeps each task to its own reply.
            Bundle extras = intent.getBundleExtra("data");
            if (extras != null) {
                SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
                resp.fromBundle(extras);
                OpenLog.log("[WeiXinShare] onReceive: %s", resp.transaction);
                if (TextUtils.equals(shareId, resp.transaction)) {
                    handleResult(resp);
                }
            }
        }
    };

    private final IWXAPI api;

    public WeiXinShareTask(ShareManager manager, Context context, String shareId, PayLauncher.PayResultListener listener, int shareSource) {
        super(manager, context, shareId, listener, shareSource);
        // The API object is built on the application context and registered with the configured
        // app key before any other call is made on it.
        api = WXAPIFactory.createWXAPI(this.context, PaySecretConfig.wechatPlatformKey);
        api.registerApp(PaySecretConfig.wechatPlatformKey);
    }

    @Override
    public void register() {
        OpenLog.log("[WeiXinShare] onCreate: %s", shareId);
        IntentFilter filter = new IntentFilter("com.velrodor.sdk.open.wxapi.ACTION_WEIXIN_SEND_AUTH_RESP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(resultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(resultReceiver, filter);
        }
    }

    @Override
    public void unregister() {
        OpenLog.log("[WeiXinShare] onDestroy: %s", shareId);
        context.unregisterReceiver(resultReceiver);
    }

    /**
     * 系统版本是否不低于 Android 7.0 (API 24)
     */
    private boolean isSdkAtLeastN() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * 微信客户端支持的 API 版本是否不低于 0x27000D00
     */
    private boolean isTimelineSupported() {
        // Compares the client's supported API level from getWXAppSupportAPI against 0x27000D00; an
        // older client is given plain file paths for images.
        final int WXSupportMiniProgramVersion = 0x27000D00;
        int wxSdkVersion = api.getWXAppSupportAPI();
        return wxSdkVersion >= WXSupportMiniProgramVersion;
    }

    private int toWxScene(int shareSource) {
        // Source 1 maps to WXSceneSession; 2, and any other value, maps to WXSceneTimeline.
        return shareSource == 1 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
    }

    private void handleResult(SendMessageToWX.Resp resp) {
        // ERR_OK completes, ERR_USER_CANCEL cancels, and every other code is reported as an error.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                manager.notifyComplete(shareId);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                manager.notifyCancel(shareId);
                break;
            default:
                manager.notifyError(shareId);
                break;
        }
    }

    @Override
    public void doShare(PayRequest data) {
        // Without the client nothing is sent and the manager gets an error straight away, which
        // also ends the task.
        if (!api.isWXAppInstalled()) {
            manager.notifyError(shareId);
            return;
        }

        // The work moves off the caller's thread because fetching remote images and compressing
        // thumbnails can block. Notify calls made from here only post to the manager's main-thread
        // handler.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                WXMediaMessage.IMediaObject mediaObject = null;
                if (data.type == 2) {
                    WXImageObject imageObject = new WXImageObject();
                    if (!TextUtils.isEmpty(data.imagePath)) {
                        String imagePath;
                        // A path that does not start with http is used as a local file; otherwise
                        // the image is first fetched to a local path.
                        if (!data.imagePath.startsWith("http") && !data.imagePath.startsWith("https")) {
                            imagePath = data.imagePath;
                        } else {
                            imagePath = TempImageFile.fetchToLocalPath(context, data.imagePath);
                        }
                        // On Android 7.0 or later with a new enough client, the file is passed as
                        // a share URI from ShareUriUtil; otherwise the raw path is passed.
                        if (!isTimelineSupported() || !isSdkAtLeastN()) {
                            imageObject.imagePath = imagePath;
                        } else {
                            imageObject.imagePath = ShareUriUtil.getWeChatShareUri(context, imagePath);
                        }
                    }
                    // With no usable image path, an error is reported and the method returns
                    // without sending, so no transaction reaches the client.
                    if (TextUtils.isEmpty(imageObject.imagePath)) {
                        manager.notifyError(shareId);
                        return;
                    }
                    mediaObject = imageObject;
                } else if (data.type == 1) {
                    WXWebpageObject webpageObject = new WXWebpageObject();
                    webpageObject.webpageUrl = data.webpageUrl;
                    mediaObject = webpageObject;
                } else if (data.type == 3) {
                    WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();
                    miniProgramObject.userName = data.userName;
                    miniProgramObject.path = data.path;
                    miniProgramObject.webpageUrl = data.webpageUrl;
                    miniProgramObject.withShareTicket = true;
                    // 只接受 1 和 2，其余值一律按 0 处理
                    int miniProgramType;
                    if (data.miniProgramType == 1) {
                        miniProgramType = 1;
                    } else if (data.miniProgramType == 2) {
                        miniProgramType = 2;
                    } else {
                        miniProgramType = 0;
                    }
                    miniProgramObject.miniprogramType = miniProgramType;
                    mediaObject = miniProgramObject;
                } else {
                    // Any type other than 1, 2 or 3 is sent as text built from description.
                    WXTextObject textObject = new WXTextObject();
                    textObject.text = data.description;
                    mediaObject = textObject;
                }

                WXMediaMessage message = new WXMediaMessage();
                message.title = data.title;
                // Titles over 150 chars and descriptions over 300 are cut; for example, a 200-char
                // title keeps its first 150.
                if (message.title != null && message.title.length() > 150) {
                    message.title = message.title.substring(0, 150);
                }
                message.description = data.description;
                if (message.description != null && message.description.length() > 300) {
                    message.description = message.description.substring(0, 300);
                }
                message.mediaObject = mediaObject;
                // The thumbnail byte limit is 32 * 1024 = 32768, raised to 128 * 1024 = 131072 for
                // mini programs (type 3).
                int limitSize = 32 * 1024;
                if (data.type == 3) {
                    limitSize = 128 * 1024;
                }
                byte[] imageBytes = null;
                // thumbPath takes precedence over thumb bytes. If fetching or compressing yields
                // nothing, the message goes out with no thumbnail rather than failing.
                if (!TextUtils.isEmpty(data.thumbPath)) {
                    String thumbPath = TempImageFile.fetchToLocalPath(context, data.thumbPath);
                    if (!TextUtils.isEmpty(thumbPath)) {
                        imageBytes = ImageCompressor.compressFile(context, new File(thumbPath), limitSize);
                    }
                } else if (data.thumb != null) {
                    imageBytes = ImageCompressor.compressBytes(context, data.thumb, limitSize);
                }
                if (imageBytes != null) {
                    message.thumbData = imageBytes;
                }

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = shareId;
                req.message = message;
                // shareType holds the source given to the constructor, so source 1 or 2 picks the
                // scene here.
                req.scene = toWxScene(shareType);

                // false means the request never left, so an error is posted. true leaves the
                // outcome to the broadcast or to the manager's timeout.
                boolean success = api.sendReq(req);
                if (!success) {
                    manager.notifyError(shareId);
                }
            }
        });
    }
}
