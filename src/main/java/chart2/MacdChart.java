/*
 * Draws a signed bar indicator with markers, reading its values from Profile records. hasSeriesAt
 * indexes each Profile's scaled value by its version in pointsByIndex. onOverlayChanged fills the
 * inherited selected list with Metrics counts, which act as keys into that map. onClear scans the
 * index window from getWidth2() to getHeight2() for the value range. drawBars uses that range to
 * place a zero baseline, with bars above or below it and bitmaps on flagged points, while
 * drawMarker shows the value at index i with a sign icon. Both update paths end in onClear, so the
 * range follows whichever input changed last.
 */
package chart2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.SparseArray;

import format.MathUtil;
import format.NumberFormat2;
import app.model.Metrics;
import app.model.Profile;
import app.resid2.ColorRes;
import app.resid2.DrawableRes;
import app.resid2.StringRes;
import app.chart.BaseChart.ChartCallback;
import app.quote.util.PriceColors;

import java.util.List;

public class MacdChart extends IndicatorChart<Integer> {

	/**
	 * One bar's value plus the flag that picks the marker color and decides whether a marker
	 * bitmap is drawn over the bar.
	 */
	final class MacdPoint {
		double value;
		boolean positive;

		public MacdPoint(double value, boolean positive) {
			this.value = value;
			this.positive = positive;
		}
	}

	/**
	 * Maps a Profile version to its point; drawing looks points up with the Integer keys held in
	 * selected, and keys with no entry are skipped.
	 */
	private final SparseArray<MacdPoint> pointsByIndex = new SparseArray<>();
	private int upColor = PriceColors.getRiseColor(context);
	private int downColor = PriceColors.getFallColor(context);
	private int markerColor;
	private Bitmap markerBitmap;

	public MacdChart(Context context, ChartCallback callback) {
		super(context, callback, 0);
		markerColor = context.getResources().getColor(ColorRes.marker);
		markerBitmap = BitmapFactory.decodeResource(this.context.getResources(), DrawableRes.marker);
	}

	@Override
	public boolean hasSeriesAt(int dpi, List<Profile> points) {
		// When the superclass rejects the series the existing map is left as it is; otherwise it
		// is rebuilt from scratch, skipping null profiles and profiles with no scaled value.
		if (!super.hasSeriesAt(dpi, points)) return false;
		pointsByIndex.clear();
		for (Profile o : points) {
			if (o == null) continue;
			Profile.ScaledValue scaledValue = o.scaledValue;
			if (scaledValue == null) continue;
			pointsByIndex.put(o.version, new MacdPoint(scaledValue.value, scaledValue.valid));
		}
		onClear();
		return true;
	}

	@Override
	public int getItemCount() {
		return 130;
	}

	@Override
	public void onClear() {
		// Both bounds start at zero, so the range always includes zero: values 3, -2 and 5 give
		// max 5 and min -2, and all-positive values keep min at 0.
		if (selected.isEmpty()) return;
		minValue = 0;
		maxValue = 0;
		for (int i = getWidth2(), len = getHeight2(); i < len; i++) {
			Integer key = selected.get(i);
			MacdPoint point = key == null ? null : pointsByIndex.get(key);
			if (point != null) {
				maxValue = MathUtil.max(maxValue, point.value);
				minValue = MathUtil.min(minValue, point.value);
			}
		}
	}

	@Override
	public void drawDataLayer(Canvas canvas, Paint paint, int i, int measuredHeight) {
		drawMarker(canvas, paint, i);
	}

	@Override
	public void drawBackgroundLayer(Canvas canvas, Paint paint, int measuredWidth, int measuredHeight) {
		float scale = getPosition(measuredWidth);
		drawGrid(canvas, paint, measuredWidth, measuredHeight);
		drawBars(canvas, paint, scale, measuredHeight);
	}

