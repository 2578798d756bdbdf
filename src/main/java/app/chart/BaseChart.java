/*
 * Supplies the shared drawing and touch plumbing for a chart panel, generic over the item type T.
 * Subclasses fill the value lists and supply the background layer, data layer, item count,
 * per-item position, index lookup and y-label text. The header area (contentRect) shows a type
 * label, an optional right-hand icon and a legend. The plot area (xAxisRect) gets the crosshair,
 * tooltips and an optional footer that also sets touchRect. Plot drawing subtracts
 * xAxisRect.left/top from screen coordinates, and header drawing uses negative y. Touch position
 * reaches an index through ChartCallback and toIndex, and the helpers share the static
 * DrawTemps.tmpRect, so they must not run concurrently.
 */
package app.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

import app.market.PayOrder;
import app.model.Balance;
import app.model.Metrics;
import app.model.Profile;
import app.model.SettingsGroup;
import app.model.SignalData;
import app.model.Track;
import app.quote.util.ChartFormat;
import app.resid2.ResIdBlockG;

public abstract class BaseChart<T> {
    /**
     * Mutable per-item style record returned by getStyle. Only enabled is fixed at construction;
     * animated starts false and every other field keeps its Java default until a subclass fills
     * it.
     */
    public static class ChartStyle {
        public final boolean enabled;
        public double ratio;
        public int layer;
        public double pixelOffset;
        public double origin;
        public double zoom;
        public double pixelSize;
        public int textColor;
        public double baseline;
        public boolean showLabels;
        public int gridColor;
        public int lineWidth;
        public double slope;
        public double scaleMin;
        public double scaleMax;
        public long startTime;
        public long endTime;
        public int minLabelCount;
        public int maxLabelCount;
        public long lastTime;
        public long lastEnd;
        public short precision;
        public boolean animated = false;
        public int segmentCount;
        public int stockStatus;
        public boolean hasValue;
        public long timestamp;
        public double rawValue;
        public long altTimestamp;
        public double altRawValue;
        public double secondValue;

        public ChartStyle(boolean enabled) {
            this.enabled = enabled;
        }
    }

    /**
     * Result of ChartFormat.layoutLabels: textSize is put on the paint for the legend, and spacing
     * is added before the first legend text and after each text.
     */
    public static class IntRange2 {
        public int textSize;
        public int spacing;

        public IntRange2(int textSize, int spacing) {
            this.textSize = textSize;
            this.spacing = spacing;
        }
    }

    /**
     * Header strip: drawLabel, drawIcon and drawTextsWithIcons lay out inside it.
     */
    public final Rect contentRect = new Rect();
    /**
     * Plot area. Crosshair, tooltip and footer positions are taken relative to its left/top.
     */
    public final Rect xAxisRect = new Rect();
    public final Rect yAxisRect = new Rect();
    /**
     * Set by drawLabel; read by isOnLabel and as the left bound of the legend's width.
     */
    private final Rect labelRect = new Rect();
    private final Rect iconRect = new Rect();
    /**
     * Footer box set by drawFooter. It stays empty until then, and drawCrosshair uses its span to
     * decide on the vertical line.
     */
    public final Rect touchRect = new Rect();
    public final Context context;
    public final ArrayList<Float> xValues = new ArrayList<>();
    /**
     * Read by getValueAt, which clamps the computed index to its last element.
     */
    public final ArrayList<Float> yValues = new ArrayList<>();
    public final ArrayList<T> items = new ArrayList<>();
    /**
     * Searched by drawXTooltip and partly nulled by trimItems, which keeps its size.
     */
    public final ArrayList<T> selected = new ArrayList<>();
    public final ChartCallback callback;
    /**
     * maxValue and minValue set the value range that toValue divides by.
     */
    public double maxValue;
    public double minValue;
    public PayOrder formatter;
    protected List<SettingsGroup> entries;
    protected List<Track> seriesItems;
    protected List<Metrics> overlays;
    public final ThemeResources theme = new ThemeResources();
    private boolean visible = true;
    /**
     * Subtracted from the width handed to layoutLabels for the legend.
     */
    private int offset;
    protected int flags;

    public BaseChart(Context context, ChartCallback callback, int flags) {
        // Rejected here because toIndex and getValueAt call the callback without a null check.
        if (callback == null) throw new IllegalArgumentException("callback cannot be null !");
        this.context = context;
        this.callback = callback;
        this.flags = flags;
    }

    // Flag 0x80 enables the footer panel drawn by drawFooter.
    protected boolean isIconFlagSet() {
        return (flags & 0x80) == 128;
    }

