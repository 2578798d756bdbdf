/*
 * Inflates two layouts without a parent and checks that the image view at each given id has a
 * drawable set.
 */
package com.velrodor.advisor.lair;

import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.velrodor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Older advisor group chat: the title bar's details button and the input's emoji button draw a picture. */
@RunWith(RobolectricTestRunner.class)
public class LairChatButtonsTest {

    /**
     * With a null root the layout is inflated standalone; findViewById returns null for an id not
     * in that layout, and getDrawable would then throw.
     */
    private static ImageView button(int layout, int id) {
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(layout, null);
        return root.findViewById(id);
    }

    @Test
    public void detailsAndEmojiButtonsDrawAPicture() {
        assertNotNull(button(R.layout.lair_chat_activity, R.id.right_img).getDrawable());
        assertNotNull(button(R.layout.all_chat_fragment, R.id.emoji).getDrawable());
    }
}
