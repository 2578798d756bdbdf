/*
 * Converts server response records into the app's display models: ServiceInfo2 and Row lists,
 * Quote lists and groups, a MarketCopy and a StockDataSet. convertMarketTrend is the central path:
 * for each trend record it calls one private builder per present sub-trend. Most of these builders
 * pair a time array with a data array index by index, so both arrays must have the same length or
 * the builder returns null or an empty list. Percentages from the server are divided by 100 in
 * most places so screens get fractions, while convertSubNewStocks copies its ratios as received.
 * All methods are static and share no state, and blockTypeCode and stockTypeCode renumber server
 * types for tags and quotes.
 */
package app.market.convert;

import com.velrodor.taf.protocol.GarlaZo.FBlockSimpleInfo;
import com.velrodor.taf.protocol.GarlaZo.FBoardPeriod;
import com.velrodor.taf.protocol.GarlaZo.FHisFactorData;
import com.velrodor.taf.protocol.GarlaZo.FHitBoardCurrent;
import com.velrodor.taf.protocol.GarlaZo.FHitBoardTrend;
import com.velrodor.taf.protocol.GarlaZo.FHotBlockInfo;
import com.velrodor.taf.protocol.GarlaZo.FMDaySubNewStockInfo;
import com.velrodor.taf.protocol.GarlaZo.FMarketCopyWriter;
import com.velrodor.taf.protocol.GarlaZo.FMarketPriceVolCurrent;
import com.velrodor.taf.protocol.GarlaZo.FMarketPriceVolTrend;
import com.velrodor.taf.protocol.GarlaZo.FMarketTrendData;
import com.velrodor.taf.protocol.GarlaZo.FNHFoundCurrent;
import com.velrodor.taf.protocol.GarlaZo.FNHFoundTrend;
import com.velrodor.taf.protocol.GarlaZo.FOpenBoardCurrent;
import com.velrodor.taf.protocol.GarlaZo.FOpenBoardTrend;
import com.velrodor.taf.protocol.GarlaZo.FSimpleStockInfo;
import com.velrodor.taf.protocol.GarlaZo.FSimpleZTStockInfo;
import com.velrodor.taf.protocol.GarlaZo.FSubDragonHeadBlkRspInfo;
import com.velrodor.taf.protocol.GarlaZo.FSubNewStockInfo;
import com.velrodor.taf.protocol.GarlaZo.FZDCurrent;
import com.velrodor.taf.protocol.GarlaZo.FZDFenBuCurrent;
import com.velrodor.taf.protocol.GarlaZo.FZDFenBuNewCurrent;
import com.velrodor.taf.protocol.GarlaZo.FZDFenBuNewTrend;
import com.velrodor.taf.protocol.GarlaZo.FZDFenBuTrend;
import com.velrodor.taf.protocol.GarlaZo.FZDStockInfo;
import com.velrodor.taf.protocol.GarlaZo.FZDTrend;
import com.velrodor.taf.protocol.GarlaZo.FZTDTCurrent;
import com.velrodor.taf.protocol.GarlaZo.FZTDTTrend;
import com.velrodor.taf.protocol.GarlaZo.FZTModelBlkInfo;
import com.velrodor.taf.protocol.GarlaZo.FZTModelInfo;
import com.velrodor.taf.protocol.GarlaZo.FZTProfitCurrent;
import com.velrodor.taf.protocol.GarlaZo.FZTProfitTrend;
import com.velrodor.taf.protocol.GarlaZo.StockInfo;
import com.velrodor.taf.protocol.IC.SBlockChange;
import com.velrodor.taf.protocol.IC.SLeadBlkInfo;
import com.velrodor.taf.protocol.IC.SStocksInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.model.Row;
import app.model.ServiceInfo2;
import app.model.StockBase;

import app.market.data.MarketCopy;
import app.market.data.Quote;
import app.market.data.QuoteGroup;
import app.market.data.StockDataSet;

/**
 * 市场数据转换封装
 */
public class MarketDataConverter {

