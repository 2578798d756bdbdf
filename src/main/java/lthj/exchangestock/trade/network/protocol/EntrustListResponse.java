package lthj.exchangestock.trade.network.protocol;

import lthj.exchangestock.trade.entity.CanRevokeTab;

/**
 * Query of today's orders that can still be cancelled; resCode 2 means none.
 */
public class EntrustListResponse extends TradeResponse {
    public CanRevokeTab result;
}
