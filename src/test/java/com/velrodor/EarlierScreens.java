package com.velrodor;

import androidx.appcompat.app.AppCompatDelegate;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collection;

/**
 * Each test starts without the screens earlier tests left open in AppCompat's process-wide list: a later
 * day/night switch (MainActivity sets the mode the app chooses, by the clock when nothing is stored) recreated them
 * after their test's host had dropped their receivers ("Receiver not registered").
 */
public class EarlierScreens implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        ReflectionHelpers.<Collection<?>>getStaticField(AppCompatDelegate.class, "sActivityDelegates").clear();
    }
}
