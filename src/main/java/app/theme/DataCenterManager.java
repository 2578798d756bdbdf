/*
 * Runs theme and stock-label lookups off the caller's thread and reports each outcome through a
 * listener. Each fetch method builds a protocol request and queues a task on a shared two-thread
 * pool. The task runs the request synchronously, turns the response into app model objects inside
 * a new DataCenterResult, and passes that to notifyCallback. The two requesters belong to the
 * single instance built in getInstance and are used by all tasks. The pool, its bounded queue and
 * its rejection policy are static.
 */
package app.theme;

import android.content.Context;

import androidx.annotation.NonNull;

import com.velrodor.taf.protocol.DataCenter.GetStockListByThemeReq;
import com.velrodor.taf.protocol.DataCenter.GetStockListByThemeRsp;
import com.velrodor.taf.protocol.DataCenter.GetThemeListByStockReq;
import com.velrodor.taf.protocol.DataCenter.GetThemeListReq;
import com.velrodor.taf.protocol.DataCenter.GetThemeListRsp;
import com.velrodor.taf.protocol.DataCenter.NeedStock;
import com.velrodor.taf.protocol.DataCenter.PlateInfo;
import com.velrodor.taf.protocol.DataCenter.RelThemeInfo;
import com.velrodor.taf.protocol.DataCenter.StockInfo;
import com.velrodor.taf.protocol.DataCenter.StockLabel;
import com.velrodor.taf.protocol.DataCenter.StockLabelReq;
import com.velrodor.taf.protocol.DataCenter.StockLabelRequester;
import com.velrodor.taf.protocol.DataCenter.StockParam;
import com.velrodor.taf.protocol.DataCenter.ThemeRequester;
import com.velrodor.taf.protocol.DataCenter.TopThemeInfo;

import app.quote.model.ApiResponse;
import app.quote.model.PriceLevel;
import app.quote.model.QuoteList;
import app.quote.model.StockQuote;

import format.ThreadUtils;

import rpc.Response2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

class DataCenterManager {
    /**
     * Written once under the class lock; volatile so a thread reading it outside the lock sees a
     * fully constructed object.
     */
    private static volatile DataCenterManager instance;
    private ThemeRequester themeService;
    private StockLabelRequester stockLabelService;

