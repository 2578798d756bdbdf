/*
 * Builds rounded, outlined text tags: the text and a border of width 1 share one color over a
 * transparent fill.
 */
package badge;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.velrodor.base.ui.widget.TextDrawableBuilder;

/**
 * Outlined text tags of a fixed size for the news lists.
 */
public final class TagDrawables {

    private TagDrawables() {
    }

    /**
     * Width, height, radius and text size go to the builder as given, and each call builds a new
     * drawable.
     */
    public static Drawable createTagDrawable(String text, int width, int height, int radius, int textColor, int textSize) {
        return TextDrawableBuilder.builder().beginConfig()
                .width(width).height(height).fontSize(textSize)
                .textColor(textColor).withBorder(1, textColor)
                .endConfig()
                .buildRoundRect(text, Color.TRANSPARENT, radius);
    }
}
