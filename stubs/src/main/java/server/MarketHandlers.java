package server;

import com.velrodor.taf.protocol.IC.SBlockChange;
import com.velrodor.taf.protocol.IC.SLeadBlkInfo;
import com.velrodor.taf.protocol.IC.SStocksInfo;
import com.velrodor.taf.protocol.HQSys.BlockBasicInfo;
import com.velrodor.taf.protocol.HQSys.GetMarketTradeCaleReq;
import com.velrodor.taf.protocol.HQSys.GetMarketTradeCaleRsp;
import com.velrodor.taf.protocol.HQSys.HAnalyData;
import com.velrodor.taf.protocol.HQSys.HBlock2StockReq;
import com.velrodor.taf.protocol.HQSys.HBlock2StockRsp;
import com.velrodor.taf.protocol.HQSys.HBlockHq;
import com.velrodor.taf.protocol.HQSys.HCommInfoReq;
import com.velrodor.taf.protocol.HQSys.HCommInfoRsp;
import com.velrodor.taf.protocol.HQSys.HCustomType2StockReq;
import com.velrodor.taf.protocol.HQSys.HDateTime;
import com.velrodor.taf.protocol.HQSys.HDeriveHq;
import com.velrodor.taf.protocol.HQSys.HExHq;
import com.velrodor.taf.protocol.HQSys.HHisMinBatchReq;
import com.velrodor.taf.protocol.HQSys.HHisMinBatchRsp;
import com.velrodor.taf.protocol.HQSys.HHisMinuteReq;
import com.velrodor.taf.protocol.HQSys.HHisMinuteRsp;
import com.velrodor.taf.protocol.HQSys.HIndexServerAddrReq;
import com.velrodor.taf.protocol.HQSys.HIndexServerAddrRsp;
import com.velrodor.taf.protocol.HQSys.HIndexServerConfig;
import com.velrodor.taf.protocol.HQSys.HIntervalRsp;
import com.velrodor.taf.protocol.HQSys.HKLineDataByPeriodReq;
import com.velrodor.taf.protocol.HQSys.HKLineDataByPeriodRsp;
import com.velrodor.taf.protocol.HQSys.HKLineDataReq;
import com.velrodor.taf.protocol.HQSys.HKLineDataRsp;
import com.velrodor.taf.protocol.HQSys.HPeriodReq;
import com.velrodor.taf.protocol.HQSys.HPeriodRsp;
import com.velrodor.taf.protocol.HQSys.HRTMinData;
import com.velrodor.taf.protocol.HQSys.HRTMinDataReq;
import com.velrodor.taf.protocol.HQSys.HRTMinDataRsp;
import com.velrodor.taf.protocol.HQSys.HRegStatusRsp;
import com.velrodor.taf.protocol.HQSys.HServerConfig;
import com.velrodor.taf.protocol.HQSys.HServerInfoRsp;
import com.velrodor.taf.protocol.HQSys.HServerListReq;
import com.velrodor.taf.protocol.HQSys.HServerListRsp;
import com.velrodor.taf.protocol.HQSys.HSimHq;
import com.velrodor.taf.protocol.HQSys.HStock2BlockReq;
import com.velrodor.taf.protocol.HQSys.HStock2BlockRsp;
import com.velrodor.taf.protocol.HQSys.HStockAnalyData;
import com.velrodor.taf.protocol.HQSys.HStockBaseInfo;
import com.velrodor.taf.protocol.HQSys.HStockBaseInfoReq;
import com.velrodor.taf.protocol.HQSys.HStockBaseInfoRsp;
import com.velrodor.taf.protocol.HQSys.HStockDatePeriod;
import com.velrodor.taf.protocol.HQSys.HStockHq;
import com.velrodor.taf.protocol.HQSys.HStockHqReq;
import com.velrodor.taf.protocol.HQSys.HStockHqRsp;
import com.velrodor.taf.protocol.HQSys.HStockUnique;
import com.velrodor.taf.protocol.HQSys.HTickData;
import com.velrodor.taf.protocol.HQSys.HTickDataReq;
import com.velrodor.taf.protocol.HQSys.HTickDataRsp;
import com.velrodor.taf.protocol.HQSys.HTradePeriodTime;
import com.velrodor.taf.protocol.HQSys.HTradeTime;
import com.velrodor.taf.protocol.HQSys.HType2StockReq;
import com.velrodor.taf.protocol.HQSys.HType2StockRsp;
import com.velrodor.taf.protocol.HQSys.HType2StockSimpleReq;
import com.velrodor.taf.protocol.HQSys.HTypeStatusData;
import com.velrodor.taf.protocol.HQSys.HeaderInfo;
import com.velrodor.taf.protocol.HQSys.JMarketUpdate;
import com.velrodor.taf.protocol.HQSys.JMarketsUpdateReq;
import com.velrodor.taf.protocol.HQSys.JMarketsUpdateRsp;
import com.velrodor.taf.protocol.HQSys.JStockUpdate;
import com.velrodor.taf.protocol.HQSys.MarketTradeCaleUnit;
import com.velrodor.taf.protocol.HQSys.TradeCale;
import com.velrodor.taf.protocol.HQSys.HMarketTypeData;

import com.velrodor.taf.protocol.DataCenter.DPFXInfo;
import com.velrodor.taf.protocol.DataCenter.DPFXReq;
import com.velrodor.taf.protocol.DataCenter.DPFXRsp;
import com.velrodor.taf.protocol.DataCenter.GetJjzlListReq;
import com.velrodor.taf.protocol.DataCenter.GetJjzlListRsp;
import com.velrodor.taf.protocol.DataCenter.Jjzl;
import com.velrodor.taf.protocol.DataCenter.SSHKMoneyFlow;
import com.velrodor.taf.protocol.DataCenter.SSHKMoneyFlowReq;
import com.velrodor.taf.protocol.DataCenter.SSHKMoneyFlowRsp;
import com.velrodor.taf.protocol.DataCenterRzrq.RzrqSummaryInfo;
import com.velrodor.taf.protocol.DataCenterRzrq.RzrqSummaryInfoReq;
import com.velrodor.taf.protocol.DataCenterRzrq.RzrqSummaryInfoRsp;
import com.velrodor.taf.protocol.DataCenter.GetStockListByThemeReq;
import com.velrodor.taf.protocol.DataCenter.GetStockListByThemeRsp;
import com.velrodor.taf.protocol.DataCenter.GetThemeListByStockReq;
import com.velrodor.taf.protocol.DataCenter.GetThemeListByStockRsp;
import com.velrodor.taf.protocol.DataCenter.GetThemeListReq;
import com.velrodor.taf.protocol.DataCenter.GetThemeListRsp;
import com.velrodor.taf.protocol.DataCenter.PlateInfo;
import com.velrodor.taf.protocol.DataCenter.RelThemeInfo;
import com.velrodor.taf.protocol.DataCenter.SimHq;
import com.velrodor.taf.protocol.DataCenter.StockLabel;
import com.velrodor.taf.protocol.DataCenter.StockLabelReq;
import com.velrodor.taf.protocol.DataCenter.StockLabelRsp;
import com.velrodor.taf.protocol.DataCenter.StockParam;
import com.velrodor.taf.protocol.DataCenter.TopThemeInfo;
import com.velrodor.taf.protocol.GarlaZo.FBlkChangesReq;
import com.velrodor.taf.protocol.GarlaZo.FBlkChangesRsp;
import com.velrodor.taf.protocol.GarlaZo.FLeadBlkRsp;
import com.velrodor.taf.protocol.GarlaZo.FMarketPriceVolCurrent;
import com.velrodor.taf.protocol.GarlaZo.FNHFoundCurrent;
import com.velrodor.taf.protocol.GarlaZo.FOpenBoardCurrent;
import com.velrodor.taf.protocol.GarlaZo.FOpenBoardTrend;
import com.velrodor.taf.protocol.GarlaZo.FZDFenBuNewCurrent;
import com.velrodor.taf.protocol.GarlaZo.FZDFenBuNewTrend;
import com.velrodor.taf.protocol.GarlaZo.FZTProfitCurrent;
import com.velrodor.taf.protocol.GarlaZo.FZTProfitTrend;
import com.velrodor.taf.protocol.GarlaZo.FNHFoundTrend;
import com.velrodor.taf.protocol.GarlaZo.FBoardPeriod;
import com.velrodor.taf.protocol.GarlaZo.FStockPoolReq;
import com.velrodor.taf.protocol.GarlaZo.FStockPoolRsp;
import com.velrodor.taf.protocol.GarlaZo.FZDStockInfo;
import com.velrodor.taf.protocol.HQExtend.CYQData;
import com.velrodor.taf.protocol.HQExtend.CYQDataByDate;
import com.velrodor.taf.protocol.HQExtend.CYQReq;
import com.velrodor.taf.protocol.HQExtend.CYQRsp;
import com.velrodor.taf.protocol.HQExtend.PriceVolume;
import com.velrodor.taf.protocol.HQSys.HDDERank;
import com.velrodor.taf.protocol.HQSys.HDDERankReq;
import com.velrodor.taf.protocol.HQSys.HDDERankRsp;
import com.velrodor.taf.protocol.HQSys.HDDZData;
import com.velrodor.taf.protocol.HQSys.HOrderItem;
import com.velrodor.taf.protocol.HQSys.HStockDDEBatchReq;
import com.velrodor.taf.protocol.HQSys.HStockDDEBatchRsp;
import com.velrodor.taf.protocol.HQSys.HStockDDZReq;
import com.velrodor.taf.protocol.HQSys.HStockDDZRsp;
import com.velrodor.taf.protocol.HQSys.HTolMoneyFlow;
import com.velrodor.taf.protocol.HQSys.HOrderQueue;
import com.velrodor.taf.protocol.HQSys.HOrderQueuePrice;
import com.velrodor.taf.protocol.HQSys.HOrderQueueReq;
import com.velrodor.taf.protocol.HQSys.HOrderQueueRsp;
import com.velrodor.taf.protocol.HQSys.HPriceOrderReq;
import com.velrodor.taf.protocol.HQSys.HPriceOrderRsp;
import com.velrodor.taf.protocol.HQSys.HPriceSum;
import com.velrodor.taf.protocol.HQSys.HPriceVolInfo;
import com.velrodor.taf.protocol.HQSys.HRTMinDataAuc;
import com.velrodor.taf.protocol.HQSys.HRtminAuctionReq;
import com.velrodor.taf.protocol.HQSys.HRtminAuctionRsp;
import com.velrodor.taf.protocol.HQSys.HRTMinDataSimp;
import com.velrodor.taf.protocol.HQSys.OptStockHqEx;
import com.velrodor.taf.protocol.HQSys.OptStockHqExReq;
import com.velrodor.taf.protocol.HQSys.OptStockHqExRsp;
import com.velrodor.taf.protocol.HQSys.SGetDxjlByDateReq;
import com.velrodor.taf.protocol.HQSys.SGetDxjlByDateRsp;
import com.velrodor.taf.protocol.HQSys.SGetIndexByDateReq;
import com.velrodor.taf.protocol.HQSys.SShortLineData;
import com.velrodor.taf.protocol.HQSys.SIndexDataNew;
import com.velrodor.taf.protocol.HQSys.SIndexListRsp;
import com.velrodor.taf.protocol.HQSys.SIndexNew;
import com.velrodor.taf.protocol.GarlaZo.FMarketPriceVolTrend;
import com.velrodor.taf.protocol.GarlaZo.FMarketTrendData;
import com.velrodor.taf.protocol.GarlaZo.FMarketTrendReq;
import com.velrodor.taf.protocol.GarlaZo.FMarketTrendVecRsp;
import com.velrodor.taf.protocol.GarlaZo.FTrendDataType;
import com.velrodor.taf.protocol.GarlaZo.FZDCurrent;
import com.velrodor.taf.protocol.GarlaZo.FZDFenBuCurrent;
import com.velrodor.taf.protocol.GarlaZo.FZDFenBuTrend;
import com.velrodor.taf.protocol.GarlaZo.FZDTrend;
import com.velrodor.taf.protocol.HQSys.HMFRankSimReq;
import com.velrodor.taf.protocol.HQSys.HMFRankSimpRsp;
import com.velrodor.taf.protocol.HQSys.HMFlowRank;
import com.velrodor.taf.protocol.HQSys.HMFlowRankReq;
import com.velrodor.taf.protocol.HQSys.HMFlowRankRsp;
import com.velrodor.taf.protocol.HQSys.HMFlowTrend;
import com.velrodor.taf.protocol.HQSys.HStockRankData;
import com.velrodor.taf.protocol.HQSys.HTransDataReq;
import com.velrodor.taf.protocol.HQSys.HTransDataRsp;
import com.velrodor.taf.protocol.HQSys.HTransaction;
import com.velrodor.taf.protocol.HQSys.HVolPriceReq;
import com.velrodor.taf.protocol.HQSys.HVolPriceRsp;
import com.velrodor.taf.protocol.IndicatorSys.HotStockData;
import com.velrodor.taf.protocol.StockDiagnosis.GeneralCore;
import com.velrodor.taf.protocol.StockDiagnosis.GeneralCoreReq;
import com.velrodor.taf.protocol.StockDiagnosis.GeneralCoreRsp;
import com.velrodor.taf.protocol.StockDiagnosis.StockInfo;
import com.velrodor.taf.protocol.IndicatorSys.HotStockReq;
import com.velrodor.taf.protocol.IndicatorSys.HotStockRsp;
import com.velrodor.taf.protocol.IndicatorSys.IndexBusTypeInfo;
import com.velrodor.taf.protocol.IndicatorSys.StockPoolPreviewBatchReq;
import com.velrodor.taf.protocol.IndicatorSys.StockPoolPreviewBatchRsp;
import com.velrodor.taf.protocol.IndicatorSys.StockPoolPreviewRsp;
import com.velrodor.taf.wup.jce.JceOutput;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.IntStream;

import server.ServerData.Stock;
import server.ServerData.Tick;

/**
 * Replacement TAF server for tests and the start (not part of the app): the answers of the market
 * servants (hq_config, hq_feature, hq_basichq, index_data_app), each computed from the request and
 * {@link ServerData}: addresses of this server, the code table, sessions, calendar and status by
 * the clock, quotes, sorted and paged lists, minutes, K-lines and ticks of the made-up stocks.
 */
final class MarketHandlers {
    private final TafServer server;
    private final ServerData data;

    private MarketHandlers(TafServer server) {
        this(server, server.data);
    }

    private MarketHandlers(TafServer server, ServerData data) {
        this.server = server;
        this.data = data;
    }

