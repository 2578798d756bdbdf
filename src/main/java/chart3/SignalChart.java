/*
 * Places each segment's start within a range taken from its track's starts so far, as a value from
 * 0 to 100. Draws that value as a line over reference dots and lines on a fixed 0–100 scale.
 * onSeriesItemChanged adds every segment to selected with a time key, but only segments after the
 * first of each track get a Signal in pointMap, built by createSignal. A Signal value of -100
 * marks that no range was available; the label shows "--" for it and the main line is not drawn to
 * it.
 */
package chart3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.chart.BaseChart.ChartCallback;
import app.chart.DrawTemps;
import app.chart.ThemeResources;
import format.NumberFormat2;
import app.model.Track;
import res.ChartColors;
import res.ChartStrings;
import app.quote.util.ChartFormat;
import app.quote.util.Indicators;

public class SignalChart extends BaseChart<SignalChart.Sample> {
	
	/**
	 * Keyed by time key; the first segment of each track has no entry, so nothing is drawn for it.
	 */
	private Map<Long, Signal> pointMap = new HashMap<Long, Signal>();
	
	private int colorUpper = context.getResources().getColor(ChartColors.signalUpperLine);
	private int colorLower = context.getResources().getColor(ChartColors.signalLowerLine);
	private int colorHighDot = context.getResources().getColor(ChartColors.signalHighDot);
	private int colorLowDot = context.getResources().getColor(ChartColors.signalLowDot);
	private int colorMidDot = context.getResources().getColor(ChartColors.signalMidDot);
	private int colorMidLine = context.getResources().getColor(ChartColors.signalLine);
	private int colorExtremeLine = context.getResources().getColor(ChartColors.signalExtremeLine);

	public SignalChart(Context context, ChartCallback callback) {
        super(context, callback, 0);
    }
	
	/**
	 * shunts already includes this point's start. range[0] serves as the upper bound and range[1]
	 * as the lower: bounds 110 and 90 with start 105 give (105 - 90) * 100 / 20 = 75. Equal bounds
	 * leave the -100 sentinel.
	 */
	private Signal createSignal(Track.Segment point, List<Double> shunts, boolean first) {
		
		Signal model = new Signal(first);
		final double[] range = Indicators.getRange(shunts, 300);
		if(range[0] != range[1]) {
			model.value = (point.start - range[1]) * 100d / (range[0] - range[1]);
		}
		return model;
	}
	
	private void drawLabel(Canvas canvas, Paint paint, List<Sample> items, int index) {
		
		final Sample item = findItem(items, index);
		final Signal point = item == null ? null : pointMap.get(item.time);
	    // Any negative value, the sentinel included, shows "--"; colours are passed as null.
	    super.drawTexts(canvas, paint, new String[]{ context.getString(ChartStrings.signalLabel, 
	    		point == null || point.value < 0 ? "--" : NumberFormat2.format(point.value, stock.getPrecise())) 
	    }, null);
	}
	
