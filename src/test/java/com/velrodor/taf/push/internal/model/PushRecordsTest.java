/*
 * Checks two records kept by the push services. The heartbeat record keeps user ids by slot,
 * feedback ids and clicked ids through a JceFileStore write and read, and turns them into
 * FeedBackInfo entries. The seen-message record reports duplicates and evicts its oldest ids
 * beyond MAX_COUNT.
 */
package com.velrodor.taf.push.internal.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.velrodor.taf.protocol.Push.FeedBackInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import app.push2.JceFileStore;

/**
 * The records the push services keep between runs: what the heartbeat owes the server survives a
 * store round trip and turns into feedback entries, and the seen-message ids keep only the newest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushRecordsTest {

    @Test
    public void heartbeatRecordRoundTripsAndReportsWhatItOwes() {
        HeartbeatInfo info = new HeartbeatInfo();
        info.setUid("u1", 0);
        info.setUid("f1", 1);
        // Adding the same feedback id twice must give a single entry; the size of 2 below is that
        // one entry plus the clicked one.
        info.addFeedbackId(5);
        info.addFeedbackId(5);
        info.addClickedId(99L, 7);
        // Runs against Robolectric's application context, so the file lands in the test sandbox.
        JceFileStore<HeartbeatInfo> store = new JceFileStore<>(RuntimeEnvironment.getApplication(), "heartbeat_test.dat");
        store.write(info);

        // read fills the instance passed in rather than creating one.
        HeartbeatInfo read = store.read(new HeartbeatInfo());
        assertEquals("u1", read.getUid(0));
        assertEquals("f1", read.getUid(1));
        List<FeedBackInfo> feedback = read.toFeedbackList("app");
        assertEquals(2, feedback.size());
        assertEquals(5, feedback.get(0).iMsgId);
        // Plain feedback entries carry type 0 and come before clicked entries, which carry type 1
        // and the clicked pair's long id.
        assertEquals(0, feedback.get(0).cType);
        assertEquals(99L, feedback.get(1).lMCMsgId);
        assertEquals(7, feedback.get(1).iMsgId);
        assertEquals(1, feedback.get(1).cType);
        assertEquals("app", feedback.get(1).sAppId);
        // After clearing, the list is empty, so an acknowledged record does not report the same
        // ids again.
        read.clearFeedbackList();
        assertTrue(read.toFeedbackList("app").isEmpty());
    }

    @Test
    public void seenMessagesKeepTheNewestIds() {
        PushMsgInfo info = new PushMsgInfo();
        // checkExistsOrAdd returns false for a new id and records it, and true once the id is
        // already present.
        assertFalse(info.checkExistsOrAdd(1));
        assertTrue(info.checkExistsOrAdd(1));
        // Adds ids 2 through MAX_COUNT + 10, so the record holds more ids than MAX_COUNT allows.
        for (int id = 2; id <= PushMsgInfo.MAX_COUNT + 10; id++) {
            info.checkExistsOrAdd(id);
        }
        // The first evict trims the overflow and reports true; the second finds nothing over the
        // limit and reports false.
        assertTrue(info.evict());
        assertFalse(info.evict());
        // Id 1 was the oldest and was evicted, so it counts as new again, while the newest id is
        // still held.
        assertFalse(info.checkExistsOrAdd(1));
        assertTrue(info.checkExistsOrAdd(PushMsgInfo.MAX_COUNT + 10));
    }
}
