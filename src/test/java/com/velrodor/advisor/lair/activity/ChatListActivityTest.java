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
 * L07: the lair (group chat) message list, opened by a visitor, shows its injected layout with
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
        login.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonalCenterLoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
