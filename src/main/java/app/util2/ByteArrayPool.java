/*
 * Keeps returned byte arrays for reuse, bounded by the total bytes held. put adds a buffer both to
 * an insertion-order queue and to a list sorted by length. get takes the smallest held buffer that
 * is large enough, or allocates a new one, and trimToSize drops the oldest buffers once maxSize is
 * exceeded. Every method that touches the lists is synchronized.
 */
package app.util2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ByteArrayPool {

    /**
     * Array lengths are non-negative, so the subtraction cannot overflow.
     */
    protected static final Comparator<byte[]> SIZE_COMPARATOR = new Comparator<byte[]>() {
        @Override
        public int compare(byte[] lhs, byte[] rhs) {
            return lhs.length - rhs.length;
        }
    };

    private final List<byte[]> bufferQueue = new ArrayList<>();
    private final List<byte[]> sortedBuffers = new ArrayList<>(64);
    private final int maxSize;
    private int totalSize = 0;

    public ByteArrayPool(int maxSize) {
        this.maxSize = maxSize;
    }

    private synchronized void trimToSize() {
        while (totalSize > maxSize) {
            // Evicts in insertion order, oldest first; remove(Object) matches arrays by identity.
            byte[] buf = bufferQueue.remove(0);
            sortedBuffers.remove(buf);
            totalSize -= buf.length;
        }
    }

    public synchronized byte[] get(int bufferSize) {
        for (int i = 0; i < sortedBuffers.size(); i++) {
            byte[] buf = sortedBuffers.get(i);
            // The sorted order makes the first fit the smallest fit, and it may be longer than
            // asked; with 4096 and 16384 held, get(8192) returns the 16384 array.
            if (buf.length >= bufferSize) {
                totalSize -= buf.length;
                sortedBuffers.remove(i);
                bufferQueue.remove(buf);
                return buf;
            }
        }
        return new byte[bufferSize];
    }

    public synchronized void put(byte[] buf) {
        // Arrays larger than the whole pool are never kept.
        if ((buf == null) || (buf.length > maxSize)) {
            return;
        }

        bufferQueue.add(buf);
        // With no equal length, binarySearch returns -(insertion point) - 1, which is decoded
        // here; an equal length returns that entry's index, and the new array goes before it.
        int pos = Collections.binarySearch(sortedBuffers, buf, SIZE_COMPARATOR);
        if (pos < 0) {
            pos = -pos - 1;
        }
        sortedBuffers.add(pos, buf);
        totalSize += buf.length;

        trimToSize();
    }
}
