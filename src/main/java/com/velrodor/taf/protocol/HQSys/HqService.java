/*
 * Builds one call object per quote request. Most methods return an anonymous HqTask that gets the
 * context and servant fields inherited from HQSysProxy plus a server function-name string, and
 * whose readResponse pairs code(map), the answer's return code, with body(map, prototype), the
 * decoded answer struct or null, inside a QuoteProto result. createUserLogin and prepareRequest
 * return objects from HQSysMessages and HQSysAgent instead. The class declares no state of its
 * own, so every method call makes a new, independent call object.
 */
package com.velrodor.taf.protocol.HQSys;

import android.content.Context;

import com.velrodor.taf.wup.WupDataMap;

import wupcall.Call2;

/**
 * Calls of the quote servant (hq_basichq by default): each create method returns the call for one
 * request, sent by the market network under this servant name. The configuration calls of
 * {@link HQSysProxy} go to the same servant.
 */
public final class HqService extends HQSysProxy {
    /**
     * No checks are made here; context and servant go straight to HQSysProxy, and each task copies
     * those inherited fields at the moment its create method runs.
     */
    public HqService(Context context, String servant) {
        super(context, servant);
    }

    /**
     * The string passed to HqTask, not the method name, names the server function, so it must
     * match the server exactly; the string and the answer struct must stay paired as the server
     * defines them.
     */
    public Call2<QuoteProto.RelatedAHStockRsp> createStockAH(HStockAHReq req) {
        return new HqTask<QuoteProto.RelatedAHStockRsp>(context, servant, "stockAH", req) {
            @Override
            public QuoteProto.RelatedAHStockRsp readResponse(WupDataMap map) {
                // A new HStockAHRsp is made for each answer because body() compares what map.get
                // returns with this prototype by identity and gives null when they are the same
                // object; the result thus gets null, not an empty struct.
                return new QuoteProto.RelatedAHStockRsp(code(map), body(map, new HStockAHRsp()));
            }
        };
    }

    /**
     * Not to be confused with "block2Stock" further down, a separate function with its own request
     * and answer structs.
     */
    public Call2<QuoteProto.Stock2BlockRsp> createStock2Block(HStock2BlockReq req) {
        return new HqTask<QuoteProto.Stock2BlockRsp>(context, servant, "stock2Block", req) {
            @Override
            public QuoteProto.Stock2BlockRsp readResponse(WupDataMap map) {
                return new QuoteProto.Stock2BlockRsp(code(map), body(map, new HStock2BlockRsp()));
            }
        };
    }

    /**
     * HqTask puts req under "req" only when it is non-null, so passing null here leaves the
     * "rtminAuction" request map without a "req" entry.
     */
    public Call2<QuoteProto.StockAuctionDataV2Rsp> createRtminAuction(HRtminAuctionReq req) {
        return new HqTask<QuoteProto.StockAuctionDataV2Rsp>(context, servant, "rtminAuction", req) {
            @Override
            public QuoteProto.StockAuctionDataV2Rsp readResponse(WupDataMap map) {
                return new QuoteProto.StockAuctionDataV2Rsp(code(map), body(map, new HRtminAuctionRsp()));
            }
        };
    }

    /**
     * The task holds req by reference and puts it into the map only when the request is filled, so
     * changes made to req before then are what the map receives.
     */
    public Call2<QuoteProto.StockBaseInfoRsp> createStockBaseInfo(HStockBaseInfoReq req) {
        return new HqTask<QuoteProto.StockBaseInfoRsp>(context, servant, "stockBaseInfo", req) {
            @Override
            public QuoteProto.StockBaseInfoRsp readResponse(WupDataMap map) {
                return new QuoteProto.StockBaseInfoRsp(code(map), body(map, new HStockBaseInfoRsp()));
            }
        };
    }

