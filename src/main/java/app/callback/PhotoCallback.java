package app.callback;

/**
 * Receives the path of a taken or picked photo; success is true once the photo screen is done
 * (confirmed, or left without a photo: path null) and false when the shot failed (path null).
 */
public interface PhotoCallback {
    void onResult(String path, boolean success);
}
