/*
 * An image span that centres its drawable vertically on the text line. getSize returns the image
 * width and adjusts the line's font metrics around it. draw shifts the drawable so its middle sits
 * halfway between the text's ascent and descent.
 */
package ui.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Drawable d) {
        super(d);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable dr = getDrawable();
        Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
        // The text centre is the mean of the baseline plus descent and the baseline plus ascent,
        // minus half the drawable height. With y=100, ascent=-30, descent=8 and a bottom of 40,
        // the centre is (108+70)/2=89, so transY is 69.
        int transY = ((metricsInt.descent + y) + (y + metricsInt.ascent)) / 2
                - dr.getBounds().bottom / 2;
        // Saving and restoring keeps the translation from affecting later drawing on the same
        // canvas.
        canvas.save();
        canvas.translate(x, transY);
        dr.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm) {
        Rect bounds = getDrawable().getBounds();
        // fm is null when only the width is requested, so the metrics are left untouched.
        if (fm != null) {
            Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
            int fontHeight = metricsInt.bottom - metricsInt.top;
            int halfDrHeight = (bounds.bottom - bounds.top) / 2;
            int quarterFontHeight = fontHeight / 4;
            int descent = halfDrHeight - quarterFontHeight;
            // With a drawable height of 40 and a font height of 48, the half height is 20 and the
            // quarter is 12, so ascent becomes -32 and descent becomes 8, spanning exactly 40.
            fm.top = fm.ascent = -(halfDrHeight + quarterFontHeight);
            fm.bottom = descent;
            fm.descent = descent;
        }
        // The width is bounds.right, which equals the drawable width when bounds.left is 0.
        return bounds.right;
    }
}
