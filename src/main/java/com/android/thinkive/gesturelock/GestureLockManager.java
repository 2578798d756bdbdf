package com.android.thinkive.gesturelock;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Gesture (pattern) lock of the H5 framework: the page asks (message 50260) to set the lock of an
 * account; the lock screen takes the pattern twice and the listener hears how it went.
 */
public class GestureLockManager {

    private static final String PREFS = "tk_gesture_lock";

    private static GestureLockManager sInstance;

    private final Context mContext;
    private GestureListener mGestureListener;
    private String mAccountName;

    private GestureLockManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized GestureLockManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GestureLockManager(context);
        }
        return sInstance;
    }

    public void setGestureListener(GestureListener listener) {
        mGestureListener = listener;
    }

    public void setAccountName(String accountName) {
        mAccountName = accountName;
    }

    /** Opens the lock screen to set (or set anew) the pattern of the current account. */
    public void startEditPattenLock() {
        Intent intent = new Intent(mContext, GestureLockActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    public boolean hasPatternLock() {
        return prefs().contains(key());
    }

    /** The lock screen's second drawing matched the first: keep it for the account. */
    void onPatternSet(String pattern) {
        prefs().edit().putString(key(), digest(pattern)).apply();
        if (mGestureListener != null) {
            mGestureListener.setPatternLockSucceed();
        }
    }

    /** The second drawing did not match the first. */
    void onPatternSetFailed() {
        if (mGestureListener != null) {
            mGestureListener.setPatternLockFailed();
        }
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private String key() {
        return mAccountName == null ? "" : mAccountName;
    }

    private static String digest(String pattern) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(pattern.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public interface GestureListener {
        void setPatternLockSucceed();

        void setPatternLockFailed();

        void onCancelGestureLock(boolean isSucceed);

        void onModifyGestureLock(boolean isSucceed);

        void onVerifySucceed();

        void onVerifyFailed();

        void onClickForgetPassword();

        void onClickUseOtherAccount();
    }
}
