/*
 * Turns chart series and money-flow data into signal markers and labels. onSeriesChanged builds
 * one SignalPoint per Metrics entry in items and indexes it by key in pointsByDate. onDataChanged
 * then matches each SettingsGroup to a point through a day key and fills in score, signaled and
 * strength, collecting the scored points in signalPoints. It must run after onSeriesChanged, or no
 * point is found and all data is skipped. drawContent and getLabels only read these maps, and
 * onIndexChanged marks trailing items hidden so both treat them as having no signal.
 */
package app.indicator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.chart.BaseMarker;
import app.model.Balance;
import app.model.Metrics;
import app.model.SettingsGroup;
import app.resid2.DrawableIds;
import app.resid2.ResIdBlockB;
import app.resid2.ResIdBlockG;
import format.DateFormats;
import format.MathUtil;
import format.NumberFormat2;

public class SignalChart extends BaseMarker<SignalChart.SignalPoint> {

    /**
     * Every point of the latest series, keyed by SignalPoint.key; cleared and refilled only in
     * onSeriesChanged, and a later duplicate key replaces the earlier entry.
     */
    public final SparseArray<SignalPoint> pointsByDate = new SparseArray<>();
    /**
     * Points that received a score in the last onDataChanged pass; a lookup for any other key
     * returns null, which drawing and labels treat as no data.
     */
    public final SparseArray<SignalPoint> signalPoints = new SparseArray<>();

    private int priceColor;
    private int signalColor;
    private int volumeColor;
    /**
     * Decoded on the first signaled bubble, then reused for every later draw.
     */
    private Bitmap markerBitmap;

    /**
     * One chart entry: low, high and price come from the series, score, signaled and strength from
     * onDataChanged, and hidden from onIndexChanged.
     */
    final class SignalPoint {

        int key;
        double low;
        double high;
        double price;

        double score;
        boolean hidden;
        boolean signaled;
        double strength;
    }

    public SignalChart(Context context, Callback2 callback) {
        super(context, callback, true);
        priceColor = ContextCompat.getColor(context, ResIdBlockB.scoreColor);
        signalColor = ContextCompat.getColor(context, ResIdBlockB.signalColor);
        volumeColor = ContextCompat.getColor(context, ResIdBlockB.strengthColor);
    }

    @Override
    public void drawContent(Canvas canvas, Paint paint, float scale, double drawPrice, int leftOffset, int topOffset) {
        if (signalPoints.size() == 0) {
            return;
        }
        paint.setStrokeWidth(3);
        paint.setColor(signalColor);
        ArrayList<Bubble> bubbles = new ArrayList<>();
        // Bubble x offset is the mean of this layer's scale and the callback's scale; for example
        // 10 and 12 give 11.
        float drawWidth = (scale + callback.getScale()) / 2;
        // Visible item range is [start, end) and must lie within items, since items.get(i) is
        // called for each index.
        int start = callback.getWidth2();
        int end = callback.getHeight2();
        for (int i = start; i < end; i++) {
            SignalPoint point = items.get(i);
            SignalPoint _point = point.hidden ? null : signalPoints.get(point.key);
            if (_point != null) {
                // x is measured from the first visible item, so item start sits at 0.
                float x = (i - start) * scale;
                if (_point.signaled) {
                    Bubble bubble = new Bubble(x + drawWidth, signalColor);
                    // y is scaled from the callback's minimum value, so values above it give
                    // negative offsets; with min 10, low 12 and drawPrice 5 the result is -10.
                    bubble.bottomY = (float) ((callback.getMinValue() - _point.low) * drawPrice);
                    bubble.topY = (float) ((callback.getMinValue() - _point.high) * drawPrice);
                    if (markerBitmap == null) {
                        markerBitmap = BitmapFactory.decodeResource(context.getResources(), DrawableIds.signalMarker);
                    }
                    bubble.icon = markerBitmap;
                    bubbles.add(bubble);
                }
            }
        }
        // Reached even when no point is signaled, in which case an empty list is passed.
        drawBubbles(canvas, paint, leftOffset, topOffset, bubbles);
    }

    @Override
    public LabelSet getLabels(int index, int digit) {
        // A negative index means nothing is selected: every label shows "--" and no trend icon is
        // set.
        SignalPoint point = index < 0 ? null : items.get(index);
        // At index 0 the point is compared with itself, so all three comparisons are equal and no
        // icon is set.
        SignalPoint prevPoint = index < 0 ? null : items.get(Math.max(0, index - 1));
        SignalPoint curSignal = point == null || point.hidden ? null : signalPoints.get(point.key);
        SignalPoint prevSignal = prevPoint == null || prevPoint.hidden ? null : signalPoints.get(prevPoint.key);
        Bitmap icon1 = null;
        Bitmap icon2 = null;
        Bitmap icon3 = null;
        // Trend icons compare the current entry with the previous one
        if (curSignal != null && prevSignal != null) {
            // A positive compare result picks the rise icon, a negative one the fall icon, and
            // equality leaves the icon null.
            int a = MathUtil.compareDoubles(curSignal.score, prevSignal.score);
            if (a > 0) {
                icon1 = helper.getRiseIcon(context);
            } else if (a < 0) {
                icon1 = helper.getFallIcon(context);
            }
            // The signaled flag is compared as 0 or 1, so only a change between entries shows an
            // icon.
            a = MathUtil.compareLongs(curSignal.signaled ? 1L : 0L, prevSignal.signaled ? 1L : 0L);
            if (a > 0) {
                icon2 = helper.getRiseIcon(context);
            } else if (a < 0) {
                icon2 = helper.getFallIcon(context);
            }
            a = MathUtil.compareDoubles(curSignal.strength, prevSignal.strength);
            if (a > 0) {
                icon3 = helper.getRiseIcon(context);
            } else if (a < 0) {
                icon3 = helper.getFallIcon(context);
            }
        }
        // Labels, colors and icons share the same order: score, signal, strength.
        String[] labels = new String[]{
                context.getString(ResIdBlockG.scoreLabel, curSignal == null ? "--" : NumberFormat2.format(curSignal.score, digit)),
                context.getString(ResIdBlockG.signalLabel, curSignal == null ? "--" : NumberFormat2.format(curSignal.signaled ? 1 : 0, digit)),
                context.getString(ResIdBlockG.strengthLabel, curSignal == null ? "--" : NumberFormat2.format(curSignal.strength, digit))
        };
        int[] colors = new int[]{priceColor, signalColor, volumeColor};
        return new LabelSet(labels, colors, new Bitmap[]{icon1, icon2, icon3});
    }

