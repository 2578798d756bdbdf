/*
 * Turns pairs of Balance records into one signed value per key and draws those values as a filled
 * area around a zero baseline, with a "DDZ:" label and min/max axis text. onEntriesChanged
 * computes the values into entries7 under each SettingsGroup.version, then calls onClear to rescan
 * selected for the range. onSeriesItemChanged refills selected from the tracks' segments. Drawing
 * looks each segment up in entries7 by its kind, so a segment is plotted only when its kind
 * matches a stored version, and the range reflects selected as it was at the last onEntriesChanged
 * call.
 */
package chart3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.chart.BaseChart.ChartCallback;
import app.chart.DrawTemps;
import app.chart.ThemeResources;
import format.NumberFormat2;
import app.model.Balance;
import app.model.SettingsGroup;
import app.model.Track;
import app.quote.util.Indicators;

public final class DdzChart extends BaseChart<Track.Segment> {
	
	/**
	 * Written under SettingsGroup.version and read back with Track.Segment.kind; cleared and
	 * rebuilt on each non-null entries change.
	 */
	private SparseArray<Point> entries7 = new SparseArray<Point>();
	
	public DdzChart(Context context, ChartCallback callback) {
        super(context, callback, 0);
    }
	
	private void drawDdzLabel(Canvas canvas, Paint paint, List<Track.Segment> items, int index) {
		
		final Track.Segment item = findItem(items, index);
		final Point point = item == null ? null : entries7.get(item.kind);
	    super.drawTexts(canvas, paint, new String[]{
	    		"DDZ:" + (point == null ? "--" : NumberFormat2.format(point.value, stock.getPrecise()))
	    }, new int[]{ theme.getLabelColor(context) });
	}
	
	/**
	 * Each pair of consecutive plotted points becomes one closed shape from the baseline up to the
	 * line and back, filled by sign. zeroY is the y of value 0, because onClear starts minValue at
	 * 0 and Math.max leaves 0; e.g. maxValue 4 and scale 10 give zeroY 40, and a value of 3
	 * reaches y 10.
	 */
	private void drawAreaFill(Canvas canvas, Paint paint, float itemWidth, double scale) {
		
		final Path path = new Path();
		final PointF prevPoint = new PointF();
		final float zeroY = (float)((maxValue - Math.max(minValue, 0)) * scale);
		paint.setStrokeWidth(2f);
		// p lets the first plotted point only record prevPoint: p-- yields 1 once, then 0, -1 and
		// so on; skipped null items do not use it up.
		for(int i = 0, p = 1; i < selected.size(); i++) {
			final Track.Segment item = selected.get(i);
			if(item == null) {continue;}
			final Point point = entries7.get(item.kind);
			if(point == null) {continue;}
			final float value = (float)(point.value * scale);
			final float x = i * itemWidth;
			if(p-- != 1) {
				path.reset();
				// Starting one pixel left of the previous point makes neighbouring shapes overlap
				// by a pixel.
				path.moveTo(prevPoint.x - 1, zeroY);
				path.lineTo(prevPoint.x - 1, prevPoint.y);
				path.lineTo(x, zeroY - value);
				path.lineTo(x, zeroY);
				path.close();
				// Colour follows the right-hand point, so a shape that crosses zero takes that
				// point's sign.
				paint.setColor(point.value > 0 ? theme.getRiseColor(context): theme.getFallColor(context));
				canvas.drawPath(path, paint);
			}
			prevPoint.set(x, zeroY - value);
		}
	}
	
	private void drawAxisLabels(Canvas canvas, Paint paint, int height) {
		
	    paint.setTextSize(ThemeResources.getTextSize(context));
	    paint.setColor(theme.getAxisTextColor(context));
	    final Rect tmpRect = DrawTemps.tmpRect;
	    paint.getTextBounds("0", 0, 1, tmpRect);
	
	    final int offset = ThemeResources.getTextPadding(context);
	    final String maxLabel = NumberFormat2.format(maxValue, stock.getPrecise());
	    canvas.drawText(maxLabel, offset, offset + tmpRect.height(), paint);
	
	    final String minLabel = NumberFormat2.format(minValue, stock.getPrecise());
	    canvas.drawText(minLabel, offset, height - offset, paint);
	}

