/*
 * Plain holder of one stock's fields, all public and set directly by callers.
 */
package stock;

public class StockItem {
    public int type;
    public String code;
    public String name;
    public double lowValue;
    public double highValue;
    public double currentValue;
    public int status;
    public int period;
}
