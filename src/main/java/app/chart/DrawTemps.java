/*
 * Static scratch objects reused by the chart drawing code, overwritten or reset before each use,
 * so they must not be used by two threads at once.
 */
package app.chart;

import android.graphics.DashPathEffect;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;

public final class DrawTemps {
    public static final Rect tmpRect = new Rect();
    public static final Rect tempRect = tmpRect;
    public static final PathEffect dashEffect = new DashPathEffect(new float[]{6, 3, 6, 4}, 4);
    public static final Path tmpPath = new Path();
}
