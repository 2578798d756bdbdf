/*
 * Sends a MarketRequest over HTTP through one lazily created ApiClient that every sender shares.
 * The static send does the work, and instances only hold a context and callback so that
 * sendRequest can delegate to it. On a reply, an encoded packet is transformed according to its
 * encode type and the result is rebuilt through the request's protocol. Only then is success or
 * failure reported. Any exception in that step is logged and reported as failure code -3.
 */
package app.network.transport;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.velrodor.sdk.market.internal.MarketRequest;
import com.velrodor.taf.wup.WupDataMap;

import app.address2.DebugConfig;
import app.log2.DataDecoder;
import app.util2.Logger2;

import app.network.ApiClient;
import wupcall.Call2;
import rpc.Response2;
import rpc.ResponseCallback;

import app.codec.Decompressor;

/**
 * 当 Socket 不可用时，使用 HTTP 发送请求的后备发送器。
 */
public final class HttpFallbackSender {

    public interface Callback2 {
        void onSuccess(MarketRequest request, Response2 response, boolean fromSocket);
        void onFailure(MarketRequest request, int errorCode, Throwable error);
    }

    /**
     * Created once under the class lock and reused by every sender, so the context passed on the
     * first call is the one the client keeps.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile ApiClient httpClient;

    private final Context context;
    private final Callback2 callback;

    HttpFallbackSender(Context context, Callback2 callback) {
        this.context = context;
        this.callback = callback;
    }

    private static ApiClient getHttpClient(Context context) {
        if (httpClient == null) {
            synchronized (HttpFallbackSender.class) {
                if (httpClient == null) {
                    httpClient = ApiClient.create(context, 3, "UPMarketHttpNetwork");
                }
            }
        }
        return httpClient;
    }

    public static void send(Context context, MarketRequest request, Callback2 callback) {
        // A non-empty debug address replaces the request's address before the client is bound; an
        // empty one leaves it unchanged.
        String wupAddr = DebugConfig.getWupAddress(context);
        if (!TextUtils.isEmpty(wupAddr)) {
            request.protocol.setAddress(wupAddr);
        }
        request.protocol.bindClient(getHttpClient(context)).enqueue(new ResponseCallback() {
            @Override
            public void onResponse(Call2 call, Response2 response) {
                WupDataMap dataMap = response.packet;
                if (dataMap != null) {
                    try {
                        // Type 103 payloads are decompressed and type 101 payloads go through
                        // DataDecoder, and both are then rebuilt into a new response. Packets of
                        // any other type keep the response as received.
                        if (dataMap.getEncodeType() == 103) {
                            dataMap.setData(Decompressor.decompress(dataMap.getData()));

                            // 解码后重新生成响应
                            response = Response2.create(request.protocol.decodeResult(dataMap), dataMap);
                        } else if (dataMap.getEncodeType() == 101) {
                            dataMap.setData(DataDecoder.decode(dataMap.getData()));

                            response = Response2.create(request.protocol.decodeResult(dataMap), dataMap);
                        }
                    } catch (Throwable e) {
                        // A decoding failure is logged and reported to the callback as a failure.
                        Logger2.error(context, "UPMarketHttpNetwork", e.getMessage());
                        if (callback != null) {
                            callback.onFailure(request, -3, e);
                        }
                        // Returning here keeps the callback from also getting the success or
                        // failure report below.
                        return;
                    }
                }
                // An unsuccessful response is reported with code -3 and its own error.
                if (callback != null) {
                    if (response.isSuccessful()) {
                        callback.onSuccess(request, response, false);
                    } else {
                        callback.onFailure(request, -3, response.error);
                    }
                }
            }
        });
    }

    void sendRequest(MarketRequest request) {
        send(context, request, callback);
    }
}
