package com.android.thinkive.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.android.jalvirex.framework.util.AppCacheUtils;
import com.android.thinkive.framework.JalvirexInitializer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The framework's device id (sent with its requests): once the privacy agreement is signed it is
 * built once and kept in the preferences and in the "tk_statistic" cache file, where a later start
 * finds the same id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceUtilTest {

    @Test
    public void deviceIdIsBuiltOnceAndKeptForLaterStarts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JalvirexInitializer.getInstance().initialze(app);
        JalvirexInitializer.getInstance().setSignPrivacyAgreement(true);
        try {
            String id = DeviceUtil.getDeviceId(app);
            assertFalse(id.isEmpty());
            assertEquals(id, DeviceUtil.getDeviceId(app));
            assertEquals(id, PreferencesUtil.getString(app, "DEVICE_ID_PERSISTENCE_CACHE_" + app.getPackageName()));
            assertEquals(id, new JSONObject(AppCacheUtils.readDeviceIDbySDCard(app, "tk_statistic")).getString("DEVICE_ID"));
        } finally {
            JalvirexInitializer.getInstance().setSignPrivacyAgreement(false);
        }
    }
}
