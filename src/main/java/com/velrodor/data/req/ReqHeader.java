package com.velrodor.data.req;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Header of a request packet of the socket quote and trade servers (17 bytes, little-endian):
 * raw length, packet length (shorts), version, compressed, encrypted, reserved (bytes),
 * main id, assistant id (ints) and priority (byte). The body follows it.
 */
public class ReqHeader {
	public static final int LENGTH = 17;
	private short rawLen;
	private short packetLen;
	private byte version;
	private byte compressed;
	private byte encrypted;
	private byte reserved;
	private int mainID;
	private int assisID;
	private byte priority;

	public void setRawLen(short rawLen) {
		this.rawLen = rawLen;
	}

	public void setPacketLen(short packetLen) {
		this.packetLen = packetLen;
	}

	public void setVersion(byte version) {
		this.version = version;
	}

	public void setCompressed(byte compressed) {
		this.compressed = compressed;
	}

	public void setEncrypted(byte encrypted) {
		this.encrypted = encrypted;
	}

	public void setReserved(byte reserved) {
		this.reserved = reserved;
	}

	public void setMainID(int mainID) {
		this.mainID = mainID;
	}

	public void setAssisID(int assisID) {
		this.assisID = assisID;
	}

	public void setPriority(byte priority) {
		this.priority = priority;
	}

	/** The header as it goes on the wire. */
	public byte[] getTagReqHeader() {
		ByteBuffer buf = ByteBuffer.allocate(LENGTH).order(ByteOrder.LITTLE_ENDIAN);
		buf.putShort(rawLen).putShort(packetLen).put(version).put(compressed).put(encrypted).put(reserved)
				.putInt(mainID).putInt(assisID).put(priority);
		return buf.array();
	}
}
