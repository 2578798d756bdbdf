/*
 * Builds a bordered text tag that already has its bounds set.
 */
package sample;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.velrodor.base.ui.widget.TextDrawableBuilder;

/**
 * An outlined code tag with its own padding (left, top, right, then bottom after the colour).
 */
public final class SampleTagDrawable {

    private SampleTagDrawable() {
    }

    public static Drawable create(String text, int paddingLeft, int paddingTop, int paddingRight, int textColor, int paddingBottom) {
        // Only one vertical and one horizontal padding are kept, each the larger of its pair: top
        // 2 and bottom 4 give 4.
        Drawable drawable = TextDrawableBuilder.builder().beginConfig()
                .padding(Math.max(paddingTop, paddingBottom))
                .textColor(textColor).withBorder(1, textColor)
                .endConfig()
                .build(text, Color.TRANSPARENT, Math.max(paddingLeft, paddingRight));
        // The bounds are set to the intrinsic size, so the drawable draws without the caller
        // sizing it.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
}
