/*
 * Draws a candlestick price chart with up to four moving averages, a second overlay series on its
 * own scale, highlighted marker candles, arrowed labels at the visible high and low, and at most
 * one indicator layer chosen by mode. Incoming series, overlay and marker lists are turned into
 * Bar objects and stored in selected, compareBars and markers. Each update ends in onClear, which
 * scans the visible range from getWidth() up to getHeight() to set maxValue, minValue, maxPrice,
 * minPrice, maxIndex and minIndex. drawBackgroundLayer then maps prices to y through the magnifier
 * derived from those bounds, and drawDataLayer writes the legend. Indicators receive every data
 * change, can widen the price range and can replace the legend.
 */
package chart2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.SparseArray;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.chart.BaseMarker;
import app.chart.BaseChart.ChartCallback;
import app.chart.DrawTemps;
import app.chart.IndicatorSettings;
import app.chart.ThemeResources;
import app.model.Profile;
import app.model.Metrics;
import app.model.SettingsGroup;
import app.indicator.ArrowIndicator;
import app.indicator.BollIndicator;
import app.indicator.CombinedIndicator;
import app.indicator.FlagLayer;
import app.indicator.MarkerIndicator;
import app.indicator.MarkerLayer;
import app.indicator.MultiLineIndicator;
import app.indicator.SignalChart;
import app.indicator.StatusIconLayer;
import app.indicator.TrendLayer;
import app.indicator.ValueLabelLayer;
import app.quote.util.Indicators;
import app.quote.util.PriceColors;
import app.quote.util.ChartFormat;
import app.resid2.ColorIds;
import app.resid2.StringIds;
import format.MathUtil;
import format.NumberFormat2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bars live in selected from the base class. Candle drawing, range scanning and the moving-average
 * path all walk the same index range, so maxIndex and minIndex compare directly with the drawing
 * loop index.
 */
@SuppressWarnings("null")
//K图
public class PriceChart extends BaseChart<PriceChart.Bar> {
    /**
     * Holds at most one layer, built by createIndicators. Every data callback is forwarded to each
     * entry, and the first entry that returns labels owns the legend.
     */
    private final ArrayList<BaseMarker> indicators;//指标
    /**
     * A bar gets maN only once its 1-based index reaches maPeriodN, and the legend prints each
     * period before its value.
     */
    private final IndicatorSettings.MaSettings periods;//均线参数
    /**
     * Keyed by Profile.version in onMarkersChanged and read back by barId in drawCandles, so a
     * marker applies to the bar whose barId equals its version.
     */
    private final SparseArray<Profile> markers;//标记
    /**
     * Maps a marker phase to its fill colour; SparseIntArray.get returns 0 for a phase outside
     * 1-6.
     */
    private final SparseIntArray markerColors;//标记颜色
    /**
     * drawMarker skips the caption when this lookup yields null.
     */
    private final SparseArray<String> markerLabels;//标记标题
    /**
     * Overlay bars keyed by getBarKey, so a main bar finds its counterpart only when both produce
     * the same key.
     */
    private Map<Long, Bar> compareBars;//比较的K线数据

    /**
     * Highest overlay high and lowest overlay low among visible bars that have a counterpart;
     * drawCompareBars scales the overlay between them, independent of maxValue and minValue.
     */
    private double maxPrice;//比较最高价
    private double minPrice;//比较最低价
    /**
     * Position in selected of the first bar with the highest high in the visible range, because
     * the strict > in onClear keeps the earliest on a tie.
     */
    private int maxIndex;//最高索引
    /**
     * Position of the lowest low; the <= test in onClear keeps the last bar on a tie.
     */
    private int minIndex;//最低索引

    /**
     * Builds the indicator layer for the board type before reading the MA periods, which
     * createIndicators does not use, then fills the phase colour and label tables.
     */
    public PriceChart(Context context, ChartCallback callback, int boardType, int period) {
        super(context, callback, period);
        this.boardType = boardType;

        indicators = new ArrayList<>();
        markers = new SparseArray<>();
        markerColors = new SparseIntArray();
        markerLabels = new SparseArray<>();
        compareBars = new HashMap<>();
        createIndicators(boardType);

        this.periods = IndicatorSettings.getMaSettings(context, isScrollable(), boardType, 3, true);

        //标记类型对应的颜色，类型 4-6 共用一种颜色
        markerColors.put(1, ContextCompat.getColor(context, ColorIds.markerFirstColor));
        markerColors.put(2, ContextCompat.getColor(context, ColorIds.markerSecondColor));
        markerColors.put(3, ContextCompat.getColor(context, ColorIds.markerThirdColor));
        markerColors.put(4, ContextCompat.getColor(context, ColorIds.markerSharedColor));
        markerColors.put(5, ContextCompat.getColor(context, ColorIds.markerSharedColor));
        markerColors.put(6, ContextCompat.getColor(context, ColorIds.markerSharedColor));
        //类型 4-6 带标题
        markerLabels.put(4, context.getString(StringIds.markerFourthLabel));
        markerLabels.put(5, context.getString(StringIds.markerFifthLabel));
        markerLabels.put(6, context.getString(StringIds.markerSixthLabel));
    }

