/*
 * Drives the account screens end to end against a local TAF server started before each test:
 * registration, password reset, nickname and head-picture changes, and moving the bound mobile.
 * @Before and @After both sign out, so every test starts with no account, and the server is
 * stopped after each test. waitFor is shared by the helpers: it sleeps in real time and advances
 * the main looper's clock, so server threads and posted UI work both move on. SMS codes are read
 * by sending System.out to a buffer while the send button is clicked, then matching the line the
 * server prints for that mobile.
 */
package com.velrodor.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import com.velrodor.common.AppConfig;
import com.velrodor.common.widget.UrlSpan;
import com.velrodor.privacy.PrivacyPolicyActivity;
import com.velrodor.sdk.user.internal.UPUserProvider;

import app.account.Result2;
import app.account.UserApi;
import app.account2.RightsInfo;
import app.env.TafSession;
import resources2.StringRes;
import resources2.UserIds;
import resources2.ViewIds;
import server.ReplacementHttpServer;
import server.TafServer;

/**
 * Account pages against the replacement account server (crm_login/crm_proxy): registration,
 * password reset, nick name and head picture, and moving the account to another mobile, each
 * through its screens; the SMS codes are the ones the server sends (prints).
 */
@RunWith(RobolectricTestRunner.class)
public class UserAccountJobsTest {

