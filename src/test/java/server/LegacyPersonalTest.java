/*
 * Drives the older personal-centre screens in Robolectric against a local HTTP server
 * (ReplacementHttpServer) and checks what each screen shows or stores once the server has
 * answered. Most tests follow the same flow. They start the server, put a user in place with
 * PersonalCenterApp.setUSER, build an activity, tap a view, then poll until the app's answer has
 * arrived. The poll sleeps 50 ms and idles the main looper up to 100 times, because the requests
 * run off the main thread and post their results back to it. Each intent a screen starts is read
 * from a shadow and built in turn, so a flow goes screen by screen. Several taps wait 500–800 ms
 * first to get past the screens' double-tap guards.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velrodor.R;
import com.velrodor.activity.StockMainActivity;
import com.velrodor.db.DBHelper;
import com.velrodor.Ticket.activity.MyTicketActivity;
import com.velrodor.Ticket.adapter.TicketAdapter;
import com.velrodor.Ticket.bean.TicketBean;
import com.velrodor.l2.activity.L2PayActivity;
import com.velrodor.l2.activity.L2PayHomeActivity;
import com.velrodor.information.activity.MessageShowActivity;
import com.velrodor.feedback.activity.AddFeedbackActivity;
import com.velrodor.feedback.activity.FeedbackMainActivity;
import com.velrodor.feedback.fragment.MyFeedbackFragment;
import com.velrodor.personal.activity.BindAccountActivity;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.activity.PersonalCenterLoginActivity;
import com.velrodor.personal.activity.PersonalCenterRegistActivity;
import com.velrodor.personal.activity.PersonalFavoriteActivity;
import com.velrodor.personal.activity.PersonalFindPwdActivity;
import com.velrodor.personal.activity.PersonalResetPwdActivity;
import com.velrodor.personal.activity.PersonalSetUsernameActivity;
import com.velrodor.personal.activity.WarningManagerActivity;
import com.velrodor.personal.activity.WarningSettingActivity;
import com.velrodor.data.SocClient;
import com.velrodor.personal.module.CenterItem;
import com.velrodor.personal.module.Favorite;
import com.velrodor.personal.module.User;
import com.velrodor.personal.module.Warning;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The older personal centre against the replacement HTTP server. */
@RunWith(RobolectricTestRunner.class)
public class LegacyPersonalTest {

    /** The app's database is the process's (DBHelper): each test starts and leaves with no stored user, as a new install. */
    @Before
    @After
    public void noStoredUsers() {
        // delAll(User.class) empties the user table. Because JUnit runs an @After method even when
        // the test fails, a failing test still leaves no user behind for the next one.
        DBHelper.getInstance(RuntimeEnvironment.getApplication()).delAll(User.class);
    }

