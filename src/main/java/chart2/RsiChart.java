/*
 * Computes three RSI-style series from the maximum field of a Metrics list and draws them as
 * colored lines with a legend and range labels. onOverlayChanged runs one pass over the input,
 * keeping three sets of smoothed gain and change accumulators that carry from record to record,
 * and stores one RsiPoint per record in selected. onClear then finds the range of all three series
 * over the index window from getWidth2() to getHeight2(). The drawing and label methods use that
 * range to map values to heights, with maxValue at the top.
 */
package chart2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

import format.MathUtil;
import format.NumberFormat2;
import app.model.Metrics;
import app.chart.BaseChart.ChartCallback;
import app.chart.DrawTemps;
import app.chart.IndicatorSettings;
import app.chart.ThemeResources;
import app.quote.util.Indicators;

import java.util.List;

public class RsiChart extends IndicatorChart<RsiChart.RsiPoint> {

	private final IndicatorSettings.RsiSettings rsiParams;

	/**
	 * Holds one record's value for each of the three periods in rsiParams.
	 */
	final class RsiPoint {
		double rsi1;
		double rsi2;
		double rsi3;
		RsiPoint(double rsi1, double rsi2, double rsi3) {
			this.rsi1 = rsi1;
			this.rsi2 = rsi2;
			this.rsi3 = rsi3;
		}
	}

	public RsiChart(Context context, ChartCallback callback, int dpi) {
		super(context, callback, 0);
		// The settings are read with getItemCount(), so that count must be usable during
		// construction.
		rsiParams = IndicatorSettings.getRsiSettings(context, isScrollable(), dpi, getItemCount(), true);
	}

	@Override
	public int getItemCount() {
		return 104;
	}


	@Override
	public void onClear() {
		if (selected.isEmpty()) return;
		// The bounds start at opposite extremes so the first point in the window sets both; every
		// element is dereferenced, which holds because onOverlayChanged adds only new points.
		this.maxValue = -Double.MAX_VALUE;
		this.minValue = +Double.MAX_VALUE;
		for (int i = getWidth2(), len = getHeight2(); i < len; i++) {
			RsiPoint item = selected.get(i);
			this.maxValue = MathUtil.max(this.maxValue, item.rsi1, item.rsi2, item.rsi3);
			this.minValue = MathUtil.min(this.minValue, item.rsi1, item.rsi2, item.rsi3);
		}
	}

	@Override
	public void drawDataLayer(Canvas canvas, Paint paint, int i, int measuredHeight) {
		drawLegend(canvas, paint, i);
		drawAxisLabels(canvas, paint, measuredHeight);
	}

	@Override
	public void drawBackgroundLayer(Canvas canvas, Paint paint, int measuredWidth, int measuredHeight) {
		float scale = getPosition(measuredWidth);
		double factor = toValue(measuredHeight);

		drawGrid(canvas, paint, measuredWidth, measuredHeight);
		drawRsiLines(canvas, paint, scale, factor);
	}

	private void drawLegend(Canvas canvas, Paint paint, int i) {
		RsiPoint p = findItem(selected, i);
		drawTexts(canvas, paint,
				new String[]{
						"RSI(" + rsiParams.rsiPeriod1 + "," + rsiParams.rsiPeriod2 + "," + rsiParams.rsiPeriod3 + ")",
						"RSI1:" + (p == null ? "--" : NumberFormat2.format(p.rsi1, config.getPrecise())),
						"RSI2:" + (p == null ? "--" : NumberFormat2.format(p.rsi2, config.getPrecise())),
						"RSI3:" + (p == null ? "--" : NumberFormat2.format(p.rsi3, config.getPrecise()))
				},
				new int[]{
						0,
						theme.getColorH(context),
						theme.getColorI(context),
						theme.getColorJ(context)
				});
	}

	private void drawAxisLabels(Canvas canvas, Paint paint, int measuredHeight) {
		paint.setTextSize(ThemeResources.getDimenSizeD(context));
		paint.setColor(theme.getColorE2(context));
		final Rect rect = DrawTemps.tmpRect;
		// The height of "0" offsets the top label's baseline, so its digits start just inside the
		// margin instead of above the view.
		paint.getTextBounds("0", 0, 1, rect);
		final int margin4 = ThemeResources.getDimenSizeF(context);
		canvas.drawText(NumberFormat2.format(maxValue, config.getPrecise()), margin4, margin4 + rect.height(), paint);
		canvas.drawText(NumberFormat2.format(minValue, config.getPrecise()), margin4, measuredHeight - margin4, paint);
	}

