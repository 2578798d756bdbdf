/*
 * Pairs a decoded value with its checksum contribution, and gives the pair equality over both
 * fields and a compact text form.
 */
package barcode.rss;

public class Pair2 {

    private final int value;
    private final int checksumPortion;

    public Pair2(int value, int checksumPortion) {
        this.value = value;
        this.checksumPortion = checksumPortion;
    }

    public final int getChecksumPortion() {
        return checksumPortion;
    }

    public final int getValue() {
        return value;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof Pair2)) {
            return false;
        }
        Pair2 that = (Pair2) o;
        return this.value == that.value && this.checksumPortion == that.checksumPortion;
    }

    @Override
    public final int hashCode() {
        // The XOR of the two fields stays consistent with equals, which compares both.
        return value ^ checksumPortion;
    }

    @Override
    public final String toString() {
        // A value of 12 with checksum portion 3 prints as 12(3).
        return value + "(" + checksumPortion + ')';
    }
}