    /**
     * The return code is read under the empty-string key with 0 as the default, so an answer
     * lacking that key yields code 0.
     */
    public Call2<QuoteProto.StockBrokerQueueRsp> createBrokerQueue(HBrokerQueueReq req) {
        return new HqTask<QuoteProto.StockBrokerQueueRsp>(context, servant, "brokerQueue", req) {
            @Override
            public QuoteProto.StockBrokerQueueRsp readResponse(WupDataMap map) {
                return new QuoteProto.StockBrokerQueueRsp(code(map), body(map, new HBrokerQueueRsp()));
            }
        };
    }

    /**
     * The function and both structs say DDZ while the result type says DDE; search for the
     * "stockDDZ" string when tracing this call.
     */
    public Call2<QuoteProto.StockDDERsp> createStockDDZ(HStockDDZReq req) {
        return new HqTask<QuoteProto.StockDDERsp>(context, servant, "stockDDZ", req) {
            @Override
            public QuoteProto.StockDDERsp readResponse(WupDataMap map) {
                return new QuoteProto.StockDDERsp(code(map), body(map, new HStockDDZRsp()));
            }
        };
    }

    /**
     * "hisMinute" and "hisMinBatch" below are distinct functions with distinct structs and result
     * types.
     */
    public Call2<QuoteProto.StockDateMinuteDataRsp> createHisMinute(HHisMinuteReq req) {
        return new HqTask<QuoteProto.StockDateMinuteDataRsp>(context, servant, "hisMinute", req) {
            @Override
            public QuoteProto.StockDateMinuteDataRsp readResponse(WupDataMap map) {
                return new QuoteProto.StockDateMinuteDataRsp(code(map), body(map, new HHisMinuteRsp()));
            }
        };
    }

    public Call2<QuoteProto.StockHisMinuteDataRsp> createHisMinBatch(HHisMinBatchReq req) {
        return new HqTask<QuoteProto.StockHisMinuteDataRsp>(context, servant, "hisMinBatch", req) {
            @Override
            public QuoteProto.StockHisMinuteDataRsp readResponse(WupDataMap map) {
                return new QuoteProto.StockHisMinuteDataRsp(code(map), body(map, new HHisMinBatchRsp()));
            }
        };
    }

    /**
     * readResponse never looks at the code before decoding the body; code and body are read
     * independently and both go into the result.
     */
    public Call2<QuoteProto.StockHqRsp> createStockHq(HStockHqReq req) {
        return new HqTask<QuoteProto.StockHqRsp>(context, servant, "stockHq", req) {
            @Override
            public QuoteProto.StockHqRsp readResponse(WupDataMap map) {
                return new QuoteProto.StockHqRsp(code(map), body(map, new HStockHqRsp()));
            }
        };
    }

    /**
     * Plain "kLineData" reads HKLineDataRsp into StockKLineDataRsp; "kLineDataByPeriod" further
     * down uses different structs and a batch result type.
     */
    public Call2<QuoteProto.StockKLineDataRsp> createKLineData(HKLineDataReq req) {
        return new HqTask<QuoteProto.StockKLineDataRsp>(context, servant, "kLineData", req) {
            @Override
            public QuoteProto.StockKLineDataRsp readResponse(WupDataMap map) {
                return new QuoteProto.StockKLineDataRsp(code(map), body(map, new HKLineDataRsp()));
            }
        };
    }

    public Call2<QuoteProto.StockMoneyRankRsp> createMFlowRank(HMFlowRankReq req) {
        return new HqTask<QuoteProto.StockMoneyRankRsp>(context, servant, "mFlowRank", req) {
            @Override
            public QuoteProto.StockMoneyRankRsp readResponse(WupDataMap map) {
                return new QuoteProto.StockMoneyRankRsp(code(map), body(map, new HMFlowRankRsp()));
            }
        };
    }

