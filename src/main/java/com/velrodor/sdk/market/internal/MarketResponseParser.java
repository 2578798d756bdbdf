/*
 * Turns each decoded quote or indicator service reply into a MarketResponse that is tied to the
 * MarketRequest that asked for it. Almost every parse method has the same shape. A null body
 * counts as failure: the reply's _ret is logged and a response carrying -3 is returned. Otherwise
 * success is logged, the body or one of its arrays goes to QuoteConverter or BrokerType, and the
 * result is stored in one slot of a new MarketResponse. Several methods read request.params to
 * choose a field id, stock code, market, sort period or count. The class has no fields; the only
 * shared state it writes is UPMarketDataCache, which receives stock base info and option base
 * info.
 */
package com.velrodor.sdk.market.internal;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.velrodor.taf.protocol.HQExtend.ChangeAgent;
import com.velrodor.taf.protocol.HQExtend.ChipAgent;
import com.velrodor.taf.protocol.HQSys.AuctionAgent;
import com.velrodor.taf.protocol.HQSys.FactorAgent;
import com.velrodor.taf.protocol.HQSys.HHisMinBatchRsp;
import com.velrodor.taf.protocol.HQSys.HHisMinuteRsp;
import com.velrodor.taf.protocol.HQSys.HMFRankSimpRsp;
import com.velrodor.taf.protocol.HQSys.HMFlowRank;
import com.velrodor.taf.protocol.HQSys.HOptionBaseInfo;
import com.velrodor.taf.protocol.HQSys.HRTMinDataRsp;
import com.velrodor.taf.protocol.HQSys.HStockAHRsp;
import com.velrodor.taf.protocol.HQSys.HStockBaseInfo;
import com.velrodor.taf.protocol.HQSys.HType2StockRsp;
import com.velrodor.taf.protocol.HQSys.IndexAgent;
import com.velrodor.taf.protocol.HQSys.QuoteAgent;
import com.velrodor.taf.protocol.HQSys.SIndexNew;
import com.velrodor.taf.protocol.IndicatorSys.IndicatorAgent;
import com.velrodor.taf.protocol.IndicatorSys.StockFactorAgent;
import com.velrodor.taf.protocol.IndicatorSys.StockIndexData;
import com.velrodor.taf.protocol.IndicatorSys.StockPoolPreviewRsp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.log2.FactorIdMapper;
import app.util2.Logger2;
import app.log2.BrokerType;
import app.log2.QuoteConverter;
import app.log2.ResultFormatter;
import app.log2.SortHelper;
import app.market.MarketResponse;
import app.market.PayOrder;
import app.model.DdeRank;
import app.model.OptionInfo;
import app.model.Profile;
import app.model.Report2;
import app.model.TickData;
import app.quote.state.QuoteState;

/**
 * 行情接口响应解析器
 */
final class MarketResponseParser {

    /**
     * Builds an AH premium analysis list from the body's item together with its premium rate, so
     * the converter always sees the rate and the item from the same reply.
     */
    static MarketResponse parseRelatedAHStockRsp(Context context, MarketRequest request, QuoteAgent.RelatedAHStockResponse rsp) {
        // Only a null body counts as failure here. A reply with a body is parsed as success
        // whatever its _ret, and _ret is read only for the error log.
        if (rsp.body == null) {
            Logger2.error(context, "---parseRelatedAHStockRsp--- failed: _ret=" + rsp._ret, request);
            // The failure response still carries the request, so a receiver can match the -3 code
            // to the call that failed. On this path no data slot is set.
            return new MarketResponse(request, -3);
        }
        Logger2.info(context, "---parseRelatedAHStockRsp--- success", request);

        MarketResponse response = new MarketResponse(request);
        HStockAHRsp ahStockRsp = rsp.body;
        response.setAnalysisList(QuoteConverter.toAhPremium(ahStockRsp.stItem, ahStockRsp.fPremiumRate));
        return response;
    }

    /**
     * Converts the vBlock array through the same quote-list converter used for plain stock quote
     * replies, so blocks arrive in the items slot as ordinary quote entries.
     */
    static MarketResponse parseStock2BlockRsp(Context context, MarketRequest request, QuoteAgent.Stock2BlockResponse rsp) {
        if (rsp.body == null) {
            Logger2.error(context, "---parseStock2BlockRsp--- failed: _ret=" + rsp._ret, request);
            return new MarketResponse(request, -3);
        }
        Logger2.info(context, "---parseStock2BlockRsp--- success", request);

        MarketResponse response = new MarketResponse(request);
        response.setItems(QuoteConverter.toStockQuoteList(rsp.body.vBlock));
        return response;
    }

    /**
     * Hands the whole auction body, not a single field, to the snapshot converter and stores the
     * result in the header slot.
     */
    static MarketResponse parseStockAuctionData(Context context, MarketRequest request, AuctionAgent.StockAuctionResponse rsp) {
        if (rsp.body == null) {
            Logger2.error(context, "---parseStockAuctionData--- failed: _ret=" + rsp._ret, request);
            return new MarketResponse(request, -3);
        }
        Logger2.info(context, "---parseStockAuctionData--- success", request);

        MarketResponse response = new MarketResponse(request);
        response.setHeader(QuoteConverter.toSnapshot(rsp.body));
        return response;
    }

    /**
     * Has the same shape as parseStockAuctionData but reads the V2 reply and uses the auction
     * converter. The result lands in the same header slot, so a receiver reads either version from
     * one place.
     */
    static MarketResponse parseStockAuctionDataV2(Context context, MarketRequest request, QuoteAgent.StockAuctionV2Response rsp) {
        if (rsp.body == null) {
            Logger2.error(context, "---parseStockAuctionDataV2--- failed: _ret=" + rsp._ret, request);
            return new MarketResponse(request, -3);
        }
        Logger2.info(context, "---parseStockAuctionDataV2--- success", request);

        MarketResponse response = new MarketResponse(request);
        response.setHeader(QuoteConverter.toAuctionRsp(rsp.body));
        return response;
    }

