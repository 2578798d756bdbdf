/*
 * Draws a bar chart of a net balance figure per finance record, each bar spanning from a running
 * average (base) to base plus value. onIndicatorReady builds the bars, dividing by the price
 * stored in onConfigChanged, then onClear finds the value range that the drawing layers read from
 * maxValue and minValue. Positive bars are hollow, negative filled, zero a flat line, and an
 * average line joins the bar bottoms.
 */
package chart2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import app.chart.BaseChart;
import app.chart.DrawTemps;
import app.chart.ThemeResources;
import app.market.PayOrder;
import app.model.Balance;
import app.model.data.FinanceRecord;
import app.quote.util.Indicators;
import app.resid2.StringIds;
import format.MathUtil;
import format.NumberFormat2;

public class BarChart2 extends IndicatorChart<BarChart2.Bar> {

	final class Bar {
		double value;
		double base;
		
		Bar(double value, double base) {
			this.value = value;
			this.base = base;
		}
	}
	
	private double scale2 = 0;
	
	public BarChart2(Context context, BaseChart.ChartCallback callback) {
		super(context, callback, 0);
	}
	
	@Override
	public int getItemCount() {
		return 109;
	}

	@Override
	public void onClear() {
		if (selected.isEmpty()) {
			return;
		}
		maxValue = -Double.MAX_VALUE;
		minValue = Double.MAX_VALUE;
		
		// Only indices from getWidth2() up to getHeight2() are scanned, and both ends of each bar
		// count, so value -3 with base 2 widens the range to cover -1 and 2.
		for (int i = getWidth2(), len = getHeight2(); i < len; i++) {
			Bar item = selected.get(i);
			if (item == null) {
				continue;
			}
			maxValue = MathUtil.max(maxValue, item.value+item.base, item.base);
			minValue = MathUtil.min(minValue, item.value+item.base, item.base);
		}
		
		// With no non-null bar seen the sentinels are still in place, so the range collapses to
		// zero instead of spanning the whole double range.
		if (maxValue == -Double.MAX_VALUE || minValue == Double.MAX_VALUE) {
			maxValue = minValue = 0d;
		}
	}

	@Override
	public String formatYLabel(float y, int height) {
		// Maps a pixel row linearly from maxValue at y = 0 to minValue at y = height; max 10, min
		// -10, height 200 and y = 50 give 5.
		return NumberFormat2.format(maxValue - ((maxValue - minValue) * y / height), quote.getPrecise());
	}

	@Override
	public void drawDataLayer(Canvas canvas, Paint paint, int width, int height) {
		drawSummary(canvas, paint, width);
		drawAxisLabels(canvas, paint, height);
	}

	@Override
	public void drawBackgroundLayer(Canvas canvas, Paint paint, int width, int height) {
		float dx = getPosition(width);
		double ro = toValue(height);
		
		drawGridLines(canvas, paint, width, height);
		drawBars(canvas, paint, dx, ro);
	}
	
	private void drawSummary(Canvas canvas, Paint paint, int width) {
		Bar bar = findItem(selected, width);

		String[] s = new String[] {
				context.getString(StringIds.valueLabel, bar == null ? "--" : NumberFormat2.format(bar.value, quote.getPrecise())), 
				context.getString(StringIds.averageLabel, bar == null ? "--" : NumberFormat2.format(bar.base, quote.getPrecise()))
		};
		
		int[] c = new int[] {
				theme.getValueColor(context),
				theme.getAverageColor(context)
		};
		
		drawTexts(canvas, paint, s, c);
	}
	
	private void drawGridLines(Canvas canvas, Paint paint, int width, int height) {
		float dx = width / 3f;
		
		paint.setColor(theme.getGridColor(context));
		paint.setStrokeWidth(1);
		
		// Only i = 1 and 2 draw, so two inner lines sit at the thirds, x = 100 and 200 for width
		// 300.
		for (int i = 0; i < 4; i++) {
			float x = i * dx;
			
			if (i > 0 && i < 3) {
				canvas.drawLine(x, 0, x, height, paint);
			}
		}
	}
	
