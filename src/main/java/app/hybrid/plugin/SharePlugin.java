/*
 * Turns a share request from a hybrid web page into a PayRequest, asks the user to confirm in a
 * dialog, and only then submits it through PayLauncher. execute maps the "type" argument to a
 * platform code and the action to a request type. It then fills the common fields, tags the link
 * URL and adds image or mini-program data for two of the request types. Confirming runs
 * shareToPlatform, whose listener reports each launcher event back to the page's callback through
 * sendResult.
 */
package app.hybrid.plugin;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.env.TafSession;
import app.pay.PayLauncher;
import app.util.UiUtil;
import pushmodel.PayRequest;

import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.base.ui.widget.ToastUtils;
import com.velrodor.common.StringRes;
import com.velrodor.common.widget.ResultCallback;
import com.velrodor.sdk.hybrid.HybridPlugin;

import org.json.JSONException;
import org.json.JSONObject;

public class SharePlugin extends HybridPlugin {
    public SharePlugin() {
        super("Share");
    }

    @Override
    public boolean execute(final String callbackId, String action, JSONObject args) throws JSONException {
        Log.d("Share", "callbackId : " + callbackId + " action: " + action);
        Log.d("Share", "args : " + args.toString());

        // A missing or unknown type value falls through to platform code 0.
        String type = args.optString("type");

        // 0 = QQ, 1 = WeChat, 2 = WeChat moments
        int shareType = 0;
        if ("qq".equals(type)) {
            shareType = 0;
        } else if ("wechat".equals(type)) {
            shareType = 1;
        } else if ("circle".equals(type)) {
            shareType = 2;
        }

        PayRequest request;
        // Request type codes are image 2, text 0, link 1 and mini 3. Any other action is not
        // handled and returns false before a dialog is shown.
        if (TextUtils.equals(action, "image")) {
            request = new PayRequest(2);
        } else if (TextUtils.equals(action, "text")) {
            request = new PayRequest(0);
        } else if (TextUtils.equals(action, "link")) {
            request = new PayRequest(1);
        } else if (TextUtils.equals(action, "mini")) {
            request = new PayRequest(3);
        } else {
            return false;
        }

        request.title = args.optString("title");
        request.message = args.optString("message");
        request.imageUrl = args.optString("imageurl");
        request.linkUrl = args.optString("linkurl");

        // Adds an up_xua query parameter holding the encoded server address. A link ending in ?a=1
        // therefore gains up_xua after a=1, and existing parameters are kept.
        if (!TextUtils.isEmpty(request.linkUrl)) {
            Uri uri = Uri.parse(request.linkUrl);
            // Opaque URIs, such as a mailto form, have no query to extend, so they are kept as
            // given.
            if (uri != null && uri.isHierarchical()) {
                Uri.Builder builder = uri.buildUpon();
                builder.appendQueryParameter("up_xua", TafSession.getServerAddress(context));
                request.linkUrl = builder.build().toString();
            }
        }
        // Only types 1 and 3 get extra data here; text and image requests go out with the common
        // fields alone.
        switch (request.type) {
            // link
            case 1: {
                String imageString = args.optString("image");
                if (!TextUtils.isEmpty(imageString)) {
                    try {
                        // Invalid base64 throws IllegalArgumentException. It is logged and leaves
                        // imageData as it was, so the fallback below applies.
                        request.imageData = Base64.decode(imageString, Base64.DEFAULT);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                // A link share always ends up with image bytes, taken from UiUtil.getPngBytes when
                // no valid image was sent.
                if (request.imageData == null) {
                    request.imageData = UiUtil.getPngBytes(context);
                }
                break;
            }
            // mini program
            case 3: {
                // Mini shares also carry userName, path and miniType. optInt gives 0 when miniType
                // is missing or not numeric.
                request.userName = args.optString("userName");
                request.path = args.optString("path");
                request.miniType = args.optInt("miniType");
                String imageString = args.optString("image");
                if (!TextUtils.isEmpty(imageString)) {
                    try {
                        request.imageData = Base64.decode(imageString, Base64.DEFAULT);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                // For a mini share the order of preference is decoded bytes first, then the
                // imageurl value as thumbUrl, and only then the UiUtil bytes.
                if (request.imageData == null) {
                    if (!TextUtils.isEmpty(request.imageUrl)) {
                        request.thumbUrl = request.imageUrl;
                    } else {
                        request.imageData = UiUtil.getPngBytes(context);
                    }
                }
                break;
            }
        }

        // shareType is reassigned above and so is not effectively final; these final copies let
        // the anonymous callback capture the values.
        final PayRequest requestCopy = request;
        final int platformCode = shareType;

        ResultCallback<Void> confirmCallback = new ResultCallback<Void>() {
            @Override
            public void onResult(Void v) {
                shareToPlatform(platformCode, requestCopy, callbackId);
            }
        };

        // execute returns true right after showing the dialog. The page's callback runs only if
        // the user takes the sharing button; otherwise no result is ever sent.
        showShareConfirm(platformCode, confirmCallback);

        return true;
    }

    /**
     * Each listener event sends its own result, so one share can call the page's callback more
     * than once: -2 on start, then 0 on completion.
     */
    private void shareToPlatform(int platform, PayRequest request, final String callbackId) {
        PayLauncher.submitPayRequest(context, platform, request, new PayLauncher.PayResultListener() {
            @Override
            public void onStart(int platform) {
                sendResult(callbackId, -2);
            }

            @Override
            public void onComplete(int platform) {
                sendResult(callbackId, 0);
            }

            @Override
            public void onError(int platform) {
                sendResult(callbackId, -1);
                // A not-installed toast appears only when the availability check for that platform
                // code fails; any other error just sends -1.
                if (platform == 1 || platform == 2) {
                    if (!PayLauncher.isWechatAvailable(context)) {
                        ToastUtils.makeTextRes(context, StringRes.wechatNotInstalled, Toast.LENGTH_SHORT).show();
                    }
                } else if (platform == 0) {
                    if (!PayLauncher.isAlipayAvailable(context)) {
                        ToastUtils.makeTextRes(context, StringRes.qqNotInstalled, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * A JSONException while building the reply is logged and swallowed, so it never propagates
     * into the launcher listener.
     */
    private void sendResult(String callbackId, int ret) {
        try {
            JSONObject json = new JSONObject();
            json.put("ret", ret);
            invokeCallback(callbackId, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showShareConfirm(final int platform, final ResultCallback<Void> callback) {
        String name;
        // Codes 1 and 2 share one display name; 0 and any unknown code use the other.
        switch (platform) {
            case 1:
            case 2:
                name = "微信";
                break;
            case 0:
            default:
                name = "QQ";
                break;
        }

        MessageDialog dialog = new MessageDialog(context);
        dialog.setCancelable(false);
        dialog.setTitle("提示");
        dialog.setMessage("即将打开" + name + "进行分享，是否允许？");
        // The negative button is the one that goes ahead with sharing.
        dialog.setNegativeButton("继续", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onResult(null);
                }
            }
        });
        // The positive button has no listener, so choosing it starts no share and sends nothing
        // back.
        dialog.setPositiveButton("取消", null);

        dialog.show();
    }
}
