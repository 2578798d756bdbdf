/*
 * StockBase plus one public double field, zero by default; no behaviour.
 */
package app.model;

public class Adjustment extends StockBase {
    public double offset;
}
