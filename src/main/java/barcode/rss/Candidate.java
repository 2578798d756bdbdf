/*
 * Holds a decoded value together with its element widths and two result points that mark where its
 * centre starts and ends on the scanned row.
 */
package barcode.rss;

import com.google.zxing.ResultPoint;

public final class Candidate {
    private final int value;
    private final ResultPoint[] points;
    private final int[] widths;

    public Candidate(int value, int[] widths, int centerStart, int centerEnd, int rowNumber) {
        this.value = value;
        this.widths = widths;
        this.points = new ResultPoint[]{
                new ResultPoint(centerStart, (float) rowNumber),
                new ResultPoint(centerEnd, (float) rowNumber),
        };
    }

    public ResultPoint[] getPoints() {
        return points;
    }

    public int[] getWidths() {
        return widths;
    }

    public int getValue() {
        return value;
    }

    /**
     * Identity rests on value alone, so candidates found at different positions or with different
     * widths compare equal and collapse to one entry in hash sets.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Candidate)) {
            return false;
        }
        Candidate anotherCandidate = (Candidate) o;
        return value == anotherCandidate.value;
    }

    @Override
    public int hashCode() {
        return value;
    }
}