    /**
     * Turns each block change into a ServiceInfo2, keeping input order, with its lead stocks as
     * items. It returns null rather than an empty list when the array is null or empty, so callers
     * must check for null.
     */
    public static List<ServiceInfo2> convertBlockChanges(SBlockChange[] infos){
        if (infos == null || infos.length == 0){
            return null;
        }
        List<ServiceInfo2> serviceInfoList = new ArrayList<>();
        for (SBlockChange info : infos){
            ServiceInfo2 serviceInfo = new ServiceInfo2();
            serviceInfo.title = info.sName;
            serviceInfo.subtitle = info.sCode;
            serviceInfo.type = info.shtMarket;
            // Several fields are stored in differently named slots: rise goes to price (a fraction,
            // as the subject screens show it), type to rank, time to count and date to state.
            // Readers of ServiceInfo2 must use this same layout.
            serviceInfo.price = info.fRise / 100.0;
            serviceInfo.rank = info.eType;
            serviceInfo.count = info.iTime;
            serviceInfo.state = info.iDate;

            // Items stay unset when there are no lead stocks, so a block with an empty vLeadStocks
            // array looks the same as one whose field is null.
            if (info.vLeadStocks != null && info.vLeadStocks.length > 0){
                serviceInfo.items = new ServiceInfo2.ServiceItem[info.vLeadStocks.length];
                for (int i = 0; i < info.vLeadStocks.length; i++){
                    serviceInfo.items[i] = new ServiceInfo2.ServiceItem();
                    serviceInfo.items[i].market = info.vLeadStocks[i].iMarket;
                    serviceInfo.items[i].code = info.vLeadStocks[i].sCode;
                    serviceInfo.items[i].name = info.vLeadStocks[i].sName;
                    // The rise is a percentage, so 2.5 becomes 0.025, as the block's own.
                    serviceInfo.items[i].rise = info.vLeadStocks[i].fRise / 100.0f;
                    // the subject screens read a lead stock's name as url and its rise as score
                    serviceInfo.items[i].url = info.vLeadStocks[i].sName;
                    // Score takes the rise after it has been divided, so this line must stay after
                    // the rise assignment.
                    serviceInfo.items[i].score = serviceInfo.items[i].rise;
                }
            }

            serviceInfoList.add(serviceInfo);
        }

        return serviceInfoList;
    }

    /**
     * Builds a lookup from "market_code" to the 1-based position of each stock in the first
     * response's vecStk, and ignores any later responses. For example, market 1 and code X at
     * index 0 give the key "1_X" with value 1. Null input yields null and an empty array yields an
     * empty map. When a key repeats, the map keeps the position of its last occurrence.
     */
    public static Map<String, Integer> buildStockIndexMap(FSubDragonHeadBlkRspInfo[] infos) {
        if (infos == null) {
            return null;
        }
        Map<String, Integer> map = new HashMap<>();
        if (infos.length > 0) {
            FSubDragonHeadBlkRspInfo rspinfo = infos[0];
            FSimpleStockInfo[] currents = rspinfo.vecStk;
            for (int i = 0; i < currents.length; i++) {
                FSimpleStockInfo info = currents[i];
                String key = info.iMarket + "_" + info.sCode;
                map.put(key, i + 1);
            }
        }
        return map;
    }

    /**
     * Builds one Summary per time point from the open-board trend by pairing vecTime[i] with
     * vecData[i]. It returns null when either array is missing, when the times are empty or when
     * the lengths differ, and convertMarketTrend treats null as no data.
     */
    private static List<StockDataSet.Summary> openBoardPoints(FOpenBoardTrend infos) {
        if (infos == null) {
            return null;
        }
        int[] dates = infos.vecTime;
        FOpenBoardCurrent[] currents = infos.vecData;
        if (dates == null || dates.length <= 0 || currents == null || dates.length != currents.length) {
            return null;
        }


        List<StockDataSet.Summary> points = new ArrayList<>();
        for (int i = 0; i < currents.length; i++) {
            StockDataSet.Summary point = new StockDataSet.Summary();
            // The int time is narrowed to short, so values outside -32768..32767 wrap around.
            point.kind = (short) dates[i];
            point.total = currents[i].iOpenZTNum;
            point.count = currents[i].iZTNum;
            // Rate is count (iZTNum) over the sum and weight is total (iOpenZTNum) over the sum,
            // so the two add up to 1. For example, total 30 and count 70 give rate 0.7 and weight
            // 0.3. When both counts are zero the division is skipped and both fields keep their
            // default values.
            if (point.total + point.count != 0) {
                point.rate = point.count / (double)(point.total + point.count);
                point.weight = (point.total / (double)(point.total + point.count));
            }
            points.add(point);
        }
        return points;
    }

