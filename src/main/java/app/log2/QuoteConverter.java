/*
 * Converts response structs from the market-data protocol (the HQSys, HQExtend and IndicatorSys
 * types) into the app's model objects: quotes, minute lines, K-lines, order queues, money flows,
 * chips, options and rankings. Each public converter takes one response or array and builds new
 * model objects by copying fields. Along the way it divides many ratio fields by 100, derives a
 * few values such as net flows and their ratios, and writes some values a second time into alias
 * fields that the list and chart screens read. Shared private helpers do the repeated work.
 * fillStockHq builds a full quote, fillLimitUpInfo and fillTradeStatus attach labels and flags,
 * the money-flow helpers compute net amounts and ratios, and FactorIdMapper translates status,
 * category and type codes. When a watch-list quote is missing from the answer, fillFromCache fills
 * the row from the local stock search data instead.
 */
package app.log2;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import app.market.PayOrder;
import app.market.QueryParams;
import app.util2.Logger2;
import com.velrodor.sdk.market.internal.StockSearchHelper;
import app.model.Adjustment;
import app.model.Balance;
import app.model.BrokerQueue;
import app.model.Catalog;
import app.model.ChipInfo;
import app.model.DdeRank;
import app.model.DepthData;
import app.model.ExtraInfo;
import app.model.Frame;
import app.model.FundFlowData;
import app.model.Kline;
import model.L2DynamicItem;
import app.model.Metrics;
import app.model.NamedCount;
import app.model.Notice2;
import app.model.OptionInfo;
import app.model.OrderInfo;
import app.model.OrderParam;
import app.model.QuoteSnapshot;
import app.model.Ranking;
import app.model.ReportData;
import app.model.SessionData;
import app.model.SettingsGroup;
import app.model.SignalData;
import model.Stats;
import app.model.StockBase;
import app.model.StockDetail;
import app.model.Timing;
import app.model.TimestampInfo;
import app.model.Track;
import app.model.TradeRecord;
import app.model.TradeSummary;
import app.model.ValueLabel;
import model.WarrantGroup;
import app.quote.state.MarketCodeEntity;
import app.quote.state.QuoteState;

import com.velrodor.sdk.market.internal.UPMarketDataCache;
import com.velrodor.taf.protocol.HQExtend.CYQData;
import com.velrodor.taf.protocol.HQExtend.CYQDataByDate;
import com.velrodor.taf.protocol.HQExtend.CYQDataSimple;
import com.velrodor.taf.protocol.HQExtend.CYQRsp;
import com.velrodor.taf.protocol.HQExtend.LatestData;
import com.velrodor.taf.protocol.HQExtend.PriceVolume;
import com.velrodor.taf.protocol.HQSys.BlockBasicInfo;
import com.velrodor.taf.protocol.HQSys.HAHItem;
import com.velrodor.taf.protocol.HQSys.HAHStock;
import com.velrodor.taf.protocol.HQSys.HAnalyData;
import com.velrodor.taf.protocol.HQSys.HBrokerData;
import com.velrodor.taf.protocol.HQSys.HBrokerQueue;
import com.velrodor.taf.protocol.HQSys.HDDERank;
import com.velrodor.taf.protocol.HQSys.HDDZData;
import com.velrodor.taf.protocol.HQSys.HDxjl;
import com.velrodor.taf.protocol.HQSys.HFXInfo;
import com.velrodor.taf.protocol.HQSys.HHqSnapRsp;
import com.velrodor.taf.protocol.HQSys.HKLineDataByPeriodRsp;
import com.velrodor.taf.protocol.HQSys.HKZZInfo;
import com.velrodor.taf.protocol.HQSys.HMFlowRank;
import com.velrodor.taf.protocol.HQSys.HMFlowTrend;
import com.velrodor.taf.protocol.HQSys.HOptionBaseInfo;
import com.velrodor.taf.protocol.HQSys.HOptionUnderlyingDictInfo;
import com.velrodor.taf.protocol.HQSys.HOrderQueue;
import com.velrodor.taf.protocol.HQSys.HOrderQueuePrice;
import com.velrodor.taf.protocol.HQSys.HPriceOrderRsp;
import com.velrodor.taf.protocol.HQSys.HRTMinData;
import com.velrodor.taf.protocol.HQSys.HRTMinDataAuc;
import com.velrodor.taf.protocol.HQSys.HRTMinDataSimp;
import com.velrodor.taf.protocol.HQSys.HRtminAuctionRsp;
import com.velrodor.taf.protocol.HQSys.HStockAnalyData;
import com.velrodor.taf.protocol.HQSys.HStockBaseInfo;
import com.velrodor.taf.protocol.HQSys.HStockHq;
import com.velrodor.taf.protocol.HQSys.HStockRankData;
import com.velrodor.taf.protocol.HQSys.HStockTB;
import com.velrodor.taf.protocol.HQSys.HTickData;
import com.velrodor.taf.protocol.HQSys.HTolMoneyFlow;
import com.velrodor.taf.protocol.HQSys.HTradeTime;
import com.velrodor.taf.protocol.HQSys.HTransDataRsp;
import com.velrodor.taf.protocol.HQSys.HTransaction;
import com.velrodor.taf.protocol.HQSys.HTsBlockLevelRsp;
import com.velrodor.taf.protocol.HQSys.HTypeStatusData;
import com.velrodor.taf.protocol.HQSys.HVolPriceRsp;
import com.velrodor.taf.protocol.HQSys.HWarrantData;
import com.velrodor.taf.protocol.HQSys.HWarrantHkData;
import com.velrodor.taf.protocol.HQSys.HYYInfo;
import com.velrodor.taf.protocol.HQSys.OptStockHqEx;
import com.velrodor.taf.protocol.HQSys.RelationStock;
import com.velrodor.taf.protocol.HQSys.SGetL2DynamicRsp;
import com.velrodor.taf.protocol.HQSys.SIndexDataNew;
import com.velrodor.taf.protocol.HQSys.SIndexNew;
import com.velrodor.taf.protocol.HQSys.SL2DynamicData;
import com.velrodor.taf.protocol.HQSys.SQXChgData;
import com.velrodor.taf.protocol.HQSys.SQXData;
import com.velrodor.taf.protocol.HQSys.SShortLineData;
import com.velrodor.taf.protocol.HQSys.SZTData;
import com.velrodor.taf.protocol.HQSys.StockAdjustmentRsp;
import com.velrodor.taf.protocol.IndicatorSys.HitFactorBatchInfo;
import com.velrodor.taf.protocol.IndicatorSys.HitFactorInfo;
import com.velrodor.taf.protocol.IndicatorSys.HotStockData;
import com.velrodor.taf.protocol.IndicatorSys.HotStockRsp;
import com.velrodor.taf.protocol.IndicatorSys.PoolInfo;
import com.velrodor.taf.protocol.IndicatorSys.StkZNFactorBatchRsp;
import com.velrodor.taf.protocol.IndicatorSys.StkZNFactorRsp;
import com.velrodor.taf.protocol.IndicatorSys.ThemeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has only static methods and no fields, so calls into this class share no state. Every result is
 * a freshly built object or list, and every input struct is only read.
 */
public final class QuoteConverter {

    /**
     * Copies the eight inflow and outflow amounts by order size unchanged. A null struct gives
     * null, so toDdzList can pass optional sub-structures straight through and leave the matching
     * flow empty.
     */
    public static Balance toMoneyFlow(com.velrodor.taf.protocol.HQSys.HTolMoneyFlow data) {
        if (data == null) return null;
        Balance flow = new Balance();
        flow.superIn = data.fSuperIn;
        flow.superOut = data.fSuperOut;
        flow.bigIn = data.fBigIn;
        flow.bigOut = data.fBigOut;
        flow.midIn = data.fMidIn;
        flow.midOut = data.fMidOut;
        flow.smallIn = data.fSmallIn;
        flow.smallOut = data.fSmallOut;
        return flow;
    }

    /**
     * Returns null only when both arrays are null; if either is present the result is a list,
     * possibly empty. Entries of rankValues come first in their given order, followed by topRanks
     * in reverse order. Each entry carries its rank value in offset together with its market and
     * code.
     */
    public static List<Adjustment> toStockRankList(HStockRankData[] rankValues, HStockRankData[] topRanks) {
        if (rankValues == null && topRanks == null) return null;
        List<Adjustment> values = new ArrayList<>();
        if (rankValues != null) {
            for (HStockRankData data : rankValues) {
                Adjustment item = new Adjustment();
                item.offset = data.dRankValue;
                item.market = data.shtSetCode;
                item.code = data.sCode;
                values.add(item);
            }
        }
        if (topRanks != null && topRanks.length > 0) {
            // Walks topRanks from the end, so for topRanks [A, B, C] the appended order is C, B, A
            // after all of rankValues.
            for (int i = topRanks.length - 1; i >= 0; i--) {
                Adjustment item = new Adjustment();
                HStockRankData data = topRanks[i];
                item.offset = data.dRankValue;
                item.market = data.shtSetCode;
                item.code = data.sCode;
                values.add(item);
            }
        }
        return values;
    }

    /**
     * Builds one row per stock requested in params, in request order, and fills each from the
     * matching OptStockHqEx when the answer has one. Requested stocks that the answer lacks are
     * filled from the local stock data through fillFromCache. With null params the result is an
     * empty list, even when hqs holds quotes, because the rows come only from params.
     */
    public static List<PayOrder> mergeOptStockQuotes(Context context, QueryParams params, OptStockHqEx[] hqs) {
        // Sizes the list to the request count, since exactly one row is added per requested stock.
        List<PayOrder> values = new ArrayList<>(params == null ? 0 : params.getStockCount());
        SparseArray<OptStockHqEx> sparse = new SparseArray<>();
        if (hqs != null && hqs.length > 0) {
            // Keys answers by UPMarketDataCache.buildCacheKey(market, code) so the lookup below
            // matches on the same pair. If two answers share a key, SparseArray.put keeps the
            // later one.
            for (OptStockHqEx hq : hqs) sparse.put(UPMarketDataCache.buildCacheKey(hq.shtSetcode, hq.sCode), hq);
        }
        if (params != null && params.getStockCount() > 0) {
            for (int i = 0; i < params.getStockCount(); i++) {
                values.add(new PayOrder(params.getStockMarket(i), params.getStockCode(i)));
            }
        }
        for (PayOrder value : values) {
            OptStockHqEx hq = sparse.get(UPMarketDataCache.buildCacheKey(value.marketType, value.code));
            if (hq != null) {
                value.marketType = hq.shtSetcode;
                value.code = hq.sCode;
                value.name = hq.sName;
                // Uses the same field layout as fillStockHq and toWarrantHk: the current price
                // goes in high, the change value in low, and the change ratio divided by 100 in
                // open.
                value.high = hq.fNowPrice;
                value.low = hq.fChgValue;
                value.open = hq.fChg / 100.0;
                // these markets use the mainland trade status codes
                if (hq.shtSetcode == 0 || hq.shtSetcode == 1 || hq.shtSetcode == 3 || hq.shtSetcode == 64 || hq.shtSetcode == 10 || hq.shtSetcode == 12) {
                    // toCnTradeStatus handles the listed set codes and toTradeStatus handles every
                    // other market. The same split appears in toMoneyFlowRankList.
                    value.tradeStatus = FactorIdMapper.toCnTradeStatus(hq.bTransactionStatus);
                } else {
                    value.tradeStatus = FactorIdMapper.toTradeStatus(hq.bTransactionStatus);
                }
                value.turnoverRate = hq.fTurnoverRate / 100.0;
                value.upSpeed = hq.dUpSpeed / 100.0;
                value.metrics = new PayOrder.Metrics();
                value.metrics.mainInflow = hq.fDayMainMoneyInflow;
                // Each main-money ratio is doubled before it is divided by 100, so a raw 15
                // becomes 0.3. The same scaling is used in toFlowTrend and matches flowRatio,
                // which also doubles the main flow.
                value.metrics.mainRatio = hq.fDayMainMoneyRatio * 2.0 / 100.0;
                value.metrics.mainInflow3Day = hq.f3DayMainMoneyInflow;
                value.metrics.mainRatio3Day = hq.f3DayMainMoneyRatio * 2.0 / 100.0;
                value.metrics.mainInflow5Day = hq.f5DayMainMoneyInflow;
                value.metrics.mainRatio5Day = hq.f5DayMainMoneyRatio * 2.0 / 100.0;
                value.metrics.mainInflow3Min = hq.f3MinMainMoneyInflow;
                value.metrics.mainRatio3Min = hq.f3MinMainMoneyRatio * 2.0 / 100.0;
                value.metrics.mainInflow5Min = hq.f5MinMainMoneyInflow;
                value.metrics.mainRatio5Min = hq.f5MinMainMoneyRatio * 2.0 / 100.0;
                value.metrics.mainInflow10Min = hq.f10MinMainMoneyInflow;
                value.metrics.mainRatio10Min = hq.f10MinMainMoneyRatio * 2.0 / 100.0;
                value.metrics.mainInflow30Min = hq.f30MinMainMoneyInflow;
                value.metrics.mainRatio30Min = hq.f30MinMainMoneyRatio * 2.0 / 100.0;
                value.metrics.mainInflow60Min = hq.f60MinMainMoneyInflow;
                value.metrics.mainRatio60Min = hq.f60MinMainMoneyRatio * 2.0 / 100.0;
                // the watch-list's 最高/最低 columns read the day's high and low here
                value.metrics.highPrice = hq.dHigh;
                value.metrics.lowPrice = hq.dLow;
                value.status = hq.precise;
                value.openPrice = hq.dOpen;
                value.highPrice = hq.dHigh;
                value.lowPrice = hq.dLow;
                value.preClose = hq.dPreClose;
                value.volume = hq.lVolume;
                value.amount = hq.dAmount;
                value.amplitude = hq.fZhenfu / 100.0F;
                value.volumeRatio = hq.fLiangBi;
                // Creates the stats holder only when the row has none, so any stats already on the
                // row are kept and only orderRatio is replaced.
                if (value.stats == null) value.stats = new PayOrder.Stats();
                value.stats.orderRatio = hq.fWeibi / 100.0F;
                value.currentDayRank = hq.uiLYBCurrDayRank;
                value.previousDayRank = hq.uiLYBPreDayRank;
                value.change5Day = hq.f5DayChg / 100.0F;
                value.change10Day = hq.f10DayChg / 100.0F;
                value.change20Day = hq.f20DayChg / 100.0F;
                value.changeMonth = hq.fMonthChg / 100.0F;
                value.changeSeason = hq.fSeasonChg / 100.0F;
                value.changeThisYear = hq.fThisYearChg / 100.0F;
                if (hq.stTB != null) {
                    // fillTradeStatus always replaces the row's flags object, so flags from an
                    // earlier source do not survive on this row.
                    fillTradeStatus(value, hq.stTB);
                }
                // Runs even when both arguments are null, in which case fillLimitUpInfo changes
                // nothing.
                fillLimitUpInfo(hq.ztData, hq.leadBlock, value);
                // Builds a compact intraday track with only minute, price and average price per
                // point, enough for a small trend line. Rows whose answer has no minute data keep
                // whatever track they already had.
                if (hq.vRTMinData != null && hq.vRTMinData.length > 0) {
                    value.track = new Track();
                    value.track.segments = new Track.Segment[hq.vRTMinData.length];
                    for (int j = 0; j < hq.vRTMinData.length; j++) {
                        HRTMinDataSimp data = hq.vRTMinData[j];
                        Track.Segment segment = new Track.Segment();
                        segment.minute = data.shtMinute;
                        segment.price = data.fNow;
                        segment.averagePrice = data.fAverage;
                        value.track.segments[j] = segment;
                    }
                }
            } else {
                fillFromCache(context, value);
            }
        }
        return values;
    }

