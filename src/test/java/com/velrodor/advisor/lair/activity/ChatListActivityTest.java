package com.velrodor.advisor.lair.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.personal.activity.PersonalCenterLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The lair (group chat) message list, opened by a visitor, shows its injected layout with
 * the join prompt instead of conversations, and its button leads to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatListActivityTest {

    @Test
    public void visitorIsAskedToLogInToJoinALair() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatListActivity.class);
        ChatListActivity activity = Robolectric.buildActivity(ChatListActivity.class, intent).setup().get();

        assertEquals("圈子消息", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.chat_listview).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_data_layout).getVisibility());
        assertEquals("您还没有加入任何圈子哦~", ((TextView) activity.findViewById(R.id.no_data_txt)).getText().toString());
        assertEquals("登录后即可加入", ((TextView) activity.findViewById(R.id.login_txt)).getText().toString());

        View login = activity.findViewById(R.id.go_btn);
        assertEquals(View.VISIBLE, login.getVisibility());
        // the login button reads 登录 (AllChatFragment's word for it) and shows and hides with the empty view
        assertEquals("登录 true", ((TextView) login).getText() + " " + (login.getParent() == activity.findViewById(R.id.no_data_layout)));
        login.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonalCenterLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** 我的圈子 and 关注列表: their empty words and 去关注 stand in the empty view, so a user with lairs or followed advisors does not see them. */
    @Test
    public void myLairsEmptyWordsStandInItsEmptyView() {
        for (Class<? extends android.app.Activity> page : java.util.Arrays.asList(MyLairActivity.class, FriendListActivity.class)) {
            android.app.Activity activity = Robolectric.buildActivity(page).setup().get();
            View empty = activity.findViewById(R.id.nodata_layout);
            assertEquals(page.getSimpleName(), "true true", (activity.findViewById(R.id.no_data_txt).getParent() == empty) + " " + (activity.findViewById(R.id.go_btn).getParent() == empty));
        }
    }

    /** 我的圈子: a paid lair's row reads its end date with 年, 月 and 日; a free lair bound to that row shows none. */
    @Test
    public void myLairRowReadsItsEndDate() {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        java.util.List<com.velrodor.advisor.lair.entity.AllLair> lairs = java.util.Arrays.asList(
                gson.fromJson("{\"cost\":\"30\",\"endTime\":\"2026-05-10 00:00:00\"}", com.velrodor.advisor.lair.entity.AllLair.class),
                gson.fromJson("{\"cost\":\"0\"}", com.velrodor.advisor.lair.entity.AllLair.class));
        com.velrodor.advisor.lair.adapter.MyLiarAdapter adapter = new com.velrodor.advisor.lair.adapter.MyLiarAdapter(RuntimeEnvironment.getApplication(), lairs);
        View row = adapter.getView(0, null, null);
        TextView time = row.findViewById(R.id.time);
        String paid = time.getText().toString();
        adapter.getView(1, row, null);
        assertEquals("截止时间2026年05月10日 ", paid + " " + time.getText());
    }
}
