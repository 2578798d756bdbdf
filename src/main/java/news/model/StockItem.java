/*
 * Stock model built from either of two protocol records, or by NewsItem's string and JSON parsers.
 * Its identity is the stock code alone.
 */
package news.model;

import android.text.TextUtils;

import com.velrodor.taf.protocol.NewsRecom.StockInfo;
import com.velrodor.taf.protocol.NewsRecom.NewsSIndexDataNew;

public class StockItem {
    public boolean delisted;
    /**
     * 股票代码
     */
    public String code = "";
    /**
     * 股票名称
     */
    public String name = "";
    /**
     * 涨跌幅
     */
    public double changeRate = 0;
    /**
     * 当前价格
     */
    public double price = 0;
    /**
     * 股票市场
     */
    public int market = 0;

    public double rawRate;

    public String signalTime;

    public String choseReason;

    public String choseTime;

    public int rank;

    public int limitUpType;

    public String url;
    public int setCode;

    public StockItem() {}

    /**
     * Equality compares only code, so two items with the same code but different markets count as
     * equal; TextUtils.equals treats two null codes as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof StockItem) {
            return TextUtils.equals(code, ((StockItem) obj).code);
        }
        return false;
    }

    /**
     * Hashes the same code field that equals compares, with 0 for null, so equal items hash alike.
     */
    @Override
    public int hashCode() {
        return code == null ? 0 : code.hashCode();
    }

    public StockItem(StockInfo stockInfo) {
        code = stockInfo.stock_code;
        name = stockInfo.stock_name;
        rawRate = stockInfo.accer;
        // accer is kept raw and also divided by 100; for example 250 gives rawRate 250 and
        // changeRate 2.5.
        changeRate = stockInfo.accer / 100.0;
        price = stockInfo.cur_price;
        market = stockInfo.market;
        delisted = stockInfo.bDelist;
    }

    /**
     * Null data leaves the defaults. This path never sets price, rawRate, rank or delisted.
     */
    public StockItem(NewsSIndexDataNew data) {
        if (data != null) {
            code = data.sCode;
            name = data.sStockName;
            changeRate = data.dChangeRate;
            market = data.shtMarket;
            signalTime = data.sSignalLastTime;
            choseReason = data.sChoseReason;
            choseTime = data.sChoseTime;
            limitUpType = data.iLimitUpType;
            url = data.sUrl;

        }
    }
}
