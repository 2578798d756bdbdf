/*
 * Pairs an int return code with a decoded CYQRsp body, both final and set once by the constructor.
 */
package com.velrodor.taf.protocol.HQExtend;

/**
 * Result of the chip distribution call.
 */
public class ChipAgent {
    public static class ChipDistributionResponse {
        public final int _ret;
        public final CYQRsp body;

        public ChipDistributionResponse(int _ret, CYQRsp body) {
            this._ret = _ret;
            this.body = body;
        }
    }
}
