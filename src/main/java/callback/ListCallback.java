package callback;

import news.model.FocusData;

/**
 * Receives the focus news of a user.
 */
public interface ListCallback {
    void onResult(FocusData data);
}
