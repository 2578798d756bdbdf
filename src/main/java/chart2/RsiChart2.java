/*
 * Turns overlay metrics into an oscillator between 0 and 100 and draws it as a line over fixed
 * reference levels. onOverlayChanged computes, for each metric after the first, a smoothed
 * position of its maximum within a high and low band, plus a separate ratio of upward to total
 * change whose drop through 82 flags a point for a marker. The value range is fixed at 0 to 100 in
 * the constructor and not recomputed here, so drawBackgroundLayer only needs toValue and
 * getPosition to place grid lines, the six level lines, the series line and the markers.
 * drawDataLayer adds the value label and the 80 and 40 axis labels.
 */
package chart2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import app.chart.BaseChart.ChartCallback;
import app.chart.DrawTemps;
import app.chart.ThemeResources;
import app.model.Metrics;
import app.quote.util.Indicators;
import app.resid2.ColorRes;
import app.resid2.DrawableRes;
import app.resid2.StringRes;
import format.NumberFormat2;

public class RsiChart2 extends BaseChart<RsiChart2.Point>
{
	/**level colors**/
	private int
		level20Color,
		level50Color,
		level80Color,
		level100Color,
		level40Color,
		level0Color,
		labelColor;
	
	private Drawable
		marker;	
	
	private PathDashPathEffect
		dashEffect;
	
	/**
	 * Drawn in this order by drawLevelLines; each value needs a matching color branch there, and
	 * any other value gets level0Color.
	 */
	private static final int[]
		levels = {100, 80, 50, 40, 20, 0};

	public RsiChart2(Context context, ChartCallback callback)
	{
		super(context, callback, 0);
		
		level100Color = ContextCompat.getColor(context, ColorRes.rsiLevel100);
		level80Color = ContextCompat.getColor(context, ColorRes.rsiLevel80);
		level50Color = ContextCompat.getColor(context, ColorRes.rsiLevel50);
		level20Color = ContextCompat.getColor(context, ColorRes.rsiLevel20);
		level0Color = ContextCompat.getColor(context, ColorRes.rsiLevel0);
		level40Color = ContextCompat.getColor(context, ColorRes.rsiLevel40);
		labelColor = ContextCompat.getColor(context, ColorRes.rsiLine);
		
		// A unit circle stamped every 5 pixels with no phase gives a dotted stroke, which only
		// level 40 uses.
		Path path = new Path();
		path.addCircle(0, 0, 1, Path.Direction.CW);
		dashEffect = new PathDashPathEffect(path, 5f, 0f, PathDashPathEffect.Style.ROTATE);
		
		marker = ContextCompat.getDrawable(context, DrawableRes.rsiMarker);
		
		// With this fixed range a value v sits (100 - v) * cy pixels below the top.
		minValue = 0;
		maxValue = 100;
	}
	
	private void drawLabel(Canvas canvas, Paint paint, int position)
	{
		Point fv = findItem(selected, position);
		
		// The leading placeholder has value -1, so a negative value shows "--".
		super.drawTexts(canvas, paint, new String[]
			{
				context.getString(StringRes.rsiValue, (fv == null || fv.value < 0) ? "--" : NumberFormat2.formatWithPrecision(fv.value, callback.getPrecise()))
			},
			new int[]{labelColor});
	}
	
