/*
 * Callbacks for the outcomes of a trade request: success, failure, error, bad data, received data
 * and trade events. Each has an empty default, so an implementer overrides only the ones it needs.
 */
package lthj.exchangestock.trade.callback;

import lthj.exchangestock.trade.network.protocol.TradeResponse;

/**
 * Callback of EventDispatcher: each screen overrides the answers it handles.
 */
public interface ResponseListener2 {
    default void onResponse(TradeResponse response) {
    }

    default void onFailure(String msg, TradeResponse response) {
    }

    default void onError(String msg, TradeResponse response) {
    }

    default void onDataError(String msg, TradeResponse response) {
    }

    default void onDataReceived(TradeResponse response) {
    }

    default void onTradeEvent(TradeResponse response) {
    }

    default void onTradeEventError(String msg, TradeResponse response) {
    }
}
