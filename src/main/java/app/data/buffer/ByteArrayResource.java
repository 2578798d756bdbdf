package app.data.buffer;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import util.Preconditions;

/**
 * A {@link com.bumptech.glide.load.engine.Resource} wrapping a byte array.
 */
public class ByteArrayResource implements Resource<byte[]> {
    private final byte[] bytes;

    /**
     * A null array is rejected here, so get() and getSize() never see null.
     */
    public ByteArrayResource(byte[] bytes) {
        this.bytes = Preconditions.checkNotNull(bytes);
    }

    @NonNull
    @Override
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @NonNull
    @Override
    public byte[] get() {
        // This is the held array itself, so changes made through it change this resource.
        return bytes;
    }

    @Override
    public int getSize() {
        return bytes.length;
    }

    @Override
    public void recycle() {
        // There's no cleanup required for our loaded resource.
    }
}