    /**
     * When true the header icon is drawn and the legend must end at its left edge; when false the
     * legend may run to contentRect.right.
     */
    public boolean showsLabel() {
        return true;
    }

    public boolean hasOverlay() {
        return false;
    }

    /**
     * toIndex checks isInteractive first, and getValueAt reads the touch position from getTouchX.
     */
    public interface ChartCallback {
        boolean isInteractive();

        boolean isTouchEnabled();

        int getPrecise();

        float getTouchX();

        void onMaxMinChanged(double max, double min);
    }

    /**
     * Filled on the first drawLabel with a positive item count and then kept, since nothing in
     * this class resets it.
     */
    private String cachedLabel;

    /**
     * Returns the width the label takes so the legend can start after it, or 0 when getItemCount
     * is not positive, leaving the legend at x 0. The text comes from the item count: 7 and 15 use
     * their own resources and other counts go through ChartFormat.getTypeName. Example: a header
     * 40 high with a label height of 24 gives a margin of 8, so labelRect spans top+8 to bottom-8.
     */
    private int drawLabel(Canvas canvas, Paint paint) {
        int typ = getItemCount();
        if (typ <= 0) return 0;

        if (cachedLabel == null) {
            if (typ == 7) cachedLabel = context.getString(ResIdBlockG.labelType7);
            else if (typ == 15) cachedLabel = context.getString(ResIdBlockG.labelType15);
            else cachedLabel = ChartFormat.getTypeName(context, typ);
        }

        int margin = (contentRect.height() - ThemeResources.getLabelHeight(context)) / 2;
        labelRect.set(contentRect.left, contentRect.top + margin, contentRect.left + ThemeResources.getLabelWidth(context), contentRect.bottom - margin);
        paint.setColor(theme.getLabelBackgroundColor(context));

        // The box is shifted by -xAxisRect.top, matching the plot-relative canvas the other
        // helpers draw on.
        canvas.drawRect(labelRect.left, labelRect.top - xAxisRect.top, labelRect.right, labelRect.bottom - xAxisRect.top, paint);
        paint.setTextSize(ThemeResources.getLabelTextSize(context));
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        String text = cachedLabel;
        int textLen = text.length();
        Rect rect = DrawTemps.tmpRect;
        paint.getTextBounds(text, 0, textLen, rect);
        int left = (labelRect.width() - rect.width()) / 2;
        int top = (contentRect.height() - (fm.bottom - fm.top)) / 2;
        paint.setColor(theme.getLabelTextColor(context));
        // Baseline -top - fm.bottom centres the text within the header height, at negative y.
        canvas.drawText(cachedLabel, labelRect.left + left, -top - fm.bottom, paint);
        return labelRect.width();
    }

    private void drawIcon(Canvas canvas, Paint paint) {
        Bitmap bitmap = theme.getHeaderIcon(context);
        int pad = ThemeResources.getHeaderPadding(context);
        // Right-aligned with the header padding. The rect spans the full header height so the
        // isOnIcon hit zone covers the strip, while the bitmap is centred within it.
        iconRect.set(contentRect.right - pad - bitmap.getWidth(), contentRect.top, contentRect.right - pad, contentRect.bottom);
        int yOffset = (contentRect.height() - bitmap.getHeight()) / 2;
        canvas.drawBitmap(bitmap, iconRect.left, -(yOffset + bitmap.getHeight()), paint);
    }

    public boolean onTouchDown(float x, float y) {
        return false;
    }

    public boolean isOnLabel(float x, float y) {
        // Adds a slack of 10 px horizontally and 15 px vertically. Example: labelRect (0,8,60,32)
        // accepts x from -10 to 70 and y from -7 to 47. Before drawLabel runs the rect is empty at
        // the origin, so touches near 0,0 still match.
        return x >= labelRect.left - 10 && x <= labelRect.right + 10 && y >= labelRect.top - 15 && y <= labelRect.bottom + 15;
    }

    public boolean isOnIcon(float x, float y) {
        return x >= iconRect.left - 10 && x <= iconRect.right + 10 && y >= iconRect.top - 15 && y <= iconRect.bottom + 15;
    }

    /**
     * Acts only while flag 0x80 is set. It nulls the last count slots of selected without
     * shrinking it. Example: size 10 and count 3 clear indexes 7 to 9; a count above the size
     * starts at 0 and clears all.
     */
    public void trimItems(int count) {
        if (isIconFlagSet()) {
            for (int i = Math.max(0, selected.size() - count); i < selected.size(); i++) {
                selected.set(i, null);
            }
        }
    }

    public void onClear() {
    }

