/*
 * Keeps process-wide static market state: an LRU of quotes keyed by a hash of market and code,
 * per-protocol option maps dropped on version change, session-time arrays, expiry deadlines, trade
 * calendars and two server address lists. Cached quotes fill StockBase objects in place, and
 * buildMissingRequest turns the uncached stocks into a new query. Address lists load lazily from
 * the address DAO, are replaced only after a successful save, and feed pickBestStock with failure
 * counts kept by updateStockStatus. Each map has its own lock; the address lists use the class
 * lock.
 */
package com.velrodor.sdk.market.internal;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.LruCache;
import android.util.SparseArray;

import app.address2.DebugConfig;
import com.velrodor.taf.protocol.HQSys.TradeCale;
import app.model.OptionInfo;
import app.model.ServerConfig;
import app.model.StockBase;
import app.db.market.MarketAddressDao;
import app.env.TafSession;
import app.hash.Hasher;
import app.market.PayOrder;
import app.market.QueryParams;
import app.quote.state.QuoteState;
import app.log2.QuoteConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class UPMarketDataCache {
    // Fixed set of stock codes
    public static HashSet<String> codeSet = new HashSet<String>() {
        {
            // The string is split on underscores, one set entry per code.
            addAll(Arrays.asList("430047_430090_430198_430418_430489_430510_830799_830832_830839_830946_830964_831010_831039_831370_831445_831726_831768_831856_831961_832000_832225_832278_832317_832566_832735_832885_833266_833427_833509_833523_833819_833874_833994_834021_834415_834475_834599_834682_834765_835174_835184_835185_835305_835368_835508_835640_835670_836077_836149_836239_836263_836433_836675_836826_837212_837242_837344_838030_838163_838275_839167_839729_839946_871396_871553_871642_872925_836892".split("_")));
        }
    };
    /**
     * Holds at most 500 quotes. Keys are the int hash from buildCacheKey, not the market and code
     * themselves.
     */
    private static final LruCache<Integer, QuoteState> quoteCache = new LruCache<>(500);
    /**
     * Protocol ID to option map. setVersion removes a protocol's map when its version changes.
     */
    private static final SparseArray<Map<String, OptionInfo>> stockMaps = new SparseArray<>();
    /**
     * Keyed either by market or by QuoteConverter.packDateKey of market and date; getShortArrays
     * tries both.
     */
    private static final SparseArray<short[][]> shortArrayCache = new SparseArray<>();
    /**
     * Absolute deadlines on the elapsedRealtime clock, which does not follow wall clock changes.
     */
    private static final SparseArray<Long> expireTimes = new SparseArray<>();
    private static final SparseArray<Long> versions = new SparseArray<>();
    /**
     * Address list for every protocol other than 1; secondStockList serves protocol 1. Both stay
     * null until first loaded or saved, and both are guarded by the class lock.
     */
    private static List<ServerConfig> stockList = null;
    private static List<ServerConfig> secondStockList = null;
    /**
     * One shared hasher, so each use must reset and hash it under its own lock.
     */
    private static final Hasher keyBuilder = Hasher.create();
    /**
     * Market to a calendar keyed by date.
     */
    private static final SparseArray<SparseArray<TradeDayInfo>> tradeCalendars = new SparseArray<>();

    /**
     * Status 1 marks a trading day, whose date stays 0. For any other status, date holds the last
     * trading day before it.
     */
    static final class TradeDayInfo {
        short status;
        int date;

        TradeDayInfo() {
        }
    }

    public static void setExpireTime(int protocolID, long expTimeMill) {
        SparseArray<Long> sparseArray = expireTimes;
        synchronized (sparseArray) {
            // Example: 60000 stored at elapsed time 1000000 becomes 1060000, and a read at 1030000
            // returns 30000.
            sparseArray.put(protocolID, Long.valueOf(SystemClock.elapsedRealtime() + expTimeMill));
        }
    }

    static void putQuote(QuoteState quoteState) {
        LruCache<Integer, QuoteState> lruCache = quoteCache;
        synchronized (lruCache) {
            // A newer quote for the same key replaces the old one and becomes the most recently
            // used entry.
            lruCache.put(Integer.valueOf(buildCacheKey(quoteState.market, quoteState.code)), quoteState);
        }
    }

    public static void putShortArrays(int market, short[][] allSceneDay) {
        // Null input leaves any existing entry for the market in place.
        if (allSceneDay == null) {
            return;
        }
        SparseArray<short[][]> sparseArray = shortArrayCache;
        synchronized (sparseArray) {
            sparseArray.put(market, allSceneDay);
        }
    }

    public static <T extends StockBase> QueryParams buildMissingRequest(List<T> stocks, QueryParams request) {
        QueryParams query = null;
        // Cached stocks are filled in place and left out of the returned query; stocks with an
        // empty code are skipped. The result is null for a null or empty list, or when every stock
        // was cached. request is read only when a stock is missing, to copy its cache settings,
        // and must then be non-null.
        if (stocks != null && !stocks.isEmpty()) {
            for (T stock : stocks) {
                if (!TextUtils.isEmpty(stock.code)) {
                    QuoteState quote = getCachedQuote(stock.market, stock.code);
                    if (quote != null) {
                        copyQuoteFields(stock, quote);
                    } else {
                        if (query == null) {
                            query = new QueryParams();
                            query.setCacheSettings(request.isUseCache(), request.getCacheKey());
                        }
                        query.addStock(stock.market, stock.code);
                    }
                }
            }
            return query;
        }
        return null;
    }

    private static void removeStockMap(int protocolID) {
        SparseArray<Map<String, OptionInfo>> sparseArray = stockMaps;
        synchronized (sparseArray) {
            // Every cached quote is evicted as well, across all markets, not just this protocol's.
            if (sparseArray.get(protocolID) != null) {
                sparseArray.remove(protocolID);
            }
        }
        LruCache<Integer, QuoteState> lruCache = quoteCache;
        synchronized (lruCache) {
            lruCache.evictAll();
        }
    }

    private static void copyQuoteFields(StockBase stock, QuoteState data) {
        if (data == null) {
            return;
        }
        // Ratios use the last price (high, as the quote converter stores it), or the previous close
        // when it is 0. Example: price 12.0 and mgsyTtm (EPS TTM) 0.5 give peTtm 24.
        double close = stock.high;
        if (close == 0.0d) {
            close = stock.preClosePrice;
        }
        // Name and precision come from the quote only when the stock has none; the other fields
        // below are overwritten.
        if (TextUtils.isEmpty(stock.name)) {
            stock.name = data.name;
        }
        stock.secType = data.secType;
        int category = data.category;
        stock.category = category;
        stock.subCategory = data.subCategory;
        // the quote page's trade tabs read the category as tradeTabCategory
        if (stock instanceof PayOrder) {
            ((PayOrder) stock).tradeTabCategory = category;
        }
        if (stock.precise == 0) {
            stock.precise = data.precise;
        }
        stock.timeType = data.timeType;
        // the base info carries no open price: the open (and the limit prices) stay the quote's
        double open = stock.openPrice;
        stock.openPrice = open;
        stock.lotSize = data.lotSize;
        double epsStatic = data.epsStatic;
        if (epsStatic != 0.0d) {
            // Example: close 12.0 and epsStatic 0.6 give peStatic 20.0. A zero EPS leaves peStatic
            // unchanged.
            stock.peStatic = close / epsStatic;
        }
        // peTtm tries the EPS TTM, then the EPS (mgsy), then the quote's own peTtm.
        double epsTtm = data.mgsyTtm;
        if (epsTtm != 0.0d) {
            stock.peTtm = close / epsTtm;
        } else {
            double eps = data.mgsy;
            if (eps != 0.0d) {
                stock.peTtm = close / eps;
            } else {
                stock.peTtm = data.peTtm;
            }
        }
        // the lists read the PE as ask
        stock.ask = stock.peTtm;
        // the base info's net value is the net assets per share
        double bookValue = data.netValue;
        if (bookValue != 0.0d) {
            // Example: close 12.0 and netValue 4.0 give pbRatio 3.0. A zero net value keeps the
            // quote's own ratio.
            stock.pbRatio = close / bookValue;
        } else {
            stock.pbRatio = data.pbRatio;
        }
        // Example: close 12.0 and open 10.0 give openRatio 1.2. A zero open leaves openRatio
        // unchanged.
        if (open != 0.0d) {
            stock.openRatio = close / open;
        }
        double totalShares = data.totalShares;
        stock.totalShares = totalShares;
        double floatShares = data.circulationShares;
        stock.floatShares = floatShares;
        stock.eps = data.eps;
        // Market values are not computed for these categories
        if (category != 5 && category != 6 && category != 7 && category != 8 && category != 28) {
            // Example: 1000000 float shares at close 12.0 give floatValue 12000000.
            stock.floatValue = floatShares * close;
            stock.marketValue = totalShares * close;
        }
        stock.industryName = data.industryName;
        stock.regionName = data.regionName;
        stock.conceptName = data.conceptName;
        int[] prices = data.prices;
        // A null or empty price array leaves firstPrice and prices as they were.
        if (prices != null && prices.length > 0) {
            stock.firstPrice = prices[0];
            stock.prices = prices;
        }
        // The listing date feeds both ipoDate and listingDate.
        stock.ipoDate = stock.listingDate = data.listingDate;
        stock.totalAssets = data.totalAssets;
        stock.totalLiabilities = data.totalLiabilities;
        stock.netProfit = data.netProfit;
        stock.revenue = data.revenue;
        stock.roe = data.roe;
        stock.grossMargin = data.grossMargin;
        stock.netMargin = data.netMargin;
        stock.debtRatio = data.debtRatio;
        stock.cashFlowPerShare = data.cashFlowPerShare;
        stock.undistributedProfitPerShare = data.undistributedProfitPerShare;
        stock.capitalReservePerShare = data.capitalReservePerShare;
        stock.profitGrowth = data.profitGrowth;
        stock.revenueGrowth = data.revenueGrowth;
        stock.dividendYield = data.dividendYield;
        stock.dividendPerShare = data.dividendPerShare;
        stock.issuePrice = data.issuePrice;
        // the 次新股 list reads the issue price as bid
        stock.bid = stock.issuePrice;
        stock.faceValue = data.faceValue;
        stock.shareholderCount = data.shareholderCount;
        stock.avgHolding = data.avgHolding;
        stock.restrictedShares = data.restrictedShares;
        stock.bShares = data.bShares;
        stock.referencePrice = open;
        stock.hShares = data.hShares;
        stock.stateShares = data.stateShares;
        stock.legalPersonShares = data.legalPersonShares;
        stock.tradingStatus = data.tradingStatus;
        stock.suspendFlag = data.suspendFlag;
        stock.delistFlag = data.delistFlag;
        stock.marginFlag = data.marginFlag;
        stock.shortFlag = data.shortFlag;
        stock.stockConnectFlag = data.stockConnectFlag;
        stock.registrationFlag = data.registrationFlag;
        stock.vipFlag = data.vipFlag;
    }

    public static ServerConfig findBestStock(Context context, boolean forL2, int protocolID) {
        // Tried in order: debug override, stored list, default list. Each list step keeps only
        // servers with the requested L2 flag, so a list with none falls through to the next step.
        ServerConfig server = DebugConfig.getDebugAddress(context, protocolID);
        if (server != null) {
            return server;
        }
        List<ServerConfig> dbServers = loadStockList(context, protocolID);
        ServerConfig server2 = pickBestStock(dbServers, forL2);
        if (server2 != null) {
            return server2;
        }
        List<ServerConfig> staticServers = EnvConfig.getDefaultAddresses(context, protocolID);
        return pickBestStock(staticServers, forL2);
    }

    public static List<ServerConfig> loadStockList(Context context, int protocolID) {
        synchronized (UPMarketDataCache.class) {
            // Protocol 1 has its own list. All other IDs share stockList, which is loaded with the
            // protocol ID of whichever call first finds it null.
            if (protocolID == 1) {
                if (secondStockList == null) {
                    secondStockList = MarketAddressDao.getInstance(context).loadAddresses(TafSession.isFixedMode(context), protocolID);
                }
                return secondStockList;
            }
            if (stockList == null) {
                stockList = MarketAddressDao.getInstance(context).loadAddresses(TafSession.isFixedMode(context), protocolID);
            }
            return stockList;
        }
    }

    private static ServerConfig pickBestStock(List<ServerConfig> stockList2, boolean forL2) {
        if (stockList2 == null || stockList2.isEmpty()) {
            return null;
        }
        ServerConfig bestServer = null;
        synchronized (UPMarketDataCache.class) {
            for (ServerConfig server : stockList2) {
                // The lowest failedCount wins and ties keep the earlier entry, so counts 2, 0, 0
                // choose the second server. The result is null when no server matches the L2 flag.
                if (server.isL2 == forL2 && (bestServer == null || server.failedCount < bestServer.failedCount)) {
                    bestServer = server;
                }
            }
            return bestServer;
        }
    }

    static long getRemainingTime(int protocolID) {
        SparseArray<Long> sparseArray = expireTimes;
        synchronized (sparseArray) {
            Long expTime = sparseArray.get(protocolID);
            // Negative once the deadline has passed, 0 when none was stored.
            return expTime != null ? expTime.longValue() - SystemClock.elapsedRealtime() : 0L;
        }
    }

    public static Map<String, OptionInfo> getStockMap(int protocolID) {
        SparseArray<Map<String, OptionInfo>> sparseArray = stockMaps;
        synchronized (sparseArray) {
            // Returns the stored map itself, or null when the protocol has none or setVersion
            // removed it.
            return sparseArray.get(protocolID);
        }
    }

    private static QuoteState getCachedQuote(int market, String code) {
        LruCache<Integer, QuoteState> lruCache = quoteCache;
        synchronized (lruCache) {
            return lruCache.get(Integer.valueOf(buildCacheKey(market, code)));
        }
    }

    static TradeDayInfo getTradeDayInfo(int date, int market) {
        SparseArray<SparseArray<TradeDayInfo>> sparseArray = tradeCalendars;
        synchronized (sparseArray) {
            // Null when the market has no calendar or the date isn't in it; toTradeDay then
            // returns the date unchanged.
            SparseArray<TradeDayInfo> array = sparseArray.get(market);
            if (array != null) {
                return array.get(date);
            }
            return null;
        }
    }

    /**
     * A non-zero date is tried first under its packed key, then under the plain market key. Each
     * lookup falls back to EnvConfig session times, so the market fallback runs only when that
     * also returns null.
     */
    static short[][] getShortArrays(int market, int date) {
        short[][] allSceneDay;
        synchronized (shortArrayCache) {
            allSceneDay = getCachedShortArrays(date != 0 ? QuoteConverter.packDateKey(market, date) : market);
            if (allSceneDay == null) {
                allSceneDay = getCachedShortArrays(market);
            }
        }
        return allSceneDay;
    }

    private static short[][] getCachedShortArrays(int key) {
        // Called with shortArrayCache already locked by getShortArrays. A cached array wins over
        // EnvConfig's session times for the same key.
        short[][] array = shortArrayCache.get(key);
        if (array == null) {
            return EnvConfig.getSessionTimes(key);
        }
        return array;
    }

    public static int buildCacheKey(int market, String code) {
        int hashCode;
        // Every null code shares key 0.
        if (code == null) {
            return 0;
        }
        Hasher hasher = keyBuilder;
        synchronized (hasher) {
            // Reset clears the previous caller's input, so the hash covers only this market and
            // code.
            hasher.reset();
            hasher.putInt(market);
            hasher.putString(code);
            hashCode = hasher.hash().asInt();
        }
        return hashCode;
    }

    /**
     * The key of one stock in request and cache sets; the same as buildCacheKey.
     */
    public static int getStockKey(int market, String code) {
        return buildCacheKey(market, code);
    }

    public static void putStockMaps(SparseArray<Map<String, OptionInfo>> maps) {
        // Each entry replaces the stored map of the same protocol; protocols absent from maps keep
        // theirs.
        if (maps.size() == 0) {
            return;
        }
        SparseArray<Map<String, OptionInfo>> sparseArray = stockMaps;
        synchronized (sparseArray) {
            for (int i = 0; i < maps.size(); i++) {
                sparseArray.put(maps.keyAt(i), maps.valueAt(i));
            }
        }
    }

    public static boolean saveStockList(Context context, List<ServerConfig> newList) {
        // The in-memory list changes only when the DAO save succeeds. It is cleared and refilled
        // in place, so a list returned earlier by loadStockList sees the new entries; a null
        // newList leaves it empty.
        boolean succeed = MarketAddressDao.getInstance(context).saveAddresses(newList, TafSession.isFixedMode(context), 0);
        if (succeed) {
            synchronized (UPMarketDataCache.class) {
                if (stockList == null) {
                    stockList = new ArrayList();
                } else {
                    stockList.clear();
                }
                if (newList != null) {
                    stockList.addAll(newList);
                }
            }
        }
        return succeed;
    }

    public static boolean saveSecondStockList(Context context, ArrayList<ServerConfig> newList) {
        // Same steps as saveStockList, with 1 passed to the DAO and secondStockList updated.
        boolean succeed = MarketAddressDao.getInstance(context).saveAddresses(newList, TafSession.isFixedMode(context), 1);
        if (succeed) {
            synchronized (UPMarketDataCache.class) {
                if (secondStockList == null) {
                    secondStockList = new ArrayList();
                } else {
                    secondStockList.clear();
                }
                if (newList != null) {
                    secondStockList.addAll(newList);
                }
            }
        }
        return succeed;
    }

    public static void updateStockStatus(Context context, ServerConfig stock, int newStatus) {
        if (stock == null) {
            return;
        }
        ServerConfig dbItem = null;
        synchronized (UPMarketDataCache.class) {
            // Default servers are looked up in EnvConfig's list, others in the cached list for
            // their protocol. If that list was never loaded, nothing changes.
            List<ServerConfig> stocks = stock.isDefault ? EnvConfig.getDefaultAddresses(context, stock.protocolId) : stock.protocolId == 1 ? secondStockList : stockList;
            if (stocks != null) {
                Iterator<ServerConfig> it = stocks.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    ServerConfig item = it.next();
                    if (item.equals(stock)) {
                        // The new value becomes the failure count that pickBestStock compares.
                        item.failedCount = newStatus;
                        dbItem = item;
                        break;
                    }
                }
            }
        }
        // Only non-default entries are written back through the DAO, and the write happens after
        // the class lock is released.
        if (dbItem != null && !stock.isDefault) {
            MarketAddressDao.getInstance(context).updateFailedCount(dbItem);
        }
    }

    public static void setVersion(int protocolID, long version) {
        SparseArray<Long> sparseArray = versions;
        synchronized (sparseArray) {
            // The first version seen also counts as a change, so it too clears the option map and
            // the whole quote cache.
            if (sparseArray.get(protocolID) == null || version != sparseArray.get(protocolID).longValue()) {
                sparseArray.put(protocolID, Long.valueOf(version));
                removeStockMap(protocolID);
            }
        }
    }

    // Non-trading days map to the last trading day before them
    public static void setTradeCalendar(short market, TradeCale[] datas) {
        if (datas == null) {
            return;
        }
        synchronized (tradeCalendars) {
            // A fresh calendar replaces the market's old one. Entries are read in array order, so
            // days before the first trading day map to 0.
            SparseArray<TradeDayInfo> array = new SparseArray<>();
            int lastTradeDate = 0;
            for (TradeCale data : datas) {
                TradeDayInfo info = new TradeDayInfo();
                short shtStatus = data.shtStatus;
                info.status = shtStatus;
                // Example: 101 with status 1, then 102 and 103 with other statuses, give 102 and
                // 103 the date 101.
                if (shtStatus == 1) {
                    lastTradeDate = data.iDate;
                } else {
                    info.date = lastTradeDate;
                }
                array.put(data.iDate, info);
            }
            tradeCalendars.put(market, array);
        }
    }
}
