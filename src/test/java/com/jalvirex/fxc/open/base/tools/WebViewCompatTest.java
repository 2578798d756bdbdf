package com.jalvirex.fxc.open.base.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.webkit.WebViewClient;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.network.NetWorkService;
import com.android.thinkive.framework.view.MyWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;

/**
 * The opening screens' web view as WebViewCompat sets it up: a failed page gives the local error
 * page, whose reload link loads the failed address again and whose back link, with nothing to go
 * back to, closes the screen; a session id in the address replaces the one held for the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebViewCompatTest {

    @Test
    public void errorPageReloadsTheFailedPageAndBackClosesTheScreen() {
        // UpApplication starts the vendor framework before any of its screens
        JalvirexInitializer.getInstance().initialze(RuntimeEnvironment.getApplication());
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        MyWebView webView = new MyWebView(screen);
        WebViewClient client = (WebViewClient) WebViewCompat.setWebViewClient(webView, screen, false);
        String failed = "https://kh.example.com/open/step1.html";

        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "lookup failed", failed);
        assertEquals("file:///android_asset/errorview/404.html?paddingTop=0px",
                Shadows.shadowOf(webView).getLastLoadedUrl());

        assertTrue(client.shouldOverrideUrlLoading(webView, "file:///android_asset/errorview/404.html#tk_web_error_reload"));
        assertEquals(failed, Shadows.shadowOf(webView).getLastLoadedUrl());

        assertTrue(client.shouldOverrideUrlLoading(webView, "file:///android_asset/errorview/404.html#tk_web_error_back"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void sessionIdInTheAddressReplacesTheHeldOne() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        NetWorkService.getInstance().setCookie("https://kh.example.com/open", "a=1; JSESSIONID=OLD");

        WebViewCompat.syncCookie(screen, "https://kh.example.com/open/main;jsessionid=NEW?step=2");

        assertEquals("a=1; JSESSIONID=NEW", NetWorkService.getInstance().getCookie("https://kh.example.com/open"));
    }
}
