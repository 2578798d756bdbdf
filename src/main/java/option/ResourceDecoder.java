package option;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

/**
 * An interface for decoding resources that allows providing a boolean indicating whether or not a
 * given source can be decoded by the decoder and then providing an {@link Resource} for a source
 * that has been successfully decoded.
 *
 * @param <T> The type of the data the decoder can decode.
 * @param <Z> The type of resource that will be returned after the given data is decoded.
 */
public interface ResourceDecoder<T, Z> {

    /**
     * Returns {@code true} if the given source can be decoded by this decoder, and {@code false} if
     * not.
     *
     * @param source  The data to attempt to decode.
     * @param options The options to apply when attempting to decode the given resource.
     */
    boolean handles(@NonNull T source, @NonNull Options options) throws IOException;

    /**
     * Decodes the given source and return the decoded resource or null if no resource could be
     * decoded from the given source.
     *
     * @param source  The data to decode the resource from.
     * @param width   The ideal width in pixels the resource will be displayed in.
     * @param height  The ideal height in pixels the resource will be displayed in.
     * @param options The options to apply when attempting to decode the given resource.
     */
    @Nullable
    Resource<Z> decode(@NonNull T source, int width, int height, @NonNull Options options)
            throws IOException;
}
