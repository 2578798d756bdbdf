/*
 * Groups one small result holder per quote call. Each nested class keeps an int return code and
 * one typed response body, both final and set once by its constructor. The holders do no decoding
 * or checking: whatever code and body they are built with, a null body included, is exposed
 * through the public fields unchanged. Some body types repeat: HType2StockRsp sits behind three
 * holders, which stay distinct classes so a caller can tell those results apart by type alone.
 */
package com.velrodor.taf.protocol.HQSys;

/**
 * Results of the quote servant's calls: the return code of the answer and its body (null when
 * the answer has none). {@link QuoteProto} holds them under the names the calls return.
 */
public class QuoteAgent {
    public static class RelatedAHStockResponse {
        /**
         * Return code as passed in; the holder does not interpret it.
         */
        public final int _ret;
        public final HStockAHRsp body;

        /**
         * Takes both values as given with no null check on body; every holder below follows the
         * same pattern.
         */
        public RelatedAHStockResponse(int _ret, HStockAHRsp body) {
            this._ret = _ret;
            this.body = body;
        }
    }

    public static class Stock2BlockResponse {
        public final int _ret;
        public final HStock2BlockRsp body;

        public Stock2BlockResponse(int _ret, HStock2BlockRsp body) {
            this._ret = _ret;
            this.body = body;
        }
    }

    public static class StockAuctionV2Response {
        public final int _ret;
        public final HRtminAuctionRsp body;

        public StockAuctionV2Response(int _ret, HRtminAuctionRsp body) {
            this._ret = _ret;
            this.body = body;
        }
    }

    public static class StockBaseInfoResponse {
        public final int _ret;
        public final HStockBaseInfoRsp body;

        public StockBaseInfoResponse(int _ret, HStockBaseInfoRsp body) {
            this._ret = _ret;
            this.body = body;
        }
    }

    public static class BrokerQueueResponse {
        public final int _ret;
        public final HBrokerQueueRsp body;

        public BrokerQueueResponse(int _ret, HBrokerQueueRsp body) {
            this._ret = _ret;
            this.body = body;
        }
    }

    /**
     * Wraps HStockDDZRsp. BatchDDEResponse and DDERankResponse carry their own body types,
     * HStockDDEBatchRsp and HDDERankRsp, so the three are not interchangeable.
     */
    public static class StockDDEResponse {
        public final int _ret;
        public final HStockDDZRsp body;

        public StockDDEResponse(int _ret, HStockDDZRsp body) {
            this._ret = _ret;
            this.body = body;
        }
    }

    /**
     * Wraps HHisMinuteRsp. The batch variant uses HHisMinBatchRsp and RtMinuteResponse uses
     * HRTMinDataRsp, so each minute result needs its own holder.
     */
    public static class DateMinuteResponse {
        public final int _ret;
        public final HHisMinuteRsp body;

        public DateMinuteResponse(int _ret, HHisMinuteRsp body) {
            this._ret = _ret;
            this.body = body;
        }
    }

    public static class HisMinuteBatchResponse {
        public final int _ret;
        public final HHisMinBatchRsp body;

        public HisMinuteBatchResponse(int _ret, HHisMinBatchRsp body) {
            this._ret = _ret;
            this.body = body;
        }
    }

    public static class StockHqResponse {
        public final int _ret;
        public final HStockHqRsp body;

        public StockHqResponse(int _ret, HStockHqRsp body) {
            this._ret = _ret;
            this.body = body;
        }
    }

    /**
     * Wraps HKLineDataRsp. BatchKLineResponse uses a different body type, HKLineDataByPeriodRsp,
     * so single and batch results cannot be passed for each other.
     */
    public static class KLineResponse {
        public final int _ret;
        public final HKLineDataRsp body;

        public KLineResponse(int _ret, HKLineDataRsp body) {
            this._ret = _ret;
            this.body = body;
        }
    }

    /**
     * Wraps HMFlowRankRsp, while MoneyRankTopResponse wraps the different HMFRankSimpRsp.
     */
    public static class MoneyRankResponse {
        public final int _ret;
        public final HMFlowRankRsp body;

