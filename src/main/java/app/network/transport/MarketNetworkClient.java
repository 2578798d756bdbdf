/*
 * Routes market requests to one of two lazily created sockets: index requests go to the gateway-1
 * socket and all others to the gateway-0 socket. It falls back to HTTP when a socket drops or
 * fails a send, or after repeated connect failures. failCount is the shared switch: each dropped
 * request raises it, while a ready socket or regained connectivity resets it. At six or more, send
 * skips the sockets. Socket and HTTP results both arrive through onSuccess and onFailure, which
 * forward them to the RequestListener.
 */
package app.network.transport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.text.TextUtils;

import com.velrodor.sdk.market.internal.MarketRequest;
import com.velrodor.sdk.market.internal.RequestListener;
import com.velrodor.taf.protocol.HQSys.HQSysApi;
import com.velrodor.taf.wup.BasePacket;

import app.util2.Logger2;
import app.log2.PacketCodec;
import app.model.ServerConfig;

import format.NetworkUtils;

import wupcall.Call2;
import rpc.Response2;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 行情网络请求客户端
 *
 * 优先通过持久化 Socket 连接发送请求，在 Socket 不可用时自动降级到 HTTP。
 * 根据请求是否为指数类型，使用不同的 Socket：
 * 指数使用专用 Socket，其他使用默认 Socket，各自独立连接和断连。
 */
public final class MarketNetworkClient implements MarketSocketNetwork.Listener, HttpFallbackSender.Callback2 {

    // --- 核心依赖 ---
    private final Context context;
    /**
     * May be null; every use checks it first.
     */
    private final RequestListener listener;
    private final HttpFallbackSender httpFallback;

    // --- Socket 管理：默认 Socket 与指数专用 Socket ---
    private MarketSocketNetwork socket;
    private MarketSocketNetwork socketL2;

    // --- 连接状态追踪 ---
    private final AtomicInteger failCount = new AtomicInteger(0);
    /**
     * Its heartbeat timer restarts on each successful index reply received over a socket; it is
     * attached only to the index socket once that socket is ready.
     */
    private final SocketIdleWatcher idleWatcher;
    /**
     * Counts HTTP sends forced by a high failCount, excluding httpOnly sends; it is never reset,
     * so every tenth such send allows one socket retry.
     */
    private int sendCount = 0;

    public MarketNetworkClient(Context context, RequestListener listener, Looper looper) {
        this.context = context;
        this.listener = listener;
        this.httpFallback = new HttpFallbackSender(context, this);
        this.idleWatcher = new SocketIdleWatcher(context, looper, 30 * 1000);
        // Any connectivity broadcast that finds the network available clears failCount, so sockets
        // are tried again.
        registerNetworkReceiver(context);
    }

    /**
     * 统一处理 Socket 和 HTTP 的响应。
     */
    @Override
    public void onSuccess(MarketRequest request, Response2 response, boolean fromSocket) {
        if (request != null) {
            // ignoreCache becomes true for HTTP replies and false for socket replies.
            request.ignoreCache = !fromSocket;
        }
        // A null or unsuccessful response is turned into failure code -3, so the listener's
        // onResponse only ever sees successful responses.
        if (response == null) {
            onFailure(request, -3, null);
        } else if (!response.isSuccessful()) {
            onFailure(request, -3, response.error);
        } else {
            if (listener != null) {
                listener.onResponse(request, response);
            }
            if (fromSocket && request != null && request.isIndexType() && idleWatcher != null) {
                idleWatcher.restartTimer();
            }
        }
    }

    @Override
    public void onFailure(MarketRequest request, int errorCode, Throwable error) {
        if (listener != null) {
            listener.onError(request, errorCode, error);
        }
    }

    @Override
    public void onRequestDropped(MarketRequest request) {
        // Each dropped request adds one failure; the sixth makes shouldConnect false and sends
        // later requests straight to HTTP.
        int fc = failCount.incrementAndGet();
        Logger2.error(context, "UPMarketNetworkClient", "socket connect failed, send with HTTP ! fc:" + fc);
        httpFallback.sendRequest(request);
    }

