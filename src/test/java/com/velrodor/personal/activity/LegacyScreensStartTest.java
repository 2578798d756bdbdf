/*
 * Starts LiabilityActivity and UserHelpActivity through Robolectric and asserts that each has a
 * first child under android.R.id.content, meaning a layout was set as its content.
 */
package com.velrodor.personal.activity;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The legacy screens in the includes start from their intent and show their layout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LegacyScreensStartTest {

    private static void starts(Class<? extends Activity> c) {
        Activity a = Robolectric.buildActivity(c).setup().get();
        ViewGroup content = (ViewGroup) a.findViewById(android.R.id.content);
        // The simple class name labels the failure; getChildAt(0) is null when nothing was set as
        // content.
        assertNotNull(c.getSimpleName(), content.getChildAt(0));
    }

    @Test
    public void screensStart() {
        starts(LiabilityActivity.class);
        starts(UserHelpActivity.class);
    }
}