    /**
     * Clears the list, then adds exactly one layer for the first mode check that passes, in a
     * fixed order. If no mode matches, the chart runs without a layer and the legend falls back to
     * moving averages. getItemCount tests the modes in the same order.
     */
    private void createIndicators(int boardType) {
        indicators.clear();
        if (isMarkerLayerMode()) {
            indicators.add(new MarkerLayer(context, this));
        } else if (isCombinedIndicatorMode()) {
            indicators.add(new CombinedIndicator(context, this));
        } else if (isFlagLayerMode()) {
            indicators.add(new FlagLayer(context, this));
        } else if (isValueLabelLayerMode()) {
            indicators.add(new ValueLabelLayer(context, this));
        } else if (isBollMode()) {
            indicators.add(new BollIndicator(context, this, boardType));
        } else if (isMarkerIndicatorMode()) {
            indicators.add(new MarkerIndicator(context, this));
        } else if (isMultiLineMode()) {
            indicators.add(new MultiLineIndicator(context, this));
        } else if (isSignalChartMode()) {
            indicators.add(new SignalChart(context, this));
        } else if (isTrendLayerMode()) {
            indicators.add(new TrendLayer(context, this));
        } else if (isArrowIndicatorMode()) {
            indicators.add(new ArrowIndicator(context, this));
        } else if (isStatusIconMode()) {
            indicators.add(new StatusIconLayer(context, this));
        }
    }

    /**
     * Copies one Metrics sample into a new Bar and fills its moving averages. The caller must
     * already have appended this sample's close to closings, so index is the 1-based position: for
     * the third sample closings holds three values and index is 3.
     */
    private Bar createBar(@NonNull Metrics series, double preClose, List<Double> closings) {
        Bar result = new Bar();
        result.index = closings.size();
        result.barId = series.count;
        result.flag = series.code;
        result.time = preClose;
        result.volume = series.firstSeen;
        result.turnover = series.median;
        result.openInterest = series.lastSeen;
        result.extra = series.trend;

        //定价
        result.open = series.mean;
        result.close = series.maximum;
        result.high = series.stdDev;
        result.low = series.minimum;

        // With maPeriod1 of 5, bars 1-4 keep ma1 at its default 0 and bar 5 is the first with an
        // average. The drawing, range and legend code repeat an index test so those zeros are
        // never plotted or counted.
        if (hasMovingAverages()) {
            if (result.index >= periods.maPeriod1) {
                result.ma1 = Indicators.average(closings, periods.maPeriod1);
            }
            if (result.index >= periods.maPeriod2) {
                result.ma2 = Indicators.average(closings, periods.maPeriod2);
            }
            if (result.index >= periods.maPeriod3) {
                result.ma3 = Indicators.average(closings, periods.maPeriod3);
            }
            if (result.index >= periods.maPeriod4) {
                result.ma4 = Indicators.average(closings, periods.maPeriod4);
            }
        }

        return result;
    }

    //绘制箭头
    private void drawArrow(Canvas canvas, float x, float y, boolean toLeft, Paint pen) {
        // Draws a horizontal shaft of the themed length starting at x, with both barbs meeting at
        // the far end. When toLeft is true the shaft extends right and points right; otherwise it
        // extends left and points left. Example: x 100, length 20, head length 6, head width 4 and
        // toLeft true give a shaft from 100 to 120 and barbs from (114, y±4) to (120, y).
        int length = ThemeResources.getArrowLength(context);
        int arrowLength = ThemeResources.getArrowHeadLength(context);
        int arrowWidth = ThemeResources.getArrowHeadWidth(context);

        float ex, sx;
        pen.setStrokeWidth(3.0f);
        if (toLeft) {
            sx = ex = x + length;
            canvas.drawLine(x, y, ex, y, pen);

            canvas.drawLine(sx - arrowLength, y - arrowWidth, ex, y, pen);
            canvas.drawLine(sx - arrowLength, y + arrowWidth, ex, y, pen);
        } else {
            sx = ex = x - length;
            canvas.drawLine(x, y, ex, y, pen);

            canvas.drawLine(sx + arrowLength, y - arrowWidth, ex, y, pen);
            canvas.drawLine(sx + arrowLength, y + arrowWidth, ex, y, pen);
        }
    }

