/*
 * Checks the path of message 50115 through MessageManager, which answers immediately and starts
 * JalvirexWebActivity with the page options as intent extras. The test captures that intent from
 * the application's shadow and builds the activity from it. It then checks the loaded url, the
 * title, the buttons, and closing on 50114 only when that message carries the activity's own web
 * view. A second test shows a 50115 without a url gets an error code and starts nothing, and a
 * third builds TKWebFragmentActivity directly from an intent.
 */
package com.android.thinkive.framework.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.R;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.MessageManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * A broker's H5 trade page asks (message 50115) for a page in the framework's web screen:
 * JalvirexWebActivity opens with its title bar, loads the page, takes messages for its module
 * while in front, and closes when its own page sends 50114. A 50115 without a url is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JalvirexWebActivityTest {

    @Before
    public void startFramework() {
        // Each test starts from a freshly initialised framework on the Robolectric application.
        JalvirexInitializer.getInstance().initialze(RuntimeEnvironment.getApplication());
    }

    @Test
    public void message50115OpensTheTradePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // isShowCloseBtn "1" asks for the close button, which is checked through but_finsh_web.
        JSONObject open = new JSONObject().put("moduleName", "trade").put("url", "http://127.0.0.1:8080/trade/buy.html")
                .put("title", "Buy").put("isShowCloseBtn", "1");
        // error_no 1 is the immediate answer that the request was taken, returned before any
        // screen exists.
        JSONObject answer = new JSONObject(MessageManager.getInstance(app).sendMessage(new AppMessage(50115, open)));
        assertEquals(1, answer.getInt("error_no"));
        // Idling ensures any activity start posted to the main thread has happened before the
        // intent is read.
        ShadowLooper.idleMainLooper();

        // getNextStartedActivity removes the intent it returns, so each start can be read only
        // once.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(JalvirexWebActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric does not launch started activities itself, so the captured intent is built
        // into a real activity and taken through setup.
        ActivityController<JalvirexWebActivity> controller = Robolectric.buildActivity(JalvirexWebActivity.class, started).setup();
        JalvirexWebActivity activity = controller.get();

        // The shadow WebView records the last url passed to loadUrl, without any network access.
        assertEquals("http://127.0.0.1:8080/trade/buy.html", shadowOf(activity.getWebView()).getLastLoadedUrl());
        assertEquals("Buy", ((TextView) activity.findViewById(R.id.tv_title_common_web)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.but_finsh_web).getVisibility());
        // 50115's default button mode "0" shows the back text instead of the back button
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_backtext).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.but_back_common_web).getVisibility());

        // a close request from another page is ignored, one from this page closes it
        MessageManager.getInstance(app).sendMessage(new AppMessage("trade", 50114, new JSONObject()));
        // Idling first means a finish posted by this message would already show, so the
        // assertFalse is meaningful.
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        AppMessage close = new AppMessage("trade", 50114, new JSONObject());
        // Attaching the activity's own WebView is what ties this 50114 to the page being shown.
        close.setWebView(activity.getWebView());
        MessageManager.getInstance(app).sendMessage(close);
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void message50115WithoutUrlIsRefused() throws Exception {
        // The message names a module but carries no url.
        JSONObject open = new JSONObject().put("moduleName", "trade");
        JSONObject answer = new JSONObject(MessageManager.getInstance(RuntimeEnvironment.getApplication())
                .sendMessage(new AppMessage(50115, open)));
        // The refusal is returned synchronously as this negative code. The idled looper then shows
        // that no start was queued either.
        assertEquals(-5011501, answer.getInt("error_no"));
        ShadowLooper.idleMainLooper();
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void titledWebScreenStartsFromItsIntent() {
        // Module name, url and title arrive as extras without any message. isShowBackBtn "0" hides
        // the back button, as asserted at the end.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TKWebFragmentActivity.class)
                .putExtra("moduleName", "transfer").putExtra("url", "http://127.0.0.1:8080/trade/transfer.html")
                .putExtra("title", "Transfer").putExtra("isShowBackBtn", "0");
        TKWebFragmentActivity activity = Robolectric.buildActivity(TKWebFragmentActivity.class, intent).setup().get();
        assertEquals("http://127.0.0.1:8080/trade/transfer.html", shadowOf(activity.getWebView()).getLastLoadedUrl());
        assertEquals("Transfer", ((TextView) activity.findViewById(R.id.tv_title_common_web)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.but_back_common_web).getVisibility());
    }
}
