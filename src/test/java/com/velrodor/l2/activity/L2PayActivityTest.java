package com.velrodor.l2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;

import com.velrodor.R;
import com.velrodor.l2.module.L2OrderList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Buying Level-2 with the order from the order list: Alipay is the default way, the pay
 * button is enabled once the agreement is ticked, and the payment (the Alipay stand-in answers
 * that the user backed out) ends unpaid with the screen still open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class L2PayActivityTest {

    @Test
    public void alipayPurchaseEndsUnpaid() throws Exception {
        L2OrderList.L2Order order = new L2OrderList().new L2Order();
        order.PRODUCTNAME = "Level-2 行情";
        order.ORDERID = 1001;
        order.TOTALPRICE = 30;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), L2PayActivity.class).putExtra("orderno", order);
        L2PayActivity activity = Robolectric.buildActivity(L2PayActivity.class, intent).setup().get();

        assertTrue(((CheckBox) activity.findViewById(R.id.ck_zhifubao)).isChecked());
        Button pay = (Button) activity.findViewById(R.id.btn_pay);
        assertTrue(pay.isEnabled());
        pay.performClick();
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