    /**
     * Converts each base-info entry, writes each successful conversion into UPMarketDataCache and
     * returns the converted entries as a list in the kline slot. Entries that convert to null are
     * neither cached nor returned.
     */
    static MarketResponse parseStockBaseInfoRsp(Context context, MarketRequest request, QuoteAgent.StockBaseInfoResponse rsp) {
        if (rsp.body == null) {
            Logger2.error(context, "---parseStockBaseInfoRsp--- failed: _ret=" + rsp._ret, request);
            return new MarketResponse(request, -3);
        }
        Logger2.info(context, "---parseStockBaseInfoRsp--- success", request);

        List<QuoteState> quoteStates = new ArrayList<>();
        HStockBaseInfo[] vStockBaseInfo = rsp.body.vStockInfo;
        // A null or empty array leaves the list empty, so success still yields a non-null, empty
        // list in the response.
        if (vStockBaseInfo != null && vStockBaseInfo.length > 0) {
            for (HStockBaseInfo baseInfo : vStockBaseInfo) {
                QuoteState stockBase = QuoteConverter.toStockBaseInfo(baseInfo);
                if (stockBase != null) {
                    // The value cached here comes from a second call to toStockBaseInfo on the
                    // same entry, not from the stockBase object added to the list below.
                    UPMarketDataCache.putQuote(QuoteConverter.toStockBaseInfo(baseInfo));
                    quoteStates.add(stockBase);
                }
            }
        }

        MarketResponse response = new MarketResponse(request);
        response.setKlineList(quoteStates);
        return response;
    }

    /**
     * Only the brokerQueue field of the body is converted; the result is stored in the fund-flow
     * slot.
     */
    static MarketResponse parseStockBrokerQueueRsp(Context context, MarketRequest request, QuoteAgent.BrokerQueueResponse rsp) {
        if (rsp.body == null) {
            Logger2.error(context, "---parseStockBrokerQueueRsp--- failed: _ret=" + rsp._ret, request);
            return new MarketResponse(request, -3);
        }
        Logger2.info(context, "---parseStockBrokerQueueRsp--- success", request);

        MarketResponse response = new MarketResponse(request);
        response.setFundFlow(QuoteConverter.toBrokerQueue(rsp.body.brokerQueue));
        return response;
    }

    /**
     * Converts the vData anomaly entries into a list kept in the board-list slot.
     */
    static MarketResponse parseStockChangeRsp(Context context, MarketRequest request, ChangeAgent.StockChangeResponse rsp) {
        if (rsp.body == null) {
            Logger2.error(context, "---parseStockChangeRsp--- failed: _ret=" + rsp._ret, request);
            return new MarketResponse(request, -3);
        }
        Logger2.info(context, "---parseStockChangeRsp--- success", request);

        MarketResponse response = new MarketResponse(request);
        response.setBoardList(QuoteConverter.toLatestAnomalyList(rsp.body.vData));
        return response;
    }

    /**
     * The chip converter receives the Context as well as the whole body, unlike most converters
     * here, which take only protocol data.
     */
    static MarketResponse parseStockChipDistributionRsp(Context context, MarketRequest request, ChipAgent.ChipDistributionResponse rsp) {
        if (rsp.body == null) {
            Logger2.error(context, "---parseStockChipDistributionRsp--- failed: _ret=" + rsp._ret, request);
            return new MarketResponse(request, -3);
        }
        Logger2.info(context, "---parseStockChipDistributionRsp--- success", request);

        MarketResponse response = new MarketResponse(request);
        response.setMarketSeries(QuoteConverter.toChipList(context, rsp.body));
        return response;
    }

    /**
     * Reads only the vDDZData array from the body and stores the converted list in the alert-list
     * slot.
     */
    static MarketResponse parseStockDDERsp(Context context, MarketRequest request, QuoteAgent.StockDDEResponse rsp) {
        if (rsp.body == null) {
            Logger2.error(context, "---parseStockDDERsp--- failed: _ret=" + rsp._ret, request);
            return new MarketResponse(request, -3);
        }
        Logger2.info(context, "---parseStockDDERsp--- success", request);

        MarketResponse response = new MarketResponse(request);
        response.setAlertList(QuoteConverter.toDdzList(rsp.body.vDDZData));
        return response;
    }

    /**
     * Passes iDate, dClose and vMinuteData together, so the minute line is built for that one date
     * against that dClose value.
     */
    static MarketResponse parseStockDateMinuteDataRsp(Context context, MarketRequest request, QuoteAgent.DateMinuteResponse rsp) {
        if (rsp.body == null) {
            Logger2.error(context, "---parseStockDateMinuteDataRsp--- failed: _ret=" + rsp._ret, request);
            return new MarketResponse(request, -3);
        }
        Logger2.info(context, "---parseStockDateMinuteDataRsp--- success", request);

        MarketResponse response = new MarketResponse(request);
        HHisMinuteRsp minuteRsp = rsp.body;
        response.setDetailList(QuoteConverter.toMinuteLine(minuteRsp.iDate, minuteRsp.dClose, minuteRsp.vMinuteData));
        return response;
    }

    /**
     * Builds profiles from the factor map, limited by every field id in the request, so
     * request.params must be non-null on this path.
     */
    static MarketResponse parseStockFactorDataRsp(Context context, MarketRequest request, FactorAgent.StockFactorResponse rsp) {
        if (rsp.body == null) {
            Logger2.error(context, "---parseStockFactorDataRsp--- failed: _ret=" + rsp._ret, request);
            return new MarketResponse(request, -3);
        }
        Logger2.info(context, "---parseStockFactorDataRsp--- success", request);

        List<Profile> profiles = BrokerType.dataFromFactorData(context, rsp.body.mapFactor, request.params.getFieldIds());
        MarketResponse response = new MarketResponse(request);
        response.setQuoteDetails(profiles);
        return response;
    }

    /**
     * Passes the batch minute-data map and close map with the flag true, and stores the converted
     * minute lines in the detail-list slot.
     */
    static MarketResponse parseStockHisMinuteDataRsp(Context context, MarketRequest request, QuoteAgent.HisMinuteBatchResponse rsp) {
        if (rsp.body == null) {
            Logger2.error(context, "---parseStockHisMinuteDataRsp--- failed: _ret=" + rsp._ret, request);
            return new MarketResponse(request, -3);
        }
        Logger2.info(context, "---parseStockHisMinuteDataRsp--- success", request);

        MarketResponse response = new MarketResponse(request);

        HHisMinBatchRsp his5MinRsp = rsp.body;
        response.setDetailList(QuoteConverter.buildMinuteLines(his5MinRsp.mMinData, his5MinRsp.mClose, true));

        return response;
    }

    /**
     * Unlike the other parsers, success is logged only after conversion. The log holds the
     * formatted items and is written with a null request instead of the request.
     */
    static MarketResponse parseStockHqRsp(Context context, MarketRequest request, QuoteAgent.StockHqResponse rsp) {
        if (rsp.body == null) {
            Logger2.error(context, "---parseStockHqRsp--- failed: _ret=" + rsp._ret, request);
            return new MarketResponse(request, -3);
        }

        MarketResponse response = new MarketResponse(request);
        response.setItems(QuoteConverter.toStockQuoteList(rsp.body.vStockHq));
        Logger2.info(context, "---parseStockHqRsp--- success:" + ResultFormatter.format(response.getItems()), null);
        return response;
    }

