/*
 * Drives the group chat end to end under Robolectric against a replacement HTTP server. One test
 * signs in through the login screen, sends a text, then follows it into the message centre and its
 * group list; the other connects the IM with a stored token and checks the text is not sent. Both
 * tests reach the chat through openChat, which opens a group's detail page, joins, and returns the
 * AllChatFragment of the chat activity that starts. Waiting goes through LegacyJobsTest.await, and
 * started activities are taken from the Robolectric shadow's queue of intents and built by hand.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velrodor.R;
import com.velrodor.activity.StockMainActivity;
import com.velrodor.advisor.base.util.ConnectRm;
import com.velrodor.advisor.lair.activity.ChatListActivity;
import com.velrodor.advisor.lair.activity.LairChatActivity;
import com.velrodor.advisor.lair.activity.LairDetailActivity;
import com.velrodor.advisor.lair.fragment.AllChatFragment;
import com.velrodor.messagecenter.activity.MessagCenterActivity;
import com.velrodor.messagecenter.entity.MessageEntity;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.activity.PersonalCenterLoginActivity;
import com.velrodor.personal.module.User;
import com.velrodor.shareperfence.SharePerfenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older group chat's messages, through the IM client the sign-in connects. */
@RunWith(RobolectricTestRunner.class)
public class LegacyChatTest {

    /** demo signs in, joins 芯片研究圈 and sends a text: its row shows, the input empties, the centre's 圈子消息 row holds it and opens 圈子消息, which lists the group. */
    @Test
    public void sentTextShowsInTheChatAndItsGroupInTheMessages() throws Exception {
        ReplacementHttpServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // A visitor user is stored before the main activity is created, so the app starts with uid
        // "visitor" rather than a signed-in user.
        User visitor = new User();
        visitor.setIs_visitor(1);
        visitor.setUid("visitor");
        PersonalCenterApp.setUSER(app, visitor);
        LegacyStartTest.afterItsSignIn(() -> Robolectric.buildActivity(StockMainActivity.class).create().get());
        PersonalCenterLoginActivity login = Robolectric.buildActivity(PersonalCenterLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user_name)).setText("demo");
        ((EditText) login.findViewById(R.id.pwd)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        // Sign-in runs asynchronously, so the test waits for the login screen to start finishing
        // before it opens the chat.
        LegacyJobsTest.await(login::isFinishing);
        AllChatFragment chat = openChat("g1");
        EditText input = chat.getView().findViewById(R.id.input_text);
        input.setText("芯片板块今天怎么看");
        chat.getView().findViewById(R.id.send).performClick();
        ListView list = ((PullToRefreshListView) chat.getView().findViewById(R.id.all_chat_list)).getRefreshableView();
        // Headers and footers count in the adapter, so the chat holds a message only once the
        // count passes them; one header and one footer give rows 2, and the first message makes
        // the count 3.
        int rows = list.getHeaderViewsCount() + list.getFooterViewsCount();
        LegacyJobsTest.await(() -> input.length() == 0 && list.getAdapter().getCount() > rows);
        // The newest message sits just above the footers: with 1 header, 3 messages and 1 footer
        // the count is 5 and the index is 5 - 1 - 1 = 3.
        View row = list.getAdapter().getView(list.getAdapter().getCount() - list.getFooterViewsCount() - 1, null, list);
        // Joining the row's text and the input length into one string lets a single assertion
        // check both the sent row and the emptied box.
        assertEquals("芯片板块今天怎么看 0", ((TextView) row.findViewById(R.id.msg_right)).getText() + " " + input.length());
        MessagCenterActivity centre = Robolectric.buildActivity(MessagCenterActivity.class).setup().get();
        ListView kinds = centre.findViewById(R.id.pull_list_view);
        LegacyJobsTest.await(() -> kinds.getCount() > 2);
        int at = 0;
        // Scans for the entry whose message type is 6; if none matches, the loop stops on the last
        // entry instead of running past the end.
        while (at < kinds.getCount() - 1 && ((MessageEntity) kinds.getItemAtPosition(at)).getMessageType() != 6) {
            at++;
        }
        // The row view is built before the click so its title and content can be checked
        // afterwards.
        View kind = kinds.getAdapter().getView(at, null, kinds);
        shadowOf(kinds).performItemClick(at);
        // Each call takes the next queued intent, so other started activities are skipped until
        // the ChatListActivity one; open stays null if it never came.
        Intent open = shadowOf(centre).getNextStartedActivity();
        while (open != null && !ChatListActivity.class.getName().equals(open.getComponent().getClassName())) {
            open = shadowOf(centre).getNextStartedActivity();
        }
        assertEquals("圈子消息 芯片研究圈:芯片板块今天怎么看 true", ((TextView) kind.findViewById(R.id.title)).getText() + " " + ((TextView) kind.findViewById(R.id.content)).getText() + " " + (open != null));
        ChatListActivity messages = Robolectric.buildActivity(ChatListActivity.class, open).setup().get();
        ListView groups = ((PullToRefreshListView) messages.findViewById(R.id.chat_listview)).getRefreshableView();
        View group = groups.getAdapter().getView(1, null, groups);
        assertEquals("芯片研究圈 demo: 芯片板块今天怎么看", ((TextView) group.findViewById(R.id.name)).getText() + " " + ((TextView) group.findViewById(R.id.intro)).getText());
    }

