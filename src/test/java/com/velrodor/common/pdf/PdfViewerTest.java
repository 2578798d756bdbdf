/*
 * Serves PDF requests from a local HttpServer on a free port: /doc.pdf returns a small PDF with
 * 200, and any other path returns 404. Each test opens the viewer through RouteLauncher.openPdf,
 * checks that the intent resolves to UPPDFViewerActivity, and polls the main looper until the tips
 * text leaves the downloading message. The test then checks which message is shown, destroys the
 * activity, and checks that the "pdf" folder of the external cache holds no file.
 */
package com.velrodor.common.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.velrodor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import app.util.RouteLauncher;

/**
 * A PDF link opens the viewer from its route; the viewer fetches the file into the external
 * cache, and a failed download is reported and leaves nothing cached, so the next open fetches it
 * again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PdfViewerTest {
    /**
     * Started before each test and stopped after it, so no port is held between tests.
     */
    private HttpServer server;
    /**
     * Root URL with its trailing slash, so test paths are appended directly.
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which is read back for base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The declared length matches the body exactly, so the viewer receives a complete file.
        server.createContext("/doc.pdf", exchange -> {
            byte[] body = "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 200]>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n".getBytes(StandardCharsets.ISO_8859_1);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        // HttpServer matches the longest context prefix, so /doc.pdf keeps its handler and every
        // other path falls through here with a 404.
        server.createContext("/", exchange -> {
            byte[] body = "no such file".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void failedDownloadIsReportedAndNotCached() throws Exception {
        // missing.pdf has no context of its own, so it gets the 404 response.
        ActivityController<UPPDFViewerActivity> missing = open(base + "missing.pdf");
        assertEquals(text(R.string.pdf_download_failed), tips(missing));
        // After the failure, the loading view is hidden while the tips view stays visible.
        assertEquals(View.INVISIBLE, missing.get().findViewById(R.id.pdf_viewer_loading).getVisibility());
        assertTrue(missing.get().findViewById(R.id.pdf_viewer_tips).isShown());
        // The viewer is taken through pause, stop and destroy before the cache is checked, so the
        // check also covers what it leaves behind when it closes.
        missing.pause().stop().destroy();
        assertFalse(cacheHoldsAFile());
    }

    @Test
    public void downloadedFileTheRendererCannotOpenIsReported() throws Exception {
        // the renderer here (no PDF engine under Robolectric) fails on the downloaded file
        ActivityController<UPPDFViewerActivity> viewer = open(base + "doc.pdf");
        // The download succeeds here, so this message comes from opening the file, not from
        // fetching it.
        assertEquals(text(R.string.pdf_load_failed), tips(viewer));
        assertTrue(viewer.get().findViewById(R.id.pdf_viewer_tips).isShown());
        viewer.pause().stop().destroy();
        assertFalse(cacheHoldsAFile());
    }

    private ActivityController<UPPDFViewerActivity> open(String url) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RouteLauncher.openPdf(host, url);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull(intent);
        ResolveInfo target = host.getPackageManager().resolveActivity(intent, 0);
        assertEquals(UPPDFViewerActivity.class.getName(), target.activityInfo.name);

        ActivityController<UPPDFViewerActivity> controller = Robolectric.buildActivity(UPPDFViewerActivity.class, intent).setup();
        String downloading = text(R.string.pdf_downloading);
        // Polls up to 200 times at 20 ms, about 4 s, while the tips still show the downloading
        // text. Any other text, success or failure, ends the wait.
        for (int i = 0; i < 200 && downloading.equals(tips(controller)); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return controller;
    }

    private static String tips(ActivityController<UPPDFViewerActivity> controller) {
        TextView tips = controller.get().findViewById(R.id.pdf_viewer_tips);
        return tips.getText().toString();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static boolean cacheHoldsAFile() {
        // listFiles gives null when the folder does not exist, which counts as empty.
        File[] files = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "pdf").listFiles();
        return files != null && files.length > 0;
    }
}
