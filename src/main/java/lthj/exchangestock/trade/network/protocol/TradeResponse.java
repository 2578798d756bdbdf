package lthj.exchangestock.trade.network.protocol;

import lthj.exchangestock.trade.config.AppState;
import lthj.exchangestock.trade.entity.MarketType;
import lthj.exchangestock.trade.entity.TraderOther;
import lthj.exchangestock.trade.entity.XctUser;

/**
 * Base of every trade request: the request object is sent and then carries the answer, resCode 0
 * for success, otherwise the error text in m_strErrMsg.
 */
public class TradeResponse {
    public int resCode = -1;
    public String m_strErrMsg;
    /** when the network is down, EventDispatcher tells the user in a dialog instead of a toast */
    public boolean isShowNoNetWorkDialog;
    public String url;

    /**
     * The signed-in trader's shareholder account for the stock's market (by its security type, or
     * the stock's market looked up by code); null when unknown or nobody is signed in.
     */
    public static TraderOther.StkAcnt getAcntByStock(String stockCode, String stockType) {
        MarketType type = MarketType.getMarketType(stockCode, stockType);
        XctUser user = AppState.getInstance().database;
        if (type == null || user == null) {
            return null;
        }
        return user.getStkAcnt(type.code);
    }
}
