/*
 * Plots two running averages of each track's segment values as connected lines, plus an arrow icon
 * showing the marker's state number for segments whose profile has a marker. onItemsChanged
 * flattens every track into Points, seeding both averages with the track's first value and then
 * updating them through Indicators.ema with 60 and 30. getRange reports the span of those
 * averages, drawContent draws the lines first and the markers on top, and getLabels formats the
 * three values of one point. Points flagged first open a new track, so lines never join two
 * tracks.
 */
package app.chart2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;

import androidx.core.content.ContextCompat;

import app.chart.BaseMarker;
import app.chart.DrawTemps;
import app.chart.ThemeResources;
import app.model.Profile;
import app.model.Track;
import app.resid2.ColorRes;
import app.resid2.DrawableRes;
import app.resid2.StringRes;
import format.MathUtil;
import format.NumberFormat2;
import app.quote.util.Indicators;

import java.util.List;

public class MarkerChartLayer extends BaseMarker<MarkerChartLayer.Point> {

    private int upColor;
    private int downColor;
    private int lineColor;
    private int risingColor;
    private int fallingColor;
    private Bitmap upIcon;
    private Bitmap downIcon;

    /**
     * One segment. value is the raw start, and maxValue and minValue are the averages computed
     * with 60 and 30. index selects the Profile in markers, and first marks a track's opening
     * point.
     */
    final class Point {
        double maxValue;
        double minValue;
        double value;
        short index;
        boolean first;
    }

    public MarkerChartLayer(Context context, Callback2 callback) {
        super(context, callback, false);
        upColor = ContextCompat.getColor(context, ColorRes.markerPrimary);
        downColor = ContextCompat.getColor(context, ColorRes.markerSecondary);
        lineColor = ContextCompat.getColor(context, ColorRes.averageLine);
        risingColor = ContextCompat.getColor(context, ColorRes.trendRising);
        fallingColor = ContextCompat.getColor(context, ColorRes.trendFalling);
    }

    @Override
    public DoublePoint getRange() {
        // Starts inverted so that any point replaces both bounds. With no items the result stays
        // at (-Double.MAX_VALUE, Double.MAX_VALUE).
        double high = -Double.MAX_VALUE;
        double low = Double.MAX_VALUE;
        for (Point point : items) {
            // Each point passes both averages to both bounds, since either one may be the larger.
            high = MathUtil.maxOf(high, point.maxValue, point.minValue);
            low = MathUtil.minOf(low, point.maxValue, point.minValue);
        }
        return new DoublePoint(high, low);
    }

    @Override
    public void drawContent(Canvas canvas, Paint paint, float itemWidth, double scale, int width, int height) {
        drawLines(canvas, paint, itemWidth, scale);
        drawMarkers(canvas, paint, itemWidth, scale, width, height);
    }

    private void drawLines(Canvas canvas, Paint paint, float itemWidth, double scale) {
        PointF prevMax = new PointF();
        PointF prevMin = new PointF();
        paint.setStrokeWidth(3);
        // x advances by itemWidth per point and is not reset between tracks, so tracks follow one
        // another across the chart.
        float x = 0;
        for (int i = 0; i < items.size(); i++) {
            Point point = items.get(i);
            // 指标位置
            float pos = (float) ((callback.getMinValue() - point.maxValue) * scale);
            float pos2 = (float) ((callback.getMinValue() - point.minValue) * scale);
            // The opening point of each track only records its position, so no segment links it to
            // the previous track's last point.
            if (!point.first) {
                // 线
                if (point.minValue > point.maxValue) {
                    paint.setColor(risingColor);
                } else {
                    paint.setColor(fallingColor);
                }
                canvas.drawLine(prevMin.x, prevMin.y, x, pos2, paint);

                paint.setColor(lineColor);
                canvas.drawLine(prevMax.x, prevMax.y, x, pos, paint);
            }

            // Remembers this point's screen coordinates as the start of the next pair of segments.
            prevMax.set(x, pos);
            prevMin.set(x, pos2);
            x += itemWidth;
        }
    }