    /**
     * Only the first requested field id is used to convert the registration reply, so any further
     * field ids in the request are ignored here.
     */
    static MarketResponse parseStockIndexRegRsp(Context context, MarketRequest request, IndicatorAgent.StockIndexRegResponse rsp) {
        if (rsp.body == null) {
            Logger2.error(context, "---parseStockIndexRegRsp--- failed: _ret=" + rsp._ret, request);
            return new MarketResponse(request, -3);
        }
        Logger2.info(context, "---parseStockIndexRegRsp--- success", request);

        MarketResponse response = new MarketResponse(request);
        response.setQuoteDetails(BrokerType.dataFromRegIndexData(context, request.params.getFirstFieldId(), rsp.body));
        return response;
    }

    /**
     * Converts vData for the first requested field id. This converter takes no Context, unlike the
     * registration variant above.
     */
    static MarketResponse parseStockIndexRsp(Context context, MarketRequest request, IndexAgent.StockIndexResponse rsp) {
        if (rsp.body == null) {
            Logger2.error(context, "---parseStockIndexRsp--- failed: _ret=" + rsp._ret, request);
            return new MarketResponse(request, -3);
        }
        Logger2.info(context, "---parseStockIndexRsp--- success", request);

        MarketResponse response = new MarketResponse(request);
        response.setQuoteDetails(BrokerType.convertIndexData(request.params.getFirstFieldId(), rsp.body.vData));
        return response;
    }

    /**
     * Converts the vAnalyData K-line array and stores it in the quote-list slot.
     */
    static MarketResponse parseStockKLineDataRsp(Context context, MarketRequest request, QuoteAgent.KLineResponse rsp) {
        if (rsp.body == null) {
            Logger2.error(context, "---parseStockKLineDataRsp--- failed: _ret=" + rsp._ret, request);
            return new MarketResponse(request, -3);
        }
        Logger2.info(context, "---parseStockKLineDataRsp--- success", request);

        MarketResponse response = new MarketResponse(request);
        response.setQuoteList(QuoteConverter.toKLineList(rsp.body.vAnalyData));
        return response;
    }

    /**
     * Picks which money-flow block of the first quote to convert from the first field id: 5 reads
     * st10MinMF, 6 reads st30MinMF, 7 reads st60MinMF, and any other value reads stMF. For
     * example, a request whose first field id is 6 converts vStockHq[0].st30MinMF into the status
     * slot.
     */
    static MarketResponse parseStockMoneyFlowRsp(Context context, MarketRequest request, QuoteAgent.StockHqResponse rsp) {
        if (rsp.body == null) {
            Logger2.error(context, "---parseStockMoneyFlowRsp--- failed: _ret=" + rsp._ret, request);
            return new MarketResponse(request, -3);
        }
        Logger2.info(context, "---parseStockMoneyFlowRsp--- success", request);

        MarketResponse response = new MarketResponse(request);
        // Only the first quote in vStockHq is used. When the array is null or empty, no status is
        // set and a plain success response is returned.
        if (rsp.body.vStockHq != null && rsp.body.vStockHq.length > 0) {
            if (request.params.getFirstFieldId() == 5) {
                response.setStatus(QuoteConverter.toMoneyFlow(rsp.body.vStockHq[0].st10MinMF));
            } else if (request.params.getFirstFieldId() == 6) {
                response.setStatus(QuoteConverter.toMoneyFlow(rsp.body.vStockHq[0].st30MinMF));
            } else if (request.params.getFirstFieldId() == 7) {
                response.setStatus(QuoteConverter.toMoneyFlow(rsp.body.vStockHq[0].st60MinMF));
            } else {
                response.setStatus(QuoteConverter.toMoneyFlow(rsp.body.vStockHq[0].stMF));
            }
        }
        return response;
    }

    /**
     * Sets the rank list only when vMFlowRank has entries, but always copies the total size into
     * the result code, so an empty page still reports the overall count.
     */
    static MarketResponse parseStockMoneyRankRsp(Context context, MarketRequest request, QuoteAgent.MoneyRankResponse rsp) {
        if (rsp.body == null) {
            Logger2.error(context, "---parseStockMoneyRankRsp--- failed: _ret=" + rsp._ret, request);
            return new MarketResponse(request, -3);
        }
        Logger2.info(context, "---parseStockMoneyRankRsp--- success", request);

        MarketResponse response = new MarketResponse(request);
        HMFlowRank[] vMFlowRank = rsp.body.vMFlowRank;
        if (vMFlowRank != null && vMFlowRank.length > 0) {
            response.setBlockList(QuoteConverter.toMoneyFlowRankList(vMFlowRank));
        }
        // iTotalSize is narrowed to int by the cast. A value beyond the int range would wrap
        // instead of failing.
        response.setResultCode((int) rsp.body.iTotalSize);
        return response;
    }

    /**
     * The vTop and vLast arrays go to the converter together and come back as a single report
     * list.
     */
    static MarketResponse parseStockMoneyRankTopRsp(Context context, MarketRequest request, QuoteAgent.MoneyRankTopResponse rsp) {
        if (rsp.body == null) {
            Logger2.error(context, "---parseStockMoneyRankTopRsp--- failed: _ret=" + rsp._ret, request);
            return new MarketResponse(request, -3);
        }
        Logger2.info(context, "---parseStockMoneyRankTopRsp--- success", request);

        MarketResponse response = new MarketResponse(request);
        HMFRankSimpRsp mfRankSimpRsp = rsp.body;
        response.setReportList(QuoteConverter.toStockRankList(mfRankSimpRsp.vTop, mfRankSimpRsp.vLast));
        return response;
    }

    /**
     * Converts the vOrderData array into the signal-list slot.
     */
    static MarketResponse parseStockOrderQueueRsp(Context context, MarketRequest request, QuoteAgent.OrderQueueResponse rsp) {
        if (rsp.body == null) {
            Logger2.error(context, "---parseStockOrderQueueRsp--- failed: _ret=" + rsp._ret, request);
            return new MarketResponse(request, -3);
        }
        Logger2.info(context, "---parseStockOrderQueueRsp--- success", request);

        MarketResponse response = new MarketResponse(request);
        response.setSignalList(QuoteConverter.toOrderQueueList(rsp.body.vOrderData));
        return response;
    }

    /**
     * Hands the whole adjustment body to the index-adjust converter and stores the result in the
     * index-list slot.
     */
    static MarketResponse parseStockPoolAdjustData(Context context, MarketRequest request, IndexAgent.StockPoolAdjustResponse rsp) {
        if (rsp.body == null) {
            Logger2.error(context, "---parseStockPoolAdjustData--- failed: _ret=" + rsp._ret, request);
            return new MarketResponse(request, -3);
        }
        Logger2.info(context, "---parseStockPoolAdjustData--- success", request);

        MarketResponse response = new MarketResponse(request);
        response.setIndexList(QuoteConverter.toIndexAdjustList(rsp.body));
        return response;
    }

