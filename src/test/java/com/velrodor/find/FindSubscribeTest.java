package com.velrodor.find;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.advisor.lair.activity.MyServiceActivity;
import com.velrodor.db.DBHelper;
import com.velrodor.find.Activity.ECShopActivity;
import com.velrodor.find.Activity.L2VipActivity;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.module.Rights;
import com.velrodor.personal.module.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.OnScreen;
import server.ReplacementHttpServer;

/** The older 我的服务's 订阅 tab (FindSubscribeFragment). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class FindSubscribeTest {

    /** A user with no subscription: once the page has asked, the loading circle goes and 去订阅 stands on the screen, opening the shop. */
    @Test
    public void noSubscriptionShowsGoSubscribe() throws Exception {
        MyServiceActivity services = subscriptions("demo");
        View go = services.findViewById(R.id.go_subscribe_btn);
        View page = (View) go.getParent().getParent();
        assertEquals("false true true", page.findViewById(R.id.progressbar_loading).isShown() + " "
                + OnScreen.onScreen(page.findViewById(R.id.no_data_layout)) + " " + OnScreen.onScreen(go));
        go.performClick();
        assertEquals(ECShopActivity.class.getName(), shadowOf(services).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * 去订阅 opens the shop (ECShopActivity's FindJewelBoxFragment) on the configuration's tree (GetAppConfig type 4): its
     * Level-2 group and its paid columns, each column with its name and price.
     */
    @Test
    public void goSubscribeListsTheShopsGroupsAndAPaidColumn() throws Exception {
        ExpandableListView list = shop("demo").findViewById(R.id.expandlistview);
        ExpandableListAdapter groups = list.getExpandableListAdapter();
        StringBuilder seen = new StringBuilder();
        for (int g = 0; g < groups.getGroupCount(); g++) {
            seen.append(groups.getGroup(g)).append(' ');
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            GridView grid = list.getChildAt(i).findViewById(R.id.gridView);
            for (int c = 0; grid != null && c < grid.getChildCount(); c++) {
                TextView title = grid.getChildAt(c).findViewById(R.id.title);
                if (title != null && "庖丁解牛".equals(title.getText().toString())) {
                    seen.append("庖丁解牛 ").append(((TextView) grid.getChildAt(c).findViewById(R.id.price)).getText())
                            .append(' ').append(((android.widget.ImageView) grid.getChildAt(c).findViewById(R.id.title_img)).getDrawable() != null);
                }
            }
        }
        assertEquals("特权行情 特权内参 庖丁解牛 ¥368 true", seen.toString());
    }

    /**
     * A user who has 庖丁解牛 (right 311, as L2VipActivity and the subscriptions list read it) finds it in the shop read
     * as his: its button shown in place of its price.
     */
    @Test
    public void subscribedColumnReadsAsHis() throws Exception {
        Rights right = new Rights();
        right.setUser_id("columnholder");
        right.setMid("311");
        right.setEnd_date("2099-12-31");
        DBHelper.getInstance(RuntimeEnvironment.getApplication()).saveRights(right);
        ECShopActivity shop = shop("columnholder");
        ExpandableListView list = shop.findViewById(R.id.expandlistview);
        View cell = null;
        View first = null;
        GridView grid = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            grid = grid != null ? grid : (GridView) list.getChildAt(i).findViewById(R.id.gridView);
        }
        for (int c = 0; c < grid.getChildCount(); c++) {
            TextView title = grid.getChildAt(c).findViewById(R.id.title);
            if (title != null && "庖丁解牛".equals(title.getText().toString())) {
                cell = grid.getChildAt(c);
            } else if (title != null && "决策天机".equals(title.getText().toString())) {
                first = grid.getChildAt(c);
            }
        }
        assertEquals(true, cell.findViewById(R.id.opened_btn).isShown());
        assertEquals("已开通", ((TextView) cell.findViewById(R.id.opened_btn)).getText().toString());
        // its price goes with the price's slot, and 决策天机 above it (its old price and Level-2 mark) ends above it
        assertEquals("false true", cell.findViewById(R.id.price).isShown() + " " + (first.getBottom() <= cell.getTop()));
        // the shop's back and each group's name and arrow stand in a bar and a row
        View group = list.getChildAt(0).findViewById(R.id.group);
        int[] at = new int[2];
        int[] arrow = new int[2];
        group.getLocationInWindow(at);
        list.getChildAt(0).findViewById(R.id.arrows).getLocationInWindow(arrow);
        assertEquals("true true", (shop.findViewById(R.id.stock_backbtn).getWidth() * 2 < list.getWidth()) + " " + (arrow[1] < at[1] + group.getHeight()));
        // the column's page (L2VipActivity), opened by its cell: back in its bar, the day before beside the date pick
        grid.performItemClick(cell, grid.indexOfChild(cell), 0);
        Intent next = shadowOf(shop).getNextStartedActivity();
        L2VipActivity page = Robolectric.buildActivity(L2VipActivity.class, next).setup().get();
        View pick = page.findViewById(R.id.date_pick);
        pick.getLocationInWindow(at);
        page.findViewById(R.id.left_btn).getLocationInWindow(arrow);
        assertEquals("true true", (page.findViewById(R.id.back_btn).getWidth() * 2 < pick.getRootView().getWidth()) + " " + (arrow[1] == at[1]));
    }

    /** Signs the user in (cid 10001) and opens 我的服务's 订阅 tab, waiting until it has asked (去订阅 or the list shown). */
    private static MyServiceActivity subscriptions(String uid) throws Exception {
        ReplacementHttpServer.start();
        User user = new User();
        user.setUid(uid);
        user.setCid("10001");
        PersonalCenterApp.setUSER(RuntimeEnvironment.getApplication(), user);
        MyServiceActivity services = Robolectric.buildActivity(MyServiceActivity.class).setup().get();
        services.findViewById(R.id.tv_tab3).performClick();
        for (int i = 0; i < 100 && (services.findViewById(R.id.go_subscribe_btn) == null
                || !services.findViewById(R.id.go_subscribe_btn).isShown()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return services;
    }

    /** The shop as 订阅 → 去订阅 opens it for the user, once its groups have come. */
    private static ECShopActivity shop(String uid) throws Exception {
        MyServiceActivity services = subscriptions(uid);
        services.findViewById(R.id.go_subscribe_btn).performClick();
        ECShopActivity shop = Robolectric.buildActivity(ECShopActivity.class, shadowOf(services).getNextStartedActivity()).setup().get();
        ExpandableListView list = shop.findViewById(R.id.expandlistview);
        for (int i = 0; i < 100 && list.getExpandableListAdapter().getGroupCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return shop;
    }
}
