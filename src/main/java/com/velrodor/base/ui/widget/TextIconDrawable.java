package com.velrodor.base.ui.widget;

/**
 * A text badge drawable used as an inline icon (e.g. a role tag in front of a name); built like
 * {@link TextDrawableBuilder}.
 */
public class TextIconDrawable extends TextDrawableBuilder {

    protected TextIconDrawable(Builder<?> builder) {
        super(builder);
    }

    public static Builder<TextIconDrawable> builder() {
        return new Builder<>(new Factory<TextIconDrawable>() {
            @Override
            public TextIconDrawable create(Builder<TextIconDrawable> builder) {
                return new TextIconDrawable(builder);
            }
        });
    }
}
