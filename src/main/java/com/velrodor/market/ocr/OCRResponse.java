/*
 * Builds an OCR request from device identifiers and image bytes, sends it through a CommAgent for
 * "commocr", and turns the reply into an OCRResponse holding a stock list and recognized text. The
 * caller's OCRCallback is always invoked, from a Runnable handed to ThreadUtils.post. status stays
 * -1 unless the transport reports success. StockItem is Parcelable so the stock list can travel in
 * an Intent extra.
 */
package com.velrodor.market.ocr;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import app.env.TafSession;
import app.util2.SystemUtils;

import com.velrodor.taf.protocol.Comm.BaseInfo;
import com.velrodor.taf.protocol.Comm.CommAgent;
import com.velrodor.taf.protocol.Comm.OCRReq;
import com.velrodor.taf.protocol.Comm.PicInfo;
import com.velrodor.taf.protocol.Comm.StockInfo;

import format.ThreadUtils;

import java.util.ArrayList;

import rpc.Response2;
import rpc.ResponseCallback;
import wupcall.Call2;

public class OCRResponse {

    public int eType;

    public String content;

    public ArrayList<StockItem> stocks;

    /**
     * Stays -1 unless the response reports success; isSuccess tests for 0.
     */
    public int status = -1;

    /**
     * The type is copied into req.eType; the picture goes in as raw bytes together with its name.
     */
    public static void request(Context context, int type, String picName, final byte[] data, final OCRCallback callback) {

        OCRReq req = new OCRReq();
        req.eType = type;

        BaseInfo baseInfo = new BaseInfo();
        baseInfo.sGuid = TafSession.getGuid(context);
        baseInfo.sXua = TafSession.getDeviceId(context);
        baseInfo.sImei = SystemUtils.getLegacyId(context);

        req.stInfo = baseInfo;

        PicInfo picInfo = new PicInfo();
        picInfo.eFileType = 1;
        picInfo.vtContent = data;
        picInfo.sPicName = picName;

        req.stContent = picInfo;

        CommAgent agent = new CommAgent(context, "commocr");
        agent.ocr(req)
                .enqueue(new ResponseCallback<CommAgent.OCRResult>() {
                    @Override
                    public void onResponse(Call2<CommAgent.OCRResult> call, Response2<CommAgent.OCRResult> resp) {
                        final OCRResponse result = new OCRResponse();
                        // On failure, status stays -1 and stocks and content stay null, but the
                        // callback is still posted.
                        if (resp.isSuccess()) {
                            result.status = 0;
                            // A successful reply with no body or no stock list keeps status 0 and
                            // stocks null; the choose screen treats that as an empty result.
                            if (resp.body != null && resp.body.rsp != null) {
                                result.eType = resp.body.rsp.eType;
                                if (resp.body.rsp.stockOCRRsp != null && resp.body.rsp.stockOCRRsp.vtStks != null) {
                                    ArrayList<StockItem> list = new ArrayList<>();
                                    for (StockInfo stock : resp.body.rsp.stockOCRRsp.vtStks) {
                                        StockItem item = new StockItem();
                                        item.marketType = stock.iMartType;
                                        item.code = stock.sStkCode;
                                        item.name = stock.sStkName;
                                        list.add(item);
                                    }
                                    result.stocks = list;
                                }
                                if (resp.body.rsp.commOCRRsp != null) {
                                    result.content = resp.body.rsp.commOCRRsp.sContent;
                                }
                            }
                        }
                        // The result is final so the Runnable can capture it; the callback runs
                        // from the posted Runnable rather than directly inside onResponse.
                        ThreadUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(result);
                            }
                        });
                    }
                });
    }

    public boolean isSuccess() {
        return status == 0;
    }


    public static class Defaults {
        /**
         * This is not final, and its current value is read whenever it is passed to request.
         */
        public static int DEFAULT_TYPE = 1;
    }

    public interface OCRCallback {

        void onResult(OCRResponse resp);

    }

    /**
     * Parceled fields are written and read in the same order (int, then two strings); changing one
     * side without the other breaks unparceling.
     */
    public static class StockItem implements Parcelable {
        public static final Creator<StockItem> CREATOR = new Creator<StockItem>() {
            @Override
            public StockItem createFromParcel(Parcel in) {
                return new StockItem(in);
            }

            @Override
            public StockItem[] newArray(int size) {
                return new StockItem[size];
            }
        };
        /**
         * These defaults apply only to items built with the no-argument constructor; parceled
         * items take whatever values were written.
         */
        public int marketType = 0;
        public String code = "";
        public String name = "";

        public StockItem() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(marketType);
            dest.writeString(code);
            dest.writeString(name);
        }

        public StockItem(Parcel in) {
            marketType = in.readInt();
            code = in.readString();
            name = in.readString();
        }
    }

}
