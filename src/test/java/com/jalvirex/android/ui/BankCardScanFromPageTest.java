/*
 * Follows the bank-card path from page message 60016 to the scanner screen and back to the page as
 * 60052, and covers a second scanner activity. The first test starts TKBankScannerMainActivity3
 * with the Intent that the page's shadow recorded, so the IntentTransformer under
 * OpenModuleNames.EXTRA_TRANSFORMER reaches the scanner as the handler built it. A module
 * registered under TARGET_MODULE captures the reply. Card results are given by calling
 * onRecSuccess or onBankCardDetected directly instead of using the camera, and the main looper is
 * idled before the reply is read. TKBankScannerMainActivity2 is started with no page message.
 */
package com.jalvirex.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Parcel;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.MessageManager;
import com.android.thinkive.framework.module.IModule;
import com.android.thinkive.framework.module.ModuleManager;
import com.android.thinkive.framework.module.ModuleMessage;
import com.jalvirex.fxc.open.base.IntentTransformer;
import com.jalvirex.fxc.open.base.common.OpenModuleNames;

import exocr.bankcard.EXBankCardInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Bank card: the opening page asks for a scan (60016, ocrType 1), the scanner screen opens
 * with the page's parameters, and a read card goes back to the page as 60052 (number without
 * spaces). Other ocr types open nothing; a message without ocrType is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BankCardScanFromPageTest {

    @Test
    public void pageAsksForAScanAndGetsTheCard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JalvirexInitializer.getInstance().initialze(app);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // moduleName and url travel with ocrType "1"; the url is expected back from the
        // transformer extra.
        JSONObject ask = new JSONObject().put("ocrType", "1").put("moduleName", "open").put("url", "http://127.0.0.1:8080/ocr");
        assertEquals(1, new JSONObject(MessageManager.getInstance(page).sendMessage(new AppMessage(60016, ask))).getInt("error_no"));
        ShadowLooper.idleMainLooper();
        Intent scan = shadowOf(page).getNextStartedActivity();
        assertEquals(TKBankScannerMainActivity3.class.getName(), scan.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8080/ocr", ((IntentTransformer) scan.getSerializableExtra(OpenModuleNames.EXTRA_TRANSFORMER)).getUrl());

        // A one-element array lets the anonymous module store the reply, because a local captured
        // by an inner class must be effectively final.
        final JSONObject[] got = new JSONObject[1];
        ModuleManager.getInstance().registerModule(new IModule() {
            @Override
            public String onMessageReceive(AppMessage appMessage) {
                // The module is registered only after the scan has started, so it should see only
                // the scanner's 60052.
                assertEquals(60052, appMessage.getMsgId());
                got[0] = appMessage.getContent();
                return null;
            }

            @Override
            public void onModuleMessage(ModuleMessage moduleMessage) {
            }
        }, OpenModuleNames.TARGET_MODULE);
        // Camera is granted before the scanner is built; only create() runs, so the scanner is
        // never started or resumed.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        TKBankScannerMainActivity3 scanner = Robolectric.buildActivity(TKBankScannerMainActivity3.class, scan).create().get();
        EXBankCardInfo card = new EXBankCardInfo();
        card.h = "6222 0200 0000 0000";
        card.g = "ICBC";
        // Gives a recognised card straight to the success callback; the scanner must be finishing
        // right after the call.
        scanner.onRecSuccess(0, card);
        assertTrue(scanner.isFinishing());
        ShadowLooper.idleMainLooper();
        // Spaces are removed, "6222 0200 0000 0000" becomes "6222020000000000"; the bank name
        // passes through, and no cardName key is added.
        assertEquals("6222020000000000", got[0].getString("cardNumber"));
        assertEquals("ICBC", got[0].getString("bankName"));
        assertFalse(got[0].has("cardName"));

        // The same ask is sent again with ocrType "2"; its answer is not checked, only that no
        // activity starts.
        ask.put("ocrType", "2");
        MessageManager.getInstance(page).sendMessage(new AppMessage(60016, ask));
        ShadowLooper.idleMainLooper();
        assertEquals(null, shadowOf(page).getNextStartedActivity());
        // With no ocrType at all, the message is refused synchronously with -6001405.
        ask.remove("ocrType");
        assertEquals(-6001405, new JSONObject(MessageManager.getInstance(page).sendMessage(new AppMessage(60016, ask))).getInt("error_no"));
    }

    @Test
    public void scannerWithItsOwnViewOffersToGoOnAfterATimeOut() {
        Application app = RuntimeEnvironment.getApplication();
        JalvirexInitializer.getInstance().initialze(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // setup() runs the whole lifecycle without a starting Intent, and the idle that follows
        // runs the scanner's posted work.
        TKBankScannerMainActivity2 scanner = Robolectric.buildActivity(TKBankScannerMainActivity2.class).setup().get();
        ShadowLooper.idleMainLooper();
        // the camera found nothing in time: the screen stays and asks whether to go on
        assertFalse(scanner.isFinishing());
        // ShadowAlertDialog returns the most recent dialog shown, and isShowing confirms it is
        // still open.
        assertTrue(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void cardHandedOverAsAParcelReachesThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JalvirexInitializer.getInstance().initialze(app);
        final JSONObject[] got = new JSONObject[1];
        ModuleManager.getInstance().registerModule(new IModule() {
            @Override
            public String onMessageReceive(AppMessage appMessage) {
                got[0] = appMessage.getContent();
                return null;
            }

            @Override
            public void onModuleMessage(ModuleMessage moduleMessage) {
            }
        }, OpenModuleNames.TARGET_MODULE);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Only create() is called before the detected card is handed in.
        TKBankScannerMainActivity2 scanner = Robolectric.buildActivity(TKBankScannerMainActivity2.class).create().get();
        EXBankCardInfo card = new EXBankCardInfo();
        card.h = "6222 0200 1234 5678";
        // The card makes a Parcel round trip, so onBankCardDetected receives an instance rebuilt
        // by EXBankCardInfo's Parcelable code; setDataPosition(0) rewinds the parcel before the
        // read.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(card, 0);
        parcel.setDataPosition(0);
        scanner.onBankCardDetected(parcel.readParcelable(EXBankCardInfo.class.getClassLoader()));
        parcel.recycle();
        ShadowLooper.idleMainLooper();
        // The number still loses its spaces after the round trip: "6222 0200 1234 5678" becomes
        // "6222020012345678".
        assertEquals("6222020012345678", got[0].getString("cardNumber"));
    }
}
