package fragment;

import android.os.Bundle;

/**
 * Names one step of the account-opening flow: its view class ({@link LayoutIds}), its logic
 * class ({@link BrokerStrings}) and its arguments.
 */
public interface DPFXResult {
    Bundle getBundle();

    Class<?> getFragmentClass();

    Class<?> getPresenterClass();
}
