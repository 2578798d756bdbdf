/*
 * Gathers stand-alone demo calls that exercise the framework's messaging, speed-probing,
 * networking, install and web-view helpers. Each public static method builds its own request data
 * and hands it to a singleton helper (TkMoudleMsgHelper, TkPluginMsgHelper, NetworkAddrRouter,
 * SpeedHelper, NetWorkService or TkWebViewHelper). Where a callback is given, it either logs the
 * result or ignores it. The methods share no state and can be called in any order, but those that
 * use JalvirexInitializer need it to already hold a context or current activity.
 */
package com.android.jalvirex.framework.util;

import android.content.Context;
import android.content.Intent;

import com.android.jalvirex.framework.JalvirexInitializer;
import com.android.jalvirex.framework.network.NetWorkService;
import com.android.jalvirex.framework.network.ProtocolType;
import com.android.jalvirex.framework.network.RequestBean;
import com.android.jalvirex.framework.network.ResponseListener;
import com.android.jalvirex.framework.network.socket.SocketRequestBean;
import com.android.jalvirex.framework.speed.NetworkAddrRouter;
import com.android.jalvirex.framework.speed.SocketSpeedThread;
import com.android.jalvirex.framework.speed.SpeedHelper;
import com.android.jalvirex.framework.speed.SpeedResponseListener;
import com.jalvirex.framework.support.message.MessageResultBean;
import com.jalvirex.framework.support.message.OnMoudleCallBack;
import com.jalvirex.framework.support.message.OnPlugCallBack;
import com.jalvirex.framework.support.message.TkMoudleMsgHelper;
import com.jalvirex.framework.support.message.TkPluginMsgHelper;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * @Title: API 测试demo
 */
public class ApiTestUtil {