    /**
     * Converts the whole preview body with Context and stores the result in the index-quotes slot.
     */
    static MarketResponse parseStockPoolPreviewList(Context context, MarketRequest request, IndicatorAgent.StockPoolPreviewListResponse rsp) {
        if (rsp.body == null) {
            Logger2.error(context, "---parseStockPoolPreviewList--- failed: _ret=" + rsp._ret, request);
            return new MarketResponse(request, -3);
        }
        Logger2.info(context, "---parseStockPoolPreviewList--- success", request);

        MarketResponse response = new MarketResponse(request);
        response.setIndexQuotes(BrokerType.dataFromStockPoolPreviewBatch(context, rsp.body));
        return response;
    }

    /**
     * Builds one statistics object from the mData map, selected by the first requested field id,
     * and stores it in the statistics slot.
     */
    static MarketResponse parseStockPoolStatDataRsp(Context context, MarketRequest request, IndexAgent.StockPoolStatResponse rsp) {
        if (rsp.body == null) {
            Logger2.error(context, "---parseStockPoolStatDataRsp--- failed: _ret=" + rsp._ret, request);
            return new MarketResponse(request, -3);
        }
        Logger2.info(context, "---parseStockPoolStatDataRsp--- success", request);

        TickData profile = BrokerType.statisticsFromMap(rsp.body.mData, request.params.getFirstFieldId());
        MarketResponse response = new MarketResponse(request);
        response.setStatistics(profile);
        return response;
    }

    /**
     * Converts the whole price-amount body and stores it in the finance slot.
     */
    static MarketResponse parseStockPriceAmountRsp(Context context, MarketRequest request, QuoteAgent.PriceAmountResponse rsp) {
        if (rsp.body == null) {
            Logger2.error(context, "---parseStockPriceAmountRsp--- failed: _ret=" + rsp._ret, request);
            return new MarketResponse(request, -3);
        }
        Logger2.info(context, "---parseStockPriceAmountRsp--- success", request);

        MarketResponse response = new MarketResponse(request);
        response.setFinance(QuoteConverter.toVolPriceInfo(rsp.body));
        return response;
    }

    /**
     * Converts the whole price-order body and stores it in the profile slot.
     */
    static MarketResponse parseStockPriceOrderRsp(Context context, MarketRequest request, QuoteAgent.PriceOrderResponse rsp) {
        if (rsp.body == null) {
            Logger2.error(context, "---parseStockPriceOrderRsp--- failed: _ret=" + rsp._ret, request);
            return new MarketResponse(request, -3);
        }
        Logger2.info(context, "---parseStockPriceOrderRsp--- success", request);

        MarketResponse response = new MarketResponse(request);
        response.setProfile(QuoteConverter.toPriceOrder(rsp.body));
        return response;
    }

    /**
     * Converts the vInfo array and stores it in the kline-types slot.
     */
    static MarketResponse parseStockQXDataRsp(Context context, MarketRequest request, QuoteAgent.QXDataResponse rsp) {
        if (rsp.body == null) {
            Logger2.error(context, "---parseStockQXDataRsp--- failed: _ret=" + rsp._ret, request);
            return new MarketResponse(request, -3);
        }
        Logger2.info(context, "---parseStockQXDataRsp--- success", request);

        MarketResponse response = new MarketResponse(request);
        response.setKlineTypes(QuoteConverter.toXrightList(rsp.body.vInfo));
        return response;
    }

    /**
     * Converts the vAHStock array into the analysis-list slot, the same slot that
     * parseRelatedAHStockRsp fills.
     */
    static MarketResponse parseAHStockListRsp(Context context, MarketRequest request, QuoteAgent.AHStockListResponse rsp) {
        if (rsp.body == null) {
            Logger2.error(context, "---parseAHStockListRsp--- failed: _ret=" + rsp._ret, request);
            return new MarketResponse(request, -3);
        }
        Logger2.info(context, "---parseAHStockListRsp--- success", request);

        MarketResponse response = new MarketResponse(request);
        response.setAnalysisList(QuoteConverter.toAhStockList(rsp.body.vAHStock));
        return response;
    }

    /**
     * Uses the same minute-line converter as parseStockDateMinuteDataRsp but feeds it vRTMinData,
     * so both replies produce the same kind of detail list.
     */
    static MarketResponse parseStockRtMinuteDataRsp(Context context, MarketRequest request, QuoteAgent.RtMinuteResponse rsp) {
        if (rsp.body == null) {
            Logger2.error(context, "---parseStockRtMinuteDataRsp--- failed: _ret=" + rsp._ret, request);
            return new MarketResponse(request, -3);
        }
        Logger2.info(context, "---parseStockRtMinuteDataRsp--- success", request);

        MarketResponse response = new MarketResponse(request);
        HRTMinDataRsp minuteRsp = rsp.body;
        response.setDetailList(QuoteConverter.toMinuteLine(minuteRsp.iDate, minuteRsp.dClose, minuteRsp.vRTMinData));
        return response;
    }

    /**
     * Converts vStockDDE into DDE rank rows and sorts them in place only when the requested period
     * is positive. SortHelper receives both the period and the limit.
     */
    static MarketResponse parseBatchDDEData(Context context, MarketRequest request, QuoteAgent.BatchDDEResponse rsp) {
        if (rsp.body == null) {
            Logger2.error(context, "---parseBatchDDEData--- failed: _ret=" + rsp._ret, request);
            return new MarketResponse(request, -3);
        }
        Logger2.info(context, "---parseBatchDDEData--- success", request);

        MarketResponse response = new MarketResponse(request);

        List<DdeRank> ddeRanks = QuoteConverter.toDdeRankList(rsp.body.vStockDDE);
        // With a period of zero or below, the order from the converter is kept. For example, a
        // period of 3 with a limit of 20 hands both values to SortHelper before the list is
        // stored.
        if (request.params.getPeriod() > 0) {
            SortHelper.sort(ddeRanks, request.params.getPeriod(), request.params.getLimit());
        }
        response.setMinuteList(ddeRanks);
        return response;
    }

    /**
     * Converts the vTickData array into the page-list slot.
     */
    static MarketResponse parseStockTickDataRsp(Context context, MarketRequest request, QuoteAgent.TickDataResponse rsp) {
        if (rsp.body == null) {
            Logger2.error(context, "---parseStockTickDataRsp--- failed: _ret=" + rsp._ret, request);
            return new MarketResponse(request, -3);
        }
        Logger2.info(context, "---parseStockTickDataRsp--- success", request);

        MarketResponse response = new MarketResponse(request);
        response.setPageList(QuoteConverter.toTickList(rsp.body.vTickData));
        return response;
    }

