package app.theme;

/**
 * Receives a data-centre (theme/label) result on the main thread. Implementors override onResult
 * or onResponse.
 */
public interface StockLabelListener {

    default void onResult(DataCenterResult result) {
        onResponse(result);
    }

    default void onResponse(DataCenterResult result) {
    }
}
