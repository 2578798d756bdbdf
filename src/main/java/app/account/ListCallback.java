/*
 * Receives the OptionalStock list produced by an asynchronous list request.
 */
package app.account;

import app.account2.OptionalStock;

import java.util.List;

public interface ListCallback {
    void onResult(List<OptionalStock> list);
}