    /**
     * Labels the bar at index with its high when it is maxIndex and with its low when it is
     * minIndex, or both when one bar holds both. The caller passes wick top and body top as yL and
     * physicalHeightL, and wick bottom and body bottom as yH and physicalHeightH. Each label is an
     * arrow pointing at the candle centre x, followed by the price text.
     */
    private void drawExtremeLabels(Canvas canvas, int index, Bar val, float x, float yL, float physicalHeightL, float yH,
                                   float physicalHeightH, int width, Paint pen) {
        float arrowLength, arrowOffset;
        float textY, textWidth;
        Paint.FontMetricsInt fm;
        String text;
        if (index == maxIndex) {
            arrowLength = ThemeResources.getArrowGap(context);
            // With no upper wick (wick top equal to body top within a tolerance of 0), the gap
            // doubles so the arrow clears the body.
            if (MathUtil.equalsWithin(yL, physicalHeightL, 0)) {
                arrowLength = arrowLength * 2;
            }
            arrowOffset = ThemeResources.getArrowLength(context);
            text = NumberFormat2.format(val.high, callback.getPrecise());
            textWidth = pen.measureText(text);
            fm = pen.getFontMetricsInt();
            // Subtracting the midpoint of the font's top and bottom centres the text vertically on
            // the arrow's y.
            textY = yL - (fm.bottom + fm.top) / 2.0f;
            // The high label goes right by default and moves left only when text, arrow and two
            // gaps would reach the right edge. On the right, with gap g and arrow length L, the
            // arrow tip sits at x+g and the text starts at x+L+2g.
            if (x + textWidth + arrowOffset + arrowLength * 2 >= width) {
                drawArrow(canvas, x - arrowLength - arrowOffset, yL, true, pen);
                canvas.drawText(text, x - arrowOffset - textWidth - arrowLength * 2, textY, pen);
            } else {
                drawArrow(canvas, x + arrowLength + arrowOffset, yL, false, pen);
                canvas.drawText(text, x + arrowOffset + arrowLength * 2, textY, pen);
            }
        }

        if (index == minIndex) {
            arrowLength = ThemeResources.getArrowGap(context);
            if (MathUtil.equalsWithin(yH, physicalHeightH, 0)) {
                arrowLength = arrowLength * 2;
            }
            arrowOffset = ThemeResources.getArrowLength(context);
            text = NumberFormat2.format(val.low, callback.getPrecise());
            textWidth = pen.measureText(text);
            fm = pen.getFontMetricsInt();
            textY = yH - (fm.bottom + fm.top) / 2.0f;

            // The low label mirrors this: it goes left while the text stays right of x 0, and
            // otherwise goes right.
            if (x - arrowOffset - textWidth - arrowLength * 2 > 0) {
                drawArrow(canvas, x - arrowLength - arrowOffset, yH, true, pen);
                canvas.drawText(text, x - arrowOffset - textWidth - arrowLength * 2, textY, pen);
            } else {
                drawArrow(canvas, x + arrowLength + arrowOffset, yH, false, pen);
                canvas.drawText(text, x + arrowOffset + arrowLength * 2, textY, pen);
            }
        }
    }

    /**
     * Joins the averages of consecutive visible bars with line segments. x starts at half of body
     * width plus spacing, the same centre offset drawCandles uses, so each vertex sits on a candle
     * centre.
     */
    private void drawMovingAverages(Canvas canvas, Paint pen, float candleSpace, double magnifier) {
        float x, y1, y2, y3, y4;
        float bodyWidth = getScale();
        PointF ma1 = new PointF();
        PointF ma2 = new PointF();
        PointF ma3 = new PointF();
        PointF ma4 = new PointF();
        x = (candleSpace + bodyWidth) / 2;
        int size = getHeight();
        int first = getWidth();

        pen.setStrokeWidth(3.0f);
        Bar r;
        for (int j = first; j < size; j++) {
            r = selected.get(j);

            // Inverted because y grows downward: a value equal to maxValue lands at y 0.
            y1 = (float) ((maxValue - r.ma1) * magnifier);
            y2 = (float) ((maxValue - r.ma2) * magnifier);
            y3 = (float) ((maxValue - r.ma3) * magnifier);
            y4 = (float) ((maxValue - r.ma4) * magnifier);

            // A segment needs a previous vertex, so the first visible bar only records points. The
            // strict > means the previous bar, whose index is one less, also reached the period
            // and holds a real average.
            if (j > first) {
                if (r.index > periods.maPeriod1) {//绘制均线1
                    pen.setColor(theme.getMa1Color(context));
                    canvas.drawLine(ma1.x, ma1.y, x, y1, pen);
                }

                if (r.index > periods.maPeriod2) {//绘制均线2
                    pen.setColor(theme.getMa2Color(context));
                    canvas.drawLine(ma2.x, ma2.y, x, y2, pen);
                }

                if (r.index > periods.maPeriod3) {//绘制均线3
                    pen.setColor(theme.getMa3Color(context));
                    canvas.drawLine(ma3.x, ma3.y, x, y3, pen);
                }

                if (r.index > periods.maPeriod4) {//绘制均线4
                    pen.setColor(theme.getMa4Color(context));
                    canvas.drawLine(ma4.x, ma4.y, x, y4, pen);
                }
            }

            // Points are stored even when no segment was drawn, so the next bar can connect from
            // here.
            ma1.set(x, y1);
            ma2.set(x, y2);
            ma3.set(x, y3);
            ma4.set(x, y4);
            x += candleSpace;
        }
    }