    static void register(TafServer server) {
        MarketHandlers h = new MarketHandlers(server);
        server.on("getServerList", h::serverList);
        server.on("getGeneralCoreBatch", h::diagnosis);
        server.on("getIndexAddress", h::indexAddress);
        server.on("getCommInfo", h::commInfo);
        server.on("marketsUpdate", h::marketsUpdate);
        server.on("getPeriod", h::period);
        server.on("getInterval", c -> c.rsp(h.interval()));
        server.on("getMarketTradeCale", h::calendar);
        server.on("serverInfo", c -> {
            HServerInfoRsp rsp = new HServerInfoRsp();
            rsp.iMaxConnNum = 1000;
            rsp.iConnNum = 1;
            c.rsp(rsp);
        });
        server.on("heartBeat", c -> { });
        server.on("regStatus", h::status);
        server.on("stockHq", h::stockHq);
        server.on("stockBaseInfo", h::baseInfo);
        server.on("type2StockSimple", h::typeList);
        server.on("type2Stock", h::categoryList);
        server.on("customType2Stock", h::customList);
        server.on("block2Stock", h::blockMembers);
        server.on("stock2Block", h::stockBlocks);
        server.on("getRTMinData", h::minutes);
        server.on("hisMinute", h::hisMinute);
        server.on("hisMinBatch", h::hisMinBatch);
        server.on("kLineData", h::kLine);
        server.on("kLineDataByPeriod", h::kLineByPeriod);
        server.on("tickData", h::ticks);
        server.on("transData", h::trades);
        server.on("volPrice", h::volPrice);
        server.on("mFlowRank", h::moneyFlowRank);
        server.on("mFRankSim", h::moneyFlowTop);
        server.on("getHotStock", h::hotStocks);
        server.on("marketTrendVec", h::marketTrend);
        server.on("getThemeList", h::themes);
        server.on("getThemeListByStock", h::themesOfStocks);
        server.on("getStockListByTheme", h::themeStocks);
        server.on("getStockLabel", h::labels);
        server.on("orderQueue", h::orderQueue);
        server.on("priceOrder", h::priceOrder);
        server.on("rtminAuction", h::auction);
        server.on("cyq", h::chips);
        server.on("indexByDateQuery", h::picks);
        server.on("stockDDZ", h::minuteFlows);
        server.on("dDERank", h::ddeRank);
        server.on("stockDDEBatch", h::ddeOfStocks);
        server.on("getLeadBlkByDate", h::leadBlocks);
        server.on("getBlkChanges", h::blockChanges);
        server.on("getRzrqSummaryList", h::marginBalance);
        server.on("getSSHKMoneyFlow", h::northBound);
        server.on("getJjzlList", h::unlocks);
        server.on("getDPFX", h::analysis);
        server.on("dxjlByDate", h::bigOrders);
        server.on("optStockHqEx", h::watchListQuotes);
        server.on("stockPool", h::stockPool);
        server.on("stockPoolPreviewBatch", h::poolPreview);
    }

    // ---- addresses, codes, sessions ----

    private void serverList(TafServer.Call c) {
        HServerListReq req = c.req(new HServerListReq());
        HServerConfig svr = new HServerConfig();
        svr.sIP = "127.0.0.1";
        svr.iPort = server.marketPort();
        svr.sServantName = "hq_basichq";
        svr.sServerName = "local";
        String md5 = svr.sIP + ":" + svr.iPort + "@" + svr.sServantName;
        // an unchanged list is answered without servers
        c.rsp(new HServerListRsp(md5.equals(req.sMD5) ? null : new HServerConfig[]{svr}, md5));
    }

    private void indexAddress(TafServer.Call c) {
        HIndexServerAddrReq req = c.req(new HIndexServerAddrReq());
        HIndexServerAddrRsp rsp = new HIndexServerAddrRsp();
        rsp.mapSvr = new HashMap<>();
        for (int type : req.vecType != null ? req.vecType : new int[0]) {
            HIndexServerConfig svr = new HIndexServerConfig();
            svr.sIP = "127.0.0.1";
            svr.iPort = server.marketPort();
            svr.sServantName = "ic_index";
            svr.sServerName = "local";
            rsp.mapSvr.put(type, new HIndexServerConfig[]{svr});
        }
        c.rsp(rsp);
    }

    private void commInfo(TafServer.Call c) {
        HCommInfoReq req = c.req(new HCommInfoReq());
        HCommInfoRsp rsp = new HCommInfoRsp();
        rsp.mapCommInfo = new HashMap<>();
        // the shared group always, and the group asked for
        for (Map.Entry<String, Map<String, String>> e : data.config.commInfo.entrySet()) {
            if ("comm".equals(e.getKey()) || e.getKey().equals(req.sKey)) {
                rsp.mapCommInfo.put(e.getKey(), e.getValue());
            }
        }
        c.rsp(rsp);
    }

    private void marketsUpdate(TafServer.Call c) {
        JMarketsUpdateReq req = c.req(new JMarketsUpdateReq());
        JMarketsUpdateRsp rsp = new JMarketsUpdateRsp();
        rsp.lVersion = data.version;
        rsp.vMarketsUpdate = new HashMap<>();
        if (req.lVersion < data.version) {
            Map<Short, List<JStockUpdate>> byMarket = new HashMap<>();
            for (Stock s : data.all()) {
                JStockUpdate u = new JStockUpdate();
                u.sCode = s.code;
                u.sName = s.name;
                u.shtType = (short) s.type;
                u.shtSubType = (short) s.subType;
                u.shtUnit = 100;
                u.cPrecise = (byte) s.precise;
                u.vPinyin = new String[]{s.pinyin};
                byMarket.computeIfAbsent((short) s.market, k -> new ArrayList<>()).add(u);
            }
            for (Map.Entry<Short, List<JStockUpdate>> e : byMarket.entrySet()) {
                JMarketUpdate m = new JMarketUpdate();
                m.vStockUpdate = e.getValue().toArray(new JStockUpdate[0]);
                rsp.vMarketsUpdate.put(e.getKey(), m);
            }
        }
        c.rsp(rsp);
    }

    private void period(TafServer.Call c) {
        HPeriodReq req = c.req(new HPeriodReq());
        HPeriodRsp rsp = new HPeriodRsp();
        rsp.vTime = new HashMap<>();
        int today = lastDate();
        for (short market : req.vMarket != null ? req.vMarket : new short[]{0, 1}) {
            int[][] p = data.periods(market);
            HTradeTime[] times = new HTradeTime[p.length];
            for (int i = 0; i < p.length; i++) {
                times[i] = new HTradeTime();
                times[i].iTradeDate = today;
                times[i].iBegTime = p[i][0];
                times[i].iEndTime = p[i][1];
            }
            HTradePeriodTime t = new HTradePeriodTime();
            t.vPeriod = times;
            rsp.vTime.put(market, t);
        }
        c.rsp(rsp);
    }

    /** Trading when the clock is in a session of a trading day; else the seconds to the next check. */
    private HIntervalRsp interval() {
        HIntervalRsp rsp = new HIntervalRsp();
        rsp.bTrading = status(1) == 1;
        rsp.lInterval = rsp.bTrading ? 0 : 600;
        rsp.iSequence = (int) (data.version % 100000);
        return rsp;
    }

    /** 0 before the first session of a trading day, 1 in the sessions, 2 after (and on closed days). */
    private int status(int market) {
        if (!data.isTradeDay(LocalDate.now())) {
            return 2;
        }
        LocalTime now = LocalTime.now();
        int hhmm = now.getHour() * 100 + now.getMinute();
        int[][] p = data.periods(market);
        return hhmm < p[0][0] ? 0 : hhmm <= p[p.length - 1][1] ? 1 : 2;
    }

    private void status(TafServer.Call c) {
        HeaderInfo header = c.req(new com.velrodor.taf.protocol.HQSys.HRegStatusReq()).stHeader;
        int market = header != null ? header.shtMarket : 1;
        HRegStatusRsp rsp = new HRegStatusRsp();
        rsp.vTypeStatus = new HTypeStatusData[2];
        for (int type = 0; type < 2; type++) {
            rsp.vTypeStatus[type] = new HTypeStatusData();
            rsp.vTypeStatus[type].eType = type;
            rsp.vTypeStatus[type].iStatus = status(market);
        }
        rsp.lMarketTime = System.currentTimeMillis() / 1000;
        c.rsp(rsp);
    }

    private void calendar(TafServer.Call c) {
        GetMarketTradeCaleReq req = c.req(new GetMarketTradeCaleReq());
        GetMarketTradeCaleRsp rsp = new GetMarketTradeCaleRsp();
        rsp.mapTradeCale = new HashMap<>();
        for (MarketTradeCaleUnit unit : req.vMarketUnit != null ? req.vMarketUnit : new MarketTradeCaleUnit[0]) {
            List<TradeCale> days = new ArrayList<>();
            LocalDate end = ServerData.toDate(unit.iEndDate);
            for (LocalDate d = ServerData.toDate(unit.iStartDate); !d.isAfter(end) && days.size() < 3700; d = d.plusDays(1)) {
                TradeCale day = new TradeCale();
                day.iDate = ServerData.toInt(d);
                day.shtStatus = (short) (data.isTradeDay(d) ? 1 : 0);
                days.add(day);
            }
            rsp.mapTradeCale.put(unit.shtMarket, days.toArray(new TradeCale[0]));
        }
        c.rsp(rsp);
    }

    // ---- quotes and lists ----

    private int lastDate() {
        return data.barDates(1)[0];
    }

    /** A stock's lead block, its first (its industry) as the base info's sHyBlockCode; none for a stock of no block. */
    private BlockBasicInfo leadBlock(Stock s) {
        Stock block = s.blocks.isEmpty() ? null : data.find(s.market, s.blocks.get(0));
        if (block == null) {
            return null;
        }
        BlockBasicInfo info = new BlockBasicInfo();
        info.sCode = block.code;
        info.sName = block.name;
        return info;
    }

    /** The quote of a stock at the close of its last bar with the day's money flow; a block's or an index's also counts its members. */
    HStockHq hq(Stock s) {
        int i = s.bars.length - 1;
        double[] bar = s.bars[i];
        double pre = data.preClose(s, i);
        HStockHq hq = new HStockHq();
        hq.shtSetcode = (short) s.market;
        hq.sCode = s.code;
        hq.sName = s.name;
        hq.shtPrecise = (short) s.precise;
        HSimHq sim = new HSimHq();
        sim.fNowPrice = bar[3];
        sim.fOpen = bar[0];
        sim.fHigh = bar[1];
        sim.fLow = bar[2];
        sim.fClose = pre;
        sim.fChgValue = round(bar[3] - pre, s.precise);
        sim.fChgRatio = round((bar[3] - pre) / pre * 100, 2);
        sim.fZhenfu = round((bar[1] - bar[2]) / pre * 100, 2);
        sim.lVolume = (long) bar[4];
        sim.leadBlock = leadBlock(s);
        double amount = 0;
        // the day's prices weighted by volume: an index's amount is at its shares' price, no mean of its points
        double value = 0;
        // 内盘: the volume of the minutes below the price before them (the close before, for the first), as ticks() flags them sold
        long inside = 0;
        List<Tick> day = data.day(s, i);
        hq.stMF = new HTolMoneyFlow();
        for (int k = 0; k < day.size(); k++) {
            Tick t = day.get(k);
            amount += t.amount;
            value += t.price * t.volume;
            inside += t.price < (k > 0 ? day.get(k - 1).price : pre) ? t.volume : 0;
            // the day's money flow by order size, split as flow() splits it
            addFlow(hq.stMF, k > 0 ? Math.signum(t.price - day.get(k - 1).price) : 0, t.amount, false);
        }
        sim.fAmount = Math.round(amount);
        hq.stSimHq = sim;
        HExHq ex = new HExHq();
        ex.lInside = inside;
        ex.lOutside = sim.lVolume - inside;
        ex.fAveragePrice = bar[4] > 0 ? round(value / bar[4], 3) : bar[3];
        ex.fTurnoverRate = s.floatShares > 0 ? round(bar[4] * 100.0 / s.floatShares, 2) : 0;
        ex.fZTPrice = round(pre * 1.1, s.precise);
        ex.fDTPrice = round(pre * 0.9, s.precise);
        ex.iTradeDate = lastDate();
        int[][] p = data.periods(s.market);
        ex.iTradeMin = p[p.length - 1][1] / 100 * 60 + p[p.length - 1][1] % 100;
        ex.iTradeTime = p[p.length - 1][1] * 100;
        ex.bTransactionStatus = status(s.market) == 1 ? 1 : 0;
        double tick = Math.pow(10, -s.precise);
        ex.vBuyp = new double[5];
        ex.vSellp = new double[5];
        ex.vBuyv = new long[5];
        ex.vSellv = new long[5];
        for (int k = 0; k < 5; k++) {
            ex.vBuyp[k] = round(bar[3] - tick * (k + 1), s.precise);
            ex.vSellp[k] = round(bar[3] + tick * k, s.precise);
            ex.vBuyv[k] = (long) (bar[4] / 2000 / (k + 1)) * 100 / 100;
            ex.vSellv[k] = (long) (bar[4] / 2500 / (k + 1)) * 100 / 100;
        }
        // the last minute's volume and side, the volume against the five days before, the change over five minutes
        Tick now = day.get(day.size() - 1), before = day.get(Math.max(0, day.size() - 6));
        ex.lNowVol = now.volume;
        ex.iBSFlag = now.price >= day.get(Math.max(0, day.size() - 2)).price ? 1 : 0;
        hq.stExHq = ex;
        HDeriveHq derive = new HDeriveHq();
        derive.eStatus = ex.bTransactionStatus;
        double past = 0;
        for (int k = Math.max(0, i - 5); k < i; k++) {
            past += s.bars[k][4] / Math.min(5, i);
        }
        derive.dLiangBi = past > 0 ? round(bar[4] / past, 2) : 0;
        derive.dUpSpeed = round((now.price - before.price) / before.price * 100, 2);
        // the book's buy and sell volumes, from which the app works out 委比 (the lists' column 17)
        for (int k = 0; k < 5; k++) {
            derive.lBuyVol += ex.vBuyv[k];
            derive.lSellVol += ex.vSellv[k];
        }
        // the 次新股 list's: the high of the bars (since listing for a new share), the change since the issue price
        // and over 5 and 20 days, in %
        for (double[] b : s.bars) {
            derive.dHistoryMax = Math.max(derive.dHistoryMax, b[1]);
        }
        derive.dTotalChg = s.price > 0 ? changeOver(s, s.bars.length) : 0;
        derive.d5DayChg = changeOver(s, 5);
        derive.d20DayChg = changeOver(s, 20);
        hq.stDeriveHq = derive;
        // an index of the two A-share exchanges (type 5 there, not a fund: those are on their classes' boards) counts the A shares of its exchange
        List<Stock> members = s.type == 5 && s.market <= 1 && s.boards.isEmpty() ? ofType(2, s.market) : data.members(s.code);
        if (!members.isEmpty()) {
            HBlockHq block = new HBlockHq();
            Stock head = members.get(0);
            for (Stock m : members) {
                double chg = change(m);
                block.iStockNum++;
                block.iUpNum += chg > 0 ? 1 : 0;
                block.iDownNum += chg < 0 ? 1 : 0;
                block.iEqualNum += chg == 0 ? 1 : 0;
                block.dTotalMarketValue += m.shares * m.bars[m.bars.length - 1][3] / 1000;
                block.dCirculationMarketValue += m.floatShares * m.bars[m.bars.length - 1][3] / 1000;
                head = chg > change(head) ? m : head;
            }
            block.sHeadCode = head.code;
            block.sHeadMarket = (short) head.market;
            block.sHeadName = head.name;
            block.fHeadNow = head.bars[head.bars.length - 1][3];
            block.fHeadClose = data.preClose(head, head.bars.length - 1);
            hq.stBlockHq = block;
        }
        return hq;
    }

    private double change(Stock s) {
        int i = s.bars.length - 1;
        return (s.bars[i][3] - data.preClose(s, i)) / data.preClose(s, i);
    }

    static double round(double v, int digits) {
        double scale = Math.pow(10, digits);
        return Math.round(v * scale) / scale;
    }

    /** The value a list is sorted by: the column numbers the list screens send. */
    private double column(Stock s, int column) {
        double[] bar = s.bars[s.bars.length - 1];
        double pre = data.preClose(s, s.bars.length - 1);
        switch (column) {
            case 2:
                return (bar[1] - bar[2]) / pre;
            case 3:
                return hq(s).stDeriveHq.dLiangBi;
            case 5:
                return bar[4] * bar[3];
            case 6:
                return bar[3];
            case 8:
                return hq(s).stDeriveHq.dUpSpeed;
            case 10:
                return bar[3] - pre;
            case 11:
                return bar[4];
            case 4:
                return s.floatShares > 0 ? bar[4] / s.floatShares : 0;
            case 13:
                return s.eps != 0 ? bar[3] / s.eps : 0;
            case 14:
                return s.netAssetsPerShare != 0 ? bar[3] / s.netAssetsPerShare : 0;
            case 15:
                return s.floatShares * bar[3];
            case 16:
                return s.shares * bar[3];
            case 17:
                HDeriveHq d = hq(s).stDeriveHq;
                return d.lBuyVol + d.lSellVol > 0 ? (double) (d.lBuyVol - d.lSellVol) / (d.lBuyVol + d.lSellVol) : 0;
            case 18:
                return s.price;
            case 19:
                return hq(s).stDeriveHq.dHistoryMax;
            case 20:
                return hq(s).stDeriveHq.dTotalChg;
            case 21:
                return hq(s).stDeriveHq.d5DayChg;
            case 22:
                return hq(s).stDeriveHq.d20DayChg;
            default:
                return change(s);
        }
    }