    /**
     * Copies an option contract's static data. Four single-character status fields are reduced to
     * 0 or 1 and the call/put and option-type bytes are mapped by the two flag helpers. Returns
     * null for null input.
     */
    public static OptionInfo toOptionBase(HOptionBaseInfo data) {
        if (data == null) return null;
        OptionInfo value = new OptionInfo();
        value.market = data.market;
        value.code = data.sCode;
        value.name = data.sName;
        value.underlyingCode = data.sUnderlyingCode;
        value.underlyingName = data.sUnerlyingName;
        value.underlyingMarket = data.usUnderlyingMarket;
        // A 'P' byte gives callOrPut 1 and anything else gives 0. groupWarrants relies on this and
        // treats 0 as the call slot.
        value.callOrPut = toOptionCallFlag(data.cCallOrPut);
        value.optionType = toOptionTypeFlag(data.cOptionType);
        value.contractUnit = data.iContractMutiplierUnit;
        value.exercisePrice = data.dExercisePrice;
        value.endDate = data.iEndDate;
        value.exerciseDate = data.iExerciseDate;
        value.preClose = data.dPreClose;
        value.preSettlePrice = data.dPreSettlPrice;
        value.upLimit = data.dUpLimit;
        value.downLimit = data.dDownLimit;
        value.roundLot = data.iRoundLot;
        value.tickSize = data.fTickSize;
        // Each of these four fields becomes 0 only for the character '0'; any other character,
        // including 0 as a raw byte, becomes 1.
        value.tradeFlag = (short) (data.cTradeFlag == '0' ? 0 : 1);
        value.tradePhase = (short) (data.cTradePhase == '0' ? 0 : 1);
        value.expireStatus = (short) (data.cExpireStatus == '0' ? 0 : 1);
        value.changeStatus = (short) (data.cChangeStatus == '0' ? 0 : 1);
        value.daysLeft = data.iDaysLeft;
        value.contractType = data.sContractType;
        return value;
    }

    /**
     * Flattens the underlying lists of several keys into one list, in the order of keys and then
     * array order. Keys with no entry or an empty array add nothing. An empty or null map gives
     * null, but a map lacking every key gives an empty list.
     */
    public static List<PayOrder> toUnderlyingDictList(List<Integer> keys, Map<Integer, HOptionUnderlyingDictInfo[]> map) {
        if (map == null || map.size() == 0) return null;
        List<PayOrder> values = new ArrayList<>();
        for (Integer key : keys) {
            HOptionUnderlyingDictInfo[] array = map.get(key);
            if (array != null && array.length > 0) {
                for (HOptionUnderlyingDictInfo data : array) {
                    PayOrder value = new PayOrder();
                    value.marketType = data.shtSetcode;
                    value.code = data.sCode;
                    value.name = data.sName;
                    values.add(value);
                }
            }
        }
        return values;
    }

    /**
     * Converts the price order book: buy and sell levels come from toOrderLevels, which may be
     * null when a side is empty. Of the summary, the support level goes to latest and the
     * obstruction level to previous; each is left null when missing, so callers must check both.
     * The response itself must not be null.
     */
    public static TradeSummary toPriceOrder(HPriceOrderRsp rsp) {
        TradeSummary value = new TradeSummary();
        value.buyLevels = toOrderLevels(rsp.vBuyOrder);
        value.sellLevels = toOrderLevels(rsp.vSellOrder);
        if (rsp.stSum != null && rsp.stSum.support != null) {
            value.latest = new TradeSummary.Level();
            value.latest.price = rsp.stSum.support.dPrice;
            value.latest.volume = rsp.stSum.support.lVol;
        }
        if (rsp.stSum != null && rsp.stSum.obstruction != null) {
            value.previous = new TradeSummary.Level();
            value.previous.price = rsp.stSum.obstruction.dPrice;
            value.previous.volume = rsp.stSum.obstruction.lVol;
        }
        return value;
    }

    /**
     * Builds one frame per order-queue price: its time, price, volume, order count and side. The
     * individual orders become samples holding volume and a status mapped by FactorIdMapper.
     * Frames without orders keep samples null rather than an empty array.
     */
    public static List<Frame> toOrderQueueList(HOrderQueue[] data) {
        if (data == null || data.length == 0) return null;
        List<Frame> values = new ArrayList<>();
        for (HOrderQueue value : data) {
            Frame result = new Frame();
            result.time = value.lTime;
            result.price = value.dPrice;
            result.volume = value.lVolume;
            result.orderCount = value.lOrderNum;
            result.buySell = value.bBuySell;
            if (value.vOrder != null && value.vOrder.length > 0) {
                result.samples = new Frame.Sample[value.vOrder.length];
                for (int j = 0; j < value.vOrder.length; j++) {
                    result.samples[j] = new Frame.Sample();
                    result.samples[j].volume = value.vOrder[j].lVolume;
                    result.samples[j].status = FactorIdMapper.toOrderStatus(value.vOrder[j].eStatus);
                }
            }
            values.add(result);
        }
        return values;
    }

    /**
     * Copies a price ladder into levels of price, summed volume and big volume (stored as count).
     * Null or empty input gives null, which toPriceOrder stores unchanged.
     */
    private static TradeSummary.Level[] toOrderLevels(HOrderQueuePrice[] data) {
        if (data == null || data.length == 0) return null;
        TradeSummary.Level[] values = new TradeSummary.Level[data.length];
        for (int i = 0; i < data.length; i++) {
            values[i] = new TradeSummary.Level();
            values[i].price = data[i].dPrice;
            values[i].volume = data[i].lSumVol;
            values[i].count = data[i].lBigVol;
        }
        return values;
    }

    /**
     * Turns the price-to-volume map into rank items in the order the map's entry set yields them;
     * no sorting is applied here. The largest trade, when present, goes to maxItem. A null or
     * empty map gives null, and the response itself must not be null.
     */
    public static Ranking toVolPriceInfo(HVolPriceRsp rsp) {
        if (rsp.mVolPrice == null || rsp.mVolPrice.size() == 0) return null;
        Ranking value = new Ranking();
        List<Ranking.RankItem> items = new ArrayList<>();
        for (Map.Entry<Double, Long> entry : rsp.mVolPrice.entrySet()) {
            Ranking.RankItem item = new Ranking.RankItem();
            item.price = entry.getKey();
            item.volume = entry.getValue();
            items.add(item);
        }
        value.items = items;
        if (rsp.statisticTrans != null && rsp.statisticTrans.transMax != null) {
            value.maxItem = new Ranking.RankItem();
            value.maxItem.price = rsp.statisticTrans.transMax.dPrice;
            value.maxItem.volume = rsp.statisticTrans.transMax.lVol;
        }
        return value;
    }

    /**
     * Converts ex-rights data per stock. Each stock's changes go into a map keyed by change date,
     * so two changes with the same date keep only the later one. Stocks with no changes get a
     * result with entries left null.
     */
    public static List<ReportData> toXrightList(SQXData[] data) {
        if (data == null || data.length == 0) return null;
        List<ReportData> values = new ArrayList<>();
        for (SQXData value : data) {
            ReportData result = new ReportData();
            result.market = value.shtMarket;
            result.code = value.sCode;
            if (value.mChgData != null && value.mChgData.length > 0) {
                result.entries = new HashMap<>();
                for (int j = 0; j < value.mChgData.length; j++) {
                    ReportData.ReportEntry entry = new ReportData.ReportEntry();
                    SQXChgData chg = value.mChgData[j];
                    entry.date = chg.lChanDate;
                    entry.cashBonus = chg.dCashBt;
                    entry.bonusShares = chg.dBonusShr;
                    entry.capitalShares = chg.dCapShr;
                    entry.allotRatio = chg.dAllotPct;
                    entry.allotPrice = chg.dAllotPrice;
                    entry.issuePrice = chg.dIssPri;
                    entry.issueShares = chg.dIssShareNum;
                    result.entries.put(entry.date, entry);
                }
            }
            values.add(result);
        }
        return values;
    }

    /**
     * Wraps a single day's minutes and previous close into the maps buildMinuteLines expects. It
     * passes allDays false, so the day is returned even when data is null or empty.
     */
    public static List<Track> toMinuteLine(int date, double close, HRTMinData[] data) {
        HashMap<Integer, HRTMinData[]> dates = new HashMap<>(1);
        dates.put(date, data);
        HashMap<Integer, Double> closes = new HashMap<>(1);
        closes.put(date, close);
        return buildMinuteLines(dates, closes, false);
    }

    /**
     * Builds one track per entry in closes, taking its minutes from map under the same date; dates
     * present only in map are ignored. Null or empty closes give null. The result is sorted by
     * date, ascending.
     */
    public static List<Track> buildMinuteLines(Map<Integer, HRTMinData[]> map, Map<Integer, Double> closes, boolean allDays) {
        if (closes == null || closes.size() == 0) return null;
        List<Track> values = new ArrayList<>();
        for (Map.Entry<Integer, Double> entry : closes.entrySet()) {
            int date = entry.getKey();
            double close = entry.getValue();
            // A date missing from map yields null here, which the allDays check below treats like
            // an empty day.
            HRTMinData[] array = map.get(date);
            Track track = new Track();
            track.date = date;
            track.preClose = close;
            // the charts and StockListBuilder read the day as count, the close as length (RatioLineChart as prevClose)
            track.count = date;
            track.length = track.prevClose = close;
            if (array != null && array.length > 0) {
                // Each segment carries its values twice: once under the named fields and again
                // under the alias fields listed in the comment below, for readers that use either
                // set.
                track.segments = new Track.Segment[array.length];
                for (int j = 0; j < array.length; j++) {
                    track.segments[j] = new Track.Segment();
                    track.segments[j].minute = array[j].shtMinute;
                    track.segments[j].price = array[j].fNow;
                    track.segments[j].averagePrice = array[j].fAverage;
                    track.segments[j].volume = array[j].uiNowVol;
                    track.segments[j].buyVolume = array[j].uiBuyv;
                    track.segments[j].sellVolume = array[j].uiSellv;
                    track.segments[j].amount = array[j].dAmount;
                    track.segments[j].openInterest = array[j].uiVolInStock;
                    track.segments[j].lead = array[j].fLead;
                    track.segments[j].marked = array[j].shtFlag == 1;
                    track.segments[j].date = array[j].iDate;
                    // as the charts and StockListBuilder read a minute: its kind, price (start), average
                    // (end), volume (startTime), amount (speed), buy and sell volumes (endTime, duration),
                    // flag (muted) and lead (gain)
                    track.segments[j].kind = array[j].shtMinute;
                    track.segments[j].start = array[j].fNow;
                    track.segments[j].end = array[j].fAverage;
                    track.segments[j].startTime = array[j].uiNowVol;
                    track.segments[j].speed = array[j].dAmount;
                    track.segments[j].endTime = array[j].uiBuyv;
                    track.segments[j].duration = array[j].uiSellv;
                    track.segments[j].muted = track.segments[j].marked;
                    track.segments[j].gain = array[j].fLead;
                }
            } else if (allDays) {
                // With allDays true, a day without minutes is left out; with false it is kept with
                // segments left null.
                continue;
            }
            // keep the list ordered by date
            int index = 0;
            while (index < values.size()) {
                if (values.get(index).date > date) break;
                index++;
            }
            values.add(index, track);
        }
        return values;
    }

