/*
 * Holds two numeric values and a text label as public fields, with no behaviour of its own.
 */
package data;

public class ChartPoint {
    public double firstValue;
    public double secondValue;
    public String label;
}