    /** Sorted by the column (1 ascending, 2 descending, else as listed), then the page. */
    private HType2StockRsp page(List<Stock> stocks, int column, int sort, int start, int want) {
        List<Stock> list = new ArrayList<>(stocks);
        if (sort == 1 || sort == 2) {
            Comparator<Stock> by = Comparator.comparingDouble(s -> column(s, column));
            list.sort(sort == 1 ? by : by.reversed());
        }
        HType2StockRsp rsp = new HType2StockRsp();
        rsp.iTotalNum = list.size();
        int from = Math.max(0, Math.min(start, list.size()));
        int to = want > 0 ? Math.min(list.size(), from + want) : list.size();
        rsp.vStock = new HStockHq[to - from];
        for (int i = from; i < to; i++) {
            rsp.vStock[i - from] = hq(list.get(i));
        }
        return rsp;
    }

    private void stockHq(TafServer.Call c) {
        HStockHqReq req = c.req(new HStockHqReq());
        List<HStockHq> list = new ArrayList<>();
        for (HStockUnique u : req.vStock != null ? req.vStock : new HStockUnique[0]) {
            Stock s = data.find(u.shtSetcode, u.sCode);
            if (s != null) {
                HStockHq hq = hq(s);
                if (req.eHqData >= 2 && req.eHqData <= 4) {
                    // the money flow of the last 3, 5 or 10 days (data 2, 3, 4), as the money-flow list counts its columns
                    hq.stMF = new HTolMoneyFlow();
                    LegacyQuoteServer.addFlows(data, hq.stMF, s, Math.max(0, s.bars.length - new int[]{3, 5, 10}[req.eHqData - 2]), s.bars.length - 1);
                }
                list.add(hq);
            }
        }
        HStockHqRsp rsp = new HStockHqRsp();
        rsp.vStockHq = list.toArray(new HStockHq[0]);
        c.rsp(rsp);
    }

    private void baseInfo(TafServer.Call c) {
        HStockBaseInfoReq req = c.req(new HStockBaseInfoReq());
        List<HStockBaseInfo> list = new ArrayList<>();
        for (HStockUnique u : req.vStock != null ? req.vStock : new HStockUnique[0]) {
            Stock s = data.find(u.shtSetcode, u.sCode);
            if (s == null) {
                continue;
            }
            HStockBaseInfo info = new HStockBaseInfo();
            info.shtSetcode = (short) s.market;
            info.sCode = s.code;
            info.sName = s.name;
            info.iType = s.type;
            info.iSubType = s.subType;
            info.cPrecise = (byte) s.precise;
            info.dZGB = s.shares;
            info.fCirculationStocks = s.floatShares;
            info.dMGSYTTM = s.eps;
            info.dNetValue = s.netAssetsPerShare;
            info.dFXJ = s.price;
            info.iUnit = 100;
            info.fZDLimit = 10;
            for (String code : s.blocks) {
                Stock block = data.find(s.market, code);
                if (block != null && info.sHyBlockCode.isEmpty()) {
                    info.sHyBlockCode = block.code;
                    info.sHyBlockName = block.name;
                }
            }
            list.add(info);
        }
        HStockBaseInfoRsp rsp = new HStockBaseInfoRsp();
        rsp.vStockInfo = list.toArray(new HStockBaseInfo[0]);
        c.rsp(rsp);
    }

    private void typeList(TafServer.Call c) {
        HType2StockSimpleReq req = c.req(new HType2StockSimpleReq());
        int id = req.eBussType != 0 ? req.eBussType : req.vType != null && req.vType.length > 0 ? req.vType[0].shtType : 0;
        c.rsp(page(data.list(id, -1), req.eColumn, req.eSort, req.iStartPos, req.iWantNum));
    }

    private void categoryList(TafServer.Call c) {
        HType2StockReq req = c.req(new HType2StockReq());
        List<Stock> stocks = new ArrayList<>();
        for (HMarketTypeData t : req.vMarketType != null ? req.vMarketType : new HMarketTypeData[0]) {
            stocks.addAll(data.list(t.shtType, t.shtMarket));
        }
        for (int category : req.vCategory != null ? req.vCategory : new int[0]) {
            stocks.addAll(data.list(category, -1));
        }
        c.rsp(page(stocks, req.eColumn, req.eSort, req.iStartPos, req.iWantNum));
    }

    /** A list of the market tab (the request names no sort): ranked by change, the riser first. */
    private void customList(TafServer.Call c) {
        HCustomType2StockReq req = c.req(new HCustomType2StockReq());
        c.rsp(page(data.list(req.iType, -1), 0, 2, req.iStartPos, req.iWantNum));
    }

    private void blockMembers(TafServer.Call c) {
        HBlock2StockReq req = c.req(new HBlock2StockReq());
        HBlock2StockRsp rsp = new HBlock2StockRsp();
        rsp.mStockList = new HashMap<>();
        for (String code : req.vBlockCode != null ? req.vBlockCode : new String[0]) {
            rsp.mStockList.put(code, page(data.members(code), req.eColumn, req.eSort, req.iStartPos, req.iWantNum));
        }
        c.rsp(rsp);
    }

    private void stockBlocks(TafServer.Call c) {
        HStock2BlockReq req = c.req(new HStock2BlockReq());
        int market = req.stHeader != null ? req.stHeader.shtMarket : 1;
        Stock s = data.find(market, req.sStockCode);
        List<Stock> blocks = new ArrayList<>();
        for (String code : s != null ? s.blocks : new ArrayList<String>()) {
            blocks.add(data.find(s.market, code));
        }
        HStock2BlockRsp rsp = new HStock2BlockRsp();
        rsp.vBlock = page(blocks, req.eColumn, req.eSort, 0, req.iWantNum).vStock;
        c.rsp(rsp);
    }

    // ---- minutes, K-lines, ticks ----

    private Stock stock(HeaderInfo header, String code) {
        Stock s = data.find(header != null ? header.shtMarket : 1, code);
        if (s == null) {
            throw new IllegalArgumentException("No stock " + code);
        }
        return s;
    }

    /** The minutes of bar i, from the index start on, with the running average price (prices weighted by volume). */
    private HRTMinData[] minuteData(Stock s, int i, int start) {
        List<Tick> day = data.day(s, i);
        int date = data.barDates(s.bars.length)[i];
        List<HRTMinData> out = new ArrayList<>();
        double value = 0;
        long volume = 0;
        for (int k = 0; k < day.size(); k++) {
            Tick t = day.get(k);
            value += t.price * t.volume;
            volume += t.volume;
            if (k >= start) {
                HRTMinData m = new HRTMinData();
                m.shtMinute = (short) t.minute;
                m.fNow = t.price;
                m.fAverage = volume > 0 ? round(value / volume, 3) : t.price;
                m.uiNowVol = t.volume;
                m.dAmount = t.amount;
                m.iDate = date;
                out.add(m);
            }
        }
        return out.toArray(new HRTMinData[0]);
    }

    private void minutes(TafServer.Call c) {
        HRTMinDataReq req = c.req(new HRTMinDataReq());
        Stock s = stock(req.stHeader, req.sCode);
        int i = s.bars.length - 1;
        c.rsp(new HRTMinDataRsp(minuteData(s, i, Math.max(0, req.iStartPos)), data.preClose(s, i),
                lastDate(), s.code, (short) s.market));
    }

    private void hisMinute(TafServer.Call c) {
        HHisMinuteReq req = c.req(new HHisMinuteReq());
        Stock s = stock(req.stHeader, req.sCode);
        int i = data.barIndex(s, req.iDate);
        HHisMinuteRsp rsp = new HHisMinuteRsp();
        rsp.iDate = req.iDate;
        if (i >= 0) {
            rsp.iDate = data.barDates(s.bars.length)[i];
            rsp.dClose = data.preClose(s, i);
            rsp.vMinuteData = minuteData(s, i, Math.max(0, req.iStartPos));
        }
        c.rsp(rsp);
    }

    /** iNum days up to iDate (the last day when 0); the last day itself only when bContainLast. */
    private void hisMinBatch(TafServer.Call c) {
        HHisMinBatchReq req = c.req(new HHisMinBatchReq());
        Stock s = stock(req.stHeader, req.sCode);
        int last = s.bars.length - 1;
        int end = data.barIndex(s, req.iDate);
        if (end == last && !req.bContainLast) {
            end--;
        }
        HHisMinBatchRsp rsp = new HHisMinBatchRsp();
        rsp.mClose = new HashMap<>();
        rsp.mMinData = new HashMap<>();
        int[] dates = data.barDates(s.bars.length);
        for (int i = end; i >= 0 && i > end - Math.max(1, req.iNum); i--) {
            rsp.mClose.put(dates[i], data.preClose(s, i));
            rsp.mMinData.put(dates[i], minuteData(s, i, 0));
        }
        c.rsp(rsp);
    }

    /**
     * The bars of a K-line type, oldest first: 1 day, 2 week, 3 month, 4 one minute, 5/6/7/8 five,
     * fifteen, thirty and sixty minutes (other types are days). Minute bars are made from the day
     * paths of as many days back as needed; dates are yyyymmdd, minute bar times hhmm.
     */
    private List<HAnalyData> bars(Stock s, int type, int want) {
        int[] dates = data.barDates(s.bars.length);
        List<HAnalyData> out = new ArrayList<>();
        int minutes = type == 4 ? 1 : type == 5 ? 5 : type == 6 ? 15 : type == 7 ? 30 : type == 8 ? 60 : 0;
        if (minutes > 0) {
            for (int i = s.bars.length - 1; i >= 0 && out.size() < want; i--) {
                List<HAnalyData> day = new ArrayList<>();
                List<Tick> ticks = data.day(s, i);
                double open = ticks.get(0).price;
                HAnalyData bar = null;
                for (int k = 0; k < ticks.size(); k++) {
                    Tick t = ticks.get(k);
                    if (bar == null || (k - 1) % minutes == 0 && k > 1) {
                        bar = analy(dates[i], 0, open, t.price, t.price, t.price, 0, 0);
                        day.add(bar);
                    }
                    merge(bar, t.price, t.price, t.price, t.volume, t.amount);
                    bar.sttDateTime.shtTime = t.minute / 60 * 100 + t.minute % 60;
                    open = t.price;
                }
                out.addAll(0, day);
            }
        } else {
            int days = 0;
            HAnalyData bar = null;
            for (int i = 0; i < s.bars.length; i++) {
                double[] b = s.bars[i];
                boolean same = i > 0 && (type == 2 || type == 3) && ServerData.span(type == 2, dates[i]) == ServerData.span(type == 2, dates[i - 1]);
                if (!same) {
                    bar = analy(dates[i], 0, b[0], b[1], b[2], b[3], 0, 0);
                    out.add(bar);
                    days = 0;
                }
                merge(bar, b[1], b[2], b[3], (long) b[4], b[4] * (b[0] + b[3]) / 2);
                bar.sttDateTime.iDate = dates[i];
                bar.fTurnoverRate = s.floatShares > 0 ? round(bar.lVolume * 100.0 / s.floatShares, 2) : 0;
                days++;
            }
        }
        for (int i = 0; i < out.size(); i++) {
            HAnalyData b = out.get(i);
            double pre = i > 0 ? out.get(i - 1).fClose : b.fOpen;
            b.fZhenfu = round((b.fHigh - b.fLow) / pre * 100, 2);
        }
        return out;
    }

    private static HAnalyData analy(int date, int time, double open, double high, double low, double close, long vol, double amount) {
        HAnalyData a = new HAnalyData();
        a.sttDateTime = new HDateTime();
        a.sttDateTime.iDate = date;
        a.sttDateTime.shtTime = time;
        a.fOpen = open;
        a.fHigh = high;
        a.fLow = low;
        a.fClose = close;
        a.lVolume = vol;
        a.fAmount = amount;
        return a;
    }

    private static void merge(HAnalyData bar, double high, double low, double close, long vol, double amount) {
        bar.fHigh = Math.max(bar.fHigh, high);
        bar.fLow = Math.min(bar.fLow, low);
        bar.fClose = close;
        bar.lVolume += vol;
        bar.fAmount = Math.round(bar.fAmount + amount);
    }

    /** A window of bars: up to lDate (yyyymmddhhmm) when given, skipping start from the newest. */
    private void kLine(TafServer.Call c) {
        HKLineDataReq req = c.req(new HKLineDataReq());
        Stock s = stock(req.stHeader, req.sCode);
        int want = req.shtWantNum > 0 ? req.shtWantNum : 100;
        int start = Math.max(0, req.shtStartxh);
        List<HAnalyData> all = bars(s, req.eLineType, want + start);
        int end = all.size();
        while (req.lDate > 0 && end > 0
                && all.get(end - 1).sttDateTime.iDate * 10000L + all.get(end - 1).sttDateTime.shtTime > req.lDate + 9999) {
            end--;
        }
        end = Math.max(0, end - start);
        HKLineDataRsp rsp = new HKLineDataRsp();
        rsp.vAnalyData = all.subList(Math.max(0, end - want), end).toArray(new HAnalyData[0]);
        c.rsp(rsp);
    }

    /** Day bars of each stock between the dates given (any when 0), the last iNum of them when set. */
    private void kLineByPeriod(TafServer.Call c) {
        HKLineDataByPeriodReq req = c.req(new HKLineDataByPeriodReq());
        List<HStockAnalyData> out = new ArrayList<>();
        for (HStockDatePeriod p : req.vStockDatePeriod != null ? req.vStockDatePeriod : new HStockDatePeriod[0]) {
            Stock s = p.stStock != null ? data.find(p.stStock.shtSetcode, p.stStock.sCode) : null;
            if (s == null) {
                continue;
            }
            List<HAnalyData> bars = new ArrayList<>();
            for (HAnalyData b : bars(s, 1, s.bars.length)) {
                int d = b.sttDateTime.iDate;
                if ((p.iStartDate <= 0 || d >= p.iStartDate) && (p.iEndDate <= 0 || d <= p.iEndDate)) {
                    bars.add(b);
                }
            }
            if (p.iNum > 0 && bars.size() > p.iNum) {
                bars = bars.subList(bars.size() - p.iNum, bars.size());
            }
            HStockAnalyData a = new HStockAnalyData();
            a.stStock = p.stStock;
            a.vAnalayData = bars.toArray(new HAnalyData[0]);
            out.add(a);
        }
        HKLineDataByPeriodRsp rsp = new HKLineDataByPeriodRsp();
        rsp.vStockAnalyData = out.toArray(new HStockAnalyData[0]);
        c.rsp(rsp);
    }

