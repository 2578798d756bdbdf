package com.android.thinkive.framework.speed;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.util.PreferencesUtil;

/** Station selection settings of the framework's servers. */
public class SpeedHelper {
    /** Preference key suffix of the switch that puts a server's address into manual mode. */
    private static final String MANUAL_MODE_KEY = "_AddressManualMode";

    /** Whether the user chose this server's address by hand (instead of the speed test). */
    public static boolean isServerUseAddressManualMode(String serverName) {
        return PreferencesUtil.getBoolean(JalvirexInitializer.getInstance().getContext(), serverName + MANUAL_MODE_KEY, false);
    }
}
