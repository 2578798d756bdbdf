package com.jalvirex.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.MessageManager;
import com.android.thinkive.framework.module.ModuleMessage;
import com.android.thinkive.framework.view.MyWebView;
import com.jalvirex.android.util.UrlUtil;
import com.jalvirex.mobile.accountdyqh.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * J15: the broker's opening URL opens OpenMainActivity; its page loads (login phone sent as AES
 * text), a scanner's result sent to the "open" module reaches the page's callMessage, and the
 * page's 60097 takes the loading cover away.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OpenMainActivityTest {

    @Test
    public void opensThePageAndPassesNativeResultsToIt() throws Exception {
        // UpApplication starts the vendor framework before any of its screens
        JalvirexInitializer.getInstance().initialze(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenMainActivity.class)
                .putExtra(OpenMainActivity.TARGET_URL, " http://127.0.0.1:8080/open/index.html?loginMobile=13800138000&channel=up ");
        ActivityController<OpenMainActivity> controller = Robolectric.buildActivity(OpenMainActivity.class, intent).setup();
        OpenMainActivity activity = controller.get();

        MyWebView webView = activity.openWebFragment.getWebView();
        String loaded = shadowOf(webView).getLastLoadedUrl();
        assertTrue(loaded.startsWith("http://127.0.0.1:8080/open/index.html?"));
        assertNotEquals("13800138000", UrlUtil.getParameterValue(loaded, "loginMobile"));
        assertEquals("up", UrlUtil.getParameterValue(loaded, "channel"));

        JSONObject card = new JSONObject().put("bankCardNo", "6222020000000000");
        MessageManager.getInstance(activity).sendMessage(new AppMessage("open", 60052, card));
        ShadowLooper.idleMainLooper();
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:callMessage({"));
        JSONObject sent = new JSONObject(js.substring("javascript:callMessage(".length(), js.length() - 1));
        assertEquals(60052, sent.getInt("funcNo"));
        assertEquals("6222020000000000", sent.getString("bankCardNo"));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.h5_loading).getVisibility());
        activity.onModuleMessage(new ModuleMessage("60097"));
        assertEquals(View.GONE, activity.findViewById(R.id.h5_loading).getVisibility());
        controller.pause().stop().destroy();
    }
}
