/*
 * Draws the shared frame of intraday indicator charts. Time is laid out either as one day split
 * into sessions or as several equal day columns, and the left edge can hold a label strip. Order
 * and series callbacks feed a cached session table and gap through loadRanges. getPosition turns
 * that gap and segmentCount into pixels per unit, which the grid and touch lookups use. When
 * isLeftFlagSet is true, touch and drawing treat the left labelWidth pixels as a panel and shift
 * the rest right by that width; subclasses draw the data and background layers.
 */
package chart3;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

import app.chart.AbstractChart;
import app.chart.BaseMarker;
import app.market.MarketFacade;
import app.market.PayOrder;
import app.model.SettingsGroup;
import app.model.Track;
import app.quote.util.ChartFormat;
import app.resid2.DimenIds;

public abstract class BaseChart<T> extends AbstractChart<T> implements BaseMarker.Callback2 {
    /**
     * Number of day columns; 1 or less means a single day laid out by sessions. It is a multiplier
     * in getPosition.
     */
    protected int segmentCount;
    /**
     * Sessions as [start, end] pairs, read by drawGrid and buildLabels; null means not loaded, the
     * only state in which loadRanges loads it.
     */
    protected short[][] shortTable;
    /**
     * Axis labels; loadRanges clears them so the single-day labels are rebuilt for a new table.
     */
    protected final List<String> labels = new ArrayList();
    /**
     * Trading minutes of the loaded table plus the base given to loadRanges; part of the divisor
     * in getPosition.
     */
    protected int gap;
    protected int labelWidth;
    private boolean flipped = false;

    // Index of the x value nearest to the touch position in the left panel.
    private int findIndex(float x) {
        ArrayList<Float> values = this.xValues;
        if (values.isEmpty()) {
            return -1;
        }
        int size = values.size();
        if (size == 1) {
            return 0;
        }
        if (x <= values.get(0).floatValue()) {
            return 0;
        }
        if (x >= values.get(size - 1).floatValue()) {
            return size - 1;
        }
        int i = 0;
        while (i < size - 1) {
            float left = values.get(i).floatValue();
            int next = i + 1;
            float right = values.get(next).floatValue();
            if (x > left && x <= right) {
                if (x > left + (right - left) / 2.0f) {
                    return next;
                }
                return i;
            }
            i = next;
        }
        return -1;
    }

    private void loadLabelWidth() {
        Resources res = this.context.getResources();
        // Chooses one of four dimensions by touch support and the flipped state; toggleFlipped
        // calls this again after each change.
        if (this.callback.isTouchEnabled()) {
            this.labelWidth = res.getDimensionPixelSize(this.flipped ? DimenIds.labelWidthTouchFlipped : DimenIds.labelWidthTouch);
        } else {
            this.labelWidth = res.getDimensionPixelSize(this.flipped ? DimenIds.labelWidthFlipped : DimenIds.labelWidth);
        }
    }

    // Drops the trailing muted segments of the last track.
    private void trimSamples(int segments, List<Track> items) {
        // Runs only for multi-day layouts and a non-empty list, and replaces the segments array of
        // the caller's last track in place.
        if (items != null && !items.isEmpty() && segments > 1) {
            Track last = items.get(items.size() - 1);
            if (last.segments != null && last.segments.length > 0) {
                // Walks back while segments are muted, so end stops at the first muted one of the
                // trailing run: with five segments whose last two are muted, end is 3 and three
                // remain. If all are muted, the array becomes empty.
                int end = -1;
                for (int i = last.segments.length - 1; i >= 0 && last.segments[i].muted; i--) {
                    end = i;
                }
                if (end >= 0) {
                    Track.Segment[] segs = new Track.Segment[end];
                    System.arraycopy(last.segments, 0, segs, 0, end);
                    last.segments = segs;
                }
            }
        }
    }

    public BaseChart(Context context, ChartCallback callback, int flags) {
        super(context, callback, flags);
        loadLabelWidth();
    }

    @Override
    public boolean onTouchDown(float x, float y) {
        return x >= this.contentRect.left && x <= this.contentRect.left + this.labelWidth && y >= this.contentRect.top && y <= this.contentRect.bottom;
    }

    @Override
    public void onEntriesChanged(List<SettingsGroup> entries) {
        // Passes the segment count of the last track, or 0 when there is none; countEntries
        // computes the same value.
        int size = 0;
        if (!(this.seriesItems == null || this.seriesItems.isEmpty())) {
            Track.Segment[] segs = this.seriesItems.get(this.seriesItems.size() - 1).segments;
            if (segs != null) {
                size = segs.length;
            }
        }
        super.fillEntries(entries, size);
    }

