/*
 * Makes calls into the engine's JavaScript interface the way a page would, then reads the script
 * the WebView last evaluated to get the answer sent back. setUp builds the engine on a live
 * activity and adds PluginB. pageCalls looks up the bridge object registered under
 * WebViewEngine.BRIDGE_NAME and invokes its four-string exec reflectively. It then idles the main
 * looper before it reads the result. The tests cover a store-then-read round trip through
 * "Storage" and three calls answered with code -1.
 */
package engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import plugin.PluginB;

/**
 * A call from a web page through the engine's JavaScript bridge reaches the plugin of that
 * name, and the plugin's answer goes back to the page with the call's callback id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HybridBridgeTest {
    private Activity activity;
    private HybridEngine engine;
    private ShadowWebView webView;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The "Storage" calls below are expected to be answered by the PluginB added on the next
        // line.
        engine = HybridEngineFactory.create(activity, false, false, false);
        engine.addPlugin(new PluginB());
        webView = shadowOf((WebView) engine.getWebView());
    }

    /** What the page does: UPHybridBridge.exec(plugin, action, callbackId, argsJson). */
    private String pageCalls(String plugin, String action, String callbackId, String args) throws Exception {
        Object bridge = webView.getJavascriptInterface(WebViewEngine.BRIDGE_NAME);
        // The test cannot name the bridge's class, so it finds exec by name and by its four String
        // parameters.
        Method exec = bridge.getClass().getMethod("exec", String.class, String.class, String.class, String.class);
        exec.setAccessible(true);
        exec.invoke(bridge, plugin, action, callbackId, args);
        // Idling runs whatever the call queued on the main thread. Without it,
        // getLastEvaluatedJavascript could still return the previous call's answer.
        shadowOf(Looper.getMainLooper()).idle();
        return webView.getLastEvaluatedJavascript();
    }

    @Test
    public void pageCallReachesPluginAndGetsItsAnswer() throws Exception {
        String answer = pageCalls("Storage", "setItem", "cb1", "{\"key\":\"risk\",\"value\":\"C3\"}");
        // setItem writes the value into the "UPHybridStorage" preferences and answers code 0 under
        // the caller's id cb1.
        assertEquals("C3", activity.getSharedPreferences("UPHybridStorage", Context.MODE_PRIVATE).getString("risk", null));
        assertTrue(answer, answer.contains("callback(\"cb1\",{\"code\":0"));

        answer = pageCalls("Storage", "getItem", "cb2", "{\"key\":\"risk\"}");
        // getItem answers with the stored value nested as data.value, under the new id cb2.
        assertTrue(answer, answer.contains("callback(\"cb2\",{\"code\":0,\"data\":{\"value\":\"C3\"}}"));
    }

    @Test
    public void unknownPluginOrActionIsAnsweredWithAnError() throws Exception {
        String answer = pageCalls("NoSuchPlugin", "x", "cb3", "{}");
        // An unknown plugin, an unknown action and unparsable arguments all answer code -1. Only
        // the last of these is checked for its "bad arguments" message.
        assertTrue(answer, answer.contains("callback(\"cb3\",{\"code\":-1"));
        answer = pageCalls("Storage", "clearAll", "cb4", "{}");
        assertTrue(answer, answer.contains("callback(\"cb4\",{\"code\":-1"));
        answer = pageCalls("Storage", "getItem", "cb5", "not json");
        assertTrue(answer, answer.contains("callback(\"cb5\",{\"code\":-1,\"message\":\"bad arguments\"}"));
    }
}
