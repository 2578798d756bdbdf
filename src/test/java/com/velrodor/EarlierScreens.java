package com.velrodor;

import androidx.appcompat.app.AppCompatDelegate;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collection;

/**
 * Each test starts without what earlier tests left in the process: their screens in AppCompat's process-wide list (a
 * later day/night switch, which MainActivity makes by the clock when nothing is stored, recreated them after their
 * test's host had dropped their receivers: "Receiver not registered"), and their last tap in the screens' double-tap
 * guards (a test's first tap within 500/800 ms of an earlier test's last one was ignored), the app's cached
 * day/night choice and AppCompat's default night mode (a test's night start left later tests at night), and the trade module's broker session (a
 * new process has none; an earlier test's sign-in sent a later test's splash to the home).
 */
public class EarlierScreens implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        ReflectionHelpers.<Collection<?>>getStaticField(AppCompatDelegate.class, "sActivityDelegates").clear();
        ReflectionHelpers.setStaticField(com.velrodor.common.AppConfig.class, "nightMode", null);
        ReflectionHelpers.setStaticField(AppCompatDelegate.class, "sDefaultNightMode", AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
        ReflectionHelpers.setStaticField(lthj.exchangestock.trade.session.SessionManager.class, "loggedIn", false);
        for (Class<?> guard : new Class<?>[] {com.velrodor.common.util.FastClickUtils.class,
                com.velrodor.trade.util.CommonUtil.class, com.velrodor.openaccount.util.CommonUtils.class}) {
            ReflectionHelpers.setStaticField(guard, "lastClickTime", 0L);
        }
    }
}