	private void drawGrid(Canvas canvas, Paint paint, int measuredWidth, int measuredHeight) {
		final float dx = measuredWidth / 3f;
		paint.setColor(theme.getColorC2(context));
		paint.setStrokeWidth(1f);
		for (int i = 0; i < 4; i++) {
			float x = dx * i;
			if (i > 0 && i < 3) {
				canvas.drawLine(x, 0, x, measuredHeight, paint);
			}
		}
	}

	private void drawRsiLines(Canvas canvas, Paint paint, float scale, double value) {
		PointF rsi1 = new PointF();
		PointF rsi2 = new PointF();
		PointF rsi3 = new PointF();
		// The first x is the midpoint of the span from getScale() to scale, the horizontal center
		// where the bar charts place their first bar.
		float left = (scale + getScale()) / 2f;
		paint.setStrokeWidth(3f);
		int start = getWidth2();
		for (int i = start, len = getHeight2(); i < len; i++) {
			RsiPoint item = selected.get(i);
			// Height is the distance below maxValue times value, so the largest value sits at y 0
			// and smaller values lie lower.
			float rsi1_y = (float) ((maxValue - item.rsi1) * value);
			float rsi2_y = (float) ((maxValue - item.rsi2) * value);
			float rsi3_y = (float) ((maxValue - item.rsi3) * value);
			// The first point only records a position; each later point is joined to the one
			// before it.
			if (i > start) {
				paint.setColor(theme.getColorH(context));
				canvas.drawLine(rsi1.x, rsi1.y, left, rsi1_y, paint);
				paint.setColor(theme.getColorI(context));
				canvas.drawLine(rsi2.x, rsi2.y, left, rsi2_y, paint);
				paint.setColor(theme.getColorJ(context));
				canvas.drawLine(rsi3.x, rsi3.y, left, rsi3_y, paint);
			}
			rsi1.set(left, rsi1_y);
			rsi2.set(left, rsi2_y);
			rsi3.set(left, rsi3_y);
			left += scale;
		}
	}

	@Override
	public void onOverlayChanged(int type, List<Metrics> g) {
		super.onOverlayChanged(type, g);
		if (g == null) return;
		selected.clear();
		double lastPrice = 0;
		double rsi1Gains = 0;
		double rsi1Losses = 0;
		double rsi2Gains = 0;
		double rsi2Losses = 0;
		double rsi3Gains = 0;
		double rsi3Losses = 0;

		for (int i = 0; i < g.size(); i++) {
			Metrics metric = g.get(i);
			// The first record has no previous price, so it gets a fixed 100 for every series and
			// only seeds lastPrice.
			if (i == 0) {
				selected.add(new RsiPoint(100, 100, 100));
				lastPrice = metric.maximum;
				continue;
			}

			double change = metric.maximum - lastPrice;

			// smoothed gains against smoothed absolute changes for each period
			rsi1Gains = Indicators.ema(Math.max(change, 0), rsiParams.rsiPeriod1, 1, rsi1Gains);
			rsi1Losses = Indicators.ema(Math.abs(change), rsiParams.rsiPeriod1, 1, rsi1Losses);

			rsi2Gains = Indicators.ema(Math.max(change, 0), rsiParams.rsiPeriod2, 1, rsi2Gains);
			rsi2Losses = Indicators.ema(Math.abs(change), rsiParams.rsiPeriod2, 1, rsi2Losses);

			rsi3Gains = Indicators.ema(Math.max(change, 0), rsiParams.rsiPeriod3, 1, rsi3Gains);
			rsi3Losses = Indicators.ema(Math.abs(change), rsiParams.rsiPeriod3, 1, rsi3Losses);

			// A zero smoothed change, as with a flat price, gives a ratio of 1 and so a value of
			// 100.
			double rs1 = rsi1Losses == 0 ? 1 : rsi1Gains / rsi1Losses;
			double rs2 = rsi2Losses == 0 ? 1 : rsi2Gains / rsi2Losses;
			double rs3 = rsi3Losses == 0 ? 1 : rsi3Gains / rsi3Losses;

			// The ratio is scaled without further transform: smoothed gains of 3 against smoothed
			// changes of 4 give 0.75 and a value of 75.
			double rsi1 = 100 * rs1;
			double rsi2 = 100 * rs2;
			double rsi3 = 100 * rs3;

			selected.add(new RsiPoint(rsi1, rsi2, rsi3));
			// lastPrice and the six accumulators carry across iterations, so the records must
			// arrive in sequence and each value depends on all earlier ones.
			lastPrice = metric.maximum;
		}
		onClear();
	}

	@Override
	public String formatYLabel(float dy, int measuredHeight) {
		// maxValue at dy 0 down to minValue at the full height: max 80, min 20, height 300 and dy
		// 100 give 80 - 60 * 100 / 300 = 60.
		double value = maxValue - (maxValue - minValue) * dy / measuredHeight;
		return NumberFormat2.format(value, config.getPrecise());
	}
}
