package com.velrodor.base.ui.span;

import android.graphics.drawable.Drawable;

import ui.span.CenteredImageSpan;

/**
 * A drawable (an icon or a text badge) set into a line of text, centred on the text.
 */
public class DrawableSpan extends CenteredImageSpan {

    public DrawableSpan(Drawable drawable) {
        super(drawable);
    }
}
