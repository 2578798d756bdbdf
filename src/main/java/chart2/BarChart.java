/*
 * Builds one bar per balance entry from its net flow (both inflows minus both outflows) and draws
 * the bars against a value range that always includes zero. onEntriesChanged fills selected with
 * Bar items that carry the net value, an average over the history so far and a count of
 * consecutive positive values, then calls onClear to recompute minValue and maxValue over the
 * visible slice from getWidth2() up to getHeight2(). drawBackgroundLayer draws grid lines and bars
 * scaled by the pixels-per-unit factor from toValue, and drawDataLayer draws the labels for one
 * item and the axis extremes.
 */
package chart2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import app.chart.BaseChart.ChartCallback;
import app.chart.DrawTemps;
import app.chart.ThemeResources;
import app.model.Balance;
import app.model.SettingsGroup;
import app.quote.util.Indicators;
import app.resid2.StringRes;
import format.NumberFormat2;

public final class BarChart extends BaseChart<BarChart.Bar>
{
	public BarChart(Context context, ChartCallback callback)
	{
		super(context, callback, 0);
	}
	
	private void drawLabels(Canvas canvas, Paint paint, int index)
	{
		// A null result from findItem shows "--" in all three labels.
		final Bar fv = findItem(selected, index);
		
		super.drawTexts(canvas, paint, new String[]
			{
				context.getString(StringRes.barValue, fv == null ? "--" : NumberFormat2.formatValue(fv.value)),
				context.getString(StringRes.barAverage, fv == null ? "--" : NumberFormat2.formatValue(fv.secondary)),
				context.getString(StringRes.barStreak, fv == null ? "--" : String.valueOf(fv.streak))
			},
			new int[]{theme.getFirstLabelColor(context), theme.getSecondLabelColor(context), theme.getThirdLabelColor(context)});
	}
	
	private void drawBars(Canvas canvas, Paint paint, float w, double cy)
	{
		BarChart.Bar fv;
		
		RectF
			rect = new RectF();
		// Because onClear keeps minValue at or below zero, py is the y of the zero line, maxValue
		// * cy from the top; since the rect spans py to py - h, positive bars grow up from it and
		// negative bars grow down.
		float
			px = 0,
			py = (float)((maxValue - Math.max(minValue, 0)) * cy),
			limit = w,
			h,
			hw = getScale();
		double
			value;
		
		paint.setStrokeWidth(2);
		
		final int
			first = getWidth2(),
			ei = getHeight2();
		
		// Each visible item takes one slot of width limit, and px advances for every item so the
		// slots stay aligned.
		for(int i = first; i < ei; i++)
		{
			fv = selected.get(i);
			value = fv.value;
			h = (float)(value * cy);
			
			if(value > 0)
			{
				paint.setColor(theme.getRiseColor(context));
				// Positive bars are outlined, and the style goes back to FILL afterwards so
				// negative bars drawn later are filled.
				paint.setStyle(Paint.Style.STROKE);
				
				rect.set(px + hw, py, px + w, py - h);
				canvas.drawRect(rect, paint);
				
				paint.setStyle(Paint.Style.FILL);
			}
			
			else if(value < 0)
			{
				paint.setColor(theme.getFallColor(context));
				rect.set(px + hw, py, px + w, py - h);
				canvas.drawRect(rect, paint);
			}
			
			else
			{
				// A zero value has no height, so a flat line on the zero level marks it.
				paint.setColor(theme.getFlatColor(context));
				canvas.drawLine(px + hw, py, px + w, py, paint);
			}
			
			px += limit;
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
			// The width splits into thirds; i = 0 and i = 3 fall on the edges and are skipped,
			// leaving lines at one and two thirds.
			x = i * w;
			
			if(i > 0 && i < 3)
				canvas.drawLine(x, 0, x, height, paint);
		}
	}
	
