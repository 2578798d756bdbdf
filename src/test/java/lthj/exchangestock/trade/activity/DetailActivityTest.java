/*
 * Starts DetailActivity through startForResult from a bare host activity and builds it from the
 * intent the host started. It then fills in the registration phone and submits. The result must be
 * RESULT_OK carrying the entered number under "phone", and the page must be finishing.
 * USER_REGISTER selects the registration page and 200 is the request code.
 */
package lthj.exchangestock.trade.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.fragment.FragmentPage;

/**
 * A page of the module in DetailActivity: the registration page the splash opens for a user
 * with no phone answers RESULT_OK with the phone entered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DetailActivityTest {

    @Test
    public void registerPageAnswersPhone() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DetailActivity.startForResult(host, FragmentPage.USER_REGISTER, 200, null);
        // The for-result intent is recorded rather than launched, so the test builds
        // DetailActivity from it by hand.
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());

        // The title "注册" shows that the page constant in the intent chose the registration page.
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, started).setup().get();
        assertEquals("注册", ((TextView) detail.findViewById(R.id.xct_lthj_rrcb_id_title_text_maintitle)).getText().toString());
        ((EditText) detail.findViewById(R.id.et_lthj_register_phone)).setText("13800000000");
        detail.findViewById(R.id.bt_lthj_register_submit).performClick();

        // Submitting sets RESULT_OK with the phone in the result intent and finishes the page, so
        // the caller receives it in onActivityResult.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals("13800000000", shadowOf(detail).getResultIntent().getStringExtra("phone"));
        assertTrue(detail.isFinishing());
    }
}
