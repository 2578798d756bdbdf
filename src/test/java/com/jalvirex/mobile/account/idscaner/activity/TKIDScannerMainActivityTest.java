/*
 * Runs TKIDScannerMainActivity against a local HttpServer on a free port of 127.0.0.1.
 * EXIDCardResult objects are passed to onRecSuccess as if the engine had read a card. A module
 * registered under OpenModuleNames.TARGET_MODULE captures message 60050 sent to the page, and each
 * test polls in real time, idling the main looper, until that message or the expected upload
 * arrives. The first test checks the upload's header and multipart fields and the front fields;
 * the second checks that a front read and then a back read make two uploads whose secrets both
 * reach the page. The server is stopped in finally whatever the outcome.
 */
package com.jalvirex.mobile.account.idscaner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.module.IModule;
import com.android.thinkive.framework.module.ModuleManager;
import com.android.thinkive.framework.module.ModuleMessage;
import com.jalvirex.fxc.open.base.IntentTransformer;
import com.jalvirex.fxc.open.base.common.BaseConstant;
import com.jalvirex.fxc.open.base.common.OpenModuleNames;
import com.jalvirex.fxc.open.base.tools.NetWorkRequestCompat;
import com.jalvirex.mobile.account.idscaner.R;
import com.sun.net.httpserver.HttpServer;

