/*
 * Rewrites text for HTML display by replacing known emoji with image tags. convert splits the
 * content into Unicode code points with toCodePointArray, converts each to lowercase hex, and uses
 * useSet to check it against emojiArray. A listed code point becomes an img tag whose src is
 * imgpath + "emoji_" + hex + ".png" with the given pixel width and height; any other code point is
 * copied back as characters.
 */
package com.velrodor.advisor.live.util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class LiveEmojiUtil {
    private static String imgpath = "http://203.0.113.10:8090/ueditor2/dialogs/emotion/images/test/";
    private static String[] emojiArray = {"1f60a", "1f628", "1f60d", "1f633", "1f60e",
            "1f62d", "1f60c", "1f632", "1f634", "1f625", "1f605",
            "1f621", "1f61c", "1f600", "1f632", "1f61f", "1f624",
            "1f61e", "1f62b", "1f623", "1f47f", "1f609", "1f62f",
            "1f615", "1f630", "1f60b", "1f61d", "1f613", "1f603",
            "1f602", "1f618", "1f612", "1f60f", "1f636", "1f631",
            "1f616", "1f629", "1f614", "1f611", "1f619", "1f62a",
            "1f607", "1f64a", "1f44a", "1f44e", "261d", "270c",
            "1f62c", "1f637", "1f648", "1f44c", "1f44f", "270a",
            "1f4aa", "1f606", "263a", "1f649", "1f44d", "1f64f",
            "270b", "2600", "2615", "2603", "1f4da", "1f381",
            "1f389", "1f366", "2601", "2744", "26a1", "1f4b0",
            "1f382", "1f393", "1f356", "2614", "26c5", "270f",
            "1f4a9", "1f384", "1f377", "1f3a4", "1f3c0", "1f004",
            "1f4a3", "1f4e2", "1f30f", "1f36b", "1f3b2", "1f3c2",
            "1f4a1", "1f4a4", "1f6ab", "1f33b", "1f37b", "1f3b5",
            "1f3e1", "1f4a2", "1f4de", "1f6bf", "1f35a",
            "1f468_200d_1f469_200d_1f466", "1f47c", "1f48a", "1f52b", "1f339",
            "1f436", "1f484", "1f46b", "1f47d", "1f48b", "1f319",
            "1f349", "1f437", "1f494", "1f47b", "1f47f", "1f48d",
            "1f332", "1f434", "1f451", "1f525", "2b50", "26bd",
            "1f556", "23f0", "1f601", "1f680", "23f3"};

    public static String convert(int width, int height, String imgpath, String content) {
        StringBuilder result = new StringBuilder();
        int[] codePointArray = toCodePointArray(content);
        for (int i = 0; i < codePointArray.length; i++) {
            // toHexString writes lowercase digits with no leading zeros, so list entries must use
            // that form, e.g. 0x263a gives "263a".
            String s = Integer.toHexString(codePointArray[i]);
            boolean flag = useSet(emojiArray, s);
            if (flag) {
                // The image path is concatenated directly before "emoji_", so it needs its own
                // trailing separator.
                result.append("<img width=\"" + width + "px\" height=\"" + height + "px\" style=\"vertical-align: bottom;\" src=\"" + imgpath);
                result.append("emoji_");
                result.append(s);
                result.append(".png\"/>");
            } else {
                // toChars yields one or two chars, so code points outside the list, including
                // surrogate pairs, are copied unchanged.
                result.append((Character.toChars(codePointArray[i])));
            }
        }
        return result.toString();
    }

    public static int[] toCodePointArray(String str) {
        char[] ach = str.toCharArray();
        int len = ach.length;
        // The array is sized to the exact code point count, e.g. three chars whose last two form a
        // surrogate pair give a length of 2.
        int[] acp = new int[Character.codePointCount(ach, 0, len)];
        int j = 0;
        for (int i = 0; i < len; ) {
            final int cp = Character.codePointAt(ach, i);
            acp[j++] = cp;
            i += Character.charCount(cp);
        }
        return acp;
    }

    public static boolean useSet(String[] arr, String targetValue) {
        // A new set is built from the array on every call; duplicate entries in the array collapse
        // into one.
        Set<String> set = new HashSet<String>(Arrays.asList(arr));
        return set.contains(targetValue);
    }
}
