/*
 * Posts a delayed message on the given looper. When it fires, it sends an index heartbeat request
 * over the attached socket, but only if that socket is connected and has pending requests.
 * restartTimer and attachSocket both cancel any waiting message first, so at most one is pending
 * at a time. After firing, nothing is rescheduled until one of them is called again.
 */
package app.network.transport;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velrodor.sdk.market.internal.HqRequestBuilder;
import com.velrodor.sdk.market.internal.MarketRequest;

/**
 * 用于决定在某段时间内未通信,是否发起一次心跳监测
 */
final class SocketIdleWatcher implements Handler.Callback {

    private final int timeoutMs;
    private final Context context;
    private Handler handler;
    private MarketSocketNetwork socket;

    SocketIdleWatcher(Context context, Looper looper, int timeoutMs) {
        this.context = context;
        handler = new Handler(looper, this);
        // A zero or negative timeout falls back to ten seconds.
        this.timeoutMs = timeoutMs > 0 ? timeoutMs : 10 * 1000;
    }

    void restartTimer() {
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, timeoutMs);
    }

    void attachSocket(MarketSocketNetwork socket) {
        this.socket = socket;
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, timeoutMs);
    }

    @Override
    public boolean handleMessage(Message msg) {
        MarketSocketNetwork socket = this.socket;
        if (socket != null && socket.isConnected() && socket.hasPendingRequests()) {
            MarketRequest request = HqRequestBuilder.createIndexHeartRequest(context);
            socket.performRequest(request);
        }
        return true;
    }
}
