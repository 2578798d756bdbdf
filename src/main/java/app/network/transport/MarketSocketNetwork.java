/*
 * Keeps one TCP connection to a market server chosen by UPMarketDataCache and matches
 * length-prefixed packets read from it to outstanding requests by request id. Connecting, sending
 * and timeout checks run as messages on a HandlerThread through handleMessage. A separate receive
 * thread sleeps on signalLock while disconnected, then reads packets and hands each to the
 * Listener as a response or a push. The socket and server are guarded by this object's monitor,
 * and the pending table by its own lock. start2 must run before performRequest, and closeSocket
 * fails every pending entry with code -4.
 */
package app.network.transport;

import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velrodor.sdk.market.internal.MarketRequest;
import com.velrodor.sdk.market.internal.UPMarketDataCache;
import com.velrodor.taf.wup.BasePacket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.SocketFactory;

import app.model.ServerConfig;
import rpc.Response2;
import app.log2.BufferDecoder;
import app.log2.Logger;
import app.log2.PacketCodec;
import app.log2.SocketStatistics;
import app.codec.Decompressor;

/**
 * Acts as the Handler.Callback of its own send thread, so every handleMessage call runs on that
 * single thread.
 */
final class MarketSocketNetwork implements android.os.Handler.Callback {

    /**
     * Methods are called from both the send thread and the receive thread.
     */
    interface Listener {

        void onPush(BasePacket pack);

        void onSuccess(@NonNull MarketRequest request, @NonNull Response2 response, boolean fromSocket);

        void onFailure(@NonNull MarketRequest request, int errCode, @NonNull Throwable e);

        void onSendFailed(@NonNull MarketRequest request);

        void onRequestDropped(@NonNull MarketRequest request);

        void onSocketReady(@NonNull MarketSocketNetwork network);

        /**
         * Consulted only when a send finds no live connection; false makes the request go to
         * onSendFailed with no connect attempt.
         */
        boolean shouldConnect();

    }

    /**
     * The receive thread waits on this while disconnected; connect and stop notify it.
     */
    private final Object signalLock;
    /**
     * Used only by readPacket on the receive thread: first for the 4-byte header, then for body
     * chunks of up to 4096 bytes.
     */
    private final byte[] readBuffer;
    /**
     * Holds one whole packet, header included, and is reset at the start of each packet.
     */
    private final ByteArrayOutputStream packetStream;
    /**
     * Keyed by requestId and also used as its own lock; a second request with the same id replaces
     * the first entry.
     */
    private final android.util.SparseArray<PendingRequest> pendingRequests;
    @NonNull
    private final Context context;
    @NonNull
    private final Listener callback;
    private final boolean local;
    @NonNull
    private final String tag;
    private final int num;
    @Nullable
    private android.os.Handler handler;
    @Nullable
    private Socket socket;
    @Nullable
    private Thread receiveThread;
    @Nullable
    private ServerConfig server;
    private boolean stopped;

    MarketSocketNetwork(@NonNull Context context, boolean local, @NonNull String tag, int num, @NonNull Listener callback) {
        this.signalLock = new Object();
        this.readBuffer = new byte[4096];
        this.packetStream = new ByteArrayOutputStream(readBuffer.length);
        this.pendingRequests = new android.util.SparseArray<>();
        this.stopped = false;
        // The check comes before any thread is created, so a null callback leaves nothing running.
        if (callback == null) throw new IllegalArgumentException("callback cannot be null !");
        this.context = context;
        this.local = local;
        this.tag = tag;
        this.callback = callback;
        this.num = num;
    }

    @Override
    public boolean handleMessage(android.os.Message msg) {
        // Message codes: 0 connects, 1 sends the MarketRequest in obj, 2 runs a timeout check.
        switch (msg.what) {
            case 0:
                connect();
                break;
            case 1:
                MarketRequest request = (MarketRequest) msg.obj;
                // After stop the request fails with -4, and closeSocket also fails anything still
                // pending.
                if (this.stopped) {
                    Logger.debug(this.context, "UPMarketSocketNetwork", "Socket is Stopped, reqId:" + request.requestId);
                    this.callback.onFailure(request, -4, new Exception("Socket be closed !"));
                    closeSocket();
                    break;
                }
                if (!isConnected()) {
                    // connect tries at most two servers; a failure there is reported as a drop,
                    // distinct from onSendFailed.
                    if (this.callback.shouldConnect()) {
                        if (!connect()) {
                            this.callback.onRequestDropped(request);
                            break;
                        }
                    } else {
                        this.callback.onSendFailed(request);
                        break;
                    }
                }
                sendDirect(request);
                break;
            case 2:
                checkTimeout();
                break;
        }
        return true;
    }

