package com.velrodor.sdk.market;

/**
 * A quote request for a list of stocks, a block's members or a market category (setType), with
 * sort column/order and paging (setStartNo/setWantNum).
 */
public class StockBlockRequest extends BaseRequest {

    public StockBlockRequest() {
        super();
    }

    /**
     * For a category request code may be null: only the set code picks the market.
     */
    public StockBlockRequest(int setCode, String code) {
        super(setCode, code);
    }
}
