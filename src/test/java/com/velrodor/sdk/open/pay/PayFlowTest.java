/*
 * Follows a payment from PayLauncher or PayManager to the pay-finished broadcast. Each test
 * registers a receiver for UPPay.ACTION_PAY_FINISHED that records EXTRA_RESULT, using 99 when the
 * extra is missing. It then starts the payment from a host activity, and sleeps and idles the main
 * looper until a result arrives or 100 rounds of 20 ms pass. The first test also checks the intent
 * that opens UPPayActivity, then builds that activity itself from the captured intent.
 */
package com.velrodor.sdk.open.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.pay.PayLauncher;

/**
 * A purchase started with PayLauncher opens the pay screen, which runs the payment through
 * the Alipay stand-in; it comes back unpaid and the pay-finished broadcast says "cancelled".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayFlowTest {

    @Test
    public void alipayPurchaseEndsUnpaid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final List<Integer> results = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent.getIntExtra("UPPay.EXTRA_RESULT", 99));
            }
        }, new IntentFilter("UPPay.ACTION_PAY_FINISHED"), Context.RECEIVER_NOT_EXPORTED);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // mode 2 is Alipay
        PayLauncher.startPay(host, 1, 2, "ORDER-1", "L2 quotes", "9.90", "https://pay.example/notify", "app_id=1&biz=2");
        Intent payIntent = shadowOf(host).getNextStartedActivity();
        assertNotNull(payIntent);
        assertEquals(UPPayActivity.class.getName(), payIntent.getComponent().getClassName());
        assertEquals(2, payIntent.getIntExtra("payment", 0));
        assertEquals(9.9, payIntent.getDoubleExtra("amount", 0), 1e-9);

        // Building the activity from the captured intent is what runs the payment; no result
        // arrives without this step.
        Robolectric.buildActivity(UPPayActivity.class, payIntent).setup();
        // The payer runs on a background task; its broadcast is delivered on the main thread.
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, results.size());
        // -2 is the result this unpaid return produces.
        assertEquals(-2, results.get(0).intValue());
    }

    @Test
    public void unknownPaymentTypeIsReportedAsFailed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final List<Integer> results = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent.getIntExtra("UPPay.EXTRA_RESULT", 99));
            }
        }, new IntentFilter("UPPay.ACTION_PAY_FINISHED"), Context.RECEIVER_NOT_EXPORTED);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The order is built with payment type 7 and order number O-2 only; the flow still ends in
        // a broadcast, here with result -1.
        PayManager.getInstance(app).startPay(host, new UPPayOrder.UPPayOrderBuilder().paymentType(7).orderNo("O-2").build());
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The loop stops at the first result, and only that first result is checked.
        assertEquals(-1, results.get(0).intValue());
    }
}
