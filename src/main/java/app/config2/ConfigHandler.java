/*
 * Fetches four kinds of configuration (widget cards, grouped messages, notices and other config)
 * through a remote proxy and reports each outcome through a ResultCallback. A caller wraps its
 * uid, code or notice filter plus callback in a request object and sends it as a handler message
 * whose what value picks the branch. Each branch fills a protocol request with the uid and session
 * identifiers, runs the call, turns a successful non-empty reply into this package's plain data
 * classes, and hands the callback to post. A failed call, a nonzero iRet or an empty payload all
 * give code -1 with a null result.
 */
package app.config2;

import android.content.Context;
import android.os.Message;

import app.env.TafSession;
import app.net.Response;
import app.worker.HandlerWorker;
import com.velrodor.taf.protocol.AppConfig.ConfigProxy;
import com.velrodor.taf.protocol.AppConfig.FeatureInfoReq;
import com.velrodor.taf.protocol.AppConfig.FeatureInfoRsp;
import com.velrodor.taf.protocol.AppConfig.MessageInfoReq;
import com.velrodor.taf.protocol.AppConfig.MessageInfoRsp;
import com.velrodor.taf.protocol.AppConfig.Notice;
import com.velrodor.taf.protocol.AppConfig.NoticeInfoReq;
import com.velrodor.taf.protocol.AppConfig.NoticeInfoRsp;
import com.velrodor.taf.protocol.AppConfig.OtherInfoReq;
import com.velrodor.taf.protocol.AppConfig.OtherInfoRsp;
import com.velrodor.taf.protocol.AppConfig.Widget;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 消息、卡片、通知、其他配置的处理类。拉取更新的具体通信。
 * <p>
 *
 * 配置 接口列表
 * <p>
 * 1. 用户更新消息接口              {@link ConfigProxy#getMessageInfo}
 * <p>
 * 2. 卡片更新接口                 {@link ConfigProxy#getFeatureInfo}
 * <p>
 * 3. 通知信息接口                 {@link ConfigProxy#getNoticeInfo}
 * <p>
 * 4. 其他接口                     {@link ConfigProxy#getOtherInfo}
 */
class ConfigHandler extends HandlerWorker {
    /**
     * Single shared instance, created lazily by getInstance and never replaced afterwards.
     */
    private static ConfigHandler instance;

    /**
     * Built once in the constructor; every branch of handleMessage goes through this one proxy.
     */
    private ConfigProxy proxy;

    private ConfigHandler(Context context) {
        super(context);

        proxy = new ConfigProxy(context, "upConfigProxy");
    }

    /**
     * Synchronized so that concurrent first calls build only one handler; the context given on the
     * first call is the one kept, and contexts passed later are ignored.
     */
    public static synchronized ConfigHandler getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigHandler(context);
        }
        return instance;
    }

    /**
     * 4. 其他接口                     {@link ConfigProxy#getOtherInfo}
     */
    public void requestOther(String code, String uid, ResultCallback callback) {
        // The callback is held only through a weak reference, so the caller must keep its own
        // strong reference until the result arrives, or nothing is reported.
        CodeRequest codeRequest = new CodeRequest(uid, callback);
        codeRequest.code = code;
        // What value 4 selects the other-config branch; the request is handled later in
        // handleMessage, not inside this call.
        handler.obtainMessage(4, codeRequest).sendToTarget();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Cases 1 to 4 report requestId 0 to 3 in that order, with code 0 on success and -1
        // otherwise; any other what value matches no case and is still returned as handled.
        switch (msg.what) {
            case 1: {// 加载卡片数据
                final CodeRequest codeRequest = (CodeRequest) msg.obj;
                final FeatureInfoReq request = new FeatureInfoReq();
                request.sUid = codeRequest.uid;
                request.sGuid = TafSession.getGuid(context);
                request.sXua = TafSession.getDeviceId(context);
                request.sFeatureCode = codeRequest.code;
                // execute hands back the finished Response, so messages queued behind this one
                // wait until the call is done.
                Response rsp = proxy.getFeatureInfo(request).execute();
                if (rsp.isSuccess()) {
                    FeatureInfoRsp info = ((ConfigProxy.FeatureInfoResult) rsp.result).rsp;
                    // Success needs a zero iRet and at least one widget; a reply with an empty
                    // widget list is reported the same way as a failed call.
                    if (info != null && info.iRet == 0 &&
                            (info.feature != null && info.feature.vWidgetList != null && info.feature.vWidgetList.length > 0)) {
                        List<WidgetItem> widgets = new ArrayList<>(info.feature.vWidgetList.length);
                        for (Widget viewItem : info.feature.vWidgetList) {
                            widgets.add(new WidgetItem(viewItem.sWidgetName, viewItem.sIcon, viewItem.sSubScript, viewItem.sLink));
                        }
                        final FeatureInfo featureInfo = new FeatureInfo(info.feature.sFeatureCode, widgets);
                        // The weak reference is read only at this point; if the callback has been
                        // collected meanwhile, the result is dropped without any report.
                        ResultCallback callback = codeRequest.callback.get();
                        if (callback != null) {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResult(0, 0, featureInfo);
                                }
                            });
                        }
                        // This break leaves the whole switch, skipping the failure report below;
                        // without it a success would be followed by a -1 result.
                        break;
                    }
                }
                // Reached on a failed call, a nonzero iRet or a missing or empty payload.
                ResultCallback callback = codeRequest.callback.get();
                if (callback != null) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(-1, 0, null);
                        }
                    });
                }
                break;
            }
            case 2: { // 用户更新消息接口
                final BaseRequest baseRequest = (BaseRequest) msg.obj;
                final MessageInfoReq request = new MessageInfoReq();
                request.sUid = baseRequest.uid;
                request.sGuid = TafSession.getGuid(context);
                request.sXua = TafSession.getDeviceId(context);
                Response rsp = proxy.getMessageInfo(request).execute();
                if (rsp.isSuccess()) {
                    MessageInfoRsp info = ((ConfigProxy.MessageInfoResult) rsp.result).rsp;
                    // The message map must be present and non-empty; each entry becomes one group
                    // keyed by its category.
                    if (info != null && info.iRet == 0 && (info.mMessage != null && !info.mMessage.isEmpty())) {
                        List<MessageGroup> groups = new ArrayList<>(info.mMessage.size());
                        for (Map.Entry<Integer, com.velrodor.taf.protocol.AppConfig.Message[]> entry : info.mMessage.entrySet()) {
                            Integer key = entry.getKey();
                            com.velrodor.taf.protocol.AppConfig.Message[] value = entry.getValue();
                            // Entries with a null key or a null or empty message array are
                            // skipped, so the group list can be shorter than the map.
                            if (key != null && value != null && value.length > 0) {
                                List<MessageItem> items = new ArrayList<>(value.length);
                                for (com.velrodor.taf.protocol.AppConfig.Message lite : value) {
                                    MessageItem item = new MessageItem(lite.iCategory, lite.iType, lite.sTitle,
                                            lite.sSubType, lite.sIcon, lite.sLink);
                                    items.add(item);
                                }
                                groups.add(new MessageGroup(key, items));
                            }
                        }
                        // 按信息分类升序排列
                        Collections.sort(groups, new Comparator<MessageGroup>() {
                            @Override
                            public int compare(MessageGroup o1, MessageGroup o2) {
                                // Sorts by category ascending, e.g. map keys 3 and 1 give groups
                                // in the order 1, 3; keys come from a map, so two groups never
                                // share a category.
                                return o1.category > o2.category ? 1 : -1;
                            }
                        });
                        // The sorted groups are wrapped as they are, and this one object is what
                        // the callback receives.
                        final MessageInfo messageInfo = new MessageInfo(groups);
                        ResultCallback callback = baseRequest.callback.get();
                        if (callback != null) {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResult(0, 1, messageInfo);
                                }
                            });
                        }
                        break;
                    }
                }
                ResultCallback callback = baseRequest.callback.get();
                if (callback != null) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(-1, 1, null);
                        }
                    });
                }
                break;
            }
            case 3: { // 通知信息
                final NoticeRequest noticeRequest = (NoticeRequest) msg.obj;
                final NoticeInfoReq request = new NoticeInfoReq();
                request.sUid = noticeRequest.uid;
                request.sGuid = TafSession.getGuid(context);
                request.sXua = TafSession.getDeviceId(context);
                // The notice filter is copied from the request and later echoed in the
                // NoticeGroup, rather than read back from the reply.
                request.iType = noticeRequest.type;
                request.iPublishType = noticeRequest.publishType;
                Response rsp = proxy.getNoticeInfo(request).execute();
                if (rsp.isSuccess()) {
                    NoticeInfoRsp info = ((ConfigProxy.NoticeInfoResult) rsp.result).rsp;
                    if (info != null && info.iRet == 0 && (info.vNoticeList != null && info.vNoticeList.length > 0)) {
                        List<NoticeItem> items = new ArrayList<>(info.vNoticeList.length);
                        for (Notice notice : info.vNoticeList) {
                            NoticeItem item = new NoticeItem(notice.iType, notice.iPublishType, notice.sTitle, notice.sContext, notice.iPublishTime);
                            items.add(item);
                        }
                        // Type and publishType here are the requested ones, not taken from the
                        // individual notices.
                        final NoticeGroup notice = new NoticeGroup(noticeRequest.type, noticeRequest.publishType, items);
                        ResultCallback callback = noticeRequest.callback.get();
                        if (callback != null) {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResult(0, 2, notice);
                                }
                            });
                        }
                        break;
                    }
                }
                ResultCallback callback = noticeRequest.callback.get();
                if (callback != null) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(-1, 2, null);
                        }
                    });
                }
                break;
            }
            case 4: {// 其他接口
                final CodeRequest codeRequest = (CodeRequest) msg.obj;
                final OtherInfoReq request = new OtherInfoReq();
                request.sUid = codeRequest.uid;
                request.sGuid = TafSession.getGuid(context);
                request.sXua = TafSession.getDeviceId(context);
                request.sOtherCode = codeRequest.code;
                Response rsp = proxy.getOtherInfo(request).execute();
                if (rsp.isSuccess()) {
                    OtherInfoRsp info = ((ConfigProxy.OtherInfoResult) rsp.result).rsp;
                    // Needs a non-null otherInfo with non-null content; the code stored in
                    // OtherInfo is the one in the reply, not the requested one.
                    if (info != null && info.iRet == 0 &&
                            (info.otherInfo != null && info.otherInfo.sContent != null)) {
                        final OtherInfo otherInfo = new OtherInfo(info.otherInfo.sOtherCode, info.otherInfo.sContent);
                        ResultCallback callback = codeRequest.callback.get();
                        if (callback != null) {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResult(0, 3, otherInfo);
                                }
                            });
                        }
                        break;
                    }
                }
                ResultCallback callback = codeRequest.callback.get();
                if (callback != null) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(-1, 3, null);
                        }
                    });
                }
                break;
            }
        }
        return true;
    }

    /**
     * Uid and weak callback reference shared by all three request kinds.
     */
    class BaseRequest {
        final String uid;
        /**
         * A weak reference does not keep the callback, or anything it refers to, reachable while
         * the request waits in the queue.
         */
        final WeakReference<ResultCallback> callback;

        BaseRequest(String uid, ResultCallback callback) {
            this.uid = uid;
            this.callback = new WeakReference<ResultCallback>(callback);
        }
    }

    class CodeRequest extends BaseRequest {
        /**
         * Feature or other-config code; it is set after construction and before the message is
         * sent.
         */
        String code;

        CodeRequest(String uid, ResultCallback callback) {
            super(uid, callback);
        }
    }

    class NoticeRequest extends BaseRequest {
        /**
         * Copied into iType of the notice request, with publishType going to iPublishType.
         */
        int type;
        int publishType;

        protected NoticeRequest(String uid, ResultCallback callback) {
            super(uid, callback);
        }
    }
}
