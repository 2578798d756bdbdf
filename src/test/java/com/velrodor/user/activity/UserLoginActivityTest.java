/*
 * Drives UserLoginActivity under Robolectric through its password, QQ and SMS paths and asserts
 * what the user would see: toasts, dialogs, started screens and whether the screen finishes. Work
 * the screen does off the main thread is awaited by polling: sleep 50 ms, run the main looper's
 * queued tasks, then check a condition, for at most 100 rounds (about five seconds). The signed-in
 * user lives process-wide, so the @Before method signs out first and the server-backed tests sign
 * out again and stop their TafServer in finally. Those two tests point the app at that server's
 * HTTP address and call UserApi.setMode before opening the screen.
 */
package com.velrodor.user.activity;

import static com.velrodor.market.MarketRowTexts.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.R;
import com.velrodor.common.AppConfig;
import com.velrodor.common.widget.UrlSpan;
import com.velrodor.privacy.PrivacyPolicyActivity;
import com.velrodor.home.activity.MineActivity;
import com.velrodor.sdk.open.miniprogram.UPMiniProgramActivity;
import com.velrodor.sdk.user.internal.UPUserProvider;
import com.velrodor.user.adapter.UserMyServiceAdapter;

import app.account.UserApi;
import app.env.TafSession;
import resources2.ServiceIcons;
import resources2.StringRes;
import resources2.UserIds;
import server.TafServer;
import resources2.ViewIds;

/**
 * Password login through UserLoginActivity: the account tab asks for the agreement before it
 * sends anything, and its policy link opens the privacy policy; once agreed the login goes to the
 * account servant, and a refusal (no account server here) is shown as the login error while the
 * screen stays open.
 */