	private void drawAxisLabels(Canvas canvas, Paint paint, int height)
	{
		paint.setTextSize(ThemeResources.getAxisTextSize(context));
		paint.setColor(theme.getAxisTextColor(context));
		
		Rect r = DrawTemps.tmpRect;
		// Measuring "0" gives the text height, so the top label's baseline sits that far plus the
		// padding below the top edge and the text stays inside the view.
		paint.getTextBounds("0", 0, 1, r);
		
		int gap = ThemeResources.getAxisPadding(context);
		
		canvas.drawText(NumberFormat2.formatValue(maxValue), gap, r.height() + gap, paint);
		canvas.drawText(NumberFormat2.formatValue(minValue), gap, height - gap, paint);
	}
	
	@Override
	public void onClear()
	{
		// With no items the previous range is kept.
		if(selected.isEmpty() == true)
			return;
		
		// Starting both at zero forces the range to contain zero: visible values 5 and -3 give 5
		// and -3, while 2 and 4 give 0 to 4.
		minValue = 0;
		maxValue = 0;
		
		final int
			first = getWidth2(),
			ei = getHeight2();
		
		BarChart.Bar fv;
		
		for(int i = first; i < ei; i++)
		{
			fv = selected.get(i);
			
			maxValue = Math.max(maxValue, fv.value);
			minValue = Math.min(minValue, fv.value);
		}
	}
	
	@Override
	public void drawDataLayer(Canvas canvas, Paint paint, int width, int height)
	{
		drawLabels(canvas, paint, width);
		drawAxisLabels(canvas, paint, height);
	}	
	
	@Override
	public void drawBackgroundLayer(Canvas canvas, Paint paint, int width, int height)
	{
		float
			w = getPosition(width);
		
		double
			cy = toValue(height);		
		
		drawGridLines(canvas, paint, width, height);
		drawBars(canvas, paint, w, cy);
	}
	
	@Override
	public void onEntriesChanged(List<SettingsGroup> balances)
	{
		super.onEntriesChanged(balances);
		
		if(balances == null)
			return;
		
		selected.clear();
		
		ArrayList<Double>
			items = new ArrayList<>();
		int
			ups = 0;
		SettingsGroup
			ep;
		Balance
			b;
		double
			cd,
			sma;
		
		for(int i = 0; i < balances.size(); i++)
		{
			ep = balances.get(i);
			b = ep.second;
			
			if(b != null)
			{
				// Net flow of the entry, e.g. in 10 + 5 and out 3 + 4 gives 8.
				cd = b.firstIn + b.secondIn - b.firstOut - b.secondOut;
				items.add(cd);
				
				// The whole history so far is passed with 3 on every step.
				sma = Indicators.average(items, 3);
				
				// ups counts consecutive positive nets and resets on zero or negative: nets 4, 2,
				// -1, 5 give streaks 1, 2, 0, 1. Entries without a Balance are skipped and do not
				// reset it.
				if(cd > 0)
					ups++;
				else
					ups = 0;
				
				selected.add(new Bar(cd, sma, ups));
			}
		}
		
		onClear();
	}
	
	@Override
	public String formatYLabel(float ypos, int height)
	{
		// Maps ypos linearly from maxValue at the top to minValue at height: max 10, min -10,
		// height 200, ypos 50 gives 10 - 20 * 50 / 200 = 5.
		double cy = maxValue - (maxValue - minValue) * ypos / height;
		
		return NumberFormat2.formatValue(cy);
	}
	
	@Override
	public int getItemCount()
	{
		return 123;
	}
	
	/**
	 * Item for one entry: value is the net flow, secondary the average shown in the second label,
	 * streak the positive run count shown in the third.
	 */
	final class Bar
	{
		double
			value,
			secondary;

		int
			streak;
		
		Bar(double value, double secondary, int streak)
		{
			this.value = value;
			this.secondary = secondary;
			this.streak = streak;
		}
	}		
}
