package lthj.exchangestock.trade.network.protocol;

/**
 * Cancel of one order (its number, market type and shareholder account); the answer carries the
 * serial number of the cancel.
 */
public class RevokeResponse extends TradeResponse {
    public String entrustNo;
    public String m_bEntAcntType;
    public String m_strEntAccnt;
    public String serialNo;
}
