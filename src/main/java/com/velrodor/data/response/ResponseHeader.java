package com.velrodor.data.response;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Header of an answer packet of the socket quote and trade servers (37 bytes, little-endian):
 * main id, assistant id (ints: they echo the request), compressed (0 plain, 1 deflate),
 * encrypted, reserved (bytes), packet length, raw length (ints), then 21 reserved bytes.
 */
public class ResponseHeader {
	public static final int LENGTH = 37;
	private int mainID;
	private int assisID;
	private byte compressed;
	private byte encrypted;
	private int packetLen;
	private int rawLen;

	/** Reads a header from its 37 bytes; returns this. */
	public ResponseHeader Parse(byte[] head) {
		ByteBuffer buf = ByteBuffer.wrap(head, 0, LENGTH).order(ByteOrder.LITTLE_ENDIAN);
		mainID = buf.getInt();
		assisID = buf.getInt();
		compressed = buf.get();
		encrypted = buf.get();
		buf.get();
		packetLen = buf.getInt();
		rawLen = buf.getInt();
		return this;
	}

	public int getMainID() {
		return mainID;
	}

	public int getAssisID() {
		return assisID;
	}

	public int getCompressed() {
		return compressed;
	}

	public int getEncrypted() {
		return encrypted;
	}

	public int getPacketLen() {
		return packetLen;
	}

	public int getRawLen() {
		return rawLen;
	}
}