    private void drawMarkers(Canvas canvas, Paint paint, float itemWidth, double scale, int width, int height) {
        // Markers need profiles, so nothing is drawn when markers is empty, while drawLines still
        // runs.
        if (markers.size() == 0) return;
        paint.setStrokeWidth(3);
        for (int i = 0; i < items.size(); i++) {
            Point point = items.get(i);
            Profile profile = markers.get(point.index);
            if (profile == null || profile.marker == null) continue;

            // 是否上方
            float pos = (float) ((callback.getMinValue() - point.maxValue) * scale);
            // Shifted left by 1.5, half the 3-pixel stroke, and anchored to the 60 average
            // (maxValue).
            float x = i * itemWidth - 1.5f;
            Bitmap bitmap = null;
            if (profile.marker.ok) {
                // 箭头
                paint.setColor(upColor);
                if (upIcon == null) {
                    upIcon = BitmapFactory.decodeResource(context.getResources(), DrawableRes.arrowUp);
                }
                bitmap = upIcon;
            } else if (profile.marker.dirty) {
                paint.setColor(downColor);
                if (downIcon == null) {
                    downIcon = BitmapFactory.decodeResource(context.getResources(), DrawableRes.arrowDown);
                }
                bitmap = downIcon;
            }

            if (bitmap == null) continue;
            // True places the icon below the point and false above it. Too little room below
            // forces above, and too little above forces below. Otherwise dirty markers go above
            // and ok markers go below. With height 400 and a 30-pixel icon, each gap must be at
            // least 53.
            boolean dir = height - pos < bitmap.getHeight() + 23 ?
                    false : pos < bitmap.getHeight() + 23 ? true :
                    !profile.marker.dirty;
            // 转换两边空间不足
            float cx = x - bitmap.getWidth() / 2f;
            // Clamps the icon's left edge into 0..width minus the icon width. rx is then the icon
            // centre where the leader line ends.
            if (cx < 0) {
                cx = 0;
            } else if (cx + bitmap.getWidth() > width) {
                cx = width - bitmap.getWidth();
            }

            float rx = cx + bitmap.getWidth() / 2f;
            // dy is the icon centre, 23 pixels plus half the icon height away from the point, so
            // the icon's near edge meets the leader's end.
            float dy = dir ? (pos + 23f) + bitmap.getHeight() / 2f :
                    pos - 23f - bitmap.getHeight() / 2f;
            canvas.drawBitmap(bitmap, cx, dy - bitmap.getHeight() / 2f, paint);
            // 线条
            Path path = DrawTemps.tmpPath;
            path.reset();
            if (dir) {
                path.moveTo(x, pos);
                path.lineTo(rx, pos + 23f);
            } else {
                path.moveTo(x, pos);
                path.lineTo(rx, pos - 23f);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setPathEffect(DrawTemps.dashEffect);
            canvas.drawPath(path, paint);
            // Resets dashes and style so the state number below is drawn filled.
            paint.setPathEffect(null);
            paint.setStyle(Paint.Style.FILL);

            // 数字
            String text = String.valueOf(profile.marker.state);
            float noticeSize = ThemeResources.getTextSize(context);
            paint.setTextSize(noticeSize);
            int len = text.length();
            Rect rect = DrawTemps.tmpRect;
            paint.getTextBounds(text, 0, len, rect);
            paint.setColor(Color.WHITE);
            // Centres the state number on the icon: x is rx minus half the text width, and the
            // baseline sits half the text height below dy, plus 1. For 20-pixel-high text and dy
            // 100, the baseline is 111. The paint stays white afterwards.
            canvas.drawText(text, rx - rect.width() / 2f, dy + rect.height() / 2f + 1, paint);
        }
    }

    @Override
    public void onItemsChanged(int index, List<Track> tracks) {
        // A null list keeps the previous points. Otherwise every track is rebuilt, skipping those
        // without segments.
        if (tracks == null) return;
        items.clear();
        for (Track track : tracks) {
            if (track.segments == null) continue;
            boolean first = true;
            double maxValue = 0;
            double minValue = 0;
            for (int j = 0; j < track.segments.length; j++) {
                Track.Segment segment = track.segments[j];
                Point point = new Point();
                point.first = first;
                point.index = segment.kind;
                point.value = segment.start;
                // Each track reseeds both averages with its first start, so averages never carry
                // over from one track to the next.
                if (j == 0) {
                    maxValue = segment.start;
                    minValue = maxValue;
                } else {
                    maxValue = Indicators.ema(segment.start, 60, maxValue);
                    minValue = Indicators.ema(segment.start, 30, minValue);
                }
                point.maxValue = maxValue;
                point.minValue = minValue;
                items.add(point);
                first = false;
            }
        }
    }

    @Override
    public LabelSet getLabels(int itemIndex, int digits) {
        // A negative index shows -- placeholders. Any other index must be below items.size().
        Point point = itemIndex < 0 ? null : items.get(itemIndex);
        String[] labels = new String[3];
        labels[0] = context.getString(StringRes.valueLabel, point == null ? "--" :
                NumberFormat2.format(point.value, digits));
        labels[1] = context.getString(StringRes.slowAverageLabel, point == null ? "--" :
                NumberFormat2.format(point.maxValue, digits));
        // The third label and its colour switch together on whether the 30 average is above the 60
        // average, matching the line colour in drawLines.
        labels[2] = context.getString(point != null && point.minValue > point.maxValue ? StringRes.fastAverageRisingLabel :
                StringRes.fastAverageFallingLabel, point == null ? "--" :
                NumberFormat2.format(point.minValue, digits));

        int[] labelColors = new int[3];
        labelColors[0] = helper.getLabelColor(context);
        labelColors[1] = lineColor;
        labelColors[2] = point != null && point.minValue > point.maxValue ? risingColor : fallingColor;
        return new LabelSet(labels, labelColors);
    }
}