    /**
     * Converts the whole batch body into a map of K-line data grouped by stock, stored in the
     * market-map slot.
     */
    public static MarketResponse parseBatchKLineDataRsp(Context context, MarketRequest request, QuoteAgent.BatchKLineResponse rsp) {
        if (rsp.body == null) {
            Logger2.error(context, "---parseBatchKLineDataRsp--- failed: _ret=" + rsp._ret, request);
            return new MarketResponse(request, -3);
        }
        Logger2.info(context, "---parseBatchKLineDataRsp--- success", request);

        MarketResponse response = new MarketResponse(request);
        response.setMarketMap(QuoteConverter.toKLineByStock(rsp.body));
        return response;
    }

    /**
     * Converts the whole transaction body into the section-list slot.
     */
    static MarketResponse parseStockTransDataRsp(Context context, MarketRequest request, QuoteAgent.TransDataResponse rsp) {
        if (rsp.body == null) {
            Logger2.error(context, "---parseStockTransDataRsp--- failed: _ret=" + rsp._ret, request);
            return new MarketResponse(request, -3);
        }
        Logger2.info(context, "---parseStockTransDataRsp--- success", request);

        MarketResponse response = new MarketResponse(request);
        response.setSectionList(QuoteConverter.toTransactionList(rsp.body));
        return response;
    }

    /**
     * Produces up to two results. The first is profile lists per stock, keyed by a cache key built
     * from market and code. The second, when the reply carries lastSignalRsp, is an index map
     * built from it. Both use the first requested field id.
     */
    public static MarketResponse parseBatchStockIndexDataRsp(Context context, MarketRequest request, IndicatorAgent.BatchStockIndexResponse rsp) {
        if (rsp.body == null) {
            Logger2.error(context, "---parseBatchStockIndexDataRsp--- failed: _ret=" + rsp._ret, request);
            return new MarketResponse(request, -3);
        }
        Logger2.info(context, "---parseBatchStockIndexDataRsp--- success", request);

        MarketResponse response = new MarketResponse(request);

        StockIndexData[] vData = rsp.body.vData;
        // A null vData sets no sector map at all. A non-null array whose entries are all skipped
        // still sets an empty SparseArray.
        if (vData != null) {
            SparseArray<List<Profile>> sectorMap = new SparseArray<>();
            for (StockIndexData indexData : vData) {
                // Entries with no stock or an empty code are skipped. The request.params check is
                // repeated for each entry, so null params skip every entry but still leave an
                // empty map.
                if (indexData != null && indexData.stock != null && !TextUtils.isEmpty(indexData.stock.sCode) && request.params != null) {
                    List<Profile> profiles = BrokerType.dataFromStockIndexBatch(context, request.params.getFirstFieldId(), indexData);
                    if (profiles != null && !profiles.isEmpty()) {
                        // If two entries produce the same cache key, the later put replaces the
                        // earlier list in the SparseArray.
                        sectorMap.put(UPMarketDataCache.buildCacheKey(indexData.stock.shtMarket, indexData.stock.sCode), profiles);
                    }
                }
            }
            response.setSectorMap(sectorMap);
        }

        // Handled independently of vData, so the index map can be set even when vData is null.
        StockPoolPreviewRsp lastSignalRsp = rsp.body.lastSignalRsp;
        if (lastSignalRsp != null && request.params != null) {
            response.setIndexMap(BrokerType.dataFromStockPoolPreview(context, request.params.getFirstFieldId(), lastSignalRsp));
        }
        return response;
    }

    /**
     * Converts the whole factor batch body into a map stored in the code-map slot.
     */
    static MarketResponse parseStockZNFactorBatchRsp(Context context, MarketRequest request, StockFactorAgent.ZNFactorBatchResponse rsp) {
        if (rsp.body == null) {
            Logger2.error(context, "---parseStockZNFactorBatchRsp--- failed: _ret=" + rsp._ret, request);
            return new MarketResponse(request, -3);
        }
        Logger2.info(context, "---parseStockZNFactorBatchRsp--- success", request);

        MarketResponse response = new MarketResponse(request);
        response.setCodeMap(QuoteConverter.toFactorDataMap(rsp.body));
        return response;
    }

    /**
     * Collects the quotes listed for each requested stock code from mStockList, tags every quote
     * with the code it came from and joins them in request order into one items list.
     */
    static MarketResponse parseBlock2StockRsp(Context context, MarketRequest request, QuoteAgent.Block2StockResponse rsp) {
        if (rsp.body == null) {
            Logger2.error(context, "---parseBlock2StockRsp--- failed: _ret=" + rsp._ret, request);
            return new MarketResponse(request, -3);
        }
        Logger2.info(context, "---parseBlock2StockRsp--- success", request);

        MarketResponse response = new MarketResponse(request);
        Map<String, HType2StockRsp> stock2BlockRsps = rsp.body.mStockList;
        // A null or empty map sets no items at all. A non-empty map in which no requested code
        // matches sets an empty list.
        if (stock2BlockRsps != null && stock2BlockRsps.size() > 0) {
            List<PayOrder> payOrders = new ArrayList<>();
            // The loop runs once per requested stock code and looks up each code in the map. A
            // code with no entry in the map is skipped.
            for (int i = 0; i < request.params.getStockCodes().size(); i++) {
                // The lookup key is the requested code string itself, so a code absent from the
                // map yields null and is skipped.
                HType2StockRsp type2StockRsp = rsp.body.mStockList.get(request.params.getStockCode(i));
                if (type2StockRsp != null) {
                    List<PayOrder> vStock = QuoteConverter.toStockQuoteList(type2StockRsp.vStock);
                    if (vStock != null) {
                        for (PayOrder order : vStock) {
                            // remark2 keeps the requested code on each quote because quotes from
                            // all codes end up merged in a single list.
                            order.remark2 = request.params.getStockCode(i);
                        }
                        payOrders.addAll(vStock);
                    }

                    // The total count is copied only when exactly one code was requested. For
                    // example, one code whose entry has iTotalNum 120 sets result code 120; with
                    // two codes the result code stays as constructed.
                    if (request.params.getStockCodes() != null && request.params.getStockCodes().size() == 1) {
                        response.setResultCode(type2StockRsp.iTotalNum);
                    }
                }
            }
            response.setItems(payOrders);
        }
        return response;
    }

    /**
     * Converts the whole factor body and stores the result in the summary slot.
     */
    static MarketResponse parseStockZNFactorRsp(Context context, MarketRequest request, StockFactorAgent.ZNFactorResponse rsp) {
        if (rsp.body == null) {
            Logger2.error(context, "---parseStockZNFactorRsp--- failed: _ret=" + rsp._ret, request);
            return new MarketResponse(request, -3);
        }
        Logger2.info(context, "---parseStockZNFactorRsp--- success", request);

        MarketResponse response = new MarketResponse(request);
        response.setSummary(QuoteConverter.toFactorRsp(rsp.body));
        return response;
    }

