/*
 * Drives CameraActivity under Robolectric with a shadowed camera. The first test starts a local
 * HTTP server and lets the screen launch PhotographActivity. It fakes surface creation, autofocus,
 * the shot and its confirmation, passes the result back and clicks upload. It then checks the
 * multipart request and message 60050. The second test picks an album picture from a registered
 * content URI with uploading off and checks that it is scaled down and handed straight to the
 * page. In both tests a module registered as "open" catches what reaches the page, and waitFor
 * idles the main looper until a condition holds.
 */
package com.jalvirex.account.support.v3.account.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.module.IModule;
import com.android.thinkive.framework.module.ModuleManager;
import com.android.thinkive.framework.module.ModuleMessage;
import com.jalvirex.account.support.v3.account.tools.EditPhotoView;
import com.jalvirex.account.support_v3.R;
import com.jalvirex.mobile.account.idscaner.activity.IdentityPhotoActivityTest;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The v3 photo screen: the page asks for an ID card photo ("pai"); the camera screen shoots it,
 * the photo screen shows it under its title and uploads it with the page's parameters and session
 * to the page's address; the opening server's reading of the card goes to the page (60050).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = IdentityPhotoActivityTest.PhotoCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraActivityTest {

    @Test
    public void takenCardIsUploadedAndTheServersReadingGoesToThePage() throws Exception {
        // Slot 0 holds the request URI and slot 1 the raw request body.
        final String[] upload = new String[2];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/servlet/json", exchange -> {
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            try (InputStream stream = exchange.getRequestBody()) {
                stream.transferTo(in);
            }
            upload[0] = exchange.getRequestURI().toString();
            // ISO-8859-1 maps each byte to one char, so the binary JPEG part cannot break the
            // string and the text parts stay searchable.
            upload[1] = in.toString(StandardCharsets.ISO_8859_1);
            // The server's reading of the card; its idno field is expected to reach the page as
            // idNo.
            byte[] body = "{\"error_no\":\"0\",\"error_info\":\"\",\"results\":[{\"idno\":\"110101199001011234\",\"custname\":\"张三\"}]}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            JalvirexInitializer.getInstance().initialze(app);
            final JSONObject[] toPage = new JSONObject[1];
            // Keeps only message 60050, the one that carries the result to the page.
            ModuleManager.getInstance().registerModule(new IModule() {
                @Override
                public String onMessageReceive(AppMessage appMessage) {
                    if (appMessage.getMsgId() == 60050) {
                        toPage[0] = appMessage.getContent();
                    }
                    return null;
                }

                @Override
                public void onModuleMessage(ModuleMessage moduleMessage) {
                }
            }, "open");
            // The jsessionId is expected in the upload URL, and each requestParam pair is expected
            // as its own multipart part.
            String params = "{\"action\":\"pai\",\"imgType\":\"4\",\"isUpload\":\"1\",\"jsessionId\":\"s7\","
                    + "\"url\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/servlet/json?\","
                    + "\"requestParam\":\"user_id=1001&uuid=u9\"}";
            CameraActivity screen = Robolectric.buildActivity(CameraActivity.class,
                    new Intent(app, CameraActivity.class).putExtra("intent_trans_params", params)).setup().get();

            // With action "pai" the screen starts the camera screen at once and passes imgType on
            // as img_type.
            Intent shoot = shadowOf(screen).getNextStartedActivity();
            assertEquals(PhotographActivity.class.getName(), shoot.getComponent().getClassName());
            assertEquals("4", shoot.getStringExtra("img_type"));
            PhotographActivity camera = Robolectric.buildActivity(PhotographActivity.class, shoot).setup().get();
            EditPhotoView preview = camera.findViewById(R.id.fxc_kh_v3_photograph_view);
            SurfaceView surface = preview.findViewById(R.id.photo_view);
            // Robolectric's fake surface never calls its callbacks by itself, so they are invoked
            // here to start the preview.
            for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(surface.getHolder()); // the preview's surface appears
            }
            // The camera field is private; reflection reaches the opened device so its shadow can
            // report focus.
            Field opened = EditPhotoView.class.getDeclaredField("camera");
            opened.setAccessible(true);
            Camera device = (Camera) opened.get(preview);
            shadowOf(device).invokeAutoFocusCallback(true, device); // the camera has focused
            camera.findViewById(R.id.btn_get_photo).performClick();
            // The confirm button shows only once a photo has been taken.
            assertEquals(View.VISIBLE, camera.findViewById(R.id.btn_photo_ok).getVisibility());
            camera.findViewById(R.id.btn_photo_ok).performClick();
            assertTrue(camera.isFinishing());

            // Separately built activities do not exchange results, so the camera screen's result
            // code and intent are handed to the screen here.
            shadowOf(screen).receiveResult(shoot, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
            // The result is handled asynchronously; the upload button appears only once the photo
            // screen has been built.
            waitFor(() -> screen.findViewById(R.id.tv_upload) != null);
            assertEquals("身份证人像面照", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
            screen.findViewById(R.id.tv_upload).performClick();
            waitFor(() -> toPage[0] != null);

            // The session goes into the path as a ;jsessionid= parameter, ahead of the query.
            assertTrue(upload[0], upload[0].startsWith("/servlet/json;jsessionid=s7"));
            assertTrue(upload[1], upload[1].contains("name=\"img_data\""));
            assertEquals("1001", partValue(upload[1], "user_id"));
            assertEquals("u9", partValue(upload[1], "uuid"));
            assertEquals("4", partValue(upload[1], "img_type"));
            assertEquals("110101199001011234", toPage[0].getString("idNo"));
            // "/9j/" is the Base64 form of a JPEG's opening bytes, so the page gets the picture as
            // an inline JPEG.
            assertTrue(toPage[0].getString("base64").startsWith("data:image/jpg;base64,/9j/"));
            assertTrue(screen.isFinishing());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void albumPictureGoesStraightToThePageWhenNotUploaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JalvirexInitializer.getInstance().initialze(app);
        final JSONObject[] toPage = new JSONObject[1];
        // This module keeps any message it receives, since no server is contacted in this test.
        ModuleManager.getInstance().registerModule(new IModule() {
            @Override
            public String onMessageReceive(AppMessage appMessage) {
                toPage[0] = appMessage.getContent();
                return null;
            }

            @Override
            public void onModuleMessage(ModuleMessage moduleMessage) {
            }
        }, "open");
        // A 1600x960 picture is compressed to JPEG and served for the content URI below.
        Bitmap picked = Bitmap.createBitmap(1600, 960, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picked.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The supplier makes a new stream for each open, so the picture can be read more than
        // once, for example once for bounds and once for pixels.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri,
                () -> new ByteArrayInputStream(jpeg.toByteArray()));
        // Action "phone" opens the picker, and isUpload "0" means the address is never contacted.
        String params = "{\"action\":\"phone\",\"imgType\":\"3\",\"isUpload\":\"0\",\"url\":\"http://127.0.0.1:1/servlet/json\"}";
        CameraActivity screen = Robolectric.buildActivity(CameraActivity.class,
                new Intent(app, CameraActivity.class).putExtra("intent_trans_params", params)).setup().get();

        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        waitFor(() -> screen.findViewById(R.id.tv_upload) != null);
        assertEquals("大头照", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        // the title bar's delete button, which cancels and leaves, draws its mark
        assertTrue(((ImageView) screen.findViewById(R.id.image_delete)).getDrawable() != null);
        // the album picture is read sampled down to the screen's 800x480
        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.image_photo)).getDrawable()).getBitmap();
        // The width goes from 1600 to 800, which matches a sample size of 2.
        assertEquals(800, shown.getWidth());

        screen.findViewById(R.id.tv_upload).performClick();
        // There is no waitFor here: without an upload, the page message is already sent when the
        // click returns.
        assertTrue(toPage[0].getString("base64").startsWith("data:image/jpg;base64,/9j/"));
        assertTrue(screen.isFinishing());
    }

    /** The text of the named part of a multipart body. */
    private static String partValue(String body, String name) {
        int part = body.indexOf("name=\"" + name + "\"");
        // Adding 4 skips the blank line (CRLF CRLF) that ends the part's headers; the value runs
        // to the next CRLF.
        int start = body.indexOf("\r\n\r\n", part) + 4;
        return body.substring(start, body.indexOf("\r\n", start));
    }

    /**
     * Polls up to 250 rounds of 20 ms, about five seconds, idling the main looper each round; the
     * final assert fails if the condition never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
