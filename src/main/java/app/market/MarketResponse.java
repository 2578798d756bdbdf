/*
 * Holds the decoded result of one market request. It carries the request it answers, a mode fixed
 * at construction, paging counters, a result code, a finished flag and one slot per kind of
 * payload. Payloads are stored through the setters, and readers pull back only the slots that
 * match the request. Slots that are never set stay null, so the getters are marked nullable.
 * Setters keep the given reference as is, so a list changed by its producer after being set
 * changes in the response too.
 */
package app.market;

import android.util.SparseArray;

import androidx.annotation.Nullable;

import app.model.Adjustment;
import app.model.Balance;
import app.model.BrokerQueue;
import app.model.Catalog;
import app.model.ChipInfo;
import app.model.DdeRank;
import app.model.DepthData;
import app.model.ExtraInfo;
import app.model.FundFlowData;
import app.model.Frame;
import model.L2DynamicItem;
import app.model.Kline;
import app.model.Metrics;
import app.model.NamedCount;
import app.model.Notice2;
import app.model.OrderInfo;
import app.model.OrderParam;
import app.model.Profile;
import app.model.QuoteSnapshot;
import app.model.Ranking;
import app.model.Report2;
import app.model.ReportData;
import app.model.Row;
import app.model.SessionData;
import app.model.SettingsGroup;
import app.model.Timing;
import app.model.SignalData;
import app.model.ServiceInfo2;
import app.model.StockDetail;
import app.model.TickData;
import app.model.TimestampInfo;
import app.model.Track;
import app.model.TradeRecord;
import app.model.TradeSummary;
import app.model.ValueLabel;
import model.WarrantGroup;
import app.quote.state.QuoteState;
import com.velrodor.sdk.market.internal.MarketRequest;

import java.util.List;
import java.util.Map;

public final class MarketResponse {
    /**
     * Each payload slot below is null until its setter runs. Nothing in this class checks that a
     * slot matches the request's type.
     */
    private List<WarrantGroup> tickList;
    /**
     * Public, and also writable through setTotal; starts at 0 from the constructor.
     */
    public int total;
    private Ranking finance;
    private List<QuoteSnapshot> analysisList;
    /**
     * Final and public, so the originating request can be read directly and never changes after
     * construction.
     */
    public final MarketRequest source;
    private SignalData header;
    private Map<Short, List<ValueLabel>> categoryMap;
    private List<SettingsGroup> alertList;
    private List<DdeRank> minuteList;
    private List<PayOrder> items;
    private List<Kline> stockList;
    private List<QuoteState> klineList;
    private List<ReportData> klineTypes;
    private Balance status;
    private List<Row> tradingDays;
    private TimestampInfo snapshot;
    private List<Track> detailList;
    private List<SessionData> pageList;
    private List<FundFlowData> blockList;
    private List<TradeRecord> sectionList;
    private List<Notice2> eventList;
    private List<Timing> newsList;
    private List<ServiceInfo2> rankingList;
    private Map<String, List<NamedCount>> codeMap;
    /**
     * Starts at 0; setResultCode overwrites it with no range check.
     */
    private int resultCode;
    private List<DepthData> indexList;
    /**
     * Public like total and starting at 0; setOffset writes this same field.
     */
    public int offset;
    private List<ChipInfo> marketSeries;
    private List<OrderParam> infoList;
    /**
     * SparseArray slots key their lists by a primitive int, so no boxed Integer keys are involved.
     */
    private SparseArray<List<Metrics>> marketMap;
    private TickData statistics;
    private BrokerQueue fundFlow;
    private List<Profile> quoteDetails;
    private Catalog summary;
    private SparseArray<List<Profile>> sectorMap;
    private List<Frame> signalList;
    private SparseArray<List<Report2>> indexQuoteMap;
    private List<Metrics> quoteList;
    private List<Report2> indexQuotes;
    private List<Adjustment> reportList;
    private TradeSummary profile;
    private SparseArray<Report2> indexMap;
    /**
     * False at construction, and only setFinished changes it.
     */
    private boolean finished;
    private List<StockDetail> tradeList;
    private List<ExtraInfo> orderList;
    private List<OrderInfo> boardList;
    /**
     * Fixed by the constructor, with no setter; 0 is the value isDefaultMode tests for.
     */
    private int mode;
    private List<L2DynamicItem> rankList;