@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {

    /**
     * Searches depth-first, children in index order, and returns the first EditText found, or the
     * view itself if it is one; returns null when the subtree holds none. The login fields are
     * looked up by id and then searched, so this reaches the text box inside whatever view those
     * ids name.
     */
    private static EditText firstEdit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText edit = firstEdit(((ViewGroup) view).getChildAt(i));
                if (edit != null) {
                    return edit;
                }
            }
        }
        return null;
    }

    /** Signs the user out through the app's logout and waits for it: the signed-in user is kept process-wide. */
    private static void signOut() throws InterruptedException {
        // A one-element array so the lambda can set the flag; a plain local would have to be
        // effectively final.
        boolean[] done = new boolean[1];
        UserApi.logout(RuntimeEnvironment.getApplication(), result -> done[0] = true);
        // Ends after 100 rounds even if the logout callback never came, without failing; a test
        // that then needs a signed-out user fails at its own assertion instead.
        for (int i = 0; i < 100 && !done[0]; i++) {
            Thread.sleep(50);
            // Runs tasks posted to the main looper, so a callback delivered there can set the
            // flag.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Android creates the account provider on the main thread at the start; Robolectric would on the first call's thread. */
    @Before
    public void createAccountProviderSignedOut() throws InterruptedException {
        // Registers and creates the provider on the test thread before any call reaches it.
        Robolectric.setupContentProvider(UPUserProvider.class);
        signOut();
    }

    @Test
    public void passwordLoginNeedsTheAgreementAndReportsARefusal() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class)
                .putExtra(UserLoginActivity.KEY_TYPE, UserLoginActivity.TYPE_ACCOUNT);
        // setup() takes the activity through create, start and resume and makes it visible, so
        // views can be found and clicked.
        UserLoginActivity activity = Robolectric.buildActivity(UserLoginActivity.class, intent).setup().get();
        // Runs anything the screen posted while starting, before the fields are filled.
        shadowOf(Looper.getMainLooper()).idle();
        firstEdit(activity.findViewById(ViewIds.loginUserName)).setText("13812345678");
        firstEdit(activity.findViewById(ViewIds.loginPassword)).setText("secret1");
        View login = activity.findViewById(ViewIds.loginButton);

        // The agreement box is still unchecked, so the click must stop at a toast without opening
        // any dialog.
        login.performClick();
        assertEquals(activity.getString(StringRes.agreementUnchecked), ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowDialog.getLatestDialog());

        // the link over 《隐私政策》 opens the privacy policy screen
        TextView privacy = activity.findViewById(ViewIds.loginPrivacy);
        Spanned text = (Spanned) privacy.getText();
        // Offset of the policy name inside the agreement text; the one-character span query below
        // reads the link covering its first character.
        int at = text.toString().indexOf(activity.getString(StringRes.privacyPolicy));
        UrlSpan link = text.getSpans(at, at + 1, UrlSpan.class)[0];
        android.text.TextPaint drawn = new android.text.TextPaint();
        // updateDrawState writes the link's colour into the paint, letting the assertion compare
        // it without drawing anything.
        link.updateDrawState(drawn);
        assertEquals("the links' colour, as the SMS tab's", activity.getColor(resources2.ColorRes.privacyLink), drawn.getColor());
        link.onClick(privacy);
        Intent policy = shadowOf(activity).getNextStartedActivity();
        // Resolving the intent checks the screen it reaches by class name, whether it names the
        // class directly or not.
        assertEquals(PrivacyPolicyActivity.class.getName(), activity.getPackageManager().resolveActivity(policy, 0).activityInfo.name);

        ((CompoundButton) activity.findViewById(ViewIds.loginCheckbox)).setChecked(true);
        login.performClick();
        // Waits for a showing dialog whose class's simple name is MessageDialog; the class is
        // matched by name because it is not imported here.
        Dialog alert = null;
        for (int i = 0; i < 100 && alert == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest != null && latest.isShowing() && latest.getClass().getSimpleName().equals("MessageDialog")) {
                alert = latest;
            }
        }
        assertTrue(alert != null);
        // A refused login leaves the screen open.
        assertFalse(activity.isFinishing());
    }

    /** Once agreed, the QQ button asks before it leaves: the dialog's buttons read 取消 and 确定, and 取消 closes it. */
    @Test
    public void qqLoginAsksWithCancelAndConfirm() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class)
                .putExtra(UserLoginActivity.KEY_TYPE, UserLoginActivity.TYPE_ACCOUNT);
        // No field is filled; only the agreement has to be checked before the QQ button shows its
        // dialog.
        UserLoginActivity activity = Robolectric.buildActivity(UserLoginActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((CompoundButton) activity.findViewById(ViewIds.loginCheckbox)).setChecked(true);
        activity.findViewById(UserIds.QQ_BUTTON).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // withText looks up a view in the dialog by its label; a non-null result means the confirm
        // button is present.
        assertTrue(withText(dialog.getWindow().getDecorView(), "确定") != null);
        withText(dialog.getWindow().getDecorView(), "取消").performClick();
        assertFalse(dialog.isShowing());
    }

    /** Against the replacement account server: a wrong password is refused, the user's own signs in. */
    @Test
    public void passwordLoginSignsInOnlyWithTheUsersPassword() throws Exception {
        TafServer server = TafServer.start(0, 0, 0);
        try {
            // Sends the app's requests to the local server instead of the default address.
            TafSession.setSpecifiedWupAddress(RuntimeEnvironment.getApplication(), server.httpAddress());
            // the start's user init (AppInitService), which reads the account keys
            UserApi.setMode(RuntimeEnvironment.getApplication(), AppConfig.getAppId(RuntimeEnvironment.getApplication()));
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class)
                    .putExtra(UserLoginActivity.KEY_TYPE, UserLoginActivity.TYPE_ACCOUNT);
            UserLoginActivity activity = Robolectric.buildActivity(UserLoginActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            ((CompoundButton) activity.findViewById(ViewIds.loginCheckbox)).setChecked(true);
            // The first attempt uses a wrong password, which the server refuses with a
            // MessageDialog.
            firstEdit(activity.findViewById(ViewIds.loginUserName)).setText("13800000001");
            firstEdit(activity.findViewById(ViewIds.loginPassword)).setText("654321");
            activity.findViewById(ViewIds.loginButton).performClick();
            Dialog alert = null;
            for (int i = 0; i < 100 && alert == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                Dialog latest = ShadowDialog.getLatestDialog();
                alert = latest != null && latest.isShowing() && latest.getClass().getSimpleName().equals("MessageDialog") ? latest : null;
            }
            assertTrue(alert != null);
            assertFalse(UserApi.isLoggedIn(activity));
            // Closes the refusal before the retry.
            alert.dismiss();

            // Same account, correct password; a successful login finishes the screen.
            firstEdit(activity.findViewById(ViewIds.loginPassword)).setText("123456");
            activity.findViewById(ViewIds.loginButton).performClick();
            for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(activity.isFinishing());
            assertTrue(UserApi.isLoggedIn(activity));
            // The server's session key for this user.
            assertEquals("10001", UserApi.getCurrentUser(activity).getSessionKey());

            // The signed-in user's Mine page counts the user's orders (those of status 180)
            ActivityController<MineActivity> mine = Robolectric.buildActivity(MineActivity.class).setup();
            RecyclerView services = mine.get().findViewById(R.id.up_user_my_service_view);
            String count = null;
            // The order count arrives asynchronously, so the rows are re-read after each idle
            // until it reads "2" or the 100 rounds run out.
            for (int i = 0; i < 100 && !"2".equals(count); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                for (SparseArray<String> row : ((UserMyServiceAdapter) services.getAdapter()).getData()) {
                    // Each row is a SparseArray: key 0 holds the icon resource id as a string and
                    // key 2 the count; only the order icon's row sets count, and a later matching
                    // row overrides an earlier one.
                    count = String.valueOf(ServiceIcons.orderIcon).equals(row.get(0)) ? row.get(2) : count;
                }
            }
            assertEquals("2", count);
            // The customer icon's WeChat service chat route reaches the WeChat customer-service request
            mine.get().findViewById(R.id.user_mine_customer_icon).performClick();
            Intent chat = shadowOf(mine.get()).getNextStartedActivity();
            assertEquals(UPMiniProgramActivity.class.getName(), activity.getPackageManager().resolveActivity(chat, 0).activityInfo.name);
            // The mini-program screen finishes during setup, after handling the chat intent.
            assertTrue(Robolectric.buildActivity(UPMiniProgramActivity.class, chat).setup().get().isFinishing());
            mine.destroy();
        } finally {
            // Runs even when an assertion failed, so the next test sees neither this session nor a
            // running server.
            signOut();
            TafServer.stop();
        }
    }

    /** SMS tab against the replacement account server: the code it sends (printed) signs the user in. */
    @Test
    public void smsCodeLoginSignsInWithTheCodeSent() throws Exception {
        TafServer server = TafServer.start(0, 0, 0);
        // Kept so standard output can be restored after capturing.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try {
            TafSession.setSpecifiedWupAddress(RuntimeEnvironment.getApplication(), server.httpAddress());
            UserApi.setMode(RuntimeEnvironment.getApplication(), AppConfig.getAppId(RuntimeEnvironment.getApplication()));
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class)
                    .putExtra(UserLoginActivity.KEY_TYPE, UserLoginActivity.TYPE_PHONE);
            UserLoginActivity activity = Robolectric.buildActivity(UserLoginActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            ((CompoundButton) activity.findViewById(res.ViewIds.agreementCheckbox)).setChecked(true);
            firstEdit(activity.findViewById(res.ViewIds.phoneEdit)).setText("13800000001");
            // Redirected just before the send so the printed SMS line is captured; autoflush makes
            // each println reach the buffer at once.
            System.setOut(new PrintStream(printed, true));
            activity.findViewById(ViewIds.smsSendButton).performClick();
            String sent = activity.getString(res.StringRes.smsCodeSent);
            // The toast appears once the send has completed, so after this loop the code should
            // already be in the buffer.
            for (int i = 0; i < 100 && !sent.equals(ShadowToast.getTextOfLatestToast()); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.setOut(out);
            // The code is the six digits following the phone number in the printed line; find()
            // fails the test if no such line was printed.
            Matcher code = Pattern.compile("SMS to 13800000001: code (\\d{6})").matcher(printed.toString());
            assertTrue(code.find());
            ((EditText) activity.findViewById(ViewIds.smsEditText)).setText(code.group(1));
            activity.findViewById(res.ViewIds.loginButton).performClick();
            for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(activity.isFinishing());
            assertEquals("10001", UserApi.getCurrentUser(activity).getSessionKey());
        } finally {
            // Restores stdout even when a failure happened between redirecting and the restore
            // above.
            System.setOut(out);
            signOut();
            TafServer.stop();
        }
    }
}
