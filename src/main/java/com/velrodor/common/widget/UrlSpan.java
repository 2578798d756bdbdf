/*
 * Span that opens its URL through the app's router when its text is tapped, drawing that text in a
 * fixed color with optional underline.
 */
package com.velrodor.common.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.velrodor.common.UrlRouter;

/**
 * 通过Url打开的Span
 *
 */
public class UrlSpan extends ClickableSpan {
    private String url;
    private int color;
    private boolean underline;

    public UrlSpan(String url, int color, boolean underline) {
        this.url = url;
        this.color = color;
        this.underline = underline;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        if (context == null) {
            return;
        }
        // A null or empty URL makes the tap do nothing.
        if (!TextUtils.isEmpty(url)) {
            UrlRouter.openUrl(context, url);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Replaces the link color and underline that ClickableSpan applies by default.
        ds.setColor(color);
        ds.setUnderlineText(underline);
    }
}