    /**
     * The request class is HMFRankSimReq but the answer is read as HMFRankSimpRsp, with an extra
     * p; keep both spellings as they are when renaming.
     */
    public Call2<QuoteProto.StockMoneyRankTopRsp> createMFRankSim(HMFRankSimReq req) {
        return new HqTask<QuoteProto.StockMoneyRankTopRsp>(context, servant, "mFRankSim", req) {
            @Override
            public QuoteProto.StockMoneyRankTopRsp readResponse(WupDataMap map) {
                return new QuoteProto.StockMoneyRankTopRsp(code(map), body(map, new HMFRankSimpRsp()));
            }
        };
    }

    /**
     * Each answer allocates its own HOrderQueueRsp prototype, so no prototype object is shared
     * between calls or answers.
     */
    public Call2<QuoteProto.StockOrderQueueRsp> createOrderQueue(HOrderQueueReq req) {
        return new HqTask<QuoteProto.StockOrderQueueRsp>(context, servant, "orderQueue", req) {
            @Override
            public QuoteProto.StockOrderQueueRsp readResponse(WupDataMap map) {
                return new QuoteProto.StockOrderQueueRsp(code(map), body(map, new HOrderQueueRsp()));
            }
        };
    }

    /**
     * HVolPriceReq carries the header at tag 0, the code at tag 1 and ePushFlag at tag 2; a null
     * header or code is left out of the encoded request, while ePushFlag is always written.
     */
    public Call2<QuoteProto.StockPriceAmountRsp> createVolPrice(HVolPriceReq req) {
        return new HqTask<QuoteProto.StockPriceAmountRsp>(context, servant, "volPrice", req) {
            @Override
            public QuoteProto.StockPriceAmountRsp readResponse(WupDataMap map) {
                return new QuoteProto.StockPriceAmountRsp(code(map), body(map, new HVolPriceRsp()));
            }
        };
    }

    public Call2<QuoteProto.StockPriceOrderRsp> createPriceOrder(HPriceOrderReq req) {
        return new HqTask<QuoteProto.StockPriceOrderRsp>(context, servant, "priceOrder", req) {
            @Override
            public QuoteProto.StockPriceOrderRsp readResponse(WupDataMap map) {
                return new QuoteProto.StockPriceOrderRsp(code(map), body(map, new HPriceOrderRsp()));
            }
        };
    }

    /**
     * The server name keeps a lowercase first letter followed by a capital, as in "qXInfo"; the
     * same casing shows in "dDERank", "fXData" and "yYData".
     */
    public Call2<QuoteProto.StockQXDataRsp> createQXInfo(HQXInfoReq req) {
        return new HqTask<QuoteProto.StockQXDataRsp>(context, servant, "qXInfo", req) {
            @Override
            public QuoteProto.StockQXDataRsp readResponse(WupDataMap map) {
                return new QuoteProto.StockQXDataRsp(code(map), body(map, new HQXInfoRsp()));
            }
        };
    }

    /**
     * "stockAHList" is a separate function from "stockAH" above; the two answers land in different
     * result types, AHStockListRsp and RelatedAHStockRsp.
     */
    public Call2<QuoteProto.AHStockListRsp> createStockAHList(HStockAHListReq req) {
        return new HqTask<QuoteProto.AHStockListRsp>(context, servant, "stockAHList", req) {
            @Override
            public QuoteProto.AHStockListRsp readResponse(WupDataMap map) {
                return new QuoteProto.AHStockListRsp(code(map), body(map, new HStockAHListRsp()));
            }
        };
    }

    /**
     * Unlike its neighbors, the function string carries a get prefix, "getRTMinData", that the
     * method name drops.
     */
    public Call2<QuoteProto.StockRtMinuteDataRsp> createRTMinData(HRTMinDataReq req) {
        return new HqTask<QuoteProto.StockRtMinuteDataRsp>(context, servant, "getRTMinData", req) {
            @Override
            public QuoteProto.StockRtMinuteDataRsp readResponse(WupDataMap map) {
                return new QuoteProto.StockRtMinuteDataRsp(code(map), body(map, new HRTMinDataRsp()));
            }
        };
    }

