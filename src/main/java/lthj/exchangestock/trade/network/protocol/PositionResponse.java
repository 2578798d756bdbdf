package lthj.exchangestock.trade.network.protocol;

import java.util.List;

import lthj.exchangestock.trade.entity.PositionStock;

/**
 * Query of the signed-in trader's positions; resCode 2 means no positions.
 */
public class PositionResponse extends TradeResponse {
    public List<PositionStock> positionList;
}
