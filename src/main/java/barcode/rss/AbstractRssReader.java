/*
 * Base for one-dimensional RSS-style readers. It gives subclasses preallocated scratch arrays and
 * static helpers that adjust rounded module counts, sanity-check element widths and match counts
 * against patterns. Subclasses fill the arrays through the getters, which return the same
 * instances on every call, so each decode overwrites what the previous one left.
 */
package barcode.rss;

import com.google.zxing.NotFoundException;
import com.google.zxing.oned.OneDReader;

public abstract class AbstractRssReader extends OneDReader {

    private final int[] counters;
    private final int[] elementWidths;
    private final float[] oddRoundingErrors;
    private final float[] evenRoundingErrors;
    private final int[] oddCounts;
    private final int[] evenCounts;

    protected AbstractRssReader() {
        counters = new int[4];
        elementWidths = new int[8];
        oddRoundingErrors = new float[4];
        evenRoundingErrors = new float[4];
        // Odd and even counts each hold half of the eight element widths, four entries apiece.
        oddCounts = new int[elementWidths.length / 2];
        evenCounts = new int[elementWidths.length / 2];
    }

    /**
     * Decrements the count whose rounding error is smallest, and the strict comparison sends ties
     * to the lowest index. The loop reads only the first counts.length errors, so the error array
     * must be at least that long. Example: errors {0.3, -0.2, 0.1, -0.2} pick index 1.
     */
    protected static void decrementAtMinError(int[] counts, float[] oddRoundingErrors) {
        int min = 0;
        float minError = oddRoundingErrors[0];
        for (int i = 1, length = counts.length; i < length; i++) {
            float e = oddRoundingErrors[i];
            if (e < minError) {
                min = i;
                minError = e;
            }
        }
        counts[min]--;
    }

    /**
     * Mirror of decrementAtMinError: the count with the largest error is incremented, and the
     * first such index wins on ties.
     */
    protected static void incrementAtMaxError(int[] counts, float[] oddRoundingErrors) {
        int max = 0;
        float maxError = oddRoundingErrors[0];
        for (int i = 1, length = counts.length; i < length; i++) {
            float e = oddRoundingErrors[i];
            if (e > maxError) {
                max = i;
                maxError = e;
            }
        }
        counts[max]++;
    }

    /**
     * Needs at least four widths. The first two must make up between 0.7916667 and 0.89285713 of
     * the first four; {5, 4, 1, 1} gives 9/11, about 0.818, and passes. The widest element across
     * the whole array must then be under ten times the narrowest, so any zero width fails.
     */
    protected static boolean isPlausibleWidths(int[] widths) {
        int sum1 = widths[0] + widths[1];
        float r1 = (float) sum1 / (sum1 + widths[2] + widths[3]);
        if (r1 < 0.7916667f || r1 > 0.89285713f) {
            return false;
        }

        int maxC = Integer.MIN_VALUE;
        int minC = Integer.MAX_VALUE;
        for (int c : widths) {
            if (c > maxC) {
                maxC = c;
            }
            if (c < minC) {
                minC = c;
            }
        }
        return maxC < 10 * minC;
    }

    /**
     * Returns the index of the first pattern with average variance under 0.2 and no single element
     * over 0.45, so earlier patterns win when several fit. Throws NotFoundException when none do.
     */
    protected static int findMatchingPattern(int[] counts, int[][] patterns) throws NotFoundException {
        for (int i = 0; i < patterns.length; i++) {
            if (OneDReader.patternMatchVariance(counts, patterns[i], 0.45f) < 0.2f) {
                return i;
            }
        }
        throw NotFoundException.getNotFoundInstance();
    }

    protected final int[] getElementWidths() {
        return elementWidths;
    }

    protected final int[] getCounters() {
        return counters;
    }

    protected final int[] getEvenCounts() {
        return evenCounts;
    }

    protected final float[] getEvenRoundingErrors() {
        return evenRoundingErrors;
    }

    protected final int[] getOddCounts() {
        return oddCounts;
    }

    protected final float[] getOddRoundingErrors() {
        return oddRoundingErrors;
    }
}