    /** A token the IM never issued is refused, so the chat sends nothing and the text stays in the box. */
    @Test
    public void refusedTokenLeavesTheTextUnsent() throws Exception {
        ReplacementHttpServer.start();
        Application app = RuntimeEnvironment.getApplication();
        User user = new User();
        user.setUid("test");
        user.setCid("10002");
        PersonalCenterApp.setUSER(app, user);
        // Stores, under the key "TOKEN", a value the IM never issued.
        SharePerfenceUtil.getInstance(app).setStringValue("TOKEN", "never-issued");
        // Drains pending main-looper work before connectRM runs.
        shadowOf(Looper.getMainLooper()).idle();
        ConnectRm.getInstance().connectRM(app);
        AllChatFragment chat = openChat("g1");
        EditText input = chat.getView().findViewById(R.id.input_text);
        input.setText("还在吗");
        chat.getView().findViewById(R.id.send).performClick();
        // Nothing marks the refusal, so the test lets about a second pass, 20 pauses of 50 ms with
        // the main looper drained each time, then checks the box still holds the text.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("还在吗", input.getText().toString());
    }

    /** The group's page joins it and opens its chat, whose 全部 page is the chat of every member. */
    private static AllChatFragment openChat(String groupId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LairDetailActivity.class).putExtra("groupId", groupId);
        LairDetailActivity detail = Robolectric.buildActivity(LairDetailActivity.class, intent).setup().get();
        TextView join = detail.findViewById(R.id.lair_detail_btn);
        LegacyJobsTest.await(() -> "加入".equals(join.getText().toString()));
        join.performClick();
        // A one-slot array is used because a lambda can only write to an effectively final local;
        // it keeps the intent the await matched.
        Intent[] chat = new Intent[1];
        // Each poll consumes one queued intent, so intents for other activities are dropped until
        // the LairChatActivity one appears.
        LegacyJobsTest.await(() -> (chat[0] = shadowOf(detail).getNextStartedActivity()) != null && chat[0].getComponent().getClassName().equals(LairChatActivity.class.getName()));
        LairChatActivity page = Robolectric.buildActivity(LairChatActivity.class, chat[0]).setup().get();
        TextView title = page.findViewById(R.id.title_tv);
        // Waits for the title to gain a "(" before the page's fragments are searched.
        LegacyJobsTest.await(() -> title.getText().toString().contains("("));
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AllChatFragment) {
                return (AllChatFragment) fragment;
            }
        }
        // Reached only when the chat page holds no AllChatFragment.
        throw new AssertionError("no 全部 page");
    }
}
