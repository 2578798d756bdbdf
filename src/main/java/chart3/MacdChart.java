/*
 * Computes MACD values from each segment's start and draws them as histogram bars with DIF and DEA
 * lines, plus a legend and min/max axis text. onSeriesItemChanged walks every track's segments,
 * storing a Sample with a time key in selected and the matching MacdPoint in macdMap, and widens
 * the range to cover all three series. The EMA state is reseeded at the first segment of each
 * track, and that point is flagged so the lines are not joined across tracks. Drawing and the
 * legend look points up by the Sample's time key.
 */
package chart3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.chart.BaseChart.ChartCallback;
import app.chart.DrawTemps;
import app.chart.IndicatorSettings;
import app.chart.ThemeResources;
import app.model.Track;
import app.quote.util.ChartFormat;
import app.quote.util.Indicators;
import app.quote.util.PriceColors;
import res.ChartColors;
import format.MathUtil;
import format.NumberFormat2;

public class MacdChart extends BaseChart<MacdChart.Sample> {
	
	/**
	 * Keyed by the time key from ChartFormat.toTimeKey; segments sharing a key keep the last
	 * computed point.
	 */
	private Map<Long, MacdPoint> macdMap = new HashMap<Long, MacdPoint>();
	
	private final IndicatorSettings.MacdSettings params;
	private int colorMacd = context.getResources().getColor(ChartColors.macdBar);
	private int colorDif = context.getResources().getColor(ChartColors.macdDif);
	private int colorDea = context.getResources().getColor(ChartColors.macdDea);

	public MacdChart(Context context, ChartCallback callback, int macdIndex) {
        super(context, callback, 0);
        // getItemCount here returns this class's constant 102.
        params = IndicatorSettings.getMacdSettings(context, isScrollable(), macdIndex, getItemCount(), false);
    }
	
	private void drawLegend(Canvas canvas, Paint paint, List<Sample> items, int index) {
		
		final Sample item = findItem(items, index);
		final MacdPoint point = item == null ? null : macdMap.get(item.time);
	    // Colours line up with the four strings by position.
	    super.drawTexts(canvas, paint, new String[]{
	    		"MACD(" + params.fastPeriod + "," + params.slowPeriod + "," + params.signalPeriod + ")",
	    		"M:" + (point == null ? "--" : NumberFormat2.format(point.macd, stock.getPrecise())),
	    		"DIF:" + (point == null ? "--" : NumberFormat2.format(point.dif, stock.getPrecise())),
	    		"DEA:" + (point == null ? "--" : NumberFormat2.format(point.dea, stock.getPrecise())),
	    }, new int[]{ 0, colorMacd, colorDif, colorDea });
	}
	
