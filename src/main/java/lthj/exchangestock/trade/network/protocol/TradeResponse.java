package lthj.exchangestock.trade.network.protocol;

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
}
