/*
 * Draws a horizontal row of stars as a rating. starCount empty stars form the background, and a
 * full-star bitmap painted through a shader covers the first starNumber of them, with any trailing
 * fraction cut to its width. Resources are loaded once in the constructor, and setStarNumber
 * rounds the value according to integerMark before it redraws. The measured height is one star
 * width, and gravity only picks left or right alignment of the row.
 */
package com.velrodor.market.l2.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import android.view.Gravity;
import android.view.View;

import com.velrodor.market.R;

/**
 * 评级五角星
 */
public class MarketL2RatingBar extends View {
    private int starPadding = 0;// 间距
    private int starCount = 3;// 总数
    private float starNumber = 0;// 当前个数
    /**
     * Side length in pixels of each square star. It is also the view's measured height and the
     * size of the full-star bitmap.
     */
    private int starWidth;
    private Drawable starEmptyDrawable;
    /**
     * The full star is rendered to a bitmap that is starWidth square, so the shader's pixels line
     * up with each drawn rect.
     */
    private Bitmap starFullBitmap;
    private Paint starPaint;
    private boolean integerMark = true;// 是否显示整数
    private int gravity = Gravity.LEFT;

    public MarketL2RatingBar(Context context) {
        super(context);
        initResources(context);
    }

    private void initResources(Context context) {
        setClickable(true);
        starPadding = context.getResources().getDimensionPixelSize(R.dimen.up_market_l2_star_padding);
        starWidth = context.getResources().getDimensionPixelSize(R.dimen.up_market_l2_star_width);
        starEmptyDrawable = ContextCompat.getDrawable(context, R.drawable.up_market_l2_star_empty);

        Drawable starFull = ContextCompat.getDrawable(context, R.drawable.up_market_l2_star_full);
        starFullBitmap = drawableToBitmap(starFull);

        starPaint = new Paint();
        starPaint.setAntiAlias(true);
        // The shader lets drawRect paint any width from 0 to starWidth of the full star, and that
        // is how partial stars are cut.
        starPaint.setShader(new BitmapShader(starFullBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    /**
     * 是否显示整数，设置为true则只会显示整数星星
     */
    public void setIntegerMark(boolean integerMark) {
        this.integerMark = integerMark;
    }

    public void setStarNumber(float number) {
        if (integerMark) {
            // Integer mode rounds up, so 2.3 becomes 3. Otherwise one decimal is kept: 2.34 →
            // round(23.4) = 23 → 2.3.
            number = (int) Math.ceil(number);
        } else {
            number = Math.round(number * 10) * 1.0f / 10;
        }
        starNumber = number;
        invalidate();
    }

    public void setStarCount(int count) {
        starCount = count;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public float getStarNumber() {
        return starNumber;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height ignores heightMeasureSpec and is fixed to one star, while width follows the spec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), starWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (starFullBitmap != null && starEmptyDrawable != null) {
            int start = 0;
            if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
                // For right alignment the row is starCount stars plus starCount − 1 gaps wide.
                // Example with width 300, padding 0, star 20, gap 5 and count 3: start = 300 − 75
                // + 5 = 230. Otherwise the row starts at x = 0.
                start = getWidth() - getPaddingRight() - (starWidth + starPadding) * starCount + starPadding;
            }

            for (int i = 0; i < starCount; i++) {
                starEmptyDrawable.setBounds(start + (starWidth + starPadding) * i, 0, start + (starWidth + starPadding) * i + starWidth, starWidth);
                starEmptyDrawable.draw(canvas);
            }

            // Translating the canvas also moves the shader, so each rect drawn at the local origin
            // shows the whole star image in the right slot.
            canvas.translate(start, 0);
            if (starNumber > 1) {
                canvas.drawRect(0, 0, starWidth, starWidth, starPaint);

                // For a whole number the first star is followed by starNumber − 1 more from the
                // loop, so 3 draws three full stars.
                if (starNumber - (int) starNumber == 0) {
                    for (int i = 1; i < starNumber; i++) {
                        canvas.translate(starPadding + starWidth, 0);
                        canvas.drawRect(0, 0, starWidth, starWidth, starPaint);
                    }
                } else {
                    // For a fractional value such as 2.5, the loop adds one full star (i = 1 <
                    // 1.5), then the next slot gets 0.5 × starWidth of a star. For 1.3 the loop is
                    // skipped and only 0.3 of the second star follows.
                    for (int i = 1; i < starNumber - 1; i++) {
                        canvas.translate(starPadding + starWidth, 0);
                        canvas.drawRect(0, 0, starWidth, starWidth, starPaint);
                    }
                    canvas.translate(starPadding + starWidth, 0);
                    canvas.drawRect(0, 0, Math.round((starNumber - (int) starNumber) * 10) * 1.0f / 10 * starWidth, starWidth, starPaint);
                }
            } else {
                // At or below one star, the first slot is cut to starNumber × starWidth: 0.6 fills
                // 60%, and 0 draws nothing visible.
                canvas.drawRect(0, 0, starNumber * starWidth, starWidth, starPaint);
            }
        }
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // The bitmap is sized from starWidth, so initResources must read that dimension before
        // calling this.
        Bitmap bitmap = Bitmap.createBitmap(starWidth, starWidth, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, starWidth, starWidth);
        drawable.draw(canvas);
        return bitmap;
    }
}
