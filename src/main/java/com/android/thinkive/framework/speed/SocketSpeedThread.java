/*
 * Times one station by opening a socket and sending a speed packet. It reads the answer's header
 * and then the body of the length the header gives. The result object is filled with the timeout
 * value and the '#' select flag before connecting. So a failure at any step, whether a bad
 * address, a refused connection, a timeout or a parse error, still reports TIMEOUT_MILLIS. Success
 * replaces the value with the real elapsed time. The listener is called on this thread once the
 * test ends.
 */
package com.android.thinkive.framework.speed;

import androidx.annotation.NonNull;

import com.android.thinkive.framework.network.packet.SpeedPacket;
import com.android.thinkive.framework.network.packet.handler.SpeedPacketHandler;
import com.android.thinkive.framework.util.FormatUtil;

import java.io.DataInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;

/**
 * Speed test of one station "ip:port[:companyId][#flag]": connects, sends a speed packet and reads
 * the station's answer; the time it took goes to the listener. A station that cannot be reached
 * reports TIMEOUT_MILLIS; one flagged "0" takes no part in station selection.
 */
public class SocketSpeedThread extends Thread {
    /** Time reported for a station that did not answer. */
    public static final long TIMEOUT_MILLIS = 10000L;

    private final String mAddress;
    private final SocketSpeedResponse mResponse;
    private final SocketSpeedListener mListener;
    private String mLbMode;

    public SocketSpeedThread(String address, SocketSpeedListener listener) {
        this(address, new SocketSpeedResponse(), listener);
    }

    public SocketSpeedThread(String address, SocketSpeedResponse response, SocketSpeedListener listener) {
        mAddress = address;
        mResponse = response;
        mListener = listener;
    }

    public void setLbMode(String lbMode) {
        mLbMode = lbMode;
    }

    @Override
    public void run() {
        mResponse.urlAddress = mAddress;
        // Only a flag of exactly "0" excludes the station. "ip:port" and "ip:port#1" both take
        // part.
        mResponse.isJoinStationSelect = !"0".equals(FormatUtil.formatUrlToNoStationSelectFlag(mAddress));
        mResponse.spentMillis = TIMEOUT_MILLIS;
        int flag = mAddress.lastIndexOf('#');
        String[] parts = (flag >= 0 ? mAddress.substring(0, flag) : mAddress).split(":");
        long start = System.currentTimeMillis();
        try (Socket socket = new Socket()) {
            // The limit applies to connecting, and setSoTimeout applies the same limit to each
            // blocking read.
            socket.connect(new InetSocketAddress(parts[0], Integer.parseInt(parts[1].trim())), (int) TIMEOUT_MILLIS);
            socket.setSoTimeout((int) TIMEOUT_MILLIS);
            new SpeedPacket().sendPacket(socket.getOutputStream());
            InputStream input = socket.getInputStream();
            SpeedPacketHandler handler = new SpeedPacketHandler(input, mAddress);
            DataInputStream data = new DataInputStream(input);
            // readFully blocks until the header is complete, and parsing it gives the body length
            // read next.
            byte[] header = new byte[handler.returnHeaderLength()];
            data.readFully(header);
            handler.parseHeaderData(header);
            byte[] body = new byte[handler.returnDataLength()];
            data.readFully(body);
            handler.parseBodyData(ByteBuffer.wrap(body), null);
            // The time measured covers connect, send and both reads.
            mResponse.spentMillis = System.currentTimeMillis() - start;
            // The station can only lose its place here: it stays in selection when its flag
            // allowed it and its answer reports the site enabled.
            mResponse.isJoinStationSelect = mResponse.isJoinStationSelect && handler.returnSiteEnabled();
        } catch (Exception e) {
            // This covers any exception, including a malformed port or packet as well as a network
            // failure.
            mResponse.spentMillis = TIMEOUT_MILLIS;
        }
        if (mListener != null) {
            mListener.onSocketSpeedResponse(mResponse);
        }
    }

    public interface SocketSpeedListener {
        void onSocketSpeedResponse(@NonNull SocketSpeedResponse speedResponse);
    }

    /** Result of one station's speed test. */
    public static class SocketSpeedResponse {
        public String urlAddress;
        public long spentMillis;
        public long priority;
        public boolean isJoinStationSelect = true;

        @Override
        public String toString() {
            return urlAddress + " " + spentMillis + "ms priority " + priority + (isJoinStationSelect ? "" : " (not selected)");
        }
    }
}