	private void drawPoints(Canvas canvas, Paint paint, float w, double cy)
	{
		PointF
			previous = new PointF();
		boolean
			rising = false;
		
		// hw puts each point halfway between the slot's getScale() offset and its width w, the
		// span a bar would cover.
		float
			px,
			py,
			hw = (w + getScale()) / 2;
		
		paint.setColor(labelColor);
		paint.setStrokeWidth(3);
		
		final int
			first = getWidth2(),
			ei = getHeight2();
		
		for(int i = first; i < ei; i++)
		{
			Point fv = selected.get(i);
			
			if(fv == null)
				continue;
			
			px = (i - first) * w + hw;
			
			// Index 0 holds the placeholder and is never plotted; from the second visible item on,
			// a segment joins each point to the previous one, and the point at index 1 only starts
			// the line.
			if(i > 0)
			{
				py = (float)((maxValue - fv.value) * cy);
				
				if(i > first && i > 1)
					canvas.drawLine(previous.x, previous.y, px, py, paint);
				
				previous.set(px, py);
			}
			
			if(fv.rising)
				rising = true;
		}
		
		// Markers go in a second pass so they are drawn over the whole line.
		if(rising)
		{
			int
				y;
			
			for(int i = first; i < ei; i++)
			{
				Point fv = selected.get(i);
				
				if(fv == null)
					continue;
				
				px = (i - first) * w + hw;
				
				if(fv.rising)
				{
					// Centers the marker vertically on the point, clamped at 0 so a value near 100
					// keeps the marker inside the top edge.
					y = Math.max((int)((maxValue - fv.value) * cy) - marker.getIntrinsicHeight() / 2, 0);
					
					marker.setBounds((int)px - marker.getIntrinsicWidth() / 2, y, (int)px + marker.getIntrinsicWidth() / 2, y + marker.getIntrinsicHeight());
					marker.draw(canvas);
				}
			}
		}
	}
	
	private void drawGridLines(Canvas canvas, Paint paint, int width, int height)
	{
		final float
			w = width / 3f;
		
		paint.setColor(theme.getGridColor(context));
		paint.setStrokeWidth(1);
		
		float
			x;
		
		for(int i = 0; i < 4; i++)
		{
			x = i * w;
			
			if(i > 0 && i < 3)
				canvas.drawLine(x, 0, x, height, paint);
		}
	}
	
	private void drawLevelLines(Canvas canvas, Paint paint, float w, double cy)
	{
		int first = getWidth2(), ei = getHeight2();
		
		// With no visible items there is no right end for the lines.
		if(first >= ei)
			return;
		
		// Lines stop at the center offset past the last visible slot.
		float
			x = (ei - first) * w + (w + getScale()) / 2,
			py;
		
		paint.setStrokeWidth(2);
		paint.setStyle(Paint.Style.STROKE);
		
		for(int level:levels)
		{
			py = (float)((maxValue - level) * cy);
			
			if(level == 100)
				paint.setColor(level100Color);
			
			else if(level == 80)
				paint.setColor(level80Color);
			
			else if(level == 50)
				paint.setColor(level50Color);
			
			else if(level == 40)
			{
				paint.setPathEffect(dashEffect);
				paint.setColor(level40Color);
			}
			
			else if(level == 20)
				paint.setColor(level20Color);
			
			else
				paint.setColor(level0Color);
			
			canvas.drawLine(0, py, x, py, paint);
			
			// Cleared after every line so only level 40 is dotted.
			paint.setPathEffect(null);
		}
		
		paint.setStyle(Paint.Style.FILL);
	}
	
	private void drawAxisLabels(Canvas canvas, Paint paint, double cy)
	{
		paint.setTextSize(ThemeResources.getAxisTextSize(context));
		paint.setColor(theme.getAxisTextColor(context));
		
		Rect r = DrawTemps.tmpRect;
		paint.getTextBounds("0", 0, 1, r);
		
		int gap = ThemeResources.getAxisPadding(context);
		// Baselines sit the text height plus 2 pixels below the 80 and 40 lines, so each label
		// hangs under its line.
		float
			py = (float)(r.height() + 2) + (float)((maxValue - 80.0) * cy);
		
		canvas.drawText(NumberFormat2.formatWithPrecision(80, callback.getPrecise()), gap, py, paint);
		
		py = (float)(r.height() + 2) + (float)((maxValue - 40.0) * cy);
		
		canvas.drawText(NumberFormat2.formatWithPrecision(40, callback.getPrecise()), gap, py, paint);
	}
	
