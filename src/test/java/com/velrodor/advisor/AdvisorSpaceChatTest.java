/*
 * Drives the advisor screens against ReplacementHttpServer, whose address the tests read from the
 * HOST_SETTING system property. That server answers the app's HTTP calls and also an IM service,
 * which the tests call directly through im() as another client to send as an advisor (tg9001,
 * tg9002) and to pull what a member or advisor received. Where a user is needed,
 * signInTheServiceHolder stores him in LocalDataStore and resets UPUserProvider, so the provider
 * loads him on its next use. Work finishes on other threads and lands on the main looper, so the
 * tests poll through idle() with a bounded number of turns. Pulled JSON is turned into UPMessage
 * through IMManager's private toMessage.
 */
package com.velrodor.advisor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.advisor.activity.AdvisorBaseActivity;
import com.velrodor.advisor.activity.AdvisorChatActivity;
import com.velrodor.advisor.activity.AdvisorSpaceActivity;
import com.velrodor.advisor.fragment.AdvisorWebFragment;
import com.velrodor.advisor.entity.AdvisorWrapMessage;
import com.velrodor.market.MarketRowTexts;
import com.velrodor.sdk.im.IMCallbacks;
import com.velrodor.sdk.im.IMManager;
import com.velrodor.sdk.im.entity.UPMessage;
import com.velrodor.sdk.im.entity.UPTextMessageContent;
import com.velrodor.sdk.user.internal.UPUserProvider;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.account2.AccountInfo;
import app.account2.RightsInfo;
import app.localdb.LocalDataStore;
import server.ReplacementHttpServer;

