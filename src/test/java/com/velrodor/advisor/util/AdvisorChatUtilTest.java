/*
 * Calls AdvisorChatUtil and ConversationTimeUtil directly. One test parses HTML holding an
 * app-scheme link and a mailto link and checks which span type each gets and where. One sizes an
 * image view against a width bound and the minimum-height dimension. One formats times for today,
 * yesterday and a fixed old date.
 */
package com.velrodor.advisor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velrodor.advisor.R;
import com.velrodor.advisor.widget.UPClickableSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/**
 * Advisor chat texts: app and web links of a rich message become the chat's clickable spans while
 * other links stay as they are; pictures shrink to the bubble size keeping their shape, never below
 * the minimum height; message times read as today / yesterday / date.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdvisorChatUtilTest {

    @Test
    public void richContentLinks() {
        // The newline between the anchors survives parsing, so the text reads "space\nmail" and
        // the app link spans offsets 0 to 5.
        SpannableStringBuilder ssb = AdvisorChatUtil.getRichContent(
                "<a href=\"velrodor://advisor/detail?advId=1\">space</a>\n<a href=\"mailto:a@b.c\">mail</a>", 100);
        assertEquals("space\nmail", ssb.toString());
        UPClickableSpan[] app = ssb.getSpans(0, ssb.length(), UPClickableSpan.class);
        assertEquals(1, app.length);
        assertEquals(0, ssb.getSpanStart(app[0]));
        assertEquals(5, ssb.getSpanEnd(app[0]));
        // Only the mailto link is expected here; it keeps its plain URLSpan and its URL unchanged.
        URLSpan[] other = ssb.getSpans(0, ssb.length(), URLSpan.class);
        assertEquals(1, other.length);
        assertEquals("mailto:a@b.c", other[0].getURL());
    }

    @Test
    public void imageSizeKeepsShapeAndMinimumHeight() {
        Application app = RuntimeEnvironment.getApplication();
        ImageView view = new ImageView(app);
        // setImageSize writes into the view's existing layout params, so they must be set first;
        // the 0 by 0 values are overwritten.
        view.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
        // An 800x400 picture under a width of 200 keeps its 2:1 shape: 200 wide, 200 * 400 / 800 =
        // 100 high.
        assertTrue(AdvisorChatUtil.setImageSize(app, view, 200, 800, 400));
        assertEquals(200, view.getLayoutParams().width);
        assertEquals(100, view.getLayoutParams().height);

        int minHeight = app.getResources().getDimensionPixelSize(R.dimen.up_advisor_chat_image_min_height);
        // A 100x2 picture is narrower than 200, so it keeps width 100. Its 2 px height would fall
        // below the minimum, so the height becomes minHeight instead of following the shape.
        AdvisorChatUtil.setImageSize(app, view, 200, 100, 2);
        assertEquals(100, view.getLayoutParams().width);
        assertEquals(minHeight, view.getLayoutParams().height);
    }

    @Test
    public void conversationTime() {
        Application app = RuntimeEnvironment.getApplication();
        Calendar c = Calendar.getInstance();
        // Setting 00:05 keeps the time on today's date whenever the test runs; the seconds left
        // from now are not shown.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 5);
        assertEquals("00:05", ConversationTimeUtil.showConversationTime(app, c.getTimeInMillis()));
        c.add(Calendar.DAY_OF_YEAR, -1);
        String yesterday = ConversationTimeUtil.showConversationTime(app, c.getTimeInMillis());
        // On 1 January yesterday falls in the previous year, so the yesterday check runs only when
        // both days share a year.
        if (c.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
            assertEquals(app.getString(R.string.up_advisor_time_yesterday) + " 00:05", yesterday);
        }
        // A date in an earlier year reads as full date and time; the seconds left in c do not
        // appear in the output.
        c.set(2001, Calendar.MARCH, 4, 9, 30);
        assertEquals("2001-03-04 09:30", ConversationTimeUtil.showConversationTime(app, c.getTimeInMillis()));
    }
}
