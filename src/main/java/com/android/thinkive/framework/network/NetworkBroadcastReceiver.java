/*
 * Turns each connectivity broadcast into one NetWorkState read and hands that same value to every
 * listener NetworkChangedManager returns.
 */
package com.android.thinkive.framework.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.android.thinkive.framework.util.NetWorkUtil;

/** Registered by NetworkChangedManager.init: on each connectivity change tells its listeners the network now in use. */
public class NetworkBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored, so no listener is called for it.
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        // Read once before the loop, so all listeners get the same state for this broadcast.
        NetWorkState state = NetWorkUtil.getNetWorkStatus(context);
        for (NetworkChangedManager.OnNetChangeListener listener
                : NetworkChangedManager.getInstance().getChangedListeners()) {
            listener.onNetChanged(state);
        }
    }
}
