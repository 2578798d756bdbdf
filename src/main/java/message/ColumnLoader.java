/*
 * Fetches the server-side list of message columns for a user, stores them locally and reports
 * success or failure on the main thread. fetchColumns builds the request from device identifiers,
 * uid and platform and enqueues it. On response, handleColumnsResponse validates the reply,
 * converts each ColumnInfo to a MessageType and replaces the user's stored items through
 * DataCenter. ColumnDelivery then posts the outcome to the caller as a DataBundle through the
 * main-thread handler.
 */
package message;

import app.env.TafSession;
import app.provider.DataBundle;
import app.provider.DataCenter;
import app.provider.ResultCallback;
import app.util2.SystemUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velrodor.taf.protocol.MSG.BasicInfo;
import com.velrodor.taf.protocol.MSG.ColumnInfo;
import com.velrodor.taf.protocol.MSG.GetColumnsApi;
import com.velrodor.taf.protocol.MSG.GetColumnsReq;
import com.velrodor.taf.protocol.MSG.GetColumnsRsp;

import java.util.ArrayList;
import java.util.List;

import messagemodel.MessageType;
import wupcall.Call2;
import rpc.Response2;
import rpc.ResponseCallback;

/**
 * 取服务器推送栏目信息的核心方法
 *
 */
public class ColumnLoader {

    private static ColumnLoader instance;

    /**
     * Bound to the main looper so callbacks run on the UI thread, whichever thread delivers the
     * network response.
     */
    private final Handler mainHandler;

    private ColumnLoader(Context context) {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Double-checked creation: the unsynchronized check skips locking once the instance exists,
     * and the inner check stops two racing threads from each building one.
     */
    public static ColumnLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (ColumnLoader.class) {
                if (instance == null) {
                    instance = new ColumnLoader(context);
                }
            }
        }
        return instance;
    }

    public void fetchColumns(final Context context, final String uid, final String platform, final ResultCallback callback) {
        GetColumnsApi api = new GetColumnsApi(context, "MsgCenter");

        BasicInfo basicInfo = new BasicInfo();
        // xua takes the TafSession device id while deviceId takes the legacy id, so the two fields
        // carry different identifiers.
        basicInfo.xua = TafSession.getDeviceId(context);
        basicInfo.deviceId = SystemUtils.getLegacyId(context);
        basicInfo.user = uid;
        basicInfo.platform = platform;

        GetColumnsReq req = new GetColumnsReq();
        req.basicInfo = basicInfo;

        api.createGetColumns(req).enqueue(new ResponseCallback<GetColumnsApi.GetColumnsResult>() {
            @Override
            public void onResponse(Call2<GetColumnsApi.GetColumnsResult> call, Response2<GetColumnsApi.GetColumnsResult> response) {
                // Stays false if handling throws, so any exception is reported as a failure.
                boolean success = false;
                try {
                    success = handleColumnsResponse(context, uid, response);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                DataBundle result = new DataBundle();
                // Callers read the outcome from position: 1 for success, -1 for failure; for
                // example, a reply with iRet 3 gives -1.
                result.position = success ? 1 : -1;
                mainHandler.post(new ColumnDelivery(callback, result));
            }
        });
    }

    private boolean handleColumnsResponse(Context context, String uid, Response2<GetColumnsApi.GetColumnsResult> response) {
        // Any missing layer or a non-zero iRet counts as failure.
        if (response == null || response.result == null || response.result.iRet != 0 || response.result.rsp == null) {
            return false;
        }
        GetColumnsRsp rsp = response.result.rsp;
        ColumnInfo[] columnInfos = rsp.columns;
        // An empty or absent column list is still a success, but DataCenter is not touched, so
        // previously stored columns stay in place.
        if (columnInfos == null || columnInfos.length == 0) {
            return true;
        }
        List<MessageType> list = new ArrayList<>();
        for(ColumnInfo info : columnInfos) {
            MessageType type = new MessageType();
            type.type = info.type;
            type.subType = info.subType;
            type.name = info.name;
            type.summary = info.summary;
            type.avatar = info.avatar;
            type.url = info.url;
            type.groupId = info.groupId;
            list.add(type);
        }
        // Replaces the user's stored columns with the whole new list in one call.
        DataCenter.replaceItems(context, uid, list);
        return true;
    }

    private class ColumnDelivery implements Runnable {

        private ResultCallback callback;
        private DataBundle result;

        ColumnDelivery(ResultCallback callback, DataBundle result) {
            this.callback = callback;
            this.result = result;
        }

        @Override
        public void run() {
            // A null callback makes the request fire-and-forget.
            if (callback != null) {
                callback.onResult(result);
            }
        }
    }
}
