/*
 * A single-line text view that shows a rating as a run of star characters, with a fixed text color
 * and a 12 sp size set in its constructor.
 */
package widget;

import android.content.Context;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A row of stars showing a rating from 0 to 5.
 */
public class StarRatingView extends AppCompatTextView {
    private static final int MAX_STARS = 5;

    public StarRatingView(Context context) {
        super(context);
        setTextColor(0xFFF5A623);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setSingleLine(true);
    }

    public void setStarNumber(int number) {
        // Clamps into 0..5: 7 shows five stars, and -2 shows none, which leaves the text empty.
        int count = Math.max(0, Math.min(MAX_STARS, number));
        StringBuilder stars = new StringBuilder(count);
        for (int i = 0; i < count; i++) {
            stars.append('\u2605');
        }
        setText(stars);
    }
}
