/*
 * Drives the opening page's video, face, callback and position messages through MessageManager
 * from a Robolectric FragmentActivity. For each message it checks the error_no that sendMessage
 * returns at once, and also what reaches the page afterwards. setUp initialises the framework,
 * grants camera, audio and location permissions, and registers a module under
 * OpenModuleNames.TARGET_MODULE that collects every message sent back into toPage. Tests send
 * through send, which idles the main looper after the call. Replies are produced by giving a
 * result to the started activity or a simulated fix to the shadow LocationManager, then idling the
 * looper again before reading toPage.
 */
package com.jalvirex.account.v4.android.message.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.util.Base64;

import androidx.fragment.app.FragmentActivity;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.MessageManager;
import com.android.thinkive.framework.module.IModule;
import com.android.thinkive.framework.module.ModuleManager;
import com.android.thinkive.framework.module.ModuleMessage;
import com.android.thinkive.framework.util.PreferencesUtil;
import com.jalvirex.fxc.open.base.CallbackActivity;
import com.jalvirex.fxc.open.base.common.OpenModuleNames;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Video and face steps as the opening page asks for them: 60005 opens the video-witness queue
 * with the page's fields, 60007 opens face liveness and its photo comes back as 60055, a screen
 * started for a callback (60057) answers as 60058, 60010 sends the position as 60056 and, after a
 * refusal, is not asked again within the window.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoAndFaceMessagesFromPageTest {

    /**
     * setUp initialises the framework on this application and grants permissions on its shadow;
     * the face test also writes its photo into its cache directory.
     */
    private Application app;
    /**
     * Host activity given to MessageManager.getInstance; started activities are read from its
     * shadow, and results are delivered through that shadow.
     */
    private FragmentActivity page;
    /**
     * Holds the messages routed to the target module, in arrival order; JUnit builds a new
     * instance for each test, so index 0 is always the first reply of the current test.
     */
    private final List<AppMessage> toPage = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Runs before every test so MessageManager and ModuleManager are used only after the
        // framework has been initialised on this test's application.
        JalvirexInitializer.getInstance().initialze(app);
        // Granted up front so the asks are answered with 1; the position test later revokes fine
        // location to reach the refusal answer.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ModuleManager.getInstance().registerModule(new IModule() {
            @Override
            public String onMessageReceive(AppMessage appMessage) {
                toPage.add(appMessage);
                return null;
            }

            @Override
            public void onModuleMessage(ModuleMessage moduleMessage) {
            }
        }, OpenModuleNames.TARGET_MODULE);
    }

    /**
     * Returns the error_no parsed from the JSON string that sendMessage answers synchronously: 1
     * for the accepted asks here, and a negative code for refusals.
     */
    private int send(int msgNo, JSONObject content) throws Exception {
        int errorNo = new JSONObject(MessageManager.getInstance(page).sendMessage(new AppMessage(msgNo, content))).getInt("error_no");
        // Idles the main looper so any work the handler posted there has run before the caller
        // looks at started activities or toPage.
        ShadowLooper.idleMainLooper();
        return errorNo;
    }

    @Test
    public void witnessQueueOpensWithThePagesFields() throws Exception {
        // The empty field is sent on purpose: the params map checked below must drop it while
        // keeping userName.
        assertEquals(1, send(60005, new JSONObject().put("userName", "张三").put("url", "http://127.0.0.1:1/video").put("empty", "")));
        Intent queue = shadowOf(page).getNextStartedActivity();
        assertEquals("com.jalvirex.fxc.tchat.video.queue.TChatQueueWitnessActivity", queue.getComponent().getClassName());
        // The page's fields arrive as one serializable HashMap under intent_all_params rather than
        // as separate extras.
        HashMap<?, ?> params = (HashMap<?, ?>) queue.getSerializableExtra("intent_all_params");
        assertEquals("张三", params.get("userName"));
        assertFalse(params.containsKey("empty"));
    }

    @Test
    public void faceLivenessPhotoGoesBackToThePage() throws Exception {
        assertEquals(1, send(60007, new JSONObject().put("videoWidth", 320)));
        Intent face = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals("com.jalvirex.faceliveness.FaceLivenessActivity", face.getComponent().getClassName());
        assertEquals(320, face.getIntExtra("videoWidth", 0));
        // a second ask at once is only acknowledged
        assertEquals(1, send(60007, new JSONObject()));
        // getNextStartedActivityForResult removes what it returns, so null means the second 60007
        // started nothing after the first start was taken above.
        assertEquals(null, shadowOf(page).getNextStartedActivityForResult());

        // Four known bytes, including 0xff to cover a byte above 127, are written as the file the
        // face screen reports under faceImage; the expected Base64 below is built from the same
        // bytes.
        File photo = new File(app.getCacheDir(), "face.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        out.write(new byte[]{1, 2, 3, (byte) 0xff});
        out.close();
        // Delivers RESULT_OK to the request that the first 60007 started, with the photo's path as
        // the result.
        shadowOf(page).receiveResult(face, Activity.RESULT_OK, new Intent().putExtra("faceImage", photo.getPath()));
        ShadowLooper.idleMainLooper();
        // Exactly one message arrives, so the second 60007 produced no reply of its own.
        assertEquals(1, toPage.size());
        assertEquals(60055, toPage.get(0).getMsgId());
        JSONObject result = toPage.get(0).getContent();
        // The reply's error_no is the string "0", unlike the int 1 that send returns.
        assertEquals("0", result.getString("error_no"));
        // NO_WRAP gives Base64 with no line breaks: bytes 1, 2, 3, 0xff encode as "AQID/w==", so
        // the expected value is "data:image/jpg;base64,AQID/w==".
        assertEquals("data:image/jpg;base64," + Base64.encodeToString(new byte[]{1, 2, 3, (byte) 0xff}, Base64.NO_WRAP), result.getString("base64"));
    }

    @Test
    public void screenStartedForACallbackAnswersUnderItsNumber() throws Exception {
        assertEquals(1, send(60057, new JSONObject().put("url", "http://127.0.0.1:1/up")));
        Intent record = shadowOf(page).getNextStartedActivityForResult().intent;
        // The screen's answer is a JSON string under CallbackActivity.EXTRA_RESULT; its fields
        // reach the page as they are, which videoId "v1" shows.
        shadowOf(page).receiveResult(record, Activity.RESULT_OK,
                new Intent().putExtra(CallbackActivity.EXTRA_RESULT, "{\"error_no\":\"0\",\"videoId\":\"v1\"}"));
        ShadowLooper.idleMainLooper();
        // The answer arrives under 60058, not under 60057, the number that asked for it.
        assertEquals(60058, toPage.get(0).getMsgId());
        assertEquals("v1", toPage.get(0).getContent().getString("videoId"));
    }

    @Test
    public void positionGoesToThePageAndARefusalIsNotAskedAgainSoon() throws Exception {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Enables GPS on the shadow LocationManager so the request can be answered by the fix
        // simulated below.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertEquals(1, send(60010, new JSONObject()));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(121.5);
        fix.setLatitude(31.25);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        ShadowLooper.idleMainLooper();
        assertEquals(60056, toPage.get(0).getMsgId());
        // Coordinates come back as strings: longitude 121.5 as "121.5" under lon, and latitude
        // 31.25 as "31.25" under lat.
        assertEquals("121.5", toPage.get(0).getContent().getString("lon"));
        assertEquals("31.25", toPage.get(0).getContent().getString("lat"));

        // Stores a last request time one hour back (3600000 ms before now) under
        // TKOpenLastLocationRequest, then revokes fine location; with both in place, the asks
        // below expect -6001002.
        PreferencesUtil.putLong(app, "TKOpenLastLocationRequest", System.currentTimeMillis() - 3600000L);
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals(-6001002, send(60010, new JSONObject()));
        // A lastLocationTime of 2 in the ask leaves the answer at -6001002.
        assertEquals(-6001002, send(60010, new JSONObject().put("lastLocationTime", 2)));
        // Only forceRequest "1" turns the answer back to 1, while fine location is still denied.
        assertTrue(send(60010, new JSONObject().put("forceRequest", "1")) == 1);
    }
}