    /**
     * Draws the overlay candle for each visible bar that has a counterpart, scaled from maxPrice
     * at y 0 to minPrice at y height rather than by the main bounds. It uses the main candle's
     * body rectangle and centre line in the theme's compare colour. The body is filled when open
     * is above close and outlined otherwise.
     */
    private void drawCompareBars(Canvas canvas, Paint pen, float candleSpace, int height) {
        Bar r;
        float x, bodyWidth;
        double diff, ratio;
        float ch, cl, wh, wl;
        RectF rtC = new RectF();
        float xOffset = (bodyWidth = getScale()) + candleSpace;
        x = 0;
        int size = getHeight();
        int first = getWidth();

        pen.setStrokeWidth(2.0f);
        diff = (maxPrice - minPrice);
        // A zero span puts every overlay point at y 0 instead of dividing by zero. Example: a
        // range of 90-110 and height 200 give ratio 10, so a high of 105 maps to y 50.
        ratio = (diff != 0 ? ((double) height / diff) : 0d);
        for (int j = first; j < size; j++, x += candleSpace) {
            r = selected.get(j);

            Bar b = compareBars.get(getBarKey(r));

            // Bars without a counterpart are skipped; the for update still advances x, so later
            // overlay bars stay aligned.
            if (b == null) {
                continue;
            }
            //影线比较
            ch = (float) ((maxPrice - Math.max(b.open, b.close)) * ratio);
            cl = (float) ((maxPrice - Math.min(b.open, b.close)) * ratio);
            wh = (float) ((maxPrice - b.high) * ratio);
            wl = (float) ((maxPrice - b.low) * ratio);

            pen.setColor(theme.getCompareColor(context));

            // Bodies shorter than 2 pixels become a horizontal line so flat bars stay visible.
            if (cl - ch < 2) {
                float centerY = (ch + cl) / 2;
                canvas.drawLine(x + bodyWidth, centerY, x + candleSpace, centerY, pen);
            } else {
                if (b.open > b.close) {
                    rtC.set(x + bodyWidth, ch, x + candleSpace, cl);
                    canvas.drawRect(rtC, pen);
                } else {
                    // Outline only; FILL is restored afterwards because the same pen draws the
                    // shapes that follow.
                    pen.setStyle(Paint.Style.STROKE);
                    rtC.set(x + bodyWidth, ch, x + candleSpace, cl);
                    canvas.drawRect(rtC, pen);
                    pen.setStyle(Paint.Style.FILL);
                }
            }
            //上影线
            if (wh < ch) {
                // Wicks are drawn only when they extend past the body, on the candle centre at
                // xOffset / 2.
                canvas.drawLine(x + xOffset / 2, wh, x + xOffset / 2, ch, pen);
            }

            //下影线
            if (wl > cl) {
                canvas.drawLine(x + xOffset / 2, cl, x + xOffset / 2, wl, pen);
            }
        }
    }

    /**
     * Draws one plain candle in the colour already set on the pen. rtC must already hold the body
     * rectangle, ch and cl are the body top and bottom, wh and wl are the wick ends, and x +
     * xOffset is the centre line. Bodies shorter than 2 pixels become a line through the
     * rectangle's centre.
     */
    private void drawCandle(Canvas canvas, Paint pen, RectF rtC, float xOffset, float x,
                            Bar r, float ch, float cl, float wh, float wl) {
        if (cl - ch < 2) {
            float centerY = rtC.centerY();
            canvas.drawLine(rtC.left, centerY, rtC.right, centerY, pen);
        } else {
            // open above close gives a filled body, otherwise an outline; FILL is restored for the
            // next caller.
            if (r.open > r.close) {
                canvas.drawRect(rtC, pen);
            } else {
                pen.setStyle(Paint.Style.STROKE);
                canvas.drawRect(rtC, pen);
                pen.setStyle(Paint.Style.FILL);
            }
        }

        //上影线
        if (wh < ch) {
            canvas.drawLine(x + xOffset, wh, x + xOffset, ch, pen);
        }

        //下影线
        if (wl > cl) {
            canvas.drawLine(x + xOffset, cl, x + xOffset, wl, pen);
        }
    }