	@Override
	public void onClear() {
		
		// Starting both bounds at 0 keeps zero inside the range: values 2 and 5 give min 0 and max
		// 5.
		minValue = maxValue = 0;
		for(int i = 0; i < selected.size(); i++) {
			final Track.Segment item = selected.get(i);
			if(item == null) {continue;}
			final Point point = entries7.get(item.kind);
			if(point == null) {continue;}
			maxValue = Math.max(maxValue, point.value);
			minValue = Math.min(minValue, point.value);
		}
	}
	
	@Override
	public void drawDataLayer(Canvas canvas, Paint paint, int target, int height) {
		
		drawDdzLabel(canvas, paint, selected, target);
		drawAxisLabels(canvas, paint, height);
	}

	@Override
	public void drawBackgroundLayer(Canvas canvas, Paint paint, int target, int height) {
		
		final float itemWidth = getPosition(target);
		final double scaleY = toValue(height);
		
		drawGrid(canvas, paint, target, height);
		drawAreaFill(canvas, paint, itemWidth, scaleY);
	}

	@Override
	public void onEntriesChanged(List<SettingsGroup> list) {
		
		super.onEntriesChanged(list);
		if(list == null) {return;}
		entries7.clear();
		
		// Running lists across the whole loop: each group appends one total, and sumOf is given
		// the full length, so totalA and totalB take in every group processed so far, not just
		// this one.
		final ArrayList<Double> totalHugeMid = new ArrayList<Double>();
		final ArrayList<Double> totalSmaLittle = new ArrayList<Double>();
		for(SettingsGroup item : list) {
			
			// A group lacking either balance adds nothing to the running lists and gets no value.
			if(item.second == null || item.third == null) {continue;}
			
			final Balance second = item.second;
			final Balance third = item.third;
			double inA = second.bigIn + second.midIn + second.smallIn + second.retailIn;
			double outA = second.bigOut + second.midOut + second.smallOut + second.retailOut;
			double inB = third.bigIn + third.midIn + third.smallIn + third.retailIn;
			double outB = third.bigOut + third.midOut + third.smallOut + third.retailOut;
			
			totalHugeMid.add(inA + outA);
			totalSmaLittle.add(inB + outB);
			double totalA = Indicators.sumOf(totalHugeMid, totalHugeMid.size());
			double totalB = Indicators.sumOf(totalSmaLittle, totalSmaLittle.size());
			// A zero totalB gives e 0, which in turn forces j to 0 instead of dividing.
			double e = totalB != 0 ? totalA / totalB : 0;
			
			// f and g are second's big plus mid flows over third's total flow, left undivided when
			// that total is 0; e.g. bigIn 3, midIn 1, inB 8 give f 0.5, and bigOut 2, midOut 0,
			// outB 4 give g 0.5, so j is 0.
			double f = second.bigIn + second.midIn;
			if(inB != 0) {f /= inB;}
			double g = second.bigOut + second.midOut;
			if(outB != 0) {g /= outB;}
			double j = e != 0 ? (f - g) / e : 0;
			// A later group with the same version replaces the earlier value.
			entries7.put(item.version, new Point(j));
		}
		
		// Recomputes min/max now that entries7 has changed.
		onClear();
	}

	@Override
	public void onSeriesItemChanged(int series, List<Track> items) {
		super.onSeriesItemChanged(series, items);
		// Flattens every track's segments in order; null tracks and null or empty segment arrays
		// add nothing.
		selected.clear();
		if(items != null) {
			for(Track item : items) {
				if(item == null) {continue;}
				if(item.segments == null || item.segments.length <= 0) {continue;}
				selected.addAll(Arrays.asList(item.segments));
			}
		}
		trimItems(30);
	}
	
	@Override
	public void drawTooltip(Canvas canvas, Paint paint, int target, int height) {
		
		// The tooltip reads from items while the data layer reads from selected.
		drawDdzLabel(canvas, paint, items, target);
		drawAxisLabels(canvas, paint, height);
	}
	
	@Override
	public int getItemCount() {
		return 108;
	}
	
	@Override
	public String formatYLabel(float y, int height) {
		
		// Linear from maxValue at y 0 to minValue at y height: max 10, min -10, height 200 and y
		// 50 give 10 - 20 * 50 / 200 = 5.
		double value = maxValue - (maxValue - minValue) * y / height;
		return NumberFormat2.format(value, stock.getPrecise());
	}

	final class Point {
		
		double value;
		Point(double val) {value = val;}
	}
}