    public void clearFlag(int flag) {
        this.flags = this.flags & ~flag;
    }

    /**
     * One shared instance is inserted for every padded slot, so any change to it shows in all of
     * them. The static block gives it non-null first, second and third Balance values.
     */
    private static SettingsGroup placeholder = new SettingsGroup();

    static {
        placeholder.first = new Balance();
        placeholder.third = new Balance();
        placeholder.second = new Balance();
    }

    public void onStateChanged(SignalData data) {
    }

    public void onItemChanged(int index, Object entry) {
    }

    public void onEntriesChanged(List<SettingsGroup> entries) {
    }

    // Pads the front with placeholders or drops the oldest entries so that exactly maxEntries remain.
    protected final void fillEntries(List<SettingsGroup> entries, int maxEntries) {
        // Null or empty input returns before this.entries is touched.
        if (entries == null || entries.isEmpty()) return;
        List<SettingsGroup> newEntries;
        if (maxEntries > 0) {
            // Example: 2 entries with maxEntries 5 puts 3 placeholders in front; 5 entries with
            // maxEntries 3 gives left -2, keeping indexes 2 to 4.
            int left = maxEntries - entries.size();
            if (left > 0) {
                newEntries = new ArrayList<>(left);
                for (int i = 0; i < left; i++) {
                    newEntries.add(placeholder);
                }
                entries.addAll(0, newEntries);
            } else if (left < 0) {
                newEntries = new ArrayList<>(maxEntries);
                for (int i = -left; i < entries.size(); i++) {
                    newEntries.add(entries.get(i));
                }
                entries.clear();
                entries.addAll(newEntries);
            }
        } else {
            entries.clear();
        }

        // Keeps the caller's list itself, which was changed in place above; a maxEntries of 0 or
        // less leaves it empty.
        this.entries = entries;
    }

    public boolean setFormatter(PayOrder formatter) {
        this.formatter = formatter;
        // The base class stores the formatter and reports no redraw; onOrderChanged and updateData
        // both end here.
        return false;
    }

    public void onScaleChanged(int type, int count, float scale) {
    }

    /**
     * A new quote order for the chart; true when the chart changed and needs a redraw.
     */
    public boolean onOrderChanged(PayOrder order) {
        return setFormatter(order);
    }

    public boolean updateData(PayOrder order) {
        return onOrderChanged(order);
    }

    public void onMarkersItemChanged(int index, List<Profile> markers) {
        hasSeriesAt(index, markers);
    }

    public void onOverlaysItemChanged(int index, List<Metrics> overlays) {
        onOverlayChanged(index, overlays);
    }

    public boolean hasSeriesAt(int major, List<Profile> profiles) {
        // True only for a non-null list whose index equals getItemCount().
        return profiles != null && getItemCount() == major;
    }

    public void onOverlayChanged(int index, List<Metrics> overlays) {
    }

    public void onMarkersChanged(List<Profile> markers) {
    }

    public void onOverlaysChanged(List<Metrics> overlays) {
    }

    public void onSeriesUpdated(List<Track> items) {
    }

