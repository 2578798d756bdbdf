/*
 * Registers an anonymous IModule under "trade" with the shared ModuleManager, then checks three
 * MessageManager behaviours. A message naming that module is handed to it and the module's string
 * becomes the answer. A message without a module and with the number 99999 gets error_no -1.
 * buildMessageReturn formats an error number, info and results into one JSON object.
 */
package com.android.thinkive.framework.message;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.android.thinkive.framework.module.IModule;
import com.android.thinkive.framework.module.ModuleManager;
import com.android.thinkive.framework.module.ModuleMessage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The H5 bridge routes a message to the module it names, answers an unknown number with an
 * error, and sends results in the {error_no, error_info, results} form.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageManagerTest {

    @Test
    public void routesToTheNamedModuleElseAnswersUnknownNumbers() throws Exception {
        // A one-slot array lets the test compare the exact AppMessage object the module received.
        final AppMessage[] received = new AppMessage[1];
        ModuleManager.getInstance().registerModule(new IModule() {
            @Override
            public String onMessageReceive(AppMessage appMessage) {
                received[0] = appMessage;
                return "taken";
            }

            @Override
            public void onModuleMessage(ModuleMessage moduleMessage) {
            }
        }, "trade");

        AppMessage toModule = new AppMessage("trade", 50115, new JSONObject());
        assertEquals("taken", MessageManager.getInstance().sendMessage(toModule));
        assertEquals(toModule, received[0]);

        // No module is named and the number has no handler, so the manager answers with an error.
        JSONObject answer = new JSONObject(MessageManager.getInstance().sendMessage(new AppMessage(99999, new JSONObject())));
        assertEquals(-1, answer.getInt("error_no"));

        // A null error_info comes back as "", and the given array is placed under results.
        JSONObject ok = new JSONObject(MessageManager.getInstance().buildMessageReturn(0, null, new JSONArray().put("x")));
        assertEquals(0, ok.getInt("error_no"));
        assertEquals("", ok.getString("error_info"));
        assertEquals("x", ok.getJSONArray("results").getString(0));
    }
}
