package app.download;

import java.io.File;

/**
 * The end of an image download: the saved file, or none on failure.
 */
public class DownloadResult {
    private final File file;

    public DownloadResult(File file) {
        this.file = file;
    }

    public boolean isSuccess() {
        return file != null && file.exists();
    }

    public File getFile() {
        return file;
    }
}
