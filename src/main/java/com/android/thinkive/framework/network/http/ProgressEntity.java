/*
 * Wraps another HTTP entity and passes every byte it writes through a counting stream. After each
 * write the listener gets the running total and the entity's content length. All other entity
 * behaviour is inherited from the wrapper.
 */
package com.android.thinkive.framework.network.http;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** An upload body that tells its listener how many of its bytes have been written so far. */
public class ProgressEntity extends HttpEntityWrapper {
    private final ProgressListener mListener;

    public ProgressEntity(HttpEntity entity, ProgressListener listener) {
        super(entity);
        mListener = listener;
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        // The length is read once before writing. An entity whose length is unknown reports a
        // negative value here, and that value is passed on as total.
        final long total = getContentLength();
        // The counting stream is created anew for each writeTo, so a second write starts again
        // from zero.
        wrappedEntity.writeTo(new FilterOutputStream(outstream) {
            private long transferred;

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                out.write(b, off, len);
                // The count is cumulative. For example, chunks of 4096 and 1000 bytes report 4096
                // and then 5096.
                transferred += len;
                if (mListener != null) {
                    mListener.transferred(transferred, total);
                }
            }

            @Override
            public void write(int b) throws IOException {
                out.write(b);
                transferred++;
                if (mListener != null) {
                    mListener.transferred(transferred, total);
                }
            }
        });
    }

    public interface ProgressListener {
        void transferred(long transferred, long total);
    }
}
