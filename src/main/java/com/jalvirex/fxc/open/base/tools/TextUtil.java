/*
 * Converts an HTML string to styled text, with font tags handled by a CustomSpanTag registered on
 * a CustomHtmlTagHandler. Null or empty input yields an empty string, and any exception during
 * parsing returns the raw HTML unchanged.
 */
package com.jalvirex.fxc.open.base.tools;

import android.os.Build;
import android.text.Html;
import android.text.TextUtils;

import androidx.core.text.HtmlCompat;

import com.jalvirex.fxc.open.base.tools.text.CustomHtmlTagHandler;
import com.jalvirex.fxc.open.base.tools.text.CustomSpanTag;

public class TextUtil {

    /**
     * @param html
     * Decodes an HTML string, handling the font tag with a custom span
     */
    @SuppressWarnings("deprecation")
    public static CharSequence fromHtml(String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        CharSequence result;

        try {
            CustomHtmlTagHandler customHtmlTagHandler = new CustomHtmlTagHandler();
            customHtmlTagHandler.registerTag("font", new CustomSpanTag());
            // API 24 and above go through HtmlCompat in legacy mode, and older versions use the
            // deprecated tag-handler form of Html.fromHtml; neither path supplies an image getter.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                result = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY, null, customHtmlTagHandler);
            } else {
                result = Html.fromHtml(html, null, customHtmlTagHandler);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return html;
        }

        return result;
    }
}
