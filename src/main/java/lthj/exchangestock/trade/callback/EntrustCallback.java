package lthj.exchangestock.trade.callback;

import lthj.exchangestock.trade.entity.EntrustStock;

/**
 * The host of the trade pages opens its order page (page index, the stock prefilled).
 */
public interface EntrustCallback {
    void openEntrustPage(int page, EntrustStock stock);

    default void onEntrust(int page, EntrustStock stock) {
        openEntrustPage(page, stock);
    }
}
