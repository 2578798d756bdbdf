package app.log2;

import android.util.Log;

import com.velrodor.sdk.market.internal.MarketRequest;

/**
 * Logs the market sockets' connects, sends and results (0 success, -1 network error before
 * sending, -2 write failed, -3 bad answer, -4 socket closed).
 */
public final class SocketStatistics {
    private static final String TAG = "UPMarketSocketStat";

    private SocketStatistics() {
    }

    public static void recordConnectStart(String ip, int port) {
        Log.d(TAG, "connect " + ip + ":" + port);
    }

    public static void recordConnectResult(String ip, int port, boolean success) {
        Log.d(TAG, "connect " + ip + ":" + port + (success ? " ok" : " failed"));
    }

    public static void recordSend(String address, MarketRequest request) {
        Log.d(TAG, "send " + address + " " + request);
    }

    public static void recordResult(String address, MarketRequest request, int result) {
        Log.d(TAG, "result " + result + " " + address + " " + request);
    }
}
