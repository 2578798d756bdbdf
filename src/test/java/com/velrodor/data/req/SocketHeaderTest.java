/*
 * Checks the byte layout of the socket packet headers. A ReqHeader built through its setters must
 * produce 17 bytes with each field at its offset in little-endian order. A hand-built 37-byte
 * buffer parsed by ResponseHeader must give back the same ids, compressed flag and both lengths.
 */
package com.velrodor.data.req;

import static org.junit.Assert.assertEquals;

import com.velrodor.data.response.ResponseHeader;

import org.junit.Test;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Packet headers of the socket quote and trade servers: the 17-byte request header in its field
 * order (little-endian), and the 37-byte answer header read back field by field.
 */
public class SocketHeaderTest {

    @Test
    public void requestHeaderLaysOutItsFieldsLittleEndian() {
        ReqHeader h = new ReqHeader();
        h.setRawLen((short) 300);
        h.setPacketLen((short) 120);
        h.setVersion((byte) 12);
        h.setCompressed((byte) 1);
        h.setEncrypted((byte) 1);
        h.setMainID(116);
        h.setAssisID(0x01020304);
        h.setPriority((byte) 7);
        byte[] b = h.getTagReqHeader();
        assertEquals(17, b.length);
        ByteBuffer buf = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(300, buf.getShort(0));
        assertEquals(120, buf.getShort(2));
        assertEquals(12, buf.get(4));
        assertEquals(1, buf.get(5));
        assertEquals(116, buf.getInt(8));
        // 0x01020304 puts its low byte 4 at offset 12 and its high byte 1 at offset 15, which
        // proves the byte order as well as the position.
        assertEquals(4, b[12]);
        assertEquals(1, b[15]);
        assertEquals(7, buf.get(16));
    }

    @Test
    public void answerHeaderReadsTagsFlagsAndLengths() {
        ByteBuffer buf = ByteBuffer.allocate(37).order(ByteOrder.LITTLE_ENDIAN);
        // The packet length 70000 and raw length 250000 exceed 65535, so they pass only if both
        // are read as 4-byte ints at offsets 11 and 15, behind the flag byte at 8 and the two
        // bytes that follow it.
        buf.putInt(9).putInt(4321).put((byte) 1).put((byte) 0).put((byte) 0).putInt(70000).putInt(250000);
        ResponseHeader h = new ResponseHeader().Parse(buf.array());
        assertEquals(9, h.getMainID());
        assertEquals(4321, h.getAssisID());
        assertEquals(1, h.getCompressed());
        assertEquals(70000, h.getPacketLen());
        assertEquals(250000, h.getRawLen());
    }
}
