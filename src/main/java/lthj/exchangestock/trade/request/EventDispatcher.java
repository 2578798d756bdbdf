package lthj.exchangestock.trade.request;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import lthj.exchangestock.common.AppExecutors;
import lthj.exchangestock.trade.callback.ResponseListener2;
import lthj.exchangestock.trade.network.CachePolicy;
import lthj.exchangestock.trade.network.protocol.TradeResponse;
import lthj.exchangestock.trade.view.PullDownView;

/**
 * Sends the trade module's requests and answers the listener on the main thread: send answers
 * onFailure / onTradeEventError, sendRequest onError, request onDataError (and their success
 * counterparts). With a pull view, its refresh ends with the answer. The requests go to the broker
 * through the vendor's native trade engine (TradeProxy), which is not part of this build, so no
 * broker connection can be had: every request ends in failure with resCode -1.
 */
public class EventDispatcher {
    static final String NO_CONNECTION = "无法连接交易服务器";
    private static final int SEND = 0, SEND_REQUEST = 1, REQUEST = 2;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void send(Activity activity, TradeResponse request, ResponseListener2 listener,
                            CachePolicy.CacheMode mode, boolean showLoading) {
        dispatch(SEND, request, listener, null);
    }

    public static void sendRequest(Activity activity, TradeResponse request, ResponseListener2 listener,
                                   CachePolicy.CacheMode mode, boolean showLoading) {
        dispatch(SEND_REQUEST, request, listener, null);
    }

    public static void sendRequestWithPullView(Activity activity, TradeResponse request, ResponseListener2 listener,
                                               CachePolicy.CacheMode mode, boolean showLoading, PullDownView pullView) {
        dispatch(SEND_REQUEST, request, listener, pullView);
    }

    public static void request(Activity activity, TradeResponse request, ResponseListener2 listener,
                               CachePolicy.CacheMode mode, boolean showLoading) {
        dispatch(REQUEST, request, listener, null);
    }

    public static void requestWithPullDown(Activity activity, TradeResponse request, ResponseListener2 listener,
                                           CachePolicy.CacheMode mode, boolean showLoading, PullDownView pullView) {
        dispatch(REQUEST, request, listener, pullView);
    }

    private static void dispatch(final int kind, final TradeResponse request, final ResponseListener2 listener,
                                 final PullDownView pullView) {
        AppExecutors.getInstance().networkIO().execute(new Runnable() {
            @Override
            public void run() {
                request.resCode = -1;
                request.m_strErrMsg = NO_CONNECTION;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (pullView != null) {
                            pullView.refreshComplete();
                        }
                        if (listener == null) {
                            return;
                        }
                        String msg = request.m_strErrMsg;
                        if (kind == SEND) {
                            listener.onFailure(msg, request);
                            listener.onTradeEventError(msg, request);
                        } else if (kind == SEND_REQUEST) {
                            listener.onError(msg, request);
                        } else {
                            listener.onDataError(msg, request);
                        }
                    }
                });
            }
        });
    }
}
