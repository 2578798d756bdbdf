/*
 * Starts a TafServer and a ReplacementHttpServer once for the class, then asks UserService for
 * each user's module list against them. moduleIds points the session at the TAF server's HTTP
 * address before every call. It builds a RightsInfo from the user id, with a session key derived
 * from that id, and flattens the returned items to their module ids in order.
 */
package com.velrodor.sdk.user.internal;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.account.Result2;
import app.account2.Item;
import app.account2.RightsInfo;
import app.env.TafSession;
import server.ReplacementHttpServer;
import server.TafServer;

/**
 * Rights grid: the modules of the terminal config (replacement TAF server) are kept by the
 * order types the advisor permission check (replacement HTTP server) gives the user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RightsGridTest {
    private static TafServer taf;

    @BeforeClass
    public static void startServers() throws Exception {
        taf = TafServer.start(0, 0, 0);
        ReplacementHttpServer.start();
    }

    @AfterClass
    public static void stopServers() {
        TafServer.stop();
    }

    private static List<String> moduleIds(String userId) {
        Context context = RuntimeEnvironment.getApplication();
        // Set on every call, so each lookup goes to this class's server even if another test
        // changed the address.
        TafSession.setSpecifiedWupAddress(context, taf.httpAddress());
        RightsInfo user = new RightsInfo();
        user.userId = userId;
        user.sessionKey = "session-" + userId;
        Result2<List<Item>> result = new UserService(context).getModuleList(context, user);
        List<String> ids = new ArrayList<>();
        for (Item item : result.getData()) {
            ids.add(item.moduleId);
        }
        return ids;
    }

    @Test
    public void modulesFollowTheUsersOrders() {
        // user 10001 holds order types 1, 4 and 7; 10002 only 5
        assertEquals(java.util.Arrays.asList("", "10000", "40000", "70000"), moduleIds("10001"));
        assertEquals(java.util.Arrays.asList("", "50000"), moduleIds("10002"));
    }
}
