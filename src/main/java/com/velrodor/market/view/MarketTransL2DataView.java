/*
 * Draws a tick-by-tick trade table, one row per trade record, in five equal-width columns:
 * sequence or time, price, direction with volume share, seller code and buyer code.
 * setData(PayOrder) sets the trade unit, price precision and previous close. setData(List)
 * rebuilds the rows in reverse list order and totals count, volume, share and turnover per seller
 * and per buyer code. Shares are divided by the trade unit at load time, so order data must come
 * before records. drawRows moves reusable Column objects row by row; seller and buyer columns
 * merge adjacent rows with equal codes into one framed cell.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.velrodor.market.ColorRes;
import com.velrodor.market.MarketResourceIds;

import app.market.PayOrder;

import app.model.TradeRecord;

import app.quote.util.ChartFormat;
import app.quote.util.PriceColors;

import app.util.UiUtil;

import format.MathUtil;
import format.NumberFormat2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个股逐单成交视图
 *
 */
public class MarketTransL2DataView extends View {
    private PayOrder payOrder;
    /**
     * Totals keyed by seller code (bidStats) and by buyer code (askStats); both are cleared and
     * refilled on every record load and read by the seller and buyer columns.
     */
    private Map<Long, PriceSummary> bidStats = new HashMap<>();
    private Map<Long, PriceSummary> askStats = new HashMap<>();
    /**
     * Divisor that turns a trade's volume into a share; starts at 100 and falls back to 100
     * whenever the order data has a non-positive trade unit.
     */
    private int totalVolume = 100;
    private List<TransRow> rows = new ArrayList<>();
    /**
     * Content area inside the padding, set in onSizeChanged; drawing is skipped while it is empty.
     */
    private Rect bounds = new Rect();
    private Paint linePaint;

    private int rowHeight;
    /**
     * Five equal weights, so every column gets a fifth of the content width.
     */
    private float[] columnWeights = {0.20f, 0.20f, 0.20f, 0.20f, 0.20f};
    private TimeColumn timeColumn;
    private PriceColumn priceColumn;
    private DirectionColumn directionColumn;
    private SellerColumn sellerColumn;
    private BuyerColumn buyerColumn;

    public MarketTransL2DataView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketTransL2DataView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Resources resources = context.getResources();
        rowHeight = resources.getDimensionPixelSize(MarketResourceIds.up_market_height_trans_l2_row);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(ContextCompat.getColor(context, ColorRes.up_market_divider_color));

