package com.velrodor.common.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.velrodor.common.UrlRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import engine.WebViewEngine;

/**
 * J24: an http link opens the in-app web page screen from the router's intent, the page is
 * loaded, and the page's Navigation plugin decides what the back key does; its Media plugin
 * opens the album for a picture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebPageTest {

    @Test
    public void linkOpensThePageAndThePageControlsTheBackKey() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = UrlRouter.createIntentFromUrl(app, "https://pages.test/help.html");
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(UPWebViewActivity.class.getName(), target.activityInfo.name);

        ActivityController<UPWebViewActivity> controller = Robolectric.buildActivity(UPWebViewActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        UPWebViewActivity activity = controller.get();
        WebView webView = findWebView(activity.getWindow().getDecorView());
        assertNotNull(webView);
        ShadowWebView page = shadowOf(webView);
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().startsWith("https://pages.test/help.html"));

        pageCalls(page, "Navigation", "disableBackPress", "{}");
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertTrue(page.getLastEvaluatedJavascript(), page.getLastEvaluatedJavascript().contains("\"onBackPressed\""));

        pageCalls(page, "Navigation", "enableBackPress", "{}");
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thePageGetsAPictureFromTheAlbum() throws Exception {
        Intent intent = UrlRouter.createIntentFromUrl(RuntimeEnvironment.getApplication(), "https://pages.test/avatar.html");
        UPWebViewActivity activity = Robolectric.buildActivity(UPWebViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the album needs no permission: the picker opens
        pageCalls(shadowOf(findWebView(activity.getWindow().getDecorView())), "Media", "getImage", "{\"capture\":false}");
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    /** What the page does: UPHybridBridge.exec(plugin, action, callbackId, argsJson). */
    private static void pageCalls(ShadowWebView page, String plugin, String action, String args) throws Exception {
        Object bridge = page.getJavascriptInterface(WebViewEngine.BRIDGE_NAME);
        Method exec = bridge.getClass().getMethod("exec", String.class, String.class, String.class, String.class);
        exec.setAccessible(true);
        exec.invoke(bridge, plugin, action, "", args);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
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
