package com.velrodor.smartrobot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Links the robot's page opens are routed: app links go out as scene broadcasts at once, page
 * links stay in the page unless the page hands them on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmartRobotRoutingTest {

    @Test
    public void appLinksBecomeSceneBroadcastsPageLinksStay() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(SmartRobotRouter.tryHandleScheme(app, "velrodor://market/stock?code=600000"));
        assertTrue(SmartRobotRouter.tryHandleScheme(app, "openurl://fun=BKLB&id=1"));
        assertFalse(SmartRobotRouter.tryHandleScheme(app, "https://diagnosis.robot.example"));
        assertFalse(SmartRobotRouter.tryHandleScheme(app, null));

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(2, sent.size());
        assertEquals("com.velrodor.android.smartbot.OPEN_SCENE_ACTION", sent.get(0).getAction());
        assertEquals(app.getPackageName(), sent.get(0).getPackage());
        assertEquals("velrodor://market/stock?code=600000", sent.get(0).getStringExtra("url"));
        assertEquals("openurl://fun=BKLB&id=1", sent.get(1).getStringExtra("url"));

        // A page link handed on by the page goes out once; an app link is not sent twice.
        SmartRobotRouter.openUrlOrFallback(app, "https://diagnosis.robot.example");
        SmartRobotRouter.openUrlOrFallback(app, "iwin://hq?code=1");
        SmartRobotRouter.openUrlOrFallback(app, "");
        sent = shadowOf(app).getBroadcastIntents();
        assertEquals(4, sent.size());
        assertEquals("https://diagnosis.robot.example", sent.get(2).getStringExtra("url"));
        assertEquals("iwin://hq?code=1", sent.get(3).getStringExtra("url"));
    }
}
