/*
 * Draws one horizontal bar split between buy and sell volume. setVolumes stores both totals and
 * invalidates; onDraw then fills the buy share from the left in the rise color and the rest in the
 * fall color. When both sides hold volume and room allows, their boundary is a slanted edge
 * running one view height to the right, so the two parts meet on a diagonal.
 */
package com.velrodor.sdk.marketui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import app.quote.util.PriceColors;

public class UPMarketUIBuySellVolView extends View {
    private long buyVolume;
    private long sellVolume;

    /**
     * Both paths are reused and reset on every draw, so onDraw allocates no new paths.
     */
    private Path buyPath = new Path();
    private Path sellPath = new Path();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public UPMarketUIBuySellVolView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UPMarketUIBuySellVolView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVolumes(long buyVolume, long sellVolume) {
        this.buyVolume = buyVolume;
        this.sellVolume = sellVolume;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (viewWidth > 0 && viewHeight > 0) {
            long totalVolume = buyVolume + sellVolume;

            // 买入成交量占整体成交量的x/width
            int volRate;
            if (buyVolume == 0) {
                volRate = 0;
            } else if (sellVolume == 0) {
                volRate = viewWidth;
            } else {
                // Rounds the buy share of the width, then clamps it to 1..width-1 so a small side
                // still shows at least one pixel; e.g. width 200, buy 30, sell 70 gives
                // round(6000/100) = 60.
                volRate = Math.min(Math.max(Math.round((float) (viewWidth * buyVolume) / totalVolume), 1), viewWidth - 1);
            }

            buyPath.reset();
            sellPath.reset();

            if (volRate == 0) {
                sellPath.moveTo(0, 0);
                sellPath.lineTo(0, viewHeight);
                sellPath.lineTo(viewWidth, viewHeight);
                sellPath.lineTo(viewWidth, 0);
                sellPath.close();
            } else if (volRate == viewWidth) {
                buyPath.moveTo(0, 0);
                buyPath.lineTo(0, viewHeight);
                buyPath.lineTo(viewWidth, viewHeight);
                buyPath.lineTo(viewWidth, 0);
                buyPath.close();
            } else {
                buyPath.moveTo(0, 0);
                buyPath.lineTo(0, viewHeight);
                // The diagonal is used only when volRate plus height fits in the width, else the
                // boundary is vertical at volRate; e.g. width 200, height 20, volRate 60: buy
                // reaches x 80 at the bottom and sell starts there.
                if (volRate + viewHeight <= viewWidth) {
                    buyPath.lineTo(volRate + viewHeight, viewHeight);
                } else {
                    buyPath.lineTo(volRate, viewHeight);
                }
                buyPath.lineTo(volRate, 0);
                buyPath.close();

                sellPath.moveTo(volRate, 0);
                if (volRate + viewHeight <= viewWidth) {
                    sellPath.lineTo(volRate + viewHeight, viewHeight);
                } else {
                    sellPath.lineTo(volRate, viewHeight);
                }
                sellPath.lineTo(viewWidth, viewHeight);
                sellPath.lineTo(viewWidth, 0);
                sellPath.close();
            }

            if (!buyPath.isEmpty()) {
                paint.setColor(totalVolume == 0 ? PriceColors.getNeutralColor(getContext()) : PriceColors.getRiseColor(getContext()));
                canvas.drawPath(buyPath, paint);
            }
            if (!sellPath.isEmpty()) {
                // With both volumes 0, volRate is 0, so the whole bar is the sell path in the
                // neutral color.
                paint.setColor(totalVolume == 0 ? PriceColors.getNeutralColor(getContext()) : PriceColors.getFallColor(getContext()));
                canvas.drawPath(sellPath, paint);
            }
        }
    }

}
