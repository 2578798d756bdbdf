package com.jalvirex.fxc.open.base.tools;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Starts a screen for a result from code that is no activity itself (the H5 message handlers):
 * a fragment without a view is added to the calling screen, starts the intent for the result and
 * hands the answer to the callback, then takes itself away again.
 */
public class ActivityHelper {

    private static final String TAG = "ActivityHelper";

    public interface ActivityCallback {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    /** The context must be the screen (a FragmentActivity) the result comes back to. */
    public static void startActivityForResult(Context context, Intent intent, int requestCode, ActivityCallback callback) {
        FragmentActivity activity = (FragmentActivity) context;
        ResultFragment fragment = new ResultFragment();
        fragment.callback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG + requestCode).commitNowAllowingStateLoss();
        fragment.startActivityForResult(intent, requestCode);
    }

    public static class ResultFragment extends Fragment {
        ActivityCallback callback;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            ActivityCallback cb = callback;
            callback = null;
            if (isAdded()) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (cb != null) {
                cb.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
