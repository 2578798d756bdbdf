/*
 * Decodes a File model into a resource holding that same File unchanged. It accepts every source
 * and ignores the requested width, height and options.
 */
package app.filecache;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import option.Options;
import option.ResourceDecoder;

import java.io.File;

public class FileModelLoaderFactory implements ResourceDecoder<File, File> {
    @Override
    public Resource<File> decode(@NonNull File model, int width, int height, @NonNull Options options) {

        return new FileDataFetcher(model);
    }

    @Override
    public boolean handles(@NonNull File source, @NonNull Options options) {

        return true;
    }
}
