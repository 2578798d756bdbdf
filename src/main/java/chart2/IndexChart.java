/*
 * Charts a numeric sum per id: selected holds Integer ids taken from overlay counts, and itemsById
 * resolves each id to the Profile whose version matches. The two are filled by separate calls,
 * onOverlayChanged for ids and hasSeriesAt for profiles, and both finish with onClear after
 * filling, so the range reflects whichever arrived later. onClear spans the visible tally sums
 * together with zero, drawBackgroundLayer draws grid lines and bars, and drawDataLayer draws
 * labels with icons comparing an item with its predecessor. Ids with no profile or no tally are
 * skipped in every pass.
 */
package chart2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.SparseArray;

import java.util.List;

import app.chart.BaseChart.ChartCallback;
import app.chart.DrawTemps;
import app.chart.ThemeResources;
import app.model.Metrics;
import app.model.Profile;
import app.resid2.StringRes;
import format.MathUtil;
import format.NumberFormat2;

public final class IndexChart extends BaseChart<Integer>
{
	/**
	 * Keyed by Profile.version; a later profile with the same version replaces an earlier one.
	 */
	private final SparseArray<Profile>
		itemsById;	
	
	public IndexChart(Context context, ChartCallback callback)
	{
		super(context, callback, 0);
		
		itemsById = new SparseArray<>();
	}
	
	private void drawLabels(Canvas canvas, Paint paint, int position)
	{
		// A negative index means no item at that position, which leaves both markers null and
		// every label as "--".
		int
			i = findIndex(selected, position);
		
		// The predecessor index is clamped to 0, so the first item is compared with itself.
		Integer
			item = i < 0 ? null : selected.get(i),
			prevItem = i < 0 ? null : selected.get(Math.max(0, i - 1));
		
		final Profile
			marker = item == null ? null : itemsById.get(item),
			prevMarker = prevItem == null ? null : itemsById.get(prevItem);
		
		int
			order;
		Bitmap
			streakIcon = null,
			sumIcon = null,
			peakIcon = null;
		
		// Icons are only chosen when both items have tallies; each of sum, sumSquares and peak
		// gets the rise icon when MathUtil.compare at the callback's precision is positive, the
		// fall icon when negative, and none otherwise.
		if(marker != null && marker.tally != null && prevMarker != null && prevMarker.tally != null)
		{
			order = MathUtil.compare(marker.tally.sum, prevMarker.tally.sum, callback.getPrecise());
			
			if(order > 0)
				streakIcon = theme.getRiseIcon(context);
			
			else if(order < 0)
				streakIcon = theme.getFallIcon(context);
			
			order = MathUtil.compare(marker.tally.sumSquares, prevMarker.tally.sumSquares, callback.getPrecise());
			
			if(order > 0)
				sumIcon = theme.getRiseIcon(context);
			
			else if(order < 0)
				sumIcon = theme.getFallIcon(context);
			
			order = MathUtil.compare(marker.tally.peak, prevMarker.tally.peak, callback.getPrecise());
			
			if(order > 0)
				peakIcon = theme.getRiseIcon(context);
			
			else if(order < 0)
				peakIcon = theme.getFallIcon(context);
		}
		
		super.drawTextsWithIcons(
			canvas,
			paint,
			new String[]
			{
				context.getString(StringRes.indexSum, (marker != null && marker.tally != null) ? NumberFormat2.formatValue(marker.tally.sum) : "--"),
				context.getString(StringRes.indexSumSquares, (marker != null && marker.tally != null) ? NumberFormat2.formatWithPrecision(marker.tally.sumSquares, callback.getPrecise()) : "--"),
				context.getString(StringRes.indexPeak, (marker == null || marker.tally == null) ? "--" : NumberFormat2.formatWithPrecision(marker.tally.peak, callback.getPrecise()))
			},
			new int[]{0, theme.getRiseColor(context), theme.getFallColor(context)},
			new Bitmap[]{streakIcon, sumIcon, peakIcon});
	}
	
