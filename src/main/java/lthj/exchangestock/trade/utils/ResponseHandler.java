package lthj.exchangestock.trade.utils;

import lthj.exchangestock.trade.config.AgreementText;
import lthj.exchangestock.trade.net.request.InitRequest;
import lthj.exchangestock.trade.network.protocol.TradeResponse;

/**
 * Applies a successful merchant init answer: the merchant's user agreement, shown by
 * AboutReliefActivity.
 */
public class ResponseHandler {

    public static void handle(TradeResponse response) {
        if (response instanceof InitRequest) {
            AgreementText.userAgreement = ((InitRequest) response).agreement;
        }
    }
}