    /**
     * Converts the related stocks of a base-info answer into nodes. The category comes from
     * market, main type and sub type, and the sub-category is derived from that category, so the
     * two calls must stay in this order. Null input gives null.
     */
    private static List<StockBase.StockNode> toRelationStocks(RelationStock[] data) {
        if (data == null) return null;
        List<StockBase.StockNode> values = new ArrayList<>();
        for (RelationStock source : data) {
            StockBase.StockNode value = new StockBase.StockNode();
            value.market = source.shtMarket;
            value.code = source.sCode;
            value.name = source.sName;
            value.type = source.shtType;
            value.mainType = source.shtMainType;
            value.category = FactorIdMapper.getCategory(source.shtMarket, value.mainType, source.shtSubType);
            value.subCategory = FactorIdMapper.getSubCategory(value.category, value.mainType, source.shtSubType);
            // Attaches one kind of extra detail by relation type: 2 gives FX info, 1 gives YY info
            // and 3 gives convertible info. Any other type carries none of the three.
            if (source.shtType == 2) {
                value.fxInfo = toFxInfo(source.shtMarket, source.sFXInfo);
            } else if (source.shtType == 1) {
                value.yyInfo = toYyInfo(source.shtMarket, source.sYYInfo);
            } else if (source.shtType == 3) {
                value.kzzInfo = toConvertibleInfo(source.sKZZInfo);
            }
            values.add(value);
        }
        return values;
    }

    /**
     * Converts the auction minute data into signal items, skipping null entries. It returns null
     * when the response or its list is null or empty, but returns an empty item list when every
     * entry is null.
     */
    public static SignalData toAuctionRsp(HRtminAuctionRsp rsp) {
        if (rsp == null || rsp.vRTMinAuc == null || rsp.vRTMinAuc.length == 0) return null;
        SignalData value = new SignalData();
        value.date = rsp.iDate;
        value.items = new ArrayList<>();
        for (HRTMinDataAuc data : rsp.vRTMinAuc) {
            if (data == null) continue;
            // shtTime is HHmmss
            int hour = data.shtTime / 10000;
            int minute = data.shtTime % 10000 / 100;
            SignalData.SignalItem item = new SignalData.SignalItem();
            item.time = data.shtTime;
            item.minute = hour * 60 + minute;
            item.second = data.shtTime % 100;
            item.price = data.fNow;
            item.volume = data.lVol;
            item.unmatchedVolume = data.lUmVol;
            item.direction = data.shtDir;
            value.items.add(item);
        }
        return value;
    }

    /**
     * Reads each short-line entry's numbers from its string map mField, which must not be null.
     * The buy figures go to startSpan and the sell figures to endSpan. Missing keys leave the
     * defaults in place.
     */
    public static List<Timing> toShortLineList(SShortLineData[] data) {
        if (data == null || data.length == 0) return null;
        List<Timing> items = new ArrayList<>();
        for (SShortLineData source : data) {
            Timing value = new Timing();
            value.marketType = source.shtMarket;
            value.code = source.sCode;
            value.name = source.sName;
            // the main exit list reads the name and code as Report2's lists do
            value.source = source.sName;
            value.title = source.sCode;
            // These two parses are outside the try blocks, so a non-numeric PriceNow or RiseNow
            // throws NumberFormatException out of the whole method.
            if (source.mField.containsKey("PriceNow")) value.price = Double.parseDouble(source.mField.get("PriceNow"));
            if (source.mField.containsKey("RiseNow")) value.changeRatio = Double.parseDouble(source.mField.get("RiseNow"));
            value.startSpan = new Timing.Span();
            value.endSpan = new Timing.Span();
            // Once one field fails to parse, the remaining fields of that side are skipped, but
            // fields set before it stay. For example, a bad buyTimes leaves count, amount and
            // volume at their defaults, while a bad buyVolume keeps count, amount and value.
            try {
                if (source.mField.containsKey("buyTimes")) value.startSpan.count = Integer.parseInt(source.mField.get("buyTimes"));
                if (source.mField.containsKey("buyTotal")) value.startSpan.amount = Double.parseDouble(source.mField.get("buyTotal"));
                // Runs after the amount is parsed and truncates it toward zero, so 1234.9 gives
                // 1234. When buyTotal is absent it copies the current amount, normally its
                // default.
                value.startSpan.value = (int) value.startSpan.amount;
                if (source.mField.containsKey("buyVolume")) value.startSpan.volume = (long) Double.parseDouble(source.mField.get("buyVolume"));
            } catch (Exception ignored) {
            }
            try {
                if (source.mField.containsKey("sellTimes")) value.endSpan.count = Integer.parseInt(source.mField.get("sellTimes"));
                if (source.mField.containsKey("sellTotal")) value.endSpan.amount = Double.parseDouble(source.mField.get("sellTotal"));
                value.endSpan.value = (int) value.endSpan.amount;
                if (source.mField.containsKey("sellVolume")) value.endSpan.volume = (long) Double.parseDouble(source.mField.get("sellVolume"));
            } catch (Exception ignored) {
            }
            items.add(value);
        }
        return items;
    }

    /**
     * Builds one entry per date of index constituent changes, with in and out counts and the
     * affected stocks. Each stock is marked 1 when its B field equals 1, otherwise 2 when its S
     * field equals 1, and otherwise left at the default. The list is returned through
     * SortHelper.sortDepthData.
     */
    public static List<DepthData> toIndexAdjustList(StockAdjustmentRsp rsp) {
        if (rsp == null || rsp.mData == null) return null;
        List<DepthData> items = new ArrayList<>();
        for (Map.Entry<Integer, SIndexNew> entry : rsp.mData.entrySet()) {
            int date = entry.getKey();
            SIndexNew data = entry.getValue();
            DepthData value = new DepthData();
            value.date = date;
            // A date whose value is null still yields an entry that carries only the date.
            if (data != null) {
                value.inCount = data.iInStkNum;
                value.outCount = data.iOutStkNum;
                if (data.vData != null && data.vData.length > 0) {
                    value.levels = new ArrayList<>(data.vData.length);
                    for (SIndexDataNew source : data.vData) {
                        DepthData.DepthLevel depth = new DepthData.DepthLevel();
                        depth.market = source.shtMarket;
                        depth.code = source.sCode;
                        depth.name = source.sName;
                        if (source.mField != null) {
                            // B is checked first, so a stock with both B and S equal to 1 is
                            // marked 1.
                            if (source.mField.containsKey("B") && source.mField.get("B").intValue() == 1) {
                                depth.direction = 1;
                            } else if (source.mField.containsKey("S") && source.mField.get("S").intValue() == 1) {
                                depth.direction = 2;
                            }
                        }
                        value.levels.add(depth);
                    }
                }
            }
            items.add(value);
        }
        return SortHelper.sortDepthData(items);
    }

    /**
     * Converts the latest anomaly entries into rows. Entries whose quote or stock is missing are
     * skipped, so an input with no usable entry gives an empty list rather than null.
     */
    public static List<OrderInfo> toLatestAnomalyList(LatestData[] data) {
        if (data == null || data.length == 0) return null;
        List<OrderInfo> items = new ArrayList<>();
        for (LatestData nl : data) {
            OrderInfo dp = new OrderInfo();
            dp.anomalyType = nl.eAnomalyType;
            dp.type = nl.iType;
            if (nl.hq != null && nl.hq.stStock != null) {
                dp.stock = new PayOrder();
                dp.stock.marketType = nl.hq.stStock.shtMarket;
                dp.stock.code = nl.hq.stStock.sCode;
                dp.stock.name = nl.hq.stStock.sName;
                dp.stock.high = nl.hq.fPrice;
                // Follows the quote convention: the price goes in high and the change ratio,
                // divided by 100, in open.
                dp.stock.open = nl.hq.fZdf / 100.0F;
            } else {
                continue;
            }
            items.add(dp);
        }
        return items;
    }

