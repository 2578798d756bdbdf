package app.login;

import android.app.Activity;

/**
 * One-key login: the carrier confirms the phone's own number and hands back a token that the
 * account server signs in with. This build carries no carrier authentication SDK, so no token can
 * be had: every request fails and the caller falls back to its phone login.
 */
public final class OneKeyLoginManager {
    /** The user closed the carrier's page; the caller stays silent. */
    public static final int CODE_CANCELLED = 1;
    /** The service terms were not accepted. */
    public static final int CODE_TERMS_NOT_ACCEPTED = 2;
    /** The carrier's authentication is not available on this device. */
    public static final int CODE_UNAVAILABLE = 3;

    private OneKeyLoginManager() {
    }

    public static void login(Activity activity, boolean termsAccepted, LoginCallback callback) {
        if (!termsAccepted) {
            callback.onFailure(CODE_TERMS_NOT_ACCEPTED, "请同意服务条款");
            return;
        }
        callback.onFailure(CODE_UNAVAILABLE, null);
    }

    public interface LoginCallback {
        void onSuccess(String token);

        void onFailure(int code, String message);
    }
}
