/*
 * Notified with the OptionalStock list when the optional-stock data changes.
 */
package app.account;

import app.account2.OptionalStock;

import java.util.List;

public interface OptionalDataListener {
    void onOptionalDataChange(List<OptionalStock> list);
}
