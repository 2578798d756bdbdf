package app.log2;

import android.text.TextUtils;

import com.velrodor.sdk.market.internal.MarketRequest;
import com.velrodor.taf.wup.BasePacket;
import com.velrodor.taf.wup.WupDataMap;
import com.velrodor.taf.wup.jce.JceInput;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rpc.Response2;
import wupcall.Call2;

/**
 * Packs TAF packets for the wire and reads them back. A frame is a big-endian int length, which
 * counts its own 4 bytes, then the JCE bytes of the BasePacket; the same over the market sockets
 * and in HTTP bodies.
 *
 * Market requests sent through encodeRequest are remembered by request id (and, for push
 * subscriptions, by function) so that their answers can be decoded by the call that asked.
 */
public final class PacketCodec {
    private static final Map<Integer, Call2> SENT = new ConcurrentHashMap<>();
    private static final Map<String, Call2> SUBSCRIBED = new ConcurrentHashMap<>();

    private PacketCodec() {
    }

    public static byte[] encodePacket(String servantName, BasePacket packet) throws IOException {
        packet.sServantName = servantName != null ? servantName : "";
        if (packet.sBuffer == null) {
            packet.sBuffer = new byte[0];
        }
        byte[] body = packet.toByteArray();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(body.length + 4);
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(body.length + 4);
        out.write(body);
        out.flush();
        return bytes.toByteArray();
    }

    /**
     * Reads one whole frame, length included.
     */
    public static BasePacket decodePacket(byte[] frame) throws IOException {
        if (frame == null || frame.length < 4) {
            throw new IOException("Packet too short");
        }
        int length = new DataInputStream(new ByteArrayInputStream(frame)).readInt();
        if (length != frame.length) {
            throw new IOException("Bad packet length " + length + ", got " + frame.length);
        }
        BasePacket packet = new BasePacket();
        try {
            packet.readFrom(new JceInput(frame, 4));
        } catch (RuntimeException e) {
            throw new IOException("Bad packet: " + e.getMessage(), e);
        }
        return packet;
    }

    public static BasePacket decode(byte[] frame) throws IOException {
        return decodePacket(frame);
    }

    /**
     * Encodes a market request for the socket. servantName is the servant of the chosen server
     * entry; without one the call's own servant is used.
     */
    public static byte[] encodeRequest(String servantName, MarketRequest request) throws IOException {
        Call2 call = request.protocol;
        BasePacket packet = new BasePacket();
        packet.iRequestId = request.requestId;
        packet.sFuncName = call.getFuncName();
        packet.sBuffer = call.newRequest().getData();
        SENT.put(request.requestId, call);
        if (request.isPushType()) {
            SUBSCRIBED.put(call.getFuncName(), call);
        }
        return encodePacket(TextUtils.isEmpty(servantName) ? call.getServantName() : servantName, packet);
    }

    public static byte[] encode(String servantName, MarketRequest request) throws IOException {
        return encodeRequest(servantName, request);
    }

    public static WupDataMap toDataMap(BasePacket packet) {
        return new WupDataMap(packet.cPacketType, packet.sBuffer);
    }

    /**
     * Decodes the answer to a request sent by encodeRequest. An answer nobody asked for comes back
     * undecoded.
     */
    public static Response2 parseResponse(BasePacket packet, int reqType) {
        Call2 call = SENT.remove(packet.iRequestId);
        if (call == null) {
            call = SUBSCRIBED.get(packet.sFuncName);
        }
        return decodeWith(call, packet);
    }

    /**
     * Decodes a pushed packet through the call that subscribed to its function.
     */
    public static Response2 toResponse(BasePacket packet, int reqType) {
        return decodeWith(SUBSCRIBED.get(packet.sFuncName), packet);
    }

    private static Response2 decodeWith(Call2 call, BasePacket packet) {
        WupDataMap map = toDataMap(packet);
        try {
            return Response2.create(call != null ? call.decodeResult(map) : null, map);
        } catch (RuntimeException e) {
            return Response2.failure(e);
        }
    }
}
