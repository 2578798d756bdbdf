/*
 * Drives the face screens end to end against a JDK HttpServer that answers by request type. A
 * multipart upload with a file_data part gets a file path and a secret. A form request quoting
 * that secret and the URL-encoded path gets pass_flag 1. Anything else gets an error. Each test
 * builds its screen from an IntentTransformer and calls surfaceCreated by hand. It then takes the
 * shot on the main looper and waits with waitFor while the network answer comes back. The three
 * tests cover the pass leading to OneWayVideoActivity, the head shot reaching the page module, and
 * a retry after a failed upload.
 */
package com.jalvirex.mobile.account.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.module.IModule;
import com.android.thinkive.framework.module.ModuleManager;
import com.android.thinkive.framework.module.ModuleMessage;
import com.jalvirex.fxc.open.base.IntentTransformer;
import com.jalvirex.fxc.open.base.common.BaseConstant;
import com.jalvirex.fxc.open.base.common.OpenModuleNames;
import com.jalvirex.fxc.open.base.widget.OpenPhotoView;
import com.jalvirex.mobile.account.idscaner.activity.IdentityPhotoActivityTest;
import com.jalvirex.mobile.accountdyqh.R;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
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
 * Face verification: the head shot the front camera takes is uploaded to the opening server,
 * the server checks the stored picture (by the secret of the upload) and, when the face passes,
 * the screen offers the one-way video, which opens with the page's parameters and shows its
 * recording screen. The head shot screen's picture goes to the page with the server's file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = IdentityPhotoActivityTest.PhotoCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceVerifyActivityTest {

    @Test
    public void passedFaceLeadsToTheOneWayVideo() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/servlet/json", exchange -> {
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            try (InputStream stream = exchange.getRequestBody()) {
                stream.transferTo(in);
            }
            // ISO-8859-1 maps every byte to one char, so image bytes in the multipart body cannot
            // break decoding and contains() still finds the ASCII fields.
            String request = in.toString(StandardCharsets.ISO_8859_1);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            String answer;
            // The upload is recognised by its content type together with the file_data part name.
            if (type.startsWith("multipart/form-data") && request.contains("name=\"file_data\"")) {
                answer = "{\"error_no\":\"0\",\"results\":[{\"filepath\":\"/kh/1001_3.jpg\",\"secret\":\"k7\"}]}";
            } else if (request.contains("img_secret_key=k7") && request.contains("img_path=%2Fkh%2F1001_3.jpg")) {
                answer = "{\"error_no\":0,\"results\":[{\"pass_flag\":\"1\"}]}";
            } else {
                answer = "{\"error_no\":-1,\"error_info\":\"no such picture\"}";
            }
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            JalvirexInitializer.getInstance().initialze(app);
            IntentTransformer transformer = new IntentTransformer();
            transformer.setUserId("1001");
            transformer.setImgType("3");
            transformer.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/servlet/json");
            transformer.setShortestTime("3");
            transformer.setLongestTime("30");
            FaceVerifyActivity screen = Robolectric.buildActivity(FaceVerifyActivity.class,
                    new Intent(app, FaceVerifyActivity.class).putExtra(BaseConstant.INTENT_TRANS_PARAMS, transformer))
                    .setup().get();
            OpenPhotoView preview = screen.findViewById(R.id.fxc_kh_face_verify_sv);
            // Called by hand, because under Robolectric the surface is not created on its own.
            preview.surfaceCreated(preview.getHolder()); // the preview's surface appears

            screen.findViewById(R.id.fxc_kh_face_verify_take_photo).performClick();
            // The shot is handled on the main looper, and after the idle the submit button is
            // shown.
            shadowOf(Looper.getMainLooper()).idle();
            TextView submit = screen.findViewById(R.id.fxc_kh_face_verify_submit_photo);
            assertEquals(View.VISIBLE, submit.getVisibility());
            // Submitting starts the upload and then the face check, both over HTTP, so the result
            // appears only after waiting.
            submit.performClick();
            // The record button belongs to the result view, which may not be in the layout yet.
            // That is why it is checked for null before its visibility is read.
            waitFor(() -> screen.findViewById(R.id.fxc_kh_face_result_record) != null
                    && screen.findViewById(R.id.fxc_kh_face_result_record).getVisibility() == View.VISIBLE);

            Button record = screen.findViewById(R.id.fxc_kh_face_result_record);
            assertEquals("录制视频", record.getText().toString());
            record.performClick();
            // Recording starts OneWayVideoActivity and finishes the face screen, so back does not
            // return to it.
            Intent video = shadowOf(screen).getNextStartedActivity();
            assertEquals(OneWayVideoActivity.class.getName(), video.getComponent().getClassName());
            assertTrue(screen.isFinishing());

            // The started intent is enough to build the recording screen with its preview surface
            // and record button.
            OneWayVideoActivity recording = Robolectric.buildActivity(OneWayVideoActivity.class, video).setup().get();
            assertNotNull(recording.findViewById(R.id.fxc_kh_single_video_surfaceview));
            assertEquals("录制", ((Button) recording.findViewById(R.id.fxc_kh_single_video_record)).getText().toString());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void headShotGoesToThePageWithTheServersFile() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/servlet/json", exchange -> {
            // The request is read to the end and discarded, so the client finishes sending before
            // the answer goes out.
            exchange.getRequestBody().transferTo(OutputStream.nullOutputStream());
            byte[] body = "{\"error_no\":\"0\",\"results\":[{\"filepath\":\"/kh/1001_3.jpg\",\"secret\":\"k9\"}]}"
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
            // Registered under TARGET_MODULE, the same name the transformer carries, so this
            // module receives the head shot result and keeps its content.
            ModuleManager.getInstance().registerModule(new IModule() {
                @Override
                public String onMessageReceive(AppMessage appMessage) {
                    toPage[0] = appMessage.getContent();
                    return null;
                }

                @Override
                public void onModuleMessage(ModuleMessage moduleMessage) {
                }
            }, OpenModuleNames.TARGET_MODULE);
            IntentTransformer transformer = new IntentTransformer();
            transformer.setUserId("1001");
            transformer.setImgType("3");
            // The module name tells the screen where to send the result.
            transformer.setModuleName(OpenModuleNames.TARGET_MODULE);
            transformer.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/servlet/json");
            HeadShotActivity screen = Robolectric.buildActivity(HeadShotActivity.class,
                    new Intent(app, HeadShotActivity.class).putExtra(BaseConstant.INTENT_TRANS_PARAMS, transformer))
                    .setup().get();
            OpenPhotoView preview = screen.findViewById(R.id.fxc_kh_face_verify_sv);
            preview.surfaceCreated(preview.getHolder());

            screen.findViewById(R.id.fxc_kh_face_verify_take_photo).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            screen.findViewById(R.id.fxc_kh_face_verify_submit_photo).performClick();
            // Waits until the module has heard from the screen, which happens only after the
            // upload answers.
            waitFor(() -> toPage[0] != null);

            // The secret and file path are copied from the server's answer.
            assertEquals("k9", toPage[0].getString("secret"));
            assertEquals("/kh/1001_3.jpg", toPage[0].getString("filepath"));
            // The picture itself is sent too, as a Base64 JPEG data URL.
            assertTrue(toPage[0].getString("base64").startsWith("data:image/jpg;base64,/9j/"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void afterAFailedUploadTheFaceCanBeTakenAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JalvirexInitializer.getInstance().initialze(app);
        IntentTransformer transformer = new IntentTransformer();
        transformer.setUserId("1001");
        transformer.setImgType("3");
        // The loopback port refuses the connection, so the upload fails quickly.
        transformer.setUrl("http://127.0.0.1:1/servlet/json"); // nothing answers there
        FaceVerifyActivity screen = Robolectric.buildActivity(FaceVerifyActivity.class,
                new Intent(app, FaceVerifyActivity.class).putExtra(BaseConstant.INTENT_TRANS_PARAMS, transformer))
                .setup().get();
        OpenPhotoView preview = screen.findViewById(R.id.fxc_kh_face_verify_sv);
        preview.surfaceCreated(preview.getHolder());

        View take = screen.findViewById(R.id.fxc_kh_face_verify_take_photo);
        take.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.fxc_kh_face_verify_submit_photo).performClick();
        // While the upload runs, the take button is hidden, so the user cannot shoot again in the
        // meantime.
        assertEquals(View.GONE, take.getVisibility());
        // After the failure, the button comes back visible and enabled for another shot.
        waitFor(() -> take.getVisibility() == View.VISIBLE && take.isEnabled());
    }

    /**
     * Polls up to 250 times with 20 ms sleeps, about 5 seconds. Each round idles the main looper
     * so callbacks posted from network threads can run, and the final assert turns a timeout into
     * a test failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

}
