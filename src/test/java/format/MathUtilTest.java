/*
 * Fixes how MathUtil compares doubles: values within a small epsilon compare as equal, NaN
 * compares as 0 against anything, and precision equality goes by the digits left after rounding.
 * It also checks the invalid and zero tests and the helpers for max, min, sum and add.
 */
package format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The comparisons that choose rise, fall and neutral colours and sort quote lists.
 */
public class MathUtilTest {

    @Test
    public void valuesWithinEpsilonCompareEqual() {
        // 0.1 + 0.2 is 0.30000000000000004 as a double, yet it compares equal to 0.3. A gap of
        // 0.01 is already outside the tolerance.
        assertEquals(0, MathUtil.compare(0.1 + 0.2, 0.3));
        assertEquals(1, MathUtil.compare(10.01, 10.0));
        assertEquals(-1, MathUtil.compare(-0.01, 0));
        assertEquals(0, MathUtil.compare(Double.NaN, 1));
        assertTrue(MathUtil.isZero(1e-9f));
        assertFalse(MathUtil.isZero(0.001));
    }

    @Test
    public void precisionEqualityFollowsTheShownText() {
        // At two digits, 10.004 and 10.001 both round to 10.00, while 10.006 rounds to 10.01.
        assertTrue(MathUtil.equalsWithPrecision(10.004, 10.001, 2));
        assertFalse(MathUtil.equalsWithPrecision(10.006, 10.001, 2));
        assertTrue(MathUtil.isEqual(Double.NaN, Double.NaN, 2));
        assertTrue(MathUtil.equalsWithin(3f, 3f, 0));
        assertFalse(MathUtil.equalsWithin(3f, 4.5f, 1));
    }

    @Test
    public void invalidValuesAndRanges() {
        assertTrue(MathUtil.isInvalid(Double.NaN));
        assertFalse(MathUtil.isInvalid(0));
        // isInvalid accepts 0 but isInvalidValue rejects it. isAllZero counts both 1e-7 and -0.0
        // as zero.
        assertTrue(MathUtil.isInvalidValue(0));
        assertTrue(MathUtil.isAllZero(0, 0.0000001, -0.0));
        assertFalse(MathUtil.isAllZero(0, 1));
        assertEquals(7, MathUtil.max(1, 7, 3, -2), 0);
        // minOf takes its first value apart from the array and still compares it with the array's
        // values.
        assertEquals(-2, MathUtil.minOf(1, new double[]{7, 3, -2}), 0);
        assertEquals(10, MathUtil.sum(1, 2, 3, 4));
        // The delta of 0 requires add to return exactly 0.3, which plain double addition does not.
        assertEquals(0.3, MathUtil.add(0.1, 0.2), 0);
    }
}
