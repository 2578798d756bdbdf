/*
 * Measures the text once in the constructor, using a Builder's settings, to fix the intrinsic
 * size. On each draw it fills the shape, strokes an optional border inside the bounds and centres
 * the text. The Builder collects the settings, chooses a RectShape or a RoundRectShape in its
 * build methods and passes itself to a Factory, through which a subclass can produce its own
 * drawable type from the same builder.
 */
package com.velrodor.base.ui.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;

/**
 * A drawable that draws a short text on a filled rectangle or rounded rectangle, built through
 * {@link #builder()}: {@code builder().beginConfig()...endConfig().buildRoundRect(text, color, radius)}.
 * Without a configured width or height the drawable wraps the text plus its padding.
 */
public class TextDrawableBuilder extends ShapeDrawable {

    /** Makes the drawable of one builder kind. */
    protected interface Factory<D extends TextDrawableBuilder> {
        D create(Builder<D> builder);
    }

    private final Paint textPaint;
    private final Paint borderPaint;
    private final String text;
    private final int color;
    private final int width;
    private final int height;
    private final int fontSize;
    private final int radius;
    private final int borderThickness;
    private final int paddingH;

    protected TextDrawableBuilder(Builder<?> builder) {
        super(builder.shape);
        // A null text is drawn and measured as an empty string.
        text = builder.text == null ? "" : builder.text;
        color = builder.color;
        fontSize = builder.fontSize;
        radius = builder.radius;
        borderThickness = builder.borderThickness;
        // The side padding falls back to the general padding when horizontalPadding is left at -1;
        // the general padding always applies above and below.
        paddingH = builder.horizontalPadding >= 0 ? builder.horizontalPadding : builder.padding;

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(builder.textColor);
        textPaint.setFakeBoldText(builder.bold);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Text size is in pixels; a fontSize of zero or less becomes 24.
        textPaint.setTextSize(fontSize > 0 ? fontSize : 24);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(builder.borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderThickness);

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        int textWidth = (int) Math.ceil(textPaint.measureText(text)) + paddingH * 2;
        int textHeight = (int) Math.ceil(fm.descent - fm.ascent) + builder.padding * 2;
        // Example: text measuring 30.2px rounds up to 31, plus 2 × 6 padding is 43; with minWidth
        // 40 the width is 43. A positive configured width or height overrides measurement
        // entirely, and minWidth is then ignored.
        width = builder.width > 0 ? builder.width : Math.max(textWidth, builder.minWidth);
        height = builder.height > 0 ? builder.height : textHeight;
        // The fill colour goes on the shape's own paint, which super.draw uses.
        getPaint().setColor(color);
    }

    /**
     * Returns a builder whose factory creates plain TextDrawableBuilder instances.
     */
    public static Builder<? extends TextDrawableBuilder> builder() {
        return new Builder<TextDrawableBuilder>(new Factory<TextDrawableBuilder>() {
            @Override
            public TextDrawableBuilder create(Builder<TextDrawableBuilder> builder) {
                return new TextDrawableBuilder(builder);
            }
        });
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect r = getBounds();
        if (borderThickness > 0) {
            RectF rect = new RectF(r);
            float half = borderThickness / 2f;
            // Insetting by half the stroke keeps the whole border inside the bounds: a 4px border
            // is drawn on a rectangle 2px in from each edge.
            rect.inset(half, half);
            if (radius > 0) {
                canvas.drawRoundRect(rect, radius, radius, borderPaint);
            } else {
                canvas.drawRect(rect, borderPaint);
            }
        }
        int count = canvas.save();
        canvas.translate(r.left, r.top);
        // Zero-size bounds fall back to the intrinsic size, so the text is still centred in a
        // sensible box.
        int w = r.width() > 0 ? r.width() : width;
        int h = r.height() > 0 ? r.height() : height;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // The baseline sits below the centre by half of -(ascent + descent); with ascent -20,
        // descent 6 and h 40, y = 20 + 7 = 27.
        canvas.drawText(text, w / 2f, h / 2f - (fm.ascent + fm.descent) / 2f, textPaint);
        canvas.restoreToCount(count);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    /**
     * Collects the text settings (between beginConfig and endConfig) and builds the drawable.
     */
    public static class Builder<D extends TextDrawableBuilder> {
        private final Factory<D> factory;
        String text;
        int color = Color.GRAY;
        int textColor = Color.WHITE;
        int borderColor = Color.GRAY;
        int borderThickness;
        /**
         * -1 marks width, height, fontSize and horizontalPadding as unset; the constructor treats
         * such values as not configured.
         */
        int width = -1;
        int height = -1;
        int minWidth;
        int fontSize = -1;
        int padding;
        int horizontalPadding = -1;
        int radius;
        boolean bold;
        RectShape shape = new RectShape();

        protected Builder(Factory<D> factory) {
            this.factory = factory;
        }

        /**
         * beginConfig and endConfig return the same builder and change nothing; they only group
         * the settings in a call chain.
         */
        public Builder<D> beginConfig() {
            return this;
        }

        public Builder<D> endConfig() {
            return this;
        }

        public Builder<D> width(int width) {
            this.width = width;
            return this;
        }

        public Builder<D> height(int height) {
            this.height = height;
            return this;
        }

        public Builder<D> minWidth(int minWidth) {
            this.minWidth = minWidth;
            return this;
        }

        public Builder<D> fontSize(int size) {
            this.fontSize = size;
            return this;
        }

        public Builder<D> textSize(int size) {
            return fontSize(size);
        }

        public Builder<D> textColor(int color) {
            this.textColor = color;
            return this;
        }

        public Builder<D> padding(int padding) {
            this.padding = padding;
            return this;
        }

        public Builder<D> cornerRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public Builder<D> bold() {
            this.bold = true;
            return this;
        }

        public Builder<D> withBorder(int thickness, int color) {
            this.borderThickness = thickness;
            this.borderColor = color;
            return this;
        }

        public Builder<D> border(int thickness, int color) {
            return withBorder(thickness, color);
        }

        public D buildRect(String text, int color) {
            this.text = text;
            this.color = color;
            if (radius > 0) {
                // A radius set through cornerRadius turns a plain build into a rounded one with
                // that radius.
                return buildRoundRect(text, color, radius);
            }
            this.shape = new RectShape();
            return factory.create(this);
        }

        public D buildRoundRect(String text, int color, int radius) {
            this.text = text;
            this.color = color;
            this.radius = radius;
            // Eight values give the x and y radius of each of the four corners; null inset and
            // inner radii make a solid rounded shape.
            float[] radii = {radius, radius, radius, radius, radius, radius, radius, radius};
            this.shape = new RoundRectShape(radii, null, null);
            return factory.create(this);
        }

        public D build(String text, int color) {
            return buildRect(text, color);
        }

        /**
         * Like {@link #build(String, int)}, with its own left and right padding.
         */
        public D build(String text, int color, int horizontalPadding) {
            // The horizontal padding stays on this builder, so later builds from it keep it.
            this.horizontalPadding = horizontalPadding;
            return buildRect(text, color);
        }
    }
}
