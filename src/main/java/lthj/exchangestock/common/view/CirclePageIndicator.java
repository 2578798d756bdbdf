/*
 * Draws a horizontal row of dots, one per page, with the current page's dot in the selected color
 * and the rest in gray. Unless the parent imposes an exact height, measurement sets the height to
 * one dot diameter plus padding. Layout records the measured size, and onDraw uses it to center
 * the row. setPageSize and setCurrentPage trigger a redraw, but setCircleRadius and setDivider do
 * not, so their values only apply on the next draw.
 */
package lthj.exchangestock.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import lthj.exchangestock.common.utils.ViewUtils;
import lthj.exchangestock.trade.utils.Dimens;

public class CirclePageIndicator extends View {

    private Paint paint;
    private int viewHeight;
    private int viewWidth;
    private int pageCount;
    private int currentPage;
    private int circleRadius;
    private int divider;
    /**
     * 选中的颜色
     */
    private int selectedColor = Dimens.themeColor;
    /**
     * 未选中的颜色
     */
    private int unselectedColor = Color.parseColor("#d4d4d4");

    public CirclePageIndicator(Context context) {
        super(context);
        init(context);
    }

    public CirclePageIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CirclePageIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        paint = new Paint();
        // The defaults are a 2.5dp radius and a 6dp gap, converted to pixels once here.
        circleRadius = ViewUtils.dip2px(context, 2.5f);
        divider = ViewUtils.dip2px(context, 6);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // The view shrinks to a single dot row only when the height is not EXACTLY. For example, a
        // 5px radius with 4px top and bottom padding gives a height of 18.
        if (MeasureSpec.AT_MOST == heightMode || heightMode == MeasureSpec.UNSPECIFIED) {
            int heightSize = getPaddingTop() + getPaddingBottom() + circleRadius * 2;
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), heightSize);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With zero or one page nothing is drawn.
        if (pageCount <= 1) {
            return;
        }
        // Starts at the center of the first dot so the whole row is centered. For example, width
        // 100, no padding, radius 5, divider 6 and 3 pages give (100-30-12)/2+5 = 34, followed by
        // 50 and 66.
        int cx = (viewWidth - getPaddingLeft() - getPaddingRight() - circleRadius * 2 * pageCount - divider * (pageCount - 1))
                / 2 + getPaddingLeft() + circleRadius;
        int cy;
        int space = viewHeight - getPaddingTop() - getPaddingBottom();
        if (space > circleRadius * 2) {
            //上下居中
            cy = getPaddingTop() + space / 2;
        } else {
            // If the content area is no taller than a dot, the dot sits on the top padding instead
            // of being centered.
            cy = getPaddingTop() + circleRadius;
        }
        for (int i = 0; i < pageCount; i++) {
            if (currentPage == i) {
                paint.setColor(selectedColor);
            } else {
                paint.setColor(unselectedColor);
            }
            canvas.drawCircle(cx, cy, circleRadius, paint);
            cx += circleRadius * 2 + divider;
        }
    }

    public void setPageSize(int multi) {
        pageCount = multi;
        postInvalidate();
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        postInvalidate();
    }

    /**
     * 设置圆点半径，单位px
     */
    public void setCircleRadius(int circleRadius) {
        this.circleRadius = circleRadius;
    }

    /**
     * 设置圆点之间的间隙，单位px
     */
    public void setDivider(int divider) {
        this.divider = divider;
    }
}
