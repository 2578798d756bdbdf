/*
 * Adds a final subclass of StockChangeResponse that only forwards its two values; the outer class
 * cannot be instantiated.
 */
package com.velrodor.taf.protocol.HQExtend;

/**
 * The result of {@link AnomalyService#createLatestData}.
 */
public final class ChangeProto {
    private ChangeProto() {
    }

    public static final class StockChangeRsp extends ChangeAgent.StockChangeResponse {
        public StockChangeRsp(int _ret, LatestDataRsp body) {
            super(_ret, body);
        }
    }
}