    /**
     * Fills a quote row from a full stock quote, one optional sub-struct at a time; a null
     * sub-struct leaves its fields untouched. The blocks run in a fixed order that matters: the
     * derive block can overwrite the trade status set by the extended block. Metrics and stats
     * holders are created only when absent, so later blocks add to them instead of replacing them.
     * A null quote leaves the row unchanged.
     */
    private static void fillStockHq(HStockHq hqs, PayOrder values) {
        if (hqs == null) return;
        values.marketType = hqs.shtSetcode;
        values.market = hqs.shtSetcode;
        // the quote page's trade tabs read the market as tradeTabMarket
        values.tradeTabMarket = hqs.shtSetcode;
        values.code = hqs.sCode;
        values.name = hqs.sName;
        values.status = hqs.shtPrecise;
        // the quote page's 更多 popup reads the precision as decimals, the ticks page's rows as precision
        values.decimals = values.precision = hqs.shtPrecise;
        // The basic block supplies price, change, amplitude, open/high/low/previous close, volume
        // and amount, with the change ratio and amplitude divided by 100.
        if (hqs.stSimHq != null) {
            values.high = hqs.stSimHq.fNowPrice;
            values.low = hqs.stSimHq.fChgValue;
            values.open = hqs.stSimHq.fChgRatio / 100.0;
            values.amplitude = hqs.stSimHq.fZhenfu / 100.0;
            values.openPrice = hqs.stSimHq.fOpen;
            values.highPrice = hqs.stSimHq.fHigh;
            values.lowPrice = hqs.stSimHq.fLow;
            values.preClose = hqs.stSimHq.fClose;
            values.volume = hqs.stSimHq.lVolume;
            values.amount = hqs.stSimHq.fAmount;
            values.openAmount = hqs.stSimHq.dOpenAmount;
            values.openVolume = hqs.stSimHq.lOpenVolume;
            // the lists (ListCellBinder, the rise/fall pages) read amplitude, amount and volume as these
            values.priceOpen = values.amplitude;
            values.lastPrice = values.amount;
            // The volume is cast to long here, so any fractional part is dropped.
            values.timestamp = (long) values.volume;
            // the watch-list's index panel reads the day's low and the previous close as these
            values.priceLow = values.lowPrice;
            values.priceClose = values.prevClose = values.preClose;
            // Runs after marketType is set at the top, because the tag it builds copies marketType
            // as its id.
            fillLimitUpInfo(hqs.stSimHq.ztData, hqs.stSimHq.leadBlock, values);
        }
        if (hqs.stExHq != null) {
            values.nowVolume = hqs.stExHq.lNowVol;
            values.bsFlag = hqs.stExHq.iBSFlag;
            values.insideVolume = hqs.stExHq.lInside;
            values.outsideVolume = hqs.stExHq.lOutside;
            values.averagePrice = hqs.stExHq.fAveragePrice;
            values.limitUpPrice = hqs.stExHq.fZTPrice;
            values.limitDownPrice = hqs.stExHq.fDTPrice;
            values.turnoverRate = hqs.stExHq.fTurnoverRate / 100.0;
            // the lists read the turnover, the last deal's volume and its side as these
            values.changeAmount = values.turnoverRate;
            values.openInterest2 = values.nowVolume;
            values.direction = values.bsFlag;
            values.zdMark = hqs.stExHq.bZDMark;
            // May be replaced below by toCnTradeStatus when the derive block is present and the
            // set code is one of those listed there.
            values.tradeStatus = FactorIdMapper.toTradeStatus(hqs.stExHq.bTransactionStatus);
            values.tradeDate = hqs.stExHq.iTradeDate;
            values.tradeTime = hqs.stExHq.iTradeTime;
            values.tradeMinute = hqs.stExHq.iTradeMin;
            if (values.stats == null) values.stats = new PayOrder.Stats();
            // The order-book arrays are stored by reference, not copied, so the row shares them
            // with the response.
            values.stats.buyPrices = hqs.stExHq.vBuyp;
            values.stats.buyVolumes = hqs.stExHq.vBuyv;
            values.stats.sellPrices = hqs.stExHq.vSellp;
            values.stats.sellVolumes = hqs.stExHq.vSellv;
            values.stats.buyCounts = hqs.stExHq.vBuyNum;
            values.stats.sellCounts = hqs.stExHq.vSellNum;
        }
        // Contract fields: open interest is cast from double to long, dropping any fractional
        // part.
        if (hqs.stQhHq != null) {
            values.preSettlementPrice = hqs.stQhHq.dPreSettlementPrice;
            values.openInterest = (long) hqs.stQhHq.dOpenInterest;
            values.dayIncrease = hqs.stQhHq.dDayIncrease;
        }
        if (hqs.stBlockHq != null) {
            values.blockStockCount = hqs.stBlockHq.iStockNum;
            values.blockUpCount = hqs.stBlockHq.iUpNum;
            values.blockDownCount = hqs.stBlockHq.iDownNum;
            values.blockEqualCount = hqs.stBlockHq.iEqualNum;
            values.blockLimitUpCount = hqs.stBlockHq.iZTNum;
            values.headMarket = hqs.stBlockHq.sHeadMarket;
            values.headCode = hqs.stBlockHq.sHeadCode;
            values.headName = hqs.stBlockHq.sHeadName;
            values.headPrice = hqs.stBlockHq.fHeadNow;
            // Change is the head stock's price minus its close, and the ratio is left at its
            // previous value when the close is zero. For a price of 10.5 and a close of 10, the
            // change is 0.5 and the ratio 0.05.
            values.headChange = values.headPrice - hqs.stBlockHq.fHeadClose;
            if (hqs.stBlockHq.fHeadClose != 0) {
                values.headChangeRatio = values.headChange / hqs.stBlockHq.fHeadClose;
            }
            values.upDays = hqs.stBlockHq.iUpNDay;
            // Both market values are multiplied by 1000 and then also copied into floatValue and
            // marketValue.
            values.circulationMarketValue = hqs.stBlockHq.dCirculationMarketValue * 1000.0;
            values.totalMarketValue = hqs.stBlockHq.dTotalMarketValue * 1000.0;
            values.floatValue = values.circulationMarketValue;
            values.marketValue = values.totalMarketValue;
        }
        if (hqs.stDeriveHq != null) {
            // these markets use the mainland trade status codes
            if (hqs.shtSetcode == 0 || hqs.shtSetcode == 1 || hqs.shtSetcode == 3 || hqs.shtSetcode == 64 || hqs.shtSetcode == 10 || hqs.shtSetcode == 12 || hqs.shtSetcode == 7) {
                values.tradeStatus = FactorIdMapper.toCnTradeStatus(hqs.stDeriveHq.eStatus);
            }
            values.volumeRatio = hqs.stDeriveHq.dLiangBi;
            values.upSpeed = hqs.stDeriveHq.dUpSpeed / 100.0;
            // the lists read the volume ratio and the rise speed as these
            values.bidPrice = values.volumeRatio;
            values.askPrice = values.upSpeed;
            if (values.stats == null) values.stats = new PayOrder.Stats();
            values.stats.buyAverage = hqs.stDeriveHq.dBuyAvg;
            values.stats.sellAverage = hqs.stDeriveHq.dSellAvg;
            values.stats.buyPriceCount = hqs.stDeriveHq.lBuyPriceNum;
            values.stats.sellPriceCount = hqs.stDeriveHq.lSellPriceNum;
            values.stats.buyVolume = hqs.stDeriveHq.lBuyVol;
            values.stats.sellVolume = hqs.stDeriveHq.lSellVol;
            // The order ratio is (buy - sell) / (buy + sell) and stays 0 when the total is 0. For
            // buy volume 300 and sell volume 100 that gives 200 / 400 = 0.5.
            values.stats.totalVolume = values.stats.buyVolume + values.stats.sellVolume;
            values.stats.volumeDiff = values.stats.buyVolume - values.stats.sellVolume;
            values.stats.orderRatio = 0.0;
            if (values.stats.totalVolume != 0) {
                values.stats.orderRatio = values.stats.volumeDiff / values.stats.totalVolume;
            }
            values.stats.atpAmount = hqs.stDeriveHq.dAtpAmount;
            values.stats.atpVolume = hqs.stDeriveHq.lAtpVolume;
            values.stats.gzhgAvgBP = hqs.stDeriveHq.iGzhgAvgBP;
            values.stats.gzhgBP = hqs.stDeriveHq.iGzhgBP;
            values.stats.returnRate10Day = hqs.stDeriveHq.d10DayReturnRate / 100.0;
            values.stats.high52Week = hqs.stDeriveHq.d52WeekMax;
            values.stats.low52Week = hqs.stDeriveHq.d52WeekMin;
            values.stats.historyHigh = hqs.stDeriveHq.dHistoryMax;
            values.stats.historyLow = hqs.stDeriveHq.dHistoryMin;
            values.stats.matchPrice = hqs.stDeriveHq.dMatchPrice;
            values.stats.matchVolume = hqs.stDeriveHq.lMatchVol;
            values.stats.noMatchVolume = hqs.stDeriveHq.lNoMatchVol;
            values.stats.refBeginPrice = hqs.stDeriveHq.dRefBeginPrice;
            values.stats.refEndPrice = hqs.stDeriveHq.dRefEndPrice;
            // The derive block's net inflows go into the shared metrics holder. The money-flow
            // block below reuses that holder instead of creating a new one.
            if (values.metrics == null) values.metrics = new PayOrder.Metrics();
            values.metrics.netInflow3Day = hqs.stDeriveHq.d3DayNetInflow;
            values.metrics.netInflow5Day = hqs.stDeriveHq.d5DayNetInflow;
            values.metrics.netInflow10Day = hqs.stDeriveHq.d10DayNetInflow;
            values.metrics.netInflow20Day = hqs.stDeriveHq.d20DayNetInflow;
            values.stats.change5Day = hqs.stDeriveHq.d5DayChg / 100.0;
            values.stats.change10Day = hqs.stDeriveHq.d10DayChg / 100.0;
            values.stats.change20Day = hqs.stDeriveHq.d20DayChg / 100.0;
            values.stats.changeMonth = hqs.stDeriveHq.dMonthChg / 100.0;
            values.stats.changeSeason = hqs.stDeriveHq.dSeasonChg / 100.0;
            values.stats.changeYear = hqs.stDeriveHq.dYearChg / 100.0;
            values.stats.changeThisYear = hqs.stDeriveHq.dThisYearChg / 100.0;
            values.stats.actBSFlag = FactorIdMapper.toActBSFlag(hqs.stDeriveHq.bActBSFlag);
            values.stats.lastChange = hqs.stDeriveHq.fLastChg;
            values.stats.blockTrade = hqs.stDeriveHq.bBlockTrade;
            values.stats.totalChange = hqs.stDeriveHq.dTotalChg / 100.0;
            values.stats.iopv = hqs.stDeriveHq.dIOPV;
            // the 次新股 list reads the high since listing, the change since the issue and over 5 and 20 days as these
            values.totalValue = values.stats.historyHigh;
            values.totalAmount = values.stats.totalChange;
            values.netValue = values.stats.change5Day;
            values.averageValue = values.stats.change20Day;
        }
        if (hqs.stCwHq != null) {
            values.netAssetPerShare = hqs.stCwHq.dMGJZC;
            values.roe = hqs.stCwHq.dJZCSYL / 100.0;
            values.revenueGrowth3Y = hqs.stCwHq.dYSZZL3Y / 100.0;
            values.profitGrowth3Y = hqs.stCwHq.dJLSZZL3Y / 100.0;
        }
        // Creates metrics only if at least one flow window is present. Each window sets its main
        // inflow first, because the ratio is computed from that stored value.
        if (hqs.stMF != null || hqs.st3MinMF != null || hqs.st5MinMF != null || hqs.st10MinMF != null || hqs.st30MinMF != null || hqs.st60MinMF != null) {
            if (values.metrics == null) values.metrics = new PayOrder.Metrics();
            if (hqs.stMF != null) {
                // The whole-day flow also yields the net total over all order sizes, which the
                // minute windows do not.
                values.metrics.netTotalInflow = netTotalFlow(hqs.stMF);
                values.metrics.mainInflow = netMainFlow(hqs.stMF);
                values.metrics.mainRatio = flowRatio(values.metrics.mainInflow, hqs.stMF);
            }
            if (hqs.st3MinMF != null) {
                values.metrics.mainInflow3Min = netMainFlow(hqs.st3MinMF);
                values.metrics.mainRatio3Min = flowRatio(values.metrics.mainInflow3Min, hqs.st3MinMF);
            }
            if (hqs.st5MinMF != null) {
                values.metrics.mainInflow5Min = netMainFlow(hqs.st5MinMF);
                values.metrics.mainRatio5Min = flowRatio(values.metrics.mainInflow5Min, hqs.st5MinMF);
            }
            if (hqs.st10MinMF != null) {
                values.metrics.mainInflow10Min = netMainFlow(hqs.st10MinMF);
                values.metrics.mainRatio10Min = flowRatio(values.metrics.mainInflow10Min, hqs.st10MinMF);
            }
            if (hqs.st30MinMF != null) {
                values.metrics.mainInflow30Min = netMainFlow(hqs.st30MinMF);
                values.metrics.mainRatio30Min = flowRatio(values.metrics.mainInflow30Min, hqs.st30MinMF);
            }
            if (hqs.st60MinMF != null) {
                values.metrics.mainInflow60Min = netMainFlow(hqs.st60MinMF);
                values.metrics.mainRatio60Min = flowRatio(values.metrics.mainInflow60Min, hqs.st60MinMF);
            }
        }
        if (hqs.stZQhq != null) {
            values.summary = new PayOrder.Summary();
            values.summary.yieldPerYear = hqs.stZQhq.fRoRPerYear / 100.0F;
            values.summary.ratePer100k = hqs.stZQhq.dRatePer10w;
            values.summary.ratePer1k = hqs.stZQhq.dRatePer1k;
            // The reference price is ratePer1k / 10 + 100, so a rate of 25 gives 102.5.
            values.summary.referencePrice = values.summary.ratePer1k / 10.0 + 100.0;
            values.summary.days = hqs.stZQhq.shtDays;
            values.summary.actualDays = hqs.stZQhq.shtZkDays;
            values.summary.interestFrom = hqs.stZQhq.iJxFrom;
            values.summary.interestTo = hqs.stZQhq.iJxTo;
            values.summary.todayBuy = hqs.stZQhq.iTodayBuy;
            values.summary.fundUseDay = hqs.stZQhq.iZjUserDay;
            values.summary.fundFetchDay = hqs.stZQhq.iZjFetchDay;
            values.summary.premiumRate = hqs.stZQhq.fYJL;
            values.summary.conversionValue = hqs.stZQhq.fGZJZ;
        }
        if (hqs.stTB != null) {
            // fillTradeStatus replaces any flags already on the row.
            fillTradeStatus(values, hqs.stTB);
        }
        if (hqs.stOpt != null) {
            values.intrinsicValue = hqs.stOpt.fInstrinsicValue;
            // The premium and leverage ratios are divided by 100 as floats; intrinsic value and
            // implied volatility are copied unscaled.
            values.premiumRatio = hqs.stOpt.fPremiumRatio / 100.0F;
            values.impliedVolatility = hqs.stOpt.fImpliedVolatility;
            values.leverageRatio = hqs.stOpt.fLeverageRatio / 100.0F;
        }
        if (hqs.stHK != null) {
            // A fresh quote holder is created each time, so auction fields from an earlier fill
            // are discarded.
            values.quote = new PayOrder.Quote();
            values.quote.balancePrice = hqs.stHK.dBalancePrice;
            values.quote.balanceVolume = hqs.stHK.lBalanceVol;
            values.quote.referencePrice = hqs.stHK.dReferencePrice;
            values.quote.lowLimitPrice = hqs.stHK.dLowLimitPrice;
            values.quote.highLimitPrice = hqs.stHK.dHighLimitPrice;
            values.quote.direction = (short) hqs.stHK.cDirection;
            values.quote.imbalanceVolume = hqs.stHK.lImbalanceVol;
            values.quote.buyLowLimitPrice = hqs.stHK.dBuyLowLimitPrice;
            values.quote.buyHighLimitPrice = hqs.stHK.dBuyHighLimitPrice;
            values.quote.sellLowLimitPrice = hqs.stHK.dSellLowLimitPrice;
            values.quote.sellHighLimitPrice = hqs.stHK.dSellHighLimitPrice;
        }
    }

