/*
 * Sharing takes two steps through one process-wide instance. The static share checks that the
 * platform's app is installed, parks the caller's callback in the singleton and starts
 * UPShareActivity, whose calls to the instance methods send the request and end the share. Every
 * ending goes through takeCallback, so whichever of the QQ listener, a send failure, callOnResume
 * or authorize comes first reports the outcome and later ones find nothing. Starting a new share
 * before the previous one ends replaces the parked callback.
 */
package com.velrodor.sdk.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.velrodor.sdk.open.entity.UPShareParam;
import com.velrodor.sdk.open.share.UPShareActivity;

/**
 * Shares a link to QQ (platform 0), a WeChat friend (1) or WeChat moments (2). The share runs in
 * {@link UPShareActivity}, which hands the platform's answer back here; the caller's
 * {@link ShareCallback} hears the outcome once.
 */
public final class UPShareManager {
    /**
     * These numbers are the platformType values carried in the intent and passed back as error
     * codes.
     */
    public static final int PLATFORM_QQ = 0;
    public static final int PLATFORM_WX_FRIEND = 1;
    public static final int PLATFORM_WX_MOMENTS = 2;

    /** The outcome of one share; errors carry the platform type. */
    public abstract static class ShareCallback {
        public abstract void onComplete(Object response);

        public abstract void onCancel(int errCode);

        public abstract void onError(int errCode);
    }

    /**
     * Lazily created singleton; it holds the parked callback between the static share and the
     * activity's calls.
     */
    private static UPShareManager instance;

    private final Context context;
    /**
     * At most one share awaits an answer; set by the static share, cleared by takeCallback.
     */
    private ShareCallback pendingCallback;

    /**
     * One listener serves every QQ share; it routes each answer to whatever callback is parked,
     * reporting errors and cancels with PLATFORM_QQ as code.
     */
    private final IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            ShareCallback callback = takeCallback();
            if (callback != null) {
                callback.onComplete(response);
            }
        }

        @Override
        public void onError(UiError error) {
            ShareCallback callback = takeCallback();
            if (callback != null) {
                callback.onError(PLATFORM_QQ);
            }
        }

        @Override
        public void onCancel() {
            ShareCallback callback = takeCallback();
            if (callback != null) {
                callback.onCancel(PLATFORM_QQ);
            }
        }

        @Override
        public void onWarning(int code) {
        }
    };

    private UPShareManager(Context context) {
        // The application context is kept so the singleton does not hold an activity alive; the
        // given context is used only if it has none.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Synchronized so two first calls cannot create two instances; later calls ignore their
     * context.
     */
    public static synchronized UPShareManager getInstance(Context context) {
        if (instance == null) {
            instance = new UPShareManager(context);
        }
        return instance;
    }

    /**
     * Starts a share. An unavailable platform is reported at once through onError.
     */
    public static void share(Context context, int platformType, UPShareParam param, ShareCallback callback) {
        if (!isPlatformAvailable(context, platformType)) {
            if (callback != null) {
                callback.onError(platformType);
            }
            return;
        }
        // The callback is parked before the activity starts, since the activity's calls take it
        // from the instance.
        getInstance(context).pendingCallback = callback;
        Intent intent = new Intent(context, UPShareActivity.class);
        intent.putExtra("platformType", platformType);
        intent.putExtra("action", 1);
        intent.putExtra("param", param);
        // Starting an activity from a non-activity context requires a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Whether the app of the platform is installed.
     */
    public static boolean isPlatformAvailable(Context context, int platformType) {
        if (platformType == PLATFORM_QQ) {
            try {
                context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
        if (platformType == PLATFORM_WX_FRIEND || platformType == PLATFORM_WX_MOMENTS) {
            // WeChat presence is checked through its SDK with this app's id, QQ by package name;
            // any other platformType is unavailable.
            return WXAPIFactory.createWXAPI(context, UPOpenConfig.WX_APP_ID).isWXAppInstalled();
        }
        return false;
    }

    /**
     * Taking and clearing in one synchronized step means each parked callback is reported at most
     * once.
     */
    private synchronized ShareCallback takeCallback() {
        ShareCallback callback = pendingCallback;
        pendingCallback = null;
        return callback;
    }

    /**
     * Sends the share request to the platform's app.
     */
    public void share(Activity activity, int platformType, UPShareParam param) {
        // Without params nothing can be sent: the share ends as an error and the share activity
        // closes.
        if (param == null) {
            ShareCallback callback = takeCallback();
            if (callback != null) {
                callback.onError(platformType);
            }
            activity.finish();
            return;
        }
        // Callers fill either linkUrl/description or url/summary (the stock-pick share).
        String link = param.linkUrl != null ? param.linkUrl : param.url;
        String description = param.description != null ? param.description : param.summary;
        // Example: platformType 0 builds the QQ bundle; 1 sends to a WeChat chat session and 2 to
        // the timeline, both through the else branch.
        if (platformType == PLATFORM_QQ) {
            Bundle bundle = new Bundle();
            bundle.putInt("req_type", 1);
            bundle.putString("title", param.title);
            bundle.putString("summary", description);
            bundle.putString("targetUrl", link);
            bundle.putString("imageUrl", param.imageUrl);
            Tencent.createInstance(UPOpenConfig.QQ_APP_ID, activity).shareToQQ(activity, bundle, qqListener);
        } else {
            IWXAPI api = WXAPIFactory.createWXAPI(activity, UPOpenConfig.WX_APP_ID);
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = link;
            WXMediaMessage message = new WXMediaMessage();
            message.mediaObject = webpage;
            message.title = param.title;
            message.description = description;
            message.thumbData = param.thumbData;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "share" + System.currentTimeMillis();
            req.message = message;
            req.scene = platformType == PLATFORM_WX_MOMENTS ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            // Only a refused send ends the share here; on success the callback stays parked until
            // callOnResume or another path takes it.
            if (!api.sendReq(req)) {
                ShareCallback callback = takeCallback();
                if (callback != null) {
                    callback.onError(platformType);
                }
                activity.finish();
            }
        }
    }

    /**
     * Signing in through the share page is not offered by these platforms here: it ends as
     * cancelled.
     */
    public void authorize(Activity activity, int platformType) {
        ShareCallback callback = takeCallback();
        if (callback != null) {
            callback.onCancel(platformType);
        }
        activity.finish();
    }

    /**
     * The user came back from the platform's app without an answer: WeChat gives none for a
     * share, so it counts as done; for QQ it counts as cancelled.
     */
    public void callOnResume(Activity activity, int platformType) {
        // If a platform answer already took the callback, nothing is reported, so one share never
        // ends twice.
        ShareCallback callback = takeCallback();
        if (callback != null) {
            if (platformType == PLATFORM_QQ) {
                callback.onCancel(platformType);
            } else {
                callback.onComplete(null);
            }
        }
    }

    /**
     * The QQ app's answer arrives as an activity result.
     */
    public void handleResultData(Activity activity, int platformType, int action, Intent data) {
        if (platformType == PLATFORM_QQ) {
            // The result is fed to the Tencent SDK with request code 10103 and RESULT_OK, whatever
            // the activity received; the SDK then calls qqListener, which takes the parked
            // callback.
            Tencent.onActivityResultData(10103, Activity.RESULT_OK, data, qqListener);
        }
    }
}
