/*
 * Robolectric tests drive OpenMainActivity through the framework's message bus and read the
 * results from the shadow of its web view. Each test starts the framework with
 * JalvirexInitializer. It then builds the screen from an intent that carries TARGET_URL, or from
 * the intent that TKOpenPluginManager.start records. Native results go in as AppMessage or
 * ModuleMessage objects. They come out as the last loaded URL, the last evaluated callMessage
 * script, a dialog, a toast or a view's visibility. Work that messages queue on the main looper
 * shows only after ShadowLooper.idleMainLooper, so each check comes after an idle.
 */
package com.jalvirex.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.MessageManager;
import com.android.thinkive.framework.module.ModuleMessage;
import com.android.thinkive.framework.storage.MemoryStorage;
import com.android.thinkive.framework.view.MyWebView;
import com.jalvirex.android.interf.TKOpenDelegate;
import com.jalvirex.android.interf.TKOpenPluginManager;
import com.jalvirex.android.util.UrlUtil;
import com.jalvirex.mobile.accountdyqh.R;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The broker's opening URL opens OpenMainActivity; its page loads (login phone sent as AES
 * text), a scanner's result sent to the "open" module reaches the page's callMessage, and the
 * page's 60097 takes the loading cover away. The host app starts opening through the SDK's
 * TKOpenPluginManager and answers the page's login ask (60099) with the login info (60098).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OpenMainActivityTest {

    @Test
    public void opensThePageAndPassesNativeResultsToIt() throws Exception {
        // UpApplication starts the vendor framework before any of its screens
        JalvirexInitializer.getInstance().initialze(RuntimeEnvironment.getApplication());
        // The address has spaces on both sides. The check below, that the loaded URL starts with
        // the scheme, shows the screen trims the address before loading it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenMainActivity.class)
                .putExtra(OpenMainActivity.TARGET_URL, " http://127.0.0.1:8080/open/index.html?loginMobile=13800138000&channel=up ");
        // setup() runs create, start and resume, so the web fragment exists and has loaded the
        // page before the checks run.
        ActivityController<OpenMainActivity> controller = Robolectric.buildActivity(OpenMainActivity.class, intent).setup();
        OpenMainActivity activity = controller.get();

        MyWebView webView = activity.openWebFragment.getWebView();
        // The shadow keeps the last URL passed to loadUrl, which is the address after the screen
        // rewrote it.
        String loaded = shadowOf(webView).getLastLoadedUrl();
        assertTrue(loaded.startsWith("http://127.0.0.1:8080/open/index.html?"));
        // Only inequality is checked here: the phone number must not reach the page as plain text.
        // UrlUtilAesTest checks what the encrypted value decrypts to.
        assertNotEquals("13800138000", UrlUtil.getParameterValue(loaded, "loginMobile"));
        // Parameters other than loginMobile pass through unchanged.
        assertEquals("up", UrlUtil.getParameterValue(loaded, "channel"));

        JSONObject card = new JSONObject().put("bankCardNo", "6222020000000000");
        // The message is addressed to the "open" module. The test expects 60052 to come back as
        // the page's funcNo.
        MessageManager.getInstance(activity).sendMessage(new AppMessage("open", 60052, card));
        // Runs any work the message queued on the main looper, so the script has been evaluated
        // before the web view is read.
        ShadowLooper.idleMainLooper();
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        // The script is passed as the failure message, so a wrong prefix shows the whole call.
        assertTrue(js, js.startsWith("javascript:callMessage({"));
        // Cutting off the prefix and the last character leaves the JSON argument. This works only
        // if the script ends with the closing parenthesis and nothing after it. The card number
        // comes back next to funcNo, so the page gets the native result merged into one object.
        JSONObject sent = new JSONObject(js.substring("javascript:callMessage(".length(), js.length() - 1));
        assertEquals(60052, sent.getInt("funcNo"));
        assertEquals("6222020000000000", sent.getString("bankCardNo"));

        // The loading cover stays up until the page reports it has loaded.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.h5_loading).getVisibility());
        // A ModuleMessage carrying only 60097 is enough to hide the cover. It is handed straight
        // to the activity, not sent through the message bus.
        activity.onModuleMessage(new ModuleMessage("60097"));
        assertEquals(View.GONE, activity.findViewById(R.id.h5_loading).getVisibility());
        // Runs the rest of the lifecycle so the screen is torn down before the next test.
        controller.pause().stop().destroy();
    }

    @Test
    public void aPageGetsTheLocationOnlyWhenTheUserAllowsIt() throws Exception {
        JalvirexInitializer.getInstance().initialze(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenMainActivity.class)
                .putExtra(OpenMainActivity.TARGET_URL, "http://127.0.0.1:8080/open/index.html");
        OpenMainActivity activity = Robolectric.buildActivity(OpenMainActivity.class, intent).setup().get();
        java.util.List<String> answers = new java.util.ArrayList<>();
        // This chrome client is the one the screen installed. The lambda records each answer as
        // origin, allow and retain joined by spaces.
        shadowOf(activity.openWebFragment.getWebView()).getWebChromeClient().onGeolocationPermissionsShowPrompt(
                "https://elsewhere.test", (origin, allow, retain) -> answers.add(origin + " " + allow + " " + retain));
        ShadowLooper.idleMainLooper();
        // No answer arrives before the user acts, so the prompt waits on a dialog and does not
        // grant by itself.
        assertTrue(answers.toString(), answers.isEmpty());
        // Tapping the positive button of the dialog the prompt opened gives the grant.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The grant is for the origin that asked. It is allowed but not retained, so the web view
        // does not remember it.
        assertEquals("[https://elsewhere.test true false]", answers.toString());
    }

    @Test
    public void theHostStartsOpeningAndAnswersThePageLoginAsk() throws Exception {
        JalvirexInitializer.getInstance().initialze(RuntimeEnvironment.getApplication());
        Application app = RuntimeEnvironment.getApplication();
        Map<String, String> payload = new HashMap<>();
        payload.put("channel", "up");
        // A bare Activity plays the host app's screen that calls the SDK.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TKOpenPluginManager.start(host, "http://127.0.0.1:8080/open/index.html", payload);
        // Robolectric records the intent instead of launching it, and this call takes it from the
        // queue.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(OpenMainActivity.class.getName(), started.getComponent().getClassName());
        // A fresh MemoryStorage reads back the payload's channel, so start put the payload into
        // storage that a new instance also sees.
        assertEquals("up", new MemoryStorage().loadData("channel"));

        // Building the screen from the recorded intent gives it exactly what start put there.
        ActivityController<OpenMainActivity> controller = Robolectric.buildActivity(OpenMainActivity.class, started).setup();
        MyWebView webView = controller.get().openWebFragment.getWebView();
        // A one-element array lets the anonymous delegate write the action type back to the test.
        final String[] asked = new String[1];
        // The delegate is set statically on the manager after the screen is up, so the page's ask
        // is routed to it when the ask is sent.
        TKOpenPluginManager.setDelegate(new TKOpenDelegate() {
            @Override
            public void onStartAction(Context context, String actionType, JSONObject params) {
                asked[0] = actionType;
            }
        });
        // the page asks the host to log in (60099, action type "1"), the host answers with the login info
        JSONObject ask = new JSONObject().put("moduleName", "open").put("actionType", "1");
        // This AppMessage names no module. The delegate hears the action type before any looper
        // idle, so the ask reaches the host at once.
        MessageManager.getInstance(app).sendMessage(new AppMessage(60099, ask));
        assertEquals("1", asked[0]);
        Map<String, String> login = new HashMap<>();
        login.put("fundAccount", "000123");
        // setupLoginInfo stores the login map as JSON under KEY_ACCOUNT_INFO and also sends the
        // page a message, which the idle below lets through.
        TKOpenPluginManager.setupLoginInfo(login);
        ShadowLooper.idleMainLooper();
        assertEquals("000123", new JSONObject(new MemoryStorage().loadData(TKOpenPluginManager.KEY_ACCOUNT_INFO)).getString("fundAccount"));
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        JSONObject sent = new JSONObject(js.substring("javascript:callMessage(".length(), js.length() - 1));
        // 60098 is the message the page gets after the host supplies the login info.
        assertEquals(60098, sent.getInt("funcNo"));
        controller.pause().stop().destroy();
    }

    @Test
    public void thePageCallsTheAppThroughItsWebView() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JalvirexInitializer.getInstance().initialze(app);
        // Camera and microphone are granted ahead of time, so the video request is not stopped at
        // a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Intent intent = new Intent(app, OpenMainActivity.class)
                .putExtra(OpenMainActivity.TARGET_URL, "http://127.0.0.1:8080/open/index.html");
        ActivityController<OpenMainActivity> controller = Robolectric.buildActivity(OpenMainActivity.class, intent).setup();
        // With checkActivities on, Robolectric throws when a started intent resolves to no
        // activity, as a device would, instead of only recording the intent.
        shadowOf(app).checkActivities(true);
        // The page reaches the app through the JavaScript interface named messageManager, and the
        // test takes that same object.
        Object bridge = shadowOf(controller.get().openWebFragment.getWebView()).getJavascriptInterface("messageManager");
        Method send = bridge.getClass().getMethod("sendMessage", String.class);
        // The bridge's class need not be public, so the method is made accessible before it is
        // invoked.
        send.setAccessible(true);
        // the page asks for video witness (60005); the queue screen is not in the build
        String answer = (String) send.invoke(bridge, "{\"funcNo\":\"60005\",\"moduleName\":\"open\",\"user_id\":\"1001\"}");
        // The failed start comes back to the page as error_no 1. The user also sees a toast once
        // the looper runs.
        assertEquals(1, new JSONObject(answer).getInt("error_no"));
        ShadowLooper.idleMainLooper();
        assertEquals("视频见证暂不可用", ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();
    }
}
