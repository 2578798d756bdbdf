/*
 * Turns each typed server response into a RequestResult for the given pending request. Every
 * method follows one path. If the response's rsp payload is null, it logs an error with the
 * response code and returns a RequestResult carrying -3. Otherwise it logs success, converts the
 * payload through a MarketDataConverter method and stores the result through one setter of a fresh
 * RequestResult. The methods share no state, so their call order does not matter; beyond the
 * response they read only the request's params and, in the A/H trend case, its original request
 * object.
 */
package app.garlazo.parse;

import android.content.Context;

import app.market.convert.MarketDataConverter;
import app.util2.Logger2;
import app.market.data.StockDataSet;
import app.request.dispatch.RequestResult;

import com.velrodor.taf.protocol.GarlaZo.FMarketTrendReq;
import com.velrodor.taf.protocol.GarlaZo.FTrendDataType;
import com.velrodor.taf.protocol.GarlaZo.GarlaZoRequestFactory;

/**
 * Package-private holder of static methods; callers pick the method that matches the response type
 * they received.
 */
class ResponseParser {
  static RequestResult parseBlockDragonHead(Context context, PendingRequest request, GarlaZoRequestFactory.DragonHeadStockResponse result) {
    // A null rsp is the only failure test here; the response's code goes only into the log, and
    // the caller sees -3 instead.
    if (result.rsp == null) {
      Logger2.error(context, "---parseBlockDragonHeadDataRsp--- failed: _ret=" + result.code, request);
      return new RequestResult(request, -3);
    }
    Logger2.info(context, "---parseBlockDragonHeadDataRsp--- success", request);
    RequestResult response = new RequestResult(request);
    // The subject vector is turned into an index map and returned through setCounts.
    response.setCounts(MarketDataConverter.buildStockIndexMap(result.rsp.vecSubject));
    return response;
  }

  static RequestResult parseFactorHistory(Context context, PendingRequest request, GarlaZoRequestFactory.HisFactorResponse result) {
    if (result.rsp == null) {
      Logger2.error(context, "---parseFPHisFactorDataRsp--- failed: _ret=" + result.code, request);
      return new RequestResult(request, -3);
    }
    Logger2.info(context, "---parseFPHisFactorDataRsp--- success", request);
    RequestResult response = new RequestResult(request);
    // The conversion is keyed by the data type from the request's own params, so the same factor
    // data can convert differently depending on what was requested.
    response.setMeta(MarketDataConverter.marketCopyFromFactors(request.params.getDataType(), result.rsp.vecHisFactorData));
    return response;
  }

  static RequestResult parseStockPool(Context context, PendingRequest request, GarlaZoRequestFactory.StockPoolResponse result) {
    if (result.rsp == null) {
      Logger2.error(context, "---parseFPStockPoolDataRsp--- failed: _ret=" + result.code, request);
      return new RequestResult(request, -3);
    }
    Logger2.info(context, "---parseFPStockPoolDataRsp--- success", request);
    RequestResult response = new RequestResult(request);
    response.setModels(MarketDataConverter.convertZDStocks(result.rsp.vecStock));
    // iSize is passed through unchanged as the result's index.
    response.setIndex(result.rsp.iSize);
    // The date becomes the status only when a stock vector is present; with a null vector the
    // status keeps whatever value RequestResult starts with.
    if (result.rsp.vecStock != null) {
      response.setStatus(result.rsp.iDate);
    }
    return response;
  }

  static RequestResult parseLeadSubject(Context context, PendingRequest request, GarlaZoRequestFactory.LeadBlkResponse result) {
    if (result.rsp == null) {
      Logger2.error(context, "---parseLeadSubjectRsp--- failed: _ret=" + result.code, request);
      return new RequestResult(request, -3);
    }
    Logger2.info(context, "---parseLeadSubjectRsp--- success", request);
    RequestResult response = new RequestResult(request);
    response.setTags(MarketDataConverter.convertLeadBlocks(result.rsp.vecData));
    return response;
  }

