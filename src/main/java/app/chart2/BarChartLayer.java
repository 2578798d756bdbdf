/*
 * Draws an arrow icon with a dashed leader line above or below each bar value of the most recent
 * track, on a chart layer built on BaseMarker. onItemsChanged rebuilds the bar list from the last
 * track's segments, and onIndexChanged flags trailing bars as hidden. drawContent turns each
 * visible bar's value into a y position from the callback's minimum and the scale, picks the icon
 * from the bar's profile guide, and places it where it fits on the canvas. Both icons are decoded
 * on first use and then kept in fields.
 */
package app.chart2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.content.ContextCompat;

import app.chart.BaseMarker;
import app.chart.DrawTemps;
import app.model.Profile;
import app.model.Track;
import app.resid2.ColorRes;
import app.resid2.DrawableRes;

import java.util.List;

public class BarChartLayer extends BaseMarker<BarChartLayer.Bar> {
    private int upColor;
    private int downColor;
    private Bitmap upIcon;
    private Bitmap downIcon;

    /**
     * One plotted value: amount is the y value, index selects the Profile in markers, and hidden
     * suppresses drawing. New bars start visible.
     */
    final class Bar {
        double amount;
        boolean hidden;
        short index;
    }

    public BarChartLayer(Context context, Callback2 callback) {
        super(context, callback, false);
        upColor = ContextCompat.getColor(context, ColorRes.markerSecondary);
        downColor = ContextCompat.getColor(context, ColorRes.markerPrimary);
    }

    @Override
    public void onIndexChanged(int index) {
        // Hides the last index bars. With 10 bars and index 3, count is 7, so bars 7 to 9 are
        // hidden. An index of at least the bar count hides them all. Only a rebuild in
        // onItemsChanged clears these flags.
        int count = Math.max(0, items.size() - index);
        for (int i = count; i < items.size(); i++) {
            Bar bar = items.get(i);
            bar.hidden = true;
        }
    }

    @Override
    public void drawContent(Canvas canvas, Paint paint, float itemWidth, double scale, int width, int height) {
        if (markers.size() == 0) return;
        paint.setStrokeWidth(3);
        for (int i = 0; i < items.size(); i++) {
            Bar bar = items.get(i);
            Profile profile = bar.hidden ? null : markers.get(bar.index);
            if (profile == null || profile.guide == null) continue;

            // 是否上方
            float pos = (float) ((callback.getMinValue() - bar.amount) * scale);
            // Shifted left by 1.5, which is half the 3-pixel stroke set above.
            float x = i * itemWidth - 1.5f;

            Bitmap bitmap = null;
            if (profile.guide.snapOn) {
                // 箭头
                paint.setColor(downColor);
                if (downIcon == null) {
                    downIcon = BitmapFactory.decodeResource(context.getResources(), DrawableRes.arrowDownAlt);
                }
                bitmap = downIcon;
            } else if (profile.guide.guideOn) {
                paint.setColor(upColor);
                if (upIcon == null) {
                    upIcon = BitmapFactory.decodeResource(context.getResources(), DrawableRes.arrowUpAlt);
                }
                bitmap = upIcon;
            }

            if (bitmap == null) continue;
            // True puts the icon below the point and false puts it above. With height 400 and a
            // 30-pixel icon the threshold is 53: pos 360 leaves only 40 below, so the icon goes
            // above, and pos 40 sends it below. Otherwise the side follows guideOn, going above
            // when it is set.
            boolean dir = height - pos < bitmap.getHeight() + 23 ?
                    false : pos < bitmap.getHeight() + 23 ? true :
                    !profile.guide.guideOn;
            // 转换两边空间不足
            float cx = x - bitmap.getWidth() / 2f;
            // Keeps the icon inside 0..width. For x 5 and a 20-pixel icon, cx becomes 0 and rx
            // becomes 10, so the leader slants from the point to the icon centre.
            if (cx < 0) {
                cx = 0;
            } else if (cx + bitmap.getWidth() > width) {
                cx = width - bitmap.getWidth();
            }

            float rx = cx + bitmap.getWidth() / 2f;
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
            // Restores fill style without dashes so the next bar, and any later drawing with this
            // shared paint, starts from a plain state.
            paint.setPathEffect(null);
            paint.setStyle(Paint.Style.FILL);
        }
    }

    @Override
    public void onItemsChanged(int index, List<Track> tracks) {
        // A null list keeps the old bars. An empty list, or a last track without segments, leaves
        // no bars.
        if (tracks == null) return;
        items.clear();
        if (tracks.size() <= 0) return;
        Track track = tracks.get(tracks.size() - 1);
        if (track.segments == null) return;
        for (Track.Segment segment : track.segments) {
            Bar bar = new Bar();
            bar.index = segment.kind;
            bar.amount = segment.start;
            items.add(bar);
        }
    }
}
