package lthj.exchangestock.trade.request;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import lthj.exchangestock.common.AppExecutors;
import lthj.exchangestock.trade.callback.ResponseListener2;
import lthj.exchangestock.trade.network.CachePolicy;
import lthj.exchangestock.trade.network.protocol.TradeResponse;

/**
 * Sends the trade module's requests and answers the listener on the main thread. The requests go
 * to the broker through the vendor's native trade engine (TradeProxy), which is not part of this
 * build, so no broker connection can be had: every request ends in onFailure with resCode -1.
 */
public class EventDispatcher {
    static final String NO_CONNECTION = "无法连接交易服务器";
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void send(Activity activity, final TradeResponse request, final ResponseListener2 listener,
                            CachePolicy.CacheMode mode, boolean showLoading) {
        AppExecutors.getInstance().networkIO().execute(new Runnable() {
            @Override
            public void run() {
                request.resCode = -1;
                request.m_strErrMsg = NO_CONNECTION;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onFailure(request.m_strErrMsg, request);
                        }
                    }
                });
            }
        });
    }
}
