/*
 * Tests watch-list sync against a local TafServer started once for the class. The first test saves
 * a signed-in user and adds a stock. It runs the sync service the engine starts, then reads the
 * list back from the server with a GetMyStock request. The second test signs in through UserApi
 * and waits until the local pending list equals the user's list in the data file. After each test,
 * the stored user, the provider's init flag and the engine singleton are reset.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.velrodor.common.AppConfig;
import com.velrodor.sdk.user.internal.UPOptionalSyncService;
import com.velrodor.sdk.user.internal.UPUserProvider;
import com.velrodor.taf.protocol.PStock.GPSReq;
import com.velrodor.taf.protocol.PStock.MyStock;
import com.velrodor.taf.protocol.PStock.StockProtocolFactory;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import app.account2.OptionalStock;
import app.account2.RightsInfo;
import app.config3.OptionalDataHelper;
import app.env.TafSession;
import app.localdb.LocalDataStore;
import crypto.KeyedEncryptor;
import server.ServerData;
import server.TafServer;

import java.util.ArrayList;
import java.util.List;

/**
 * The watch-list sync: a stock a signed-in user adds is stored, and the sync service
 * the engine starts uploads it to the watch-list server with its set code; a sign-in brings the
 * user's list on the server down to the watch-list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WatchListSyncTest {
    private static TafServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Each test points its TAF session at server.httpAddress().
        server = TafServer.start(0, 0, 0);
    }

    @AfterClass
    public static void stopServer() {
        TafServer.stop();
    }

    @After
    public void signOut() throws Exception {
        // The user is cleared before the flag is reset, so the provider's next setup finds no
        // stored user.
        LocalDataStore.getInstance(RuntimeEnvironment.getApplication()).clearUser();
        reloadUserProvider();
        // the watch-list engine is a process singleton: the next test starts without it
        ReflectionHelpers.setStaticField(OptionalDataHelper.class, "instance", null);
    }

    /** The user provider keeps its account manager for the process: the next call loads the stored user. */
    private static void reloadUserProvider() throws Exception {
        java.lang.reflect.Field initialized = UPUserProvider.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
    }

    @Test
    public void addedStockReachesTheServerWithItsSetCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Points this test's TAF calls at the local server.
        TafSession.setSpecifiedWupAddress(app, server.httpAddress());
        reloadUserProvider();
        RightsInfo user = new RightsInfo();
        user.userId = "10002";
        user.sessionKey = "10002";
        // The user must be saved, and OptUidHelper must report the same id, before the stock is
        // added.
        assertTrue(LocalDataStore.getInstance(app).saveUser(user));
        assertEquals("10002", OptUidHelper.getUid(app));

        OptionalDataHelper engine = new OptionalDataHelper(app);
        final int[] result = {Integer.MIN_VALUE};
        engine.addNamedItemDefault(1, "600519", "Stock A", new MergeResultCallback() {
            @Override
            public void onResult(int code) {
                result[0] = code;
            }
        });
        Intent sync = null;
        // Each pass idles the main looper and takes the next service started on the application.
        // It stops at the first one or after about five seconds.
        for (int i = 0; i < 500 && sync == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            sync = shadowOf(app).getNextStartedService();
        }
        assertEquals(0, result[0]);
        assertNotNull(sync);
        assertEquals(UPOptionalSyncService.class.getName(), sync.getComponent().getClassName());

        // Nothing runs a started service on its own here, so the test creates and starts the sync
        // service through Robolectric.
        Robolectric.buildService(UPOptionalSyncService.class, sync).create().startCommand(0, 1);
        // The upload counts as done once this user's unsynced rows are gone.
        for (int i = 0; i < 500 && !LocalDataStore.getInstance(app).getUnsyncedOptionals("10002").isEmpty(); i++) {
            Thread.sleep(10);
        }
        assertTrue(LocalDataStore.getInstance(app).getUnsyncedOptionals("10002").isEmpty());

        // The request token is the user id and the current time in milliseconds, joined by "|" and
        // encrypted with a KeyedEncryptor.
        String token = new KeyedEncryptor("PSTOCK_KEY_PLACEHOLDER").encrypt("10002|" + System.currentTimeMillis());
        // The list is read back from the server, not from local storage, so the test checks what
        // was uploaded.
        MyStock[] rows = new StockProtocolFactory(app, "pstockETag")
                .createGetMyStockTask(new GPSReq(token, true, "", "", "")).execute().result.rsp.items;
        MyStock uploaded = null;
        // Keeps the last matching row; its market must be 1, as set on add.
        for (MyStock row : rows) {
            if ("600519".equals(row.scode)) {
                uploaded = row;
            }
        }
        assertNotNull(uploaded);
        assertEquals(1, uploaded.marketid);
        assertEquals(1, uploaded.status);
    }

    @Test
    public void signInBringsTheUsersCloudListDown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TafSession.setSpecifiedWupAddress(app, server.httpAddress());
        reloadUserProvider();
        // the engine listens for the sign-in and starts the sync service, which asks for the user's list
        ReflectionHelpers.setStaticField(OptionalDataHelper.class, "instance", null);
        // Called after the singleton is cleared and before sign-in, so an engine is there to hear
        // the sign-in.
        AccountApi.getPendingList(app);
        Robolectric.setupContentProvider(UPUserProvider.class);
        UserApi.setMode(app, AppConfig.getAppId(app));
        // The login callback is ignored; the test waits for the started sync service instead.
        UserApi.loginWithOtp(app, "13800000001", "123456", r -> { });
        Intent sync = null;
        for (int i = 0; i < 500 && sync == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            sync = shadowOf(app).getNextStartedService();
        }
        assertNotNull(sync);
        Robolectric.buildService(UPOptionalSyncService.class, sync).create().startCommand(0, 1);

        List<String> cloud = ServerData.load("/server/data.json").user("13800000001").stocks;
        List<String> local = new ArrayList<>();
        // Each pass rebuilds the local list as "market:code" strings and treats a null list as
        // empty. It matches the cloud list only when the entries and their order agree.
        for (int i = 0; i < 500 && !local.equals(cloud); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            local.clear();
            for (OptionalStock s : AccountApi.getPendingList(app) != null ? AccountApi.getPendingList(app) : new ArrayList<OptionalStock>()) {
                local.add(s.market + ":" + s.code);
            }
        }
        assertEquals(cloud, local);
    }
}