    /**
     * Builds the legend for the bar that findIndex returns for width. The first indicator that
     * returns a label set supplies labels, colours and icons. Without one, the legend lists the
     * four moving averages as period:value.
     */
    private void drawIndicatorValues(Canvas canvas, Paint pen, int width) {
        int index = findIndex(selected, width);

        String[] labels;
        int[] colors;
        Bitmap[] icons = null;
        BaseMarker.LabelSet group = null;

        for (BaseMarker ix : indicators) {
            group = ix.getLabels(index, callback.getPrecise());
            if (group != null) {
                break;
            }
        }

        if (group == null) {
            Bar m = null;

            // A negative index leaves m null, which prints -- for every average. So does a bar
            // whose index is below the period: with maPeriod1 10 and index 7, the first label
            // reads 10:--.
            if (index >= 0) {
                m = selected.get(index);
            }

            labels = new String[4];
            labels[0] = periods.maPeriod1 + ":" + (m == null || m.index < periods.maPeriod1 ? "--" : NumberFormat2.format(m.ma1, callback.getPrecise()));
            labels[1] = periods.maPeriod2 + ":" + (m == null || m.index < periods.maPeriod2 ? "--" : NumberFormat2.format(m.ma2, callback.getPrecise()));
            labels[2] = periods.maPeriod3 + ":" + (m == null || m.index < periods.maPeriod3 ? "--" : NumberFormat2.format(m.ma3, callback.getPrecise()));
            labels[3] = periods.maPeriod4 + ":" + (m == null || m.index < periods.maPeriod4 ? "--" : NumberFormat2.format(m.ma4, callback.getPrecise()));

            colors = new int[]{
                    theme.getMa1Color(context),
                    theme.getMa2Color(context),
                    theme.getMa3Color(context),
                    theme.getMa4Color(context)
            };
        } else {
            labels = group.labels;
            colors = group.colors;
            icons = group.icons;
        }

        super.drawTextsWithIcons(canvas, pen, labels, colors, icons);
    }

    /**
     * Draws every visible bar as a plain candle, or as a highlighted marker candle when a marker
     * with a non-zero phase matches its barId, then adds the high/low labels. It clears yValues
     * and refills it with each bar's centre x, in drawing order.
     */
    private void drawCandles(Canvas canvas, Paint pen, float candleSpace, double magnifier, int width) {
        Bar r;
        float x, bodyWidth;
        float ch, cl, wh, wl;
        RectF rtC = new RectF();
        //半个K线间距
        float xOffset = ((bodyWidth = getScale()) + candleSpace) / 2;
        x = 0;
        int size = getHeight();
        int first = getWidth();

        boolean hasMarkers = hasMarkers();
        pen.setStrokeWidth(2.0f);
        yValues.clear();
        for (int j = first; j < size; j++, x += candleSpace) {
            r = selected.get(j);
            // The body top and bottom use the larger and smaller of open and close, so the
            // rectangle is well formed in either direction.
            ch = (float) ((maxValue - Math.max(r.open, r.close)) * magnifier);
            cl = (float) ((maxValue - Math.min(r.open, r.close)) * magnifier);
            wh = (float) ((maxValue - r.high) * magnifier);
            wl = (float) ((maxValue - r.low) * magnifier);

            pen.setColor(PriceColors.getComparedColor(context, r.close, r.open));

            rtC.set(x + bodyWidth, ch, x + candleSpace, cl);
            int markerType;
            // Phase 0 means no marker: no markers at all, no entry for this barId or a null status
            // all give 0.
            if (hasMarkers) {
                Profile marker = markers.get(r.barId);
                Profile.Status status = marker == null ? null : marker.status;
                markerType = status == null ? 0 : status.phase;
            } else {
                markerType = 0;
            }
            if (markerType != 0) {//绘制标记
                drawMarker(canvas, pen, width, rtC, xOffset, x, ch, cl, wh, wl, markerType);
            } else {
                drawCandle(canvas, pen, rtC, xOffset, x, r, ch, cl, wh, wl);
            }

            // drawExtremeLabels needs the label size and text colour; the setColor at the top of
            // the next iteration restores the candle colour.
            pen.setTextSize(ThemeResources.getLabelTextSize(context));
            pen.setColor(theme.getTextColor(context));
            float temp = x + xOffset;
            drawExtremeLabels(canvas, j, r, temp, wh, ch, wl, cl, width, pen);
            yValues.add(temp);
        }
    }

    /**
     * Splits the width into thirds and draws only the two inner lines; j 0 and 3 fall on the edges
     * and are skipped. A width of 300 gives lines at x 100 and 200.
     */
    private void drawVerticalGrid(Canvas canvas, Paint pen, int width, int height) {
        //竖线
        float step2 = width / 3f;
        float x;

        pen.setColor(theme.getGridColor(context));
        pen.setStrokeWidth(1.0f);
        for (int j = 0; j < 4; j++) {
            x = j * step2;
            if (j > 0 && j < 3) {
                canvas.drawLine(x, 0, x, height, pen);
            }
        }
    }

