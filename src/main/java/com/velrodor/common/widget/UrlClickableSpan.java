package com.velrodor.common.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.velrodor.common.UrlRouter;

/**
 * A link in a text that opens its URL in the app, drawn in its own colour and optionally
 * underlined.
 */
public class UrlClickableSpan extends ClickableSpan {
    private final String url;
    private final int color;
    private final boolean underline;

    public UrlClickableSpan(String url, int color, boolean underline) {
        this.url = url;
        this.color = color;
        this.underline = underline;
    }

    @Override
    public void onClick(View widget) {
        UrlRouter.openUrl(widget.getContext(), url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(underline);
    }
}
