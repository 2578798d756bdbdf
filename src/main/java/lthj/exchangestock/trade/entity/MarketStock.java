/*
 * Extends the basic stock with quote fields for a market listing: suspension flag, change, price,
 * previous close, rise and trading state, all stored as the caller sets them. The constructors
 * pass the code, name, type and optional market type straight to the parent.
 */
package lthj.exchangestock.trade.entity;

public class MarketStock extends Stock {

    public boolean suspend;                 // 是否停牌 true停牌，false交易
    public String diff;                     // 涨跌
    public String price;                    // 现价
    public String yes;                      // 昨收
    public String rise;                     // 涨幅
    public String marketState;              // 交易状态

    public String flag;

    public MarketStock() {
    }

    public MarketStock(String stockCode, String stockName, String stockType) {
        super(stockCode, stockName, stockType);
    }

    public MarketStock(String stockCode, String stockName, String stockType, String marketType) {
        super(stockCode, stockName, stockType, marketType);
    }

    /**
     * 扩展数据,保存对象
     */
    public Object extra;

}
