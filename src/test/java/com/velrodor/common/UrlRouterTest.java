package com.velrodor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The router's rewriting rules (openurl and iwin links into app routes) and the intent it starts
 * for a route.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UrlRouterTest {

    /**
     * Every resolution runs against the Robolectric application context.
     */
    private static String resolve(String url) {
        return UrlRouter.resolveUrl(RuntimeEnvironment.getApplication(), url);
    }

    @Test
    public void openUrlLinksBecomeAppRoutes() {
        // GGXQ: ex2 is the market, ex1 the code
        assertEquals("velrodor://market/stock?setcode=1&code=600000", resolve("openurl://?fun=GGXQ&id=0&ex1=600000&ex2=1"));
        // ZDF maps ex1 onto its own type numbers (2 becomes 0), and a value outside them, such as
        // 9, gives an empty string.
        assertEquals("velrodor://market/risefall?type=0", resolve("openurl://?fun=ZDF&id=0&ex1=2"));
        assertEquals("", resolve("openurl://?fun=ZDF&id=0&ex1=9"));
        // wddd passes ex1 through as type and ex2 as subType, while TG takes id as advId and maps
        // ex1 2 to tab 3.
        assertEquals("velrodor://user/order?type=2&subType=1", resolve("openurl://?fun=wddd&id=0&ex1=2&ex2=1"));
        assertEquals("velrodor://advisor/detail?advId=88&tab=3", resolve("openurl://?fun=TG&id=88&ex1=2"));
        // ZB needs no ex1: id becomes liveId and the tab is fixed at 1.
        assertEquals("velrodor://advisor/detail?liveId=5&tab=1", resolve("openurl://?fun=ZB&id=5"));
        // a stray percent sign survives decoding of the H5 address
        assertEquals("https://h5.example/p?d=50%off", resolve("openurl://?fun=H5&id=0&ex1=https%3A%2F%2Fh5.example%2Fp%3Fd%3D50%off"));
        assertEquals("", resolve("openurl://?fun=NOPE&id=1"));
    }

    @Test
    public void iwinLinksBecomeAppRoutes() {
        assertEquals("velrodor://user/login", resolve("iwin://cmd=login"));
        // The exchange prefix picks the setcode (SH gives 1, HK gives 2). A bare code with .bak
        // also gets 1. Only the .stk, .idx and .bak suffixes are accepted, so .xyz gives an empty
        // string.
        assertEquals("velrodor://market/stock?setcode=1&code=600000", resolve("iwin://cmd=openf5&stockcode=SH600000.stk"));
        assertEquals("velrodor://market/stock?setcode=2&code=00700", resolve("iwin://cmd=openf5&stockcode=HK00700.idx"));
        assertEquals("velrodor://market/stock?setcode=1&code=880301", resolve("iwin://cmd=openf5&stockcode=880301.bak"));
        assertEquals("", resolve("iwin://cmd=openf5&stockcode=SH600000.xyz"));
    }

    @Test
    public void appRoutesAreKeptAndRecognised() {
        assertEquals("velrodor://market/block?type=all", resolve("velrodor://market/block?type=all"));
        // Leading whitespace is tolerated, openurl links count as routes, other schemes and null
        // do not, and an empty URL gives no intent.
        assertTrue(UrlRouter.isRouteUrl("  velrodor://news/main"));
        assertTrue(UrlRouter.isRouteUrl("openurl://?fun=ZX"));
        assertFalse(UrlRouter.isRouteUrl("mailto:a@b.example"));
        assertFalse(UrlRouter.isRouteUrl(null));
        assertNull(UrlRouter.createIntentFromUrl(RuntimeEnvironment.getApplication(), ""));
    }

    @Test
    public void openUrlStartsTheScreenOfTheRoute() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouter.openUrl(activity, " velrodor://pdf/main?url=https%3A%2F%2Ffiles.example%2Fa.pdf");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(Intent.ACTION_MAIN, started.getAction());
        assertEquals(activity.getPackageName(), started.getPackage());
        // The data is compared without the leading space, so openUrl trims the URL before building
        // the intent.
        assertEquals(Uri.parse("velrodor://pdf/main?url=https%3A%2F%2Ffiles.example%2Fa.pdf"), started.getData());
        ResolveInfo target = activity.getPackageManager().resolveActivity(started, 0);
        assertNotNull(target);
        // The screen is found only through manifest resolution of the action, package and data,
        // since the intent names no component.
        assertEquals("com.velrodor.common.pdf.UPPDFViewerActivity", target.activityInfo.name);

        // openurl links are rewritten before the intent is built
        UrlRouter.openUrl(activity, "openurl://?fun=BKLB&id=0");
        assertEquals(Uri.parse("velrodor://market/block?type=all"), shadowOf(activity).getNextStartedActivity().getData());
    }
}
