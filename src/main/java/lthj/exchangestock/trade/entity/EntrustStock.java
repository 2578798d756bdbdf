/*
 * Extends the exchange-stock record with one order's quantity, price, type, unit, price precision
 * and buy-or-sell flag, with no behaviour of its own.
 */
package lthj.exchangestock.trade.entity;

public class EntrustStock extends ExchStock {
    public String entAmt;       // 委托数量
    public String entPrice;     // 委托价格
    public String entType;      // 委托类型
    public String unit;
    public int decimal;
    public boolean buy;
}
