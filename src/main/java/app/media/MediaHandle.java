package app.media;

import android.net.Uri;

/**
 * The outcome of a storage request: whether it succeeded and, for a stored or found item, its
 * Uri.
 */
public class MediaHandle {
    private final boolean success;
    private Uri uri;

    public MediaHandle(boolean success) {
        this.success = success;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
