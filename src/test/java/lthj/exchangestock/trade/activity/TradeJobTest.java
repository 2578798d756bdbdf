package lthj.exchangestock.trade.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.config.AppState;
import lthj.exchangestock.trade.view.PullDownView;
import server.ReplacementHttpServer;

/**
 * On the replacement trade server: the module started as a host starts it, the splash
 * with a merchant key, passes its init and token check to the sign-in; a wrong password is refused
 * with the server's message; the right one opens the home, whose assets page shows the trader's
 * funds and positions of the data file; of the two open orders one is cancelled on the 撤单 page,
 * the 查询 page's orders show it cancelled, and a range picked in 筛选 lists the earlier days' too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TradeJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementHttpServer.start();
    }

    /** runs the main looper (and its clock) until the condition holds, 25 s at most */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    static View laidOut(android.app.Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        return root;
    }

    /** the splash with merchant-1 (and the user's phone, which the registration page would give) to the sign-in */
    static TraderLoginActivity signInScreen() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Intent start = new Intent(app, SplashActivity.class).putExtra("key", "merchant-1").putExtra("phone", "13800000001");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, start).setup().get();
        await(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(TraderLoginActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(TraderLoginActivity.class, next).setup().get();
    }

    /** signs the data file's trader in through the splash and the sign-in screen: the home's start */
    public static Intent signedIn(String account) throws InterruptedException {
        TraderLoginActivity login = signInScreen();
        signIn(login, account, "123456");
        await(login::isFinishing);
        return shadowOf(login).getNextStartedActivity();
    }

    static void signIn(TraderLoginActivity login, String account, String password) {
        ((EditText) login.findViewById(R.id.et_lthj_login_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_lthj_login_password)).setText(password);
        login.findViewById(R.id.bt_lthj_login).performClick();
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        TraderLoginActivity login = signInScreen();
        signIn(login, "310001", "654321");
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(!login.isFinishing());
    }

    @Test
    public void signInShowsAssetsAndCancelsAnOrder() throws Exception {
        ActivityController<FrameActivity> controller = Robolectric.buildActivity(FrameActivity.class, signedIn("310001")).setup();
        FrameActivity home = controller.get();

        // 我的资产: cash 100000 and three positions at the last closes of the data file
        await(() -> texts(laidOut(home)).contains("晨星银行"));
        List<String> assets = texts(laidOut(home));
        assertTrue(assets.toString(), assets.containsAll(List.of("154544.00", "54544.00", "+284.00", "86750.00",
                "晨星银行", "蓝湾新材", "云岭能源", "28440.00", "3000", "9.48")));

        // 撤单: the two open orders; cancel the first
        ViewGroup tabs = home.findViewById(R.id.view_lthj_frame_tab);
        tabs.getChildAt(1).performClick();
        await(() -> home.findViewById(R.id.xct_lthj_MyListView) != null);
        ListView orders = ((PullDownView) home.findViewById(R.id.xct_lthj_MyListView)).getListView();
        await(() -> orders.getAdapter() != null && orders.getAdapter().getCount() == 2);
        laidOut(home);
        assertTrue(texts(orders).containsAll(List.of("远航科技", "26.50", "500", "晨星银行", "10.20", "1000")));
        orders.performItemClick(orders.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("撤单请求已提交，流水号:"));
        await(() -> orders.getAdapter().getCount() == 1);
        laidOut(home);
        assertTrue(texts(orders).contains("晨星银行"));

        // 查询 → 委托查询: today's three orders, the cancelled one 已撤
        tabs.getChildAt(2).performClick();
        await(() -> texts(laidOut(home)).contains("今日共1条成交记录"));
        ViewGroup queryTabs = home.findViewById(R.id.view_lthj_query_fragment_tab);
        queryTabs.getChildAt(1).performClick();
        await(() -> texts(laidOut(home)).contains("今日共3条委托记录"));
        assertTrue(texts(laidOut(home)).containsAll(List.of("已撤", "已报", "已成")));

        // 筛选: from five days ago (picked in the date picker) to today, the two earlier orders too
        home.findViewById(R.id.txt_lthj_title_right).performClick();
        ShadowActivity.IntentForResult range = shadowOf(home).getNextStartedActivityForResult();
        controller.pause().stop();
        ScreenActiv screen = Robolectric.buildActivity(ScreenActiv.class, range.intent).setup().get();
        screen.findViewById(R.id.tv_lthj_screen_start).performClick();
        AppState.getInstance().selectedDate = LocalDate.now().minusDays(5).toString();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), 200, null);
        screen.findViewById(R.id.bt_lthj_screen_ok).performClick();
        shadowOf(home).receiveResult(range.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        controller.restart().start().resume();
        String title = LocalDate.now().minusDays(5) + "到" + LocalDate.now() + "共5条委托记录";
        await(() -> texts(laidOut(home)).contains(title));
    }

    @Test
    public void bankTransferMovesCash() throws Exception {
        ActivityController<FrameActivity> controller = Robolectric.buildActivity(FrameActivity.class, signedIn("310002")).setup();
        FrameActivity home = controller.get();
        await(() -> texts(laidOut(home)).contains("20000.00"));

        // 银证转账: 5000 from the bank, with its password
        home.findViewById(R.id.txt_lthj_title_right).performClick();
        controller.pause().stop();
        TransfersActiv transfer = Robolectric.buildActivity(TransfersActiv.class, shadowOf(home).getNextStartedActivity()).setup().get();
        TextView bank = transfer.findViewById(R.id.tv_lthj_transfers_bank);
        await(() -> bank.getText().length() > 0);
        assertEquals("示例银行(主) 尾号0002", bank.getText().toString());
        ((EditText) transfer.findViewById(R.id.et_lthj_transfers_amount)).setText("5000");
        ((EditText) transfer.findViewById(R.id.et_lthj_transfers_password)).setText("666666");
        transfer.findViewById(R.id.bt_lthj_transfers_ok).performClick();
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("转账成功，流水号:"));

        controller.restart().start().resume();
        await(() -> texts(laidOut(home)).contains("25000.00"));
    }
}