    /** The personal centre's login signs in with the user's password, and the user is the account's (name and number). */
    @Test
    public void loginSignsInWithTheUsersPassword() throws Exception {
        // Started before any activity is built, because the screens below send their requests as
        // soon as they are created or tapped.
        ReplacementHttpServer.start();
        // The current user starts as a visitor. This way the polls below can only end once the
        // sign-in answer has replaced it with the demo account.
        User visitor = new User();
        visitor.setIs_visitor(1);
        visitor.setUid("visitor");
        PersonalCenterApp.setUSER(RuntimeEnvironment.getApplication(), visitor);
        // the older main screen, from which the personal centre opens, hands the request thread its handler
        LegacyStartTest.afterItsSignIn(() -> Robolectric.buildActivity(StockMainActivity.class).create().get());
        // setup() drives the activity through create, start and resume, so its views and click
        // listeners are ready before the fields are filled.
        PersonalCenterLoginActivity activity = Robolectric.buildActivity(PersonalCenterLoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.user_name)).setText("demo");
        ((EditText) activity.findViewById(R.id.pwd)).setText("123456");
        activity.findViewById(R.id.login_btn).performClick();
        // Waits up to 100 rounds of 50 ms, about 5 s. Each round idles the main looper so results
        // posted by the request thread get to run. The loop stops as soon as the cid is 10001; on
        // a timeout it simply ends, and the asserts below report the failure.
        for (int i = 0; i < 100 && !"10001".equals(PersonalCenterApp.getUSER().getCid()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The uid must be the name typed in, and the cid must be the account number the server
        // gave for it.
        assertEquals("demo", PersonalCenterApp.getUSER().getUid());
        assertEquals("10001", PersonalCenterApp.getUSER().getCid());
        assertEquals("演示用户", PersonalCenterApp.getUSER().getNickname()); // the sign-on's nick, kept
        // with the sign-on's random factor the profile (GetUserInfo) and the chat token are asked: the screen closes
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(true, activity.isFinishing());
        // Goes on from the signed-in state left here: PersonalCenterApp still holds demo when the
        // main screen is built.
        myPageShowsTheProfilesNick();
    }

    /**
     * The message centre (the push's from=1 route) lists the signed-in user's offline messages (offlineMsg), a row a type:
     * after his sign-in the start finds him stored and signs him in again with his token before it opens the centre.
     */
    @Test
    public void messageCentreListsTheUsersOfflineMessages() throws Exception {
        ReplacementHttpServer.start();
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Removes demo's stored messages so the centre's rows can only come from the server's
        // offlineMsg answer.
        DBHelper.getInstance(app).deleteMessageEntity("demo");
        User visitor = new User();
        visitor.setIs_visitor(1);
        // The visitor uid comes from the app's string resource, not a literal as in the other
        // tests, so it matches the uid the app itself uses for a visitor.
        visitor.setUid(app.getString(R.string.visitor_uid));
        PersonalCenterApp.setUSER(app, visitor);
        LegacyStartTest.afterItsSignIn(() -> Robolectric.buildActivity(StockMainActivity.class).create().get());
        // The sign-in stores demo, which is what the restart from the push must find later.
        PersonalCenterLoginActivity login = Robolectric.buildActivity(PersonalCenterLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user_name)).setText("demo");
        ((EditText) login.findViewById(R.id.pwd)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        // Waits for the login screen to finish, which happens only after the whole sign-in chain
        // has answered.
        for (int i = 0; i < 100 && !login.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the app starts again from the push, the visitor current
        PersonalCenterApp.setUSER(app, visitor);
        // The package is set so that only this app's receivers get the broadcast; the activity its
        // receiver starts is then read from the application shadow.
        app.sendBroadcast(new Intent("com.velrodor.message").putExtra("from", 1).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        // Built from the receiver's intent so the main screen sees the from=1 extra that selects
        // the message-centre route.
        StockMainActivity main = Robolectric.buildActivity(StockMainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            // Each round drains every intent the main screen started and keeps only the message
            // centre's, so other screens started on the way do not end the wait.
            for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
                if (com.velrodor.messagecenter.activity.MessagCenterActivity.class.getName().equals(started.getComponent().getClassName())) {
                    next = started;
                }
            }
        }
        com.velrodor.messagecenter.activity.MessagCenterActivity centre = Robolectric.buildActivity(com.velrodor.messagecenter.activity.MessagCenterActivity.class, next).setup().get();
        ListView list = centre.findViewById(R.id.pull_list_view);
        // At least two rows are awaited, one per message type expected below.
        for (int i = 0; i < 100 && list.getCount() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Passing a null convertView makes the adapter inflate a new row, so the texts can be
            // read without laying out the list.
            View row = list.getAdapter().getView(i, null, list);
            shown.add(((TextView) row.findViewById(R.id.title)).getText() + " " + ((TextView) row.findViewById(R.id.content)).getText());
        }
        // Each entry is a row's title and content joined by a space, in the adapter's order.
        assertEquals("[价格提醒 晨星银行涨幅超过2%, 系统通知 欢迎使用演示版行情服务]", shown.toString());
    }

    /** A message type's row and its page show the same messages: 价格提醒 (1 unread) opens the alert it counts, read once it was opened. */
    @Test
    public void messageTypeRowOpensItsMessages() throws Exception {
        ReplacementHttpServer.start();
        android.app.Application app = RuntimeEnvironment.getApplication();
        User demo = new User();
        demo.setUid("demo");
        // Demo is made current directly, with no sign-in round trip; the message centre works for
        // the current user.
        PersonalCenterApp.setUSER(app, demo);
        DBHelper.getInstance(app).deleteMessageEntity("demo");
        // Both message stores are cleared so that nothing stored earlier in the process changes
        // the rows or their unread counts.
        DBHelper.getInstance(app).cleanAllMessage();
        // The controller is kept so the centre can later be paused and resumed, re-running its
        // onResume after the sub page.
        org.robolectric.android.controller.ActivityController<com.velrodor.messagecenter.activity.MessagCenterActivity> back = Robolectric.buildActivity(com.velrodor.messagecenter.activity.MessagCenterActivity.class).setup();
        com.velrodor.messagecenter.activity.MessagCenterActivity centre = back.get();
        ListView list = centre.findViewById(R.id.pull_list_view);
        for (int i = 0; i < 100 && list.getCount() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Row 0 is expected to be the price-alert type with one unread message.
        com.velrodor.messagecenter.entity.MessageEntity row = (com.velrodor.messagecenter.entity.MessageEntity) list.getAdapter().getItem(0);
        assertEquals("价格提醒 1", row.getMessageTitle() + " " + row.getUnreadNum());
        // The shadow's performItemClick fires the list's item-click listener for position 0, the
        // row checked above.
        shadowOf(list).performItemClick(0);
        // The intent the centre started for that row, so the sub page gets the row's type.
        com.velrodor.messagecenter.activity.MessageSubActivity page = Robolectric.buildActivity(com.velrodor.messagecenter.activity.MessageSubActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
        ListView messages = page.findViewById(R.id.listview);
        // Polls until the sub page's list has been filled from its answer.
        for (int i = 0; i < 100 && messages.getCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one message: the same count the row reported as unread.
        assertEquals(1, messages.getCount());
        assertEquals("晨星银行涨幅超过2%", ((TextView) messages.getAdapter().getView(0, null, messages).findViewById(R.id.content)).getText().toString());
        back.pause().resume(); // back on the centre, its row no longer counts the read alert
        // Item 0 is fetched again in every round, because the resumed centre may reload its rows
        // and put new entities in the adapter.
        for (int i = 0; i < 100 && ((com.velrodor.messagecenter.entity.MessageEntity) list.getAdapter().getItem(0)).getUnreadNum() > 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, ((com.velrodor.messagecenter.entity.MessageEntity) list.getAdapter().getItem(0)).getUnreadNum());
    }

    /** Registration: an SMS code to a new mobile, its check, the suggested name; the new user is signed in. */
    @Test
    public void registrationSignsTheNewUserIn() throws Exception {
        ReplacementHttpServer.start();
        User visitor = new User();
        visitor.setIs_visitor(1);
        visitor.setUid("visitor");
        PersonalCenterApp.setUSER(RuntimeEnvironment.getApplication(), visitor);
        // the start's thread stores its visitor; a user registers after that
        LegacyStartTest.afterItsSignIn(() -> Robolectric.buildActivity(StockMainActivity.class).create().get());
        // Reached only after the start's sign-in thread has stored its visitor, so registering
        // does not race with it.
        PersonalCenterRegistActivity regist = Robolectric.buildActivity(PersonalCenterRegistActivity.class).setup().get();
        ((EditText) regist.findViewById(R.id.user_name)).setText("13900000077");
        // The server keeps each code it sends in LegacyHttpAnswers.smsCodes under the mobile, so
        // the poll waits until that key appears.
        regist.findViewById(R.id.send_code).performClick();
        for (int i = 0; i < 100 && !LegacyHttpAnswers.smsCodes.containsKey("13900000077"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ((EditText) regist.findViewById(R.id.code)).setText(LegacyHttpAnswers.smsCodes.get("13900000077"));
        ((EditText) regist.findViewById(R.id.pwd)).setText("654321");
        ((CheckBox) regist.findViewById(R.id.select_checkbox)).setChecked(true);
        // the screen takes a second tap within 800 ms as a double click
        Thread.sleep(800);
        // Submitting with the code, the password and the ticked agreement leads to the screen that
        // sets the user name.
        regist.findViewById(R.id.submit_btn).performClick();
        Intent next = null;
        // Polls the registration shadow for its started intent; that intent is built as the
        // user-name screen next.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(regist).getNextStartedActivity();
        }
        PersonalSetUsernameActivity name = Robolectric.buildActivity(PersonalSetUsernameActivity.class, next).setup().get();
        EditText user = name.findViewById(R.id.user_name);
        // The suggested name is filled in only after an answer arrives, so the field is polled
        // until it is not empty.
        for (int i = 0; i < 100 && user.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Kept as it was shown, so the signed-in user can be compared with the name the screen
        // offered.
        String suggested = user.getText().toString();
        name.findViewById(R.id.submit_btn).performClick();
        // Up to 200 rounds, about 10 s: registering and then signing in chains more requests than
        // the waits above.
        for (int i = 0; i < 200 && !suggested.equals(PersonalCenterApp.getUSER().getUid()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(suggested, PersonalCenterApp.getUSER().getUid());
        // Ties the suggestion to the new account number. For example, a cid of 10003 would require
        // the suggestion to be user10003.
        assertEquals(suggested, "user" + PersonalCenterApp.getUSER().getCid());
    }

    /** Registration takes a mobile of the 19x numbers: a tap on 注册 with no code asks for the code, not for a mobile. */
    @Test
    public void registrationTakesA19xMobile() throws Exception {
        // No server is started: the screen must reject the tap itself. It does so for the missing
        // code, not for the 199 mobile.
        PersonalCenterRegistActivity regist = Robolectric.buildActivity(PersonalCenterRegistActivity.class).setup().get();
        ((EditText) regist.findViewById(R.id.user_name)).setText("19900000077");
        // Waits out the 800 ms in which the screen takes a second tap as a double click.
        Thread.sleep(800);
        regist.findViewById(R.id.submit_btn).performClick();
        // The latest toast must be the code error, which shows that the 19x number passed the
        // mobile check.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
    }

    /** 修改昵称's 12-byte limit counts the text left after an edit: typing over the whole nick replaces it, deleting a selection deletes all of it. */
    @Test
    public void nickNameEditReplacesAndDeletesItsSelection() {
        // The nick passed in is 12 ASCII characters, exactly the 12-byte limit.
        com.velrodor.personal.activity.ModifyNickNameActivity nick = Robolectric.buildActivity(
                com.velrodor.personal.activity.ModifyNickNameActivity.class, new Intent().putExtra("nick", "abcdefghijkl")).setup().get();
        EditText name = nick.findViewById(R.id.modify_nick_name);
        // Replacing all 12 characters with two must leave 2 bytes. Adding the 2 to the 12 already
        // there would give 14, over the limit, and the edit would be refused.
        name.getText().replace(0, 12, "xy");
        assertEquals("xy", name.getText().toString());
        name.setText("abcdef");
        // Deleting the span from index 1 to 4 of abcdef removes bcd; the whole selection must go,
        // leaving aef.
        name.getText().delete(1, 4);
        assertEquals("aef", name.getText().toString());
    }

    /** A forgotten password: an SMS code to the user's mobile, its check and the new password, with which the user signs in. */
    @Test
    public void forgottenPasswordIsResetByAnSmsCode() throws Exception {
        ReplacementHttpServer.start();
        User visitor = new User();
        visitor.setIs_visitor(1);
        visitor.setUid("visitor");
        PersonalCenterApp.setUSER(RuntimeEnvironment.getApplication(), visitor);
        LegacyStartTest.afterItsSignIn(() -> Robolectric.buildActivity(StockMainActivity.class).create().get());
        // The find-password screen is built after the start's sign-in, so the visitor is already
        // stored.
        PersonalFindPwdActivity find = Robolectric.buildActivity(PersonalFindPwdActivity.class).setup().get();
        ((EditText) find.findViewById(R.id.user_name)).setText("13800000002");
        Thread.sleep(800);
        // The wait before tapping keeps the tap clear of the screen's double-tap guard.
        find.findViewById(R.id.send_code).performClick();
        // Waits until the server has recorded the code for that mobile; that code is then typed
        // into the code field.
        for (int i = 0; i < 100 && !LegacyHttpAnswers.smsCodes.containsKey("13800000002"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ((EditText) find.findViewById(R.id.code)).setText(LegacyHttpAnswers.smsCodes.get("13800000002"));
        Thread.sleep(800);
        // Submitting the right code leads to the reset page, read from the next intent this screen
        // started.
        find.findViewById(R.id.submit_btn).performClick();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(find).getNextStartedActivity();
        }
        PersonalResetPwdActivity reset = Robolectric.buildActivity(PersonalResetPwdActivity.class, next).setup().get();
        ((EditText) reset.findViewById(R.id.pwd)).setText("654321");
        Thread.sleep(800);
        // Cleared so the poll below waits for the reset answer's own toast, not one left by an
        // earlier screen.
        ShadowToast.reset();
        reset.findViewById(R.id.submit_btn).performClick();
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast());
        // Signing in as test with the new password checks that the server kept it: only then is
        // the cid 10002.
        PersonalCenterLoginActivity login = Robolectric.buildActivity(PersonalCenterLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user_name)).setText("test");
        ((EditText) login.findViewById(R.id.pwd)).setText("654321");
        Thread.sleep(800);
        login.findViewById(R.id.login_btn).performClick();
        // Polls up to about 5 s for the login answer to set the cid.
        for (int i = 0; i < 100 && !"10002".equals(PersonalCenterApp.getUSER().getCid()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("10002", PersonalCenterApp.getUSER().getCid());
    }

    /** My tickets lists the signed-in user's lottery tickets, newest first. */
    @Test
    public void myTicketsListsTheUsersTicketsNewestFirst() throws Exception {
        ReplacementHttpServer.start();
        User user = new User();
        user.setUid("demo");
        PersonalCenterApp.setUSER(RuntimeEnvironment.getApplication(), user);
        // The ticket screen is built for demo set directly, with no sign-in.
        MyTicketActivity activity = Robolectric.buildActivity(MyTicketActivity.class).setup().get();
        ListAdapter adapter = ((PullToRefreshListView) activity.findViewById(R.id.pulltorefresh_listview)).getRefreshableView().getAdapter();
        // The refreshable view's adapter may be wrapped in a HeaderViewListAdapter when the list
        // has headers or footers; unwrapping it gives the TicketAdapter either way.
        TicketAdapter tickets = (TicketAdapter) (adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter);
        // Polls until the ticket answer has filled the adapter.
        for (int i = 0; i < 100 && tickets.getCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < tickets.getCount(); i++) {
            TicketBean.Rows row = (TicketBean.Rows) tickets.getItem(i);
            // Each entry is the ticket's id, status and prize name; the prize name is empty for
            // the tickets that did not win.
            shown.add(row.getId() + " " + row.getStatus() + " " + row.getPrizeName());
        }
        // The order 302, 301, 303 is neither by id nor by status; it is the newest-first order the
        // adapter shows.
        assertEquals("[302 0 , 301 1 示例移动电源, 303 -1 ]", shown.toString());
        // Row 0's time field must show the date as a plain day, read from a freshly inflated row.
        assertEquals("2026-12-31", ((TextView) tickets.getView(0, null, null).findViewById(R.id.time)).getText().toString());
        // the won card's 领取奖品 page: the prize first (no form, no loading), 确定 turns to the receiver's form
        com.velrodor.Ticket.activity.MyTicketAcceptPrizeActivity prize = Robolectric.buildActivity(com.velrodor.Ticket.activity.MyTicketAcceptPrizeActivity.class,
                new Intent().putExtra("row", (TicketBean.Rows) tickets.getItem(1))).setup().get();
        // Idled so that whatever the prize page posts while it is created has run before its views
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Records whether the receiver's name field and the loading bar are shown before any tap.
        String before = prize.findViewById(R.id.receive_name).isShown() + " " + prize.findViewById(R.id.progressbar_loading).isShown();
        prize.findViewById(R.id.confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Expects false false for the two views before the tap. After the tap, the name field is
        // on screen and the prize name is hidden.
        assertEquals("false false true false", before + " " + OnScreen.onScreen(prize.findViewById(R.id.receive_name)) + " " + prize.findViewById(R.id.prize_name).isShown());
    }

    /** 更换手机号 (the profile's mobile row): back and the title above the mobile, 获取验证码 by the code, 密码验证 and, on its page, 手机验证 shown, the password asked for. */
    @Test
    public void changingTheMobileShowsItsButtonsWords() {
        // Both pages get isBindPhone true, the extra used when changing an already bound mobile.
        com.velrodor.personal.activity.BindMobileActivity page = Robolectric.buildActivity(com.velrodor.personal.activity.BindMobileActivity.class, new Intent().putExtra("isBindPhone", true)).setup().get();
        com.velrodor.personal.activity.BindMobileValidateActivity password = Robolectric.buildActivity(
                com.velrodor.personal.activity.BindMobileValidateActivity.class, new Intent().putExtra("isBindPhone", true)).setup().get();
        // Idled so the pages are laid out before their window positions are read.
        shadowOf(Looper.getMainLooper()).idle();
        int[] back = new int[2];
        int[] phone = new int[2];
        // Index 1 of each array is the y position, so a smaller y for back means back sits above
        // the mobile field.
        page.findViewById(R.id.back_btn).getLocationInWindow(back);
        page.findViewById(R.id.user_name).getLocationInWindow(phone);
        TextView toPassword = page.findViewById(R.id.to_pwd_validate);
        // One string holds back above the mobile, the code button's text, whether the password
        // link is on screen, its text, and the password page's link back to phone validation.
        assertEquals("true 获取验证码 true 密码验证 手机验证", (back[1] < phone[1]) + " " + ((TextView) page.findViewById(R.id.send_code)).getText() + " "
                + OnScreen.onScreen(toPassword) + " " + toPassword.getText() + " " + ((TextView) password.findViewById(R.id.to_phone_validate)).getText());
        // the password's page: its field asks for the password, 下一步 under it
        password.findViewById(R.id.back_btn).getLocationInWindow(back);
        // The same check on the password page: back must sit above the password field.
        password.findViewById(R.id.pwd).getLocationInWindow(phone);
        assertEquals("true 请输入登录密码 下一步", (back[1] < phone[1]) + " " + ((EditText) password.findViewById(R.id.pwd)).getHint() + " "
                + ((TextView) password.findViewById(R.id.submit_btn)).getText());
    }

    /** A scratched card's result over the card: the lost one's close and 查看 stand on the screen and close it; the won one's close and 领取奖品 too. */
    @Test
    public void ticketResultsCanBeClosed() {
        // The lost result is built with no extra. The won one gets an empty ResultData under data,
        // which is enough to pick the won layout.
        com.velrodor.Ticket.activity.MyTicketResultActivity lost = Robolectric.buildActivity(com.velrodor.Ticket.activity.MyTicketResultActivity.class).setup().get();
        com.velrodor.Ticket.activity.MyTicketResultActivity won = Robolectric.buildActivity(com.velrodor.Ticket.activity.MyTicketResultActivity.class,
                new Intent().putExtra("data", new TicketBean.ResultData())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The close button is looked up with a null check, so a layout without it makes the assert
        // fail instead of throwing.
        View close = lost.findViewById(R.id.close_btn);
        String shown = (close != null && OnScreen.onScreen(close)) + " " + (lost.findViewById(R.id.view_btn) != null && OnScreen.onScreen(lost.findViewById(R.id.view_btn)));
        // Tapping close must finish the lost result's page.
        if (close != null) {
            close.performClick();
        }
        // Expects the lost page's close and view buttons on screen, the page finishing after
        // close, and the won page's close on screen next to its get-prize button.
        assertEquals("true true true true 领取奖品", shown + " " + lost.isFinishing() + " " + OnScreen.onScreen(won.findViewById(R.id.close_btn))
                + " " + ((TextView) won.findViewById(R.id.get_prize_btn)).getText());
    }

    /** 我的 → 我的订单 lists the user's orders; 去付款 opens the pay page, whose payment stays unpaid. */
    @Test
    public void myOrdersRowLeadsToThePayPageAndStaysUnpaid() throws Exception {
        ReplacementHttpServer.start();
        // afterItsSignIn returns the activity built in the lambda; setup() brings it to resumed,
        // so its tabs can be switched.
        StockMainActivity main = LegacyStartTest.afterItsSignIn(() -> Robolectric.buildActivity(StockMainActivity.class).setup().get());
        User user = new User();
        user.setUid("demo");
        PersonalCenterApp.setUSER(RuntimeEnvironment.getApplication(), user);
        // Tab index 4 is the 我的 tab, whose title list holds the orders row.
        main.mTabHost.setCurrentTab(4);
        shadowOf(Looper.getMainLooper()).idle();
        // Dropped so the tap's start is the only one left to read.
        shadowOf(main).clearNextStartedActivities(); // the start's own (RunAppActivity)
        // Position 3 of the title list is tapped through tapUntilStarted. The intent that comes
        // back must open the orders home.
        Intent orders = LegacyStartTest.tapUntilStarted(main, () -> ((ListView) main.findViewById(R.id.title_list_view)).performItemClick(null, 3, 3));
        assertEquals(L2PayHomeActivity.class.getName(), orders.getComponent().getClassName());
        L2PayHomeActivity home = Robolectric.buildActivity(L2PayHomeActivity.class, orders).setup().get();
        // The list lives in the home's allFragment view, read through its public field.
        ListView list = ((PullToRefreshListView) home.allFragment.getView().findViewById(R.id.pulltorefresh_listview)).getRefreshableView();
        // getChildCount counts only laid-out rows; two are needed because the second child's pay
        // button is tapped.
        for (int i = 0; i < 100 && list.getChildCount() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(500); // a second tap, past the double-tap guard the row tap set (CommonUtil, 500 ms)
        list.getChildAt(1).findViewById(R.id.btn_pay).performClick();
        // The pay button starts the pay page at once, so the intent is read without a poll.
        Intent pay = shadowOf(home).getNextStartedActivity();
        assertEquals(L2PayActivity.class.getName(), pay.getComponent().getClassName());
        L2PayActivity payPage = Robolectric.buildActivity(L2PayActivity.class, pay).setup().get();
        // Waits past the pay page's double-tap guard before its own pay button.
        Thread.sleep(800);
        payPage.findViewById(R.id.btn_pay).performClick();
        // Polls for any toast; the one expected is the pay answer's.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The payment must be reported as not completed.
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
    }

    /** 我的收藏: the user's news favourites, newest first; the ones the user deletes are gone when the page opens again. */
    @Test
    public void favouritesListTheUsersNewsAndKeepDeletions() throws Exception {
        ReplacementHttpServer.start();
        User user = new User();
        user.setUid("demo");
        PersonalCenterApp.setUSER(RuntimeEnvironment.getApplication(), user);
        PersonalFavoriteActivity page = Robolectric.buildActivity(PersonalFavoriteActivity.class).setup().get();
        // favourites waits for the list and returns the titles in the order shown.
        assertEquals("[海川地产召开业绩说明会, 芯片板块午后走强, 新材料行业景气度提升]", favourites(page).toString());
        // a row opens its article
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.pull_list_view)).getRefreshableView();
        // Position 1 is the first favourite: the refreshable view holds one header ahead of the
        // rows, so its title is the first one listed above.
        list.performItemClick(null, 1, 0);
        // The article page is built from the intent the row tap started, so it gets the row's
        // title and link.
        MessageShowActivity article = Robolectric.buildActivity(MessageShowActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        assertEquals("海川地产召开业绩说明会", ((TextView) article.findViewById(R.id.title)).getText().toString());
        // The web view must have loaded the article's page from the local server.
        assertEquals(ReplacementHttpServer.url("/news/n5.html"), shadowOf((WebView) article.findViewById(R.id.stock_webview)).getLastLoadedUrl());
        // edit, tick the first row, delete and confirm (是)
        page.findViewById(R.id.edit_btn).performClick();
        // In edit mode the same tap ticks the first favourite.
        list.performItemClick(null, 1, 0);
        // the row drawn again: its box ticked, the row selected
        list.getAdapter().getView(1, null, list);
        // Delete opens the confirm dialog that confirmAndWait answers.
        page.findViewById(R.id.delete_btn).performClick();
        confirmAndWait();
        // A new page reads the list from the server again, so the deletion must have been kept
        // there.
        assertEquals("[芯片板块午后走强, 新材料行业景气度提升]",
                favourites(Robolectric.buildActivity(PersonalFavoriteActivity.class).setup().get()).toString());
    }

    /** Taps the confirm dialog's 是 (trade.dialog.AlertDialog: its buttons last, 否 then 是) and waits for the answer's toast. */
    private static void confirmAndWait() throws Exception {
        // The first child of the dialog's content view is its root layout. Its last child holds
        // the two buttons, and index 1 of those is 是.
        android.view.ViewGroup dialog = (android.view.ViewGroup) ((android.view.ViewGroup) org.robolectric.shadows.ShadowDialog
                .getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((android.view.ViewGroup) dialog.getChildAt(dialog.getChildCount() - 1)).getChildAt(1).performClick();
        // Waits up to about 5 s for the toast the confirmed request shows; it returns even if none
        // came, leaving the caller's assert to fail.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * 预警管理: the user's alarm rules (alarmRule/global/load); a stock's settings keep what the user sets there; a deleted
     * one (global/delete) is gone when the page opens again.
     */
    @Test
    public void alarmManagerListsTheUsersRulesAndKeepsDeletions() throws Exception {
        ReplacementHttpServer.start();
        User user = new User();
        user.setUid("demo");
        PersonalCenterApp.setUSER(RuntimeEnvironment.getApplication(), user);
        WarningManagerActivity page = Robolectric.buildActivity(WarningManagerActivity.class).setup().get();
        // Each entry is a rule's code, its price-up and its price-down, with null where the rule
        // has none.
        assertEquals("[600100 10.50 null, 000100 null 8.00]", alarms(page).toString());
        // a row opens the stock's settings (alarmRule/上海/load), its price-up alarm shown with the quote; the user adds a
        // price-down one under the price (insert; the price-up one goes as an update) and the list shows both
        SocClient.host = "127.0.0.1";
        SocClient.port = LegacyQuoteServer.port;
        ListView rows = ((PullToRefreshListView) page.findViewById(R.id.pull_list_view)).getRefreshableView();
        // Position 1 is the first rule, 600100, past the list's header.
        rows.performItemClick(null, 1, 0);
        WarningSettingActivity setting = Robolectric.buildActivity(WarningSettingActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        EditText up = setting.findViewById(R.id.price_up);
        // The price-up field is filled only once the stock's settings have loaded, so it is polled
        // while empty.
        for (int i = 0; i < 100 && up.length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("10.50", up.getText().toString());
        ((EditText) setting.findViewById(R.id.price_down)).setText("9.00");
        // Submitting sends the new price-down together with the loaded price-up.
        setting.findViewById(R.id.submit_btn).performClick();
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The toast must be the success text from the app's resources.
        assertEquals(setting.getString(R.string.warining_submit_success), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // A new manager page reads the rules from the server again.
        page = Robolectric.buildActivity(WarningManagerActivity.class).setup().get();
        // The price-down of 9.00 is now kept for 600100, beside its price-up of 10.50.
        assertEquals("[600100 10.50 9.00, 000100 null 8.00]", alarms(page).toString());
        page.findViewById(R.id.edit_btn).performClick();
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.pull_list_view)).getRefreshableView();
        // Ticks the first rule, 600100, in edit mode; the getView call then draws the row again.
        list.performItemClick(null, 1, 0);
        list.getAdapter().getView(1, null, list);
        page.findViewById(R.id.delete_btn).performClick();
        confirmAndWait();
        // The confirmed deletion must report 删除成功.
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Only 000100 is left when the page is read again.
        assertEquals("[000100 null 8.00]", alarms(Robolectric.buildActivity(WarningManagerActivity.class).setup().get()).toString());
    }

    /**
     * Polls until the wrapped adapter holds at least one rule, re-reading it each round because
     * the answer fills it later; after about 5 s it returns an empty list. The cast assumes the
     * list's adapter is a HeaderViewListAdapter.
     */
    private static List<String> alarms(WarningManagerActivity page) throws Exception {
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.pull_list_view)).getRefreshableView();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 100 && shown.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            ListAdapter a = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
            for (int j = 0; j < a.getCount(); j++) {
                Warning w = (Warning) a.getItem(j);
                shown.add(w.getCode() + " " + w.getPriceUp() + " " + w.getPriceDown());
            }
        }
        return shown;
    }

    /**
     * The same poll as alarms, for favourite titles: it stops at the first round in which the
     * adapter has rows and returns their titles in order, or an empty list after about 5 s.
     */
    private static List<String> favourites(PersonalFavoriteActivity page) throws Exception {
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.pull_list_view)).getRefreshableView();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 100 && shown.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            ListAdapter a = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
            for (int j = 0; j < a.getCount(); j++) {
                shown.add(((Favorite) a.getItem(j)).getTitle());
            }
        }
        return shown;
    }

    /** 绑定账号 shows the third-party accounts bound to the user (open/bindstate); unbinding one (userdel) clears its row. */
    @Test
    public void boundAccountsShowTheUsersWeChatAndUnbindIt() throws Exception {
        ReplacementHttpServer.start();
        User user = new User();
        user.setUid("demo");
        PersonalCenterApp.setUSER(RuntimeEnvironment.getApplication(), user);
        BindAccountActivity page = Robolectric.buildActivity(BindAccountActivity.class).setup().get();
        ListView list = page.findViewById(R.id.listview);
        // Item 1 is the WeChat row. The same CenterItem is kept and read again after unbinding, so
        // the page must change this object itself.
        CenterItem weChat = (CenterItem) list.getAdapter().getItem(1);
        // Its value is null until the bind-state answer fills it.
        for (int i = 0; i < 100 && weChat.getValue() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("演示用户", weChat.getValue());
        // The row tap below must fall outside the guard's window.
        Thread.sleep(600); // past the double-tap guard
        // Tapping the bound row opens the unbind confirm dialog.
        list.performItemClick(null, 1, 1);
        ViewGroup buttons = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ArrayList<View> yes = new ArrayList<>();
        // The 是 button is found by its text rather than by position in the dialog.
        buttons.findViewsWithText(yes, "是", View.FIND_VIEWS_WITH_TEXT);
        yes.get(0).performClick();
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The expected string ends in a space, so after unbinding the value must be an empty
        // string, not null: a null value would print as null.
        assertEquals("解绑成功 ", ShadowToast.getTextOfLatestToast() + " " + weChat.getValue());
    }

    /** 意见反馈: a submitted feedback (popup/AjaxSendMessage/AddApplicants) is listed under 我的反馈 (GetSendMsgAll). */
    @Test
    public void submittedFeedbackIsListedUnderMyFeedback() throws Exception {
        ReplacementHttpServer.start();
        User user = new User();
        user.setUid("demo");
        // The cid is set as well as the uid for the feedback requests, unlike the other directly
        // set users.
        user.setCid("10001");
        PersonalCenterApp.setUSER(RuntimeEnvironment.getApplication(), user);
        AddFeedbackActivity add = Robolectric.buildActivity(AddFeedbackActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.edittext)).setText("分时图刷新太慢，希望改进");
        // Submitting opens a confirm dialog; its 是 button sends the feedback.
        add.findViewById(R.id.submit_btn).performClick();
        ViewGroup dialog = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ArrayList<View> yes = new ArrayList<>();
        dialog.findViewsWithText(yes, "是", View.FIND_VIEWS_WITH_TEXT);
        yes.get(0).performClick();
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The toast shown once the submission has been accepted.
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        FeedbackMainActivity main = Robolectric.buildActivity(FeedbackMainActivity.class).setup().get();
        RecyclerView mine = null;
        // Each round looks through the fragments for MyFeedbackFragment with a view. mine keeps
        // its last value across other fragments, and the loop ends when that list has rows.
        for (int i = 0; i < 100 && (mine == null || mine.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
                mine = f instanceof MyFeedbackFragment && f.getView() != null ? (RecyclerView) f.getView().findViewById(R.id.recyclerview) : mine;
            }
        }
        // A holder is created for view type 0 and bound to position 0, so the row's text can be
        // read without laying out the RecyclerView.
        RecyclerView.ViewHolder row = mine.getAdapter().createViewHolder(mine, 0);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) mine.getAdapter()).bindViewHolder(row, 0);
        assertEquals("分时图刷新太慢，希望改进", ((TextView) row.itemView.findViewById(R.id.content)).getText().toString());
        // the two tabs read their pages' names (我的反馈 first, as initFragment orders them)
        assertEquals("我的反馈 大家关注的问题", ((TextView) main.findViewById(R.id.tab_txt1)).getText() + " " + ((TextView) main.findViewById(R.id.tab_txt2)).getText());
        // with a row listed, the empty words (暂无反馈记录) are not shown beside it
        assertEquals(false, ((View) mine.getParent()).findViewById(R.id.no_data_txt).isShown());
    }

    /** 修改密码 (upos_service/modifypassword) keeps the new password: changing it back takes the new one as the old. */
    @Test
    public void changedPasswordIsTheOneToChangeBack() throws Exception {
        ReplacementHttpServer.start();
        // Two changes run in order, 123456 to 246810 and then back. The second succeeds only if
        // the server kept the first, and it also leaves demo's password as the other tests expect
        // it.
        for (String[] change : new String[][]{{"123456", "246810"}, {"246810", "123456"}}) {
            User user = new User();
            user.setUid("demo");
            PersonalCenterApp.setUSER(RuntimeEnvironment.getApplication(), user);
            // Reset in every round so the poll waits for this round's toast.
            ShadowToast.reset();
            // A new page each round, so no state carries over from the first change.
            com.velrodor.personal.activity.ModifyPwdActivity page = Robolectric.buildActivity(com.velrodor.personal.activity.ModifyPwdActivity.class).setup().get();
            ((EditText) page.findViewById(R.id.old_pwd)).setText(change[0]);
            ((EditText) page.findViewById(R.id.new_pwd)).setText(change[1]);
            ((EditText) page.findViewById(R.id.comfirm_pwd)).setText(change[1]);
            Thread.sleep(600); // past the double-tap guard
            page.findViewById(R.id.submit_btn).performClick();
            for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Both rounds must report success.
            assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        }
    }

    /** 个人信息's head picture, taken and cropped, is uploaded (UploadHeadimg.ashx), made his (UpdateHeadPic.cspx) and served as his head. */
    @Test
    public void changedHeadPictureIsServedAsTheUsersHead() throws Exception {
        ReplacementHttpServer.start();
        User user = new User();
        user.setUid("demo");
        PersonalCenterApp.setUSER(RuntimeEnvironment.getApplication(), user);
        // The nick is passed in as the profile page expects it from 我的.
        com.velrodor.personal.activity.PersonalInfomationActivity profile = Robolectric.buildActivity(
                com.velrodor.personal.activity.PersonalInfomationActivity.class, new Intent().putExtra("nick", "演示用户")).setup().get();
        Thread.sleep(600); // past the double-tap guard
        // The head row opens a dialog offering how to get the picture.
        profile.findViewById(R.id.personal_info_head_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> take = new ArrayList<>();
        // 拍照 is found by its text in the dialog's decor view.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(take, "拍照", View.FIND_VIEWS_WITH_TEXT);
        take.get(0).performClick();
        // The first activity started for a result is answered with RESULT_OK and no data. The page
        // must then start a second one, which is answered with a 150×150 ARGB bitmap under data.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, null);
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra("data", android.graphics.Bitmap.createBitmap(150, 150, android.graphics.Bitmap.Config.ARGB_8888)));
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("头像修改成功", ShadowToast.getTextOfLatestToast());
        // The head path the server stored for demo is downloaded, and its bytes must equal the
        // file at PersonalModul's headPath. headPath is a file URI, hence URI.create and
        // Paths.get.
        try (java.io.InputStream in = new java.net.URL(ReplacementHttpServer.url(ReplacementHttpServer.data.user("demo").head)).openStream()) {
            org.junit.Assert.assertArrayEquals(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(java.net.URI.create(
                    com.velrodor.personal.util.PersonalModul.getInstance().headPath))), in.readAllBytes());
        }
    }

    /** 我的 (the main screen's tab) of the signed-in user shows his nick from his profile (AjaxUserCenter/GetUserInfo.cspx). */
    private static void myPageShowsTheProfilesNick() throws Exception {
        // A new main screen for the user signed in by the caller.
        StockMainActivity mine = Robolectric.buildActivity(StockMainActivity.class).setup().get();
        mine.mTabHost.setCurrentTab(4);
        shadowOf(Looper.getMainLooper()).idle();
        TextView name = mine.findViewById(R.id.username);
        // The nick appears only after the profile answer, so the username text is polled.
        for (int i = 0; i < 100 && !"演示用户".equals(name.getText().toString()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("演示用户", name.getText().toString());
        // his name opens his profile, which shows his bound mobile's last digits (GetMobileNumber); its nick row opens the nick's page
        name.performClick();
        com.velrodor.personal.activity.PersonalInfomationActivity profile = Robolectric.buildActivity(
                com.velrodor.personal.activity.PersonalInfomationActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        TextView phone = profile.findViewById(R.id.phone_bind_no);
        // The bound mobile arrives from its own request after the page is built, so the field is
        // polled while empty.
        for (int i = 0; i < 100 && phone.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // All but the last three digits are masked.
        assertEquals("********001", phone.getText().toString());
        profile.findViewById(R.id.personal_info_nick_name_layout).performClick();
        // The nick row must start the nick-editing page.
        assertEquals(com.velrodor.personal.activity.ModifyNickNameActivity.class.getName(),
                shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    /** The start's configuration turns the draw on; a drawn scratch card (action/getTicket) opens once (userTicket/openTicket): it wins the data file's prize. */
    @Test
    public void drawnTicketOpensOnceToItsPrize() throws Exception {
        ReplacementHttpServer.start();
        // the draw is on when the start's configuration says so (GetAppConfig's CjControl); the start opens its guide
        LegacyStartTest.afterItsSignIn(() -> Robolectric.buildActivity(StockMainActivity.class).create().get());
        // The start's next intent from the application, RunAppActivity, is built so that it
        // fetches the app configuration.
        Robolectric.buildActivity(com.velrodor.activity.RunAppActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        com.velrodor.shareperfence.SharePerfenceUtil sp = com.velrodor.shareperfence.SharePerfenceUtil.getInstance(RuntimeEnvironment.getApplication());
        // Polls the shared preferences until cjcontrol is 1, the setting that turns the draw on.
        for (int i = 0; i < 100 && !"1".equals(sp.getStringValue("cjcontrol")); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        User user = new User();
        user.setUid("test");
        // The ticket is drawn for the test account.
        PersonalCenterApp.setUSER(RuntimeEnvironment.getApplication(), user);
        // addTicket takes a type of 1 and the title text; the drawn card's notice is awaited among
        // the application's started activities.
        com.velrodor.Ticket.http.TicketHttpUtil.addTicket(RuntimeEnvironment.getApplication(), "1", "股票锦囊每日领券");
        Intent shown = null;
        for (int i = 0; i < 100 && shown == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // the drawn-card notice's close is shown and closes it
        com.velrodor.Ticket.activity.ShowTicketActivity notice = Robolectric.buildActivity(com.velrodor.Ticket.activity.ShowTicketActivity.class, shown).setup().get();
        // The close button must have a height after layout and a drawable; the click must finish
        // the notice.
        android.widget.ImageView close = notice.findViewById(R.id.close_btn);
        close.performClick();
        assertEquals("true true true", (close.getHeight() > 0) + " " + (close.getDrawable() != null) + " " + notice.isFinishing());
        // The card is opened with the ticket id taken from the notice's ticketIds extra and a
        // status of 0.
        com.velrodor.Ticket.activity.MyTicketDetailActivity card = Robolectric.buildActivity(com.velrodor.Ticket.activity.MyTicketDetailActivity.class,
                new Intent().putExtra("ticketId", shown.getIntExtra("ticketIds", 0)).putExtra("status", 0)).setup().get();
        // The card's back button reads 继续参与.
        assertEquals("继续参与", ((TextView) card.findViewById(R.id.ticket_back)).getText().toString());
        List<String> results = new ArrayList<>();
        // Opens the card twice, calling clearComplement each time. A round ends at a started
        // result page or at any toast, and records the prize name or the toast text.
        for (int open = 0; open < 2; open++) {
            card.clearComplement();
            Intent result = null;
            for (int i = 0; i < 100 && result == null && ShadowToast.getLatestToast() == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                result = shadowOf(card).getNextStartedActivity();
            }
            // A result page gives its ResultData's prize name; without one, the latest toast text
            // is recorded.
            results.add(result != null ? ((TicketBean.ResultData) result.getSerializableExtra("data")).getPrizeName() : ShadowToast.getTextOfLatestToast());
        }
        // The ticket id must be 305. The first opening must win the prize, and the second must be
        // refused as already opened.
        assertEquals("305 [示例保温杯, 该奖券已开过]", shown.getIntExtra("ticketIds", 0) + " " + results);
    }
}