    public Call2<QuoteProto.BatchDDEData> createStockDDEBatch(HStockDDEBatchReq req) {
        return new HqTask<QuoteProto.BatchDDEData>(context, servant, "stockDDEBatch", req) {
            @Override
            public QuoteProto.BatchDDEData readResponse(WupDataMap map) {
                return new QuoteProto.BatchDDEData(code(map), body(map, new HStockDDEBatchRsp()));
            }
        };
    }

    public Call2<QuoteProto.StockTickDataRsp> createTickData(HTickDataReq req) {
        return new HqTask<QuoteProto.StockTickDataRsp>(context, servant, "tickData", req) {
            @Override
            public QuoteProto.StockTickDataRsp readResponse(WupDataMap map) {
                return new QuoteProto.StockTickDataRsp(code(map), body(map, new HTickDataRsp()));
            }
        };
    }

    public Call2<QuoteProto.BatchKLineDataRsp> createKLineDataByPeriod(HKLineDataByPeriodReq req) {
        return new HqTask<QuoteProto.BatchKLineDataRsp>(context, servant, "kLineDataByPeriod", req) {
            @Override
            public QuoteProto.BatchKLineDataRsp readResponse(WupDataMap map) {
                return new QuoteProto.BatchKLineDataRsp(code(map), body(map, new HKLineDataByPeriodRsp()));
            }
        };
    }

    public Call2<QuoteProto.StockTransDataRsp> createTransData(HTransDataReq req) {
        return new HqTask<QuoteProto.StockTransDataRsp>(context, servant, "transData", req) {
            @Override
            public QuoteProto.StockTransDataRsp readResponse(WupDataMap map) {
                return new QuoteProto.StockTransDataRsp(code(map), body(map, new HTransDataRsp()));
            }
        };
    }

    public Call2<QuoteProto.Block2StockRsp> createBlock2Stock(HBlock2StockReq req) {
        return new HqTask<QuoteProto.Block2StockRsp>(context, servant, "block2Stock", req) {
            @Override
            public QuoteProto.Block2StockRsp readResponse(WupDataMap map) {
                return new QuoteProto.Block2StockRsp(code(map), body(map, new HBlock2StockRsp()));
            }
        };
    }

    /**
     * The result type is named BlockGradeListRsp although the function and the structs say
     * tsBlockLevel.
     */
    public Call2<QuoteProto.BlockGradeListRsp> createTsBlockLevel(HTsBlockLevelReq req) {
        return new HqTask<QuoteProto.BlockGradeListRsp>(context, servant, "tsBlockLevel", req) {
            @Override
            public QuoteProto.BlockGradeListRsp readResponse(WupDataMap map) {
                return new QuoteProto.BlockGradeListRsp(code(map), body(map, new HTsBlockLevelRsp()));
            }
        };
    }

    /**
     * "type2StockSimple", "type2Stock" and "customType2Stock" all decode their answer as
     * HType2StockRsp but wrap it in three different result types, so a change to HType2StockRsp
     * touches all three calls.
     */
    public Call2<QuoteProto.Type2StockRsp> createType2StockSimple(HType2StockSimpleReq req) {
        return new HqTask<QuoteProto.Type2StockRsp>(context, servant, "type2StockSimple", req) {
            @Override
            public QuoteProto.Type2StockRsp readResponse(WupDataMap map) {
                return new QuoteProto.Type2StockRsp(code(map), body(map, new HType2StockRsp()));
            }
        };
    }

    public Call2<QuoteProto.Category2StockRsp> createType2Stock(HType2StockReq req) {
        return new HqTask<QuoteProto.Category2StockRsp>(context, servant, "type2Stock", req) {
            @Override
            public QuoteProto.Category2StockRsp readResponse(WupDataMap map) {
                return new QuoteProto.Category2StockRsp(code(map), body(map, new HType2StockRsp()));
            }
        };
    }

