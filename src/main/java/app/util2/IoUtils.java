/*
 * Stream and file helpers that share one small byte-array pool. copy and readStream borrow a
 * buffer and return it in a finally block, so it goes back to the pool even when a read or write
 * throws. readFile, writeFile, zipFile and zipStream build on them and catch I/O errors, reporting
 * failure as null or false instead of throwing.
 */
package app.util2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class IoUtils {

    /**
     * Holds at most 8192 bytes in total, so returning a second 8192-byte buffer evicts the older
     * one.
     */
    public static final ByteArrayPool bufferPool = new ByteArrayPool(8192);

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ex) {
            }
        }
    }

    public static long copy(InputStream input, OutputStream output) throws IOException {
        // The pooled buffer can be larger than 8192, and read(buf) then fills up to its full
        // length.
        byte[] buf = bufferPool.get(8192);
        long count = 0;
        try {
            for (int n = 0; (n = input.read(buf)) != -1; ) {
                output.write(buf, 0, n);
                count += n;
            }
        } finally {
            bufferPool.put(buf);
        }
        return count;
    }

    /**
     * Returns null for a null or missing file or when reading fails; size has the same meaning as
     * in readStream.
     */
    public static byte[] readFile(File file, long size) {
        FileInputStream is = null;
        byte[] data = null;
        if (file != null && file.exists()) {
            try {
                is = new FileInputStream(file);
                data = readStream(is, size);
            } catch (IOException ex) {
            } finally {
                closeQuietly(is);
            }
        }
        return data;
    }

    public static byte[] readStream(InputStream is, long size) throws IOException {
        // A size of zero or less means read until the end of the stream.
        if (size <= 0) {
            size = Long.MAX_VALUE;
        }
        byte[] buf;
        int bufferSize;
        // The buffer is capped at 8192; smaller sizes request an exact-size buffer, so size 100
        // asks the pool for 100 bytes.
        if (size > 8192) {
            buf = bufferPool.get(8192);
            bufferSize = 8192;
        } else {
            bufferSize = (int) size;
            buf = bufferPool.get(bufferSize);
        }
        ByteArrayOutputStream bufferStream = new ByteArrayOutputStream(bufferSize);
        try {
            int n;
            // Each read is limited to the bytes still wanted, so reading stops at size bytes or at
            // end of stream, whichever comes first.
            while (size > 0 && (n = is.read(buf, 0, (size > buf.length ? buf.length : (int) size))) != -1) {
                bufferStream.write(buf, 0, n);
                size -= n;
            }
        } finally {
            bufferPool.put(buf);
        }
        return bufferStream.toByteArray();
    }

    public static boolean writeFile(byte[] data, File toFile) {
        // Empty or null data returns false without opening the file.
        if (data == null || data.length <= 0 || toFile == null) {
            return false;
        }

        FileOutputStream output = null;
        try {
            output = new FileOutputStream(toFile);
            copy(
                    new ByteArrayInputStream(data),
                    output
            );
        } catch (IOException ex) {
            // Any write error returns false, and the stream is still closed by the finally block.
            return false;
        } finally {
            closeQuietly(output);
        }
        return true;
    }

    public static byte[] zipFile(File file) {
        FileInputStream is = null;
        byte[] data = null;
        try {
            is = new FileInputStream(file);
            data = zipStream(is);
        } catch (FileNotFoundException ex) {
        } finally {
            closeQuietly(is);
        }
        return data;
    }

    /**
     * Compresses the whole stream into an in-memory zip with one entry named "data"; any I/O error
     * returns null.
     */
    public static byte[] zipStream(InputStream is) {
        byte[] data = null;
        try {
            ByteArrayOutputStream memoryStream = new ByteArrayOutputStream(4096);
            ZipOutputStream zipOut = new ZipOutputStream(memoryStream);
            ZipEntry zipEntry = new ZipEntry("data");
            zipOut.putNextEntry(zipEntry);
            copy(is, zipOut);
            zipOut.closeEntry();
            zipOut.flush();
            // Closing writes the zip's central directory, so the bytes are read only after it.
            zipOut.close();
            data = memoryStream.toByteArray();
        } catch (IOException ex) {
        }

        return data;
    }
}
