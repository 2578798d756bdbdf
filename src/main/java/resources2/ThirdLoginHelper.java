package resources2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.velrodor.sdk.user.internal.UserManager;

import app.account.Result2;
import app.account.ResultCallback;
import app.account2.AccountInfo;
import app.account2.RightsInfo;
import app.auth.AuthService;
import app.pay.PayLauncher;
import pushmodel.PayResponse;

/**
 * Sign-in through QQ (platform 0) or WeChat (platform 1) for the login screens: the platform's
 * authorisation runs in AuthService, and its open id then signs in to the user server.
 */
public class ThirdLoginHelper {

    /** Told how a third-party sign-in ended; success carries a screen to open next, or null. */
    public interface ThirdLoginListener {
        void onThirdLoginSuccess(Intent intent);

        void onThirdLoginCancel();

        void onThirdLoginError();
    }

    private ThirdLoginListener listener;
    private Context context;

    public ThirdLoginHelper(ThirdLoginListener listener) {
        this.listener = listener;
    }

    /** The screen whose context the sign-in runs with; only its application context is kept. */
    public void attach(Activity activity) {
        this.context = activity.getApplicationContext();
    }

    public void login(final int platform) {
        if (context == null) {
            return;
        }
        AuthService.getInstance(context).startAuth(platform, new PayLauncher.PayStatusListener() {
            @Override
            public void onStart(int what) {
                // AuthService reports a cancel or a timeout of the platform's screen here.
                if (listener != null) {
                    listener.onThirdLoginCancel();
                }
            }

            @Override
            public void onResult(int what, PayResponse response) {
                signIn(what, response);
            }

            @Override
            public void onError(int what) {
                if (listener != null) {
                    listener.onThirdLoginError();
                }
            }
        });
    }

    private void signIn(int platform, PayResponse response) {
        if (context == null || response == null) {
            if (listener != null) {
                listener.onThirdLoginError();
            }
            return;
        }
        // The field pairs are those UserRequests.openLogin copies into the request's ExInfo.
        AccountInfo info = new AccountInfo();
        info.nickName = response.nickname != null ? response.nickname : response.nickName;
        info.avatarUrl = response.sex;
        info.country = response.province;
        info.city = response.city;
        info.loginTime = response.headImgUrl != null ? response.headImgUrl : response.avatarUrl;
        String platformName = platform == 0 ? "qq" : "wx";
        UserManager.getInstance(context).thirdPartyLogin(context, platformName, response.openId, response.unionId, info,
                new ResultCallback<RightsInfo>() {
                    @Override
                    public void onResult(Result2<RightsInfo> result) {
                        if (listener == null) {
                            return;
                        }
                        if (result != null && result.isSuccess()) {
                            listener.onThirdLoginSuccess(null);
                        } else {
                            listener.onThirdLoginError();
                        }
                    }
                });
    }

    /**
     * The platforms' screens report through AuthService rather than through activity results, so
     * no result the login screens forward belongs to the sign-in.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Drops the listener and the context: results that arrive later reach nobody. */
    public void release() {
        listener = null;
        context = null;
    }
}