    /** One trade a minute of the last day; the page counts back from the newest, oldest first. */
    private void ticks(TafServer.Call c) {
        HTickDataReq req = c.req(new HTickDataReq());
        Stock s = stock(req.stHeader, req.sCode);
        List<Tick> day = data.day(s, s.bars.length - 1);
        int want = req.shtWantNum > 0 ? req.shtWantNum : 50;
        int end = Math.max(0, day.size() - Math.max(0, req.shtStartxh));
        List<HTickData> out = new ArrayList<>();
        double last = data.preClose(s, s.bars.length - 1);
        for (int k = 0; k < end; k++) {
            Tick t = day.get(k);
            if (k >= end - want) {
                HTickData d = new HTickData();
                d.shtMinute = (short) t.minute;
                d.iTime = t.minute;
                d.fNowPrice = t.price;
                d.uiNowVol = t.volume;
                d.shtInOutFlag = (short) (t.price >= last ? 0 : 1);
                d.iTradeNum = (int) Math.max(1, t.volume / 1000);
                out.add(d);
            }
            last = t.price;
        }
        HTickDataRsp rsp = new HTickDataRsp();
        rsp.vTickData = out.toArray(new HTickData[0]);
        c.rsp(rsp);
    }

    /** The trades of the last day (one a minute), iWantNum of them after iStatPos, oldest first. */
    private void trades(TafServer.Call c) {
        HTransDataReq req = c.req(new HTransDataReq());
        Stock s = stock(req.stHeader, req.sCode);
        List<Tick> day = data.day(s, s.bars.length - 1);
        int from = Math.min(Math.max(0, req.iStatPos), day.size());
        int to = req.iWantNum > 0 ? Math.min(day.size(), from + req.iWantNum) : day.size();
        List<HTransaction> out = new ArrayList<>();
        for (int k = from; k < to; k++) {
            Tick t = day.get(k);
            HTransaction trade = new HTransaction();
            trade.lTradeNo = k + 1;
            trade.lTime = t.minute / 60 * 10000 + t.minute % 60 * 100;
            trade.dPrice = t.price;
            trade.lVolume = t.volume;
            trade.bType = (byte) (k > 0 && t.price < day.get(k - 1).price ? 1 : 0);
            out.add(trade);
        }
        HTransDataRsp rsp = new HTransDataRsp();
        rsp.vTrans = out.toArray(new HTransaction[0]);
        c.rsp(rsp);
    }

    /** The last day's volume at each price. */
    private void volPrice(TafServer.Call c) {
        HVolPriceReq req = c.req(new HVolPriceReq());
        Stock s = stock(req.stHeader, req.sCode);
        HVolPriceRsp rsp = new HVolPriceRsp();
        rsp.mVolPrice = new TreeMap<>();
        for (Tick t : data.day(s, s.bars.length - 1)) {
            rsp.mVolPrice.merge(t.price, t.volume, Long::sum);
        }
        c.rsp(rsp);
    }

    /** The share of a rising minute's amount (in) and of a falling one's (out) of each order size: super large, large, middle, small. */
    private static final double[] FLOW = {0.35, 0.30, 0.20, 0.15};

    /** Adds a minute's amount to m by order size, in when it rose (sign > 0), out when it fell; each part rounded if asked. */
    static void addFlow(HTolMoneyFlow m, double sign, double amount, boolean rounded) {
        double[] in = new double[4];
        double[] out = new double[4];
        for (int j = 0; j < 4; j++) {
            in[j] = sign > 0 ? amount * FLOW[j] : 0;
            out[j] = sign < 0 ? amount * FLOW[j] : 0;
            if (rounded) {
                in[j] = Math.round(in[j]);
                out[j] = Math.round(out[j]);
            }
        }
        m.fSuperIn += in[0];
        m.fSuperOut += out[0];
        m.fBigIn += in[1];
        m.fBigOut += out[1];
        m.fMidIn += in[2];
        m.fMidOut += out[2];
        m.fSmallIn += in[3];
        m.fSmallOut += out[3];
    }

    /**
     * The money flow of bar i: the amount of the minutes that rose counts in, of those that fell
     * out, each by the same shares (super large 35 %, large 30, middle 20, small 15). The main ratio is
     * the main net over buy plus sell (twice the amount), which the app doubles.
     */
    private HMFlowTrend flow(Stock s, int from, int to) {
        double[] net = new double[4];
        double total = 0;
        for (int i = Math.max(0, from); i <= to; i++) {
            List<Tick> day = data.day(s, i);
            for (int k = 1; k < day.size(); k++) {
                Tick t = day.get(k);
                double sign = Math.signum(t.price - day.get(k - 1).price);
                for (int j = 0; j < 4; j++) {
                    net[j] += sign * t.amount * FLOW[j];
                }
                total += t.amount;
            }
        }
        HMFlowTrend f = new HMFlowTrend();
        f.fSuperLargeInflow = Math.round(net[0]);
        f.fLargeInflow = Math.round(net[1]);
        f.fMiddleInflow = Math.round(net[2]);
        f.fSmallInflow = Math.round(net[3]);
        f.fMainMoneyInflow = f.fSuperLargeInflow + f.fLargeInflow;
        f.fRetailMoneyInflow = f.fMiddleInflow + f.fSmallInflow;
        if (total > 0) {
            f.fSuperLargeRatio = round(net[0] / total * 100, 2);
            f.fLargeRatio = round(net[1] / total * 100, 2);
            f.fMiddleRatio = round(net[2] / total * 100, 2);
            f.fSmallRatio = round(net[3] / total * 100, 2);
            f.fMainMoneyRatio = round(f.fMainMoneyInflow / (2 * total) * 100, 2);
            f.fRetailMoneyRatio = round(f.fRetailMoneyInflow / total * 100, 2);
        }
        return f;
    }

    private HMFlowRank flowRank(Stock s) {
        int last = s.bars.length - 1;
        HStockHq hq = hq(s);
        HMFlowRank r = new HMFlowRank();
        r.shtSetcode = (short) s.market;
        r.sCode = s.code;
        r.sName = s.name;
        r.iType = s.type;
        r.fNowPrice = hq.stSimHq.fNowPrice;
        r.fChg = hq.stSimHq.fChgRatio;
        r.fChange = hq.stSimHq.fChgValue;
        r.bTransactionStatus = (byte) hq.stExHq.bTransactionStatus;
        r.fDayMFlowTrend = flow(s, last, last);
        r.f3DayMFlowTrend = flow(s, last - 2, last);
        r.f5DayMFlowTrend = flow(s, last - 4, last);
        r.f10DayMFlowTrend = flow(s, last - 9, last);
        return r;
    }

    /**
     * The money flow of the stocks asked for, or of a list, ranked by the column the money pages
     * send (money.MarketMoneyFlowFragment), paged.
     */
    private void moneyFlowRank(TafServer.Call c) {
        HMFlowRankReq req = c.req(new HMFlowRankReq());
        List<Stock> stocks = new ArrayList<>();
        if (req.vStock != null && req.vStock.length > 0) {
            for (HStockUnique u : req.vStock) {
                Stock s = data.find(u.shtSetcode, u.sCode);
                if (s != null) {
                    stocks.add(s);
                }
            }
        } else {
            stocks = data.list(req.eBussType, -1);
        }
        List<HMFlowRank> list = new ArrayList<>();
        Map<HMFlowRank, Double> key = new IdentityHashMap<>();
        for (Stock s : stocks) {
            HMFlowRank r = flowRank(s);
            key.put(r, flowColumn(s, r, req.eColumn));
            list.add(r);
        }
        if (req.eSort == 1 || req.eSort == 2) {
            Comparator<HMFlowRank> by = Comparator.comparingDouble(key::get);
            list.sort(req.eSort == 1 ? by : by.reversed());
        }
        HMFlowRankRsp rsp = new HMFlowRankRsp();
        rsp.iTotalSize = list.size();
        int from = Math.min(Math.max(0, req.shtStartxh), list.size());
        int to = req.shtWantNum > 0 ? Math.min(list.size(), from + req.shtWantNum) : list.size();
        rsp.vMFlowRank = list.subList(from, to).toArray(new HMFlowRank[0]);
        c.rsp(rsp);
    }

    /**
     * A money-flow row's value under a column code as the money page's titles name them: 6 最新,
     * 100-107 the day's 主力, 大单, 超大单 and 散户 净流入 and 净占比, 108/110/112/114 the 3/5/10/20日主力净流入;
     * else (1) 涨幅.
     */
    private double flowColumn(Stock s, HMFlowRank r, int column) {
        HMFlowTrend d = r.fDayMFlowTrend;
        switch (column) {
            case 6:
                return r.fNowPrice;
            case 100:
                return d.fMainMoneyInflow;
            case 101:
                return d.fMainMoneyRatio;
            case 102:
                return d.fLargeInflow;
            case 103:
                return d.fLargeRatio;
            case 104:
                return d.fSuperLargeInflow;
            case 105:
                return d.fSuperLargeRatio;
            case 106:
                return d.fRetailMoneyInflow;
            case 107:
                return d.fRetailMoneyRatio;
            case 108:
                return r.f3DayMFlowTrend.fMainMoneyInflow;
            case 110:
                return r.f5DayMFlowTrend.fMainMoneyInflow;
            case 112:
                return r.f10DayMFlowTrend.fMainMoneyInflow;
            case 114:
                return flow(s, s.bars.length - 20, s.bars.length - 1).fMainMoneyInflow;
            default:
                return r.fChg;
        }
    }

    /** The iNum stocks of the list with the largest and the smallest main inflow of the day. */
    private void moneyFlowTop(TafServer.Call c) {
        HMFRankSimReq req = c.req(new HMFRankSimReq());
        List<HStockRankData> ranked = new ArrayList<>();
        for (Stock s : data.list(req.eStockType, -1)) {
            HStockRankData r = new HStockRankData();
            r.shtSetCode = (short) s.market;
            r.sCode = s.code;
            r.dRankValue = flow(s, s.bars.length - 1, s.bars.length - 1).fMainMoneyInflow;
            ranked.add(r);
        }
        ranked.sort(Comparator.comparingDouble((HStockRankData r) -> r.dRankValue).reversed());
        int n = Math.min(req.iNum > 0 ? req.iNum : 5, ranked.size());
        HMFRankSimpRsp rsp = new HMFRankSimpRsp();
        rsp.vTop = ranked.subList(0, n).toArray(new HStockRankData[0]);
        List<HStockRankData> last = new ArrayList<>(ranked.subList(ranked.size() - n, ranked.size()));
        java.util.Collections.reverse(last);
        rsp.vLast = last.toArray(new HStockRankData[0]);
        c.rsp(rsp);
    }

    /** Stocks by turnover of the day (the amount traded), a page of them, with their change. */
    private void hotStocks(TafServer.Call c) {
        HotStockReq req = c.req(new HotStockReq());
        List<Stock> stocks = ofType(2, -1);
        stocks.sort(Comparator.comparingDouble((Stock s) -> column(s, 5)).reversed());
        int from = Math.min(Math.max(0, req.iOfst), stocks.size());
        int to = req.iWantNum > 0 ? Math.min(stocks.size(), from + req.iWantNum) : stocks.size();
        List<HotStockData> out = new ArrayList<>();
        for (Stock s : stocks.subList(from, to)) {
            HotStockData d = new HotStockData();
            d.shtMarket = (short) s.market;
            d.sCode = s.code;
            d.sName = s.name;
            d.dZdf = round(change(s) * 100, 2);
            // the reason it is hot: its theme (concept block), else its industry
            for (String code : s.blocks) {
                Stock block = data.find(s.market, code);
                if (block != null && (d.sReason.isEmpty() || block.type == 7)) {
                    d.sReason = block.name;
                }
            }
            // the days it has held its place (holdDayNum): the days in a row, up to the last, on which
            // no more A shares traded a larger amount than on the last
            int days = 0;
            for (int place = -1; days < s.bars.length; days++) {
                double[] own = s.bars[s.bars.length - 1 - days];
                int above = 0;
                for (Stock t : stocks) {
                    int i = t.bars.length - 1 - days;
                    above += i >= 0 && t.bars[i][4] * t.bars[i][3] > own[4] * own[3] ? 1 : 0;
                }
                if (place >= 0 && above > place) {
                    break;
                }
                place = place < 0 ? above : place;
            }
            d.mFiled = new HashMap<>();
            d.mFiled.put("holdDayNum", (double) days);
            out.add(d);
        }
        HotStockRsp rsp = new HotStockRsp();
        rsp.vData = out.toArray(new HotStockData[0]);
        c.rsp(rsp);
    }

    /**
     * The market's breadth at the close for each trend asked for: 1 stocks up and down, 2 their
     * spread over change buckets, 13 the turnover of the two markets against the day before.
     */
    private void marketTrend(TafServer.Call c) {
        FMarketTrendReq req = c.req(new FMarketTrendReq());
        List<Stock> stocks = ofType(2, -1);
        int[] time = {p(data.periods(1))};
        List<FMarketTrendData> out = new ArrayList<>();
        for (FTrendDataType type : req.vecType != null ? req.vecType : new FTrendDataType[0]) {
            FMarketTrendData d = new FMarketTrendData();
            d.iDate = lastDate();
            if (type.eTrend == 1) {
                FZDCurrent zd = new FZDCurrent();
                for (Stock s : stocks) {
                    zd.iUpNum += change(s) > 0 ? 1 : 0;
                    zd.iDownNum += change(s) < 0 ? 1 : 0;
                }
                zd.dRatio = zd.iDownNum > 0 ? round((double) zd.iUpNum / zd.iDownNum, 2) : zd.iUpNum;
                d.stZD = new FZDTrend();
                d.stZD.vecTime = time;
                d.stZD.vecData = new FZDCurrent[]{zd};
            } else if (type.eTrend == 12) {
                d.stZDFenBuNew = spreadByPercent(stocks, time);
            } else if (type.eTrend == 4) {
                d.stZTProfit = profitTrend(stocks);
            } else if (type.eTrend == 6) {
                d.stOpenBoard = boardTrend(stocks);
            } else if (type.eTrend == 2) {
                FZDFenBuCurrent f = new FZDFenBuCurrent();
                for (Stock s : stocks) {
                    double pct = change(s) * 100;
                    if (pct >= 9.9) f.iZTNum++;
                    else if (pct > 8) f.iZPer8Num++;
                    else if (pct > 6) f.iZPer6Num++;
                    else if (pct > 5) f.iZPer5Num++;
                    else if (pct > 4) f.iZPer4Num++;
                    else if (pct > 2) f.iZPer2Num++;
                    else if (pct >= 0) f.iZPer0Num++;
                    else if (pct > -2) f.iDPer0Num++;
                    else if (pct > -4) f.iDPer2Num++;
                    else if (pct > -5) f.iDPer4Num++;
                    else if (pct > -6) f.iDPer5Num++;
                    else if (pct > -8) f.iDPer6Num++;
                    else if (pct > -9.9) f.iDPer8Num++;
                    else f.iDTNum++;
                }
                d.stZDFenBu = new FZDFenBuTrend();
                d.stZDFenBu.vecTime = time;
                d.stZDFenBu.vecData = new FZDFenBuCurrent[]{f};
            } else if (type.eTrend == 13) {
                FMarketPriceVolCurrent v = new FMarketPriceVolCurrent();
                for (Stock s : stocks) {
                    int i = s.bars.length - 1;
                    double today = s.bars[i][4] * s.bars[i][3];
                    double before = i > 0 ? s.bars[i - 1][4] * s.bars[i - 1][3] : today;
                    v.dRealSHSZAmout += today;
                    v.dPreTotalSHSZAmout += before;
                    if (s.market == 1) {
                        v.dCurrentSHAmout += today;
                        v.dPreTotalSHAmout += before;
                    }
                }
                v.dPreSHSZAmout = v.dPreTotalSHSZAmout;
                v.dPreSHAmout = v.dPreTotalSHAmout;
                v.dPredictSHSZAmout = v.dRealSHSZAmout;
                v.dChgSHSZAmout = v.dRealSHSZAmout - v.dPreTotalSHSZAmout;
                d.stMktPriceVol = new FMarketPriceVolTrend();
                d.stMktPriceVol.vecTime = time;
                d.stMktPriceVol.vecData = new FMarketPriceVolCurrent[]{v};
            } else if (type.eTrend == 14) {
                d.stNHFound = northTrend(type.eDate);
            }
            out.add(d);
        }
        FMarketTrendVecRsp rsp = new FMarketTrendVecRsp();
        rsp.vecData = out.toArray(new FMarketTrendData[0]);
        c.rsp(rsp);
    }

