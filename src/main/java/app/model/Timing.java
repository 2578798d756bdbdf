/*
 * Adds four public Span fields and a title to StockBase; inside Timing, Span means the nested
 * class, whose numbers all start at zero.
 */
package app.model;

public class Timing extends StockBase {
    public Span buy;
    public Span sell;
    public Span startSpan;
    public Span endSpan;
    public String title;

    public static class Span {
        public int times;
        public double total;
        public long volume;
        public int count;
        public double amount;
        public int value;
    }
}
