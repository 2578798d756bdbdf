package com.velrodor.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.thinkive.framework.JalvirexInitializer;
import com.velrodor.MainActivity;
import com.velrodor.MainTabHost;
import com.velrodor.R;
import com.velrodor.common.AppConfig;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.env.TafSession;
import server.ReplacementHttpServer;
import server.TafServer;

/**
 * Trade tab: a link opens MainActivity's trade tab (the server's Init_Trade config switches
 * trading on); its real tab lists the brokers of the replacement server's SA company list with
 * their summaries, and a broker routes to trade/open with its key and open URL; the simulation tab
 * loads its page and has a refresh button, which the real tab hides again.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeTabTest {
    private static final String SIMULATE_URL = "https://simulatetrade.example/index.html?openwebview=true";
    private static TafServer taf;

    @BeforeClass
    public static void startServer() throws Exception {
        taf = TafServer.start(0, 0, 0);
        // the broker URLs name where this sandbox's replacement server serves: 18083, or a free port when another holds it
        ReplacementHttpServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TafServer.stop();
    }

    @After
    public void forgetTradeSwitch() throws Exception {
        tradeAvailableCache().set(null, null);
    }

    private static Field tradeAvailableCache() throws Exception {
        Field field = AppConfig.class.getDeclaredField("tradeAvailable");
        field.setAccessible(true);
        return field;
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String pageUrl(MainActivity activity) {
        WebView web = (WebView) ((android.view.ViewGroup) activity.findViewById(R.id.hybrid_web_view_container)).getChildAt(0);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void simulatePageAndBrokerListOfTheTradeTab() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TafSession.setSpecifiedWupAddress(context, taf.httpAddress());
        // the start's remote config (a new process: its config loader not made yet) turns trading on
        Field loader = Class.forName("app.config2.ConfigHandler").getDeclaredField("instance");
        loader.setAccessible(true);
        loader.set(null, null);
        AppConfig.fetchRemoteConfig(context);
        System.gc(); // the loader holds its callback weakly: the answer must still land
        for (int i = 0; i < 100 && !context.getSharedPreferences("app_config", 0).getBoolean("trade_available", false); i++) {
            idle();
        }
        tradeAvailableCache().set(null, null);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://trade/main"))).setup();
        idle();
        MainActivity activity = controller.get();
        MainTabHost tabs = activity.findViewById(R.id.main_tab);
        assertEquals(4, tabs.getCurrentTab());
        assertTrue(tabs.getFragment(4) instanceof TradeFragment);
        assertEquals(R.id.trade_tab_real, ((RadioGroup) activity.findViewById(R.id.trade_tab_group)).getCheckedRadioButtonId());
        RecyclerView list = activity.findViewById(R.id.trade_broker_list);
        assertEquals(2, list.getChildCount());
        View row = list.getChildAt(1);
        assertEquals("演示证券", ((TextView) row.findViewById(R.id.trade_broker_name)).getText().toString());
        assertEquals("演示用券商", ((TextView) row.findViewById(R.id.trade_broker_desc)).getText().toString());
        row.performClick();
        Uri open = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals("velrodor://trade/open", open.getScheme() + "://" + open.getHost() + open.getPath());
        assertEquals("演示证券", open.getQueryParameter("broker"));
        assertEquals("http://" + System.getProperty(ReplacementHttpServer.HOST_SETTING) + "/broker/b2/open.html", open.getQueryParameter("url"));

        activity.findViewById(R.id.trade_tab_simulate).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.trade_refresh_btn).getVisibility());
        assertEquals(SIMULATE_URL, pageUrl(activity));
        activity.findViewById(R.id.trade_tab_real).performClick();
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.trade_refresh_btn).getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        controller.destroy();
    }

    /** A quote page's 买入 (trade/buy with its stock) opens the broker's buy page of the server's list, which names the stock. */
    @Test
    public void buyRouteGivesTheBrokersPageItsStock() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TafSession.setSpecifiedWupAddress(context, taf.httpAddress());
        ReplacementHttpServer.start();
        JalvirexInitializer.getInstance().initialze((Application) context);
        // the start caches the server's brokers, which the next process's BrokerManager loads
        BrokerManager.refreshBrokers(context, "");
        for (int i = 0; i < 50 && !new File(context.getFilesDir(), "trade_broker_list").exists(); i++) {
            idle();
        }
        Field instance = BrokerManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(BrokerManager.openBrokerPage(host, "buy",
                Uri.parse("velrodor://trade/buy?setcode=1&code=600100&broker=" + Uri.encode("示例证券"))));
        idle();
        String page = shadowOf((Application) context).getNextStartedActivity().getStringExtra("url");
        String html;
        try (InputStream in = new URL(page).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(page + " " + html, html.contains("股票代码 <input id=\"code\" value=\"600100\">"));
    }
}