    /** The close of the last session, hhmm. */
    private static int p(int[][] periods) {
        return periods[periods.length - 1][1];
    }

    // ---- themes (the concept blocks) and labels ----

    private SimHq simHq(Stock s) {
        HSimHq q = hq(s).stSimHq;
        SimHq sim = new SimHq();
        sim.fNowPrice = q.fNowPrice;
        sim.fChgValue = q.fChgValue;
        sim.fChgRatio = q.fChgRatio;
        return sim;
    }

    private PlateInfo plate(Stock block) {
        PlateInfo p = new PlateInfo();
        p.sPlateCode = block.code;
        p.sName = block.name;
        p.iMarket = block.market;
        p.sParentName = block.parent != null ? block.parent : "";
        ServerData.News event = data.event(block.code);
        if (event != null) {
            p.sDriveEventTitle = event.title;
            p.iDriveEventTime = (int) AppHandlers.seconds(event);
        }
        p.stSimHq = simHq(block);
        return p;
    }

    private com.velrodor.taf.protocol.DataCenter.StockInfo stockInfo(Stock s) {
        com.velrodor.taf.protocol.DataCenter.StockInfo info = new com.velrodor.taf.protocol.DataCenter.StockInfo();
        info.sStockCode = s.code;
        info.iMarket = s.market;
        info.sName = s.name;
        info.stSimHq = simHq(s);
        return info;
    }

    /** Members of a block, the best change first. */
    private List<Stock> byChange(List<Stock> stocks) {
        List<Stock> list = new ArrayList<>(stocks);
        list.sort(Comparator.comparingDouble(this::change).reversed());
        return list;
    }

    /** The themes by change, a page of them, each with its leading members when asked for. */
    private void themes(TafServer.Call c) {
        GetThemeListReq req = c.req(new GetThemeListReq());
        List<Stock> themes = byChange(data.list(2, -1));
        int from = Math.min(Math.max(0, req.iOffset), themes.size());
        int to = req.iLimit > 0 ? Math.min(themes.size(), from + req.iLimit) : themes.size();
        List<TopThemeInfo> out = new ArrayList<>();
        for (Stock theme : themes.subList(from, to)) {
            TopThemeInfo info = new TopThemeInfo();
            info.stData = plate(theme);
            if (req.stNeedStock != null && req.stNeedStock.iNeedStock != 0) {
                List<Stock> members = byChange(data.members(theme.code));
                int n = req.stNeedStock.iCount > 0 ? Math.min(req.stNeedStock.iCount, members.size()) : members.size();
                info.vStockList = members.subList(0, n).stream().map(this::stockInfo)
                        .toArray(com.velrodor.taf.protocol.DataCenter.StockInfo[]::new);
            }
            out.add(info);
        }
        GetThemeListRsp rsp = new GetThemeListRsp();
        rsp.vThemeList = out.toArray(new TopThemeInfo[0]);
        c.rsp(rsp);
    }

    /** Each stock's themes and, when asked for, its industry and its region, keyed "0" + market + "00" + code. */
    private void themesOfStocks(TafServer.Call c) {
        GetThemeListByStockReq req = c.req(new GetThemeListByStockReq());
        GetThemeListByStockRsp rsp = new GetThemeListByStockRsp();
        rsp.mData = new HashMap<>();
        rsp.mIndustryPlate = new HashMap<>();
        rsp.mAreaPlate = new HashMap<>();
        for (StockParam p : req.vStockParam != null ? req.vStockParam : new StockParam[0]) {
            Stock s = data.find(p.iMarket, p.sStockCode);
            if (s == null) {
                continue;
            }
            String key = "0" + p.iMarket + "00" + p.sStockCode;
            List<RelThemeInfo> themes = new ArrayList<>();
            for (String code : s.blocks) {
                Stock block = data.find(s.market, code);
                if (block.type == 7) {
                    RelThemeInfo info = new RelThemeInfo();
                    info.stData = plate(block);
                    themes.add(info);
                } else if (req.iGetIndustryPlate != 0 && block.type == 6) {
                    rsp.mIndustryPlate.put(key, plate(block));
                } else if (req.iGetAreaPlate != 0 && block.type == 8) {
                    rsp.mAreaPlate.put(key, plate(block));
                }
            }
            rsp.mData.put(key, themes.toArray(new RelThemeInfo[0]));
        }
        c.rsp(rsp);
    }

    /** The members of each theme asked for, the best change first. */
    private void themeStocks(TafServer.Call c) {
        GetStockListByThemeReq req = c.req(new GetStockListByThemeReq());
        GetStockListByThemeRsp rsp = new GetStockListByThemeRsp();
        rsp.mData = new HashMap<>();
        for (String code : req.vPlateCodeList != null ? req.vPlateCodeList : new String[0]) {
            rsp.mData.put(code, byChange(data.members(code)).stream().map(this::stockInfo)
                    .toArray(com.velrodor.taf.protocol.DataCenter.StockInfo[]::new));
        }
        c.rsp(rsp);
    }

    /** A label for each block of the stock, named after it (market type 2 is market 1, else 0). */
    private void labels(TafServer.Call c) {
        StockLabelReq req = c.req(new StockLabelReq());
        List<StockLabel> out = new ArrayList<>();
        for (Stock s : data.all()) {
            if (s.code.equals(req.sSecCode) && (req.iMktTypePar <= 0 || s.market == (req.iMktTypePar == 2 ? 1 : 0))) {
                for (String code : s.blocks) {
                    StockLabel label = new StockLabel();
                    label.sSecCode = s.code;
                    label.sSecShortName = s.name;
                    label.sStockLabel = data.find(s.market, code).name;
                    out.add(label);
                }
                break;
            }
        }
        StockLabelRsp rsp = new StockLabelRsp();
        rsp.vStockLabel = out.toArray(new StockLabel[0]);
        c.rsp(rsp);
    }

    // ---- levels, auction, chips, picks ----

    /** The orders waiting at the best bid and ask of the quote, a hundred shares apart. */
    private void orderQueue(TafServer.Call c) {
        HOrderQueueReq req = c.req(new HOrderQueueReq());
        HExHq ex = hq(stock(req.stHeader, req.sCode)).stExHq;
        HOrderQueueRsp rsp = new HOrderQueueRsp();
        rsp.vOrderData = new HOrderQueue[]{queue(ex.vBuyp[0], ex.vBuyv[0], true), queue(ex.vSellp[0], ex.vSellv[0], false)};
        c.rsp(rsp);
    }

    private static HOrderQueue queue(double price, long volume, boolean buy) {
        HOrderQueue q = new HOrderQueue();
        q.dPrice = price;
        q.lVolume = volume;
        q.bBuySell = buy;
        List<HOrderItem> orders = new ArrayList<>();
        for (long left = volume, size = 100; left > 0; size = size * 3 % 5000 + 100) {
            HOrderItem item = new HOrderItem();
            item.lVolume = Math.min(left, size);
            left -= item.lVolume;
            orders.add(item);
        }
        q.vOrder = orders.toArray(new HOrderItem[0]);
        q.lOrderNum = q.vOrder.length;
        return q;
    }

    /** The volume at each level of the quote; the largest bid is the support, the largest ask the obstruction. */
    private void priceOrder(TafServer.Call c) {
        HPriceOrderReq req = c.req(new HPriceOrderReq());
        HExHq ex = hq(stock(req.stHeader, req.sCode)).stExHq;
        HPriceOrderRsp rsp = new HPriceOrderRsp();
        rsp.vBuyOrder = levels(ex.vBuyp, ex.vBuyv);
        rsp.vSellOrder = levels(ex.vSellp, ex.vSellv);
        rsp.stSum = new HPriceSum();
        rsp.stSum.support = largest(rsp.vBuyOrder);
        rsp.stSum.obstruction = largest(rsp.vSellOrder);
        c.rsp(rsp);
    }

    private static HOrderQueuePrice[] levels(double[] prices, long[] volumes) {
        HOrderQueuePrice[] out = new HOrderQueuePrice[prices.length];
        for (int i = 0; i < prices.length; i++) {
            out[i] = new HOrderQueuePrice();
            out[i].dPrice = prices[i];
            out[i].lSumVol = volumes[i];
            out[i].lBigVol = volumes[i] / 3;
        }
        return out;
    }

    private static HPriceVolInfo largest(HOrderQueuePrice[] levels) {
        HPriceVolInfo info = new HPriceVolInfo();
        for (HOrderQueuePrice level : levels) {
            if (level.lSumVol > info.lVol) {
                info.dPrice = level.dPrice;
                info.lVol = level.lSumVol;
            }
        }
        return info;
    }

    /**
     * The call auction of the last day, 9:15 to 9:25 a minute apart: the matched price moves from
     * the close before to the open, the matched volume grows to the first minute's.
     */
    private void auction(TafServer.Call c) {
        HRtminAuctionReq req = c.req(new HRtminAuctionReq());
        Stock s = stock(req.stHeader, req.sCode);
        int i = s.bars.length - 1;
        double pre = data.preClose(s, i);
        double open = s.bars[i][0];
        long volume = data.day(s, i).get(0).volume;
        List<HRTMinDataAuc> out = new ArrayList<>();
        for (int k = 0; k <= 10; k++) {
            HRTMinDataAuc a = new HRTMinDataAuc();
            a.shtTime = (915 + k) * 100;
            a.fNow = round(pre + (open - pre) * k / 10, s.precise);
            a.lVol = volume * k / 10;
            a.lUmVol = volume * (10 - k) / 20;
            a.shtDir = (short) (a.fNow >= pre ? 1 : 2);
            out.add(a);
        }
        HRtminAuctionRsp rsp = new HRtminAuctionRsp();
        rsp.iDate = lastDate();
        rsp.vRTMinAuc = out.toArray(new HRTMinDataAuc[0]);
        c.rsp(rsp);
    }

    /**
     * The chip distribution at the close of a day (the last when none is given) for iNum days up
     * to it: the volume of the bars before it, spread evenly over each bar's range, the older bars
     * weighing less by the turnover since, in a hundred price steps.
     */
    private void chips(TafServer.Call c) {
        CYQReq req = c.req(new CYQReq());
        Stock s = data.find(req.shtMarket, req.sCode);
        if (s == null) {
            throw new IllegalArgumentException("No stock " + req.sCode);
        }
        int[] dates = data.barDates(s.bars.length);
        int last = data.barIndex(s, req.iDate);
        List<CYQDataByDate> out = new ArrayList<>();
        for (int d = Math.max(0, last - Math.max(1, req.iNum) + 1); d <= last && d >= 0; d++) {
            double lo = Double.MAX_VALUE;
            double hi = 0;
            for (int i = 0; i <= d; i++) {
                lo = Math.min(lo, s.bars[i][2]);
                hi = Math.max(hi, s.bars[i][1]);
            }
            double step = Math.max((hi - lo) / 100, Math.pow(10, -s.precise));
            double[] chips = new double[(int) ((hi - lo) / step) + 1];
            double keep = 1;
            for (int i = d; i >= 0; i--) {
                double[] b = s.bars[i];
                int from = (int) ((b[2] - lo) / step);
                int to = Math.min(chips.length - 1, (int) ((b[1] - lo) / step));
                for (int k = from; k <= to; k++) {
                    chips[k] += keep * b[4] / (to - from + 1);
                }
                keep *= s.floatShares > 0 ? Math.max(0.1, 1 - b[4] / (double) s.floatShares) : 0.97;
            }
            double close = s.bars[d][3];
            double total = 0;
            double below = 0;
            double cost = 0;
            List<PriceVolume> list = new ArrayList<>();
            for (int k = 0; k < chips.length; k++) {
                PriceVolume pv = new PriceVolume();
                pv.fPrice = round(lo + k * step, s.precise);
                pv.fVolume = Math.round(chips[k]);
                list.add(pv);
                total += chips[k];
                below += pv.fPrice <= close ? chips[k] : 0;
                cost += pv.fPrice * chips[k];
            }
            CYQDataByDate day = new CYQDataByDate();
            day.sDate = String.valueOf(dates[d]);
            day.dClosePrice = close;
            day.stData = new CYQData();
            day.stData.vChip = list.toArray(new PriceVolume[0]);
            day.stData.fAvgCost = total > 0 ? round(cost / total, s.precise) : close;
            day.stData.fEarningRatio = total > 0 ? round(below / total * 100, 2) : 0;
            out.add(day);
        }
        CYQRsp rsp = new CYQRsp();
        rsp.vData = out.toArray(new CYQDataByDate[0]);
        c.rsp(rsp);
    }

    /**
     * The signals of the Level-2 strategy index types 21-24 (the row fields the app reads for its
     * strategy tabs 0-18, app.log2.BrokerType): a pick carries each signal of its type, 2
     * (established) or 1, and its minute of the day (time), by its type's rule on its last day's
     * minutes: 21 (多一赢狐) the day's high, 2 on a close at or above the open; 22 (多一尾赢) the low of
     * the last 30 minutes, 2 on a close at or above the price they began at; 23 (黄金眼) the day's low,
     * 2 on a close in the upper half of the day's range; 24 (盘口扫盘) the steepest one-minute rise, 2 on
     * a close at or above its price; with its last close before that day (PriceYesterday), the day's
     * high (High) and its change (RiseNow, a fraction).
     */
    private static final String[][] STRATEGY_SIGNALS = {
            {"DXYJ", "CXZJ", "DXZJ", "YDSM", "RDJJ"}, {"ZLCJ", "ZLZD", "DBJJ", "ZJZX", "JCDL"},
            {"YZGW", "SZLD", "FJLD", "DDLD", "ZZLD"}, {"CPYJ", "JSCP", "FZJJ", "ZJBD"}};

    /**
     * The watch-list's AI 诊股 scores (aidiagnosis getGeneralCoreBatch): for each share asked that the data
     * file holds (no index, type 5), the share, in points of 100, of its last 20 daily bars that closed above the bar before.
     */
    private void diagnosis(TafServer.Call c) {
        GeneralCoreReq req = c.req(new GeneralCoreReq());
        List<GeneralCore> out = new ArrayList<>();
        for (StockInfo info : req.stockInfos != null ? req.stockInfos : new StockInfo[0]) {
            Stock s = data.find(info.market, info.stockCode);
            if (s == null || s.bars.length < 2 || s.type == 5) {
                continue;
            }
            int from = Math.max(1, s.bars.length - 20);
            int up = 0;
            for (int i = from; i < s.bars.length; i++) {
                up += s.bars[i][3] > s.bars[i - 1][3] ? 1 : 0;
            }
            out.add(new GeneralCore(info.stockCode, info.market, Math.round(100f * up / (s.bars.length - from))));
        }
        c.rsp(new GeneralCoreRsp(0, "", out.toArray(new GeneralCore[0])));
    }

