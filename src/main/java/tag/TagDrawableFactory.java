package tag;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.velrodor.base.ui.widget.TextDrawableBuilder;

/**
 * Outlined text tags that wrap their text with the given padding, for the news lists.
 */
public final class TagDrawableFactory {

    private TagDrawableFactory() {
    }

    public static Drawable create(String text, int textSize, int cornerSize, int horizontalPadding, int textColor, int verticalPadding) {
        return TextDrawableBuilder.builder().beginConfig()
                .fontSize(textSize).padding(verticalPadding).cornerRadius(cornerSize)
                .textColor(textColor).withBorder(1, textColor)
                .endConfig()
                .build(text, Color.TRANSPARENT, horizontalPadding);
    }
}
