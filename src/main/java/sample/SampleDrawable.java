/*
 * Builds an outlined badge with a transparent fill, measures it once, and rebuilds it at a fixed
 * width when it is too wide.
 */
package sample;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.velrodor.base.ui.widget.TextDrawableBuilder;

/**
 * An outlined badge of a fixed height, at least minWidth and at most maxWidth wide.
 */
public final class SampleDrawable {

    private SampleDrawable() {
    }

    public static Drawable createDrawable(String text, int maxWidth, int minWidth, int height, int color, int textSize) {
        // First pass at minWidth; a corner radius of height / 2 gives round ends, e.g. height 20
        // gives radius 10.
        TextDrawableBuilder drawable = TextDrawableBuilder.builder().beginConfig()
                .minWidth(minWidth).height(height).fontSize(textSize)
                .textColor(color).withBorder(1, color)
                .endConfig()
                .buildRoundRect(text, Color.TRANSPARENT, height / 2);
        // A maxWidth of 0 or less means no cap. Otherwise a badge wider than maxWidth is rebuilt
        // at exactly that width.
        if (maxWidth > 0 && drawable.getIntrinsicWidth() > maxWidth) {
            drawable = TextDrawableBuilder.builder().beginConfig()
                    .width(maxWidth).height(height).fontSize(textSize)
                    .textColor(color).withBorder(1, color)
                    .endConfig()
                    .buildRoundRect(text, Color.TRANSPARENT, height / 2);
        }
        return drawable;
    }
}
