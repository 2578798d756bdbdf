/*
 * Draws volume bars with two optional average lines from a Metrics list, where firstSeen serves as
 * volume, mean as open and maximum as close. onOverlayChanged builds one VolumeBar per record,
 * appending each volume to a growing list so buildBar can store the two averages once enough
 * volumes exist. onClear reduces the index window from getWidth2() to getHeight2() to the single
 * largest value, total. The bar, line and label code all scale against total, with zero at the
 * bottom of the view and total at the top.
 */
package chart2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import format.MathUtil;
import format.NumberFormat2;
import app.model.Metrics;
import app.resid2.StringRes;
import app.chart.BaseChart.ChartCallback;
import app.chart.DrawTemps;
import app.chart.IndicatorSettings;
import app.chart.ThemeResources;
import app.quote.util.Indicators;

import java.util.ArrayList;
import java.util.List;

public final class VolumeChart2 extends IndicatorChart<VolumeChart2.VolumeBar> {

	private final IndicatorSettings.MaSettings maParams;
	private long total;

	/**
	 * count is how many volumes had been collected when the bar was built, this one included; ma1
	 * and ma2 stay 0 until count reaches each period.
	 */
	final class VolumeBar {
		int count;
		long volume;
		double open;
		double close;
		double prevClose;
		long ma1;
		long ma2;
	}

	public VolumeChart2(Context context, ChartCallback callback, int dpi, int index) {
		super(context, callback, index);
		maParams = IndicatorSettings.getMaSettings(context, isScrollable(), dpi, getItemCount(), true);
	}

	@Override
	public int getItemCount() {
		return 101;
	}

	private VolumeBar buildBar(Metrics rec, double prevClose, List<Double> limitedQueue1) {
		VolumeBar bar = new VolumeBar();
		bar.count = limitedQueue1.size();
		// An average is stored only once the list holds at least as many volumes as its period.
		if (bar.count >= maParams.maPeriod1) {
			bar.ma1 = (long) Indicators.average(limitedQueue1, maParams.maPeriod1);
		}
		if (bar.count >= maParams.maPeriod2) {
			bar.ma2 = (long) Indicators.average(limitedQueue1, maParams.maPeriod2);
		}
		bar.volume = rec.firstSeen;
		bar.open = rec.mean;
		bar.close = rec.maximum;
		bar.prevClose = prevClose;
		return bar;
	}

	@Override
	public void onClear() {
		if (selected.isEmpty()) return;
		total = 0;
		for (int i = getWidth2(), len = getHeight2(); i < len; i++) {
			VolumeBar item = selected.get(i);
			// total is the largest volume or average in the window. Each height is a value's share
			// of it times the view height, so a volume of 200 against 1000 in a 300-pixel view gives
			// a 60-pixel bar.
			total = (long) MathUtil.max(total, item.volume, item.ma1, item.ma2);
		}
	}

	@Override
	public void drawDataLayer(Canvas canvas, Paint paint, int i, int measuredHeight) {
		drawLegend(canvas, paint, i);
		drawTotal(canvas, paint);
	}

	@Override
	public void drawBackgroundLayer(Canvas canvas, Paint paint, int measuredWidth, int measuredHeight) {
		float scale = getPosition(measuredWidth);

		drawGrid(canvas, paint, measuredWidth, measuredHeight);
		drawVolumeBars(canvas, paint, scale, measuredHeight);
		// The average lines are drawn only when isFlag0008() returns true; bars and grid are
		// always drawn.
		if (isFlag0008()) {
			drawMaLines(canvas, paint, scale, measuredHeight);
		}
	}

	private void drawMaLines(Canvas canvas, Paint paint, float scale, int measuredHeight) {
		PointF ma1 = new PointF();
		PointF ma2 = new PointF();
		float left = (scale + getScale()) / 2f;
		paint.setStrokeWidth(3f);
		int start = getWidth2();
		for (int i = start, len = getHeight2(); i < len; i++) {
			VolumeBar item = selected.get(i);
			// Heights are shares of total measured up from the bottom, hence measuredHeight minus
			// the share when drawing.
			float ma1_y = measuredHeight * item.ma1 / (float) total;
			float ma2_y = (float) (measuredHeight * item.ma2) / (float) total;
			if (i > start) {
				// Requiring count above the period means the previous bar, one volume short, had
				// count at least the period and so already held a real average, so no segment
				// rises from the zero placeholder.
				if (item.count > maParams.maPeriod1) {
					paint.setColor(theme.getColorH(context));
					canvas.drawLine(ma1.x, ma1.y, left, measuredHeight - ma1_y, paint);
				}
				if (item.count > maParams.maPeriod2) {
					paint.setColor(theme.getColorI(context));
					canvas.drawLine(ma2.x, ma2.y, left, measuredHeight - ma2_y, paint);
				}
			}
			ma1.set(left, measuredHeight - ma1_y);
			ma2.set(left, measuredHeight - ma2_y);
			left += scale;

		}
	}

