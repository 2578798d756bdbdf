package app.stock.message;

/**
 * Filled from the server stock info; fields stay null or 0 when none is sent.
 */
public class StockRef {

    // 个股代码
    public String code;
    // 个股名称
    public String name;
    // 市场ID
    public int market;
}
