/*
 * Writes message types and messages through DataCenter, or hands a push message to
 * PushMessageService. It then opens the type page and a type's list page by deep-link intents and
 * checks what their lists show. Every write is followed by settle, which waits for the provider to
 * answer, before anything is read. text lays a list out at a fixed size so its view holders exist
 * before a row is read. The last test builds the push dialog from an intent extra and checks its
 * window, texts and close button.
 */
package com.velrodor.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.R;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.message.activity.MessageListActivity;
import com.velrodor.message.activity.MessagePushDialogActivity;
import com.velrodor.message.activity.MessageTypeActivity;

import app.common.TimeFormatter;
import app.provider.DataBundle;
import app.provider.DataCenter;
import app.provider.ResultCallback;
import messagemodel.MessageInfo;
import messagemodel.MessageType;
import com.velrodor.sdk.message.entity.UPMessageNotification;

import messaging.IdRes2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The message centre lists the stored message types, and a type's page lists its messages,
 * both read back through the message provider.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageCentreTest {

    /** The provider thread runs its tasks in order: a query answering means the writes before it are done. */
    private static void settle(Application app) throws InterruptedException {
        // Three rounds, so tasks queued while earlier answers were handled on the main looper are
        // waited for too.
        for (int round = 0; round < 3; round++) {
            final CountDownLatch done = new CountDownLatch(1);
            ResultCallback marker = new ResultCallback() {
                @Override
                public void onResult(DataBundle bundle) {
                    done.countDown();
                }
            };
            // The answer is delivered through the main looper, so the loop below must idle it for
            // onResult to run.
            DataCenter.registerCallback(app, null, marker);
            // Waits at most five seconds per round; on timeout it moves on silently and leaves
            // later assertions to fail.
            long end = System.currentTimeMillis() + 5000;
            while (done.getCount() > 0 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                done.await(10, TimeUnit.MILLISECONDS);
            }
            // A last idle runs main-looper work posted after the marker's answer.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static TextView text(RecyclerView list, int position, int id) {
        // Without a measure and layout pass the RecyclerView has no view holders, and
        // findViewHolderForAdapterPosition would return null; an exact 1080 × 1920 size makes the
        // first rows exist.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // The asked position must fall inside that laid-out area.
        assertNotNull(holder);
        return holder.itemView.findViewById(id);
    }

    @Test
    public void storedTypesAndMessagesAreListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MessageType type = new MessageType();
        type.type = 3;
        type.subType = "7";
        type.name = "Price alerts";
        type.summary = "600000 rose 5%";
        // Stores this single type as the provider's type list.
        DataCenter.replaceItems(app, null, Collections.singletonList(type));
        MessageInfo message = new MessageInfo();
        message.type = 3;
        message.subType = "7";
        message.id = 11;
        message.title = "600000 rose 5%";
        message.desc = "Last 10.50";
        message.sendTime = System.currentTimeMillis();
        message.save = true;
        // Each message is saved in its own call, in a mutable list.
        DataCenter.saveItems(app, null, new ArrayList<>(Collections.singletonList(message)));
        MessageInfo older = new MessageInfo();
        older.type = 3;
        older.subType = "7";
        older.id = 10;
        older.title = "600000 rose 3%";
        older.save = true;
        DataCenter.saveItems(app, null, new ArrayList<>(Collections.singletonList(older)));
        settle(app);
        // both are unread: the home message badge counts two
        final int[] unread = {-1};
        // bundle.position is read as the unread count; the initial -1 shows whether the callback
        // never ran.
        DataCenter.registerCallback(app, null, bundle -> unread[0] = bundle.position);
        settle(app);
        // Two unread, one for each saved message.
        assertEquals(2, unread[0]);

        ActivityController<MessageTypeActivity> types = Robolectric.buildActivity(MessageTypeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://message/main"))).setup();
        settle(app);
        RecyclerView typeList = ((UPPullToRefreshRecyclerView) types.get().findViewById(IdRes2.typeList)).getRefreshableView();
        assertEquals(1, typeList.getAdapter().getItemCount());
        assertEquals("Price alerts", text(typeList, 0, IdRes2.titleText).getText().toString());

        // The type and subType query parameters select which messages the page reads, matching the
        // ones saved.
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://message/list?type=3&subType=7"));
        ActivityController<MessageListActivity> messages = Robolectric.buildActivity(MessageListActivity.class, open).setup();
        settle(app);
        RecyclerView messageList = ((UPPullToRefreshRecyclerView) messages.get().findViewById(IdRes2.messageList)).getRefreshableView();
        assertEquals(2, messageList.getAdapter().getItemCount());
        // Row 0 is expected to be the message with the later send time and the higher id.
        assertEquals("600000 rose 5%", text(messageList, 0, IdRes2.titleText).getText().toString());
        assertEquals("Last 10.50", text(messageList, 0, IdRes2.descText).getText().toString());
    }

    /** The server lists the types only (no time); a pushed message gives its type's row the time and text and fills its list. */
    @Test
    public void pushedMessageFillsItsTypeRowAndList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MessageType type = new MessageType();
        type.type = 5;
        type.name = "Notices";
        // The stored type has no time or summary; those come only from the push below.
        DataCenter.replaceItems(app, null, Collections.singletonList(type));
        com.velrodor.taf.push.model.TAFPushNotifyMsg msg = new com.velrodor.taf.push.model.TAFPushNotifyMsg();
        msg.id = 9;
        msg.type = 5;
        msg.title = "Welcome";
        msg.content = "Demo quotes";
        msg.summary = "Demo quotes";
        // The same value is formatted with TimeFormatter below to get the text expected on both
        // pages.
        msg.time = System.currentTimeMillis() - 3600_000L;
        // The service is built and created only; onReceiveNotifyMsg is called directly with the
        // message.
        Robolectric.buildService(com.velrodor.push.PushMessageService.class).create().get()
                .onReceiveNotifyMsg(new ArrayList<>(Collections.singletonList(msg)));
        settle(app);
        ActivityController<MessageTypeActivity> types = Robolectric.buildActivity(MessageTypeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://message/main"))).setup();
        settle(app);
        RecyclerView typeList = ((UPPullToRefreshRecyclerView) types.get().findViewById(IdRes2.typeList)).getRefreshableView();
        assertEquals(1, typeList.getAdapter().getItemCount());
        // The expected text comes from the formatter itself, so the check is that both rows format
        // msg.time with it.
        String time = TimeFormatter.formatRelativeTime(app, msg.time);
        assertEquals(time, text(typeList, 0, IdRes2.timeText).getText().toString());
        assertEquals("Demo quotes", text(typeList, 0, IdRes2.descText).getText().toString());
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://message/list?type=5"));
        ActivityController<MessageListActivity> messages = Robolectric.buildActivity(MessageListActivity.class, open).setup();
        settle(app);
        RecyclerView messageList = ((UPPullToRefreshRecyclerView) messages.get().findViewById(IdRes2.messageList)).getRefreshableView();
        assertEquals(1, messageList.getAdapter().getItemCount());
        assertEquals("Welcome", text(messageList, 0, IdRes2.titleText).getText().toString());
        assertEquals(time, text(messageList, 0, IdRes2.timeText).getText().toString());
        // 清空 on a type with no subType empties its list and its unread count
        DataCenter.updateItem(app, null, 5, null);
        settle(app);
        final int[] unread = {-1};
        DataCenter.registerCallback(app, null, bundle -> unread[0] = bundle.position);
        settle(app);
        assertEquals(0, unread[0]);
    }

    @Test
    public void pushedMessageOpensItsDialog() {
        Application app = RuntimeEnvironment.getApplication();
        UPMessageNotification item = new UPMessageNotification();
        item.level = 2;
        item.title = "Limit up";
        item.summary = "600000 hit the limit";
        Intent intent = new Intent(app, MessagePushDialogActivity.class).putExtra("data", item);
        MessagePushDialogActivity dialog = Robolectric.buildActivity(MessagePushDialogActivity.class, intent).setup().get();
        // it opens as a dialog window over the page before it, not as a page of its own, with no app-name title
        assertTrue(dialog.getWindow().isFloating());
        // The appcompat title view is absent, so no title bar is shown.
        assertEquals(null, dialog.findViewById(androidx.appcompat.R.id.title));

        assertEquals("Limit up", ((TextView) dialog.findViewById(R.id.up_message_push_dialog_title)).getText().toString());
        assertEquals("600000 hit the limit", ((TextView) dialog.findViewById(R.id.up_message_push_dialog_summary)).getText().toString());
        // its close button shows a picture to tap, and no second 查看详情 stands unbound under the button
        assertNotNull(((android.widget.ImageView) dialog.findViewById(R.id.up_message_push_dialog_close_btn)).getDrawable());
        // The detail view is absent from the dialog.
        assertEquals(null, dialog.findViewById(R.id.up_message_push_dialog_detail));
        // Tapping close is expected to finish the activity.
        dialog.findViewById(R.id.up_message_push_dialog_close_btn).performClick();
        assertTrue(dialog.isFinishing());
    }
}
