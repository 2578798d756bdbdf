package com.android.thinkive.framework.network.packet;

import java.io.OutputStream;

/** One packet the framework sends over its socket: header and body, written out together. */
public interface IPacket {

    int getFlowNo();

    byte[] packingBody() throws Exception;

    byte[] packingHeader();

    void sendPacket(OutputStream outputStream) throws Exception;
}