    @Override
    public void onSendFailed(MarketRequest request) {
        Logger2.error(context, "UPMarketNetworkClient", "socket send failed, send with HTTP !");
        httpFallback.sendRequest(request);
    }

    @Override
    public void onSocketReady(MarketSocketNetwork releaser) {
        failCount.set(0);
        if (listener != null) {
            listener.onConnectionChanged(releaser.isFallback());
        }
        // Only the index socket is handed to the idle watcher; the default socket never is.
        if (idleWatcher != null && socketL2 != null && releaser == socketL2) {
            idleWatcher.attachSocket(releaser);
        }
    }

    @Override
    public boolean shouldConnect() {
        return failCount.get() < 6;
    }

    @Override
    public void onPush(BasePacket packet) {
        // The call object is built only to compare its function name. A matching push is decoded
        // and delivered as a successful socket reply, and other pushes are ignored.
        Call2<HQSysApi.MinRawData> realtimeCall = new HQSysApi.MinStreamProcessor(context, null, null);
        if (realtimeCall.getFuncName().equals(packet.sFuncName)) {
            Response2 pushData = PacketCodec.toResponse(packet, 1);
            onSuccess(new MarketRequest(realtimeCall), pushData, true);
        }
    }

    /**
     * Gateway 1 selects the index socket and any other value selects the default; the result is
     * null when that socket was never created.
     */
    public ServerConfig getConnection(int gateway) {
        return gateway == 1 ? (socketL2 != null ? socketL2.copyServer() : null) : (socket != null ? socket.copyServer() : null);
    }

    public void send(MarketRequest request, boolean httpOnly) {
        // Without a network the request fails with code -2 and nothing is sent.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            onFailure(request, -2, null);
            return;
        }
        int fc = failCount.get();
        // Example: with failCount at 6, the 10th forced HTTP send sets it to 5. The next send then
        // tries the socket, and one more drop pushes the count back to 6.
        if (httpOnly || fc >= 6) {
            Logger2.info(context, "UPMarketNetworkClient", "Send with HTTP, fc:" + fc);
            httpFallback.sendRequest(request);
            // 想办法重连
            if (!httpOnly && ++sendCount % 10 == 0) {
                // 每10次尝试重连
                failCount.set(5);
            }
        } else {
            // A socket is created and started on first use, then the request is queued on it.
            if (request.isIndexType()) {
                if (socketL2 == null) {
                    // 指数有自己单独的socket处理
                    socketL2 = new MarketSocketNetwork(context, false, null, 1, this);
                    socketL2.start2();
                }
                socketL2.performRequest(request);
            } else {
                if (socket == null) {
                    // 默认网关
                    socket = new MarketSocketNetwork(context, false, null, 0, this);
                    socket.start2();
                }
                socket.performRequest(request);
            }
        }
    }

    /**
     * 直接通过默认 Socket 发送请求
     */
    public void sendOverSocket(MarketRequest request) {
        // Does nothing until a non-index send or reconnect has created the default socket; the
        // index socket is never used here.
        if (socket != null) {
            this.socket.sendDirect2(request);
        }
    }

    /**
     * Keeps the current default socket when its fallback flag matches isL2 and, for isL2, its tag
     * equals ip. Otherwise it stops that socket and starts a new default one with failCount
     * cleared. When no socket exists, one is always created. The index socket is left untouched.
     */
    public void reconnect(boolean isL2, String ip) {
        // 如果 L2 状态或 token 跟之前的不同,则必须重新连接
        if (socket != null) {
            if (isL2 != socket.isFallback()) {
                Logger2.info(context, "UPMarketNetworkClient", "isL2 not same, socket will be switched !");
                socket.stop();
            } else if (isL2 && !TextUtils.equals(ip, socket.getTag())) {
                Logger2.info(context, "UPMarketNetworkClient", "token not same, socket will be switched !");
                socket.stop();
            } else {
                return;
            }
        }
        failCount.set(0);
        socket = new MarketSocketNetwork(context, isL2, ip, 0, this);
        socket.start2();
    }

    private void registerNetworkReceiver(Context context) {
        BroadcastReceiver networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    failCount.set(0);
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(networkReceiver, intentFilter);
    }
}