    /**
     * Holds at most 256 waiting tasks; once both threads are busy and the queue is full, new work
     * goes to rejectionHandler instead of failing with an exception.
     */
    private static final BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<>(256);
    private static final ThreadFactory threadFactory = new ThreadFactory() {

        // Starts at 1, so threads are named UPDataCenterManager-thread-1, -thread-2 and so on;
        // atomic because the pool may create threads from different calling threads.
        private final AtomicInteger pName = new AtomicInteger(1);
        @Override
        public Thread newThread(@NonNull Runnable r) {
            return new Thread(r, "UPDataCenterManager-thread-" + pName.getAndIncrement());
        }
    };
    // When the queue is full, the oldest queued task is dropped to make room for the new one.
    private static final RejectedExecutionHandler rejectionHandler = new RejectedExecutionHandler() {

        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            executor.getQueue().poll();
            executor.getQueue().add(r);
        }
    };

    /**
     * Core and maximum size are both 2, so at most two requests run at once and the rest wait in
     * taskQueue in arrival order.
     */
    private static final Executor executor = new ThreadPoolExecutor(2, 2, 10, TimeUnit.SECONDS, taskQueue, threadFactory, rejectionHandler);

    /**
     * Only getInstance calls this, so both requesters receive the Context of the first caller.
     */
    private DataCenterManager(Context context) {
        themeService = new ThemeRequester(context, "theme_data");
        stockLabelService = new StockLabelRequester(context, "stock_label_logic");
    }

    /**
     * With a null listener the finished result is dropped. Otherwise the call is wrapped in a
     * Runnable and handed to ThreadUtils.runOnMainThread instead of being invoked directly on the
     * pool thread that built the result.
     */
    private void notifyCallback(final StockLabelListener listener, final DataCenterResult result) {
        if (listener != null) {
            ThreadUtils.runOnMainThread(new Runnable() {

                @Override
                public void run() {
                    listener.onResult(result);
                }
            });
        }
    }

    /**
     * Double-checked locking: the unlocked check avoids synchronizing once the instance exists,
     * and the check inside the lock stops two racing first calls from building two managers. The
     * context argument is ignored on every call after the first.
     */
    static DataCenterManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DataCenterManager.class) {
                if (instance == null) {
                    instance = new DataCenterManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Looks up labels for one security. The request carries the market type from
     * MarketTypes.swapMarket, but each returned ApiResponse keeps the caller's original type in
     * status; for example, type 1 is sent as 2 but reported back as 1.
     */
    void fetchStockLabel(final int type, final String code, final StockLabelListener listener) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                StockLabelReq req = new StockLabelReq();
                req.iMktTypePar = MarketTypes.swapMarket(type);
                req.sSecCode = code;
                req.sBusId = "APPLabel";
                // Blocks this pool thread until the request completes, which is why the work runs
                // inside the executor.
                Response2<StockLabelRequester.StockLabelResult> response = stockLabelService.createStockLabelTask(req).execute();
                DataCenterResult result = new DataCenterResult();
                // Success needs a successful transport, a server code of 0 and a body. Any other
                // case, and also a missing or empty label array, ends with error code -1 and no
                // list.
                if (response.isSuccess() && response.data.code == 0 && response.data.rsp != null) {
                    if (response.data.rsp.vStockLabel != null && response.data.rsp.vStockLabel.length > 0) {
                        List<ApiResponse> labels = new ArrayList<>();
                        // One ApiResponse per label, in server order. The label fields are stored
                        // in ApiResponse fields with unrelated names, so code reading this list
                        // must follow the same mapping.
                        for (StockLabel label : response.data.rsp.vStockLabel) {
                            ApiResponse response1 = new ApiResponse();
                            response1.status = type;
                            response1.message = label.sSecCode;
                            response1.host = label.sSecShortName;
                            response1.token = label.sStockLabel;
                            response1.version = label.sUrl;
                            response1.region = label.sRelateDesc;
                            response1.code = label.iLabelPara;
                            labels.add(response1);
                        }
                        result.setStockLabelList(labels);
                    } else {
                        result.setErrorCode(-1);
                    }
                } else {
                    result.setErrorCode(-1);
                }

                notifyCallback(listener, result);
            }
        });
    }

    /* 获取板块列表 */
    void fetchThemeList(final int offset, final int limit, final StockLabelListener listener) {
        // Requests one page of themes starting at offset with limit entries. Every other request
        // and NeedStock setting is a fixed value.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                GetThemeListReq req = new GetThemeListReq();
                req.sBusId = "APPTheme";
                req.iOffset = offset;
                req.iLimit = limit;
                req.iOrderField = 8;
                req.iLevel = 3;

                NeedStock stock = new NeedStock();
                stock.iNeedStock = 1;
                stock.iCount = 2;
                stock.iOrderField = 4;
                stock.iFilterStkTransStatus = 1;

                req.stNeedStock = stock;

                Response2<ThemeRequester.ThemeListResult> response = themeService.createThemeListTask(req).execute();
                DataCenterResult result = new DataCenterResult();
                // A successful response with no body or no theme array keeps the default error
                // code 0, so the listener sees success with a null theme list.
                if (response != null && response.isSuccess()) {
                    GetThemeListRsp rsp = response.data.rsp;
                    if (rsp != null && rsp.vThemeList != null) {
                        // limit only sets the initial capacity. Entries without stData are
                        // skipped, so the list can be shorter than the returned array.
                        List<StockQuote> quotes = new ArrayList<>(limit);
                        for (TopThemeInfo info : rsp.vThemeList) {
                            if (info.stData != null) {
                                StockQuote quote = new StockQuote();
                                quote.name = info.stData.sName;
                                quote.industry = info.stData.sParentName;
                                quote.board = info.stData.sDriveEventTitle;
                                // Multiplied by 1000 in long arithmetic so the product cannot
                                // overflow int; for example, 1700000000 becomes 1700000000000.
                                quote.timestamp = info.stData.iDriveEventTime * 1000L;
                                quote.code = info.stData.sPlateCode;
                                quote.market = info.stData.iMarket;

                                if (info.stData.stSimHq != null) {
                                    // The ratio is divided by 100, so 2.5 becomes 0.025, while
                                    // close takes the change value unscaled. Both stay unset when
                                    // stSimHq is absent.
                                    quote.open = info.stData.stSimHq.fChgRatio / 100d;
                                    quote.close = info.stData.stSimHq.fChgValue;
                                }
                                if (info.vStockList != null) {
                                    // One PriceLevel per returned stock, in the same order. price
                                    // is set only when that stock has stSimHq and uses the same
                                    // division by 100; count holds the stock's iMarket.
                                    quote.levels = new PriceLevel[info.vStockList.length];
                                    for (int i = 0; i < info.vStockList.length; i++) {
                                        StockInfo stockInfo = info.vStockList[i];
                                        quote.levels[i] = new PriceLevel();
                                        quote.levels[i].label = stockInfo.sName;
                                        quote.levels[i].source = stockInfo.sStockCode;
                                        if (stockInfo.stSimHq != null) {
                                            quote.levels[i].price = stockInfo.stSimHq.fChgRatio / 100d;
                                        }
                                        quote.levels[i].count = stockInfo.iMarket;
                                    }
                                }
                                quotes.add(quote);
                            }
                        }
                        // Set even when every entry was skipped, so an empty list still comes with
                        // success.
                        result.setThemeList(quotes);
                    }
                } else {
                    result.setErrorCode(-1);
                }

                notifyCallback(listener, result);
            }
        });
    }

    /* 输入单只个股，返回概念、行业、地域信息 */
    void fetchThemeListByStock(final int market, final String code, final StockLabelListener listener) {
        // Collects the area plate, the industry plate and the related themes for a single stock
        // into one QuoteList.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                GetThemeListByStockReq req = new GetThemeListByStockReq();
                StockParam param = new StockParam();
                param.iMarket = market;
                param.sStockCode = code;
                req.iOrderField = 6;
                req.sBusId = "APPTheme";
                req.iGetAreaPlate = 1;
                req.iGetIndustryPlate = 1;
                // Only one StockParam is sent, so each response map is read with that one stock's
                // key.
                req.vStockParam = new StockParam[]{param};

                Response2<ThemeRequester.ThemeListByStockResult> response = themeService.createThemeListByStockTask(req).execute();
                DataCenterResult result = new DataCenterResult();
                if (response.isSuccess()) {
                    if (response.data.rsp != null) {
                        QuoteList quote = new QuoteList();
                        // Key of the stock in the response maps
                        String key = "0" + market + "00" + code;
                        // The key is "0", then market, then "00", then code; market 1 with code
                        // "600000" gives "0100600000". If the server keys its maps differently,
                        // first, last and items all stay unset.
                        Map<String, PlateInfo> areas = response.data.rsp.mAreaPlate;
                        if (areas != null) {
                            PlateInfo info = areas.get(key);
                            if (info != null) {
                                PriceLevel area = new PriceLevel();
                                area.label = info.sName;
                                area.count = info.iMarket;
                                area.source = info.sPlateCode;
                                // NaN marks that the plate carries no price or volume, as distinct
                                // from a real zero.
                                area.price = Double.NaN;
                                area.volume = Double.NaN;
                                // The area plate goes into first and the industry plate below goes
                                // into last; either stays unset when its map or its entry is
                                // missing.
                                quote.first = area;
                            }
                        }

                        Map<String, PlateInfo> industries = response.data.rsp.mIndustryPlate;
                        if (industries != null) {
                            PlateInfo info = industries.get(key);
                            if (info != null) {
                                PriceLevel industry = new PriceLevel();
                                industry.label = info.sName;
                                industry.count = info.iMarket;
                                industry.source = info.sPlateCode;
                                industry.price = Double.NaN;
                                industry.volume = Double.NaN;
                                quote.last = industry;
                            }
                        }

                        if (response.data.rsp.mData != null) {
                            // Related themes for the same key become items. Entries without stData
                            // are skipped, and both prices are NaN because the response gives no
                            // quote for them.
                            RelThemeInfo[] fund = response.data.rsp.mData.get(key);
                            if (fund != null) {
                                List<StockQuote> quotes = new ArrayList<>(fund.length);
                                for (RelThemeInfo item : fund) {
                                    if (item.stData != null) {
                                        StockQuote q = new StockQuote();
                                        q.name = item.stData.sName;
                                        q.code = item.stData.sPlateCode;
                                        q.market = item.stData.iMarket;
                                        q.open = Double.NaN;
                                        q.close = Double.NaN;
                                        quotes.add(q);
                                    }
                                }
                                quote.items = quotes;
                            }
                        }
                        result.setPlate(quote);
                    } else {
                        // With no body, the server's code becomes the error code; if that code is
                        // 0, the listener sees success with no plate.
                        result.setErrorCode(response.data.code);
                    }
                } else {
                    result.setErrorCode(-1);
                }

                // Every branch above reaches this call, so a task that completes delivers exactly
                // one result, and failures show up only through the error code.
                notifyCallback(listener, result);
            }
        });
    }

    /* 返回指定板块的个股信息 */
    void fetchStockListByTheme(final String code, final StockLabelListener listener) {
        // Fetches the stocks of one plate code; the response map is read with that same code as
        // its key.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                GetStockListByThemeReq req = new GetStockListByThemeReq();
                req.vPlateCodeList = new String[]{code};
                req.iOrderField = 4;

                Response2<ThemeRequester.StockListByThemeResult> response = themeService.createStockListByThemeTask(req).execute();
                DataCenterResult result = new DataCenterResult();
                if (response != null && response.isSuccess()) {
                    GetStockListByThemeRsp rsp = (response.data == null ? null : response.data.rsp);
                    List<StockInfo> infoList = null;
                    if (rsp != null && rsp.mData != null) {
                        StockInfo[] list = response.data.rsp.mData.get(code);
                        // A missing or empty entry leaves a null list while the error code stays
                        // 0, so success does not guarantee stocks. Arrays.asList returns a
                        // fixed-size list backed by the response array, so add or remove on it
                        // throws.
                        if (list != null && list.length > 0) {
                            infoList = Arrays.asList(list);
                        }
                    }
                    result.setStockList(infoList);
                } else {
                    result.setErrorCode(-1);
                }

                notifyCallback(listener, result);
            }
        });
    }
}
