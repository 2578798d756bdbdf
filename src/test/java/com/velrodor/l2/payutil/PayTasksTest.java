package com.velrodor.l2.payutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Purchase rules: the Alipay order text carries the order number, subject, amount and notify
 * address; a payment the Alipay SDK does not confirm (9000) leaves the order unpaid and the screen
 * open; without WeChat the WeChat payment is refused and stays unpaid; third-party sign-ins are
 * told apart from phone-number accounts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayTasksTest {

    private static String waitForToast() throws InterruptedException {
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void alipayOrderTextAndUnpaidAnswer() throws Exception {
        String info = AliPay.orderInfo("Level-2 行情", "1001", "30.0", "http://localhost/notify");
        assertTrue(info, info.startsWith("out_trade_no=\"1001\"&subject=\"Level-2 行情\"&total_fee=\"30.0\"&notify_url=\"http://localhost/notify\""));
        assertFalse(AliPay.orderInfo("s", "1", "2", null).contains("notify_url"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new AliPay().new AliPayTask(activity).execute("Level-2 行情", "1001", "30.0");
        assertEquals("支付未完成", waitForToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void wechatPaymentWithoutWeChatStaysUnpaid() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("0", WXPay.isWXAppInstalled(activity));
        new WXPay().new WXPayTask(activity).execute("1001", "30.0", "Level-2 行情", "http://localhost/notify");
        assertEquals("支付未完成", waitForToast());
    }

    @Test
    public void thirdPartySignInsAreNotPhoneNumbers() {
        assertEquals("0", Util.isOtherLogin("13800138000"));
        assertEquals("1", Util.isOtherLogin("wx_8f3a"));
        assertEquals("1", Util.isOtherLogin(null));
    }
}