    /**
     * Apart from the function name and the result type, only the request struct,
     * HCustomType2StockReq, sets this call apart from "type2Stock".
     */
    public Call2<QuoteProto.CustomType2StockRsp> createCustomType2Stock(HCustomType2StockReq req) {
        return new HqTask<QuoteProto.CustomType2StockRsp>(context, servant, "customType2Stock", req) {
            @Override
            public QuoteProto.CustomType2StockRsp readResponse(WupDataMap map) {
                return new QuoteProto.CustomType2StockRsp(code(map), body(map, new HType2StockRsp()));
            }
        };
    }

    /**
     * HWarrantHkReq sends a header and a code, and the answer HWarrantHkRsp holds one
     * HWarrantHkData row in stStock; "hkWarrant" below is a different function with its own
     * HHkWarrantRsp.
     */
    public Call2<QuoteProto.WarrantRelatedStockRsp> createWarrantHk(HWarrantHkReq req) {
        return new HqTask<QuoteProto.WarrantRelatedStockRsp>(context, servant, "warrantHk", req) {
            @Override
            public QuoteProto.WarrantRelatedStockRsp readResponse(WupDataMap map) {
                return new QuoteProto.WarrantRelatedStockRsp(code(map), body(map, new HWarrantHkRsp()));
            }
        };
    }

    /**
     * "fXData" and "yYData" below both produce XSB-named list results, each from its own answer
     * struct.
     */
    public Call2<QuoteProto.XSBFXStockListRsp> createFXData(HFXDataReq req) {
        return new HqTask<QuoteProto.XSBFXStockListRsp>(context, servant, "fXData", req) {
            @Override
            public QuoteProto.XSBFXStockListRsp readResponse(WupDataMap map) {
                return new QuoteProto.XSBFXStockListRsp(code(map), body(map, new HFXDataRsp()));
            }
        };
    }

    public Call2<QuoteProto.DDERankDataRsp> createDDERank(HDDERankReq req) {
        return new HqTask<QuoteProto.DDERankDataRsp>(context, servant, "dDERank", req) {
            @Override
            public QuoteProto.DDERankDataRsp readResponse(WupDataMap map) {
                return new QuoteProto.DDERankDataRsp(code(map), body(map, new HDDERankRsp()));
            }
        };
    }

    /**
     * HYYDataReq sends a header, a market and an HStockUnique array; the answer HYYDataRsp holds
     * an array of HYYInfo rows at tag 0.
     */
    public Call2<QuoteProto.XSBYYStockListRsp> createYYData(HYYDataReq req) {
        return new HqTask<QuoteProto.XSBYYStockListRsp>(context, servant, "yYData", req) {
            @Override
            public QuoteProto.XSBYYStockListRsp readResponse(WupDataMap map) {
                return new QuoteProto.XSBYYStockListRsp(code(map), body(map, new HYYDataRsp()));
            }
        };
    }

    public Call2<QuoteProto.DXJLRsp> createDxjl(HDxjlReq req) {
        return new HqTask<QuoteProto.DXJLRsp>(context, servant, "dxjl", req) {
            @Override
            public QuoteProto.DXJLRsp readResponse(WupDataMap map) {
                return new QuoteProto.DXJLRsp(code(map), body(map, new HDxjlRsp()));
            }
        };
    }

    /**
     * The result type FutureNameList lacks the Rsp suffix the others use, but it is built the same
     * way from code and body.
     */
    public Call2<QuoteProto.FutureNameList> createFutureNameList(HFutureNameListReq req) {
        return new HqTask<QuoteProto.FutureNameList>(context, servant, "futureNameList", req) {
            @Override
            public QuoteProto.FutureNameList readResponse(WupDataMap map) {
                return new QuoteProto.FutureNameList(code(map), body(map, new HFutureNameListRsp()));
            }
        };
    }

