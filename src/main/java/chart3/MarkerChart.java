/*
 * Charts two bands per selected id, taken from the minValue and maxValue of a Profile's scale.
 * Each band is a line, with a faint fill between consecutive points and bubbles where the scale is
 * flagged autoMin or autoMax. hasSeriesAt loads profiles by id and records the largest id, and
 * onSeriesItemChanged fills selected with segment kinds. onClear fits the y range to those ids.
 * Every lookup passes through clampToMax, so ids beyond the newest loaded profile read that
 * profile instead.
 */
package chart3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import app.chart.BaseMarker;
import app.chart.BaseChart.ChartCallback;
import app.chart.DrawTemps;
import app.chart.ThemeResources;
import app.model.Profile;
import app.model.Track;
import app.resid2.ColorRes;
import app.resid2.DrawableRes;
import app.resid2.StringRes;
import format.MathUtil;
import format.NumberFormat2;

public final class MarkerChart extends BaseChart<Integer> {
    /**
     * Profiles keyed by id. SparseArray keeps keys in ascending order, so its last key is the
     * largest id.
     */
    private final SparseArray<Profile> markers = new SparseArray<>();
    /**
     * Largest loaded profile id, or null when none are loaded, in which case clampToMax returns
     * ids unchanged.
     */
    private Integer maxId;
    private int upColor, downColor;
    private Bitmap upIcon, downIcon;

    public MarkerChart(Context context, ChartCallback callback) {
        super(context, callback, 0);
        upColor = ContextCompat.getColor(context, ColorRes.markerUpColor);
        downColor = ContextCompat.getColor(context, ColorRes.markerDownColor);
    }

    private void drawMarkerLabels(Canvas canvas, Paint paint, List<Integer> data, int pos) {
        // The id at pos is capped at maxId before the lookup. A missing profile or scale prints
        // "--" for both values, and present values use settings.getPrecise().
        Integer id = clampToMax(findItem(data, pos));
        Profile profile = null;

        if (id != null)
            profile = markers.get(id);

        super.drawTexts(canvas, paint,
                new String[]{
                        context.getString(StringRes.markerFirstLabel, profile == null || profile.scale == null ? "--" : NumberFormat2.format(profile.scale.minValue, settings.getPrecise())),
                        context.getString(StringRes.markerSecondLabel, profile == null || profile.scale == null ? "--" : NumberFormat2.format(profile.scale.maxValue, settings.getPrecise()))
                },
                new int[]{
                        theme.getFirstBandColor(context),
                        theme.getSecondBandColor(context)
                });
    }

    private void drawMarkerPath(Canvas canvas, Paint paint, float xScale, double yScale, int w, int h) {
        ArrayList<BaseMarker.Bubble> rects = new ArrayList<>();
        boolean first = true;
        Path path = new Path();
        PointF lastPoint1 = new PointF(),
                lastPoint2 = new PointF();
        int i;
        paint.setStrokeWidth(3F);
        Profile value;

        for (i = 0; i < selected.size(); i++) {
            Integer id = clampToMax(selected.get(i));

            if (id == null)
                continue;

            if ((value = markers.get(id)) == null || value.scale == null)
                continue;

            // maxValue maps to y 0, so higher values sit nearer the top. With maxValue 10, a band
            // value of 4 and yScale 20, y is (10 - 4) * 20 = 120.
            float x = i * xScale,
                    y1 = (float) ((maxValue - value.scale.minValue) * yScale),
                    y2 = (float) ((maxValue - value.scale.maxValue) * yScale);

            if (first) {
                first = false;
            } else {
                // Fills the quadrilateral between both bands from the previous point to this one.
                // It starts one pixel left of the previous x, so neighbouring fills overlap by a
                // pixel.
                path.reset();
                path.moveTo(lastPoint1.x - 1F, lastPoint1.y);
                path.lineTo(lastPoint2.x - 1F, lastPoint2.y);
                path.lineTo(x, y2);
                path.lineTo(x, y1);
                path.close();
                // The fill takes the first band colour where minValue lies above maxValue at this
                // point, otherwise the second. It is drawn at alpha 25 of 255 before full opacity
                // is restored for the band lines.
                paint.setColor(value.scale.minValue > value.scale.maxValue ?
                        theme.getFirstBandColor(context) : theme.getSecondBandColor(context));
                paint.setAlpha(25);
                canvas.drawPath(path, paint);
                paint.setAlpha(255);
                paint.setColor(theme.getFirstBandColor(context));
                canvas.drawLine(lastPoint1.x, lastPoint1.y, x, y1, paint);
                paint.setColor(theme.getSecondBandColor(context));
                canvas.drawLine(lastPoint2.x, lastPoint2.y, x, y2, paint);
            }

            lastPoint1.set(x, y1);
            lastPoint2.set(x, y2);
            BaseMarker.Bubble rect = null;

            // autoMin is checked first, so it wins when both flags are set. Each icon is decoded
            // on first use and kept in its field for later draws.
            if (value.scale.autoMin) {
                rect = new BaseMarker.Bubble(x, upColor);

                if (upIcon == null)
                    upIcon = BitmapFactory.decodeResource(context.getResources(), DrawableRes.markerUpIcon);

                rect.icon = upIcon;
            } else if (value.scale.autoMax) {
                rect = new BaseMarker.Bubble(x, downColor);

                if (downIcon == null)
                    downIcon = BitmapFactory.decodeResource(context.getResources(), DrawableRes.markerDownIcon);

                rect.icon = downIcon;
            }

            if (rect != null) {
                // above is false only when autoMax is set. The bubble keeps both band y values of
                // this point.
                rect.above = !value.scale.autoMax;
                rect.bottomY = y1;
                rect.topY = y2;
                rects.add(rect);
            }
        }

        BaseMarker.drawBubbles(canvas, paint, w, h, rects);
    }