    /**
     * Draws a single line across the middle: of the three rows, only i 1 at height/2 is drawn.
     */
    private void drawHorizontalGrid(Canvas canvas, Paint pen, int width, int height) {
        //横线
        float step1 = height / 2f;
        float y;
        pen.setColor(theme.getGridColor(context));
        pen.setStrokeWidth(1.0f);
        for (int i = 0; i < 3; i++) {
            y = i * step1;
            if (i > 0 && i < 2) {
                canvas.drawLine(0, y, width, y, pen);
            }
        }
    }

    /**
     * Draws a candle filled in the phase's colour with a black outline, whatever its direction.
     * Then come the wicks and, for phases with a label, a caption under the low wick.
     */
    private void drawMarker(Canvas canvas, Paint pen, int width, RectF rtC, float xOffset,
                            float x, float ch, float cl, float wh, float wl, int markerType) {
        String label = markerLabels.get(markerType);
        int color = markerColors.get(markerType);

        pen.setColor(color);
        if (cl - ch < 2) {
            float centerY = rtC.centerY();
            canvas.drawLine(rtC.left, centerY, rtC.right, centerY, pen);
        } else {
            canvas.drawRect(rtC, pen);

            //黑色边框
            int temp = pen.getColor();
            pen.setColor(0xFF000000);
            pen.setStyle(Paint.Style.STROKE);

            canvas.drawRect(rtC, pen);
            pen.setColor(temp);
            pen.setStyle(Paint.Style.FILL);
        }

        //上影线
        if (wh < ch) {
            canvas.drawLine(x + xOffset, wh, x + xOffset, ch, pen);
        }

        //下影线
        if (wl > cl) {
            canvas.drawLine(x + xOffset, cl, x + xOffset, wl, pen);
        }

        // The caption is centred on the candle and clamped to the chart width: a 40-pixel label at
        // centre 10 would start at -10 and is moved to 0. Its baseline sits 8 pixels plus the text
        // height below the wick end.
        if (label != null) {
            pen.setTextSize(ThemeResources.getLabelTextSize(context));
            pen.setColor(theme.getTextColor(context));
            int len = label.length();
            float textX = x + xOffset;
            // Shared scratch rectangle; getTextBounds overwrites it on each call.
            Rect rect = DrawTemps.tmpRect;
            pen.getTextBounds(label, 0, len, rect);
            textX = textX - rect.width() / 2f;
            if (textX < 0) {
                textX = 0;
            } else if ((textX + rect.width()) > width) {
                textX = width - rect.width();
            }
            canvas.drawText(label, textX, wl + rect.height() + 8, pen);
        }
    }

    /**
     * For board types, the key combines barId with flag through ChartFormat.toTimeKey; otherwise
     * it is barId alone. Main and overlay bars both pass through this method, which lets onClear
     * and drawCompareBars pair them.
     */
    private long getBarKey(Bar bar) {
        return PriceColors.isBoardType(boardType) ?
                ChartFormat.toTimeKey(bar.barId, bar.flag) : bar.barId;
    }

    //region 指标接口

    /**
     * 是否可平移
     */
    @Override
    public boolean isScrollable() {
        return true;
    }

    /**
     * Forwards the length to every indicator, but only while isIconFlagSet() is true;
     * onOverlayChanged calls it with 5 after rebuilding the bars.
     */
    @Override
    public void trimItems(int maxValueLength) {
        if (isIconFlagSet()) {
            for (BaseMarker ix : indicators) {
                ix.onIndexChanged(maxValueLength);
            }
        }
    }

    /**
     * 格式化Y坐标标签
     */
    @Override
    public String formatYLabel(float y, int height) {
        // Maps y linearly to a price: y 0 gives maxValue and y height gives minValue. With bounds
        // 90-110, height 200 and y 50, the label is 110 - 20*50/200 = 105.
        double val = maxValue - (maxValue - minValue) * y / height;
        return NumberFormat2.format(val, callback.getPrecise());
    }