/**
 * Advisor space and chat, opened from their links against the replacement HTTP server: the
 * chat link for an advisor's group asks whether the user may enter (1005; the user holds the
 * advisor service) and opens the chat once IM has connected with him; the chat sends what he types
 * (not an empty text) to the replacement IM service and shows the advisor's answer; the space link
 * loads the advisor's info (1002) into its header and its first tab's page (his notes) from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdvisorSpaceChatTest {
    @Before
    public void setUp() throws Exception {
        // Called before every test, because every test builds URLs from the address under
        // HOST_SETTING.
        ReplacementHttpServer.start();
    }

    /**
     * Waits at least millis of wall time, sleeping 50 ms and draining the main looper on each
     * turn. With 50 it runs once, with 0 not at all, and it can overshoot by up to one sleep.
     */
    private static void idle(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Signs in the holder of the advisor service (10002, 测试用户) as the app keeps him; his head picture's address. */
    private static String signInTheServiceHolder(Application app) throws Exception {
        // The stored signed-in user: id and session key are both 10002, the member id the im()
        // pulls use.
        RightsInfo user = new RightsInfo();
        user.userId = "10002";
        user.sessionKey = "10002";
        LocalDataStore.getInstance(app).saveUser(user);
        // The stored profile with the name the chat must show for his messages.
        AccountInfo info = new AccountInfo();
        info.userId = "10002";
        info.nickName = "测试用户";
        // the profile keeps the sex in avatarUrl and the head picture in loginTime
        info.avatarUrl = "1";
        // The head picture lives on the replacement server. Its address is returned so the chat
        // test can compare the portrait a message resolves to.
        String head = "http://" + System.getProperty(ReplacementHttpServer.HOST_SETTING) + "/img/head2.png";
        info.loginTime = head;
        LocalDataStore.getInstance(app).saveUserInfo(info);
        // the user provider keeps its account manager for the process: the next call loads the stored user
        java.lang.reflect.Field initialized = UPUserProvider.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        // The field is static, hence the null receiver.
        initialized.set(null, false);
        return head;
    }

    @Test
    public void chatLinkOpensTheChatWhichPassesMessagesBothWays() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String head = signInTheServiceHolder(app);
        // the holder of the advisor service is let in once IM has connected with him
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://advisor/chat?type=1&targetId=g9001&title=T"));
        // The router checks the user's right to enter and waits for IM before it starts anything.
        // The loop below polls up to 200 times for the activity it starts.
        ActivityController<AdvisorAuthRouter> router = Robolectric.buildActivity(AdvisorAuthRouter.class, intent).setup();
        Intent chat = null;
        for (int i = 0; i < 200 && chat == null; i++) {
            idle(50);
            chat = shadowOf(router.get()).getNextStartedActivity();
        }
        // The started activity must be the chat, not any other screen.
        assertEquals(AdvisorChatActivity.class.getName(), chat.getComponent().getClassName());
        // No enter-failed broadcast may have been sent on the way to the chat.
        assertTrue(failureBroadcasts(app).isEmpty());
        router.destroy();

        // The chat is built from the intent the router started, so it gets exactly what the router
        // put into it.
        ActivityController<AdvisorChatActivity> controller = Robolectric.buildActivity(AdvisorChatActivity.class, chat).setup();
        AdvisorChatActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.up_advisor_message_list);
        // The message list gets its adapter only once the chat has finished setting up, so sending
        // waits for it.
        for (int i = 0; i < 200 && list.getAdapter() == null; i++) {
            idle(50);
        }
        EditText input = activity.findViewById(R.id.up_advisor_et_input);
        // The middle text is only spaces. Two items after three taps shows that blank text is not
        // sent, and the field is cleared after each send.
        for (String text : new String[]{"早上好", "  ", "请问银行股怎么看"}) {
            input.setText(text);
            activity.findViewById(R.id.up_advisor_tv_send).performClick();
        }
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("", input.getText().toString());
        // the service has both for the advisor
        String pulled = "";
        // Pulls as the advisor (tg9001) from the start, up to 100 times, until the second text has
        // reached the service.
        for (int i = 0; i < 100 && !pulled.contains("请问银行股怎么看"); i++) {
            idle(50);
            pulled = im("pull?userId=tg9001&since=0");
        }
        // The empty-text check makes sure the blank entry did not reach the service as an empty
        // message.
        assertTrue(pulled, pulled.contains("\"text\":\"早上好\"") && pulled.contains("\"text\":\"请问银行股怎么看\"") && !pulled.contains("\"text\":\"\""));
        // and reads the user's name and head picture from it
        UPMessage first = ReflectionHelpers.callStaticMethod(IMManager.class, "toMessage",
                ReflectionHelpers.ClassParameter.from(JSONObject.class, new JSONObject(pulled).getJSONArray("messages").getJSONObject(0)));
        assertEquals("测试用户", new AdvisorWrapMessage(app, "tg9001", first).userName);
        assertEquals(head, new AdvisorWrapMessage(app, "tg9001", first).portrait);

        // the advisor's answer shows in the chat
        im("send?userId=tg9001&targetId=g9001&conversationType=1&contentType=0&text=" + java.net.URLEncoder.encode("关注低估值龙头", "UTF-8"));
        // Measure and layout are called by hand on each turn, so the RecyclerView binds its rows
        // and MarketRowTexts can read their texts. The 4000-pixel height leaves room for every
        // row.
        for (int i = 0; i < 200 && !MarketRowTexts.texts(list).contains("关注低估值龙头"); i++) {
            idle(50);
            list.measure(0, 0);
            list.layout(0, 0, 1080, 4000);
        }
        assertTrue(MarketRowTexts.texts(list).toString(), MarketRowTexts.texts(list).containsAll(java.util.Arrays.asList("早上好", "关注低估值龙头")));
        // the time shows over the user's own messages, not over the advisor's
        TextView sentTime = list.getChildAt(0).findViewById(R.id.up_advisor_tv_time);
        assertTrue(sentTime.getVisibility() == android.view.View.VISIBLE && sentTime.getText().toString().matches("\\d\\d:\\d\\d"));
        assertEquals(android.view.View.GONE, list.getChildAt(2).findViewById(R.id.up_advisor_tv_time).getVisibility());

        // the picture button starts the pick whose result the chat sends
        activity.findViewById(R.id.up_advisor_tv_picture).performClick();
        // The picture button starts an activity for a result. Its request code must match the
        // chat's REQUEST_CODE_PICK_IMAGE, or the chat would ignore the result.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AdvisorChatActivity.REQUEST_CODE_PICK_IMAGE, pick.requestCode);
        // The result hands back a file path under the output extra, as a picker would.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("output", "/sdcard/chart.jpg"));
        // The picture is listed at once: two sent texts, one answer and one picture make 4.
        assertEquals(4, list.getAdapter().getItemCount());
        // pulled still holds the earlier texts, so the loop runs at least once. It then pulls from
        // since 2 until the picture's path shows.
        for (int i = 0; i < 100 && !pulled.contains("chart.jpg"); i++) {
            idle(50);
            pulled = im("pull?userId=tg9001&since=2");
        }
        // The picture message must carry contentType 1 along with its path.
        assertTrue(pulled, pulled.contains("\"contentType\":\"1\"") && pulled.contains("chart.jpg"));
        controller.destroy();
    }

    @Test
    public void signingOutAndBackInGetsEachMessageOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Clears the IMManager singleton, so getInstance builds a new manager for the user signed
        // in on the next line.
        ReflectionHelpers.setStaticField(IMManager.class, "sInstance", null);
        signInTheServiceHolder(app);
        IMManager im = IMManager.getInstance(app);
        // Waits up to 100 turns for the new manager to report STATUS_CONNECTED before the listener
        // is added.
        for (int i = 0; i < 100 && im.getCurrentConnectionStatus() != IMManager.STATUS_CONNECTED; i++) {
            idle(50);
        }
        final List<String> texts = new ArrayList<>();
        // Collects only text contents. The lambda returns add's result, which is true for each
        // text it keeps.
        IMCallbacks.MessageReceiverListener listener = (message, left) ->
                message.content instanceof UPTextMessageContent && texts.add(((UPTextMessageContent) message.content).text);
        im.addMessageReceiverListener(listener);
        // the user signs out and at once in again (the account provider loads the stored user anew)
        LocalDataStore.getInstance(app).clearUser();
        java.lang.reflect.Field initialized = UPUserProvider.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
        Robolectric.setupContentProvider(UPUserProvider.class);
        im.connect();
        signInTheServiceHolder(app);
        Robolectric.setupContentProvider(UPUserProvider.class);
        im.connect();

        // nanoTime makes the text unique, so counting it below sees only this send even if the
        // server kept earlier messages.
        String text = "午后看盘" + System.nanoTime();
        im("send?userId=tg9001&targetId=g9001&conversationType=1&contentType=0&text=" + java.net.URLEncoder.encode(text, "UTF-8"));
        for (int i = 0; i < 100 && !texts.contains(text); i++) {
            idle(50);
        }
        // After the first delivery, waits another 2.5 seconds so that a second delivery from a
        // leftover connection would have time to arrive.
        idle(2500);
        im.removeMessageReceiverListener(listener);
        // Exactly one delivery: the overlapping connects must not hand the same message over
        // twice.
        assertEquals(1, java.util.Collections.frequency(texts, text));
    }

    @Test
    public void advisorsCardLinkAndNoticeShowWhatTheyCarry() throws Exception {
        // the advisor's card, link and notice (kinds 100, 110, 103) as the IM service hands them to a member, in the other
        // advisor's group: the chat test's open g9001 chat would show them as its own
        long since = new JSONObject(im("pull?userId=10002&since=0")).getLong("last");
        // The extra is URL-encoded JSON naming the sender W. The notice below must show that name
        // in front of its text.
        String send = "send?userId=tg9002&targetId=g9002&conversationType=1&extra=%7B%22name%22%3A%22W%22%7D&contentType=";
        im(send + "100&title=" + java.net.URLEncoder.encode("银行股深度研究", "UTF-8"));
        im(send + "110&title=Week&summary=" + java.net.URLEncoder.encode("三条主线", "UTF-8"));
        im(send + "103&text=" + java.net.URLEncoder.encode("开盘提醒", "UTF-8"));
        // Pulled as the member 10002, the way the service delivers to him.
        org.json.JSONArray pulled = new JSONObject(im("pull?userId=10002&since=" + since)).getJSONArray("messages");
        List<UPMessage> messages = new ArrayList<>();
        for (int i = 0; i < pulled.length(); i++) {
            messages.add(ReflectionHelpers.callStaticMethod(IMManager.class, "toMessage",
                    ReflectionHelpers.ClassParameter.from(JSONObject.class, pulled.getJSONObject(i))));
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(activity));
        // Only the adapter and the list are used, so the messages are shown without any chat
        // activity.
        com.velrodor.advisor.adapter.AdvisorChatAdapter adapter = new com.velrodor.advisor.adapter.AdvisorChatAdapter(activity, 1, "g9002", "g9002", null);
        list.setAdapter(adapter);
        adapter.update(messages);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // The card shows its title, the link its title and summary, and the notice the sender
        // name, " : ", then its text.
        assertTrue(MarketRowTexts.texts(list).toString(), MarketRowTexts.texts(list).containsAll(
                java.util.Arrays.asList("银行股深度研究", "Week", "三条主线", "W : 开盘提醒")));
    }

    @Test
    public void tappedVoiceMessagePlays() throws Exception {
        // the advisor's voice (kind 112) as the IM service hands it to a member; the player finds it at its path
        String path = "http://" + System.getProperty(ReplacementHttpServer.HOST_SETTING) + "/voice/v1.amr";
        // ShadowMediaPlayer only plays data sources it has media info for. This one registers a
        // 5000 ms clip at the voice's address.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(
                RuntimeEnvironment.getApplication(), Uri.parse(path)), new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(5000, 0));
        List<android.media.MediaPlayer> players = new ArrayList<>();
        // Records each MediaPlayer the code creates, so the test can count players and check which
        // is playing.
        org.robolectric.shadows.ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        long since = new JSONObject(im("pull?userId=10002&since=0")).getLong("last");
        List<UPMessage> voices = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // Two identical voices are sent, so there is an unheard one left after the first.
            im("send?userId=tg9001&targetId=g9001&conversationType=1&contentType=112&duration=5&path=" + java.net.URLEncoder.encode(path, "UTF-8"));
        }
        org.json.JSONArray pulled = new JSONObject(im("pull?userId=10002&since=" + since)).getJSONArray("messages");
        // Only the first two pulled messages are used: the two voices sent above.
        for (int i = 0; i < 2; i++) {
            voices.add(ReflectionHelpers.callStaticMethod(IMManager.class, "toMessage", ReflectionHelpers.ClassParameter.from(JSONObject.class, pulled.getJSONObject(i))));
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(activity));
        com.velrodor.advisor.adapter.AdvisorChatAdapter adapter = new com.velrodor.advisor.adapter.AdvisorChatAdapter(activity, 1, "g9002", "g9002", null);
        list.setAdapter(adapter);
        adapter.update(voices);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // Taps the first row's voice area.
        list.getChildAt(0).findViewById(R.id.up_advisor_chat_voice_layout).performClick();
        // One tap gives exactly one player, playing, and the adapter marks an item as playing.
        assertTrue(adapter.getPlayItem() != null && players.size() == 1 && players.get(0).isPlaying());
        assertEquals(org.robolectric.shadows.util.DataSource.toDataSource(activity, Uri.parse(path)), shadowOf(players.get(0)).getDataSource());
        // once it ends, the next unheard voice follows
        shadowOf(players.get(0)).invokeCompletionListener();
        assertTrue(players.size() == 2 && players.get(1).isPlaying());
        // The player comes from a process-wide getInstance. destroy is called at the end with the
        // voices' group g9001.
        AdvisorVoicePlayer.getInstance(activity).destroy("g9001");
    }

    @Test
    public void chatMenusExitTakesTheUserOutOfTheGroup() throws Exception {
        // the holder leaves the other advisor's group (g9002) from its chat's menu; the advisor's next message no longer reaches him
        Application app = RuntimeEnvironment.getApplication();
        signInTheServiceHolder(app);
        // The chat is opened directly by its extras, not through the router, for the group g9002.
        Intent intent = new Intent(app, AdvisorChatActivity.class).putExtra("type", 1).putExtra("targetId", "g9002").putExtra("title", "T");
        ActivityController<AdvisorChatActivity> controller = Robolectric.buildActivity(AdvisorChatActivity.class, intent).setup();
        android.view.View menu = controller.get().findViewById(R.id.up_advisor_iv_menu);
        // The menu button turns visible only after the chat has loaded, so the test waits up to
        // 200 turns.
        for (int i = 0; i < 200 && menu.getVisibility() != android.view.View.VISIBLE; i++) {
            idle(50);
        }
        assertTrue(((android.widget.ImageView) menu).getDrawable() != null); // the menu button has a picture
        menu.performClick();
        ((android.view.ViewGroup) controller.get().findViewById(R.id.up_advisor_menu_list)).getChildAt(2).performClick(); // 群简介: the advisor's space
        // The group intro opens the space of g9002's advisor, 9002.
        assertEquals("velrodor://advisor/detail?advId=9002", shadowOf(controller.get()).getNextStartedActivity().getDataString());
        menu.performClick();
        ((android.view.ViewGroup) controller.get().findViewById(R.id.up_advisor_menu_list)).getChildAt(1).performClick();
        ArrayList<android.view.View> confirm = new ArrayList<>();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(confirm, "确定", android.view.View.FIND_VIEWS_WITH_TEXT);
        confirm.get(confirm.size() - 1).performClick(); // the button, after the question that also says 确定
        // The toast shows once the exit has been answered. The pull below must come after that.
        for (int i = 0; i < 100 && org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == null; i++) {
            idle(50);
        }
        // Pulls only what arrives after the exit: the advisor's next message must not be among it.
        long since = new JSONObject(im("pull?userId=10002&since=0")).getLong("last");
        im("send?userId=tg9002&targetId=g9002&conversationType=1&contentType=0&text=" + java.net.URLEncoder.encode("午后关注券商", "UTF-8"));
        String pulled = im("pull?userId=10002&since=" + since);
        // The group is re-entered and the activity destroyed before the assertion, so a failed
        // assertion still leaves the group as the other tests expect it.
        new URL("http://" + System.getProperty(ReplacementHttpServer.HOST_SETTING) + "/api/group/enter?cid=10002&groupId=g9002").openStream().close(); // back in, for the other tests
        controller.destroy();
        // Toast text and pulled messages are joined into one string, so a failure shows both at
        // once.
        assertEquals("已退出群组 []", org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " " + new JSONObject(pulled).getJSONArray("messages"));
    }

    /** A request to the replacement IM service, as another of its clients. */
    private static String im(String call) throws Exception {
        java.net.URL url = new java.net.URL("http://" + System.getProperty(ReplacementHttpServer.HOST_SETTING) + "/im/" + call);
        try (java.io.InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    @Test
    public void spaceLinkShowsAdvisorInfo() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://advisor/detail?advId=9001"));
        // The space is opened from its link with advId 9001. Its info arrives asynchronously,
        // hence the one-second idle.
        ActivityController<AdvisorSpaceActivity> controller = Robolectric.buildActivity(AdvisorSpaceActivity.class, intent).setup();
        idle(1000);
        AdvisorSpaceActivity activity = controller.get();
        assertEquals("王明远", ((TextView) activity.findViewById(R.id.up_advisor_name)).getText().toString());
        // The fan count is compared through the app's own format string, not as a literal.
        assertEquals(app().getString(R.string.up_advisor_space_fans, "12800"),
                ((TextView) activity.findViewById(R.id.up_advisor_fans)).getText().toString());
        // the space's tabs, type 1 (观点) shown first
        androidx.viewpager.widget.ViewPager tabs = activity.findViewById(R.id.up_base_ui_nested_scroll_id_content);
        // The space has three tabs, and the one shown first is titled 观点.
        assertEquals(3, tabs.getAdapter().getCount());
        assertEquals("观点", tabs.getAdapter().getPageTitle(tabs.getCurrentItem()).toString());
        // its page, loaded by the tab's web view from the server: the advisor's notes
        String url = null;
        // Looks for the visible AdvisorWebFragment and reads the URL its WebView last loaded. The
        // engine and its view are reached through reflection.
        for (int i = 0; i < 100 && url == null; i++) {
            idle(50);
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof AdvisorWebFragment && f.getUserVisibleHint()) {
                    url = shadowOf((WebView) ReflectionHelpers.callInstanceMethod(ReflectionHelpers.callInstanceMethod(f, "getEngine"), "getView")).getLastLoadedUrl();
                }
            }
        }
        // The shadow WebView records the URL without loading it, so the test fetches the page
        // itself to check its content.
        try (InputStream in = new URL(url).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page, page.contains("银行股的估值修复"));
        }
        controller.destroy();
    }

    @Test
    public void signInReloadsTheSpaceOnTheTabTheUserIsOn() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://advisor/detail?advId=9001"));
        ActivityController<AdvisorSpaceActivity> controller = Robolectric.buildActivity(AdvisorSpaceActivity.class, intent).setup();
        idle(1000);
        androidx.viewpager.widget.ViewPager tabs = controller.get().findViewById(R.id.up_base_ui_nested_scroll_id_content);
        // Moves to tab 1 before the sign-in broadcast. After the reload the space must still be on
        // that tab, 直播, not back on the first.
        tabs.setCurrentItem(1);
        app().sendBroadcast(new Intent("USER_LOGIN_STATE_CHANGE_ACTION"));
        idle(1000);
        assertEquals("直播", tabs.getAdapter().getPageTitle(tabs.getCurrentItem()).toString());
        controller.destroy();
    }

    @Test
    public void advisorTabListsTheAdvisorsLeadingToTheirSpaces() throws Exception {
        // The main activity is opened by the advisor main link, so its advisor tab is the one
        // selected.
        com.velrodor.MainActivity main = Robolectric.buildActivity(com.velrodor.MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://advisor/main"))).setup().get();
        idle(500);
        // Fragment 3 of the main tab host is the advisor tab's web page.
        Fragment tab = ((com.velrodor.MainTabHost) main.findViewById(R.id.main_tab)).getFragment(3);
        WebView web = (WebView) ReflectionHelpers.callInstanceMethod(ReflectionHelpers.callInstanceMethod(tab, "getEngine"), "getView");
        // the page its web view loads (main/tglist), as the server serves it: each advisor, a link to his space
        try (InputStream in = new URL(app.network.HttpClient.route(shadowOf(web).getLastLoadedUrl())).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page, page.contains("<a href=\"velrodor://advisor/detail?advId=9001\">王明远</a>")
                    && page.contains("<a href=\"velrodor://advisor/detail?advId=9003\">陈可</a>"));
        }
        ((AdvisorWebFragment) tab).shouldOverrideUrl("velrodor://advisor/detail?advId=9002");
        Intent space = shadowOf(main).getNextStartedActivity();
        // The started intent is resolved through the package manager, so an intent that only
        // carries the link is resolved here too.
        assertEquals(AdvisorSpaceActivity.class.getName(), main.getPackageManager().resolveActivity(space, 0).activityInfo.name);
        assertEquals("9002", space.getData().getQueryParameter("advId"));
    }

    @Test
    public void homeRankingOpensTheAdvisorsZoneLeadingToHisSpace() throws Exception {
        // Starts the Taf server and makes its HTTP address the app's WUP address. The finally
        // below stops it even when an assertion fails.
        app.env.TafSession.setSpecifiedWupAddress(app(), server.TafServer.start(0, 0, 0).httpAddress());
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            com.velrodor.home.view.HomeIconView icons = new com.velrodor.home.view.HomeIconView(activity);
            activity.setContentView(icons);
            // Home → 投顾排行: the server's advisors; a tap opens his zone
            icons.findViewById(R.id.up_home_icon_tgph_view).performClick();
            ArrayList<android.view.View> found = new ArrayList<>();
            for (int i = 0; i < 100 && found.isEmpty(); i++) {
                idle(50);
                icons.findViewsWithText(found, "王明远", android.view.View.FIND_VIEWS_WITH_TEXT);
            }
            ((android.view.View) found.get(0).getParent()).performClick();
            String zone = shadowOf(activity).getNextStartedActivity().getDataString();
            // The zone's address is routed and fetched directly, and it must link to his space.
            try (InputStream in = new URL(app.network.HttpClient.route(zone)).openStream()) {
                String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                assertTrue(page, page.contains("<a href=\"velrodor://advisor/detail?advId=9001\">王明远</a>"));
            }
        } finally {
            server.TafServer.stop();
        }
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Filters every broadcast the application has sent so far down to the chat-enter failures. An
     * empty list means none was sent.
     */
    private static List<Intent> failureBroadcasts(Application app) {
        List<Intent> result = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (AdvisorBaseActivity.ACTION_ADVISOR_CHAT_ENTER_FAILED.equals(i.getAction())) {
                result.add(i);
            }
        }
        return result;
    }
}