	@Override
	public void drawDataLayer(Canvas canvas, Paint paint, int width, int height)
	{
		double
			cy = toValue(height);
		
		drawLabel(canvas, paint, width);
		drawAxisLabels(canvas, paint, cy);
	}	
	
	@Override
	public void drawBackgroundLayer(Canvas canvas, Paint paint, int width, int height)
	{
		float
			w = getPosition(width);
		
		double
			cy = toValue(height);		
		
		drawGridLines(canvas, paint, width, height);
		drawLevelLines(canvas, paint, w, cy);
		drawPoints(canvas, paint, w, cy);
	}
	
	@Override
	public void onOverlayChanged(int symIndex, List<Metrics> floats)
	{
		super.onOverlayChanged(symIndex, floats);
		
		if(floats == null)
			return;
		
		selected.clear();
		
		boolean
			rising = false;
		double
			min = 0,
			max = 0,
			rsi,
			rs = 0,
			sma = 0,
			pc = 0,
			cc,
			ma = 0,
			mi = 0,
			uo;
		
		ArrayList<Double>
			ls = new ArrayList<>(),
			closes = new ArrayList<>();
		
		Metrics
			fv;
		
		for(int i = 0; i < floats.size(); i++)
		{
			// The first metric only yields a placeholder of -1, which the label and the line both
			// skip.
			if(i == 0)
				selected.add(new Point(-1, false));
			
			else
			{
				rising = false;
				
				fv = floats.get(i);
				
				// The high comes from the stdDev history and the low from the minimum history,
				// each through Indicators.highLow with 34.
				closes.add(fv.stdDev);
				ls.add(fv.minimum);
				
				max = Indicators.highLow(closes, 34)[0];
				min = Indicators.highLow(ls, 34)[1];
				
				// rsi places maximum within the band, 0 at its top and -100 at its bottom: high
				// 10, low 0, maximum 7 gives -100 * 3 / 10 = -30, later stored as 70. A flat band
				// gives 0.
				if(max - min == 0)
					rsi = 0;
				else
					rsi = -100 * (max - fv.maximum) / (max - min);
				
				// On the first real metric pc is seeded from mean and rsi stays raw; later values
				// are smoothed with 4 against the previous result held in sma.
				if(i == 1)
					pc = fv.mean;
				else
					rsi = Indicators.smooth(rsi, 4, sma);
				
				sma = rsi;
				
				// cc is the change of maximum from the previous one; ma smooths its positive part
				// and mi its absolute size, both with 6 and 1.
				cc = (fv.maximum - pc);
				ma =  Indicators.weightedSmooth(Math.max(cc, 0), 6, 1, ma);
				mi = Indicators.weightedSmooth(Math.abs(cc), 6, 1, mi);
				
				// uo is 100 times the share of upward change, or 100 when mi is zero.
				uo = ((mi == 0) ? 1 : ma / mi) * 100;
				
				// marked where the ratio falls from above 82 to below it
				if(rs > 82 && uo < 82)
					rising = true;
				
				pc = fv.maximum;
				rs = uo;
				
				// Adding 100 moves the -100 to 0 scale up to 0 to 100.
				selected.add(new Point(100 + sma, rising));
			}
		}
		
		// The range is fixed, so no range update follows the trim.
		trimItems(5);
	}
	
	@Override
	public String formatYLabel(float ypos, int height)
	{
		// Linear from 100 at the top to 0 at height, e.g. ypos 50 of 200 gives 75, formatted at
		// the callback's precision.
		double cy = maxValue - (maxValue - minValue) * ypos / height;
		
		return NumberFormat2.formatWithPrecision(cy, callback.getPrecise());
	}
	
	@Override
	public int getItemCount()
	{
		return 118;
	}
	
	/**
	 * One plotted value and whether a marker is drawn at it.
	 */
	final class Point
	{
		double
			value;
		
		boolean
			rising;
		
		Point(double value, boolean rising)
		{
			this.value = value;
			this.rising = rising;
		}
	}
}