    /**
     * Up to 100 rounds of a 50 ms sleep plus 50 ms of looper time, about 5 s in all. It returns
     * the condition instead of throwing, so callers assert on it, or ignore it when they expect
     * the condition to stay false.
     */
    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            // the app's clock runs too (image loading hands its pictures on 200 ms after the download)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Checked once more after the loop, so a condition made true in the last round still
        // counts.
        return done.getAsBoolean();
    }

    /**
     * Depth-first search that returns the first EditText found, or null. A field id may name the
     * EditText itself or a layout that holds one.
     */
    private static EditText firstEdit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        // A leaf that is not an EditText never enters the loop and yields null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText edit = firstEdit(((ViewGroup) view).getChildAt(i));
            if (edit != null) {
                return edit;
            }
        }
        return null;
    }

    /** The view of the page now shown in a container. */
    private static View page(FragmentActivity activity, int container) {
        // Callers compare the returned view by identity to tell when a step has replaced the page
        // in the container.
        return activity.getSupportFragmentManager().findFragmentById(container).getView();
    }

    /** Asks for a code with the page's send button; the code the server sends to the mobile. */
    private static String code(View codeView, String mobile) throws InterruptedException {
        // The real stream is kept so finally can restore it even if the wait throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        View send = codeView.findViewById(ViewIds.smsSendButton);
        // Created on empty input and reset on the captured text each poll. For example, the line
        // "SMS to 13800000002: code 123456" gives group 1 as "123456".
        Matcher code = Pattern.compile("SMS to " + mobile + ": code (\\d{6})").matcher("");
        String sent = codeView.getContext().getString(StringRes.smsCodeSent);
        // The count taken before the click makes the wait require a new toast, not one left over
        // from earlier.
        int toasts = ShadowToast.shownToastCount();
        try {
            // Autoflush, so the server's print reaches the buffer straight away. System.out is
            // global, so lines printed from any thread land there.
            System.setOut(new PrintStream(printed, true));
            send.performClick();
            // the code id is the page's once it says the code is sent (a countdown still running from a code before goes on)
            waitFor(() -> code.reset(printed.toString()).find() && ShadowToast.shownToastCount() > toasts && sent.equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setOut(out);
        }
        // If the wait timed out with no match, group(1) throws IllegalStateException and the test
        // fails here.
        return code.group(1);
    }

    private static Result2<RightsInfo> login(String account, String password) throws InterruptedException {
        // A one-element array lets the lambda store the callback's result. The helper returns null
        // if no answer comes within the wait.
        Object[] result = new Object[1];
        UserApi.loginWithOtp(RuntimeEnvironment.getApplication(), account, password, r -> result[0] = r);
        waitFor(() -> result[0] != null);
        @SuppressWarnings("unchecked") Result2<RightsInfo> r = (Result2<RightsInfo>) result[0];
        return r;
    }

    private static void signOut() throws InterruptedException {
        // Waits only for the callback to run, whatever its result, so it also returns when nobody
        // is signed in.
        boolean[] done = new boolean[1];
        UserApi.logout(RuntimeEnvironment.getApplication(), result -> done[0] = true);
        waitFor(() -> done[0]);
    }

    @Before
    public void startServer() throws Exception {
        // Android creates the account provider on the main thread at the start
        Robolectric.setupContentProvider(UPUserProvider.class);
        // A fresh server per test, on ports of its choosing; its address is handed to the session
        // before any account call.
        TafSession.setSpecifiedWupAddress(RuntimeEnvironment.getApplication(), TafServer.start(0, 0, 0).httpAddress());
        UserApi.setMode(RuntimeEnvironment.getApplication(), AppConfig.getAppId(RuntimeEnvironment.getApplication()));
        // Clears any account a test run earlier left signed in.
        signOut();
    }

    @After
    public void stopServer() throws Exception {
        // Signs out before the server stops, so the logout still has a server to reach.
        signOut();
        TafServer.stop();
    }

    @Test
    public void registerWithTheCodeSentThenSignedInUnderTheNickChosen() throws Exception {
        // An 11-digit number that changes per run. For example, a remainder of 12345678 gives 139
        // + 22345678 = 13922345678, so each registration uses a number unlikely to be taken.
        String mobile = "139" + (10000000 + (int) (System.nanoTime() % 90000000));
        // visible() lays the views out, which the getRight/getLeft comparison below needs.
        FragmentActivity activity = Robolectric.buildActivity(UserRegisterActivity.class).setup().visible().get();
        View page = page(activity, UserIds.REGISTER_CONTAINER);
        // 注册 and 获取验证码 are off while the form is empty
        assertFalse(page.findViewById(ViewIds.registerButton).isEnabled());
        assertFalse(page.findViewById(ViewIds.smsSendButton).isEnabled());
        // the link over 《隐私政策》 opens the privacy policy screen
        TextView privacy = page.findViewById(ViewIds.registerPrivacy);
        // the agreement box stands at the start of its words
        assertTrue(page.findViewById(ViewIds.registerCheckbox).getRight() <= privacy.getLeft());
        // The span is found at the first character of the policy text inside the sentence and
        // clicked directly, as a tap on it would.
        int at = privacy.getText().toString().indexOf(activity.getString(StringRes.privacyPolicy));
        ((Spanned) privacy.getText()).getSpans(at, at + 1, UrlSpan.class)[0].onClick(privacy);
        Intent policy = shadowOf(activity).getNextStartedActivity();
        // Resolving the intent gives the screen it actually reaches, even when the intent is
        // implicit.
        assertEquals(PrivacyPolicyActivity.class.getName(), activity.getPackageManager().resolveActivity(policy, 0).activityInfo.name);
        firstEdit(page.findViewById(ViewIds.registerPhone)).setText(mobile);
        ((CompoundButton) page.findViewById(ViewIds.registerCheckbox)).setChecked(true);
        // The code can be asked for only after the mobile is typed and the box checked, since the
        // send button is off on an empty form.
        firstEdit(page.findViewById(ViewIds.registerSmsCode)).setText(code(page.findViewById(ViewIds.registerSmsCode), mobile));
        firstEdit(page.findViewById(ViewIds.registerPassword)).setText("pass1234");
        page.findViewById(ViewIds.registerButton).performClick();

        // Success shows as the nickname page replacing the registration page in the same
        // container.
        assertTrue(waitFor(() -> page(activity, UserIds.REGISTER_CONTAINER).findViewById(ViewIds.setNameEdit) != null));
        View setName = page(activity, UserIds.REGISTER_CONTAINER);
        firstEdit(setName.findViewById(ViewIds.setNameEdit)).setText("新股民");
        setName.findViewById(ViewIds.setNameConfirm).performClick();
        assertTrue(waitFor(activity::isFinishing));
        assertTrue(UserApi.isLoggedIn(activity));
        // The nickname chosen on the second page becomes the signed-in account's name.
        assertEquals("新股民", UserApi.getAccountInfo(activity).nickName);
    }

    @Test
    public void aCodeAskedForWhileThePageWasAwayCanBeAskedForAgain() throws Exception {
        // A different prefix from the other registration test keeps the two numbers apart.
        String mobile = "137" + (10000000 + (int) (System.nanoTime() % 90000000));
        FragmentActivity activity = Robolectric.buildActivity(UserRegisterActivity.class).setup().visible().get();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(UserIds.REGISTER_CONTAINER);
        firstEdit(fragment.getView().findViewById(ViewIds.registerPhone)).setText(mobile);
        ((CompoundButton) fragment.getView().findViewById(ViewIds.registerCheckbox)).setChecked(true);
        fragment.getView().findViewById(ViewIds.smsSendButton).performClick();
        // the page goes away before the answer comes, and is shown again
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        // Real time for the server to answer, plus a second of looper time, so the answer is
        // delivered while the page is detached.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        // After reattaching, code() clicks send again and must get a new code and its toast, so
        // the page has not stayed blocked by the earlier request.
        assertEquals(6, code(fragment.getView().findViewById(ViewIds.registerSmsCode), mobile).length());
    }

    @Test
    public void forgottenPasswordIsReplacedWithTheCodeSent() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(UserFindPasswordActivity.class).setup().get();
        View page = page(activity, UserIds.find_password_container);
        // 下一步 is off while the form is empty
        assertFalse(page.findViewById(res.ViewIds.confirmButton).isEnabled());
        firstEdit(page.findViewById(res.ViewIds.phoneEdit)).setText("13800000002");
        firstEdit(page.findViewById(res.ViewIds.smsCodeView)).setText(code(page.findViewById(res.ViewIds.smsCodeView), "13800000002"));
        page.findViewById(res.ViewIds.confirmButton).performClick();

        // The reset page replaces the code page once the code is accepted.
        assertTrue(waitFor(() -> page(activity, UserIds.find_password_container).findViewById(ViewIds.resetPasswordEdit) != null));
        View reset = page(activity, UserIds.find_password_container);
        firstEdit(reset.findViewById(ViewIds.resetPasswordEdit)).setText("newpass88");
        reset.findViewById(ViewIds.resetPasswordConfirm).performClick();
        assertTrue(waitFor(activity::isFinishing));
        // The old password is now refused with code -3, and the new one signs in.
        assertEquals(-3, login("13800000002", "123456").getCode());
        assertTrue(login("13800000002", "newpass88").isSuccess());
    }

    @Test
    public void aTapUnderTheResetButtonStaysOnTheResetPage() throws Exception {
        // visible() lays the page out so the touch below can be placed by position.
        FragmentActivity activity = Robolectric.buildActivity(UserFindPasswordActivity.class).setup().visible().get();
        View page = page(activity, UserIds.find_password_container);
        firstEdit(page.findViewById(res.ViewIds.phoneEdit)).setText("13800000002");
        firstEdit(page.findViewById(res.ViewIds.smsCodeView)).setText(code(page.findViewById(res.ViewIds.smsCodeView), "13800000002"));
        page.findViewById(res.ViewIds.confirmButton).performClick();
        assertTrue(waitFor(() -> page(activity, UserIds.find_password_container).findViewById(ViewIds.resetPasswordEdit) != null));
        View reset = page(activity, UserIds.find_password_container);
        // the empty page under 确定, over the code page's 下一步 beneath it
        View confirm = reset.findViewById(ViewIds.resetPasswordConfirm);
        // The tap lands at the button's horizontal centre and half a height below its bottom edge.
        // For example, a top of 800 and a height of 100 gives y = 950.
        int[] at = new int[2];
        confirm.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        // DOWN and UP share one time and point, making a single tap on the decor view that is
        // routed to whatever lies under that point.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + confirm.getWidth() / 2f, at[1] + confirm.getHeight() * 1.5f, 0));
        }
        // Waits the full span, expecting no change, then checks by identity that the reset page is
        // still shown.
        waitFor(() -> page(activity, UserIds.find_password_container) != reset);
        assertSame(reset, page(activity, UserIds.find_password_container));
    }

    @Test
    public void aSecondNextOnTheCodeStepAddsNoSecondResetStep() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(UserFindPasswordActivity.class).setup().get();
        View page = page(activity, UserIds.find_password_container);
        firstEdit(page.findViewById(res.ViewIds.phoneEdit)).setText("13800000002");
        firstEdit(page.findViewById(res.ViewIds.smsCodeView)).setText(code(page.findViewById(res.ViewIds.smsCodeView), "13800000002"));
        page.findViewById(res.ViewIds.confirmButton).performClick();
        // The first 下一步 replaces the code page; the reference to the code page is kept for the
        // second click.
        assertTrue(waitFor(() -> page(activity, UserIds.find_password_container) != page));
        // 下一步 again with the same right code, its check answered a second time
        page.findViewById(res.ViewIds.confirmButton).performClick();
        // Waits until the latest dialog, the one opened for the second check, has closed.
        assertTrue(waitFor(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()));
        activity.onBackPressed();
        // One back press must return to the code page; a second reset step on the stack would
        // leave a reset page in front instead.
        assertSame(page, page(activity, UserIds.find_password_container));
    }

    @Test
    public void accountPagesShowTheirTitleAndTheirBackClosesThem() throws Exception {
        // Both pages need a signed-in account.
        assertTrue(login("13800000001", "123456").isSuccess());
        Activity infoPage = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("个人资料", ((TextView) infoPage.findViewById(UserIds.action_bar_title)).getText().toString());
        infoPage.findViewById(UserIds.action_bar_left).performClick();
        assertTrue(infoPage.isFinishing());
        Activity passwordPage = Robolectric.buildActivity(UserChangePasswordActivity.class).setup().get();
        // The title comes from the string resource, so the check holds in any locale.
        assertEquals(passwordPage.getString(StringRes.change_password_title), ((TextView) passwordPage.findViewById(UserIds.action_bar_title)).getText().toString());
        passwordPage.findViewById(UserIds.action_bar_left).performClick();
        assertTrue(passwordPage.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void nickNameAndHeadPictureBecomeTheAccounts() throws Exception {
        assertTrue(login("13800000001", "123456").isSuccess());
        // the head picture as an address the chat, Mine and Home can load
        assertTrue(UserApi.getAccountInfo(RuntimeEnvironment.getApplication()).loginTime.matches("http://127\\.0\\.0\\.1:\\d+/img/head1\\.png"));
        // The current nickname goes in as the extra, as the page expects to be opened with it.
        Intent rename = new Intent(RuntimeEnvironment.getApplication(), UserChangeNicknameActivity.class)
                .putExtra("key_nickname", UserApi.getAccountInfo(RuntimeEnvironment.getApplication()).nickName);
        Activity nickPage = Robolectric.buildActivity(UserChangeNicknameActivity.class, rename).setup().get();
        firstEdit(nickPage.findViewById(UserIds.nickname_edit)).setText("长线客");
        nickPage.findViewById(UserIds.nickname_save_btn).performClick();
        // The page closes once the server has taken the new name.
        assertTrue(waitFor(nickPage::isFinishing));
        assertEquals("长线客", UserApi.getAccountInfo(nickPage).nickName);

        // An 8×8 red JPEG at quality 100 in the cache directory stands as the picture picked from
        // the gallery.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.jpg");
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // the HTTP server serves the heads
        ReplacementHttpServer.start();
        Activity infoPage = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // what the photo dialog's gallery pick hands back
        Intent pick = new Intent(Intent.ACTION_PICK);
        infoPage.startActivityForResult(pick, 1001);
        // receiveResult pairs this result with the request recorded just above, so the page's
        // result handler gets the picture path in the "output" extra.
        shadowOf(infoPage).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("output", picture.getPath()));
        // After upload the account's head becomes an image URL on the local server, named after
        // the account with a generated suffix.
        assertTrue(waitFor(() -> String.valueOf(UserApi.getAccountInfo(infoPage).loginTime).matches("http://127\\.0\\.0\\.1:\\d+/img/head10001-\\w+\\.jpg")));
        // 个人信息 shows the picture sent (red), not the default head
        ImageView head = Robolectric.buildActivity(UserInfoActivity.class).setup().get().findViewById(ViewIds.headPhotoImage);
        // The pixel at (4,4) is read with loose bounds, red above 200 and green below 60, because
        // JPEG compression shifts exact colours.
        assertTrue(waitFor(() -> head.getDrawable() instanceof BitmapDrawable && Color.red(((BitmapDrawable) head.getDrawable()).getBitmap().getPixel(4, 4)) > 200
                && Color.green(((BitmapDrawable) head.getDrawable()).getBitmap().getPixel(4, 4)) < 60));
    }

    @Test
    public void accountMovesToANewMobileWithTheCodesOfBoth() throws Exception {
        assertTrue(login("13800000002", "123456").isSuccess());
        // With KEY_HAS_BIND_PHONE the flow starts by checking the mobile already bound.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserChangeBindPhoneActivity.class)
                .putExtra(UserChangeBindPhoneActivity.KEY_HAS_BIND_PHONE, true);
        FragmentActivity activity = Robolectric.buildActivity(UserChangeBindPhoneActivity.class, intent).setup().get();
        View old = page(activity, UserIds.bind_phone_container);
        // each step under its own title
        assertEquals(activity.getString(StringRes.verify_old_phone_title), ((TextView) old.findViewById(ViewIds.actionBarTitle)).getText().toString());
        firstEdit(old.findViewById(res.ViewIds.phoneEdit)).setText("13800000002");
        // Each step needs the code sent to its own mobile: first the old one, then the new one.
        firstEdit(old.findViewById(res.ViewIds.smsCodeView)).setText(code(old.findViewById(res.ViewIds.smsCodeView), "13800000002"));
        old.findViewById(res.ViewIds.confirmButton).performClick();

        assertTrue(waitFor(() -> page(activity, UserIds.bind_phone_container) != old));
        View next = page(activity, UserIds.bind_phone_container);
        // The second step shows its own title once it replaces the first.
        assertEquals(activity.getString(StringRes.bind_new_phone_title), ((TextView) next.findViewById(ViewIds.actionBarTitle)).getText().toString());
        firstEdit(next.findViewById(res.ViewIds.phoneEdit)).setText("13900000002");
        firstEdit(next.findViewById(res.ViewIds.smsCodeView)).setText(code(next.findViewById(res.ViewIds.smsCodeView), "13900000002"));
        next.findViewById(res.ViewIds.confirmButton).performClick();
        assertTrue(waitFor(activity::isFinishing));
        // Signing out and in with the new mobile and the old password shows the account itself has
        // moved.
        signOut();
        assertTrue(login("13900000002", "123456").isSuccess());
        // The session key after the move is checked against the server's value.
        assertEquals("10002", UserApi.getCurrentUser(activity).getSessionKey());
    }

    @Test
    public void aFreeMobileBindsAfterATakenOneOnTheSameCheck() throws Exception {
        assertTrue(login("13800000002", "123456").isSuccess());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserChangeBindPhoneActivity.class)
                .putExtra(UserChangeBindPhoneActivity.KEY_HAS_BIND_PHONE, true);
        FragmentActivity activity = Robolectric.buildActivity(UserChangeBindPhoneActivity.class, intent).setup().get();
        View old = page(activity, UserIds.bind_phone_container);
        firstEdit(old.findViewById(res.ViewIds.phoneEdit)).setText("13800000002");
        firstEdit(old.findViewById(res.ViewIds.smsCodeView)).setText(code(old.findViewById(res.ViewIds.smsCodeView), "13800000002"));
        old.findViewById(res.ViewIds.confirmButton).performClick();
        assertTrue(waitFor(() -> page(activity, UserIds.bind_phone_container) != old));
        View next = page(activity, UserIds.bind_phone_container);
        // The first new mobile tried is already bound to another account.
        firstEdit(next.findViewById(res.ViewIds.phoneEdit)).setText("13800000001");
        firstEdit(next.findViewById(res.ViewIds.smsCodeView)).setText(code(next.findViewById(res.ViewIds.smsCodeView), "13800000001"));
        next.findViewById(res.ViewIds.confirmButton).performClick();
        // 该手机号已被绑定 → 取消绑定, then a free mobile with its code on the same page, the old mobile's check still standing
        ArrayList<View> cancel = new ArrayList<>();
        assertTrue(waitFor(() -> {
            org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(cancel, "取消绑定", View.FIND_VIEWS_WITH_TEXT);
            return !cancel.isEmpty();
        }));
        // Cancelling closes the refusal but stays on the same page, so the old mobile's check
        // still stands for the next try.
        cancel.get(0).performClick();
        firstEdit(next.findViewById(res.ViewIds.phoneEdit)).setText("13900000002");
        firstEdit(next.findViewById(res.ViewIds.smsCodeView)).setText(code(next.findViewById(res.ViewIds.smsCodeView), "13900000002"));
        // A free mobile with its own code now completes the move without repeating the first step.
        next.findViewById(res.ViewIds.confirmButton).performClick();
        assertTrue(waitFor(activity::isFinishing));
    }

    @Test
    public void anotherAccountsMobileOffersTheServicesNumber() throws Exception {
        assertTrue(login("13800000002", "123456").isSuccess());
        // Started without KEY_HAS_BIND_PHONE, the first page is filled straight away with a mobile
        // another account holds.
        FragmentActivity activity = Robolectric.buildActivity(UserChangeBindPhoneActivity.class).setup().get();
        View page = page(activity, UserIds.bind_phone_container);
        firstEdit(page.findViewById(res.ViewIds.phoneEdit)).setText("13800000001");
        firstEdit(page.findViewById(res.ViewIds.smsCodeView)).setText(code(page.findViewById(res.ViewIds.smsCodeView), "13800000001"));
        page.findViewById(res.ViewIds.confirmButton).performClick();
        // 该手机号已被绑定: 联系客服 dials the service's number
        ArrayList<View> call = new ArrayList<>();
        assertTrue(waitFor(() -> {
            org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(call, "联系客服", View.FIND_VIEWS_WITH_TEXT);
            return !call.isEmpty();
        }));
        call.get(0).performClick();
        // The dial intent's data is tel: followed by the customer service number from the
        // resources.
        assertEquals("tel:" + activity.getString(com.velrodor.R.string.up_user_customer_number), shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
