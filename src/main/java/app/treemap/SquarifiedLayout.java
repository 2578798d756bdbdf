/*
 * Computes a squarified treemap. The constructor gives each item an area from its weight and sorts
 * the items largest first. layout() then repeatedly takes the next run of items, lays them as one
 * strip along the container's shorter side and shrinks the container by that strip. startIndex
 * marks the first unplaced item, and the container itself is mutated as strips are cut off, so
 * layout() should run once per instance.
 */
package app.treemap;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SquarifiedLayout {
  private TreeMapItem container;
  /**
   * Copy of the container's starting rectangle, kept because container itself shrinks during
   * layout.
   */
  private RectF bounds;
  private List<TreeMapItem> items = new ArrayList<>();
  private int startIndex = 0;

  public SquarifiedLayout(TreeMapItem mapItem, List<TreeMapItem> mapItems) {
    // On null or empty input the fields stay unset and layout() returns an empty list, since its
    // loop never runs.
    if (mapItem == null || mapItems == null || mapItems.isEmpty()) {
      return;
    }
    container = mapItem;
    items.addAll(mapItems);
    bounds = new RectF(container);
    float avgArea = mapItem.width() * mapItem.height();
    float totalWeight = 0.0f;
    for (TreeMapItem item : mapItems) {
      totalWeight += item.weight;
    }
    // half of the area is split evenly, the other half by weight
    float sharedArea = avgArea / 2.0f;
    float baseArea = sharedArea / mapItems.size();
    for (TreeMapItem item : mapItems) {
      // For a 100x50 container (area 5000) and weights 1 and 3: each item gets a base of 1250 plus
      // 2500·1/4 or 2500·3/4, giving 1875 and 3125, which together fill the container.
      item.area = (float) (baseArea + sharedArea * item.weight / totalWeight);
    }
    // Sorts by descending area, per TreeMapItem.compareTo.
    Collections.sort(items);
  }

  // leaves a gap to neighbours that are not on the outer edge
  private void offsetItem(TreeMapItem item) {
    // Edges touching the original bounds stay put; inner edges move in by 4 so that neighbours are
    // separated.
    if (item.left != bounds.left) {
      item.left += 4.0f;
    }
    if (item.top != bounds.top) {
      item.top += 4.0f;
    }
  }

  private double aspectRatio(double width, double height) {
    return width < height ? height / width : width / height;
  }

  private float sumArea(int length) {
    float sum = 0.0f;
    for (int i = startIndex; i < startIndex + length; i++) {
      sum += items.get(i).area;
    }
    return sum;
  }

  /**
   * Used when the container is taller than wide: the strip spans the full width at the top with
   * thickness sum/width, and each item gets a horizontal extent of area/thickness.
   */
  private void layoutRowHorizontal(int length) {
    float sum = sumArea(length);
    float left = container.left;
    float top = container.top;
    float w = sum / container.width();
    for (int i = startIndex; i < startIndex + length; i++) {
      TreeMapItem item = items.get(i);
      float h = item.area / w;
      float right = left + h;
      float bottom = top + w;
      item.set(left, top, right, bottom);
      offsetItem(item);
      left = right;
    }
    startIndex += length;
    container.top += w;
  }

  /**
   * Used when the container is at least as wide as tall: the strip is a column at the left with
   * thickness sum/height, and each item gets a vertical extent of area/thickness.
   */
  private void layoutRowVertical(int length) {
    float sum = sumArea(length);
    float left = container.left;
    float top = container.top;
    float h = sum / container.height();
    for (int i = startIndex; i < startIndex + length; i++) {
      TreeMapItem item = items.get(i);
      float w = item.area / h;
      float bottom = top + w;
      float right = left + h;
      item.set(left, top, right, bottom);
      offsetItem(item);
      top = bottom;
    }
    startIndex += length;
    container.left += h;
  }

  /**
   * Returns the mean aspect ratio of the candidate strip, not the largest one.
   */
  private float worstHorizontalRatio(int length) {
    float w = sumArea(length) / container.width();
    float ratio = 0.0f;
    for (int i = startIndex; i < startIndex + length; i++) {
      TreeMapItem item = items.get(i);
      ratio += aspectRatio(item.area / w, w);
    }
    return ratio / (float) length;
  }

  private float worstVerticalRatio(int length) {
    float h = sumArea(length) / container.height();
    float ratio = 0.0f;
    for (int i = startIndex; i < startIndex + length; i++) {
      TreeMapItem item = items.get(i);
      ratio += aspectRatio(h, item.area / h);
    }
    return ratio / (float) length;
  }

  public List<TreeMapItem> layout() {
    int bestLength;
    int n = 0;
    float bestRatio;
    float currentRatio;
    while (startIndex < items.size()) {
      if (container.width() < container.height()) {
        bestLength = 0;
        bestRatio = Float.MAX_VALUE;
        // The strip grows while the mean ratio keeps falling and stops at the first step that does
        // not improve it. n == 1 is always accepted, so each pass places at least one item and the
        // loop ends.
        for (n = 1; n <= items.size() - startIndex; ++n) {
          currentRatio = worstHorizontalRatio(n);
          if (n == 1 || currentRatio < bestRatio) {
            bestRatio = currentRatio;
            bestLength = n;
          } else {
            break;
          }
        }
        layoutRowHorizontal(bestLength);
      } else {
        bestLength = 0;
        bestRatio = Float.MAX_VALUE;
        for (n = 1; n <= items.size() - startIndex; ++n) {
          currentRatio = worstVerticalRatio(n);
          if (n == 1 || currentRatio < bestRatio) {
            bestRatio = currentRatio;
            bestLength = n;
          } else {
            break;
          }
        }
        layoutRowVertical(bestLength);
      }
    }
    return items;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("{\n");
    for (int i = 0; i < items.size(); i++) {
      builder.append(items.get(i).toString());
      if (i != items.size() - 1) {
        builder.append(",\n");
      }
    }
    builder.append("\n}\n");
    return builder.toString();
  }
}
