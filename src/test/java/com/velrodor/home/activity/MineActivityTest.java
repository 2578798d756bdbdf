package com.velrodor.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.LaunchActivity;
import com.velrodor.MainActivity;
import com.velrodor.R;
import com.velrodor.UpApplication;
import com.velrodor.common.AppConfig;
import com.velrodor.market.MarketRowTexts;
import com.velrodor.trade.MineTradeActivity;
import com.velrodor.trade.TradeFragment;
import com.velrodor.user.activity.UserOneKeyLoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.env.TafSession;
import server.ServerData;
import server.TafServer;

/**
 * The Mine page of a guest: the server's stock recommendations and the rights its modules give; the profile header and "my alerts" lead to login first; the
 * service grid's rows act; the trade page of "去开户" shows the trade tab's page.
 */
@RunWith(RobolectricTestRunner.class)
public class MineActivityTest {

    @After
    public void stopServer() {
        TafServer.stop();
    }

    @Test
    public void guestIsSentToLoginAndTradePageShowsTheTradeTab() throws Exception {
        // the day/night mode is static: an earlier test's night start must not swap the grid's day/night entry
        AppConfig.setNightMode(org.robolectric.RuntimeEnvironment.getApplication(), false);
        TafSession.setSpecifiedWupAddress(org.robolectric.RuntimeEnvironment.getApplication(), TafServer.start(0, 0, 0).httpAddress());
        ActivityController<MineActivity> controller = Robolectric.buildActivity(MineActivity.class).setup();
        MineActivity mine = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        // the recommendations: the data file's first suggestion, with the share that rose most over its days and its quote
        ServerData data = ServerData.load("/server/data.json");
        ServerData.Suggest first = data.suggests.get(0);
        double best = -1;
        ServerData.Stock riser = null;
        for (ServerData.Stock s : data.stocks) {
            double rose = s.type == 2 ? s.bars[s.bars.length - 1][3] / s.bars[s.bars.length - 1 - first.days][3] - 1 : -1;
            if (rose > best) {
                best = rose;
                riser = s;
            }
        }
        String rise = String.format(java.util.Locale.US, "%d日涨幅 %+.2f%%", first.days, best * 100);
        // with the riser's day change from its quote
        double preClose = data.preClose(riser, riser.bars.length - 1);
        String quote = String.format(java.util.Locale.US, "#%s%+.2f%%#", riser.name,
                Math.round((riser.bars[riser.bars.length - 1][3] - preClose) / preClose * 10000) / 100.0);
        View recommend = mine.findViewById(R.id.up_user_mine_recommend_view);
        for (int i = 0; i < 200 && !MarketRowTexts.texts(recommend).contains(quote); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(MarketRowTexts.texts(recommend).toString(), MarketRowTexts.texts(recommend).containsAll(java.util.Arrays.asList(first.name, rise, quote)));
        // every suggested stock shows its name, also one that two rows suggest
        android.view.ViewGroup rows = mine.findViewById(R.id.up_user_mine_recommend_content);
        for (int r = 0; r < rows.getChildCount(); r++) {
            android.view.ViewGroup marquee = rows.getChildAt(r).findViewById(R.id.up_user_mine_recommend_item_view);
            for (int k = 0; k < marquee.getChildCount(); k++) {
                CharSequence name = ((android.widget.TextView) marquee.getChildAt(k).findViewById(R.id.up_user_recommend_marquee_tv1)).getText();
                assertTrue(r + "/" + k + ": " + name, name.toString().startsWith("#"));
            }
        }

        // the rights grid: a guest has the server's modules that need no right, each under its name
        View rights = mine.findViewById(R.id.up_user_my_rights_view);
        for (int i = 0; i < 100 && !MarketRowTexts.texts(rights).contains("资讯"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(MarketRowTexts.texts(rights).toString(), MarketRowTexts.texts(rights).contains("资讯"));
        // a tapped right opens its module's page, a tapped recommendation its link
        ((RecyclerView) rights).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(shadowOf(mine).getNextStartedActivity().getDataString().contains("/h5/news"));
        rows.getChildAt(0).performClick();
        assertEquals(first.url, shadowOf(mine).getNextStartedActivity().getDataString());

        mine.findViewById(R.id.user_mine_login_tip).performClick();
        assertEquals(UserOneKeyLoginActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
        mine.findViewById(R.id.user_mine_stare_item_tv).performClick();
        assertEquals(UserOneKeyLoginActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());

        // the service grid (all ten rows laid out): 设置 opens the settings route, 夜间模式 restarts the app in night mode
        RecyclerView services = mine.findViewById(R.id.up_user_my_service_view);
        services.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals("velrodor://settings/main", shadowOf(mine).getNextStartedActivity().getDataString());
        services.findViewHolderForAdapterPosition(5).itemView.performClick();
        assertTrue(shadowOf(mine).getNextStartedActivity().getBooleanExtra(LaunchActivity.EXTRA_IS_NIGHT_MODE, false));

        // the profile's 客服电话 offers the one number the app has, with no blank row that would dial nothing
        android.app.Activity info = Robolectric.buildActivity(com.velrodor.user.activity.UserInfoActivity.class).setup().get();
        info.findViewById(resources2.ViewIds.serviceHotlineItem).performClick();
        assertEquals(View.GONE, org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(resources2.ViewIds.phoneNumberSecond).getVisibility());

        // "去开户" shows only when the server switches trading on; its page starts from its intent.
        Intent trade = new Intent(mine, MineTradeActivity.class);
        MineTradeActivity page = Robolectric.buildActivity(MineTradeActivity.class, trade).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.mine_trade_container) instanceof TradeFragment);
        // closed within the test, as a later test's start must not tear down this one's screen
        controller.destroy();
    }

    /** Taps the service grid's day/night tile (row 5) as a user does and follows the restart to the Mine screen it reopens. */
    private static MineActivity tapDayNightTile(MineActivity mine) {
        RecyclerView services = mine.findViewById(R.id.up_user_my_service_view);
        services.findViewHolderForAdapterPosition(5).itemView.performClick();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, shadowOf(mine).getNextStartedActivity()).create().get();
        // it reopens the main screen (unless this process shows it already), then the Mine screen
        Intent back = shadowOf(launch).getNextStartedActivity();
        if (MainActivity.class.getName().equals(back.getComponent().getClassName())) {
            back = shadowOf(launch).getNextStartedActivity();
        }
        MineActivity reopened = Robolectric.buildActivity(MineActivity.class, back).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return reopened;
    }

    private static int background(MineActivity mine) {
        return ((ColorDrawable) mine.getWindow().getDecorView().getBackground()).getColor();
    }

    @Test
    public void nightTileReopensMineDarkAndDayTileLight() {
        // day chosen and applied as the app applies it, whatever the clock or the device's mode
        UpApplication.updateNightMode(RuntimeEnvironment.getApplication(), false, true);
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Integer.toHexString(background(mine)), Color.red(background(mine)) > 0x80);

        MineActivity night = tapDayNightTile(mine);
        assertTrue(Integer.toHexString(background(night)), Color.red(background(night)) < 0x80);
        MineActivity day = tapDayNightTile(night);
        assertTrue(Integer.toHexString(background(day)), Color.red(background(day)) > 0x80);
    }
}
