package fragment;

import android.app.Activity;
import android.app.Fragment;

/**
 * The view half of a step of the account-opening flow: a fragment that is attached to the
 * activity switching the steps.
 */
public interface LayoutIds {
    void attach(Activity activity);

    Fragment getFragment();
}