    /**
     * Builds one row per quote through fillStockHq. A null element still adds a row, one with
     * default fields, because fillStockHq returns early on null.
     */
    public static List<PayOrder> toStockQuoteList(HStockHq[] hqs) {
        if (hqs == null || hqs.length == 0) return null;
        List<PayOrder> items = new ArrayList<>();
        for (HStockHq hq : hqs) {
            PayOrder item = new PayOrder();
            fillStockHq(hq, item);
            items.add(item);
        }
        return items;
    }

    /**
     * Copies tick entries one for one, keeping the minute, time, price, volume, in/out flag, trade
     * count and open-interest change.
     */
    public static List<SessionData> toTickList(HTickData[] data) {
        if (data == null || data.length == 0) return null;
        List<SessionData> values = new ArrayList<>();
        for (HTickData source : data) {
            SessionData value = new SessionData();
            value.minute = source.shtMinute;
            value.time = source.iTime;
            value.price = source.fNowPrice;
            value.volume = source.uiNowVol;
            value.inOutFlag = source.shtInOutFlag;
            value.tradeNum = source.iTradeNum;
            value.openInterestDiff = source.iVolInStockDif;
            values.add(value);
        }
        return values;
    }

    /**
     * Copies trades in order; the response must not be null. The time is cast from long to int,
     * which keeps only the low 32 bits of larger values.
     */
    public static List<TradeRecord> toTransactionList(HTransDataRsp rsp) {
        if (rsp.vTrans == null || rsp.vTrans.length == 0) return null;
        List<TradeRecord> values = new ArrayList<>();
        for (HTransaction data : rsp.vTrans) {
            TradeRecord value = new TradeRecord();
            value.time = (int) data.lTime;
            value.tradeNo = data.lTradeNo;
            value.price = data.dPrice;
            value.volume = data.lVolume;
            value.type = data.bType;
            value.buyNo = data.lBuyNo;
            value.sellNo = data.lSellNo;
            values.add(value);
        }
        return values;
    }

    /**
     * Picks the market status for one status type from the list and stamps it with the given date.
     */
    public static TimestampInfo toTypeStatus(int type, long date, HTypeStatusData[] data) {
        if (data == null || data.length == 0) return null;
        TimestampInfo value = new TimestampInfo();
        value.date = date;
        for (HTypeStatusData status : data) {
            // Type 0 returns the first entry with eType 0 and type 1 the first with eType 1. Any
            // other type never matches, so it always falls back to the first entry below.
            if (type == 0) {
                if (status.eType == 0) {
                    value.status = FactorIdMapper.toMarketStatus(status.iStatus);
                    return value;
                }
            } else if (type == 1 && status.eType == 1) {
                value.status = FactorIdMapper.toMarketStatus(status.iStatus);
                return value;
            }
        }
        // no entry of the requested type: fall back to the first one
        value.status = FactorIdMapper.toMarketStatus(data[0].iStatus);
        return value;
    }

    /**
     * Wraps a single warrant quote in a one-element list, using the quote layout: price in high,
     * change value in low and change ratio divided by 100 in open.
     */
    public static List<PayOrder> toWarrantHk(HWarrantHkData data) {
        if (data == null) return null;
        List<PayOrder> values = new ArrayList<>();
        PayOrder value = new PayOrder();
        value.marketType = data.shtMarket;
        value.code = data.sCode;
        value.name = data.sName;
        value.high = data.dNowPrice;
        value.low = data.dChgValue;
        value.open = data.dChg / 100.0;
        values.add(value);
        return values;
    }

    /**
     * Converts FX entries, optionally filtered by type. Types 0 and 3 keep every entry. Any other
     * type keeps only entries whose own type is non-zero and equal to it, so type 2 keeps only
     * entries of type 2. A null element passes toFxInfo and adds a null only under types 0 and 3.
     */
    public static List<ExtraInfo> toFxInfoList(int market, HFXInfo[] data, int type) {
        if (data == null || data.length == 0) return null;
        List<ExtraInfo> items = new ArrayList<>();
        for (HFXInfo source : data) {
            if (type != 0 && type != 3) {
                if (source.shtType == 0 || type != 0 && type != source.shtType) continue;
            }
            items.add(toFxInfo(market, source));
        }
        return items;
    }

    /**
     * Converts every entry through toYyInfo and stamps it with the given market; a null element
     * adds a null to the list.
     */
    public static List<StockDetail> toYyInfoList(int market, HYYInfo[] data) {
        if (data == null || data.length == 0) return null;
        List<StockDetail> items = new ArrayList<>();
        for (HYYInfo source : data) {
            items.add(toYyInfo(market, source));
        }
        return items;
    }

    /**
     * Copies a single YY entry and divides its premium rate by 100. The market comes from the
     * caller because the entry does not carry one.
     */
    private static StockDetail toYyInfo(int market, HYYInfo data) {
        if (data == null) return null;
        StockDetail item = new StockDetail();
        item.market = market;
        item.code = data.sCode;
        item.name = data.sName;
        item.underlyingCode = data.sBdCode;
        item.underlyingPrice = data.dBdPrice;
        item.type = data.shtType;
        item.status = data.shtStatus;
        item.price = data.dPrice;
        item.startDate = data.iStartDate;
        item.endDate = data.iEndDate;
        item.volume = data.dVol;
        item.premiumRate = data.dYJL / 100.0;
        return item;
    }

    /**
     * Net inflow of the super and big order sizes. With super in 40, big in 10, super out 20 and
     * big out 10, the result is 20.
     */
    private static double netMainFlow(HTolMoneyFlow data) {
        return data.fSuperIn + data.fBigIn - data.fSuperOut - data.fBigOut;
    }

    /**
     * Maps each key to its list of named factor types. A key with a null or empty array still gets
     * an empty list. A null or empty map gives null, and the response itself must not be null.
     */
    public static Map<String, List<NamedCount>> toFactorDataMap(StkZNFactorBatchRsp rsp) {
        if (rsp.mapFactorData == null || rsp.mapFactorData.isEmpty()) return null;
        Map<String, List<NamedCount>> values = new HashMap<>();
        for (Map.Entry<String, HitFactorBatchInfo[]> next : rsp.mapFactorData.entrySet()) {
            List<NamedCount> list = new ArrayList<>();
            HitFactorBatchInfo[] strings = next.getValue();
            if (strings != null && strings.length > 0) {
                for (HitFactorBatchInfo string : strings) {
                    list.add(new NamedCount(string.sName, FactorIdMapper.toFactorType(string.iType)));
                }
            }
            values.put(next.getKey(), list);
        }
        return values;
    }

    /**
     * Divides twice the main net flow by the sum of all eight in and out amounts, returning 0 when
     * that sum is 0. Continuing the netMainFlow example, with mid in 10 and mid out 10 the sum is
     * 100, so 20 * 2 / 100 = 0.4.
     */
    private static double flowRatio(double mainFlow, HTolMoneyFlow data) {
        double v = data.fSuperIn + data.fBigIn + data.fMidIn + data.fSmallIn + data.fSuperOut + data.fBigOut + data.fMidOut + data.fSmallOut;
        return v != 0 ? mainFlow * 2.0 / v : 0;
    }

    /**
     * Copies selected pools, hit factors and themes into three lists. A vector that is null leaves
     * its list null rather than empty, so readers must check each one. The response itself must
     * not be null.
     */
    public static Catalog toFactorRsp(StkZNFactorRsp rsp) {
        Catalog result = new Catalog();
        if (rsp.vecSelectedPool != null) {
            result.groups = new ArrayList<>();
            for (PoolInfo pool : rsp.vecSelectedPool) {
                Catalog.Group group = new Catalog.Group();
                group.type = pool.type;
                group.name = pool.sPoolName;
                group.text = pool.sText;
                group.url = pool.sUrl;
                result.groups.add(group);
            }
        }
        if (rsp.vecHitFactor != null) {
            result.entries = new ArrayList<>();
            for (HitFactorInfo factor : rsp.vecHitFactor) {
                Catalog.Entry entry = new Catalog.Entry();
                entry.type = factor.sFactorType;
                entry.name = factor.sFactorName;
                entry.text = factor.sText;
                entry.url = factor.sUrl;
                result.entries.add(entry);
            }
        }
        if (rsp.vecThemeInfo != null) {
            result.items = new ArrayList<>();
            for (ThemeInfo theme : rsp.vecThemeInfo) {
                Catalog.Item item = new Catalog.Item();
                item.blockName = theme.sBlockName;
                item.text = theme.sText;
                item.blockMarket = theme.shtBlkMarket;
                item.blockCode = theme.sBlkCode;
                item.factorName = theme.sFactoryName;
                result.items.add(item);
            }
        }
        return result;
    }

    /**
     * Net inflow over all four order sizes. With the numbers from netMainFlow plus mid in 10 and
     * mid out 10, the result is 40 + 10 + 10 - 20 - 10 - 10 = 20.
     */
    private static double netTotalFlow(HTolMoneyFlow data) {
        return data.fSuperIn + data.fBigIn + data.fMidIn + data.fSmallIn - data.fSuperOut - data.fBigOut - data.fMidOut - data.fSmallOut;
    }

    /**
     * Adds limit-up data and the leading block to a row. When limit-up data is present, the row
     * gets a fresh label map, and the text from buildLimitUpText is stored under key 100 when it
     * is not empty. When a block is present, the details list is replaced by a single tag whose id
     * is the row's marketType, so callers set the market first.
     */
    private static void fillLimitUpInfo(SZTData ztData, BlockBasicInfo block, StockBase values) {
        if (ztData != null) {
            values.labels = new SparseArray<>();
            String values1 = buildLimitUpText(ztData);
            values.isFavorite = ztData.bZT;
            // The board-day count is copied into rank only for a stock marked limit-up; otherwise
            // rank keeps its previous value.
            if (values.isFavorite) {
                values.rank = ztData.iBoardDays;
            }
            if (!TextUtils.isEmpty(values1)) {
                values.labels.put(100, buildLimitUpText(ztData));
            }
        }
        if (block != null) {
            values.details = new ArrayList<>();
            StockBase.StockTag tag = new StockBase.StockTag();
            tag.id = values.marketType;
            tag.name = block.sCode;
            tag.value = block.sName;
            values.details.add(tag);
        }
    }

    /**
     * Wraps one AH row and its premium (divided by 100) in a one-element list. Rows whose market
     * is one of the listed codes go into the A-share slot and all others into the H-share slot,
     * leaving the other slot null. Returns null when the row is null or its code is empty.
     */
    public static List<QuoteSnapshot> toAhPremium(HAHItem data, double value) {
        QuoteSnapshot.QuoteRow row = toAhItem(data);
        if (row != null && !TextUtils.isEmpty(row.code)) {
            List<QuoteSnapshot> values = new ArrayList<>(1);
            QuoteSnapshot value2 = new QuoteSnapshot();
            value2.premiumRate = value / 100.0;
            if (row.market == 0 || row.market == 1 || row.market == 67 || row.market == 66 || row.market == 68) {
                value2.aShare = row;
            } else {
                value2.hShare = row;
            }
            values.add(value2);
            return values;
        }
        return null;
    }

    /**
     * Copies the chip summary; the concentration and earning ratios are divided by 100. The price
     * ladder stays null when there are no chips.
     */
    private static ChipInfo.ChipData toChipData(CYQData data) {
        if (data == null) return null;
        ChipInfo.ChipData c_data = new ChipInfo.ChipData();
        c_data.avgCost = data.fAvgCost;
        c_data.concentrationRatio = data.fConcentrationRatio / 100.0;
        c_data.earningRatio = data.fEarningRatio / 100.0;
        c_data.supportPrice = data.fSupportPrice;
        c_data.pressurePrice = data.fPressurePrice;
        if (data.vChip != null && data.vChip.length > 0) {
            c_data.prices = new ArrayList<>();
            for (PriceVolume price_vol : data.vChip) {
                ChipInfo.ChipPrice chip_info = new ChipInfo.ChipPrice();
                chip_info.price = price_vol.fPrice;
                chip_info.volume = price_vol.fVolume;
                c_data.prices.add(chip_info);
            }
        }
        return c_data;
    }

    /**
     * Copies one side of an AH pair, dividing its change ratio by 100. Null input gives null,
     * which toAhPremium and toAhStockList pass through.
     */
    private static QuoteSnapshot.QuoteRow toAhItem(HAHItem data) {
        if (data == null) return null;
        QuoteSnapshot.QuoteRow value = new QuoteSnapshot.QuoteRow();
        value.market = data.shtMarket;
        value.code = data.sCode;
        value.name = data.sName;
        value.price = data.fNowPrice;
        value.changeRatio = data.fChg / 100.0;
        value.changeValue = data.dChangeValue;
        return value;
    }

    /**
     * Only 'P' maps to 1; every other byte, including an unknown one, maps to 0.
     */
    private static short toOptionCallFlag(byte flag) {
        return (short) (flag == 'P' ? 1 : 0);
    }