    public Call2<QuoteProto.HKWarrantRsp> createHkWarrant(HHkWarrantReq req) {
        return new HqTask<QuoteProto.HKWarrantRsp>(context, servant, "hkWarrant", req) {
            @Override
            public QuoteProto.HKWarrantRsp readResponse(WupDataMap map) {
                return new QuoteProto.HKWarrantRsp(code(map), body(map, new HHkWarrantRsp()));
            }
        };
    }

    public Call2<QuoteProto.MarketStatusRsp> createRegStatus(HRegStatusReq req) {
        return new HqTask<QuoteProto.MarketStatusRsp>(context, servant, "regStatus", req) {
            @Override
            public QuoteProto.MarketStatusRsp readResponse(WupDataMap map) {
                return new QuoteProto.MarketStatusRsp(code(map), body(map, new HRegStatusRsp()));
            }
        };
    }

    /**
     * Both the request and answer structs here lack the H prefix: OptStockHqExReq and
     * OptStockHqExRsp.
     */
    public Call2<QuoteProto.OptStockRsp> createOptStockHqEx(OptStockHqExReq req) {
        return new HqTask<QuoteProto.OptStockRsp>(context, servant, "optStockHqEx", req) {
            @Override
            public QuoteProto.OptStockRsp readResponse(WupDataMap map) {
                return new QuoteProto.OptStockRsp(code(map), body(map, new OptStockHqExRsp()));
            }
        };
    }

    /**
     * "optionBaseInfo", "optionStock" and "optionUnderlyingDict" are three separate functions,
     * each with its own request, answer struct and result type.
     */
    public Call2<QuoteProto.OptionBaseInfoRsp> createOptionBaseInfo(HOptionBaseInfoReq req) {
        return new HqTask<QuoteProto.OptionBaseInfoRsp>(context, servant, "optionBaseInfo", req) {
            @Override
            public QuoteProto.OptionBaseInfoRsp readResponse(WupDataMap map) {
                return new QuoteProto.OptionBaseInfoRsp(code(map), body(map, new HOptionBaseInfoRsp()));
            }
        };
    }

    public Call2<QuoteProto.OptionStockListRsp> createOptionStock(HOptionStockReq req) {
        return new HqTask<QuoteProto.OptionStockListRsp>(context, servant, "optionStock", req) {
            @Override
            public QuoteProto.OptionStockListRsp readResponse(WupDataMap map) {
                return new QuoteProto.OptionStockListRsp(code(map), body(map, new HOptionStockRsp()));
            }
        };
    }

    public Call2<QuoteProto.OptionUnderlyingListRsp> createOptionUnderlyingDict(HOptionUnderlyingDictReq req) {
        return new HqTask<QuoteProto.OptionUnderlyingListRsp>(context, servant, "optionUnderlyingDict", req) {
            @Override
            public QuoteProto.OptionUnderlyingListRsp readResponse(WupDataMap map) {
                return new QuoteProto.OptionUnderlyingListRsp(code(map), body(map, new HOptionUnderlyingDictRsp()));
            }
        };
    }

    /**
     * Returns an HQSysMessages.L2LoginRequest rather than an HqTask built here; no function-name
     * string is given in this class, so the function called and the reading of the answer are set
     * inside L2LoginRequest.
     */
    public HQSysMessages.L2LoginRequest createUserLogin(HUserLoginReq req) {
        return new HQSysMessages.L2LoginRequest(context, servant, req);
    }

    /**
     * Breaks the create naming: it returns an HQSysAgent.ServerInfoTask typed as Call2 of
     * ServerInfoResult, and again this class passes no function-name string.
     */
    public Call2<HQSysAgent.ServerInfoResult> prepareRequest(HServerInfoReq req) {
        return new HQSysAgent.ServerInfoTask(context, servant, req);
    }
}