    /**
     * Delegates with mode 0, so isDefaultMode is true for responses built this way.
     */
    public MarketResponse(MarketRequest marketRequest) {
        this(marketRequest, 0);
    }

    public boolean isFinished() {
        return this.finished;
    }

    /**
     * True only when the constructor got 0; for a response built with mode 2 it is false.
     */
    public boolean isDefaultMode() {
        return this.mode == 0;
    }

    public void setAnalysisList(List<QuoteSnapshot> list) {
        this.analysisList = list;
    }

    public void setHeader(SignalData signalData) {
        this.header = signalData;
    }

    /**
     * Stores the SparseArray as given. Reading a key that was never put returns null from
     * SparseArray.get, so readers must handle a missing market key.
     */
    public void setMarketMap(SparseArray<List<Metrics>> sparseArray) {
        this.marketMap = sparseArray;
    }

    public void setSectorMap(SparseArray<List<Profile>> sparseArray) {
        this.sectorMap = sparseArray;
    }

    public void setEventList(List<Notice2> list) {
        this.eventList = list;
    }

    public void setFundFlow(BrokerQueue brokerQueue) {
        this.fundFlow = brokerQueue;
    }

    public void setMarketSeries(List<ChipInfo> list) {
        this.marketSeries = list;
    }

    public void setAlertList(List<SettingsGroup> list) {
        this.alertList = list;
    }

    public void setMinuteList(List<DdeRank> list) {
        this.minuteList = list;
    }

    /**
     * This same list also feeds getFirstItem.
     */
    public void setItems(List<PayOrder> list) {
        this.items = list;
    }

    public void setStockList(List<Kline> list) {
        this.stockList = list;
    }

    public void setFinished(boolean z) {
        this.finished = z;
    }

    /**
     * Keys are boxed Short values, so a lookup with an Integer key of the same number will not
     * match; callers must pass a Short.
     */
    public void setCategoryMap(Map<Short, List<ValueLabel>> map) {
        this.categoryMap = map;
    }

    public void setInfoList(List<OrderParam> list) {
        this.infoList = list;
    }

    /**
     * Writes the same public field that callers can also assign directly.
     */
    public void setTotal(int i) {
        this.total = i;
    }

    public void setQuoteDetails(List<Profile> list) {
        this.quoteDetails = list;
    }

    public void setIndexQuotes(List<Report2> list) {
        this.indexQuotes = list;
    }

    /**
     * Like marketMap, each int key maps to a whole list, which is stored without copying.
     */
    public void setIndexQuoteMap(SparseArray<List<Report2>> sparseArray) {
        this.indexQuoteMap = sparseArray;
    }

    public void setQuoteList(List<Metrics> list) {
        this.quoteList = list;
    }

    public void setRankList(List<L2DynamicItem> list) {
        this.rankList = list;
    }

    public void setNewsList(List<Timing> list) {
        this.newsList = list;
    }

    public void setTradingDays(List<Row> list) {
        this.tradingDays = list;
    }

    public void setSnapshot(TimestampInfo timestampInfo) {
        this.snapshot = timestampInfo;
    }

    public void setDetailList(List<Track> list) {
        this.detailList = list;
    }

    @Nullable
    public List<QuoteSnapshot> getAnalysisList() {
        return this.analysisList;
    }

    public void setStatus(Balance balance) {
        this.status = balance;
    }

    @Nullable
    public SignalData getHeader() {
        return this.header;
    }

    public void setBlockList(List<FundFlowData> list) {
        this.blockList = list;
    }

    @Nullable
    public List<ChipInfo> getMarketSeries() {
        return this.marketSeries;
    }

    public void setReportList(List<Adjustment> list) {
        this.reportList = list;
    }

    @Nullable
    public List<SettingsGroup> getAlertList() {
        return this.alertList;
    }

    @Nullable
    public List<DdeRank> getMinuteList() {
        return this.minuteList;
    }

    public void setTickList(List<WarrantGroup> list) {
        this.tickList = list;
    }

    public void setSignalList(List<Frame> list) {
        this.signalList = list;
    }

