/*
 * Gives the stockFactor call its own final result type. The private constructor prevents instances
 * of the holder, and FactorDataRsp adds nothing beyond its parent's fields.
 */
package com.velrodor.taf.protocol.HQSys;

/**
 * The result of {@link FactorQueryService#createStockFactor}.
 */
public final class FactorProto {
    private FactorProto() {
    }

    public static final class FactorDataRsp extends FactorAgent.StockFactorResponse {
        public FactorDataRsp(int _ret, HStockFactorRsp body) {
            super(_ret, body);
        }
    }
}