	private void drawSeries(Canvas canvas, Paint paint, float itemWidth, double scaleY, int height) {
		
		final PointF upper = new PointF();
		final PointF lower = new PointF();
		final PointF current = new PointF();
		
		// Level names are used as they stand: value50 is the y of level 0 and value5slash5 the y
		// of level 50.
		final float value100 = (float)((maxValue - 100) * scaleY);
		final float value50 = (float)((maxValue - 0) * scaleY);
		final float value95 = (float)((maxValue - 95) * scaleY);
		final float value5 = (float)((maxValue - 5) * scaleY);
		final float value5slash5 = (float)((maxValue - 50) * scaleY);
		
		for(int i = 0; i < selected.size(); i++) {
			
			final Sample item = selected.get(i);
			if(item == null) {continue;}
			final Signal point = pointMap.get(item.time);
			if(point == null) {continue;}
			final float value = (float)((maxValue - point.value) * scaleY);
			final float x = i * itemWidth;
			
			paint.setStrokeWidth(2f);
			paint.setColor(colorHighDot);
			// Reference dots at 95, 5 and 50 for each point that has a Signal, whether or not it
			// is a sentinel.
			canvas.drawCircle(x, value95, 1f, paint);
			
			paint.setColor(colorLowDot);
			canvas.drawCircle(x, value5, 1f, paint);
			
			paint.setColor(colorMidDot);
			canvas.drawCircle(x, value5slash5, 1f, paint);
			
			paint.setStrokeWidth(2f);
			// Lines along levels 100 and 0 join consecutive points, except into a track's first
			// Signal.
			if(!point.first) {
				paint.setColor(colorUpper);
				canvas.drawLine(upper.x, upper.y, x, value100, paint);
				paint.setColor(colorLower);
				canvas.drawLine(lower.x, lower.y, x, value50, paint);
			}
			paint.setStrokeWidth(3f);
			if(point.value >= 0) {
				// current keeps the previous point's y even when that point was the sentinel,
				// whose y lies below the 0 level; the line is skipped when that starting y is past
				// the bottom edge.
				if(current.y <= height) {
					paint.setColor(colorMidLine);
					canvas.drawLine(current.x, current.y, x, value, paint);
				}
				paint.setStrokeWidth(2f);
				paint.setColor(colorExtremeLine);
				// Marks extremes with a bar from 95 up to 100, or from 5 down to 0.
				if(point.value > 95) {
					canvas.drawLine(x, value95, x, value100, paint);
				}
				else if(point.value < 5) {
					canvas.drawLine(x, value5, x, value50, paint);
				}
			}
			// Updated for every point with a Signal, sentinels included, so the next point draws
			// from here.
			upper.set(x, value100);
			lower.set(x, value50);
			current.set(x, value);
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
	public void drawDataLayer(Canvas canvas, Paint paint, int target, int height) {
		
		drawLabel(canvas, paint, selected, target);
		drawAxisLabels(canvas, paint, height);
	}

	@Override
	public void drawBackgroundLayer(Canvas canvas, Paint paint, int target, int height) {
		
		final float itemWidth = getPosition(target);
		final double scaleY = toValue(height);
		
		drawGrid(canvas, paint, target, height);
		drawSeries(canvas, paint, itemWidth, scaleY, height);
	}

	@Override
	public void onSeriesItemChanged(int series, List<Track> source) {
		super.onSeriesItemChanged(series, source);
		selected.clear();
		pointMap.clear();
		
		if(source != null) {
			for(Track item : source) {
				if(item.segments == null) {continue;}
				// Starts are collected per track, so ranges never mix tracks.
				final List<Double> shunts = new ArrayList<Double>();
				boolean first = true;
				for(int i = 0; i < item.segments.length; i++) {
					final Track.Segment point = item.segments[i];
					final long time = ChartFormat.toTimeKey(item.count, point.kind);
					selected.add(new Sample(time, point));
					// the first segment of each track only seeds the sample list
					if(i != 0) {
						shunts.add(point.start);
						pointMap.put(time, createSignal(point, shunts, first));
						first = false;
					}
				}
			}
		}
		
		// Fixed 0–100 scale regardless of data, so formatYLabel and the axis text always span 0 to
		// 100.
		maxValue = 100; minValue = 0;
	}
	
	@Override
	public void drawTooltip(Canvas canvas, Paint paint, int target, int height) {
		
		drawLabel(canvas, paint, items, target);
		drawAxisLabels(canvas, paint, height);
	}

	@Override
	public int getItemCount() {
		return 115;
	}
	
	@Override
	public String formatYLabel(float y, int height) {
		
		double value = maxValue - (maxValue - minValue) * y / height;
		return NumberFormat2.format(value, stock.getPrecise());
	}
	
	final class Sample {
		
		long time;
		Track.Segment point;
		Sample(long time, Track.Segment point) {
			this.time = time;
			this.point = point;
		}
	}
	
	/**
	 * value starts at -100, the marker for no usable range; createSignal overwrites it only when
	 * the range has width.
	 */
	final class Signal {
		
		double value;
		boolean first;
		Signal(boolean first) {
			this.value = -100;
			this.first = first;
		}
	}
}
