/*
 * Base for indicator charts that keeps the visible window and zoom in step with the main chart.
 * onScaleChanged stores the first index, end index and scale, then calls onClear so a subclass can
 * recompute its range. onOverlayChanged stores the bar data a subclass builds its items from.
 * getWidth2 and getHeight2 clamp the window to the built items, getPosition and getScale turn it
 * into pixels, and findIndex maps a touch back to an item index.
 */
package chart2;

import android.content.Context;

import java.util.List;

import app.chart.BaseChart;
import app.chart.BaseMarker;
import app.market.PayOrder;
import app.model.Metrics;
import app.model.SettingsGroup;
import app.model.data.FinanceRecord;

public abstract class IndicatorChart<T> extends BaseChart<T> implements BaseMarker.Callback2 {
  /**
   * Start offset of the latest bar data, as given to onOverlayChanged.
   */
  int dataStart;
  private int firstIndex;
  private int lastIndex;
  float scale = 1.0f;
  // The callback gives the quote's precision; subclasses read it under these names.
  protected final BaseChart.ChartCallback quote;
  protected final BaseChart.ChartCallback settings;
  protected final BaseChart.ChartCallback config;

  public IndicatorChart(Context context, BaseChart.ChartCallback callback, int flags) {
    super(context, callback, flags);
    this.quote = callback;
    this.settings = callback;
    this.config = callback;
  }

  // A new quote order reaches the indicator as a config change.
  @Override
  public boolean onOrderChanged(PayOrder order) {
    // Order changes are routed through onConfigChanged, so a subclass can override that one method
    // and still reach the base handling by calling super.
    return onConfigChanged(order);
  }

  public boolean onConfigChanged(PayOrder order) {
    return super.onOrderChanged(order);
  }

  public void onIndicatorReady(List<FinanceRecord> records) {
  }

  public String getLabel(T item) {
    return null;
  }

  @Override
  public String formatXLabel(T item) {
    return getLabel(item);
  }

  @Override
  public void onEntriesChanged(List<SettingsGroup> entries) {
    // Passes the current number of overlay bars, or 0 when none have arrived.
    super.fillEntries(entries, this.overlays != null ? this.overlays.size() : 0);
  }

  @Override
  public void onScaleChanged(int start, int count, float extent) {
    // An unchanged window and scale skips onClear, avoiding a needless range scan.
    if (start == this.firstIndex && count == this.lastIndex && this.scale == extent) {
      return;
    }

    this.scale = extent;
    this.firstIndex = start;
    this.lastIndex = count;
    this.onClear();
  }

  @Override
  public void onOverlayChanged(int start, List<Metrics> barData) {
    this.dataStart = start;
    this.overlays = barData;
  }

  @Override
  public int getWidth2() {
    // Start index clamped to the last item; 0 when there are no items.
    return this.selected.isEmpty() ? 0 : Math.min(this.firstIndex, this.selected.size() - 1);
  }

  public int getDataCount() {
    return this.overlays != null ? this.overlays.size() : 0;
  }

  @Override
  public int getHeight2() {
    // Exclusive end of the visible window, never beyond the item count.
    return Math.min(this.lastIndex, this.selected.size());
  }

  boolean isFlag0400() {
    return (this.flags & 1024) == 1024;
  }

  @Override
  public double getMinValue() {
    return this.maxValue;
  }

  boolean isFlag0800() {
    return (this.flags & 2048) == 2048;
  }

  @Override
  public float getSpacing() {
    return this.theme.getItemGap(context);
  }

  @Override
  public float getScale() {
    // Item width from the theme, scaled by the current zoom.
    return this.scale * this.theme.getItemWidth(context);
  }

  boolean isFlag0020() {
    return (this.flags & 32) == 32;
  }

  boolean isFlag1000() {
    return (this.flags & 4096) == 4096;
  }

  boolean isFlag20000() {
    return (this.flags & 131072) == 131072;
  }

  boolean isFlag0200() {
    return (this.flags & 512) == 512;
  }

  boolean isFlag0008() {
    return (this.flags & 8) == 8;
  }

  boolean isFlag0010() {
    return (this.flags & 16) == 16;
  }

  boolean isFlag80000() {
    return (this.flags & 524288) == 524288;
  }

  boolean isFlag0040() {
    return (this.flags & 64) == 64;
  }

  boolean isFlag4000() {
    return (this.flags & 16384) == 16384;
  }

  boolean isFlag2000() {
    return (this.flags & 8192) == 8192;
  }

  boolean isFlag10000() {
    return (this.flags & 65536) == 65536;
  }

  @Override
  public int findIndex(List<T> list, int index) {
    if (list != null && !list.isEmpty()) {
      // A lastIndex of 0 or one past the list means the window runs to the end of the list.
      int last = this.lastIndex == 0 || this.lastIndex > list.size() ? list.size() : this.lastIndex;
      float x = this.callback.getTouchX() - this.xAxisRect.left;
      int disp = this.toIndex(x, this.getPosition(index));
      int range;
      // A negative displacement selects the last item in range; otherwise the displacement is
      // offset by firstIndex and clamped to that item.
      if (disp < 0) {
        range = last - 1;
      } else {
        range = Math.min(disp + firstIndex, last - 1);
      }
      return range;
    } else {
      return -1;
    }
  }

  @Override
  public float getPosition(int index) {
    // With scale 2 and index 30, this returns 1.0.
    return this.scale * (float) index / 60.0f;
  }
}