    @Override
    public boolean onOrderChanged(PayOrder order) {
        // A formatter whose day count differs from the new page size drops the cached table, so
        // loadRanges below reloads it; with no formatter the old table is kept.
        if (!(this.formatter == null || this.formatter.dayCount == order.pageSize)) {
            this.shortTable = null;
        }
        // Waits until onSeriesItemChanged has supplied a positive count; super runs last and its
        // result is returned.
        if (this.segmentCount > 0) {
            loadRanges(order.marketType, order.code, order.pageSize, this.segmentCount, 0);
        }
        return super.onOrderChanged(order);
    }

    @Override
    public void onSeriesItemChanged(int segmentCount, List<Track> items) {
        // The muted tail is trimmed before the list is stored. loadRanges below does nothing once
        // a table is cached.
        trimSamples(segmentCount, items);
        this.segmentCount = segmentCount;
        this.seriesItems = items;
        if (this.formatter != null) {
            loadRanges(this.formatter.marketType, this.formatter.code, this.formatter.dayCount, segmentCount, 0);
        }
    }

    @Override
    public int getWidth2() {
        return 0;
    }

    /**
     * Draws nothing until a table is loaded. With several days the columns are equal: width 300
     * and three days put lines at 100 and 200. With one day each column is the session's end minus
     * start times getPosition(width), and only inner boundaries get lines.
     */
    protected void drawGrid(Canvas canvas, Paint paint, int width, int height) {
        if (this.shortTable != null) {
            int i;
            float x;
            paint.setColor(this.theme.getGridColor(this.context));
            paint.setStrokeWidth(1.0f);
            if (this.segmentCount > 1) {
                float unit = (float) width / this.segmentCount;
                x = 0.0f;
                for (i = 0; i < this.segmentCount; i++) {
                    if (i > 0) {
                        canvas.drawLine(x, 0.0f, x, height, paint);
                    }
                    x += unit;
                }
                return;
            }
            float unit2 = getPosition(width);
            x = 0.0f;
            // One more than the session count, so the loop reaches the closing edge; the outer
            // edges at i = 0 and i = count - 1 are never drawn, and the left panel hides the first
            // inner one.
            int count = this.shortTable.length + 1;
            for (i = 0; i < count; i++) {
                if (i > 0 && i < count - 1) {
                    boolean skip = isLeftFlagSet() && i == 1;
                    if (!skip) {
                        canvas.drawLine(x, 0.0f, x, height, paint);
                    }
                }
                if (i < this.shortTable.length) {
                    x += (this.shortTable[i][1] - this.shortTable[i][0]) * unit2;
                }
            }
        }
    }

    @Override
    public int getHeight2() {
        return 0;
    }

    public float convertToTime(int value) {
        // Divides by the session length in minutes times 60: with a 240 minute session, 7200 gives
        // 7200 / 14400 = 0.5.
        return value * 1.0f / (ChartFormat.getSessionMinutes() * 60);
    }

    @Override
    public double getMinValue() {
        return this.maxValue;
    }

    @Override
    public float getScale() {
        return 0.0f;
    }

    public ChartStyle getLeftTooltip(int index) {
        return null;
    }

    public int countEntries() {
        int length = 0;
        if (!(this.seriesItems == null || this.seriesItems.isEmpty())) {
            Track.Segment[] segs = this.seriesItems.get(this.seriesItems.size() - 1).segments;
            if (segs != null) {
                length = segs.length;
            }
        }
        return length;
    }

    protected void loadRanges(int marketType, String code, int dayCount, int segmentCount, int base) {
        // Acts as a cache: the table, gap and label reset happen only while shortTable is null,
        // which onOrderChanged forces when the day count changes. Zero or one day counts as a
        // single segment.
        if (this.shortTable == null) {
            boolean singleSegment = false;
            if (segmentCount <= 1) {
                singleSegment = true;
            }
            this.shortTable = MarketFacade.loadShortTable(this.context, marketType, code, dayCount);
            this.gap = base + ChartFormat.countTradingMinutes(this.shortTable, singleSegment);
            this.labels.clear();
        }
    }

