/*
 * Plots, for each selected segment, a vertical bar that runs from a running average to that
 * average plus a net flow percentage, and joins the averages with a line. onOrderChanged stores
 * the order turnover as the divisor and refills the entries. onEntriesChanged turns each entry's
 * balance into a ValuePoint in valuePoints and then calls onClear to recompute the value range.
 * onSeriesItemChanged rebuilds the selected segments from the tracks. Drawing reads selected,
 * valuePoints, maxValue and minValue, so a segment appears only once its track and a matching
 * entry have both arrived.
 */
package chart3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.chart.BaseChart.ChartCallback;
import app.chart.DrawTemps;
import app.chart.ThemeResources;
import app.market.PayOrder;
import app.model.Balance;
import app.model.SettingsGroup;
import app.model.Track;
import app.quote.util.Indicators;
import app.quote.util.PriceColors;
import app.resid2.StringIds;
import format.MathUtil;
import format.NumberFormat2;

/**
 * Points are stored under SettingsGroup.version but looked up by Track.Segment.kind, so a bar
 * appears only for a segment whose kind equals some entry's version.
 */
public class PriceLineChartView extends BaseChart<Track.Segment> {
	/**
	 * Turnover of the latest order and the divisor for every percentage. While it is 0,
	 * onEntriesChanged returns before touching valuePoints, so no division by zero happens.
	 */
	private double totalAmount = 0;
	/**
	 * Holds one ValuePoint per entry version and is rebuilt in full on each accepted entries
	 * update. A lookup by a kind with no entry returns null, and that segment is skipped.
	 */
	private SparseArray<ValuePoint> valuePoints = new SparseArray<>();

	public PriceLineChartView(Context context, ChartCallback callback) {
		super(context, callback, 0);
	}

	@Override
	public int getItemCount() {
		// Fixed count that does not depend on how many segments are selected or how many points
		// exist.
		return 109;
	}

	@Override
	public void onClear() {
		// The range covers both bar ends, average and value + average.
		maxValue = -Double.MAX_VALUE;
		minValue = Double.MAX_VALUE;
		for (int i = 0; i < selected.size(); i++) {
			Track.Segment item = selected.get(i);
			if (item == null) {
				continue;
			}

			ValuePoint valuePoint = valuePoints.get(item.kind);
			if (valuePoint == null) {
				continue;
			}

			// Example: average 2 and value -3 give bar ends 2 and -1, so this point can raise
			// maxValue to 2 and lower minValue to -1.
			maxValue = Math.max(maxValue, Math.max(valuePoint.average, valuePoint.value + valuePoint.average));
			minValue = Math.min(minValue, Math.min(valuePoint.average, valuePoint.value + valuePoint.average));
		}
		// Reached when nothing matched, because selected is empty or no segment has a point. The
		// range then collapses to 0..0 instead of keeping the sentinels.
		if (maxValue == -Double.MAX_VALUE || minValue == Double.MAX_VALUE) {
			maxValue = 0;
			minValue = 0;
		}
	}

	@Override
	public void onEntriesChanged(List<SettingsGroup> entries) {
		// The base class sees the entries first, and the early return below does not stop that.
		super.onEntriesChanged(entries);

		// With no entries, or no turnover yet, the previous points and range are left as they
		// were.
		if (entries == null || totalAmount == 0) {
			return;
		}

		valuePoints.clear();

		// Grows across the loop in list order. The average call below receives this list and its
		// current size, which covers the current value and every earlier entry that had a balance.
		ArrayList<Double> values = new ArrayList<>();
		for (int i = 0; i < entries.size(); i++) {
			SettingsGroup item = entries.get(i);
			Balance balance = item.second;
			if (balance == null) {
				continue;
			}

			// net amount as a percentage of the turnover
			double value = (balance.buyLarge + balance.buyMedium - balance.sellLarge - balance.sellMedium) * 100. / totalAmount;
			// Example: buys of 300 + 200 and sells of 100 + 150 with totalAmount 1000 give (500 -
			// 250) * 100 / 1000 = 25.
			values.add(value);
			double average = Indicators.average(values, values.size());
			// If an entry's version repeats, its point overwrites the earlier one, but its value
			// stays in values and still feeds later averages.
			valuePoints.put(item.version, new ValuePoint(value, average));
		}

		// The points have changed, so the range is recomputed here; drawing reads maxValue and
		// minValue directly.
		onClear();
	}

	@Override
	public boolean onOrderChanged(PayOrder order) {
		// The base result is ignored, and the return value reports only whether the turnover
		// changed. order must be non-null, because its turnover is read next.
		super.onOrderChanged(order);
		if (!MathUtil.isEqual(order.turnover, totalAmount)) {
			totalAmount = order.turnover;
			// Passes the current entries back through fillEntries so the percentages can be
			// rebuilt against the new divisor.
			fillEntries(entries, getDataType());
			return true;
		}
		return false;
	}