    /**
     * The picks of each index type asked for: the A shares, the best change first, iNum of them; the Level-2 data lists
     * by the day's main net that way (15 and 17 in, 16 and 18 out, the most first), only the stocks it moved so.
     */
    private void picks(TafServer.Call c) {
        SGetIndexByDateReq req = c.req(new SGetIndexByDateReq());
        SIndexListRsp rsp = new SIndexListRsp();
        rsp.mData = new HashMap<>();
        List<Stock> shares = byChange(ofType(2, -1));
        // each share's main net of the day, worked out once for the Level-2 lists that ask for it
        Map<Stock, Double> main = new HashMap<>();
        for (int type : req.eType != null ? req.eType : new int[0]) {
            List<Stock> stocks = new ArrayList<>(shares);
            if (type >= 15 && type <= 18) {
                int way = type % 2 == 1 ? 1 : -1;
                stocks.forEach(s -> main.computeIfAbsent(s, k -> flow(k, k.bars.length - 1, k.bars.length - 1).fMainMoneyInflow));
                stocks.sort(Comparator.comparingDouble((Stock s) -> way * main.get(s)).reversed());
                stocks.removeIf(s -> way * main.get(s) <= 0);
            }
            if (req.iNum > 0 && stocks.size() > req.iNum) {
                stocks = stocks.subList(0, req.iNum);
            }
            SIndexNew index = new SIndexNew();
            index.iTotalStkNum = stocks.size();
            index.iInStkNum = stocks.size();
            index.vData = stocks.stream().map(s -> {
                SIndexDataNew d = new SIndexDataNew();
                d.shtMarket = (short) s.market;
                d.sCode = s.code;
                d.sName = s.name;
                d.iDate = lastDate();
                d.mField = new HashMap<>();
                d.mField.put("fChgRatio", round(change(s) * 100, 2));
                if (type >= 21 && type <= 24) {
                    double[] bar = s.bars[s.bars.length - 1];
                    List<Tick> day = data.day(s, s.bars.length - 1);
                    List<Tick> from = type == 22 ? day.subList(Math.max(0, day.size() - 30), day.size()) : day;
                    int steep = 1;
                    for (int k = 2; k < day.size(); k++) {
                        steep = day.get(k).price - day.get(k - 1).price > day.get(steep).price - day.get(steep - 1).price ? k : steep;
                    }
                    Comparator<Tick> price = Comparator.comparingDouble(t -> t.price);
                    Tick at = type == 21 ? Collections.max(from, price) : type < 24 ? Collections.min(from, price) : day.get(steep);
                    boolean held = type == 21 ? bar[3] >= bar[0] : type == 22 ? bar[3] >= from.get(0).price
                            : type == 23 ? 2 * bar[3] >= bar[1] + bar[2] : bar[3] >= at.price;
                    for (String signal : STRATEGY_SIGNALS[type - 21]) {
                        d.mField.put(signal, held ? 2.0 : 1.0);
                    }
                    d.mField.put("time", (double) at.minute);
                    d.mField.put("PriceYesterday", data.preClose(s, s.bars.length - 1));
                    d.mField.put("High", bar[1]);
                    d.mField.put("RiseNow", round(change(s), 4));
                } else if (type >= 15 && type <= 20) {
                    level2Fields(s, type, d.mField);
                }
                return d;
            }).toArray(SIndexDataNew[]::new);
            rsp.mData.put(type, index);
        }
        c.rsp(rsp);
    }

    /**
     * The row fields of the Level-2 data lists (as app.log2.BrokerType reads them), from the last
     * day's minutes, the money split as {@link #flow} splits it: all carry PriceNow and RiseNow (a
     * fraction); 15/16 (eye: attack, retreat) the orders XL, volume QD of the minutes moving that
     * way and the main net XG; 17/18 (fund) the main net ZJQD and the main (ZLZB) and retail (SHZB)
     * net in percent of the amount; 19/20 (lightning: up, down) the time (hhmm) of the largest
     * one-minute move that way, KNLS 1 when the day closed that way, the count of such minutes and
     * four ratings 0-5 (share of such minutes, of their volume, the day's change, the money moving
     * that way).
     */
    private void level2Fields(Stock s, int type, Map<String, Double> f) {
        List<Tick> day = data.day(s, s.bars.length - 1);
        boolean up = type % 2 == 1;
        int n = 0;
        long volume = 0;
        long allVolume = 0;
        double in = 0;
        double out = 0;
        double best = -1;
        int time = day.get(0).minute;
        for (int k = 1; k < day.size(); k++) {
            Tick t = day.get(k);
            double move = t.price - day.get(k - 1).price;
            in += move > 0 ? t.amount : 0;
            out += move < 0 ? t.amount : 0;
            allVolume += t.volume;
            if (up ? move > 0 : move < 0) {
                n++;
                volume += t.volume;
                if (Math.abs(move) > best) {
                    best = Math.abs(move);
                    time = t.minute;
                }
            }
        }
        double total = Math.max(1, in + out);
        double[] bar = s.bars[s.bars.length - 1];
        f.put("PriceNow", bar[3]);
        f.put("RiseNow", round(change(s), 4));
        if (type <= 16) {
            f.put("XL", (double) n);
            f.put("QD", (double) volume);
            f.put("XG", (double) Math.round((in - out) * 0.65));
        } else if (type <= 18) {
            f.put("ZJQD", (double) Math.round((in - out) * 0.65));
            f.put("ZLZB", round((in - out) * 0.65 / total * 100, 2));
            f.put("SHZB", round((in - out) * 0.35 / total * 100, 2));
        } else {
            f.put("time", (double) (time / 60 * 100 + time % 60));
            f.put("KNLS", (up ? bar[3] >= bar[0] : bar[3] < bar[0]) ? 1.0 : 0.0);
            f.put("count", (double) n);
            f.put("TJSD", (double) Math.round(5.0 * n / Math.max(1, day.size() - 1)));
            f.put("CJQD", (double) Math.round(5.0 * volume / Math.max(1, allVolume)));
            f.put("TJNL", (double) Math.min(5, Math.round(Math.abs(change(s)) * 100)));
            f.put("TJZL", (double) Math.round(5 * (up ? in : out) / total));
        }
    }

    // ---- the stock-pool preview (买卖点) ----

    /**
     * The stock-pool preview (ic_index stockPoolPreviewBatch: the watch-list's 买卖点 tags, the home
     * page's add-to-watch-list popup), one SIndexNew per type asked: a share is in a type's pool from
     * the day it closes above the mean close of the w days before (its buy point; w 5 for 341, 10 for
     * 358, else 20) to the day it closes at or below it (its sell point). ePreviewType 1 answers the
     * shares asked ("market|code"; no index, type 5), 0 the A shares in the pool, the newest buy first.
     */
    private void poolPreview(TafServer.Call c) {
        StockPoolPreviewBatchReq req = c.req(new StockPoolPreviewBatchReq());
        List<Stock> asked = new ArrayList<>();
        for (String key : req.ePreviewType == 1 && req.vStock != null ? req.vStock : new String[0]) {
            String[] mc = key.split("\\|");
            Stock s = mc.length == 2 ? data.find(Integer.parseInt(mc[0]), mc[1]) : null;
            if (s != null && s.bars.length > 0 && s.type != 5) {
                asked.add(s);
            }
        }
        List<StockPoolPreviewRsp> out = new ArrayList<>();
        for (IndexBusTypeInfo type : req.vType != null ? req.vType : new IndexBusTypeInfo[0]) {
            int w = type.iType == 341 ? 5 : type.iType == 358 ? 10 : 20;
            List<SIndexDataNew> rows = new ArrayList<>();
            for (Stock s : req.ePreviewType == 1 ? asked : ofType(2, -1)) {
                SIndexDataNew d = poolRow(s, w, type.iType == 341);
                if (req.ePreviewType == 1 || d.mField.getOrDefault("B", 0.0) > 0) {
                    rows.add(d);
                }
            }
            if (req.ePreviewType != 1) {
                rows.sort(Comparator.comparingDouble(d -> d.mField.get("days")));
            }
            SIndexNew index = new SIndexNew();
            index.vData = rows.toArray(new SIndexDataNew[0]);
            index.iTotalStkNum = rows.size();
            index.iInStkNum = (int) rows.stream().filter(d -> d.mField.getOrDefault("B", 0.0) > 0).count();
            index.iOutStkNum = index.iTotalStkNum - index.iInStkNum;
            JceOutput os = new JceOutput();
            index.writeTo(os);
            StockPoolPreviewRsp one = new StockPoolPreviewRsp();
            one.eBusType = 2;
            one.iType = type.iType;
            one.data = os.toByteArray();
            out.add(one);
        }
        StockPoolPreviewBatchRsp rsp = new StockPoolPreviewBatchRsp();
        rsp.vData = out.toArray(new StockPoolPreviewRsp[0]);
        c.rsp(rsp);
    }

    /**
     * A stock's row of a pool of window w, by its last buy or sell point (none: no fields): iDate and
     * signalPrice that point's date and close, B 1 (a buy) or S 1 (a sell), in or out 1 when it is the
     * last day's, days the trading days since it (1 on its day), holdDayNum the days in the pool (up
     * to the last, or to the sell), rangeRise the change since it (a fraction); with more (341) also
     * gjb the highest close since over the point's less 1, htb the last close under that high less 1
     * and tag 1 for a buy, 2 for a sell.
     */
    private SIndexDataNew poolRow(Stock s, int w, boolean more) {
        SIndexDataNew d = new SIndexDataNew();
        d.shtMarket = (short) s.market;
        d.sCode = s.code;
        d.sName = s.name;
        d.mField = new HashMap<>();
        boolean in = false;
        int point = -1;
        int buy = -1;
        for (int i = w; i < s.bars.length; i++) {
            double mean = 0;
            for (int k = i - w; k < i; k++) {
                mean += s.bars[k][3] / w;
            }
            if (s.bars[i][3] > mean != in) {
                in = !in;
                point = i;
                buy = in ? i : buy;
            }
        }
        if (point < 0) {
            return d;
        }
        int last = s.bars.length - 1;
        double close = s.bars[point][3];
        d.iDate = data.barDates(s.bars.length)[point];
        d.mField.put("B", in ? 1.0 : 0.0);
        d.mField.put("S", in ? 0.0 : 1.0);
        d.mField.put("in", in && point == last ? 1.0 : 0.0);
        d.mField.put("out", !in && point == last ? 1.0 : 0.0);
        d.mField.put("days", (double) (last - point + 1));
        d.mField.put("holdDayNum", (double) (in ? last - buy + 1 : point - buy));
        d.mField.put("signalPrice", close);
        d.mField.put("rangeRise", round(s.bars[last][3] / close - 1, 4));
        if (more) {
            double high = close;
            for (int i = point; i <= last; i++) {
                high = Math.max(high, s.bars[i][3]);
            }
            d.mField.put("gjb", round(high / close - 1, 4));
            d.mField.put("htb", round(s.bars[last][3] / high - 1, 4));
            d.mField.put("tag", in ? 1.0 : 2.0);
        }
        return d;
    }

    // ---- order sizes (DDE) ----

    /**
     * The money of each minute of the last day by order size (type 100, the time its minute of the
     * day, as the charts read it), or of each day (the K-line types, the time that day's start in
     * seconds since 1970, this machine's zone), split as {@link #flow} splits it: a rising minute's
     * amount counts in, a falling one's out. The page counts back from the newest.
     */
    private void minuteFlows(TafServer.Call c) {
        HStockDDZReq req = c.req(new HStockDDZReq());
        Stock s = stock(req.stHeader, req.sCode);
        boolean days = req.eType != 100;
        int[] dates = data.barDates(s.bars.length);
        List<HDDZData> out = new ArrayList<>();
        for (int i = days ? 0 : s.bars.length - 1; i < s.bars.length; i++) {
            List<Tick> day = data.day(s, i);
            HDDZData d = null;
            for (int k = 1; k < day.size(); k++) {
                Tick t = day.get(k);
                if (d == null || !days) {
                    d = new HDDZData();
                    d.iTime = days ? (int) ServerData.toDate(dates[i]).atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond() : t.minute;
                    d.stMfAmt = new HTolMoneyFlow();
                    out.add(d);
                }
                addFlow(d.stMfAmt, Math.signum(t.price - day.get(k - 1).price), t.amount, true);
            }
        }
        int end = Math.max(0, out.size() - Math.max(0, req.shtStartxh));
        int from = req.shtWantNum > 0 ? Math.max(0, end - req.shtWantNum) : 0;
        HStockDDZRsp rsp = new HStockDDZRsp();
        rsp.vDDZData = out.subList(from, end).toArray(new HDDZData[0]);
        c.rsp(rsp);
    }

    /**
     * The order-size figures of a stock: DDX the large orders' net inflow, DDY the small ones',
     * as a share (percent) of the float value, over the day, 5 and 60 days (what the bars hold);
     * DDZ the large orders' share of the day's turnover, DDF the DDX of the day before.
     */
    private HDDERank dde(Stock s) {
        int last = s.bars.length - 1;
        double value = Math.max(1, s.floatShares) * s.bars[last][3];
        HDDERank r = new HDDERank();
        HStockHq hq = hq(s);
        r.shtSetcode = (short) s.market;
        r.sCode = s.code;
        r.sName = s.name;
        r.fNowPrice = hq.stSimHq.fNowPrice;
        r.fChg = hq.stSimHq.fChgRatio;
        r.fTurnoverRate = hq.stExHq.fTurnoverRate;
        HMFlowTrend day = flow(s, last, last);
        r.fDDX = round(day.fMainMoneyInflow / value * 100, 3);
        r.fDDY = round(day.fRetailMoneyInflow / value * 100, 3);
        r.fDDZ = round(day.fMainMoneyRatio, 3);
        r.fDDF = round(flow(s, last - 1, last - 1).fMainMoneyInflow / value * 100, 3);
        r.fDDX5 = round(flow(s, last - 4, last).fMainMoneyInflow / value * 100, 3);
        r.fDDY5 = round(flow(s, last - 4, last).fRetailMoneyInflow / value * 100, 3);
        r.fDDX60 = round(flow(s, last - 59, last).fMainMoneyInflow / value * 100, 3);
        r.fDDY60 = round(flow(s, last - 59, last).fRetailMoneyInflow / value * 100, 3);
        return r;
    }

    /**
     * The A shares of market 0 or 1, or the stocks of another list id, ranked by the column code the
     * DDE page gives its titles (6 最新, 25-32 DDX, DDY, DDZ, DDF, 5日DDX, 5日DDY, 60日DDX, 60日DDY;
     * else (1) 涨幅), paged.
     */
    private void ddeRank(TafServer.Call c) {
        HDDERankReq req = c.req(new HDDERankReq());
        List<HDDERank> list = new ArrayList<>();
        for (Stock s : req.shtDomain == 0 || req.shtDomain == 1 ? ofType(2, req.shtDomain) : data.list(req.shtDomain, -1)) {
            list.add(dde(s));
        }
        if (req.eSort == 1 || req.eSort == 2) {
            Comparator<HDDERank> by = Comparator.comparingDouble(r -> ddeColumn(r, req.eColumn));
            list.sort(req.eSort == 1 ? by : by.reversed());
        }
        int from = Math.min(Math.max(0, req.shtStartxh), list.size());
        int to = req.shtWantNum > 0 ? Math.min(list.size(), from + req.shtWantNum) : list.size();
        HDDERankRsp rsp = new HDDERankRsp();
        rsp.vDDERank = list.subList(from, to).toArray(new HDDERank[0]);
        c.rsp(rsp);
    }

    private static double ddeColumn(HDDERank r, int column) {
        double[] values = {r.fDDX, r.fDDY, r.fDDZ, r.fDDF, r.fDDX5, r.fDDY5, r.fDDX60, r.fDDY60};
        return column == 6 ? r.fNowPrice : column >= 25 && column <= 32 ? values[column - 25] : r.fChg;
    }

    /** A stock's DDE figures of data, as {@link #dde(Stock)} gives them, for the older quote server (its 自选 DDE). */
    static HDDERank dde(ServerData data, Stock s) {
        return new MarketHandlers(null, data).dde(s);
    }

    private void ddeOfStocks(TafServer.Call c) {
        HStockDDEBatchReq req = c.req(new HStockDDEBatchReq());
        List<HDDERank> list = new ArrayList<>();
        for (HStockUnique u : req.vStock != null ? req.vStock : new HStockUnique[0]) {
            Stock s = data.find(u.shtSetcode, u.sCode);
            if (s != null) {
                list.add(dde(s));
            }
        }
        HStockDDEBatchRsp rsp = new HStockDDEBatchRsp();
        rsp.vStockDDE = list.toArray(new HDDERank[0]);
        c.rsp(rsp);
    }