    /**
     * Recomputes the vertical bounds from the visible bars. Highs and lows, moving averages with
     * enough history and any indicator ranges feed maxValue and minValue, while overlay bars feed
     * maxPrice and minPrice separately. With no bars it returns at once and every bound keeps its
     * previous value.
     */
    @Override
    public void onClear() {
        if (selected.isEmpty()) {
            return;
        }

        double oldMaxValue = maxValue;
        double oldMinValue = minValue;
        // maxValue1 and minValue1 follow prices only, so maxIndex and minIndex point at the
        // candles that get labelled even when an average lies further out.
        double maxValue1 = -Double.MAX_VALUE;
        double minValue1 = Double.MAX_VALUE;
        maxPrice = -Double.MAX_VALUE;
        this.maxValue = -Double.MAX_VALUE;
        minPrice = Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;

        Bar bar;
        Bar compare;
        for (int i = getWidth(), size = getHeight(); i < size; i++) {
            bar = selected.get(i);
            compare = compareBars.get(getBarKey(bar));

            //最高价
            if (bar.high > maxValue1) {
                maxValue1 = bar.high;
                maxIndex = i;
            }
            //最低价
            if (bar.low <= minValue1) {
                minValue1 = bar.low;
                minIndex = i;
            }
            this.maxValue = Math.max(this.maxValue, bar.high);
            minValue = Math.min(minValue, bar.low);

            // Only overlay bars that match a visible main bar count, so the overlay scale follows
            // the visible window.
            if (compare != null) {
                maxPrice = Math.max(maxPrice, compare.high);
                minPrice = Math.min(minPrice, compare.low);
            }

            if (hasMovingAverages()) {
                if (bar.index >= periods.maPeriod1) {//均线MA1
                    this.maxValue = Math.max(this.maxValue, bar.ma1);
                    minValue = Math.min(minValue, bar.ma1);
                }

                if (bar.index >= periods.maPeriod2) {//均线MA2
                    this.maxValue = Math.max(this.maxValue, bar.ma2);
                    minValue = Math.min(minValue, bar.ma2);
                }

                if (bar.index >= periods.maPeriod3) {//均线MA3
                    this.maxValue = Math.max(this.maxValue, bar.ma3);
                    minValue = Math.min(minValue, bar.ma3);
                }

                if (bar.index >= periods.maPeriod4) {//均线MA4
                    this.maxValue = Math.max(this.maxValue, bar.ma4);
                    minValue = Math.min(minValue, bar.ma4);
                }
            }
        }

        // An indicator range carries its maximum in x and its minimum in y.
        for (BaseMarker ix : indicators) {
            BaseMarker.DoublePoint range = ix.getRange();
            if (range != null) {
                this.maxValue = Math.max(this.maxValue, range.x);
                minValue = Math.min(minValue, range.y);
            }
        }

        // Pads both ends by 8% of the span, with at least 0.01 so a flat range still has height.
        // Bounds of 90-110 become 88.4-111.6; a flat 100 becomes 99.99-100.01.
        float space = (float) Math.max((this.maxValue - minValue) * 0.08, 0.01);
        this.maxValue = this.maxValue + space;
        minValue = minValue - space;

        // The callback fires only when either bound moved beyond nearlyEqual's tolerance.
        if (!MathUtil.nearlyEqual(oldMaxValue, this.maxValue) || !MathUtil.nearlyEqual(oldMinValue, minValue)) {
            callback.onMaxMinChanged(maxValue, minValue);
        }
    }

    /**
     * 绘制数据层
     */
    @Override
    public void drawDataLayer(Canvas canvas, Paint pen, int width, int height) {
        // Only the legend goes on this layer; the candles and lines go on the background layer.
        drawIndicatorValues(canvas, pen, width);
    }

    /**
     * 绘制背景层
     */
    @Override
    public void drawBackgroundLayer(Canvas canvas, Paint pen, int width, int height) {
        // Bar spacing and the price-to-pixel factor are computed once and shared by every pass
        // below.
        float candleSpace = getPosition(width);
        double magnifier = toValue(height);

        // The call order sets the stacking: grid first, then candles, averages over them,
        // indicator content, and overlay bars last, on top of everything.
        drawVerticalGrid(canvas, pen, width, height);
        drawHorizontalGrid(canvas, pen, width, height);
        drawCandles(canvas, pen, candleSpace, magnifier, width);

        if (hasMovingAverages()) {
            drawMovingAverages(canvas, pen, candleSpace, magnifier);
        }

        for (BaseMarker ix : indicators) {
            ix.drawContent(canvas, pen, candleSpace, magnifier, width, height);
        }

        drawCompareBars(canvas, pen, candleSpace, height);
    }

    @Override
    public void onEntriesChanged(List<SettingsGroup> entries) {
        // The base class takes the new settings first, then each indicator receives them.
        super.onEntriesChanged(entries);
        for (BaseMarker ix : indicators) {
            ix.onDataChanged(entries);
        }
    }

    /**
     * Returns false without touching the indicators when the base class rejects the level.
     * Otherwise it hands marks to every indicator and recomputes the bounds, which include
     * indicator ranges.
     */
    @Override
    public boolean hasSeriesAt(int level, List<Profile> marks) {
        if (!super.hasSeriesAt(level, marks)) {
            return false;
        }

        for (BaseMarker ix : indicators) {
            ix.setMarkers(marks);
        }

        onClear();
        return true;
    }

