/*
 * Clicks through AboutActivity's WeChat and user agreement entries, then builds the started
 * AboutReliefActivity from the captured intent to see what it shows. The WeChat click puts the
 * wechat_public_account string on the clipboard and shows a confirming toast. The agreement click
 * starts AboutReliefActivity with the "key" extra set to "Relief".
 */
package lthj.exchangestock.trade.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.config.AgreementText;

/**
 * The about page copies the WeChat account and opens the user agreement page, which shows
 * the merchant's agreement text under its title.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AboutActivityTest {

    @Test
    public void aboutOpensAgreement() {
        Application app = RuntimeEnvironment.getApplication();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("关于", ((TextView) about.findViewById(R.id.xct_lthj_rrcb_id_title_text_maintitle)).getText().toString());

        about.findViewById(R.id.xct_lthj_newqout_id_more_weixin).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard's first item must match the resource string exactly, so a change to that
        // resource moves the expectation with it.
        assertEquals(app.getString(R.string.wechat_public_account), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("微信号已复制", ShadowToast.getTextOfLatestToast());

        about.findViewById(R.id.xct_lthj_quot_exch_useragreement).performClick();
        // Robolectric records the started intent instead of launching it, so the next page is
        // built by hand below.
        Intent started = shadowOf(about).getNextStartedActivity();
        assertEquals(AboutReliefActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Relief", started.getStringExtra("key"));

        // AgreementText.userAgreement is a static field. It is set before the relief page is built
        // so that the body text checked below comes from it.
        AgreementText.userAgreement = "协议正文";
        // Building from the captured intent gives the relief page the same extras the about page
        // sent.
        AboutReliefActivity relief = Robolectric.buildActivity(AboutReliefActivity.class, started).setup().get();
        assertEquals("用户协议", ((TextView) relief.findViewById(R.id.xct_lthj_rrcb_id_title_text_maintitle)).getText().toString());
        assertEquals("协议正文", ((TextView) relief.findViewById(R.id.xct_lthj_dialogText)).getText().toString());
    }
}