    /**
     * 开启Socket连接<p>
     */
    void start2() {
        // Threads are created only while handler is null, which holds on first use and again after
        // stop. removeMessages(0) collapses repeated starts into one queued connect.
        Logger.debug(this.context, "UPMarketSocketNetwork", "start");
        this.stopped = false;
        if (this.handler == null) {
            android.os.HandlerThread thread = new android.os.HandlerThread("UPMarketSocket_sendThread#" + this.num);
            thread.start();
            android.os.Looper looper = thread.getLooper();
            this.handler = new android.os.Handler(looper, this);
            this.receiveThread = new Thread(new MarketSocketNetwork.ReceiveRunnable(), "UPMarketSocket_receiveThread#" + this.num);
            this.receiveThread.start();
        }
        this.handler.removeMessages(0);
        this.handler.obtainMessage(0).sendToTarget();
    }

    /**
     * 停止Socket连接<p>
     */
    void stop() {
        Logger.debug(this.context, "UPMarketSocketNetwork", "Stop");
        // The flag is set before waking the receive thread so its loop exits instead of waiting
        // again. quitSafely still runs messages already due but discards delayed ones such as the
        // timeout check.
        this.stopped = true;
        if (this.handler != null) {
            this.handler.getLooper().quitSafely();
            this.handler = null;
        }

        this.sendSignal();
        this.receiveThread = null;
        // Closing the socket also makes a blocked read on the receive thread throw, which ends its
        // loop.
        this.closeSocket();
    }

    /**
     * One timed-out request closes the whole socket, failing every pending entry with -4, not only
     * the late one. closeSocket re-enters the pendingRequests lock, which is reentrant. Push
     * entries never time out, so while one is registered a check is rescheduled every 15 s.
     */
    private void checkTimeout() {
        synchronized (this.pendingRequests) {
            int size = this.pendingRequests.size();

            for (int i = 0; i < size; i++) {
                PendingRequest request1 = this.pendingRequests.valueAt(i);
                if (request1.isTimeout()) {
                    Logger.error(this.context, "UPMarketSocketNetwork", "Check request found timeout: " + request1.request.toString());
                    this.closeSocket();
                    return;
                }
            }
            if (this.pendingRequests.size() > 0) {
                this.scheduleTimeoutCheck();
            }
        }
    }

    private void scheduleTimeoutCheck() {
        // The hasMessages test keeps at most one check queued. With a 15 s interval and a 30 s
        // limit, a silent request is caught roughly 30 to 45 s after it was created.
        if (this.handler != null && !this.handler.hasMessages(2)) {
            this.handler.sendEmptyMessageDelayed(2, 15000L);
        }

    }

    private void sendSignal() {
        synchronized (this.signalLock) {
            Logger.debug(this.context, "UPMarketSocketNetwork", "sendSignal.");
            this.signalLock.notifyAll();
        }

    }

    /**
     * The entry is registered before writing, so a fast response already finds it. networkError
     * stays true until encoding succeeds: earlier failures record -1 and keep the socket, while
     * later ones (write or flush) record -2, penalize the server and close the connection.
     */
    private void sendDirect(@NonNull MarketRequest request) {
        PendingRequest pending = new PendingRequest(request);
        this.putRequest(pending);
        Logger.debug(this.context, "UPMarketSocketNetwork", "sendRequest: " + request);
        String addr = "";
        boolean networkError = true;

        try {
            Socket err = this.getSocket();
            if (err == null) {
                Logger.debug(this.context, "UPMarketSocketNetwork", "Send failed, socket is null.");
                synchronized (this.pendingRequests) {
                    this.pendingRequests.remove(request.requestId);
                }
                this.callback.onSendFailed(request);
                this.closeSocket();
                return;
            }

            Logger.debug(this.context, "UPMarketSocketNetwork", "Socket is Not null, start send.");
            addr = this.getAddress(err);
            byte[] data = PacketCodec.encodeRequest(this.getServerIp(), request);
            networkError = false;
            SocketStatistics.recordSend(addr, request);
            err.getOutputStream().write(data);
            err.getOutputStream().flush();
            // Each successful write makes sure a timeout check is queued.
            this.scheduleTimeoutCheck();
        } catch (Exception e) {
            Logger.error(this.context, "UPMarketSocketNetwork", "Send pack failed: " + e.getMessage());
            synchronized (this.pendingRequests) {
                this.pendingRequests.remove(request.requestId);
            }
            this.callback.onSendFailed(request);
            SocketStatistics.recordResult(addr, request, networkError ? -1 : -2);
            if (!networkError) {
                // A snapshot is passed because closeSocket clears server right after.
                this.penalizeServer(this.copyServer(), 1000);
                this.closeSocket();
            }
        }

    }