import exocr.exocrengine.EXIDCardResult;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * ID card, the scanner with its own bar: the page allows the album but not the camera photo,
 * the card the engine reads is uploaded (with the request headers of the page's message) as the
 * front image, and the page gets the read fields with the server's file reference as 60050.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TKIDScannerMainActivityTest {

    @Test
    public void readCardIsUploadedWithThePagesHeaders() throws Exception {
        // AtomicReference because the server handler writes on its own thread while the test
        // thread reads.
        final AtomicReference<String> flowHeader = new AtomicReference<>();
        final AtomicReference<String> upload = new AtomicReference<>();
        // Port 0 lets the system pick a free port, read back below through getAddress().getPort().
        // Backlog 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/servlet/json", exchange -> {
            flowHeader.set(exchange.getRequestHeaders().getFirst("X-Flow"));
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            try (InputStream stream = exchange.getRequestBody()) {
                // The body is read fully before answering.
                stream.transferTo(in);
            }
            // Decoded as ISO-8859-1, so every byte maps to one char. The regex below can then
            // match the multipart text around binary image bytes.
            upload.set(in.toString(StandardCharsets.ISO_8859_1));
            // One result with filepath and secret. The test expects these back on the page as
            // frontFilePath and frontSecret.
            byte[] answer = "{\"error_no\":\"0\",\"results\":[{\"filepath\":\"/kh/1001_4.jpg\",\"secret\":\"c1\"}]}"
                    .getBytes(StandardCharsets.UTF_8);
            // The length is given exactly, so the body is sent without chunking.
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Registered before the scanner exists, so no 60050 message is missed.
            AtomicReference<JSONObject> toPage = fieldsToThePage(app);
            // The page's message 60014 sets request headers. The X-Flow value kh-7 is expected on
            // the later upload, as checked through flowHeader.
            NetWorkRequestCompat.initFromH5Message(new AppMessage(60014,
                    new JSONObject().put("requestHeaders", new JSONObject().put("X-Flow", "kh-7"))));

            IntentTransformer transformer = new IntentTransformer();
            transformer.setUserId("1001");
            transformer.setImgType("4");
            // isAlbum "1" with isTake "0" is expected to show the album control and hide the take
            // control.
            transformer.setIsAlbum("1");
            transformer.setIsTake("0");
            transformer.setModuleName(OpenModuleNames.TARGET_MODULE);
            // Points the scanner's uploads at this test's server.
            transformer.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/servlet/json");
            TKIDScannerMainActivity scanner = Robolectric.buildActivity(TKIDScannerMainActivity.class,
                    new Intent(app, TKIDScannerMainActivity.class).putExtra(BaseConstant.INTENT_TRANS_PARAMS, transformer))
                    .create().get();
            assertEquals(View.VISIBLE, scanner.findViewById(R.id.fxc_kh_idscanner_album).getVisibility());
            assertEquals(View.GONE, scanner.findViewById(R.id.fxc_kh_idscanner_take).getVisibility());

            // type 1 is the front. stdCardIm is the cut-out card image that gets uploaded, here a
            // 320x200 light grey bitmap.
            EXIDCardResult card = new EXIDCardResult(); // what the engine read on the front
            card.type = 1;
            card.cardnum = "110101199001011234";
            card.name = "张三";
            card.stdCardIm = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
            card.stdCardIm.eraseColor(Color.LTGRAY);
            // Called directly on the test thread, standing for the engine's callback.
            scanner.onRecSuccess(card);

            // Waits at most 250 rounds of 20 ms, about 5 s, for the page message.
            for (int i = 0; i < 250 && toPage.get() == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("kh-7", flowHeader.get());
            // The image goes as a multipart part named file_data with a filename.
            assertTrue(upload.get().contains("name=\"file_data\"; filename="));
            // (?s) lets . cross line breaks. The lazy .*? reaches the end of the is_ocr part's
            // headers, whose value must be exactly 0 between the blank line and the next CRLF.
            assertTrue(upload.get().matches("(?s).*name=\"is_ocr\".*?\r\n\r\n0\r\n.*"));
            JSONObject fields = toPage.get();
            assertNotNull(fields);
            assertEquals("110101199001011234", fields.getString("idNo"));
            assertEquals("/kh/1001_4.jpg", fields.getString("frontFilePath"));
            assertEquals("c1", fields.getString("frontSecret"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void afterTheFrontTheBackIsScannedAndBothGoToThePage() throws Exception {
        // Only the handler changes this count. Each answer is numbered by arrival, so the first
        // upload returns /kh/1.jpg with secret c1, and the second returns /kh/2.jpg with c2.
        final AtomicReference<Integer> uploads = new AtomicReference<>(0);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/servlet/json", exchange -> {
            // The body is read fully but thrown away.
            exchange.getRequestBody().transferTo(OutputStream.nullOutputStream());
            uploads.set(uploads.get() + 1);
            byte[] answer = ("{\"error_no\":\"0\",\"results\":[{\"filepath\":\"/kh/" + uploads.get()
                    + ".jpg\",\"secret\":\"c" + uploads.get() + "\"}]}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            AtomicReference<JSONObject> toPage = fieldsToThePage(app);
            IntentTransformer transformer = new IntentTransformer();
            transformer.setUserId("1001");
            // "4,5" asks for both sides, with album and take left unset.
            transformer.setImgType("4,5");
            transformer.setModuleName(OpenModuleNames.TARGET_MODULE);
            transformer.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/servlet/json");
            TKIDScannerMainActivity scanner = Robolectric.buildActivity(TKIDScannerMainActivity.class,
                    new Intent(app, TKIDScannerMainActivity.class).putExtra(BaseConstant.INTENT_TRANS_PARAMS, transformer))
                    .create().get();

            EXIDCardResult front = new EXIDCardResult();
            front.type = 1;
            front.cardnum = "110101199001011234";
            front.stdCardIm = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
            scanner.onRecSuccess(front);
            // Waits for the front's upload to reach the server.
            for (int i = 0; i < 250 && uploads.get() < 1; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Then about another second, also moving the looper clock, so delayed work after the
            // front upload runs. The scanner must still be open to take the back.
            for (int i = 0; i < 50; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
            assertFalse(scanner.isFinishing());

            EXIDCardResult back = new EXIDCardResult();
            // type 2 is the back, which carries the validity dates instead of the number.
            back.type = 2;
            back.validdate = "20200101-20400101";
            back.stdCardIm = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
            scanner.onRecSuccess(back);
            // After the back, a single 60050 message is expected to carry both sides: c1 as
            // frontSecret and c2 as backSecret.
            for (int i = 0; i < 250 && toPage.get() == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            JSONObject fields = toPage.get();
            assertNotNull(fields);
            assertEquals("c1", fields.getString("frontSecret"));
            assertEquals("c2", fields.getString("backSecret"));
        } finally {
            server.stop(0);
        }
    }

    /** Starts the framework and returns where the fields that the scanner sends its page (60050) land. */
    private static AtomicReference<JSONObject> fieldsToThePage(Application app) {
        JalvirexInitializer.getInstance().initialze(app);
        final AtomicReference<JSONObject> toPage = new AtomicReference<>();
        ModuleManager.getInstance().registerModule(new IModule() {
            @Override
            public String onMessageReceive(AppMessage appMessage) {
                if (appMessage.getMsgId() == 60050) {
                    toPage.set(appMessage.getContent());
                }
                return null;
            }

            @Override
            public void onModuleMessage(ModuleMessage moduleMessage) {
            }
        }, OpenModuleNames.TARGET_MODULE);
        return toPage;
    }
}