  static RequestResult parseRelatedAHStock(Context context, PendingRequest request, GarlaZoRequestFactory.MarketTrendVecResponse result) {
    if (result.rsp == null) {
      Logger2.error(context, "---parseMarketTrendRsp--- failed: _ret=" + result.code, request);
      return new RequestResult(request, -3);
    }
    Logger2.info(context, "---parseRelatedAHStockRsp--- success", request);
    RequestResult response = new RequestResult(request);
    // The converted trend set goes into the settings slot; its version, when present, also decides
    // the status below.
    StockDataSet dataSet = MarketDataConverter.convertMarketTrend(result.rsp.vecData);
    response.setSettings(dataSet);
    // A non-zero version wins as the status; a null set or a version of 0 falls through to the
    // date the request asked for.
    if (dataSet != null && dataSet.version != 0) {
      response.setStatus(dataSet.version);
      return response;
    }
    // This cast requires the request to have been built with an FMarketTrendReq, as any other type
    // throws ClassCastException here. Only the first entry's date is used, and an empty or null
    // vector leaves the status unset.
    FTrendDataType[] vecType = ((FMarketTrendReq) request.jceRequest).vecType;
    if (vecType != null && vecType.length > 0) {
      response.setStatus(vecType[0].iDate);
    }
    return response;
  }

  static RequestResult parseNorthFundTrend(Context context, PendingRequest request, GarlaZoRequestFactory.MarketTrendVecResponse result) {
    if (result.rsp == null) {
      Logger2.error(context, "---parseNorthFundTrendRsp--- failed: _ret=" + result.code, request);
      return new RequestResult(request, -3);
    }
    Logger2.info(context, "---parseNorthFundTrendRsp--- success", request);
    // Same conversion as the A/H case, but no status is derived.
    StockDataSet dataSet = MarketDataConverter.convertMarketTrend(result.rsp.vecData);
    RequestResult response = new RequestResult(request);
    response.setSettings(dataSet);
    return response;
  }

  static RequestResult parsePriceVolTrend(Context context, PendingRequest request, GarlaZoRequestFactory.MarketTrendVecResponse result) {
    if (result.rsp == null) {
      Logger2.error(context, "---parsePriceVolTrendRsp--- failed: _ret=" + result.code, request);
      return new RequestResult(request, -3);
    }
    Logger2.info(context, "---parsePriceVolTrendRsp--- success", request);
    // Identical handling to the north fund trend; the two differ only in their log text.
    StockDataSet dataSet = MarketDataConverter.convertMarketTrend(result.rsp.vecData);
    RequestResult response = new RequestResult(request);
    response.setSettings(dataSet);
    return response;
  }

  static RequestResult parseSubNewStock(Context context, PendingRequest request, GarlaZoRequestFactory.SubNewStockResponse result) {
    if (result.rsp == null) {
      Logger2.error(context, "---parseSubNewStockRsp--- failed: _ret=" + result.code, request);
      return new RequestResult(request, -3);
    }
    Logger2.info(context, "---parseSubNewStockRsp--- success", request);
    RequestResult response = new RequestResult(request);
    // Sub-new stocks are stored in the models slot, like the stock pool and ZT trend results.
    response.setModels(MarketDataConverter.convertSubNewStocks(result.rsp.vecStk));
    return response;
  }

  static RequestResult parseSubjectChange(Context context, PendingRequest request, GarlaZoRequestFactory.BlkChangesResponse result) {
    if (result.rsp == null) {
      Logger2.error(context, "---parseSubjectChangeRsp--- failed: _ret=" + result.code, request);
      return new RequestResult(request, -3);
    }
    Logger2.info(context, "---parseSubjectChangeRsp--- success", request);
    RequestResult response = new RequestResult(request);
    // Block changes go into the items slot.
    response.setItems(MarketDataConverter.convertBlockChanges(result.rsp.vecData));
    return response;
  }

  static RequestResult parseZtModel(Context context, PendingRequest request, GarlaZoRequestFactory.ZTModelStockResponse result) {
    if (result.rsp == null) {
      Logger2.error(context, "---parseZTModelDataRsp--- failed: _ret=" + result.code, request);
      return new RequestResult(request, -3);
    }
    Logger2.info(context, "---parseZTModelDataRsp--- success", request);
    RequestResult response = new RequestResult(request);
    // ZT model info goes into the groups slot, which no other method here uses.
    response.setGroups(MarketDataConverter.convertZTModels(result.rsp.vecModelInfo));
    return response;
  }

  static RequestResult parseZtTrendStock(Context context, PendingRequest request, GarlaZoRequestFactory.ZTTrendStockResponse result) {
    if (result.rsp == null) {
      Logger2.error(context, "---parseZTTrendStockRsp--- failed: _ret=" + result.code, request);
      return new RequestResult(request, -3);
    }
    Logger2.info(context, "---parseZTTrendStockRsp--- success", request);
    RequestResult response = new RequestResult(request);
    // ZT trend stocks are stored as models; unlike the stock pool, no index or status is set.
    response.setModels(MarketDataConverter.convertZTStocks(result.rsp.vecStock));
    return response;
  }
}
