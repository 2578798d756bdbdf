/*
 * Feeds one TAFPushNotifyMsg with id 7 and type 3 into PushMessageService.onReceiveNotifyMsg and
 * checks two results. A notification with id 7 must carry the message's title and content. The
 * message provider's queryMessageList call, asked with an empty uid for the same type and subtype,
 * must return that single message. The store check is polled because the write may finish after
 * the notification is posted.
 */
package com.velrodor.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.velrodor.taf.push.model.TAFPushNotifyMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import message.ProviderUri;
import messagemodel.MessageInfo;

/**
 * A pushed notify message reaches the message centre of the signed-out user and is posted as a
 * system notification with its title and text.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageServiceTest {

    @Test
    public void notifyMessageIsStoredAndShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TAFPushNotifyMsg msg = new TAFPushNotifyMsg();
        msg.id = 7;
        msg.type = 3;
        msg.subType = "1";
        msg.title = "价格提醒";
        msg.content = "平安银行涨到 12.00";
        msg.summary = "已到价";
        msg.time = 1700000000000L;
        PushMessageService service = Robolectric.buildService(PushMessageService.class).create().get();
        service.onReceiveNotifyMsg(new ArrayList<>(Collections.singletonList(msg)));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by the message id, so the service must post it with msg.id
        // as the notification id.
        Notification shown = shadowOf(nm).getNotification(7);
        assertEquals("价格提醒", shadowOf(shown).getContentTitle().toString());
        assertEquals("平安银行涨到 12.00", shadowOf(shown).getContentText().toString());

        Bundle query = new Bundle();
        // The empty uid is the signed-out user the message is expected to be stored for.
        query.putString("uid", "");
        query.putInt("type", 3);
        query.putString("subType", "1");
        query.putInt("pageNum", 0);
        ArrayList<MessageInfo> stored = null;
        // Retries up to 100 times, 50 ms apart, about five seconds in all, until the provider
        // returns a non-empty list.
        for (int i = 0; i < 100 && (stored == null || stored.isEmpty()); i++) {
            Thread.sleep(50);
            stored = app.getContentResolver().call(ProviderUri.getProviderUri(app), "queryMessageList", null, query)
                    .getParcelableArrayList("messageList");
        }
        assertEquals(1, stored.size());
        assertEquals("价格提醒", stored.get(0).title);
        assertEquals(7, stored.get(0).messageId);
    }
}