    /**
     * Rebuilds selected from the series, then notifies indicators, trims and recomputes bounds. A
     * null series returns after the base call and keeps the current bars.
     */
    @Override
    public void onOverlayChanged(int level, @Nullable List<Metrics> series) {
        super.onOverlayChanged(level, series);

        if (series == null) {
            return;
        }

        selected.clear();
        Metrics val;
        ArrayList<Double> closings = new ArrayList<>();

        double preClose;
        for (int i = 0; i < series.size(); i++) {
            val = series.get(i);
            // Each close joins closings before createBar, which reads the list's size as the bar's
            // index.
            closings.add(val.maximum);

            // The first bar's preClose is formatter.prePrice when formatter exists and its level
            // equals the sample's count; otherwise it is the sample's own mean. Later bars use the
            // previous sample's maximum.
            if (i == 0) {
                preClose = formatter != null && val.count == formatter.level ?
                        formatter.prePrice : val.mean;
            } else {
                preClose = series.get(i - 1).maximum;
            }
            selected.add(createBar(val, preClose, closings));
        }

        // Indicators see the new series before trimItems and onClear, so the getRange values read
        // in onClear come after this update.
        for (BaseMarker ix : indicators) {
            ix.onSeriesChanged(series);
        }

        trimItems(5);
        onClear();
    }

    @Override
    public void onMarkersChanged(@Nullable List<Profile> markers) {
        // Replaces the marker table: null clears it, and duplicate versions keep the last entry
        // because SparseArray.put overwrites. Indicators receive the raw list, null included.
        this.markers.clear();
        if (markers != null) {
            for (Profile m : markers) {
                this.markers.put(m.version, m);
            }
        }

        for (BaseMarker ix : indicators) {
            ix.onMarkersChanged(markers);
        }

        onClear();
    }

    //比较数据
    @Override
    public void onOverlaysChanged(List<Metrics> entries) {
        // The table is emptied first, so a null list removes the overlay; in that case the bounds
        // are not recomputed here.
        compareBars.clear();
        if (entries == null) {
            return;
        }
        Metrics val;
        Bar m;
        ArrayList<Double> closings = new ArrayList<>();
        for (int i = 0; i < entries.size(); i++) {
            val = entries.get(i);
            closings.add(val.maximum);

            // Overlay bars get preClose 0; only onClear and drawCompareBars read them, and neither
            // uses time. A duplicate key keeps the later bar.
            m = createBar(val, 0, closings);
            compareBars.put(getBarKey(m), m);
        }
        onClear();
    }

    /**
     * 图表项统计
     */
    @Override
    public int getItemCount() {
        // Tests the modes in the same order as createIndicators, returning 3 when no mode matches.
        if (isMarkerLayerMode()) {
            return 4;
        } else if (isCombinedIndicatorMode()) {
            return 5;
        } else if (isFlagLayerMode()) {
            return 6;
        } else if (isValueLabelLayerMode()) {
            return 8;
        } else if (isBollMode()) {
            return 9;
        } else if (isMarkerIndicatorMode()) {
            return 10;
        } else if (isMultiLineMode()) {
            return 11;
        } else if (isSignalChartMode()) {
            return 12;
        } else if (isTrendLayerMode()) {
            return 13;
        } else if (isArrowIndicatorMode()) {
            return 15;
        } else if (isStatusIconMode()) {
            return 18;
        }
        return 3;
    }

    /**
     * 当前项的样式
     */
    @NonNull
    @Override
    public ChartStyle getStyleAt(int index) {
        // Fills a ChartStyle with chart-level values, then with the fields of the bar that
        // findItem returns for index. When there is no such bar, only the chart-level fields are
        // set.
        Bar item = findItem(selected, index);
        ChartStyle style = new ChartStyle(true);
        style.layer = this.boardType;
        style.textColor = formatter != null ? formatter.dayCount : 0;
        style.gridColor = callback.getPrecise();
        if (item != null) {
            style.lineWidth = item.barId;
            style.precision = item.flag;
            style.scaleMin = item.time;
            style.startTime = item.volume;
            style.scaleMax = item.turnover;
            style.endTime = item.openInterest;
            style.pixelSize = item.extra;
            style.slope = item.open;
            style.baseline = item.close;
            style.ratio = item.high;
            style.zoom = item.low;
        }
        return style;
    }

    //endregion

    //region K线对象

    @SuppressWarnings("FieldMayBeFinal")
    static final class Bar {
        int barId;
        /**
         * 1-based position in its source list, taken from closings.size() after the close is
         * appended, and compared against the MA periods.
         */
        int index;
        short flag;
        long volume;
        long openInterest;
        double turnover;
        /**
         * Holds the preClose passed to createBar.
         */
        double time;
        double extra;
        double open;
        double high;
        double low;
        double close;
        /**
         * Each moving average stays 0 until index reaches its period.
         */
        double ma1;
        double ma2;
        double ma3;
        double ma4;
    }
    //endregion
}