    /**
     * Runs on the caller's thread and skips the stopped and connected checks done in
     * handleMessage.
     */
    void sendDirect2(@NonNull MarketRequest request) {
        this.sendDirect(request);
    }

    /**
     * Each attempt asks the cache for the best server again, so one penalized after the first
     * failure can be replaced by another. Connecting times out after 10 s, and false is returned
     * at once when the cache offers no server.
     */
    private boolean connect() {
        int tryCount = 0;
        Socket socket = null;
        ServerConfig address = null;

        while (tryCount++ < 2) {
            try {
                address = UPMarketDataCache.findBestStock(this.context, this.local, this.num);
                if (address == null) {
                    return false;
                }
                Logger.debug(this.context, "UPMarketSocketNetwork", " - Connect to: address=" + address.toString());
                socket = SocketFactory.getDefault().createSocket();
                socket.setKeepAlive(true);
                socket.setReuseAddress(true);
                socket.setTcpNoDelay(true);
                InetSocketAddress e = new InetSocketAddress(address.ip, address.port);
                SocketStatistics.recordConnectStart(address.ip, address.port);
                socket.connect(e, 10000);
                SocketStatistics.recordConnectResult(address.ip, address.port, true);
                // The socket is stored before notifying, so the woken receive thread sees it as
                // connected.
                this.setSocket(socket, address);
                this.sendSignal();
                Logger.debug(this.context, "UPMarketSocketNetwork", "Connect success: address=" + address.toString());
                // stop may run during the blocking connect; the new socket is then closed and the
                // request is dropped.
                if (this.stopped) {
                    Logger.debug(this.context, "UPMarketSocketNetwork", "mIsStopped.");
                    this.closeSocket();
                    return false;
                }

                this.callback.onSocketReady(this);
                return true;
            } catch (Exception e) {
                if (address != null) {
                    Logger.error(this.context, "UPMarketSocketNetwork", "Connect " + address.toString() + " failed: " + e.getMessage());
                    SocketStatistics.recordConnectResult(address.ip, address.port, false);
                }

                if (socket != null) {
                    try {
                        socket.close();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }

                // address is still null if findBestStock threw, in which case this call does
                // nothing. The 100 ms pause follows every failure, including the last one.
                this.penalizeServer(address, 1000);
                SystemClock.sleep(100L);
            }
        }

        return false;
    }

    /**
     * The argument is an increment, not a new count: a server at retryCount 2 is stored as 1002
     * with 1000.
     */
    private void penalizeServer(@Nullable ServerConfig server, int retryCount) {
        if (server != null) {
            UPMarketDataCache.updateStockStatus(this.context, server, server.retryCount + retryCount);
        }

    }

    /**
     * The serial number passed to encodeRequest; null once closeSocket has run.
     */
    private String getServerIp() {
        synchronized (this) {
            return this.server != null ? this.server.serialNo : null;
        }
    }

    private void closeSocket() {

        Logger.debug(this.context, "UPMarketSocketNetwork", "close.");
        String statisticContents = "";
        synchronized (this) {
            if (this.socket != null) {
                // The address is read before closing, for the statistics written by clearRequests.
                statisticContents = this.getAddress(this.socket);

                try {
                    this.socket.close();
                } catch (Exception e) {
                } finally {
                    Logger.debug(this.context, "UPMarketSocketNetwork", "mSocket = null.");
                    this.socket = null;
                }
            }

            // server is cleared even when no socket was set.
            this.server = null;
        }

        // Runs outside this object's lock, so Listener code called from it does not hold the
        // socket monitor.
        this.clearRequests(statisticContents);
    }

    private void clearRequests(String statisticContents) {
        Logger.debug(this.context, "UPMarketSocketNetwork", "clearRequest.");
        synchronized (this.pendingRequests) {
            // Push entries are failed too. The listener is called while the pendingRequests lock
            // is held.
            while (this.pendingRequests.size() > 0) {
                PendingRequest request = this.pendingRequests.valueAt(0);
                this.pendingRequests.removeAt(0);
                this.callback.onFailure(request.request, -4, new Exception("Socket be closed !"));
                SocketStatistics.recordResult(statisticContents, request.request, -4);
            }
        }
    }

    private String getAddress(@Nullable Socket socket) {
        return socket != null && socket.getInetAddress() != null ? socket.getInetAddress().getHostAddress() + ":" + socket.getPort() : "";
    }

    private void setSocket(Socket socket, ServerConfig server) {
        synchronized (this) {
            Logger.debug(this.context, "UPMarketSocketNetwork", "setSocket." + socket);
            this.socket = socket;
            this.server = server;
        }
    }

    @Nullable
    private Socket getSocket() {
        synchronized (this) {
            Logger.debug(this.context, "UPMarketSocketNetwork", "getSocket.");
            return this.socket;
        }
    }

    private void waitSignal() {
        synchronized (this.signalLock) {
            Logger.debug(this.context, "UPMarketSocketNetwork", "waitSignal.");

            try {
                // The condition is tested while holding signalLock, and connect stores the socket
                // before notifying under the same lock, so a wake-up cannot slip between test and
                // wait. A single wait with interrupts swallowed is enough because the caller's
                // loop checks again.
                if (!this.isConnected() && !this.stopped) {
                    this.signalLock.wait();
                }
            } catch (Exception e) {
            }
            return;
        }
    }

    @Nullable
    private PendingRequest takeRequest(int requestId) {
        synchronized (this.pendingRequests) {
            PendingRequest request = this.pendingRequests.get(requestId);
            // push requests stay registered for further responses
            if (request != null && !request.request.isPushType()) {
                // Ordinary requests are removed on their first response.
                this.pendingRequests.remove(requestId);
            }

            return request;
        }
    }

    private void putRequest(PendingRequest request) {
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(request.request.requestId, request);
        }
    }

