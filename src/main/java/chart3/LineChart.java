/*
 * Draws one line per track of running averages of segment startTime divided by scale, with the
 * last segment of each track replaced by formatter.bidPrice. scale is set by the first applyOrder
 * call that can derive it, which then rebuilds the series; until then it stays 0.
 * onSeriesItemChanged fills selected and valueMap together so each value sits at its segment's
 * index, and the drawing and label methods read it back by that index.
 */
package chart3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.SparseArray;

import java.util.List;

import app.chart.BaseChart.ChartCallback;
import app.chart.DrawTemps;
import app.chart.ThemeResources;
import app.market.PayOrder;
import app.model.Track;
import app.quote.util.ChartFormat;
import format.MathUtil;
import format.NumberFormat2;
import res.ChartColors;
import res.ChartStrings;

public class LineChart extends BaseChart<Track.Segment> {
	
	/**
	 * Divisor for the running averages; 0 means it has not been derived yet.
	 */
	private double scale;
	private SparseArray<Double> valueMap = new SparseArray<Double>();
	/**
	 * Field initializers run after super(), so context has already been set by the base
	 * constructor here.
	 */
	private int colorLine = context.getResources().getColor(ChartColors.averageLine);

	public LineChart(Context context, ChartCallback callback) {
        super(context, callback, 0);
        scale = 0;
        // Series number passed back to onSeriesItemChanged from applyOrder.
        segmentCount = 1;
    }
	
	private void drawLabel(Canvas canvas, Paint paint, List<Track.Segment> items, int index) {
		
		final Track.Segment item = findItem(items, index);
		// Looked up by position in selected, matching the keys onSeriesItemChanged writes; indexOf
		// gives -1 for an item not in selected, which finds no value and shows "--".
		final Double point = item == null ? null : valueMap.get(selected.indexOf(item));
	    super.drawTexts(canvas, paint, new String[]{ context.getString(ChartStrings.averageLabel, 
	    		point == null ? "--" : NumberFormat2.format(point, stock.getPrecise())) 
	    }, new int[]{ colorLine });
	}
	
	private void drawLine(Canvas canvas, Paint paint, float itemWidth, double scaleY) {
		
		final PointF prevPoint = new PointF();
		paint.setStrokeWidth(3f);
		// p skips drawing for the first plotted point, which has no predecessor; later points draw
		// from prevPoint.
		for(int i = 0, p = 1; i < selected.size(); i++) {
			final Track.Segment item = selected.get(i);
			if(item == null) {continue;}
			final Double point = valueMap.get(i);
			if(point == null) {continue;}
			// y grows downward from maxValue: maxValue 12, value 10 and scaleY 5 give y 10.
			final float value = (float)((maxValue - point) * scaleY);
			final float x = i * itemWidth;
			if(p-- != 1) {
				paint.setColor(colorLine);
				canvas.drawLine(prevPoint.x, prevPoint.y, x, value, paint);
			}
			prevPoint.set(x, value);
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
	public boolean applyOrder(PayOrder order) {
		super.applyOrder(order);
		// scale is derived only while it is still 0; if estimated is negative or bidPrice is 0, it
		// stays 0 and a later order tries again. E.g. timestamp 600, estimated 4 and bidPrice 10
		// give 600 / (5 * 10) = 12.
		if(scale == 0) {
			final int estimated = ChartFormat.countElapsedMinutes(shortTable, order.precision);
			if(estimated >= 0 && order.bidPrice != 0d) {
				scale = order.timestamp / ((estimated + 1) * order.bidPrice);
			}
			// Rebuilds the values with the new scale; the call returns true only when it set a
			// non-zero scale.
			onSeriesItemChanged(segmentCount, seriesItems);
			return scale != 0;
		}
		return false;
	}
	
	@Override
	public void drawDataLayer(Canvas canvas, Paint paint, int target, int height) {
		
		drawLabel(canvas, paint, selected, target);
		drawAxisLabels(canvas, paint, height);
	}

	@Override
	public void drawBackgroundLayer(Canvas canvas, Paint paint, int target, int height) {
		
		final float itemWidth = getPosition(target);
		final double scaleY = toValue(height);
		
		drawGrid(canvas, paint, target, height);
		drawLine(canvas, paint, itemWidth, scaleY);
	}

	@Override
	public void onSeriesItemChanged(int series, List<Track> source) {
		super.onSeriesItemChanged(series, source);
		selected.clear();
		valueMap.clear();
		
		// Sentinels that any value replaces; if none does, they are reset to 0 below.
		maxValue = -Double.MAX_VALUE;
		minValue = Double.MAX_VALUE;
		if(source != null && !MathUtil.isInvalid(scale)) {
			for(Track item : source) {
				if(item.segments == null) {continue;}
				// The cumulative sum restarts for each track.
				double prices = 0;
				for(int i = 0; i < item.segments.length; i++) {
					final Track.Segment point = item.segments[i];
					final double value;
					selected.add(point);
					prices += point.startTime;
					// the last segment shows the current bid price
					if(i == item.segments.length - 1) {
						value = formatter.bidPrice;
					}
					else {
						// Average startTime so far, divided by scale: startTimes 10 and 20 with
						// scale 2 give 10 / 2 = 5, then 30 / (2 * 2) = 7.5.
						value = prices / ((i+1) * scale);
					}
					maxValue = Math.max(maxValue, value);
					minValue = Math.min(minValue, value);
					// The key is the index of the segment just added to selected.
					valueMap.put(selected.size() - 1, value);
				}
			}
		}
		if(maxValue == -Double.MAX_VALUE || minValue == Double.MAX_VALUE) {
			maxValue = minValue = 0;
		}
	}
	
	@Override
	public void drawTooltip(Canvas canvas, Paint paint, int target, int height) {
		
		drawLabel(canvas, paint, items, target);
		drawAxisLabels(canvas, paint, height);
	}

	@Override
	public int getItemCount() {
		return 120;
	}
	
	@Override
	public String formatYLabel(float y, int height) {
		
		double value = maxValue - (maxValue - minValue) * y / height;
		return NumberFormat2.format(value, stock.getPrecise());
	}
}
