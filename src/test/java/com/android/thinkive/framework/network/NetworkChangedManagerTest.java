/*
 * Checks that after the framework and the manager are initialised with the application, one
 * connectivity broadcast gives exactly one callback to a listener registered beforehand, and that
 * it carries the same state NetWorkUtil reads for the app at that moment.
 */
package com.android.thinkive.framework.network;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.util.NetWorkUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** After init, a connectivity change reaches every listener with the network as NetWorkUtil reads it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkChangedManagerTest {

    @Test
    public void connectivityChangeReachesTheListeners() {
        Application app = RuntimeEnvironment.getApplication();
        JalvirexInitializer.getInstance().initialze(app);
        // Collects every state the listener hears; an extra entry would mean the broadcast was
        // delivered twice.
        final List<NetWorkState> heard = new ArrayList<>();
        NetworkChangedManager manager = NetworkChangedManager.getInstance();
        manager.addChangedListener(new NetworkChangedManager.OnNetChangeListener() {
            @Override
            public void onNetChanged(NetWorkState netWorkState) {
                heard.add(netWorkState);
            }
        });
        // The listener is added before init, and the broadcast is sent only after this call.
        manager.init(app);

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Robolectric queues broadcast receivers on the main looper, so idling it runs them before
        // the assertions read the list.
        ShadowLooper.idleMainLooper();

        assertEquals(1, heard.size());
        assertEquals(NetWorkUtil.getNetWorkStatus(app), heard.get(0));
    }
}
