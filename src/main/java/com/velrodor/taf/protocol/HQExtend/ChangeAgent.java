/*
 * Pairs an int return code with a decoded LatestDataRsp body; both are final and set once in the
 * constructor.
 */
package com.velrodor.taf.protocol.HQExtend;

/**
 * Result of the stock anomaly call.
 */
public class ChangeAgent {
    public static class StockChangeResponse {
        public final int _ret;
        public final LatestDataRsp body;

        public StockChangeResponse(int _ret, LatestDataRsp body) {
            this._ret = _ret;
            this.body = body;
        }
    }
}
