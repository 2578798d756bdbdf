/*
 * Probes every stored market server address on a background HandlerThread. For each server it
 * opens a TCP socket, sends a server-info request, reads one length-prefixed reply, and records
 * the load figures and round-trip delay into that server's ServerConfig. After all servers have
 * been tried, scoreServers combines the load ratio and the delay into a score that is stored on
 * each config and passed to UPMarketDataCache. scheduleTest queues a run and handleMessage
 * performs it on the work thread, so the read buffers that readPacket reuses across servers are
 * touched only from that thread.
 */
package app.address2;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.velrodor.sdk.market.internal.HqRequestBuilder;
import com.velrodor.sdk.market.internal.MarketRequest;
import com.velrodor.sdk.market.internal.UPMarketDataCache;
import com.velrodor.taf.protocol.HQSys.HQSysAgent.ServerInfoResult;
import com.velrodor.taf.protocol.HQSys.HServerInfoReq;
import com.velrodor.taf.protocol.HQSys.HServerInfoRsp;
import com.velrodor.taf.wup.BasePacket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

import javax.net.SocketFactory;

import app.codec.Decompressor;
import app.db.market.MarketAddressDao;
import app.log2.FactorIdMapper;
import app.util2.Logger2;
import app.log2.PacketCodec;
import app.model.ServerConfig;
import rpc.Response2;

public class AddressTester implements Handler.Callback {

    /**
     * Weight that scoreServers gives to delay; set once from readDelayWeight.
     */
    private final int delayWeight;
    /**
     * Scratch buffer for socket reads and the stream that assembles one frame; testAll allocates
     * them at 4096 bytes and releaseBuffers drops them after each run.
     */
    private byte[] readBuffer;
    private ByteArrayOutputStream readStream;
    private Context context;
    private MarketRequest infoRequest;
    private Handler workHandler;

    public AddressTester(Context context, Listener listener) {
        this.context = context;
        this.infoRequest = buildInfoRequest(context);
        HandlerThread thread = new HandlerThread("UPMarketAddressTester_WorkThread");
        thread.start();
        Looper looper = thread.getLooper();
        // Handler bound to the work thread's looper with this object as its callback, so
        // handleMessage and every probe run off the main thread.
        this.workHandler = new Handler(looper, this);
        this.delayWeight = readDelayWeight();
    }

    /**
     * A missing reply, or one whose iMaxConnNum is 0, marks the server failed (state -1) and
     * leaves its earlier numbers in place. Otherwise iMaxConnNum, iConnNum and the measured delay
     * in milliseconds are copied into timeoutMillis, index and priority, and state becomes 1, the
     * value scoreServers checks.
     */
    private void applyResult(final ServerConfig info, HServerInfoRsp rsp, long delay) {
        if ((rsp == null) || (rsp.iMaxConnNum == 0)) {
            info.state = -1;
        } else {
            info.timeoutMillis = rsp.iMaxConnNum;
            info.index = rsp.iConnNum;
            info.priority = (int) delay; /* 延时 */
            info.state = 1;
        }
        notifyServerUpdated(info);
    }

    /**
     * Writes the encoded request, framed with the server's serialNo, and flushes it. Returns false
     * for a null socket or any write error, in which case testAll skips the read.
     */
    private boolean sendInfo(Socket socket, ServerConfig info) {
        if (socket != null) {
            try {
                byte[] packet = PacketCodec.encode(info.serialNo, this.infoRequest);
                socket.getOutputStream().write(packet);
                socket.getOutputStream().flush();
                return true;
            } catch (Exception e) {
                String tag = "UPMarketAddressTester";
                String msg = "Send pack failed: " + e.getMessage();
                Logger2.error(this.context, tag, msg);
                return false;
            }
        }
        return false;
    }