    /**
     * Returns null both when no items were set and when the list is empty. Otherwise it returns
     * the element at index 0 without removing it.
     */
    @Nullable
    public PayOrder getFirstItem() {
        List<PayOrder> list = this.items;
        if (list == null || list.size() <= 0) {
            return null;
        }
        return this.items.get(0);
    }

    public void setOffset(int i) {
        this.offset = i;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show up in this response.
     */
    @Nullable
    public List<PayOrder> getItems() {
        return this.items;
    }

    public void setProfile(TradeSummary tradeSummary) {
        this.profile = tradeSummary;
    }

    public int getMode() {
        return this.mode;
    }

    public void setFinance(Ranking ranking) {
        this.finance = ranking;
    }

    /**
     * Returns null until setInfoList runs, even though it carries no Nullable mark.
     */
    public List<OrderParam> getInfoList() {
        return this.infoList;
    }

    public void setKlineTypes(List<ReportData> list) {
        this.klineTypes = list;
    }

    @Nullable
    public List<Profile> getQuoteDetails() {
        return this.quoteDetails;
    }

    public void setKlineList(List<QuoteState> list) {
        this.klineList = list;
    }

    @Nullable
    public List<Report2> getIndexQuotes() {
        return this.indexQuotes;
    }

    public void setBoardList(List<OrderInfo> list) {
        this.boardList = list;
    }

    @Nullable
    public List<Metrics> getQuoteList() {
        return this.quoteList;
    }

    /**
     * Maps an int key to a single Report2, unlike indexQuoteMap, which maps each key to a list.
     */
    public void setIndexMap(SparseArray<Report2> sparseArray) {
        this.indexMap = sparseArray;
    }

    @Nullable
    public List<Timing> getNewsList() {
        return this.newsList;
    }

    public void setIndexList(List<DepthData> list) {
        this.indexList = list;
    }

    @Nullable
    public TimestampInfo getSnapshot() {
        return this.snapshot;
    }

    public void setStatistics(TickData tickData) {
        this.statistics = tickData;
    }

    @Nullable
    public List<Track> getDetailList() {
        return this.detailList;
    }

    public void setRankingList(List<ServiceInfo2> list) {
        this.rankingList = list;
    }

    @Nullable
    public Balance getStatus() {
        return this.status;
    }

    public void setPageList(List<SessionData> list) {
        this.pageList = list;
    }

    @Nullable
    public List<FundFlowData> getBlockList() {
        return this.blockList;
    }

    public void setResultCode(int i) {
        this.resultCode = i;
    }

    @Nullable
    public List<Adjustment> getReportList() {
        return this.reportList;
    }

    public void setSectionList(List<TradeRecord> list) {
        this.sectionList = list;
    }

    @Nullable
    public List<Frame> getSignalList() {
        return this.signalList;
    }

    public void setOrderList(List<ExtraInfo> list) {
        this.orderList = list;
    }

    @Nullable
    public TradeSummary getProfile() {
        return this.profile;
    }

    public void setTradeList(List<StockDetail> list) {
        this.tradeList = list;
    }

    @Nullable
    public Ranking getFinance() {
        return this.finance;
    }

    public void setCodeMap(Map<String, List<NamedCount>> map) {
        this.codeMap = map;
    }

    @Nullable
    public List<SessionData> getPageList() {
        return this.pageList;
    }

    public void setSummary(Catalog catalog) {
        this.summary = catalog;
    }

    /**
     * Returns 0 unless setResultCode was called.
     */
    public int getResultCode() {
        return this.resultCode;
    }

    @Nullable
    public List<TradeRecord> getSectionList() {
        return this.sectionList;
    }

    @Nullable
    public List<ExtraInfo> getOrderList() {
        return this.orderList;
    }

    @Nullable
    public List<StockDetail> getTradeList() {
        return this.tradeList;
    }

    /**
     * Sets every scalar field explicitly, although 0 and false are already the Java defaults; all
     * payload slots are left null.
     */
    public MarketResponse(MarketRequest marketRequest, int i) {
        this.finished = false;
        this.resultCode = 0;
        this.total = 0;
        this.offset = 0;
        // The request is stored without a null check.
        this.source = marketRequest;
        this.mode = i;
    }
}
