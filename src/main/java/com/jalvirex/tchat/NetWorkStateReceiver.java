package com.jalvirex.tchat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells the TChat SDK of each connectivity change (TChatSdk registers it while initialised):
 * whether Wi-Fi and mobile data are connected now.
 */
public class NetWorkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        TChatSdk sdk = TChatSdk.getInstance();
        sdk.NetWorkChanged(sdk.OnGetWifiStatus(context), sdk.OnGetDataStatus(context));
    }
}
