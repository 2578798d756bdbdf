package com.velrodor.advisor.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.velrodor.common.Navigator;

/**
 * Link span of chat texts: opens its URL through the app's router.
 */
public class UPClickableSpan extends ClickableSpan {
    private final int mType;
    private final String mUrl;

    /**
     * @param type     kind of link (1: URL)
     * @param url      link target
     * @param maxWidth width of the text the span lies in
     */
    public UPClickableSpan(int type, String url, int maxWidth) {
        this.mType = type;
        this.mUrl = url;
    }

    @Override
    public void onClick(View widget) {
        if (mType == 1) {
            Navigator.navigate(widget.getContext(), mUrl);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
