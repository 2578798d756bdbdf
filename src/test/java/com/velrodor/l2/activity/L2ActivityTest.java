package com.velrodor.l2.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.velrodor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.OnScreen;

/** L03: the Level-2 sections page (L2Activity) shows back and Level-2教程 on the screen; the tutorial opens on a tap. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-hdpi")
public class L2ActivityTest {

    @Test
    public void backAndTutorialStandOnTheScreen() {
        L2Activity page = Robolectric.buildActivity(L2Activity.class).setup().get();
        StringBuilder seen = new StringBuilder();
        for (int id : new int[] {R.id.back_btn, R.id.teach_layout}) {
            seen.append(OnScreen.onScreen(page.findViewById(id))).append(' ');
        }
        page.findViewById(R.id.teach_layout).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals("true true " + L2TeachActivity.class.getName(), seen + (next == null ? null : next.getComponent().getClassName()));
    }

    /** The first section's head (慧眼识庄) stands on the screen and opens its page, L2EyeActivity. */
    @Test
    public void sectionHeadOpensItsPage() {
        L2Activity page = Robolectric.buildActivity(L2Activity.class).setup().get();
        android.view.View head = page.findViewById(R.id.top_layout);
        head.performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals("true " + L2EyeActivity.class.getName(), OnScreen.onScreen(head) + " " + (next == null ? null : next.getComponent().getClassName()));
    }
}
