package com.velrodor.advisor.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.velrodor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.OnScreen;

/**
 * Live room: a picture tapped in a live page opens the image viewer on that picture, with the
 * page count in its title; back closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImgShowActivityTest {

    @Test
    public void opensOnTheTappedPictureOfTheLivePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImgShowActivity.class)
                .putExtra("flag", ImgShowActivity.FROM_WEBVIEW)
                .putExtra("imgStr", "[{\"curIndex\":1,\"imgUrlList\":\"file:///live/a.jpg,file:///live/b.jpg,file:///live/c.jpg\"}]");
        ImgShowActivity activity = Robolectric.buildActivity(ImgShowActivity.class, intent).setup().get();

        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        TextView title = (TextView) activity.findViewById(R.id.tv_title);
        assertEquals("2/3", title.getText().toString());
        // the count stands on the screen, not pushed under it by the pictures
        assertTrue(OnScreen.onScreen(title));

        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesTheViewerOpenedWithoutPictures() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImgShowActivity.class)
                .putExtra("flag", ImgShowActivity.FROM_WEBVIEW).putExtra("imgStr", "[]");
        ImgShowActivity activity = Robolectric.buildActivity(ImgShowActivity.class, intent).setup().get();

        Thread.sleep(500); // past the double-tap guard
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