    /**
     * Null factors give null. Otherwise the method returns a MarketCopy, but it sets item only
     * when subId is 7. Only the first factor's copy writer is read.
     */
    public static MarketCopy marketCopyFromFactors(int subId, FHisFactorData[] factors) {
        if (factors == null) {
            return null;
        }

        MarketCopy marketCopy = new MarketCopy();

        if (subId == 7) {

            MarketCopy.MarketCopyItem item = new MarketCopy.MarketCopyItem();
            // When subId is 7, an item is attached even if it stays empty because factors is empty
            // or the writer is null.
            if (factors.length > 0) {
                FMarketCopyWriter writer = factors[0].stMarketCopyWriter;
                if (writer != null) {
                    item.date = writer.nDate;
                    item.marketHot = writer.dMarketHot;
                    item.level = writer.sLevel;
                    item.trend = writer.sTrend;
                    item.fund = writer.sFund;
                    item.makeMoney = writer.sMakeMoney;
                    item.shortTerm = writer.sShortTerm;
                    item.positionRate = writer.sPositionRate;
                }
            }
            marketCopy.item = item;
        }
        return marketCopy;
    }

    /**
     * Builds one Bar per time point, with amount set to dHit divided by 100, so 45.0 becomes 0.45.
     * It follows the same null, empty and length rules as the other trend builders.
     */
    private static List<StockDataSet.Bar> hitBoardPoints(FHitBoardTrend infos) {
        if (infos == null) {
            return null;
        }
        int[] dates = infos.vecTime;
        FHitBoardCurrent[] currents = infos.vecData;
        if (dates == null || dates.length <= 0 || currents == null || dates.length != currents.length) {
            return null;
        }

        List<StockDataSet.Bar> points = new ArrayList<>();
        for (int i = 0; i < currents.length; i++) {
            StockDataSet.Bar point = new StockDataSet.Bar();
            point.kind = (short) dates[i];
            point.amount = currents[i].dHit / 100.0;
            points.add(point);
        }
        return points;
    }

    /**
     * Copies each lead block into a generic Row and reuses its slots: name goes in key, code in
     * value, market in start, type in end, time in width and date in height. Readers of these rows
     * must use the same slots. Null or empty input returns null.
     */
    public static List<Row> convertLeadBlocks(SLeadBlkInfo[] infos) {
        if (infos == null || infos.length == 0) {
            return null;
        }

        List<Row> rows = new ArrayList<>();
        for (SLeadBlkInfo info : infos) {
            Row row = new Row();
            row.key = info.sName;
            row.value = info.sCode;
            row.start = info.iMarket;
            row.end = info.eType;
            row.width = info.iTime;
            row.height = info.iDate;

            rows.add(row);
        }
        return rows;
    }

