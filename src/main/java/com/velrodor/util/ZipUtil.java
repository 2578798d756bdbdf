/*
 * Compresses a byte array in memory with GZIP and returns the compressed bytes.
 */
package com.velrodor.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * GZIP 压缩
 */
public class ZipUtil {

	public static byte[] zip(byte[] data) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(bos);
		gzip.write(data);
		// close() finishes the stream and writes the GZIP trailer, so it must come before
		// toByteArray(), or the returned bytes would be incomplete.
		gzip.close();
		return bos.toByteArray();
	}
}