	private void drawBars(Canvas canvas, Paint paint, float w, double cy)
	{
		Integer
			item;
		
		Profile
			marker;
		
		RectF
			rect = new RectF();
		// py is the zero line, since onClear keeps minValue at or below zero.
		float
			px,
			py = (float)((maxValue - Math.max(minValue, 0)) * cy),
			h,
			hw = getScale();
		double
			value;
		
		paint.setStrokeWidth(2);
		
		final int
			first = getWidth2(),
			ei = getHeight2();
		
		for(int i = first; i < ei; i++)
		{
			item = selected.get(i);
			marker = item == null ? null : itemsById.get(item);
			
			// A missing profile leaves an empty slot, because px comes from the index rather than
			// from a running offset.
			if(marker == null || marker.tally == null)
				continue;
			
			px = (i - first) * w;
			value = marker.tally.sum;
			h = (float)(value * cy);
			
			// A colored bar needs exactly one hit and a nonzero sum; any other tally is drawn as a
			// flat line on the zero level.
			if(marker.tally.hits == 1 && value != 0)
			{
				paint.setColor(value > 0 ? theme.getRiseColor(context) : theme.getFallColor(context));
				
				rect.set(px + hw, py, px + w, py - h);
				canvas.drawRect(rect, paint);
			}
			
			else
			{
				paint.setColor(theme.getFlatColor(context));
				
				canvas.drawLine(px + hw, py, px + w, py, paint);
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
	
	private void drawAxisLabels(Canvas canvas, Paint paint, int height)
	{
		paint.setTextSize(ThemeResources.getAxisTextSize(context));
		paint.setColor(theme.getAxisTextColor(context));
		
		Rect r = DrawTemps.tmpRect;
		paint.getTextBounds("0", 0, 1, r);
		
		int gap = ThemeResources.getAxisPadding(context);
		
		canvas.drawText(NumberFormat2.formatValue(maxValue), gap, r.height() + gap, paint);
		canvas.drawText(NumberFormat2.formatValue(minValue), gap, height - gap, paint);
	}
	
	@Override
	public void onClear()
	{
		// Without ids or without profiles the previous range is kept.
		if(selected.isEmpty() == true || itemsById.size() == 0)
			return;
		
		// Starting at the opposite extremes lets the first tallied item set the range, and the
		// extra max and min with 0 keep zero inside it: sums 3 and 7 give 0 to 7.
		maxValue = -Double.MAX_VALUE;
		minValue = Double.MAX_VALUE;
		
		Integer
			item;
		
		Profile
			marker;
		
		final int
			first = getWidth2(),
			ei = getHeight2();
		
		for(int i = first; i < ei; i++)
		{
			item = selected.get(i);
			marker = item == null ? null : itemsById.get(item);
			
			if(marker == null || marker.tally == null)
				continue;
			
			maxValue = Math.max(maxValue, Math.max(marker.tally.sum, 0));
			minValue = Math.min(minValue, Math.min(marker.tally.sum, 0));
		}
		
		// No visible item had a tally, so the range collapses to 0..0. Otherwise it spans the sums
		// and always includes zero.
		if(maxValue == -Double.MAX_VALUE || minValue == Double.MAX_VALUE)
		{
			maxValue = 0;
			minValue = 0;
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
	public boolean hasSeriesAt(int index, List<Profile> items)
	{
		boolean exists;
		
		// When the base call reports no series, the map and the range stay as they were.
		if((exists = super.hasSeriesAt(index, items)) == false)
			return false;
		
		// The map is rebuilt from scratch so profiles absent from items no longer resolve.
		itemsById.clear();
		
		for(Profile marker:items)
			itemsById.put(marker.version, marker);
		
		onClear();
		
		return true;
	}
	
	@Override
	public void onOverlayChanged(int symIndex, List<Metrics> counts)
	{
		super.onOverlayChanged(symIndex, counts);
		
		if(counts == null)
			return;
		
		selected.clear();
		
		for(Metrics stat:counts)
			selected.add(stat.count);
		
		// Trimming with 5 comes before onClear so the range is computed over the final list.
		trimItems(5);
		onClear();
	}
	
	@Override
	public String formatYLabel(float ypos, int height)
	{
		// Linear from maxValue at ypos 0 to minValue at height, as in the bar chart's value axis.
		double cy = maxValue - (maxValue - minValue) * ypos / height;
		
		return NumberFormat2.formatValue(cy);
	}
	
	@Override
	public int getItemCount()
	{
		return 127;
	}
}
