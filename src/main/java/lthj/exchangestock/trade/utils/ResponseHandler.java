package lthj.exchangestock.trade.utils;

import android.text.TextUtils;

import lthj.exchangestock.trade.config.AgreementText;
import lthj.exchangestock.trade.db.dao.DatabaseManager;
import lthj.exchangestock.trade.net.request.InitRequest;
import lthj.exchangestock.trade.network.protocol.TradeResponse;
import lthj.exchangestock.trade.session.SessionManager;

/**
 * Applies a successful merchant init answer: the merchant's user agreement, shown by
 * AboutReliefActivity, and the user's token, kept when none is stored (SplashActivity checks it).
 */
public class ResponseHandler {

    public static void handle(TradeResponse response) {
        if (response instanceof InitRequest) {
            AgreementText.userAgreement = ((InitRequest) response).agreement;
            if (TextUtils.isEmpty(SessionManager.getToken())) {
                DatabaseManager.getInstance().getDao().saveToken(((InitRequest) response).token);
            }
        }
    }
}