    /**
     * Converts the whole block grade body and stores the result in the event-list slot.
     */
    public static MarketResponse parseBlockGradeListRsp(Context context, MarketRequest request, QuoteAgent.BlockGradeListResponse rsp) {
        if (rsp.body == null) {
            Logger2.error(context, "---parseBlockGradeListRsp--- failed: _ret=" + rsp._ret, request);
            return new MarketResponse(request, -3);
        }
        Logger2.info(context, "---parseBlockGradeListRsp--- success", request);

        MarketResponse response = new MarketResponse(request);
        response.setEventList(QuoteConverter.toBlockLevelList(rsp.body));
        return response;
    }

    /**
     * Stores the converted vStock quotes in items and the body's iTotalNum in the result code, so
     * the count arrives with the page of quotes.
     */
    static MarketResponse parseType2StockRsp(Context context, MarketRequest request, QuoteAgent.Type2StockResponse rsp) {
        if (rsp.body == null) {
            Logger2.error(context, "---parseType2StockRsp--- failed: _ret=" + rsp._ret, request);
            return new MarketResponse(request, -3);
        }
        Logger2.info(context, "---parseType2StockRsp--- success", request);

        MarketResponse response = new MarketResponse(request);
        response.setItems(QuoteConverter.toStockQuoteList(rsp.body.vStock));
        response.setResultCode(rsp.body.iTotalNum);
        return response;
    }

    /**
     * Same conversion as parseType2StockRsp applied to the category reply: vStock becomes items
     * and iTotalNum becomes the result code.
     */
    static MarketResponse parseCategory2StockRsp(Context context, MarketRequest request, QuoteAgent.Category2StockResponse rsp) {
        if (rsp.body == null) {
            Logger2.error(context, "---parseCategory2StockRsp--- failed: _ret=" + rsp._ret, request);

            return new MarketResponse(request, -3);
        }
        Logger2.info(context, "---parseCategory2StockRsp--- success", request);
        MarketResponse response = new MarketResponse(request);
        response.setItems(QuoteConverter.toStockQuoteList(rsp.body.vStock));
        response.setResultCode(rsp.body.iTotalNum);
        return response;
    }

    /**
     * Converts the single stStock entry through the warrant converter and stores the result in the
     * items slot.
     */
    static MarketResponse parseWarrantRelatedStockRsp(Context context, MarketRequest request, QuoteAgent.WarrantRelatedStockResponse rsp) {
        if (rsp.body == null) {
            Logger2.error(context, "---parseWarrantRelatedStockRsp--- failed: _ret=" + rsp._ret, request);

            return new MarketResponse(request, -3);
        }
        Logger2.info(context, "---parseWarrantRelatedStockRsp--- success", request);
        MarketResponse response = new MarketResponse(request);
        response.setItems(QuoteConverter.toWarrantHk(rsp.body.stStock));
        return response;
    }

    /**
     * Same shape as parseType2StockRsp for the custom reply: quotes become items and iTotalNum
     * becomes the result code.
     */
    static MarketResponse parseCustomType2StockRsp(Context context, MarketRequest request, QuoteAgent.CustomType2StockResponse rsp) {
        if (rsp.body == null) {
            Logger2.error(context, "---parseCustomType2StockRsp--- failed: _ret=" + rsp._ret, request);

            return new MarketResponse(request, -3);
        }
        Logger2.info(context, "---parseCustomType2StockRsp--- success", request);
        MarketResponse response = new MarketResponse(request);
        response.setItems(QuoteConverter.toStockQuoteList(rsp.body.vStock));
        response.setResultCode(rsp.body.iTotalNum);
        return response;
    }

    /**
     * Uses the market of the first requested stock and the first field id, so params must hold at
     * least one stock for getStockMarket(0).
     */
    public static MarketResponse parseXSBFXStockListRsp(Context context, MarketRequest request, QuoteAgent.XSBFXStockListResponse rsp) {
        if (rsp.body == null) {
            Logger2.error(context, "---parseXSBFXStockListRsp--- failed: _ret=" + rsp._ret, request);
            return new MarketResponse(request, -3);
        }
        Logger2.info(context, "---parseXSBFXStockListRsp--- success", request);

        MarketResponse response = new MarketResponse(request);
        response.setOrderList(QuoteConverter.toFxInfoList(request.params.getStockMarket(0), rsp.body.vData, request.params.getFirstFieldId()));
        return response;
    }

    /**
     * Converts vDDERank into the same minute-list slot that parseBatchDDEData uses, but with no
     * sorting step.
     */
    static MarketResponse parseDDERankDataRsp(Context context, MarketRequest request, QuoteAgent.DDERankResponse rsp) {
        if (rsp.body == null) {
            Logger2.error(context, "---parseDDERankDataRsp--- failed: _ret=" + rsp._ret, request);
            return new MarketResponse(request, -3);
        }
        Logger2.info(context, "---parseDDERankDataRsp--- success", request);

        MarketResponse response = new MarketResponse(request);
        response.setMinuteList(QuoteConverter.toDdeRankList(rsp.body.vDDERank));
        return response;
    }

    /**
     * Uses only the market of the first requested stock when converting vData into the trade-list
     * slot.
     */
    public static MarketResponse parseXSBYYStockListRsp(Context context, MarketRequest request, QuoteAgent.XSBYYStockListResponse rsp) {
        if (rsp.body == null) {
            Logger2.error(context, "---parseXSBYYStockListRsp--- failed: _ret=" + rsp._ret, request);
            return new MarketResponse(request, -3);
        }
        Logger2.info(context, "---parseXSBYYStockListRsp--- success", request);

        MarketResponse response = new MarketResponse(request);
        response.setTradeList(QuoteConverter.toYyInfoList(request.params.getStockMarket(0), rsp.body.vData));
        return response;
    }

    /**
     * Converts the vDxjl array into the stock-list slot.
     */
    static MarketResponse parseDXJLRsp(Context context, MarketRequest request, QuoteAgent.DXJLResponse rsp) {
        if (rsp.body == null) {
            Logger2.error(context, "---parseDXJLRsp--- failed: _ret=" + rsp._ret, request);
            return new MarketResponse(request, -3);
        }
        Logger2.info(context, "---parseDXJLRsp--- success", request);

        MarketResponse response = new MarketResponse(request);
        response.setStockList(QuoteConverter.toDxjlList(rsp.body.vDxjl));
        return response;
    }

