/*
 * Runs TAF calls over HTTP. execute builds a BasePacket from the call, using the servant name
 * after TafSession.getOverride, the function name, the encoded request data and a fresh request
 * id. It posts the packet's bytes, reads the reply into another BasePacket and gives that packet's
 * type and buffer to the call for decoding. enqueue runs the same execute on the client's fixed
 * pool and hands the result to the callback. getInstance shares one four-thread client, while
 * create makes separate clients, each with its own pool.
 */
package app.network;

import android.content.Context;
import android.text.TextUtils;

import com.velrodor.taf.wup.BasePacket;
import com.velrodor.taf.wup.WupDataMap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import app.env.TafSession;
import rpc.Response2;
import rpc.ResponseCallback;
import wupcall.Call2;

/**
 * Sends TAF calls in an HTTP POST to the servant's address, the body being the JCE bytes of one
 * BasePacket each way, and decodes the answer.
 * Each client has its own small pool for enqueued calls.
 */
public final class ApiClient {
    /**
     * Static, so ids are unique across every client in the process; incrementAndGet makes the
     * first id 1.
     */
    private static final AtomicInteger REQUEST_ID = new AtomicInteger(0);
    /**
     * volatile is what makes the double-checked locking in getInstance work, so another thread
     * never sees a partly built client.
     */
    private static volatile ApiClient instance;

    private final Context context;
    private final ExecutorService executor;

    private ApiClient(Context context, int threads, final String name) {
        // The application context is kept when there is one, so a client held in the static field
        // does not keep a short-lived context alive.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Math.max turns a zero or negative thread count into one thread, instead of the
        // IllegalArgumentException newFixedThreadPool would throw.
        this.executor = Executors.newFixedThreadPool(Math.max(1, threads), new ThreadFactory() {
            private final AtomicInteger threadNumber = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, name + "-thread-" + threadNumber.getAndIncrement());
                // Daemon threads do not keep the JVM from exiting while calls are queued or
                // running.
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public static ApiClient create(Context context, int threads, String name) {
        return new ApiClient(context, threads, name);
    }

    public static ApiClient getInstance(Context context) {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    // Only the first caller's context is used; contexts passed in later calls are
                    // ignored.
                    instance = new ApiClient(context, 4, "UPTafNetwork");
                }
            }
        }
        return instance;
    }

    public <T> void enqueue(final Call2<T> call, final ResponseCallback<T> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Response2<T> response = execute(call);
                // A null callback makes the call fire-and-forget; a callback, when given, runs on
                // the pool thread, not the main thread.
                if (callback != null) {
                    callback.onResponse(call, response);
                }
            }
        });
    }

    /**
     * Runs the call on the calling thread. Failures come back as a failed response, never thrown.
     */
    public <T> Response2<T> execute(Call2<T> call) {
        String servant = TafSession.getOverride(context, call.getServantName());
        String address = call.getAddress();
        // Remembered so that a failure marks an address only when it came from TafSession, never
        // one the call supplied.
        boolean fromSession = TextUtils.isEmpty(address);
        if (fromSession) {
            address = TafSession.selectAddress(context, 1, servant);
        }
        if (TextUtils.isEmpty(address)) {
            return Response2.failure(new IOException("No address for " + servant));
        }
        try {
            BasePacket request = new BasePacket();
            request.iRequestId = REQUEST_ID.incrementAndGet();
            request.sServantName = servant;
            request.sFuncName = call.getFuncName();
            request.sBuffer = call.newRequest().getData();
            BasePacket packet = new BasePacket();
            packet.readFromBytes(post(address, request.toByteArray()));
            WupDataMap data = new WupDataMap(packet.cPacketType, packet.sBuffer);
            return Response2.create(call.decodeResult(data), data);
        } catch (Throwable e) {
            if (fromSession) {
                TafSession.markAddressFailed(context, 1, address);
            }
            return Response2.failure(e);
        }
    }

    private static byte[] post(String address, byte[] body) throws IOException {
        String url = address.contains("://") ? address : "http://" + address;
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            // Sends a Content-Length of exactly body.length and streams the body without buffering
            // it a second time.
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.flush();
            int code = conn.getResponseCode();
            // Any status other than 200, other 2xx codes included, becomes an IOException, which
            // execute turns into a failed response.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            return buffer.toByteArray();
        } finally {
            // Runs on success and on every throw, so the connection is released either way; the
            // streams are not closed separately.
            conn.disconnect();
        }
    }
}
