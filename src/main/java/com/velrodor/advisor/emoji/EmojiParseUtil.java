package com.velrodor.advisor.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Emoji names "[code]" (EmojiUtils) in text: shown as pictures of a given size, and turned back
 * into the emoji characters when a message is sent.
 */
public class EmojiParseUtil {
    private static final Pattern NAME = Pattern.compile("\\[[0-9a-f]+(?:_[0-9a-f]+)*\\]");

    /** The characters of an emoji name, e.g. "[1f60a]" gives U+1F60A; null when it is not one. */
    static String toChars(String name) {
        if (!NAME.matcher(name).matches()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String code : name.substring(1, name.length() - 1).split("_")) {
            sb.appendCodePoint(Integer.parseInt(code, 16));
        }
        return sb.toString();
    }

    /** The text with every known emoji name drawn as its picture, size by size pixels. */
    public static SpannableString getExpressionString(Context context, String text, int size) {
        SpannableString ss = new SpannableString(text == null ? "" : text);
        Matcher m = NAME.matcher(ss);
        while (m.find()) {
            int index = indexOf(m.group());
            if (index >= 0 && index < EmojiUtils.emojiImgs.length) {
                Drawable d = context.getResources().getDrawable(EmojiUtils.emojiImgs[index]);
                d.setBounds(0, 0, size, size);
                ss.setSpan(new ImageSpan(d), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return ss;
    }

    /** The message to send: the emoji names of the input turned back into emoji characters. */
    public static String convertToMsg(CharSequence input) {
        String text = input.toString();
        Matcher m = NAME.matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            String chars = indexOf(m.group()) >= 0 ? toChars(m.group()) : m.group();
            m.appendReplacement(out, Matcher.quoteReplacement(chars));
        }
        m.appendTail(out);
        return out.toString();
    }

    static int indexOf(String name) {
        for (int i = 0; i < EmojiUtils.emojiImgNames.length; i++) {
            if (EmojiUtils.emojiImgNames[i].equals(name)) {
                return i;
            }
        }
        return -1;
    }
}