    private BasePacket readPacket(InputStream inputStream) throws IOException {
        int readDataLen = 0;
        int needLen = 4;

        // read may return fewer bytes than asked, so the loop continues until exactly 4 header
        // bytes are in.
        do {
            int readSize = inputStream.read(this.readBuffer, readDataLen, needLen);
            if (readSize == -1) {
                throw new IOException("Read data length failed");
            }

            readDataLen += readSize;
            needLen -= readSize;
        } while (needLen > 0);

        // big-endian packet length, including the 4-byte header itself
        int readDataLen2 = (this.readBuffer[0] & 0xff) << 24
                | (this.readBuffer[1] & 0xff) << 16
                | (this.readBuffer[2] & 0xff) << 8
                | this.readBuffer[3] & 0xff;
        // For header bytes 00 00 00 0A the length is 10, so 6 body bytes follow; a length of zero
        // or less yields null, which the caller skips.
        if (readDataLen2 > 0) {
            this.packetStream.reset();
            this.packetStream.write(this.readBuffer, 0, 4);
            needLen = readDataLen2 - 4;

            do {
                // Each read is capped at the buffer size, so long bodies arrive in several chunks.
                readDataLen = inputStream.read(this.readBuffer, 0, Math.min(needLen, this.readBuffer.length));
                if (readDataLen == -1) {
                    throw new IOException("Read data content failed");
                }

                needLen -= readDataLen;
                this.packetStream.write(this.readBuffer, 0, readDataLen);
            } while (needLen > 0);

            return PacketCodec.decodePacket(this.packetStream.toByteArray());
        } else {
            return null;
        }
    }

    /**
     * Push entries count as pending.
     */
    boolean hasPendingRequests() {
        synchronized (this.pendingRequests) {
            return this.pendingRequests.size() > 0;
        }
    }

    @NonNull
    String getTag() {
        return this.tag;
    }

    /**
     * The same flag is passed to findBestStock to choose the server.
     */
    boolean isFallback() {
        return this.local;
    }

    boolean isConnected() {
        // A local copy keeps the field from turning null between the checks; no lock is taken.
        Socket socket = this.socket;
        return socket != null && socket.isConnected() && !socket.isClosed() && !socket.isInputShutdown() && !socket.isOutputShutdown();
    }

