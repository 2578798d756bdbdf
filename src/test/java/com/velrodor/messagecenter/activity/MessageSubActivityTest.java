/*
 * Runs the message centre against ReplacementHttpServer for uid demo. Stored columns and messages
 * are wiped first, so that both lists come from the server. The first column's page is then built
 * from the intent the centre started, and its first row is checked and clicked.
 */
package com.velrodor.messagecenter.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.db.DBHelper;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.module.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Message centre against the replacement server: a price alert's page marks it 股价 and opens its stock. */
@RunWith(RobolectricTestRunner.class)
public class MessageSubActivityTest {

    @Test
    public void priceAlertIsMarkedAndOpensItsStock() throws Exception {
        server.ReplacementHttpServer.start();
        Application app = RuntimeEnvironment.getApplication();
        User demo = new User();
        demo.setUid("demo");
        PersonalCenterApp.setUSER(app, demo);
        // Both deletes are needed so that no stored column or message can answer in place of the
        // server.
        DBHelper.getInstance(app).deleteMessageEntity("demo");
        DBHelper.getInstance(app).cleanAllMessage();
        MessagCenterActivity centre = Robolectric.buildActivity(MessagCenterActivity.class).setup().get();
        ListView list = centre.findViewById(R.id.pull_list_view);
        // Waits up to 100 passes of 50 ms (about 5 s), idling the main looper on each pass, until
        // at least two columns arrive.
        for (int i = 0; i < 100 && list.getCount() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(list).performItemClick(0); // 价格提醒
        // Passing the intent the centre started carries the column's extras into the page.
        MessageSubActivity page = Robolectric.buildActivity(MessageSubActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
        ListView messages = page.findViewById(R.id.listview);
        for (int i = 0; i < 100 && messages.getCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The row is built through the adapter directly, so its flag can be read without laying
        // out the list.
        View row = messages.getAdapter().getView(0, null, messages);
        shadowOf(messages).performItemClick(0);
        Intent next = shadowOf(page).getNextStartedActivity();
        // The flag and the target class are joined into one string so a failure shows both; a
        // missing intent shows as null.
        assertEquals("股价 com.velrodor.activity.StockViewPagerActivity",
                ((TextView) row.findViewById(R.id.flag_txt)).getText() + " " + (next == null ? null : next.getComponent().getClassName()));
    }
}