    /**
     * 模块异步消息
     */
    public static void sendModuleMessage() {
        // JSONObject.put declares the checked JSONException, so building and sending sit in one
        // try block, and any failure is swallowed without feedback.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("login_type", "2");
            jsonObject.put("account_type", "c");
            jsonObject.put("acc_type", "208");
            // The chain sets source "Test", target "*" and action 4 twice, once through the init
            // methods and again through setPublicParams. The call then sends message number "101"
            // with the JSON body, and the reply reaches an async string callback that does
            // nothing.
            TkMoudleMsgHelper.getInstance().initSourceModule("Test")
                    .initTargetModule("*")
                    .initAction(4)
                    .setPublicParams("Test", "*", 4)
                    .setAsyncCallBackStr(new OnMoudleCallBack<String>() {
                        @Override
                        public void onCallBack(String data) {

                        }
                    })
                    .call("101", jsonObject);
        } catch (Exception e) {

        }

    }

    /**
     * 给TKFramework发送模块消息测试
     */
    public static void sendPluginMessage() {
        // The outer object carries the routing fields (message number, source, target, action),
        // all as strings.
        try {
            JSONObject paramObject = new JSONObject();
            paramObject.put("msgNo", "101");
            paramObject.put("sourceModule", "ygt");
            paramObject.put("targetModule", "TKFramework");
            paramObject.put("action", "4");
            JSONObject paramObject2 = new JSONObject();
            paramObject2.put("login_type", "1");
            paramObject2.put("account_type", "B");
            paramObject2.put("acc_type", "207");
            // The inner parameters are nested as a JSON string produced by toString, not as a JSON
            // object.
            paramObject.put("param", paramObject2.toString());

            // The outer object is sent under number 50500, and the MessageResultBean reply lands
            // in an empty callback, so only thrown exceptions become visible, through
            // printStackTrace.
            TkPluginMsgHelper.getInstance()
                    .setAsyncCallBackBean(new OnPlugCallBack<MessageResultBean>() {
                        @Override
                        public void onCallBack(MessageResultBean data) {

                        }
                    })
                    .call(50500, paramObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 多地址探测
     */
    public static void startSpeedAllAddress() {
        // Starts probing across all addresses through the router singleton; nothing is returned or
        // reported back to the caller here.
        NetworkAddrRouter.getInstance().routeNetworkAddressSpeed();
    }

    /**
     * 单地址探测
     */
    public static void startSpeedSocket(String matchName) {
        // Probes only the addresses that match matchName. The listener receives a list of
        // SocketSpeedResponse results and logs each one by its toString, so an empty list logs
        // nothing.
        SpeedHelper.startSpeedSocket(matchName, new SpeedResponseListener() {
            @Override
            public void onResponseSpeedTime(List<SocketSpeedThread.SocketSpeedResponse> socketSpeedResponsList) {
                for (SocketSpeedThread.SocketSpeedResponse socketSpeedResponse : socketSpeedResponsList) {
                    Log.d("socket测速，手动测速结果：" + socketSpeedResponse.toString());
                }
            }
        });

    }

    /**
     * 安装apk
     */
    public static void installApkFile() {
        try {
            // Target directory is <filesDir>/jalvirex/download; the whole "apk" assets folder is
            // copied there, and demo_signed.apk must be among its files.
            String downLoadDir = JalvirexInitializer.getInstance().getContext().getFilesDir().getPath() + File.separator
                    + "jalvirex/download";
            // The copy must finish before the intent is built, because the intent points at the
            // copied file. A failure in the copy, in building the intent or in startActivity is
            // printed, and the install is skipped.
            FileUtil.copyAssetsFolder(JalvirexInitializer.getInstance().getContext(), "apk", downLoadDir);
            Intent intent = AppUtil.getInstallIntent(downLoadDir + File.separator + "demo_signed.apk");
            JalvirexInitializer.getInstance().getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 拷贝热修复dex到私有目录
     *
     * @param context
     */
    public static void copyHotfixDex(Context context) {
        // Copies the classes2.dex asset under the same file name into the hot-fix dex directory
        // that FileUtil resolves for this context; no error handling is done here.
        FileUtil.copyAssetFile(context, "classes2.dex",
                FileUtil.getTkHotFixDexDir(context) + "/" + "classes2.dex");
    }


    /**
     * 拨打电话
     *
     * @param telNo
     * @param callType
     */
    public static void callPhone(String telNo, String callType) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("telNo", telNo);
            jsonObject.put("callType", callType);
            // Sends the number and call type under plugin number 50220. No callback is set before
            // this call, and JSON errors are swallowed.
            TkPluginMsgHelper.getInstance().call(50220, jsonObject);
        } catch (Exception e) {

        }
    }

    /**
     * 自动发送短信
     *
     * @param telNo   电话号码
     * @param content 短信内容
     */
    public static void autoSendSMS(String telNo, String content) {
        try {
            JSONObject jsonObject = new JSONObject();
            // sendType "0" and the fixed paramExt text go out with every message; only the number
            // and the content come from the caller.
            jsonObject.put("sendType", "0");
            jsonObject.put("telNo", telNo);
            jsonObject.put("content", content);
            jsonObject.put("paramExt", "paramExt 测试");
            // An async string callback is attached before call sends the body under number 50221,
            // and that callback ignores the reply.
            TkPluginMsgHelper.getInstance().setAsyncCallBackStr(new OnPlugCallBack<String>() {

                @Override
                public void onCallBack(String data) {

                }
            }).call(50221, jsonObject);
        } catch (Exception e) {

        }
    }

    //    SM4 Socket 测试
    public static void sm4Debug() {


        // Builds a socket request whose address is named SM_URL_SOCKET. Header and body parameters
        // are kept as separate string maps and attached before the request is sent.
        RequestBean requestBean = new SocketRequestBean();
        requestBean.setUrlName("SM_URL_SOCKET");
        requestBean.setProtocolType(ProtocolType.SOCKET);

        HashMap<String, String> param = new HashMap<>();
        param.put("channel", "0");
        param.put("funcNo", "1144002");

        HashMap<String, String> header = new HashMap<>();
        header.put("companyId", "JALVIREX");
        header.put("systemId", "YDSZHYW");
        header.put("msgType", "7");

        requestBean.setHeader(header);
        requestBean.setParam(param);

        // A successful response arrives as a JSONObject and is logged whole, while an error logs
        // only its message.
        NetWorkService.getInstance().request(requestBean, new ResponseListener<JSONObject>() {
            @Override
            public void onErrorResponse(Exception e) {
                Log.e(e.getMessage());
            }

            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.d(jsonObject.toString());
            }
        });
    }

    /**
     * 打开 CMD 调试工具
     */
    public static void startCmdPlugin() {
        // Loads the bundled cmd.html asset in a web view built on the initializer's current
        // activity, so the initializer must already hold one.
        TkWebViewHelper.builder(JalvirexInitializer.getInstance().getCurActivity()).loadUrl("file:///android_asset/cmd/cmd.html");
    }
}
