/*
 * Eases progress from 0 to 1 with a curve that speeds up over the first eighth of the input and
 * then closes exponentially on 1.
 */
package scroll;

import android.view.animation.Interpolator;

public class OvershootInterpolator implements Interpolator {
    private static final float scaleFactor;
    private static final float offset;

    static {
        // overshoot(1) is about 0.9994, so the scale is about 1.0006, and offset takes up any
        // float remainder so an input of 1.0 gives 1.0.
        scaleFactor = 1 / overshoot(1.0f);
        offset = 1.0f - scaleFactor * overshoot(1.0f);
    }

    private static float overshoot(float x) {
        float val = x * 8.0f;
        if (val < 1.0f) {
            return val - (1.0f - (float) Math.exp(-val));
        }
        return 0.36787945f + (1.0f - (float) Math.exp(1.0f - val)) * 0.63212055f;
    }


    @Override
    public float getInterpolation(float input) {
        float v = scaleFactor * overshoot(input);
        if (v > 0.0f) {
            return v + offset;
        }
        return v;
    }
}