    /**
     * Converts the mListName map into a text map stored in the category-map slot.
     */
    static MarketResponse parseFutureNameList(Context context, MarketRequest request, QuoteAgent.FutureNameListResponse rsp) {
        if (rsp.body == null) {
            Logger2.error(context, "---parseFutureNameList--- failed: _ret=" + rsp._ret, request);

            return new MarketResponse(request, -3);
        }
        Logger2.info(context, "---parseFutureNameList--- success", request);

        MarketResponse response = new MarketResponse(request);
        response.setCategoryMap(QuoteConverter.toStockTextMap(rsp.body.mListName));
        return response;
    }

    /**
     * Converts vecData with BrokerType and stores the result in the trading-days slot.
     */
    static MarketResponse parseGNNLeadSubjectDataRsp(Context context, MarketRequest request, IndexAgent.GNNLeadSubjectResponse rsp) {
        if (rsp.body == null) {
            Logger2.error(context, "---parseGNNLeadSubjectDataRsp--- failed: _ret=" + rsp._ret, request);

            return new MarketResponse(request, -3);
        }
        Logger2.info(context, "---parseGNNLeadSubjectDataRsp--- success", request);

        MarketResponse response = new MarketResponse(request);
        response.setTradingDays(BrokerType.convertLeadBlocks(rsp.body.vecData));
        return response;
    }

    /**
     * Converts vecData with BrokerType and stores the result in the ranking-list slot.
     */
    static MarketResponse parseGNNSubjectChangeDataRsp(Context context, MarketRequest request, IndexAgent.GNNSubjectChangeResponse rsp) {
        if (rsp.body == null) {
            Logger2.error(context, "---parseGNNSubjectChangeDataRsp--- failed: _ret=" + rsp._ret, request);

            return new MarketResponse(request, -3);
        }
        Logger2.info(context, "---parseGNNSubjectChangeDataRsp--- success", request);

        MarketResponse response = new MarketResponse(request);
        response.setRankingList(BrokerType.convertBlockChanges(rsp.body.vecData));
        return response;
    }

    /**
     * Converts vStock into warrant entries, letting the first requested field id steer the
     * conversion, and stores them in items.
     */
    static MarketResponse parseHKWarrantRsp(Context context, MarketRequest request, QuoteAgent.HKWarrantResponse rsp) {
        if (rsp.body == null) {
            Logger2.error(context, "---parseHKWarrantRsp--- failed: _ret=" + rsp._ret, request);

            return new MarketResponse(request, -3);
        }
        Logger2.info(context, "---parseHKWarrantRsp--- success", request);

        MarketResponse response = new MarketResponse(request);
        response.setItems(QuoteConverter.toWarrantList(request.params.getFirstFieldId(), rsp.body.vStock));
        return response;
    }

    /**
     * Converts the whole hot-stock body and stores the result in the info-list slot.
     */
    public static MarketResponse parseHotStockListRsp(Context context, MarketRequest request, StockFactorAgent.HotStockListResponse rsp) {
        if (rsp.body == null) {
            Logger2.error(context, "---parseHotStockListRsp--- failed: _ret=" + rsp._ret, request);

            return new MarketResponse(request, -3);
        }
        Logger2.info(context, "---parseHotStockListRsp--- success", request);

        MarketResponse response = new MarketResponse(request);
        response.setInfoList(QuoteConverter.toHotStockList(rsp.body));
        return response;
    }

    /**
     * The only parser that tests _ret instead of the body. Any non-zero _ret fails with -3, zero
     * yields a plain response with no data, and the body is never read.
     */
    static MarketResponse parseIndexHeartBeatRsp(Context context, MarketRequest request, IndicatorAgent.HeartBeatResponse rsp) {
        if (rsp._ret != 0) {
            Logger2.error(context, "---parseIndexHeartBeatRsp--- failed: _ret=" + rsp._ret, request);
            return new MarketResponse(request, -3);
        }
        Logger2.info(context, "---parseIndexHeartBeatRsp--- success", request);
        return new MarketResponse(request);
    }

    /**
     * Converts the registration body for the first field id, with Context, into the index-quotes
     * slot.
     */
    static MarketResponse parseIndexStockListRegRsp(Context context, MarketRequest request, IndicatorAgent.IndexStockListRegResponse rsp) {
        if (rsp.body == null) {
            Logger2.error(context, "---parseIndexStockListRegRsp--- failed: _ret=" + rsp._ret, request);
            return new MarketResponse(request, -3);
        }
        Logger2.info(context, "---parseIndexStockListRegRsp--- success", request);

        MarketResponse response = new MarketResponse(request);
        response.setIndexQuotes(BrokerType.dataFromRegIndexStockList(context, request.params.getFirstFieldId(), rsp.body));
        return response;
    }

    /**
     * For each requested field id, converts the mData map into a report list and collects the
     * non-null lists in a SparseArray by field id. The first field id also supplies the main index
     * quotes and three stock counts.
     */
    static MarketResponse parseIndexStockListRsp(Context context, MarketRequest request, IndexAgent.IndexStockListResponse rsp) {
        if (rsp.body == null) {
            Logger2.error(context, "---parseIndexStockListRsp--- failed: _ret=" + rsp._ret, request);
            return new MarketResponse(request, -3);
        }
        Logger2.info(context, "---parseIndexStockListRsp--- success", request);

        MarketResponse response = new MarketResponse(request);

        // Null field ids mean no quotes, counts or map are set, and a plain success response is
        // returned.
        if (request.params.getFieldIds() != null) {
            SparseArray<List<Report2>> reports = new SparseArray<>();
            int[] fieldIds = request.params.getFieldIds();
            for (int i = 0; i < fieldIds.length; i++) {
                // The request id goes to the converter along with the field id and the whole mData
                // map.
                List<Report2> report2s = BrokerType.dataFromStockIndexMap(fieldIds[i], request.params.getRequestId(), rsp.body.mData);
                // A null list is left out of the SparseArray, so looking up that field id in the
                // map later returns null.
                if (report2s != null) {
                    reports.put(fieldIds[i], report2s);
                }
                // Only the first field id fills the index-quotes slot, even when its list is null.
                // For example, with field ids {12, 30}, 12 supplies the quotes and counts, and
                // both ids can appear in the map.
                if (i == 0) {
                    response.setIndexQuotes(report2s);

                    Map<Integer, SIndexNew> indexNewMap = rsp.body.mData;
                    if (indexNewMap != null) {
                        // FactorIdMapper turns the field id into the Integer key used by mData.
                        SIndexNew indexNew = indexNewMap.get(FactorIdMapper.toIndexKey(fieldIds[i]));
                        if (indexNew != null) {
                            // iInStkNum goes to total, iOutStkNum to offset and iTotalStkNum to
                            // the result code. If the key is missing, these keep their constructed
                            // values.
                            response.setTotal(indexNew.iInStkNum);
                            response.setOffset(indexNew.iOutStkNum);
                            response.setResultCode(indexNew.iTotalStkNum);
                        }
                    }
                }
            }
            response.setIndexQuoteMap(reports);
        }

        return response;
    }

