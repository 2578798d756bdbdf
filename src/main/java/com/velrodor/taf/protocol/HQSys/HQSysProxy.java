/*
 * Turns each configuration request into its own call object. Each of the six methods creates an
 * anonymous HqTask with the shared context and servant plus a function-name string, and its
 * readResponse pairs code(map) with a fresh response struct passed to body(map, ...). The nested
 * classes are immutable result holders, one per call, whose field names differ: the first three
 * use rsp and the last three use result.
 */
package com.velrodor.taf.protocol.HQSys;

import android.content.Context;

import com.velrodor.taf.wup.WupDataMap;

import wupcall.Call2;

/**
 * Calls of the quote configuration servant (hq_config): server lists, common settings, index
 * servers, trade calendars, market intervals and trading periods.
 */
public class HQSysProxy {
    /**
     * Protected and the class is not final, so subclasses can build further tasks with the same
     * context and servant.
     */
    protected final Context context;
    protected final String servant;

    public HQSysProxy(Context context, String servant) {
        this.context = context;
        this.servant = servant;
    }

    /**
     * Returns a new task each time; "getServerList" must match the function name exactly, since it
     * is an unchecked string.
     */
    public Call2<HQSysProxy.ServerListWrapper> getServerList(HServerListReq req) {
        return new HqTask<HQSysProxy.ServerListWrapper>(context, servant, "getServerList", req) {
            @Override
            public HQSysProxy.ServerListWrapper readResponse(WupDataMap map) {
                // A new HServerListRsp per response keeps results of separate calls independent.
                return new HQSysProxy.ServerListWrapper(code(map), body(map, new HServerListRsp()));
            }
        };
    }

    /**
     * Same pattern as getServerList for "getCommInfo", wrapped in AppConfigWrapper despite the
     * request type being HCommInfoReq.
     */
    public Call2<HQSysProxy.AppConfigWrapper> getCommInfo(HCommInfoReq req) {
        return new HqTask<HQSysProxy.AppConfigWrapper>(context, servant, "getCommInfo", req) {
            @Override
            public HQSysProxy.AppConfigWrapper readResponse(WupDataMap map) {
                return new HQSysProxy.AppConfigWrapper(code(map), body(map, new HCommInfoRsp()));
            }
        };
    }

    /**
     * Same pattern for "getIndexAddress", with HIndexServerAddrRsp as the response type.
     */
    public Call2<HQSysProxy.IndexAddressWrapper> getIndexAddress(HIndexServerAddrReq req) {
        return new HqTask<HQSysProxy.IndexAddressWrapper>(context, servant, "getIndexAddress", req) {
            @Override
            public HQSysProxy.IndexAddressWrapper readResponse(WupDataMap map) {
                return new HQSysProxy.IndexAddressWrapper(code(map), body(map, new HIndexServerAddrRsp()));
            }
        };
    }

    /**
     * Same pattern for "getMarketTradeCale"; its holder names the response field result, not rsp.
     */
    public Call2<HQSysProxy.TradeCaleResult> getMarketTradeCale(GetMarketTradeCaleReq req) {
        return new HqTask<HQSysProxy.TradeCaleResult>(context, servant, "getMarketTradeCale", req) {
            @Override
            public HQSysProxy.TradeCaleResult readResponse(WupDataMap map) {
                return new HQSysProxy.TradeCaleResult(code(map), body(map, new GetMarketTradeCaleRsp()));
            }
        };
    }

    /**
     * Same pattern for "getInterval", wrapping HIntervalRsp in IntervalResult.
     */
    public Call2<HQSysProxy.IntervalResult> getInterval(HIntervalReq req) {
        return new HqTask<HQSysProxy.IntervalResult>(context, servant, "getInterval", req) {
            @Override
            public HQSysProxy.IntervalResult readResponse(WupDataMap map) {
                return new HQSysProxy.IntervalResult(code(map), body(map, new HIntervalRsp()));
            }
        };
    }

    /**
     * Same pattern for "getPeriod"; the HPeriodRsp it wraps holds a Short-keyed map of
     * HTradePeriodTime.
     */
    public Call2<HQSysProxy.PeriodResult> getPeriod(HPeriodReq req) {
        return new HqTask<HQSysProxy.PeriodResult>(context, servant, "getPeriod", req) {
            @Override
            public HQSysProxy.PeriodResult readResponse(WupDataMap map) {
                return new HQSysProxy.PeriodResult(code(map), body(map, new HPeriodRsp()));
            }
        };
    }

    /**
     * Result holders fix their fields at construction, but the wrapped response struct's public
     * fields can still be changed.
     */
    public static final class ServerListWrapper {
        public final int ret;
        public final HServerListRsp rsp;

        public ServerListWrapper(int ret, HServerListRsp rsp) {
            this.ret = ret;
            this.rsp = rsp;
        }
    }

    public static final class AppConfigWrapper {
        public final int ret;
        public final HCommInfoRsp rsp;

        public AppConfigWrapper(int ret, HCommInfoRsp rsp) {
            this.ret = ret;
            this.rsp = rsp;
        }
    }

    public static final class IndexAddressWrapper {
        public final int ret;
        public final HIndexServerAddrRsp rsp;

        public IndexAddressWrapper(int ret, HIndexServerAddrRsp rsp) {
            this.ret = ret;
            this.rsp = rsp;
        }
    }

    /**
     * This and the two holders below expose the response as result, while the three above expose
     * it as rsp.
     */
    public static final class TradeCaleResult {
        public final int ret;
        public final GetMarketTradeCaleRsp result;

        public TradeCaleResult(int ret, GetMarketTradeCaleRsp result) {
            this.ret = ret;
            this.result = result;
        }
    }

    public static final class IntervalResult {
        public final int ret;
        public final HIntervalRsp result;

        public IntervalResult(int ret, HIntervalRsp result) {
            this.ret = ret;
            this.result = result;
        }
    }

    public static final class PeriodResult {
        public final int ret;
        public final HPeriodRsp result;

        public PeriodResult(int ret, HPeriodRsp result) {
            this.ret = ret;
            this.result = result;
        }
    }
}
