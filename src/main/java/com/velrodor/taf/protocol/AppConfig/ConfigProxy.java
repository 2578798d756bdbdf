/*
 * Builds one deferred call for each function of the configuration servant. Each method wraps its
 * request in an anonymous HqTask bound to the context and servant name given at construction, and
 * names the remote function by a string. When the answer map arrives, readResponse pairs the code
 * read by code(map) with the struct that body returns for a freshly built response object. The
 * four methods differ only in function name, request type and response type, so a new call follows
 * the same pattern.
 */
package com.velrodor.taf.protocol.AppConfig;

import android.content.Context;

import com.velrodor.taf.protocol.HQSys.HqTask;
import com.velrodor.taf.wup.WupDataMap;

import wupcall.Call2;

/**
 * Calls of the configuration servant: feature cards, user messages, notices and other settings.
 */
public final class ConfigProxy {
    /**
     * Both fields are set once in the constructor and handed unchanged to every task this proxy
     * builds.
     */
    private final Context context;
    private final String servant;

    public ConfigProxy(Context context, String servant) {
        this.context = context;
        this.servant = servant;
    }

    /**
     * The string "getFeatureInfo" is all that ties this method to the remote function; a typo
     * there is not caught at compile time.
     */
    public Call2<ConfigProxy.FeatureInfoResult> getFeatureInfo(FeatureInfoReq req) {
        return new HqTask<ConfigProxy.FeatureInfoResult>(context, servant, "getFeatureInfo", req) {
            @Override
            public ConfigProxy.FeatureInfoResult readResponse(WupDataMap map) {
                // A new FeatureInfoRsp is passed to body on every answer, so no response object is
                // reused across answers.
                return new ConfigProxy.FeatureInfoResult(code(map), body(map, new FeatureInfoRsp()));
            }
        };
    }

    public Call2<ConfigProxy.MessageInfoResult> getMessageInfo(MessageInfoReq req) {
        return new HqTask<ConfigProxy.MessageInfoResult>(context, servant, "getMessageInfo", req) {
            @Override
            public ConfigProxy.MessageInfoResult readResponse(WupDataMap map) {
                return new ConfigProxy.MessageInfoResult(code(map), body(map, new MessageInfoRsp()));
            }
        };
    }

    public Call2<ConfigProxy.NoticeInfoResult> getNoticeInfo(NoticeInfoReq req) {
        return new HqTask<ConfigProxy.NoticeInfoResult>(context, servant, "getNoticeInfo", req) {
            @Override
            public ConfigProxy.NoticeInfoResult readResponse(WupDataMap map) {
                return new ConfigProxy.NoticeInfoResult(code(map), body(map, new NoticeInfoRsp()));
            }
        };
    }

    public Call2<ConfigProxy.OtherInfoResult> getOtherInfo(OtherInfoReq req) {
        return new HqTask<ConfigProxy.OtherInfoResult>(context, servant, "getOtherInfo", req) {
            @Override
            public ConfigProxy.OtherInfoResult readResponse(WupDataMap map) {
                return new ConfigProxy.OtherInfoResult(code(map), body(map, new OtherInfoRsp()));
            }
        };
    }

    /**
     * Immutable pair: ret is the value of code(map) and rsp is whatever body returned.
     */
    public static final class FeatureInfoResult {
        public final int ret;
        public final FeatureInfoRsp rsp;

        public FeatureInfoResult(int ret, FeatureInfoRsp rsp) {
            this.ret = ret;
            this.rsp = rsp;
        }
    }

    public static final class MessageInfoResult {
        public final int ret;
        public final MessageInfoRsp rsp;

        public MessageInfoResult(int ret, MessageInfoRsp rsp) {
            this.ret = ret;
            this.rsp = rsp;
        }
    }

    public static final class NoticeInfoResult {
        public final int ret;
        public final NoticeInfoRsp rsp;

        public NoticeInfoResult(int ret, NoticeInfoRsp rsp) {
            this.ret = ret;
            this.rsp = rsp;
        }
    }

    public static final class OtherInfoResult {
        public final int ret;
        public final OtherInfoRsp rsp;

        public OtherInfoResult(int ret, OtherInfoRsp rsp) {
            this.ret = ret;
            this.rsp = rsp;
        }
    }
}
