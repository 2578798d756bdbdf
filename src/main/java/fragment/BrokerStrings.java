package fragment;

import android.app.Activity;
import android.os.Bundle;

/**
 * The logic half of a step of the account-opening flow: set up with the activity and the step's
 * arguments, then bound to its view.
 */
public interface BrokerStrings {
    void init(Activity activity, Bundle arguments);

    void bindFragment(LayoutIds fragment);
}