    /**
     * Builds one pair per stock, dividing the premium rate by 100. Either side may be null when
     * its item is missing.
     */
    public static List<QuoteSnapshot> toAhStockList(HAHStock[] data) {
        if (data == null || data.length == 0) return null;
        List<QuoteSnapshot> items = new ArrayList<>();
        for (HAHStock source : data) {
            QuoteSnapshot item = new QuoteSnapshot();
            item.premiumRate = source.fPremiumRate / 100.0;
            item.aShare = toAhItem(source.stAItem);
            item.hShare = toAhItem(source.stHItem);
            items.add(item);
        }
        return items;
    }

    /**
     * Groups option rows by contract type, in the order the types first appear, and copies the
     * group fields from the first row of each type. Within a group there is one row per exercise
     * price. The call goes in one slot and the put in the other, and a later row of the same side
     * replaces an earlier one. Rows without option info are skipped, and the groups are returned
     * through SortHelper.sortWarrantGroups.
     */
    public static List<WarrantGroup> groupWarrants(List<PayOrder> items) {
        List<WarrantGroup> values = new ArrayList<>();
        Map<String, WarrantGroup> groupMap = new HashMap<>();
        Map<String, Map<Double, WarrantGroup.WarrantItem>> itemMap = new HashMap<>();
        for (PayOrder item : items) {
            if (item.optionInfo == null) continue;
            WarrantGroup group = groupMap.get(item.optionInfo.contractType);
            if (group == null) {
                group = new WarrantGroup();
                groupMap.put(item.optionInfo.contractType, group);
                group.contractType = item.optionInfo.contractType;
                group.daysLeft = item.optionInfo.daysLeft;
                group.underlyingMarket = item.optionInfo.underlyingMarket;
                group.underlyingCode = item.optionInfo.underlyingCode;
                group.endDate = item.optionInfo.endDate;
                values.add(group);
            }
            if (group.items == null) group.items = new ArrayList<>();
            // The row lookup is kept per contract type, so equal exercise prices in different
            // groups never share a row.
            Map<Double, WarrantGroup.WarrantItem> itemSet = itemMap.get(group.contractType);
            if (itemSet == null) {
                itemSet = new HashMap<>();
                itemMap.put(group.contractType, itemSet);
            }
            // call and put with the same exercise price share one row
            WarrantGroup.WarrantItem warrant = itemSet.get(item.optionInfo.exercisePrice);
            if (warrant == null) {
                warrant = new WarrantGroup.WarrantItem();
                warrant.exercisePrice = item.optionInfo.exercisePrice;
                group.items.add(warrant);
                itemSet.put(warrant.exercisePrice, warrant);
            }
            // callOrPut 0, which toOptionCallFlag gives for anything but 'P', fills the call slot.
            if (item.optionInfo.callOrPut == 0) {
                warrant.call = item;
            } else {
                warrant.put = item;
            }
        }
        return SortHelper.sortWarrantGroups(values);
    }

    /**
     * Copies each K-line bar and its after-hours volume and amount, divides the amplitude and
     * turnover rate by 100, and then mirrors the values into the alias fields described below.
     * Null or empty input gives null.
     */
    public static List<Metrics> toKLineList(HAnalyData[] data) {
        if (data == null || data.length == 0) return null;
        List<Metrics> values = new ArrayList<>();
        for (HAnalyData source : data) {
            Metrics value = new Metrics();
            value.open = source.fOpen;
            value.high = source.fHigh;
            value.low = source.fLow;
            value.close = source.fClose;
            value.amount = source.fAmount;
            value.volume = source.lVolume;
            value.settlementPrice = source.dSettlementPrice;
            value.atpVolume = source.uiAtpVolume;
            value.atpAmount = source.dAtpAmount;
            value.atpTradeNum = source.uiAtpTradeNum;
            // Without a timestamp, date and time keep their defaults, and so do the count and code
            // aliases derived from them.
            if (source.sttDateTime != null) {
                value.date = source.sttDateTime.iDate;
                value.time = source.sttDateTime.shtTime;
            }
            // the K-line charts read a bar as count (date) and code (time), mean, stdDev, minimum and
            // maximum (open, high, low, close), firstSeen (volume) and median (amount), lastSeen and trend
            // (the after-hours volume and amount)
            value.count = value.date;
            // The cast to short keeps only the low 16 bits, so a time above 32767 wraps.
            value.code = (short) value.time;
            value.mean = value.open;
            value.stdDev = value.high;
            value.minimum = value.low;
            value.maximum = value.close;
            value.firstSeen = value.volume;
            value.median = value.amount;
            value.lastSeen = value.atpVolume;
            value.trend = value.atpAmount;
            value.amplitude = source.fZhenfu / 100.0F;
            value.turnoverRate = source.fTurnoverRate / 100.0F;
            values.add(value);
        }
        return values;
    }

    /**
     * Only 'A' maps to 1; every other byte maps to 0.
     */
    private static short toOptionTypeFlag(byte flag) {
        return (short) (flag == 'A' ? 1 : 0);
    }

    /**
     * Groups K-lines by stock under the same cache key as mergeOptStockQuotes. Null entries and
     * stocks without bars are skipped, and a later entry for the same stock replaces an earlier
     * one. The result is never null but may be empty, and the response itself must not be null.
     */
    public static SparseArray<List<Metrics>> toKLineByStock(HKLineDataByPeriodRsp rsp) {
        SparseArray<List<Metrics>> resultMap = new SparseArray<>();
        if (rsp.vStockAnalyData != null && rsp.vStockAnalyData.length > 0) {
            for (HStockAnalyData item : rsp.vStockAnalyData) {
                if (item == null || item.stStock == null) continue;
                List<Metrics> result = toKLineList(item.vAnalayData);
                if (result == null || result.isEmpty()) continue;
                resultMap.put(UPMarketDataCache.buildCacheKey(item.stStock.shtSetcode, item.stStock.sCode), result);
            }
        }
        return resultMap;
    }

    /**
     * Packs a zero-based month and a day into one number: month 2 with day 15 gives (2 + 1) *
     * 10000 + 15 = 30015.
     */
    public static int packDateKey(int month, int date) {
        return (month + 1) * 10000 + date;
    }

    /**
     * Flattens a three-level block tree into a list of nodes in visiting order. A top-level name
     * adds a one-name node, each second-level name adds a (top, second) node, and each third-level
     * name adds a (second, third) node. Empty names are skipped, along with everything below them.
     * The response must not be null.
     */
    public static List<Notice2> toBlockLevelList(HTsBlockLevelRsp rsp) {
        if (rsp.mTsLevel == null || rsp.mTsLevel.size() == 0) return null;
        List<Notice2> list_node = new ArrayList<>();
        for (Map.Entry<String, Map<String, String[]>> entry : rsp.mTsLevel.entrySet()) {
            if (entry == null) continue;
            String sBlock = entry.getKey();
            if (TextUtils.isEmpty(sBlock)) continue;
            list_node.add(new Notice2(sBlock));
            Map<String, String[]> map_level_2 = entry.getValue();
            if (map_level_2 != null && map_level_2.size() > 0) {
                for (Map.Entry<String, String[]> entry_2 : map_level_2.entrySet()) {
                    if (entry_2 == null) continue;
                    String sBlock_2 = entry_2.getKey();
                    if (TextUtils.isEmpty(sBlock_2)) continue;
                    list_node.add(new Notice2(sBlock, sBlock_2));

                    String[] sArrBlock_3 = entry_2.getValue();
                    if (sArrBlock_3 != null && sArrBlock_3.length > 0) {
                        for (String sBlock_3 : sArrBlock_3) {
                            if (TextUtils.isEmpty(sBlock_3)) continue;
                            // The leaf node is paired with its second-level parent, not the
                            // top-level name.
                            list_node.add(new Notice2(sBlock_2, sBlock_3));
                        }
                    }
                }
            }
        }
        return list_node;
    }

    /**
     * Copies only the price ladder of a simplified chip set, leaving prices null when it is empty.
     * Null input gives null.
     */
    private static ChipInfo.ChipSimple toChipSimple(CYQDataSimple data) {
        if (data == null) return null;
        ChipInfo.ChipSimple s_data = new ChipInfo.ChipSimple();
        if (data.vChip != null && data.vChip.length > 0) {
            s_data.prices = new ArrayList<>();
            for (PriceVolume price_vol : data.vChip) {
                ChipInfo.ChipPrice chip_info = new ChipInfo.ChipPrice();
                chip_info.price = price_vol.fPrice;
                chip_info.volume = price_vol.fVolume;
                s_data.prices.add(chip_info);
            }
        }
        return s_data;
    }

    /**
     * Converts broker lists keyed by an integer into a SparseArray with the same keys. Keys with
     * null or empty arrays are left out, so the result can be empty but not null once the map has
     * entries.
     */
    private static SparseArray<BrokerQueue.BrokerItem[]> toBrokerMap(Map<Integer, HBrokerData[]> map) {
        if (map == null || map.isEmpty()) return null;
        SparseArray<BrokerQueue.BrokerItem[]> items = new SparseArray<>();
        for (Map.Entry<Integer, HBrokerData[]> entry : map.entrySet()) {
            int key = entry.getKey();
            HBrokerData[] data = entry.getValue();
            if (data == null || data.length <= 0) continue;
            BrokerQueue.BrokerItem[] values = new BrokerQueue.BrokerItem[data.length];
            for (int i = 0; i < data.length; i++) {
                values[i] = new BrokerQueue.BrokerItem();
                values[i].id = data[i].sId;
                values[i].enName = data[i].sEnName;
                values[i].enShortName = data[i].sEnShtName;
                values[i].chName = data[i].sChName;
                values[i].chShortName = data[i].sChShtName;
            }
            items.put(key, values);
        }
        return items;
    }

    /**
     * Rebuilds the row's flags from the status struct. Each status field is copied only when its
     * value is in the range the chain lists (1 to 5, 1 to 3 or 1 to 4, and 0 to 2 for the right
     * flag). Out-of-range values leave the field at the default of the fresh flags object.
     */
    private static void fillTradeStatus(PayOrder values, HStockTB tb) {
        values.flags = new PayOrder.Flags();
        if (tb.shtZRType == 1) {
            values.flags.zrType = 1;
        } else if (tb.shtZRType == 2) {
            values.flags.zrType = 2;
        } else if (tb.shtZRType == 3) {
            values.flags.zrType = 3;
        } else if (tb.shtZRType == 4) {
            values.flags.zrType = 4;
        } else if (tb.shtZRType == 5) {
            values.flags.zrType = 5;
        }
        if (tb.shtZRStatus == 1) {
            values.flags.zrStatus = 1;
        } else if (tb.shtZRStatus == 2) {
            values.flags.zrStatus = 2;
        } else if (tb.shtZRStatus == 3) {
            values.flags.zrStatus = 3;
        } else if (tb.shtZRStatus == 4) {
            values.flags.zrStatus = 4;
        } else if (tb.shtZRStatus == 5) {
            values.flags.zrStatus = 5;
        }
        if (tb.shtFC == 1) {
            values.flags.fcType = 1;
        } else if (tb.shtFC == 2) {
            values.flags.fcType = 2;
        } else if (tb.shtFC == 3) {
            values.flags.fcType = 3;
        }
        // The type is cast to byte without a range check, so only its low 8 bits survive.
        values.flags.type = (byte) tb.shtType;
        if (tb.shtTpStatus == 1) {
            values.flags.tpStatus = 1;
        } else if (tb.shtTpStatus == 2) {
            values.flags.tpStatus = 2;
        } else if (tb.shtTpStatus == 3) {
            values.flags.tpStatus = 3;
        }
        if (tb.shtCQCXStatus == 1) {
            values.flags.cqcxStatus = 1;
        } else if (tb.shtCQCXStatus == 2) {
            values.flags.cqcxStatus = 2;
        } else if (tb.shtCQCXStatus == 3) {
            values.flags.cqcxStatus = 3;
        } else if (tb.shtCQCXStatus == 4) {
            values.flags.cqcxStatus = 4;
        }
        if (tb.cDiffRight == 0) {
            values.flags.diffRight = 0;
        } else if (tb.cDiffRight == 1) {
            values.flags.diffRight = 1;
        } else if (tb.cDiffRight == 2) {
            values.flags.diffRight = 2;
        }
        values.flags.marketMakerCount = tb.shtMarketMakeCount;
    }

    /**
     * Copies the stock identity and converts each side's broker map; a side with no brokers stays
     * null.
     */
    public static BrokerQueue toBrokerQueue(HBrokerQueue rsp) {
        if (rsp == null) return null;
        BrokerQueue value = new BrokerQueue();
        value.market = rsp.shtSetcode;
        value.code = rsp.sCode;
        value.buyBrokers = toBrokerMap(rsp.buySide);
        value.sellBrokers = toBrokerMap(rsp.sellSide);
        return value;
    }

