/*
 * Pairs a return code with the decoded factor response body. Both fields are final, set once in
 * the constructor and never checked for null.
 */
package com.velrodor.taf.protocol.HQSys;

/**
 * Result of the stock factor query.
 */
public class FactorAgent {
    public static class StockFactorResponse {
        public final int _ret;
        public final HStockFactorRsp body;

        public StockFactorResponse(int _ret, HStockFactorRsp body) {
            this._ret = _ret;
            this.body = body;
        }
    }
}