        public MoneyRankResponse(int _ret, HMFlowRankRsp body) {
            this._ret = _ret;
            this.body = body;
        }
    }

    public static class MoneyRankTopResponse {
        public final int _ret;
        public final HMFRankSimpRsp body;

        public MoneyRankTopResponse(int _ret, HMFRankSimpRsp body) {
            this._ret = _ret;
            this.body = body;
        }
    }

    /**
     * Wraps HOrderQueueRsp. PriceOrderResponse holds HPriceOrderRsp and BrokerQueueResponse holds
     * HBrokerQueueRsp; the three stay separate types.
     */
    public static class OrderQueueResponse {
        public final int _ret;
        public final HOrderQueueRsp body;

        public OrderQueueResponse(int _ret, HOrderQueueRsp body) {
            this._ret = _ret;
            this.body = body;
        }
    }

    public static class PriceAmountResponse {
        public final int _ret;
        public final HVolPriceRsp body;

        public PriceAmountResponse(int _ret, HVolPriceRsp body) {
            this._ret = _ret;
            this.body = body;
        }
    }

    public static class PriceOrderResponse {
        public final int _ret;
        public final HPriceOrderRsp body;

        public PriceOrderResponse(int _ret, HPriceOrderRsp body) {
            this._ret = _ret;
            this.body = body;
        }
    }

    public static class QXDataResponse {
        public final int _ret;
        public final HQXInfoRsp body;

        public QXDataResponse(int _ret, HQXInfoRsp body) {
            this._ret = _ret;
            this.body = body;
        }
    }

    /**
     * Wraps HStockAHListRsp, which differs from the HStockAHRsp held by RelatedAHStockResponse.
     */
    public static class AHStockListResponse {
        public final int _ret;
        public final HStockAHListRsp body;

        public AHStockListResponse(int _ret, HStockAHListRsp body) {
            this._ret = _ret;
            this.body = body;
        }
    }

    public static class RtMinuteResponse {
        public final int _ret;
        public final HRTMinDataRsp body;

        public RtMinuteResponse(int _ret, HRTMinDataRsp body) {
            this._ret = _ret;
            this.body = body;
        }
    }

    public static class BatchDDEResponse {
        public final int _ret;
        public final HStockDDEBatchRsp body;

        public BatchDDEResponse(int _ret, HStockDDEBatchRsp body) {
            this._ret = _ret;
            this.body = body;
        }
    }

    public static class TickDataResponse {
        public final int _ret;
        public final HTickDataRsp body;

        public TickDataResponse(int _ret, HTickDataRsp body) {
            this._ret = _ret;
            this.body = body;
        }
    }

    public static class BatchKLineResponse {
        public final int _ret;
        public final HKLineDataByPeriodRsp body;

        public BatchKLineResponse(int _ret, HKLineDataByPeriodRsp body) {
            this._ret = _ret;
            this.body = body;
        }
    }

    public static class TransDataResponse {
        public final int _ret;
        public final HTransDataRsp body;

        public TransDataResponse(int _ret, HTransDataRsp body) {
            this._ret = _ret;
            this.body = body;
        }
    }

    public static class Block2StockResponse {
        public final int _ret;
        public final HBlock2StockRsp body;

        public Block2StockResponse(int _ret, HBlock2StockRsp body) {
            this._ret = _ret;
            this.body = body;
        }
    }

    public static class BlockGradeListResponse {
        public final int _ret;
        public final HTsBlockLevelRsp body;

        public BlockGradeListResponse(int _ret, HTsBlockLevelRsp body) {
            this._ret = _ret;
            this.body = body;
        }
    }

    /**
     * Same body type as Category2StockResponse and CustomType2StockResponse; only the holder class
     * tells the three results apart.
     */
    public static class Type2StockResponse {
        public final int _ret;
        public final HType2StockRsp body;

        public Type2StockResponse(int _ret, HType2StockRsp body) {
            this._ret = _ret;
            this.body = body;
        }
    }

    /**
     * Shares HType2StockRsp with Type2StockResponse, so code matching on the holder type must list
     * each class.
     */
    public static class Category2StockResponse {
        public final int _ret;
        public final HType2StockRsp body;