    /**
     * Converts the whole L2 dynamic body and stores the result in the rank-list slot.
     */
    public static MarketResponse parseL2DynamicDataRsp(Context context, MarketRequest request, IndexAgent.L2DynamicResponse rsp) {
        if (rsp.body == null) {
            Logger2.error(context, "---parseL2DynamicDataRsp--- failed: _ret=" + rsp._ret, request);

            return new MarketResponse(request, -3);
        }
        Logger2.info(context, "---parseL2DynamicDataRsp--- success", request);

        MarketResponse response = new MarketResponse(request);
        response.setRankList(QuoteConverter.toL2DynamicList(rsp.body));
        return response;
    }

    /**
     * Converts the vData array into the news-list slot.
     */
    static MarketResponse parseL2PoolRsp(Context context, MarketRequest request, IndexAgent.L2PoolResponse rsp) {
        if (rsp.body == null) {
            Logger2.error(context, "---parseL2PoolRsp--- failed: _ret=" + rsp._ret, request);

            return new MarketResponse(request, -3);
        }
        Logger2.info(context, "---parseL2PoolRsp--- success", request);

        MarketResponse response = new MarketResponse(request);
        response.setNewsList(QuoteConverter.toShortLineList(rsp.body.vData));
        return response;
    }

    /**
     * Combines the first requested market, the body's lMarketTime and vTypeStatus into one
     * snapshot value.
     */
    static MarketResponse parseMarketStatusRsp(Context context, MarketRequest request, QuoteAgent.MarketStatusResponse rsp) {
        if (rsp.body == null) {
            Logger2.error(context, "---parseMarketStatusRsp--- failed: _ret=" + rsp._ret, request);

            return new MarketResponse(request, -3);
        }
        Logger2.info(context, "---parseMarketStatusRsp--- success", request);

        MarketResponse response = new MarketResponse(request);
        response.setSnapshot(QuoteConverter.toTypeStatus(request.params.getStockMarket(0), rsp.body.lMarketTime, rsp.body.vTypeStatus));
        return response;
    }

    /**
     * Passes the whole params object with vOptStockHqEx, so the converter can combine the request
     * with the returned quotes; the result goes into items.
     */
    static MarketResponse parseOptStockRsp(Context context, MarketRequest request, QuoteAgent.OptStockResponse rsp) {
        if (rsp.body == null) {
            Logger2.error(context, "---parseOptStockRsp--- failed: _ret=" + rsp._ret, request);

            return new MarketResponse(request, -3);
        }
        Logger2.info(context, "---parseOptStockRsp--- success", request);

        MarketResponse response = new MarketResponse(request);
        response.setItems(QuoteConverter.mergeOptStockQuotes(context, request.params, rsp.body.vOptStockHqEx));
        return response;
    }

    /**
     * Returns no parsed data. It groups option base info by market, then by a code and type key,
     * and hands the grouped map to UPMarketDataCache.putStockMaps. The success response carries
     * only the request.
     */
    public static MarketResponse parseOptionBaseInfoRsp(Context context, MarketRequest request, QuoteAgent.OptionBaseInfoResponse rsp) {
        if (rsp.body == null) {
            Logger2.error(context, "---parseOptionBaseInfoRsp--- failed: _ret=" + rsp._ret, request);

            return new MarketResponse(request, -3);
        }
        Logger2.info(context, "---parseOptionBaseInfoRsp--- success", request);
        // A null or empty vBaseInfo leaves the cache untouched, but a success response is still
        // returned.
        if (rsp.body.vBaseInfo != null && rsp.body.vBaseInfo.length > 0) {
            SparseArray<Map<String, OptionInfo>> dataMap = new SparseArray<>();
            for (HOptionBaseInfo baseInfo : rsp.body.vBaseInfo) {
                OptionInfo baseOptionInfo = QuoteConverter.toOptionBase(baseInfo);
                if (baseOptionInfo != null) {
                    // The per-market map is created the first time that market appears and reused
                    // for later entries of the same market.
                    Map<String, OptionInfo> dataList = dataMap.get(baseOptionInfo.market);
                    if (dataList == null) {
                        dataList = new HashMap<>();
                        dataMap.put(baseOptionInfo.market, dataList);
                    }
                    // The key joins code and type with an underscore. For example, code 10001 with
                    // type 2 gives "10001_2", and a later entry with the same key in the same
                    // market replaces the earlier one.
                    dataList.put(baseOptionInfo.code + "_" + baseOptionInfo.type, baseOptionInfo);
                }
            }
            UPMarketDataCache.putStockMaps(dataMap);
        }
        return new MarketResponse(request);
    }

    /**
     * Converts the vStock array through the shared quote-list converter into items.
     */
    public static MarketResponse parseOptionStockListRsp(Context context, MarketRequest request, QuoteAgent.OptionStockListResponse rsp) {
        if (rsp.body == null) {
            Logger2.error(context, "---parseOptionStockListRsp--- failed: _ret=" + rsp._ret, request);
            return new MarketResponse(request, -3);
        }
        Logger2.info(context, "---parseOptionStockListRsp--- success", request);
        MarketResponse response = new MarketResponse(request);
        response.setItems(QuoteConverter.toStockQuoteList(rsp.body.vStock));
        return response;
    }

    /**
     * Passes all requested markets with the mapDict map, so the dictionary is converted for every
     * market in the request.
     */
    public static MarketResponse parseOptionUnderlyingListRsp(Context context, MarketRequest request, QuoteAgent.OptionUnderlyingListResponse rsp) {
        if (rsp.body == null) {
            Logger2.error(context, "---parseOptionUnderlyingListRsp--- failed: _ret=" + rsp._ret, request);
            return new MarketResponse(request, -3);
        }
        Logger2.info(context, "---parseOptionUnderlyingListRsp--- success", request);
        MarketResponse response = new MarketResponse(request);
        response.setItems(QuoteConverter.toUnderlyingDictList(request.params.getStockMarkets(), rsp.body.mapDict));
        return response;
    }

    /**
     * Converts the pool body, with the request's extra count, into the index-quotes slot.
     */
    static MarketResponse parseRegPoolRsp(Context context, MarketRequest request, IndicatorAgent.RegPoolResponse rsp) {
        if (rsp.body == null) {
            Logger2.error(context, "---parseRegPoolRsp--- failed: _ret=" + rsp._ret, request);

            return new MarketResponse(request, -3);
        }
        Logger2.info(context, "---parseRegPoolRsp--- success", request);

        MarketResponse response = new MarketResponse(request);
        response.setIndexQuotes(BrokerType.dataFromRegPool(context, request.params.getExtraCount(), rsp.body));
        return response;
    }
}
