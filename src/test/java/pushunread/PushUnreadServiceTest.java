/*
 * Syncs two pushed messages for uid u1 into the message provider twice, then queries the
 * provider's messages table for that uid. Only the message marked for the message center is
 * stored, the second sync adds no duplicate row, and the stored row's read column is 0. The
 * provider is created under the package's .TAFMessageProvider authority first, because the query
 * uses that authority.
 */
package pushunread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;

import com.velrodor.taf.message.TAFMessageProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import app.callback.ListCallback;
import app.pushmessage.PushMessage;

/**
 * Pushed messages for the message center become unread rows of the message provider; others are
 * left out, and a message pushed twice is stored once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushUnreadServiceTest {

    private static PushMessage message(int id, String title, boolean inMessageCenter) {
        PushMessage m = new PushMessage();
        m.msgId = id;
        m.title = title;
        m.inMessageCenter = inMessageCenter;
        return m;
    }

    @Test
    public void messageCenterPushesBecomeUnreadRows() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildContentProvider(TAFMessageProvider.class).create(app.getPackageName() + ".TAFMessageProvider");
        // A one-element array lets the anonymous callback record the success flag of the latest
        // completion.
        final boolean[] done = new boolean[1];
        ListCallback<Void> callback = new ListCallback<Void>() {
            @Override
            public void onComplete(boolean success, List<Void> data) {
                done[0] = success;
            }
        };
        List<PushMessage> pushed = Arrays.asList(message(1, "A", true), message(2, "B", false));
        PushUnreadService.syncByPush(app, "u1", 0, pushed, callback);
        // The same list is synced again; message 1 already exists, so no second row should be
        // added.
        PushUnreadService.syncByPush(app, "u1", 0, pushed, callback);
        // Checked right after the calls, so the callback must have run by the time syncByPush
        // returns.
        assertTrue(done[0]);

        Uri uri = Uri.parse("content://" + app.getPackageName() + ".TAFMessageProvider/messages");
        Cursor cursor = app.getContentResolver().query(uri, new String[]{"id", "title", "read"}, "uid=?", new String[]{"u1"}, null);
        // One row: message 2 has inMessageCenter false, and message 1 is stored only once.
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals(1, cursor.getInt(0));
        assertEquals("A", cursor.getString(1));
        // A read value of 0 marks the row as unread.
        assertEquals(0, cursor.getInt(2));
        cursor.close();
    }
}
