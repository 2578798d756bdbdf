package com.jalvirex.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.MessageManager;
import com.android.thinkive.framework.module.IModule;
import com.android.thinkive.framework.module.ModuleManager;
import com.android.thinkive.framework.module.ModuleMessage;
import com.jalvirex.fxc.open.base.OpenAcBaseActivity;
import com.jalvirex.fxc.open.base.common.OpenModuleNames;
import com.sun.net.httpserver.HttpServer;

import exocr.exocrengine.EXIDCardResult;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * ID card: the opening page asks for an ID scan (60014, ocrType 1), the scanner opens with
 * the page's parameters, the card the scanner reads is saved and uploaded to the page's upload
 * address as the front image (recognised here, so the server need not), and the page gets the
 * card's fields with the server's file reference as 60050.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IdCardScanFromPageTest {

    @Test
    public void scannedCardIsUploadedAndItsFieldsGoToThePage() throws Exception {
        // Holds the raw request body; the server's thread writes it and the test thread reads it,
        // hence an AtomicReference.
        final AtomicReference<String> upload = new AtomicReference<>();
        // Port 0 lets the system pick a free port, and a backlog of 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/servlet/json", exchange -> {
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            try (InputStream stream = exchange.getRequestBody()) {
                stream.transferTo(in);
            }
            // ISO-8859-1 maps each byte to exactly one char, so the multipart body, image bytes
            // included, becomes a string the checks below can search with no decoding failure.
            upload.set(in.toString(StandardCharsets.ISO_8859_1));
            // Fixed answer: the filepath and secret in results[0] are what the page must receive
            // as frontFilePath and frontSecret.
            byte[] answer = "{\"error_no\":\"0\",\"error_info\":\"\",\"results\":[{\"filepath\":\"/kh/1001_4.jpg\",\"secret\":\"f3a9\"}]}"
                    .getBytes(StandardCharsets.UTF_8);
            // The content length is the byte count of the UTF-8 answer, not its char count.
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            JalvirexInitializer.getInstance().initialze(app);
            final AtomicReference<JSONObject> toPage = new AtomicReference<>();
            ModuleManager.getInstance().registerModule(new IModule() {
                @Override
                public String onMessageReceive(AppMessage appMessage) {
                    // Only 60050 is kept, so other messages sent to the module cannot fill toPage.
                    if (appMessage.getMsgId() == 60050) {
                        toPage.set(appMessage.getContent());
                    }
                    return null;
                }

                @Override
                public void onModuleMessage(ModuleMessage moduleMessage) {
                }
            }, OpenModuleNames.TARGET_MODULE);

            Activity page = Robolectric.buildActivity(Activity.class).setup().get();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/servlet/json";
            // imgType "4" asks for the front side only; requestParam and userId travel with the
            // upload address.
            JSONObject ask = new JSONObject().put("ocrType", "1").put("imgType", "4").put("url", url)
                    .put("moduleName", OpenModuleNames.TARGET_MODULE).put("requestParam", "flow=kh")
                    .put("userId", "1001");
            assertEquals(1, new JSONObject(MessageManager.getInstance(page)
                    .sendMessage(new AppMessage(60014, ask))).getInt("error_no"));
            // Runs posted main-thread work so the scanner start is recorded on the page's shadow.
            shadowOf(Looper.getMainLooper()).idle();
            Intent scan = shadowOf(page).getNextStartedActivity();
            assertEquals(TKIDScannerMainActivity3.class.getName(), scan.getComponent().getClassName());

            TKIDScannerMainActivity3 scanner = Robolectric.buildActivity(TKIDScannerMainActivity3.class, scan).create().get();
            EXIDCardResult card = new EXIDCardResult(); // what the scanner read on the front
            card.d = 1;
            card.e = "110101199001011234";
            card.f = "张三";
            card.g = "男";
            card.h = "北京市东城区示例路1号";
            card.i = "汉";
            card.j = "19900101";
            // The card carries a real 320x200 bitmap filled light grey, which is saved, uploaded
            // and Base64-encoded for the page.
            card.n = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
            card.n.eraseColor(Color.LTGRAY);
            scanner.onRecSuccess(0, card);

            // Polls up to 250 times with 20 ms sleeps, about 5 s, because the reply comes only
            // after the HTTP round trip; each pass idles the looper so a reply posted to the main
            // thread is delivered.
            for (int i = 0; i < 250 && toPage.get() == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull(upload.get());
            // The body is multipart: the image is sent as a file part named file_data with a
            // filename.
            assertTrue(upload.get().contains("name=\"file_data\"; filename="));
            // (?s) lets . cross line breaks, and each pattern checks the value after the part's
            // header block and blank line (CRLF CRLF): image_type is idfrontimg and is_ocr is 0.
            assertTrue(upload.get().matches("(?s).*name=\"image_type\".*?\r\n\r\nidfrontimg\r\n.*"));
            assertTrue(upload.get().matches("(?s).*name=\"is_ocr\".*?\r\n\r\n0\r\n.*"));
            JSONObject fields = toPage.get();
            assertNotNull(fields);
            // Fields read from the card and fields from the server's answer arrive together in the
            // one reply.
            assertEquals("110101199001011234", fields.getString("idNo"));
            assertEquals("张三", fields.getString("custName"));
            assertEquals("/kh/1001_4.jpg", fields.getString("frontFilePath"));
            assertEquals("f3a9", fields.getString("frontSecret"));
            // frontBase64 is a jpg data URL of the saved image.
            assertTrue(fields.getString("frontBase64").startsWith("data:image/jpg;base64,/9j/"));
        } finally {
            // stop(0) closes the server at once, without waiting for open exchanges.
            server.stop(0);
        }
    }

    @Test
    public void afterTheFrontOfBothSidesTheScreenStaysForTheBack() throws Exception {
        // A thread-safe list, because the server thread appends while the test thread reads.
        final List<String> uploads = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/servlet/json", exchange -> {
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            try (InputStream stream = exchange.getRequestBody()) {
                stream.transferTo(in);
            }
            // Records "4" for a body containing idfrontimg and "5" for any other body.
            uploads.add(in.toString(StandardCharsets.ISO_8859_1).contains("idfrontimg") ? "4" : "5");
            byte[] answer = "{\"error_no\":\"0\",\"error_info\":\"\",\"results\":[{\"filepath\":\"/kh/1001_4.jpg\",\"secret\":\"f3a9\"}]}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        try {
            JalvirexInitializer.getInstance().initialze(RuntimeEnvironment.getApplication());
            Activity page = Robolectric.buildActivity(Activity.class).setup().get();
            // imgType "4,5" asks for both sides, so after the front the screen is expected to stay
            // open for the back.
            JSONObject ask = new JSONObject().put("ocrType", "1").put("imgType", "4,5").put("userId", "1001")
                    .put("url", "http://127.0.0.1:" + server.getAddress().getPort() + "/servlet/json")
                    .put("moduleName", OpenModuleNames.TARGET_MODULE).put("requestParam", "flow=kh");
            MessageManager.getInstance(page).sendMessage(new AppMessage(60014, ask));
            shadowOf(Looper.getMainLooper()).idle();
            TKIDScannerMainActivity3 scanner = Robolectric.buildActivity(TKIDScannerMainActivity3.class,
                    shadowOf(page).getNextStartedActivity()).create().get();
            EXIDCardResult front = new EXIDCardResult();
            front.d = 1;
            front.n = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
            front.n.eraseColor(Color.LTGRAY);
            scanner.onRecSuccess(0, front);

            // the tip the screen shows once the server has taken the side
            Field tip = OpenAcBaseActivity.class.getDeclaredField("tipsString");
            // tipsString is private in OpenAcBaseActivity, so it is read by reflection.
            tip.setAccessible(true);
            ShadowLooper main = shadowOf(Looper.getMainLooper());
            // Up to 500 passes: while the looper is idle the test sleeps 10 ms to wait for the
            // upload, otherwise it runs one queued task, so the loop stops as soon as the tip
            // changes or the screen finishes.
            for (int i = 0; i < 500 && !scanner.isFinishing() && !"身份证上传成功".equals(tip.get(scanner)); i++) {
                if (main.isIdle()) {
                    Thread.sleep(10);
                } else {
                    main.runOneTask();
                }
            }
            assertEquals("身份证上传成功", tip.get(scanner));
            // Exactly one upload, of the front side; nothing for the back has been sent.
            assertEquals(List.of("4"), uploads);
            assertFalse(scanner.isFinishing()); // the back side is still to be scanned
        } finally {
            server.stop(0);
        }
    }

}
