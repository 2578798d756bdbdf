package app.callback;

/**
 * Receives the path of a taken or picked photo; success false means the user cancelled or it
 * failed, and path is then null.
 */
public interface PhotoCallback {
    void onResult(String path, boolean success);
}
