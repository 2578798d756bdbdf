/*
 * Rectangle that carries a treemap entry's weight, computed area and price fields; items sort
 * largest area first and recompute their aspect ratio whenever their bounds are set.
 */
package app.treemap;

import android.graphics.RectF;

import androidx.annotation.NonNull;

public class TreeMapItem extends RectF implements Comparable<TreeMapItem> {
  public String name;
  public String label = "";
  public float aspect;
  public float area;
  public double weight;
  public double open;
  public double high;
  public double low;
  public double close;
  public int level = 0;

  public TreeMapItem() {
  }

  public TreeMapItem(float left, float top, float right, float bottom) {
    super(left, top, right, bottom);
  }

  @Override
  public int compareTo(@NonNull TreeMapItem item) {
    // The arguments are swapped, so an item with area 30 sorts before one with area 10.
    return Double.compare(item.area, this.area);
  }

  @Override
  public void set(float left, float top, float right, float bottom) {
    super.set(left, top, right, bottom);
    float w = this.width();
    float h = this.height();
    // Longer side over shorter, so the value is at least 1 for a non-empty rectangle; a 20x5
    // rectangle gives 4.
    aspect = w < h ? h / w : w / h;
  }
}
