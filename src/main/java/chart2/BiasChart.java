/*
 * Draws the BIAS indicator. When new bar data arrives, onOverlayChanged computes for each bar the
 * percentage gap between its maximum value and three moving averages. onClear then finds the range
 * of those values over the visible window. The background layer draws two grid lines and the three
 * bias lines scaled to that range, and the data layer draws the legend for the selected item plus
 * the top and bottom range labels. A value whose period has too few bars stays 0 and is left out
 * of the range, legend and lines.
 */
package chart2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

import app.chart.BaseChart;
import app.chart.DrawTemps;
import app.chart.IndicatorSettings;
import app.chart.ThemeResources;
import format.NumberFormat2;
import app.quote.util.Indicators;
import app.model.Metrics;
import res.ColorRes;

public class BiasChart extends IndicatorChart<BiasChart.BiasPoint> {
  /**
   * Line colours for the three periods, shared by the legend and the lines.
   */
  private int ma1Color = context.getResources().getColor(ColorRes.indicatorLine1);
  private int ma2Color = context.getResources().getColor(ColorRes.indicatorLine2);
  private int ma3Color = context.getResources().getColor(ColorRes.indicatorLine3);
  private final IndicatorSettings.BiasSettings biasConfig;

  public BiasChart(Context context, BaseChart.ChartCallback callback, int flags) {
    super(context, callback, 0);
    // The superclass receives flags 0; the given flags go only to the settings lookup, together
    // with the fixed item count.
    this.biasConfig = IndicatorSettings.getBiasSettings(context, isScrollable(), flags, getItemCount(), true);
  }

  private void drawBiasLegend(Canvas canvas, Paint paint, int l) {
    // Each value is shown only once the item covers enough bars for its period; otherwise the
    // legend prints "--". The title entry uses colour 0.
    BiasPoint biasPoint = findItem(this.selected, l);
    super.drawTexts(
      canvas,
      paint,
      new String[] {
        "BIAS(" + this.biasConfig.period1 + "," + this.biasConfig.period2 + "," + this.biasConfig.period3 + ")",
        "BIAS1:" + (biasPoint != null && biasPoint.count >= this.biasConfig.period1 ? NumberFormat2.format(biasPoint.bias1, this.callback.getPrecise()) : "--"),
        "BIAS2:" + (biasPoint != null && biasPoint.count >= this.biasConfig.period2 ? NumberFormat2.format(biasPoint.bias2, this.callback.getPrecise()) : "--"),
        "BIAS3:" + (biasPoint != null && biasPoint.count >= this.biasConfig.period3 ? NumberFormat2.format(biasPoint.bias3, this.callback.getPrecise()) : "--"),
      },
      new int[] {
        0,
        this.ma1Color,
        this.ma2Color,
        this.ma3Color,
      }
    );
  }

  private void drawBiasLines(Canvas canvas, Paint paint, float offset, double hscale) {
    PointF biasPoint1 = new PointF();
    PointF biasPoint2 = new PointF();
    PointF biasPoint3 = new PointF();
    // x starts half a step in and advances by offset per item; y maps maxValue to 0 and grows
    // downward as the bias falls.
    float startX = (getScale() + offset) / 2.0f;
    paint.setStrokeWidth(3.0f);
    float biasX;

    for (int index = this.getWidth2(); index < this.getHeight2(); ++index) {
      BiasPoint biasPoint = this.selected.get(index);
      float bias1 = (float) ((this.maxValue - biasPoint.bias1) * hscale);
      float bias2 = (float) ((this.maxValue - biasPoint.bias2) * hscale);
      float bias3 = (float) ((this.maxValue - biasPoint.bias3) * hscale);

      if (index > this.getWidth2()) {
        biasX = startX;

        // The strict comparison means the segment's left end already had count at or above the
        // period, so no line is drawn from a point whose bias is still the default 0.
        if (biasPoint.count > this.biasConfig.period1) {
          paint.setColor(this.ma1Color);
          canvas.drawLine(biasPoint1.x, biasPoint1.y, biasX, bias1, paint);
        }

        if (biasPoint.count > this.biasConfig.period2) {
          paint.setColor(this.ma2Color);
          canvas.drawLine(biasPoint2.x, biasPoint2.y, biasX, bias2, paint);
        }

        if (biasPoint.count > this.biasConfig.period3) {
          paint.setColor(this.ma3Color);
          canvas.drawLine(biasPoint3.x, biasPoint3.y, biasX, bias3, paint);
        }
      }

      // The current point becomes the start of the next segment; the first visible item only sets
      // points and draws nothing.
      biasPoint1.set(startX, bias1);
      biasPoint2.set(startX, bias2);
      biasPoint3.set(startX, bias3);
      startX += offset;
    }
  }

  private void drawGridLines(Canvas canvas, Paint paint, int width, int height) {
    float gridWidth = (float) width / 3.0f;
    paint.setColor(theme.getGridColor(context));
    paint.setStrokeWidth(1.0F);

    // Only indices 1 and 2 draw, giving lines at one and two thirds of the width, e.g. x 100 and
    // 200 for a width of 300.
    for (int index = 0; index < 4; ++index) {
      float gridX = (float) index * gridWidth;
      if (index > 0 && index < 3) {
        canvas.drawLine(gridX, 0.0F, gridX, height, paint);
      }
    }
  }