        timeColumn = new TimeColumn(context);
        priceColumn = new PriceColumn(context);
        directionColumn = new DirectionColumn(context);
        sellerColumn = new SellerColumn(context);
        buyerColumn = new BuyerColumn(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // Only positive sizes update bounds, so a change to a zero size keeps the last content
        // area.
        if (w > 0 && h > 0) {
            // 重新计算尺寸相关属性
            int left = getPaddingLeft();
            int top = getPaddingTop();
            int right = getPaddingRight();
            int bottom = getPaddingBottom();
            bounds.set(left, top, w - right, h - bottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is always the offered size. Unless the height is exact, it becomes padding plus
        // one rowHeight per row: 20 rows of 30px with 8px top and bottom padding give 616.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = widthSize;
        int height = heightSize;
        if (heightMode != MeasureSpec.EXACTLY) {
            height = getPaddingTop() + (rows.size() * rowHeight) + getPaddingBottom();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!rows.isEmpty() && !bounds.isEmpty()) {
            drawRows(canvas, rows, bounds);
        }
    }

    public boolean isEmpty() {
        return rows.isEmpty();
    }

    /**
     * 绑定数据
     *
     * @param data 个股行情数据
     */
    public void setData(PayOrder data) {
        // A null argument changes nothing and does not redraw. The trade unit only affects shares
        // computed by later record loads; rows already built keep their stored shares.
        if (data != null) {
            payOrder = data;
            totalVolume = data.tradeUnit;
            if (totalVolume <= 0) {
                totalVolume = 100;
            }
            invalidate();
        }
    }

    /**
     * 绑定数据
     *
     * @param records 成交明细列表
     */
    public void setData(List<TradeRecord> records) {
        // Walks the list from its last element to its first, so rows appear in reverse order, and
        // skips null records. Share is volume over the trade unit: 2500 at a unit of 100 gives
        // 25.0. requestLayout is needed because the wrap-content height depends on the row count.
        bidStats.clear();
        askStats.clear();
        rows.clear();
        if (records != null) {
            int index = 0;
            int lastType = 0;
            for (int i = records.size() - 1; i >= 0; i--) {
                TradeRecord r = records.get(i);
                if (r != null) {
                    float volumeValue = r.volume * 1.0f / totalVolume;
                    TransRow row = new TransRow();
                    row.price = r.price;
                    row.quantity = r.volume;
                    row.share = volumeValue;
                    row.side = r.side;
                    row.buyerCode = r.buyNo;
                    row.sellerCode = r.sellNo;

                    // Consecutive records with the same type show a running number after the
                    // first, which shows the formatted clock time: types A, A, A, B give time of
                    // A, 2, 3, time of B. Since lastType starts at 0, a first record whose type is
                    // 0 shows 1 instead of a time.
                    if (lastType == r.type) {
                        index++;
                        row.seq = String.valueOf(index);
                    } else {
                        row.seq = ChartFormat.formatClockTime(r.type);
                        lastType = r.type;
                        index = 1;
                    }
                    // The seller code is totalled into bidStats and the buyer code into askStats;
                    // turnover adds quantity times price.
                    PriceSummary stat = bidStats.get(row.sellerCode);
                    if (stat == null) {
                        stat = new PriceSummary(row.sellerCode);
                        bidStats.put(row.sellerCode, stat);
                    }
                    stat.count++;
                    stat.volume += row.quantity;
                    stat.volumeShare += volumeValue;
                    stat.turnover += row.quantity * row.price;

                    stat = askStats.get(row.buyerCode);
                    if (stat == null) {
                        stat = new PriceSummary(row.buyerCode);
                        askStats.put(row.buyerCode, stat);
                    }
                    stat.count++;
                    stat.volume += row.quantity;
                    stat.volumeShare += volumeValue;
                    stat.turnover += row.quantity * row.price;
                    rows.add(row);
                }
            }
        }
        requestLayout();
        invalidate();
    }

    /**
     * 绘制成交明细行
     */
    private void drawRows(Canvas canvas, List<TransRow> rows, Rect bounds) {
        // Drawing is translated to the padded area so column positions start at 0; restoreToCount
        // undoes the translation.
        int sc = canvas.save();
        canvas.translate(bounds.left, bounds.top);

        int w = bounds.width();
        float rowTop = 0;
        Context context = getContext();

        // The price column takes precision and previous close from the current order data once per
        // draw.
        priceColumn.bindData(payOrder);

        int count = rows.size();
        for (int i = 0; i < count; i++) {
            TransRow row = rows.get(i);
            TransRow lastRow = i == 0 ? null : rows.get(i - 1);
            TransRow nextRow = i == (count - 1) ? null : rows.get(i + 1);

            // Column edges accumulate left to right, each adding its weighted width to the
            // previous right edge.
            float timeRight = columnWidth(w, 0) + 0f;
            timeColumn.setBounds(0, rowTop, timeRight, rowHeight + rowTop);
            timeColumn.drawTime(context, canvas, row);

            float priceRight = columnWidth(w, 1) + timeRight;
            priceColumn.setBounds(timeRight, rowTop, priceRight, rowHeight + rowTop);
            priceColumn.drawPrice(context, canvas, row);

            float directionRight = priceRight + columnWidth(w, 2);
            directionColumn.setBounds(priceRight, rowTop, directionRight, rowHeight + rowTop);
            directionColumn.drawDirection(context, canvas, row);

            float sellerRight = directionRight + columnWidth(w, 3);
            sellerColumn.setBounds(directionRight, rowTop, sellerRight, rowHeight + rowTop);
            sellerColumn.drawColumn(canvas, row, lastRow, nextRow, bidStats);

            buyerColumn.setBounds(sellerRight, rowTop, sellerRight + columnWidth(w, 4), rowTop + rowHeight);
            buyerColumn.drawColumn(canvas, row, lastRow, nextRow, askStats);

            rowTop += rowHeight;
            // A divider goes under every row but the last and spans only the first three columns,
            // leaving the seller and buyer columns, whose cells can span several rows, uncrossed.
            if (i != count - 1) {
                canvas.drawLine(0, rowTop, directionRight, rowTop, linePaint);
            }
        }

        canvas.restoreToCount(sc);
    }

    private float columnWidth(int parentWidth, int columnIndex) {
        return parentWidth * columnWeights[columnIndex];
    }

    /**
     * 成交明细单行数据
     */
    private static class TransRow {
        /**
         * 成交时间，同一时间的后续成交为序号
         */
        String seq;
        /**
         * 成交价格
         */
        double price;
        /**
         * 成交数量
         */
        long quantity;
        /**
         * 成交占比
         */
        float share;
        /**
         * 成交方向
         */
        byte side;
        long sellerCode;
        long buyerCode;
    }

    /**
     * Shared base for one column: each instance is reused for every row, with setBounds moving it
     * to the current cell before drawing.
     */
    private abstract static class Column {
        Paint paint;
        float textCenterOffset;
        int gap;

        float left;
        float top;
        float right;
        float bottom;

        PayOrder marketData;

        Column(Context context) {
            Resources resources = context.getResources();

            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(textSizeOf(resources));
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Ascent is negative, so subtracting this offset from a center y gives a baseline that
            // centers the glyphs: ascent -20 and descent 5 give -7.5, so a row center of 50 gives
            // a baseline of 57.5.
            textCenterOffset = (fm.ascent + fm.descent) / 2;

            gap = resources.getDimensionPixelSize(MarketResourceIds.up_market_trans_l2_gap);
        }

        abstract int textSizeOf(Resources resources);

        void setBounds(float left, float top, float right, float bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        public void bindData(PayOrder data) {
            marketData = data;
        }
    }

    /**
     * 逐单成交序列
     */
    private static class TimeColumn extends Column {

        TimeColumn(Context context) {
            super(context);
            paint.setColor(ContextCompat.getColor(context, ColorRes.up_market_time_text_color));
        }

        @Override
        int textSizeOf(Resources resources) {
            return resources.getDimensionPixelSize(MarketResourceIds.up_market_trans_l2_text_size);
        }

        void drawTime(Context context, Canvas canvas, TransRow row) {
            String time = row == null ? null : row.seq;
            String source = TextUtils.isEmpty(time) ? "--" : time;
            // Left-aligned at the column's left edge; a missing or empty sequence shows --.
            canvas.drawText(source, left, (top + bottom) / 2 - textCenterOffset, paint);
        }
    }

    /**
     * 成交明细价格
     */
    private static class PriceColumn extends Column {
        private int precision;
        private double preClose;

        PriceColumn(Context context) {
            super(context);
        }

        @Override
        int textSizeOf(Resources resources) {
            return resources.getDimensionPixelSize(MarketResourceIds.up_market_trans_l2_price_text_size);
        }

        @Override
        public void bindData(PayOrder data) {
            super.bindData(data);
            // A null order falls back to precision 2 and a previous close of 0.
            precision = data == null ? 2 : data.precision;
            preClose = data == null ? 0 : data.preClose;
        }

        /**
         * Right-aligns the price by starting it at right minus its measured width; a zero price
         * shows -- and the color comes from comparing the price with the previous close.
         */
        void drawPrice(Context context, Canvas canvas, TransRow row) {
            double price = row == null ? 0 : row.price;
            String priceText = MathUtil.isZero(price) ?
                    "--" : NumberFormat2.format(price, precision);
            paint.setColor(PriceColors.getComparedColor(context, price, preClose));
            canvas.drawText(priceText, right - paint.measureText(priceText), (top + bottom) / 2 - textCenterOffset, paint);
        }
    }

    /**
     * 成交明细买卖方向
     */
    private static class DirectionColumn extends Column {
        DirectionColumn(Context context) {
            super(context);
        }

        @Override
        int textSizeOf(Resources resources) {
            return resources.getDimensionPixelSize(MarketResourceIds.up_market_trans_l2_price_text_size);
        }

        /**
         * Lays text from the right edge leftwards: side 1 draws S in the sell color, side 2 draws
         * B in the buy color, any other side draws no letter. The share is then placed gap pixels
         * to the left of the letter, or of the right edge, showing -- when it is 0. Each x is
         * found by subtracting the text's measured width from the running position.
         */
        void drawDirection(Context context, Canvas canvas, TransRow row) {
            float cost = right;
            float y = (top + bottom) / 2 - textCenterOffset;
            byte side = row == null ? 0 : row.side;
            if (side == 1) { // 卖盘
                String s = "S";
                cost -= paint.measureText(s);
                paint.setColor(ContextCompat.getColor(context, ColorRes.up_market_sell_color));
                canvas.drawText(s, cost, y, paint);
            } else if (side == 2) { // 买盘
                String s = "B";
                cost -= paint.measureText(s);
                paint.setColor(ContextCompat.getColor(context, ColorRes.up_market_buy_color));
                canvas.drawText(s, cost, y, paint);
            }

            float value = row == null ? 0 : row.share;
            String s = value == 0 ? "--" : UiUtil.formatAmount(value, 2);
            cost -= (gap + paint.measureText(s));
            paint.setColor(ContextCompat.getColor(context, ColorRes.up_market_share_text_color));
            canvas.drawText(s, cost, y, paint);
        }
    }

    /**
     * 成交明细卖方
     */
    private static class SellerColumn extends Column {
        private RectF cell = new RectF();
        private Paint strokePaint;
        private Paint fillPaint;

        SellerColumn(Context context) {
            super(context);

            int fgColor = ContextCompat.getColor(context, ColorRes.up_market_sell_color);

            paint.setColor(fgColor);

            fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            fillPaint.setColor(UiUtil.withAlpha(fgColor, 26));
            fillPaint.setStyle(Paint.Style.FILL);

            strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setColor(fgColor);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(1);
        }

        @Override
        int textSizeOf(Resources resources) {
            return resources.getDimensionPixelSize(MarketResourceIds.up_market_trans_l2_text_size);
        }

        @Override
        void setBounds(float left, float top, float right, float bottom) {
            // Only the cell's horizontal extent is set here, inset by gap on both sides; its top
            // and bottom are set in drawColumn so the cell can span several rows.
            super.setBounds(left, top, right, bottom);
            cell.left = left + gap;
            cell.right = right - gap;
        }

        /**
         * A run of adjacent rows with the same seller code forms one cell: the run's first row
         * sets the cell top, its last row sets the bottom and only then is the cell drawn. For
         * codes 7, 7, 9 the second row draws one cell covering both rows and the third draws its
         * own. Missing neighbours count as code 0. The frame appears only when the code has more
         * than one trade in the whole list; the total is always drawn.
         */
        void drawColumn(Canvas canvas, TransRow row, TransRow lastRow, TransRow nextRow, Map<Long, PriceSummary> stats) {
            if (row == null) {
                return;
            }
            long lastSeller = lastRow == null ? 0 : lastRow.sellerCode;
            long nextSeller = nextRow == null ? 0 : nextRow.sellerCode;
            long currSeller = row.sellerCode;
            if (currSeller != lastSeller) {
                cell.top = top;
            }

            if (currSeller != nextSeller) {
                cell.bottom = bottom;
                PriceSummary stat = stats.get(currSeller);
                if (stat != null && stat.count > 1) {
                    drawFrame(canvas, stat);
                }
                drawTotal(canvas, stat);
            }
        }

        private void drawFrame(Canvas canvas, PriceSummary stat) {
            // Volume above 120000 or turnover above 240000 adds the fill under the outline.
            if (stat != null && (stat.volume > 120000 || stat.turnover > 240000)) {
                canvas.drawRect(cell, fillPaint);
            }
            canvas.drawRect(cell, strokePaint);
        }

        private void drawTotal(Canvas canvas, PriceSummary stat) {
            // Shows the code's total share over all loaded records, centered in the merged cell,
            // or -- when no total exists.
            String s = stat == null ? "--" : UiUtil.formatAmount(stat.volumeShare, 2);
            float x = (cell.left + cell.right) / 2;
            float y = (cell.top + cell.bottom) / 2;
            canvas.drawText(s, x - paint.measureText(s) / 2, y - textCenterOffset, paint);
        }
    }

    /**
     * 成交明细买方
     */
    private static class BuyerColumn extends Column {
        private RectF cell = new RectF();
        private Paint strokePaint;
        private Paint fillPaint;

        BuyerColumn(Context context) {
            super(context);

            int fgColor = ContextCompat.getColor(context, ColorRes.up_market_buy_color);

            paint.setColor(fgColor);

            fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            fillPaint.setColor(UiUtil.withAlpha(fgColor, 26));
            fillPaint.setStyle(Paint.Style.FILL);

            strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setColor(fgColor);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(1);
        }

        @Override
        int textSizeOf(Resources resources) {
            return resources.getDimensionPixelSize(MarketResourceIds.up_market_trans_l2_text_size);
        }

        @Override
        void setBounds(float left, float top, float right, float bottom) {
            super.setBounds(left, top, right, bottom);
            cell.left = left + gap;
            cell.right = right - gap;
        }

        /**
         * Mirrors the seller column using buyer codes and the askStats totals.
         */
        void drawColumn(Canvas canvas, TransRow row, TransRow lastRow, TransRow nextRow, Map<Long, PriceSummary> stats) {
            if (row == null) {
                return;
            }
            long lastBuyer = lastRow == null ? 0 : lastRow.buyerCode;
            long nextBuyer = nextRow == null ? 0 : nextRow.buyerCode;
            long currBuyer = row.buyerCode;

            if (currBuyer != lastBuyer) {
                cell.top = top;
            }
            if (currBuyer != nextBuyer) {
                cell.bottom = bottom;
                PriceSummary stat = stats.get(currBuyer);
                if (stat != null && stat.count > 1) {
                    drawFrame(canvas, stat);
                }
                drawTotal(canvas, stat);
            }
        }

        private void drawFrame(Canvas canvas, PriceSummary stat) {
            if (stat != null && (stat.volume > 120000 || stat.turnover > 240000)) {
                canvas.drawRect(cell, fillPaint);
            }
            canvas.drawRect(cell, strokePaint);
        }

        private void drawTotal(Canvas canvas, PriceSummary stat) {
            String s = stat == null ? "--" : UiUtil.formatAmount(stat.volumeShare, 2);
            float x = (cell.left + cell.right) / 2;
            float y = (cell.top + cell.bottom) / 2;
            canvas.drawText(s, x - paint.measureText(s) / 2, y - textCenterOffset, paint);
        }
    }

    /**
     * 按编号汇总的成交统计
     */
    private static class PriceSummary {
        /**
         * Running totals for one seller or buyer code across all loaded records.
         */
        PriceSummary(long code) {
            this.code = code;
        }

        long code;
        int count;
        long volume;
        float volumeShare;
        double turnover;
    }
}