    /**
     * Merges every record into a single StockDataSet: for each non-null record, each sub-trend
     * that is present is converted and stored in its own list field. When several records carry
     * the same sub-trend, the last one with a non-empty result wins, and a null or empty result
     * never clears a list set earlier. Null or empty input returns null; otherwise the result may
     * still have every list unset.
     */
    public static StockDataSet convertMarketTrend(FMarketTrendData[] infos) {
        if (infos == null || infos.length == 0) {
            return null;
        }

        StockDataSet ds = new StockDataSet();
        for (FMarketTrendData info : infos) {
            if (info != null) {
                // A zero date is skipped, so a later record without a date does not overwrite the
                // version set by an earlier record.
                if (info.iDate != 0) {
                    ds.version = info.iDate;
                }

                // Each sub-trend is stored under a field of a different name: zdFenBu goes to
                // quotes, zdFenBuNew to depths, open board to summaries, ZT profit to ranges, ZD
                // to trades, hit board to bars, ZTDT to tickRanges, price/vol to candles and NH
                // found to ticks. Readers of StockDataSet must use this mapping.
                if (info.stZDFenBu != null) {
                    List<StockDataSet.Snapshot> points = zdFenBuPoints(info.stZDFenBu);
                    if (points != null && points.size() > 0) {
                        ds.quotes = points;
                    }
                }
                if (info.stZDFenBuNew != null) {
                    List<StockDataSet.Snapshot> points = zdFenBuNewPoints(info.stZDFenBuNew);
                    if (points != null && points.size() > 0) {
                        ds.depths = points;
                    }
                }
                if (info.stOpenBoard != null) {
                    List<StockDataSet.Summary> points = openBoardPoints(info.stOpenBoard);
                    if (points != null && points.size() > 0) {
                        ds.summaries = points;
                    }
                }
                if (info.stZTProfit != null) {
                    List<StockDataSet.Range> points = ztProfitPoints(info.stZTProfit);
                    if (points != null && points.size() > 0) {
                        ds.ranges = points;
                    }
                }
                if (info.stZD != null) {
                    List<StockDataSet.Depth> points = zdPoints(info.stZD);
                    if (points != null && points.size() > 0) {
                        ds.trades = points;
                    }
                }
                if (info.stHitBoard != null) {
                    List<StockDataSet.Bar> points = hitBoardPoints(info.stHitBoard);
                    if (points != null && points.size() > 0) {
                        ds.bars = points;
                    }
                }
                if (info.stZTDT != null) {
                    List<StockDataSet.OrderBook> points = ztdtPoints(info.stZTDT);
                    if (points != null && points.size() > 0) {
                        ds.tickRanges = points;
                    }
                }
                // priceVolPoints returns an empty list rather than null when its arrays are bad,
                // and the size check here covers both cases.
                if (info.stMktPriceVol != null) {
                    List<StockDataSet.Candle> points = priceVolPoints(info.stMktPriceVol);
                    if (points != null && points.size() > 0) {
                        ds.candles = points;
                    }
                }

                // The null check here is required, because nhFoundPoints reads its argument
                // without checking it.
                if (info.stNHFound != null) {
                    List<StockDataSet.Tick> points = nhFoundPoints(info.stNHFound);
                    if (points != null && points.size() > 0) {
                        ds.ticks = points;
                    }
                }
            }
        }
        return ds;
    }

    /**
     * Builds one Tick per entry of vecData. Unlike most of the builders, it uses no time array and
     * takes each sequence from the entry's own iTime. It returns an empty list, never null, when
     * vecData is null or empty.
     */
    private static List<StockDataSet.Tick> nhFoundPoints(FNHFoundTrend infos) {

        List<StockDataSet.Tick> points = new ArrayList<>();
        if (infos.vecData == null || infos.vecData.length == 0) {
            return points;
        }
        for (int i = 0; i < infos.vecData.length; i++) {
            StockDataSet.Tick point = new StockDataSet.Tick();
            point.sequence = infos.vecData[i].iTime;
            point.volume = infos.vecData[i].dNetBuyDiff;
            // The price is stored negated, so a dNetBuy of 12.5 gives -12.5, while the volume
            // keeps the sign of dNetBuyDiff.
            point.price = -infos.vecData[i].dNetBuy;
            points.add(point);
        }
        return points;
    }

