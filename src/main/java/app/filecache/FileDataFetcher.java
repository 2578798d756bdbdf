/*
 * Wraps a File in a DirectResource so it can be handed back directly.
 */
package app.filecache;

import java.io.File;

import app.imagedecode.DirectResource;

public class FileDataFetcher extends DirectResource<File> {
    public FileDataFetcher(File resource) {
        super(resource);
    }
}
