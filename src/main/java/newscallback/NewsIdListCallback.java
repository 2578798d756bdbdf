package newscallback;

import news.model.NewsFilterData;

/**
 * Receives a news id list on the main thread.
 */
public interface NewsIdListCallback {
    void onResult(NewsFilterData data);
}
