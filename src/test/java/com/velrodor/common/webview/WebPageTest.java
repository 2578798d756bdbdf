/*
 * Drives UPWebViewActivity, opened from the router's intent for an https link, the way a page
 * would. Calls to named plugins go reflectively through the JavaScript bridge registered under
 * WebViewEngine.BRIDGE_NAME, with "cb" as the callback id, and replies are read from the last
 * JavaScript the shadow web view evaluated. File input, downloads and camera results go through
 * the shadow's chrome client, download listener and activity results. Every step that posts work
 * is followed by idling the main looper. The save test runs its own HttpServer, and the user-info
 * test calls the separate up_java interface.
 */
package com.velrodor.common.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.velrodor.R;
import com.velrodor.common.UrlRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowWebView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;

import engine.WebViewEngine;

/**
 * An http link opens the in-app web page screen from the router's intent, the page is
 * loaded, and the page's Navigation plugin decides what the back key does; its Media plugin
 * opens the album for a picture; its file input takes a photo from the camera.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebPageTest {

    @Test
    public void linkOpensThePageAndThePageControlsTheBackKey() throws Exception {
        // The router's intent carries no component, so the manifest must resolve it to the web
        // view screen.
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = UrlRouter.createIntentFromUrl(app, "https://pages.test/help.html");
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(UPWebViewActivity.class.getName(), target.activityInfo.name);

        ActivityController<UPWebViewActivity> controller = Robolectric.buildActivity(UPWebViewActivity.class, intent).setup();
        // Idling lets the load queued during setup reach the web view.
        shadowOf(Looper.getMainLooper()).idle();
        UPWebViewActivity activity = controller.get();
        WebView webView = findWebView(activity.getWindow().getDecorView());
        assertNotNull(webView);
        ShadowWebView page = shadowOf(webView);
        // startsWith allows extra text after the address; on failure, the actual URL is the
        // assertion's message.
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().startsWith("https://pages.test/help.html"));

        // Once the page takes over the back key, a back press leaves the screen open and is passed
        // to the page as an "onBackPressed" event.
        pageCalls(page, "Navigation", "disableBackPress", "{}");
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertTrue(page.getLastEvaluatedJavascript(), page.getLastEvaluatedJavascript().contains("\"onBackPressed\""));

        // After re-enabling, the same back press finishes the screen as usual.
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

    @Test
    public void thePageGetsThePhotoTakenByTheCamera() throws Exception {
        // Both permissions are granted up front, so choosing the camera starts the capture intent
        // instead of a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = UrlRouter.createIntentFromUrl(RuntimeEnvironment.getApplication(), "https://pages.test/avatar.html");
        UPWebViewActivity activity = Robolectric.buildActivity(UPWebViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = findWebView(activity.getWindow().getDecorView());
        // the page's <input type=file accept=image/*> is tapped, then 拍照
        Uri[][] picked = new Uri[1][];
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, value -> picked[0] = value, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.hybrid_choose_camera).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera app must be allowed to write to the output Uri, so the write-grant bit must
        // be set.
        assertEquals(Intent.FLAG_GRANT_WRITE_URI_PERMISSION, camera.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // the camera writes the photo where it was told and answers OK without data
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writing three bytes to the output Uri does the camera's part. A RESULT_OK with null data
        // then forces the screen to use the Uri it chose itself.
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            out.write(new byte[]{1, 2, 3});
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The page must get exactly one Uri, and it must read back the three bytes written.
        assertEquals(1, picked[0].length);
        try (InputStream in = activity.getContentResolver().openInputStream(picked[0][0])) {
            assertEquals(3, in.available());
        }
    }

    @Test
    public void aCancelledCameraPermissionRequestOpensNoCamera() throws Exception {
        // No permissions are granted here, so the camera choice starts a permission request.
        Intent intent = UrlRouter.createIntentFromUrl(RuntimeEnvironment.getApplication(), "https://pages.test/avatar.html");
        UPWebViewActivity activity = Robolectric.buildActivity(UPWebViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = findWebView(activity.getWindow().getDecorView());
        Uri[][] picked = new Uri[1][];
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, value -> picked[0] = value, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.hybrid_choose_camera).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the permission request is interrupted: no results come back
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        // After the cancelled request, nothing else is started, in particular no capture intent.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void thePageHearsBackFromATitleBarColour() throws Exception {
        Intent intent = UrlRouter.createIntentFromUrl(RuntimeEnvironment.getApplication(), "https://pages.test/help.html");
        UPWebViewActivity activity = Robolectric.buildActivity(UPWebViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowWebView page = shadowOf(findWebView(activity.getWindow().getDecorView()));
        // setTitleColor must answer through the callback, whose id "cb" was passed by pageCalls.
        pageCalls(page, "WebView", "setTitleColor", "{\"color\":\"#ff0000\"}");
        assertTrue(String.valueOf(page.getLastEvaluatedJavascript()), String.valueOf(page.getLastEvaluatedJavascript()).contains("callback(\"cb\""));
    }

    @Test
    public void aPdfLinkOpensThePdfScreen() {
        Intent intent = UrlRouter.createIntentFromUrl(RuntimeEnvironment.getApplication(), "https://pages.test/notes.html");
        UPWebViewActivity activity = Robolectric.buildActivity(UPWebViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the page's link is served as application/pdf: the web view hands it to its download listener
        shadowOf(findWebView(activity.getWindow().getDecorView())).getDownloadListener().onDownloadStart(
                "https://pages.test/report.pdf", "UA", "attachment; filename=report.pdf", "application/pdf", 1024);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.velrodor.common.pdf.UPPDFViewerActivity",
                activity.getPackageManager().resolveActivity(started, 0).activityInfo.name);
    }

    @Test
    public void thePageSavesAnImageIntoDownloads() throws Exception {
        // The handler sends exactly three bytes and closes the exchange, so the client sees a
        // complete body.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/chart.jpg", exchange -> {
            exchange.sendResponseHeaders(200, 3);
            exchange.getResponseBody().write(new byte[]{1, 2, 3});
            exchange.close();
        });
        server.start();
        try {
            // Storage write permission is granted so the save is not stopped by a permission
            // request.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Intent intent = UrlRouter.createIntentFromUrl(RuntimeEnvironment.getApplication(), "https://pages.test/chart.html");
            UPWebViewActivity activity = Robolectric.buildActivity(UPWebViewActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            ShadowWebView page = shadowOf(findWebView(activity.getWindow().getDecorView()));
            pageCalls(page, "Media", "saveImage", "{\"url\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/chart.jpg\"}");
            // The save finishes asynchronously, so this polls up to 200 times at 20 ms, about 4 s,
            // for the callback.
            for (int i = 0; i < 200 && !String.valueOf(page.getLastEvaluatedJavascript()).contains("callback(\"cb\""); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Code 0 in the callback's JSON marks a successful save.
            assertTrue(page.getLastEvaluatedJavascript(), page.getLastEvaluatedJavascript().contains("callback(\"cb\",{\"code\":0"));
            // The file lands in the public Downloads folder under the URL's last path segment,
            // holds the three bytes, and its path is passed to the media scanner.
            File saved = new File(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS), "chart.jpg");
            assertEquals(3, saved.length());
            assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));
        } finally {
            // The server is stopped even when an assertion fails, so its port is released.
            server.stop(0);
        }
    }

    @Test
    public void onlyTheAppsOwnPageGetsTheUserInfo() throws Exception {
        Intent intent = UrlRouter.createIntentFromUrl(RuntimeEnvironment.getApplication(), "https://pages.test/pay.html");
        UPWebViewActivity activity = Robolectric.buildActivity(UPWebViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = findWebView(activity.getWindow().getDecorView());
        // This older interface is registered separately from the hybrid bridge and is called with
        // six strings.
        Object bridge = shadowOf(webView).getJavascriptInterface("up_java");
        Method send = bridge.getClass().getMethod("Android_SendData", String.class, String.class, String.class, String.class, String.class, String.class);
        send.setAccessible(true);
        // While the web view shows pages.test, the userpayinfo reply must not contain user data.
        send.invoke(bridge, "0", "", "userpayinfo", "", "ret", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()).contains("uname"));
        // Once the web view has loaded the pay host, the same call must answer with the user name.
        webView.loadUrl("https://pay.stockapp.example/myorder");
        send.invoke(bridge, "0", "", "userpayinfo", "", "ret", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()).contains("uname"));
    }

    /** What the page does: UPHybridBridge.exec(plugin, action, callbackId, argsJson). */
    private static void pageCalls(ShadowWebView page, String plugin, String action, String args) throws Exception {
        // setAccessible allows the reflective call to go through whatever the visibility of the
        // bridge's class.
        Object bridge = page.getJavascriptInterface(WebViewEngine.BRIDGE_NAME);
        Method exec = bridge.getClass().getMethod("exec", String.class, String.class, String.class, String.class);
        exec.setAccessible(true);
        exec.invoke(bridge, plugin, action, "cb", args);
        // Idling lets replies the plugin posts reach evaluateJavascript before the caller reads
        // them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A depth-first search of the view tree that returns the first WebView found, or null if there
     * is none.
     */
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
