/*
 * Requests a diagnosis score for a batch of optional stocks in one call and hands the results back
 * on the UI thread. requestDiagnosis turns each stock's code and market into a StockInfo and sends
 * them all in a single GeneralCoreReq. Each GeneralCore in the response becomes a GeneralCoreItem.
 * GeneralCoreItem is Parcelable, so the results can be placed in a Bundle or Intent.
 */
package com.velrodor.market.optional;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.velrodor.taf.protocol.StockDiagnosis.GeneralCore;
import com.velrodor.taf.protocol.StockDiagnosis.GeneralCoreReq;
import com.velrodor.taf.protocol.StockDiagnosis.GeneralCoreBatchApi;
import com.velrodor.taf.protocol.StockDiagnosis.GeneralCoreBatchApi.GeneralCoreBatchResult;
import com.velrodor.taf.protocol.StockDiagnosis.StockInfo;

import format.ThreadUtils;

import app.account2.OptionalStock;

import java.util.ArrayList;
import java.util.List;

import wupcall.Call2;
import rpc.Response2;
import rpc.ResponseCallback;

/**
 * 自选股的诊断类
 *
 */
public class OptionalDiagnosisLoader {

    /**
     * 通过接口获取数值
     * @param context 上下文
     * @param stocks 股票列表
     * @param callback 回调函数
     */

    public static void requestDiagnosis(Context context, List<MarketOptionalStock> stocks,
                                        final DiagnosisCallback callback) {

        // For a null or empty list, no request is made and the callback is never invoked.
        if (stocks == null || stocks.isEmpty()) {
            return;
        }

        // Keeps the input order, with exactly one entry per stock.
        StockInfo[] infos = new StockInfo[stocks.size()];
        for (int i = 0; i < stocks.size(); i++) {
            OptionalStock item = stocks.get(i);
            StockInfo info = new StockInfo(item.code, item.market);
            infos[i] = info;
        }

        GeneralCoreReq req = new GeneralCoreReq();
        req.stockInfos = infos;
        GeneralCoreBatchApi api = new GeneralCoreBatchApi(context, "aidiagnosis");
        api.createRequest(req).enqueue(new ResponseCallback<GeneralCoreBatchResult>() {
            @Override
            public void onResponse(final Call2<GeneralCoreBatchResult> call, Response2<GeneralCoreBatchResult> response) {

                // Filled on the response thread and only read afterwards on the UI thread.
                final List<GeneralCoreItem> data = new ArrayList<>();

                // A failed response, or any missing layer of it, gives the callback an empty list
                // rather than null. Items keep the order the response lists them in, and nothing
                // here realigns them with the request, so callers should match results by market
                // and stock code.
                if (response.isSuccess() && response.result != null && response.result.rsp != null && response.result.rsp.generalCores != null) {
                    for (GeneralCore item : response.result.rsp.generalCores) {
                        GeneralCoreItem itemNew = new GeneralCoreItem(item.market, item.stockCode, item.generalCore);
                        data.add(itemNew);
                    }
                }
                // The callback is dereferenced here, so it must not be null.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDiagnosisLoaded(data);
                    }
                });
            }
        });
    }

    /**
     * 回调接口
     */
    public interface DiagnosisCallback {
        /**
         * diagnosis 当前自选股的诊断数值
         */
        void onDiagnosisLoaded(List<GeneralCoreItem> diagnosis);
    }

    /**
     * 股票诊断类
     */
    public static class GeneralCoreItem implements Parcelable {
        public int market;      // 市场代码
        public String stockCode;    // 股票代码
        public int generalCore;     // 当前股票的诊断数值

        public GeneralCoreItem(int market, String stockCode, int generalCore) {
            this.market = market;
            this.stockCode = stockCode;
            this.generalCore = generalCore;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order (market, stockCode, generalCore) must match the read order in the
            // Parcel constructor, or values land in the wrong fields.
            dest.writeInt(this.market);
            dest.writeString(this.stockCode);
            dest.writeInt(this.generalCore);
        }

        public static final Parcelable.Creator<GeneralCoreItem> CREATOR = new Parcelable.Creator<GeneralCoreItem>() {
            public GeneralCoreItem createFromParcel(Parcel source) {
                return new GeneralCoreItem(source);
            }

            public GeneralCoreItem[] newArray(int size) {
                return new GeneralCoreItem[size];
            }
        };

        /**
         * Reads the fields in the same order writeToParcel wrote them.
         */
        protected GeneralCoreItem(Parcel source) {
            this.market = source.readInt();
            this.stockCode = source.readString();
            this.generalCore = source.readInt();
        }

    }

}
