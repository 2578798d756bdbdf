package newscallback;

import news.model.FocusData;

/**
 * Receives the user's focus (followed items) data on the main thread.
 */
public interface ListCallback {
    void onResult(FocusData data);
}
