/*
 * Turns a list of tracks into one flat list of points and draws them as a price line with gradient
 * fill, an optional second line and volume bars. onSeriesItemChanged builds the points and sets
 * the price range symmetric around the last track's previous close, along with the percentage each
 * edge lies from it. Drawing then splits the view into a price area on top and a volume band of
 * height padding at the bottom. The background layer draws the grid, then each optional line
 * according to the flags, then the bars. The data layer writes the range edges and their
 * percentages in the corners.
 */
package chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Shader;

import java.util.List;

import app.chart.BaseChart.ChartCallback;
import app.chart.DrawTemps;
import app.chart.ThemeResources;
import app.model.Track;
import app.quote.util.PriceColors;
import chart3.BaseChart;
import com.velrodor.market.MarketResourceIds;
import format.MathUtil;
import format.NumberFormat2;

public final class RatioLineChart extends BaseChart<RatioLineChart.Point> {
    private double upperRatio; // 高价上升的比例
    private double lowerRatio; // 低价下降的比例

    /**
     * Filled from each segment's startTime, which makePoint also stores as the point's volume.
     */
    private long maxVolume; // 最大成交量

    /**
     * Height of the volume band at the bottom; every price mapping uses height minus this value.
     */
    private int padding;

    public RatioLineChart(Context context, ChartCallback callback, int flags) {
        super(context, callback, flags);

        padding = context.getResources().getDimensionPixelSize(MarketResourceIds.volumeHeight);
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public void onSeriesItemChanged(int seriesIndex, List<Track> items) {
        super.onSeriesItemChanged(seriesIndex, items);

        maxValue             = -Double.MAX_VALUE;
        minValue             = Double.MAX_VALUE;
        maxVolume            = 0L;

        points.clear();

        double yesterClose = 0.0;
        if (items != null) {
            for (Track track : items) {
                // Each track overwrites yesterClose, so the last track's previous close becomes
                // the centre of the range.
                yesterClose = track.prevClose;
                if (track.segments != null) {
                    // Marks the first segment of each track; drawSegments breaks its line there
                    // and drawVolumeBars compares the first bar's price with that track's previous
                    // close.
                    boolean isFirst = true;
                    for (int j = 0; j < track.segments.length; ++j) {
                        Track.Segment segment = track.segments[j];
                        Point point = makePoint(segment, yesterClose, isFirst);

                        maxValue = Math.max(maxValue, segment.start);
                        minValue = Math.min(minValue, segment.start);

                        // End values count toward the range only when flag 2 is set and they are
                        // nonzero, since zero means no second value.
                        if (isFlag2Set() && segment.end != 0.0) {
                            maxValue = Math.max(maxValue, segment.end);
                            minValue = Math.min(minValue, segment.end);
                        }

                        maxVolume = Math.max(maxVolume, segment.startTime);

                        points.add(point);
                        isFirst = false;
                    }
                }
            }
        }

        // With no segments at all both bounds collapse onto yesterClose.
        if (maxValue == -Double.MAX_VALUE || minValue == Double.MAX_VALUE) {
            minValue = maxValue = yesterClose;
        }

        // The larger distance from yesterClose is applied on both sides: a close of 10 with prices
        // from 9.8 to 10.5 gives range 0.5, so bounds 9.5 and 10.5.
        double range = Math.max(Math.abs(maxValue - yesterClose), Math.abs(yesterClose - minValue));
        maxValue = yesterClose + range;
        minValue = yesterClose - range;
        // A flat range, equal at the stock's precision, is widened to 0.05 each side, for example
        // 9.95 to 10.05 around 10.
        if (MathUtil.isEqual(maxValue, minValue, stock.getPrecise())) {
            range = 0.05f;
            maxValue = yesterClose + range;
            minValue = yesterClose - range;
        }
        // With a zero close the ratios keep their earlier values; in the example above they are
        // 0.05 and -0.05.
        if (yesterClose != 0.0) {
            upperRatio = (maxValue - yesterClose) / yesterClose;
            lowerRatio = (minValue - yesterClose) / yesterClose;
        }
    }

    @Override
    public void drawDataLayer(Canvas canvas, Paint paint, int width, int height) {
        drawAxisLabels(canvas, paint, width, height);
    }

    @Override
    public String formatYLabel(float y, int height) {
        // Inverse of the drawing map over the price area: y 0 gives maxValue and y equal to
        // height minus padding gives minValue.
        double value = maxValue - y * (maxValue - minValue) / (height - padding);
        return NumberFormat2.formatDecimal(value, stock.getPrecise());
    }

    @Override
    public void drawBackgroundLayer(Canvas canvas, Paint paint, int width, int height) {
        float translateX = getPosition(width);
        drawGrid(canvas, paint, width, height);
        drawGridLines(canvas, paint, width, height);
        // Later drawing covers earlier, and the volume bars are drawn whatever the flags.
        if (isFlag2Set()) {
            drawSegments(canvas, paint, translateX, height);
        }
        if (isFlag1Set()) {
            drawAreaFill(canvas, paint, translateX, height);
        }
        drawVolumeBars(canvas, paint, translateX, height);
    }

    private Point makePoint(Track.Segment segment, double yestClose, boolean isFirst) {
        Point point = new Point();
        point.first     = isFirst;
        point.volume    = segment.startTime;
        point.value     = segment.start;
        point.value2    = segment.end;
        point.yestClose = yestClose;
        return point;
    }

    private void drawSegments(Canvas canvas, Paint paint, float translateX, int height) {
        int chartHeight = height - padding;
        double factor  = toValue(chartHeight);

        float x = 0;
        PointF oldPoint = new PointF();
        paint.setColor(theme.getSegmentLineColor(context));
        paint.setStrokeWidth(2);

        boolean drawed = false;
        final int n = points.size();
        for (int i = 0; i < n; ++i) {
            Point point = points.get(i);
            // A new track starts a fresh line, so tracks are never joined.
            if (point.first) {
                drawed = false;
            }

            // Zero values are skipped while x still advances; drawed is not reset, so the line
            // bridges such gaps inside a track.
            if (point.value2 != 0.0) {
                float y = (float) ((maxValue - point.value2) * factor);
                if (drawed) {
                    canvas.drawLine(oldPoint.x, oldPoint.y, x, y, paint);
                }

                oldPoint.set(x, y);
                drawed = true;
            }

            x += translateX;
        }
    }

    private void drawAreaFill(Canvas canvas, Paint paint, float translateX, int height) {
        int chartHeight = height - padding;
        double factor  = toValue(chartHeight);

        Path path = new Path();
        PointF oldPoint  = new PointF();
        paint.setColor(theme.getAreaLineColor(context));
        paint.setStrokeWidth(2);

        // Tracks the highest point on screen, where the fill gradient starts.
        float minY = Float.MAX_VALUE;
        float x = 0.0f;
        yValues.clear();
        final int n = points.size();
        for (int i = 0; i < n; ++i) {
            Point point = points.get(i);
            float y = (float) ((maxValue - point.value) * factor);
            minY = Math.min(minY, y);

            if (i > 0) {
                canvas.drawLine(oldPoint.x, oldPoint.y, x, y, paint);
            }
            oldPoint.set(x, y);
            yValues.add(x);

            // The path starts on the price area's bottom edge under the first point, follows every
            // point and drops back to the bottom under the last, enclosing the area below the
            // line.
            if (i == 0) {
                path.moveTo(x, chartHeight);
            }
            path.lineTo(x, y);
            if (i == n - 1) {
                path.lineTo(x, chartHeight);
            }

            x += translateX;
        }
        path.close();

        paint.setShader(new LinearGradient(0, minY, 0, chartHeight,
                theme.getAreaTopColor(context), theme.getAreaBottomColor(context), Shader.TileMode.MIRROR));
        canvas.drawPath(path, paint);
        // Removing the shader keeps it from colouring the volume bars drawn after this.
        paint.setShader(null);
    }

    private void drawVolumeBars(Canvas canvas, Paint paint, float translateX, int height) {
        // Bars grow upward from the view's bottom edge and stay inside the volume band.
        int chartHeight = padding;

        double yesterVolume = 0.0;
        float x = 0.0f;

        paint.setStrokeWidth(2);
        final int n = points.size();
        for (int i = 0; i < n; ++i) {
            Point point = points.get(i);
            if (point.first) {
                // A track's first bar compares its price with the previous close; later bars
                // compare with the previous point's price.
                yesterVolume = point.yestClose;
            }

            paint.setColor(PriceColors.getComparedColor(context, point.value, yesterVolume));
            yesterVolume = point.value;
            // A bar's length is its share of the largest volume: a band of 60 and volume 500 of
            // 1000 gives 30 pixels.
            float factor = (float) (chartHeight * point.volume) / (float) maxVolume;
            canvas.drawLine(x, height - factor, x, height, paint);

            x += translateX;
        }
    }

    private void drawGridLines(Canvas canvas, Paint paint, int width, int height) {
        // Because the range is symmetric, the middle line marks yesterClose, and the second line
        // marks the bottom of the price area.
        float y = (height - padding) / 2;
        paint.setColor(theme.getGridColor(context));
        paint.setStrokeWidth(1);
        canvas.drawLine(0, y, width, y, paint);
        canvas.drawLine(0, y * 2, width, y * 2, paint);
    }

    private void drawAxisLabels(Canvas canvas, Paint paint, int width, int height) {
        paint.setTextSize(ThemeResources.getAxisTextSize(context));
        String upperText = NumberFormat2.formatPercent(upperRatio, true);
        String lowerText = NumberFormat2.formatPercent(lowerRatio, true);
        int textWidth = upperText.length();
        Rect rect = DrawTemps.tmpRect;
        // The bounds are measured from upperText only and used for both right-hand labels and both
        // rows' heights.
        paint.getTextBounds(upperText, 0, textWidth, rect);

        int margin = ThemeResources.getTextMargin(context);
        paint.setColor(PriceColors.getRiseColor(context));
        canvas.drawText(NumberFormat2.formatDecimal(maxValue, stock.getPrecise()), margin, margin + rect.height(), paint);
        canvas.drawText(upperText, width - rect.width() - margin, margin + rect.height(), paint);

        // Bottom labels sit a margin above the volume band.
        int y = height - padding;
        paint.setColor(PriceColors.getFallColor(context));
        canvas.drawText(NumberFormat2.formatDecimal(minValue, stock.getPrecise()), margin, y - margin, paint);
        canvas.drawText(lowerText, width - rect.width() - margin, y - margin, paint);
    }

    /**
     * One segment's values as copied by makePoint, plus the track's previous close and whether it
     * opens a track.
     */
    final class Point {
        long     volume;
        double   value;      // 价格
        double   value2;
        double   yestClose;  // 昨收
        boolean  first;
    }
}