  private void drawValueLabels(Canvas canvas, Paint paint, int height) {
    paint.setTextSize(ThemeResources.getTextSize(context));
    paint.setColor(theme.getTextColor(context));
    Rect rect = DrawTemps.tmpRect;
    // The height of "0" serves as the text height, so the top label's baseline sits that far below
    // the padding.
    paint.getTextBounds("0", 0, 1, rect);
    int padding = ThemeResources.getTextPadding(context);
    int textHeight = rect.height();
    String minText[] = {
      NumberFormat2.format(this.maxValue, this.callback.getPrecise()), NumberFormat2.format(this.minValue, this.callback.getPrecise()),
    };
    canvas.drawText(minText[0], (float) padding, (float) (padding + textHeight), paint);
    canvas.drawText(minText[1], (float) padding, (float) (height - padding), paint);
  }

  @Override
  public void onClear() {
    // With no items, the previous range is kept.
    if (this.selected.isEmpty()) {
      return;
    }
    this.maxValue = -Double.MAX_VALUE;
    this.minValue = Double.MAX_VALUE;

    // Only the visible window is scanned, so the range follows scrolling and zoom.
    for (int index = this.getWidth2(); index < this.getHeight2(); ++index) {
      BiasPoint biasPoint = this.selected.get(index);
      if (biasPoint.count >= this.biasConfig.period1) {
        this.maxValue = Math.max(this.maxValue, biasPoint.bias1);
        this.minValue = Math.min(this.minValue, biasPoint.bias1);
      }

      if (biasPoint.count >= this.biasConfig.period2) {
        this.maxValue = Math.max(this.maxValue, biasPoint.bias2);
        this.minValue = Math.min(this.minValue, biasPoint.bias2);
      }

      if (biasPoint.count >= this.biasConfig.period3) {
        this.maxValue = Math.max(this.maxValue, biasPoint.bias3);
        this.minValue = Math.min(this.minValue, biasPoint.bias3);
      }
    }

    // When no visible item has reached any period, both limits fall back to 0.
    if (this.maxValue == -Double.MAX_VALUE) {
      this.maxValue = 0.0;
    }

    if (this.minValue == Double.MAX_VALUE) {
      this.minValue = 0.0;
    }

  }

  @Override
  public void drawDataLayer(Canvas canvas, Paint paint, int l, int t) {
    this.drawBiasLegend(canvas, paint, l);
    this.drawValueLabels(canvas, paint, t);
  }

  @Override
  public void drawBackgroundLayer(Canvas canvas, Paint paint, int width, int height) {
    // With scale 1 and width 600, getPosition gives a step of 10 per item.
    float offset = this.getPosition(width);
    double hscale = this.toValue(height);
    this.drawGridLines(canvas, paint, width, height);
    this.drawBiasLines(canvas, paint, offset, hscale);
  }

  @Override
  public void onOverlayChanged(int start, List<Metrics> data) {
    super.onOverlayChanged(start, data);
    if (data != null && !data.isEmpty()) {
      this.selected.clear();
      ArrayList<Double> closePrices = new ArrayList<>();

      for (int index = 0; index < data.size(); ++index) {
        Metrics barData = data.get(index);
        // The list grows by one value per bar, so count is the bar's 1-based position and each
        // average sees only values up to this bar.
        closePrices.add(barData.maximum);
        BiasPoint biasPoint = new BiasPoint();
        biasPoint.count = closePrices.size();
        double averagePrice;
        if (biasPoint.count >= this.biasConfig.period1) {
          averagePrice = Indicators.movingAverage(closePrices, this.biasConfig.period1);
          // For a value of 11 against an average of 10, the bias is 10.0.
          biasPoint.bias1 = (barData.maximum - averagePrice) / averagePrice * 100.0;
        }

        if (biasPoint.count >= this.biasConfig.period2) {
          averagePrice = Indicators.movingAverage(closePrices, this.biasConfig.period2);
          biasPoint.bias2 = (barData.maximum - averagePrice) / averagePrice * 100.0;
        }

        if (biasPoint.count >= this.biasConfig.period3) {
          averagePrice = Indicators.movingAverage(closePrices, this.biasConfig.period3);
          biasPoint.bias3 = (barData.maximum - averagePrice) / averagePrice * 100.0;
        }

        this.selected.add(biasPoint);
      }

      // The range is recomputed right away so the next draw uses the new values.
      this.onClear();
    }
  }

  @Override
  public String formatYLabel(float y, int h) {
    // Interpolates linearly from maxValue at y 0 to minValue at y h; with max 5, min -5, h 100 and
    // y 25, the label is 2.5.
    return NumberFormat2.format(this.maxValue - (this.maxValue - this.minValue) * (double) y / (double) h, this.callback.getPrecise());
  }

  @Override
  public int getItemCount() {
    return 114;
  }

  final class BiasPoint {
    /**
     * Number of bars up to and including this one; each bias is valid only once count reaches its
     * period.
     */
    int count;
    double bias1;
    double bias2;
    double bias3;
  }
}