    public void onSeriesItemChanged(int index, List<Track> items) {
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setFlag(int flag) {
        this.flags = this.flags | flag;
    }

    public void drawCrosshair(Canvas canvas, Paint paint, float x, float y) {

        // The horizontal line is drawn only when y lies within the plot, and it stops short of the
        // footer's width.
        if (y >= xAxisRect.top && y <= xAxisRect.bottom) {
            canvas.drawLine(0, y - xAxisRect.top, xAxisRect.width() - touchRect.width(), y - xAxisRect.top, paint);
        }

        // The vertical line is drawn when x falls outside the footer's horizontal span, shifted 1
        // px. While touchRect is still empty at 0 every x passes.
        if (x <= touchRect.left || x >= touchRect.right) {
            canvas.drawLine(x - xAxisRect.left + 1, 0, x - xAxisRect.left + 1, xAxisRect.height(), paint);
        }
    }

    public void drawXTooltip(Canvas canvas, Paint paint, float x) {
        if (x < xAxisRect.left || x > xAxisRect.right) return;

        x -= xAxisRect.left;
        // No text is drawn when findItem finds nothing or formatXLabel returns null, which is what
        // the base version does.
        String text = formatXLabel(findItem(selected, xAxisRect.width()));

        if (text == null) return;

        paint.setTextSize(ThemeResources.getTooltipTextSize(context));

        int textLen = text.length();
        Rect rect = DrawTemps.tmpRect;
        paint.getTextBounds(text, 0, textLen, rect);

        paint.setColor(theme.getTooltipBackgroundColor(context));

        // The box is the text width plus 6 px on each side, centred on x and clamped to the plot
        // edges. Example: x 5 and text width 30 give left -16, so the box becomes 0 to 42.
        float left = x - rect.width() / 2f - 6;
        float right = x + rect.width() / 2f + 6;

        if (left < 0) {
            right = 0 + rect.width() + 12;
            left = 0;
        } else if (right > xAxisRect.width()) {
            right = xAxisRect.width();
            left = right - rect.width() - 12;
        }

        // Sits just below the plot, starting at its height, and is text height plus 12 tall.
        float bottom = xAxisRect.height() + rect.height() + 12;

        canvas.drawRect(left, xAxisRect.height(), right, bottom, paint);

        paint.setColor(theme.getTooltipBorderColor(context));
        // Filled first and then outlined in the border colour; the style goes back to FILL for
        // later callers.
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(left, xAxisRect.height(), right, bottom, paint);
        paint.setStyle(Paint.Style.FILL);

        paint.setColor(theme.getTextColor(context));
        canvas.drawText(text, left + 6, xAxisRect.height() + rect.height() + 6, paint);
    }

    public void drawYTooltip(Canvas canvas, Paint paint, float y) {
        if (y < xAxisRect.top || y > xAxisRect.bottom) return;

        y -= xAxisRect.top;
        String text = formatYLabel(y, xAxisRect.height());

        if (text == null) return;

        paint.setTextSize(ThemeResources.getTooltipTextSize(context));

        int textLen = text.length();
        Rect rect = DrawTemps.tmpRect;
        paint.getTextBounds(text, 0, textLen, rect);

        paint.setColor(theme.getTooltipBackgroundColor(context));

        // Pinned at x 0 and centred on y, then clamped into the plot height. Example: height 300,
        // y 295 and text height 20 give bottom 311, which becomes 300 with top 268.
        float top = y - rect.height() / 2f - 6;
        float bottom = y + rect.height() / 2f + 6;

        if (top < 0) {
            bottom = 0 + rect.height() + 12;
            top = 0;
        } else if (bottom > xAxisRect.height()) {
            bottom = xAxisRect.height();
            top = bottom - rect.height() - 12;
        }

        canvas.drawRect(0, top, 0 + rect.width() + 12, bottom, paint);

        paint.setColor(theme.getTooltipBorderColor(context));
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(0, top, 0 + rect.width() + 12, bottom, paint);
        paint.setStyle(Paint.Style.FILL);

        paint.setColor(theme.getTextColor(context));
        canvas.drawText(text, 6, bottom - 6, paint);
    }

    protected void drawFooter(Canvas canvas, Paint paint) {
        Bitmap bitmap = theme.getFooterIcon(context);
        // Sets touchRect to the right end of the plot, footer-width wide and 2 px taller on each
        // side; drawCrosshair depends on this having run.
        touchRect.set(xAxisRect.right - ThemeResources.getFooterWidth(context), xAxisRect.top - 2, xAxisRect.right, xAxisRect.bottom + 2);

        paint.setColor(theme.getFooterBackgroundColor(context));
        canvas.drawRect(touchRect.left, touchRect.top - xAxisRect.top, touchRect.right, touchRect.bottom - xAxisRect.top, paint);
        canvas.drawBitmap(bitmap, touchRect.left, touchRect.top - xAxisRect.top, paint);

        String label = context.getResources().getString(ResIdBlockG.footerText);
        paint.setTextSize(ThemeResources.getFooterTextSize(context));

        Rect rect = DrawTemps.tmpRect;
        int len = label.length();
        paint.getTextBounds(label, 0, len, rect);

        // Centres the label inside the footer box.
        int left = (touchRect.width() - rect.width()) / 2;
        int top = (touchRect.height() + rect.height()) / 2;
        paint.setColor(theme.getFooterTextColor(context));
        canvas.drawText(label, touchRect.left + left, top, paint);
    }

    public void drawData(Canvas canvas, Paint paint, int width, int height) {
        drawDataLayer(canvas, paint, width, height);
    }

    public void drawTexts(Canvas canvas, Paint paint, String[] texts, int[] colors) {
        drawTextsWithIcons(canvas, paint, texts, colors, null);
    }

    public void drawTextsWithIcons(Canvas canvas, Paint paint, String[] texts, int[] colors, Bitmap[] bitmaps) {
        // Drawn first because its returned width is where the legend starts.
        int x = drawLabel(canvas, paint);
        int endX;
        if (showsLabel()) {
            drawIcon(canvas, paint);
            endX = iconRect.left;
        } else {
            endX = contentRect.right;
        }

        // With null texts the label and icon are still drawn, but no legend is.
        if (texts == null) return;

        // The width left for the legend runs from the label's right edge to endX, minus offset.
        IntRange2 sizes = ChartFormat.layoutLabels(context, paint, texts, bitmaps, endX - labelRect.right - offset);
        // Example: label width 60 and spacing 8 put the first text at x 68; a 40-wide text then
        // moves the next one to 116.
        x += sizes.spacing;
        paint.setTextSize(sizes.textSize);

        int y = 0;
        int count = texts.length;
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        for (int i = 0; i < count; i++) {
            String text = texts[i];
            // Null entries are skipped and take up no space.
            if (text != null) {
                Rect rect = DrawTemps.tmpRect;
                int len = text.length();
                paint.getTextBounds(text, 0, len, rect);

                // Computed once, from the font metrics, at the first non-null text.
                if (y == 0)
                    y = (contentRect.height() - (fm.bottom - fm.top)) / 2;

                // A colour of 0 in colors means the theme's default text colour.
                if (colors != null && colors[i] != 0) {
                    paint.setColor(colors[i]);
                } else {
                    paint.setColor(theme.getTextColor(context));
                }

                canvas.drawText(texts[i], x, -y - fm.bottom, paint);

                int offset;
                if (bitmaps != null && i < bitmaps.length && bitmaps[i] != null) {
                    // The bitmap goes after the text with half the header padding as a gap, and
                    // its width is added to the advance.
                    int eX = x + ThemeResources.getHeaderPadding(context) / 2 + rect.width();
                    int eY = -(contentRect.height() + bitmaps[i].getHeight()) / 2;
                    // setColor above may have left a partial alpha; resetting it draws the bitmap
                    // fully opaque.
                    paint.setAlpha(255);
                    canvas.drawBitmap(bitmaps[i], eX, eY, paint);
                    offset = rect.width() + sizes.spacing + bitmaps[i].getWidth();
                } else {
                    offset = rect.width() + sizes.spacing;
                }
                x += offset;
            }
        }
    }

    public abstract void drawDataLayer(Canvas canvas, Paint paint, int width, int height);

    /**
     * Draws only the background and the optional footer; the data layer comes through drawData
     * separately.
     */
    public void drawAll(Canvas canvas, Paint paint, int width, int height) {
        drawBackgroundLayer(canvas, paint, width, height);
        if (isIconFlagSet()) {
            drawFooter(canvas, paint);
        }
    }

    public abstract void drawBackgroundLayer(Canvas canvas, Paint paint, int width, int height);

    public boolean isVisible() {
        return visible;
    }

    public abstract int getItemCount();

    public boolean isScrollable() {
        return false;
    }

    public abstract float getPosition(int index);

    /**
     * The argument only picks the spacing via getPosition; the index itself comes from the
     * callback's touch x relative to the plot. Example: touch 130, left 10 and spacing 12 give
     * floor(120/12) = 10, clamped to 7 when yValues has 8 values. -1 means no values, a
     * non-interactive chart or zero spacing.
     */
    public float getValueAt(int index) {
        if (yValues.isEmpty()) return -1;

        index = toIndex(callback.getTouchX() - xAxisRect.left, getPosition(index));
        if (index < 0) return -1;
        if (index > yValues.size() - 1) index = yValues.size() - 1;
        return yValues.get(index);
    }

    public String formatXLabel(T item) {
        return null;
    }

    public abstract String formatYLabel(float y, int height);

    public abstract int findIndex(List<T> items, int x);

    /**
     * findIndex must return -1 or a valid index into items; -1 yields null.
     */
    public T findItem(List<T> items, int x) {
        int index = findIndex(items, x);
        return index < 0 ? null : items.get(index);
    }

    public ChartStyle getStyle(int index) {
        return getStyleAt(index);
    }

    public ChartStyle getStyleAt(int index) {
        return null;
    }

    /**
     * Checks run in order: a non-interactive chart gives -1, negative x clamps to 0 even when
     * spacing is zero, and zero spacing gives -1 before any division. Example: x 25 and spacing 10
     * give 2.
     */
    public int toIndex(float x, float spacing) {
        if (!callback.isInteractive()) {
            return -1;
        } else if (x < 0) {
            return 0;
        } else if (spacing == 0) {
            return -1;
        } else {
            return (int) Math.floor(x / spacing);
        }
    }

    /**
     * Pixels per value unit, 0 for an empty range. Example: height 200 with max 110 and min 10
     * gives 2.0.
     */
    public double toValue(int height) {
        double range = maxValue - minValue;
        return range != 0 ? height / range : 0;
    }
}