    // ---- leading blocks (hq_garlazo) ----

    /**
     * The leading blocks of a day (iDate, 0 the last bar's; none on a day without a bar): each block (typed by its block
     * type) at the minute (HHMMSS) it came to lead all blocks by change, one a minute, as the trend chart labels its line.
     */
    private void leadBlocks(TafServer.Call c) {
        com.velrodor.taf.protocol.GarlaZo.FLeadBlkReq req = c.req(new com.velrodor.taf.protocol.GarlaZo.FLeadBlkReq());
        List<SLeadBlkInfo> list = new ArrayList<>();
        // each block's day and close before, made once: the lead is asked for at every minute (the blocks' bars share days)
        int i = data.barIndex(data.blocks.get(0), req.iDate);
        List<List<Tick>> days = new ArrayList<>();
        double[] pre = new double[data.blocks.size()];
        for (Stock b : i < 0 ? new ArrayList<Stock>() : data.blocks) {
            pre[days.size()] = data.preClose(b, i);
            days.add(data.day(b, i));
        }
        List<Tick> ticks = days.isEmpty() ? new ArrayList<>() : days.get(0);
        for (int k = 0; k < ticks.size(); k++) {
            int at = k;
            Stock b = data.blocks.get(IntStream.range(0, days.size()).boxed()
                    .max(Comparator.comparingDouble(j -> rise(days.get(j), pre[j], at))).get());
            if (list.isEmpty() || !list.get(list.size() - 1).sCode.equals(b.code)) {
                SLeadBlkInfo info = new SLeadBlkInfo();
                info.sName = b.name;
                info.sCode = b.code;
                info.iMarket = b.market;
                info.eType = b.type;
                info.iTime = (ticks.get(k).minute / 60 * 100 + ticks.get(k).minute % 60) * 100;
                info.iDate = data.barDates(b.bars.length)[i];
                list.add(info);
            }
        }
        FLeadBlkRsp rsp = new FLeadBlkRsp();
        rsp.vecData = list.toArray(new SLeadBlkInfo[0]);
        c.rsp(rsp);
    }

    /**
     * A page of the theme changes of a day (iDate, 0 the last bar's; none on a day without a bar) of a type (eType, 0
     * all), the newest first: each block's steepest five minutes up (3 快速拉升) and down (4 快速下跌) where they moved it
     * 0.2% of the close before, and the first minute a member reached 9.5% up (5 涨停); each at its minute (HHMMSS) with
     * the block's change then and its iBlkLeadStockNum members that had moved most its way by then.
     */
    private void blockChanges(TafServer.Call c) {
        FBlkChangesReq req = c.req(new FBlkChangesReq());
        List<SBlockChange> changes = new ArrayList<>();
        for (Stock b : data.blocks) {
            int i = data.barIndex(b, req.iDate);
            if (i < 0) {
                continue;
            }
            List<Tick> ticks = data.day(b, i);
            double up = 0.002 * data.preClose(b, i);
            double down = -up;
            int[] at = {-1, -1, -1};
            for (int k = 5; k < ticks.size(); k++) {
                double move = ticks.get(k).price - ticks.get(k - 5).price;
                if (move >= up) {
                    up = move;
                    at[0] = k;
                }
                if (move <= down) {
                    down = move;
                    at[1] = k;
                }
            }
            for (Stock m : data.members(b.code)) {
                List<Tick> own = data.day(m, i);
                double pre = data.preClose(m, i);
                for (int k = 0; k < ticks.size() && (at[2] < 0 || k < at[2]); k++) {
                    if (rise(own, pre, k) >= 0.095) {
                        at[2] = k;
                    }
                }
            }
            for (int t = 0; t < 3; t++) {
                if (at[t] >= 0 && (req.eType == 0 || req.eType == t + 3)) {
                    changes.add(blockChange(b, i, at[t], t + 3, req.iBlkLeadStockNum));
                }
            }
        }
        changes.sort(Comparator.comparingInt((SBlockChange ch) -> ch.iTime).reversed());
        int from = Math.min(Math.max(0, req.iPos), changes.size());
        int to = req.iWantNum > 0 ? Math.min(changes.size(), from + req.iWantNum) : changes.size();
        FBlkChangesRsp rsp = new FBlkChangesRsp();
        rsp.vecData = changes.subList(from, to).toArray(new SBlockChange[0]);
        c.rsp(rsp);
    }

    /** A change of a type of block b at minute k of bar i, with its leads members that had moved most its way by then. */
    private SBlockChange blockChange(Stock b, int i, int k, int type, int leads) {
        SBlockChange ch = new SBlockChange();
        ch.sName = b.name;
        ch.sCode = b.code;
        ch.shtMarket = (short) b.market;
        ch.fRise = round(riseAt(b, i, k) * 100, 2);
        ch.eType = type;
        int minute = data.day(b, i).get(k).minute;
        ch.iTime = (minute / 60 * 100 + minute % 60) * 100;
        ch.iDate = data.barDates(b.bars.length)[i];
        ch.sCopywriting = b.name + " " + (ch.fRise >= 0 ? "+" : "") + ch.fRise + "%";
        List<Stock> members = data.members(b.code);
        members.sort(Comparator.comparingDouble(m -> (type == 4 ? 1 : -1) * riseAt(m, i, k)));
        ch.vLeadStocks = members.subList(0, Math.min(Math.max(0, leads), members.size())).stream().map(m -> {
            SStocksInfo info = new SStocksInfo();
            info.iMarket = m.market;
            info.sCode = m.code;
            info.sName = m.name;
            info.fRise = round(riseAt(m, i, k) * 100, 2);
            return info;
        }).toArray(SStocksInfo[]::new);
        return ch;
    }

    /** The change of s at minute k of bar i against the close before. */
    private double riseAt(Stock s, int i, int k) {
        return rise(data.day(s, i), data.preClose(s, i), k);
    }

    /** The change at minute k of a day's ticks (its last minute past their end) against the close before, pre. */
    private static double rise(List<Tick> ticks, double pre, int k) {
        return ticks.get(Math.min(k, ticks.size() - 1)).price / pre - 1;
    }

    // ---- stock pools (hq_garlazo) ----

    /**
     * A page (iBeg, iWantNum) of the shares of a pool, the best change first: the limit-up pools
     * (0, 1, 2, 7) hold those up 9.5% or more, the limit-down pools (8, 9) those down as much (the
     * worst first), every other pool the rising shares.
     */
    private void stockPool(TafServer.Call c) {
        FStockPoolReq req = c.req(new FStockPoolReq());
        int pool = req.eStockType;
        List<Stock> shares = new ArrayList<>();
        for (Stock s : byChange(data.stocks)) {
            double ch = change(s);
            if (s.type == 2 && (pool == 0 || pool == 1 || pool == 2 || pool == 7 ? ch >= 0.095
                    : pool == 8 || pool == 9 ? ch <= -0.095 : ch > 0)) {
                shares.add(s);
            }
        }
        if (pool == 8 || pool == 9) {
            Collections.reverse(shares);
        }
        int from = Math.min(Math.max(0, req.iBeg), shares.size());
        int to = req.iWantNum > 0 ? Math.min(shares.size(), from + req.iWantNum) : shares.size();
        FStockPoolRsp rsp = new FStockPoolRsp();
        rsp.iDate = lastDate();
        rsp.iSize = shares.size();
        rsp.vecStock = shares.subList(from, to).stream().map(s -> {
            FZDStockInfo info = new FZDStockInfo();
            double[] bar = s.bars[s.bars.length - 1];
            info.iMarket = s.market;
            info.sCode = s.code;
            info.dNowPrice = bar[3];
            info.dChgRatio = round(change(s) * 100, 2);
            info.bIsZt = change(s) >= 0.095;
            info.dTotalMarketValue = bar[3] * s.shares;
            info.dFloatValue = bar[3] * s.floatShares;
            // its strong run (X天Y板): the days it rose in a row up to the last, and the limit-ups among them
            info.stBoard = new FBoardPeriod();
            for (int i = s.bars.length - 1; i > 0 && s.bars[i][3] > s.bars[i - 1][3]; i--) {
                info.stBoard.iStrongWeakNum++;
                info.stBoard.iZDTNum += s.bars[i][3] >= s.bars[i - 1][3] * 1.095 ? 1 : 0;
            }
            return info;
        }).toArray(FZDStockInfo[]::new);
        c.rsp(rsp);
    }

    // ---- market overview (rzrq, sshk_connect, xsjj_server) ----

    /** The stocks of a type in a market (any when market < 0), as the data file lists them. */
    private List<Stock> ofType(int type, int market) {
        List<Stock> out = new ArrayList<>();
        for (Stock s : data.stocks) {
            if (s.type == type && (market < 0 || s.market == market)) {
                out.add(s);
            }
        }
        return out;
    }

    /** The A shares of a market class: 1 Shanghai, 3 Shenzhen (as the connect types), 2 and 4 Hong Kong, else both. */
    private List<Stock> classStocks(int marketClass) {
        if (marketClass == 1 || marketClass == 3) {
            return ofType(2, marketClass == 1 ? 1 : 0);
        }
        if (marketClass == 2 || marketClass == 4) {
            return ofType(2, 16);
        }
        List<Stock> both = ofType(2, 1);
        both.addAll(ofType(2, 0));
        return both;
    }

    /**
     * The margin balance of the last iPageSize trading days, newest first: the share of the
     * overview's marginRatio of the float value of the A shares of the market class (1 Shanghai,
     * 3 Shenzhen, else both) at each close, with the close of the market's composite index
     * (Shanghai's for both markets).
     */
    private void marginBalance(TafServer.Call c) {
        RzrqSummaryInfoReq req = c.req(new RzrqSummaryInfoReq());
        List<Stock> stocks = classStocks(req.iMktClsPar == 1 || req.iMktClsPar == 3 ? req.iMktClsPar : 0);
        Stock index = ofType(5, req.iMktClsPar == 3 ? 0 : 1).get(0);
        int[] dates = data.barDates(index.bars.length);
        int n = Math.min(req.iPageSize > 0 ? req.iPageSize : 30, dates.length);
        RzrqSummaryInfoRsp rsp = new RzrqSummaryInfoRsp();
        rsp.vRzrqSummaryList = new RzrqSummaryInfo[n];
        for (int k = 0; k < n; k++) {
            int d = dates.length - 1 - k;
            double value = 0;
            for (Stock s : stocks) {
                value += s.floatShares * s.bars[d][3];
            }
            RzrqSummaryInfo info = new RzrqSummaryInfo();
            info.iTradeDate = dates[d];
            info.sBuyBalance = String.valueOf(Math.round(value * data.overview.marginRatio));
            info.fClosePrice = index.bars[d][3];
            rsp.vRzrqSummaryList[k] = info;
        }
        c.rsp(rsp);
    }

    /** The net money flow of the stocks' minutes of bar i back from the last (-1 the last bar), a rising minute's amount in, a falling one's out. */
    private double[] netFlow(List<Stock> stocks, int n, int back) {
        double[] net = new double[n];
        for (Stock s : stocks) {
            List<Tick> ticks = data.day(s, s.bars.length + back);
            for (int k = 1; k < ticks.size() && k < n; k++) {
                net[k] += Math.signum(ticks.get(k).price - ticks.get(k - 1).price) * ticks.get(k).amount;
            }
        }
        return net;
    }

    /**
     * The north-bound (1 Shanghai, 3 Shenzhen) or south-bound (2, 4 Hong Kong) net buying of the
     * last trading day, minute by minute and summed up from the open: the overview's northShare
     * of the net money flow of the market's A shares (a rising minute's amount in, a falling
     * one's out); the time is the minute of that day in seconds since 1970 (this machine's zone).
     */
    private void northBound(TafServer.Call c) {
        SSHKMoneyFlowReq req = c.req(new SSHKMoneyFlowReq());
        List<SSHKMoneyFlow> out = new ArrayList<>();
        LocalDate day = ServerData.toDate(lastDate());
        for (int type : req.E_MktTypes != null ? req.E_MktTypes : new int[0]) {
            int market = type == 1 ? 1 : type == 3 ? 0 : 16;
            List<Integer> minutes = data.minutes(market);
            double[] net = netFlow(classStocks(type), minutes.size(), -1);
            double sum = 0;
            for (int k = 0; k < net.length; k++) {
                sum += net[k] * data.overview.northShare;
                SSHKMoneyFlow f = new SSHKMoneyFlow();
                f.iMktType = type;
                f.fMoneyFlow = Math.round(sum);
                f.iPubTime = (int) day.atTime(minutes.get(k) / 60, minutes.get(k) % 60)
                        .atZone(java.time.ZoneId.systemDefault()).toEpochSecond();
                out.add(f);
            }
        }
        SSHKMoneyFlowRsp rsp = new SSHKMoneyFlowRsp();
        rsp.vSSHKMoneyFlow = out.toArray(new SSHKMoneyFlow[0]);
        c.rsp(rsp);
    }

    /**
     * The share unlocks of the ten trading days from the last bar's on, one entry a day (yyyyMMdd,
     * the value in 100 million at the last close); the sum of them, and its change in percent
     * against the ten trading days before.
     */
    private void unlocks(TafServer.Call c) {
        c.req(new GetJjzlListReq());
        double[] value = new double[20];
        for (ServerData.Unlock u : data.overview.unlocks) {
            String[] key = u.stock.split(":");
            Stock s = data.find(Integer.parseInt(key[0]), key[1]);
            if (s != null && u.day >= -10 && u.day < 10) {
                value[u.day + 10] += u.shares * s.bars[s.bars.length - 1][3] / 1e8;
            }
        }
        GetJjzlListRsp rsp = new GetJjzlListRsp();
        rsp.vList = new Jjzl[10];
        double sum = 0;
        double before = 0;
        for (int k = 0; k < 10; k++) {
            before += value[k];
            sum += value[k + 10];
            rsp.vList[k] = new Jjzl();
            rsp.vList[k].sListDate = String.valueOf(data.tradeDay(k));
            rsp.vList[k].sSumPrice = String.format(java.util.Locale.US, "%.2f", value[k + 10]);
        }
        rsp.sSumPrice = String.format(java.util.Locale.US, "%.2f亿", sum);
        rsp.sRingRatio = before > 0 ? String.format(java.util.Locale.US, "%.2f", (sum - before) / before * 100) : "0";
        c.rsp(rsp);
    }

    /**
     * The market analysis of the last trading day: its date, the overview's word for the share of
     * the A shares that rose (the mood with the largest threshold not above it) and that share.
     */
    private void analysis(TafServer.Call c) {
        c.req(new DPFXReq());
        List<Stock> stocks = classStocks(0);
        long up = stocks.stream().filter(s -> change(s) > 0).count();
        int percent = stocks.isEmpty() ? 0 : (int) Math.round(up * 100.0 / stocks.size());
        int best = -1;
        DPFXRsp rsp = new DPFXRsp();
        rsp.stDPFXInfo = new DPFXInfo();
        for (Map.Entry<String, String> mood : data.overview.moods.entrySet()) {
            int least = Integer.parseInt(mood.getKey());
            if (least <= percent && least > best) {
                best = least;
                rsp.stDPFXInfo.sTitle = mood.getValue();
            }
        }
        rsp.stDPFXInfo.sDate = ServerData.toDate(lastDate()).format(java.time.format.DateTimeFormatter.ofPattern("MM-dd"));
        rsp.stDPFXInfo.sPercent = percent + "%";
        c.rsp(rsp);
    }

    // ---- Level-2 big orders (ic_index dxjlByDate) ----

