package lthj.exchangestock.trade.request.event;

import lthj.exchangestock.trade.network.protocol.TradeResponse;

/**
 * Tells the broker the risk exam flow is complete (the client confirmed the suitability table and
 * a follow-up visit is needed).
 */
public class FinishEvent extends TradeResponse {
}
