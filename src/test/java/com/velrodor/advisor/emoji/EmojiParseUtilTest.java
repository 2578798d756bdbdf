package com.velrodor.advisor.emoji;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The emoji of advisor chats and live rooms: a message's emoji characters become the table's
 * "[code]" names (the longest joined emoji first), the names are drawn as pictures, and the input
 * goes back to characters when sent; unknown names stay text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmojiParseUtilTest {

    @Test
    public void namesRoundTripAndAreDrawn() {
        String smile = new String(Character.toChars(0x1f60a));
        String family = new String(Character.toChars(0x1f468)) + "\u200d" + new String(Character.toChars(0x1f469))
                + "\u200d" + new String(Character.toChars(0x1f466));
        String named = EmojiParser.getInstance(RuntimeEnvironment.getApplication()).parseEmoji("hi" + smile + family);
        assertEquals("hi[1f60a][1f468_200d_1f469_200d_1f466]", named);
        assertEquals("hi" + smile + family, EmojiParseUtil.convertToMsg(named));
        assertEquals("[zzzz][ffff0]", EmojiParseUtil.convertToMsg("[zzzz][ffff0]"));

        SpannableString drawn = EmojiParseUtil.getExpressionString(RuntimeEnvironment.getApplication(), "a[1f60a]b[abc]", 20);
        ImageSpan[] spans = drawn.getSpans(0, drawn.length(), ImageSpan.class);
        assertEquals(1, spans.length);
        assertEquals(1, drawn.getSpanStart(spans[0]));
    }
}
