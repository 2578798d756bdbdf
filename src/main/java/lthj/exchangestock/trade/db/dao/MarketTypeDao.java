package lthj.exchangestock.trade.db.dao;

/**
 * Security types of stocks, from the stock table of the module's database (st_rms.db, which the
 * broker ships as an asset). That database is not in this build, so no stock's type is known.
 */
public class MarketTypeDao {

    /** the security type code of the stock, or null when unknown */
    public String getMarketCode(String stockCode) {
        return null;
    }
}
