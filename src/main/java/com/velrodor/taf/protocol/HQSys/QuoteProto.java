/*
 * Groups one final wrapper class per result type under a single outer class. Every nested class
 * extends a matching QuoteAgent response type and adds only a public constructor that hands its
 * int _ret and a typed body straight to the superclass constructor. The body parameter type fixes
 * which struct a given result carries: for example, StockKLineDataRsp takes an HKLineDataRsp,
 * while BatchKLineDataRsp takes an HKLineDataByPeriodRsp. No nested class declares fields or logic
 * of its own, so any state or behaviour comes from the QuoteAgent parent.
 */
package com.velrodor.taf.protocol.HQSys;

/**
 * The results of {@link HqService}'s calls, each one a {@link QuoteAgent} result.
 */
public final class QuoteProto {
    /**
     * Private and empty, so the outer class only serves as a container for the nested types, and
     * code outside QuoteProto cannot create an instance of it.
     */
    private QuoteProto() {
    }

    /**
     * Every nested class below follows this pattern: it is final, has no fields, and has one
     * constructor that forwards both arguments unchanged to super. How _ret and body are kept is
     * therefore decided entirely by the QuoteAgent parent it extends.
     */
    public static final class RelatedAHStockRsp extends QuoteAgent.RelatedAHStockResponse {
        public RelatedAHStockRsp(int _ret, HStockAHRsp body) {
            super(_ret, body);
        }
    }

    public static final class Stock2BlockRsp extends QuoteAgent.Stock2BlockResponse {
        public Stock2BlockRsp(int _ret, HStock2BlockRsp body) {
            super(_ret, body);
        }
    }

    public static final class StockAuctionDataV2Rsp extends QuoteAgent.StockAuctionV2Response {
        public StockAuctionDataV2Rsp(int _ret, HRtminAuctionRsp body) {
            super(_ret, body);
        }
    }

    public static final class StockBaseInfoRsp extends QuoteAgent.StockBaseInfoResponse {
        public StockBaseInfoRsp(int _ret, HStockBaseInfoRsp body) {
            super(_ret, body);
        }
    }

    public static final class StockBrokerQueueRsp extends QuoteAgent.BrokerQueueResponse {
        public StockBrokerQueueRsp(int _ret, HBrokerQueueRsp body) {
            super(_ret, body);
        }
    }

    /**
     * The class and its parent are named with DDE, but the body parameter is HStockDDZRsp;
     * construct it with that exact type.
     */
    public static final class StockDDERsp extends QuoteAgent.StockDDEResponse {
        public StockDDERsp(int _ret, HStockDDZRsp body) {
            super(_ret, body);
        }
    }

    public static final class StockDateMinuteDataRsp extends QuoteAgent.DateMinuteResponse {
        public StockDateMinuteDataRsp(int _ret, HHisMinuteRsp body) {
            super(_ret, body);
        }
    }

    /**
     * Unlike StockDateMinuteDataRsp above, which takes an HHisMinuteRsp, this wrapper takes the
     * batch body HHisMinBatchRsp and extends HisMinuteBatchResponse.
     */
    public static final class StockHisMinuteDataRsp extends QuoteAgent.HisMinuteBatchResponse {
        public StockHisMinuteDataRsp(int _ret, HHisMinBatchRsp body) {
            super(_ret, body);
        }
    }

    public static final class StockHqRsp extends QuoteAgent.StockHqResponse {
        public StockHqRsp(int _ret, HStockHqRsp body) {
            super(_ret, body);
        }
    }

    public static final class StockKLineDataRsp extends QuoteAgent.KLineResponse {
        public StockKLineDataRsp(int _ret, HKLineDataRsp body) {
            super(_ret, body);
        }
    }

    /**
     * The two money-rank wrappers take different bodies: HMFlowRankRsp here, and HMFRankSimpRsp in
     * StockMoneyRankTopRsp below.
     */
    public static final class StockMoneyRankRsp extends QuoteAgent.MoneyRankResponse {
        public StockMoneyRankRsp(int _ret, HMFlowRankRsp body) {
            super(_ret, body);
        }
    }

    public static final class StockMoneyRankTopRsp extends QuoteAgent.MoneyRankTopResponse {
        public StockMoneyRankTopRsp(int _ret, HMFRankSimpRsp body) {
            super(_ret, body);
        }
    }

    public static final class StockOrderQueueRsp extends QuoteAgent.OrderQueueResponse {
        public StockOrderQueueRsp(int _ret, HOrderQueueRsp body) {
            super(_ret, body);
        }
    }

    public static final class StockPriceAmountRsp extends QuoteAgent.PriceAmountResponse {
        public StockPriceAmountRsp(int _ret, HVolPriceRsp body) {
            super(_ret, body);
        }
    }

    public static final class StockPriceOrderRsp extends QuoteAgent.PriceOrderResponse {
        public StockPriceOrderRsp(int _ret, HPriceOrderRsp body) {
            super(_ret, body);
        }
    }

    public static final class StockQXDataRsp extends QuoteAgent.QXDataResponse {
        public StockQXDataRsp(int _ret, HQXInfoRsp body) {
            super(_ret, body);
        }
    }

    public static final class AHStockListRsp extends QuoteAgent.AHStockListResponse {
        public AHStockListRsp(int _ret, HStockAHListRsp body) {
            super(_ret, body);
        }
    }

