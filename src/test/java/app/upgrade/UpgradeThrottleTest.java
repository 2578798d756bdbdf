package app.upgrade;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The upgrade prompt rule: after an optional upgrade was shown and put off ("later"), the same version is
 * not offered again within the day; a newer version is offered at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpgradeThrottleTest {

    @Test
    public void putOffVersionWaitsNewVersionDoesNot() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(UpgradeChecker.isCheckSuppressed(context, 2));

        UpgradeChecker.recordCheckTime(context);
        UpgradeChecker.postponeUpgradeCheck(context);
        assertTrue(UpgradeChecker.isCheckSuppressed(context, 2));

        assertFalse(UpgradeChecker.isCheckSuppressed(context, 3));
    }
}
