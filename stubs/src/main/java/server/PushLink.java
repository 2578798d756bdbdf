package server;

import com.velrodor.taf.protocol.Push.NotifyMsg;
import com.velrodor.taf.protocol.Push.PushData;
import com.velrodor.taf.protocol.Push.PushReq;
import com.velrodor.taf.protocol.Push.PushRsp;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.push3.PushParser;

/**
 * Replacement TAF server for tests and the start (not part of the app): the push link. A request
 * frame is [length][0x03][encrypted PushReq] (length under 255) or [0xFF][length hi][length lo]
 * [0x03][data], the length counting the whole frame; each is answered in the same framing with
 * type 0x04 and an encrypted PushRsp carrying, as notify messages, the messages of the request's
 * user that this server has not pushed yet. The cipher is the app's own (PushParser).
 */
final class PushLink {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private final ServerSocket socket;
    private final TafServer server;
    private final Set<String> delivered = new HashSet<>();

    PushLink(TafServer server, ServerSocket socket) {
        this.server = server;
        this.socket = socket;
        TafServer.daemon("taf-push", () -> {
            while (!socket.isClosed()) {
                try {
                    Socket s = socket.accept();
                    TafServer.daemon("taf-push-conn", () -> serve(s));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    int port() {
        return socket.getLocalPort();
    }

    void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            while (true) {
                int first = in.readUnsignedByte();
                int header = first < 0xFF ? 2 : 4;
                int total = first < 0xFF ? first : in.readUnsignedShort();
                in.readUnsignedByte(); // the frame type, 0x03
                byte[] body = new byte[total - header];
                in.readFully(body);
                PushReq req = new PushReq();
                req.readFromBytes(PushParser.encodeBytes(body, 0, body.length));
                out.write(frame(PushParser.decodeBytes(answer(req).toByteArray())));
                out.flush();
            }
        } catch (Exception closed) {
            // the app closed the link
        }
    }

    private synchronized PushRsp answer(PushReq req) {
        List<PushData> list = new ArrayList<>();
        for (ServerData.Message m : server.data.messages) {
            if (m.uid.equals(req.sUid) && delivered.add(m.uid + "/" + m.id)) {
                NotifyMsg msg = new NotifyMsg();
                msg.sTitle = m.title;
                msg.sContent = m.content;
                // the message's time (st) in seconds, as PushDataParser reads it, and its type's list (url) a tap opens
                msg.sExt = "{\"type\":" + m.type + ",\"st\":" + LocalDateTime.parse(m.time, TIME)
                        .atZone(ZoneId.systemDefault()).toEpochSecond() + ",\"url\":\"velrodor://message/list?type=" + m.type + "\"}";
                msg.bShow = true;
                PushData data = new PushData();
                data.iMsgId = Math.abs(m.id.hashCode());
                data.cMsgType = 1;
                data.vData = msg.toByteArray();
                list.add(data);
            }
        }
        PushRsp rsp = new PushRsp();
        rsp.vMsgData = list.toArray(new PushData[0]);
        return rsp;
    }

    private static byte[] frame(byte[] data) {
        boolean small = data.length + 2 < 0xFF;
        int total = data.length + (small ? 2 : 4);
        byte[] frame = new byte[total];
        int at = 0;
        if (small) {
            frame[at++] = (byte) total;
        } else {
            frame[at++] = (byte) 0xFF;
            frame[at++] = (byte) (total >> 8);
            frame[at++] = (byte) total;
        }
        frame[at++] = 0x04;
        System.arraycopy(data, 0, frame, at, data.length);
        return frame;
    }
}
