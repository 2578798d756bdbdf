/*
 * Draws an order queue as a grid of cells, each showing one entry's formatted volume and styled by
 * that entry's status code. setQueue keeps the array, caps the count at 50 and picks the main text
 * color. It then either requests a layout, when the count changed, or only redraws. onMeasure
 * derives the column and row counts that onDraw walks row by row. When any entry has status 1, 2
 * or 3, a Handler toggles mFlashStatus every 250 ms and invalidates, and onDraw reads that flag to
 * show, outline or hide those cells.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.model.Frame;

import app.util.FontUtil;

import com.velrodor.market.ColorRes;
import com.velrodor.market.MarketResourceIds;

import format.NumberFormat2;

/**
 * 行情个股页：委托队列视图
 */
public class MarketStockOrderQueueView extends View {
    private static final int MAX_ITEM_COUNT = 50;

    private Paint mPaint;
    private int mCellWidth;
    private int mCellHeight;
    private int mHighCellHeight;
    private int mCellRowSpace;

    private int mEmptyColor;
    private int mHighColor;

    private int mMainColor;
    private int mSubColor;

    /**
     * Kept by reference, not copied, so later changes made by the caller appear on the next draw;
     * only the first mItemCount entries are read.
     */
    private Frame.Sample[] mQueue;

    /**
     * Column and row counts are set only in onMeasure, so onDraw always uses the grid from the
     * last measure pass.
     */
    private int mColumnCount;
    private int mRowCount;
    private int mItemCount;

    /**
     * 1 during the visible phase of a blink and 0 otherwise; only the handler writes it.
     */
    private int mFlashStatus;

