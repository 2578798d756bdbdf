package lthj.exchangestock.trade.network.protocol;

import java.util.List;

import lthj.exchangestock.trade.entity.TraderAssets;

/**
 * Query of the signed-in trader's funds, one entry per currency.
 */
public class AssetsResponse extends TradeResponse {
    public List<TraderAssets> assetsList;
}