	@Override
	public void onSeriesItemChanged(int level, List<Track> entries) {
		super.onSeriesItemChanged(level, entries);

		// The list is rebuilt from scratch, so segments from earlier calls do not survive.
		selected.clear();
		if (entries != null) {
			for (Track item : entries) {
				// Null tracks, and tracks whose segment array is null or empty, add nothing.
				if (item == null || item.segments == null || item.segments.length <= 0) {
					continue;
				}
				// Segments keep their order within each track, and tracks keep the order of
				// entries.
				selected.addAll(Arrays.asList(item.segments));
			}
		}

		// Called only after the full list is built, with 30 as its argument.
		trimItems(30);
	}

	@Override
	public void drawBackgroundLayer(Canvas canvas, Paint paint, int width, int height) {
		// drawSeries uses these as pixels per slot and pixels per value unit: x = index * xStep
		// and y = (maxValue - v) * yStep. So y is 0 at maxValue and grows downward.
		float xStep = getPosition(width);
		double yStep = toValue(height);
		drawGrid(canvas, paint, width, height);
		drawSeries(canvas, paint, xStep, yStep);
	}

	@Override
	public void drawDataLayer(Canvas canvas, Paint paint, int width, int height) {
		// The legend here searches selected, while the tooltip layer below searches items.
		drawLegend(canvas, paint, selected, width);
		drawAxisLabels(canvas, paint, height);
	}

	@Override
	public String formatYLabel(float y, int height) {
		// Maps a pixel row linearly to a value. Example: maxValue 10, minValue -5, height 300 and
		// y 100 give 10 - 15 * 100 / 300 = 5.
		return NumberFormat2.format(maxValue - (maxValue - minValue) * y / height, settings.getPrecise());
	}

	@Override
	public void drawTooltip(Canvas canvas, Paint paint, int width, int height) {
		drawLegend(canvas, paint, items, width);
		drawAxisLabels(canvas, paint, height);
	}

	private void drawSeries(Canvas canvas, Paint paint, float xStep, double yStep) {
		PointF lastPoint = new PointF();
		boolean drawFirst = true;
		// The x slot is the index in selected, so skipped segments leave empty slots instead of
		// closing the gap.
		for (int i = 0; i < selected.size(); i++) {
			Track.Segment item = selected.get(i);
			if (item == null) {
				continue;
			}

			ValuePoint valuePoint = valuePoints.get(item.kind);
			if (valuePoint == null) {
				continue;
			}

			// Example: maxValue 10, yStep 20, average 2 and value 3 give startY (10 - 2 - 3) * 20
			// = 100 and endY (10 - 2) * 20 = 160, so the bar spans 100 to 160.
			float startY = (float) ((maxValue - valuePoint.average - valuePoint.value) * yStep);
			float endY = (float) ((maxValue - valuePoint.average) * yStep);
			float itemX = i * xStep;

			paint.setStrokeWidth(2f);
			// The bar color comes from the value alone, not from the theme.
			paint.setColor(PriceColors.getValueColor(context, valuePoint.value));
			canvas.drawLine(itemX, startY, itemX, endY, paint);

			paint.setStrokeWidth(3f);
			// The first drawn point only records its position. Each later point connects from the
			// previous drawn point's average, bridging any skipped slots.
			if (drawFirst) {
				drawFirst = false;
			} else {
				// Uses the same color as the average label in drawLegend.
				paint.setColor(theme.getSecondLineColor(context));
				canvas.drawLine(lastPoint.x, lastPoint.y, itemX, endY, paint);
			}
			lastPoint.set(itemX, endY);
		}
	}

	private void drawLegend(Canvas canvas, Paint paint, List<Track.Segment> items, int width) {
		// If no item is found, or its kind has no point, both labels show "--".
		Track.Segment item = findItem(items, width);

		ValuePoint valuePoint = item == null ? null : valuePoints.get(item.kind);

		String[] labels = {
				context.getString(StringIds.legendValue, valuePoint == null ? "--" : NumberFormat2.format(valuePoint.value, settings.getPrecise())),
				context.getString(StringIds.legendAverage, valuePoint == null ? "--" : NumberFormat2.format(valuePoint.average, settings.getPrecise()))
		};
		// Colors pair with labels by index: the value gets the first line color and the average
		// the second.
		int[] textColors = {
				theme.getFirstLineColor(context),
				theme.getSecondLineColor(context)
		};
		drawTexts(canvas, paint, labels, textColors);
	}

	private void drawAxisLabels(Canvas canvas, Paint paint, int height) {
		paint.setTextSize(ThemeResources.getAxisTextSize(context));
		paint.setColor(theme.getAxisTextColor(context));

		Rect tmpRect = DrawTemps.tmpRect;
		// The height of a "0" places the top label's baseline so the max label sits one margin
		// below the top edge.
		paint.getTextBounds("0", 0, 1, tmpRect);
		int textMargin = ThemeResources.getAxisTextMargin(context);
		canvas.drawText(NumberFormat2.format(maxValue, settings.getPrecise()), textMargin, tmpRect.height() + textMargin, paint);
		canvas.drawText(NumberFormat2.format(minValue, settings.getPrecise()), textMargin, height - textMargin, paint);
	}

	/**
	 * A segment's bar spans average to average + value. value is the net percentage, and average
	 * is computed alongside it in onEntriesChanged.
	 */
	final class ValuePoint {
		double value;
		double average;

		ValuePoint(double value, double average) {
			this.value = value;
			this.average = average;
		}
	}
}
