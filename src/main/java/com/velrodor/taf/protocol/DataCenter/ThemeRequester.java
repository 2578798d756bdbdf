/*
 * Serves three related names from one requester: "getThemeList", "getThemeListByStock" and
 * "getStockListByTheme". Each factory method passes the stored application context and key, with
 * its own request type, to a matching Call2 subclass. That task puts the request under "req" and
 * reads the reply into a result class pairing an int code with the typed "rsp" payload. Nothing in
 * this class ties the factory methods to a call order.
 */
package com.velrodor.taf.protocol.DataCenter;

import android.content.Context;
import com.velrodor.taf.wup.WupDataMap;
import wupcall.Call2;

/**
 * 主题投资相关请求类
 */
public final class ThemeRequester {

    private final Context context;
    private final String key;

    public ThemeRequester(Context context, String key) {
        // One application context and key serve all three factory methods.
        this.context = context.getApplicationContext();
        this.key = key;
    }

    /**
     * 创建拉取主题列表请求任务
     * @param req 请求
     */
    public ThemeListTask createThemeListTask(GetThemeListReq req) {
        return new ThemeListTask(context, key, req);
    }

    /**
     * 创建拉取股票所属的主题列表的请求任务
     * @param req 请求
     */
    public ThemeListByStockTask createThemeListByStockTask(GetThemeListByStockReq req) {
        return new ThemeListByStockTask(context, key, req);
    }

    /**
     * 创建拉取主题成份股的请求任务
     * @param req 请求
     */
    public StockListByThemeTask createStockListByThemeTask(GetStockListByThemeReq req) {
        return new StockListByThemeTask(context, key, req);
    }

    /**
     * 拉取主题列表请求
     */
    public static final class ThemeListTask extends Call2<ThemeListResult> {

        private final GetThemeListReq request;

        public ThemeListTask(Context context, String key, GetThemeListReq req) {
            super(context, key, "getThemeList");

            request = req;
        }

        @Override
        public void fillRequest(WupDataMap wupDataMap) {
            wupDataMap.put("req", request);
        }

        @Override
        public ThemeListResult readResponse(WupDataMap wupDataMap) {
            // The code falls back to 0 and the payload to a new GetThemeListRsp, as in the two
            // tasks below.
            return new ThemeListResult(wupDataMap.getInt("", 0), wupDataMap.get("rsp", new GetThemeListRsp()));
        }
    }

    /**
     * 拉取股票所属的主题列表的请求
     */
    public static final class ThemeListByStockTask extends Call2<ThemeListByStockResult> {

        private final GetThemeListByStockReq request;

        public ThemeListByStockTask(Context context, String key, GetThemeListByStockReq req) {
            super(context, key, "getThemeListByStock");

            request = req;
        }

        @Override
        public void fillRequest(WupDataMap wupDataMap) {
            wupDataMap.put("req", request);
        }

        @Override
        public ThemeListByStockResult readResponse(WupDataMap wupDataMap) {
            return new ThemeListByStockResult(wupDataMap.getInt("", 0), wupDataMap.get("rsp", new GetThemeListByStockRsp()));
        }
    }

    /**
     * 拉取主题成份股的请求
     */
    public static final class StockListByThemeTask extends Call2<StockListByThemeResult> {

        private final GetStockListByThemeReq request;

        public StockListByThemeTask(Context context, String key, GetStockListByThemeReq req) {
            // The name passed to Call2 is what tells this task apart from the other two; all three
            // fill and read the map the same way.
            super(context, key, "getStockListByTheme");

            request = req;
        }

        @Override
        public void fillRequest(WupDataMap wupDataMap) {
            wupDataMap.put("req", request);
        }

        @Override
        public StockListByThemeResult readResponse(WupDataMap wupDataMap) {
            // Each readResponse names its own Rsp class, so changing a reply type means updating
            // both this call and the matching result's rsp field.
            return new StockListByThemeResult(wupDataMap.getInt("", 0), wupDataMap.get("rsp", new GetStockListByThemeRsp()));
        }
    }

    /**
     * 主题列表响应
     */
    public static final class ThemeListResult {
        public final int code;
        public final GetThemeListRsp rsp;

        public ThemeListResult(int code, GetThemeListRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    /**
     * 股票所属的主题列表响应
     */
    public static final class ThemeListByStockResult {
        public final int code;
        public final GetThemeListByStockRsp rsp;

        public ThemeListByStockResult(int code, GetThemeListByStockRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    /**
     * 主题成份股列表响应
     */
    public static final class StockListByThemeResult {
        /**
         * The result classes hold final fields set once in their constructors, so a delivered
         * result is not changed afterwards.
         */
        public final int code;
        public final GetStockListByThemeRsp rsp;

        public StockListByThemeResult(int code, GetStockListByThemeRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }
}