    @Override
    public void onIndexChanged(int index) {
        // Hides the last index items; with 100 items and index 3, items 97 to 99 are hidden. An
        // index of at least the size hides all items, a negative one hides none, and nothing here
        // clears hidden again.
        for (int i = Math.max(0, items.size() - index); i < items.size(); i++) {
            items.get(i).hidden = true;
        }
    }

    // Counts signaled entries among the 19 items before index, plus the given flag
    private int countSignals(int index, boolean excludeHidden) {
        int signals = 0;
        // Returns 0 when no signal data exists yet, so the flag is not added in that case.
        if (signalPoints.size() != 0 && items.size() >= index) {
            // Window is up to 19 earlier items; index 25 scans items 6 to 24, and index -1 from a
            // failed indexOf scans nothing.
            int startIndex = Math.max(0, index - 19);
            for (int i = startIndex; i < index; i++) {
                SignalPoint item = items.get(i);
                if (item != null) {
                    // signalPoints is refilled entry by entry in onDataChanged, so only points
                    // already stored in the current pass are counted.
                    SignalPoint point = signalPoints.get(item.key);
                    if (point != null) {
                        signals += point.signaled ? 1 : 0;
                    }
                }
            }
            signals += excludeHidden ? 1 : 0;
        }
        return signals;
    }

    @Override
    public void onDataChanged(List<SettingsGroup> dataList) {
        // Null or empty data leaves the previous signalPoints untouched.
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        signalPoints.clear();
        double lastPrice = 0;
        for (int i = 0; i < dataList.size(); i++) {
            SettingsGroup point = dataList.get(i);
            Balance balance = point.second;
            // version is taken as seconds, turned into milliseconds, formatted as a day key and
            // parsed to an int that must equal a point key from onSeriesChanged.
            int pointDate = Integer.parseInt(DateFormats.dayKeyFormat.format(new Date(point.version * 1000L)));
            SignalPoint _point = pointsByDate.get(pointDate);
            // Skipped entries do not update lastPrice, so the next match is compared with the last
            // processed point.
            if (balance == null || _point == null) {
                continue;
            }
            // Seeds lastPrice only when the first entry is used; either way the first processed
            // point has a ratio of 1 or a lastPrice of 0 and is never signaled.
            if (i == 0) {
                lastPrice = _point.price;
            }
            // The division by 100 applies to every term, so it does not change the score ratio.
            double buy = (balance.superLargeBuy + balance.largeBuy) / 100.0;
            double sell = (balance.superLargeSell + balance.largeSell) / 100.0;
            double total = (balance.superLargeBuy + balance.superLargeSell + balance.largeBuy + balance.largeSell
                    + balance.mediumBuy + balance.mediumSell + balance.smallBuy + balance.smallSell) / 100.0;
            // Score is the share of super-large and large trades in all volume; buy 300, sell 200
            // and total 800 give 0.625. Zero total gives 0.
            _point.score = total == 0 ? 0 : (buy + sell) / total;
            // Signals when the price rose more than 9.5 percent over the previous processed point
            // and the score exceeds 0.5; 10.00 to 11.00 gives a ratio of 1.1 and qualifies.
            _point.signaled = lastPrice != 0 && _point.price / lastPrice > 1.095 && _point.score > 0.5;
            // The window is counted at this point's own position in items.
            int signals = countSignals(items.indexOf(_point), _point.signaled);
            // The count includes this point, so the first signal in the window gives 0.8, the
            // second 0.6, and three or more give 0.2. Points that are not signaled get 0.
            _point.strength = _point.signaled ? (signals == 1 ? 0.8 : (signals == 2 ? 0.6 : 0.2)) : 0;
            signalPoints.put(_point.key, _point);
            lastPrice = _point.price;
        }
    }

    @Override
    public void onSeriesChanged(List<Metrics> dataList) {
        // Null is ignored; an empty list clears items and pointsByDate.
        if (dataList == null) {
            return;
        }
        // signalPoints is left as it is, so lookups by key keep returning the previous objects
        // until onDataChanged runs again.
        items.clear();
        pointsByDate.clear();
        for (int i = 0; i < dataList.size(); i++) {
            Metrics point = dataList.get(i);
            SignalPoint _point = new SignalPoint();
            _point.key = point.count;
            _point.low = point.stdDev;
            _point.high = point.minimum;
            _point.price = point.maximum;
            // Duplicate keys stay in items but only the last one stays in pointsByDate.
            pointsByDate.put(_point.key, _point);
            items.add(_point);
        }
    }
}