    private void drawAxisLabels(Canvas canvas, Paint paint, int h) {
        paint.setTextSize(ThemeResources.getDimenSizeD(context));
        paint.setColor(this.theme.getAxisTextColor(context));
        Rect rect = DrawTemps.tmpRect;
        paint.getTextBounds("0", 0, 1, rect);
        int p = ThemeResources.getDimenSizeF(context);
        canvas.drawText(NumberFormat2.format(maxValue, settings.getPrecise()), p,
                p + rect.height(), paint);
        canvas.drawText(NumberFormat2.format(minValue, settings.getPrecise()), p,
                h - p, paint);
    }

    /**
     * Caps an id at the largest loaded profile id, so 45 becomes 40 when maxId is 40. Null ids and
     * a null maxId pass through unchanged.
     */
    private Integer clampToMax(Integer id) {
        if (maxId == null || id == null)
            return id;

        return Math.min(id, maxId);
    }

    /*
     * BaseChart
     */

    @Override
    public int getItemCount() {
        return 119;
    }

    @Override
    public void onClear() {
        // With nothing selected, the previous range is kept.
        if (selected.isEmpty()) {
            return;
        }

        // Sentinels let the first matching profile set both ends. If no selected id has a profile
        // with a scale, they survive and the range falls back to 0..0.
        maxValue = -Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;
        Profile profile;

        for (Integer id : selected) {
            if (id == null)
                continue;

            if ((profile = markers.get(clampToMax(id))) == null || profile.scale == null)
                continue;

            maxValue = MathUtil.max(maxValue, profile.scale.minValue, profile.scale.maxValue);
            minValue = MathUtil.min(minValue, profile.scale.minValue, profile.scale.maxValue);
        }

        if (maxValue == -Double.MAX_VALUE || minValue == Double.MAX_VALUE) {
            minValue = maxValue = 0.0;
        }
    }

    @Override
    public void drawDataLayer(Canvas canvas, Paint paint, int position, int size) {
        drawMarkerLabels(canvas, paint, selected, position);
        drawAxisLabels(canvas, paint, size);
    }

    @Override
    public void drawBackgroundLayer(Canvas canvas, Paint paint, int w, int h) {
        float xScale = getPosition(w);
        double yScale = toValue(h);
        drawGrid(canvas, paint, w, h);
        drawMarkerPath(canvas, paint, xScale, yScale, w, h);
    }

    @Override
    public boolean hasSeriesAt(int id, List<Profile> data) {
        if (!super.hasSeriesAt(id, data))
            return false;

        // Reached only when the base accepts the series. Each profile is stored under its id, and
        // a later duplicate id replaces the earlier one. maxId and the range are then refreshed
        // for the current selection.
        markers.clear();

        for (Profile profile : data) {
            markers.put(profile.id, profile);
        }

        if (markers.size() > 0)
            maxId = markers.keyAt(markers.size() - 1);
        else
            maxId = null;

        onClear();
        return true;
    }

    @Override
    public void onSeriesItemChanged(int sortId, List<Track> data) {
        super.onSeriesItemChanged(sortId, data);

        // A null list returns before the clear, so the previous selection and range stay.
        if (data == null)
            return;

        selected.clear();

        for (Track track : data) {
            Track.Segment[] segments = track.segments;

            if (segments == null) {
                continue;
            }

            for (Track.Segment segment : segments) {
                // Segment kinds are cast to int ids. After trimItems(30), onClear recomputes the
                // range over whatever remains in selected.
                selected.add((int) segment.kind);
            }
        }

        trimItems(30);
        onClear();
    }

    @Override
    public void drawTooltip(Canvas canvas, Paint paint, int position, int size) {
        drawMarkerLabels(canvas, paint, items, position);
        drawAxisLabels(canvas, paint, size);
    }

    @Override
    public String formatYLabel(float scale, int height) {
        // Offset 0 gives maxValue and offset height gives minValue, printed with the settings
        // precision.
        double h = maxValue - (maxValue - minValue) * scale / height;
        return NumberFormat2.format(h, settings.getPrecise());
    }
}