    private void closeQuietly(Socket closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                // ignored
            }
        }
    }

    /**
     * Tries at most twice, each time with a 5000 ms connect timeout. After each failure it closes
     * the half-made socket and sleeps 100 ms. Returns null for a null config or when both attempts
     * fail; the worst case is about 10.2 seconds, all of it counted in the delay that testAll
     * measures.
     */
    private Socket connect(ServerConfig info) {
        Socket socket = null;
        for (int i = 0; i < 2; i++) {
            if (info == null) {
                break;
            }
            try {
                socket = SocketFactory.getDefault().createSocket();
                socket.setKeepAlive(true);
                socket.setReuseAddress(true);
                socket.setTcpNoDelay(true);
                socket.connect(new InetSocketAddress(info.ip, info.port), 5000);
                return socket;
            } catch (Exception e) {
                Logger2.error(this.context, "UPMarketAddressTester", "Connect " + info.toString() + " failed: " + e.getMessage());
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                SystemClock.sleep(100);
            }
        }
        return null;
    }

    /**
     * Built once in the constructor and reused for every server and every run; receiveInfo parses
     * replies by its reqType.
     */
    private MarketRequest buildInfoRequest(Context context) {
        HServerInfoReq request = new HServerInfoReq();
        request.stHeader = FactorIdMapper.createHeader(context);
        return new MarketRequest(39, HqRequestBuilder.createHqService(context).prepareRequest(request), request, null, null);
    }

    /**
     * Reads one frame: a 4-byte big-endian length that counts itself, then the rest. Bytes 00 00
     * 01 00 give 256, so 252 more bytes are read, in chunks no larger than the buffer, into
     * readStream after the 4 header bytes, and the whole frame is decoded. A length of zero or
     * less returns null, and end of stream at either stage throws IOException. readBuffer and
     * readStream must already be allocated.
     */
    private BasePacket readPacket(InputStream inputStream) throws IOException {
        int totalRead = 0;
        int toRead = 4;
        // A single read may return fewer bytes than asked, so the loop runs until all 4 length
        // bytes have arrived.
        do {
            int read = inputStream.read(this.readBuffer, totalRead, toRead);
            if (read != -1) {
                totalRead += read;
                toRead -= read;
            } else {
                throw new IOException("Read data length failed");
            }
        } while (toRead > 0);

        int packetLength = (((this.readBuffer[0] & 255) << 24) | ((this.readBuffer[1] & 255) << 16) |
                ((this.readBuffer[2] & 255) << 8) | ((this.readBuffer[3] & 255)));
        if (packetLength > 0) {
            this.readStream.reset();
            this.readStream.write(this.readBuffer, 0, 4);
            int remaining = packetLength - 4;
            do {
                int read2 = inputStream.read(this.readBuffer, 0, Math.min(remaining, this.readBuffer.length));
                if (read2 != -1) {
                    remaining -= read2;
                    this.readStream.write(this.readBuffer, 0, read2);
                } else {
                    throw new IOException("Read data content failed");
                }
            } while (remaining > 0);
            return PacketCodec.decode(this.readStream.toByteArray());
        }
        return null;
    }

    /**
     * Returns the server-info response only when a frame arrives, the parse succeeds, retCode is 0
     * and the response is present. Every other outcome, including an exception, yields null, which
     * applyResult treats as a failure.
     */
    private HServerInfoRsp receiveInfo(Socket socket) {
        try {
            BasePacket packet = readPacket(socket.getInputStream());
            if (packet == null) {
                return null;
            }
            // Packet type 103 carries a compressed body, which is decompressed before parsing.
            if (packet.cPacketType == 103) {
                packet.sBuffer = Decompressor.decompress(packet.sBuffer);
            }
            Response2 parsed = PacketCodec.parseResponse(packet, this.infoRequest.reqType);
            if (parsed != null && parsed.isSuccess()) {
                ServerInfoResult rsp = (ServerInfoResult) parsed.data;
                if (rsp.retCode == 0) {
                    HServerInfoRsp result = rsp.response;
                    if (result != null) {
                        return result;
                    }
                }
            }
        } catch (Exception ex) {
            if (socket != null) {
                Logger2.error(this.context, "UPMarketAddressTester", "Receive pack failed: " + ex.getMessage());
            }
        }
        return null;
    }

    /**
     * Reads "delay_weight" from the address store; an empty or non-integer value yields 20.
     */
    private int readDelayWeight() {
        String str = MarketAddressDao.getInstance(this.context).getConfig("delay_weight");
        if (!TextUtils.isEmpty(str)) {
            try {
                return Integer.parseInt(str);
            } catch (Exception e) {
                // ignored
            }
        }
        return 20;
    }

    private void notifyListCompleted(final List<ServerConfig> servers) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Listener declares no callbacks, so there is nothing to deliver.
            }
        });
    }

    private void notifyServerUpdated(final ServerConfig info) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Listener declares no callbacks, so there is nothing to deliver.
            }
        });
    }

    private void releaseBuffers() {
        this.readBuffer = null;
        this.readStream = null;
    }

    /**
     * Gives each server a score, stores it in retryCount and passes it to UPMarketDataCache. The
     * scale is the largest priority (delay) in the list, at least 20 and at most 200, and base is
     * (delayWeight + 100) * 100. A server with state 1 scores (index / timeoutMillis * 100 +
     * min(delay, 200) / scale * delayWeight) * 100, plus base once index has reached
     * timeoutMillis; any other server scores base * 2. With delayWeight 20, index 50,
     * timeoutMillis 100, delay 80 and scale 160 the score is (50 + 10) * 100 = 6000, and a failed
     * server gets 24000.
     */
    private void scoreServers(List<ServerConfig> servers) {
        // Failed servers still add their earlier priority to this maximum, because applyResult
        // does not reset it.
        int i = 20;
        for (ServerConfig info : servers) {
            i = Math.max(i, info.priority);
        }
        int minPriority = Math.min(200, i);
        int base = (this.delayWeight + 100) * 100;
        for (ServerConfig info : servers) {
            int score = base * 2;
            if (info.state == 1 && info.timeoutMillis != 0) {
                // Both ratios are computed as doubles and truncated only once, after scaling by
                // 100.
                int timePart = (int) ((((double) info.index / info.timeoutMillis) * 100.0d
                        + (double) Math.min(info.priority, 200) / minPriority * this.delayWeight) * 100.0d);
                int bonus = info.index >= info.timeoutMillis ? base : 0;
                score = timePart + bonus;
            }
            info.retryCount = score;
            Logger2.info(this.context, "UPMarketAddressTester",
                    "Server :" + info.ip + ", port=" + info.port + ", servantName=" + info.serialNo + ", displayName=" + info.deviceName +
                            "，isL2=" + info.l2Enabled + ", count:" + info.index + ", maxCount:" + info.timeoutMillis + ", delay:" + info.priority +
                            "ms, score:" + score + ", testResult:" + info.state);
            UPMarketDataCache.updateStockStatus(this.context, info, score);
        }
    }

    /**
     * Does nothing when the stored list is null or empty. Servers are probed one after another,
     * then scored, then the buffers are freed and completion is posted to the main looper.
     */
    private void testAll() {
        List<ServerConfig> servers = UPMarketDataCache.loadStockList(this.context, 0);
        if ((servers != null) && (servers.size() != 0)) {
            if (this.readBuffer == null) {
                this.readBuffer = new byte[4096];
                this.readStream = new ByteArrayOutputStream(this.readBuffer.length);
            }
            for (ServerConfig info : servers) {
                // The delay covers connect retries, the send and the receive for this server, so a
                // slow connect counts against it.
                long startTime = System.currentTimeMillis();
                HServerInfoRsp rsp = null;
                Socket socket = connect(info);
                boolean sent = sendInfo(socket, info);
                if (sent) {
                    rsp = receiveInfo(socket);
                }
                long endTime = System.currentTimeMillis();
                long delay = endTime - startTime;
                applyResult(info, rsp, delay);
                // Closed after applyResult whatever the outcome; closeQuietly ignores a null
                // socket and any error on close.
                closeQuietly(socket);
            }

            scoreServers(servers);

            // The buffers are freed after each run and allocated again on the next.
            releaseBuffers();

            notifyListCompleted(servers);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        testAll();
        return true;
    }

    /**
     * Dropping any queued message first means repeated calls collapse into one pending run. A run
     * already in progress is not interrupted, so one more run follows it.
     */
    public void scheduleTest() {
        workHandler.removeMessages(1);
        workHandler.sendEmptyMessage(1);
    }

    public interface Listener {
    }
}
