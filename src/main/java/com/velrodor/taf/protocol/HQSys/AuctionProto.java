/*
 * Adds a final subclass of StockAuctionResponse that only forwards code and body; the outer class
 * cannot be instantiated.
 */
package com.velrodor.taf.protocol.HQSys;

/**
 * The result of {@link SnapL1Service#createHqSnap}.
 */
public final class AuctionProto {
    private AuctionProto() {
    }

    public static final class AuctionDataRsp extends AuctionAgent.StockAuctionResponse {
        public AuctionDataRsp(int _ret, HHqSnapRsp body) {
            super(_ret, body);
        }
    }
}