    /**
     * Starting from startFlash's message (arg1 1, arg2 0), the phases run 1, 0, 1, 0, 1 at 250 ms
     * steps, since each message reposts itself with arg1 flipped. The message carrying arg2 5
     * fails the check and resets the flag to 0, which ends the blink on the hidden-highlight
     * state.
     */
    private Handler mFlashHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // arg2 为已切换次数，arg1 为本次的闪烁状态，超过次数后停止
            if (msg.arg2 <= 4) {
                mFlashStatus = msg.arg1;
                Message newMsg = obtainMessage();
                newMsg.arg2 = ++msg.arg2;
                newMsg.arg1 = mFlashStatus == 0 ? 1 : 0;
                sendMessageDelayed(newMsg, 250);
            } else {
                mFlashStatus = 0;
            }
            invalidate();
        }
    };

    public MarketStockOrderQueueView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 开始闪烁动画
     */
    private void startFlash() {
        Message msg = Message.obtain();
        msg.arg1 = 1;
        msg.arg2 = 0;
        // Dropping every pending message restarts the blink from its first phase, so repeated
        // setQueue calls never run two sequences side by side.
        mFlashHandler.removeCallbacksAndMessages(null);
        mFlashHandler.sendMessageDelayed(msg, 250);
    }

    private void initView(Context context) {
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        mCellWidth = getResources().getDimensionPixelSize(MarketResourceIds.order_queue_cell_width);
        mCellHeight = getResources().getDimensionPixelSize(MarketResourceIds.order_queue_cell_height);
        mHighCellHeight = getResources().getDimensionPixelSize(MarketResourceIds.order_queue_highlight_height);
        mCellRowSpace = getResources().getDimensionPixelSize(MarketResourceIds.order_queue_cell_space);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTypeface(FontUtil.getMediumTypeface(context));
        mPaint.setTextSize(getResources().getDimensionPixelSize(MarketResourceIds.order_queue_text_size));

        mEmptyColor = Color.WHITE;
        mHighColor = ContextCompat.getColor(context, ColorRes.order_queue_high);
        mSubColor = ContextCompat.getColor(context, ColorRes.order_queue_sub);
    }

    /**
     * Returns on the first counted entry with status 1, 2 or 3, the statuses that onDraw renders
     * differently in each blink phase.
     */
    private boolean hasFlashItem() {
        if (mItemCount == 0) {
            return false;
        }

        for (int i = 0; i < mItemCount; i++) {
            int type = mQueue[i].status;
            if (type == 1 || type == 2 || type == 3) {
                return true;
            }
        }
        return false;
    }

    private int getMaxCount() {
        // A null queue gives a count of 0, which makes hasFlashItem return false early.
        return Math.min(mQueue != null ? mQueue.length : 0, MAX_ITEM_COUNT);
    }

    /**
     * 设置委托队列数据
     *
     * @param avgPrice 为 1 时使用主颜色，否则使用另一颜色
     * @param queue    委托队列数据
     */
    public void setQueue(int avgPrice, Frame.Sample[] queue) {
        // A different count can change the row count and so the height, which needs a new measure;
        // with the same count a redraw is enough.
        int oldCount = mItemCount;
        mQueue = queue;
        mItemCount = getMaxCount();
        mMainColor = avgPrice == 1 ? ContextCompat.getColor(getContext(), ColorRes.order_queue_main) : ContextCompat.getColor(getContext(), ColorRes.order_queue_main_other);

        if (oldCount != mItemCount) {
            requestLayout();
        } else {
            invalidate();
        }
        if (hasFlashItem()) {
            startFlash();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mQueue == null) {
            return;
        }

        boolean isFlashing = mFlashStatus == 1;

        for (int i = 0; i < mRowCount; i++) {
            for (int j = 0; j < mColumnCount; j++) {
                // Cells fill row by row: with 4 columns, index 6 sits at row 1, column 2. Once
                // index reaches mItemCount every later cell is past the end too, so returning ends
                // the whole draw.
                int index = mColumnCount * i + j;
                if (index >= mItemCount) {
                    return;
                }
                Frame.Sample item = mQueue[index];
                // mCellRowSpace is the horizontal gap between columns; rows stack with no gap, one
                // mCellHeight each.
                int x = j * (mCellWidth + mCellRowSpace);
                int y = i * mCellHeight;

                mPaint.setColor(mMainColor);
                // The Paint is shared by all cells, so color and flags are reset here to stop one
                // cell's strike-through or color from carrying into the next.
                mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

                // Status 1 and 3 cells are skipped entirely in the hidden phase, so their text
                // blinks. Status 2 keeps its text and gains an outline only in the visible phase.
                // Status 4 fills a bar in the main color and writes white text over it.
                if (item.status == 1) {
                    if (!isFlashing) {
                        continue;
                    }
                    mPaint.setColor(mSubColor);
                } else if (item.status == 2) {
                    if (isFlashing) {
                        mPaint.setStyle(Paint.Style.STROKE);
                        // The bar is centered vertically: with a cell height of 40 and a highlight
                        // height of 30 it spans y + 5 to y + 35.
                        mCellRect.set(x, y + (mCellHeight - mHighCellHeight) / 2, x + mCellWidth, y + (mCellHeight + mHighCellHeight) / 2);
                        canvas.drawRect(mCellRect, mPaint);
                        mPaint.setStyle(Paint.Style.FILL);
                    }
                } else if (item.status == 5) {
                    mPaint.setColor(mHighColor);
                } else if (item.status == 3) {
                    if (!isFlashing) {
                        continue;
                    }
                    mPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                } else if (item.status == 4) {
                    mPaint.setStyle(Paint.Style.FILL);
                    mCellRect.set(x, y + (mCellHeight - mHighCellHeight) / 2, x + mCellWidth, y + (mCellHeight + mHighCellHeight) / 2);
                    canvas.drawRect(mCellRect, mPaint);
                    mPaint.setColor(mEmptyColor);
                }
                mCellRect.set(x, y, x + mCellWidth, y + mCellHeight);

                Paint.FontMetricsInt fontMetricsInt = mPaint.getFontMetricsInt();
                // Halving the cell's top plus bottom minus the font's top plus bottom places the
                // baseline so the glyph box sits centered in the cell.
                int yy = (mCellRect.bottom + mCellRect.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2;
                mPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(NumberFormat2.formatVolume(item.volume), mCellRect.centerX(), yy, mPaint);
            }
        }
    }

    /**
     * Reused for every cell in onDraw instead of allocating a Rect per cell.
     */
    private Rect mCellRect = new Rect();

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (mQueue == null) {
            setMeasuredDimension(width, 0);
            return;
        }

        // n cells need n widths plus n - 1 gaps, hence one gap added to the width: a width of 330,
        // cell width 60 and gap 10 give (330 + 10) / 70 = 4 columns.
        mColumnCount = (width + mCellRowSpace) / (mCellWidth + mCellRowSpace);
        mRowCount = 0;
        if (mColumnCount > 0) {
            // Ceiling division: 50 entries in 4 columns give 12 full rows plus one partial, 13
            // rows. A width narrower than one cell gives 0 columns, 0 rows and a height of 0.
            mRowCount = mItemCount / mColumnCount + (mItemCount % mColumnCount > 0 ? 1 : 0);
        }
        int height = mRowCount * mCellHeight;
        setMeasuredDimension(width, height);

        // When the measured height equals the current one the size does not change, so this
        // explicit invalidate is what shows the new data.
        if (getHeight() == height) {
            invalidate();
        }
    }
}
