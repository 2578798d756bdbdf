/*
 * Writes a MessageType and a one-item list of MessageInfo into a Bundle, flattens the Bundle to a
 * Parcel, reads it back and compares every field set. A second test sorts MessageTypes by their
 * natural order and checks that the newest latestTime comes first.
 */
package messagemodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Message types and messages travel between the message provider and the screens in Bundles;
 * the provider sorts the type list before sending it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageParcelTest {

    @Test
    public void typeAndMessageKeepEveryFieldThroughABundle() {
        MessageType type = new MessageType();
        type.type = 2;
        type.subType = "stock_alarm";
        type.name = "股价提醒";
        type.unreadCount = 5;
        type.latestTime = 1700000000000L;
        type.priority = "9";
        MessageInfo info = new MessageInfo();
        info.messageId = 42;
        info.title = "平安银行";
        info.save = true;
        info.sendTime = 1700000000123L;
        ArrayList<MessageInfo> list = new ArrayList<>();
        list.add(info);

        Bundle bundle = new Bundle();
        bundle.putParcelable("type", type);
        bundle.putParcelableArrayList("messageList", list);
        Parcel parcel = Parcel.obtain();
        // Flattening the whole Bundle runs each object's writeToParcel, and reading it back runs
        // each CREATOR, which the field checks below rely on.
        bundle.writeToParcel(parcel, 0);
        // Rewound to the start before the Bundle is read back.
        parcel.setDataPosition(0);
        Bundle read = Bundle.CREATOR.createFromParcel(parcel);
        // The new Bundle unparcels its entries lazily, so it needs a class loader that can find
        // MessageType and MessageInfo before getParcelable is called.
        read.setClassLoader(MessageType.class.getClassLoader());
        // Recycled once the Bundle has been created from it.
        parcel.recycle();

        MessageType t = read.getParcelable("type");
        assertEquals(2, t.type);
        assertEquals("stock_alarm", t.subType);
        assertEquals("股价提醒", t.name);
        assertEquals(5, t.unreadCount);
        assertEquals(1700000000000L, t.latestTime);
        assertEquals("9", t.priority);
        ArrayList<MessageInfo> items = read.getParcelableArrayList("messageList");
        assertEquals(42, items.get(0).messageId);
        assertEquals("平安银行", items.get(0).title);
        assertTrue(items.get(0).save);
        assertEquals(1700000000123L, items.get(0).sendTime);
    }

    @Test
    public void typeListSortsNewestMessageFirst() {
        ArrayList<MessageType> types = new ArrayList<>();
        // Times are added oldest first, 0 and then two larger values, so a correct sort must
        // reverse them.
        for (long time : new long[] {0L, 1700000000000L, 1800000000000L}) {
            MessageType type = new MessageType();
            type.latestTime = time;
            types.add(type);
        }
        Collections.sort(types);
        // compareTo puts the larger latestTime first: 1800000000000, then 1700000000000, then 0.
        assertEquals(1800000000000L, types.get(0).latestTime);
        assertEquals(1700000000000L, types.get(1).latestTime);
        assertEquals(0L, types.get(2).latestTime);
    }
}