    /**
     * Builds the limit-up label. For a limit-up stock it returns a fixed text for one board day,
     * otherwise the day count followed by a suffix, so 3 days gives "3连板". For a stock that was
     * limit-up the day before it returns the same pattern behind a prefix. Otherwise it returns
     * the strong days and board days, or an empty string.
     */
    private static String buildLimitUpText(SZTData data) {
        if (data.bZT) {
            if (data.iBoardDays == 1) {
                return "首板";
            } else {
                return data.iBoardDays + "连板";
            }
        } else if (data.bPreZT) {
            if (data.iBoardDays == 1) {
                return "昨日涨停";
            } else {
                return "昨日" + data.iBoardDays + "连板";
            }
        } else {
            // Both counts must be positive; otherwise the method falls through to the empty
            // string, which fillLimitUpInfo does not store.
            if (data.iStrongDays > 0 && data.iZDTDays > 0) {
                return data.iStrongDays + "天" + data.iZDTDays + "板";
            }
        }
        return "";
    }

    /**
     * Converts chip distributions per date: it removes dashes from the date string and parses the
     * digits as an int. The overall and main chip data go through toChipData, the gain and loss
     * sides through toChipSimple, and the 90 and 70 regions are copied. The response must not be
     * null.
     */
    public static List<ChipInfo> toChipList(Context context, CYQRsp rsp) {
        if (rsp.vData == null || rsp.vData.length == 0) return null;
        List<ChipInfo> values = new ArrayList<>();
        for (CYQDataByDate data : rsp.vData) {
            ChipInfo value = new ChipInfo();
            if (!TextUtils.isEmpty(data.sDate)) {
                String strDate = data.sDate.replaceAll("-", "");
                // A date that still fails to parse is logged with the exception message and left
                // at its default; the rest of the entry is still filled and added.
                try {
                    value.date = Integer.parseInt(strDate);
                } catch (Exception ex) {
                    Logger2.log(context, "dataFromCYQRspData - date format error!", ex.getMessage());
                }
            }
            value.closePrice = data.dClosePrice;
            value.allData = toChipData(data.stData);
            value.mainData = toChipData(data.stMainData);
            value.gainData = toChipSimple(data.stGainData);
            value.lossData = toChipSimple(data.stLossData);
            value.beginRegion90 = data.fBeginRegion90;
            value.endRegion90 = data.fEndRegion90;
            value.beginRegion70 = data.fBeginRegion70;
            value.endRegion70 = data.fEndRegion70;
            value.concentration90 = data.fConcenRatio90;
            value.concentration70 = data.fConcenRatio70;
            values.add(value);
        }
        return values;
    }

    /**
     * Converts a stock's static base data. Category and sub-category come from FactorIdMapper, the
     * dividend rates, ROE and growth rates are divided by 100, and related stocks go through
     * toRelationStocks. Null input gives null.
     */
    public static QuoteState toStockBaseInfo(HStockBaseInfo data) {
        if (data == null) return null;
        QuoteState value = new QuoteState();
        value.market = data.shtSetcode;
        value.code = data.sCode;
        value.name = data.sName;
        value.nameEx = data.sNameEx;
        value.category = FactorIdMapper.getCategory(data.shtSetcode, data.iType, data.iSubType);
        value.precise = data.cPrecise;
        value.subCategory = FactorIdMapper.getSubCategory(value.category, data.iType, data.iSubType);
        value.type = data.iType;
        value.netValue = data.dNetValue;
        value.dtsy = data.dDTSY;
        value.mgsy = data.dMGSY;
        value.coinType = FactorIdMapper.toCoinType(data.cCoinType);
        value.totalShares = data.dZGB;
        value.circulationShares = data.fCirculationStocks;
        // The marks arrive as booleans.
        value.marginTrading = data.bMarginMark;
        value.securitiesLending = data.bSecuritiesMark;
        value.isTarget = data.eTarget == 1;
        // Tags are copied in order; a tag of 1 sets both flags to true even when the marks above
        // were false.
        if (data.vTags != null && data.vTags.length > 0) {
            value.tags = new int[data.vTags.length];
            for (int i = 0; i < data.vTags.length; i++) {
                value.tags[i] = data.vTags[i];
                // tag type 1 enables both margin trading and securities lending
                if (value.tags[i] == 1) {
                    value.marginTrading = true;
                    value.securitiesLending = true;
                }
            }
        }
        value.diffRight = data.bDiffRight;
        value.cdr = data.bCDR;
        value.gdr = data.bGDR;
        value.ipoPrime = data.bIpoPrime;
        value.ipoFlag = data.bIpoFlag;
        value.ipoDate = data.iIPODate;
        value.issuePrice = data.dFXJ;
        value.issueShares = data.dFXGB;
        value.dividendTtm = data.dDivide_TTM;
        value.dividendLfy = data.dDivide_LFY;
        value.dividendRateTtm = data.dDivideRate_TTM / 100.0;
        value.dividendRateLfy = data.dDivideRate_LFY / 100.0;
        value.unit = data.iUnit;
        value.peStatic = data.dPE_Static;
        value.peTtm = data.dPE_TTM;
        value.limitRatio = data.fZDLimit;
        value.deficit = data.bDeficit;
        value.proControl = data.bProControl;
        value.switchOn = data.iSwitch == 1;
        // Yields null when the answer has no related stocks, and a list of nodes otherwise.
        value.relationStocks = toRelationStocks(data.vRelationStock);
        value.assetRatio = data.dZCZB;
        value.industryBlockCode = data.sHyBlockCode;
        value.industryBlockName = data.sHyBlockName;
        value.flag = data.cFlag == 1;
        value.endDate = data.iEndDate;
        value.relationBlockId = data.sRelationBlockId;
        value.mgsyBase = data.fMGSYBase;
        value.mgsyTtm = data.dMGSYTTM;
        value.roe = data.fJZCSYL / 100.0F;
        value.revenueGrowth3Y = data.fYSZZL3Y / 100.0F;
        value.profitGrowth3Y = data.fJLRZZL3Y / 100.0F;
        // Auction and limit fields are set only when the struct is present; otherwise they keep
        // their defaults.
        if (data.stHK != null) {
            value.cas = data.stHK.bCAS;
            value.vcm = data.stHK.bVCM;
            value.pos = data.stHK.bPOS;
            value.openHighLimitPrice = data.stHK.dOpenHighLimitPrice;
            value.openLowLimitPrice = data.stHK.dOpenLowLimitPrice;
        }
        value.lxbd = data.bLXBD;
        value.tszlsr = data.bTSZLSR;
        value.targetFlag = data.eTarget == 1;
        return value;
    }

    /**
     * Fills a row's name, sequence, price levels and status from the first local stock match for
     * its market and code. It does nothing when the row or its code is empty or no stock is found,
     * which leaves the row without a name.
     */
    public static void fillFromCache(Context context, PayOrder value) {
        if (value == null || TextUtils.isEmpty(value.code)) return;
        StockBase base = StockSearchHelper.findFirstStock(context, value.marketType, value.code);
        if (base != null) {
            value.name = base.name;
            value.sequence = base.sequence;
            value.priceLevels = base.priceLevels;
            value.status = base.status;
            value.tradeStatus = base.tradeStatus;
        }
    }

    /**
     * Turns trading sessions into rows of begin minute, end minute and flag, using
     * TimeUtils2.toMinuteIndex. Adjacent sessions at most one minute apart are merged into one
     * row. The first entry's trade date is the reference; sessions on any other date are converted
     * with the flag true. With converted sessions [570, 690] and [691, 900] the result is a single
     * row [570, 900].
     */
    public static short[][] toTradeTimeRanges(HTradeTime[] data) {
        if (data == null || data.length == 0) return null;
        // Allocates one row per session as an upper bound; the unused rows are cut off at the end.
        short[][] results = new short[data.length][3];
        int date = data[0].iTradeDate;
        int lastIndex = 0;
        for (int i = 0; i < data.length; i++) {
            if (data[i].iTradeDate != date) {
                results[lastIndex][0] = TimeUtils2.toMinuteIndex(data[i].iBegTime, true);
                results[lastIndex][1] = TimeUtils2.toMinuteIndex(data[i].iEndTime, true);
            } else {
                results[lastIndex][0] = TimeUtils2.toMinuteIndex(data[i].iBegTime, false);
                results[lastIndex][1] = TimeUtils2.toMinuteIndex(data[i].iEndTime, false);
            }
            // The flag is written before the merge check; a merged session's flag is dropped and
            // the earlier row keeps its own.
            results[lastIndex][2] = (short) data[i].iFlag;
            // merge with the previous range when they are at most one minute apart
            if (lastIndex > 0 && results[lastIndex][0] - results[lastIndex - 1][1] >= 0 && results[lastIndex][0] - results[lastIndex - 1][1] <= 1) {
                results[lastIndex - 1][1] = results[lastIndex][1];
                // lastIndex does not advance after a merge, so the next session overwrites this
                // zeroed row, or the copy below drops it when this was the last session.
                results[lastIndex][0] = 0;
                results[lastIndex][1] = 0;
            } else {
                lastIndex++;
            }
        }
        short[][] result = new short[lastIndex][3];
        // Copies the row references, not their contents, into an array sized to the rows that were
        // actually kept.
        System.arraycopy(results, 0, result, 0, lastIndex);
        return result;
    }

    /**
     * Builds a minimal quote row from a local snapshot entity: identity, type, extra data,
     * precision, trade status and attribute. Null gives null.
     */
    public static PayOrder toQuoteFromSnapshot(MarketCodeEntity data) {
        if (data == null) return null;
        PayOrder value = new PayOrder();
        value.marketType = data.setCode;
        value.code = data.code;
        value.name = data.name;
        value.type = data.type;
        // For type 200 the entity's stored category is used; for every other type the category is
        // derived from set code and type.
        if (value.type != 200) {
            value.sequence = FactorIdMapper.getCategoryByType(data.setCode, data.type);
        } else {
            value.sequence = data.category;
        }
        value.extra = data.extra;
        value.status = data.precise;
        value.tradeStatus = data.tradeStatus;
        value.attribute = data.attribute;
        return value;
    }

    /**
     * Converts DDE ranking entries, skipping null ones, and divides the change ratio and turnover
     * rate by 100. Null input gives null, but an empty array gives an empty list.
     */
    public static List<DdeRank> toDdeRankList(HDDERank[] data) {
        if (data == null) return null;
        List<DdeRank> items = new ArrayList<>();
        for (HDDERank item : data) {
            if (item == null) continue;
            DdeRank value = new DdeRank();
            value.market = item.shtSetcode;
            value.code = item.sCode;
            value.price = item.fNowPrice;
            value.name = item.sName;
            value.changeRatio = item.fChg / 100.0;
            value.turnoverRate = item.fTurnoverRate / 100.0;
            value.ddx = item.fDDX;
            value.ddy = item.fDDY;
            value.ddz = item.fDDZ;
            value.ddf = item.fDDF;
            value.ddx5 = item.fDDX5;
            value.ddy5 = item.fDDY5;
            value.ddx60 = item.fDDX60;
            value.ddy60 = item.fDDY60;
            items.add(value);
        }
        return items;
    }

    /**
     * For each time point, it converts the amount, volume and count flows through toMoneyFlow; any
     * of them may be null when its struct is absent.
     */
    public static List<SettingsGroup> toDdzList(HDDZData[] data) {
        if (data == null || data.length == 0) return null;
        List<SettingsGroup> values = new ArrayList<>();
        for (HDDZData source : data) {
            SettingsGroup value = new SettingsGroup();
            value.version = source.iTime;
            value.first = toMoneyFlow(source.stMfAmt);
            value.volumeFlow = toMoneyFlow(source.stMfVol);
            value.countFlow = toMoneyFlow(source.stMfNum);
            values.add(value);
        }
        return values;
    }

    /**
     * Copies large-order entries, dividing the change ratio by 100.
     */
    public static List<Kline> toDxjlList(HDxjl[] data) {
        if (data == null || data.length == 0) return null;
        List<Kline> values = new ArrayList<>();
        for (HDxjl dxjl : data) {
            Kline value = new Kline();
            value.market = dxjl.shtSetcode;
            value.code = dxjl.sCode;
            value.name = dxjl.sName;
            value.price = dxjl.fNowPrice;
            value.changeRatio = dxjl.fChg / 100.0;
            value.orderVolume = dxjl.dOrderVol;
            value.orderTime = dxjl.iOrderTime;
            value.type = dxjl.iShtType;
            value.count = dxjl.iNum;
            values.add(value);
        }
        return values;
    }

