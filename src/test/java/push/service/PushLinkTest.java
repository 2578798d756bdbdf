/*
 * Checks the push link inside one Robolectric app. PushIntents.setUid starts the push service with
 * a set-uid intent, and running that intent through TAFPushService ends with the uid stored in the
 * register file. A PushMsgService given a push-data intent that holds the same message twice
 * starts one work intent for the app's push service. Both links finish on other threads, so
 * await() polls until a value appears. Process-wide statics are cleared first so that they are not
 * left over from another test's application.
 */
package push.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Parcelable;

import com.velrodor.taf.protocol.Push.NotifyMsg;
import com.velrodor.taf.protocol.Push.PushData;
import com.velrodor.taf.push.TAFPushService;
import com.velrodor.taf.push.TAFPushServiceUser;
import com.velrodor.taf.push.internal.model.RegisterInfo;
import com.velrodor.taf.push.model.TAFPushNotifyMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;

import app.push.AppPushProvider;
import app.push.PushIntents;
import app.push2.JceFileStore;

/**
 * The push link as the app runs it: a uid set through PushIntents reaches the push service and is
 * stored for registering; a notification the server pushes is parsed once and handed, through the
 * app's push provider, to the app's push service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushLinkTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Polls up to 100 times, 50 ms apart, so for about five seconds, returning the first non-null
     * value or null if none arrives.
     */
    private static <T> T await(java.util.concurrent.Callable<T> probe) throws Exception {
        for (int i = 0; i < 100; i++) {
            T value = probe.call();
            if (value != null) return value;
            Thread.sleep(50);
        }
        return null;
    }

    /** The push services and the provider's handler are process statics, made for the first app. */
    private static void resetStatic(Class<?> type, String name) throws Exception {
        // Reflection reaches the private static field and sets it to null, which drops any value
        // made for an earlier application.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    @Test
    public void uidSetThroughPushIntentsIsStoredByTheService() throws Exception {
        // Cleared so that setUid reaches services built for this application.
        resetStatic(PushServiceManager.class, "services");
        PushIntents.setUid(app, "u42");
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(TAFPushService.class.getName(), started.getComponent().getClassName());
        assertEquals("com.velrodor.taf.push.android.ACTION_SET_UID", started.getAction());

        // Creating the service and giving it the start command makes it handle the set-uid action.
        Robolectric.buildService(TAFPushService.class, started).create().startCommand(0, 1);

        // Reads the same file name the service writes; the uid may be written after startCommand
        // returns, hence the polling.
        final JceFileStore<RegisterInfo> store = new JceFileStore<>(app, "register_info_v3.dat");
        String uid = await(() -> {
            RegisterInfo info = store.read(new RegisterInfo());
            // Returns null until the stored info carries u42 at index 0, which keeps await
            // polling.
            return info != null && "u42".equals(info.getUid(0)) ? info.getUid(0) : null;
        });
        assertEquals("u42", uid);
    }

    @Test
    public void pushedNotificationReachesTheAppPushServiceOnce() throws Exception {
        resetStatic(app.push.PushProvider.class, "handler");
        // Created under the package's .TAFPushServiceUser authority, the name the app's push path
        // uses to reach the app.
        Robolectric.buildContentProvider(AppPushProvider.class).create(app.getPackageName() + ".TAFPushServiceUser");
        NotifyMsg notify = new NotifyMsg();
        notify.sTitle = "Alarm";
        notify.sContent = "600000 reached 10.00";
        notify.bShow = true;
        // sExt is JSON whose type, stype, url and st fields are meant to end up on the notify
        // message; type and url are checked below.
        notify.sExt = "{\"type\":11,\"stype\":\"1\",\"url\":\"https://h5.example/a\",\"st\":100}";
        PushData data = new PushData();
        data.iMsgId = 7;
        data.cMsgType = 1;
        // The notification travels serialized inside PushData.vData and is parsed again when it is
        // received.
        data.vData = notify.toByteArray();
        Intent intent = new Intent("com.velrodor.taf.push.android.ACTION_PUSH_DATA");
        intent.putExtra("EXTRA_UID", "u1");
        intent.putExtra("EXTRA_TYPE", 0);
        // The same PushData appears twice with id 7, yet only one message must reach the app.
        intent.putExtra("EXTRA_DATA", new PushData[]{data, data});

        PushMsgService service = new PushMsgService(app);
        service.registerSystemActions();
        service.handleIntent(intent);

        // The work intent is started asynchronously, so await polls until it appears.
        Intent work = await(() -> shadowOf(app).getNextStartedService());
        assertNotNull(work);
        assertEquals(TAFPushServiceUser.ACTION_PUSH_MSG, work.getAction());
        assertEquals("com.velrodor.push.PushMessageService", work.getComponent().getClassName());
        ArrayList<Parcelable> list = work.getParcelableArrayListExtra("EXTRA_DATA");
        // One entry despite the two copies.
        assertEquals(1, list.size());
        TAFPushNotifyMsg msg = (TAFPushNotifyMsg) list.get(0);
        assertEquals(7, msg.id);
        assertEquals("Alarm", msg.title);
        assertEquals(11, msg.type);
        assertEquals("https://h5.example/a", msg.url);
    }
}