	private void drawMarker(Canvas canvas, Paint paint, int i) {
		Bitmap icon = null;
		Integer key = findItem(selected, i);
		MacdPoint item = key == null ? null : pointsByIndex.get(key);
		if (item != null) {
			double value = item.value;
			// The icon depends only on the sign of the value; with no point the icon stays null
			// and the text shows "--".
			icon = value < 0 ? theme.getBitmapT(context) : theme.getBitmapS(context);
		}
		drawTextsWithIcons(canvas, paint,
				new String[]{
						context.getString(StringRes.indicatorValue, item == null ? "--" : NumberFormat2.format(item.value, config.getPrecise()))
				},
				new int[]{
						theme.getColorE2(context)
				},
				new Bitmap[]{
						icon
				});
	}

	private void drawGrid(Canvas canvas, Paint paint, int measuredWidth, int measuredHeight) {
		final float dx = measuredWidth / 3f;
		paint.setColor(theme.getColorC2(context));
		paint.setStrokeWidth(1f);
		// Of the four one-third positions only the inner two are drawn, giving lines at one third
		// and two thirds of the width and none on the edges.
		for (int i = 0; i < 4; i++) {
			float x = dx * i;
			if (i > 0 && i < 3) {
				canvas.drawLine(x, 0, x, measuredHeight, paint);
			}
		}
	}

	private void drawBars(Canvas canvas, Paint paint, float scale, int measuredHeight) {
		double factor = toValue(measuredHeight);
		RectF rect = new RectF();
		// Once onClear has run, minValue is never above zero, so this reduces to maxValue times
		// factor, the zero line measured down from the top.
		float baseline = (float) ((maxValue - Math.max(minValue, 0)) * factor);
		float margin2 = getScale();
		paint.setStrokeWidth(2f);
		int start = getWidth2();
		int end = getHeight2();
		float left = 0;
		for (int i = start; i < end; i++) {
			Integer key = selected.get(i);
			MacdPoint item = key == null ? null : pointsByIndex.get(key);
			if (item == null) {
				// Slots without a point still advance by scale, so every bar stays in the column
				// of its index.
				left += scale;
				continue;
			}
			paint.setStyle(Paint.Style.FILL);
			double value = item.value;
			if (value >= 0) {
				float top = (float) (value * factor);
				// The top of a bar is its value times factor measured from the baseline, upward
				// for positive values and downward for negative ones; NaN matches neither branch
				// and draws nothing.
				paint.setColor(item.positive ? markerColor : upColor);
				rect.set(left + margin2, baseline, left + scale, baseline - top);
				canvas.drawRect(rect, paint);
			} else if (value < 0) {
				paint.setColor(downColor);
				float top = (float) (value * factor);
				rect.set(left + margin2, baseline, left + scale, baseline - top);
				canvas.drawRect(rect, paint);
			}
			left += scale;
		}

		left = 0;
		for (int i = start; i < end; i++) {
			Integer key = selected.get(i);
			MacdPoint item = key == null ? null : pointsByIndex.get(key);
			if (item == null) {
				left += scale;
				continue;
			}
			float top = baseline;
			// Markers sit at the baseline but are pulled up to stay inside the view: a 20-pixel
			// bitmap at baseline 190 in a 200-pixel view is drawn at 180.
			if (markerBitmap.getHeight() + top > measuredHeight) {
				top = measuredHeight - markerBitmap.getHeight();
			}
			if (item.positive) {
				canvas.drawBitmap(markerBitmap, left + 2 * margin2 - markerBitmap.getWidth() / 2, top, paint);
			}
			left += scale;
		}
	}

	@Override
	public String formatYLabel(float dy, int measuredHeight) {
		// Linear from maxValue at the top to minValue at the bottom: max 10, min -10, height 200
		// and dy 50 give 10 - 20 * 50 / 200 = 5.
		double value = maxValue - (maxValue - minValue) * dy / measuredHeight;
		return NumberFormat2.format(value, config.getPrecise());
	}

	@Override
	public void onOverlayChanged(int type, List<Metrics> list) {
		super.onOverlayChanged(type, list);
		if (list == null) return;
		selected.clear();
		for (Metrics s : list) {
			selected.add(s.count);
		}
		// onClear comes after trimItems, so the range is taken from the list as it stands after
		// trimming.
		trimItems(5);
		onClear();
	}
}