	private void drawAxisLabels(Canvas canvas, Paint paint, int height) {
		paint.setTextSize(ThemeResources.getLabelTextSize(context));
		paint.setColor(theme.getAxisLabelColor(context));
		
		Rect bounds = DrawTemps.tmpRect;
		paint.getTextBounds("0", 0, 1, bounds);
		
		int pad = ThemeResources.getLabelPadding(context);
	
		canvas.drawText(NumberFormat2.format(maxValue, quote.getPrecise()), pad, pad + bounds.height(), paint);
		canvas.drawText(NumberFormat2.format(minValue, quote.getPrecise()), pad, height - pad, paint);
	}

	private void drawBars(Canvas canvas, Paint paint, float dx, double zr) {
		RectF bar = new RectF();
		PointF t0 = new PointF();
		
		float bp = getScale();
		// hw is the midpoint of the bar's span from left + bp to left + dx; with dx 10 and bp 2 it
		// is 6.
		float hw = (dx + bp) / 2f;
		
		int first = getWidth2();
		for (int i = first, len = getHeight2(); i < len; i++) {
			Bar item = selected.get(i);
			if (item == null) {
				continue;
			}
			float left = (i - first) * dx;
			// Both edges are measured down from maxValue and scaled by zr, so a negative value
			// puts top below bottom.
			float top = (float) ((maxValue - item.base - item.value) * zr);
			float bottom = (float) ((maxValue - item.base) * zr);
			
			paint.setStrokeWidth(2f);
			
			if (item.value > 0) {  // hollow bars for positive balance
				paint.setColor(theme.getPositiveColor(context));
				paint.setStyle(Paint.Style.STROKE);
				bar.set(left + bp, top, left + dx, bottom);
				canvas.drawRect(bar, paint);
				
				paint.setStyle(Paint.Style.FILL);
			} else if (item.value < 0) {  // filled bars for negative balance
				paint.setColor(theme.getNegativeColor(context));
				bar.set(left + bp, top, left + dx, bottom);
				canvas.drawRect(bar, paint);
			} else {  // flat line for the equal state
				paint.setColor(theme.getNeutralColor(context));
				canvas.drawLine(left + bp, top, left + dx, bottom, paint);
			}
			
			// average line
			paint.setStrokeWidth(3f);
			
			// t0 holds the previous drawn bar's bottom midpoint, so each segment joins
			// neighbouring bars along the base; null items leave t0 unchanged.
			if (i > first) {
				paint.setColor(theme.getAverageColor(context));
				canvas.drawLine(t0.x, t0.y, left + hw, bottom, paint);
			}
			
			t0.set(left + hw, bottom);
		}
	}
	
	@Override
	public boolean onConfigChanged(PayOrder order) {
		super.onConfigChanged(order);
		
		// A changed price becomes the new divisor and the entries are refilled; true tells the
		// caller the config changed.
		if (!MathUtil.isEqual(order.price, scale2)) {
			this.scale2 = order.price;
			fillEntries(entries, getDataCount());
			
			return true;
		}
		return false;
	}

	@Override
	public void onIndicatorReady(List<FinanceRecord> indicators) {
		super.onIndicatorReady(indicators);
		
		// Bars are only rebuilt once a nonzero scale is known, which also keeps the division below
		// from hitting zero.
		if (indicators != null && scale2 != 0) {
			selected.clear();
			
			// construct the values
			ArrayList<Double> calc = new ArrayList<Double>();
			
			for (int i = 0; i < indicators.size(); i++) {
				Balance bf = indicators.get(i).balance;
				
				if (bf != null) {
					// Net balance as a percentage of scale2: cash 50, stock 30, debt 10, loan 20
					// with scale2 200 gives 25.
					double v = 100d * (bf.cash + bf.stock - bf.debt - bf.loan) / scale2;
					
					calc.add(v);
					// base is the average over every value collected so far, this one included.
					double average = Indicators.average(calc, calc.size());
				
					selected.add(new Bar(v, average));
				}
			}
			trimItems(5);
			onClear();
		}
	}

}
