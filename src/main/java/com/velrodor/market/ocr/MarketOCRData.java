/*
 * Sends a picture to a remote OCR agent and turns the reply into a MarketOCRData object for the
 * caller. requestOCRData packs device identity and the image bytes into an OCRReq and enqueues it
 * asynchronously. When a response arrives it fills the result code, the reply type, a list of
 * recognised stocks and the recognised text. It then passes the object to the callback through
 * ThreadUtil.callbackToMain. OCRStockInfo is the parcelable holder for each stock, and Defaults
 * keeps two static mode values.
 */
package com.velrodor.market.ocr;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.velrodor.base.util.ThreadUtil;
import com.velrodor.taf.TAFManager;
import com.velrodor.taf.protocol.Comm.BaseInfo;
import com.velrodor.taf.protocol.Comm.CommOCRAgent;
import com.velrodor.taf.protocol.Comm.OCRReq;
import com.velrodor.taf.protocol.Comm.PicInfo;
import com.velrodor.taf.protocol.Comm.StockInfo;
import com.velrodor.taf.util.DeviceUtil;

import java.util.ArrayList;

import rpc.Response2;
import rpc.ResponseCallback;
import wupcall.Call2;

/**
 * 大盘：图片识别响应数据
 *
 */
public class MarketOCRData {

    /**
     * Stays -1 unless the response is successful, so isSuccess() reports false for an unsuccessful
     * reply.
     */
    public int resultCode = -1;

    public int type;

    public String content;

    /**
     * Null when the reply carries no stock list; empty when the list exists but has no entries.
     */
    public ArrayList<OCRStockInfo> stocks;

    public boolean isSuccess() {
        return resultCode == 0;
    }

    public interface OCRCallback {

        void onResponse(MarketOCRData data);
    }

    /**
     * content is sent as-is in the request; the callback gets a MarketOCRData even when the
     * response was not successful.
     */
    public static void requestOCRData(final Context context, int type, String picName, byte[] content, final OCRCallback callback) {
        OCRReq req = new OCRReq();
        req.eType = type;

        BaseInfo baseInfo = new BaseInfo();
        baseInfo.sGuid = TAFManager.getGUIDString(context);
        baseInfo.sXua = TAFManager.getXUA(context);
        baseInfo.sImei = DeviceUtil.getDeviceId(context);
        req.stInfo = baseInfo;

        PicInfo picInfo = new PicInfo();
        picInfo.eFileType = 1;
        picInfo.vtContent = content;
        picInfo.sPicName = picName;
        req.stContent = picInfo;

        CommOCRAgent commOCRProxy = new CommOCRAgent(context, "commocr");
        commOCRProxy.newAnalyRequest(req).enqueue(new ResponseCallback<CommOCRAgent.AnalyResponse>() {
            @Override
            public void onResponse(Call2<CommOCRAgent.AnalyResponse> call, Response2<CommOCRAgent.AnalyResponse> response) {
                // A new object per response; on an unsuccessful reply it keeps resultCode -1 with
                // stocks and content null.
                final MarketOCRData ocrData = new MarketOCRData();
                if (response.isSuccessful()) {
                    // Set before the null checks below, so isSuccess() can be true while type,
                    // stocks and content stay at their defaults.
                    ocrData.resultCode = 0;
                    if (response.result != null && response.result.rsp != null) {
                        ocrData.type = response.result.rsp.eType;
                        if (response.result.rsp.stockOCRRsp != null && response.result.rsp.stockOCRRsp.vtStks != null) {
                            ArrayList<OCRStockInfo> stocks = new ArrayList<>();
                            // Each server StockInfo is copied field by field into a new
                            // OCRStockInfo, keeping the server's order.
                            for (StockInfo stockInfo : response.result.rsp.stockOCRRsp.vtStks) {
                                OCRStockInfo info = new OCRStockInfo();
                                info.marketType = stockInfo.iMartType;
                                info.stockCode = stockInfo.sStkCode;
                                info.stockName = stockInfo.sStkName;
                                stocks.add(info);
                            }
                            ocrData.stocks = stocks;
                        }
                        // Text content and the stock list are read independently, so a reply may
                        // fill either, both or neither.
                        if (response.result.rsp.commOCRRsp != null) {
                            ocrData.content = response.result.rsp.commOCRRsp.sContent;
                        }
                    }
                }

                // The ocrData and callback captured here are final, so the Runnable can read them
                // when it runs later.
                ThreadUtil.callbackToMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(ocrData);
                    }
                });
            }
        });
    }

    /**
     * Parcelable stock entry; writeToParcel and the Parcel constructor must keep the same field
     * order (int, string, string), or unparcelled values will be misread.
     */
    public static class OCRStockInfo implements Parcelable {

        public int marketType = 0;

        public String stockCode = "";

        public String stockName = "";

        public OCRStockInfo() {
        }

        public OCRStockInfo(Parcel in) {
            marketType = in.readInt();
            stockCode = in.readString();
            stockName = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(marketType);
            dest.writeString(stockCode);
            dest.writeString(stockName);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android uses this static CREATOR to rebuild instances and arrays from a Parcel.
         */
        public static final Creator<OCRStockInfo> CREATOR = new Creator<OCRStockInfo>() {
            @Override
            public OCRStockInfo createFromParcel(Parcel in) {
                return new OCRStockInfo(in);
            }

            @Override
            public OCRStockInfo[] newArray(int size) {
                return new OCRStockInfo[size];
            }
        };
    }

    /**
     * Shared mutable static values; currentMode starts at 0 and defaultMode at 1.
     */
    public static class Defaults {

        public static int defaultMode = 1;

        public static int currentMode;
    }
}
