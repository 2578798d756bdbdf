package app.push2;

import android.content.Context;
import android.text.TextUtils;

import app.push3.PushParser;
import com.velrodor.taf.protocol.Push.FeedBackInfo;
import com.velrodor.taf.protocol.Push.PushRsp;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

/**
 * The short push link: one connection per request to the push address (type 2), which sends the
 * push frame, reads one answer frame and closes. Used when the long link cannot send.
 */
public final class ShortPusher extends PushRequestBase {
    static final int CONNECT_TIMEOUT = 10000;
    static final int READ_TIMEOUT = 15000;

    public ShortPusher(Context ctx) {
        super(ctx);
    }

    /**
     * The server's answer, or null when there is no address, no frame or the exchange fails.
     */
    public PushRsp request(byte[] guid, String xua, String uid, String fundAccount, String bigVVerId, List<FeedBackInfo> feedback) {
        String address = getUid();
        InetSocketAddress target = toSocketAddress(address);
        byte[] packet = buildPushPacket(guid, xua, uid, fundAccount, bigVVerId, feedback);
        if (target == null || packet == null) {
            return null;
        }
        Socket socket = new Socket();
        try {
            socket.connect(target, CONNECT_TIMEOUT);
            socket.setSoTimeout(READ_TIMEOUT);
            OutputStream out = socket.getOutputStream();
            out.write(packet);
            out.flush();
            return PushParser.parsePushRspFromBytes(readFrame(socket.getInputStream()));
        } catch (Exception e) {
            logError(address);
            return null;
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                // ignored
            }
        }
    }

    /**
     * Host and port of an address written "host:port", with or without a scheme such as
     * "http://"; null when it has no port.
     */
    static InetSocketAddress toSocketAddress(String address) {
        if (TextUtils.isEmpty(address)) {
            return null;
        }
        String hostPort = address;
        int scheme = hostPort.indexOf("://");
        if (scheme >= 0) {
            hostPort = hostPort.substring(scheme + 3);
        }
        int slash = hostPort.indexOf('/');
        if (slash >= 0) {
            hostPort = hostPort.substring(0, slash);
        }
        int colon = hostPort.lastIndexOf(':');
        if (colon <= 0) {
            return null;
        }
        try {
            int port = Integer.parseInt(hostPort.substring(colon + 1));
            return new InetSocketAddress(hostPort.substring(0, colon), port);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads one frame as PushRequestBase writes them: a length byte below 0xFF, or 0xFF and two
     * length bytes; the length counts the whole frame. Returns the frame with its header.
     */
    static byte[] readFrame(InputStream in) throws IOException {
        DataInputStream din = new DataInputStream(in);
        int first = din.readUnsignedByte();
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(first);
        int total;
        if (first < 0xFF) {
            total = first;
        } else {
            int hi = din.readUnsignedByte();
            int lo = din.readUnsignedByte();
            frame.write(hi);
            frame.write(lo);
            total = (hi << 8) | lo;
        }
        int rest = total - frame.size();
        if (rest <= 0) {
            throw new IOException("bad push frame length " + total);
        }
        byte[] body = new byte[rest];
        din.readFully(body);
        frame.write(body);
        return frame.toByteArray();
    }
}