    /**
     * Maps each price/volume entry to a Candle, taking the period from vecTime[i]. The amount
     * fields go into the candle's open, high, low, close, average, change, changeRate and turnover
     * slots without scaling, and sPvDesc goes into label. Missing or mismatched arrays give an
     * empty list, and infos itself must be non-null.
     */
    private static List<StockDataSet.Candle> priceVolPoints(FMarketPriceVolTrend infos) {
        List<StockDataSet.Candle> points = new ArrayList<>();
        int[] dates = infos.vecTime;
        FMarketPriceVolCurrent[] currents = infos.vecData;
        if (dates == null || currents == null) {
            return points;
        }
        if (dates.length != currents.length) {
            return points;
        }

        for (int i = 0; i < currents.length; i++) {
            StockDataSet.Candle point = new StockDataSet.Candle();
            FMarketPriceVolCurrent current = currents[i];
            // The period keeps the full int time, unlike the short kind that the other builders
            // use.
            point.period = dates[i];
            point.open = current.dPredictSHSZAmout;
            point.high = current.dChgSHSZAmout;
            point.label = current.sPvDesc;
            point.low = current.dPreSHSZAmout;
            point.close = current.dPreTotalSHSZAmout;
            point.average = current.dRealSHSZAmout;
            point.change = current.dPreSHAmout;
            point.changeRate = current.dPreTotalSHAmout;
            point.turnover = current.dCurrentSHAmout;
            points.add(point);
        }
        return points;
    }

    /**
     * Builds one Range per time point, dividing all four profit values by 100, so 3.2 becomes
     * 0.032. Null, empty or mismatched arrays give null.
     */
    private static List<StockDataSet.Range> ztProfitPoints(FZTProfitTrend infos) {
        if (infos == null) {
            return null;
        }
        int[] dates = infos.vecTime;
        FZTProfitCurrent[] currents = infos.vecData;
        if (dates == null || dates.length <= 0 || currents == null || dates.length != currents.length) {
            return null;
        }

        List<StockDataSet.Range> points = new ArrayList<>();
        for (int i = 0; i < currents.length; i++) {
            StockDataSet.Range point = new StockDataSet.Range();
            point.kind = (short) dates[i];
            FZTProfitCurrent current = currents[i];
            point.close = current.dChgBProfit / 100.0;
            point.open = current.dOneBProfit / 100.0;
            point.upper = current.dSHProfit / 100.0;
            point.lower = current.dZTProfit / 100.0;
            points.add(point);
        }
        return points;
    }

    /**
     * Converts stock rows into Quotes and drops any row flagged bIsST or bUnOpenNewStock, so the
     * result can be shorter than the input and indexes do not line up. Ratios arrive as
     * percentages and are divided by 100, so a change of 5.0 gives 0.05, while prices and market
     * values are copied unchanged. Null input gives null, and an empty array gives an empty list.
     */
    public static List<Quote> convertZDStocks(FZDStockInfo[] infos) {
        if (infos == null) {
            return null;
        }

        List<Quote> lists = new ArrayList<>(infos.length);
        for (FZDStockInfo info : infos) {
            if (info.bIsST || info.bUnOpenNewStock) {
                continue;
            }

            Quote stock = new Quote();
            stock.market = info.iMarket;
            stock.code = info.sCode;

            stock.price = info.dNowPrice;
            stock.changeRatio = (info.dChgRatio / 100.0);
            stock.turnoverRate = info.dTurnOver / 100.0;
            stock.isLimitUp = info.bIsZt;
            stock.continueBoardCount = info.iContinueBoard;
            stock.detailCount = info.iDetailNum;
            // stockTypeCode renumbers the server type, and any type it does not know becomes 0.
            stock.stockType = stockTypeCode(info.eType);
            stock.lastLimitTime = info.iLastZDTime;
            stock.firstLimitTime = info.iFirstZDTime;
            stock.lastLimitVolume = info.lLastZDTVol;

            // When stBoard is null, the three board counts keep their default values.
            if (info.stBoard != null) {
                stock.strongWeakCount = info.stBoard.iStrongWeakNum;
                stock.limitCount = info.stBoard.iZDTNum;
                stock.oneBoardCount = info.stBoard.iOneNum;
            }

            stock.totalMarketValue = info.dTotalMarketValue;
            stock.floatMarketValue = info.dFloatValue;

            // Tags stay unset when vecBlk is null but become an empty list when vecBlk is empty.
            // Each tag's type is renumbered by blockTypeCode.
            if (info.vecBlk != null) {
                stock.tags = new ArrayList<>(info.vecBlk.length);
                for (FBlockSimpleInfo block : info.vecBlk) {
                    StockBase.StockTag tag = new StockBase.StockTag();
                    tag.market = block.iMarket;
                    tag.code = block.sCode;
                    tag.name = block.sName;
                    tag.type = blockTypeCode(block.eType);

                    stock.tags.add(tag);
                }
            }

            lists.add(stock);
        }

        return lists;
    }