	private void drawMacdSeries(Canvas canvas, Paint paint, float itemWidth, double scaleY) {
		
		final PointF difPrev = new PointF();
		final PointF deaPrev = new PointF();
		
		// Baseline for the bars is the y of 0 when minValue is at or below 0, and otherwise the
		// bottom of the range; e.g. maxValue 3, minValue -1 and scaleY 25 give zeroY 75.
		final float zeroY = (float)((maxValue - Math.max(minValue, 0)) * scaleY);
		for(int i = 0; i < selected.size(); i++) {
			
			final Sample item = selected.get(i);
			if(item == null) {continue;}
			final MacdPoint point = macdMap.get(item.time);
			if(point == null) {continue;}
			final float macd = (float)(point.macd * scaleY);
			final float dif = (float)(point.dif * scaleY);
			final float dea = (float)(point.dea * scaleY);
			final float x = i * itemWidth;
			
			paint.setStrokeWidth(2f);
			paint.setColor(PriceColors.getValueColor(context, point.macd));
			// Bars rise from the baseline for positive macd and drop below it for negative,
			// coloured by macd through PriceColors.
			canvas.drawLine(x, zeroY, x, zeroY - macd, paint);
			
			paint.setStrokeWidth(3f);
			// No DIF or DEA segment is drawn into the first point of a track; the previous points
			// are still updated so the next point draws from here.
			if(!point.first) {
				paint.setColor(colorDif);
				canvas.drawLine(difPrev.x, difPrev.y, x, zeroY - dif, paint);
				paint.setColor(colorDea);
				canvas.drawLine(deaPrev.x, deaPrev.y, x, zeroY - dea, paint);
			}
			difPrev.set(x, zeroY - dif);
			deaPrev.set(x, zeroY - dea);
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
		
		drawLegend(canvas, paint, selected, target);
		drawAxisLabels(canvas, paint, height);
	}

	@Override
	public void drawBackgroundLayer(Canvas canvas, Paint paint, int target, int height) {
		
		final float itemWidth = getPosition(target);
		final double scaleY = toValue(height);
		
		drawGrid(canvas, paint, target, height);
		drawMacdSeries(canvas, paint, itemWidth, scaleY);
	}

	@Override
	public void onSeriesItemChanged(int series, List<Track> source) {
		super.onSeriesItemChanged(series, source);
		selected.clear();
		macdMap.clear();
		
		maxValue = -Double.MAX_VALUE;
		minValue = Double.MAX_VALUE;
		if(source != null) {
			// Declared once but reseeded at each track's first segment, so tracks do not share EMA
			// history.
			double dif = 0;
			double lastDif = 0;
			double dea = 0;
			for(Track item : source) {
				if(item.segments == null) {continue;}
				boolean first = true;
				for(int i = 0; i < item.segments.length; i++) {
					final Track.Segment point = item.segments[i];
					
					final long time = ChartFormat.toTimeKey(item.count, point.kind);
					selected.add(new Sample(time, point));
					// Seeding both EMAs to the first start makes their difference 0, and DEA
					// starts from 0.
					if(first) {
						lastDif = dif = point.start;
						dea = 0d;
					}
					else {
						// dif is the fast EMA and lastDif the slow one; their difference is what
						// gets stored as DIF.
						dif = Indicators.ema(point.start, params.fastPeriod, dif);
						lastDif = Indicators.ema(point.start, params.slowPeriod, lastDif);
					}
					dea = Indicators.ema(dif - lastDif, params.signalPeriod, dea);
					// Bar height is twice DIF minus DEA: DIF 0.3 and DEA 0.1 give 0.4.
					final double macd = 2 * (dif - lastDif - dea);
					macdMap.put(time, new MacdPoint(first, macd, dif - lastDif, dea));
					// The range spans the bars and both lines.
					maxValue = MathUtil.maxOf(maxValue, macd, dif - lastDif, dea);
					minValue = MathUtil.minOf(minValue, macd, dif - lastDif, dea);
					first = false;
				}
			}
		}
		// With no segments the sentinels remain, so the range collapses to 0.
		if(maxValue == -Double.MAX_VALUE || minValue == Double.MAX_VALUE) {
			maxValue = minValue = 0;
		}
		else if(MathUtil.isInvalid(maxValue) && MathUtil.isInvalid(minValue)) {
			maxValue = 5e-05; minValue = -5e-05;
		}
	}
	
	@Override
	public void drawTooltip(Canvas canvas, Paint paint, int target, int height) {
		
		drawLegend(canvas, paint, items, target);
		drawAxisLabels(canvas, paint, height);
	}

	@Override
	public int getItemCount() {
		return 102;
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
	 * dif holds the fast-minus-slow difference, not the fast EMA itself; first marks a track's
	 * first segment.
	 */
	final class MacdPoint {
		
		double macd;
		double dif;
		double dea;
		boolean first;
		MacdPoint(boolean first, double macd, double dif, double dea) {
			this.first = first;
			this.macd = macd;
			this.dif = dif;
			this.dea = dea;
		}
	}
}
