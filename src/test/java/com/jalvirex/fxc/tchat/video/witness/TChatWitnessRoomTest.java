/*
 * Starts TChatVideoWitnessCommonAct from an intent holding an IntentTransformer plus the video
 * address, login, room and staff text. A catching module registered as "open" receives what the
 * room sends the page. The room shows the staff text, then a dialog after its connection attempt.
 * Confirming that dialog finishes the room and sends 60051 carrying app:10002 to the module. A
 * second test checks how IntentTransformer parses requestParam.
 */
package com.jalvirex.fxc.tchat.video.witness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.module.IModule;
import com.android.thinkive.framework.module.ModuleManager;
import com.android.thinkive.framework.module.ModuleMessage;
import com.google.gson.Gson;
import com.jalvirex.fxc.open.base.IntentTransformer;
import com.jalvirex.fxc.open.base.common.BaseConstant;
import com.jalvirex.fxc.tchat.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Two-way video room on the TChat SDK: the room starts from its intent and shows the agent's
 * name; the SDK's native library is not in this app, so the room says the connection failed, and
 * leaving then tells the opening page (60051, app:10002).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TChatWitnessRoomTest {

    @Test
    public void roomReportsTheVideoServiceUnavailable() {
        Application app = RuntimeEnvironment.getApplication();
        JalvirexInitializer.getInstance().initialze(app);
        final List<AppMessage> toPage = new ArrayList<>();
        // Registered under "open", the module name set in the transformer, so it receives what the
        // room sends to the page. It returns null as its answer.
        ModuleManager.getInstance().registerModule(new IModule() {
            @Override
            public String onMessageReceive(AppMessage appMessage) {
                toPage.add(appMessage);
                return null;
            }

            @Override
            public void onModuleMessage(ModuleMessage moduleMessage) {
            }
        }, "open");
        // Gson fills only moduleName and leaves the other fields at their defaults.
        IntentTransformer transformer = new Gson().fromJson("{\"moduleName\":\"open\"}", IntentTransformer.class);
        // The room reads its server, login and room from plain extras next to the transformer.
        // showStaffInfo is the text shown as the agent.
        Intent intent = new Intent(app, TChatVideoWitnessCommonAct.class)
                .putExtra(BaseConstant.INTENT_TRANS_PARAMS, transformer)
                .putExtra("videoIp", "127.0.0.1").putExtra("videoPort", 8906)
                .putExtra("loginName", "u100").putExtra("roomId", 12).putExtra("showStaffInfo", "客服 001");
        TChatVideoWitnessCommonAct room = Robolectric.buildActivity(TChatVideoWitnessCommonAct.class, intent).setup().get();
        assertEquals("客服 001", ((TextView) room.findViewById(R.id.fxc_kh_two_way_tv_custom_id)).getText().toString());

        // The latest dialog is the one the room opened after its connection attempt, and it is
        // already up right after setup.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // Confirming the dialog finishes the room and reports the exit.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(room.isFinishing());
        // The first message the module got is the exit report, and its content carries the reason
        // under message.
        assertEquals(60051, toPage.get(0).getMsgId());
        assertEquals("app:10002", toPage.get(0).getContent().optString("message"));
    }

    /** The room's request parameters keep the pairs after one that has no value. */
    @Test
    public void parametersAfterAPairWithNoValueAreKept() {
        // In "a=1&b&c=3", the pair b has no equals sign.
        IntentTransformer transformer = new Gson().fromJson("{\"requestParam\":\"a=1&b&c=3\"}", IntentTransformer.class);
        java.util.Map<String, String> parameters = transformer.createParameterMap();
        assertEquals("3", parameters.get("c"));
        // A key without a value maps to an empty string, and parsing goes on to c.
        assertEquals("", parameters.get("b"));
    }
}