    /**
     * Works like convertZDStocks but reads the nested stkInfo, and skips entries with no stkInfo
     * or with bIsST or bUnOpenNewStock set. Here dIncrease and dTurnOver are stored as received,
     * with no division by 100.
     */
    public static List<Quote> convertSubNewStocks(FSubNewStockInfo[] infos) {
        if (infos == null) {
            return null;
        }

        List<Quote> lists = new ArrayList<>(infos.length);
        for (FSubNewStockInfo info : infos) {
            if (info.stkInfo == null || info.stkInfo.bIsST || info.stkInfo.bUnOpenNewStock) {
                continue;
            }

            Quote stock = new Quote();
            // When stock is null, the quote is still added, with code, market, price and ratios
            // unset; only its tags may be filled.
            if (info.stkInfo.stock != null) {
                stock.code = info.stkInfo.stock.sCode;
                stock.market = info.stkInfo.stock.shtSetcode;
                stock.price = info.stkInfo.dNowPrice;
                stock.changeRatio = info.stkInfo.dIncrease;
                stock.turnoverRate = info.stkInfo.dTurnOver;
                stock.maxContinueBoard = info.stkInfo.nMaxConBoard;
            }

            if (info.vecBlk != null) {
                stock.tags = new ArrayList<>(info.vecBlk.length);
                for (FBlockSimpleInfo block : info.vecBlk) {
                    StockBase.StockTag tag = new StockBase.StockTag();
                    tag.market = block.iMarket;
                    tag.code = block.sCode;
                    tag.name = block.sName;
                    tag.type = blockTypeCode(block.eType);

                    stock.tags.add(tag);
                }
            }

            lists.add(stock);
        }

        return lists;
    }

    /**
     * Builds one Snapshot per time point from the distribution counts. Each iZPerN and iDPerN
     * count goes to riseNCount and fallNCount for N in 0, 2, 4, 5, 6 and 8, along with the
     * limit-up and limit-down counts. The other N fields and riseCount/fallCount keep their
     * defaults, whereas zdFenBuNewPoint fills them.
     */
    private static List<StockDataSet.Snapshot> zdFenBuPoints(FZDFenBuTrend infos) {
        if (infos == null) {
            return null;
        }
        int[] dates = infos.vecTime;
        FZDFenBuCurrent[] currents = infos.vecData;
        if (dates == null || dates.length <= 0 || currents == null || dates.length != currents.length) {
            return null;
        }

        List<StockDataSet.Snapshot> points = new ArrayList<>();
        for (int i = 0; i < currents.length; i++) {
            StockDataSet.Snapshot point = new StockDataSet.Snapshot();
            point.kind = (short) dates[i];
            FZDFenBuCurrent current = currents[i];
            point.rise5Count = current.iZPer5Num;
            point.fall5Count = current.iDPer5Num;
            point.limitUpCount = current.iZTNum;
            point.rise8Count = current.iZPer8Num;
            point.rise6Count = current.iZPer6Num;
            point.rise4Count = current.iZPer4Num;
            point.rise2Count = current.iZPer2Num;
            point.rise0Count = current.iZPer0Num;
            point.fall0Count = current.iDPer0Num;
            point.fall2Count = current.iDPer2Num;
            point.fall4Count = current.iDPer4Num;
            point.fall6Count = current.iDPer6Num;
            point.fall8Count = current.iDPer8Num;
            point.limitDownCount = current.iDTNum;
            points.add(point);
        }
        return points;
    }

