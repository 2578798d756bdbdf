package com.velrodor.countevent.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.velrodor.countevent.service.CountEventService;
import com.velrodor.countevent.util.DeviceUuidFactory;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.trade.db.DBManager;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Statistics: recorded events wait in the CountEvent table; a failed upload drops only events
 * older than the timeout, a successful one the uploaded ids; the batch sent carries the events
 * and the device's stable id.
 */
@RunWith(RobolectricTestRunner.class)
public class CountEventTest {

    @Test
    public void eventsWaitAndAreSentWithTheDeviceId() throws Exception {
        DBManager db = DBManager.getDBManager(RuntimeEnvironment.getApplication());
        db.deleteCountEvent();
        db.getDb().execSQL("Insert Into CountEvent(action, time) VALUES(?,?)",
                new Object[] { "old", String.valueOf(System.currentTimeMillis() - 2L * 24 * 3600 * 1000) });
        db.addCountEvent("open_quote", "600000");
        db.addCountEvent("open_news");

        db.deleteCountEventOutTime(1000 * 60 * 60 * 24);
        Cursor c = db.getDb().rawQuery("select * from CountEvent order by id", new String[] {});
        ArrayList<Event> events = new ArrayList<Event>();
        String lastId = null;
        while (c.moveToNext()) {
            events.add(new Event(c.getString(1), "0", c.getString(3) == null ? "" : c.getString(3)));
            lastId = String.valueOf(c.getInt(0));
        }
        c.close();
        assertEquals(2, events.size());

        JSONObject sent = new JSONObject(new CountEvent(events).toString());
        assertEquals(2, sent.getJSONArray("alist").length());
        assertEquals(DeviceUuidFactory.getDeviceUUID(), sent.getString("uuid"));
        assertTrue(sent.getString("alist").contains("open_quote"));

        db.deleteCountEvent(lastId);
        assertEquals(0, left(db));
    }

    /** The upload is read and acknowledged by the replacement server (app/mcrypt/logger/), so the events sent leave the table. */
    @Test
    public void uploadedEventsLeaveTheTable() throws Exception {
        server.ReplacementHttpServer.start();
        DBManager db = DBManager.getDBManager(RuntimeEnvironment.getApplication());
        db.deleteCountEvent();
        db.addCountEvent("open_news");
        // uploaded just now: the service's timer waits its period, the upload below is the only one
        SharePerfenceUtil.getInstance(RuntimeEnvironment.getApplication()).setLongValue("EventUpTime", System.currentTimeMillis());
        Robolectric.buildService(CountEventService.class).create().get().uploadEvent();
        assertEquals(0, left(db));
    }

    private static int left(DBManager db) {
        Cursor left = db.getDb().rawQuery("select count(*) from CountEvent", new String[] {});
        left.moveToFirst();
        int count = left.getInt(0);
        left.close();
        return count;
    }
}
