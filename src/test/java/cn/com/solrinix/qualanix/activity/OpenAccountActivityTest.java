/*
 * Drives account opening through Robolectric: a loopback HttpServer answers the ID card upload
 * path, IdCardVerifyActivity picks both card sides from a content URI, and its next button starts
 * the OpenAccountActivity intent that the test then launches. The web view's getUserMedia URLs are
 * fed to its WebViewClient, permissions are granted by hand, and the photo and record screens are
 * built from the intents the page starts, with ShootingCamera handing them a JPEG. Outcomes are
 * read from the last JavaScript the web view evaluated or, without a web view, from the JsBridge
 * callback. restore() undoes the global state the tests change: the host system property, the JS
 * callback, the image loader and the shared-preference singleton.
 */
package cn.com.solrinix.qualanix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.camera.CameraView;
import app.res.IdRes2;
import app.qualanix.webview.KhWebView;
import cn.com.solrinix.qualanix.EssenceKhActivity;
import cn.com.solrinix.qualanix.h5request.KhDataBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sun.net.httpserver.HttpServer;
import com.velrodor.R;
import com.velrodor.openaccount.activity.IdCardVerifyActivity;
import com.velrodor.shareperfence.SharePerfenceUtil;
import jsbridge.JsBridge;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

/**
 * Account opening on the KhWebView page: after the ID card upload the opening page is shown,
 * it asks the app for a photo (anxins://getUserMedia), EssenceKhActivity shoots it in its photo
 * step and the photo's file goes back to the page's callback; then the form's video check opens the
 * record screen, whose finish tells the page's callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = OpenAccountActivityTest.ShootingCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OpenAccountActivityTest {
    /**
     * Created only by the first test, so it is null in the others, hence the null check in
     * restore().
     */
    private HttpServer server;

    /** A camera that hands the app a JPEG, as the device's does. */
    @Implements(Camera.class)
    public static class ShootingCamera extends ShadowCamera {
        /**
         * The shadowed Camera itself, passed to the JPEG callback as a real camera would pass it.
         */
        @RealObject
        private Camera real;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                                   Camera.PictureCallback jpeg) {
            // Only the JPEG callback is called, at once and on the calling thread, with a 640x480
            // JPEG; shutter and raw get nothing.
            jpeg.onPictureTaken(jpeg(), real);
        }
    }

    @After
    public void restore() {
        if (server != null) {
            server.stop(0);
        }
        System.clearProperty("velrodor.http.host");
        JsBridge.setJsCallback(null);
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        // Clearing both static fields makes the next test's getInstance bind afresh instead of
        // reusing this test's context.
        SharePerfenceUtil.sp = null;
        SharePerfenceUtil.INSTANCE = null;
    }

    @Test
    public void openingPageGetsAPhotoThenTheVideoCheck() throws Exception {
        List<String> uploads = new CopyOnWriteArrayList<>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every request to this path is answered here, and its body is kept so the test can count
        // uploads and check their content.
        server.createContext("/api.example/Mserver/CRH-KH0012", exchange -> {
            uploads.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // Every upload gets the same success body.
            byte[] body = "{\"error_no\":\"0\",\"results\":[{\"client_name\":\"张三\",\"id_no\":\"110101199001011234\"}]}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The host property sends the app's requests for this path to the local server on its
        // chosen port.
        System.setProperty("velrodor.http.host", "127.0.0.1:" + server.getAddress().getPort());
        Application app = RuntimeEnvironment.getApplication();
        Uri card = Uri.parse("content://com.android.providers.media.documents/document/image%3A3");
        // Each open of the card URI gets a fresh stream of the same JPEG, so both sides can read
        // it.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(card, () -> new ByteArrayInputStream(jpeg()));

        SharePerfenceUtil.getInstance(app); // bound at the older app's start, before the opening screens
        // both sides of the ID card from the album, then next: the two uploads open the opening page
        IdCardVerifyActivity verify = Robolectric.buildActivity(IdCardVerifyActivity.class).setup().get();
        // For each side: tap it, choose the album entry, deliver the picked URI and clear the
        // started activities so the next side's pick is the one read.
        for (int side : new int[]{R.id.idcard_front, R.id.idcard_bg}) {
            click(verify.findViewById(side));
            // The action sheet is found by tag; within its content view, the second child of the
            // first child is the album entry.
            ViewGroup sheet = (ViewGroup) ((DialogFragment) verify.getSupportFragmentManager()
                    .findFragmentByTag("actionSheet")).getDialog().findViewById(android.R.id.content);
            ((ViewGroup) sheet.getChildAt(0)).getChildAt(1).performClick(); // 从相册选择
            ShadowActivity.IntentForResult pick = shadowOf(verify).getNextStartedActivityForResult();
            shadowOf(verify).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(card));
            shadowOf(verify).clearNextStartedActivities();
            // The picture may be set only after the looper has run, so the test polls until the
            // ImageView has a drawable.
            waitFor(() -> ((ImageView) verify.findViewById(side)).getDrawable() != null);
        }
        click(verify.findViewById(R.id.next_btn));
        // Next starts the opening page only after both uploads, so the count is checked once an
        // activity has started.
        waitFor(() -> shadowOf(verify).peekNextStartedActivity() != null);
        assertEquals(2, uploads.size());
        assertTrue(uploads.get(1).contains("image_no=6B"));
        Intent opening = shadowOf(verify).getNextStartedActivity();

        OpenAccountActivity page = Robolectric.buildActivity(OpenAccountActivity.class, opening).setup().get();
        // The KhWebView is the only view the test reads from this container, taken as its first
        // child.
        KhWebView web = (KhWebView) ((ViewGroup) page.findViewById(res.IdRes2.fl_webview)).getChildAt(0);
        // the form the ID card screen names is the app's own page
        assertEquals("file:///android_asset/Mobile_Open_Account/zllr.html", shadowOf(web).getLastLoadedUrl());
        // Opening the asset throws if the page the form names is absent.
        app.getAssets().open("Mobile_Open_Account/zllr.html").close();

        // the page asks for the ID card's front; the user allows the camera
        String ask = "{\"type\":0,\"key\":\"front\",\"title\":\"身份证人像面\",\"photoType\":\"idcard-front\","
                + "\"upload\":true,\"callback\":\"onPhoto\"}";
        // True means the app handled the URL itself instead of letting the web view load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "anxins://getUserMedia?" + URLEncoder.encode(ask, "UTF-8")));
        String[] asked = shadowOf(page).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CAMERA, asked[0]);
        shadowOf(app).grantPermissions(asked);
        // Two granted codes are passed although only the first requested permission, CAMERA, is
        // checked by name.
        page.onRequestPermissionsResult(shadowOf(page).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult photo = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(EssenceKhActivity.class.getName(), photo.intent.getComponent().getClassName());

        EssenceKhActivity shoot = Robolectric.buildActivity(EssenceKhActivity.class, photo.intent).setup().get();
        // Runs work that the new screen posted to the main thread during setup.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("身份证人像面", ((TextView) shoot.findViewById(IdRes2.TITLE)).getText().toString());
        CameraView camera = (CameraView) ((ViewGroup) shoot.findViewById(IdRes2.PREVIEW_CONTAINER)).getChildAt(0);
        // Each surface callback is called by hand, since the fake holder does not create a surface
        // on its own.
        for (SurfaceHolder.Callback callback : shadowOf(camera).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(camera.getHolder()); // the preview appears and opens the camera
        }
        shoot.findViewById(IdRes2.BACK_BUTTON).performClick(); // shoot
        // The view under RETAKE_BUTTON must be visible once a shot is taken, and tapping it
        // accepts the photo.
        View confirm = shoot.findViewById(IdRes2.RETAKE_BUTTON);
        assertEquals(View.VISIBLE, confirm.getVisibility());
        confirm.performClick();
        assertTrue(shoot.isFinishing()); // back to the page

        String script = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith("javascript:onPhoto({"));
        // Index 19 skips "javascript:onPhoto(" and the last character drops the closing
        // parenthesis, leaving the JSON object.
        JSONObject answer = new JSONObject(script.substring(19, script.length() - 1));
        assertTrue(answer.getBoolean("success"));
        // The returned path must name a non-empty file on disk.
        assertTrue(new File(answer.getString("path")).length() > 0);

        // 下一步：视频验证 asks for the video check; camera and microphone allowed, the record screen opens
        String video = "{\"type\":4,\"key\":\"video\",\"title\":\"视频验证\",\"callback\":\"onVideo\"}";
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "anxins://getUserMedia?" + URLEncoder.encode(video, "UTF-8")));
        // The video step asks for its own permissions; they are granted whatever they are.
        asked = shadowOf(page).getLastRequestedPermission().requestedPermissions;
        shadowOf(app).grantPermissions(asked);
        page.onRequestPermissionsResult(shadowOf(page).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent record = shadowOf(page).getNextStartedActivity();
        assertEquals(RecordVideoActivity.class.getName(), record.getComponent().getClassName());
        RecordVideoActivity recorder = Robolectric.buildActivity(RecordVideoActivity.class, record).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("视频验证", ((TextView) recorder.findViewById(IdRes2.TITLE)).getText().toString());
        TextView control = recorder.findViewById(IdRes2.RECORD_BUTTON);
        control.performClick(); // start
        // The first tap starts recording and relabels the control.
        assertEquals("完成录制", control.getText().toString());
        control.performClick(); // finish
        assertTrue(recorder.isFinishing());
        // Finishing the recording calls the page's onVideo callback with success true.
        assertEquals("javascript:onVideo({\"success\":true})", shadowOf(web).getLastEvaluatedJavascript());
    }

    /** The photo step's own back button, before a shot, closes it and tells the page: no photo. */
    @Test
    public void backOnThePhotoStepLeavesItWithoutAPhoto() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> page = new CopyOnWriteArrayList<>();
        // Scripts go to this list instead of a web view, since this test builds the photo screen
        // alone.
        JsBridge.setJsCallback(page::add);
        Bundle data = new Bundle();
        // Type 0 with callback onPhoto, the same kind of request the page sends, but without a key
        // or title.
        data.putParcelable("data", new KhDataBean("{\"type\":0,\"upload\":true,\"callback\":\"onPhoto\"}", app));
        EssenceKhActivity shoot = Robolectric.buildActivity(EssenceKhActivity.class,
                new Intent(app, EssenceKhActivity.class).putExtras(data)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Tapped before any shot; the page then gets exactly one call, onPhoto with success true
        // and no path.
        shoot.findViewById(IdRes2.LEFT_BUTTON).performClick();
        assertTrue(shoot.isFinishing());
        assertEquals("[javascript:onPhoto({\"success\":true})]", page.toString());
    }

    /** The card's back shot with the camera, while the system made the screen anew: the photo shows on the back. */
    @Test
    public void cameraPhotoOfTheBackShowsOnTheScreenMadeAnew() throws Exception {
        SharePerfenceUtil.getInstance(RuntimeEnvironment.getApplication()); // bound at the older app's start
        org.robolectric.android.controller.ActivityController<IdCardVerifyActivity> opened =
                Robolectric.buildActivity(IdCardVerifyActivity.class).setup();
        IdCardVerifyActivity verify = opened.get();
        click(verify.findViewById(R.id.idcard_bg));
        ViewGroup sheet = (ViewGroup) ((DialogFragment) verify.getSupportFragmentManager()
                .findFragmentByTag("actionSheet")).getDialog().findViewById(android.R.id.content);
        ((ViewGroup) sheet.getChildAt(0)).getChildAt(0).performClick(); // 拍照
        ShadowActivity.IntentForResult shot = shadowOf(verify).getNextStartedActivityForResult();
        // The output URI's path is where the camera app writes; it must lie in the app's external
        // files directory.
        File photo = new File(((Uri) shot.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath());
        assertTrue(photo.getPath(), photo.getPath().startsWith(verify.getExternalFilesDir(null).getPath()));
        java.nio.file.Files.write(photo.toPath(), jpeg()); // the camera app saves its shot there
        // recreate() replaces the screen as a configuration change would; the result reaches the
        // new instance with null data, so it must find the file and the side it was for on its
        // own.
        IdCardVerifyActivity again = opened.recreate().get();
        shadowOf(again).callOnActivityResult(shot.requestCode, Activity.RESULT_OK, null);
        waitFor(() -> ((ImageView) again.findViewById(R.id.idcard_bg)).getDrawable() != null);
        // Only the back side shows; the front stays empty.
        assertEquals(null, ((ImageView) again.findViewById(R.id.idcard_front)).getDrawable());
        again.finish();
        // Finishing and destroying the screen is expected to delete the photo file.
        opened.pause().stop().destroy();
        assertFalse(photo.exists()); // the card's photo leaves with the screen
    }

    /**
     * Encodes a 640x480 bitmap as JPEG at quality 90 into a new array on each call.
     */
    private static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** A tap, after the screen's guard against double taps (800 ms) has passed. */
    private static void click(View view) throws InterruptedException {
        // 850 ms is just over the 800 ms guard, so every tap counts even when taps follow each
        // other.
        Thread.sleep(850);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 250 times at 20 ms, about 5 seconds, idling the main looper each round; the
        // final assert fails if the condition never held.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
