package app.push2;

import android.content.Context;

import app.push3.PushParser;
import app.util2.Logger2;
import com.velrodor.taf.protocol.Push.FeedBackInfo;
import com.velrodor.taf.protocol.Push.PushRsp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

/**
 * The long push link: one kept connection to the push address (type 2). A request writes the push
 * frame on it, connecting first when needed; a reader thread hands every answer frame the server
 * sends, now or later, to the callback. reset drops the connection so that the next request
 * connects again (after a uid or guid change); close does the same when the service stops.
 */
public final class LongPusher extends PushRequestBase {
    public interface Callback {
        void onPushReceived(PushRsp pushRsp);
    }

    private final Callback callback;
    private Socket socket;
    private String address;

    public LongPusher(Context ctx, Callback callback) {
        super(ctx);
        this.callback = callback;
    }

    /**
     * True when the frame was written on the long connection.
     */
    public synchronized boolean request(byte[] guid, String xua, String uid, String fundAccount, String bigVVerId, List<FeedBackInfo> feedback) {
        byte[] packet = buildPushPacket(guid, xua, uid, fundAccount, bigVVerId, feedback);
        if (packet == null) {
            return false;
        }
        try {
            Socket s = connect();
            if (s == null) {
                return false;
            }
            OutputStream out = s.getOutputStream();
            out.write(packet);
            out.flush();
            return true;
        } catch (Exception e) {
            logError(address);
            reset();
            return false;
        }
    }

    private Socket connect() throws IOException {
        if (socket != null && socket.isConnected() && !socket.isClosed()) {
            return socket;
        }
        address = getUid();
        InetSocketAddress target = ShortPusher.toSocketAddress(address);
        if (target == null) {
            return null;
        }
        final Socket s = new Socket();
        s.connect(target, ShortPusher.CONNECT_TIMEOUT);
        socket = s;
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                readLoop(s);
            }
        }, "TAFPushLongLink");
        reader.setDaemon(true);
        reader.start();
        return s;
    }

    private void readLoop(Socket s) {
        try {
            InputStream in = s.getInputStream();
            while (!s.isClosed()) {
                PushRsp rsp = PushParser.parsePushRspFromBytes(ShortPusher.readFrame(in));
                if (rsp != null && callback != null) {
                    callback.onPushReceived(rsp);
                }
            }
        } catch (Exception e) {
            Logger2.d("TAF_PUSH", "[LongPusher] link closed: " + e.getMessage());
        } finally {
            synchronized (this) {
                if (socket == s) {
                    reset();
                }
            }
        }
    }

    public synchronized void reset() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                // ignored
            }
            socket = null;
        }
    }

    public void close() {
        reset();
    }
}
