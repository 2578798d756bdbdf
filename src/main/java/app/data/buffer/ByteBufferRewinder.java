/*
 * Lets one ByteBuffer be read again from its start: each rewindAndGet resets the position and
 * returns that same instance, so all readers share one position and limit.
 */
package app.data.buffer;

import androidx.annotation.NonNull;

import rewind.Rewinder;

import java.nio.ByteBuffer;

public class ByteBufferRewinder implements Rewinder<ByteBuffer> {
    private final ByteBuffer buffer;

    public static class Factory implements Rewinder.Factory<ByteBuffer> {

        @Override
        @NonNull
        public Rewinder<ByteBuffer> build(ByteBuffer data) {
            return new ByteBufferRewinder(data);
        }

        @Override
        @NonNull
        public Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }
    }

    public ByteBufferRewinder(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    @NonNull
    public ByteBuffer rewindAndGet() {
        // Only the position moves; the limit stays, so bytes past it stay unread.
        buffer.position(0);
        return buffer;
    }

    @Override
    public void cleanup() {
        // Do nothing.
    }
}
