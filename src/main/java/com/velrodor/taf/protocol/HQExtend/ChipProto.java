/*
 * Gives ChipService a final result subclass that just forwards code and CYQRsp body; the outer
 * class has no instances.
 */
package com.velrodor.taf.protocol.HQExtend;

/**
 * The result of {@link ChipService#createCYQ}.
 */
public final class ChipProto {
    private ChipProto() {
    }

    public static final class ChipDistributionRsp extends ChipAgent.ChipDistributionResponse {
        public ChipDistributionRsp(int _ret, CYQRsp body) {
            super(_ret, body);
        }
    }
}