    /**
     * The A shares' big orders of the last day by type: 2 the super large ones, 3 the main force
     * (super large and large), else all; split as {@link #flow} splits the money, a rising
     * minute's share buying and a falling one's selling, each such minute one order. Only stocks
     * with orders, the largest net buying first; the change is a fraction.
     */
    private void bigOrders(TafServer.Call c) {
        SGetDxjlByDateReq req = c.req(new SGetDxjlByDateReq());
        double share = req.eType == 2 ? 0.35 : req.eType == 3 ? 0.65 : 1;
        List<SShortLineData> out = new ArrayList<>();
        List<Double> net = new ArrayList<>();
        for (Stock s : classStocks(0)) {
            List<Tick> day = data.day(s, s.bars.length - 1);
            int buys = 0;
            int sells = 0;
            double[] buy = new double[2];
            double[] sell = new double[2];
            for (int k = 1; k < day.size(); k++) {
                Tick t = day.get(k);
                double sign = Math.signum(t.price - day.get(k - 1).price);
                if (sign > 0) {
                    buys++;
                    buy[0] += t.amount * share;
                    buy[1] += t.volume * share;
                } else if (sign < 0) {
                    sells++;
                    sell[0] += t.amount * share;
                    sell[1] += t.volume * share;
                }
            }
            if (buys + sells == 0) {
                continue;
            }
            SShortLineData d = new SShortLineData();
            d.shtMarket = (short) s.market;
            d.sCode = s.code;
            d.sName = s.name;
            d.mField = new HashMap<>();
            d.mField.put("PriceNow", String.valueOf(s.bars[s.bars.length - 1][3]));
            d.mField.put("RiseNow", String.valueOf(round(change(s), 4)));
            d.mField.put("buyTimes", String.valueOf(buys));
            d.mField.put("buyTotal", String.valueOf(Math.round(buy[0])));
            d.mField.put("buyVolume", String.valueOf(Math.round(buy[1])));
            d.mField.put("sellTimes", String.valueOf(sells));
            d.mField.put("sellTotal", String.valueOf(Math.round(sell[0])));
            d.mField.put("sellVolume", String.valueOf(Math.round(sell[1])));
            int i = 0;
            while (i < net.size() && net.get(i) >= buy[0] - sell[0]) {
                i++;
            }
            net.add(i, buy[0] - sell[0]);
            out.add(i, d);
        }
        SGetDxjlByDateRsp rsp = new SGetDxjlByDateRsp();
        rsp.vData = out.toArray(new SShortLineData[0]);
        c.rsp(rsp);
    }

    // ---- watch-list quotes (optStockHqEx) ----

    /** The main money flow of the last minutes of the last day, split and its ratio taken as {@link #flow} does. */
    private double[] minuteFlow(List<Tick> day, int minutes) {
        double net = 0;
        double total = 0;
        for (int k = Math.max(1, day.size() - minutes); k < day.size(); k++) {
            Tick t = day.get(k);
            double sign = Math.signum(t.price - day.get(k - 1).price);
            net += sign * t.amount * 0.65;
            total += t.amount;
        }
        return new double[]{Math.round(net), total > 0 ? round(net / (2 * total) * 100, 2) : 0};
    }

    /** The change in percent over the last n bars (to the close before them). */
    private double changeOver(Stock s, int n) {
        int last = s.bars.length - 1;
        double base = data.preClose(s, Math.max(0, last - n + 1));
        return round((s.bars[last][3] - base) / base * 100, 2);
    }

    /**
     * The quotes of the watch-list's stocks at the close of their last bar, with the money flows of
     * the day, of 3 and 5 days and of the last 3 to 60 minutes, the volume ratio to the 5 days
     * before, the order imbalance of the levels, the changes over 5, 10, 20 (month), 60 (season)
     * bars and the year; the day's minutes from iStartPos when bRtMin.
     */
    private void watchListQuotes(TafServer.Call c) {
        OptStockHqExReq req = c.req(new OptStockHqExReq());
        List<OptStockHqEx> out = new ArrayList<>();
        for (HStockUnique u : req.vStock != null ? req.vStock : new HStockUnique[0]) {
            Stock s = data.find(u.shtSetcode, u.sCode);
            if (s == null) {
                continue;
            }
            HStockHq hq = hq(s);
            HMFlowRank rank = flowRank(s);
            int last = s.bars.length - 1;
            OptStockHqEx q = new OptStockHqEx();
            q.shtSetcode = (short) s.market;
            q.sCode = s.code;
            q.sName = s.name;
            q.precise = (byte) s.precise;
            q.bTransactionStatus = hq.stExHq.bTransactionStatus;
            q.fNowPrice = hq.stSimHq.fNowPrice;
            q.fChgValue = hq.stSimHq.fChgValue;
            q.fChg = hq.stSimHq.fChgRatio;
            q.fTurnoverRate = hq.stExHq.fTurnoverRate;
            q.dOpen = hq.stSimHq.fOpen;
            q.dHigh = hq.stSimHq.fHigh;
            q.dLow = hq.stSimHq.fLow;
            q.dPreClose = hq.stSimHq.fClose;
            q.lVolume = hq.stSimHq.lVolume;
            q.dAmount = hq.stSimHq.fAmount;
            q.fZhenfu = hq.stSimHq.fZhenfu;
            q.fDayMainMoneyInflow = rank.fDayMFlowTrend.fMainMoneyInflow;
            q.fDayMainMoneyRatio = rank.fDayMFlowTrend.fMainMoneyRatio;
            q.f3DayMainMoneyInflow = rank.f3DayMFlowTrend.fMainMoneyInflow;
            q.f3DayMainMoneyRatio = rank.f3DayMFlowTrend.fMainMoneyRatio;
            q.f5DayMainMoneyInflow = rank.f5DayMFlowTrend.fMainMoneyInflow;
            q.f5DayMainMoneyRatio = rank.f5DayMFlowTrend.fMainMoneyRatio;
            List<Tick> day = data.day(s, last);
            double[][] windows = {minuteFlow(day, 3), minuteFlow(day, 5), minuteFlow(day, 10), minuteFlow(day, 30), minuteFlow(day, 60)};
            q.f3MinMainMoneyInflow = windows[0][0];
            q.f3MinMainMoneyRatio = windows[0][1];
            q.f5MinMainMoneyInflow = windows[1][0];
            q.f5MinMainMoneyRatio = windows[1][1];
            q.f10MinMainMoneyInflow = windows[2][0];
            q.f10MinMainMoneyRatio = windows[2][1];
            q.f30MinMainMoneyInflow = windows[3][0];
            q.f30MinMainMoneyRatio = windows[3][1];
            q.f60MinMainMoneyInflow = windows[4][0];
            q.f60MinMainMoneyRatio = windows[4][1];
            double before = 0;
            for (int d = Math.max(0, last - 5); d < last; d++) {
                before += s.bars[d][4] / Math.min(5, last);
            }
            q.fLiangBi = before > 0 ? round(s.bars[last][4] / before, 2) : 0;
            long bid = 0;
            long ask = 0;
            for (int k = 0; k < 5; k++) {
                bid += hq.stExHq.vBuyv[k];
                ask += hq.stExHq.vSellv[k];
            }
            q.fWeibi = bid + ask > 0 ? round((bid - ask) * 100.0 / (bid + ask), 2) : 0;
            q.f5DayChg = changeOver(s, 5);
            q.f10DayChg = changeOver(s, 10);
            q.f20DayChg = changeOver(s, 20);
            q.fMonthChg = changeOver(s, 20);
            q.fSeasonChg = changeOver(s, 60);
            int[] dates = data.barDates(s.bars.length);
            int inYear = 0;
            while (inYear < dates.length && dates[dates.length - 1 - inYear] / 10000 == dates[dates.length - 1] / 10000) {
                inYear++;
            }
            q.fThisYearChg = changeOver(s, inYear);
            q.leadBlock = leadBlock(s);
            if (req.bRtMin) {
                HRTMinData[] minutes = minuteData(s, last, Math.max(0, req.iStartPos));
                q.vRTMinData = new HRTMinDataSimp[minutes.length];
                for (int k = 0; k < minutes.length; k++) {
                    q.vRTMinData[k] = new HRTMinDataSimp();
                    q.vRTMinData[k].shtMinute = minutes[k].shtMinute;
                    q.vRTMinData[k].fNow = minutes[k].fNow;
                    q.vRTMinData[k].fAverage = minutes[k].fAverage;
                }
            }
            out.add(q);
        }
        OptStockHqExRsp rsp = new OptStockHqExRsp();
        rsp.vOptStockHqEx = out.toArray(new OptStockHqEx[0]);
        c.rsp(rsp);
    }

    /**
     * The north-bound net buying trend (the overview's northShare of the A shares' net money flow,
     * in 10 thousand yuan: the panel shows the values with one fixed unit): eDate 0 the last day
     * minute by minute (time the minute of the day), summed from the open (dNetBuyDiff the day's so far);
     * else the last 60 trading days (time yyyymmdd), each day's total with its change against the
     * day before. dNetBuy is the net buying negated: the app turns its sign (MarketDataConverter).
     */
    private FNHFoundTrend northTrend(int eDate) {
        List<Stock> stocks = classStocks(0);
        List<FNHFoundCurrent> points = new ArrayList<>();
        if (eDate == 0) {
            List<Integer> minutes = data.minutes(1);
            double[] net = netFlow(stocks, minutes.size(), -1);
            double sum = 0;
            for (int k = 0; k < net.length; k++) {
                FNHFoundCurrent p = new FNHFoundCurrent();
                p.iTime = minutes.get(k);
                sum += round(net[k] * data.overview.northShare / 1e4, 2);
                // the day's net buying so far, which the panel tells of the last point: dNetBuyDiff as its
                // 净买入, dNetBuy negated as the app reads it back (its 净流入 and the chart)
                p.dNetBuyDiff = round(sum, 2);
                p.dNetBuy = -p.dNetBuyDiff;
                points.add(p);
            }
        } else {
            int days = Math.min(60, stocks.isEmpty() ? 0 : stocks.get(0).bars.length);
            int[] dates = data.barDates(days);
            double before = 0;
            for (int d = 0; d < days; d++) {
                double total = 0;
                for (double minute : netFlow(stocks, data.minutes(1).size(), d - days)) {
                    total += minute;
                }
                FNHFoundCurrent p = new FNHFoundCurrent();
                p.iTime = dates[d];
                double day = round(total * data.overview.northShare / 1e4, 2);
                p.dNetBuy = -day;
                p.dNetBuyDiff = d > 0 ? round(day - before, 2) : 0;
                before = day;
                points.add(p);
            }
        }
        FNHFoundTrend trend = new FNHFoundTrend();
        trend.vecTime = points.stream().mapToInt(p -> p.iTime).toArray();
        trend.vecData = points.toArray(new FNHFoundCurrent[0]);
        return trend;
    }

    // ---- breadth by percent, money-making effect and limit boards (hq_garlazo marketTrendVec 12, 4, 6) ----

    /** The A shares at the close by whole percent of change (under the market key 40): limit up/down at 9.9 %. */
    private FZDFenBuNewTrend spreadByPercent(List<Stock> stocks, int[] time) {
        FZDFenBuNewCurrent f = new FZDFenBuNewCurrent();
        int[] up = new int[10];
        int[] down = new int[10];
        for (Stock s : stocks) {
            double pct = change(s) * 100;
            f.iZNum += pct > 0 ? 1 : 0;
            f.iDNum += pct < 0 ? 1 : 0;
            if (pct >= 9.9) {
                f.iZTNum++;
            } else if (pct <= -9.9) {
                f.iDTNum++;
            } else {
                (pct >= 0 ? up : down)[(int) Math.floor(Math.abs(pct))]++;
            }
        }
        f.iZPer0Num = up[0]; f.iZPer1Num = up[1]; f.iZPer2Num = up[2]; f.iZPer3Num = up[3]; f.iZPer4Num = up[4];
        f.iZPer5Num = up[5]; f.iZPer6Num = up[6]; f.iZPer7Num = up[7]; f.iZPer8Num = up[8]; f.iZPer9Num = up[9];
        f.iDPer0Num = down[0]; f.iDPer1Num = down[1]; f.iDPer2Num = down[2]; f.iDPer3Num = down[3]; f.iDPer4Num = down[4];
        f.iDPer5Num = down[5]; f.iDPer6Num = down[6]; f.iDPer7Num = down[7]; f.iDPer8Num = down[8]; f.iDPer9Num = down[9];
        FZDFenBuNewTrend t = new FZDFenBuNewTrend();
        t.vecTime = time;
        t.mapData = new HashMap<>();
        t.mapData.put(40, new FZDFenBuNewCurrent[]{f});
        return t;
    }

    /** The session minutes of market 1 as HHMM. */
    private int[] sessionTimes() {
        return data.minutes(1).stream().mapToInt(m -> m / 60 * 100 + m % 60).toArray();
    }

    /**
     * The money-making effect through the last day, minute by minute, in percent to the close
     * before: the mean change of the day before's best third of the A shares, of those that rose
     * the day before, of all of them, and of the Shanghai composite.
     */
    private FZTProfitTrend profitTrend(List<Stock> stocks) {
        List<Stock> rose = new ArrayList<>();
        List<Stock> byYesterday = new ArrayList<>(stocks);
        byYesterday.sort(Comparator.comparingDouble((Stock s) -> yesterday(s)).reversed());
        List<Stock> best = byYesterday.subList(0, Math.max(1, byYesterday.size() / 3));
        for (Stock s : stocks) {
            if (yesterday(s) > 0) {
                rose.add(s);
            }
        }
        Stock index = ofType(5, 1).get(0);
        int[] times = sessionTimes();
        FZTProfitTrend t = new FZTProfitTrend();
        t.vecTime = times;
        t.vecData = new FZTProfitCurrent[times.length];
        for (int k = 0; k < times.length; k++) {
            FZTProfitCurrent p = new FZTProfitCurrent();
            p.dZTProfit = meanChange(best, k);
            p.dOneBProfit = meanChange(rose, k);
            p.dChgBProfit = meanChange(stocks, k);
            p.dSHProfit = meanChange(java.util.Collections.singletonList(index), k);
            t.vecData[k] = p;
        }
        return t;
    }

    private double yesterday(Stock s) {
        int i = s.bars.length - 2;
        return (s.bars[i][3] - data.preClose(s, i)) / data.preClose(s, i);
    }

    /** The mean change in percent of the stocks at minute k of the last day. */
    private double meanChange(List<Stock> stocks, int k) {
        double sum = 0;
        for (Stock s : stocks) {
            List<Tick> day = data.day(s, s.bars.length - 1);
            double pre = data.preClose(s, s.bars.length - 1);
            sum += (day.get(Math.min(k, day.size() - 1)).price - pre) / pre * 100;
        }
        return stocks.isEmpty() ? 0 : round(sum / stocks.size(), 2);
    }

    /** Minute by minute through the last day: the A shares at their limit up and those that reached it and left it. */
    private FOpenBoardTrend boardTrend(List<Stock> stocks) {
        int[] times = sessionTimes();
        FOpenBoardTrend t = new FOpenBoardTrend();
        t.vecTime = times;
        t.vecData = new FOpenBoardCurrent[times.length];
        for (int k = 0; k < times.length; k++) {
            t.vecData[k] = new FOpenBoardCurrent();
        }
        for (Stock s : stocks) {
            double limit = round(data.preClose(s, s.bars.length - 1) * 1.1, s.precise);
            List<Tick> day = data.day(s, s.bars.length - 1);
            boolean reached = false;
            for (int k = 0; k < times.length && k < day.size(); k++) {
                boolean at = day.get(k).price >= limit;
                reached |= at;
                t.vecData[k].iZTNum += at ? 1 : 0;
                t.vecData[k].iOpenZTNum += reached && !at ? 1 : 0;
            }
        }
        return t;
    }
}