        public Category2StockResponse(int _ret, HType2StockRsp body) {
            this._ret = _ret;
            this.body = body;
        }
    }

    public static class CustomType2StockResponse {
        public final int _ret;
        public final HType2StockRsp body;

        public CustomType2StockResponse(int _ret, HType2StockRsp body) {
            this._ret = _ret;
            this.body = body;
        }
    }

    /**
     * Wraps HWarrantHkRsp; HKWarrantResponse below wraps HHkWarrantRsp, a different type despite
     * the similar name.
     */
    public static class WarrantRelatedStockResponse {
        public final int _ret;
        public final HWarrantHkRsp body;

        public WarrantRelatedStockResponse(int _ret, HWarrantHkRsp body) {
            this._ret = _ret;
            this.body = body;
        }
    }

    /**
     * Wraps HFXDataRsp. XSBYYStockListResponse wraps HYYDataRsp, so the two list results keep
     * separate body types.
     */
    public static class XSBFXStockListResponse {
        public final int _ret;
        public final HFXDataRsp body;

        public XSBFXStockListResponse(int _ret, HFXDataRsp body) {
            this._ret = _ret;
            this.body = body;
        }
    }

    public static class DDERankResponse {
        public final int _ret;
        public final HDDERankRsp body;

        public DDERankResponse(int _ret, HDDERankRsp body) {
            this._ret = _ret;
            this.body = body;
        }
    }

    public static class XSBYYStockListResponse {
        public final int _ret;
        public final HYYDataRsp body;

        public XSBYYStockListResponse(int _ret, HYYDataRsp body) {
            this._ret = _ret;
            this.body = body;
        }
    }

    public static class DXJLResponse {
        public final int _ret;
        public final HDxjlRsp body;

        public DXJLResponse(int _ret, HDxjlRsp body) {
            this._ret = _ret;
            this.body = body;
        }
    }

    public static class FutureNameListResponse {
        public final int _ret;
        public final HFutureNameListRsp body;

        public FutureNameListResponse(int _ret, HFutureNameListRsp body) {
            this._ret = _ret;
            this.body = body;
        }
    }

    public static class HKWarrantResponse {
        public final int _ret;
        public final HHkWarrantRsp body;

        public HKWarrantResponse(int _ret, HHkWarrantRsp body) {
            this._ret = _ret;
            this.body = body;
        }
    }

    public static class MarketStatusResponse {
        public final int _ret;
        public final HRegStatusRsp body;

        public MarketStatusResponse(int _ret, HRegStatusRsp body) {
            this._ret = _ret;
            this.body = body;
        }
    }

    /**
     * Wraps OptStockHqExRsp, whose array holds OptStockHqEx records with tags 0 to 46.
     */
    public static class OptStockResponse {
        public final int _ret;
        /**
         * Only the reference is final. OptStockHqExRsp's vOptStockHqEx field is public and not
         * final, so the record array can still be replaced after this holder is built.
         */
        public final OptStockHqExRsp body;

        public OptStockResponse(int _ret, OptStockHqExRsp body) {
            this._ret = _ret;
            this.body = body;
        }
    }

    /**
     * Option base data, option stock list and underlying dictionary each get their own body type
     * and holder: HOptionBaseInfoRsp, HOptionStockRsp and HOptionUnderlyingDictRsp.
     */
    public static class OptionBaseInfoResponse {
        public final int _ret;
        public final HOptionBaseInfoRsp body;

        public OptionBaseInfoResponse(int _ret, HOptionBaseInfoRsp body) {
            this._ret = _ret;
            this.body = body;
        }
    }

    public static class OptionStockListResponse {
        public final int _ret;
        public final HOptionStockRsp body;

        public OptionStockListResponse(int _ret, HOptionStockRsp body) {
            this._ret = _ret;
            this.body = body;
        }
    }

    public static class OptionUnderlyingListResponse {
        public final int _ret;
        public final HOptionUnderlyingDictRsp body;

        public OptionUnderlyingListResponse(int _ret, HOptionUnderlyingDictRsp body) {
            this._ret = _ret;
            this.body = body;
        }
    }
}
