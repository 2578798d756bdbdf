package com.android.thinkive.framework.network.packet.handler;

import com.android.thinkive.framework.network.socket.SocketRequestBean;

import java.nio.ByteBuffer;

/**
 * Reads one packet the socket receives: first its header (returnHeaderLength bytes), which tells
 * the length of its body (returnDataLength), then the body.
 */
public interface IPacketHandler {

    void parseBodyData(ByteBuffer byteBuffer, SocketRequestBean request) throws Exception;

    void parseHeaderData(byte[] headData);

    int returnDataLength();

    int returnHeaderLength();
}
