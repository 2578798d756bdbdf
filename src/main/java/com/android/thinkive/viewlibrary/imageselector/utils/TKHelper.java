package com.android.thinkive.viewlibrary.imageselector.utils;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.android.thinkive.viewlibrary.imageselector.IRequestCallback;

/**
 * Helpers of the image selector: the main thread, and starting an activity for its result from
 * code that is not an activity (a headless fragment added to the current activity receives the
 * result, hands it to the callback and removes itself).
 */
public class TKHelper {

    private static final String RESULT_FRAGMENT_TAG = "tk_image_selector_result";
    private static Handler sMainHandler;

    public static boolean isMainlooper() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static synchronized Handler getManilooper() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode,
                                              IRequestCallback callback) {
        ResultFragment fragment = new ResultFragment();
        fragment.mIntent = intent;
        fragment.mRequestCode = requestCode;
        fragment.mCallback = callback;
        FragmentManager fm = activity.getFragmentManager();
        fm.beginTransaction().add(fragment, RESULT_FRAGMENT_TAG + requestCode).commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

    /** Starts the intent once attached and passes the result on. */
    public static class ResultFragment extends Fragment {
        private Intent mIntent;
        private int mRequestCode;
        private IRequestCallback mCallback;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
            if (mIntent != null) {
                startActivityForResult(mIntent, mRequestCode);
                mIntent = null;
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != mRequestCode) {
                return;
            }
            IRequestCallback callback = mCallback;
            mCallback = null;
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (callback != null) {
                callback.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