    /**
     * Reads the data array stored under key 40 of mapData and pairs it with vecTime. A missing map
     * or key gives null, as does a length mismatch. Null entries are skipped, so the list can be
     * shorter than vecTime, but each point that is kept still gets the time at its own index.
     */
    private static List<StockDataSet.Snapshot> zdFenBuNewPoints(FZDFenBuNewTrend infos) {
        // infos must be non-null here; convertMarketTrend checks for null before calling.
        int[] dates = infos.vecTime;
        FZDFenBuNewCurrent[] currents = infos.mapData == null ? null : infos.mapData.get(40);
        if (dates == null || dates.length <= 0 || currents == null || dates.length != currents.length) {
            return null;
        }

        List<StockDataSet.Snapshot> points = new ArrayList<>();
        for (int i = 0; i < currents.length; i++) {
            FZDFenBuNewCurrent current = currents[i];
            if (current != null) {
                StockDataSet.Snapshot point = zdFenBuNewPoint(current);
                point.kind = (short) dates[i];
                points.add(point);
            }
        }
        return points;
    }

    /**
     * Copies all twenty per-step counts plus the limit counts and the overall rise and fall
     * counts. The caller sets kind afterwards.
     */
    private static StockDataSet.Snapshot zdFenBuNewPoint(FZDFenBuNewCurrent current) {
        StockDataSet.Snapshot point = new StockDataSet.Snapshot();
        point.rise9Count = current.iZPer9Num;
        point.rise8Count = current.iZPer8Num;
        point.rise7Count = current.iZPer7Num;
        point.rise6Count = current.iZPer6Num;
        point.rise5Count = current.iZPer5Num;
        point.rise4Count = current.iZPer4Num;
        point.rise3Count = current.iZPer3Num;
        point.rise2Count = current.iZPer2Num;
        point.rise1Count = current.iZPer1Num;
        point.rise0Count = current.iZPer0Num;
        point.fall0Count = current.iDPer0Num;
        point.fall1Count = current.iDPer1Num;
        point.fall2Count = current.iDPer2Num;
        point.fall3Count = current.iDPer3Num;
        point.fall4Count = current.iDPer4Num;
        point.fall5Count = current.iDPer5Num;
        point.fall6Count = current.iDPer6Num;
        point.fall7Count = current.iDPer7Num;
        point.fall8Count = current.iDPer8Num;
        point.fall9Count = current.iDPer9Num;
        point.limitUpCount = current.iZTNum;
        point.limitDownCount = current.iDTNum;
        point.riseCount = current.iZNum;
        point.fallCount = current.iDNum;
        return point;
    }

    /**
     * Builds one Depth per time point: high takes iDownNum and low takes iUpNum, and ratio is
     * dRatio over 100, so 150 gives 1.5. Readers must use this same layout.
     */
    private static List<StockDataSet.Depth> zdPoints(FZDTrend infos) {
        if (infos == null) {
            return null;
        }
        int[] dates = infos.vecTime;
        FZDCurrent[] currents = infos.vecData;
        if (dates == null || dates.length <= 0 || currents == null || dates.length != currents.length) {
            return null;
        }

        List<StockDataSet.Depth> points = new ArrayList<>();
        for (int i = 0; i < currents.length; i++) {
            StockDataSet.Depth point = new StockDataSet.Depth();
            point.kind = (short) dates[i];
            FZDCurrent current = currents[i];
            point.high = current.iDownNum;
            point.low = current.iUpNum;
            point.ratio = current.dRatio / 100.0;
            points.add(point);
        }
        return points;
    }

    /**
     * Builds one OrderBook per time point, putting the time in flag and carrying the counts in the
     * order-book slots: iDTNum as askCount, iZTNum as bidCount, iOneBoardNum as bidVolume and
     * iNoOneBNum as askVolume. Null, empty or mismatched arrays give null.
     */
    private static List<StockDataSet.OrderBook> ztdtPoints(FZTDTTrend infos) {
        if (infos == null) {
            return null;
        }
        int[] dates = infos.vecTime;
        FZTDTCurrent[] currents = infos.vecData;
        if (dates == null || dates.length <= 0 || currents == null || dates.length != currents.length) {
            return null;
        }

        List<StockDataSet.OrderBook> points = new ArrayList<>();
        for (int i = 0; i < currents.length; i++) {
            StockDataSet.OrderBook point = new StockDataSet.OrderBook();
            point.flag = (short) dates[i];
            FZTDTCurrent current = currents[i];
            point.askCount = current.iDTNum;
            point.bidCount = current.iZTNum;
            point.bidVolume = current.iOneBoardNum;
            point.askVolume = current.iNoOneBNum;
            points.add(point);
        }
        return points;
    }

