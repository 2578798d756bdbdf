package com.velrodor.sdk.market;

/**
 * Parameters of a MarketManager/MarketMonitor request (market range by set code, type, sort and
 * paging).
 */
public class MarketParam extends BaseRequest {

    public MarketParam() {
        super();
    }

    public MarketParam(int setCode, String code) {
        super(setCode, code);
    }
}
