package scroll;

import android.content.res.Resources;

/**
 * dp to pixels at the density of the device's display.
 */
public class DensityUtils {

    private final float density;

    public DensityUtils() {
        density = Resources.getSystem().getDisplayMetrics().density;
    }

    /** Rounded to the nearest pixel, e.g. 10dp at density 1.5 gives 15. */
    public int dpToPx(float dp) {
        return Math.round(dp * density);
    }
}
