/*
 * Follows one deep link through the robot screens. An alias activity receives the route, finishes
 * itself and starts the robot activity, which is then built from that forwarded intent. The robot
 * page's WebView is found by walking the view tree, and the question must arrive as the ask
 * parameter of a URL under the robot base URL. Then the scene icon grid is opened and two of its
 * cells are clicked, each resolved through the package manager to the activity it would start.
 */
package com.velrodor.smartrobot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The route smartrobot/main?question opens the robot screen, whose page is asked the question.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmartRobotScreenTest {

    @Test
    public void routeQuestionOpensTheRobotPageWithIt() {
        Application app = RuntimeEnvironment.getApplication();
        Intent route = new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://smartrobot/main?question=600519"));
        SmartRobotAliasActivity alias = Robolectric.buildActivity(SmartRobotAliasActivity.class, route).setup().get();
        // The alias only forwards: it is already finishing after setup, and the intent it started
        // leads to the robot activity.
        assertTrue(alias.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SmartRobotActivity.class.getName(), next.getComponent().getClassName());

        // Building from next rather than a fresh intent keeps the question the alias passed along.
        SmartRobotActivity robot = Robolectric.buildActivity(SmartRobotActivity.class, next).setup().get();
        // Idling runs posted work, so the page load has been issued before its URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(robot.findViewById(Ids.input_layout));
        WebView page = findWebView(robot.getWindow().getDecorView());
        assertNotNull(page);
        // The shadow records the URL last handed to the WebView; parsing it lets the test read a
        // single query parameter whatever the parameter order.
        Uri loaded = Uri.parse(shadowOf(page).getLastLoadedUrl());
        assertEquals("600519", loaded.getQueryParameter("ask"));
        assertTrue(loaded.toString().startsWith(SmartRobotUrls.getBaseUrl(app)));

        // the input bar's button opens the scene icons, a page of eight in two rows: the third stands beside the first
        robot.findViewById(Ids.add_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The pager's first child is the first page of icons, a GridView, whose children are the
        // cells in item order.
        android.view.ViewGroup icons = (android.view.ViewGroup) ((android.view.ViewGroup) robot.findViewById(com.velrodor.R.id.viewpager_icon)).getChildAt(0);
        // Equal tops for cells 0 and 2 show that at least three cells share the first row.
        assertEquals(icons.getChildAt(0).getTop(), icons.getChildAt(2).getTop());

        // 智能选股 opens the app's web page, then 热门板块 the 板块 list
        ((android.widget.GridView) icons).performItemClick(icons.getChildAt(0), 0, 0);
        // getNextStartedActivity also removes the intent it returns, so the second check sees only
        // what the second click started.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.velrodor.common.webview.UPWebViewActivity", screenOf(app, shadowOf(app).getNextStartedActivity()));
        ((android.widget.GridView) icons).performItemClick(icons.getChildAt(4), 4, 4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.velrodor.market.hq.MarketBlockActivity", screenOf(app, shadowOf(app).getNextStartedActivity()));
    }

    /**
     * Resolves the started intent through the package manager and returns the target activity's
     * class name, so intents built from links are checked by where they lead; a null intent fails
     * with the message given.
     */
    private static String screenOf(Application app, Intent started) {
        assertNotNull("no screen started", started);
        // resolveActivity gives null when nothing matches, and the chained field read then throws,
        // which fails the test.
        return app.getPackageManager().resolveActivity(started, 0).activityInfo.name;
    }

    /**
     * Depth-first search: returns the view itself if it is a WebView, otherwise the first WebView
     * among its children in index order, otherwise null.
     */
    private static WebView findWebView(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
