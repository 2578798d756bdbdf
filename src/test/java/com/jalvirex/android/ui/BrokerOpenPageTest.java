package com.jalvirex.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import com.android.thinkive.framework.JalvirexInitializer;
import com.jalvirex.mobile.account.activitys.FaceVerifyActivity;
import com.jalvirex.fxc.open.base.widget.OpenPhotoView;
import com.jalvirex.mobile.account.activitys.OneWayVideoActivity;
import com.jalvirex.mobile.account.idscaner.activity.IdentityPhotoActivityTest;
import com.jalvirex.mobile.accountdyqh.R;
import com.velrodor.trade.BrokerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.ReplacementHttpServer;

/**
 * From the trade tab: a broker's trade/open route opens the opening screen on the broker's
 * page of the replacement server (here as its form is filled: name and ID number); the page's
 * buttons, sent as the page sends them (messageManager.sendMessage), start the ID scan, the face
 * photo and the one-way video; the face photo taken is uploaded to the broker's server and passes, and
 * its 录制视频 opens the one-way video with the words the page gives to read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = IdentityPhotoActivityTest.PhotoCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrokerOpenPageTest {

    @Test
    public void openPageAsksForTheScanPhotoAndVideoSteps() throws Exception {
        ReplacementHttpServer.start();
        Application app = RuntimeEnvironment.getApplication();
        JalvirexInitializer.getInstance().initialze(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        String page = "http://" + System.getProperty(ReplacementHttpServer.HOST_SETTING) + "/broker/b1/open.html?name="
                + URLEncoder.encode("演示用户", "UTF-8") + "&idno=110101199001011234";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(BrokerManager.openBrokerPage(host, "open",
                Uri.parse("velrodor://trade/open?broker=" + Uri.encode("示例证券") + "&url=" + Uri.encode(page))));
        ActivityController<OpenMainActivity> open = Robolectric.buildActivity(OpenMainActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        shadowOf(app).checkActivities(true);

        // the page the web view loads, as the server serves it, and its buttons' messages
        String loaded = shadowOf(open.get().openWebFragment.getWebView()).getLastLoadedUrl();
        HttpURLConnection connection = (HttpURLConnection) new URL(loaded).openConnection();
        String html;
        try (InputStream in = connection.getInputStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Object bridge = shadowOf(open.get().openWebFragment.getWebView()).getJavascriptInterface("messageManager");
        Method send = bridge.getClass().getMethod("sendMessage", String.class);
        send.setAccessible(true);
        List<String> started = new ArrayList<>();
        List<Intent> intents = new ArrayList<>();
        Matcher button = Pattern.compile("data-msg='([^']*)'").matcher(html);
        while (button.find()) {
            String msg = button.group(1).replace("&#39;", "'").replace("&quot;", "\"").replace("&lt;", "<").replace("&amp;", "&");
            send.invoke(bridge, msg);
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(open.get()).getNextStartedActivity();
            intents.add(next);
            started.add(next == null ? null : next.getComponent().getClassName());
        }
        assertEquals(List.of(TKIDScannerMainActivity3.class.getName(), FaceVerifyActivity.class.getName(),
                OneWayVideoActivity.class.getName()), started);
        open.pause().stop().destroy();

        // the face photo goes to the broker's upload, which keeps it and passes its check: the screen offers the video
        FaceVerifyActivity face = Robolectric.buildActivity(FaceVerifyActivity.class, intents.get(1)).setup().get();
        OpenPhotoView preview = face.findViewById(R.id.fxc_kh_face_verify_sv);
        preview.surfaceCreated(preview.getHolder());
        face.findViewById(R.id.fxc_kh_face_verify_take_photo).performClick();
        ShadowLooper.idleMainLooper();
        face.findViewById(R.id.fxc_kh_face_verify_submit_photo).performClick();
        for (int i = 0; i < 250 && (face.findViewById(R.id.fxc_kh_face_result_record) == null
                || face.findViewById(R.id.fxc_kh_face_result_record).getVisibility() != View.VISIBLE); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, face.findViewById(R.id.fxc_kh_face_result_record).getVisibility());

        // 录制视频 opens the one-way video with the face message, which carries the recording times
        face.findViewById(R.id.fxc_kh_face_result_record).performClick();
        OneWayVideoActivity video = Robolectric.buildActivity(OneWayVideoActivity.class,
                shadowOf(face).getNextStartedActivity()).setup().get();
        assertEquals("录制", ((Button) video.findViewById(R.id.fxc_kh_single_video_record)).getText().toString());
        assertEquals("请朗读：本人自愿在示例证券开立证券账户，已知晓证券投资风险。",
                ((android.widget.TextView) video.findViewById(R.id.fxc_kh_single_video_notice_text)).getText().toString());
    }
}