    public static final class StockRtMinuteDataRsp extends QuoteAgent.RtMinuteResponse {
        public StockRtMinuteDataRsp(int _ret, HRTMinDataRsp body) {
            super(_ret, body);
        }
    }

    /**
     * Named without the Rsp suffix that most siblings carry, but built the same way, around an
     * HStockDDEBatchRsp body.
     */
    public static final class BatchDDEData extends QuoteAgent.BatchDDEResponse {
        public BatchDDEData(int _ret, HStockDDEBatchRsp body) {
            super(_ret, body);
        }
    }

    public static final class StockTickDataRsp extends QuoteAgent.TickDataResponse {
        public StockTickDataRsp(int _ret, HTickDataRsp body) {
            super(_ret, body);
        }
    }

    public static final class BatchKLineDataRsp extends QuoteAgent.BatchKLineResponse {
        public BatchKLineDataRsp(int _ret, HKLineDataByPeriodRsp body) {
            super(_ret, body);
        }
    }

    public static final class StockTransDataRsp extends QuoteAgent.TransDataResponse {
        public StockTransDataRsp(int _ret, HTransDataRsp body) {
            super(_ret, body);
        }
    }

    public static final class Block2StockRsp extends QuoteAgent.Block2StockResponse {
        public Block2StockRsp(int _ret, HBlock2StockRsp body) {
            super(_ret, body);
        }
    }

    public static final class BlockGradeListRsp extends QuoteAgent.BlockGradeListResponse {
        public BlockGradeListRsp(int _ret, HTsBlockLevelRsp body) {
            super(_ret, body);
        }
    }

    /**
     * Type2StockRsp, Category2StockRsp and CustomType2StockRsp all accept the same HType2StockRsp
     * body. Only their names and the QuoteAgent parent each extends tell them apart, so a body
     * built for one can be passed to any of the three.
     */
    public static final class Type2StockRsp extends QuoteAgent.Type2StockResponse {
        public Type2StockRsp(int _ret, HType2StockRsp body) {
            super(_ret, body);
        }
    }

    public static final class Category2StockRsp extends QuoteAgent.Category2StockResponse {
        public Category2StockRsp(int _ret, HType2StockRsp body) {
            super(_ret, body);
        }
    }

    public static final class CustomType2StockRsp extends QuoteAgent.CustomType2StockResponse {
        public CustomType2StockRsp(int _ret, HType2StockRsp body) {
            super(_ret, body);
        }
    }

    public static final class WarrantRelatedStockRsp extends QuoteAgent.WarrantRelatedStockResponse {
        public WarrantRelatedStockRsp(int _ret, HWarrantHkRsp body) {
            super(_ret, body);
        }
    }

    public static final class XSBFXStockListRsp extends QuoteAgent.XSBFXStockListResponse {
        public XSBFXStockListRsp(int _ret, HFXDataRsp body) {
            super(_ret, body);
        }
    }

    public static final class DDERankDataRsp extends QuoteAgent.DDERankResponse {
        public DDERankDataRsp(int _ret, HDDERankRsp body) {
            super(_ret, body);
        }
    }

    public static final class XSBYYStockListRsp extends QuoteAgent.XSBYYStockListResponse {
        public XSBYYStockListRsp(int _ret, HYYDataRsp body) {
            super(_ret, body);
        }
    }

    public static final class DXJLRsp extends QuoteAgent.DXJLResponse {
        public DXJLRsp(int _ret, HDxjlRsp body) {
            super(_ret, body);
        }
    }

    /**
     * Like BatchDDEData, this wrapper lacks the Rsp suffix; its body is an HFutureNameListRsp.
     */
    public static final class FutureNameList extends QuoteAgent.FutureNameListResponse {
        public FutureNameList(int _ret, HFutureNameListRsp body) {
            super(_ret, body);
        }
    }

    public static final class HKWarrantRsp extends QuoteAgent.HKWarrantResponse {
        public HKWarrantRsp(int _ret, HHkWarrantRsp body) {
            super(_ret, body);
        }
    }

    public static final class MarketStatusRsp extends QuoteAgent.MarketStatusResponse {
        public MarketStatusRsp(int _ret, HRegStatusRsp body) {
            super(_ret, body);
        }
    }

    /**
     * The body type OptStockHqExRsp is the only body type in this class without the H prefix.
     */
    public static final class OptStockRsp extends QuoteAgent.OptStockResponse {
        public OptStockRsp(int _ret, OptStockHqExRsp body) {
            super(_ret, body);
        }
    }

    public static final class OptionBaseInfoRsp extends QuoteAgent.OptionBaseInfoResponse {
        public OptionBaseInfoRsp(int _ret, HOptionBaseInfoRsp body) {
            super(_ret, body);
        }
    }

    public static final class OptionStockListRsp extends QuoteAgent.OptionStockListResponse {
        public OptionStockListRsp(int _ret, HOptionStockRsp body) {
            super(_ret, body);
        }
    }

    /**
     * The list-named wrapper extends OptionUnderlyingListResponse but carries a dict-named struct,
     * HOptionUnderlyingDictRsp.
     */
    public static final class OptionUnderlyingListRsp extends QuoteAgent.OptionUnderlyingListResponse {
        public OptionUnderlyingListRsp(int _ret, HOptionUnderlyingDictRsp body) {
            super(_ret, body);
        }
    }
}
