/*
 * A ring is drawn inset 2 px so its 2 px stroke fits in the view. Any text is then drawn as
 * centred lines inside the ring. setShowTextContent swaps the text and redraws, and null becomes
 * empty, which draws only the ring.
 */
package lthj.exchangestock.trade.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * An order's state word (e.g. 已成, 已撤) in a ring, one character a line when it has more than
 * two characters.
 */
public class MulitTextCircleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";

    public MulitTextCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowTextContent(String content) {
        text = content == null ? "" : content;
        invalidate();
    }

    public String getShowTextContent() {
        return text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - 2;
        paint.setColor(Color.rgb(0xE8, 0x3B, 0x3B));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        canvas.drawCircle(cx, cy, radius, paint);
        if (text.isEmpty()) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        // The lookbehind on \G cuts after every two characters: four characters give two lines of
        // two, three give a line of two and a line of one. Text of up to two characters stays on
        // one line.
        String[] lines = text.length() > 2 ? text.split("(?<=\\G.{2})") : new String[]{text};
        // The size shrinks as lines are added: one line gives radius × 0.7, and two lines give
        // radius × 1.4 / 3.
        paint.setTextSize(radius * 1.4f / Math.max(2, lines.length + 1));
        float lineHeight = paint.descent() - paint.ascent();
        // This centres the block of lines on cy; subtracting the negative ascent moves the first
        // baseline down from the block's top by the text's ascent height.
        float y = cy - lineHeight * lines.length / 2 - paint.ascent();
        for (String line : lines) {
            canvas.drawText(line, cx, y, paint);
            y += lineHeight;
        }
    }
}
