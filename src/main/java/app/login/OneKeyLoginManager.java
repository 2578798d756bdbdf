package app.login;

import android.app.Activity;

/**
 * One-key login through the mobile operator's SDK. No operator SDK is part of this build, so a
 * login always ends in onFailure with code -1 and no message, and the screen falls back to the
 * phone login. Code 1 is kept for a user who cancels, which the screen ignores.
 */
public final class OneKeyLoginManager {

    public interface LoginCallback {
        void onSuccess(String token);

        void onFailure(int code, String message);
    }

    private OneKeyLoginManager() {
    }

    /**
     * agreed tells whether the user accepted the operator's terms; without it nothing is asked.
     */
    public static void login(Activity activity, boolean agreed, LoginCallback callback) {
        if (callback == null) {
            return;
        }
        callback.onFailure(agreed ? -1 : 1, null);
    }
}
