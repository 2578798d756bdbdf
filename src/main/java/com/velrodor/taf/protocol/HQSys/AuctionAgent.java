/*
 * Pairs an int return code with a decoded HHqSnapRsp body, both final and fixed by the
 * constructor.
 */
package com.velrodor.taf.protocol.HQSys;

/**
 * Result of the auction snapshot call.
 */
public class AuctionAgent {
    public static class StockAuctionResponse {
        public final int _ret;
        public final HHqSnapRsp body;

        public StockAuctionResponse(int _ret, HHqSnapRsp body) {
            this._ret = _ret;
            this.body = body;
        }
    }
}