    /**
     * Copies a single FX entry; the method field is set only for 0 to 3 and otherwise keeps its
     * default. The market comes from the caller. Null input gives null.
     */
    private static ExtraInfo toFxInfo(int market, HFXInfo info) {
        if (info == null) return null;
        ExtraInfo item = new ExtraInfo();
        item.market = market;
        item.code = info.sCode;
        item.name = info.sName;
        item.underlyingCode = info.sBdCode;
        item.type = info.shtType;
        item.price = info.dPrice;
        item.lowPrice = info.dLowPrice;
        item.highPrice = info.dHighPrice;
        item.startDate = info.iStartDate;
        item.endDate = info.iEndDate;
        item.minVolume = info.dMinVol;
        item.maxVolume = info.dMaxVol;
        item.volume = info.dVol;
        if (info.shtFXMethod == 0) {
            item.method = 0;
        } else if (info.shtFXMethod == 1) {
            item.method = 1;
        } else if (info.shtFXMethod == 2) {
            item.method = 2;
        } else if (info.shtFXMethod == 3) {
            item.method = 3;
        }
        return item;
    }

    /**
     * Converts money-flow ranking rows. The current price, change and ratio (divided by 100)
     * follow the quote layout in high, low and open. Each window's trend comes from toFlowTrend,
     * and the day trend is then expanded into per-size flows. Limit-up data is added last, after
     * marketType is set.
     */
    public static List<FundFlowData> toMoneyFlowRankList(HMFlowRank[] data) {
        if (data == null || data.length == 0) return null;
        List<FundFlowData> items = new ArrayList<>();
        for (HMFlowRank source : data) {
            FundFlowData value = new FundFlowData();
            value.marketType = source.shtSetcode;
            value.code = source.sCode;
            value.name = source.sName;
            value.high = source.fNowPrice;
            value.low = source.fChange;
            value.open = source.fChg / 100.0;
            // these markets use the mainland trade status codes
            if (source.shtSetcode == 0 || source.shtSetcode == 1 || source.shtSetcode == 3 || source.shtSetcode == 64 || source.shtSetcode == 10 || source.shtSetcode == 12) {
                value.tradeStatus = FactorIdMapper.toCnTradeStatus(source.bTransactionStatus);
            } else {
                value.tradeStatus = FactorIdMapper.toTradeStatus(source.bTransactionStatus);
            }
            // Each trend is null when its window is missing, and so are the per-size flows derived
            // from it below.
            value.dayTrend = toFlowTrend(source.fDayMFlowTrend);
            value.day3Trend = toFlowTrend(source.f3DayMFlowTrend);
            value.day5Trend = toFlowTrend(source.f5DayMFlowTrend);
            value.day10Trend = toFlowTrend(source.f10DayMFlowTrend);
            value.min3Trend = toFlowTrend(source.f3MinMFlowTrend);
            value.min5Trend = toFlowTrend(source.f5MinMFlowTrend);
            value.min10Trend = toFlowTrend(source.f10MinMFlowTrend);
            value.min30Trend = toFlowTrend(source.f30MinMFlowTrend);
            value.min60Trend = toFlowTrend(source.f60MinMFlowTrend);
            // the 榜单 page's fund flow list reads the price, the ratio (change) with its change (changeRate) and
            // the day's flows by order size here
            value.price = value.high;
            value.change = value.open;
            value.changeRate = value.low;
            if (value.dayTrend != null) {
                // Pairs each order size's inflow with its ratio, which toFlowTrend has already
                // scaled.
                value.mainFlow = toFlowMoney(value.dayTrend.mainInflow, value.dayTrend.mainRatio);
                value.superFlow = toFlowMoney(value.dayTrend.superLargeInflow, value.dayTrend.superLargeRatio);
                value.largeFlow = toFlowMoney(value.dayTrend.largeInflow, value.dayTrend.largeRatio);
                value.mediumFlow = toFlowMoney(value.dayTrend.middleInflow, value.dayTrend.middleRatio);
                // the money-flow page's 沪深 and 自选 lists read the day's groups as these (net inflow and ratio)
                value.mainNet = value.mainFlow;
                value.largeNet = value.largeFlow;
                value.superLargeNet = value.superFlow;
                value.retailNet = toFlowMoney(value.dayTrend.retailInflow, value.dayTrend.retailRatio);
            }
            // and their 3日/5日/10日主力净流入 columns read the main inflow of those windows as these (the
            // answer has no 20-day window: that column stays empty)
            value.extraNet1 = value.day3Trend == null ? null : toFlowMoney(value.day3Trend.mainInflow, value.day3Trend.mainRatio);
            value.extraNet2 = value.day5Trend == null ? null : toFlowMoney(value.day5Trend.mainInflow, value.day5Trend.mainRatio);
            value.extraNet3 = value.day10Trend == null ? null : toFlowMoney(value.day10Trend.mainInflow, value.day10Trend.mainRatio);
            fillLimitUpInfo(source.ztData, source.leadBlock, value);
            items.add(value);
        }
        return items;
    }

    /**
     * Stores the amount and the ratio under both of their names, so readers of either name see the
     * same values.
     */
    private static FundFlowData.FundFlowMoney toFlowMoney(double amount, double ratio) {
        FundFlowData.FundFlowMoney value = new FundFlowData.FundFlowMoney();
        value.amount = value.netInflow = amount;
        value.ratio = value.netRatio = ratio;
        return value;
    }

    /**
     * Copies a trend's inflows by order size. Every ratio is divided by 100, and the main ratio is
     * doubled first. Null input gives null.
     */
    private static FundFlowData.FundFlowMoney toFlowTrend(HMFlowTrend data) {
        if (data == null) return null;
        FundFlowData.FundFlowMoney value = new FundFlowData.FundFlowMoney();
        value.mainInflow = data.fMainMoneyInflow;
        // A raw main ratio of 15 becomes 15 * 2 / 100 = 0.3, while a raw retail ratio of 15
        // becomes 0.15.
        value.mainRatio = data.fMainMoneyRatio * 2.0 / 100.0;
        value.retailInflow = data.fRetailMoneyInflow;
        value.retailRatio = data.fRetailMoneyRatio / 100.0;
        value.superLargeInflow = data.fSuperLargeInflow;
        value.superLargeRatio = data.fSuperLargeRatio / 100.0;
        value.largeInflow = data.fLargeInflow;
        value.largeRatio = data.fLargeRatio / 100.0;
        value.middleInflow = data.fMiddleInflow;
        value.middleRatio = data.fMiddleRatio / 100.0;
        value.smallInflow = data.fSmallInflow;
        value.smallRatio = data.fSmallRatio / 100.0;
        return value;
    }

    /**
     * Turns each inner short-to-text map into a list of value-label pairs, keeping the outer key.
     * Outer keys with a null or empty inner map are left out, so the result can be an empty map.
     */
    public static Map<Short, List<ValueLabel>> toStockTextMap(Map<Short, Map<Short, String>> data) {
        if (data == null || data.isEmpty()) return null;
        HashMap<Short, List<ValueLabel>> values = new HashMap<>();
        for (Map.Entry<Short, Map<Short, String>> next : data.entrySet()) {
            Short key = next.getKey();
            Map<Short, String> value = next.getValue();
            if (value != null && !value.isEmpty()) {
                List<ValueLabel> items = new ArrayList<>();
                for (Map.Entry<Short, String> entry : value.entrySet()) {
                    items.add(new ValueLabel(entry.getKey(), entry.getValue()));
                }
                values.put(key, items);
            }
        }
        return values;
    }

    /**
     * Copies warrant entries with the current price in high and the amount. Every row is stamped
     * with the caller's warrant type.
     */
    public static List<PayOrder> toWarrantList(int type, HWarrantData[] data) {
        if (data == null || data.length == 0) return null;
        List<PayOrder> values = new ArrayList<>();
        for (HWarrantData source : data) {
            PayOrder value = new PayOrder();
            value.marketType = source.shtMarket;
            value.code = source.sCode;
            value.name = source.sName;
            value.high = source.dNowPrice;
            value.amount = source.dAmount;
            value.warrantType = type;
            values.add(value);
        }
        return values;
    }

    /**
     * Converts hot-stock entries, skipping null ones, and copies the market and reason to the
     * alias fields described below. The response must not be null.
     */
    public static List<OrderParam> toHotStockList(HotStockRsp rsp) {
        if (rsp.vData == null || rsp.vData.length == 0) return null;
        List<OrderParam> items = new ArrayList<>();
        for (HotStockData source : rsp.vData) {
            if (source == null) continue;
            OrderParam item = new OrderParam();
            item.name = source.sName;
            item.market = source.shtMarket;
            // the search page's hot stocks read the market as type and the reason as remark, the
            // hot-stock page the market as setCode
            item.type = source.shtMarket;
            item.setCode = source.shtMarket;
            item.code = source.sCode;
            item.reason = source.sReason;
            item.remark = source.sReason;
            // a fraction, as the quote's ratio (the server's is in percent)
            item.changeRatio = source.dZdf / 100.0;
            // The hold-day count is truncated from the double in the extra map, so 3.7 gives 3. It
            // stays at its default when the key is missing.
            if (source.mFiled != null) {
                Double value = source.mFiled.get("holdDayNum");
                if (value != null) item.days = value.intValue();
            }
            items.add(item);
        }
        return items;
    }

    /**
     * Turns a batch of quotes into auction signal items and keeps the answer's remain flag. Quotes
     * without extended data are kept with only their price. Quotes with extended data are kept
     * only when the transaction status is 67, and, when both order books have at least two levels,
     * only when the first buy and sell volumes are equal.
     */
    public static SignalData toSnapshot(HHqSnapRsp rsp) {
        if (rsp == null || rsp.vecHq == null) return null;
        SignalData value = new SignalData();
        value.remain = rsp.bRemain;
        value.items = new ArrayList<>();
        for (HStockHq hq : rsp.vecHq) {
            SignalData.SignalItem item = new SignalData.SignalItem();
            // The price is set before the filters below, but a skipped quote drops it together
            // with the rest of the item.
            if (hq.stSimHq != null) {
                item.price = hq.stSimHq.fNowPrice;
            }
            if (hq.stExHq != null) {
                item.minute = hq.stExHq.iTradeMin;
                item.time = hq.stExHq.iTradeTime;
                if (hq.stExHq.bTransactionStatus != 67) continue;
                if (hq.stExHq.vBuyv != null && hq.stExHq.vBuyv.length > 1
                        && hq.stExHq.vSellv != null && hq.stExHq.vSellv.length > 1) {
                    // Unequal first-level volumes skip the quote; equal ones give the matched
                    // volume.
                    if (hq.stExHq.vBuyv[0] != hq.stExHq.vSellv[0]) continue;
                    item.volume = hq.stExHq.vBuyv[0];
                    // the second level holds the unmatched volume on the buy or sell side
                    if (hq.stExHq.vBuyv[1] != 0) {
                        item.unmatchedVolume = hq.stExHq.vBuyv[1];
                        item.direction = 1;
                    } else if (hq.stExHq.vSellv[1] != 0) {
                        item.unmatchedVolume = hq.stExHq.vSellv[1];
                        item.direction = 2;
                    } else {
                        item.direction = 0;
                    }
                }
            }
            value.items.add(item);
        }
        return value;
    }

    /**
     * Keeps only the convertible's price and start and end dates. Null input gives null.
     */
    private static Stats toConvertibleInfo(HKZZInfo data) {
        if (data == null) return null;
        Stats value = new Stats();
        value.price = data.fPrice;
        value.startDate = data.iStartDate;
        value.endDate = data.iEndDate;
        return value;
    }

    /**
     * Converts level-2 dynamic entries from their string maps, skipping entries or maps that are
     * null. The response must not be null.
     */
    public static List<L2DynamicItem> toL2DynamicList(SGetL2DynamicRsp rsp) {
        SL2DynamicData[] dynamicData = rsp.vData;
        if (dynamicData == null || dynamicData.length == 0) return null;

        List<L2DynamicItem> l2DynamicItems = new ArrayList<>();
        for (SL2DynamicData dynamicDatum : rsp.vData) {
            if (dynamicDatum != null && dynamicDatum.mField != null) {
                L2DynamicItem item = new L2DynamicItem();
                // Multiplies the time by 1000; the 1000L makes this long arithmetic, so a seconds
                // value cannot overflow an int.
                item.time = dynamicDatum.iTime * 1000L;
                item.name = dynamicDatum.mField.get("gpName");
                String stockCode = dynamicDatum.mField.get("gpcode");
                if (stockCode != null) {
                    // two-letter market prefix followed by the six-digit code
                    if (stockCode.length() == 8) {
                        String market = stockCode.substring(0, 2);
                        // Only the SH and SZ prefixes set a market; any other prefix leaves the
                        // market at its default, though the code is still taken. A code that is
                        // not eight characters long sets neither.
                        if ("SH".equals(market)) {
                            item.market = 1;
                        } else if ("SZ".equals(market)) {
                            item.market = 0;
                        }
                        item.code = stockCode.substring(2);
                    }
                }
                // The three data-type fields are copied as strings as they are; a missing key
                // gives null.
                item.dataType1 = dynamicDatum.mField.get("DataType1");
                item.dataType2 = dynamicDatum.mField.get("DataType2");
                item.dataType3 = dynamicDatum.mField.get("DataType3");
                l2DynamicItems.add(item);
            }
        }
        return l2DynamicItems;
    }

}
