/*
 * Fetches a user's recent messages grouped by stock and turns them into GroupMsg objects for a
 * listener on the main thread. fetchUserMsgs goes through a lazily created shared client. That
 * client fills the request with the user id, page size, device and session identifiers, a fixed
 * type filter and a start time two days back, then enqueues it. The async callback always builds a
 * MsgResult, fills it only when the response carries messages, and posts it through a main-looper
 * Handler.
 */
package app.stock.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velrodor.taf.protocol.SA.GetUserMsgExReq;
import com.velrodor.taf.protocol.SA.GroupStockInfo;

import java.util.ArrayList;
import java.util.List;

import app.env.TafSession;
import wupcall.Call2;
import rpc.Response2;
import rpc.ResponseCallback;

public class MsgFetcher {
    public static void fetchUserMsgs(Context context, String uid, int size, MsgListener listener) {
        MsgClient.getInstance(context).requestMsgs(context, uid, size, listener);
    }

    private static class MsgClient {

        private static MsgClient instance;
        private Handler handler = new Handler(Looper.getMainLooper());

        private com.velrodor.taf.protocol.SA.SAClient server;

        /**
         * Fixed set of message types sent as vIncMsgType on every request; each request gets this
         * same array instance.
         */
        private static int[] INC_MSG_TYPES = new int[] { 28, 24, 31, 35, 36, 37, 38, 39, 40, 41, 42 };

        private MsgClient(Context context) {
            server = new com.velrodor.taf.protocol.SA.SAClient(context, "sadata_app");
        }

        /**
         * Created once from the first context given; later contexts are ignored.
         */
        static MsgClient getInstance(Context context) {
            if (instance == null) {
                synchronized (MsgClient.class) {
                    if (instance == null) {
                        instance = new MsgClient(context);
                    }
                }
            }
            return instance;
        }

        private void requestMsgs(Context context, String uid, int size, MsgListener listener) {
            GetUserMsgExReq req = new GetUserMsgExReq();
            req.sUid = uid;
            req.iSize = size;
            req.sXua = TafSession.getDeviceId(context);
            req.sGuid = TafSession.getGuid(context);
            req.vIncMsgType = INC_MSG_TYPES;
            req.startTime = defaultStartTime();

            server.getUserMsgEx(req).enqueue(new ResponseCallback<com.velrodor.taf.protocol.SA.SAClient.GetUserMsgExResponse>() {
                @Override
                public void onResponse(Call2<com.velrodor.taf.protocol.SA.SAClient.GetUserMsgExResponse> call,
                        Response2<com.velrodor.taf.protocol.SA.SAClient.GetUserMsgExResponse> response) {
                    MsgResult result = new MsgResult();
                    // Unlike EventPromptLoader, failures still notify the listener. A failed call,
                    // null body or empty vMsgs yields a MsgResult with code -1, null msgs and
                    // leftSize 0.
                    if (response.isSuccess() && response.body != null && response.body.rsp != null
                            && response.body.rsp.vMsgs != null && response.body.rsp.vMsgs.length > 0) {

                        result.code = response.body.rsp.iCode;
                        List<GroupMsg> msgs = new ArrayList<>();
                        // Each GroupStockInfo becomes one GroupMsg in the same order; entries
                        // lacking stock info or messages still appear, with those fields null.
                        for (int i = 0; i < response.body.rsp.vMsgs.length; i++) {
                            GroupMsg msg = new GroupMsg();
                            GroupStockInfo info = response.body.rsp.vMsgs[i];
                            if (info.stGPInfo != null) {
                                StockRef ref = new StockRef();
                                ref.code = info.stGPInfo.sGPCode;
                                ref.name = info.stGPInfo.sGPName;
                                ref.market = info.stGPInfo.iMarket;
                                msg.stock = ref;
                            }
                            // Only the first message of each group is kept; later entries in
                            // info.vMsgs are ignored.
                            if (info.vMsgs != null && info.vMsgs.length > 0) {
                                MsgDetail detail = new MsgDetail();
                                detail.digest = info.vMsgs[0].sDigest;
                                detail.title = info.vMsgs[0].sMTitle;
                                detail.time = info.vMsgs[0].iTime;
                                msg.message = detail;
                            }
                            msgs.add(msg);
                        }
                        result.msgs = msgs;
                        result.leftSize = response.body.rsp.iLeftSize;
                    }
                    // Runs for every onResponse call, whether or not data was parsed.
                    notifyListener(listener, result);
                }
            });
        }

        private void notifyListener(final MsgListener listener, final MsgResult result) {
            if (listener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(result);
                    }
                });
            }
        }

        private static long defaultStartTime() {
            // Seconds, not milliseconds: current epoch seconds minus 172800. For example, 1000000
            // now gives 827200, two days earlier.
            return System.currentTimeMillis() / 1000 - (2 * 24 * 60 * 60);
        }
    }

    public interface MsgListener {
        void onResult(MsgResult result);
    }
}
