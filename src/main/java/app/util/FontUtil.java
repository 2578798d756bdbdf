/*
 * Loads the medium font from assets once and reuses it for the life of the process.
 */
package app.util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * 字体工具类
 */
public final class FontUtil {
    private static Typeface mediumTypeface;

    /**
     * 获取常用字体
     *
     * @return 常用字体
     */
    public static Typeface getMediumTypeface(Context context) {
        // If loading fails, the default typeface is cached instead, so the asset is never retried.
        if (mediumTypeface == null) {
            try {
                mediumTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/UP-Medium.ttf");
            } catch (Exception ignore) {
                // 加载失败则使用默认字体
                mediumTypeface = Typeface.DEFAULT;
            }
        }
        return mediumTypeface;
    }
}