	private void drawLegend(Canvas canvas, Paint paint, int i) {
		final VolumeBar p = findItem(selected, i);
		drawTexts(canvas, paint,
				new String[]{
						context.getString(StringRes.volumeValue, p == null ? "--" : NumberFormat2.formatVolume(p.volume)),
						"MA",
						maParams.maPeriod1 + ":" + (p == null || p.count < maParams.maPeriod1 ? "--" : NumberFormat2.formatVolume(p.ma1)),
						maParams.maPeriod2 + ":" + (p == null || p.count < maParams.maPeriod2 ? "--" : NumberFormat2.formatVolume(p.ma2))
				},
				new int[]{
						0, 0,
						theme.getColorH(context),
						theme.getColorI(context)
				});
	}

	private void drawVolumeBars(Canvas canvas, Paint paint, float scale, int measuredHeight) {
		RectF rect = new RectF();
		float margin2 = getScale();
		paint.setStrokeWidth(2f);
		float left = 0;
		for (int i = getWidth2(), len = getHeight2(); i < len; i++) {
			VolumeBar item = selected.get(i);
			// Zero volumes draw nothing but still advance by scale so later bars keep their
			// columns.
			if (item.volume > 0) {
				float top = (float) (measuredHeight * item.volume) / (float) total;
				// A falling bar is filled; a flat bar counts as falling when it closes below the
				// previous close, so open 10, close 10, previous close 11 is filled.
				if (item.open > item.close || (MathUtil.nearlyEquals(item.open, item.close) && item.close < item.prevClose)) {
					paint.setColor(theme.getColorU2(context));
					rect.set(left + margin2, measuredHeight - top, left + scale, measuredHeight);
					canvas.drawRect(rect, paint);
				} else {
					paint.setColor(theme.getColorT(context));
					paint.setStyle(Paint.Style.STROKE);
					rect.set(left + margin2, measuredHeight - top, left + scale, measuredHeight);
					canvas.drawRect(rect, paint);
					// Restoring FILL keeps later bars and other drawing on this paint from
					// inheriting the outline style.
					paint.setStyle(Paint.Style.FILL);
				}
			}
			left += scale;
		}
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

	private void drawTotal(Canvas canvas, Paint paint) {
		// total is written at the top left, labelling the top of the scale that every height is
		// measured against.
		String text = NumberFormat2.formatVolume(total);
		paint.setTextSize(ThemeResources.getDimenSizeD(context));
		paint.setColor(theme.getColorE2(context));
		Rect rect = DrawTemps.tmpRect;
		paint.getTextBounds(text, 0, text.length(), rect);
		final int margin4 = ThemeResources.getDimenSizeF(context);
		canvas.drawText(text, margin4, margin4 + rect.height(), paint);
	}

	@Override
	public String formatYLabel(float dy, int measuredHeight) {
		// total at dy 0 down to zero at the bottom: total 1000, height 300 and dy 75 give 1000 *
		// 0.75 = 750.
		return NumberFormat2.formatVolume((total * (1 - dy / measuredHeight)));
	}

	@Override
	public void onOverlayChanged(int length, List<Metrics> g) {
		super.onOverlayChanged(length, g);
		if (g == null) return;
		selected.clear();

		List<Double> limitedQueue1 = new ArrayList<>();

		for (int i = 0; i < g.size(); i++) {
			Metrics s = g.get(i);
			// The volume is appended before buildBar runs, so each bar's count includes itself and
			// the first bar has count 1.
			limitedQueue1.add(Double.valueOf(s.firstSeen));
			if (i == 0) {
				// The first record has no predecessor, so its own open stands in as the previous
				// close.
				selected.add(buildBar(s, s.mean, limitedQueue1));
			} else {
				Metrics ord = g.get(i - 1);
				selected.add(buildBar(s, ord.maximum, limitedQueue1));
			}
		}
		onClear();
	}
}
