/*
 * Checks the message centre list against a local database. Columns saved through DBHelper for the
 * visitor's uid and for another uid are loaded, filtered and ordered by MessagCenterActivity. A
 * click on the first row must then start MessageSubActivity with that column's type.
 */
package com.velrodor.messagecenter.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.velrodor.R;
import com.velrodor.db.DBHelper;
import com.velrodor.messagecenter.entity.MessageEntity;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.module.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Message centre: a visitor sees the stored message columns of their uid newest first, without
 * the L2 column, and a column opens its message list.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagCenterActivityTest {

    /**
     * Builds a column whose title comes from its type; for example, type 2 gives "column 2". The
     * time is the value the list is expected to order by.
     */
    private static MessageEntity column(int type, String uid, long time) {
        MessageEntity e = new MessageEntity();
        e.setMessageType(type);
        e.setUid(uid);
        e.setMessageTitle("column " + type);
        e.setNewestMessageTime(time);
        return e;
    }

    /** The screen's HTTP requests go to this machine (a closed port), not to the hosts the code names. */
    @Before
    public void localHost() {
        System.setProperty("velrodor.http.host", "127.0.0.1:9");
    }

    @After
    public void clearHost() {
        // Cleared so that later tests in the same JVM do not inherit the local host.
        System.clearProperty("velrodor.http.host");
    }

    @Test
    public void visitorSeesTheirColumnsAndOpensOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        User visitor = new User();
        visitor.setIs_visitor(1);
        visitor.setUid("v1");
        PersonalCenterApp.setUSER(app, visitor);
        DBHelper db = DBHelper.getInstance(app);
        db.save(column(1, "v1", 100));
        db.save(column(8, "v1", 300));
        db.save(column(2, "v1", 200));
        // Of these four rows only types 2 and 1 should be listed: type 8 is left out and type 5
        // belongs to another uid. Since time 300 belongs to the dropped type 8, 200 (type 2) comes
        // before 100 (type 1).
        db.save(column(5, "someone", 400));

        MessagCenterActivity activity = Robolectric.buildActivity(MessagCenterActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.pull_list_view);
        // Loading is asynchronous, so each pass sleeps 20 ms and runs the main looper, for up to
        // 200 passes (about 4 s), until two rows appear.
        for (int i = 0; i < 200 && list.getAdapter().getCount() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(2, ((MessageEntity) list.getAdapter().getItem(0)).getMessageType());
        assertEquals(1, ((MessageEntity) list.getAdapter().getItem(1)).getMessageType());

        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Other activities may be started along the way, so intents are skipped until one targets
        // MessageSubActivity.
        while (next != null && !MessageSubActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(2, next.getIntExtra("messageType", 0));
    }
}