    /**
     * Builds one QuoteGroup per model. The header is the converted stkInfo, which is null when
     * stkInfo is null. The footer is a new Quote holding only the block's market and code, and the
     * items are the converted model stocks. The footer is always created, but items stays unset
     * when modelInfo, its blk or vecStock is null.
     */
    public static List<QuoteGroup> convertZTModels(FZTModelInfo[] infos) {
        if (infos == null) {
            return null;
        }

        List<QuoteGroup> groups = new ArrayList<>(infos.length);
        for (FZTModelInfo info : infos) {
            QuoteGroup group = new QuoteGroup();
            group.header = convertZTStock(info.stkInfo);
            group.footer = new Quote();

            if (info.modelInfo != null && info.modelInfo.blk != null) {
                group.footer.market = info.modelInfo.blk.shtSetcode;
                group.footer.code = info.modelInfo.blk.sCode;

                if (info.modelInfo.vecStock != null) {
                    group.items = new ArrayList<>();
                    // A null entry in vecStock becomes a null item, because convertZTStock returns
                    // null for it.
                    for (FSimpleZTStockInfo ztinfo : info.modelInfo.vecStock) {
                        group.items.add(convertZTStock(ztinfo));
                    }
                }
            }

            groups.add(group);
        }

        return groups;
    }

    /**
     * Converts the stocks in order without filtering; a null entry becomes a null element, so the
     * list always has the same length as the input.
     */
    public static List<Quote> convertZTStocks(FSimpleZTStockInfo[] infos) {
        if (infos == null) {
            return null;
        }

        List<Quote> lists = new ArrayList<>(infos.length);
        for (FSimpleZTStockInfo info : infos) {
            lists.add(convertZTStock(info));
        }

        return lists;
    }

    // Maps the server block type to the local tag type
    private static int blockTypeCode(int eType) {
        // Server types 0, 1 and 2 map to 6, 7 and 8, and any other value gives 0.
        if (eType == 1) {
            return 7;
        }
        if (eType == 0) {
            return 6;
        }
        if (eType == 2) {
            return 8;
        }
        return 0;
    }

    // Maps the server stock type to the local stock type
    private static int stockTypeCode(int eType) {
        // Server types 2, 3 and 4 map to 3, 2 and 1, which reverses their order. Any other value,
        // including 0 and 1, gives 0.
        if (eType == 2) {
            return 3;
        }
        if (eType == 3) {
            return 2;
        }
        if (eType == 4) {
            return 1;
        }
        return 0;
    }

    /**
     * Fills only the identity, board counts, type and hot-block tags, so the price and ratio
     * fields keep their defaults. It returns null for null input, and both convertZTModels and
     * convertZTStocks pass that null through.
     */
    private static Quote convertZTStock(FSimpleZTStockInfo info) {
        if (info == null) {
            return null;
        }

        Quote stock = new Quote();

        stock.market = info.iMarket;
        stock.code = info.sCode;

        stock.continueBoardCount = info.iContinueBoard;
        stock.stockType = stockTypeCode(info.eType);

        if (info.stBoard != null) {
            stock.strongWeakCount = info.stBoard.iStrongWeakNum;
            stock.limitCount = info.stBoard.iZDTNum;
            stock.oneBoardCount = info.stBoard.iOneNum;
        }

        // Each tag is read from the hot block's nested block, so every FHotBlockInfo here must
        // carry a non-null block.
        if (info.vecHotBlk != null) {
            stock.tags = new ArrayList<>(info.vecHotBlk.length);
            for (FHotBlockInfo hotBlock : info.vecHotBlk) {
                StockBase.StockTag tag = new StockBase.StockTag();
                tag.market = hotBlock.block.iMarket;
                tag.code = hotBlock.block.sCode;
                tag.name = hotBlock.block.sName;
                tag.type = blockTypeCode(hotBlock.block.eType);

                stock.tags.add(tag);
            }
        }

        return stock;
    }
}