    /**
     * With several days, each track gets one month-day label from its count. With one day, labels
     * are built once per table, while the list is empty. Each session's end shares a slash-joined
     * label with the next session's start, so sessions A to B and C to D give A, B/C and D.
     */
    protected void buildLabels(List<Track> segments) {
        if (this.segmentCount > 1) {
            this.labels.clear();
            if (segments != null) {
                for (Track seg : segments) {
                    this.labels.add(ChartFormat.formatMonthDay(seg.count));
                }
            }
        } else if (this.shortTable != null && this.labels.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < this.shortTable.length; i++) {
                if (i == 0) {
                    this.labels.add(ChartFormat.formatHourMinute(this.shortTable[i][0]));
                } else {
                    builder.append("/");
                    builder.append(ChartFormat.formatHourMinute(this.shortTable[i][0]));
                    this.labels.add(builder.toString());
                    builder.setLength(0);
                }
                if (i == this.shortTable.length - 1) {
                    this.labels.add(ChartFormat.formatHourMinute(this.shortTable[i][1]));
                } else {
                    builder.append(ChartFormat.formatHourMinute(this.shortTable[i][1]));
                }
            }
        }
    }

    protected boolean isLeftFlagSet() {
        return (this.flags & 32768) == 32768;
    }

    protected boolean isFlag2Set() {
        return (this.flags & 2) == 2;
    }

    protected boolean isFlag1Set() {
        return (this.flags & 1) == 1;
    }

    @Override
    public void drawData(Canvas canvas, Paint paint, int width, int height) {
        // While interacting with the left panel enabled, a touch in the strip draws the tooltip at
        // strip width; otherwise the data layer gets the width left after the strip. Without both
        // conditions it gets the full width.
        if (isLeftFlagSet() && this.callback.isInteractive()) {
            float touchX = this.callback.getTouchX() - this.contentRect.left;
            if (touchX <= this.labelWidth) {
                drawTooltip(canvas, paint, this.labelWidth, height);
                return;
            } else {
                drawDataLayer(canvas, paint, width - this.labelWidth, height);
                return;
            }
        }
        drawDataLayer(canvas, paint, width, height);
    }

    boolean isFlag4Set() {
        return (this.flags & 4) == 4;
    }

    protected boolean isFlag18Set() {
        return (this.flags & 262144) == 262144;
    }

    boolean isFlag256Set() {
        return (this.flags & 256) == 256;
    }

    @Override
    public void drawAll(Canvas canvas, Paint paint, int width, int height) {
        int sp;
        // The strip gets the panel background, then the canvas shifts by labelWidth so the
        // background layer draws from its own origin; restoring undoes the shift before the
        // footer.
        if (isLeftFlagSet()) {
            drawBackground(canvas, paint, this.labelWidth, height);
            sp = canvas.save();
            canvas.translate(this.labelWidth, 0.0f);
            drawBackgroundLayer(canvas, paint, width - this.labelWidth, height);
            canvas.restoreToCount(sp);
        } else {
            drawBackgroundLayer(canvas, paint, width, height);
        }
        if (isIconFlagSet()) {
            drawFooter(canvas, paint);
        }
    }

    public void toggleFlipped() {
        this.flipped = !this.flipped;
        loadLabelWidth();
    }

    @Override
    public float getValueAt(int height) {
        float x = this.callback.getTouchX() - this.contentRect.left;
        int i;
        List list;
        if (isLeftFlagSet()) {
            if (x <= this.labelWidth) {
                i = findIndex(x);
                list = this.xValues;
                x = 0.0f;
            } else {
                i = toIndex(x - this.labelWidth, getPosition(height - this.labelWidth));
                list = this.yValues;
                x = this.labelWidth;
            }
        } else {
            i = toIndex(x, getPosition(height));
            list = this.yValues;
            x = 0.0f;
        }
        if (i < 0 || list.isEmpty()) {
            return -1.0f;
        }
        return ((Float) list.get(Math.min(i, list.size() - 1))).floatValue() + x;
    }

    public void drawTooltip(Canvas canvas, Paint paint, int width, int height) {
        drawTexts(canvas, paint, null, null);
    }

    public void drawBackground(Canvas canvas, Paint paint, int width, int height) {
        paint.setColor(this.theme.getPanelColor(this.context));
        canvas.drawRect(0.0f, 0.0f, width, height, paint);
        paint.setAlpha(255);
    }

    @Override
    public int findIndex(List<T> items, int height) {
        if (items == null || items.isEmpty()) {
            return -1;
        }
        int index;
        float x = this.callback.getTouchX() - this.contentRect.left;
        if (isLeftFlagSet()) {
            if (height == this.labelWidth) {
                index = findIndex(x);
            } else {
                index = toIndex(x - this.labelWidth, getPosition(height));
            }
        } else {
            index = toIndex(x, getPosition(height));
        }
        if (index < 0) {
            return items.size() - 1;
        }
        return Math.min(index, items.size() - 1);
    }

    @Override
    public float getPosition(int height) {
        return (float) height / ((this.gap + 1) * this.segmentCount - 1);
    }

    @Override
    public ChartStyle getStyle(int startX) {
        if (isLeftFlagSet()) {
            float x = this.callback.getTouchX() - this.contentRect.left;
            if (x <= this.labelWidth) {
                return getLeftTooltip(this.labelWidth);
            }
            return getStyleAt(startX - this.labelWidth);
        }
        return getStyleAt(startX);
    }
}