    /**
     * Callable from any thread; the request is handed to the send thread as message 1.
     */
    void performRequest(MarketRequest request) {
        android.os.Handler handler = this.handler;
        if (handler != null) {
            handler.obtainMessage(1, request).sendToTarget();
        } else {
            Logger.debug(this.context, "UPMarketSocketNetwork", "performRequest failed, socket been stopped:" + request);
            this.callback.onFailure(request, -4, new Exception("Socket be closed !"));
        }

    }

    @Nullable
    ServerConfig copyServer() {
        synchronized (this) {
            if (this.server != null) {
                ServerConfig ip = new ServerConfig(this.server.ip, this.server.port, this.server.serialNo, this.server.local, this.server.mode);
                ip.retryCount = this.server.retryCount;
                ip.index = this.server.index;
                return ip;
            } else {
                return null;
            }
        }
    }

    /**
     * Pairs a request with its creation time on the elapsedRealtime clock, which wall-clock
     * changes do not affect.
     */
    private class PendingRequest {

        private final MarketRequest request;
        private final long createTime;

        PendingRequest(MarketRequest request) {
            this.createTime = SystemClock.elapsedRealtime();
            this.request = request;
        }

        boolean isTimeout() {
            // Push requests never time out; others time out 30 s after creation.
            return !this.request.isPushType() && SystemClock.elapsedRealtime() - this.createTime >= 30000L;
        }
    }

    /**
     * Body of the receive thread; it is started in start2 before any connection exists and sleeps
     * until one does.
     */
    private class ReceiveRunnable implements Runnable {

        private ReceiveRunnable() {
        }

        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);

            long lastErrorTime = 0;
            String addr;
            while (!MarketSocketNetwork.this.stopped) {
                if (!MarketSocketNetwork.this.isConnected()) {
                    waitSignal();
                    // Marks when the connection became usable: an error within 1 s of that
                    // penalizes the server once, then the reset to 0 stops further penalties until
                    // the next reconnect.
                    lastErrorTime = System.currentTimeMillis();
                }

                if (MarketSocketNetwork.this.stopped) {
                    break;
                }
                addr = "";
                PendingRequest request = null;
                try {
                    Socket err = MarketSocketNetwork.this.getSocket();
                    if (err == null) {
                        // With no socket the loop goes back to waiting.
                        continue;
                    }

                    addr = MarketSocketNetwork.this.getAddress(err);
                    BasePacket packet = MarketSocketNetwork.this.readPacket(err.getInputStream());
                    if (packet == null) {
                        continue;
                    }

                    // Type 103 bodies are decompressed and type 101 bodies decoded; any other type
                    // is passed on unchanged.
                    if (packet.cPacketType == 103) {
                        packet.sBuffer = Decompressor.decompress(packet.sBuffer);
                    } else if (packet.cPacketType == 101) {
                        packet.sBuffer = BufferDecoder.decode(packet.sBuffer);
                    }

                    request = MarketSocketNetwork.this.takeRequest(packet.iRequestId);
                    // An id with no pending entry, including one removed by timeout or close, is
                    // treated as a push.
                    if (request == null) {
                        MarketSocketNetwork.this.callback.onPush(packet);
                        continue;
                    }

                    Response2 err1 = PacketCodec.parseResponse(packet, request.request.reqType);
                    MarketSocketNetwork.this.callback.onSuccess(request.request, err1, true);
                    // Records 0 for a successful response and -3 otherwise.
                    SocketStatistics.recordResult(addr, request.request, err1 != null && err1.isSuccess() ? 0 : -3);
                } catch (Throwable e) {
                    Logger.error(MarketSocketNetwork.this.context, "UPMarketSocketNetwork", "Receive pack failed: " + e.getMessage());
                    if (System.currentTimeMillis() - lastErrorTime < 1000L) {
                        MarketSocketNetwork.this.penalizeServer(MarketSocketNetwork.this.copyServer(), 1000);
                        lastErrorTime = 0;
                    }
                    MarketSocketNetwork.this.closeSocket();
                    if (request != null) {
                        // A failed parse is still delivered through onSuccess, wrapped in a
                        // failure Response2.
                        MarketSocketNetwork.this.callback.onSuccess(request.request, Response2.failure(new Exception("Parse response failed !")), true);
                        SocketStatistics.recordResult(addr, request.request, -3);
                    }
                }
            }

            Logger.debug(MarketSocketNetwork.this.context, "UPMarketSocketNetwork", "Receive quit");
        }
    }
}
