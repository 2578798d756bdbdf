package com.velrodor.advisor.emoji;

import android.content.Context;

/**
 * Turns the emoji characters of a message into the "[code]" names the emoji table knows
 * (EmojiUtils.emojiImgNames), e.g. U+1F60A into "[1f60a]"; a joined emoji becomes its codes
 * joined by "_".
 */
public class EmojiParser {
    private static EmojiParser instance;

    public static EmojiParser getInstance(Context context) {
        if (instance == null) {
            instance = new EmojiParser();
        }
        return instance;
    }

    public String parseEmoji(String msg) {
        if (msg == null) {
            return null;
        }
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < msg.length()) {
            int best = 0;
            String bestName = null;
            for (String name : EmojiUtils.emojiImgNames) {
                String chars = EmojiParseUtil.toChars(name);
                if (chars != null && chars.length() > best && msg.startsWith(chars, i)) {
                    best = chars.length();
                    bestName = name;
                }
            }
            if (bestName != null) {
                out.append(bestName);
                i += best;
            } else {
                out.append(msg.charAt(i));
                i++;
            }
        }
        return out.toString();
    }
}
