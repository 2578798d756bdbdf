package com.velrodor.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.push.PushMessageService;
import com.velrodor.taf.push.model.TAFPushCmdMsg;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The video-service room opened from its link (a cs_live push) shows the order it was bought with (number,
 * product, price) while it connects; a link without the room's sign-in closes at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UPLiveActivityTest {

    /** The room's link comes in a cs_live push while the app is in front, which opens it at once. */
    private static Intent open(JSONObject param) {
        // appendQueryParameter URL-encodes the JSON text into the param query parameter.
        Uri uri = Uri.parse("velrodor://live").buildUpon().appendQueryParameter("param", param.toString()).build();
        TAFPushCmdMsg push = new TAFPushCmdMsg();
        push.cmd = "cs_live";
        push.data = uri.toString().getBytes(StandardCharsets.UTF_8);
        // A freshly created service receives the one push; the activity it starts is recorded on
        // the application's shadow, not launched.
        Robolectric.buildService(PushMessageService.class).create().get().onReceiveCmdMsg(Collections.singletonList(push));
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedActivity();
        // Resolving through the package manager checks that the intent reaches UPLiveActivity,
        // whether it names its target directly or through a filter.
        assertEquals(UPLiveActivity.class.getName(), app.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        return started;
    }

    @Test
    public void showsTheOrderOfTheRoom() throws Exception {
        JSONObject p = new JSONObject();
        p.put("sRoomId", 2001).put("sCsId", "cs1").put("sUser", "u1").put("sSig", "sig");
        // iEndTime is 86400 seconds after iStartTime, one day of term.
        p.put("sOrderId", "A1001").put("sProductName", "一对一诊股").put("sPrice", "99").put("iStartTime", 1450000000).put("iEndTime", 1450086400);
        UPLiveActivity activity = Robolectric.buildActivity(UPLiveActivity.class, open(p)).setup().get();

        assertFalse(activity.isFinishing());
        assertEquals("订单号：A1001", ((TextView) activity.findViewById(R.id.order_id)).getText().toString());
        assertEquals("一对一诊股", ((TextView) activity.findViewById(R.id.order_name)).getText().toString());
        assertEquals("价格：99元", ((TextView) activity.findViewById(R.id.order_price)).getText().toString());
    }

    /** An order of 182 days shows its term as half a year. */
    @Test
    public void showsAHalfYearTerm() throws Exception {
        JSONObject p = new JSONObject();
        p.put("sRoomId", 2001).put("sCsId", "cs1").put("sUser", "u1").put("sSig", "sig");
        // The end lies 182 days of 86400 seconds, 15724800 seconds, after the start.
        p.put("sOrderId", "A1002").put("sProductName", "一对一诊股").put("sPrice", "99").put("iStartTime", 1450000000).put("iEndTime", 1450000000 + 182 * 86400);
        UPLiveActivity activity = Robolectric.buildActivity(UPLiveActivity.class, open(p)).setup().get();

        assertEquals("有效期：半年", ((TextView) activity.findViewById(R.id.order_limit)).getText().toString());
    }

    @Test
    public void linkWithoutSignInCloses() throws Exception {
        JSONObject p = new JSONObject();
        p.put("sRoomId", 2001).put("sCsId", "cs1").put("sUser", "u1");
        // Only create() runs, as the page is expected to finish there when sSig is missing.
        UPLiveActivity activity = Robolectric.buildActivity(UPLiveActivity.class, open(p)).create().get();
        assertTrue(activity.isFinishing());
    }
}
